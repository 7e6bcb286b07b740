/*
 * Click handler for the dress-up shop's buy button that picks a billing route from the SIM
 * operator code returned by TelephonyManager. The mobile codes and an empty code go to SMS
 * ordering. The telecom codes start a store charge for the 60-diamond product. Any other code only
 * shows a toast.
 */
package com.example.stylishman;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

/**
 * 运营商购买监听
 */
class DressUpSimOrderListener implements View.OnClickListener {

    final DressUpActivity activity;

    DressUpSimOrderListener(DressUpActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        Log.d("xx", "");
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getSimOperator();

        if (operator != null) {
            // An empty operator string is grouped with the mobile codes, while a null operator
            // skips every branch and shows nothing.
            if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007") || operator.equals("")) {
                // 中国移动
                activity.smsPurchase.smsOrder(activity, "", activity.purchaseListener);
                activity.dismissShoppingCart();
            } else if (operator.equals("46003") || operator.equals("46005")) {
                // 中国电信
                activity.purchaseAmount = 60;
                activity.startStore(
                        activity.productId60,
                        activity.purchaseAmount + activity.getString(R.string.diamond),
                        ""
                    );
                // selectedProductId records which product is being charged, after startStore has
                // been called.
                activity.selectedProductId = activity.productId60;
                activity.dismissShoppingCart();
            } else {
                Toast.makeText(activity, "您可以使用移动或电信卡进行购买哦！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
