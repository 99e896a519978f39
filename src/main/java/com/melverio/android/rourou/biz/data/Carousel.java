package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.SerializedName;

/**
 * 轮播图数据模型
 */
public class Carousel {

    // 轮播图片
    @SerializedName("image")
    private String mImg;

    // 轮播类型, 取值见 CarouselTypeEnum 的 code
    @SerializedName("type")
    private String mType;

    /**
     * The payload depends on the type, so it is left untyped; Gson fills it with a LinkedTreeMap
     * (GoUtils.dispatchIntoCarousel parses it again per type).
     */
    @SerializedName("data")
    private Object mData;

    public String getImg() {
        return mImg;
    }

    public void setImg(String img) {
        mImg = img;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data;
    }
}
