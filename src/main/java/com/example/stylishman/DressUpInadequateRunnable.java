package com.example.stylishman;

import com.example.stylishman.util.AnimationUtil;

/**
 * 换装币不足提示
 */
class DressUpInadequateRunnable implements Runnable {

    final DressUpActivity.DressUpUiState owner;

    DressUpInadequateRunnable(DressUpActivity.DressUpUiState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.notEnoughGold) {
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
        owner.activity.resetBuyState();
    }
}
