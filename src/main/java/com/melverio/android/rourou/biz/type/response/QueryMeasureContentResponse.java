/*
 * Here "data" is a JSON array rather than an object, parsed straight into a list of
 * MeasureContent; the list is null if the key is missing.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.MeasureContent;

import java.util.List;

public class QueryMeasureContentResponse extends BaseResponse {
    @SerializedName("data")
    private List<MeasureContent> data;

    public List<MeasureContent> getData() {
        return data;
    }

    public void setData(List<MeasureContent> data) {
        this.data = data;
    }
}
