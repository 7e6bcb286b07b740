/*
 * Plays each mini-game from the main menu with the paused test clock. The test does not fix the
 * outcome, so each test reads which result clip is playing and derives the expected coin change
 * from it. Helpers open a game after the opening video, click by id, and read coins, visibility
 * and text. Coin checks assume a starting balance of 100, and idle(VIDEO_MS) moves past one clip
 * so the game returns to its idle clip and shows its buttons again.
 */
package com.example.stylishman;

import static com.example.stylishman.TestSupport.VIDEO_MS;
import static com.example.stylishman.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.stylishman.util.CurrencyManager;
import com.example.stylishman.view.VideoSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {
	/** 从主界面菜单进入游戏（首页开场视频已放完） */
	private static <T extends Activity> T open(int buttonId, Class<T> screen) {
		// 宿主只在时钟前进时画动画帧，不自行拨快时钟
		ShadowChoreographer.setPaused(true);
		MainActivity main = TestSupport.launch();
		// Taps during the main screen's opening video are ignored, so one clip length passes
		// before the menu button is clicked.
		idle(VIDEO_MS);
		main.findViewById(buttonId).performClick();
		return TestSupport.follow(main, screen);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static int coins() {
		return CurrencyManager.getCurrency().getCoins();
	}

	private static int visibility(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 结果图片显示且为 drawableId */
	private static void assertResultImage(Activity activity, int drawableId) {
		ImageView image = (ImageView) activity.findViewById(R.id.imageView);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertEquals(drawableId, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void moraDoubledRoundMovesCoinsByTheVideoPlayed() {
		MoraActivity mora = open(R.id.moraButton, MoraActivity.class);
		VideoSurfaceView video = mora.videoView;
		idle(VIDEO_MS);
		assertEquals("jian0.mp4", video.currentVideo);
		// Double makes the round move 10 coins instead of 5, so the balance ends at 110, 90 or
		// 100.
		click(mora, R.id.doubleButton);
		click(mora, R.id.scissorsButton);
		String played = video.currentVideo;
		// 剪刀：对布赢，对石头输，对剪刀平
		int change = Map.of("jian-bu3.mp4", 10, "jian-shi1.mp4", -10, "jian-jian2.mp4", 0).get(played);
		assertEquals(100 + change, coins());
		assertEquals(View.INVISIBLE, visibility(mora, R.id.gameLayout));
		// 结果视频播放中，点击和返回键都无效
		click(mora, R.id.stoneButton);
		// onKeyDown returning true means the back key was consumed, and the activity keeps
		// running.
		assertTrue(mora.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(mora.isFinishing());
		assertEquals(played, video.currentVideo);
		assertEquals(100 + change, coins());

		idle(VIDEO_MS);
		assertEquals("jian0.mp4", video.currentVideo);
		assertEquals(View.VISIBLE, visibility(mora, R.id.gameLayout));
		assertEquals("5", text(mora, R.id.winnersLosersTextView));
		// Totals and the result image appear 3 seconds after the round; the earlier clip-length
		// wait already used VIDEO_MS, so this tops the time up to 3000 ms.
		idle(3000 - VIDEO_MS);
		assertEquals(String.valueOf(100 + change), text(mora, R.id.totalGoldtTextView));
		// A draw shows no image; a win or loss shows plus_ten or minus_ten, matching the doubled
		// stake.
		if (change == 0) {
			assertEquals(View.INVISIBLE, visibility(mora, R.id.imageView));
		} else {
			assertResultImage(mora, change > 0 ? R.drawable.plus_ten : R.drawable.minus_ten);
		}
	}

	@Test
	public void diceAnimationEndsOnTheFaceThatDecidesTheBet() {
		DiceActivity dice = open(R.id.diceButton, DiceActivity.class);
		idle(VIDEO_MS);
		click(dice, R.id.largeButton);
		AnimationDrawable rolling = (AnimationDrawable) ((ImageView) dice
				.findViewById(R.id.diceImageView)).getDrawable();
		assertTrue(rolling.isRunning());
		assertEquals("shai0.mp4", dice.videoView.currentVideo);
		// The rolling animation's last frame is the face it stops on; faces 4 to 6 count as large,
		// so the large bet wins only with those.
		int lastFace = shadowOf(rolling.getFrame(rolling.getNumberOfFrames() - 1)).getCreatedFromResId();
		boolean big = List.of(R.drawable.dice4, R.drawable.dice5, R.drawable.dice6).contains(lastFace);

		// Advances the clock by the frame count times 117 ms, long enough for the roll to finish
		// and the result clip, coins and image to be set.
		idle(rolling.getNumberOfFrames() * 117);
		assertEquals(big ? "shai2.mp4" : "shai1.mp4", dice.videoView.currentVideo);
		// Large wins 5 coins on 4 to 6 and loses 5 otherwise, giving 105 or 95 from the starting
		// 100.
		assertEquals(big ? 105 : 95, coins());
		assertEquals(String.valueOf(coins()), text(dice, R.id.totalGoldtTextView));
		assertResultImage(dice, big ? R.drawable.plus_five : R.drawable.minus_five);
		assertEquals(View.INVISIBLE, visibility(dice, R.id.diceLayout));
		idle(VIDEO_MS);
		assertEquals(View.VISIBLE, visibility(dice, R.id.diceLayout));
		assertEquals(View.VISIBLE, visibility(dice, R.id.gameLayout));
	}

	@Test
	public void waterGunPlaysTheClosingClipAfterThreeWins() {
		WaterGunActivity gun = open(R.id.waterGunButton, WaterGunActivity.class);
		// expected follows the balance from 100, plus 5 for each winning clip and minus 5 for each
		// losing one.
		int wins = 0, expected = 100;
		while (true) {
			click(gun, R.id.leftButton);
			boolean won = "qiang-zuo2.mp4".equals(gun.videoView.currentVideo);
			expected += won ? 5 : -5;
			assertEquals(expected, coins());
			idle(VIDEO_MS);
			// The third win leaves the loop before the layout check, because after it the closing
			// clip plays with the layout hidden.
			if (won && ++wins == 3) {
				break;
			}
			assertEquals(View.VISIBLE, visibility(gun, R.id.gameLayout));
		}
		assertEquals("qiang-jieshu.mp4", gun.videoView.currentVideo);
		assertEquals(View.INVISIBLE, visibility(gun, R.id.gameLayout));
		idle(VIDEO_MS);
		assertEquals("qiang0.mp4", gun.videoView.currentVideo);
		assertEquals(View.VISIBLE, visibility(gun, R.id.gameLayout));
		// 每回合3秒后显示结果图片和金币数
		idle(3000);
		assertEquals(String.valueOf(expected), text(gun, R.id.totalGoldtTextView));
		assertResultImage(gun, R.drawable.plus_five);
	}

	@Test
	public void waterGunGreenPlaysARoundAndCountsItsWin() {
		WaterGunActivity gun = open(R.id.waterGunButton, WaterGunActivity.class);
		click(gun, R.id.greenButton);
		boolean won = "qiang-zuo2.mp4".equals(gun.videoView.currentVideo);
		assertTrue(won || "qiang-zuo1.mp4".equals(gun.videoView.currentVideo));
		// winCount goes up only for the winning clip, so one round leaves it at 1 or 0.
		assertEquals(won ? 1 : 0, gun.winCount);
		assertEquals(won ? 105 : 95, coins());
		idle(VIDEO_MS);
		assertEquals(View.VISIBLE, visibility(gun, R.id.gameLayout));
	}

	/** 金币少于押注时不开局 */
	@Test
	@SuppressWarnings("unchecked")
	public void aBetAboveTheBalanceIsRefused() {
		// Each row holds the main-menu button, the screen class and the bet button; a balance of 4
		// is one coin under the 5-coin bet each game takes.
		Object[][] games = { { R.id.guessCandyButton, GuessCandyActivity.class, R.id.redButton },
				{ R.id.moraButton, MoraActivity.class, R.id.scissorsButton },
				{ R.id.diceButton, DiceActivity.class, R.id.largeButton },
				{ R.id.waterGunButton, WaterGunActivity.class, R.id.leftButton } };
		for (Object[] game : games) {
			Activity screen = open((Integer) game[0], (Class<Activity>) game[1]);
			idle(VIDEO_MS);
			CurrencyManager.getCurrency().setCoins(4);
			click(screen, (Integer) game[2]);
			assertEquals(4, coins());
			assertEquals(View.VISIBLE, visibility(screen, R.id.gameLayout));
			assertEquals(screen.getString(R.string.gold_inadequate2), ShadowToast.getTextOfLatestToast());
		}
	}

	/** 在确认对话框中点“好” */
	private static void sendFruit(FruitActivity fruit, int buttonId) {
		click(fruit, buttonId);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negabtn).performClick();
	}

	@Test
	public void fruitCosts100CoinsAndOpensTheShopWhenTooFew() {
		FruitActivity fruit = open(R.id.sendFruitButton, FruitActivity.class);
		sendFruit(fruit, R.id.grapesButton);
		assertEquals("shui1.mp4", fruit.videoView.currentVideo);
		assertEquals(0, coins());
		assertEquals(View.INVISIBLE, visibility(fruit, R.id.gameLayout));
		idle(VIDEO_MS);
		assertEquals("shui0.mp4", fruit.videoView.currentVideo);
		assertEquals(View.VISIBLE, visibility(fruit, R.id.gameLayout));

		// With 0 coins the durian keeps the idle clip, opens the shop showing 0 remaining and
		// shows the too-few-coins toast.
		sendFruit(fruit, R.id.durianButton);
		assertEquals("shui0.mp4", fruit.videoView.currentVideo);
		assertEquals(0, coins());
		Dialog shop = ShadowDialog.getLatestDialog();
		assertTrue(shop.isShowing());
		assertEquals("0", ((TextView) shop.findViewById(R.id.remaining_coinsTextView)).getText());
		assertEquals(fruit.getString(R.string.gold_inadequate), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void guessCandyRedWinsOnlyWithTheRedVideo() {
		GuessCandyActivity candy = open(R.id.guessCandyButton, GuessCandyActivity.class);
		idle(VIDEO_MS);
		click(candy, R.id.redButton);
		boolean won = "cai-hong1.mp4".equals(candy.videoView.currentVideo);
		assertEquals(won ? 105 : 95, coins());
		idle(VIDEO_MS);
		assertEquals(View.VISIBLE, visibility(candy, R.id.gameLayout));
		idle(3000 - VIDEO_MS);
		assertEquals(String.valueOf(coins()), text(candy, R.id.totalGoldtTextView));
		assertResultImage(candy, won ? R.drawable.plus_five : R.drawable.minus_five);
	}

	private static void touch(View view, float y) {
		// Event times of 0 and x of 10 are enough here; only y decides which half of the screen is
		// touched.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
	}

	@Test
	public void pinchFeetAlternatesTwoVideosOnLowerHalfTouches() {
		PinchFeetActivity feet = open(R.id.pinchFeetButton, PinchFeetActivity.class);
		View screen = feet.findViewById(R.id.menu_layout);
		// One pixel above the bottom of the video surface lies in its lower half, while y 1 lies
		// in the upper half.
		float lower = feet.videoView.getHeight() - 1;
		idle(VIDEO_MS);
		touch(screen, 1);
		// busy stays false, so an upper-half touch starts no clip.
		assertFalse(feet.videoView.busy);
		touch(screen, lower);
		assertEquals("jiao1.mp4", feet.videoView.currentVideo);
		// A second touch while jiao1 is playing is ignored, so the clip does not change.
		touch(screen, lower);
		assertEquals("jiao1.mp4", feet.videoView.currentVideo);
		idle(VIDEO_MS);
		assertEquals(View.VISIBLE, visibility(feet, R.id.gameLayout));
		// After each clip ends the next lower touch switches clips: jiao1, then jiao2, then jiao1
		// again.
		touch(screen, lower);
		assertEquals("jiao2.mp4", feet.videoView.currentVideo);
		idle(VIDEO_MS);
		touch(screen, lower);
		assertEquals("jiao1.mp4", feet.videoView.currentVideo);
	}
}
