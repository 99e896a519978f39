/*
 * Shares posts, articles, app and group invitations and check-in images to a social platform
 * through the share library's ShareAction, and every share reports to one shared callback. That
 * callback reports only success, and only for platforms other than QQ and QZone when a listener is
 * set; errors are logged and cancellations ignored, so the listener never hears of them. The
 * Activity passed to the constructor serves only as the logging context, while each share method
 * builds its action from its own Activity argument.
 */
package com.melverio.android.rourou.biz;

import android.app.Activity;
import android.text.TextUtils;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.util.LogUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 第三方分享 (QQ, QQ空间, 微信, 朋友圈, 微博)
 * 分享成功后通知 OnShareStateListener; QQ 和 QQ空间 的结果只经 onActivityResult 返回,
 * 调用方在发起分享时就已反馈, 所以这两个平台不再通知
 */
public class SocialShareHandler {

    public static final String TAG = SocialShareHandler.class.getSimpleName();

    private final Activity mActivity;
    private OnShareStateListener mOnShareStateListener;

    /**
     * Shared by every share method, so one OnShareStateListener covers all share types; onSuccess
     * is always called with true.
     */
    private final UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE) {
                return;
            }
            if (mOnShareStateListener != null) {
                mOnShareStateListener.onSuccess(true);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Failures are only logged; the listener interface has no method for them.
            LogUtils.e(mActivity.getApplicationContext(), TAG, "分享失败: " + platform, t);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    public SocialShareHandler(Activity activity) {
        mActivity = activity;
    }

    public void setOnShareStateListener(OnShareStateListener listener) {
        mOnShareStateListener = listener;
    }

    /**
     * 分享帖子
     *
     * @param title  标题 (作者昵称)
     * @param text   帖子文字
     * @param url    帖子的分享页
     * @param imgUrl 帖子图片
     */
    public void sharePost(Activity activity, SHARE_MEDIA platform, String title, String text, String url, String imgUrl) {
        ShareAction action = new ShareAction(activity)
                .setPlatform(platform)
                .withTitle(title)
                .withText(text)
                .withTargetUrl(url);
        // The image is attached only for a non-empty imgUrl; otherwise the post is shared with
        // title, text and link alone.
        if (!TextUtils.isEmpty(imgUrl)) {
            action.withMedia(new UMImage(activity, imgUrl));
        }
        action.setCallback(mUMShareListener).share();
    }

    /**
     * 分享文章 (网页)
     */
    public void shareArticle(Activity activity, SHARE_MEDIA platform, String content, String url) {
        new ShareAction(activity)
                .setPlatform(platform)
                .withTitle(activity.getString(R.string.app_name))
                .withText(content)
                .withTargetUrl(url)
                .setCallback(mUMShareListener)
                .share();
    }

    /**
     * 邀请好友使用应用
     */
    public void shareRouRou(Activity activity, SHARE_MEDIA platform, String nickName) {
        // The app name is the title, the nickname is formatted into the invitation text, and the
        // link is the fixed app URL resource, which shareGroup reuses.
        new ShareAction(activity)
                .setPlatform(platform)
                .withTitle(activity.getString(R.string.app_name))
                .withText(activity.getString(R.string.biz_share_app_text, nickName))
                .withTargetUrl(activity.getString(R.string.biz_share_app_url))
                .setCallback(mUMShareListener)
                .share();
    }

    /**
     * 邀请好友加入小组
     */
    public void shareGroup(Activity activity, SHARE_MEDIA platform, String groupName) {
        new ShareAction(activity)
                .setPlatform(platform)
                .withTitle(activity.getString(R.string.app_name))
                .withText(activity.getString(R.string.biz_share_group_text, groupName))
                .withTargetUrl(activity.getString(R.string.biz_share_app_url))
                .setCallback(mUMShareListener)
                .share();
    }

    /**
     * 分享打卡图片
     *
     * @param times 打卡次数
     * @param url   图片上传后的地址, QQ空间以链接分享; 其他平台为 null
     */
    public void shareImage(Activity activity, SHARE_MEDIA platform, UMImage image, int times, String url) {
        ShareAction action = new ShareAction(activity)
                .setPlatform(platform)
                .withText(activity.getString(R.string.biz_share_image_text, times))
                .withMedia(image);
        // Without a URL the share is just the image and the text with the check-in count; with
        // one, the app name is added as title and the URL as link.
        if (!TextUtils.isEmpty(url)) {
            action.withTitle(activity.getString(R.string.app_name)).withTargetUrl(url);
        }
        action.setCallback(mUMShareListener).share();
    }

    /**
     * 分享状态监听器
     */
    public interface OnShareStateListener {

        /**
         * @param isShowDialog 调用方是否可以展示分享奖励 (积分, 经验)
         */
        void onSuccess(boolean isShowDialog);
    }
}
