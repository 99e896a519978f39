package com.melverio.android.rourou.constant;

/**
 * 轮播图类型 (QueryCarouselsRequest.setType)
 */
public final class CarouselType {

    /* 精选页"全部"标签的名称; its carousels are asked for as SELECT */
    public static final String ALL = "全部";

    /* 精选页"全部"标签的轮播 */
    public static final String SELECT = "select";

    /* 精选页其它标签的轮播: SELECT_PLUS + 标签名 */
    public static final String SELECT_PLUS = "select_";

    /* 超级小组页的轮播 */
    public static final String SUPER_GROUP = "super_group";

    private CarouselType() {
    }
}
