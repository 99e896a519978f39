package com.melverio.android.rourou.biz.data;

/**
 * 频道类型: the code the server sends under "type", and the list row type (0..5) ChannelAdapter draws it with;
 * header and divider are rows the app adds itself.
 */
public enum ChannelTypeEnum {
    common("common", 0),  // 公开频道
    article("article", 1),  // 话题频道
    group("group", 2),  // 成员频道
    superGroup("superGroup", 3),  // 老版超级成员频道
    header("header", 4),  // 分组提示头
    divider("divider", 5),  // 置顶与不置顶之间的分割线
    ;

    private final String mCode;
    private final int mValue;

    private ChannelTypeEnum(String code, int value) {
        mCode = code;
        mValue = value;
    }

    public String getCode() {
        return mCode;
    }

    public int getValue() {
        return mValue;
    }

    // 未匹配时默认为公开频道
    public static ChannelTypeEnum parseChannelType(String code) {
        for (ChannelTypeEnum type : ChannelTypeEnum.values()) {
            if (type.getCode().equals(code)) {
                return type;
            }
        }
        return ChannelTypeEnum.common;
    }
}
