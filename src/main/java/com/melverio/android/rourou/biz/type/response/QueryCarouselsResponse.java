/*
 * Holds a carousel query's reply as Gson maps it: the JSON array under "data" becomes a list of
 * Carousel, read and replaced through the getter and setter.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Carousel;

import java.util.List;

/**
 * 查询轮播图的返回结果; "data" 是轮播图数组
 */
public class QueryCarouselsResponse extends BaseResponse {

    @SerializedName("data")
    private List<Carousel> mCarousels;

    public List<Carousel> getCarousels() {
        return mCarousels;
    }

    public void setCarousels(List<Carousel> carousels) {
        mCarousels = carousels;
    }
}
