/*
 * A tap shows the activity's shared MoreOperatorDialog, styles it for the current content and
 * registers this object as its listener. The dialog then calls back onDialogItemClick or
 * onDialogBottomButtonClick, and each of these acts on the activity's content as it is at that
 * moment, then dismisses the dialog. The content is looked up through the activity's static
 * accessors on every call rather than stored.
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
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.melverio.android.rourou.ui.view.tag.NewContentActivity;

/**
 * NewContentActivity's "more" button: items 0-4 share to QQ, Qzone, WeChat, WeChat moments and Weibo, 5 collects,
 * 6 saves the image, 7 reports; the bottom button deletes (101, after a confirmation). Another user's content
 * offers the report, my own content the delete.
 */
public class MoreClickListener implements View.OnClickListener, MoreOperatorDialog.OnDialogItemClickListener {

    /**
     * Dialog positions 0 to 4 index this array directly, so its order must match the order of the
     * dialog's share items.
     */
    private static final SHARE_MEDIA[] SHARE_TARGETS = {SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA};

    private final NewContentActivity activity;

    public MoreClickListener(NewContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Content content = NewContentActivity.getContent(activity);
        MoreOperatorDialog dialog = NewContentActivity.getMoreOperatorDialog(activity);
        dialog.show();
        dialog.setDialogTopStyle(MoreOperatorDialog.TOP_ALL);
        // Ownership is decided by comparing the content's user id with the logged-in id kept in
        // preferences. It picks both whether the report entry appears and which bottom layout is
        // used.
        boolean mine = content.getUserId().equals(PreferenceUtils.getUserId(RootApp.getContext()));
        dialog.setComplaintStyle(!mine);
        dialog.setCollectStyle(!BooleanUtils.isTrue(content.getCollected()));
        dialog.setDialogBottomStyle(mine ? MoreOperatorDialog.BOTTOM_ONLY_DELETE
                : MoreOperatorDialog.BOTTOM_NO_TOTOP_AND_DELETE);
        dialog.setOnDialogItemClickListener(this);
    }

    @Override
    public void onDialogItemClick(View view, int position, long id) {
        Content content = NewContentActivity.getContent(activity);
        // Only positions below SHARE_TARGETS.length (0 to 4) share. For example, position 2 sends
        // SHARE_TARGETS[2] together with the content's nickname, text, share URL and image URL.
        if (position < SHARE_TARGETS.length) {
            SocialShareHandler handler = NewContentActivity.getSocialShareHandler(activity);
            handler.setOnShareStateListener(NewContentActivity.getShareStateListener(activity));
            handler.sharePost(activity, SHARE_TARGETS[position], content.getNickName(), content.getText(),
                    UrlUtils.getShareUrl(content.getId()), UrlUtils.getImageUrl(content.getImage()));
            if (position < 2) { // QQ and Qzone report no result to the listener: the share itself is reported
                activity.loadFeedBackData(false);
            }
        } else if (position == 5) {
            NewContentActivity.callCollectContent(activity);
        } else if (position == 6) {
            NewContentActivity.callSaveImage(activity);
        } else if (position == 7) {
            NewContentActivity.callReportContent(activity);
        }
        // Every item closes the dialog, including positions that no branch handles.
        NewContentActivity.getMoreOperatorDialog(activity).dismiss();
    }

    @Override
    public void onDialogBottomButtonClick(int id) {
        // Only the delete id acts, and it opens a confirmation rather than deleting. Any other id
        // just closes the dialog.
        if (id == MoreOperatorDialog.BUTTON_DELETE) {
            NewContentActivity.callShowDeleteDialog(activity);
        }
        NewContentActivity.getMoreOperatorDialog(activity).dismiss();
    }
}
