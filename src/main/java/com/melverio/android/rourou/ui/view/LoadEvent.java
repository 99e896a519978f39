package com.melverio.android.rourou.ui.view;

/**
 * 请求加载答案的事件
 */
public class LoadEvent {
}
