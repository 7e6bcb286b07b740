/*
 * ListView that asks for the full height of all its rows instead of scrolling on its own, so it
 * can sit inside a scroll view.
 */
package com.example.stylishman.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 显示全部行的列表（放在滚动视图中使用）
 */
public class CompleteListView extends ListView {
	public CompleteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large limit lets ListView measure every row and report their summed
		// height; the value is shifted right by 2 because MeasureSpec keeps the mode in the top
		// two bits.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
