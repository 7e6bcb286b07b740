/*
 * Click handler for the 30-yuan option. Mobile codes and an empty code send the SMS order. Telecom
 * codes only get a long toast saying this amount is not supported there, and other codes get a
 * short toast.
 */
package com.example.stylishman;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

/**
 * 30元购买监听（电信不支持）
 */
class FruitSimOrderUnsupported30Listener implements View.OnClickListener {

    final FruitActivity activity;

    FruitSimOrderUnsupported30Listener(FruitActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getSimOperator();

        if (operator != null) {
            // Only this SMS branch closes the shop; the toast branches keep it showing, and a null
            // operator is ignored.
            if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007") || operator.equals("")) {
                // 中国移动
                activity.purchase.smsOrder(activity, "", activity.purchaseListener);
                activity.dismissShop();
            } else if (operator.equals("46003") || operator.equals("46005")) {
                // 中国电信
                Toast.makeText(activity, "尊敬的用户你好，由于目前不支持电信30元计费，您可以选择以上支付方式哦！感谢支持！", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, "您可以使用移动或电信卡进行购买哦！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
