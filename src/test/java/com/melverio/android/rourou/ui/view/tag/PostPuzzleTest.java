/*
 * Robolectric test of the photo picker for a puzzle post, fed from a media store held in memory. A
 * ContentProvider backed by SQLite is registered under the "media" authority, so MediaStore image
 * URIs resolve to it. The test writes small files into two folders and inserts a row for each,
 * then launches PostPuzzleActivity. It checks the album list with its counts, picking from an
 * album's grid until one pick too many is refused with a toast, unpicking from the selected strip,
 * and the two Back steps that return to the albums and then finish.
 */
package com.melverio.android.rourou.ui.view.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PostPuzzleTest {

    private final AppDriver app = new AppDriver();

    /** The device's media store: image rows in a table, queried as the platform's provider is. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Created with a null path, so SQLiteDatabase.create gives an in-memory database that
         * lasts as long as this provider.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The column names match the MediaStore DATA, MIME_TYPE and DATE_MODIFIED constants,
            // the only fields takePhoto writes.
            db.execSQL("create table images (_data text, mime_type text, date_modified integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The URI is ignored, so every query, for any URI, reads the single images table with
            // no grouping.
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id from db.insert is appended to the URI, as the platform provider's
            // insert does; a failed insert returns -1, which is appended as it is.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            // The remaining provider methods do nothing: no MIME type, and 0 rows deleted or
            // updated.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void close() {
        app.close();
    }

    /** A photo taken into the folder, written to disk and registered in the media store. */
    private void takePhoto(File folder, String name, long modified) throws IOException {
        File file = new File(folder, name);
        // The folder must exist before FileOutputStream opens the file, which otherwise throws
        // FileNotFoundException.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes four fixed bytes, so the file exists on disk and is not empty.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        ContentValues row = new ContentValues();
        row.put(Media.DATA, file.getAbsolutePath());
        // The MIME type follows the extension: a name ending in ".png" gives image/png, anything
        // else image/jpeg.
        row.put(Media.MIME_TYPE, name.endsWith(".png") ? "image/png" : "image/jpeg");
        row.put(Media.DATE_MODIFIED, modified);
        // Goes through the app's ContentResolver, so the row lands in MediaStoreProvider only if
        // it is registered first.
        RuntimeEnvironment.getApplication().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, row);
    }

    @Test
    public void photosArePickedFromAnAlbumIntoThePuzzleList() throws IOException {
        // Must run before takePhoto, whose inserts go to whatever provider answers the "media"
        // authority.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File camera = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/Camera");
        for (int i = 1; i <= 6; i++) {
            // Six photos, IMG_1.jpg to IMG_6.jpg, with modified times 101 to 106.
            takePhoto(camera, "IMG_" + i + ".jpg", 100 + i);
        }
        // Two getParentFile steps up from DCIM/Camera lead back to the cache dir, so Screenshots
        // is a separate folder holding one png with modified time 50.
        takePhoto(new File(camera.getParentFile().getParentFile(), "Screenshots"), "shot.png", 50);

        PostPuzzleActivity puzzle = app.launch(PostPuzzleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostPuzzleActivity.class));
        // the albums are read off the main thread: wait for them as a person does (5 s at most)
        for (int i = 0; i < 20 && !app.texts(puzzle).contains("Screenshots"); i++) {
            app.settle(250);
        }
        // Each album is listed with its photo count: Camera with 6 and Screenshots with 1, under
        // the "Albums" heading.
        assertTrue(app.texts(puzzle).containsAll(java.util.Arrays.asList("Albums", "Camera", "6", "Screenshots", "1")));

        AdapterView<?> albums = (AdapterView<?>) puzzle.findViewById(R.id.puzzle_content_listview);
        // Tapping album 0 must open Camera, since the grid is then expected to hold six photos.
        app.tapItem(albums, 0);
        AdapterView<?> wall = (AdapterView<?>) puzzle.findViewById(R.id.puzzle_content_gridview);
        // Waits up to 20 rounds of 250 ms for the grid to get an adapter with all six photos.
        for (int i = 0; i < 20 && (wall.getAdapter() == null || wall.getAdapter().getCount() < 6); i++) {
            app.settle(250);
        }
        assertEquals(6, wall.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            app.tapItem(wall, i);
            app.settle(400);
        }
        // the sixth pick is one too many
        assertEquals(puzzle.getString(R.string.puzzle_count_hint), app.toast());
        RecyclerView selected = (RecyclerView) puzzle.findViewById(R.id.puzzle_rclv_selected);
        // Only five of the six taps were taken, so the selection count reads 5 and start is
        // clickable.
        assertEquals(5, selected.getAdapter().getItemCount());
        assertEquals("5", ((TextView) puzzle.findViewById(R.id.puzzle_tv_count)).getText().toString());
        assertTrue(puzzle.findViewById(R.id.puzzle_btn_start).isClickable());

        for (int i = 0; i < 4; i++) {
            // Each tap removes the first selected photo and the rest shift left, so child 0 is
            // always a remaining one; four taps leave 1.
            app.tap(selected.getChildAt(0));
            app.settle(400);
        }
        assertEquals("1", ((TextView) puzzle.findViewById(R.id.puzzle_tv_count)).getText().toString());
        assertFalse(puzzle.findViewById(R.id.puzzle_btn_start).isClickable());

        app.tap(puzzle, R.id.ibtn_back);
        // The first Back leaves the photo grid for the album list; the second finishes the
        // activity.
        assertTrue(app.texts(puzzle).contains("Albums"));
        app.tap(puzzle, R.id.ibtn_back);
        assertTrue(puzzle.isFinishing());
    }
}
