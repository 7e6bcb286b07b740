/*
 * Handles a tap on the 30 option in DressUpActivity by checking the SIM's operator code. The first
 * set of codes, or an empty code, places an SMS order through smsPurchase and dismisses the cart.
 * The second set is refused with a long toast asking for another payment method, leaving the cart
 * shown. Anything else gets a short toast.
 */
package com.example.stylishman;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

class Diamond30InfoClickListener implements View.OnClickListener {
    final DressUpActivity activity;
    Diamond30InfoClickListener(DressUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TelephonyManager tm =(TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = tm.getSimOperator();
        // Nothing happens when getSimOperator returns null.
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
                Toast.makeText(activity
                        , "尊敬的用户你好，由于目前不支持电信30元计费，您可以选择以上支付方式哦！感谢支持！"
                        , Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(activity, "您可以使用移动或电信卡进行购买哦！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
