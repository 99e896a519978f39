package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request Object of saving Icon of a group
 *
 */
public class SaveGroupIconRequest extends BaseRequest {

    /**
     * The image goes out as a JSON array with one number per byte, as Gson writes byte arrays.
     */
    @Expose
    @SerializedName("image")
    private byte[] mBytes;

    public byte[] getBytes() {
        return mBytes;
    }

    public void setBytes(byte[] bytes) {
        this.mBytes = bytes;
    }
}
