package com.melverio.android.rourou.biz.data;

/**
 * One folder of images from the media store: its path, how many images it holds and its newest one.
 */
public class PhotoAlbumInfo {

    private String pathName;

    private int imageCount;

    private String latestImagePath;

    public PhotoAlbumInfo(String pathName, int imageCount, String latestImagePath) {
        this.pathName = pathName;
        this.imageCount = imageCount;
        this.latestImagePath = latestImagePath;
    }

    public String getPathName() {
        return pathName;
    }

    public int getImageCount() {
        return imageCount;
    }

    public String getLatestImagePath() {
        return latestImagePath;
    }
}
