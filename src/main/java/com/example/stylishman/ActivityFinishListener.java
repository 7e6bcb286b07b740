/*
 * Click listener that closes the BaseActivity it was built with, by calling its finish, whenever
 * the clicked view fires.
 */
package com.example.stylishman;

import android.view.View;

/**
 * Finish click listener: closes the owning activity when clicked.
 */
class ActivityFinishListener implements View.OnClickListener{
	final BaseActivity parent;
	
	ActivityFinishListener(BaseActivity parent){
		this.parent = parent;
	}
	
	@Override
	public void onClick(View v){
		parent.finish();
	}
	
}
