/*
 * A tag view shows one text beside an avatar, in either a left-anchored or a right-anchored
 * variant inflated from one layout. setReverse picks which variant is visible, and setText shows
 * the matching label only for non-empty text. Both methods read the stored text and reverse flag,
 * so they can be called in either order. setAvatar loads the same image into both avatars, so a
 * flip needs no reload. The nested layout listener runs once after layout. It converts a reply's
 * percentage position to pixels, clamps the tag inside the area, flips it on right overflow,
 * applies margins and plays a scale-and-fade-in animation.
 */
package com.melverio.android.rourou.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.data.Reply;
import com.melverio.android.rourou.util.BooleanUtils;
import com.melverio.android.rourou.util.SysUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 填写标签的视图
 */
public class TextTag extends RelativeLayout {

    private Context context;

    public View rootView;
    public RelativeLayout rlytLeftTag;
    public RelativeLayout rlytRightTag;
    public Avatar leftAvatar;
    public Avatar rightAvatar;
    public TextView tvLeftText;
    public TextView tvRightText;

    private String avatarUrl;
    private String text;
    /**
     * When true the right-side variant is the active one; setText reads it to decide which label
     * to show.
     */
    private boolean reverse;
    /**
     * Only stored and returned by its accessors within this class.
     */
    private int turnRightNum;

    private ImageLoader imageLoader;

    public TextTag(Context context) {
        super(context);
        initView(context);
    }

    public TextTag(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextTag(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // load xml
        rootView = LayoutInflater.from(this.context).inflate(R.layout.text_tag, this);
        // In the layout editor the lookups are skipped, so the view fields and imageLoader stay
        // null and the setters cannot run there.
        if (isInEditMode()) {
            return;
        }
        rlytLeftTag = (RelativeLayout) rootView.findViewById(R.id.rlyt_left_tag);
        rlytRightTag = (RelativeLayout) rootView.findViewById(R.id.rlyt_right_tag);
        leftAvatar = (Avatar) rootView.findViewById(R.id.left_avatar);
        rightAvatar = (Avatar) rootView.findViewById(R.id.right_avatar);
        tvLeftText = (TextView) rootView.findViewById(R.id.tv_left_text);
        tvRightText = (TextView) rootView.findViewById(R.id.tv_right_text);
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * setText("") hides both labels before the whole tag is hidden.
     */
    public void reset() {
        setText("");
        setVisibility(GONE);
    }

    /**
     * 如果文本为空，不显示
     * 
     * @param text
     */
    public void setText(String text) {
        this.text = text;
        // Null or empty text hides both labels, but the value is still stored, so a later
        // setReverse also keeps the label hidden.
        if (TextUtils.isEmpty(this.text)) {
            tvLeftText.setVisibility(GONE);
            tvRightText.setVisibility(GONE);
        } else {
            // Both labels receive the text, so a later setReverse flip shows the right text
            // without another setText call; only the active side's label is made visible here.
            tvLeftText.setText(this.text);
            tvRightText.setText(this.text);
            if (reverse) {
                tvRightText.setVisibility(VISIBLE);
            } else {
                tvLeftText.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * The same URL and the same default drawable, used both while loading and on failure, go to
     * both avatars, so either side is ready when reverse changes.
     */
    public void setAvatar(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        imageLoader.displayImage(UrlUtils.getImageUrl(this.avatarUrl), leftAvatar.ivAvatar,
                UilUtils.genDisplayImagesOptions(R.drawable.ic_default_avatar,
                        R.drawable.ic_default_avatar));
        imageLoader.displayImage(UrlUtils.getImageUrl(this.avatarUrl), rightAvatar.ivAvatar,
                UilUtils.genDisplayImagesOptions(R.drawable.ic_default_avatar,
                        R.drawable.ic_default_avatar));
    }

    /**
     * Each branch hides the opposite container and shows its own label only when the stored text
     * is non-empty.
     */
    public void setReverse(boolean reverse) {
        this.reverse = reverse;
        if (this.reverse) {
            rlytLeftTag.setVisibility(GONE);
            rlytRightTag.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(text)) {
                tvRightText.setVisibility(VISIBLE);
            } else {
                tvRightText.setVisibility(GONE);
            }

        } else {
            rlytRightTag.setVisibility(GONE);
            rlytLeftTag.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(text)) {
                tvLeftText.setVisibility(VISIBLE);
            } else {
                tvLeftText.setVisibility(GONE);
            }
        }
    }

    public int getTurnRightNum() {
        return turnRightNum;
    }

    public void setTurnRightNum(int turnRightNum) {
        this.turnRightNum = turnRightNum;
    }

    /**
     * One-shot listener to be added to the tag's view tree observer before layout. Reply x and y
     * are percentages (0-100) of the area given by screenWidth and screenHeight.
     */
    public static class TextTagLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private TextTag tag;

        private Reply reply;

        private int screenWidth;
        private int screenHeight;

        private int avatarWidth;
        private int avatarHeight;

        public TextTagLayoutListener(TextTag tag, Reply reply) {
            this.tag = tag;
            this.reply = reply;
            this.screenWidth = SysUtils.getScreenWidth(RootApp.getContext());
            // This constructor assumes a square area whose side is the screen width.
            this.screenHeight = this.screenWidth;

            this.avatarWidth = RootApp.getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.text_tag_avatar_width);
            this.avatarHeight = RootApp.getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.text_tag_avatar_height);
        }

        /**
         * Takes an explicit area size in pixels in place of the square screen-width area.
         */
        public TextTagLayoutListener(TextTag tag, Reply reply, int screenWidth, int screenHeight) {
            this.tag = tag;
            this.reply = reply;
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
            this.avatarWidth = RootApp.getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.text_tag_avatar_width);
            this.avatarHeight = RootApp.getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.text_tag_avatar_height);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onGlobalLayout() {
            if (SysUtils.hasJellyBean()) {
                // Removing itself first keeps the setLayoutParams call below, which triggers
                // another layout pass, from running this method again.
                tag.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                tag.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }

            boolean exceedRight = false;

            // 若超出边界，进行调整
            float tagWidth = tag.getWidth();
            float tagHeight = tag.getHeight();

            // 头像 center 的绝对位置
            float referCenterX = reply.getX() * screenWidth / 100.0F;
            // For example, y 25 on a 1080-pixel-high area gives 270.
            float referCenterY = reply.getY() * screenHeight / 100.0F;

            // 标签居中对齐的边界
            float x = referCenterX - avatarWidth / 2;
            float absRight = x + tagWidth;

            float y = 0;
            // Replies marked overseer or worker lift the tag further by the avatar image's top
            // margin.
            if (BooleanUtils.isTrue(reply.getOverseer()) || BooleanUtils.isTrue(reply.getWorker())) {
                y = referCenterY - avatarHeight / 2 - tag.leftAvatar.getImageMarginTop();
            } else {
                y = referCenterY - avatarHeight / 2;
            }
            float absBottom = y + tagHeight;

            // A left overflow pins the tag to the left edge without flipping it.
            if (x < 0) {
                x = 0;
                absRight = tagWidth;
            }
            // On a right overflow the tag flips, so its right edge sits half an avatar past the
            // centre. For example, with centre 1000, tag 300, avatarWidth 60 and screen 1080: 1270
            // overflows, so absRight becomes 1030 and x becomes 730.
            if (absRight > screenWidth) {
                exceedRight = true;
                absRight = referCenterX + avatarWidth / 2;
                x = absRight - tagWidth;
                // If the tag is still too wide after flipping, it is pinned to the right edge
                // instead.
                if (absRight > screenWidth) {
                    absRight = screenWidth;
                    x = absRight - tagWidth;
                }
            }

            // The top is clamped first, then the bottom. For a tag taller than the area the bottom
            // clamp wins, and y ends negative: height 1200 in a 1080 area gives y = -120.
            if (y < 0) {
                y = 0;
                absBottom = tagHeight;
            }
            if (absBottom > screenHeight) {
                absBottom = screenHeight;
                y = absBottom - tagHeight;
            }

            // The new params fix the tag to its measured size and replace any earlier params; the
            // float margins are truncated to int.
            RelativeLayout.LayoutParams tagLp = new RelativeLayout.LayoutParams((int) tagWidth,
                    (int) tagHeight);
            tagLp.leftMargin = (int) x;
            tagLp.topMargin = (int) y;
            tag.setLayoutParams(tagLp);
            // Swaps the visible variant after positioning, so a right-overflowing tag shows its
            // right-anchored layout.
            tag.setReverse(exceedRight);

            // The tag grows from zero scale and fades in from transparent over 200 ms.
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1.0f);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1.0f);
            PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1.0f);

            ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(tag, pvhX, pvhY, pvhAlpha);
            anim.setDuration(200);
            anim.start();
        }
    }
}
