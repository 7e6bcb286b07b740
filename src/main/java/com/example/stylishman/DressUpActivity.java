/*
 * Runs the dress-up screen, which plays clips on the application-wide video surface and maps
 * touches on the figure to body-part clips for the chosen style. A style opens directly when its
 * files pass a checksum check; otherwise the user is offered a coin or diamond purchase, which
 * downloads and extracts the style on a background DownloadTask and then deducts the cost. A
 * shopping-cart dialog sells diamonds through a pay helper, an external store activity and an SMS
 * purchase listener, and each path adds to the shared currency and then saves it. The methods
 * share currentStyle, saveDir, catwalkActive and the currency singleton. showShoppingCart must run
 * before any path that refreshes coinsText or diamondText.
 */
package com.example.stylishman;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tracking.SessionTracker;
import com.estore.ui.CTEStoreSDKActivity;
import com.example.stylishman.model.GoodsItem;
import com.example.stylishman.model.StyleInfo;
import com.example.stylishman.util.AnimationUtil;
import com.example.stylishman.util.CurrencyManager;
import com.example.stylishman.util.GoodsFetchThread;
import com.example.stylishman.util.IntResultListener;
import com.example.stylishman.util.PayOrderUtil;
import com.example.stylishman.view.CustomDialog;
import com.example.stylishman.view.MyButton;
import com.example.stylishman.view.VideoSurfaceView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class DressUpActivity extends BaseActivity {
	
	/**
	 * Comes from MyApp rather than from this layout, so it is shared beyond this activity; its
	 * busy flag gates clicks and the back key.
	 */
	VideoSurfaceView videoSurface;
	private RelativeLayout menuLayout;
	private LinearLayout gameLayout;
	private LinearLayout buttonLayout;
	LinearLayout buttonLayout2;
	private MyButton catwalkButton;
	private MyButton promptButton;
	private MyApp app;
	
	/**
	 * Zero means no style is chosen (the back button resets it to 0); 1 and 2 are the only slots
	 * that have clip names.
	 */
	int currentStyle;
	/**
	 * Set to true by either touch handler whenever a hit region matches; it is never cleared here.
	 */
	boolean actionTaken;
	/**
	 * True after the catwalk button starts a style's catwalk clip; the back button uses it to
	 * return to that style's idle clip instead of leaving the style.
	 */
	boolean catwalkActive;
	private IntResultListener resultListener = new DressUpProgressListener(this);
	private VideoSurfaceView.PlaybackListener playbackListener = new DressUpVideoCallback(this);
	private Handler payHandler = new DressUpPayHandler(this);
	ProgressDialog progressDialog;
	/**
	 * Folder passed with every style clip name; it starts at the base folder's xingnan_huanzhuang
	 * entry and is replaced by selectStyle with the chosen style's folder.
	 */
	String saveDir;
	
	private Dialog shoppingCartDialog;
	private MyButton iap6Button;
	private MyButton iap12Button;
	private MyButton iap18Button;
	private MyButton iap25Button;
	private MyButton iap30Button;
	/**
	 * Set by each diamond button to ten times the price passed to the pay helper, for example 25.0
	 * gives 250.
	 */
	int purchaseAmount;
	private ProgressDialog loadingDialog;
	/**
	 * These two views are assigned only in showShoppingCart, so every refresh of the balances
	 * relies on the cart having been opened first.
	 */
	TextView coinsText;
	TextView diamondText;
	
	public SMSPurchase smsPurchase;
	PurchaseListener purchaseListener;
	
	/**
	 * Compared with selectedProductId in onActivityResult to choose how many diamonds to credit:
	 * 60, 140 or 220.
	 */
	String productId60 = "E952473B2F682400E040640A041E51C9";
	String productId140 = "EE7D9766F6DC6D17E0430100007F9295";
	String productId220 = "EE7D9766F6DD6D17E0430100007F9295";
	/**
	 * Must be set before the store activity returns, because onActivityResult calls equals on it
	 * without a null check.
	 */
	String selectedProductId;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		saveDir = AnimationUtil.getBaseDir() + "/" + "xingnan_huanzhuang";
		// Window features must be requested before setContentView, so this call and the fullscreen
		// flags come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dress_up_activity);
		
		DressUpHandler purchaseMessageHandler = new DressUpHandler(this);
		purchaseListener = new PurchaseListener(this, purchaseMessageHandler);
		smsPurchase = SMSPurchase.getInstance();
		// A failure to register the app with the SMS purchase SDK is only printed; the screen
		// still loads.
		try
		{ 
		    smsPurchase.setAppInfo("YOUR_MM_APP_ID","YOUR_MM_APP_KEY", 3); // 设置AppID和AppKEY
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		
		menuLayout = (RelativeLayout) findViewById(R.id.menu_layout);
		app = (MyApp) getApplicationContext();
		// Starts the opening clip at once and attaches the playback callback; onDestroy detaches
		// it again.
		videoSurface = app.getVideoSurface();
		videoSurface.play(false, "fu-kaichang.mp4", true);
		videoSurface.setPlaybackListener(this.playbackListener);
		
		
		gameLayout = (LinearLayout) findViewById(R.id.gameLayout);
		buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
		buttonLayout2 = (LinearLayout) findViewById(R.id.buttonLayout2);
		catwalkButton = (MyButton) findViewById(R.id.catwalkButton);
		promptButton = (MyButton) findViewById(R.id.promptButton);
		
		// Both buttons stay hidden until something calls setButtonsVisibility with VISIBLE.
		catwalkButton.setVisibility(View.INVISIBLE);
		promptButton.setVisibility(View.INVISIBLE);
		
		menuLayout.setOnTouchListener(new DressUpTouchListener(this));
	}
	
	/**
	 * Converts fractional boxes to pixels using the surface size, so hits follow the video at any
	 * resolution. For example, on a 1000 by 1000 surface the head box is x 303 to 668 and y 13 to
	 * 167, so a touch at (500, 100) plays the head clip for the current style.
	 */
	public void handleTouch(MotionEvent event) {
		int touchX = (int) event.getX();
		int touchY = (int) event.getY();
		
		float sw = videoSurface.getWidth();
		float sh = videoSurface.getHeight();
		
		int headX0 = (int) (0.303F * sw);
		int headY0 = (int) (0.013F * sh);
		int headX1 = (int) (0.668F * sw);
		int headY1 = (int) (0.167F * sh);
		
		int rightHandX0 = (int) (0.287F * sw);
		int rightHandY0 = (int) (0.195F * sh);
		int rightHandX1 = (int) (0.414F * sw);
		int rightHandY1 = (int) (0.418F * sh);
		
		int leftHandX0 = (int) (0.599F * sw);
		int leftHandY0 = (int) (0.195F * sh);
		int leftHandX1 = (int) (0.726F * sw);
		int leftHandY1 = (int) (0.418F * sh);
		
		int bodyX0 = (int) (0.313F * sw);
		int bodyY0 = (int) (0.433F * sh);
		int bodyX1 = (int) (0.684F * sw);
		int bodyY1 = (int) (0.576F * sh);
		
		int rightLegX0 = (int) (0.349F * sw);
		int rightLegY0 = (int) (0.66F * sh);
		int rightLegX1 = (int) (0.482F * sw);
		int rightLegY1 = (int) (0.978F * sh);
		
		int leftLegX0 = (int) (0.498F * sw);
		int leftLegY0 = (int) (0.66F * sh);
		int leftLegX1 = (int) (0.632F * sw);
		int leftLegY1 = (int) (0.978F * sh);
		
		// Only the first matching box acts, and the bounds are strict, so a touch exactly on a box
		// edge matches nothing and leaves actionTaken unchanged.
		if (touchX > headX0 && touchX < headX1 && touchY > headY0 && touchY < headY1) {
			playHeadVideo(currentStyle);
			actionTaken = true;
		} else if (touchX > rightHandX0 && touchX < rightHandX1 && touchY > rightHandY0 && touchY < rightHandY1) {
			playRightHandVideo(currentStyle);
			actionTaken = true;
		} else if (touchX > leftHandX0 && touchX < leftHandX1 && touchY > leftHandY0 && touchY < leftHandY1) {
			playLeftHandVideo(currentStyle);
			actionTaken = true;
		} else if (touchX > bodyX0 && touchX < bodyX1 && touchY > bodyY0 && touchY < bodyY1) {
			playBodyVideo(currentStyle);
			actionTaken = true;
		} else if (touchX > rightLegX0 && touchX < rightLegX1 && touchY > rightLegY0 && touchY < rightLegY1) {
			playRightLegVideo(currentStyle);
			actionTaken = true;
		} else if (touchX > leftLegX0 && touchX < leftLegX1 && touchY > leftLegY0 && touchY < leftLegY1) {
			playLeftLegVideo(currentStyle);
			actionTaken = true;
		}
	}
	
	/**
	 * Checks one extra box. On a 1000 by 1000 surface it spans x 386 to 715 and y 431 to 560, so a
	 * touch at (500, 500) plays the pigu clip of the current style.
	 */
	public void handleSecondaryTouch(MotionEvent event) {
		int touchX = (int) event.getX();
		int touchY = (int) event.getY();
		
		float sw = videoSurface.getWidth();
		float sh = videoSurface.getHeight();
		
		int piguX0 = (int) (0.386F * sw);
		int piguY0 = (int) (0.431F * sh);
	
		int piguX1 = (int) (0.715F * sw);
		int piguY1 = (int) (0.560F * sh);
		
		if (touchX > piguX0 && touchX < piguX1 && touchY > piguY0 && touchY < piguY1) {
			actionTaken = true;
			String videoName = null;
			// Only slots 1 and 2 map to a clip; any other slot leaves videoName null before it is
			// passed to play.
			switch (currentStyle) {
			case 1:
				videoName = "fu1+pigu,452490";
				break;
			case 2:
				videoName = "fu2+pigu,307659";
				break;
			}
			videoSurface.play(false, videoName, true, saveDir);
		}
	}
	
	
	/**
	 * The six body-part helpers below follow one pattern: the slot picks a clip name from two
	 * choices, and the name is played from saveDir with the same flags each time.
	 */
	private void playHeadVideo(int slot) {
		String videoName = null;
		switch (slot) {
		case 1:
			videoName = "fu1+tou,362238";
			break;
		case 2:
			videoName = "fu2+tou,554964";
			break;
		}
		videoSurface.play(false, videoName, true, saveDir);
	}

	private void playRightHandVideo(int slot) {
		String videoName = null;
		switch (slot) {
		case 1:
			videoName = "fu1+youbi,203370";
			break;
		case 2:
			videoName = "fu2+youbi,399685";
			break;
		}
		videoSurface.play(false, videoName, true, saveDir);
	}

	private void playLeftHandVideo(int slot) {
		String videoName = null;
		switch (slot) {
		case 1:
			videoName = "fu1+zuobi,154605";
			break;
		case 2:
			videoName = "fu2+zuobi,466006";
			break;
		}
		videoSurface.play(false, videoName, true, saveDir);
	}

	private void playBodyVideo(int slot) {
		String videoName = null;
		switch (slot) {
		case 1:
			videoName = "fu1+dang,103754";
			break;
		case 2:
			videoName = "fu2+dang,422859";
			break;
		}
		videoSurface.play(false, videoName, true, saveDir);
	}

	private void playRightLegVideo(int slot) {
		String videoName = null;
		switch (slot) {
		case 1:
			videoName = "fu1+youtui,202127";
			break;
		case 2:
			videoName = "fu2+youtui,528044";
			break;
		}
		videoSurface.play(false, videoName, true, saveDir);
	}

	private void playLeftLegVideo(int slot) {
		String videoName = null;
		switch (slot) {
		case 1:
			videoName = "fu1+zuotui,178376";
			break;
		case 2:
			videoName = "fu2+zuotui,539139";
			break;
		}
		videoSurface.play(false, videoName, true, saveDir);
	}


	/**
	 * Shows or hides the style menu area. buttonLayout and buttonLayout2 are also touched by
	 * setButtonsVisibility, so whichever helper runs last decides their state.
	 */
	private void setGameViewsVisibility(int visibility) {
		gameLayout.setVisibility(visibility);
		buttonLayout.setVisibility(visibility);
		buttonLayout2.setVisibility(visibility);
	}
	
	final void setButtonsVisibility(int visibility) {
		catwalkButton.setVisibility(visibility);
		promptButton.setVisibility(visibility);
		buttonLayout.setVisibility(visibility);
		buttonLayout2.setVisibility(visibility);
	}
	
	private void setCatwalkVisibility(int visibility) {
		catwalkButton.setVisibility(visibility);
	}
	
	
	/**
	 * Records the slot before anything else, because the touch, catwalk and back handlers all read
	 * currentStyle. It then hides the menu views and plays the style's dressing clip.
	 */
	final void startStyle(int slot) {
		currentStyle = slot;
		String videoName = null;
		setGameViewsVisibility(View.INVISIBLE);
		switch (currentStyle) {
		case 1:
			videoName = "fu1+huanzhuang,1995793";
			break;
		case 2:
			videoName = "fu2+huanzhuang,2926349";
			break;
		}
		videoSurface.play(false, videoName, true, saveDir);
	}
	
	
	/**
	 * Points saveDir at the style folder before the check, so the later clips load from there. If
	 * a StyleInfo exists and its stored checksum equals the one computed now, the style starts at
	 * once; otherwise the user is asked whether to pay with gold or with diamonds.
	 */
	private void selectStyle(int slot, String fileName, String category,
			int goodsId, IntResultListener resultListener, String styleId) {
		StyleInfo si = AnimationUtil.findStyle(AnimationUtil.getBaseDir()
				+ "/" + category + "/" + styleId);
		saveDir = AnimationUtil.getBaseDir()
				+ "/" + category + "/" + styleId;
		
		if (si != null && AnimationUtil.computeChecksum(styleId, category, this).equals(si.getChecksum())) {
			// The style id doubles as the slot number: "1" starts slot 1.
			startStyle(Integer.valueOf(styleId));
		} else {
			String prompt = getResources().getString(R.string.choose_buy);
			View dialogview = getLayoutInflater().inflate(R.layout.layout_dialog,
					null);
			CustomDialog dialog = new CustomDialog(this, dialogview,
					R.style.mydialog);
			dialog.show();
			Button postBtn = (Button) dialogview
					.findViewById(R.id.dialog_postbtn);
			Button negBtn = (Button) dialogview.findViewById(R.id.dialog_negabtn);
			TextView txt = (TextView) dialogview.findViewById(R.id.dialog_prompt);
			txt.setText(prompt);
			postBtn.setText(getResources().getString(R.string.gold_pay));
			negBtn.setText(getResources().getString(R.string.diamond_pay));
			// Each button hands every selection argument, plus the dialog, to its own listener
			// class, one for each payment choice.
			postBtn.setOnClickListener(new DressUpConfirmListener(this, slot,
					fileName, category, goodsId, resultListener, styleId,
					dialog));
			negBtn.setOnClickListener(new DressUpAltConfirmListener(this, slot,
					fileName, category, goodsId, resultListener, styleId,
					dialog));
			dialog.show();
		}
	}
	
	/**
	 * When diamond is true the prompt shows the gold label and a cost of 6000; otherwise it shows
	 * the diamond label and 60. These match the balance checks and deductions in DownloadTask.
	 */
	final void showPurchaseDialog(int slot, String fileName,
			String category, int goodsId, IntResultListener resultListener,
			String styleId, boolean diamond) {
		String payType = getResources().getString(R.string.diamond_pay);
		String style = "";
		switch (slot) {
		case 1:
			style = getResources().getString(R.string.fu1);
			break;
		case 2:
			style = getResources().getString(R.string.fu2);
			break;
		}
		
		int cost = 0;
		if (diamond) {
			payType = getResources().getString(R.string.gold_pay);
			cost = 6000;
		} else {
			cost = 60;
		}
		
		View dialogview = getLayoutInflater().inflate(R.layout.layout_dialog, null);
		CustomDialog dialog = new CustomDialog(this, dialogview, R.style.mydialog);
		dialog.show();
		Button cancel = (Button) dialogview.findViewById(R.id.dialog_postbtn);
		Button allow = (Button) dialogview.findViewById(R.id.dialog_negabtn);
		TextView text = (TextView) dialogview.findViewById(R.id.dialog_prompt);
		// For slot 2 with diamond false the prompt reads takes + "60" + the diamond label + fu2 +
		// gave_her.
		text.setText(getResources().getString(R.string.takes) + cost + payType +
				style + getResources().getString(R.string.gave_her));
		cancel.setText(getResources().getString(R.string.cancel));
		allow.setText(getResources().getString(R.string.good));
		cancel.setOnClickListener(new DressUpDismissListener(this, dialog));
		// The cancel button only dismisses the dialog; the other button passes every argument on
		// to DressUpPurchaseListener.
		allow.setOnClickListener(new DressUpPurchaseListener(this, fileName, category, goodsId,
				resultListener, styleId, diamond, dialog));
		dialog.show();
	}
	
	@SuppressLint("NewApi")
	public void onClick(View v) {
		// Every click is ignored while the surface reports busy, so a clip in progress cannot be
		// cut off by the menu.
		if (!videoSurface.busy) {
			switch (v.getId()) {
			case R.id.menu_layout:
				// Touching the menu only leaves the opening clip; once fu0.mp4 is playing, further
				// touches do nothing here.
				if (videoSurface.isCurrentVideo("fu-kaichang.mp4")) videoSurface.play(true, "fu0.mp4", true);
				break;
			case R.id.shouyeButton:
				finish();
				break;
			case R.id.backButton:
				// Slots 1 to 4 count as inside a style. Back first leaves the catwalk if it is
				// active, then leaves the style; with no style chosen it closes the activity.
				if (currentStyle > 0 && currentStyle < 5) {
					if (catwalkActive) {
						setCatwalkVisibility(View.VISIBLE);
						catwalkActive = false;
						String videoName = null;
						switch (currentStyle) {
						case 1:
							videoName = "fu10,144649";
							break;
						case 2:
							videoName = "fu20,297200";
							break;
						}
						if (videoName != null) videoSurface.play(true, videoName, true, saveDir);
					} else {
						// Hides the style buttons before showing the menu views, so buttonLayout
						// and buttonLayout2 end up visible.
						currentStyle = 0;
						videoSurface.play(true, "fu0.mp4", true);
						this.setButtonsVisibility(View.INVISIBLE);
						this.setGameViewsVisibility(View.VISIBLE);
					}
				} else {
					finish();
				}
				break;
			case R.id.dressUpButton1:
				selectStyle(1, "drssup.zip", "xingnan_huanzhuang",
						26, resultListener, "1");
				break;
			case R.id.dressUpButton2:
				selectStyle(2, "drssup.zip", "xingnan_huanzhuang",
						27, resultListener, "2");
				break;
			case R.id.catwalkButton:
				// The flag is set even when the slot has no catwalk clip, but the button is hidden
				// only when a clip is actually played.
				catwalkActive = true;
				String videoName = null;
				switch (currentStyle) {
				case 1:
					videoName = "fu1+xiu0,167979";
					break;
				case 2:
					videoName = "fu2+xiu0,323985";
					break;
				}
				if (videoName != null) {
					setCatwalkVisibility(View.INVISIBLE);
					videoSurface.play(false, videoName, true, saveDir);
				}
				break;
			case R.id.promptButton:
				AnimationUtil.makeToast(
						getApplicationContext(),
						getResources().getString(R.string.prompt3)).show();
				break;
			case R.id.iap_6Button:
				// Each diamond button records purchaseAmount and passes the price in both the
				// range title and the pay amount, with payHandler receiving the outcome.
				purchaseAmount = 60;
				PayOrderUtil.pay(
						PayOrderUtil.buyDiamondTitle(getResources(), purchaseAmount),
						PayOrderUtil.buyDiamondRangeTitle(getResources(), purchaseAmount, (int) 6),
						6.0f, this, payHandler);
				break;
			case R.id.iap_12Button:
				purchaseAmount = 120;
				PayOrderUtil.pay(
						PayOrderUtil.buyDiamondTitle(getResources(), purchaseAmount),
						PayOrderUtil.buyDiamondRangeTitle(getResources(), purchaseAmount, (int) 12),
						12.0f, this, payHandler);
				break;
			case R.id.iap_18Button:
				purchaseAmount = 180;
				PayOrderUtil.pay(
						PayOrderUtil.buyDiamondTitle(getResources(), purchaseAmount),
						PayOrderUtil.buyDiamondRangeTitle(getResources(), purchaseAmount, (int) 18),
						18.0f, this, payHandler);
				break;
			case R.id.iap_25Button:
				purchaseAmount = 250;
				PayOrderUtil.pay(
						PayOrderUtil.buyDiamondTitle(getResources(), purchaseAmount),
						PayOrderUtil.buyDiamondRangeTitle(getResources(), purchaseAmount, (int) 25),
						25.0f, this, payHandler);
				break;
			case R.id.iap_30Button:
				purchaseAmount = 300;
				PayOrderUtil.pay(
						PayOrderUtil.buyDiamondTitle(getResources(), purchaseAmount),
						PayOrderUtil.buyDiamondRangeTitle(getResources(), purchaseAmount, (int) 30),
						30.0f, this, payHandler);
				break;
			case R.id.iap_1Button:
				// Shows the message returned by the conversion, saves the currency, then rewrites
				// both balances from the singleton.
				AnimationUtil.makeToast(
						getApplicationContext(),
						CurrencyManager.convertDiamondsToGold(getApplicationContext())).show();
				CurrencyManager.saveState(getApplicationContext());
				coinsText.setText(new StringBuilder()
						.append(CurrencyManager.getCurrency().getCoins()).
						toString());
				diamondText.setText(new StringBuilder()
						.append(CurrencyManager.getCurrency().getDiamonds())
						.toString());
				break;
			case R.id.closeButton:
				if (shoppingCartDialog != null && shoppingCartDialog.isShowing()) {
					shoppingCartDialog.dismiss();
					shoppingCartDialog = null;
				}
				break;
			}
		}
	}
	
	/**
	 * Runs off the UI thread. It waits for the goods list, finds the item by goodsId, checks the
	 * balance, downloads and extracts the package, and only then deducts the cost. Every UI effect
	 * is posted through the handler.
	 */
	class DownloadTask extends Thread {
		DressUpActivity activity = DressUpActivity.this;

		private GoodsItem goods;
		/**
		 * new Handler() binds to the Looper of the thread that builds the task, so startDownload
		 * must be called on the UI thread for posted runnables to run there.
		 */
		private Handler handler = new Handler();
		private String zipName;
		private String folderName;
		private int goodsId;
		private IntResultListener resultListener;
		String styleId;
		String errorMessage;
		boolean useDiamonds;

		public DownloadTask(String fileName, String folder, int id, IntResultListener listener, String style, boolean  diamond) {
			zipName = fileName;
			folderName = folder;
			goodsId = id;
			resultListener = listener;
			styleId = style;
			useDiamonds = diamond;
		}

		@Override
		public void run() {
			boolean extractSuccess = false;
			String download;
			
			List<GoodsItem> goodsList = AnimationUtil.loadGoodsList(DressUpActivity.this);
			// Goods status "1" with an empty list makes the task poll every second until the
			// status changes.
			if (app.getGoodsStatus().equals("1") && goodsList.isEmpty()) {
				while (app.getGoodsStatus().equals("1")) {
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				AnimationUtil.loadGoodsList(DressUpActivity.this);
			} else if (app.getGoodsStatus().equals("2") && goodsList.isEmpty()) {
				GoodsFetchThread fetchThread = new GoodsFetchThread(app);
				fetchThread.start();
				while (app.getGoodsStatus().equals("1")) {
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			
			// Reloads after any wait. Status "2" with still no goods sets the first error message,
			// which later checks keep.
			goodsList = AnimationUtil.loadGoodsList(DressUpActivity.this);
			if (app.getGoodsStatus().equals("2") && goodsList.isEmpty() &&
					this.errorMessage == null)
				this.errorMessage = getResources().getString(R.string.game_data_exception);

			// The loop does not stop at the first match, so if ids repeat the last matching item
			// is used.
			for (int i = 0; i < goodsList.size(); i++) {
				GoodsItem goodsItem = goodsList.get(i);
				if (goodsItem.getId() == goodsId) {
					goods = goodsItem;
				}
			}
			if (goods != null) {
				boolean balance = false;
				// useDiamonds true checks coins against 6000; false checks diamonds against 60.
				// These figures match the deductions below and the prompt in showPurchaseDialog.
				if (useDiamonds) {
					balance = CurrencyManager.getCurrency().getCoins() >= 6000;
				} else {
					balance = CurrencyManager.getCurrency().getDiamonds() >= 60;
				}
				if (balance) {
					download = AnimationUtil.downloadPackage(goods.getId(), zipName,
							DressUpActivity.this, resultListener);
					// downloadPackage reports success as the string "1"; extraction is tried only
					// then, unzipping the package into the folder for this style.
					if (download.equals("1")) {
						extractSuccess = AnimationUtil.extractPackage(
								DressUpActivity.this,
								new File(AnimationUtil.getBaseDir() + "/"
										+ zipName),
								AnimationUtil.getBaseDir(), folderName, styleId);
					}
					if (download.equals("1") && extractSuccess) {
						handler.post(new DressUpUpdateRunnable(this));

						// The cost is taken only after both download and extraction succeed, and
						// the new balance is saved at once.
						if (useDiamonds) {
							CurrencyManager.getCurrency().setCoins(
									CurrencyManager.getCurrency().getCoins()
											- 6000);
						} else {
							CurrencyManager.getCurrency().setDiamonds(
									CurrencyManager.getCurrency().getDiamonds()
											- 60);
						}
						CurrencyManager.saveState(DressUpActivity.this);
					} else {
						// An earlier message takes priority, then a download failure, then an
						// extraction failure; the failure runnable receives this task.
						if (this.errorMessage == null && !download.equals("1")) {
							this.errorMessage = getResources().getString(R.string.download_abnormalities);
						} else if (this.errorMessage == null && !extractSuccess) {
							this.errorMessage = getResources().getString(R.string.extracting_abnormal);
						}
						handler.post(new DressUpFailureToastRunnable(this));
					}
				} else {
					handler.post(new DressUpInadequateRunnable(this));
				}
			} else {
				handler.post(new DressUpNotAcquiredRunnable(this));
			}
			// Closes the progress dialog opened by startDownload, whichever branch ran.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;

		switch (keyCode) {
		// While a clip is busy the back key is consumed and does nothing; other keys return false
		// without reaching the superclass.
		case KeyEvent.KEYCODE_BACK:
			if (!videoSurface.busy) {
				processed = super.onKeyDown(keyCode, event);
			} else {
				processed = true;
			}
			break;
		}
		return processed;
	}


    @Override
    protected void onPause() {
        super.onPause();
        SessionTracker.onPause(this);
        MobclickAgent.onPause(this);
        // Pauses the shared surface together with both analytics trackers, and onResume undoes
        // each step.
        videoSurface.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionTracker.onResume(this);
        videoSurface.resume();
        MobclickAgent.onResume(this);
    }

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // The surface comes from the application object, so the listener is removed so that it
        // stops calling back into this finished activity.
        videoSurface.setPlaybackListener(null);
    }
    
	/**
	 * Builds a new dialog each time and replaces the stored one. This is where coinsText and
	 * diamondText are assigned and filled from the currency singleton.
	 */
	final void showShoppingCart() {
		View shoppingCartView = getLayoutInflater().inflate(R.layout.shopping_cart, null);
		shoppingCartDialog = new Dialog(this, R.style.shopping_cart);
		shoppingCartDialog.setContentView(shoppingCartView);
		shoppingCartDialog.show();
		
		coinsText = (TextView) shoppingCartView.findViewById(R.id.remaining_coinsTextView);
		diamondText = (TextView) shoppingCartView.findViewById(R.id.remaining_diamondTextView);
		coinsText.setText(new StringBuilder()
				.append(CurrencyManager.getCurrency().getCoins()).toString());
		diamondText.setText(new StringBuilder()
				.append(CurrencyManager.getCurrency().getDiamonds()).toString());
		iap6Button = (MyButton) shoppingCartView.findViewById(R.id.iap_6Button);
		iap12Button = (MyButton) shoppingCartView.findViewById(R.id.iap_12Button);
		iap18Button = (MyButton) shoppingCartView.findViewById(R.id.iap_18Button);
		iap25Button = (MyButton) shoppingCartView.findViewById(R.id.iap_25Button);
		iap30Button = (MyButton) shoppingCartView.findViewById(R.id.iap_30Button);
		// The five buttons get their own listener classes instead of routing through onClick.
		iap6Button.setOnClickListener(new DressUpSimOrderListener(this));
		iap12Button.setOnClickListener(new Diamond140DressUpClickListener(this));
		iap18Button.setOnClickListener(new Diamond220DressUpClickListener(this));
		iap25Button.setOnClickListener(new Diamond25InfoClickListener(this));
		iap30Button.setOnClickListener(new Diamond30InfoClickListener(this));
	}

	final void dismissShoppingCart() {
		if (shoppingCartDialog != null && shoppingCartDialog.isShowing()) {
			shoppingCartDialog.dismiss();
			shoppingCartDialog = null;
		}
	}
	
	/**
	 * Opens the store activity with the item's code, name and price in the extras; its answer
	 * arrives in onActivityResult under request code 0.
	 */
	final void startStore(String appCode, String price, String privilege) {
		Intent intent = new Intent();// 创建Intent对象
		intent.setClass(DressUpActivity.this, CTEStoreSDKActivity.class);// 设置跳转activity
		Bundle bundle = new Bundle();
		bundle.putString("appcode", appCode);// appcode
		bundle.putString("channelId", "qx2");// 渠道ID
		bundle.putBoolean("ScreenHorizontal", false); // 是否锁定横屏
		bundle.putString("chargeName", price);// 价格名称
		bundle.putInt("priceType", 0);// 计费类型
		bundle.putString("price", privilege);// 价格
		bundle.putString("appid", "YOUR_ESTORE_APP_ID");// appid
		bundle.putString("apsecret", "YOUR_ESTORE_APP_SECRET");// appsecret
		// The request id is a random UUID with its hyphens removed, which leaves 32 hex
		// characters.
		String requestId = UUID.randomUUID().toString();
		requestId = requestId.replaceAll("-", "");
		bundle.putString("requestId", requestId);// 请求流水号
		intent.putExtras(bundle);// 附带参数跳转activity
		startActivityForResult(intent, 0);// 跳转
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Reads the outcome from the returned bundle's "resultCode", not from the method's
		// resultCode argument; 0 and 1 both count as paid.
		Bundle bundle = intent.getExtras();
		int iResultCode = bundle.getInt("resultCode");
		if (0 == iResultCode || 1 == iResultCode) {
			Log.d("tag2", "执行if（）语句");
			Log.v("pay-success", "success");
			Log.v("pay-success", bundle.getString("requestId"));
			// Each known product id adds its diamonds, saves the currency and reopens the cart.
			// The cart fills the balances again from the singleton.
			if (selectedProductId.equals(productId60)) {
				CurrencyManager.getCurrency().setDiamonds(CurrencyManager.getCurrency().getDiamonds() + 60);
				CurrencyManager.saveState(getApplicationContext());
				diamondText.setText(new StringBuilder()
						.append(CurrencyManager.getCurrency().getDiamonds()).
						toString());
				this.showShoppingCart();
			} else if (selectedProductId.equals(productId140)) {
				CurrencyManager.getCurrency().setDiamonds(CurrencyManager.getCurrency().getDiamonds() + 140);
				CurrencyManager.saveState(getApplicationContext());
				diamondText.setText(new StringBuilder()
						.append(CurrencyManager.getCurrency().getDiamonds()).
						toString());
				this.showShoppingCart();
			} else if (selectedProductId.equals(productId220)) {
				CurrencyManager.getCurrency().setDiamonds(CurrencyManager.getCurrency().getDiamonds() + 220);
				CurrencyManager.saveState(getApplicationContext());
				diamondText.setText(new StringBuilder()
						.append(CurrencyManager.getCurrency().getDiamonds()).
						toString());
				this.showShoppingCart();
			}
		} else {
			Log.d("tag4", "付费失败");
			this.showShoppingCart();
		}
	}
	
	/**
	 * Receives billing results from the SMS purchase SDK and credits diamonds to the shared
	 * currency, then refreshes the cart through the enclosing activity.
	 */
	public class PurchaseListener implements OnSMSPurchaseListener {
		private final String tag = "IAPListener";
		private DressUpActivity activity;
		private DressUpHandler messageHandler;

		public PurchaseListener(Context context,
				DressUpHandler purchaseMessageHandler) {
			this.activity = (DressUpActivity) context;
			messageHandler = purchaseMessageHandler;
		}

		@Override
		public void onInitFinish(int status) {

		}

		@Override
		public void onBillingFinish(int code, HashMap payInfo) {
			Log.d(tag, "billing finish, status code = " + code);
			String result = "订购结果：订购成功"; // 支付结果.
			messageHandler.obtainMessage(10001);
			
			// Codes 1001 and 1214 both count as a submitted order; any other code builds a failure
			// message from the SDK's reason text.
			if (code == 1001
					|| code == 1214) {
				// 购买商品:订单提交成功
				if (payInfo != null) {
					String paycode = (String) payInfo.get("Paycode");
					if (paycode != null && paycode.trim().length() != 0) {
						result = result + ",Paycode:"
								+ paycode;
						
						// Each known paycode adds a fixed number of diamonds (60, 140, 220, 300 or
						// 360), saves and reopens the cart; an unknown paycode adds nothing.
						if (paycode.equals("30000654012606")) {
							Log.d("IAPListener", "paycode:" + paycode);
							CurrencyManager.getCurrency().setDiamonds(CurrencyManager.getCurrency().getDiamonds() + 60);
							CurrencyManager.saveState(activity.getApplicationContext());
							diamondText.setText(new StringBuilder()
									.append(CurrencyManager.getCurrency().getDiamonds()).
									toString());
							showShoppingCart();
						} else if (paycode.equals("30000654012607")) {
							CurrencyManager.getCurrency().setDiamonds(CurrencyManager.getCurrency().getDiamonds() + 140);
							CurrencyManager.saveState(getApplicationContext());
							diamondText.setText(new StringBuilder()
									.append(CurrencyManager.getCurrency().getDiamonds()).
									toString());
							showShoppingCart();
						} else if (paycode.equals("30000654012608")) {
							CurrencyManager.getCurrency().setDiamonds(CurrencyManager.getCurrency().getDiamonds() + 220);
							CurrencyManager.saveState(activity.getApplicationContext());
							diamondText.setText(new StringBuilder()
									.append(CurrencyManager.getCurrency().getDiamonds()).
									toString());
							showShoppingCart();
						} else if (paycode.equals("30000654012609")) {
							CurrencyManager.getCurrency().setDiamonds(CurrencyManager.getCurrency().getDiamonds() + 300);
							CurrencyManager.saveState(activity.getApplicationContext());
							diamondText.setText(new StringBuilder()
									.append(CurrencyManager.getCurrency().getDiamonds()).
									toString());
							showShoppingCart();
						} else if (paycode.equals("30000654012610")) {
							CurrencyManager.getCurrency().setDiamonds(CurrencyManager.getCurrency().getDiamonds() + 360);
							CurrencyManager.saveState(activity.getApplicationContext());
							diamondText.setText(new StringBuilder()
									.append(CurrencyManager.getCurrency().getDiamonds()).
									toString());
							showShoppingCart();
						}
					}
					
					String tradeid = (String) payInfo.get("TradeID");
					if (tradeid != null && tradeid.trim().length() != 0) {
						result = result + ",tradeid:"
								+ tradeid;
					}
				}

				
			} else {
				// 购买商品:订单提交失败
				result = "订购结果：" + SMSPurchase.getReason(code);
				// After a failed order the cart is reopened, so the user returns to the purchase
				// choices.
				showShoppingCart();
			}

			// Runs after success and failure alike, before the summary string is printed.
			activity.dismissLoading();
			System.out.println(result);
		}

	}
	
	/**
	 * Opens a progress dialog that cannot be cancelled and has a range of 0 to 1000, then starts
	 * the task that closes it when done.
	 */
	final void startDownload(String fileName, String category, int goodsId,
			IntResultListener resultListener, String styleId, boolean diamond) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(false);
				progressDialog.setMax(1000);
				progressDialog.show();
				progressDialog.setProgress(0);
		
				DownloadTask downloadTask = new DownloadTask(fileName, category, goodsId, resultListener, styleId, diamond);
				downloadTask.start();
			}
	
	
	/**
	 * Called by PurchaseListener at the end of every billing result; it closes loadingDialog only
	 * when it exists and is showing.
	 */
	public void dismissLoading() {
		if (loadingDialog!=null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	
	
}
