package com.melverio.android.rourou.constant;

/**
 * 构建配置
 */
public final class Configs {

    private Configs() {
    }

    public static final class Apk {

        /* 发布版为 true: 崩溃上报到统计, 不显示调试信息 */
        public static final boolean RELEASE = false;

        private Apk() {
        }
    }
}
