/*
 * Splash screen. It reads a channel value from the classpath file mmiap.xml, passes it with an app
 * id to a startup call, and after 2000 ms opens ViewActivity and finishes itself. If reading the
 * channel fails with an exception, a fixed fallback value is used instead.
 */
package com.example.stylishman;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.b.b;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 本类为欢迎界面，2秒后跳转
 * 
 * @see Activity
 * */
public class WelcomeActivity extends Activity {
	/**从mmiap.xml读取的渠道参数*/
	private String channel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.welcome_activity);
		
		/*********************************开启渠道统计*************************************/
		
		// 获取渠道号
		String channelId;
		// getChannel throws NullPointerException when the resource is missing, because it gets
		// null text. That lands here and selects the fallback.
		try {
			channelId = getChannel(this);
		} catch (Exception e) {
			e.printStackTrace();
			channelId = "0000000000";
		}
		
		/*启动渠道统计*/
		   b.d(this, "YOUR_APP_ID", channelId);
		/*********************************开启渠道统计*************************************/	

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				startMainActivity();
			}
		}, 2000);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Every key is consumed, so the splash cannot be left before the delayed jump.
		return true;
	}

	/**
	 * 读取类路径下的资源文本
	 * @param resFile
	 * @param context
	 * @return
	 */
	private String readResourceText(String resFile, Context context) {
		String text = null;

		// Looked up through the class loader, so resFile is a classpath path, not an Android
		// asset.
		InputStream in = context.getClass().getClassLoader()
				.getResourceAsStream(resFile);

		if (in != null) {
			StringBuilder out = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));

			try {
				// Lines are appended without newlines while the reader reports ready. A missing
				// resource or an IO error returns null.
				while (reader.ready()) {
					out.append(reader.readLine());
				}
				reader.close();
				text = out.toString();
			} catch (IOException e) {
			}
		}

		return text;
	}
	
	/**
	 * 解释渠道注册文件
	 * @param context
	 * @return
	 */
	private String getChannel(Context context) {
		// The first parsed value is cached in channel and returned on later calls.
		if (channel != null)
			return channel;

		String resFile = "mmiap.xml";
		String data = readResourceText(resFile, context);

		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
					
			parser.setInput(new ByteArrayInputStream(data.getBytes()), "utf-8");

			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				switch (event) {
				case XmlPullParser.START_TAG:
					// Every channel element overwrites the value, so the last one in the file
					// wins. With no such element, null is returned.
					if ("channel".equals(parser.getName()))
						channel = parser.nextText();
					break;
				}
			}

		} catch (XmlPullParserException e) {
			// Parse and IO errors give null rather than throwing.
			channel = null;
		} catch (IOException e) {
			channel = null;
		}
		return channel;
	}

	/**
	 * 启动下一页面，并且销毁欢迎页面
	 */
	private void startMainActivity() {
		Intent inMain = new Intent(WelcomeActivity.this, ViewActivity.class);
		startActivity(inMain);
		
		// Finishing removes the splash from the back stack, so back never returns to it.
		finish();
	}
}
