/*
 * Opens the author's user page for one row's content in NewContentAdapter, recording an analytics
 * event first.
 */
package unnamed;

import android.view.View;

import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.util.GoUtils;
import com.umeng.analytics.MobclickAgent;
import com.melverio.android.rourou.ui.adapter.NewContentAdapter;

/**
 * NewContentAdapter's avatar: opens the author's page.
 */
public class AvatarClickListener2 implements View.OnClickListener {

    private final NewContentAdapter adapter;
    /**
     * Bound when the row's listener is made, so each click opens the user of that row's content.
     */
    private final Content content;

    public AvatarClickListener2(NewContentAdapter adapter, Content content) {
        this.adapter = adapter;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        // The event is recorded against the adapter's activity before navigation starts.
        MobclickAgent.onEvent(NewContentAdapter.getActivity(adapter), "showOtherUserPosters");
        GoUtils.toUser(NewContentAdapter.getActivity(adapter), content.getUserId());
    }
}
