package com.melverio.android.rourou.constant;

/**
 * 渠道包配置
 */
public final class Flavors {

    /* 首发渠道包: 启动页显示首发角标 */
    public static final boolean DEBUT = false;

    private Flavors() {
    }
}
