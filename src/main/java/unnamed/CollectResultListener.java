package unnamed;

import com.melverio.android.rourou.ui.adapter.NewContentAdapter;
import com.melverio.android.rourou.util.BooleanUtils;

import com.melverio.android.rourou.ui.view.tag.NewContentActivity;

/**
 * NewContentActivity's collect: the content keeps the server's collected state, which the menu reads when it opens.
 */
public class CollectResultListener implements NewContentAdapter.CollectExtraListener {

    private final NewContentActivity activity;

    public CollectResultListener(NewContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void collectResult(boolean isCollected) {
        NewContentActivity.getContent(activity).setCollected(BooleanUtils.getValue(isCollected));
        NewContentActivity.setNeedBackResult(activity, true);
    }
}
