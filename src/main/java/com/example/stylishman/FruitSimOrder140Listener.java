/*
 * Click handler for the 140-diamond pack that picks a billing route from the SIM operator code.
 * Mobile codes and an empty code go to SMS ordering, telecom codes charge mediumPackCode, and any
 * other code only shows a toast.
 */
package com.example.stylishman;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

/**
 * 140钻石购买监听
 */
class FruitSimOrder140Listener implements View.OnClickListener {

    final FruitActivity activity;

    FruitSimOrder140Listener(FruitActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getSimOperator();

        if (operator != null) {
            // A null operator skips every branch with no feedback, while an empty one is handled
            // like the mobile codes.
            if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007") || operator.equals("")) {
                // 中国移动
                activity.purchase.smsOrder(activity, "", activity.purchaseListener);
                activity.dismissShop();
            } else if (operator.equals("46003") || operator.equals("46005")) {
                // 中国电信
                activity.selectedPrice = 140;
                activity.startCharge(
                        activity.mediumPackCode,
                        activity.selectedPrice + activity.getString(R.string.diamond),
                        ""
                    );
                // currentProductCode records the pack being charged.
                activity.currentProductCode = activity.mediumPackCode;
                activity.dismissShop();
            } else {
                Toast.makeText(activity, "您可以使用移动或电信卡进行购买哦！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
