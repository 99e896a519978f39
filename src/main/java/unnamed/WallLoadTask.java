package unnamed;

import com.melverio.android.rourou.ui.adapter.PhotoWallAdapter;
import com.melverio.android.rourou.ui.view.tag.PhotoWallFragment;

import java.util.ArrayList;

/**
 * PhotoWallFragment's first load: lists the images of its folder off the main thread, then sets up
 * the grid with an adapter over the fragment's own paths list.
 */
public class WallLoadTask implements Runnable {

    private final PhotoWallFragment fragment;

    public WallLoadTask(PhotoWallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final ArrayList<String> loaded = PhotoWallFragment.loadImages(fragment, PhotoWallFragment.getImageFolder(fragment));
        PhotoWallFragment.getHandler(fragment).post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                ArrayList<String> imagePaths = PhotoWallFragment.getImagePaths(fragment);
                // loadImages answers null for a folder without images.
                if (loaded != null) {
                    imagePaths.addAll(loaded);
                }
                PhotoWallAdapter adapter = PhotoWallFragment.setAdapter(fragment,
                        new PhotoWallAdapter(PhotoWallFragment.getParentActivity(fragment), imagePaths));
                PhotoWallFragment.getGridView(fragment).setAdapter(adapter);
            }
        });
    }
}
