/*
 * The count comes as a bare number under "data", not inside an object, and stays 0 when that key
 * is absent.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * 查询我创建的话题数
 */
public class QueryMyCreatedTopicNumResponse extends BaseResponse {

    @SerializedName("data")
    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
