/*
 * Dialog whose content is a view built by the caller, styled with the given theme resource.
 */
package com.example.stylishman.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 显示自定义布局的对话框
 */
public class CustomDialog extends Dialog {
	public CustomDialog(Context context, View view, int theme) {
		super(context, theme);
		// A view can have only one parent, so the same view must not be shown in two dialogs at
		// once.
		setContentView(view);
	}
}
