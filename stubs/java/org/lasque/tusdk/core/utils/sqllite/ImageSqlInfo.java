// Stand-in for TuSDK (not served by any registry): facts about a picture file.
package org.lasque.tusdk.core.utils.sqllite;

import java.io.File;

public class ImageSqlInfo {
    public String path;
    public String name;
    public long length;
    public int width;
    public int height;

    public static ImageSqlInfo of(File file, int width, int height) {
        ImageSqlInfo info = new ImageSqlInfo();
        info.path = file.getAbsolutePath();
        info.name = file.getName();
        info.length = file.length();
        info.width = width;
        info.height = height;
        return info;
    }
}
