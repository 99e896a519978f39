package com.melverio.android.rourou.ui.view.task.event;

/**
 *  计划的某项 状态 发生变化  event
 */
public class PlanStateChangedEvent {
}
