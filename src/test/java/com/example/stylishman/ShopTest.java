/*
 * Drives the shopping cart dialog opened from MainActivity. It covers converting a diamond into
 * coins, buying diamond packages through the channel that the SIM operator selects, reaching the
 * cart from FruitActivity when coins run short, and the exit prompt on back. The tests show the
 * routing: 46000 goes to the SMS purchase, 46003 and 46005 go to the telecom store Activity, and
 * 46001 gets a toast only. Paid outcomes appear only after a test sets a result on the SMSPurchase
 * or CTEStoreSDKActivity stub. Balances are read from the CurrencyState the cart shows.
 */
package com.example.stylishman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.estore.ui.CTEStoreSDKActivity;
import com.example.stylishman.model.CurrencyState;
import com.example.stylishman.util.CurrencyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mm.sms.purchasesdk.SMSPurchase;

/** 购物车：余额、五个钻石套餐按运营商选择的渠道、点金手、关闭，以及首页的退出对话框 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	private MainActivity main;
	/**
	 * The CurrencyState the cart displays and updates; tests write it directly to set up balances
	 * and read it to check purchases.
	 */
	private CurrencyState money;

	@Before
	public void home() {
		main = TestSupport.launch();
		TestSupport.idle(TestSupport.VIDEO_MS); // 开场视频结束后才响应点击
		money = CurrencyManager.getCurrency();
	}

	/**
	 * Sets the SIM operator code on Robolectric's shadow TelephonyManager. The cart reads it when
	 * a package is chosen, so call this before clicking.
	 */
	private void sim(String operator) {
		shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(operator);
	}

	private Dialog cart() {
		main.findViewById(R.id.shoppingCartButton).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** 点击套餐后购物车关闭，支付应答后重新显示 */
	private Dialog buy(Dialog cart, int button) {
		cart.findViewById(button).performClick();
		// Choosing a package hides the cart while the purchase runs.
		assertFalse(cart.isShowing());
		// Runs the purchase answer already queued on the main looper, and that answer reopens the
		// cart.
		TestSupport.idle(0);
		Dialog again = ShadowDialog.getLatestDialog();
		// The reopened cart is a new Dialog, so callers must use the returned one from here on.
		assertNotSame(cart, again);
		assertTrue(again.isShowing());
		return again;
	}

	/** 电信商店：取出 host 启动的商店界面，运行它，把结果交回 */
	private Dialog store(Activity host, Dialog cart, int button) {
		cart.findViewById(button).performClick();
		assertFalse(cart.isShowing());
		// The store is started for a result, so its Intent is taken from the host's record of
		// started Activities.
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(CTEStoreSDKActivity.class.getName(), started.intent.getComponent().getClassName());
		// Running the stub with the same Intent lets it copy back the caller's requestId.
		Activity store = Robolectric.buildActivity(CTEStoreSDKActivity.class, started.intent).setup().get();
		// The stub finishes inside onCreate, so its result is ready at once.
		assertTrue(store.isFinishing());
		// Hands the result back through the host's onActivityResult, where the host is whichever
		// Activity started the store.
		shadowOf(host).receiveResult(started.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
		// Handling the result reopens the cart as a new Dialog.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void cartShowsBalancesConvertsADiamondAndCloses() {
		Dialog cart = cart();
		assertTrue(cart.isShowing());
		// The starting balance is 100 coins and 0 diamonds.
		assertEquals("100", text(cart, R.id.remaining_coinsTextView));
		assertEquals("0", text(cart, R.id.remaining_diamondTextView));
		// 没有钻石：提示不足，金币不变
		cart.findViewById(R.id.iap_1Button).performClick();
		assertEquals(main.getString(R.string.diamond_inadequate), ShadowToast.getTextOfLatestToast());
		assertEquals(100, money.getCoins());
		// 2钻石：1钻石换100金币
		money.setDiamonds(2);
		cart.findViewById(R.id.iap_1Button).performClick();
		assertEquals(main.getString(R.string.conversion_success), ShadowToast.getTextOfLatestToast());
		// The cart's labels refresh right after the conversion, without reopening the cart.
		assertEquals("200", text(cart, R.id.remaining_coinsTextView));
		assertEquals("1", text(cart, R.id.remaining_diamondTextView));
		cart.findViewById(R.id.closeButton).performClick();
		assertFalse(cart.isShowing());
	}

	@Test
	public void mobileSmsOrderAnswersUnpaidUnlessPaid() {
		sim("46000");
		// No result was set, so the SMS answer is unpaid and no diamonds are added.
		Dialog cart = buy(cart(), R.id.iap_6Button);
		assertEquals(0, money.getDiamonds());
		assertEquals("0", text(cart, R.id.remaining_diamondTextView));
		// The next SMS answer is code 1001 with a paycode, which the app counts as paid; the 12
		// package then adds 140 diamonds.
		SMSPurchase.setTestResult(1001, "30000654012607");
		cart = buy(cart, R.id.iap_12Button);
		assertEquals(140, money.getDiamonds());
		assertEquals("140", text(cart, R.id.remaining_diamondTextView));
	}

	@Test
	public void telecomStoreAnswersUnpaidUnlessPaid() {
		sim("46003");
		// For iap_18 with no result set, the store answers unpaid, the cart comes back and
		// diamonds stay at 0.
		Dialog cart = store(main, cart(), R.id.iap_18Button);
		assertTrue(cart.isShowing());
		assertEquals(0, money.getDiamonds());
		// Result 0 counts as paid, and the 6 package gives 60 diamonds.
		CTEStoreSDKActivity.setTestResult(0);
		cart = store(main, cart, R.id.iap_6Button);
		assertEquals(60, money.getDiamonds());
		assertEquals("60", text(cart, R.id.remaining_diamondTextView));
		// 25元套餐电信不支持：只提示
		cart.findViewById(R.id.iap_25Button).performClick();
		assertTrue(cart.isShowing());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("25元"));
	}

	@Test
	public void fruitOpensTheCartWhenCoinsFallShortAndBuysThere() {
		// Calls MainActivity.onClick directly with the sendFruitButton view.
		main.onClick(main.findViewById(R.id.sendFruitButton));
		FruitActivity fruit = TestSupport.follow(main, FruitActivity.class);
		// 50 coins is too few for grapes, so choosing them brings up a prompt instead of a
		// purchase.
		money.setCoins(50);
		fruit.onClick(fruit.findViewById(R.id.grapesButton));
		// The prompt's dialog_negabtn leads on to the cart, shown over FruitActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negabtn).performClick();
		Dialog cart = ShadowDialog.getLatestDialog();
		assertEquals("50", text(cart, R.id.remaining_coinsTextView));
		assertEquals(main.getString(R.string.gold_inadequate), ShadowToast.getTextOfLatestToast());
		// 46005 also sends the purchase to the telecom store, and result code 1 also counts as
		// paid.
		sim("46005");
		CTEStoreSDKActivity.setTestResult(1);
		// FruitActivity, not MainActivity, started the store, so the result goes back to it; the
		// 12 package gives 140 diamonds, as on the SMS route.
		cart = store(fruit, cart, R.id.iap_12Button);
		assertEquals(140, money.getDiamonds());
		assertEquals("140", text(cart, R.id.remaining_diamondTextView));
	}

	@Test
	public void otherOperatorIsOnlyToldToUseMobileOrTelecom() {
		sim("46001");
		Dialog cart = cart();
		cart.findViewById(R.id.iap_6Button).performClick();
		// Lets any queued work run; the cart must stay open and nothing may be bought.
		TestSupport.idle(0);
		assertTrue(cart.isShowing());
		assertEquals("您可以使用移动或电信卡进行购买哦！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, money.getDiamonds());
	}

	@Test
	public void backKeyAsksToExitCancelClosesConfirmExits() {
		// Back is consumed (true) and opens the exit prompt, and a null KeyEvent is accepted here.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.is_exit), text(dialog, R.id.dialog_prompt));
		// Cancel hides the prompt and leaves MainActivity running.
		dialog.findViewById(R.id.dialog_negabtn).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// Confirm finishes MainActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_postbtn).performClick();
		assertTrue(main.isFinishing());
	}
}
