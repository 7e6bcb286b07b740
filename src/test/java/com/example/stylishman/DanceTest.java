/*
 * Walks the dance flow end to end: from the main screen, after the goods list has loaded, it opens
 * the dance screen, buys a level with diamonds and waits for the download dialog to close. It then
 * checks the clip on disk and the loop button switching between repeat and single play. The video
 * surface comes from the application object, so currentVideo reflects whichever screen is playing.
 */
package com.example.stylishman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.example.stylishman.util.AnimationUtil;
import com.example.stylishman.util.CurrencyManager;
import com.example.stylishman.view.VideoSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** 跳舞：用钻石买关卡，下载后播放，单次/循环切换 */
@RunWith(RobolectricTestRunner.class)
public class DanceTest {
	@Test
	public void levelBoughtWithDiamondsPlaysAndItsLoopToggles() {
		MainActivity main = TestSupport.launch();
		VideoSurfaceView video = ((MyApp) main.getApplicationContext()).getVideoSurface();
		// The purchase needs the goods list, so the test waits until it is non-empty; with an
		// empty list a buy is refused with the not-acquired prompt, as GameDataTest shows.
		TestSupport.waitFor(() -> !AnimationUtil.loadGoodsList(main).isEmpty());
		TestSupport.idle(TestSupport.VIDEO_MS);
		main.onClick(main.findViewById(R.id.danceButton));
		DanceActivity dance = TestSupport.follow(main, DanceActivity.class);
		TestSupport.idle(TestSupport.VIDEO_MS);

		// Sixty diamonds is exactly this level's cost: the assertion after the download expects 60
		// - 60 = 0 left.
		CurrencyManager.getCurrency().setDiamonds(60);
		dance.onClick(dance.findViewById(R.id.strawberryButton));
		// The first click answers the payment choice and the second confirms it; each lookup takes
		// whichever dialog is newest, so after both clicks the newest is the progress dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negabtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negabtn).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		TestSupport.waitFor(() -> !progress.isShowing());
		assertEquals("re2,5131036", video.currentVideo);
		assertEquals(0, CurrencyManager.getCurrency().getDiamonds());
		assertTrue(new File(AnimationUtil.getBaseDir() + "/xingnan_REWU/2", "re2,5131036").isFile());
		View cycle = dance.findViewById(R.id.cycleButton);
		assertEquals(View.VISIBLE, cycle.getVisibility());
		assertEquals(View.INVISIBLE, dance.findViewById(R.id.gameLayout).getVisibility());

		// 切到循环：舞蹈一直重复
		dance.onClick(cycle);
		assertEquals(R.drawable.xunhuan, shadowOf(cycle.getBackground()).getCreatedFromResId());
		// Three clip lengths in loop mode must leave the same clip playing and the loop button
		// visible, so the dance repeats instead of returning to level select.
		TestSupport.idle(3 * TestSupport.VIDEO_MS);
		assertEquals("re2,5131036", video.currentVideo);
		assertEquals(View.VISIBLE, cycle.getVisibility());
		assertFalse(video.busy);

		// 切回单次：这一遍跳完回到关卡选择
		dance.onClick(cycle);
		assertEquals(R.drawable.danxun, shadowOf(cycle.getBackground()).getCreatedFromResId());
		// After switching back to single play, one clip length is enough for the current pass to
		// end, the loop button to hide and the level layout to return.
		TestSupport.idle(TestSupport.VIDEO_MS);
		assertEquals(View.INVISIBLE, cycle.getVisibility());
		assertEquals(View.VISIBLE, dance.findViewById(R.id.gameLayout).getVisibility());
	}
}
