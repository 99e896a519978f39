/*
 * Shows ten images from one URL, with no tags, in a pull-to-refresh list. It uses the same tag
 * layout pass as the random-tag screen, so any tags that are present get pixel boxes before the
 * adapter is made. initVariables loads the size fields, builds the images, runs layoutTags and
 * creates the adapter. After that, onCreate calls bindViews, which takes the inner ListView from
 * the refresh widget, gives that ListView the adapter and attaches a PullToRefreshListener built
 * with this activity. The static getRefreshListView hands that widget to outside code.
 */
package com.melverio.android.rourou.ui.view.topic;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshListView;
import com.melverio.android.rourou.ui.adapter.ImageAdapter;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.TagImageViewLayout.Tag;
import com.melverio.android.rourou.ui.widget.TagImageViewLayout.TagImage;
import com.melverio.android.rourou.util.SysUtils;
import com.melverio.android.rourou.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.PullToRefreshListener;

public class ImageTagProActivity extends BaseFragmentActivity {

    public static final String TAG = "ImageTagActivity";

    public static final String IMAGE_URL = "https://images.example/Note/141209/a5b2a9f48e2c5900be86bedee72903c0.jpeg";

    private PullToRefreshListView refreshListView;

    private ListView listView;

    private ImageAdapter adapter;

    private List<TagImage> images;

    /**
     * Characters per text line: it caps the measured width and sets the line count in layoutTags.
     */
    public static final int LINE_WORDS = 10;

    private float defaultTagWidth; // 圆点的宽度
    private float defaultTagHeight; // 圆点的高度

    private float iconTopMargin;
    private float bodyPaddingBottom;
    private float textPaddingLeft;
    private float textPaddingRight;
    private float iconLeftMargin;
    private float bodyPaddingTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_tag_pro);

        // Must come before bindViews, since the adapter it creates is handed to the list there.
        initVariables();

        bindViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initVariables() {
        super.initVariables();

        images = new ArrayList<TagImage>();

        defaultTagWidth = mResources.getDimensionPixelOffset(R.dimen.default_tag_width);
        defaultTagHeight = mResources.getDimensionPixelOffset(R.dimen.default_tag_height);
        // Each padding and margin is added once to the box height or width in layoutTags, so only
        // their sums affect the result.
        iconTopMargin = mResources.getDimensionPixelOffset(R.dimen.tagitem_body_padding_top);
        bodyPaddingBottom = mResources.getDimensionPixelOffset(R.dimen.tagitem_icon_top_margin);
        textPaddingLeft = mResources.getDimensionPixelOffset(R.dimen.tagitem_text_padding_left);
        textPaddingRight = mResources.getDimensionPixelOffset(R.dimen.tagitem_text_padding_right);
        iconLeftMargin = mResources.getDimensionPixelOffset(R.dimen.tagitem_icon_left_margin);
        bodyPaddingTop = mResources.getDimensionPixelOffset(R.dimen.tagitem_body_padding_bottom);

        // 生成不带标签的图片数据
        for (int i = 0; i < 10; i++) {
            TagImage image = new TagImage();
            image.setImage(IMAGE_URL);

            this.images.add(image);
        }

        // Times the layout pass, logging the difference between two TimeUtils.getCurMillis
        // readings.
        long curMillis = TimeUtils.getCurMillis();

        layoutTags(images);

        Log.i("Bull calculate", "耗时：" + (TimeUtils.getCurMillis() - curMillis));

        adapter = new ImageAdapter(RootApp.getContext(), images);
    }

    private void bindViews() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
        // The adapter goes on the inner ListView taken from the refresh widget, not on the widget
        // itself.
        listView = refreshListView.getRefreshableView();
        // The listener gets this activity, which lets it reach the widget through
        // getRefreshListView.
        refreshListView.setOnRefreshListener(new PullToRefreshListener(ImageTagProActivity.this));
        listView.setAdapter(adapter);
    }

    // 设置标签的显示位置
    // 通过标签的坐标计算实际显示位置，以及左右对齐一系列
    private void layoutTags(List<TagImage> images) {
        if (images != null) {
            // Both X and Y are scaled by the screen width, so the image area is taken as a square
            // as wide as the screen.
            int screenWidth = SysUtils.getScreenWidth(RootApp.getContext());

            Paint paint = new Paint();
            paint.setTextSize(mResources.getDimensionPixelOffset(R.dimen.default_text_size));
            paint.setAntiAlias(true);

            Paint.FontMetrics fm = paint.getFontMetrics();
            float lineHeight = fm.bottom - fm.top;

            for (int i = 0; i < images.size(); i++) {
                TagImage image = images.get(i);

                List<Tag> tags = image.getTags();

                // Skips images whose tag list is null or empty, which is what happens to the
                // untagged sample images.
                if (tags != null && tags.size() > 0) {
                    for (int j = 0; j < tags.size(); j++) {
                        Tag tag = tags.get(j);
                        String content = tag.getContent();

                        // Example: y = 25 on a 1080-pixel screen gives realY = 270.
                        float realX = tag.getX() * screenWidth / 100;
                        float realY = tag.getY() * screenWidth / 100;

                        float width = 0;
                        float height = 0;

                        int lines = 0;
                        int charCount = 0;
                        if (!TextUtils.isEmpty(content)) {
                            charCount = content.length() > LINE_WORDS ? LINE_WORDS : content.length();
                            lines = content.length() / LINE_WORDS;
                            if (content.length() % LINE_WORDS != 0) {
                                lines += 1;
                            }

                            width = paint.measureText(content, 0, charCount);
                        }

                        Log.i("TAG", "行宽度: " + width);

                        // Empty or null content leaves the width at 0, so the tag takes the fixed
                        // dot size.
                        if (width == 0) { // 无内容，则按照默认标签尺寸显示
                            width = defaultTagWidth;
                            height = defaultTagHeight;
                        } else {
                            width = iconLeftMargin + textPaddingLeft + textPaddingRight + width;
                            height = bodyPaddingTop + iconTopMargin + bodyPaddingBottom + lines * lineHeight;
                        }

                        Log.i("TAG", "控件宽高: " + width + ", " + height);

                        // 四个位置点
                        float tagLeft = realX - defaultTagWidth / 2;
                        float tagRight = tagLeft + width;
                        float tagTop = realY - defaultTagHeight / 2;
                        float tagBottom = tagTop + height;

                        Log.i("TAG", "控件坐标: " + tagLeft + ", " + tagRight + ", " + tagTop + ", " + tagBottom);

                        boolean left = true;

                        // 出界处理(图片尺寸与显示尺寸一致)
                        if (tagLeft < 0) {
                            tagLeft = 0;
                            tagRight = tagLeft + width;
                        }

                        // If the box overflows on the right, it is flipped to end half a dot right
                        // of the point, and then pinned at the screen width if it still overflows.
                        if (tagRight > screenWidth) { // 需要右对齐处理
                            left = false;

                            tagRight = realX + defaultTagWidth / 2;
                            tagLeft = tagRight - width;

                            if (tagRight > screenWidth) {
                                tagRight = screenWidth;
                                tagLeft = tagRight - width;
                            }
                        }

                        if (tagTop < 0) {
                            tagTop = 0;
                            tagBottom = tagTop + height;
                        }

                        // The height limit is the screen width because the area is square.
                        if (tagBottom > screenWidth) {
                            tagBottom = screenWidth;
                            tagTop = tagBottom - height;
                        }

                        tag.setLeft((int) tagLeft);
                        tag.setRight((int) tagRight);
                        tag.setTop((int) tagTop);
                        tag.setBottom((int) tagBottom);
                        tag.setWidth((int) width);
                        tag.setHeight((int) height);

                        // The boolean setRight overload stores whether the box was flipped to
                        // extend left from the dot.
                        if (left) {
                            tag.setRight(false);
                        } else {
                            tag.setRight(true);
                        }

                        Log.i("TAG", "控件最终坐标: " + tagLeft + ", " + tagRight + ", " + tagTop + ", " + tagBottom + ", left: " + left
                                + ", width: " + width + ", height: " + height);
                    }
                }
            }
        }
    }

    /**
     * Static accessor so code outside this class can reach the refresh widget of a given activity.
     */
    public static PullToRefreshListView getRefreshListView(
            ImageTagProActivity activity) {
        return activity.refreshListView;
    }
}
