// Stand-in for the Qupai recorder SDK (not served by any registry): the record page. It records at
// once: a small MP4 file (a bare "ftyp" header) kept in a draft dir under the cache dir and copied
// to the output video path, plus a solid-colour PNG thumbnail; then it returns them as RESULT_OK
// (read with EditorResult). Outputs without a path go to the cache dir. Must be declared in the
// app manifest to be started on a device.
package com.duanqu.qupai.recorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.duanqu.qupai.android.app.QupaiDraftManager;
import com.duanqu.qupai.editor.EditorResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike the SDK's record page, which lets the user film with the camera, this page opens no
 * camera and shows nothing: it writes its files in onCreate and finishes at once.
 */
public class RecordActivity extends Activity {
    private static final String EXTRA_VIDEO_PATH = "qupai.record.video_path";
    private static final String EXTRA_THUMBNAIL_PATH = "qupai.record.thumbnail_path";
    private static final String EXTRA_THUMBNAIL_WIDTH = "qupai.record.thumbnail_width";
    private static final String EXTRA_THUMBNAIL_HEIGHT = "qupai.record.thumbnail_height";
    private static final String EXTRA_NEXT_INTENT = "qupai.record.next_intent";

    private static final int DEFAULT_THUMBNAIL_SIZE = 64;
    private static final int THUMBNAIL_COLOR = 0xFF3A3A3A;
    /** An ISO media file type box: size 24, "ftyp", brand "isom", version 0x200, "isom" "mp41". */
    private static final byte[] CLIP_HEADER = {
            0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    /**
     * Only paths, thumbnail size and next intent go into the intent; the session settings are
     * dropped here, so they never reach the recording.
     */
    public static Intent newIntent(Context context, EditorCreateInfo info) {
        Intent intent = new Intent(context, RecordActivity.class);
        intent.putExtra(EXTRA_VIDEO_PATH, info.outputVideoPath);
        intent.putExtra(EXTRA_THUMBNAIL_PATH, info.outputThumbnailPath);
        intent.putExtra(EXTRA_THUMBNAIL_WIDTH, info.thumbnailWidth);
        intent.putExtra(EXTRA_THUMBNAIL_HEIGHT, info.thumbnailHeight);
        intent.putExtra(EXTRA_NEXT_INTENT, info.nextIntent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data;
        try {
            data = record(getIntent());
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, data);
        Intent next = getIntent().getParcelableExtra(EXTRA_NEXT_INTENT);
        if (next != null) {
            startActivity(new Intent(next).putExtras(data));
        }
        finish();
    }

    private Intent record(Intent request) throws IOException {
        long stamp = System.currentTimeMillis();
        File draftDir = new File(getCacheDir(), "qupai_draft/" + stamp);
        mkdirs(draftDir);
        File clip = new File(draftDir, "clip.mp4");
        OutputStream out = new FileOutputStream(clip);
        try {
            out.write(CLIP_HEADER);
        } finally {
            out.close();
        }

        File video = outputFile(request.getStringExtra(EXTRA_VIDEO_PATH), "qupai_" + stamp + ".mp4");
        copy(clip, video);

        int width = request.getIntExtra(EXTRA_THUMBNAIL_WIDTH, 0);
        int height = request.getIntExtra(EXTRA_THUMBNAIL_HEIGHT, 0);
        Bitmap thumbnail = Bitmap.createBitmap(width > 0 ? width : DEFAULT_THUMBNAIL_SIZE,
                height > 0 ? height : DEFAULT_THUMBNAIL_SIZE, Bitmap.Config.ARGB_8888);
        thumbnail.eraseColor(THUMBNAIL_COLOR);
        File thumbnailFile = outputFile(request.getStringExtra(EXTRA_THUMBNAIL_PATH), "qupai_" + stamp + ".png");
        out = new FileOutputStream(thumbnailFile);
        try {
            if (!thumbnail.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("cannot encode " + thumbnailFile);
            }
        } finally {
            out.close();
        }

        Intent data = new Intent();
        data.putExtra(EditorResult.XTRA_PATH, video.getPath());
        data.putExtra(EditorResult.XTRA_THUMBNAIL, new String[]{thumbnailFile.getPath()});
        data.putExtra(QupaiDraftManager.XTRA_DRAFT_DIR, draftDir.getPath());
        return data;
    }

    private File outputFile(String path, String cacheName) throws IOException {
        File file = path != null ? new File(path) : new File(getCacheDir(), cacheName);
        mkdirs(file.getParentFile());
        return file;
    }

    private static void mkdirs(File dir) throws IOException {
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
