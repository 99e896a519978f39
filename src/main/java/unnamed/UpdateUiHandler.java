package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.melverio.android.rourou.ui.widget.TagImageViewLayout;
import com.melverio.android.rourou.ui.widget.TextTag;

import java.util.ArrayList;
import java.util.List;

/**
 * TagImageViewLayout's main-thread handler. On UPDATE_UI it shows one TextTag per tag, at the
 * layout params ResizeRunnable prepared, reusing tag views made earlier and adding new ones as
 * needed.
 */
public class UpdateUiHandler extends Handler {

    private final TagImageViewLayout layout;

    public UpdateUiHandler(TagImageViewLayout layout) {
        super(Looper.getMainLooper());
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != TagImageViewLayout.UPDATE_UI) {
            super.handleMessage(msg);
            return;
        }
        List<TagImageViewLayout.Tag> tags = layout.getTags();
        if (tags == null) {
            return;
        }
        List<RelativeLayout.LayoutParams> paramsList = TagImageViewLayout.getLayoutParamsList(layout);
        List<RelativeLayout.LayoutParams> params;
        synchronized (paramsList) {
            params = new ArrayList<RelativeLayout.LayoutParams>(paramsList);
        }
        List<TextTag> textTags = TagImageViewLayout.getTextTags(layout);

        // A tag added after the params were built waits for the next resize pass.
        int count = Math.min(tags.size(), params.size());
        for (int i = 0; i < count; i++) {
            TagImageViewLayout.Tag tag = tags.get(i);
            TextTag textTag;
            if (i < textTags.size()) {
                textTag = textTags.get(i);
            } else {
                textTag = new TextTag(layout.getContext());
                textTags.add(textTag);
                layout.addView(textTag);
            }
            textTag.setText(tag.getContent());
            textTag.setReverse(tag.isRight());
            if (!TextUtils.isEmpty(tag.getAvatar())) {
                textTag.setAvatar(tag.getAvatar());
            }
            textTag.setLayoutParams(params.get(i));
            textTag.setVisibility(View.VISIBLE);
        }
    }
}
