package com.melverio.android.rourou.ui.view.task.event;

/**
 *  任务提交完成事件
 */
public class TaskPostFinishEvent {
}
