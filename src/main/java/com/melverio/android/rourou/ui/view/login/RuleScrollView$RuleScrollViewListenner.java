package com.melverio.android.rourou.ui.view.login;

public interface RuleScrollView$RuleScrollViewListenner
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
