/*
 * Carries one carousel type string for a query, beyond what BaseRequest holds, marked for Gson
 * under the JSON name type; it starts null.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 按类型查询轮播图的请求
 */
public class QueryCarouselsRequest extends BaseRequest {

    // 轮播图类型, 取值见 CarouselType
    @SerializedName("type")
    @Expose
    private String mType;

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }
}
