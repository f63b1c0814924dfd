/*
 * Checks two storage permissions and, when either one is missing, starts the system request for
 * both.
 */
package com.mireto.tailikvivah;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/*
 * Storage permission check used before taking or picking a picture.
 */
public class Utility {

    /**
     * Activities compare the request code in onRequestPermissionsResult with this value to
     * recognise this request.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

    /**
     * Returns true when both storage permissions are granted. Otherwise it asks for them with
     * request code 123 (the result goes to the activity's onRequestPermissionsResult) and
     * returns false.
     */
    public static boolean checkPermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The cast means context must be an Activity, or a ClassCastException is thrown here.
        // Because false comes back at once, the caller has to retry its picture action after the
        // grant arrives.
        ActivityCompat.requestPermissions((Activity) context,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        return false;
    }
}
