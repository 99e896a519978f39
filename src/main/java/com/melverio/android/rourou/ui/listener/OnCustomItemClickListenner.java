package com.melverio.android.rourou.ui.listener;

import android.view.View;

/**
 * @Description: Item点击事件接口
 */
public interface OnCustomItemClickListenner {
    /**
     * 点击
     */
    void onCustomItemClick(View v, int position);
}
