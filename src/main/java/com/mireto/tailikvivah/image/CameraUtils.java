/*
 * Creates a uniquely named empty JPEG file in a TailikVivah folder under the shared Pictures
 * directory, turns such a file into a content URI through the app's FileProvider, and asks the
 * media scanner to index a saved path. The file is created first, its URI is taken from it, and
 * the gallery refresh takes its path.
 */
package com.mireto.tailikvivah.image;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

/*
 * Files for camera and cropped pictures, in the public Pictures folder.
 */
public class CameraUtils {

    public static final int MEDIA_TYPE_IMAGE = 1;
    private static final String GALLERY_DIRECTORY_NAME = "TailikVivah";

    /**
     * Creates a new empty JPEG file under Pictures/TailikVivah, with a unique name. Returns null
     * for any type but 1 (image) or when the folder or file cannot be made.
     */
    public static File getOutputMediaFile(int type) {
        if (type != MEDIA_TYPE_IMAGE) {
            return null;
        }
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                GALLERY_DIRECTORY_NAME);
        // mkdirs runs only when the folder is absent, and if it fails the method returns null
        // instead of creating a file in a missing directory.
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            return null;
        }
        try {
            // createTempFile puts a generated part between IMG_ and .jpg and creates the file at
            // once, so repeated calls never reuse an existing name.
            return File.createTempFile("IMG_", ".jpg", mediaStorageDir);
        } catch (IOException e) {
            return null;
        }
    }

    public static Uri getOutputMediaFileUri(Context context, File file) {
        // The authority is the package name plus ".provider"; getUriForFile throws
        // IllegalArgumentException if the file lies outside the paths that provider shares.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    public static void refreshGallery(Context context, String filePath) {
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
    }
}
