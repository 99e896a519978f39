/*
 * The request carries only three exposed fields, "width", "height" and "os", which describe the
 * display the image should fit.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request Object of querying the theme image of the start screen, sized for the screen
 */
public class QueryThemeImageRequest extends BaseRequest {

    /**
     * Unset sizes are sent as 0; a 1080 by 1920 screen goes out as "width":1080,"height":1920.
     */
    @Expose
    @SerializedName("width")
    private int mWidth;

    @Expose
    @SerializedName("height")
    private int mHeight;

    @Expose
    @SerializedName("os")
    private String mOs;

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public String getOs() {
        return mOs;
    }

    public void setOs(String os) {
        mOs = os;
    }
}
