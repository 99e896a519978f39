// Stand-in for the Qupai recorder SDK (not served by any registry): reads the record page's result.
package com.duanqu.qupai.editor;

import android.content.Intent;

public class EditorResult {
    public static final String XTRA_PATH = "qupai.edit.result.path";
    public static final String XTRA_THUMBNAIL = "qupai.edit.result.thumbnail";

    private final Intent data;

    public EditorResult(Intent data) {
        this.data = data;
    }

    /** Path of the recorded video, or null. */
    public String getPath() {
        return data == null ? null : data.getStringExtra(XTRA_PATH);
    }

    /** Paths of the thumbnail images; empty when there are none. */
    public String[] getThumbnail() {
        String[] thumbnails = data == null ? null : data.getStringArrayExtra(XTRA_THUMBNAIL);
        return thumbnails == null ? new String[0] : thumbnails;
    }
}
