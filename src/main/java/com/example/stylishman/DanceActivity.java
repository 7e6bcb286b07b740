/*
 * Runs a dance screen that plays intro and level videos on a video surface held by the application
 * object. A level plays only if its stored style data passes a checksum test. Otherwise a dialog
 * offers coin or diamond payment, and that path ends in startDownload. Its background
 * DownloadThread waits for the goods list, checks the balance, downloads and extracts the package,
 * deducts currency and posts the outcome back through a Handler. A shopping-cart dialog sells
 * diamonds two ways: launchPayment with the result read in onActivityResult, and the SMS billing
 * callbacks in PurchaseListener; both credit CurrencyManager, save it and reopen the cart.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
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

public class DanceActivity extends BaseActivity {
	VideoSurfaceView videoView;
	private LinearLayout gameLayout;
	private LinearLayout buttonLayout;
	private MyButton cycleButton;
	private ProgressDialog progressDialog;//进度条Dialog
	private Dialog cartDialog;
	TextView coinsText;
	TextView diamondText;
	private MyButton iap6Button;
	private MyButton iap12Button;
	private MyButton iap18Button;
	private MyButton iap25Button;
	private MyButton iap30Button;
	int selectedPrice;
	private MyApp app;
		
	/**
	 * Flipped by the cycleButton case in onClick. It is read by playLevel for each new level and
	 * applied to the running video through setLooping.
	 */
	private boolean loopEnabled;
	/**
	 * Starts at the base-dir xingnan_REWU folder from onCreate, and enterLevel rewrites it to
	 * dirName/fileName before playLevel hands it to the video surface.
	 */
	private String savePath;
	
	private final String appCode = "YOUR_ESTORE_APP_ID";
	private final String channelID = "qx2";
	private final String certFile = "YOUR_ESTORE_APP_SECRET";
	
	public SMSPurchase smsPurchase;
	PurchaseListener smsListener;
	
	private final String APPID="YOUR_MM_APP_ID"; //应用编号,应用的唯一标识
	private final String APPKEY="YOUR_MM_APP_KEY"; //应用密码,用于数据加密
	String productId60 = "E952473B2F682400E040640A041E51C9";
	String productId140 = "EE7D9766F6DC6D17E0430100007F9295";
	String productId220 = "EE7D9766F6DD6D17E0430100007F9295";
	/**
	 * onActivityResult compares this against productId60, productId140 and productId220 to choose
	 * the diamond credit. equals is called on it, so it must be non-null before a store result
	 * arrives.
	 */
	String currentProductId;
	/**
	 * Created in startDownload and dismissed and set to null at the end of DownloadThread.run.
	 */
	ProgressDialog downloadDialog;
	
	private IntResultListener downloadCallback = new DownloadProgressListener(
			this);
	
	private VideoSurfaceView.PlaybackListener videoCallback = new VideoLoopCallback(this);
	
	/**
	 * Passed to PayOrderUtil.pay by the iap_* cases of onClick.
	 */
	private Handler handler = new DancePayHandler(this);

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Gives playLevel a folder to pass even before enterLevel has set a level-specific one.
		savePath =AnimationUtil.getBaseDir() + "/" + "xingnan_REWU";
		// The no-title feature must be requested before setContentView, which Android requires for
		// window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dance_activity);
		DanceHandler callbackHandler = new DanceHandler (this);
		smsListener = new PurchaseListener(this, callbackHandler);
		smsPurchase = SMSPurchase.getInstance(); 
		
		// Any exception from setAppInfo is printed and swallowed, so the screen still opens if SMS
		// billing setup fails.
		try{
			smsPurchase.setAppInfo(APPID, APPKEY, 3);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		app = (MyApp) getApplicationContext();
		// The surface belongs to MyApp rather than this activity, which is why onDestroy detaches
		// the playback listener.
		videoView = app.getVideoSurface();
		// The intro clip; the menu_layout click swaps it for the looping re0.mp4 only while this
		// clip is current.
		videoView.play(false, "re-kaichang.mp4", true);
		videoView.setPlaybackListener(videoCallback);
		gameLayout = (LinearLayout) findViewById(R.id.gameLayout);
		buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
		cycleButton = (MyButton) findViewById(R.id.cycleButton);
		// The loop toggle stays hidden until a level starts and setControlsVisibility reveals it.
		cycleButton.setVisibility(Button.INVISIBLE);
	}
	
	
	/**
	 * Keeps the loop toggle in the opposite state to the menu layouts. The backButton case relies
	 * on this, reading a visible cycleButton as "a level is playing".
	 */
	final void setControlsVisibility(int Visibility) {

		gameLayout.setVisibility(Visibility);
		buttonLayout.setVisibility(Visibility);

		if (View.VISIBLE == Visibility) {
			cycleButton.setVisibility(Button.INVISIBLE);
		} else {
			cycleButton.setVisibility(Button.VISIBLE);
		}

	}
	
	/**
	 * Maps selections 1 to 3 to fixed video specs and hides the menu first. Any other selection
	 * leaves video null, and that null is still passed to play.
	 */
	final void playLevel(int selection) {
		String video = null;
		setControlsVisibility(View.INVISIBLE);
		
		switch (selection) {
		case 1:
			video = "re1,4762457";
			break;
		case 2:
			video = "re2,5131036";
			break;
		case 3:
			video = "re3,5635211";
			break;
		default:
			break;
		}
		videoView.play(loopEnabled, video, true, savePath);
	}
	
	
	/**
	 * 进入关卡
	 * 
	 * @param musicId
	 */
	private void enterLevel(final int musicId, final String videoFileName,
			final String dirName, final int videoId,
			IntResultListener progressListener, final String fileName) {

		// Looks up the level's style data at base/dirName/fileName, e.g. the grapes button gives
		// base/xingnan_REWU/1.
		final StyleInfo style = AnimationUtil.findStyle(AnimationUtil.getBaseDir()
				+ "/" + dirName + "/" + fileName);
		
		savePath =AnimationUtil.getBaseDir() + "/" + dirName + "/" + fileName;
		
		// A level counts as owned only when the style data exists and computeChecksum matches its
		// stored checksum. Integer.valueOf then needs a numeric fileName; the shown callers pass
		// "1" to "3".
		if (style != null
				&& AnimationUtil.computeChecksum(fileName, dirName, this).equals(
						style.getChecksum())) {
			playLevel(Integer.valueOf(fileName).intValue());
		} else {
			String promptMessage = getResources().getString(
					R.string.choose_buy);
            // Payment choice dialog: the positive button is labelled gold_pay and the negative
            // diamond_pay. Each gets a listener carrying all level arguments plus the dialog so it
            // can close it.
            View dialogView = getLayoutInflater().inflate(R.layout.layout_dialog, null);
            CustomDialog alertDialog = new CustomDialog(this,
					dialogView, R.style.mydialog);
            alertDialog.show();
            
            Button postBtn = (Button) dialogView.findViewById(R.id.dialog_postbtn);
            Button negBtn = (Button) dialogView.findViewById(R.id.dialog_negabtn);
            TextView promptText = (TextView) dialogView.findViewById(R.id.dialog_prompt);

            promptText.setText(promptMessage);
            postBtn.setText(getResources().getString(R.string.gold_pay));
            negBtn.setText(getResources().getString(R.string.diamond_pay));
            postBtn.setOnClickListener(new PayConfirmListener
            		(this,musicId, videoFileName, dirName, videoId, progressListener, fileName,
							alertDialog));
            
            negBtn.setOnClickListener(new PayCancelListener
            		(this,musicId, videoFileName, dirName, videoId, progressListener, fileName, 
							alertDialog));
            alertDialog.show();
		}
	}
	
	
	/**
	 * show confirm dialog.
	 * 
	 * @param musicId
	 *            id of music
	 * @param videoFileName
	 *            file name of video
	 * @param dirName
	 *            dir to save video
	 * @param videoId
	 *            video id
	 * @param progressListener
	 *            callback listener
	 * @param fileName
	 *            id of item
	 * @param buyByDiamond
	 *            true to pay with gold coins, false to pay with diamonds
	 */
	final void showPurchaseDialog(final int musicId,
			final String videoFileName, final String dirName,
			final int videoId, IntResultListener progressListener,
			String fileName, final boolean buyByDiamond) {

		// The prompt is takes + price + unit + title + gave_her. With buyByDiamond true it shows
		// 6000 with the gold_pay unit, otherwise 60 with the diamond_pay unit. These match the
		// balances DownloadThread checks: coins of 6 * 1000 when useDiamonds is true, diamonds of
		// 60 otherwise.
		String priceUnit = getResources().getString(R.string.diamond_pay);
		String musicTitle = null;
		// Unknown music ids fall back to an empty title, so the prompt is still built.
		switch (musicId) {
		case 1:
			musicTitle = getResources().getString(R.string.re1);
			break;
		case 2:
			musicTitle = getResources().getString(R.string.re2); 
			break;
		case 3:
			musicTitle = getResources().getString(R.string.re3); 
			break;
		default:
			musicTitle = "";
		}

		int price;
		if (buyByDiamond) {
			price =6000;
			priceUnit = getResources().getString(R.string.gold_pay);
		} else {
			price = 60;
		}

		View dialogView = getLayoutInflater().inflate(R.layout.layout_dialog, null);
        CustomDialog alertDialog = new CustomDialog(this, dialogView, R.style.mydialog);
        alertDialog.show();
        Button postBtn = (Button) dialogView.findViewById(R.id.dialog_postbtn);
        Button negBtn = (Button) dialogView.findViewById(R.id.dialog_negabtn);
        TextView promptText = (TextView) dialogView.findViewById(R.id.dialog_prompt);

		String buypreMessage = getResources().getString(R.string.takes);
		String promptMessage = buypreMessage + price + priceUnit + musicTitle
				+ getResources().getString(R.string.gave_her);
		
		promptText.setText(promptMessage);
        // The button labelled cancel only dismisses; the one labelled good forwards buyByDiamond
        // and the download arguments to PayOptionClickListener.
        postBtn.setText(getResources().getString(R.string.cancel));
        negBtn.setText(getResources().getString(R.string.good));
        postBtn.setOnClickListener(new DismissDialogListener(this,alertDialog));
        
        negBtn.setOnClickListener(new PayOptionClickListener
        		(this, videoFileName, dirName, videoId, progressListener, fileName,
						buyByDiamond, alertDialog));
        alertDialog.show();
	}
	
	/**
	 * Performs a purchase off the main thread: wait for goods data, find the item, check the
	 * balance, download, extract, then charge. Each result is posted to the main thread as a
	 * Runnable.
	 */
	class DownloadThread extends Thread {
		DanceActivity activity = DanceActivity.this;

		private int itemId;
		private String zipName;
		private String folderName;
		private IntResultListener callback;
		private GoodsItem matchedItem;
		/**
		 * new Handler() binds to the Looper of the thread that builds this object. startDownload
		 * must therefore run on the main thread for the posted Runnables to touch views.
		 */
		private Handler handler = new Handler();
		/**
		 * The first error found wins; each later check assigns it only while it is still null.
		 */
		String errorMessage;
		String levelId;
		boolean useDiamonds;

		public DownloadThread(String fileName, String folderName, int itemId,
				IntResultListener callback, String levelId,
				boolean useDiamonds) {
			this.zipName = fileName;
			this.folderName = folderName;
			this.itemId = itemId;
			this.callback = callback;
			this.levelId = levelId;
			this.useDiamonds = useDiamonds;
		}

		@Override
		public void run() {
			List<GoodsItem> Items = AnimationUtil.loadGoodsList(DanceActivity.this);
			boolean flag = false;
			// Status "1" is handled as a fetch in progress: the thread polls every second until
			// the status changes, then reloads the list. Status "2" with an empty list starts a
			// GoodsFetchThread and polls the same way.
			if (app.getGoodsStatus().equals("1") && Items.isEmpty()) {
				while (app.getGoodsStatus().equals("1")) {
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
				Items = AnimationUtil.loadGoodsList(DanceActivity.this);

			} else if (app.getGoodsStatus().equals("2") && Items.isEmpty()) {
				GoodsFetchThread goods = new GoodsFetchThread(app);
				goods.start();
				while (app.getGoodsStatus().equals("1")) {
					try {
						sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			}

			// Reloaded after either branch. If the status is still "2" and the list is still
			// empty, the game-data error is recorded.
			Items = AnimationUtil.loadGoodsList(DanceActivity.this);
			if (app.getGoodsStatus().equals("2") && Items.isEmpty()
					&& errorMessage == null) {
				errorMessage = getResources().getString(
						R.string.game_data_exception);
			}
			// When several goods share the id, the last match is kept.
			for (int i = 0; i < Items.size(); i++) {
				GoodsItem item = Items.get(i);
				if (item.getId() == itemId) {
					matchedItem = item;
				}
			}
			if (matchedItem != null) {
				boolean isBalanceSufficient = false;
				if (useDiamonds) {
					// useDiamonds true tests coins against 6000, false tests diamonds against 60.
					// With 5999 coins the sufficient flag stays false, and the top-up Runnable is
					// posted instead.
					if (CurrencyManager.getCurrency().getCoins() >= (6 * 1000)) {
						isBalanceSufficient = true;
					}
				} else {
					if (CurrencyManager.getCurrency().getDiamonds()>= 60) {
						isBalanceSufficient = true;
					}
				}

				if (isBalanceSufficient) {
					// Only the state "1" counts as a completed download, and extraction runs only
					// then. flag stays false after a failed download, so the error branch reports
					// a download problem rather than an extraction one.
					String state = AnimationUtil.downloadPackage(matchedItem.getId(),
								zipName, DanceActivity.this, callback);

						if (state.equals("1")) {
							flag = AnimationUtil.extractPackage(DanceActivity.this,
									new File(AnimationUtil.getBaseDir() + "/"
											+ zipName),
									AnimationUtil.getBaseDir(),
									folderName, levelId);
						}
						// Currency is charged only after both download and extraction succeed, and
						// is then saved. For example, 7000 coins becomes 1000. The play Runnable
						// is posted before the deduction.
						if (state.equals("1") && flag) {
							handler.post(new PlayLevelRunnable(this));
							if (useDiamonds) {
								CurrencyManager.getCurrency().setCoins(
										CurrencyManager.getCurrency().getCoins()
												- (6 * 1000));
							} else {
								CurrencyManager.getCurrency().setDiamonds(
										CurrencyManager.getCurrency()
												.getDiamonds() - 60);
							}
							CurrencyManager.saveState(DanceActivity.this);
						} else {

							if (errorMessage == null && !state.equals("1")) {
								errorMessage = getResources().getString(
										R.string.download_abnormalities);
							} else if (errorMessage == null && !flag) {
								errorMessage = getResources().getString(
										R.string.extracting_abnormal);
							}
							handler.post(new ResultToastRunnable(this));
						}
				} else {
					handler.post(new InadequateRechargeRunnable(this));		
				}
			} else {
				handler.post(new NotAcquiredToastRunnable(this));
			}
			// Runs on every outcome, so the non-cancelable progress dialog from startDownload is
			// always removed once the thread finishes.
			if (downloadDialog != null && downloadDialog.isShowing()) {
				downloadDialog.dismiss();
				downloadDialog = null;
			}
		}
	}
	
	/**
	 * Run the DownloadThread task.
	 * 
	 * @param fileName
	 *            file name to download.
	 * @param folderName
	 *            dir store the file.
	 * @param itemId
	 *            id of item.
	 * @param callback
	 *            the callback.
	 * @param levelId
	 *            number of the level, the folder it is extracted to.
	 * @param useDiamonds
	 *            true to pay with gold coins, false to pay with diamonds.
	 */
	void startDownload(String fileName, String folderName,
			int itemId, IntResultListener callback, String levelId,
			boolean useDiamonds) {
		// The dialog cannot be cancelled by the user, so it stays up until DownloadThread removes
		// it. Progress runs on a 0 to 1000 scale.
		downloadDialog = new ProgressDialog(this);
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadDialog.setIndeterminate(false);
		downloadDialog.setCancelable(false);
		downloadDialog.setMax(1000);
		downloadDialog.show();
		downloadDialog.setProgress(0);
		DownloadThread downloadThread = new DownloadThread(fileName, folderName,
				itemId, callback, levelId, useDiamonds);
		downloadThread.start();
	}


	@SuppressLint("NewApi")
	public void onClick(View v) {
		// While the video surface reports busy, every click except the loop toggle is ignored.
		if(!videoView.busy || v.getId() == R.id.cycleButton){
		switch (v.getId()) {
		case R.id.menu_layout:
			if (videoView.isCurrentVideo("re-kaichang.mp4")){
				videoView.play(true, "re0.mp4", true);
			}
	
			break;
		case R.id.grapesButton:			    
			// Each level button passes a fixed music id, the shared zip and folder, an id of 28 to
			// 30 and the level fileName "1" to "3".
			enterLevel(1,"dance.zip", "xingnan_REWU", 28, downloadCallback,"1");
			break;
		case R.id.strawberryButton:
			enterLevel(2,"dance.zip", "xingnan_REWU", 29, downloadCallback,"2");
			break;
		case R.id.durianButton:
			enterLevel(3,"dance.zip", "xingnan_REWU", 30, downloadCallback,"3");
			break;
		case R.id.shouyeButton:
			finish();
			break;
		case R.id.backButton:
			// A visible cycleButton means a level is on screen, so back returns to the looping
			// menu video; otherwise the activity closes.
			if (cycleButton.getVisibility() == Button.VISIBLE) {
				videoView.play(true, "re0.mp4", true);
				setControlsVisibility(View.VISIBLE);
			} else {
				finish();
			}
			break;

		case R.id.cycleButton:
			if (loopEnabled) {
				cycleButton.setBackgroundResource(R.drawable.danxun);
				loopEnabled = false;
			} else {
				cycleButton.setBackgroundResource(R.drawable.xunhuan);
				loopEnabled = true;
			}
			videoView.setLooping(loopEnabled);
			break;
		// Each iap case passes a diamond amount (60 to 300) and a matching price figure (6 to 30)
		// to PayOrderUtil.pay, which reports through handler.
		case R.id.iap_6Button:
			selectedPrice = 60;
			int amount1 = 60;
			String gold1 = PayOrderUtil.buyDiamondRangeTitle(getResources(),amount1,6);
			String title1 = PayOrderUtil.buyDiamondTitle(getResources(),amount1);
			PayOrderUtil.pay(title1,gold1,6f,this,handler);
			break;
		case R.id.iap_12Button:
			selectedPrice = 120;
			int amount2 = 120;
			String gold2 = PayOrderUtil.buyDiamondRangeTitle(getResources(),amount2,12);
			String title2 = PayOrderUtil.buyDiamondTitle(getResources(),amount2);
			PayOrderUtil.pay(title2,gold2,12f,this,handler);
			break;
		case R.id.iap_18Button:
			selectedPrice = 180;
			int amount3 = 180;
			String gold3 = PayOrderUtil.buyDiamondRangeTitle(getResources(),amount3,18);
			String title3 = PayOrderUtil.buyDiamondTitle(getResources(),amount3);
			PayOrderUtil.pay(title3,gold3,18f,this,handler);
			break;
		case R.id.iap_25Button:
			selectedPrice = 250;
			int amount4 = 250;
			String gold4 = PayOrderUtil.buyDiamondRangeTitle(getResources(),amount4,25);
			String title4 = PayOrderUtil.buyDiamondTitle(getResources(),amount4);
			PayOrderUtil.pay(title4,gold4,25f,this,handler);
			break;
		case R.id.iap_30Button:
			selectedPrice = 300;
			int amount5 = 300;
			String gold5 = PayOrderUtil.buyDiamondRangeTitle(getResources(),amount5,30);
			String title5 = PayOrderUtil.buyDiamondTitle(getResources(),amount5);
			PayOrderUtil.pay(title5,gold5,30f,this,handler);
			break;
		case R.id.iap_1Button:
			// Converts diamonds to gold, shows the returned message, saves, and refreshes both
			// balance labels. coinsText and diamondText exist only after showShoppingCart has run.
			AnimationUtil.makeToast(getApplicationContext(), CurrencyManager.convertDiamondsToGold(getApplicationContext())).show();
			CurrencyManager.saveState(getApplicationContext());
			coinsText.setText(new StringBuilder().append(CurrencyManager.getCurrency().getCoins())
					.toString());
			diamondText.setText(new StringBuilder().append(CurrencyManager.getCurrency().getDiamonds())
					.toString());
			break;
		// Same steps as dismissShoppingCart.
		case R.id.closeButton:
			if (cartDialog != null) {
				if (cartDialog.isShowing()) {
					cartDialog.dismiss();
					cartDialog = null;
				}
			}
			break;
			default:
		}
	}
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		SessionTracker.onPause(this);
		videoView.pause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SessionTracker.onResume(this);
		videoView.resume();
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		boolean retFlag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (!videoView.busy){
				retFlag = super.onKeyDown(keyCode, event);
			}else{
				retFlag = true;
			}
			break;
		}
			return retFlag;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The surface comes from MyApp and outlives this screen, so its listener is cleared to
		// stop callbacks reaching a destroyed activity.
		videoView.setPlaybackListener(null);
		
	}
	
	/**
	 * Each call inflates a new cart dialog and rebinds coinsText and diamondText, which every
	 * payment path then updates.
	 */
	final void showShoppingCart(){
		View view = getLayoutInflater().inflate(R.layout.shopping_cart, null);
		cartDialog = new Dialog(this, R.style.shopping_cart);
		cartDialog.setContentView(view);
		cartDialog.show();
		coinsText = (TextView)view.findViewById(R.id.remaining_coinsTextView);
		diamondText = (TextView)view.findViewById(R.id.remaining_diamondTextView);
		
		coinsText.setText(new StringBuilder().append(CurrencyManager.getCurrency().getCoins())
				.toString());
		diamondText.setText(new StringBuilder().append(CurrencyManager.getCurrency().getDiamonds())
				.toString());
		
		iap6Button = (MyButton)view.findViewById(R.id.iap_6Button);
		iap12Button = (MyButton)view.findViewById(R.id.iap_12Button);
		iap18Button = (MyButton)view.findViewById(R.id.iap_18Button);
		iap25Button = (MyButton)view.findViewById(R.id.iap_25Button);
		iap30Button = (MyButton)view.findViewById(R.id.iap_30Button);
		
		iap6Button.setOnClickListener(new Diamond60ClickListener(this));
		iap12Button.setOnClickListener(new Diamond140ClickListener(this));
		iap18Button.setOnClickListener(new DiamondOrderListener(this));
		iap25Button.setOnClickListener(new ExpensiveOrderListener25(this));
		iap30Button.setOnClickListener(new ExpensiveOrderListener30(this));
	}
	
	/**
	 * Does nothing when no cart exists. The reference is cleared only when the dialog was showing.
	 */
	final void dismissShoppingCart(){
		if(cartDialog != null){
			if(cartDialog.isShowing())	{
				cartDialog.dismiss();
				cartDialog = null;
			}
		}
	}
	
	/**
	 * Starts the store payment activity with request code 0 and reads its outcome in
	 * onActivityResult. Note that productId goes under "appcode" and appCode goes under "appid".
	 */
	final void launchPayment(String productId,String chargeName,String price){
		Intent payIntent = new Intent();
		payIntent.setClass(this,
				CTEStoreSDKActivity.class);
		Bundle payBundle = new Bundle();

		payBundle.putString("appcode", productId);

		payBundle.putString("channelId", channelID);


		// 屏幕选择参数
		payBundle.putBoolean("ScreenHorizontal", false);
		payBundle.putString("chargeName", chargeName);
		payBundle.putInt("priceType", 0);
		payBundle.putString("price", price);
		payBundle.putString("appid", appCode);
		payBundle.putString("apsecret", certFile);

		// A random UUID with its hyphens removed, which leaves 32 hex characters, tags each
		// payment request.
		payBundle.putString("requestId", UUID.randomUUID().toString().replaceAll("-", ""));
		payIntent.putExtras(payBundle);
		startActivityForResult(
				payIntent, 0);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// data is dereferenced directly, so a result with no Intent throws here.
		Bundle bundle = data.getExtras();
		int payResultCode = bundle.getInt("resultCode");

		// Result codes 0 and 1 both count as success. Success credits 60, 140 or 220 diamonds by
		// matching product id, then saves, updates the label and reopens the cart. Any other
		// result code only reopens the cart.
		if (payResultCode == 0 || 1 == payResultCode) {
			Log.d("tag2", "执行if（）语句");
			Log.v("pay-success", "success");
			Log.v("pay-success", bundle.getString("requestId"));
			
			if (currentProductId.equals(productId60)) {
				CurrencyManager.getCurrency().setDiamonds(
						CurrencyManager.getCurrency().getDiamonds() + 60);
				CurrencyManager.saveState(getApplicationContext());
				diamondText.setText(new StringBuilder().append(CurrencyManager.getCurrency().getDiamonds())
 						.toString());
				showShoppingCart();
 			} else if (currentProductId.equals(productId140)) {
 				CurrencyManager.getCurrency().setDiamonds(
						CurrencyManager.getCurrency().getDiamonds() + 140);
				CurrencyManager.saveState(getApplicationContext());
				diamondText.setText(new StringBuilder().append(CurrencyManager.getCurrency().getDiamonds())
 						.toString());
				showShoppingCart();
 			}
			 else if (currentProductId.equals(productId220)) {
				 CurrencyManager
					.getCurrency()
					.setDiamonds(CurrencyManager.getCurrency().getDiamonds()
							+ 220);
				CurrencyManager.saveState(getApplicationContext());
				diamondText.setText(new StringBuilder().append(CurrencyManager.getCurrency().getDiamonds())
 						.toString());
				showShoppingCart();
 			}
			 
		} else {
			Log.d("tag4", "付费失败");
			showShoppingCart();
		}
	}
	
    /**
     * Does nothing when there is no progress dialog or it is not showing.
     */
    public void dismissProgressDialog()
    {
        if(progressDialog != null && progressDialog.isShowing())
        {
        	progressDialog.dismiss();
        }
    }
    
    /**
     * Receives SMS billing results and credits diamonds by Paycode, following the same save, label
     * update and cart reopen steps as onActivityResult.
     */
    public class PurchaseListener implements OnSMSPurchaseListener{

    	
        private final String tag = "IAPListener";
        private DanceActivity activity;
        private DanceHandler cache;
        public PurchaseListener(Context context, DanceHandler cache)
        {
        	// The context must be a DanceActivity, or this cast throws.
        	this.activity = (DanceActivity)context;
        	this.cache = cache;
        }
    	
		@Override
		public void onBillingFinish(int statusCode, HashMap arg1) {
			Log.d(tag, "billing finish, status code = " + statusCode);	
			String result = "订购结果：订购成功";
			cache.obtainMessage(10001);	
			// Status codes 1001 and 1214 both count as success. Each known Paycode credits 60,
			// 140, 220, 300 or 360 diamonds, and an unknown Paycode credits nothing.
			if(statusCode==1001||statusCode==1214)
			{
				if(arg1!=null)
				{
					String paycode = (String) arg1.get("Paycode");
					if( paycode!= null && paycode.trim().length()!=0)
					{
						result += ",Paycode:"+paycode;
						if(paycode.equals("30000654012606")){
							Log.d(tag, "paycode:"+paycode);
 							CurrencyManager.getCurrency().setDiamonds(CurrencyManager.getCurrency().getDiamonds() + 60);
							CurrencyManager.saveState(activity.getApplicationContext());
							diamondText.setText(new StringBuilder().append(CurrencyManager.getCurrency().getDiamonds())
			  						.toString());
							showShoppingCart();
			  			}
						 else if(paycode.equals("30000654012607")){
							 CurrencyManager.getCurrency().setDiamonds(CurrencyManager.getCurrency().getDiamonds() + 140);
							CurrencyManager.saveState(getApplicationContext());
							diamondText.setText(new StringBuilder().append(CurrencyManager.getCurrency().getDiamonds())
			  						.toString());
							showShoppingCart();
						}
						else if(paycode.equals("30000654012608")){
							CurrencyManager.getCurrency().setDiamonds(CurrencyManager.getCurrency().getDiamonds() + 220);
							CurrencyManager.saveState(activity.getApplicationContext());
							diamondText.setText(new StringBuilder().append(CurrencyManager.getCurrency().getDiamonds())
			  						.toString());
							showShoppingCart();
					   }
					
					   else if(paycode.equals("30000654012609")){
						    CurrencyManager
							.getCurrency()
							.setDiamonds(CurrencyManager.getCurrency().getDiamonds()
							+ 300);
							CurrencyManager.saveState(activity.getApplicationContext());
							diamondText.setText(new StringBuilder().append(CurrencyManager.getCurrency().getDiamonds())
							.toString());
							showShoppingCart();
					    }
				       else if(paycode.equals("30000654012610")){
					    CurrencyManager
						.getCurrency()
						.setDiamonds(CurrencyManager.getCurrency().getDiamonds()
						+ 360);
						CurrencyManager.saveState(activity.getApplicationContext());
						diamondText.setText(new StringBuilder().append(CurrencyManager.getCurrency().getDiamonds())
						.toString());
						showShoppingCart();
				       }
						
					}
					// The trade id is only appended to the printed result text.
					String tradeID = (String) arg1.get("TradeID");
					if(tradeID!=null&&tradeID.trim().length()!=0)
						result += ",tradeid:"+tradeID;
				}
			}
			else
			{
				// On failure, the result text comes from SMSPurchase.getReason and the cart is
				// reopened.
				result = "订购结果："+SMSPurchase.getReason(statusCode);
				showShoppingCart();
			}
			// Called on every outcome, after either branch has run.
			activity.dismissProgressDialog();
			System.out.println(result);
		}

		@Override
		public void onInitFinish(int arg0) {
			
		}
    	
    }
	}
