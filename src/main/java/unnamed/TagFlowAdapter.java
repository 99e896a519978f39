/*
 * Supplies one TextView per tag string to a FlowLayout, inflating R.layout.label for each position
 * and setting the tag as its text.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.widget.flowlayout.FlowLayout;
import com.melverio.android.rourou.ui.widget.flowlayout.TagAdapter;

import java.util.List;

/**
 * The group tags of TaskJoinGroupActivity: one label per tag, as the discovery group list shows them.
 */
public class TagFlowAdapter extends TagAdapter<String> {

    private final LayoutInflater inflater;

    public TagFlowAdapter(Context context, List<String> tags) {
        super(tags);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(FlowLayout parent, int position, String tag) {
        // Inflated against the parent without attaching, so the XML layout params are built for
        // the parent but adding the view is left to the caller. The cast needs the layout's root
        // to be a TextView.
        TextView tv = (TextView) inflater.inflate(R.layout.label, parent, false);
        tv.setText(tag);
        return tv;
    }
}
