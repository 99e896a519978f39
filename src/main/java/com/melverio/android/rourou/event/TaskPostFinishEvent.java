package com.melverio.android.rourou.event;

/**
 *  任务提交完成事件
 */
public class TaskPostFinishEvent {
}
