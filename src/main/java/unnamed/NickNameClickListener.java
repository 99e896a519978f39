/*
 * The listener keeps the activity and the channel info data from construction. On a click it
 * passes data.getUserId() to GoUtils.toUser, so the id is read when the tap happens.
 */
package unnamed;

import android.view.View;

import com.melverio.android.rourou.biz.type.response.QueryChannelInfoResponse;
import com.melverio.android.rourou.ui.view.channel.ChannelInfoActivity;
import com.melverio.android.rourou.util.GoUtils;

/**
 * ChannelInfoActivity: tapping the creator's nick name opens the creator's page.
 */
public class NickNameClickListener implements View.OnClickListener {

    private final ChannelInfoActivity activity;
    private final QueryChannelInfoResponse.Data data;

    public NickNameClickListener(ChannelInfoActivity activity, QueryChannelInfoResponse.Data data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        GoUtils.toUser(activity, data.getUserId());
    }
}
