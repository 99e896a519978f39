package com.melverio.android.rourou.ui.view.task.event;

/**
 *  刷新计划状态 event
 */
public class RefreshPlanStateEvent {
}
