/*
 * Loads photo albums on whatever thread runs it, then posts to the fragment's handler. The posted
 * block appends the results to the fragment's album list and binds that whole list to the
 * fragment's list view through a SimpleAdapter.
 */
package unnamed;

import android.app.Activity;
import android.widget.SimpleAdapter;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.PhotoAlbumInfo;
import com.melverio.android.rourou.ui.view.tag.PhotoAlbumFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PhotoAlbumFragment's loading task: queries the media store's folders off the main thread, then
 * shows them in the album list (folder name, image count, newest image).
 */
public class AlbumLoadTask implements Runnable {

    private final PhotoAlbumFragment fragment;

    public AlbumLoadTask(PhotoAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // This runs on the calling thread; only the posted block below touches the list and the
        // view, on the handler's thread.
        final ArrayList<PhotoAlbumInfo> loaded = PhotoAlbumFragment.loadAlbums(fragment);
        PhotoAlbumFragment.getHandler(fragment).post(new Runnable() {
            @Override
            public void run() {
                @SuppressWarnings("unchecked")
                ArrayList<PhotoAlbumInfo> albums = PhotoAlbumFragment.getAlbums(fragment);
                // loadAlbums answers null when the media store holds no image.
                if (loaded != null) {
                    albums.addAll(loaded);
                }
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (PhotoAlbumInfo album : albums) {
                    Map<String, Object> row = new HashMap<String, Object>();
                    String path = album.getPathName();
                    // For "/storage/emulated/0/DCIM/Camera" this yields "Camera". A path without a
                    // separator gives lastIndexOf -1, and so the whole path.
                    row.put("name", path.substring(path.lastIndexOf(File.separator) + 1));
                    row.put("count", String.valueOf(album.getImageCount()));
                    // A missing newest-image path becomes an empty string, so no row value is
                    // null.
                    row.put("image", album.getLatestImagePath() == null ? "" : album.getLatestImagePath());
                    rows.add(row);
                }
                Activity activity = PhotoAlbumFragment.getParentActivity(fragment);
                // The "from" keys and "to" ids pair by position: image goes to the album picture,
                // name to the name text and count to the count text.
                PhotoAlbumFragment.getListView(fragment).setAdapter(new SimpleAdapter(activity, rows,
                        R.layout.item_puzzle_album, new String[]{"image", "name", "count"},
                        new int[]{R.id.item_puzzle_img_album, R.id.item_puzzle_tv_album_name, R.id.item_puzzle_tv_album_count}));
            }
        });
    }
}
