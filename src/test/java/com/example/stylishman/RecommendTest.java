/*
 * Tests the recommended-games list, the daily sign-in bonus and the help page. The list and
 * sign-in tests get their RecommendActivity from AccountsTest helpers. The help test launches
 * MainActivity and follows its helpButton to HelpActivity.
 */
package com.example.stylishman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.stylishman.util.CurrencyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** 推荐游戏、每日签到、帮助 */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
	@Test
	public void recommendedListLeavesOutThisGameAndTapOpensUrl() {
		RecommendActivity rec = AccountsTest.recommend();
		// The rows are filled in asynchronously, so the test waits until three are laid out before
		// reading the adapter.
		AccountsTest.settle(() -> rec.listView.getChildCount() == 3);
		assertEquals(3, rec.gameAdapter.getCount());
		for (int i = 0; i < 3; i++) {
			// No entry may be this game itself, keyed stylishman.
			assertFalse("stylishman".equals(rec.gameAdapter.getItem(i).getKey()));
		}
		assertEquals("水果连连看", rec.gameAdapter.getItem(0).getName());
		// Tapping the first row must start a plain ACTION_VIEW intent for that game's address.
		shadowOf(rec.listView).performItemClick(0);
		Intent open = shadowOf(rec).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://example.com/games/fruit", open.getDataString());
	}

	/** 界面上的签到按钮比较 state 与隐藏的空串，走不到签到；按 RecommendActionListener 的做法直接调用 signIn */
	@Test
	public void dailySignInGivesHundredCoinsOncePerDay() {
		RecommendActivity rec = AccountsTest.registerAndLogin(AccountsTest.unique("s"));
		// Coins are read before signing in, so the bonus is checked as a difference rather than as
		// a fixed total.
		int coins = CurrencyManager.getCurrency().getCoins();
		assertEquals("亲,今天第一次签到,送100金币!", signIn(rec));
		assertEquals(coins + 100, CurrencyManager.getCurrency().getCoins());
		rec.dialog.findViewById(R.id.dialog_postbtn2).performClick();
		// A second sign-in on the same day gives the come-back-tomorrow message and no coins.
		assertEquals("亲,明天再签到领金币吧!", signIn(rec));
		assertEquals(coins + 100, CurrencyManager.getCurrency().getCoins());
	}

	private static String signIn(RecommendActivity rec) {
		// signIn dismisses progressDialog when its answer arrives, so the helper shows one first
		// and waitFor has something to watch.
		rec.progressDialog = ProgressDialog.show(rec, "", "", false, true);
		rec.signIn();
		TestSupport.waitFor(() -> !rec.progressDialog.isShowing());
		// Reads the answer text from the dialog that signIn leaves in rec.dialog.
		return ((TextView) rec.dialog.findViewById(R.id.dialog_message)).getText().toString();
	}

	@Test
	public void helpPageLoadsAndBackCloses() throws Exception {
		MainActivity main = TestSupport.launch();
		TestSupport.idle(TestSupport.VIDEO_MS);
		main.findViewById(R.id.helpButton).performClick();
		HelpActivity help = TestSupport.follow(main, HelpActivity.class);
		WebView web = (WebView) help.findViewById(R.id.webView);
		// Robolectric only records the URL that the WebView was given, so the asset itself is read
		// directly below.
		assertEquals("file:///android_asset/html/help_man.html", shadowOf(web).getLastLoadedUrl());
		try (InputStream page = help.getAssets().open("html/help_man.html")) {
			// The page must decode as UTF-8 and mention sign-in (签到).
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("签到"));
		}
		help.findViewById(R.id.backButton).performClick();
		// The back button just finishes HelpActivity.
		assertTrue(help.isFinishing());
	}
}
