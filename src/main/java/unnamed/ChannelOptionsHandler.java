/*
 * Links the three choices of a channel's options dialog to ChannelsFragment's requests, each keyed
 * by the id of the channel bound at construction.
 */
package unnamed;

import com.melverio.android.rourou.biz.data.Channel;
import com.melverio.android.rourou.ui.listener.ChannelOptionsDialogListener;
import com.melverio.android.rourou.ui.view.channel.ChannelsFragment;

/**
 * ChannelsFragment's options dialog for one channel: each choice closes the dialog and sends the pin, unpin or
 * unfollow request for that channel.
 */
public class ChannelOptionsHandler implements ChannelOptionsDialogListener {

    private final ChannelsFragment fragment;
    private final Channel channel;
    /**
     * The dialog this handler serves, kept so that each choice can close it.
     */
    private final ChannelsFragment.ChannelOptionsDialog dialog;

    public ChannelOptionsHandler(ChannelsFragment fragment, Channel channel, ChannelsFragment.ChannelOptionsDialog dialog) {
        this.fragment = fragment;
        this.channel = channel;
        this.dialog = dialog;
    }

    @Override
    public void onUnfollow() {
        // In every choice the dialog is closed before the request is sent, so it is gone by the
        // time the request starts.
        dialog.dismiss();
        ChannelsFragment.callUnfollowChannel(fragment, channel.getId());
    }

    @Override
    public void onTop() {
        dialog.dismiss();
        ChannelsFragment.callTopChannel(fragment, channel.getId());
    }

    @Override
    public void onUntop() {
        dialog.dismiss();
        ChannelsFragment.callUntopChannel(fragment, channel.getId());
    }
}
