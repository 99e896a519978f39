// Stand-in for the Qupai recorder SDK (not served by any registry): opens the record page, whose
// result comes back to the activity's onActivityResult.
package com.duanqu.qupai.android.app;

import android.app.Activity;

import com.duanqu.qupai.recorder.EditorCreateInfo;
import com.duanqu.qupai.recorder.RecordActivity;

public class QupaiServiceImpl {
    private final EditorCreateInfo editorCreateInfo;

    private QupaiServiceImpl(EditorCreateInfo editorCreateInfo) {
        this.editorCreateInfo = editorCreateInfo;
    }

    public void showRecordPage(Activity activity, int requestCode) {
        activity.startActivityForResult(RecordActivity.newIntent(activity, editorCreateInfo), requestCode);
    }

    public static class Builder {
        private EditorCreateInfo editorCreateInfo = new EditorCreateInfo();

        public Builder setEditorCreateInfo(EditorCreateInfo info) {
            editorCreateInfo = info;
            return this;
        }

        public QupaiServiceImpl build() {
            return new QupaiServiceImpl(editorCreateInfo);
        }
    }
}
