package com.melverio.android.rourou.biz.type.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request Object of a complaint against a post or a user. The screens fill in what was reported and
 * hand it to ComplaintActivity, which adds the reason and sends it as a multipart form.
 */
public class ComplaintRequest extends BaseRequest implements Parcelable {

    /**
     * What is reported: 1 for a post.
     */
    @Expose
    @SerializedName("type")
    private int mType;

    @Expose
    @SerializedName("reportedId")
    private String mReportedId;

    @Expose
    @SerializedName("reportType")
    private String mReportType;

    @Expose
    @SerializedName("reason")
    private String mReason;

    /**
     * A JPEG shown as proof; sent as a file part, not as a parameter.
     */
    private byte[] mImage;

    public ComplaintRequest() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ComplaintRequest(Parcel source) {
        setToken(source.readString());
        mType = source.readInt();
        mReportedId = source.readString();
        mReportType = source.readString();
        mReason = source.readString();
        mImage = source.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getToken());
        dest.writeInt(mType);
        dest.writeString(mReportedId);
        dest.writeString(mReportType);
        dest.writeString(mReason);
        dest.writeByteArray(mImage);
    }

    public static final Parcelable.Creator<ComplaintRequest> CREATOR = new Parcelable.Creator<ComplaintRequest>() {
        @Override
        public ComplaintRequest createFromParcel(Parcel source) {
            return new ComplaintRequest(source);
        }

        @Override
        public ComplaintRequest[] newArray(int size) {
            return new ComplaintRequest[size];
        }
    };

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getReportedId() {
        return mReportedId;
    }

    public void setReportedId(String reportedId) {
        mReportedId = reportedId;
    }

    public String getReportType() {
        return mReportType;
    }

    public void setReportType(String reportType) {
        mReportType = reportType;
    }

    public String getReason() {
        return mReason;
    }

    public void setReason(String reason) {
        mReason = reason;
    }

    public byte[] getImage() {
        return mImage;
    }

    public void setImage(byte[] image) {
        mImage = image;
    }
}
