// Stand-in for the Qupai recorder SDK (not served by any registry): removes a recording's draft
// (its working files), leaving the exported video and thumbnail.
package com.duanqu.qupai.android.app;

import android.content.Intent;

import java.io.File;

public class QupaiDraftManager {
    public static final String XTRA_DRAFT_DIR = "qupai.edit.result.draft";

    /** Deletes the draft of the recording whose result is data. */
    public void deleteDraft(Intent data) {
        String dir = data == null ? null : data.getStringExtra(XTRA_DRAFT_DIR);
        if (dir != null) {
            delete(new File(dir));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
