/*
 * One instance is bound to a single Content row of the adapter. A tap logs the homeClickmenu
 * analytics event, shows the adapter's shared MoreOperatorDialog, styles it for that content and
 * registers this instance as the dialog's listener, so later item and bottom-button callbacks act
 * on this row's content. The pin button depends on the adapter having a colonel listener, and that
 * listener is checked again when the button is pressed. Each callback ends by dismissing the
 * dialog.
 */
package unnamed;

import android.view.View;

import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.SocialShareHandler;
import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.ui.widget.MoreOperatorDialog;
import com.melverio.android.rourou.util.BooleanUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.melverio.android.rourou.ui.adapter.NewContentAdapter;

/**
 * NewContentAdapter's "more" button: the operations sheet for one content. Items 0-4 share to QQ,
 * Qzone, WeChat, WeChat moments and Weibo, 5 collects, 6 saves the image, 7 reports; the bottom
 * buttons pin or unpin (100, through the colonel listener when one is set) and delete (101, after a
 * confirmation). Another user's content offers the report, my own content the delete.
 */
public class MoreClickListener2 implements View.OnClickListener, MoreOperatorDialog.OnDialogItemClickListener {

    /**
     * Dialog positions 0 to 4 index this array directly, so its order must match the dialog's
     * share items.
     */
    private static final SHARE_MEDIA[] SHARE_TARGETS = {SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA};

    private final NewContentAdapter adapter;
    /**
     * The content is fixed at construction, and every callback uses this content rather than
     * looking one up.
     */
    private final Content content;

    public MoreClickListener2(NewContentAdapter adapter, Content content) {
        this.adapter = adapter;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(NewContentAdapter.getActivity(adapter), "homeClickmenu");
        MoreOperatorDialog dialog = NewContentAdapter.getMoreDialog(adapter);
        dialog.show();
        dialog.setDialogTopStyle(MoreOperatorDialog.TOP_ALL);
        // The content counts as mine when its user id equals the logged-in id from preferences.
        // This picks the report entry and, below, the bottom layout.
        boolean mine = content.getUserId().equals(PreferenceUtils.getUserId(RootApp.getContext()));
        dialog.setComplaintStyle(!mine);
        dialog.setCollectStyle(!BooleanUtils.isTrue(content.getCollected()));
        // With a colonel listener, my own content gets pin and delete, and another user's content
        // gets pin only. Without one, my own content gets delete only, and another user's content
        // gets neither.
        boolean colonel = NewContentAdapter.getColonelListener(adapter) != null;
        if (colonel) {
            dialog.setDialogBottomStyle(mine ? MoreOperatorDialog.BOTTOM_TOTOP_AND_DELETE
                    : MoreOperatorDialog.BOTTOM_ONLY_TOTOP);
            // The pin button's label follows the content's current state: an already pinned
            // content shows cancel-pin, otherwise it shows pin.
            if (content.isHadToTop()) {
                dialog.cancelToTop();
            } else {
                dialog.setToTop();
            }
        } else {
            dialog.setDialogBottomStyle(mine ? MoreOperatorDialog.BOTTOM_ONLY_DELETE
                    : MoreOperatorDialog.BOTTOM_NO_TOTOP_AND_DELETE);
        }
        dialog.setOnDialogItemClickListener(this);
    }

    @Override
    public void onDialogItemClick(View view, int position, long id) {
        // The share runs against the adapter's activity and share handler, with this row's
        // nickname, text, share URL and image URL.
        if (position < SHARE_TARGETS.length) {
            SocialShareHandler handler = NewContentAdapter.getShareHandler(adapter);
            handler.setOnShareStateListener(NewContentAdapter.getShareStateListener(adapter));
            handler.sharePost(NewContentAdapter.getActivity(adapter), SHARE_TARGETS[position], content.getNickName(),
                    content.getText(), UrlUtils.getShareUrl(content.getId()), UrlUtils.getImageUrl(content.getImage()));
            if (position < 2) { // QQ and Qzone report no result to the listener: the share itself is reported
                adapter.loadFeedBackData(false);
            }
        } else if (position == 5) {
            NewContentAdapter.callCollectContent(adapter, content);
        } else if (position == 6) {
            NewContentAdapter.callSaveImage(adapter, content);
        } else if (position == 7) {
            NewContentAdapter.callSendReport(adapter, content);
        }
        NewContentAdapter.getMoreDialog(adapter).dismiss();
    }

    @Override
    public void onDialogBottomButtonClick(int id) {
        NewContentAdapter.OnColonelOperateListener colonel = NewContentAdapter.getColonelListener(adapter);
        // The pin button flips the current state through the colonel listener. If that listener is
        // null at press time, the press only closes the dialog.
        if (id == MoreOperatorDialog.BUTTON_TO_TOP && colonel != null) {
            if (content.isHadToTop()) {
                colonel.onCancelToTop(content);
            } else {
                colonel.onToTop(content);
            }
        } else if (id == MoreOperatorDialog.BUTTON_DELETE) {
            // Delete passes this row's content to the adapter's confirm step.
            NewContentAdapter.callConfirmDelete(adapter, content);
        }
        NewContentAdapter.getMoreDialog(adapter).dismiss();
    }
}
