/*
 * Dispatches server replies on the user information screen. A message with what 3 only toasts its
 * payload. Any other message is parsed into the activity's status, and the activity's request type
 * then picks the reaction: 100 handles binding results, 200 unbinding results and 300 profile
 * loading.
 */
package com.example.stylishman;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UserInfoHandler extends Handler {
   UserInfoHandler(User_Information activity) {
      this.activity = activity;
   }

   final User_Information activity;

   @Override
   public void handleMessage(Message message) {
      super.handleMessage(message);
      if(message.what == 3) {
         Toast.makeText(this.activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
         return;
      }
      // Parsing must come first because it sets the status that the switches below read.
      this.activity.parseUserInfo(message.obj.toString());
      System.out.println("msg.json==" + message.obj.toString());
      // The request type is set by the activity before it sends a request, so this switch reacts
      // to the request that produced the reply.
      switch(this.activity.requestType) {
         case 100:
            switch(this.activity.status) {
               case 1:
                  this.activity.statusText.setText("");
                  Toast.makeText(this.activity, "", Toast.LENGTH_SHORT).show();
                  return;
               case 3:
                  Toast.makeText(this.activity, "", Toast.LENGTH_SHORT).show();
                  return;
               case 5:
                  this.activity.statusText.setText("");
                  Toast.makeText(this.activity, "", Toast.LENGTH_SHORT).show();
                  return;
               case 6:
                  // Status 6 means the account is already bound elsewhere, so the current platform
                  // binding is dropped before the user is told.
                  this.activity.unbindCurrentPlatform();
                  Toast.makeText(this.activity, "已经绑定其他账号了!", Toast.LENGTH_SHORT).show();
                  return;
               case 12:
                  // Status 12 means the account is logged in on another phone; the binding is
                  // dropped, and the case then falls into default, which just returns.
                  this.activity.unbindCurrentPlatform();
                  Toast.makeText(this.activity, "该帐号已在其他手机登陆,请重新登陆!", Toast.LENGTH_SHORT).show();
               default:
                  return;
            }
         case 200:
            switch(this.activity.status) {
               case 1:
                  this.activity.statusText.setText("");
                  Toast.makeText(this.activity, "解除绑定成功!", Toast.LENGTH_SHORT).show();
                  return;
               case 9:
                  // Status 9 only clears the binding label and shows no toast.
                  this.activity.bindingText.setText("");
                  return;
               case 12:
                  Toast.makeText(this.activity, "该帐号已在其他手机登陆,请重新登陆!", Toast.LENGTH_SHORT).show();
               default:
                  return;
            }
         case 300:
            // Only status 1 loads the profile; the three calls then show the user, refresh the
            // bind labels and build the platform list, in that order.
            if(this.activity.status != 1) {
               return;
            }
            this.activity.showUserProfile();
            this.activity.updateBindLabels();
            this.activity.initThirdPartyList();
         default:
      }
   }
}
