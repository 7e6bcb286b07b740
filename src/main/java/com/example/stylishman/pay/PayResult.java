/*
 * Wraps the raw payment result string and checks the signature of its result part. value pulls the
 * text inside key={...}, and verifySign splits that text into the signed part before "&sign_type="
 * and the quoted value after "&sign=", then passes both to RsaSigner.verify.
 */
package com.example.stylishman.pay;

import com.example.stylishman.payment.RsaSigner;

/**
 * 支付服务返回结果，用支付服务的公钥校验其中的签名
 */
public class PayResult {
	/** 支付服务的公钥：代码中没有提供，因此任何签名都不能通过校验 */
	private static final String SERVICE_PUBLIC_KEY = null;

	private final String content;

	public PayResult(String content) {
		this.content = content;
	}

	/**
	 * 校验结果中的签名
	 * 
	 * @return 0 签名正确，1 签名错误
	 */
	public int verifySign() {
		String result = value("result");
		int signIndex = result == null ? -1 : result.indexOf("&sign_type=");
		int signStart = result == null ? -1 : result.indexOf("&sign=\"");
		// A missing result part or a missing marker counts as a bad signature, not as an error.
		if (signIndex < 0 || signStart < 0) {
			return 1;
		}
		String signedContent = result.substring(0, signIndex);
		// For result a="1"&sign_type="RSA"&sign="xyz", signedContent is a="1" and sign is xyz,
		// taken up to the last double quote.
		String sign = result.substring(signStart + "&sign=\"".length(), result.lastIndexOf('"'));
		return RsaSigner.verify(signedContent, sign, SERVICE_PUBLIC_KEY) ? 0 : 1;
	}

	/** 取出 key={...} 中的值 */
	private String value(String key) {
		int start = content.indexOf(key + "={");
		if (start < 0) {
			return null;
		}
		// Skips the key and the two characters "={": "result={" at index 0 puts start at 8.
		start += key.length() + 2;
		// The value ends at the first '}' after start; with no '}' indexOf gives -1 and substring
		// throws.
		return content.substring(start, content.indexOf('}', start));
	}
}
