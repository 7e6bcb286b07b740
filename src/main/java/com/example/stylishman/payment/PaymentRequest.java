/*
 * Sends an order string to CardPayService on a new thread and posts the returned string to the
 * given handler under the given what, so the reply is handled on the handler's thread;
 * DancePayHandler expects what 1 and a String obj.
 */
package com.example.stylishman.payment;

import android.app.Activity;
import android.os.Handler;

import cardpay.CardPayService;

/**
 * 把订单交给支付服务，支付结果字符串以 what 发回 handler
 */
public class PaymentRequest {
	public void pay(final String orderInfo, final Handler handler, final int what, Activity activity) {
		new Thread() {
			@Override
			public void run() {
				String result = CardPayService.pay(orderInfo);
				// obtainMessage puts result into obj exactly as the service returned it.
				handler.sendMessage(handler.obtainMessage(what, result));
			}
		}.start();
	}
}
