/*
 * Parses a "data" object holding a "total" count and an "info" list of RouRouRadio items; total is
 * not checked against the list's size.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.RouRouRadio;

import java.util.List;

public class QueryRouRouRadioResponse extends BaseResponse{
    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    public class Data {
        @SerializedName("total")
        @Expose
        private int mTotal;

        @SerializedName("info")
        @Expose
        private List<RouRouRadio> mRouRouRadios;

        public List<RouRouRadio> getRouRouRadios() {
            return mRouRouRadios;
        }

        public void setRouRouRadios(List<RouRouRadio> rouRouRadios) {
            mRouRouRadios = rouRouRadios;
        }

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }
    }
}
