/*
 * Handles the 25-yuan purchase button by SIM operator code. The first group orders by SMS and
 * closes the shopping cart. The second group is told this price is not supported for its card and
 * is asked to pick another option. Any other code gets a toast asking for a supported card.
 */
package com.example.stylishman;

import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

class ExpensiveOrderListener25 implements View.OnClickListener {
   ExpensiveOrderListener25(DanceActivity activity) {
      this.activity = activity;
   }

   final DanceActivity activity;

   @Override
   public void onClick(View view) {
      TelephonyManager telephonyManager = (TelephonyManager)this.activity.getSystemService("phone");
      String simOperator = telephonyManager.getSimOperator();
      // A null operator code leaves the click with no effect.
      if(simOperator != null) {
         // 46000/46002/46007 are China Mobile, 46003/46005 China Telecom.
         if(!simOperator.equals("46000") && !simOperator.equals("46002") && !simOperator.equals("46007") && !simOperator.equals("")) {
            if(!simOperator.equals("46003") && !simOperator.equals("46005")) {
               Toast.makeText(this.activity, "您可以使用移动或电信卡进行购买哦！", Toast.LENGTH_SHORT).show();
            } else {
               // Unlike the diamond listener, this group gets no payment launch, only a long
               // toast, and the cart stays open.
               Toast.makeText(this.activity, "尊敬的用户你好，由于目前不支持电信25元计费，您可以选择以上支付方式哦！感谢支持！", Toast.LENGTH_LONG).show();
            }
         } else {
            this.activity.smsPurchase.smsOrder(this.activity, "", this.activity.smsListener);
            this.activity.dismissShoppingCart();
         }
      }

   }
}
