package com.melverio.android.rourou.event;

/**
 *  刷新计划状态 event
 */
public class RefreshPlanStateEvent {
}
