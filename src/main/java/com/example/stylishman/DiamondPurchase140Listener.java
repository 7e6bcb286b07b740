/*
 * Handles a tap on the 140-diamond item by reading the SIM operator code and choosing a payment
 * route. The route is an SMS order through the activity's smsPurchase, a telecom payment for
 * sku140, or a toast when the code matches neither list. Both payment routes close the cart
 * dialog.
 */
package com.example.stylishman;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

class DiamondPurchase140Listener implements View.OnClickListener {
    final MainActivity activity;

    DiamondPurchase140Listener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TelephonyManager telMan = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = telMan.getSimOperator(); // MCC+MNC of the SIM operator

        // With a null operator code the tap does nothing: no payment, no toast, and the cart
        // dialog stays open.
        if (imsi != null) {
            if (imsi.equals("46000") || imsi.equals("46002") || imsi.equals("46007") || imsi.equals("")) { // China Mobile or unknown: SMS order

                activity.smsPurchase.smsOrder(activity, "", activity.purchaseListener);

                activity.dismissCartDialog();
            } else if (imsi.equals("46003") || imsi.equals("46005")) { //Telecom Card
                // Diamond amount
                activity.pendingAmount = 140;
                // Start the telecom payment

                activity.startCtePayment(activity.sku140, activity.pendingAmount + activity.getString(R.string.diamond), "");
                // PayResultHandler later adds pendingAmount, set to 140 above, to the diamond
                // balance. It has to be set before startCtePayment because the label is built from
                // it: 140 followed by the diamond string.
                activity.currentSku = activity.sku140;
                activity.dismissCartDialog(); // 关闭购买卡
            } else {
                Toast.makeText(activity, "您可以使用移动或电信卡进行购买哦！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
