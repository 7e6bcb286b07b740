/*
 * Starts a diamond purchase chosen by the SIM operator code. Codes in the first group go through
 * the SMS order path, codes in the second group launch a payment for the 220-diamond product, and
 * any other code gets a toast asking for a supported card. Both purchase paths close the shopping
 * cart afterwards.
 */
package com.example.stylishman;

import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

class DiamondOrderListener implements View.OnClickListener {
   DiamondOrderListener(DanceActivity activity) {
      this.activity = activity;
   }

   final DanceActivity activity;

   @Override
   public void onClick(View view) {
      TelephonyManager telephonyManager = (TelephonyManager)this.activity.getSystemService("phone");
      String simOperator = telephonyManager.getSimOperator();
      // With a null operator code the click does nothing.
      if(simOperator != null) {
         // 46000/46002/46007 are China Mobile, 46003/46005 China Telecom.
         if(!simOperator.equals("46000") && !simOperator.equals("46002") && !simOperator.equals("46007") && !simOperator.equals("")) {
            if(!simOperator.equals("46003") && !simOperator.equals("46005")) {
               Toast.makeText(this.activity, "您可以使用移动或电信卡进行购买哦！", Toast.LENGTH_SHORT).show();
            } else {
               // The price is stored before the payment call because it also builds the item
               // title, e.g. 220 followed by the diamond string; the product id is recorded as the
               // current purchase afterwards.
               this.activity.selectedPrice = 220;
               this.activity.launchPayment(this.activity.productId220, this.activity.selectedPrice + this.activity.getString(R.string.diamond), "");
               this.activity.currentProductId = this.activity.productId220;
               this.activity.dismissShoppingCart();
            }
         } else {
            this.activity.smsPurchase.smsOrder(this.activity, "", this.activity.smsListener);
            this.activity.dismissShoppingCart();
         }
      }

   }
}
