package com.melverio.android.rourou.biz.data;

/**
 * 这是一个用于存储或获取总任务组数据的model
 *
 */

public class SuperGroup extends Group {
}
