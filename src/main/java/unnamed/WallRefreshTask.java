package unnamed;

import com.melverio.android.rourou.ui.adapter.PhotoWallAdapter;
import com.melverio.android.rourou.ui.view.tag.PhotoWallFragment;

import java.util.ArrayList;

/**
 * PhotoWallFragment's reload when it is shown again for another folder: lists that folder's images
 * off the main thread, then refreshes the grid.
 */
public class WallRefreshTask implements Runnable {

    private final PhotoWallFragment fragment;

    private final String imageFolder;

    public WallRefreshTask(PhotoWallFragment fragment, String imageFolder) {
        this.fragment = fragment;
        this.imageFolder = imageFolder;
    }

    @Override
    public void run() {
        final ArrayList<String> loaded = PhotoWallFragment.loadImages(fragment, imageFolder);
        PhotoWallFragment.getMainHandler(fragment).post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                if (loaded != null) {
                    PhotoWallFragment.getImagePaths(fragment).addAll(loaded);
                }
                PhotoWallAdapter adapter = PhotoWallFragment.getAdapter(fragment);
                // The adapter is set by the first load; until then that load shows the paths.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
