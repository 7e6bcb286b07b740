/*
 * Built around a DownloadThread, this shows a shortage toast through AnimationUtil, then opens the
 * activity's shopping cart.
 */
package com.example.stylishman;

import com.example.stylishman.util.AnimationUtil;

/**
 * 向用户显示提示信息的Runnable
 */
class InadequateRechargeRunnable implements Runnable {
    final DanceActivity.DownloadThread task;
    
    InadequateRechargeRunnable(DanceActivity.DownloadThread t) {
        task = t;
    }

    @Override
    public void run() {
        // When useDiamonds is set, the toast uses the gold_inadequate2 text with 6000; otherwise
        // it uses diamond_inadequate2 with 60. Each message is the prefix text, the number, then
        // the recharge text.
        if (task.useDiamonds) {
            AnimationUtil.makeToast(task.activity.getApplicationContext(), 
                    task.activity.getResources().getString(R.string.gold_inadequate2) 
                    + 6000
                    + task.activity.getResources().getString(R.string.recharge)).show();
        } else {
            AnimationUtil.makeToast(task.activity.getApplicationContext(), 
                    task.activity.getResources().getString(R.string.diamond_inadequate2) 
                    + 60
                    + task.activity.getResources().getString(R.string.recharge)).show();
        }
        // The cart is shown on both paths, after the toast.
        task.activity.showShoppingCart();
    }
}
