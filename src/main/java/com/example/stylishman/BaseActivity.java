package com.example.stylishman;

import android.app.Activity;

/**
 * 各游戏界面的基类
 */
public class BaseActivity extends Activity {
}
