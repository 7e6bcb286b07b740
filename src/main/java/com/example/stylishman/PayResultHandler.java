/*
 * Handles the payment result message posted back to the main activity. For what code 1 it extracts
 * the result status, checks the signature through PayResult, and on status 9000 adds pendingAmount
 * to the stored diamonds. It then saves them, refreshes the coin and diamond labels and starts an
 * order report thread. Other outcomes only show a dialog, and other what codes are ignored.
 */
package com.example.stylishman;

import android.os.Handler;
import android.os.Message;

import com.example.stylishman.pay.DialogHelper;
import com.example.stylishman.pay.PayResult;
import com.example.stylishman.util.CurrencyManager;
import com.example.stylishman.util.OrderReportThread;
import com.example.stylishman.util.PayOrderUtil;

class PayResultHandler extends Handler {
    final MainActivity activity;

    PayResultHandler(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // A non-String obj throws ClassCastException here, which the outer catch swallows, so
            // no dialog appears.
            String cteMessage = (String) msg.obj;
            switch (msg.what) {
                case 1:
                    try {
                        int start = cteMessage.indexOf("resultStatus=");
                        // keyValue is the text between "resultStatus={" and "};memo=", so
                        // "resultStatus={9000};memo={}" gives "9000". If "};memo=" is missing, the
                        // end index is -1 and substring throws, so the catch below shows the raw
                        // message instead.
                        String keyValue = cteMessage.substring("resultStatus={".length() + start,
                                cteMessage.indexOf("};memo="));

                        // A verifySign result of 1 is treated as a failed check: only a warning
                        // dialog appears, and the status is not acted on.
                        PayResult result = new PayResult(cteMessage);
                        // Check signature
                        if (result.verifySign() == 1) {
                            DialogHelper.showDialog(activity, activity.getResources().getString(R.string.prompt),
                                    activity.getResources().getString(R.string.check_sign_failed), android.R.drawable.ic_dialog_alert);
                        } else {
                            //"9000" means that the payment succeeded
                            if (keyValue.equals("9000")) {
                                DialogHelper.showDialog(activity, activity.getResources().getString(R.string.prompt),
                                        activity.getResources().getString(R.string.trading_success)
                                                + keyValue, R.drawable.infoicon);
                                // 加钻石
                                CurrencyManager.getCurrency().setDiamonds(CurrencyManager.getCurrency().getDiamonds() + activity.pendingAmount);
                                // The new total is saved right after pendingAmount is added, so 50
                                // diamonds plus a pending 140 stores 190 before the labels are
                                // refreshed.
                                CurrencyManager.saveState(activity.getApplicationContext());
                                // Refresh view
                                activity.remainingCoinsText.setText(CurrencyManager.getCurrency().getCoins() + "");
                                activity.remainingDiamondText.setText(CurrencyManager.getCurrency().getDiamonds() + "");

                                // The order number and fee are read from static fields of
                                // PayOrderUtil at this moment, and the report runs on its own
                                // thread.
                                new OrderReportThread(PayOrderUtil.orderNo, PayOrderUtil.totalFee, activity.getApplicationContext()).start();
                            } else {
                                // The payment failed
                                DialogHelper.showDialog(activity, activity.getResources().getString(R.string.prompt),
                                        activity.getResources().getString(R.string.transaction_fails)
                                                + keyValue, R.drawable.infoicon);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogHelper.showDialog(activity, activity.getResources().getString(R.string.prompt), cteMessage, R.drawable.infoicon);
                    }
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
