package unnamed;

import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.util.BooleanUtils;
import com.melverio.android.rourou.ui.adapter.NewContentAdapter;

/**
 * NewContentAdapter's collect: the content keeps the server's collected state, which the menu reads when it opens.
 */
public class CollectResultListener2 implements NewContentAdapter.CollectExtraListener {

    private final NewContentAdapter adapter;
    private final Content content;

    public CollectResultListener2(NewContentAdapter adapter, Content content) {
        this.adapter = adapter;
        this.content = content;
    }

    @Override
    public void collectResult(boolean isCollected) {
        content.setCollected(BooleanUtils.getValue(isCollected));
    }
}
