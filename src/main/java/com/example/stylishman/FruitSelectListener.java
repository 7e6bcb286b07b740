/*
 * Click handler that starts the game at the captured index through playGame and then dismisses the
 * selection dialog.
 */
package com.example.stylishman;

import android.view.View;

import com.example.stylishman.view.CustomDialog;

/**
 * 选择游戏
 */
class FruitSelectListener implements View.OnClickListener {

    final FruitActivity activity;
    private final int index;
    private final CustomDialog dialog;

    FruitSelectListener(FruitActivity act, int i, CustomDialog d) {
        this.activity = act;
        this.index = i;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        activity.playGame(index);
        dialog.dismiss();
    }
}
