/*
 * Button that gets its press and focus effect when inflated from XML, through the two-argument
 * constructor.
 */
package com.example.stylishman.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.example.stylishman.util.ButtonEffect;

/**
 * 带按下、获得焦点效果的按钮
 */
public class MyButton extends Button {
	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Installs the effect's touch and focus listeners, so a touch listener set later on this
		// button removes the press effect.
		new ButtonEffect().apply(this);
	}
}
