/*
 * Turns a list of Content posts into feed rows and runs the per-post actions those rows offer.
 * getView reuses one inflated row per ViewHolder2 and fills in the avatar, group badges, plan or
 * task line, image, tags, counts and text. Each clickable part gets a listener object from the
 * unnamed package, built with the adapter, the content and sometimes the position or holder.
 * Static accessors and call* methods at the bottom expose the adapter's fields and private actions
 * to that package. Like, collect and delete results arrive through the nested NetListener classes,
 * which hold the activity weakly and report to small callback interfaces.
 */
package com.melverio.android.rourou.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.melverio.android.rourou.biz.type.response.BaseResponse;
import com.melverio.android.rourou.biz.type.response.CollectContentResponse;
import com.melverio.android.rourou.biz.type.response.LikeContentResponse;
import com.melverio.android.rourou.biz.type.response.ShareCallbackResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetListener;
import com.melverio.android.rourou.ui.view.chat.ComplaintActivity;
import com.melverio.android.rourou.ui.view.group.GroupActivity;
import com.melverio.android.rourou.ui.widget.Avatar;
import com.melverio.android.rourou.ui.widget.CommonDialog;
import com.melverio.android.rourou.ui.widget.MoreOperatorDialog;
import com.melverio.android.rourou.ui.widget.TagFlowLayout;
import com.melverio.android.rourou.ui.widget.TagLayout;
import com.melverio.android.rourou.util.BooleanUtils;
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

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ShareStateListener2;
import unnamed.ShowAllClickListener;
import unnamed.ConfirmDeleteListener;
import unnamed.CollectResultListener2;
import unnamed.DeleteResultListener;
import unnamed.FeedbackQueryCallback;
import unnamed.ShareCancelClickListener;
import unnamed.ShareConfirmClickListener;
import unnamed.PlanClickListener;
import unnamed.AvatarClickListener2;
import unnamed.GroupTitleClickListener2;
import unnamed.ImageLoadListener;
import unnamed.TagStateListener;
import unnamed.ContentDetailClickListener;
import unnamed.MoreClickListener2;
import unnamed.LikeClickListener2;
import unnamed.NewContentAndIndexCreator;

/**
 * 肉肉有料适配器类
 *
 */
public class NewContentAdapter extends BaseAdapter {

    /**
     * Serves as the log tag, the fragment tag for the delete dialog and the request tag of the
     * share feedback query.
     */
    public static final String TAG = NewContentAdapter.class.getSimpleName();

    private final Activity activity;
    private final Resources resources;
    private final LayoutInflater inflater;
    private final ImageLoader imageLoader;

    /**
     * Shows bg_default_content both while loading and on failure. It is built once and reused for
     * every post image, unlike the avatar options, which getView builds again on each bind.
     */
    private DisplayImageOptions imageOptions;

    /**
     * A process-wide TagBiz taken from the application context, so it does not hold on to the
     * activity. Collect and delete requests go through it.
     */
    private TagBiz tagBiz;
    private List<Content> contents;
    private final boolean showBest;
    private final boolean showTime;
    /**
     * Read once in the constructor. Rows that are already inflated keep the old size if the screen
     * width later changes.
     */
    private final int screenWidth;
    /**
     * Equal to the screen width, so each post image is a square slot. On a 1080 px wide screen
     * every image is 1080 px tall.
     */
    private final int imageHeight;
    private SuperToast toast;

    // 保存每个条目中TextView展开状态(true为展开，false为缩回去)
    private final SparseBooleanArray expandedStates;

    // 保存每个条目被隐藏的状态（true为隐藏）
    private final SparseBooleanArray hiddenStates;

    // 暂停标志，该标准为true时，不去加载条目中的图片
    private final AtomicBoolean paused;

    // 恢复加载时用于唤醒等待者的锁
    private final Object pauseLock;

    /**
     * Set to -1 by the constructor and by the three-argument setContents, which marks "no
     * new-message index".
     */
    private int newIndex;

    private TagLayout.TagLayoutListener tagLayoutListener;
    private String source;

    private boolean highlighted;

    private String extra;

    //标签
    private String extraTag;


    /**
     * One share handler for each adapter. Listeners reach it through getShareHandler, together
     * with shareStateListener below.
     */
    private SocialShareHandler shareHandler;
    /**
     * A field initializer, so it runs before the constructor body. It receives this adapter before
     * activity and the other final fields are assigned.
     */
    private SocialShareHandler.OnShareStateListener shareStateListener = new ShareStateListener2(this);

    /**
     * Created lazily by getMoreDialog and then reused for every row of this adapter.
     */
    private MoreOperatorDialog moreDialog;

    /**
     * Stays null until setOnColonelOperateListener is called. getColonelListener returns it as it
     * is, so callers must allow for null.
     */
    private OnColonelOperateListener colonelListener;

    /**
     * A callback for a group leader pinning or unpinning a post. The adapter only stores it and
     * hands it out through getColonelListener.
     */
    public interface OnColonelOperateListener {
        /**
         * 群主点击置顶操作
         *
         * @param content 被操作的Content对象
         */
        void onToTop(Content content);

        /**
         * 取消置顶
         *
         * @param content 被操作的Content对象
         */
        void onCancelToTop(Content content);
    }
    /**
     * 构造一个<code>NewContentAdapter</code>对象
     *
     * @param activity        界面
     * @param contents        肉肉有料消息列表
     * @param showBest        是否显示精华标志位
     * @param showTime        是否显示格式化后的时间
     */
    public NewContentAdapter(Activity activity, List<Content> contents, boolean showBest, boolean showTime) {
        // Fields are assigned in order. resources and inflater depend on activity being set first.
        this.activity = activity;
        // Uses the application context rather than the activity for the shared TagBiz.
        tagBiz = TagBiz.getInstance(RootApp.getContext());
        this.contents = contents;
        this.showBest = showBest;
        this.showTime = showTime;

        toast = ToastUtils.genActivityToast(this.activity);
        resources = this.activity.getResources();
        inflater = LayoutInflater.from(this.activity);
        imageLoader = ImageLoader.getInstance();
        expandedStates = new SparseBooleanArray();
        hiddenStates = new SparseBooleanArray();
        paused = new AtomicBoolean(false);
        pauseLock = new Object();
        // Uses the application context, so the width is the device screen width and not the list's
        // own width.
        screenWidth = SysUtils.getScreenWidth(RootApp.getContext());
        imageHeight = screenWidth;
        newIndex = -1;
        shareHandler = new SocialShareHandler(this.activity);

        // The two drawables are the placeholder shown while an image loads and the one shown when
        // it fails.
        imageOptions = UilUtils.genDisplayImagesOptions(R.drawable.bg_default_content, R.drawable.bg_default_content);
    }
    /**
     * 构造一个<code>NewContentAdapter</code>对象
     *
     * @param activity        界面
     * @param contents        肉肉有料消息列表
     * @param showBest        是否显示精华标志位
     * @param showTime        是否显示格式化后的时间
     * @param extraTag        标签
     */
    public NewContentAdapter(Activity activity, List<Content> contents, boolean showBest, boolean showTime, String extraTag) {
        // Runs the full four-argument setup first. Only then is extraTag stored, so it is the one
        // extra field this overload adds.
        this(activity, contents, showBest, showTime);
        this.extraTag = extraTag;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. ListView therefore never asks getView for a row and never
        // reaches the cast there.
        if (contents == null) {
            return 0;
        }
        return contents.size();
    }


    @Override
    public Object getItem(int position) {
        // Returns null only for a null list. Any other position is passed straight to List.get, so
        // the caller must stay below getCount.
        if (contents == null) {
            return null;
        }
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a post if the list is reordered or
        // replaced.
        return position;
    }

    /**
     * 创建显示长图提示信息栏
     * @return TextView
     */
    private TextView createShowLongImageView() {
        // Builds the "show long image" label in code. It sits at the bottom-right of the image
        // container, with dimen_3 padding on every side and the sl_show_long_img background.
        TextView showLongImgText = new TextView(activity);
        // 设置长图提示信息TextView布局参数
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        showLongImgText.setLayoutParams(params);
        showLongImgText.setText(resources.getString(R.string.show_long_image));
        showLongImgText.setTextColor(resources.getColor(R.color.text_white));
        int padding = resources.getDimensionPixelOffset(R.dimen.dimen_3);
        showLongImgText.setPadding(padding, padding, padding, padding);
        showLongImgText.setBackgroundResource(R.drawable.sl_show_long_img);
        return showLongImgText;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // getCount returned the list size, so contents is non-null here and the position is in
        // range.
        final Content content = (Content) getItem(position);

        // Replaces missing reply and tag lists with empty ones on the model itself. The comment
        // count and the tag layout below can then call size and iterate without null checks.
        if (content.getReplies() == null) {
            content.setReplies(new ArrayList<>());
        }

        if (content.getTags() == null) {
            content.setTags(new ArrayList<Tag>());
        }

        ViewHolder2 viewHolder = null;
        // Only a fresh row is inflated and wired up. A recycled row comes back with its holder
        // through getTag.
        if (convertView == null) {
            viewHolder = new ViewHolder2();
            convertView = inflater.inflate(R.layout.item_new_content, parent, false);

            viewHolder.avatar = (Avatar) convertView.findViewById(R.id.avatar);
            viewHolder.nickName = (TextView) convertView.findViewById(R.id.tv_nick_name);
            viewHolder.updateTime = (TextView) convertView.findViewById(R.id.tv_update_time);
            viewHolder.groupTitle = (TextView) convertView.findViewById(R.id.tv_group_title);
            viewHolder.groupIcon = (ImageView) convertView.findViewById(R.id.iv_group_icon);
            viewHolder.showLongImgLayout = (RelativeLayout) convertView.findViewById(R.id.rlyt_show_long_img);
            viewHolder.showAllText = (TextView) convertView.findViewById(R.id.tv_show_all_contents);
            viewHolder.taskName = (TextView) convertView.findViewById(R.id.tv_task_name);
            // The long-image label is added only when the row is inflated. Recycled rows reuse it,
            // so a label is never added twice.
            viewHolder.showLongImgText = createShowLongImageView();
            viewHolder.showLongImgLayout.addView(viewHolder.showLongImgText);

            viewHolder.contentImage = (ImageView) convertView.findViewById(R.id.iv_image);

            viewHolder.bestFlag = (ImageView) convertView.findViewById(R.id.iv_flag);
            viewHolder.expandableText = (TextView) convertView.findViewById(R.id.expandable_text_view);
            viewHolder.detailLayout = (LinearLayout) convertView.findViewById(R.id.llyt_detail);
            viewHolder.detailText = (TextView) convertView.findViewById(R.id.tv_detail);
            viewHolder.likeLayout = (LinearLayout) convertView.findViewById(R.id.llyt_like);
            viewHolder.likeIcon = (ImageView) convertView.findViewById(R.id.iv_like);
            viewHolder.likeText = (TextView) convertView.findViewById(R.id.tv_like);

            viewHolder.tagsLayout = (TagFlowLayout) convertView.findViewById(R.id.tflyt_tags);
            viewHolder.moreButton = (ImageButton) convertView.findViewById(R.id.ibtn_more);

            viewHolder.firstTagLayout = (RelativeLayout) convertView.findViewById(R.id.rlyt_first_tag);
            viewHolder.firstTagName = (TextView) convertView.findViewById(R.id.tv_first_tag_name);
            viewHolder.firstTagCount = (TextView) convertView.findViewById(R.id.tv_first_tag_count);
            viewHolder.levelIcon = (ImageView) convertView.findViewById(R.id.iv_level);
            viewHolder.toTopIcon = (ImageView) convertView.findViewById(R.id.iv_to_top);

            // 设置图片高度
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.contentImage.getLayoutParams();
            // Sets the square image height once when the row is inflated. The image branch below
            // sets it again on every bind.
            lp.height = imageHeight;
            viewHolder.contentImage.setLayoutParams(lp);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) convertView.getTag();
        }

        // 计划
        String planId = content.getPlanId();
        String taskId = content.getTaskId();
        // The plan line is shown when either id is present. It reads the first tag, so such
        // content is expected to carry at least one tag.
        if (TextUtils.isEmpty(planId) && TextUtils.isEmpty(taskId)) {
            viewHolder.firstTagLayout.setVisibility(View.GONE);
        } else {
            viewHolder.firstTagLayout.setVisibility(View.VISIBLE);

            final Tag tag = content.getTags().get(0);
            // The click listener gets the plan id even when only a task id is set. In that case
            // the id is empty.
            viewHolder.firstTagLayout.setOnClickListener(new PlanClickListener(this, planId));

            // When a plan id is set, the row shows the plan name, the task name taken from the
            // first tag (only when a task id is also set), and the executed day count.
            if (!TextUtils.isEmpty(planId)) {
                // With both ids set, the task name line shows the first tag's name. With only a
                // plan id it is hidden, but its text is still filled.
                viewHolder.taskName.setVisibility(TextUtils.isEmpty(taskId) ? View.GONE : View.VISIBLE);

                // 计划名字和任务名字
                String planName = content.getPlanName() == null ? "" : content.getPlanName();
                viewHolder.firstTagName.setText(planName);
                viewHolder.taskName.setText(tag.getName());
                // Fills the days string with the plan's executed-day count. The task-only branch
                // below fills it with the first tag's count instead.
                viewHolder.firstTagCount.setText(String.format(resources.getString(R.string.days), content.getExcutedDays()));
            } else if (TextUtils.isEmpty(planId) && !TextUtils.isEmpty(taskId)) {
                // Task id without a plan id: the first tag's name takes the title slot, and its
                // count is used as the day count.
                viewHolder.taskName.setVisibility(View.GONE);
                viewHolder.firstTagName.setText(tag.getName());
                viewHolder.firstTagCount.setText(String.format(resources.getString(R.string.days), tag.getCount()));
            }
        }

        // 设置头像
        String avatar = content.getAvatar();
        // Resolves the stored avatar value to a full URL before UniversalImageLoader loads it into
        // the Avatar's inner image view.
        String avatarUrl = UrlUtils.getImageUrl(avatar);

        // Builds new options on every bind, with the default avatar as both placeholder and
        // failure image.
        imageLoader.displayImage(avatarUrl, viewHolder.avatar.ivAvatar,
                UilUtils.genDisplayImagesOptions(R.drawable.ic_default_avatar, R.drawable.ic_default_avatar));

        // 头像点击监听
        viewHolder.avatar.setOnClickListener(new AvatarClickListener2(this, content));

        // 设置头像顶部装饰物
        if ("leader".equals(content.getGroupRole())) {
            if ("large".equals(content.getGroupType())) {
                viewHolder.avatar.setDecoration(R.drawable.ic_large_group_hat_list,
                        1.12F);
                viewHolder.avatar.setShowDecoration(true);
            } else if ("small".equals(content.getGroupType())) {
                viewHolder.avatar.setDecoration(R.drawable.ic_small_group_hat_list,
                        1.12F);
                viewHolder.avatar.setShowDecoration(true);
            } else {
                viewHolder.avatar.setDecoration(R.drawable.ic_normal_user_hat, 1.04F);
                viewHolder.avatar.setShowDecoration(true);
            }
        } else {
            viewHolder.avatar.setDecoration(R.drawable.ic_normal_user_hat,
                    1.04F);
            viewHolder.avatar.setShowDecoration(true);
        }

        // 昵称
        viewHolder.nickName.setText(content.getNickName());



        // 等级
        viewHolder.levelIcon.setImageResource(LevelUtils.getLevelResId(content.getGradeLevel()));

        // 组头衔
        if (TextUtils.isEmpty(content.getGroupTitle())) {
            viewHolder.groupTitle.setVisibility(View.GONE);
            viewHolder.groupIcon.setVisibility(View.GONE);
        } else {
            viewHolder.groupTitle.setVisibility(View.VISIBLE);
            viewHolder.groupIcon.setVisibility(View.VISIBLE);
            viewHolder.groupTitle.setText(content.getGroupTitle());
            viewHolder.groupTitle.setOnClickListener(new GroupTitleClickListener2(this, content));
            // 设置组图标
            if ("large".equals(content.getGroupType())) {
                viewHolder.groupIcon.setImageResource(R.drawable.ic_group_icon_large);
            } else {
                viewHolder.groupIcon.setImageResource(R.drawable.ic_group_icon_small);
            }
        }

        // 置顶
        if (position == 0 && GroupActivity.TAG.equals(source) && content.isHadToTop()) {
            viewHolder.groupTitle.setVisibility(View.GONE);
            viewHolder.groupIcon.setVisibility(View.GONE);
            viewHolder.toTopIcon.setVisibility(View.VISIBLE);

            if ("large".equals(content.getGroupType())) {
                viewHolder.toTopIcon.setImageResource(R.drawable.to_top_large);
            } else {
                viewHolder.toTopIcon.setImageResource(R.drawable.to_top_small);
            }

        } else {
            // Restores the title and icon from the group title on every other bind. Without this,
            // a recycled row that once showed the pin would keep them hidden.
            viewHolder.toTopIcon.setVisibility(View.GONE);
            viewHolder.groupTitle.setVisibility(TextUtils.isEmpty(content.getGroupTitle()) ? View.GONE : View.VISIBLE);
            viewHolder.groupIcon.setVisibility(TextUtils.isEmpty(content.getGroupTitle()) ? View.GONE : View.VISIBLE);
        }

        // 设置格式化后的时间
        if (showTime) {
            viewHolder.updateTime.setVisibility(View.VISIBLE);
            long millis = TimeUtils.getAndroidMillis(content.getCreateTime());
            String displayTime = TimeUtils.getRelativeTime(resources, millis, false);
            viewHolder.updateTime.setText(displayTime);
        } else {
            viewHolder.updateTime.setVisibility(View.GONE);
        }

        // 设置精华标志位
        if (showBest && BooleanUtils.isTrue(content.getBest())) {
            viewHolder.bestFlag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bestFlag.setVisibility(View.GONE);
        }

        // Hides the long-image label on every bind so a recycled row does not show it for a new
        // post. The image load listener receives the content and position.
        viewHolder.showLongImgText.setVisibility(View.GONE);
        // 设置图片
        if (!TextUtils.isEmpty(content.getImage())) {
            viewHolder.showLongImgLayout.setVisibility(View.VISIBLE);
            // 设置图片高度
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.contentImage.getLayoutParams();
            lp.height = imageHeight;
            viewHolder.contentImage.setLayoutParams(lp);

            imageLoader.displayImage(UrlUtils.getImageUrl(content.getImage()), viewHolder.contentImage,
                    imageOptions, new ImageLoadListener(this, content, position));
        } else {
            viewHolder.showLongImgLayout.setVisibility(View.GONE);
        }

        // 标签底部
        viewHolder.tagsLayout.setTagListener(new TagStateListener(this));
        viewHolder.tagsLayout.setTagState(com.melverio.android.rourou.ui.widget.Tag.State.display);
        viewHolder.tagsLayout.setTagsData(content.getTags());

        // 评论
        viewHolder.detailText.setText(String.format(resources.getString(R.string.comments), content.getReplies().size()));
        viewHolder.detailLayout.setOnClickListener(new ContentDetailClickListener(this, content, position));

        // 更多
        viewHolder.moreButton.setOnClickListener(new MoreClickListener2(this, content));

        // 点赞

        viewHolder.likeIcon.setTag(content.getId());
        // Icon and text color follow the liked flag, with null treated as not liked. The listener
        // also gets the holder so it can change these views after a result.
        if (BooleanUtils.isTrue(content.getLiked())) {
            viewHolder.likeIcon.setImageResource(R.drawable.content_like);
            viewHolder.likeText.setTextColor(resources.getColor(R.color.bg_red));
        } else {
            viewHolder.likeIcon.setImageResource(R.drawable.content_unlike);
            viewHolder.likeText.setTextColor(resources.getColor(R.color.text_gray));
        }
        viewHolder.likeText.setText(String.format(resources.getString(R.string.persons_like), String.valueOf(content.getLikeCount())));
        viewHolder.likeLayout.setOnClickListener(new LikeClickListener2(this, content, viewHolder));

        // 当消息只有标签时，不显示文本，不显示展开按钮
        final String text = content.getText();
        // Text made only of spaces counts as empty. Both the text and the "show all" link are
        // hidden then, which is the tags-only case.
        if (TextUtils.isEmpty(text.trim())) {
            viewHolder.expandableText.setVisibility(View.GONE);
            viewHolder.showAllText.setVisibility(View.GONE);
        } else {
            viewHolder.expandableText.setVisibility(View.VISIBLE);
            viewHolder.expandableText.setText(text);
            // 获取文本的行数，若不超过配置文件中设置的行数，则不显示“显示全部”
            int lines = countLines(viewHolder.expandableText, text);
            final int maxLines = resources.getInteger(R.integer.content_max_lines);
            viewHolder.expandableText.setMaxLines(maxLines);
            if (lines <= maxLines) {
                viewHolder.showAllText.setVisibility(View.GONE);
            } else {
                viewHolder.expandableText.setMaxLines(maxLines);
                viewHolder.showAllText.setVisibility(View.VISIBLE);
            }
        }
        // The "show all" listener is attached even when the link is hidden. It gets the position
        // as well as the content.
        viewHolder.showAllText.setOnClickListener(new ShowAllClickListener(this, content, position));
        return convertView;
    }

    /**
     * 计算TextView文本可显示的行数
     *
     * @param textView
     *            要显示文本的TextView
     * @param text
     *            要显示的文本
     *
     * @return TextView可显示的行数
     */
    @SuppressWarnings("deprecation")
    private int countLines(TextView textView, String text) {
        // 必须先调用下面的方法初始化屏幕宽度
        ScreenUtils.initScreen(activity);
        // Before API 16 there is no getLineSpacingExtra, so the fixed 1.3 is used in its place as
        // the fifth StaticLayout argument.
        float spacingAdd = 1.3f;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            spacingAdd = textView.getLineSpacingExtra();
        }
        // Lays the text out at the full screen width using the view's own paint. The result is the
        // number of lines that layout produces, not the view's current line count.
        int width = ScreenUtils.getScreenW();
        TextPaint textPaint = textView.getPaint();
        StaticLayout layout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, spacingAdd, 0, false);
        return layout.getLineCount();
    }

    /**
     * 发送举报
     *
     * @param content
     *            举报的的{@link Content}对象
     */
    private void sendReport(Content content) {
        // Nothing is sent from here. The report request is filled with the post id, the saved
        // token and type 1, then handed to ComplaintActivity to open the report screen.
        ComplaintRequest complaintRequest = new ComplaintRequest();
        complaintRequest.setReportedId(content.getId());
        complaintRequest.setToken(PreferenceUtils.getToken(activity));
        complaintRequest.setType(1);
        ComplaintActivity.actionStart(activity, complaintRequest);
    }

    /**
     * 显示确认删除文本
     *
     * @param content
     *            要删除的内容
     */
    private void confirmDelete(Content content) {
        // The confirm label comes first and the give-up label second in the button array.
        // ConfirmDeleteListener receives the dialog so it can close it after a choice.
        final String confirm = resources.getString(R.string.confirm);
        final String cancel = resources.getString(R.string.give_up);
        final CommonDialog dialog = CommonDialog.newInstance(resources.getString(R.string.confirm_delete),
                new String[] { confirm, cancel });
        dialog.setClickListenner(new ConfirmDeleteListener(this, content, dialog));
        dialog.show(activity.getFragmentManager(), TAG);
    }

    /**
     * 下载并保存图片
     *
     * @param content
     *            包含要保存图片的内容
     */
    private void saveImage(Content content) {
        try {
            // The full image URL is passed to ImageUtils.save. The saved file is named from the
            // current milliseconds, for example 123456.jpg.
            String fileName = UrlUtils.getImageUrl(content.getImage());

            String imagePath = ImageUtils.save(fileName, TimeUtils.getCurMillis() + ".jpg");
            toast.setText("文件保存在：" + imagePath);
            toast.show();
            // Registers the new file with the media scanner so other apps can see it. This runs
            // only after save returned without an IOException.
            MediaScannerConnection.scanFile(activity, new String[] { imagePath }, null, null);
        } catch (IOException e) {
            // On IOException the error is logged and a short save-failed toast is shown. No scan
            // is requested.
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            toast.setText("保存失败");
            toast.show();
        }
    }

    /**
     * 收藏或取消收藏内容
     *
     * @param content
     *            要收藏的内容
     */
    private void collectContent(Content content) {
        // The request carries only the token and the content id. Whether this adds or removes the
        // bookmark is read from the response type in CollectNetListener.
        CollectContentRequest collectRequest = new CollectContentRequest();
        collectRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        collectRequest.setContentId(content.getId());
        try {
            tagBiz.collectContent(collectRequest, new CollectNetListener(activity, content.getId(),
                    new CollectResultListener2(this, content)));
        } catch (ParamException e) {
            // A ParamException is only logged. The user sees no toast and the result listener is
            // never called.
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
        }
    }

    /**
     * 删除内容
     *
     * @param content
     *            要删除的内容
     */
    private void deletePost(Content content) {
        // Builds a delete request from the token and post id. DeleteListener shows the outcome and
        // calls DeleteResultListener only on success.
        DeletePostRequest deleteRequest = new DeletePostRequest();
        deleteRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        deleteRequest.setPostId(content.getId());
        try {
            tagBiz.deletePost(deleteRequest, new DeleteListener(activity, content.getId(),
                    new DeleteResultListener(this, content)));
        } catch (ParamException e) {
            LogUtils.e(activity, TAG, e.getMessage(), e);
        }
    }

    /**
     * 暂停加载图片
     */
    public void pause() {
        // Only sets the flag. Code that loads images is expected to read it through isPaused.
        paused.set(true);
    }

    /**
     * 恢复加载图片
     */
    public void resume() {
        // The flag is cleared before notifyAll. A thread woken on pauseLock that checks the flag
        // again then already sees false.
        paused.set(false);
        synchronized (pauseLock) {
            pauseLock.notifyAll();
        }
    }

    /**
     * 返回暂停图片加载的标志位对象
     *
     * @return 暂停加载图片标志位对象
     */
    public AtomicBoolean isPaused() {
        // Returns the live AtomicBoolean, not a copy. Callers see later pause and resume changes.
        return paused;
    }

    /**
     * 设置该适配器要显示的信息
     *
     * @param contents
     *            泼友列表
     * @param clearState
     *            是否需要清除所有项目（包含被展开和隐藏的项目）的状态
     * @param source
     *            标志显示信息的来源界面
     * @param highlighted
     *            是否将新消息标记高亮
     */
    public void setContents(List<Content> contents, boolean clearState, String source, boolean highlighted) {
        // The inner call has already called notifyDataSetChanged before highlighted is assigned.
        // getView in this class does not read highlighted.
        setContents(contents, clearState, source);
        this.highlighted = highlighted;
    }

    /**
     * 设置该适配器要显示的信息
     *
     * @param contents
     *            泼友列表
     * @param clearState
     *            是否需要清除所有项目（包含被展开和隐藏的项目）的状态
     * @param source
     *            标志显示信息的来源界面
     * @param highlighted
     *            是否将新消息标记高亮
     * @param extra
     *            额外信息参数
     */
    public void setContents(List<Content> contents, boolean clearState, String source, boolean highlighted,
                            String extra) {
        // extra is stored last, after the whole chain has refreshed the list.
        setContents(contents, clearState, source, highlighted);
        this.extra = extra;
    }

    /**
     * 设置该适配器要显示的信息
     *
     * @param contents
     *            泼友列表
     * @param clearState
     *            是否需要清除所有项目（包含被展开和隐藏的项目）的状态
     * @param source
     *            标志显示信息的来源界面
     */
    public void setContents(List<Content> contents, boolean clearState, String source) {
        // Passes -1 as the new-message index.
        setContents(contents, clearState, -1, source);
    }

    /**
     * 设置该适配器要显示的信息
     *
     * @param contents
     *            肉肉有料列表
     * @param clearState
     *            是否需要清除所有项目（包含被展开和隐藏的项目）的状态
     * @param newIndex
     *            第一条新消息后面一条的索引
     * @param source
     *            标志显示信息的来源界面
     */
    public void setContents(List<Content> contents, boolean clearState, int newIndex, String source) {
        // Expanded and hidden states are keyed by list position. Keep them, with clearState false,
        // only when the same positions still hold the same posts. The method ends with
        // notifyDataSetChanged so the list redraws.
        this.contents = contents;
        if (clearState) {
            expandedStates.clear();
            hiddenStates.clear();
        }
        this.newIndex = newIndex;
        this.source = source;
        notifyDataSetChanged();
    }

    /**
     * 设置第一条新消息后面一条的索引
     *
     * @param newIndex
     *            第一条新消息后面一条的索引
     */
    public void setNewIndex(int newIndex) {
        // Unlike setContents, this does not refresh the list by itself.
        this.newIndex = newIndex;
    }

    /**
     * 设置标签的点击监听器
     */
    public void setTagLayoutListener(TagLayout.TagLayoutListener tagLayoutListener) {
        this.tagLayoutListener = tagLayoutListener;
    }

    /**
     * 描述：加载分享反馈过来的数据
     *
     */
    public void loadFeedBackData(final boolean isPostCollect) {
        // Builds a query tagged with TAG and the saved token, then hands it to RequestUtil.
        // FeedbackQueryCallback receives isPostCollect and the adapter. A ParamException only
        // prints a stack trace.
        BaseRequest shareFeedBackRequest = new BaseRequest();
        shareFeedBackRequest.setTag(TAG);
        shareFeedBackRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        shareFeedBackRequest.setUrl("https://api.app.example/user/shareCallBack");

        FeedbackQueryCallback feedbackQueryCallback = new FeedbackQueryCallback(this, isPostCollect);

        try {
            RequestUtil.getInstance().queryPageInfo(shareFeedBackRequest,
                    ShareCallbackResponse.class, feedbackQueryCallback);
        } catch (ParamException e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述：显示分享成功提示信息
     *
     * @param data 加分 等级的Bean
     */
    private void showShareDialog(ShareCallbackResponse.Data data) {
        // share_hint becomes the title. The subtext is score_and_experience_add filled with the
        // points and then the experience from the response data.
        String hint = resources.getString(R.string.share_hint);

        String subContent = String.format(resources.getString(R.string.score_and_experience_add),
                data.getPoint(), data.getExperience());
        SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE);
        // The dialog is shown before its texts and listeners are set. These are applied to the
        // dialog while it is already on screen.
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        //标题
        alertDialog.setTitleText(hint);
        // 内容
        alertDialog.setSubContentText(subContent);
        // 取消按钮
        alertDialog.setCancelText(resources.getString(R.string.see_my_score));

        // 确定按钮
        alertDialog.setConfirmText(resources.getString(R.string.confirm));
        // The cancel button is labeled see_my_score. Both buttons get listeners that hold this
        // adapter.
        alertDialog.setCancelClickListener(new ShareCancelClickListener(this));
        alertDialog.setConfirmClickListener(new ShareConfirmClickListener(this));
    }



    /**
     * Caches one row's views so a recycled row skips findViewById. It is stored in the row view's
     * tag.
     */
    public static final class ViewHolder2 {
        Avatar avatar;
        TextView nickName;
        TextView updateTime;
        TextView groupTitle;
        ImageView groupIcon;
        TextView taskName;
        ImageView toTopIcon;

        // contentImage的父容器(相对布局)
        RelativeLayout showLongImgLayout;
        // contentImage的父容器(相对布局)中长图提示TextView
        TextView showLongImgText;

        ImageView contentImage;
        ImageView bestFlag;
        TextView expandableText;
        LinearLayout detailLayout;
        TextView detailText;
        /**
         * These three are public so the like listener, which holds the holder, can update the
         * icon, color and count after a result.
         */
        public LinearLayout likeLayout;
        public ImageView likeIcon;
        public TextView likeText;
        TagFlowLayout tagsLayout;
        ImageButton moreButton;

        RelativeLayout firstTagLayout;
        TextView firstTagName;
        TextView firstTagCount;

        // 等级图标
        ImageView levelIcon;

        // “显示全部文字”TextView
        TextView showAllText;

        /**
         * The private constructor means only NewContentAdapter can create holders.
         */
        private ViewHolder2() {
        }
    }

    /**
     * Packs a post with its list index so the pair can travel in a Parcel.
     * NewContentAndIndexCreator builds it back.
     */
    public static class NewContentAndIndex implements Parcelable {

        /**
         * Android looks up the static CREATOR field to rebuild the object. It must read back in
         * the same order writeToParcel writes.
         */
        public static final Parcelable.Creator<NewContentAndIndex> CREATOR = new NewContentAndIndexCreator();

        private final Content content;
        private final int index;

        public NewContentAndIndex(Content content, int index) {
            this.content = content;
            this.index = index;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the content first through writeValue, then the index as an int. The creator
            // must read them back in that order.
            dest.writeValue(content);
            dest.writeInt(index);
        }

        public Content getContent() {
            return content;
        }

        public int getIndex() {
            return index;
        }
    }


    /**
     * 点赞的监听器
     */
    public interface LikeExtraListener {

        /**
         * Called after the server confirms a like (true) or an unlike (false). count is the total
         * like count the server returned.
         */
        void likeResult(boolean isLike, int count);

        /**
         * Called when the server refuses the request or the network fails. In both cases the
         * caller learns the like did not go through.
         */
        void likeFail();
    }


    /**
     * 删除肉肉有料
     */
    public interface DeleteExttraListener {

        /**
         * LikeNetListener's counterpart for deletes. DeleteListener calls deleteSuccess; it never
         * calls deleteFail.
         */
        void deleteSuccess();

        void deleteFail();
    }

    /**
     * 收藏的监听器
     */
    public interface CollectExtraListener {

        /**
         * Receives true when the server reports "add" and false when it reports "cancel". Other
         * response types give no callback.
         */
        void collectResult(boolean isCollected);
    }

    /**
     * 点赞后台信息监听器
     */
    public static class LikeNetListener implements NetListener {

        /**
         * Held weakly so a pending request does not keep a closed activity in memory. Every
         * callback returns at once if the activity is gone.
         */
        private WeakReference<Activity> activityRef;
        private String requestId;

        private SuperToast toast;

        /**
         * May be null. Every call site checks before calling it.
         */
        private LikeExtraListener listener;

        public LikeNetListener(Activity activity, String requestId, LikeExtraListener listener) {
            activityRef = new WeakReference<Activity>(activity);
            this.requestId = requestId;
            this.listener = listener;
        }

        @Override
        public void onResponse(BaseResponse baseResponse, BizErrorInfo errorInfo) {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // Created the first time a response arrives, from the live activity.
            if (toast == null) {
                toast = ToastUtils.genActivityToast(activity);
            }

            // An empty request id ends the callback quietly, after the toast has been created.
            if (TextUtils.isEmpty(requestId)) {
                return;
            }

            // Code 0 is success. The data's type then says whether the server added or removed the
            // like.
            LikeContentResponse response = (LikeContentResponse) baseResponse;
            // A success whose type is neither "add" nor "cancel" produces no callback and no
            // toast.
            if (response.getCode() == 0) {
                /* 点赞成功 */
                String type = response.getData().getType();
                int count = response.getData().getGoods();
                if ("add".equals(type)) { // 点赞成功
                    if (listener != null) {
                        listener.likeResult(true, count);
                    }
                    toast.setText(activity.getString(R.string.like_success));
                    toast.show();
                } else if ("cancel".equals(type)) { // 取消点赞
                    if (listener != null) {
                        listener.likeResult(false, count);
                    }
                    toast.setText(activity.getString(R.string.unlike_success));
                    toast.show();
                }
            } else {
                /* 点赞失败 */
                // A refused like lets the caller re-enable its like button, as a network failure
                // does.
                if (listener != null) {
                    listener.likeFail();
                }
                // Code 6 sends the user to the login screen and shows account_on_other_device.
                // Code 10020 shows content_not_exist. Any other code shows the server's message.
                int code = errorInfo.getCode();
                if (code == 6) {
                    GoUtils.toLogin(activity);
                    toast.setText(activity.getResources().getString(R.string.account_on_other_device));
                } else if (code == 10020) {
                    toast.setText(activity.getResources().getString(R.string.content_not_exist));
                } else {
                    toast.setText(errorInfo.getMessage());
                }
                toast.show();
            }
        }

        @Override
        public void onErrorResponse(NetErrorInfo errorInfo) {
            // A network failure also reports likeFail, then shows the network error message.
            Context context = activityRef.get();
            if (context == null) {
                return;
            }

            if (toast == null) {
                toast = ToastUtils.genActivityToast(context);
            }

            if (listener != null) {
                listener.likeFail();
            }

            toast.setText(errorInfo.getMessage());
            toast.show();
        }
    }

    /**
     * 收藏网络请求监听器
     */
    public static class CollectNetListener implements NetListener {

        /**
         * Has the same weak-activity and lazy-toast pattern as LikeNetListener. On a refused
         * request or a network failure it does not call its listener.
         */
        private WeakReference<Activity> activityRef;
        private CollectExtraListener listener;
        private String requestId;

        private SuperToast toast;

        public CollectNetListener(Activity activity, String requestId, CollectExtraListener listener) {
            this.activityRef = new WeakReference<Activity>(activity);
            this.listener = listener;
            this.requestId = requestId;
        }

        @Override
        public void onResponse(BaseResponse baseResponse, BizErrorInfo errorInfo) {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            if (toast == null) {
                toast = ToastUtils.genActivityToast(activity);
            }

            if (TextUtils.isEmpty(requestId)) {
                return;
            }

            CollectContentResponse response = (CollectContentResponse) baseResponse;
            if (response.getCode() == 0) {
                // Every successful collect or uncollect marks the user's collection list for
                // refresh, before the type is checked.
                PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_user_collection_need_refresh", true);
                /* 收藏成功 */
                String type = response.getData().getType();
                if ("add".equals(type)) { // 收藏
                    if (listener != null) {
                        listener.collectResult(true);
                    }
                    toast.setText(activity.getString(R.string.collect_success));
                    toast.show();
                } else if ("cancel".equals(type)) { // 取消收藏
                    if (listener != null) {
                        listener.collectResult(false);
                    }
                    toast.setText(activity.getString(R.string.uncollect_success));
                    toast.show();
                }
            } else {
                /* 收藏失败 */
                int code = errorInfo.getCode();
                // Uses the same code mapping as the like listener: 6 goes to login, 10020 reports
                // missing content, anything else shows the server message.
                if (code == 6) {
                    GoUtils.toLogin(activity);
                    toast.setText(activity.getResources().getString(R.string.account_on_other_device));
                } else if (code == 10020) {
                    toast.setText(activity.getResources().getString(R.string.content_not_exist));
                } else {
                    toast.setText(errorInfo.getMessage());
                }
                toast.show();
            }
        }

        @Override
        public void onErrorResponse(NetErrorInfo errorInfo) {
            Context context = activityRef.get();
            if (context == null) {
                return;
            }

            if (toast == null) {
                toast = ToastUtils.genActivityToast(context);
            }

            // Shows the network error message only. The collect result listener is not called.
            toast.setText(errorInfo.getMessage());
            toast.show();
        }
    }

    /**
     * 删除请求接口的监听器
     */
    public static class DeleteListener implements NetListener {

        private WeakReference<Activity> activityRef;
        private DeleteExttraListener listener;
        private String requestId;

        private SuperToast toast;

        public DeleteListener(Activity activity, String requestId, DeleteExttraListener listener) {
            this.activityRef = new WeakReference<Activity>(activity);
            this.listener = listener;
            this.requestId = requestId;
        }

        @Override
        public void onResponse(BaseResponse baseResponse, BizErrorInfo errorInfo) {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            if (toast == null) {
                toast = ToastUtils.genActivityToast(activity);
            }

            // An empty request id ends the callback quietly.
            if (TextUtils.isEmpty(requestId)) {
                return;
            }

            // On success the toast is shown first, then deleteSuccess is called. Any other code
            // goes to the error mapping without a listener call.
            if (baseResponse.getCode() == 0) {
                // 删除成功
                toast.setText(activity.getString(R.string.delete_successfully));
                toast.show();
                if (listener != null) {
                    listener.deleteSuccess();
                }
            } else {
                /* 删除失败 */
                int code = errorInfo.getCode();
                // Code 6 goes to login with account_on_other_device, 10020 shows
                // content_not_exist, and other codes show the server's message.
                if (code == 6) {
                    GoUtils.toLogin(activity);
                    toast.setText(activity.getResources().getString(R.string.account_on_other_device));
                } else if (code == 10020) {
                    toast.setText(activity.getResources().getString(R.string.content_not_exist));
                } else {
                    toast.setText(errorInfo.getMessage());
                }
                toast.show();
            }
        }

        @Override
        public void onErrorResponse(NetErrorInfo errorInfo) {
            Context context = activityRef.get();
            if (context == null) {
                return;
            }

            if (toast == null) {
                toast = ToastUtils.genActivityToast(context);
            }

            toast.setText(errorInfo.getMessage());
            toast.show();
        }
    }

    /**
     * Replaces any earlier listener. Passing null clears it.
     */
    public void setOnColonelOperateListener(OnColonelOperateListener listener) {
        this.colonelListener = listener;
    }

    // Accessors for the unnamed package

    public static Activity getActivity(NewContentAdapter adapter) {
        // Gives the listener classes the activity held by this adapter.
        return adapter.activity;
    }

    public static List<Content> getContents(NewContentAdapter adapter) {
        // Returns the adapter's own list, not a copy. Changes made through it show up after the
        // next notifyDataSetChanged.
        return adapter.contents;
    }

    public static String getSource(NewContentAdapter adapter) {
        return adapter.source;
    }

    public static TagBiz getTagBiz(NewContentAdapter adapter) {
        return adapter.tagBiz;
    }

    public static SocialShareHandler getShareHandler(NewContentAdapter adapter) {
        return adapter.shareHandler;
    }

    public static SocialShareHandler.OnShareStateListener getShareStateListener(NewContentAdapter adapter) {
        return adapter.shareStateListener;
    }

    public static MoreOperatorDialog getMoreDialog(NewContentAdapter adapter) {
        // Builds the dialog on first use and then returns the same instance every time, so all
        // rows share one dialog.
        if (adapter.moreDialog == null) {
            adapter.moreDialog = new MoreOperatorDialog(adapter.activity);
        }
        return adapter.moreDialog;
    }

    public static OnColonelOperateListener getColonelListener(NewContentAdapter adapter) {
        return adapter.colonelListener;
    }

    /**
     * These call* helpers forward straight to the private actions above, so listeners outside this
     * class can start them.
     */
    public static void callSendReport(NewContentAdapter adapter, Content content) {
        adapter.sendReport(content);
    }

    public static void callConfirmDelete(NewContentAdapter adapter, Content content) {
        adapter.confirmDelete(content);
    }

    public static void callSaveImage(NewContentAdapter adapter, Content content) {
        adapter.saveImage(content);
    }

    public static void callCollectContent(NewContentAdapter adapter, Content content) {
        adapter.collectContent(content);
    }

    public static void callDeletePost(NewContentAdapter adapter, Content content) {
        adapter.deletePost(content);
    }

    public static void callShowShareDialog(NewContentAdapter adapter, ShareCallbackResponse.Data data) {
        adapter.showShareDialog(data);
    }
}
