/*
 * Turns the result string that a payment call posts back as message what 1 into a dialog and, on
 * success, a diamond credit. The string is read twice: the handler pulls out the resultStatus
 * value itself, and PayResult checks the signed result part. Only when verifySign returns 0 and
 * the status is "9000" does the handler add the activity's selectedPrice to the shared currency
 * state, save it, refresh the coin and diamond labels and start an order report thread. Any
 * exception while parsing or updating shows the raw string in a dialog instead.
 */
package com.example.stylishman;

import android.os.Handler;

import com.example.stylishman.pay.DialogHelper;
import com.example.stylishman.pay.PayResult;
import com.example.stylishman.model.CurrencyState;
import com.example.stylishman.util.CurrencyManager;
import com.example.stylishman.util.OrderReportThread;
import com.example.stylishman.util.PayOrderUtil;

/**
 * 处理支付结果的Handler
 */
class DancePayHandler extends Handler {
    /**
     * The activity whose resources, selectedPrice and coin and diamond labels this handler reads
     * and writes.
     */
    DanceActivity activity;
    
    DancePayHandler(DanceActivity activity) {
        // super() binds the handler to the looper of the thread that constructs it, so
        // handleMessage runs there; the dialog and setText calls need that to be the UI thread.
        super();
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(android.os.Message msg) {
        try {
            // Every message is cast to String before the switch, so a non-String obj throws
            // ClassCastException, which the outer catch only logs.
            String strRet = (String)msg.obj;
            switch (msg.what) {
                case 1:
                    try {
                        int statusIndex = strRet.indexOf("resultStatus=");
                        // Takes the text between "resultStatus={" and "};memo=": for
                        // "resultStatus={9000};memo={};result={...}" the start is 0 + 14 and the
                        // end 18, giving "9000". If "};memo=" is missing, substring throws and the
                        // catch below shows strRet unchanged.
                        String resultStatus = strRet.substring(statusIndex + "resultStatus={".length(), strRet.indexOf("};memo="));
                        PayResult payResult = new PayResult(strRet);
                        // verifySign returns 1 both for a signature that fails and for a result
                        // part without "&sign_type=" or "&sign=\"", so both cases show the
                        // check_sign_failed dialog and credit nothing.
                        if (payResult.verifySign() == 1) { // 验签错误
                            String checkSignFailed = 
                                    activity.getResources().getString(R.string.check_sign_failed);
                            DialogHelper.showDialog(
                                    activity,
                                    activity.getResources().getString(R.string.prompt), 
                                    checkSignFailed,
                                    android.R.drawable.ic_dialog_alert);
                        }  else { // 验签正确
                            // Any other status, including an empty one, goes to the failure
                            // dialog, which appends the status to its message.
                            if (resultStatus.equals("9000")) { // 交易成功
                                String tradingSuccess = 
                                        activity.getResources()
                                                .getString(R.string.trading_success);
                                DialogHelper.showDialog(
                                        activity,
                                        activity.getResources().getString(R.string.prompt), 
                                        tradingSuccess + resultStatus, 
                                        R.drawable.infoicon);
                                CurrencyState cm = CurrencyManager.getCurrency();
                                // The purchased amount is added to the current total, e.g. 30
                                // diamonds plus a selectedPrice of 60 gives 90; saveState is
                                // called before the labels are refreshed from the currency state.
                                int newTotalDiamond =
                                        cm.getDiamonds() + activity.selectedPrice;
                                cm.setDiamonds(newTotalDiamond);
                                CurrencyManager.saveState(activity.getApplicationContext());
                                activity.coinsText.setText(
                                        CurrencyManager.getCurrency().getCoins() + "");
                                activity.diamondText.setText(
                                        CurrencyManager.getCurrency().getDiamonds() + "");
                                // PayOrderUtil.orderNo and totalFee are static values read at this
                                // moment, so they must still describe this order when the result
                                // arrives.
                                new OrderReportThread(PayOrderUtil.orderNo, PayOrderUtil.totalFee, activity.getApplicationContext())
                                        .start();
                            } else { // 支付失败提示信息
                                String transactionFails = 
                                        activity.getResources()
                                                .getString(R.string.transaction_fails);
                                DialogHelper.showDialog(
                                        activity,
                                        activity.getResources()
                                                .getString(R.string.prompt), 
                                        transactionFails + resultStatus, 
                                        R.drawable.infoicon);
                            }
                        }
                    } catch (Exception e1) {
                        // This catch also covers an exception from the success branch after its
                        // dialog was shown, so a second dialog with the raw string can appear on
                        // top of it.
                        e1.printStackTrace();
                        DialogHelper.showDialog(
                                activity,
                                activity.getResources()
                                        .getString(R.string.prompt),
                                strRet, 
                                R.drawable.infoicon);
                    }
                    break;
                default:
                    break;
            }
            // Handler's own handleMessage runs for every what value, after the switch.
            super.handleMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
