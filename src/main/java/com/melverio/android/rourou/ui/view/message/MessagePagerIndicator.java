package com.melverio.android.rourou.ui.view.message;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melverio.android.rourou.R;

/**
 * 该对象继承自LinearLayout， 需要我们在布局文件中设置tab的childs，每个child是一个RelativeLayout，
 * 并且需要提供id为view_msg_count和view_im_count的消息数视图。
 * 该对象的使用方法：
 * 1、正常addview(addView)，或者在布局文件中设置tab的内容，并且定义每个tab的id
 * 2、使用void setViewPager(ViewPager mViewPager, int pos) 来给indicator设置viewpager，
 * 同时设置需要默认选中的tab位置pos
 * 3、使用setOnPageChangeListener方法设置可以监听的viewpager的滚动接口、
 */
public class MessagePagerIndicator extends LinearLayout {
    /**
     * Paints a filled bar under the tabs. The bar is drawn behind the tab content, and its width
     * and position are recomputed on every pager scroll.
     */
    private Paint mPaint;
    private Path mPath;
    private float mIndicatorHeight;// 指示器的高度
    private int mIndicatorWidth; // 指示器的底边宽度

    private float mTranslationX;// 当前层平移距离
    public ViewPager mViewPager;// 对应的viewpager

    private PageChangeListener onPageChangeListener;

    protected View mViewMsgCount;
    protected View mViewImCount;

    private int mInitTranslationX;

    // 监听的接口
    public interface PageChangeListener {
        /**
         * This method will be invoked when the current page is scrolled, either
         * as part of a programmatically initiated smooth scroll or a user
         * initiated touch scroll.
         *
         * @param position             Position index of the first page currently being displayed.
         *                             Page position+1 will be visible if positionOffset is nonzero.
         * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
         * @param positionOffsetPixels Value in pixels indicating the offset from position.
         */
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        /**
         * This method will be invoked when a new page becomes selected. Animation is not
         * necessarily complete.
         *
         * @param position Position index of the new selected page.
         */
        public void onPageSelected(int position);

        /**
         * Called when the scroll state changes. Useful for discovering when the user
         * begins dragging, when the pager is automatically settling to the current page,
         * or when it is fully stopped/idle.
         *
         * @param state The new scroll state.
         * @see android.support.v4.view.ViewPager#SCROLL_STATE_IDLE
         * @see android.support.v4.view.ViewPager#SCROLL_STATE_DRAGGING
         * @see android.support.v4.view.ViewPager#SCROLL_STATE_SETTLING
         */
        public void onPageScrollStateChanged(int state);
    }

    public MessagePagerIndicator(Context context) {
        this(context, null);
    }

    public MessagePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        mIndicatorHeight = context.getResources().getDimension(R.dimen.dimen_3);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.bg_indicator));
        mPaint.setPathEffect(new CornerPathEffect(3));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // Moves the origin to the bottom edge of this layout. The path uses negative y values, so
        // the bar grows upward from the bottom.
        canvas.translate(mInitTranslationX + mTranslationX, getHeight());
        if (mPath != null) {
            canvas.drawPath(mPath, mPaint);
        }
        canvas.restore();

        // The children draw after the bar, so the tab content paints over the bar wherever the two
        // overlap.
        super.dispatchDraw(canvas);
    }

    public void setOnPageChangeListener(PageChangeListener pageChangeListener) {
        onPageChangeListener = pageChangeListener;
    }

    /**
     * Both badge views come from onFinishInflate. Each is null if the layout has no view with its
     * id.
     */
    private void hideMsgCount() {
        mViewMsgCount.setVisibility(View.GONE);
        mViewImCount.setVisibility(View.GONE);
    }

    /**
     * Position 0 shows the view_im_count badge and position 1 shows the view_msg_count badge. Any
     * other value changes nothing.
     */
    public void showMsgCount(int postion){
        switch (postion){
            case 0:
                mViewImCount.setVisibility(View.VISIBLE);
                break;
            case 1:
                mViewMsgCount.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 关联ViewPager，并且设置ViewPager的pageChangeListener，
     * 在OnPageChangeListener的onPageScrolled调用过程中scroll，并且触发于我们在初始化
     * 对象是通过setOnPageChangeListener方法设置进来的listenr，保证我们之前设置的监听也能正常工作
     *
     * @param viewPager
     * @param pos        打开页面默认选中position
     */
    public void setViewPager(ViewPager viewPager, int pos) {
        this.mViewPager = viewPager;

        // This replaces any listener already on the pager. Callers should register through
        // setOnPageChangeListener, and each callback is forwarded to that listener.
        this.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Selecting any page hides both badges. They only reappear through showMsgCount.
                hideMsgCount();
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

                scroll(position, positionOffset);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset,
                            positionOffsetPixels);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });

        // The listener is attached first so that callbacks caused by this selection go through it.
        viewPager.setCurrentItem(pos);

    }

    /**
     * 给indicator所有的可设置tab添加点击事件，自动关联mViewPager
     */
    public void setItemClickEvent() {
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The index is copied into a final local so the click listener can capture it. Tab i
            // is assumed to match pager page i.
            final int index = i;
            View view = this.getChildAt(i);
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);

                }
            });
        }
    }

    /**
     * 绘制指示器
     *
     */
    private void initTriangle() {
        // Builds a rectangle from (0, 0) to (width, -height). The CornerPathEffect(3) on the paint
        // rounds its corners.
        mPath = new Path();
        mPath.moveTo(0, 0);
        mPath.lineTo(mIndicatorWidth, 0);
        mPath.lineTo(mIndicatorWidth, -mIndicatorHeight);
        mPath.lineTo(0, -mIndicatorHeight);
        mPath.close();
    }

    /**
     * 当viewPager滚动时，我们需要根据滚动的距离和方向滚动我们的指示器
     *
     * @param position
     * @param offset
     */
    public void scroll(int position, float offset) {

        // Reads the screen x of the first child of tabs 0 and 1. The gap between them is the
        // distance the bar moves per page, so the tabs must be evenly spaced. At least two
        // RelativeLayout children are required.
        int[] location1 = new int[2];
        int[] location2 = new int[2];

        ((RelativeLayout) getChildAt(0)).getChildAt(0).getLocationOnScreen(location1);
        ((RelativeLayout) getChildAt(1)).getChildAt(0).getLocationOnScreen(location2);

        // The bar is 10 px wider than the current tab's first child. Together with the -5 start
        // offset, it overhangs by 5 px on each side. For example, a 60 px label gives a 70 px bar.
        mIndicatorWidth = ((RelativeLayout) getChildAt(position)).getChildAt(0).getWidth() + 10;

        int[] location = new int[2];
        ((RelativeLayout) getChildAt(0)).getChildAt(0).getLocationOnScreen(location);
        mInitTranslationX = location[0] - 5;

        // Example: tab 1 starts 200 px right of tab 0, position is 1 and offset is 0.5. The shift
        // is 200 × 1.5 = 300 px.
        mTranslationX = (location2[0] - location1[0]) * (position + offset);

        initTriangle();
        invalidate();

    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        int childCount = getChildCount();
        // With no children, the badge views and the click listeners are left unset.
        if (childCount == 0)
            return;

        mViewMsgCount = findViewById(R.id.view_msg_count);
        mViewImCount = findViewById(R.id.view_im_count);

        // 设置item的点击事件
        setItemClickEvent();

    }

}
