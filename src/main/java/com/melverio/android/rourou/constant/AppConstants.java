package com.melverio.android.rourou.constant;

/**
 * Values passed between screens to say why a page was opened.
 */
public class AppConstants {

    /**
     * 申请加入群组后进入等待页
     */
    public static final int JOIN_GROUP = 1;
}
