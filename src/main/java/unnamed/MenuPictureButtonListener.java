/*
 * Starts the system camera from DiscussionActivity's floating menu and asks it to write the photo
 * to the Uri that FileUtils.getImageUri gives.
 */
package unnamed;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.melverio.android.rourou.ui.view.topic.DiscussionActivity;
import com.melverio.android.rourou.util.FileUtils;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;

/**
 * DiscussionActivity's floating menu, picture button: closes the menu and takes a photo (answered under 100).
 */
public class MenuPictureButtonListener implements View.OnClickListener {

    private final DiscussionActivity activity;
    private final FloatingActionMenu menu;

    public MenuPictureButtonListener(DiscussionActivity activity, FloatingActionMenu menu) {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.close(true);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera saves the full image at that Uri instead of returning a
        // thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getImageUri());
        // The result comes back to DiscussionActivity's onActivityResult with request code 100.
        activity.startActivityForResult(intent, 100);
    }
}
