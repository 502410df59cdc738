/*
 * Writes the launcher icon once as a PNG into the app's external cache and returns its path, which
 * a ShareBean can carry as its image path.
 */
package com.minobex.organ.commonlib.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.minobex.aicenter.xframe.AppContext;
import com.minobex.organ.commonlib.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Keeps a copy of the app icon as a file, for share thumbnails. PATH is the folder; the settings
 * screen counts and clears it as cache.
 */
public class CopyMipmapToSdUtil {
    public static final String PATH = AppContext.getContext().getExternalCacheDir() + "/share/";
    private static final String FILE_NAME = "share_logo.png";

    /**
     * The file path of the icon copy, written on first use; "" when it can't be written.
     */
    public static String getPath() {
        File file = new File(PATH, FILE_NAME);
        // An existing file is reused as is, so a changed icon is not written again until the
        // folder is cleared.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            Bitmap bitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.mipmap.ic_launcher);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                // Any failure while writing, including a null bitmap from the decode, makes the
                // method return an empty path.
                return "";
            }
        }
        return file.getAbsolutePath();
    }
}
