/*
 * Application subclass whose onCreate runs the base setup and then initializes the JPush push
 * service with the application context.
 */
package com.example.stylishman.util;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

public class ExampleApplication extends Application
{
	// 自定义Application对象
	@Override
	public void onCreate() {
		super.onCreate();
		
		JPushInterface.init(getApplicationContext());
	}
}
