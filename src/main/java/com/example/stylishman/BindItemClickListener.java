/*
 * Maps taps on the third-party binding list to a share platform and passes it, with the row
 * position, to the user information activity.
 */
package com.example.stylishman;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;

class BindItemClickListener implements AdapterView.OnItemClickListener {
   BindItemClickListener(User_Information activity) {
      this.activity = activity;
   }

   final User_Information activity;

   @Override
   public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
      // Rapid repeated taps are dropped by the activity's static click guard.
      if(User_Information.isNotRepeatedClick()) {
         // Keeps the tapped row's status label on the activity, so later binding results from the
         // handler can update that row.
         this.activity.statusText = (TextView)itemView.findViewById(R.id.bangding);
         // Only rows 0 to 3 map to a platform; any other position stores the label and does
         // nothing more.
         if(position == 0) {
            this.activity.onPlatformClick(SHARE_MEDIA.QZONE, position);
         } else if(position == 1) {
            this.activity.onPlatformClick(SHARE_MEDIA.RENREN, position);
         } else if(position == 2) {
            this.activity.onPlatformClick(SHARE_MEDIA.TENCENT, position);
         } else if(position == 3) {
            this.activity.onPlatformClick(SHARE_MEDIA.SINA, position);
         }
      }

   }
}
