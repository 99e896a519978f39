/*
 * A ScrollView that reports each scroll change and each finger lift to a single listener, where
 * onRoundNumbers is the hook for correcting a ruler position. A ScrollHandler created with the
 * view reaches the private offset, handler and listener through the static accessors.
 */
package com.melverio.android.rourou.ui.view.login;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import unnamed.ScrollHandler;

public class RuleScrollView extends ScrollView
{
	
	/**
	 * Written and read only through the static accessors; the view's own methods never use it.
	 */
	private int scrollOffset;

	private RuleScrollView.RuleScrollViewListenner listener = null;
	
	/**
	 * Created together with the view and bound to it; getScrollHandler hands it out.
	 */
	private Handler scrollHandler = new ScrollHandler(this);
	
	/**
	 * 供Handler读取滚动位置
	 */
	public static int getScrollOffset(RuleScrollView view)
	{
		return view.scrollOffset;
	}

	/**
	 * 供Handler记录滚动位置
	 */
	public static int setScrollOffset(RuleScrollView view, int scrollOffset)
	{
		// Returns the value just stored, so a caller can assign and use it in one expression.
		view.scrollOffset = scrollOffset;
		return scrollOffset;
	}

	public static Handler getScrollHandler(RuleScrollView view)
	{
		return view.scrollHandler;
	}

	public static RuleScrollView.RuleScrollViewListenner getListener(RuleScrollView view)
	{
		return view.listener;
	}

	public RuleScrollView(Context context)
	{
		super(context);
	}

	public RuleScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public RuleScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		// Without a listener, the scroll behaves as in a plain ScrollView.
		if(null != listener)
		{
			listener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

	public void setRuleScrollViewListenner(RuleScrollView.RuleScrollViewListenner listener)
	{
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// A finger lift calls onRoundNumbers before the ScrollView processes the event. The event
		// is still passed on, so normal scrolling is unaffected.
		if(ev.getAction() == MotionEvent.ACTION_UP)
		{
			if(null != listener)
			{
				listener.onRoundNumbers();
			}
		}

		return super.onTouchEvent(ev);
	}

    public interface RuleScrollViewListenner
    {
    	 /**
         * 滚动位置变化时回调
         */
    	public void onScrollChanged(RuleScrollView scrollView, int x, int y, int oldX, int oldy);

    	/**
         * 获取松开手指，纠正刻度位置监听器
         */
        public void onRoundNumbers();

    }
}
