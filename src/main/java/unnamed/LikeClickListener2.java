/*
 * Lets one row of NewContentAdapter like or unlike its content. It builds a request from the
 * stored token and the content id and sends it through the adapter's tag biz. On the server's
 * answer it rewrites the content model and the row's views directly, without rebinding the
 * adapter. The row's like layout, not the clicked view, is what gets disabled and re-enabled.
 */
package unnamed;

import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.biz.type.request.LikeContentRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.util.BooleanUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;
import com.melverio.android.rourou.ui.adapter.NewContentAdapter;

/**
 * NewContentAdapter's like button: toggles the like on the server; the row and the content take the
 * server's state and count. The button stays disabled while the request runs.
 */
public class LikeClickListener2 implements View.OnClickListener {

    private final NewContentAdapter adapter;
    private final Content content;
    /**
     * The holder of the row this listener was set on; the callback writes the answer into these
     * views.
     */
    private final NewContentAdapter.ViewHolder2 holder;

    public LikeClickListener2(NewContentAdapter adapter, Content content, NewContentAdapter.ViewHolder2 holder) {
        this.adapter = adapter;
        this.content = content;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        LikeContentRequest request = new LikeContentRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setContentId(content.getId());
        holder.likeLayout.setEnabled(false);
        try {
            NewContentAdapter.getTagBiz(adapter).likeContent(request, new NewContentAdapter.LikeNetListener(
                    NewContentAdapter.getActivity(adapter), content.getId(), new NewContentAdapter.LikeExtraListener() {
                        @Override
                        public void likeResult(boolean isLike, int count) {
                            content.setLiked(BooleanUtils.getValue(isLike));
                            content.setLikeCount(count);
                            // The count fills the persons_like text's placeholder; for example, 12
                            // yields that string with "12" in place.
                            holder.likeText.setText(String.format(v.getResources().getString(R.string.persons_like),
                                    String.valueOf(count)));
                            // The icon and text colour follow the server's isLike: a liked content
                            // gets the red colour and like icon, a cleared one gray and the unlike
                            // icon.
                            if (isLike) {
                                // The analytics event fires only when the result is a like, not on
                                // unlike.
                                MobclickAgent.onEvent(NewContentAdapter.getActivity(adapter), "goodButtonClick");
                                holder.likeIcon.setImageResource(R.drawable.content_like);
                                holder.likeText.setTextColor(v.getResources().getColor(R.color.bg_red));
                            } else {
                                holder.likeIcon.setImageResource(R.drawable.content_unlike);
                                holder.likeText.setTextColor(v.getResources().getColor(R.color.text_gray));
                            }
                            holder.likeLayout.setEnabled(true);
                        }

                        @Override
                        public void likeFail() {
                            holder.likeLayout.setEnabled(true);
                        }
                    }));
        } catch (ParamException e) {
            // No request was sent, so the layout is re-enabled here; otherwise the row's like
            // control would stay disabled.
            LogUtils.e(RootApp.getContext(), NewContentAdapter.TAG, e.getMessage(), e);
            holder.likeLayout.setEnabled(true);
        }
    }
}
