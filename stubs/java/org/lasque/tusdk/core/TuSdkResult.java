// Stand-in for TuSDK (not served by any registry): what a component hands back to its delegate.
package org.lasque.tusdk.core;

import android.graphics.Bitmap;

import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;

import java.io.File;

public class TuSdkResult {
    /** The picture in memory. */
    public Bitmap image;
    /** The same picture written to a file (under the context's cache dir). */
    public File imageFile;
    /** Facts about imageFile. */
    public ImageSqlInfo imageSqlInfo;
}
