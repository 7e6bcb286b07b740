/*
 * Handler that turns payment result strings into feedback and balance updates for the dress-up
 * screen. Only what == 1 is processed. The handler cuts the status out of the text and checks the
 * signature through PayResult. On status 9000 it adds the activity's purchaseAmount to the
 * diamonds, saves, refreshes both labels and starts an OrderReportThread with PayOrderUtil's order
 * number and fee. Every other outcome ends in a prompt dialog.
 */
package com.example.stylishman;

import android.os.Handler;
import android.os.Message;

import com.example.stylishman.pay.DialogHelper;
import com.example.stylishman.pay.PayResult;
import com.example.stylishman.util.CurrencyManager;
import com.example.stylishman.util.OrderReportThread;
import com.example.stylishman.util.PayOrderUtil;

/**
 * 换装支付处理
 */
class DressUpPayHandler extends Handler {

    final DressUpActivity activity;

    DressUpPayHandler(DressUpActivity act) {
        this.activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // msg.obj must be a String; any other type throws ClassCastException, and the outer
            // catch only prints it.
            String content = (String) msg.obj;
            switch (msg.what) {
                case 1: {
                    try {
                        int len = content.indexOf("resultStatus=");
                        // The status is the text between "resultStatus={" and "};memo=". For
                        // example, "resultStatus={9000};memo=..." gives "9000". If "};memo=" is
                        // absent, indexOf returns -1 and substring throws, so the inner catch
                        // shows the raw content.
                        String substring = content.substring(len + "resultStatus={".length(), content.indexOf("};memo="));
                        PayResult mResult = new PayResult(content);
                        // A return of 1 counts as a failed signature check; any other value goes
                        // on to the status test.
                        int ret = mResult.verifySign();
                        // 校验支付结果签名
                        if (ret == 1) {
                            //签名验证失败
                            String msgText = activity.getResources().getString(R.string.check_sign_failed);
                            DialogHelper.showDialog(activity, activity.getResources().getString(R.string.prompt), msgText, android.R.drawable.ic_dialog_alert);
                        } else {
                            // 签名验证通过
                            if (substring.equals("9000")) {
                                DialogHelper.showDialog(activity, activity.getResources().getString(R.string.prompt), activity.getResources().getString(R.string.trading_success) + substring, R.drawable.infoicon);
                                // purchaseAmount must be set before payment starts
                                // (DressUpSimOrderListener sets 60) because it is read here when
                                // the result comes back.
                                CurrencyManager.getCurrency().setDiamonds(CurrencyManager.getCurrency().getDiamonds() + activity.purchaseAmount);
                                // Saving comes before the labels are refreshed, so the labels show
                                // the balance that was just stored.
                                CurrencyManager.saveState(activity.getApplicationContext());
                                activity.coinsText.setText(CurrencyManager.getCurrency().getCoins() + "");
                                activity.diamondText.setText(CurrencyManager.getCurrency().getDiamonds() + "");
                                // 计费支付结果通知
                                OrderReportThread thread = 
                                    new OrderReportThread(
                                        PayOrderUtil.orderNo, 
                                        PayOrderUtil.totalFee, 
                                        activity.getApplicationContext()
                                    );
                                // The report runs on its own thread, off the UI thread. It reads
                                // PayOrderUtil's static order fields, which must still describe
                                // this payment.
                                thread.start();
                            } else {
                                DialogHelper.showDialog(activity, activity.getResources().getString(R.string.prompt), activity.getResources().getString(R.string.transaction_fails) + substring, R.drawable.infoicon);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An exception in parsing, verifying or updating falls back to showing the
                        // raw result text.
                        DialogHelper.showDialog(activity, activity.getResources().getString(R.string.prompt), content, R.drawable.infoicon);
                    }
                    break;
                }
                default: {
                    break;
                }
            }
            // super.handleMessage runs after the switch for every what value.
            super.handleMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
