/*
 * Runs the home screen: it plays the shared background video, opens and closes the game and gift
 * menu layers, shows a shopping-cart dialog, and sends every tap through one onClick switch to
 * other activities or to payment calls. Most actions first go through hideMenuLayers, so a first
 * tap only closes an open layer and a second tap does the action. showCartDialog rebinds the
 * cart's text views and buttons to a freshly inflated layout each time. The two payment callbacks,
 * onActivityResult and IapPurchaseListener.onBillingFinish, add diamonds to CurrencyManager's
 * shared currency, save it and reopen the cart to show the new totals.
 */
package com.example.stylishman;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.estore.ui.CTEStoreSDKActivity;
import com.example.stylishman.util.AnimationUtil;
import com.example.stylishman.util.CurrencyManager;
import com.example.stylishman.util.GoodsFetchThread;
import com.example.stylishman.util.PayOrderUtil;
import com.example.stylishman.view.CustomDialog;
import com.example.stylishman.view.MyButton;
import com.example.stylishman.view.VideoSurfaceView;
import com.tracking.SessionTracker;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.UUID;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

/**
 * 主界面
 *
 */
public class MainActivity extends Activity {
	/**
	 * The view comes from MyApp and is shared with other screens; onClick returns at once while
	 * its busy flag is true.
	 */
	VideoSurfaceView videoView;
	/**
	 * Holds the cart dialog while it is showing; it is set to null after dismissal, so a later
	 * close or dismiss call does nothing.
	 */
	private Dialog cartDialog;
	private MyApp app;

	private RelativeLayout mainLayout;
	private RelativeLayout giftLayout;
	private RelativeLayout gameLayout;
	private MyButton gameButton;

	/* 购物车布局内的控件 */
	TextView remainingCoinsText;
	/**
	 * Both cart counters are assigned only in showCartDialog, so they stay null until the cart has
	 * been opened once, and they always point into the most recently inflated cart layout.
	 */
	TextView remainingDiamondText;

	// 当前购买的钻石数量
	int pendingAmount;

	/**
	 * The five purchase buttons are looked up again from every new cart layout, and each one gets
	 * its own listener object bound to this activity.
	 */
	private MyButton iap6Button;
	private MyButton iap12Button;
	private MyButton iap18Button;
	private MyButton iap25Button;
	private MyButton iap30Button;

	/**
	 * dismissProgress closes this dialog only when it exists and is still showing.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Built in onCreate with this activity and a MainToastHandler; its constructor casts the
	 * context it receives to MainActivity.
	 */
	IapPurchaseListener purchaseListener;
	
	// 购物字套餐编号调用支付对象进行支付
    String currentSku;// 记录当前支持的SKU
    /**
     * Fetched as the SMSPurchase instance in onCreate and given app info there.
     */
    public SMSPurchase smsPurchase;
	// 购物字套餐编号
	String sku60 = "E952473B2F682400E040640A041E51C9";
	String sku140 = "EE7D9766F6DC6D17E0430100007F9295";
	String sku220 = "EE7D9766F6DD6D17E0430100007F9295";

	//背景视频监听器
		private VideoSurfaceView.PlaybackListener videoListener = new MainVideoListener(this);
		/**
		 * Given to every PayOrderUtil.pay call in onClick.
		 */
		private Handler resultHandler = new PayResultHandler(this);
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 隐去标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 隐去状态栏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// requestWindowFeature must run before setContentView, which is why the title and
		// fullscreen settings come first.
		setContentView(R.layout.activity_main);
		final MainToastHandler toastHandler = new MainToastHandler(this);
		this.purchaseListener = new IapPurchaseListener(this,toastHandler);
		this.smsPurchase = SMSPurchase.getInstance();
		// setAppInfo may throw; the exception is only printed, so startup continues with the
		// purchase object in whatever state it was left.
		try {
			/**
			 * 请替换有效的计费代码或在不同的事件设置 中(如支付组件初始化成功，支付事件调用之前) 调用setPayCode()方法重新绑定不同计费点
			 */
			this.smsPurchase.setAppInfo("YOUR_MM_APP_ID", "YOUR_MM_APP_KEY",
					3);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The layouts have to be looked up before hideMenuLayers runs, because it reads their
		// visibility.
		mainLayout = (RelativeLayout) findViewById(R.id.layout);
		gameLayout = (RelativeLayout) findViewById(R.id.gameLayout);
		giftLayout = (RelativeLayout) findViewById(R.id.giftLayout);

		// 隐藏 游戏、礼物布局
		hideMenuLayers();

		// 获取当前context
		app = (MyApp) this.getApplicationContext();
		// The video surface belongs to MyApp rather than this layout; the opening home clip starts
		// first and the listener is attached right after it.
		videoView = app.getVideoSurface();
		videoView.play(false, "shouye-kaichang.mp4", true);
		videoView.setPlaybackListener(videoListener);

		gameButton = (MyButton) findViewById(R.id.gameButton);

		// 装载货币状态
		CurrencyManager.loadState(getApplicationContext());
		// 启动获取货价的线程
		GoodsFetchThread priceThread = new GoodsFetchThread(app);
		// Currency state is loaded just above, so the cart and the games read saved totals; the
		// price thread then runs in the background with the app object, and nothing here waits for
		// it.
		priceThread.start();
	}

	/**
	 * 隐去游戏、礼物布局
	 * 
	 * @return 两个布局原本都未显示时返回true
	 */
	private boolean hideMenuLayers() {
		// Both layers are checked on their own, so one call closes both. For example, with only
		// the gift layer open it hides it and returns false, and the caller skips its action.
		boolean result = true;
		// 菜单显示中
		if (gameLayout.getVisibility() == View.VISIBLE) {
			// 隐去菜单
			gameLayout.setVisibility(View.GONE);
			result = false;
		}
		// 礼物布局显示中
		if (giftLayout.getVisibility() == View.VISIBLE) {
			giftLayout.setVisibility(View.GONE);
			result = false;
		}
		return result;
	}

	/**
	 * Dispatches by view id. Cart, help, recommend and pinch-feet act only when no layer was open;
	 * the game buttons close the layers and launch whatever hideMenuLayers returns.
	 */
	@SuppressLint("NewApi")
	public void onClick(View view) {
		// 视频未播放结束时，不响应点击操作
		if (videoView.busy) {
			return;
		}
		// 跳转到游戏的意图
		Intent intent = new Intent();
		switch (view.getId()) {
		// 样式区域点击选取talbeLayout
		case R.id.menu_layout:
			// This case returns instead of breaking. If no layer was open and the opening clip is
			// current, a tap on the background switches to the idle home clip; otherwise the tap
			// only closes layers.
			if (hideMenuLayers()) {
				if (videoView.isCurrentVideo("shouye-kaichang.mp4")) {
					videoView.play(true, "shouye-kong.mp4", true);
				}
			}
			return;
		case R.id.shoppingCartButton:
			if (hideMenuLayers()) {
				showCartDialog();
			}
			break;
		// 帮助按钮点击
		case R.id.helpButton:
			if (hideMenuLayers()) {
				startActivity(new Intent(this, HelpActivity.class));
			}
			break;
		// 推荐按钮点击
		case R.id.recommendButton:
			if (hideMenuLayers()) {
				startActivity(new Intent(this, RecommendActivity.class));
			}
			break;
		// 夹脚按钮点击
		case R.id.pinchFeetButton:
			if (hideMenuLayers()) {
				startActivity(new Intent(this, PinchFeetActivity.class));
			}
			break;
		// 游乐按钮点击
		case R.id.gameButton:
			// Toggles the game layer and always hides the gift layer, so at most one layer is open
			// at a time; the gift case mirrors this.
			if (gameLayout.getVisibility() != View.VISIBLE) {
				// 显示游戏布局
				gameLayout.setVisibility(View.VISIBLE);
			} else {
				// 隐藏游戏布局
				gameLayout.setVisibility(View.GONE);
			}
			giftLayout.setVisibility(View.GONE);
			break;
		// 礼物按钮点击
		case R.id.giftButton:
			if (giftLayout.getVisibility() != View.VISIBLE) {
				// 显示礼物布局
				giftLayout.setVisibility(View.VISIBLE);
			} else {
				// 隐藏礼物布局
				giftLayout.setVisibility(View.GONE);
			}
			gameLayout.setVisibility(View.GONE);
			break;
		case R.id.moraButton:
			hideMenuLayers();
			// 跳转到猜拳游戏
			intent.setClass(MainActivity.this, MoraActivity.class);
			startActivity(intent);
			break;
		case R.id.guessCandyButton:
			hideMenuLayers();
			// 跳转到猜糖果游戏
			intent.setClass(MainActivity.this, GuessCandyActivity.class);
			startActivity(intent);
			break;
		case R.id.diceButton:
			hideMenuLayers();
			// 跳转的骰子游戏
			intent.setClass(MainActivity.this, DiceActivity.class);
			startActivity(intent);
			break;
		case R.id.waterGunButton:
			hideMenuLayers();
			// 跳转到水枪游戏
			intent.setClass(MainActivity.this, WaterGunActivity.class);
			startActivity(intent);
			break;
		case R.id.sendFruitButton:
			hideMenuLayers();
			// 跳转到送水果
			intent.setClass(MainActivity.this, FruitActivity.class);
			startActivity(intent);
			break;

		case R.id.clothingButton:
			hideMenuLayers();
			// 跳转到换装
			intent.setClass(MainActivity.this, DressUpActivity.class);
			startActivity(intent);
			break;
		case R.id.danceButton:
			hideMenuLayers();
			// 跳转到跳舞
			intent.setClass(MainActivity.this, DanceActivity.class);
			startActivity(intent);
			break;
		// Each top-up case stores the diamond count in pendingAmount and passes PayOrderUtil the
		// count and price, here 60 and 6.0; the next four cases follow the same pattern with
		// 120/12, 180/18, 250/25 and 300/30.
		case R.id.iap_6Button:
			// 点击购买充值6
			pendingAmount = 60;
			PayOrderUtil.pay(
					PayOrderUtil.buyDiamondTitle(getResources(), 60),
					PayOrderUtil.buyDiamondRangeTitle(getResources(), 60, 6),
					(float) 6, this, resultHandler);

			break;
		case R.id.iap_12Button:
			// 点击购买充值12、
			pendingAmount = 120;
			PayOrderUtil.pay(
					PayOrderUtil.buyDiamondTitle(getResources(), 120),
					PayOrderUtil.buyDiamondRangeTitle(getResources(), 120, 12),
					(float) 12, this, resultHandler);

			break;
		case R.id.iap_18Button:
			// 点击购买充值18、
			pendingAmount = 180;
			PayOrderUtil.pay(
					PayOrderUtil.buyDiamondTitle(getResources(), 180),
					PayOrderUtil.buyDiamondRangeTitle(getResources(), 180, 18),
					(float) 18, this, resultHandler);

			break;
		case R.id.iap_25Button:
			// 点击购买充值25、
			pendingAmount = 250;
			PayOrderUtil.pay(
					PayOrderUtil.buyDiamondTitle(getResources(), 250),
					PayOrderUtil.buyDiamondRangeTitle(getResources(), 250, 25),
					(float) 25, this, resultHandler);

			break;
		case R.id.iap_30Button:
			// 点击购买充值30、
			pendingAmount = 300;
			PayOrderUtil.pay(
					PayOrderUtil.buyDiamondTitle(getResources(), 300),
					PayOrderUtil.buyDiamondRangeTitle(getResources(), 300, 30),
					(float) 30, this, resultHandler);

			break;
		// 点金手
		case R.id.iap_1Button:
			// Converts diamonds to gold through CurrencyManager and shows the returned value as an
			// animated toast, then saves and refreshes both cart counters. Those counters must
			// already have been bound by showCartDialog.
			AnimationUtil
					.makeToast(getApplicationContext(),
							CurrencyManager
									.convertDiamondsToGold(getApplicationContext()))
					.show(); // 制造金钱飞舞的效果
			CurrencyManager.saveState(getApplicationContext());
			remainingCoinsText.setText(CurrencyManager.getCurrency().getCoins() + "");
			remainingDiamondText.setText(CurrencyManager.getCurrency().getDiamonds()
					+ "");
			break;
		// 关闭按钮点击
		case R.id.closeButton:
			// Does the same as dismissCartDialog: it dismisses only a dialog that is showing, then
			// drops the reference.
			if (cartDialog != null && cartDialog.isShowing()) {
				cartDialog.dismiss();
				cartDialog = null;
			}
			break;
		default:
			break;
		}
	}

	// 在单击“钻石”按钮后，显示购物车
	// ---------------------------------------------------------------
	private void showCartDialog() {
		// Every call inflates a new layout and creates a new Dialog, then points the fields at
		// that layout's views. Any earlier cartDialog is not dismissed here.
		View rLayout = getLayoutInflater().inflate(R.layout.shopping_cart,
				null);
		cartDialog = new Dialog(MainActivity.this, R.style.shopping_cart);
		cartDialog.setContentView(rLayout);
		cartDialog.show();
		remainingCoinsText = (TextView) rLayout
				.findViewById(R.id.remaining_coinsTextView);
		remainingDiamondText = (TextView) rLayout
				.findViewById(R.id.remaining_diamondTextView);
		// The counters are filled from CurrencyManager at open time, which is why the payment
		// callbacks reopen the cart to show new totals.
		remainingCoinsText
				.setText(CurrencyManager.getCurrency().getCoins() + "");
		remainingDiamondText.setText(CurrencyManager.getCurrency()
				.getDiamonds() + "");
		iap6Button = (MyButton) rLayout.findViewById(R.id.iap_6Button);
		iap12Button = (MyButton) rLayout.findViewById(R.id.iap_12Button);
		iap18Button = (MyButton) rLayout.findViewById(R.id.iap_18Button);
		iap25Button = (MyButton) rLayout.findViewById(R.id.iap_25Button);
		iap30Button = (MyButton) rLayout.findViewById(R.id.iap_30Button);
		// Each button gets a listener object that holds this activity; the purchase each one
		// starts is decided inside those listener classes.
		iap6Button.setOnClickListener(new DiamondPurchase60Listener(this));
		iap12Button.setOnClickListener(new DiamondPurchase140Listener(this));
		iap18Button.setOnClickListener(new DiamondPurchase220Listener(this));
		iap25Button.setOnClickListener(new DiamondPurchase25Listener(this));
		iap30Button.setOnClickListener(new DiamondPurchase30Listener(this));
	}

	// ---------------------------------------------------------------
	// IAP设置
	// ---------------------------------------------------------------

	/**
	 * 关闭购物车布局
	 */
	final void dismissCartDialog() {
		// Dismisses only a dialog that is showing, then sets the field to null so repeated calls
		// do nothing.
		if (cartDialog != null && cartDialog.isShowing()) {
			cartDialog.dismiss();
			cartDialog = null;
		}
	}

	/**
	 * 触发付费流程
	 * 
	 * @param appCode
	 *            计费点编码
	 * @param chargeName
	 *            付费名称
	 * @param price
	 *            价格，统一用元做单位
	 */
	final void startCtePayment(String appCode, String chargeName, String price) {

		// Packs the billing parameters into a Bundle for CTEStoreSDKActivity and starts it for a
		// result with request code 0; onActivityResult does not check that code.
		Intent intent = new Intent();
		intent.setClass(MainActivity.this, CTEStoreSDKActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("appcode", appCode);
		// 设置渠道ID
		bundle.putString("channelId", "qx2");
		// 设置是否横屏显示，true为横屏，false为竖屏
		bundle.putBoolean("ScreenHorizontal", false);

		bundle.putString("chargeName", chargeName);
		bundle.putInt("priceType", 0);// 0表示全币种，可以支付任意的币种。1表示参数价格2表示以人民币价格计费
		bundle.putString("price", price);// 当为1的时候收取num参数的价格，为2的时候以人民币计费。单位为元
		bundle.putString("appid", "YOUR_APP_ID");
		bundle.putString("apsecret", "YOUR_AP_SECRET");
		// A fresh requestId is made for each call: a random UUID string is 36 characters with four
		// hyphens, so removing them leaves 32 hex characters.
		String requestId = UUID.randomUUID().toString().replaceAll("-", "");
		bundle.putString("requestId", requestId);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reads resultCode from the returned extras, and 0 or 1 counts as success. On success the
		// diamond amount depends on which sku field currentSku equals. On failure the cart is only
		// reopened.
		Bundle bundle = data.getExtras();
		int payResult = bundle.getInt("resultCode");
		if (payResult == 0 || 1 == payResult) {
			// 支付成功
			Log.d("tag2", "执行if（）语句");

			Log.v("pay-success", "success");
			String requestId = bundle.getString("requestId");
			Log.v("pay-success", requestId);
			// Example: with 500 diamonds and currentSku equal to sku140, the count becomes 640, is
			// saved, and shows in a newly opened cart.
			if (currentSku.equals(sku60)) {
				CurrencyManager.getCurrency().setDiamonds(CurrencyManager.getCurrency()
						.getDiamonds() + 60);
				CurrencyManager.saveState(getApplicationContext());
				remainingDiamondText.setText(CurrencyManager.getCurrency()
						.getDiamonds() + "");
				showCartDialog();// 更新UI
			} else if (currentSku.equals(sku140)) {
				CurrencyManager.getCurrency().setDiamonds(CurrencyManager.getCurrency()
						.getDiamonds() + 140);
				CurrencyManager.saveState(getApplicationContext());
				remainingDiamondText.setText(CurrencyManager.getCurrency()
						.getDiamonds() + "");
				showCartDialog();// 更新UI
			} else if (currentSku.equals(sku220)) {
				CurrencyManager.getCurrency().setDiamonds(CurrencyManager.getCurrency()
						.getDiamonds() + 220);
				CurrencyManager.saveState(getApplicationContext());
				remainingDiamondText.setText(CurrencyManager.getCurrency()
						.getDiamonds() + "");
				showCartDialog();// 更新UI
			}
		} else {
			Log.d("tag4", "付费失败");

			showCartDialog();
		}

	}
	
	// ---------------------------------------------------------------
		// 关闭进度对话框
		// ---------------------------------------------------------------
	public void dismissProgress() {
		// Does nothing when the dialog is null or already hidden, so callers need not check first.
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating anything leaves the options menu empty.
		return true;
	}

	@Override
	protected void onPause() {
		// Pauses the shared video and hides the main layout while away; onResume shows the layout
		// again.
		super.onPause();
		SessionTracker.onPause(this); // SDK统计
		MobclickAgent.onPause(this);
		videoView.pause(); // 暂停背景视频
		mainLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Any clip other than the two home clips means another screen played into the shared view,
		// so the idle home clip is started before resume.
		SessionTracker.onResume(this); // SDK统计
		// 从其他界面返回时切换到首页空闲视频
		if (!videoView.currentVideo.equals("shouye-kaichang.mp4")
				&& !videoView.currentVideo.equals("shouye-kong.mp4")) {
			videoView.play(true, "shouye-kong.mp4", true);
		}
		videoView.resume(); // 开始播放背景视频
		mainLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		// killApp ends the process through android.os.Process.killProcess.
		super.onDestroy();
		app.killApp();
		app.finishActivity();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here. If a layer was open it is only closed; otherwise
		// an exit confirmation dialog is built, with the is_exit prompt and confirm and cancel
		// wired to listener objects.
		boolean handled;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 没有展开的菜单时弹出退出确认对话框
			if (hideMenuLayers()) {
				View dialogView = getLayoutInflater().inflate(
						R.layout.layout_dialog, null);
				CustomDialog exitDialog = new CustomDialog(this, dialogView,
						R.style.mydialog);
				exitDialog.show();
				Button confirmButton = (Button) dialogView
						.findViewById(R.id.dialog_postbtn);
				Button cancelButton = (Button) dialogView
						.findViewById(R.id.dialog_negabtn);
				((TextView) dialogView.findViewById(R.id.dialog_prompt))
						.setText(R.string.is_exit);
				confirmButton.setOnClickListener(new FinishActivityListener(this));
				cancelButton.setOnClickListener(new MainDialogDismissListener(this,
						exitDialog));
			}
			handled = true;
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}

	/*** 对话框取消时按返回键处理 */
	public static class BackKeyCancelListener implements
			DialogInterface.OnCancelListener {
		/**
		 * Turns a dialog cancel into a back press on the given activity with a null event;
		 * MainActivity.onKeyDown never reads the event.
		 */
		Activity activity;

		public BackKeyCancelListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}


	/*** 支付组件的监听实现类 */
	public class IapPurchaseListener implements OnSMSPurchaseListener {
		/**
		 * As an inner class it can also reach the enclosing activity's counters and showCartDialog
		 * directly, besides its own activity field.
		 */
		private final String logTag = "IAPListener";
		private MainToastHandler uiHandler;
		private MainActivity activity;

		public IapPurchaseListener(Context context, MainToastHandler handler) {
			this.activity = (MainActivity) context;
			this.uiHandler = handler;
		}

		@Override
		public void onInitFinish(int code) {
		}

		@Override
		public void onBillingFinish(int code, HashMap arg1) {
			Log.d(logTag, "billing finish, status code = " + code);

			// The message starts as the success text and is overwritten only on the failure
			// branch.
			String msg = "订购结果：订购成功";
			this.uiHandler.obtainMessage(10001);
			String paycode;
			if (code == 1001
					|| code == 1214) {
				// A null result map skips both crediting and the message details, even when the
				// code means success.
				if (arg1 != null) {
					paycode = (String) arg1.get("Paycode");
					if (paycode != null && paycode.trim().length() != 0) {
						msg += ",Paycode:" + paycode;
						if (paycode.equals("30000654012606")) {
						Log.d(logTag, "paycode:" + paycode);
				
							CurrencyManager.getCurrency().setDiamonds(CurrencyManager.getCurrency()
									.getDiamonds() + 60);
							CurrencyManager.saveState(activity.getApplicationContext());
							remainingDiamondText.setText(CurrencyManager.getCurrency()
									.getDiamonds() + "");
							showCartDialog();
						} else if (paycode.equals("30000654012607")) {
							CurrencyManager.getCurrency().setDiamonds(CurrencyManager.getCurrency()
									.getDiamonds() + 140);
							CurrencyManager.saveState(getApplicationContext());
							remainingDiamondText.setText(CurrencyManager.getCurrency()
									.getDiamonds() + "");
							showCartDialog();
						} else if (paycode.equals("30000654012608")) {
							CurrencyManager.getCurrency().setDiamonds(CurrencyManager.getCurrency()
									.getDiamonds() + 220);
							CurrencyManager.saveState(activity.getApplicationContext());
							remainingDiamondText.setText(CurrencyManager.getCurrency()
									.getDiamonds() + "");
							showCartDialog();
						} else if (paycode.equals("30000654012609")) {
							CurrencyManager.getCurrency().setDiamonds(CurrencyManager.getCurrency()
									.getDiamonds() + 300);
							CurrencyManager.saveState(activity.getApplicationContext());
							remainingDiamondText.setText(CurrencyManager.getCurrency()
									.getDiamonds() + "");
							showCartDialog();
						} else if (paycode.equals("30000654012610")) {
							CurrencyManager.getCurrency().setDiamonds(CurrencyManager.getCurrency()
									.getDiamonds() + 360);
							CurrencyManager.saveState(activity.getApplicationContext());
							remainingDiamondText.setText(CurrencyManager.getCurrency()
									.getDiamonds() + "");
							showCartDialog();
						}
					}
					// TradeID is added to the message only when it is not blank.
					String orderId = (String) arg1.get("TradeID");
					if (orderId != null && orderId.trim().length() != 0) {
						msg += ",tradeid:" + orderId;
					}
				}

			} else {
				msg = "订购结果：" + SMSPurchase.getReason(code);
				showCartDialog();
			}

			this.activity.dismissProgress();
			// The result message is only printed to standard output.
			System.out.println(msg);
		}

	}
}
