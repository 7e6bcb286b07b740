/*
 * Reports whether the card payment service is present by asking CardPayService.isInstalled.
 */
package com.example.stylishman.payment;

import android.app.Activity;

import cardpay.CardPayService;

/**
 * 检查支付服务是否可用
 */
public class PaymentChecker {
	private final Activity activity;

	public PaymentChecker(Activity activity) {
		this.activity = activity;
	}

	public boolean check() {
		return CardPayService.isInstalled();
	}
}
