/*
 * Callbacks for the channel options dialog: unfollow, top and untop choices.
 */
package com.melverio.android.rourou.ui.listener;

public interface ChannelOptionsDialogListener {

    void onUnfollow();

    void onTop();

    void onUntop();

}
