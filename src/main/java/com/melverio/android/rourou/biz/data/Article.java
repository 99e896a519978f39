package com.melverio.android.rourou.biz.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An article, or a category of articles (which has a name and a count instead of a title)
 */
public class Article implements Parcelable {

    @SerializedName("id")
    private String mId;

    @SerializedName("title")
    private String mTitle;

    /**
     * The name of a category; an article has a title instead.
     */
    @SerializedName("name")
    private String mName;

    @SerializedName("brief")
    private String mBrief;

    /**
     * Relative; UrlUtils.getImageUrl makes it whole.
     */
    @SerializedName("coverImg")
    private String mCoverImg;

    @SerializedName("targetUrl")
    private String mTargetUrl;

    /**
     * The count of articles in a category.
     */
    @SerializedName("articleNum")
    private int mArticleNum;

    @SerializedName("isCollect")
    private boolean mIsCollect;

    public Article() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Article(Parcel source) {
        mId = source.readString();
        mTitle = source.readString();
        mName = source.readString();
        mBrief = source.readString();
        mCoverImg = source.readString();
        mTargetUrl = source.readString();
        mArticleNum = source.readInt();
        mIsCollect = source.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mTitle);
        dest.writeString(mName);
        dest.writeString(mBrief);
        dest.writeString(mCoverImg);
        dest.writeString(mTargetUrl);
        dest.writeInt(mArticleNum);
        dest.writeByte((byte) (mIsCollect ? 1 : 0));
    }

    public static final Parcelable.Creator<Article> CREATOR = new Parcelable.Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel source) {
            return new Article(source);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getBrief() {
        return mBrief;
    }

    public void setBrief(String brief) {
        mBrief = brief;
    }

    public String getCoverImg() {
        return mCoverImg;
    }

    public void setCoverImg(String coverImg) {
        mCoverImg = coverImg;
    }

    public String getTargetUrl() {
        return mTargetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
    }

    public int getArticleNum() {
        return mArticleNum;
    }

    public void setArticleNum(int articleNum) {
        mArticleNum = articleNum;
    }

    public boolean isCollect() {
        return mIsCollect;
    }

    public void setIsCollect(boolean isCollect) {
        mIsCollect = isCollect;
    }

    /**
     * Articles are the same when their ids are; RequestUtil relies on it to drop repeats between pages.
     * Without an id (the "all articles" entry) an article equals only itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Article) || mId == null) {
            return false;
        }
        return mId.equals(((Article) o).mId);
    }

    @Override
    public int hashCode() {
        return mId == null ? System.identityHashCode(this) : mId.hashCode();
    }
}
