/*
 * Checks the app's dealings with the stub game-data server: the goods list fetched when the main
 * screen starts, a list signed with another token being dropped so a later purchase is refused
 * without a charge, and an order report reaching the server with its fields. The stub's static
 * token is switched for one test and restored in finally because every test in the run shares it.
 */
package com.example.stylishman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.stylishman.model.GoodsItem;
import com.example.stylishman.util.AnimationUtil;
import com.example.stylishman.util.CurrencyManager;
import com.example.stylishman.util.GoodsFetchThread;
import com.example.stylishman.util.OrderReportThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** 游戏数据服务器：启动时取货品列表、签名被拒、订单上报 */
@RunWith(RobolectricTestRunner.class)
public class GameDataTest {
	@Test
	public void goodsListIsFetchedAndKeptWhenMainStarts() {
		MainActivity main = TestSupport.launch();
		TestSupport.waitFor(() -> !AnimationUtil.loadGoodsList(main).isEmpty());
		List<GoodsItem> goods = AnimationUtil.loadGoodsList(main);
		// Five goods with first id 26 and last id 30; item 26 is the 6000-coin outfit the dress-up
		// tests buy.
		assertEquals(5, goods.size());
		assertEquals(26, goods.get(0).getId());
		assertEquals("服装1", goods.get(0).getName());
		assertEquals(6000, goods.get(0).getPrice());
		assertEquals(30, goods.get(4).getId());
	}

	@Test
	public void aListSignedWithAnotherKeyIsRefusedAndNothingCanBeBought() {
		StubServer.token = "another";
		try {
			MainActivity main = TestSupport.launch();
			// run, not start: the fetch runs on the test thread, so the empty list can be asserted
			// at once instead of waiting on a background fetch.
			new GoodsFetchThread((MyApp) main.getApplicationContext()).run();
			assertTrue(AnimationUtil.loadGoodsList(main).isEmpty());

			// 列表里没有该商品：提示未获取到，不扣金币
			TestSupport.idle(TestSupport.VIDEO_MS);
			main.onClick(main.findViewById(R.id.clothingButton));
			DressUpActivity dress = TestSupport.follow(main, DressUpActivity.class);
			TestSupport.idle(TestSupport.VIDEO_MS);
			CurrencyManager.getCurrency().setCoins(6000);
			int toasts = ShadowToast.shownToastCount();
			dress.onClick(dress.findViewById(R.id.dressUpButton1));
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_postbtn).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negabtn).performClick();
			// The refusal toast shows asynchronously, so the test waits for the toast count to
			// pass the count taken before the click.
			TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
			assertEquals(dress.getString(R.string.not_acquired_game), ShadowToast.getTextOfLatestToast());
			assertEquals(6000, CurrencyManager.getCurrency().getCoins());
		} finally {
			StubServer.token = "gamedata";
		}
	}

	@Test
	public void anOrderReportIsRecordedByTheServer() {
		MainActivity main = TestSupport.launch();
		// nanoTime makes the order number unique, so the search below matches only this report.
		String no = "T" + System.nanoTime();
		// start, not run: the report goes out on its own thread, and the wait below polls the stub
		// server's recorded orders until it appears.
		new OrderReportThread(no, "6.0", main.getApplicationContext()).start();
		TestSupport.waitFor(() -> TestSupport.server().orders().stream().anyMatch(o -> no.equals(o.get("orderNumber"))));
		Map<String, String> order = TestSupport.server().orders().stream()
				.filter(o -> no.equals(o.get("orderNumber"))).findFirst().get();
		assertEquals("6.0", order.get("totalPrice"));
		assertEquals(main.getString(R.string.diamond), order.get("goodsName"));
		assertEquals("googleplay", order.get("platform"));
	}
}
