/*
 * Starts the icon crop screen twice: once with no picture, where it finishes at once, and once
 * with a file Uri of a 640x480 PNG written to the cache dir. Confirming the crop finishes the
 * screen with RESULT_OK and PNG-decodable bytes in the CONTENT_PICTURE extra, which must decode to
 * a square.
 */
package com.melverio.android.rourou.ui.view.iconcrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** The icon crop screen as the avatar and group-icon steps start it: a picture in, a square icon back. */
@RunWith(RobolectricTestRunner.class)
public class CropIconTest {

    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void aPictureComesBackCroppedToASquareAndNoPictureClosesTheScreen() throws Exception {
        // An Intent with no data Uri gives the screen no picture, and it finishes straight away.
        assertTrue(app.launch(CropIconActivity.class, new Intent(RootApp.getContext(), CropIconActivity.class)).isFinishing());
        File picture = new File(RootApp.getContext().getCacheDir(), "picture.png");
        // 640x480 is not square, so equal sides in the result can only come from the crop.
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RootApp.getContext(), CropIconActivity.class).setData(Uri.fromFile(picture));
        Activity crop = app.launch(CropIconActivity.class, intent);
        app.tap(crop, R.id.btn_right);
        app.settle(1000);
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The icon comes back as encoded image bytes in an extra, not as a Uri.
        byte[] icon = shadowOf(crop).getResultIntent().getByteArrayExtra("com.melverio.android.rourou.extra.CONTENT_PICTURE");
        Bitmap square = BitmapFactory.decodeByteArray(icon, 0, icon.length);
        // Only squareness is checked; the size of the square is left open.
        assertEquals(square.getWidth(), square.getHeight());
    }
}
