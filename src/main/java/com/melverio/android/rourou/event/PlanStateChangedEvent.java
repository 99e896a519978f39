package com.melverio.android.rourou.event;

/**
 *  计划的某项 状态 发生变化  event
 */
public class PlanStateChangedEvent {
}
