/*
 * Mutable bag of settings for one upload: identity, target, fragment size and flags, plus
 * free-form parameters. Uploader reads the file path and the webp-to-jpg switch from it and passes
 * it to UpFileItem.loadFromExtra. Every boolean flag defaults to false except isWebpToJpg, which
 * defaults to true, and the parameter map starts empty, never null.
 */
package com.selrovel.protocol.upload;

import java.util.HashMap;
import java.util.Map;

public class UploaderExtra {

    /** 用户代理 **/
    private String userAgent;
    /** 用户身份token **/
    private String token;
    /** 上传文件绝对路径 **/
    private String filePath;
    /** 任务id **/
    private String upId;
    /** 上传位置id **/
    private int upIdx;
    /** 分片大小 **/
    private int upFrag;
    /** 上传ip **/
    private long uip;
    /** 文件MIME **/
    private String mimeType;

    /** 是否是私密文件 **/
    private boolean isPrivate = false;
    /** 上传是否是头像文件 **/
    private boolean isAvatar = false;
    /** 是否是高保真 **/
    private boolean isHd = false;
    /** 上传返回mediaId **/
    private boolean isMediaId = false;
    /** webp 转 jpg **/
    private boolean isWebpToJpg = true;
    /** 其他一些参数 **/
    private Map<String, String> parameters = new HashMap<String, String>();
    /**
     * Carried alongside the pointsSet arguments of Uploader; nothing in this class reads or checks
     * its value.
     */
    private long pointsSet;


    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public int getUpIdx() {
        return upIdx;
    }

    public void setUpIdx(int upIdx) {
        this.upIdx = upIdx;
    }

    public int getUpFrag() {
        return upFrag;
    }

    public void setUpFrag(int upFrag) {
        this.upFrag = upFrag;
    }

    public long getUip() {
        return uip;
    }

    public void setUip(long uip) {
        this.uip = uip;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public boolean isAvatar() {
        return isAvatar;
    }

    public void setAvatar(boolean avatar) {
        isAvatar = avatar;
    }

    public boolean isHd() {
        return isHd;
    }

    public void setHd(boolean hd) {
        isHd = hd;
    }

    public boolean isMediaId() {
        return isMediaId;
    }

    public void setMediaId(boolean mediaId) {
        isMediaId = mediaId;
    }

    public boolean isWebpToJpg() {
        return isWebpToJpg;
    }

    public void setWebpToJpg(boolean webpToJpg) {
        isWebpToJpg = webpToJpg;
    }

    /**
     * Returns the previous value for the key, or null, as Map.put does; repeating a key overwrites
     * its value.
     */
    public String putParameter(String key, String value) {
        return parameters.put(key, value);
    }

    /**
     * Returns the live map rather than a copy, so changes made by callers show up in this object.
     */
    public Map<String, String> getParameters() {
        return parameters;
    }



    public long getPointsSet() {
        return pointsSet;
    }

    public void setPointsSet(long pointsSet) {
        this.pointsSet = pointsSet;
    }

    @Override
    public String toString() {
        // Lists all fields except isWebpToJpg and pointsSet; the parameter map appears under the
        // label paras.
        return "UploaderExtra{" +
                "userAgent='" + userAgent + '\'' +
                ", token='" + token + '\'' +
                ", filePath='" + filePath + '\'' +
                ", upId='" + upId + '\'' +
                ", upIdx=" + upIdx +
                ", upFrag=" + upFrag +
                ", uip=" + uip +
                ", mimeType='" + mimeType + '\'' +
                ", isPrivate=" + isPrivate +
                ", isAvatar=" + isAvatar +
                ", isHd=" + isHd +
                ", isMediaId=" + isMediaId +
                ", paras=" + parameters +
                '}';
    }
}
