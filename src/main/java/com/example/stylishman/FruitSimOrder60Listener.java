/*
 * Click handler for the 60-diamond pack that chooses billing by SIM operator code. Mobile codes
 * and an empty code send the SMS order, telecom codes charge smallPackCode, and any other code
 * only gets a toast.
 */
package com.example.stylishman;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

/**
 * 60钻石购买监听
 */
class FruitSimOrder60Listener implements View.OnClickListener {

    final FruitActivity activity;

    FruitSimOrder60Listener(FruitActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        Log.d("xx", "");
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getSimOperator();

        if (operator != null) {
            // An empty operator string takes the SMS route; null skips all branches, so the shop
            // stays open with no message.
            if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007") || operator.equals("")) {
                // 中国移动
                activity.purchase.smsOrder(activity, "", activity.purchaseListener);
                activity.dismissShop();
            } else if (operator.equals("46003") || operator.equals("46005")) {
                // 中国电信
                activity.selectedPrice = 60;
                activity.startCharge(
                        activity.smallPackCode,
                        activity.selectedPrice + activity.getString(R.string.diamond),
                        ""
                    );
                // Remembers smallPackCode as the current product.
                activity.currentProductCode = activity.smallPackCode;
                activity.dismissShop();
            } else {
                Toast.makeText(activity, "您可以使用移动或电信卡进行购买哦！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
