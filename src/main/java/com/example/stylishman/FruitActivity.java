/*
 * Fruit-choice game with a diamond shop. Each fruit button opens a confirm dialog, and playGame
 * charges 100 coins and plays the matching video on the video view held by the application object.
 * When coins run short, the shop dialog opens. Its purchases go through PayOrderUtil, an eStore
 * activity (startCharge and onActivityResult) or the SMS PurchaseListener. Each success adds
 * diamonds through CurrencyManager, saves, refreshes the shop's text views and calls showShop
 * again. showShop rebinds those text views on every call, so counter updates need the shop to have
 * been shown at least once, and the video view's busy flag blocks clicks and the back key.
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
import com.example.stylishman.util.AnimationUtil;
import com.example.stylishman.util.CurrencyManager;
import com.example.stylishman.util.PayOrderUtil;
import com.example.stylishman.view.CustomDialog;
import com.example.stylishman.view.MyButton;
import com.example.stylishman.view.VideoSurfaceView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class FruitActivity extends BaseActivity {
	private MyApp app;
	private LinearLayout gameLayout;
	private LinearLayout buttonLayout;
	private MyButton backButton;
	private MyButton iap6Button;
	private MyButton iap12Button;
	private MyButton iap18Button;
	private MyButton iap25Button;
	private MyButton iap30Button;
	VideoSurfaceView videoView;
	TextView remainingCoinsTextView;
	TextView remainingDiamondTextView;
	private Dialog shopDialog;
    /**
     * Product codes compared with currentProductCode in onActivityResult to choose 60, 140 or 220
     * diamonds.
     */
    String smallPackCode="E952473B2F682400E040640A041E51C9";
    String mediumPackCode="EE7D9766F6DC6D17E0430100007F9295";
    String largePackCode="EE7D9766F6DD6D17E0430100007F9295";
    /**
     * Must hold one of the pack codes before an eStore result arrives, because onActivityResult
     * calls equals on it.
     */
    String currentProductCode;
    private ProgressDialog progressDialog;
    
    /**
     * Builds a new shop dialog from the layout on each call and replaces shopDialog and the
     * counter fields with the new views. It then shows the current coin and diamond counts and
     * gives each of the five purchase buttons its own listener holding this activity.
     */
    private void showShop(){
    	View view = this.getLayoutInflater().inflate(R.layout.shopping_cart, null);
    	shopDialog = new Dialog(this,R.style.shopping_cart);
		shopDialog.setContentView(view);
		shopDialog.show();
		// 金币显示
		remainingCoinsTextView=(TextView)view.findViewById(R.id.remaining_coinsTextView);
		remainingDiamondTextView=(TextView)view.findViewById(R.id.remaining_diamondTextView);
		remainingCoinsTextView.setText(CurrencyManager.getCurrency().getCoins()+"");
		remainingDiamondTextView.setText(CurrencyManager.getCurrency().getDiamonds()+"");
		//IAP
		iap6Button = (MyButton)view.findViewById(R.id.iap_6Button);
		iap12Button = (MyButton)view.findViewById(R.id.iap_12Button);
		iap18Button = (MyButton)view.findViewById(R.id.iap_18Button);
		iap25Button = (MyButton)view.findViewById(R.id.iap_25Button);
		iap30Button = (MyButton)view.findViewById(R.id.iap_30Button);
		iap6Button.setOnClickListener(new FruitSimOrder60Listener(this));
		iap12Button.setOnClickListener(new FruitSimOrder140Listener(this));
		iap18Button.setOnClickListener(new FruitSimOrder220Listener(this));
		iap25Button.setOnClickListener(new FruitSimOrderUnsupported25Listener(this));
		iap30Button.setOnClickListener(new FruitSimOrderUnsupported30Listener(this));
    }

    
    /**
     * Nulls shopDialog after dismissing it so the next check finds no dialog; a dialog that is not
     * showing is left untouched.
     */
    final void dismissShop(){
    	if (shopDialog != null && shopDialog.isShowing()) {
    		shopDialog.dismiss();
    		shopDialog = null;
		}
    }

    // 跳转支付页面
    final void startCharge(String appKey, String skuDescription, String priceString) {
    	// Launches CTEStoreSDKActivity with request code 0. The bundle carries the given app key,
    	// description and price, fixed channel and orientation values, and a requestId. The
    	// requestId is a random UUID with its hyphens removed, 32 characters, so each call is a
    	// distinct request.
    	Intent mIntent = new Intent();
    	mIntent.setClass(this, CTEStoreSDKActivity.class);
    	Bundle mBundle = new Bundle();
    	mBundle.putString("appcode", appKey);
    	mBundle.putString("channelId", "qx2");
    	mBundle.putBoolean("ScreenHorizontal", false);
    	mBundle.putString("chargeName", skuDescription);
    	mBundle.putInt("priceType", 0);
    	mBundle.putString("price", priceString);
    	mBundle.putString("appid", "YOUR_ESTORE_APP_ID");
    	mBundle.putString("apsecret", "YOUR_ESTORE_APP_SECRET");
    	mBundle.putString("requestId", java.util.UUID.randomUUID().toString()
    			.replaceAll("-", ""));
    	mIntent.putExtras(mBundle);
    	startActivityForResult(mIntent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Expects data carrying extras. A resultCode extra of 0 or 1 counts as paid, and the pack
    	// is chosen from currentProductCode rather than from the result: small adds 60, medium 140
    	// and large 220 diamonds. Each is saved and displayed, then a fresh shop dialog opens, and
    	// any other result code only reopens the shop.
    	Bundle extras = data.getExtras();
    	int msg = extras.getInt("resultCode");
    	
		if (0 == msg || 1 == msg) {
			Log.d("tag2", "执行if（）语句");
			Log.v("pay-success", "success");
			Log.v("pay-success", extras.getString("requestId"));
			if(currentProductCode.equals(smallPackCode)){
	    		CurrencyManager.getCurrency().setDiamonds(CurrencyManager.getCurrency().getDiamonds()+60);
	    		CurrencyManager.saveState(getApplicationContext());
	    		remainingDiamondTextView.setText(CurrencyManager.getCurrency().getDiamonds()+"");
	    		showShop();
	    	}else if(currentProductCode.equals(mediumPackCode)){
	    		CurrencyManager.getCurrency().setDiamonds(CurrencyManager.getCurrency().getDiamonds()+140);
	    		CurrencyManager.saveState(getApplicationContext());
	    		remainingDiamondTextView.setText(CurrencyManager.getCurrency().getDiamonds()+"");
	    		showShop();
	    	}else if(currentProductCode.equals(largePackCode)){
	    		CurrencyManager.getCurrency().setDiamonds(CurrencyManager.getCurrency().getDiamonds()+220);
	    		CurrencyManager.saveState(getApplicationContext());
	    		remainingDiamondTextView.setText(CurrencyManager.getCurrency().getDiamonds()+"");
	    		showShop();
	    	}

		}else {
			Log.d("tag4", "付费失败");
			showShop();
		}
    }
    
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
  //短信支付回调
    public SMSPurchase purchase;
    /**
     * SMS billing callback. As an inner class it updates the enclosing activity's
     * remainingDiamondTextView and calls its showShop. The constructor casts the given context to
     * FruitActivity, so it must be passed one.
     */
    public class PurchaseListener implements OnSMSPurchaseListener {
        private final String tag = "IAPListener";
        private FruitActivity activity;
        private FruitToastHandler handler;

        public PurchaseListener(Context context, FruitToastHandler handler) {
            activity = (FruitActivity) context;
            this.handler = handler;
        }

        @Override
        public void onInitFinish(int code) {
        }

        @Override
        public void onBillingFinish(int code, HashMap arg1) {
            Log.d(tag, "billing finish, status code = " + code);
            String result = "订购结果：订购成功";
            handler.obtainMessage(10001);
            // Codes 1001 and 1214 count as success. The Paycode entry then selects 60, 140, 220,
            // 300 or 360 diamonds, and an unrecognised or blank paycode credits nothing.
            if (code == 1001 || code == 1214) {
                //执行后续操作
                if (arg1 != null) {
                    String paycode = (String) arg1.get("Paycode");
                    if (paycode != null && paycode.trim().length() != 0) {
                        result += ",Paycode:" + paycode;
                        if(paycode.equals("30000654012606")){
                        	Log.d(tag, "paycode:"+paycode);
                        	CurrencyManager.getCurrency().setDiamonds(CurrencyManager.getCurrency().getDiamonds()+60);
                    		CurrencyManager.saveState(activity.getApplicationContext());
                    		remainingDiamondTextView.setText(CurrencyManager.getCurrency().getDiamonds()+"");
                    		showShop();
                        }else if(paycode.equals("30000654012607")){
                        	CurrencyManager.getCurrency().setDiamonds(CurrencyManager.getCurrency().getDiamonds()+140);
                    		CurrencyManager.saveState(getApplicationContext());
                    		remainingDiamondTextView.setText(CurrencyManager.getCurrency().getDiamonds()+"");
                    		showShop();
                        }else if(paycode.equals("30000654012608")){
                        	CurrencyManager.getCurrency().setDiamonds(CurrencyManager.getCurrency().getDiamonds()+220);
                    		CurrencyManager.saveState(activity.getApplicationContext());
                    		remainingDiamondTextView.setText(CurrencyManager.getCurrency().getDiamonds()+"");
                    		showShop();
                        }else if(paycode.equals("30000654012609")){
                        	CurrencyManager.getCurrency().setDiamonds(CurrencyManager.getCurrency().getDiamonds()+300);
                    		CurrencyManager.saveState(activity.getApplicationContext());
                    		remainingDiamondTextView.setText(CurrencyManager.getCurrency().getDiamonds()+"");
                    		showShop();
                        }else if(paycode.equals("30000654012610")){
                        	CurrencyManager.getCurrency().setDiamonds(CurrencyManager.getCurrency().getDiamonds()+360);
                    		CurrencyManager.saveState(activity.getApplicationContext());
                    		remainingDiamondTextView.setText(CurrencyManager.getCurrency().getDiamonds()+"");
                    		showShop();
                        }
                    }
                    // TradeID is only appended to the printed result text.
                    String tradeID = (String) arg1.get("TradeID");
                    if (tradeID != null && tradeID.trim().length() != 0) {
                        result += ",tradeid:" + tradeID;
                    }
                }
            } else {
                // On failure the reason text from SMSPurchase replaces the result and the shop
                // reopens.
                result = "订购结果：" + SMSPurchase.getReason(code);
                showShop();
            }

            // The progress dialog is dismissed whatever the outcome.
            activity.dismissProgress();
            System.out.println(result);
        }
    }
    /**
     * Passed to PayOrderUtil.pay by the pack cases in onClick.
     */
    private Handler billingHandler = new FruitPayHandler(this);
	private VideoSurfaceView.PlaybackListener videoListener = new FruitVideoCallback(this);  
	/**
	 * Diamond count of the pack last chosen in onClick, ten times the price passed to pay, for
	 * example 60 for 6f.
	 */
	int selectedPrice;
    PurchaseListener purchaseListener;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fruit_activity);
		FruitToastHandler toastHandler = new FruitToastHandler(this);
        purchaseListener = new PurchaseListener(this, toastHandler);
        // SMSPurchase is fetched through getInstance. A failure in setAppInfo is printed and
        // onCreate carries on.
        purchase = SMSPurchase.getInstance();
        try {
            purchase.setAppInfo("YOUR_MM_APP_ID","YOUR_MM_APP_KEY", 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
		
		app=(MyApp)getApplicationContext();
		videoView=app.getVideoSurface();
		// The fruit loop video starts as the screen opens, and the listener is attached before any
		// fruit video is played.
		videoView.play(true, "shui0.mp4",true);
		videoView.setPlaybackListener(videoListener);
		//Init view
		gameLayout = (LinearLayout)findViewById(R.id.gameLayout);
		buttonLayout = (LinearLayout)findViewById(R.id.buttonLayout);
		backButton = (MyButton)findViewById(R.id.backButton);
	}
    
    final void setLayoutsVisibility(int visibility) {
    	gameLayout.setVisibility(visibility);
    	buttonLayout.setVisibility(visibility);
    	backButton.setVisibility(visibility);
    }
    
    /**
     * Below 100 coins it opens the shop and shows a toast instead of playing. Otherwise it hides
     * the controls, plays shui1–3 for fruit 1–3, then deducts 100 coins and saves, so 250 coins
     * become 150. Only 1, 2 and 3 select a video.
     */
    final void playGame(int fruit){
    	if(CurrencyManager.getCurrency().getCoins()<100){
    		showShop();
    		AnimationUtil.makeToast(getApplicationContext(), getResources().getString(R.string.gold_inadequate)).show();
    	}else{
    	setLayoutsVisibility(View.INVISIBLE);
    	String videoFile=null;
    	switch (fruit) {
    	case 1:
    		videoFile="shui1.mp4";
    		break;
    	case 2:
    		videoFile="shui2.mp4";
    		break;
    	case 3:
    		videoFile="shui3.mp4";
    		break;
    	}
    	videoView.play(false,videoFile,true);
    	//扣除金币
    	CurrencyManager.getCurrency().setCoins((CurrencyManager.getCurrency().getCoins()-100));
    	CurrencyManager.saveState(getApplicationContext());
    	}
    }

    @SuppressLint("NewApi")
	public void onClick(View v){
    	// Every click is ignored while the video view is busy.
    	if(!videoView.busy){
    		int id=v.getId();
        	switch (id) {
			case R.id.grapesButton:
				showConfirmDialog(1);
				break;
			case R.id.strawberryButton:
				showConfirmDialog(2);
				break;
			case R.id.durianButton:
				showConfirmDialog(3);
				break;
			case R.id.shouyeButton:
				finish();
				break;
			case R.id.backButton:
				finish();
				break;
			// Each pack button records its diamond count in selectedPrice and calls
			// PayOrderUtil.pay with two titles built from the diamond count and price, the price
			// as a float, this activity and billingHandler.
			case R.id.iap_6Button:
                selectedPrice=60;
                PayOrderUtil.pay(PayOrderUtil.buyDiamondTitle(getResources(),60), PayOrderUtil.buyDiamondRangeTitle(getResources(),60,6), 6f, FruitActivity.this, billingHandler);
                break;
			case R.id.iap_12Button:
				selectedPrice=120;
				PayOrderUtil.pay(PayOrderUtil.buyDiamondTitle(getResources(),120), PayOrderUtil.buyDiamondRangeTitle(getResources(),120,12), 12f, FruitActivity.this, billingHandler);
                break;
			case R.id.iap_18Button:
				selectedPrice=180;
				PayOrderUtil.pay(PayOrderUtil.buyDiamondTitle(getResources(),180), PayOrderUtil.buyDiamondRangeTitle(getResources(),180,18), 18f, FruitActivity.this, billingHandler);
                break;
			case R.id.iap_25Button:
				selectedPrice=250;
				PayOrderUtil.pay(PayOrderUtil.buyDiamondTitle(getResources(),250), PayOrderUtil.buyDiamondRangeTitle(getResources(),250,25), 25f, FruitActivity.this, billingHandler);
                break;
			case R.id.iap_30Button:
				selectedPrice=300;
				PayOrderUtil.pay(PayOrderUtil.buyDiamondTitle(getResources(),300), PayOrderUtil.buyDiamondRangeTitle(getResources(),300,30), 30f, FruitActivity.this, billingHandler);
                break;
			// Converts diamonds to gold and toasts the string the conversion returns, then saves
			// and refreshes both counters. The refresh needs showShop to have run so that the
			// counter text views exist.
			case R.id.iap_1Button:
				//钻石变金币
				AnimationUtil.makeToast(getApplicationContext(), CurrencyManager.convertDiamondsToGold(getApplicationContext())).show();
				CurrencyManager.saveState(getApplicationContext());
				remainingCoinsTextView.setText(CurrencyManager.getCurrency().getCoins()+"");
				remainingDiamondTextView.setText(CurrencyManager.getCurrency().getDiamonds()+"");	
				break;
			// Closes the shop the same way dismissShop does.
			case R.id.closeButton:
				if (shopDialog != null && shopDialog.isShowing()) {
					shopDialog.dismiss();
					shopDialog = null;
				}
				break;
			}
			
    	}
    	
	}
    
    /**
     * Asks the player to confirm a fruit, naming it between the prompt1 and prompt2 texts. The
     * cancel text goes on dialog_postbtn and the confirm text on dialog_negabtn.
     * FruitDismissListener receives the dialog, and FruitSelectListener receives the dialog and
     * the fruit number.
     */
    private void showConfirmDialog(int fruit){
    	String fruitName=null;
    	switch (fruit) {
    	case 1:
    		fruitName=getResources().getString(R.string.grapes);
    		break;
    	case 2:
    		fruitName=getResources().getString(R.string.strawberries);
    		break;
    	case 3:
    		fruitName=getResources().getString(R.string.durian);
    		break;
    	}
    	
		View view = this.getLayoutInflater().inflate(R.layout.layout_dialog, null);
		final CustomDialog dialog = new CustomDialog(this, view, R.style.mydialog);
		dialog.show();
		Button cancelButton = (Button) view.findViewById(R.id.dialog_postbtn);
		Button confirmButton = (Button) view.findViewById(R.id.dialog_negabtn);
		TextView dialogText = (TextView) view.findViewById(R.id.dialog_prompt);
		dialogText.setText(getString(R.string.prompt1)+" "+fruitName+" "+getString(R.string.prompt2));
		cancelButton.setText(R.string.cancel);
		confirmButton.setText(R.string.good);
		cancelButton.setOnClickListener(new FruitDismissListener(this,dialog));
		confirmButton.setOnClickListener(new FruitSelectListener(this, fruit, dialog));
		dialog.show();
    }
    
    @Override
	protected void onPause() {
		super.onPause();
		// The video is paused along with the tracking calls and resumed in onResume, so it does
		// not play while the activity is hidden.
		SessionTracker.onPause(this);
		MobclickAgent.onPause(this);
		videoView.pause();
	}

    @Override
	protected void onResume() {
		super.onResume();
		SessionTracker.onResume(this);
		videoView.resume();
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				// Back is consumed while the video is busy. Other keys return false without
				// reaching the superclass.
				if (videoView.busy) {
					result = true;
				} else
					result = super.onKeyDown(keyCode, event);
				break;
			}
			default:
				break;
		}
		return result;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the listener so the application-held video view no longer calls back into this
		// destroyed activity.
		videoView.setPlaybackListener(null);
	}
	
}
