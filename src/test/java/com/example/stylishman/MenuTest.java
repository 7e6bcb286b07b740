/*
 * Covers the main menu: taps ignored during the opening video, skipping it after a player error,
 * sub-menus that toggle and close each other, every menu button starting its own screen, the fade
 * of a pressed button, and the upload body's progress callback reporting a running byte total.
 */
package com.example.stylishman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.apache.http.entity.mime.content.StringBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private static void click(MainActivity main, int id) {
		main.findViewById(id).performClick();
	}

	private static String started(MainActivity main) {
		// getNextStartedActivity takes the intent off Robolectric's queue, so each click in the
		// loop is checked against its own intent.
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void menuTogglesSubMenusAndStartsEveryScreen() {
		// A one-element array lets the lambda keep the shadow of the last player created, which
		// after launch is the opening video's player.
		ShadowMediaPlayer[] intro = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((player, shadow) -> intro[0] = shadow);
		MainActivity main = TestSupport.launch();
		View games = main.findViewById(R.id.gameLayout), gifts = main.findViewById(R.id.giftLayout);
		// 开场视频播放中点击无效
		click(main, R.id.gameButton);
		click(main, R.id.menu_layout);
		assertEquals(View.GONE, games.getVisibility());
		assertEquals("shouye-kaichang.mp4", main.videoView.currentVideo);
		// 开场视频中断后，点击画面跳过开场，循环播放空闲视频
		intro[0].invokeErrorListener(1, 0);
		click(main, R.id.menu_layout);
		assertEquals("shouye-kong.mp4", main.videoView.currentVideo);

		click(main, R.id.gameButton);
		assertEquals(View.VISIBLE, games.getVisibility());
		// Opening gifts closes games, and a second gifts tap closes gifts, so at most one sub-menu
		// shows at a time.
		click(main, R.id.giftButton);
		assertEquals(View.GONE, games.getVisibility());
		assertEquals(View.VISIBLE, gifts.getVisibility());
		click(main, R.id.giftButton);
		assertEquals(View.GONE, gifts.getVisibility());

		int[] ids = { R.id.helpButton, R.id.recommendButton, R.id.pinchFeetButton, R.id.moraButton,
				R.id.guessCandyButton, R.id.diceButton, R.id.waterGunButton, R.id.sendFruitButton,
				R.id.clothingButton, R.id.danceButton };
		Class<?>[] screens = { HelpActivity.class, RecommendActivity.class, PinchFeetActivity.class,
				MoraActivity.class, GuessCandyActivity.class, DiceActivity.class,
				WaterGunActivity.class, FruitActivity.class, DressUpActivity.class, DanceActivity.class };
		// ids and screens are parallel arrays: index i of one must match index i of the other.
		for (int i = 0; i < ids.length; i++) {
			click(main, ids[i]);
			assertEquals(screens[i].getName(), started(main));
		}
	}

	@Test
	public void myButtonFadesWhilePressed() {
		MainActivity main = TestSupport.launch();
		View button = main.findViewById(R.id.gameButton);
		long now = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Alpha is 150 while pressed and back to the full 255 on release.
		assertEquals(150, button.getBackground().getAlpha());
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(255, button.getBackground().getAlpha());
	}

	@Test
	public void uploadBodyReportsTheRunningTotalOfEveryByteWritten() throws Exception {
		List<Long> totals = new ArrayList<Long>();
		// totals::add records every running total the body reports while it is written.
		ProgressRequestBody body = new ProgressRequestBody(totals::add);
		body.addPart("name", new StringBody("stylish"));
		body.addPart("style", new StringBody("catwalk"));
		ByteArrayOutputStream sink = new ByteArrayOutputStream();
		body.writeTo(sink);
		String written = sink.toString("US-ASCII");
		assertTrue(written.contains("stylish") && written.contains("catwalk"));
		// The last reported total equals the bytes in the sink, so the callback counts every byte
		// written, including boundaries and headers, not just the two values.
		assertEquals(sink.size(), (long) totals.get(totals.size() - 1));
	}
}
