/*
 * Shows a titled alert with an icon and one OK button; null as the button listener means a tap
 * only closes the dialog.
 */
package com.example.stylishman.pay;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 支付结果提示对话框
 */
public class DialogHelper {
	public static void showDialog(Activity activity, String title, String message, int icon) {
		new AlertDialog.Builder(activity).setIcon(icon).setTitle(title)
				.setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}
}
