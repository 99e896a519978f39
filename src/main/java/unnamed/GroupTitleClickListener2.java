/*
 * Opens the group page for the content of one NewContentAdapter row. Here the content is fixed
 * when the listener is built for the row. The adapter supplies the activity that starts the group
 * screen.
 */
package unnamed;

import android.view.View;

import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.ui.view.group.GroupActivity;
import com.melverio.android.rourou.ui.adapter.NewContentAdapter;

/**
 * NewContentAdapter's group title: opens the author's group.
 */
public class GroupTitleClickListener2 implements View.OnClickListener {

    private final NewContentAdapter adapter;
    private final Content content;

    public GroupTitleClickListener2(NewContentAdapter adapter, Content content) {
        this.adapter = adapter;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        GroupActivity.actionStart(NewContentAdapter.getActivity(adapter), content.getGroupId());
    }
}
