package com.example.stylishman;

/**
 * 换装UI更新
 */
class DressUpUpdateRunnable implements Runnable {

    final DressUpActivity.DressUpUiState owner;

    DressUpUpdateRunnable(DressUpActivity.DressUpUiState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.showStage(Integer.valueOf(owner.stage));
    }
}
