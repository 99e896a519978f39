/*
 * Signs in, writes a 400x200 PNG to the cache dir and starts the crop screen through its
 * actionStart entry with the file's Uri. Confirming the crop opens the picture-posting screen,
 * whose CONTENT_PICTURE extra must decode to a square image.
 */
package com.melverio.android.rourou.ui.view.imagecrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.tag.PostPictureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityNewTest {

    private StubServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
    }

    @After
    public void stopServer() {
        app.close();
        server.stop();
    }

    @Test
    public void aCroppedSquareGoesOnToThePictureScreen() throws Exception {
        Activity main = app.signIn(server, "13800138000", "secret123");
        File picture = new File(main.getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The 2:1 width-to-height ratio means a square result proves the crop cut the picture
            // down.
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Started from the main screen, so app.next(main) finds the crop screen.
        CropImageActivityNew.actionStart(main, Uri.fromFile(picture));
        Activity crop = app.next(main);
        app.tap(crop, R.id.btn_right);
        app.settle(1000);
        Activity post = app.next(crop);
        assertTrue(post instanceof PostPictureActivity);
        // The cropped image travels to the next screen as bytes in its Intent, not as a file.
        byte[] bytes = post.getIntent().getByteArrayExtra("com.melverio.android.rourou.extra.CONTENT_PICTURE");
        Bitmap cropped = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(cropped.getWidth(), cropped.getHeight());
    }
}
