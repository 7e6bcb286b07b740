// Stand-in for the China Telecom store SDK's payment Activity (not served by any registry): a billing service that answers unpaid.
// It finishes at once with RESULT_OK and extras int "resultCode" (UNPAID unless a test set one) and the caller's "requestId".
package com.estore.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CTEStoreSDKActivity extends Activity {
	/** 未付费的结果码（0 和 1 表示支付成功） */
	private static final int UNPAID = -1;
	private static Integer testResultCode;

	/** 仅供测试：下一次支付以 resultCode 应答（只用一次），例如 0 表示支付成功。 */
	public static synchronized void setTestResult(int resultCode) {
		testResultCode = resultCode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int code = UNPAID;
		synchronized (CTEStoreSDKActivity.class) {
			if (testResultCode != null) {
				code = testResultCode;
				testResultCode = null;
			}
		}
		Intent data = new Intent();
		data.putExtra("resultCode", code);
		data.putExtra("requestId", getIntent().getStringExtra("requestId"));
		setResult(RESULT_OK, data);
		finish();
	}
}
