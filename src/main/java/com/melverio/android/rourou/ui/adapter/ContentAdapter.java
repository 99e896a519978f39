/*
 * Binds a list of feed posts to recycled list rows and handles every action a row offers. getView
 * fills a cached ViewHolder with the author, group badge, plan or task block, a video or an image,
 * tags, the comment count, the like button and the post text, and wires each click to an activity
 * or a request. The "more" button opens one shared MoreOperatorDialog whose items lead to sharing,
 * collecting, saving the image, reporting, pinning or deletion. The three static NetListener
 * classes turn server replies into toasts and into callbacks that update the post and its row.
 * Callers should call setContents before the list is shown, because it supplies the source tag and
 * the colonel flag, and setOnColonelOperateListener if pinning should do anything.
 */
package com.melverio.android.rourou.ui.adapter;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.johnpersano.supertoasts.SuperToast;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.SocialShareHandler;
import com.melverio.android.rourou.biz.TagBiz;
import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.biz.data.Tag;
import com.melverio.android.rourou.biz.type.request.BaseRequest;
import com.melverio.android.rourou.biz.type.request.CollectContentRequest;
import com.melverio.android.rourou.biz.type.request.ComplaintRequest;
import com.melverio.android.rourou.biz.type.request.DeletePostRequest;
import com.melverio.android.rourou.biz.type.request.LikeContentRequest;
import com.melverio.android.rourou.biz.type.response.BaseResponse;
import com.melverio.android.rourou.biz.type.response.CollectContentResponse;
import com.melverio.android.rourou.biz.type.response.LikeContentResponse;
import com.melverio.android.rourou.biz.type.response.ShareCallbackResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.manager.SynchronizeDataManager;
import com.melverio.android.rourou.manager.VideoManager;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetListener;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.view.chat.ComplaintActivity;
import com.melverio.android.rourou.ui.view.group.GroupActivity;
import com.melverio.android.rourou.ui.view.score.ScoreActivity;
import com.melverio.android.rourou.ui.view.tag.ContentActivity;
import com.melverio.android.rourou.ui.view.tag.TagActivity;
import com.melverio.android.rourou.ui.view.task.PlanDetailActivity;
import com.melverio.android.rourou.ui.widget.Avatar;
import com.melverio.android.rourou.ui.widget.CommonDialog;
import com.melverio.android.rourou.ui.widget.CommonDialog.OnCommonDialogClickListenner;
import com.melverio.android.rourou.ui.widget.MoreOperatorDialog;
import com.melverio.android.rourou.ui.widget.TagFlowLayout;
import com.melverio.android.rourou.ui.widget.TagFlowLayout.TagListener;
import com.melverio.android.rourou.util.BooleanUtils;
import com.melverio.android.rourou.util.GlideUtils;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.ImageUtils;
import com.melverio.android.rourou.util.LevelUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.ScreenUtils;
import com.melverio.android.rourou.util.SysUtils;
import com.melverio.android.rourou.util.TimeUtils;
import com.melverio.android.rourou.util.ToastUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A null post list counts as empty, so the adapter can be built before data arrives and filled
 * later through setContents.
 */
public class ContentAdapter extends BaseAdapter {

    /**
     * Used as the log tag, as the request tag of the share-feedback call, and as the fragment tag
     * of the delete confirmation dialog.
     */
    public static final String TAG = ContentAdapter.class.getSimpleName();
    /**
     * Receives the post's new collected state. CollectNetListener calls it only when the server
     * returns code 0 with a type of "add" or "cancel".
     */
    public interface CollectExtraListener {

        public void collectResult(boolean isCollected);
    }

    /**
     * likeResult carries the server's new like state and total count. likeFail is called on a
     * network error or a refused like (a non-zero response code).
     */
    public interface LikeExtraListener {

        public void likeResult(boolean isLiked, int goods);

        public void likeFail();
    }

    /**
     * DeleteListener calls deleteSuccess only after a reply with code 0. deleteContent uses it to
     * drop the post from the list.
     */
    public interface DeleteExtraListener {

        public void deleteSuccess();

        public void deleteFail();
    }

    /**
     * Called from the more dialog's to-top button: onCancelToTop when the post is already pinned,
     * onToTop when it is not. The adapter never changes the pinned flag itself, so the listener
     * has to update the data and the list.
     */
    public interface OnColonelOperateListener {
        public void onCancelToTop(Content content);

        public void onToTop(Content content);
    }

    /**
     * Pairs a post with its list position so both can travel in the intent that opens
     * ContentActivity. Rows build one for the detail, show-all and long-image clicks.
     */
    public static class ContentAndIndex implements Parcelable {
        private final Content mContent;
        private final int mIndex;

        /**
         * The post is stored by reference. Nothing here copies it.
         */
        public ContentAndIndex(Content content, int index) {
            mContent = content;
            mIndex = index;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order written here must match the read order in createFromParcel.
            // writeValue only accepts types that Parcel knows, such as a Parcelable or
            // Serializable Content, and throws at run time for any other type.
            dest.writeValue(mContent);
            dest.writeInt(mIndex);
        }

        public static final Creator<ContentAndIndex> CREATOR = new Creator<ContentAndIndex>() {
            @Override
            public ContentAndIndex createFromParcel(Parcel source) {
                // Reads the post with Content's own class loader so that the app class can be
                // unmarshalled, then reads the index, in the same order as writeToParcel.
                Content content = (Content) source.readValue(Content.class.getClassLoader());
                int index = source.readInt();
                return new ContentAndIndex(content, index);
            }

            @Override
            public ContentAndIndex[] newArray(int size) {
                return new ContentAndIndex[size];
            }
        };

        public Content getContent() {
            return mContent;
        }

        public int getIndex() {
            return mIndex;
        }
    }

    private final Activity mActivity;
    private TagBiz mTagBiz;
    /**
     * Holds the same list object the caller passed in, not a copy. Removing an item after a delete
     * therefore also changes the caller's list.
     */
    private List<Content> mContents;
    private final boolean mIsShowSelect;
    private final boolean mIsShowTime;
    private SuperToast mToast;
    private final Resources mResources;
    private final LayoutInflater mLayoutInflater;
    private final ImageLoader mImageLoader;
    /**
     * This array and mTagToggleStatuses are cleared when setContents is called with isRefresh.
     */
    private final SparseBooleanArray mCollapsedStatuses;
    private final SparseBooleanArray mTagToggleStatuses;
    /**
     * Set by pause() and cleared by resume(). isPaused() hands the object itself to callers, which
     * can poll it and wait on mPauseLock.
     */
    private final AtomicBoolean mIsPaused;
    private final Object mPauseLock;
    /**
     * Screen width, read once in the constructor. mHeight copies it, so image and video areas
     * start out as squares as wide as the screen.
     */
    private final int mWidth;
    /**
     * The source tag that setContents stores. It goes to ContentActivity on every detail launch
     * and, when it equals GroupActivity.TAG, lets the first row show the pinned badge.
     */
    private String mFrom;
    private final int mHeight;
    /**
     * Stored by setContents.
     */
    private ListView mListView;
    private int mNewIndex;
    private OnColonelOperateListener mOnColonelOperateListener;
    /**
     * Chooses the bottom row of the more dialog. When true, the to-top action is offered.
     */
    private boolean mIsColonel;
    /**
     * Set only by the five-argument constructor. The detail click hands it to
     * SynchronizeDataManager.
     */
    private String mPageFrom;
    /**
     * Created on the first "more" click and reused for every row afterwards. Each click sets its
     * styles again and installs a new item listener for that row's post.
     */
    private MoreOperatorDialog mNormalDialog;
    private SocialShareHandler mSocialShareHandler;
    private String mTaskId;
    /**
     * Post images use the default content drawable for both drawables that UilUtils takes.
     */
    private DisplayImageOptions displayOption;


    /**
     * When a share succeeds, the feedback request runs, and the reward dialog is requested only
     * when isQzone is true. That flag becomes loadFeedBackData's isShowDialog.
     */
    private SocialShareHandler.OnShareStateListener mListener = new SocialShareHandler.OnShareStateListener(){
        @Override
        public void onSuccess(boolean isQzone) {
            loadFeedBackData(isQzone);

        }
    };

    /**
     * mNewIndex starts at -1, the value that the short setContents overload also uses when no
     * index is given.
     */
    public ContentAdapter(Activity activity, List<Content> contents,
            boolean isShowSelect, boolean isShowTime) {
        mActivity = activity;
        mTagBiz = TagBiz.getInstance(RootApp.getContext());
        mContents = contents;
        mIsShowSelect = isShowSelect;
        mIsShowTime = isShowTime;
        mToast = ToastUtils.genActivityToast(mActivity);
        mResources = mActivity.getResources();
        mLayoutInflater = LayoutInflater.from(mActivity);
        mImageLoader = ImageLoader.getInstance();
        mCollapsedStatuses = new SparseBooleanArray();
        mTagToggleStatuses = new SparseBooleanArray();
        mIsPaused = new AtomicBoolean(false);
        mPauseLock = new Object();
        mWidth = SysUtils.getScreenWidth(RootApp.getContext());
        mHeight = mWidth;
        mNewIndex = -1;
        mSocialShareHandler = new SocialShareHandler(mActivity);
        displayOption = UilUtils.genDisplayImagesOptions(R.drawable.bg_default_content, R.drawable.bg_default_content);
    }

    /**
     * Same as the four-argument constructor, and also records the page tag handed to
     * SynchronizeDataManager when a post's comments are opened.
     */
    public ContentAdapter(Activity activity, List<Content> contents,
            boolean isShowSelect, boolean isShowTime, String pageFrom) {
        this(activity, contents, isShowSelect, isShowTime);
        mPageFrom = pageFrom;
    }

    @Override
    public int getCount() {
        return (mContents == null) ? 0 : mContents.size();
    }

    @Override
    public Object getItem(int postion) {
        return (mContents == null) ? null : mContents.get(postion);
    }

    @Override
    public long getItemId(int postion) {
        // The id is the position itself, so ids change whenever items are inserted or removed.
        return postion;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Content content = (Content) getItem(position);
        // Missing replies or tags are replaced with empty lists on the post, so later size() calls
        // work. The local tags variable keeps the value read before that, so it can still be null
        // on the first bind and is checked for null below.
        if (content.getReplies() == null) {
            content.setReplies(new ArrayList<>());
        }
        List<Tag> tags = content.getTags();
        if (tags == null) {
            content.setTags(new ArrayList<Tag>());
        }
        final ViewHolder viewHolder;
        // First use: inflate the row, cache all child lookups in a ViewHolder kept as the row's
        // tag, and give the image the square height.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_content, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (Avatar) convertView.findViewById(R.id.avatar);
            viewHolder.tvNickName = (TextView) convertView.findViewById(R.id.tv_nick_name);
            viewHolder.tvUpdateTime = (TextView) convertView.findViewById(R.id.tv_update_time);
            viewHolder.tvGroupTitle = (TextView) convertView.findViewById(R.id.tv_group_title);
            viewHolder.ivGroupIcon = (ImageView) convertView.findViewById(R.id.iv_group_icon);
            viewHolder.rlytImage = (RelativeLayout) convertView.findViewById(R.id.rlyt_img);
            viewHolder.tvShowAllContents = (TextView) convertView.findViewById(R.id.tv_show_all_contents);
            viewHolder.tvTaskName = (TextView) convertView.findViewById(R.id.tv_task_name);
            viewHolder.tvShowLongImg = (TextView) convertView.findViewById(R.id.tv_show_long_image);
            viewHolder.ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.ivFlag = (ImageView) convertView.findViewById(R.id.iv_flag);
            viewHolder.tvContents = (TextView) convertView.findViewById(R.id.expandable_text_view);
            viewHolder.llytDetail = (LinearLayout) convertView.findViewById(R.id.llyt_detail);
            viewHolder.tvDetail = (TextView) convertView.findViewById(R.id.tv_detail);
            viewHolder.llytLike = (LinearLayout) convertView.findViewById(R.id.llyt_like);
            viewHolder.ivLike = (ImageView) convertView.findViewById(R.id.iv_like);
            viewHolder.tvLike = (TextView) convertView.findViewById(R.id.tv_like);
            viewHolder.tflytTags = (TagFlowLayout) convertView.findViewById(R.id.tflyt_tags);
            viewHolder.ibtnMore = (ImageButton) convertView.findViewById(R.id.ibtn_more);
            viewHolder.rlytFirstTag = (RelativeLayout) convertView.findViewById(R.id.rlyt_first_tag);
            viewHolder.tvFirstTagName = (TextView) convertView.findViewById(R.id.tv_first_tag_name);
            viewHolder.tvFirstTagCount = (TextView) convertView.findViewById(R.id.tv_first_tag_count);
            viewHolder.ivLevel = (ImageView) convertView.findViewById(R.id.iv_level);
            viewHolder.ivToTop = (ImageView) convertView.findViewById(R.id.iv_to_top);
            viewHolder.videoPlayer = (JCVideoPlayerStandard) convertView.findViewById(R.id.video_player);
            RelativeLayout.LayoutParams ivImageParam = (RelativeLayout.LayoutParams) viewHolder.ivImage.getLayoutParams();
            ivImageParam.height = mHeight;
            viewHolder.ivImage.setLayoutParams(ivImageParam);

            convertView.setTag(viewHolder);
        } else {
            // Recycled row: reuse the cached lookups instead of searching the view tree again.
            viewHolder = (ViewHolder) convertView.getTag();

        }
        final String planId = content.getPlanId();
        final String taskId = content.getTaskId();


        // The plan or task block shows only when the post has a plan id or a task id and also has
        // at least one tag. Otherwise it is hidden.
        if (TextUtils.isEmpty(planId) && TextUtils.isEmpty(taskId)) {
            viewHolder.rlytFirstTag.setVisibility(View.GONE);
        } else {
            viewHolder.rlytFirstTag.setVisibility(View.VISIBLE);
            if (tags == null || tags.size() == 0) {
                viewHolder.rlytFirstTag.setVisibility(View.GONE);

            } else {
                Tag tag = tags.get(0);

                // Clicking opens the plan detail only when there is a plan id. For a post with
                // only a task id, the click does nothing.
                viewHolder.rlytFirstTag.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(planId)) {
                            PlanDetailActivity.actionStart(mActivity, planId);
                        }
                    }
                });

                // With a plan id the block shows the plan name, the first tag as the task name
                // (only when a task id is also set), and the executed-day count. With only a task
                // id it shows the first tag's name and its count.
                if (!TextUtils.isEmpty(planId)) {
                    viewHolder.tvTaskName.setVisibility(TextUtils.isEmpty(taskId) ? View.GONE : View.VISIBLE);
                    viewHolder.tvFirstTagName.setText(content.getPlanName() == null ? "" : content.getPlanName());
                    viewHolder.tvTaskName.setText(tag.getName());
                    // The days string is formatted with the executed-day count. For example, 5
                    // executed days gives the "days" text with 5 in it.
                    viewHolder.tvFirstTagCount.setText(String.format(mResources.getString(R.string.days), content.getExcutedDays()));
                } else if (TextUtils.isEmpty(planId) && !TextUtils.isEmpty(taskId)) {
                    viewHolder.tvTaskName.setVisibility(View.GONE);
                    viewHolder.tvFirstTagName.setText(tag.getName());
                    viewHolder.tvFirstTagCount.setText(String.format(mResources.getString(R.string.days), tag.getCount()));
                }

            }
        }
        // The default avatar drawable is passed as both drawables to UilUtils, so it shows while
        // the avatar loads and if loading fails.
        mImageLoader.displayImage(UrlUtils.getImageUrl(content.getAvatar()), viewHolder.avatar.ivAvatar,
                UilUtils.genDisplayImagesOptions(R.drawable.ic_default_avatar, R.drawable.ic_default_avatar));
        // Tapping the avatar records an analytics event and opens that author's user page.
        viewHolder.avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(mActivity, "showOtherUserPosters");
                GoUtils.toUser(mActivity, content.getUserId());
            }
        });
        // A leader of a "large" group gets the large hat at scale 1.12, and a leader of a "small"
        // group gets the small hat at 1.12. Any other leader and every non-leader get the normal
        // hat at 1.04. Every branch turns the decoration on.
        if ("leader".equals(content.getGroupRole())) {
            if ("large".equals(content.getGroupType())) {
                viewHolder.avatar.setDecoration(R.drawable.ic_large_group_hat_list, 1.12F);
                viewHolder.avatar.setShowDecoration(true);
            } else if ("small".equals(content.getGroupType())) {
                viewHolder.avatar.setDecoration(R.drawable.ic_small_group_hat_list, 1.12F);
                viewHolder.avatar.setShowDecoration(true);
            } else {
                viewHolder.avatar.setDecoration(R.drawable.ic_normal_user_hat, 1.04F);
                viewHolder.avatar.setShowDecoration(true);
            }
        } else {
            viewHolder.avatar.setDecoration(R.drawable.ic_normal_user_hat, 1.04F);
            viewHolder.avatar.setShowDecoration(true);
        }
        viewHolder.tvNickName.setText(content.getNickName());
        viewHolder.ivLevel.setImageResource(LevelUtils.getLevelResId( content.getGradeLevel()));

        // Group title and icon show only when the post has a group title. The title opens that
        // group, and the icon depends on whether the group type is "large".
        if (TextUtils.isEmpty(content.getGroupTitle())) {
            viewHolder.tvGroupTitle.setVisibility(View.GONE);
            viewHolder.ivGroupIcon.setVisibility(View.GONE);
        } else {
            viewHolder.tvGroupTitle.setVisibility(View.VISIBLE);
            viewHolder.ivGroupIcon.setVisibility(View.VISIBLE);
            viewHolder.tvGroupTitle.setText(content.getGroupTitle());
            viewHolder.tvGroupTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    GroupActivity.actionStart(mActivity, content.getGroupId());
                }
            });
            if ("large".equals(content.getGroupType())) {
                viewHolder.ivGroupIcon.setImageResource(R.drawable.ic_group_icon_large);
            } else {
                viewHolder.ivGroupIcon.setImageResource(R.drawable.ic_group_icon_small);
            }
        }

        // Only the first row of a list from GroupActivity, and only for a pinned post, swaps the
        // group title and icon for the to-top badge. The else branch recomputes title and icon
        // visibility, because a recycled row may have hidden them.
        if (position == 0 && GroupActivity.TAG.equals(mFrom) && content.isHadToTop()) {
            viewHolder.tvGroupTitle.setVisibility(View.GONE);
            viewHolder.ivGroupIcon.setVisibility(View.GONE);
            viewHolder.ivToTop.setVisibility(View.VISIBLE);
            if ("large".equals(content.getGroupType())) {
                viewHolder.ivToTop.setImageResource(R.drawable.to_top_large);
            } else {
                viewHolder.ivToTop.setImageResource(R.drawable.to_top_small);
            }
        } else {
            viewHolder.ivToTop.setVisibility(View.GONE);
            viewHolder.tvGroupTitle.setVisibility(TextUtils.isEmpty(content.getGroupTitle()) ? View.GONE : View.VISIBLE);
            viewHolder.ivGroupIcon.setVisibility(TextUtils.isEmpty(content.getGroupTitle()) ? View.GONE : View.VISIBLE);
        }

        // The relative time is built from the post's create time, converted with
        // TimeUtils.getAndroidMillis first.
        if (mIsShowTime) {
            viewHolder.tvUpdateTime.setVisibility(View.VISIBLE);
            viewHolder.tvUpdateTime.setText(TimeUtils.getRelativeTime(mResources,
                    TimeUtils.getAndroidMillis(content.getCreateTime()), false));
        } else {
            viewHolder.tvUpdateTime.setVisibility(View.GONE);
        }
        // The "best" flag needs both the adapter's isShowSelect setting and a true best value on
        // the post.
        if (mIsShowSelect && BooleanUtils.isTrue(content.getBest())) {
            viewHolder.ivFlag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivFlag.setVisibility(View.GONE);
        }
        // Hidden up front because a recycled row may still show it. Only the image-load callback
        // below makes it visible again.
        viewHolder.tvShowLongImg.setVisibility(View.GONE);
        // A video takes priority over an image. In this case the post's image only serves as the
        // player's thumbnail, and the image view is hidden.
        if (!TextUtils.isEmpty(content.getVideo())) {
            viewHolder.rlytImage.setVisibility(View.VISIBLE);
            viewHolder.tvShowLongImg.setVisibility(View.GONE);
            viewHolder.ivImage.setVisibility(View.GONE);
            viewHolder.videoPlayer.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams videoLayoutParams = (RelativeLayout.LayoutParams) viewHolder.videoPlayer.getLayoutParams();
            videoLayoutParams.height = mHeight;
            viewHolder.videoPlayer.setLayoutParams(videoLayoutParams);
            final String videoUrl = UrlUtils.getVideoUrl(content.getVideo());
            // The row's video URL is stored on the player, so the download callback can check that
            // the row still shows this post before it sets the source.
            viewHolder.videoPlayer.setTag(videoUrl);
            // A local file for this URL and expected size lets the player start from disk. A null
            // result starts a download instead.
            File videoFile = VideoManager.getInstance().getVideoFromLocal(videoUrl, content.getVideoSize());
            GlideUtils.loadImageWithoutErrorImage(mActivity, content.getImage(), viewHolder.videoPlayer.thumbImageView);
            if (videoFile != null) {
                viewHolder.videoPlayer.setUp(videoFile.getAbsolutePath(), JCVideoPlayerStandard.SCREEN_LAYOUT_LIST, "");
            } else {
                VideoManager.getInstance().download(videoUrl, new VideoManager.OnDownloadListener() {
                    @Override
                    public void onSuccess(File file) {
                        // The player tag is compared because the row may have been recycled for
                        // another post while the download ran. In that case the file is not
                        // attached.
                        if (videoUrl.equals(viewHolder.videoPlayer.getTag())) {
                            viewHolder.videoPlayer.setUp(file.getAbsolutePath(), JCVideoPlayerStandard.SCREEN_LAYOUT_LIST, "");
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                });
            }
        } else if (!TextUtils.isEmpty(content.getImage())) {
            viewHolder.rlytImage.setVisibility(View.VISIBLE);
            viewHolder.videoPlayer.setVisibility(View.GONE);
            viewHolder.ivImage.setVisibility(View.VISIBLE);
            // The height is reset to the square size because an earlier load into this recycled
            // row may have replaced the image's layout params.
            RelativeLayout.LayoutParams ivImageParam = (RelativeLayout.LayoutParams) viewHolder.ivImage.getLayoutParams();
            ivImageParam.height = mHeight;
            viewHolder.ivImage.setLayoutParams(ivImageParam);
            mImageLoader.displayImage(UrlUtils.getImageUrl(content.getImage()), viewHolder.ivImage, displayOption,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imgUrl, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imgUrl, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imgUrl, View view, Bitmap bitmap) {
                            // Uses the loaded bitmap's size, not the view's size, to decide
                            // between the long-image hint and an aspect-fit height.
                            float width = (float)bitmap.getWidth();
                            float height = (float)bitmap.getHeight();
                            // Images more than 10% away from square get the "show long image" hint
                            if (Math.abs((height - width) * 100.0f/Math.max(height, width)) > 10.0f) {
                                // The hint is placed at the bottom-right corner of the image area.
                                // Tapping it opens the post detail, like the comments button.
                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                viewHolder.tvShowLongImg.setLayoutParams(lp);
                                viewHolder.tvShowLongImg.setVisibility(View.VISIBLE);
                                viewHolder.tvShowLongImg.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MobclickAgent.onEvent(mActivity, "seeLongImageFromContentItem");
                                        ContentAndIndex contentAndIndex = new ContentAndIndex(content, position);
                                        ContentActivity.actionStart(mActivity, content.getId(), mFrom, contentAndIndex);
                                    }
                                });
                            } else {
                                // Close to square: for example, a 1000x1050 bitmap gives
                                // |50|*100/1050 ≈ 4.8, not over 10. The image then gets the full
                                // screen width, and its height is 1080*1050/1000 = 1134 on a
                                // 1080-wide screen. A 1080x1440 bitmap gives 25, so it keeps the
                                // square box and shows the hint.
                                viewHolder.tvShowLongImg.setVisibility(View.GONE);
                                ImageView imageView = (ImageView) view;
                                int showHeight = (int) ((float) mWidth * (height / width));
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidth,
                                        showHeight);
                                imageView.setLayoutParams(params);
                            }
                        }
                        @Override
                        public void onLoadingCancelled(String imgUrl, View view) {
                        }
                    });
        } else {
            viewHolder.rlytImage.setVisibility(View.GONE);
        }

        // Tapping a tag opens that tag's page. The typed-text callback is not needed because the
        // tags are only displayed here.
        viewHolder.tflytTags.setTagListener(new TagListener() {
            @Override
            public void onTextChanged(String newString) {
            }

            @Override
            public void onTagClick(com.melverio.android.rourou.ui.widget.Tag tag) {
                TagActivity.actionStart(mActivity, tag.getTagId(), false, null);
            }
        });
        viewHolder.tflytTags.setTagState(com.melverio.android.rourou.ui.widget.Tag.State.display);
        viewHolder.tflytTags.setTagsData(tags);

        // The count comes from the size of the post's reply list, which is never null at this
        // point because of the normalization at the top.
        viewHolder.tvDetail.setText(String.format(mResources.getString(R.string.comments),
                content.getReplies().size()));
        // Opens the post detail with the post, its position and the source tag. It also puts the
        // page tag and the post object into SynchronizeDataManager.
        viewHolder.llytDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(mActivity, "showCommentsDetails");
                ContentAndIndex contentAndIndex = new ContentAndIndex(content, position);
                ContentActivity.actionStart(mActivity, content.getId(), mFrom, contentAndIndex);
                SynchronizeDataManager.getsInstance().setPageTag(mPageFrom);
                SynchronizeDataManager.getsInstance().setContent(content);
            }
        });

        // Configures the shared dialog for this post and shows it. The item listener is replaced
        // on every click, so it always refers to the post of the row that was tapped.
        viewHolder.ibtnMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(mActivity, "homeClickmenu");
                if (mNormalDialog == null) {
                    mNormalDialog = new MoreOperatorDialog(mActivity);
                }
                mNormalDialog.show();
                mNormalDialog.setDialogTopStyle(MoreOperatorDialog.TOP_ALL);

                // The owner check compares the author id with the stored user id, so the post's
                // user id must not be null. Owners never get the complaint entry. setCollectStyle
                // gets the opposite of the collected flag in every branch.
                if (content.getUserId().equals(PreferenceUtils.getUserId(RootApp.getContext()))) {
                    mNormalDialog.setCollectStyle(false);
                    mNormalDialog.setComplaintStyle(false);
                    if (BooleanUtils.isTrue(content.getCollected())) {
                        // For the author, a colonel gets to-top plus delete, and others get delete
                        // only. cancelToTop or setToTop sets the to-top entry from the current
                        // pinned state.
                        if (mIsColonel) {
                            if (content.isHadToTop()) {
                                mNormalDialog.setDialogBottomStyle(MoreOperatorDialog.BOTTOM_TOTOP_AND_DELETE);
                                mNormalDialog.cancelToTop();
                            } else {
                                mNormalDialog.setDialogBottomStyle(MoreOperatorDialog.BOTTOM_TOTOP_AND_DELETE);
                                mNormalDialog.setToTop();
                            }
                        } else {
                            mNormalDialog.setDialogBottomStyle(MoreOperatorDialog.BOTTOM_ONLY_DELETE);
                        }
                    } else {
                        mNormalDialog.setCollectStyle(true);
                        if (mIsColonel) {
                            if (content.isHadToTop()) {
                                mNormalDialog.setDialogBottomStyle(MoreOperatorDialog.BOTTOM_TOTOP_AND_DELETE);
                                mNormalDialog.cancelToTop();
                            } else {
                                mNormalDialog.setDialogBottomStyle(MoreOperatorDialog.BOTTOM_TOTOP_AND_DELETE);
                                mNormalDialog.setToTop();
                            }
                        } else {
                            mNormalDialog.setDialogBottomStyle(MoreOperatorDialog.BOTTOM_ONLY_DELETE);
                        }
                    }
                } else if (!content.getUserId().equals(PreferenceUtils.getUserId(RootApp.getContext()))) {
                    mNormalDialog.setComplaintStyle(true);
                    if (BooleanUtils.isTrue(content.getCollected())) {
                        mNormalDialog.setCollectStyle(false);
                        // For someone else's post, a colonel gets only the to-top button, set from
                        // the pinned state. Others get the bottom style without to-top or delete.
                        if (mIsColonel) {
                            if (content.isHadToTop()) {
                                mNormalDialog.setDialogBottomStyle(MoreOperatorDialog.BOTTOM_ONLY_TOTOP);
                                mNormalDialog.cancelToTop();
                            } else {
                                mNormalDialog.setDialogBottomStyle(MoreOperatorDialog.BOTTOM_ONLY_TOTOP);
                                mNormalDialog.setToTop();
                            }
                        } else {
                            mNormalDialog.setDialogBottomStyle(MoreOperatorDialog.BOTTOM_NO_TOTOP_AND_DELETE);
                        }
                    } else {
                        mNormalDialog.setCollectStyle(true);
                        if (mIsColonel) {
                            if (content.isHadToTop()) {
                                mNormalDialog.setDialogBottomStyle(MoreOperatorDialog.BOTTOM_ONLY_TOTOP);
                                mNormalDialog.cancelToTop();
                            } else {
                                mNormalDialog.setDialogBottomStyle(MoreOperatorDialog.BOTTOM_ONLY_TOTOP);
                                mNormalDialog.setToTop();
                            }
                        } else {
                            mNormalDialog.setDialogBottomStyle(MoreOperatorDialog.BOTTOM_NO_TOTOP_AND_DELETE);
                        }
                    }
                }


                mNormalDialog.setOnDialogItemClickListener(new MoreOperatorDialog.OnDialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(View view, int item, long id) {
                        // The share data is built from the post: a link made from its id, the
                        // author's nickname as the title, the text as the description and the
                        // image URL.
                        String url = UrlUtils.getShareUrl(content.getId());
                        String title = content.getNickName();
                        String desc = content.getText();
                        String imgUrl = UrlUtils.getImageUrl(content.getImage());
                        // The share listener is attached before any share starts, so a reported
                        // success runs loadFeedBackData.
                        mSocialShareHandler.setOnShareStateListener(mListener);
                        UrlUtils.getVideoUrl(content.getVideo());


                        // Items 0 to 4 share to the platform named in each case. Items 0 and 1
                        // also call loadFeedBackData(false) right away, which sends the callback
                        // without the reward dialog. Item 5 toggles collecting, 6 saves the image
                        // and 7 opens the report screen. The dialog closes after any item.
                        switch (item) {
                            case 0:
                                mSocialShareHandler.sharePost(mActivity, SHARE_MEDIA.QQ, title, desc, url, imgUrl);
                                loadFeedBackData(false);

                                break;
                            case 1:
                                mSocialShareHandler.sharePost(mActivity, SHARE_MEDIA.QZONE, title, desc, url, imgUrl);
                                loadFeedBackData(false);

                                break;
                            case 2:
                                mSocialShareHandler.sharePost(mActivity, SHARE_MEDIA.WEIXIN, title, desc, url, imgUrl);
                                break;
                            case 3:
                                mSocialShareHandler.sharePost(mActivity, SHARE_MEDIA.WEIXIN_CIRCLE, title, desc, url, imgUrl);
                                break;
                            case 4:
                                mSocialShareHandler.sharePost(mActivity, SHARE_MEDIA.SINA, title, desc, url, imgUrl);
                                break;
                            case 5:
                                MobclickAgent.onEvent(mActivity, "collectionButtonFromMessageItem");
                                doCollectContent(content);
                                break;
                            case 6:
                                MobclickAgent.onEvent(mActivity, "setSaveBlock");
                                doSaveContent(content);
                                break;
                            case 7:
                                MobclickAgent.onEvent(mActivity, "clickSingleMessageMoreInform");
                                doInformContent(content);
                                break;
                        }
                        mNormalDialog.dismiss();
                    }

                    @Override
                    public void onDialogBottomButtonClick(int item) {
                        // To-top acts on the current pinned state: a pinned post asks the listener
                        // to unpin, any other post asks it to pin. With no listener set, the click
                        // only closes the dialog.
                        switch (item) {
                            case MoreOperatorDialog.BUTTON_TO_TOP:
                                if (content.isHadToTop()) {
                                    if (mOnColonelOperateListener != null) {
                                        MobclickAgent.onEvent(RootApp.getContext(), "colonelToTop");
                                        mOnColonelOperateListener.onCancelToTop(content);
                                    }
                                } else {
                                    if (mOnColonelOperateListener != null) {
                                        MobclickAgent.onEvent(RootApp.getContext(), "colonelCancelToTop");
                                        mOnColonelOperateListener.onToTop(content);
                                    }
                                }
                                break;
                            // Delete first asks for confirmation and only then sends the request.
                            case MoreOperatorDialog.BUTTON_DELETE:
                                doDeleteContent(content);
                                break;

                            default:
                                break;
                        }
                        mNormalDialog.dismiss();
                    }
                });
            }
        });

        // The like icon is tagged with the post id. The initial icon and text colour come from the
        // post's liked flag.
        viewHolder.ivLike.setTag(content.getId());
        if (BooleanUtils.isTrue(content.getLiked())) {
            viewHolder.ivLike.setImageResource(R.drawable.content_like);
            viewHolder.tvLike.setTextColor(mResources.getColor(R.color.bg_red));
        } else {
            viewHolder.ivLike.setImageResource(R.drawable.content_unlike);
            viewHolder.tvLike.setTextColor(mResources.getColor(R.color.text_gray));
        }
        viewHolder.tvLike.setText(String.format(mResources.getString(R.string.persons_like),
                String.valueOf(content.getLikeCount())));
        // The like area is disabled while the request runs, so repeated taps do not send more
        // toggles. It is enabled again on failure, after an unlike, or when the like animation
        // ends or is cancelled.
        viewHolder.llytLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LikeContentRequest request = new LikeContentRequest();
                request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
                request.setContentId(content.getId());
                try {
                    viewHolder.llytLike.setEnabled(false);
                    mTagBiz.likeContent(request, new LikeNetListener(mActivity, content.getId(), new LikeExtraListener() {
                        @Override
                        public void likeResult(boolean like, int likeCount) {
                            content.setLiked(BooleanUtils.getValue(like));
                            content.setLikeCount(likeCount);
                            viewHolder.tvLike.setText(String.format(
                                    mResources.getString(R.string.persons_like),
                                    String.valueOf(likeCount)));
                            if (like) {
                                MobclickAgent.onEvent(mActivity, "goodButtonClick");
                                viewHolder.ivLike.setImageResource(R.drawable.content_like);
                                viewHolder.tvLike.setTextColor(mResources
                                        .getColor(R.color.text_red));

                                // Both scale axes follow the same keyframes, 1 to 1.5 to 1 to 1.5
                                // to 1 over 500 ms. This gives two pulses of 250 ms each.
                                PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofKeyframe("scaleX",
                                        Keyframe.ofFloat(0f, 1.0f),
                                        Keyframe.ofFloat(.25f, 1.5f),
                                        Keyframe.ofFloat(.5f, 1.0f),
                                        Keyframe.ofFloat(.75f, 1.5f),
                                        Keyframe.ofFloat(1f, 1.0f));

                                PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofKeyframe("scaleY",
                                        Keyframe.ofFloat(0f, 1.0f),
                                        Keyframe.ofFloat(.25f, 1.5f),
                                        Keyframe.ofFloat(.5f, 1.0f),
                                        Keyframe.ofFloat(.75f, 1.5f),
                                        Keyframe.ofFloat(1f, 1.0f));
                                ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(viewHolder.ivLike, scaleXHolder, scaleYHolder);
                                objectAnimator.setDuration(500);
                                objectAnimator.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        viewHolder.llytLike.setEnabled(true);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                        viewHolder.llytLike.setEnabled(true);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {
                                    }
                                });
                                objectAnimator.start();
                            } else {
                                viewHolder.ivLike.setImageResource(R.drawable.content_unlike);
                                viewHolder.tvLike.setTextColor(mResources
                                        .getColor(R.color.text_gray));
                                viewHolder.llytLike.setEnabled(true);
                            }
                        }

                        @Override
                        public void likeFail() {
                            viewHolder.llytLike.setEnabled(true);
                        }
                    }));
                } catch (ParamException e) {
                    LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
                    viewHolder.llytLike.setEnabled(true);
                }
            }
        });

        // The text is trimmed before the emptiness check, so the post's text must not be null.
        // Text made only of whitespace hides both the text and the show-all link.
        String content_text = content.getText();
        if (TextUtils.isEmpty(content_text.trim())) {
            viewHolder.tvContents.setVisibility(View.GONE);
            viewHolder.tvShowAllContents.setVisibility(View.GONE);
        } else {
            viewHolder.tvContents.setVisibility(View.VISIBLE);
            viewHolder.tvContents.setText(content_text);
            // The text is measured offscreen at screen width. Only when it needs more lines than
            // content_max_lines does the show-all link appear. The view is limited to that many
            // lines in both cases.
            int lineCount = getLineCount(viewHolder.tvContents, content_text);
            int maxLines = mResources.getInteger(R.integer.content_max_lines);
            viewHolder.tvContents.setMaxLines(maxLines);
            if (lineCount <= maxLines) {
                viewHolder.tvShowAllContents.setVisibility(View.GONE);
            } else {
                viewHolder.tvContents.setMaxLines(maxLines);
                viewHolder.tvShowAllContents.setVisibility(View.VISIBLE);
            }
        }
        // Opens the full post detail, the same screen as the comments and long-image clicks.
        viewHolder.tvShowAllContents.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ContentAndIndex contentAndIndex = new ContentAndIndex(content, position);
                ContentActivity.actionStart(mActivity, content.getId(), mFrom, contentAndIndex);
            }
        });


        return convertView;
    }

    /**
     * Lays the text out in a StaticLayout as wide as the whole screen, using the text view's
     * paint, and returns the wrapped line count. Line spacing does not change the count; only the
     * text, the paint and the width decide the wrapping.
     */
    private int getLineCount(TextView textView, String textContent) {
        ScreenUtils.initScreen(mActivity);
        float spacingAdd;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            spacingAdd = textView.getLineSpacingExtra();
        } else {
            spacingAdd = 1.3f;
        }
        int width = ScreenUtils.getScreenW();
        TextPaint textPaint = textView.getPaint();
        // The fifth argument of this StaticLayout constructor is the line-spacing multiplier and
        // the sixth the extra spacing. The includepad flag is false.
        StaticLayout layout = new StaticLayout(textContent, textPaint, width, Alignment.ALIGN_NORMAL, spacingAdd, 0.0f, false);
        return layout.getLineCount();
    }

    /**
     * Builds a complaint of type 1 for this post with the user's token and hands it to
     * ComplaintActivity. No request is sent here.
     */
    private void doInformContent(Content content) {
        ComplaintRequest complaintRequest = new ComplaintRequest();
        complaintRequest.setReportedId(content.getId());
        complaintRequest.setToken(PreferenceUtils.getToken(mActivity));
        complaintRequest.setType(1);
        ComplaintActivity.actionStart(mActivity, complaintRequest);
    }

    /**
     * Option 0 (confirm) records an event and sends the delete. Option 1 gives up. The dialog is
     * dismissed for either choice.
     */
    private void doDeleteContent(final Content content) {
        String[] optionsMember = new String[]{mResources.getString(R.string.confirm),
                mResources.getString(R.string.give_up)};
        final CommonDialog dialogMember = CommonDialog
                .newInstance(mResources.getString(R.string.confirm_delete), optionsMember);
        dialogMember.setClickListenner(new OnCommonDialogClickListenner() {
            @Override
            public void onOptionClick(int option) {
                switch (option) {
                    case 0:
                        MobclickAgent.onEvent(mActivity, "ClickmenuDelete");
                        deleteContent(content);
                        break;
                    case 1:
                        break;
                }
                dialogMember.dismiss();
            }
        });
        dialogMember.show(mActivity.getFragmentManager(), TAG);
    }

    /**
     * Saves the post's image under a name made from the current time in milliseconds plus ".jpg".
     * It shows the saved path, then asks the media scanner to index the file. An IOException shows
     * a failure toast instead.
     */
    private void doSaveContent(Content content) {
        try {
            String filePath = ImageUtils.save(UrlUtils.getImageUrl(content.getImage()),
                    TimeUtils.getCurMillis() + ".jpg");
            mToast.setText("文件保存在：" + filePath);
            mToast.show();
            MediaScannerConnection.scanFile(mActivity, new String[] {
                filePath
            }, null, null);
        } catch (IOException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            mToast.setText("保存失败");
            mToast.show();
        }
    }

    /**
     * Sends a collect toggle. The server's reply type decides the new state, and the listener
     * writes it back to the post so the next dialog shows the matching collect entry.
     */
    private void doCollectContent(final Content content) {
        CollectContentRequest request = new CollectContentRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setContentId(content.getId());
        try {
            mTagBiz.collectContent(request, new CollectNetListener(mActivity, content.getId(), new CollectExtraListener() {
                @Override
                public void collectResult(boolean isCollected) {
                    content.setCollected(BooleanUtils.getValue(isCollected));
                }
            }));
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
        }
    }

    /**
     * After a successful delete, the post is removed from the shared list and the list is
     * refreshed. A ParamException from deletePost is only logged, and the post stays in the list.
     */
    private void deleteContent(final Content content) {
        DeletePostRequest deletePostRequest = new DeletePostRequest();
        deletePostRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        deletePostRequest.setPostId(content.getId());
        try {
            mTagBiz.deletePost(deletePostRequest, new DeleteListener(mActivity, content.getId(),
                    new DeleteExtraListener() {

                        @Override
                        public void deleteSuccess() {
                            mContents.remove(content);
                            ContentAdapter.this.notifyDataSetChanged();
                        }

                        @Override
                        public void deleteFail() {
                        }
                    }));
        } catch (ParamException e) {
            LogUtils.e(mActivity, TAG, e.getMessage(), e);
        }
    }

    /**
     * Only sets the flag. Code that polls isPaused() sees the change right away.
     */
    public void pause() {
        mIsPaused.set(true);
    }

    /**
     * Clears the flag first, then wakes every thread waiting on mPauseLock. A woken thread
     * re-checks the flag and sees it as false.
     */
    public void resume() {
        mIsPaused.set(false);
        synchronized (mPauseLock) {
            mPauseLock.notifyAll();
        }
    }

    /**
     * Returns the live flag, not a snapshot, so callers see later pause() and resume() calls.
     */
    public AtomicBoolean isPaused() {
        return mIsPaused;
    }

    /**
     * The colonel flag is set after the overload below has already called notifyDataSetChanged.
     * That is enough because mIsColonel is only read when the more button is clicked.
     */
    public void setContents(List<Content> contents, boolean isRefresh, String from,
            boolean isColonel, ListView listView) {
        setContents(contents, isRefresh, from, listView);
        mIsColonel = isColonel;
    }

    /**
     * Passes -1 as the index.
     */
    public void setContents(List<Content> contents, boolean isRefresh, String from,
            ListView listView) {
        setContents(contents, isRefresh, -1, from, listView);
    }

    /**
     * Replaces the list by reference, clears the two status arrays only on refresh, stores the
     * index, source tag and ListView, then asks the list to rebind.
     */
    public void setContents(List<Content> contents, boolean isRefresh, int index, String from,
            ListView listView) {
        mContents = contents;
        if (isRefresh) {
            mCollapsedStatuses.clear();
            mTagToggleStatuses.clear();
        }
        mNewIndex = index;
        mFrom = from;
        mListView = listView;
        notifyDataSetChanged();
    }

    /**
     * Stores the index without notifying, so visible rows do not rebind.
     */
    public void setNewIndex(int index) {
        mNewIndex = index;
    }

    /**
     * Posts the share callback with the user's token. The reward dialog appears only when
     * isShowDialog is true, data is present and the experience parses to more than 0. A
     * non-numeric experience string makes Integer.parseInt throw NumberFormatException. The
     * returned failure and error flags are read by RequestUtil.
     */
    public void loadFeedBackData(final boolean isShowDialog){
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.setTag(TAG);
        baseRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        baseRequest.setUrl("https://api.feed-service.example/user/shareCallBack");
        try {
            RequestUtil.getInstance().queryPageInfo(baseRequest, ShareCallbackResponse.class,
                    new NetResponseListener<ShareCallbackResponse>() {

                        @Override
                        public void onResponseSuccess(ShareCallbackResponse response) {
                            ShareCallbackResponse.Data data = response.getData();

                            if(isShowDialog && data != null && Integer.parseInt(data.getExperience())>0){
                                showFeedBackDialog(data);
                            }

                        }

                        @Override
                        public boolean onResponseFailed(BizErrorInfo errorInfo) {
                            return true;
                        }

                        @Override
                        public boolean onResponseError(NetErrorInfo errorInfo) {
                            return false;
                        }

                        @Override
                        public void onFinally() {

                        }
                    });
        } catch (ParamException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a success dialog: the subtitle formats the points and then the experience gained. The
     * cancel button opens the score page, and confirm closes the dialog with its animation. The
     * texts are set after show().
     */
    private void showFeedBackDialog(ShareCallbackResponse.Data data){
        String title = mResources.getString(R.string.share_hint);
        String subTitle = String.format(mResources.getString(R.string.score_and_experience_add),data.getPoint(),data.getExperience());
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mActivity, SweetAlertDialog.SUCCESS_TYPE);
        sweetAlertDialog.show();
        sweetAlertDialog.setCanceledOnTouchOutside(true);
        sweetAlertDialog.setTitleText(title);
        sweetAlertDialog.setSubContentText(subTitle);
        sweetAlertDialog.setCancelText(mResources.getString(R.string.see_my_score));
        sweetAlertDialog.setConfirmText(mResources.getString(R.string.confirm));

        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();

                ScoreActivity.actionStart(mActivity);
            }
        });

        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });

    }

    /**
     * Caches every child view of item_content that getView changes, so recycled rows skip
     * findViewById.
     */
    private static final class ViewHolder {

        Avatar avatar;
        TextView tvNickName;
        TextView tvUpdateTime;
        TextView tvFirstTagName;
        TextView tvGroupTitle;
        TextView tvDetail;
        TextView tvLike;
        TextView tvFirstTagCount;
        TextView tvContents;
        ImageView ivGroupIcon;
        ImageView ivFlag;
        ImageView ivImage;
        RelativeLayout rlytImage;
        ImageButton ibtnMore;
        ImageView ivLevel;
        ImageView ivLike;
        ImageView ivToTop;
        TextView tvShowAllContents;
        TextView tvTaskName;
        TextView tvShowLongImg;
        LinearLayout llytDetail;
        LinearLayout llytLike;
        TagFlowLayout tflytTags;
        RelativeLayout rlytFirstTag;
        JCVideoPlayerStandard videoPlayer;
    }

    /**
     * Holds the activity weakly so a pending like request does not keep a closed screen in memory.
     * If the activity is gone, nothing happens and no callback is made. The toast is created on
     * first use.
     */
    public static class LikeNetListener implements NetListener {

        private WeakReference<Activity> mContextReference;
        private LikeExtraListener mListener;
        private String mTag;
        private SuperToast mToast;

        public LikeNetListener(Activity activity, String tag, LikeExtraListener listener) {
            mContextReference = new WeakReference<Activity>(activity);
            mTag = tag;
            mListener = listener;
        }

        @Override
        public void onResponse(BaseResponse response, BizErrorInfo errorInfo) {
            Activity activity = mContextReference.get();
            if (activity != null) {
                if (mToast == null) {
                    mToast = ToastUtils.genActivityToast(activity);
                }
                // An empty tag makes the listener ignore the reply completely.
                if (!TextUtils.isEmpty(mTag)) {
                    LikeContentResponse likeContentResponse = (LikeContentResponse) response;
                    // Code 0 with type "add" reports liked, and "cancel" reports unliked, both
                    // with the server's count. Any other type produces no callback and no toast.
                    if (likeContentResponse.getCode() == 0) {
                        String type = likeContentResponse.getData().getType();
                        int likeCount = likeContentResponse.getData().getGoods();
                        if ("add".equals(type)) {
                            if (mListener != null) {
                                mListener.likeResult(true, likeCount);
                            }
                            mToast.setText(activity.getString(R.string.like_success));
                            mToast.show();
                        } else if ("cancel".equals(type)) {
                            if (mListener != null) {
                                mListener.likeResult(false, likeCount);
                            }
                            mToast.setText(activity.getString(R.string.unlike_success));
                            mToast.show();
                        }
                    } else {
                        // A refused like lets the row re-enable its like button, as a network
                        // failure does.
                        if (mListener != null) {
                            mListener.likeFail();
                        }
                        // The error code comes from errorInfo, not from the response. Code 6 sends
                        // the user to login with the other-device message, 10020 shows the
                        // content-not-exist message, and any other code shows the server's
                        // message.
                        int errorCode = errorInfo.getCode();
                        if (errorCode == 6) { // 异地登录
                            GoUtils.toLogin(activity);
                            mToast.setText(activity.getResources().getString(
                                    R.string.account_on_other_device));
                        } else if(errorCode == 10020) {
                            mToast.setText(activity.getResources().getString(
                                    R.string.content_not_exist));
                        } else{
                            mToast.setText(errorInfo.getMessage());
                        }
                        mToast.show();
                    }
                }
            }
        }

        @Override
        public void onErrorResponse(NetErrorInfo errorInfo) {
            // On a network error the listener is told to fail, so the row can enable its like
            // button again, and the network message is shown.
            Context context = mContextReference.get();
            if (context != null) {
                if (mToast == null) {
                    mToast = ToastUtils.genActivityToast(context);
                }
                if (mListener != null) {
                    mListener.likeFail();
                }
                mToast.setText(errorInfo.getMessage());
                mToast.show();
            }
        }
    }

    /**
     * Works like LikeNetListener but reports only the collected state. On success it also sets the
     * need-refresh preference under the collection key before it handles the type.
     */
    public static class CollectNetListener implements NetListener {

        private WeakReference<Activity> mContextReference;
        private CollectExtraListener mListener;
        private String mTag;
        private SuperToast mToast;

        public CollectNetListener(Activity activity, String tag, CollectExtraListener listener) {
            mContextReference = new WeakReference<Activity>(activity);
            mListener = listener;
            mTag = tag;
        }

        @Override
        public void onResponse(BaseResponse response, BizErrorInfo errorInfo) {
            Activity activity = mContextReference.get();
            if (activity != null) {
                if (mToast == null) {
                    mToast = ToastUtils.genActivityToast(activity);
                }
                if (!TextUtils.isEmpty(mTag)) {
                    CollectContentResponse collectContentResponse = (CollectContentResponse) response;
                    // The same rule as for likes: code 0 with "add" or "cancel" calls back, and
                    // any other type does nothing. A non-zero code shows the mapped error without
                    // calling back.
                    if (collectContentResponse.getCode() == 0) {
                        PreferenceUtils.setNeedRefresh(RootApp.getContext(),
                                "is_user_collection_need_refresh", true);
                        String type = collectContentResponse.getData().getType();
                        if ("add".equals(type)) {
                            if (mListener != null) {
                                mListener.collectResult(true);
                            }
                            mToast.setText(activity.getString(R.string.collect_success));
                            mToast.show();
                        } else if ("cancel".equals(type)) {
                            if (mListener != null) {
                                mListener.collectResult(false);
                            }
                            mToast.setText(activity.getString(R.string.uncollect_success));
                            mToast.show();
                        }
                    } else {
                        int errorCode = errorInfo.getCode();
                        if (errorCode == 6) { // 异地登录
                            GoUtils.toLogin(activity);
                            mToast.setText(activity.getResources().getString(
                                    R.string.account_on_other_device));
                        } else if(errorCode == 10020) {
                            mToast.setText(activity.getResources().getString(
                                    R.string.content_not_exist));
                        } else{
                            mToast.setText(errorInfo.getMessage());
                        }
                        mToast.show();
                    }
                }
            }
        }

        /**
         * A network error only shows its message, and the listener is not called, so the post
         * keeps its old collected state.
         */
        @Override
        public void onErrorResponse(NetErrorInfo errorInfo) {
            Context context = mContextReference.get();
            if (context != null) {
                if (mToast == null) {
                    mToast = ToastUtils.genActivityToast(context);
                }
                mToast.setText(errorInfo.getMessage());
                mToast.show();
            }
        }
    }

    /**
     * Reports only success. Neither an error code nor a network error calls the listener.
     */
    public static class DeleteListener implements NetListener {

        private WeakReference<Activity> mContextReference;
        private DeleteExtraListener mListener;
        private String mTag;
        private SuperToast mToast;

        public DeleteListener(Activity activity, String tag, DeleteExtraListener listener) {
            mContextReference = new WeakReference<Activity>(activity);
            mListener = listener;
            mTag = tag;
        }

        @Override
        public void onResponse(BaseResponse response, BizErrorInfo errorInfo) {
            Activity activity = mContextReference.get();
            if (activity != null) {
                if (mToast == null) {
                    mToast = ToastUtils.genActivityToast(activity);
                }
                if (!TextUtils.isEmpty(mTag)) {
                    // The success toast is shown before the callback, which removes the post from
                    // the list.
                    if (response.getCode() == 0) {
                        mToast.setText(activity.getString(R.string.delete_successfully));
                        mToast.show();
                        if (mListener != null) {
                            mListener.deleteSuccess();
                        }
                    } else {
                        int errorCode = errorInfo.getCode();
                        if (errorCode == 6) { // 异地登录
                            GoUtils.toLogin(activity);
                            mToast.setText(activity.getResources().getString(
                                    R.string.account_on_other_device));
                        } else if(errorCode == 10020) {
                            mToast.setText(activity.getResources().getString(
                                    R.string.content_not_exist));
                        } else{
                            mToast.setText(errorInfo.getMessage());
                        }
                        mToast.show();
                    }
                }
            }
        }

        @Override
        public void onErrorResponse(NetErrorInfo errorInfo) {
            Context context = mContextReference.get();
            if (context != null) {
                if (mToast == null) {
                    mToast = ToastUtils.genActivityToast(context);
                }
                mToast.setText(errorInfo.getMessage());
                mToast.show();
            }
        }
    }

    /**
     * Without a listener, the to-top button in the more dialog only closes the dialog.
     */
    public void setOnColonelOperateListener(OnColonelOperateListener listener) {
        mOnColonelOperateListener = listener;
    }
}
