/*
 * Dims a view's background to alpha 150 of 255 while the view is pressed. Full opacity comes back
 * on release or when the finger moves outside the view's bounds. The padding saved on ACTION_DOWN
 * is reapplied after each alpha change. onTouch returns false, so the view's own touch handling,
 * such as click listeners, still runs.
 */
package com.example.stylishman.util;

import android.view.MotionEvent;
import android.view.View;

class PressAlphaTouchListener implements View.OnTouchListener
{
private int paddingLeft;
  private int paddingTop;
  private int paddingRight;
  private int paddingBottom;
  
  PressAlphaTouchListener(ButtonEffect effect){
	  this.holder = effect;
  }
  
  final ButtonEffect holder;
  @Override
  public boolean onTouch(View v, MotionEvent event) {
	  switch(event.getAction()) {  
	    case MotionEvent.ACTION_DOWN:  
	    	paddingLeft = v.getPaddingLeft();
	    	paddingTop = v.getPaddingTop();
	    	paddingRight = v.getPaddingRight();
	    	paddingBottom = v.getPaddingBottom();
	    	v.getBackground().setAlpha(150);
	    	v.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
			break;  
	    case MotionEvent.ACTION_UP:  
	    	v.getBackground().setAlpha(255);
	    	v.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
			break;  
	    case MotionEvent.ACTION_MOVE:  
	    	int x = (int)event.getX();  
	    	int y = (int)event.getY();
			// 手指移出控件范围时恢复原样
			if( x <= 0 || x >= v.getWidth() || y <= 0 || y >= v.getHeight()){
				v.getBackground().setAlpha(255);
				v.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
			}
			break;  
	}  
	  
	
	return false;
  }
}
