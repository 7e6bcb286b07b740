package com.example.stylishman.util;

public interface IntResultListener {
	public void onResult(int result);
}
