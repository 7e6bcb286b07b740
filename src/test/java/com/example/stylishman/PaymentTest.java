/*
 * Exercises the card payment route from the cart, the check that PayResultHandler makes on payment
 * answers, and the saving and restoring of balances in CurrencyManager. Each test starts from a
 * MainActivity launched by TestSupport and idled past its intro video. Balances are read through
 * CurrencyManager.getCurrency. Payment answers come from CardPayService.setTestAnswer, which
 * covers one order only. Alerts are read through Robolectric's ShadowAlertDialog, so the last one
 * must be reset between orders.
 */
package com.example.stylishman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.provider.Settings;

import com.example.stylishman.payment.PaymentRequest;
import com.example.stylishman.util.AnimationUtil;
import com.example.stylishman.util.CurrencyManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cardpay.CardPayService;

/** 银行卡支付路线、支付结果的签名校验，以及货币存档的校验码 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	private MainActivity main;

	@Before
	public void home() {
		main = TestSupport.launch();
		// Advances past the intro video first, because the home screen ignores clicks until it
		// ends and the cart would not open.
		TestSupport.idle(TestSupport.VIDEO_MS);
	}

	@Test
	public void cardRouteStopsAtTheOrderNumberWithAToast() {
		main.findViewById(R.id.shoppingCartButton).performClick();
		// ShadowDialog remembers the last Dialog shown, which is the cart just opened.
		Dialog cart = ShadowDialog.getLatestDialog();
		// 如布局的 android:onClick 那样交给 MainActivity.onClick
		main.onClick(cart.findViewById(R.id.iap_6Button));
		// 订单号的日期格式是隐藏的""：截取订单号时抛出异常，pay 只显示一个空提示，不提交订单
		assertEquals("", ShadowToast.getTextOfLatestToast());
		// Runs what the main looper has queued for the next 100 ms, so a payment dialog posted in
		// that time would make the next check fail.
		TestSupport.idle(100);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Nothing was credited: diamonds stay at the starting 0.
		assertEquals(0, CurrencyManager.getCurrency().getDiamonds());
	}

	@Test
	public void unpaidAndForgedAnswersFailTheSignatureCheck() {
		// Both orders report to this one handler, built on main.
		PayResultHandler handler = new PayResultHandler(main);
		// A well-formed success answer (status 9000, success true) that carries a made-up sign
		// value, so only the signature check can reject it.
		String forged = "resultStatus={9000};memo={};result={partner=\"p\"&out_trade_no=\"1\"&success=\"true\""
				+ "&sign_type=\"RSA\"&sign=\"Zm9yZ2Vk\"}";
		for (String answer : new String[] { null, forged }) { // null：支付服务默认的未付费应答
			// The stub gives this answer to the next pay call only, then falls back to its unpaid
			// answer.
			CardPayService.setTestAnswer(answer);
			new PaymentRequest().pay("order", handler, 1, main);
			// The answer comes back from another thread, so the test polls the looper until an
			// alert appears, for up to ten seconds.
			TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// An unpaid answer ends with the same sign-check failure message as the forged one.
			assertEquals(main.getString(R.string.check_sign_failed), shadowOf(dialog).getMessage());
			assertEquals(0, CurrencyManager.getCurrency().getDiamonds());
			// Clears the remembered alert; otherwise the second round would find the first round's
			// dialog and stop waiting at once.
			ShadowAlertDialog.reset();
		}
	}

	@Test
	public void savedStateIsNotKeptAndItsCheckCodeBelongsToThisDevice() throws Exception {
		// 存档文件名是隐藏的""：保存失败，重新装载得到初始状态
		CurrencyManager.getCurrency().setDiamonds(5);
		// A failed save is reported as false, not as an exception.
		assertFalse(CurrencyManager.saveState(main));
		CurrencyManager.loadState(main);
		// Reloading after the failed save gives the starting balance, 0 diamonds and 100 coins,
		// not the 5 diamonds set above.
		assertEquals(0, CurrencyManager.getCurrency().getDiamonds());
		assertEquals(100, CurrencyManager.getCurrency().getCoins());
		// 存档的校验码：本机本应用每次相同，换一台设备就不同（loadState 因此重置）
		String code = AnimationUtil.buildCheckCode("gold", "diamond", main);
		JSONObject saved = new JSONObject().put("gold", 300).put("diamond", 5).put("lastupdatetime", 0L).put("", code);
		// restoreState parses the JSON text and, with this code present, keeps the 300 coins
		// instead of resetting.
		CurrencyManager.restoreState(saved.toString());
		assertEquals(300, CurrencyManager.getCurrency().getCoins());
		// savedId holds the code taken from the restored state, equal to a fresh computation.
		assertEquals(AnimationUtil.buildCheckCode("gold", "diamond", main), CurrencyManager.savedId);
		// Changing only ANDROID_ID in the secure settings is enough to change the computed code,
		// so the code is tied to that setting.
		Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "another-device");
		assertNotEquals(AnimationUtil.buildCheckCode("gold", "diamond", main), CurrencyManager.savedId);
	}
}
