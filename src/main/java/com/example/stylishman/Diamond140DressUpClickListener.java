/*
 * Handles a tap on the 140-diamond offer in DressUpActivity, choosing how to pay from the SIM's
 * operator code. One set of codes, or an empty code, places an SMS order with the activity's
 * purchaseListener. A second set records the amount and product on the activity and opens its
 * store flow. Other codes get a toast.
 */
package com.example.stylishman;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

class Diamond140DressUpClickListener implements View.OnClickListener {
    final DressUpActivity activity;
    Diamond140DressUpClickListener(DressUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TelephonyManager tm =(TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = tm.getSimOperator();
        // When the operator code is null, the tap is ignored silently.
        if (imsi != null) {
            if(imsi.equals("46000") 
                    || imsi.equals("46002")
                    || imsi.equals("46007")
                    || imsi.equals("")){
                //中国移动
                activity.smsPurchase.smsOrder(activity, "", activity.purchaseListener);
                activity.dismissShoppingCart();
            } else if(imsi.equals("46003") 
                    || imsi.equals("46005")){
                
                //中国电信
                activity.purchaseAmount = 140;
                activity.startStore(activity.productId140
                        , activity.purchaseAmount + activity.getString(R.string.diamond), "");
                // The product id is stored only on this second route, after startStore has been
                // called.
                activity.selectedProductId = activity.productId140;
                activity.dismissShoppingCart();
            }else{
                Toast.makeText(activity, "您可以使用移动或电信卡进行购买哦！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
