/*
 * Shared setup for the Robolectric tests: a local StubServer that the ServerConfig addresses point
 * at, a fixed length for every video, and helpers that advance the paused main looper and follow
 * Activity starts. launch reproduces a user's path from WelcomeActivity to MainActivity, so each
 * test begins on a ready home screen. follow, idle and waitFor are also used on their own to step
 * through later screens.
 */
package com.example.stylishman;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.example.stylishman.util.ServerConfig;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import stubserver.StubServer;

/**
 * 测试共用：本机桩服务器、视频时长，以及像用户一样从欢迎界面启动应用
 */
public class TestSupport {
	/** 每段视频在宿主中的时长 */
	public static final int VIDEO_MS = 1000;
	/**
	 * The field is static, so the server is started at most once per test JVM and then reused.
	 */
	private static StubServer server;

	/** 启动本机桩服务器（一次），让代码的服务器地址指向它，并告诉宿主视频时长 */
	public static StubServer server() {
		if (server == null) {
			server = StubServer.start();
		}
		// Set on every call, not only the first, so each test points the app back at the stub even
		// if a test changed these fields.
		ServerConfig.gameDataServer = server.baseUrl();
		ServerConfig.accountServer = server.baseUrl();
		ServerConfig.gameListServer = server.baseUrl();
		// Every data source reports VIDEO_MS long, so a video completes once the looper has idled
		// that long.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(VIDEO_MS, 0));
		return server;
	}

	/** 欢迎界面 → 2秒后 ViewActivity → MainActivity */
	public static MainActivity launch() {
		server();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// WelcomeActivity waits two seconds before starting ViewActivity.
		idle(2000);
		ViewActivity view = follow(welcome, ViewActivity.class);
		return follow(view, MainActivity.class);
	}

	/** 建立并显示 from 最近启动的 Activity */
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails with the Intent actually started, or null, so a wrong screen is reported at once.
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " started, got " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** 让主线程时钟前进 ms 毫秒 */
	public static void idle(long ms) {
		// Runs every task due within ms of simulated time; no wall-clock time passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** 等后台线程的结果回到主线程 */
	public static void waitFor(java.util.function.BooleanSupplier done) {
		// Gives up after ten seconds of real time without failing, so the caller's next assertion
		// reports the problem.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// Short real sleeps give background threads time to finish between polls of the
				// looper.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One more idle runs anything posted along with the result that ended the wait.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
