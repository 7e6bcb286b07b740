/*
 * Drives the dress-up screen against the stub server: buying an outfit with coins, waiting for the
 * download to be unpacked, checking the files written under the outfit's folder, then touch
 * regions, the catwalk, the back button and the prompt toast. Other tests cover a repeat visit
 * that plays an owned outfit without asking, altered or copied purchase records being refused, too
 * few coins, and a server that signs with a different token. The main activity and the shared
 * video surface sit in fields so enter can run twice in one test without relaunching.
 */
package com.example.stylishman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.stylishman.util.AnimationUtil;
import com.example.stylishman.util.CurrencyManager;
import com.example.stylishman.view.VideoSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import stubserver.StubServer;

/**
 * 换装：购买、下载、解压、购买校验、播放、触摸、走秀。
 * 片头结束后代码播放隐藏的空闲视频("")，播放失败时 DressUpVideoCallback 关闭界面；
 * 宿主中界面仍在，测试照常点击。
 */
@RunWith(RobolectricTestRunner.class)
public class DressUpTest {
	/**
	 * JUnit creates a new instance for every test, so this starts null in each one and is set by
	 * the first enter call.
	 */
	private MainActivity main;
	private VideoSurfaceView video;

	/** 从首页进入换装（货品列表已取到），等片头结束 */
	private DressUpActivity enter() {
		// Only the first call launches and waits for the goods list; later calls reuse the running
		// main screen and just click the clothing button again.
		if (main == null) {
			main = TestSupport.launch();
			video = ((MyApp) main.getApplicationContext()).getVideoSurface();
			TestSupport.waitFor(() -> !AnimationUtil.loadGoodsList(main).isEmpty());
		}
		// One clip length lets the main screen finish its current clip, since taps during the
		// opening video are ignored.
		TestSupport.idle(TestSupport.VIDEO_MS);
		main.onClick(main.findViewById(R.id.clothingButton));
		DressUpActivity dress = TestSupport.follow(main, DressUpActivity.class);
		TestSupport.idle(TestSupport.VIDEO_MS);
		return dress;
	}

	/** 点服装按钮，选金币支付，确认；返回下载进度框 */
	private static Dialog buyWithCoins(DressUpActivity dress, int button) {
		dress.onClick(dress.findViewById(button));
		// dialog_postbtn picks coin payment and dialog_negabtn confirms it; every lookup reads the
		// newest dialog, so these clicks only work in this order.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_postbtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negabtn).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private void touch(DressUpActivity dress, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// x and y are fractions of the video surface size; on a surface 1000 pixels high, y 0.1 is
		// pixel 100. The event goes to menu_layout, which receives the screen's touches.
		MotionEvent e = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x * video.getWidth(), y * video.getHeight(), 0);
		dress.findViewById(R.id.menu_layout).dispatchTouchEvent(e);
	}

	/**
	 * Folder the outfit with this number is unpacked into, below the app's base directory.
	 */
	private String dir(int id) {
		return AnimationUtil.getBaseDir() + "/xingnan_huanzhuang/" + id;
	}

	@Test
	public void outfitBoughtWithCoinsIsDownloadedUnpackedAndPlayed() {
		DressUpActivity dress = enter();
		// 7000 coins minus the 6000 price of the first goods item leaves the 1000 asserted after
		// the download.
		CurrencyManager.getCurrency().setCoins(7000);
		ProgressDialog progress = (ProgressDialog) buyWithCoins(dress, R.id.dressUpButton1);
		TestSupport.waitFor(() -> !progress.isShowing());
		assertEquals("fu1+huanzhuang,1995793", video.currentVideo);
		assertEquals(1000, CurrencyManager.getCurrency().getCoins());
		assertEquals(1000, progress.getProgress());
		assertTrue(new File(dir(1), "fu1+tou,362238").isFile());
		assertTrue(new File(dir(1), "style.info").isFile());
		// The downloaded archive must be gone once it has been unpacked.
		assertFalse(new File(AnimationUtil.getBaseDir(), "drssup.zip").exists());

		// 触摸头部、身体
		touch(dress, 0.5f, 0.1f);
		assertEquals("fu1+tou,362238", video.currentVideo);
		TestSupport.idle(TestSupport.VIDEO_MS);
		touch(dress, 0.5f, 0.5f);
		assertEquals("fu1+dang,103754", video.currentVideo);
		TestSupport.idle(TestSupport.VIDEO_MS);
		assertEquals(View.VISIBLE, dress.findViewById(R.id.catwalkButton).getVisibility());

		// 走秀：走完后可摸臀部（宽0.386-0.715、高0.431-0.560），返回键回到服装的站姿
		dress.onClick(dress.findViewById(R.id.catwalkButton));
		assertEquals("fu1+xiu0,167979", video.currentVideo);
		TestSupport.idle(TestSupport.VIDEO_MS);
		assertEquals(View.VISIBLE, dress.findViewById(R.id.buttonLayout2).getVisibility());
		touch(dress, 0.68f, 0.51f);
		assertEquals("fu1+pigu,452490", video.currentVideo);
		TestSupport.idle(TestSupport.VIDEO_MS);
		dress.onClick(dress.findViewById(R.id.backButton));
		// Back returns to the outfit's own standing clip, not to the idle clip of the screen.
		assertEquals("fu10,144649", video.currentVideo);
		assertEquals(View.VISIBLE, dress.findViewById(R.id.catwalkButton).getVisibility());

		dress.onClick(dress.findViewById(R.id.promptButton));
		assertEquals(dress.getString(R.string.prompt3), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void boughtOutfitPlaysWithoutAskingAndATamperedRecordIsRefused() throws IOException {
		DressUpActivity dress = enter();
		// Exactly the 6000 price, so the balance after this purchase is 0; the second visit then
		// asserts it is still 0, showing no second charge.
		CurrencyManager.getCurrency().setCoins(6000);
		Dialog progress = buyWithCoins(dress, R.id.dressUpButton1);
		TestSupport.waitFor(() -> !progress.isShowing());
		TestSupport.idle(TestSupport.VIDEO_MS);

		dress = enter();
		// The newest dialog is remembered so that any dialog opened by the next click would be
		// detected as a different object.
		Dialog before = ShadowDialog.getLatestDialog();
		dress.onClick(dress.findViewById(R.id.dressUpButton1));
		assertEquals("fu1+huanzhuang,1995793", video.currentVideo);
		// The same latest dialog means no purchase prompt appeared for the outfit already bought.
		assertSame(before, ShadowDialog.getLatestDialog());
		assertEquals(0, CurrencyManager.getCurrency().getCoins());
		TestSupport.idle(TestSupport.VIDEO_MS);
		dress.onClick(dress.findViewById(R.id.backButton));

		// 改过的记录
		File info = new File(dir(1), "style.info");
		String good = new String(Files.readAllBytes(info.toPath()), "UTF-8");
		try (FileWriter w = new FileWriter(info)) {
			// Flips only the first character between 0 and 1 and keeps the rest, so the record
			// differs from the one the purchase wrote in exactly one place.
			w.write((good.startsWith("0") ? "1" : "0") + good.substring(1));
		}
		// 从服装1复制来的记录
		new File(dir(2)).mkdirs();
		Files.write(new File(dir(2), "style.info").toPath(), good.getBytes("UTF-8"));
		Files.copy(new File(dir(1), "fu1+tou,362238").toPath(), new File(dir(2), "fu2+huanzhuang,2926349").toPath());
		// Both outfits must now count as unbought: a new choose-buy dialog appears and the idle
		// clip fu0.mp4 stays on.
		for (int button : new int[] { R.id.dressUpButton1, R.id.dressUpButton2 }) {
			dress.onClick(dress.findViewById(button));
			Dialog asked = ShadowDialog.getLatestDialog();
			assertNotSame(before, asked);
			assertEquals(dress.getString(R.string.choose_buy),
					((TextView) asked.findViewById(R.id.dialog_prompt)).getText().toString());
			assertEquals("fu0.mp4", video.currentVideo);
			asked.dismiss();
			// Each round's dialog becomes the baseline, so the next round must open a new one
			// again.
			before = asked;
		}
	}

	@Test
	public void tooFewCoinsGiveTheToastAndTheCart() {
		DressUpActivity dress = enter();
		// The count is taken before clicking, so the wait below ends only on a toast shown after
		// this purchase attempt.
		int toasts = ShadowToast.shownToastCount();
		buyWithCoins(dress, R.id.dressUpButton2);
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		// The message puts the 6000 price between two string resources; the balance stays at the
		// 100 the tests start with.
		assertEquals(dress.getString(R.string.gold_inadequate2) + "6000" + dress.getString(R.string.recharge),
				ShadowToast.getTextOfLatestToast());
		// The newest dialog is the recharge shop, identified by its iap_6Button.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.iap_6Button) != null);
		assertEquals(100, CurrencyManager.getCurrency().getCoins());
		assertFalse(new File(dir(2)).exists());
	}

	@Test
	public void aRequestSignedWithAnotherKeyIsRefused() {
		DressUpActivity dress = enter();
		CurrencyManager.getCurrency().setCoins(6000);
		// StubServer.token is static and shared by every test in the run, so it is switched here
		// to make the server refuse the app's request and restored in finally.
		StubServer.token = "another";
		try {
			// 下载被拒
			int toasts = ShadowToast.shownToastCount();
			buyWithCoins(dress, R.id.dressUpButton1);
			TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
			assertEquals(dress.getString(R.string.download_abnormalities), ShadowToast.getTextOfLatestToast());
			// Coins stay at 6000 and no outfit folder exists: nothing is charged or written when
			// the download is refused.
			assertEquals(6000, CurrencyManager.getCurrency().getCoins());
			assertFalse(new File(dir(1)).exists());
		} finally {
			StubServer.token = "gamedata";
		}
	}
}
