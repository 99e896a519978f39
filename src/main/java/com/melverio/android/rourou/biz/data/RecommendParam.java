/*
 * Holds one entry of the discovery page as Gson reads it from the JSON keys type, title, icon and
 * url. The type string decides which kind of entry it is, and the other three are carried as plain
 * strings.
 */
package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.SerializedName;

/**
 * An entry recommended in the discovery page
 */
public class RecommendParam {

    /**
     * "hot_plan", "url" or "video".
     */
    @SerializedName("type")
    private String mType;

    @SerializedName("title")
    private String mTitle;

    /**
     * Icon address as sent, kept unparsed.
     */
    @SerializedName("icon")
    private String mIcon;

    @SerializedName("url")
    private String mUrl;

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
