package unnamed;

import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.ui.adapter.NewContentAdapter;

/**
 * NewContentAdapter's "show all" link: the whole text is on the content's detail.
 */
public class ShowAllClickListener extends ContentDetailClickListener {

    public ShowAllClickListener(NewContentAdapter adapter, Content content, int position) {
        super(adapter, content, position);
    }
}
