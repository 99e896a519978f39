/*
 * Callbacks for the bottom action bar: collect, share, like, back and refresh.
 */
package com.melverio.android.rourou.ui.listener;

public interface ActionBarBottomClickListenner {

    void onCollect();

    void onShare();

    void onLike();

    void onBack();

    void onRefresh();
}
