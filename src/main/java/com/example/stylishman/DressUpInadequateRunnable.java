/*
 * Runnable that tells the user a download task could not go on for lack of currency and then opens
 * the shopping cart.
 */
package com.example.stylishman;

import com.example.stylishman.util.AnimationUtil;

/**
 * 换装币不足提示
 */
class DressUpInadequateRunnable implements Runnable {

    final DressUpActivity.DownloadTask owner;

    DressUpInadequateRunnable(DressUpActivity.DownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // useDiamonds chooses the text. true gives the gold_inadequate2 string with 6000 appended,
        // false gives diamond_inadequate2 with 60, and both end with the recharge string.
        if (owner.useDiamonds) {
            AnimationUtil.makeToast(
                    owner.activity.getApplicationContext(), 
                    owner.activity.getResources().getString(R.string.gold_inadequate2) + "6000"
                        + owner.activity.getResources().getString(R.string.recharge)
                ).show();
        } else {
            AnimationUtil.makeToast(
                    owner.activity.getApplicationContext(), 
                    owner.activity.getResources().getString(R.string.diamond_inadequate2) + "60"
                        + owner.activity.getResources().getString(R.string.recharge)
                ).show();
        }
        // The cart opens after the toast in both branches.
        owner.activity.showShoppingCart();
    }
}
