/*
 * Tints a view's background when it gains or loses focus, using the focused or normal color matrix
 * held by the ButtonEffect passed to the constructor.
 */
package com.example.stylishman.util;

import android.graphics.ColorMatrixColorFilter;
import android.view.View;

class FocusColorListener implements View.OnFocusChangeListener {
	@Override
	public void onFocusChange(android.view.View v, boolean hasFocus) {
	if (hasFocus) {
		v.getBackground().setColorFilter(new ColorMatrixColorFilter(holder.focusedMatrix));
		v.setBackgroundDrawable(v.getBackground());
	} else {
		v.getBackground().setColorFilter(new ColorMatrixColorFilter(holder.normalMatrix));
		v.setBackgroundDrawable(v.getBackground());
	}
}

final ButtonEffect holder;

	FocusColorListener(ButtonEffect effect) {
		holder = effect;
	}
}
