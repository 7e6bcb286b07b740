/*
 * Handler that processes payment results for the fruit screen on the thread it was created on. For
 * what == 1 it extracts the status and checks the signature through PayResult. On status 9000 it
 * adds the activity's selectedPrice to the diamonds, saves, refreshes both balance labels and
 * starts an OrderReportThread with PayOrderUtil's order data. Other statuses, failed checks and
 * exceptions end in a prompt dialog.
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
 * 支付处理
 */
class FruitPayHandler extends Handler {

    final FruitActivity activity;

    FruitPayHandler(FruitActivity act) {
        this.activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            String resultInfo = (String) msg.obj;
            switch (msg.what) {
                case 1: {
                    try {
                        int len = resultInfo.indexOf("resultStatus=");
                        // The status is whatever lies between "resultStatus={" and "};memo=". For
                        // example, "resultStatus={6001};memo=..." gives "6001", which goes to the
                        // failure dialog. A missing "};memo=" makes substring throw.
                        String resultStatus = resultInfo.substring(len + "resultStatus={".length(), resultInfo.indexOf("};memo="));
                        PayResult result = new PayResult(resultInfo);
                        // A return of 1 means the signature check failed.
                        int ret = result.verifySign();
                        // 校验支付结果签名
                        if (ret == 1) {
                            // 签名验证失败
                            DialogHelper.showDialog(activity, activity.getResources().getString(R.string.prompt), activity.getResources().getString(R.string.check_sign_failed), android.R.drawable.ic_dialog_alert);
                        } else {
                            // 签名验证通过
                            if (resultStatus.equals("9000")) {
                                DialogHelper.showDialog(activity, activity.getResources().getString(R.string.prompt), activity.getResources().getString(R.string.trading_success) + resultStatus, R.drawable.infoicon);
                                // selectedPrice must be set by a purchase listener (60, 140 or
                                // 220) before payment. It is both the price in the charge label
                                // and the number of diamonds credited.
                                CurrencyManager.getCurrency().setDiamonds(CurrencyManager.getCurrency().getDiamonds() + activity.selectedPrice);
                                CurrencyManager.saveState(activity.getApplicationContext());
                                activity.remainingCoinsTextView.setText(CurrencyManager.getCurrency().getCoins() + "");
                                activity.remainingDiamondTextView.setText(CurrencyManager.getCurrency().getDiamonds() + "");
                                // 计费支付结果通知
                                OrderReportThread thread = new OrderReportThread(PayOrderUtil.orderNo, PayOrderUtil.totalFee, activity.getApplicationContext());
                                // Reporting runs off the UI thread; PayOrderUtil's static fields
                                // must still describe this order when the thread starts.
                                thread.start();

                            } else {
                                DialogHelper.showDialog(activity, activity.getResources().getString(R.string.prompt), activity.getResources().getString(R.string.transaction_fails) + resultStatus, R.drawable.infoicon);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Errors in parsing or updating show the raw result text.
                        DialogHelper.showDialog(activity, activity.getResources().getString(R.string.prompt), resultInfo, R.drawable.infoicon);
                    }
                    break;
                }
                default: {
                    break;
                }
            }
            // Runs for every message once the switch has finished.
            super.handleMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
