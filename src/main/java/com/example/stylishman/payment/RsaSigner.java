/*
 * Creates and checks SHA1withRSA signatures over the UTF-8 bytes of a string, with keys and
 * signatures passed as base64 text. sign loads a PKCS#8 private key and verify an X.509 public
 * key; both catch every exception, sign returning null and verify returning false.
 */
package com.example.stylishman.payment;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA签名（SHA1withRSA）
 */
public class RsaSigner {
	private static final String ALGORITHM = "SHA1withRSA";

	/**
	 * 用base64编码的PKCS#8私钥签名
	 * 
	 * @return base64编码的签名，私钥不可用时为null
	 */
	public static String sign(String content, String privateKey) {
		try {
			// The key text is base64-decoded and then parsed as an RSA key in PKCS#8 form.
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance(ALGORITHM);
			signature.initSign(key);
			// Signer and verifier must hash the same UTF-8 bytes, or a correct signature fails.
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the base64 signature on one line with no trailing newline, so it can
			// be placed inside an order or query string.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 用base64编码的X.509公钥校验签名，公钥不可用时不通过 */
	public static boolean verify(String content, String sign, String publicKey) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance(ALGORITHM);
			signature.initVerify(key);
			signature.update(content.getBytes("UTF-8"));
			// The signature is base64-decoded before the check; bad base64, an unusable key or a
			// mismatch all end as false.
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
