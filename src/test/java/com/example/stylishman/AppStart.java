/*
 * Launches the app to the main screen through the shared test helper and prints which activity was
 * reached and which video it plays. It then draws the window's root view into a bitmap and writes
 * it as a PNG under target/ for inspection.
 */
package com.example.stylishman;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * 启动器（不在默认测试中）：mvn -q test -Dtest=AppStart
 * 宿主的部分：启动欢迎界面，等2秒，跟随启动的界面到主界面，打印到达的界面并保存截图到 target/
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		MainActivity main = TestSupport.launch();
		System.out.println("Reached " + main.getClass().getSimpleName() + ", playing "
				+ main.videoView.currentVideo);
		View root = main.getWindow().getDecorView().getRootView();
		// Each side is clamped to at least 1 because Bitmap.createBitmap rejects a zero width or
		// height, which a root view has when it was never laid out.
		int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/main-screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen saved to target/main-screen.png");
	}
}
