// Stand-in for the China Mobile SMS purchase SDK (not served by any registry): a billing service that answers unpaid.
// smsOrder answers onBillingFinish(UNPAID, null) on the main thread; only a test's own setTestResult call makes the next order answer otherwise.
package mm.sms.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class SMSPurchase {
	/** 未付费的结果码（不是 1001/1214） */
	private static final int UNPAID = 1200;
	private static final String TAG = "SMSPurchase";
	private static SMSPurchase instance;
	private static Integer testCode;
	private static String testPaycode;

	public static synchronized SMSPurchase getInstance() {
		if (instance == null) {
			instance = new SMSPurchase();
		}
		return instance;
	}

	/**
	 * 仅供测试：下一次 smsOrder 以 code 应答，附带 "Paycode"=paycode 与一个 "TradeID"（只用一次）。
	 * 例：SMSPurchase.setTestResult(1001, "30000654012606"); 然后点击购买按钮并让主线程空闲。
	 */
	public static synchronized void setTestResult(int code, String paycode) {
		testCode = code;
		testPaycode = paycode;
	}

	public void setAppInfo(String appId, String appKey, int mode) {
		Log.d(TAG, "setAppInfo " + appId + " mode=" + mode);
	}

	/**
	 * No SMS is sent and nothing is billed, unlike the real SDK; the answer is UNPAID with null
	 * info, or the one-shot setTestResult result, always posted to the main looper.
	 */
	public void smsOrder(Context context, String paycode, final OnSMSPurchaseListener listener) {
		Log.d(TAG, "smsOrder paycode=" + paycode);
		final int code;
		final HashMap<String, String> info;
		synchronized (SMSPurchase.class) {
			if (testCode != null) {
				code = testCode;
				info = new HashMap<String, String>();
				info.put("Paycode", testPaycode);
				info.put("TradeID", "T" + System.currentTimeMillis());
				testCode = null;
				testPaycode = null;
			} else {
				code = UNPAID;
				info = null;
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onBillingFinish(code, info);
			}
		});
	}

	public static String getReason(int code) {
		switch (code) {
		case 1001:
			return "订购成功";
		case 1214:
			return "已订购";
		case UNPAID:
			return "未付费";
		default:
			return "订购失败(" + code + ")";
		}
	}
}
