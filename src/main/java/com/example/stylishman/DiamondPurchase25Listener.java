/*
 * Routes a tap on the 25-unit diamond package by the SIM operator code. Codes the comments name as
 * China Mobile, or an empty code, start an SMS order and close the cart dialog; the Telecom codes
 * get a toast saying this package is not offered for them; any other operator gets a toast naming
 * the supported cards.
 */
package com.example.stylishman;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

class DiamondPurchase25Listener implements View.OnClickListener {
    final MainActivity activity;

    DiamondPurchase25Listener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TelephonyManager telMan = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = telMan.getSimOperator(); // MCC+MNC of the SIM operator

        // A null operator string skips every branch, so the tap does nothing at all, not even a
        // toast.
        if (imsi != null) {
            if (imsi.equals("46000") || imsi.equals("46002") || imsi.equals("46007") || imsi.equals("")) { // China Mobile or unknown: SMS order

                activity.smsPurchase.smsOrder(activity, "", activity.purchaseListener);

                // Only the SMS branch closes the cart dialog; the toast branches leave it open so
                // another payment option can be chosen.
                activity.dismissCartDialog();
            } else if (imsi.equals("46003") || imsi.equals("46005")) {
                // Telecom card: the 25 yuan package is not supported
                Toast.makeText(activity, "尊敬的用户你好，由于目前不支持电信25元计费，您可以选择以上支付方式哦！感谢支持！", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, "您可以使用移动或电信卡进行购买哦！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
