/*
 * Gives a view press and focus feedback by installing a touch listener and a focus listener, both
 * constructed with this instance. The two color matrix arrays hold 20 values each; the focused one
 * adds 50 to red, green and blue, while the normal one leaves colors unchanged.
 */
package com.example.stylishman.util;

import android.view.View;

/**
 * 按钮效果：按下时半透明，获得焦点时变亮
 */
public class ButtonEffect {
	/** 获得焦点时的颜色矩阵（变亮） */
	final float[] focusedMatrix = { 1, 0, 0, 0, 50, 0, 1, 0, 0, 50, 0, 0, 1, 0, 50, 0, 0, 0, 1, 0 };
	/** 失去焦点时的颜色矩阵（原色） */
	final float[] normalMatrix = { 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };

	/** 给控件装上按下和焦点效果 */
	public void apply(View view) {
		// A view holds one touch listener and one focus listener, so apply replaces any set
		// earlier, and setting another later replaces these.
		view.setOnTouchListener(new PressAlphaTouchListener(this));
		view.setOnFocusChangeListener(new FocusColorListener(this));
	}
}
