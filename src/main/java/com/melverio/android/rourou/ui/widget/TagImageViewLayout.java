/*
 * Lets the user long-press on an image area and, on release, places a text tag at that point.
 * onInterceptTouchEvent claims every gesture, records the down point and posts longPressRunnable
 * on uiHandler after 300 ms; moving past the touch slop before that cancels it. On ACTION_UP,
 * onTouchEvent calls addTagAt only if mIsLongPressed is set, which in this class happens only in
 * showLongPressAnim. addTagAt stores the point as width and height percentages plus clamped pixel
 * bounds, appends the Tag to tags and calls setTags, which hides the current TextTag views, sets
 * the layout height to the screen width and posts a ResizeRunnable to the background
 * HandlerThread.
 */
package com.melverio.android.rourou.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.github.johnpersano.supertoasts.SuperToast;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.util.SysUtils;
import com.melverio.android.rourou.util.TimeUtils;
import com.melverio.android.rourou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.LongPressRunnable;
import unnamed.ResizeRunnable;
import unnamed.UpdateUiHandler;

/**
 * 在图片上长按打标签的布局
 *
 */
public class TagImageViewLayout extends RelativeLayout {

	//用于标识子线程发送给UiHandler的消息
	public static final int UPDATE_UI = 1;
	//TAG，log时使用
	public static final String TAG = "TagImageViewLayout";

	//外界上下文
	private Context context;
	//标签数据
	private List<Tag> tags;
	//每条标签上显示的文字最多10个字符
	public static final int LINE_WORDS = 10;
	//标签控件
	private List<TextTag> textTags;
	//用于记录标签控件的布局参数
	private List<LayoutParams> layoutParamsList;
	//子线程
	private HandlerThread backgroundThread;
	//向子线程发送消息的Handler
	private Handler backgroundHandler;
	//UI更新的Handler
	private Handler uiHandler = new UpdateUiHandler(this);
	//资源
	private Resources resources;
	//是否已经长按
	protected boolean mIsLongPressed;
	//长按后抬起时的x和y坐标
	private float touchX, touchY;
	//长按计时结束后执行
	private Runnable longPressRunnable;
	//按下时的x和y坐标
	private float downX, downY;
	//滑动误差距离
	private int touchSlop;
	//标签控件宽高
	private float pointWidth, pointHeight;
	//标签框信息
	private float paddingTop, boxPaddingTop, boxPaddingLeft, paddingBottom, textPaddingLeft, textPaddingRight;
	//记录点击的标签index
	private int currentIndex;

	// Accessors for the long-press, resize and UI-update helpers in the unnamed package
	public static void callShowLongPressAnim(TagImageViewLayout layout) {
		// Static entry point for showLongPressAnim, which is private, so code outside this class
		// can set the long-press flag.
		layout.showLongPressAnim();
	}

	public static List<TextTag> getTextTags(TagImageViewLayout layout) {
		// Returns the live list held by this layout, not a copy, so changes made through it are
		// seen by hideTags.
		return layout.textTags;
	}

	public static List<LayoutParams> getLayoutParamsList(TagImageViewLayout layout) {
		return layout.layoutParamsList;
	}

	public static Handler getUiHandler(TagImageViewLayout layout) {
		return layout.uiHandler;
	}

	public TagImageViewLayout(Context context) {
        super(context);
        initView(context);
	}

	public TagImageViewLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TagImageViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        initView(context);
	}

	/**
	 * 数据初始化
	 *
	 * @param context 上下文
	 */
    private void initView(Context context) {

		// In the layout editor every field below stays null or default, so the touch and tag
		// methods assume a real runtime.
		if(isInEditMode()) return;

		//记录外界的上下文
		this.context = context;

		resources = this.context.getResources();

		mIsLongPressed = false;
		// The runnable is handed this layout; it is posted with a delay on each ACTION_DOWN and
		// removed on slop-exceeding moves and on release.
		longPressRunnable = new LongPressRunnable(this);

		// Touch slop is scaled for the device density and is the distance a finger may drift
		// before a press counts as a drag.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		//记录添加进来的标签控件
		textTags = new ArrayList<TextTag>();

		//标签View的布局属性
		layoutParamsList = new ArrayList<LayoutParams>();

		//子线程初始化
		backgroundThread = new HandlerThread("background");

		// The thread must be started before getLooper is called, or the Handler below could not be
		// bound to it.
		backgroundThread.start();

		//子线程中处理Runnable的Handler
		backgroundHandler = new Handler(backgroundThread.getLooper());

		//初始化设置不点不显示标签
		currentIndex = -1;

		// Dimension resources are read as whole pixel offsets and kept as floats for the box
		// arithmetic in addTagAt.
		pointWidth = resources.getDimensionPixelOffset(R.dimen.tag_point_width);
		pointHeight = resources.getDimensionPixelOffset(R.dimen.tag_point_height);

		paddingTop = resources.getDimensionPixelOffset(R.dimen.tag_padding_top);
		paddingBottom = resources.getDimensionPixelOffset(R.dimen.tag_padding_bottom);
		textPaddingLeft = resources.getDimensionPixelOffset(R.dimen.tag_text_padding_left);
		textPaddingRight = resources.getDimensionPixelOffset(R.dimen.tag_text_padding_right);
		boxPaddingLeft = resources.getDimensionPixelOffset(R.dimen.tag_box_padding_left);
		boxPaddingTop = resources.getDimensionPixelOffset(R.dimen.tag_box_padding_top);

    }

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The thread made in initView is still set on first attach, so a new one is only started
		// after onDetachedFromWindow has quit and cleared it.
		if (!isInEditMode() && backgroundThread == null) {
			backgroundThread = new HandlerThread("background");
			backgroundThread.start();
			backgroundHandler = new Handler(backgroundThread.getLooper());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (backgroundThread != null) {
			backgroundThread.quit();
			// Clearing the reference is what lets onAttachedToWindow start a fresh thread when the
			// view is attached again.
			backgroundThread = null;
		}
		super.onDetachedFromWindow();
	}

    /**
     * 拦截所有Touch事件，在这里判断长按
     *
     * @param event 事件
     * @return 总是返回true
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i(TAG + " -> onInterceptTouchEvent", "down");
                // Each gesture starts with the flag cleared, so a long press from an earlier
                // gesture cannot add a tag.
                mIsLongPressed = false;

                downX = x;
                downY = y;

                //按下后开始长按计时
                uiHandler.postDelayed(longPressRunnable, 300L);
                break;
            case MotionEvent.ACTION_MOVE:
            	Log.i(TAG + " -> onInterceptTouchEvent", "move");
                // Drift only cancels a pending long press; once the flag is set, moving further
                // keeps it, and the tag goes where the finger is lifted.
                if (!mIsLongPressed
                        && (Math.abs(downX - x) > touchSlop || Math.abs(downY - y) > touchSlop)) {
                    Log.i(TAG + " -> onInterceptTouchEvent", "\u79fb\u9664\u957f\u6309");
                    //滑动的时候取消长按
                    uiHandler.removeCallbacks(longPressRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.i(TAG + " -> onInterceptTouchEvent", "up");
            	mIsLongPressed = false;
                //离开的时候取消长按
                uiHandler.removeCallbacks(longPressRunnable);
                break;
        }

        //这里总是拦截
        return true;
    }
    
	/**
	 * 处理View上的Touch事件，长按之后抬起时添加标签
	 *
	 * @param event 事件
	 * @return 总是返回true
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i(TAG + " -> onTouchEvent", "down");
                // Nothing to do here because the down point and the long-press timer were already
                // set in onInterceptTouchEvent.
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i(TAG + " -> onTouchEvent", "move");
                if (!mIsLongPressed
                        && (Math.abs(downX - x) > touchSlop || Math.abs(downY - y) > touchSlop)) {
                    Log.i(TAG + " -> onTouchEvent", "\u79fb\u9664\u957f\u6309");
                    //滑动的时候取消长按
                    uiHandler.removeCallbacks(longPressRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.i(TAG + " -> onTouchEvent", "up");
                //如果长按没发生，不会进入逻辑
                if (mIsLongPressed) {
                	// x and y are in this view's own coordinates; addTagAt rejects points outside
                	// its width and height.
                	addTagAt(x, y);
                }
                
                //离开的时候取消长按
                mIsLongPressed = false;
                // Removing the runnable again is harmless when it has already run, and stops a
                // late long press from firing after release.
                uiHandler.removeCallbacks(longPressRunnable);
                break;
        }

		return true;
	}

	/**
	 * 调整控件的高度为屏幕宽度，然后在子线程中处理标签
	 */
	@SuppressLint("NewApi")
	private void resizeToScreenWidth() {
		int width = SysUtils.getScreenWidth(RootApp.getContext());
		LayoutParams layoutParams = (LayoutParams) getLayoutParams();
		// The height is set to the screen width; addTagAt relies on this and uses screenWidth as
		// the vertical limit as well.
		layoutParams.height = width;
		// The cast above requires this view's layout params to be RelativeLayout.LayoutParams, so
		// it must sit in a RelativeLayout parent.
		setLayoutParams(layoutParams);

		// Tag layout work is posted to the background looper, so it runs after this call returns
		// and not on the UI thread.
		backgroundHandler.post(new ResizeRunnable(this));
	}

	/**
	 * 隐藏所有标签
	 */
	private void hideTags() {
		int tagCount = textTags.size();
		for (int i = 0; i < tagCount; i++) {
			TextTag tag = textTags.get(i);
			tag.setVisibility(View.GONE);
		}
	}

	private void showLongPressAnim() {
        mIsLongPressed = true;
        Log.i(TAG + " -> longPressed", "anim show");
	}

	private void addTagAt(float x, float y) {
		touchX = x;
		touchY = y;

		SuperToast toast = ToastUtils.genActivityToast(context);

		//添加标签到tags中
		if(x < 0 || x > getWidth() || y < 0 || y > getHeight()) {
			toast.setText("\u8d85\u51fa\u8fb9\u754c\u4e86");
			Log.i(TAG + " -> upAfterLongPressed", "\u8d85\u51fa\u8fb9\u754c\u4e86");
		} else{
			toast.setText("\u5750\u6807: " + touchX + ",   " + touchY
					+ ", \u6bd4\u4f8b: " + touchX * 100/getWidth() + ", " + touchY * 100/getHeight());
	        Log.i(TAG + " -> upAfterLongPressed", "\u5750\u6807: " + touchX + ",   " + touchY);
	        
	        Tag tag = new Tag();

	        tag.setContent("\u70b9\u4e86\u8fd9\u4e2a\u70b9");
	        //保存比例数据
	        tag.setX(touchX * 100/getWidth());
	        // x and y are kept as percentages from 0 to 100, so a tag keeps its relative place if
	        // the layout is drawn at another size.
	        tag.setY(touchY * 100/getHeight());
	        tag.setTime(TimeUtils.getCurMillis());
	        
	        String item = tag.getContent();

	        int realLines = 0;

	        int screenWidth = SysUtils.getScreenWidth(RootApp.getContext());

	        Paint textPaint = new Paint();

			textPaint.setTextSize(resources.getDimensionPixelOffset(R.dimen.tag_text_size));
	        textPaint.setAntiAlias(true);

	        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

	        // One text row spans from the font's top to its bottom metric, which is a bit taller
	        // than the text size itself.
	        float rowHeight = fontMetrics.bottom - fontMetrics.top;

	        float rowWidth = 0;

	        //测量文字的行数和行宽度
	        if (!TextUtils.isEmpty(item)) {

	            //当有文字时才有行数的设定
	            int charCount = item.length() > LINE_WORDS ? LINE_WORDS : item.length();
	            // Lines are rounded up per LINE_WORDS characters; for example 23 characters give 2
	            // full lines plus 1, so 3 lines, while charCount is capped at 10.
	            realLines = item.length() / LINE_WORDS;
	            if (item.length() % LINE_WORDS != 0) {
	                realLines += 1;
	            }
	            //开始真正的实际行宽度测量
	            rowWidth = textPaint.measureText(item, 0, charCount);
	        }

	        Log.i("TAG", "\u884c\u5bbd\u5ea6: " + rowWidth);

	        //标签最终图片的宽高
	        float lwidth;
	        float lheight;

	        // Empty content leaves rowWidth at 0, and the tag then takes the point marker's size
	        // with no text box.
	        if (rowWidth == 0) {
	            lwidth = pointWidth;
	            lheight = pointHeight;
	        } else {
	            lwidth = boxPaddingLeft + textPaddingLeft + textPaddingRight + rowWidth;
	            lheight = boxPaddingTop + paddingTop + paddingBottom + realLines * rowHeight;
	        }

	        Log.i("TAG", "\u63a7\u4ef6\u5bbd\u9ad8: " + lwidth + ", " + lheight);

	        // The box starts half a marker left of and above the touch, so the marker's centre
	        // sits on the touched point.
	        float left = touchX - pointWidth/ 2;
	        float right = left + lwidth;
	        float top = touchY - pointHeight/ 2;
	        float bottom = top + lheight;

	        Log.i("TAG", "\u63a7\u4ef6\u5750\u6807: " + left + ", " + right + ", " + top + ", " + bottom);

	        //在哪边渲染标签的标记flag
	        boolean isLeft = true;

	        if (left < 0) {
	            left = 0;
	            right = left + lwidth;
	        }

	        // A box that would pass the right edge is flipped to the left of the point, for
	        // example screenWidth 1080, pointWidth 20, lwidth 200, touchX 1000 gives right 1010
	        // and left 810.
	        if (right > screenWidth) {
	            isLeft = false;
	            right = pointWidth / 2 + touchX;
	            left = right - lwidth;

	            // If even the flipped box passes the edge, it is pinned to the screen edge
	            // instead.
	            if (right > screenWidth) {
	                right = screenWidth;
	                left = right - lwidth;
	            }
	        }

	        if (top < 0) {
	            top = 0;
	            bottom = top + lheight;
	        }

	        // screenWidth serves as the bottom limit because resizeToScreenWidth makes the layout
	        // as tall as the screen is wide.
	        if (bottom > screenWidth) {
	            bottom = screenWidth;
	            top = bottom - lheight;
	        }

	        // Casting truncates the float bounds toward zero.
	        tag.setLeft((int) left);
	        tag.setRight((int) right);
	        tag.setTop((int)top);
	        tag.setBottom((int)bottom);

	        tag.setWidth((int) lwidth);
	        tag.setHeight((int) lheight);

	        if (isLeft) {
	            // isLeft true means the box extends to the right of the point; it is stored in the
	            // opposite sense as the isRight flag.
	            tag.setRight(false);
	        } else {
	            tag.setRight(true);
	        }

	        Log.i("TAG", "\u63a7\u4ef6\u6700\u7ec8\u5750\u6807: " + left + ", " + right + ", " + top + ", " + bottom + ", left: "
	                + isLeft + ", width: " + lwidth + ", height: " + lheight);

			//添加到数据列表中
			tags.add(tag);

			//渲染出来
			setTags(tags);
		}
		// The toast is shown for both outcomes, with either the out-of-bounds text or the
		// coordinate and percentage text.
		toast.show();
	}
	
	/**
	 * 
	 * 获取当前标签的数据
	 * @return 标签列表
	 * 
	 */
	public List<Tag> getTags() {
       // Null until setTags has been called; after that it is the same list that addTagAt appends
       // to.
       return tags;
	}

	/**
	 * 绘制出指定的信息
	 * 
	 * @param tags 指定的信息结构
	 */
	public void setTags(List<Tag> tags) {
		// The old TextTag views are hidden before the list is swapped, so views from an earlier
		// list do not stay on screen.
		hideTags();
		this.tags = tags;
		if(this.tags == null) {
			// A null argument is replaced by an empty list, so addTagAt can always append.
			this.tags = new ArrayList<Tag>();
		}
		resizeToScreenWidth();
	}

	/**
	 * 点击或长按时添加的一个标签对象
	 *
	 */
    public static class Tag {

		//标签的图像信息
		private String avatar;
		//标签的文字信息
		private String content;
		//标签的时间数据
		private long time;
		//标签的相对X位置
		private float x;
		//标签的相对Y位置
		private float y;
		//标签控件的左边
		private int left;
		//标签控件的右边
		private int right;
		//标签控件的上边
		private int top;
		//标签控件的底边
		private int bottom;
		//标签渲染是否在控件的右边(点击位置的)
		private boolean isRight;
		//标签的宽度
		private int width;
		//标签的高度
		private int height;

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public long getTime() {
			return time;
		}

		public void setTime(long time) {
			this.time = time;
		}

		/**
		 * A percentage of the layout width, from 0 to 100 when set by addTagAt.
		 */
		public float getX() {
			return x;
		}

		public void setX(float x) {
			this.x = x;
		}

		public float getY() {
			return y;
		}

		public void setY(float y) {
			this.y = y;
		}

		public int getLeft() {
			return left;
		}

		public void setLeft(int left) {
			this.left = left;
		}

		public int getRight() {
			return right;
		}

		public void setRight(int right) {
			this.right = right;
		}

		public int getTop() {
			return top;
		}

		public void setTop(int top) {
			this.top = top;
		}

		public int getBottom() {
			return bottom;
		}

		public void setBottom(int bottom) {
			this.bottom = bottom;
		}

		public boolean isRight() {
			return isRight;
		}

		/**
		 * Overloads setRight(int): the boolean form sets which side the box is drawn on, the int
		 * form sets the right edge, and addTagAt calls both.
		 */
		public void setRight(boolean right) {
			isRight = right;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public int getHeight() {
			return height;
		}

		public void setHeight(int height) {
			this.height = height;
		}
	}

	/**
	 * 标签和图片对应的数据结构
	 *
	 */
	public static class TagImage {
		
		//图片
		private String image;
		//针对此图片上的标签列表
		private List<Tag> tags;
		
		public String getImage() {
			return image;
		}
		
		public void setImage(String image) {
			this.image = image;
		}
		
		public List<Tag> getTags() {
			return tags;
		}
		
		public void setTags(List<Tag> tags) {
			this.tags = tags;
		}
	}
}
