/*
 * Drives the photo step of the personality screen through camera and gallery picks, cropping and
 * upload, all under Robolectric with native graphics so real bitmaps and JPEGs are produced. Each
 * test starts with shared storage set up and storage and camera permissions granted. The helpers
 * pick an item from the attach chooser, pull the next started-for-result intent while skipping
 * permission requests, run the real cropper and feed its result back, write a small JPEG, and
 * download a link. Flow in every test is attach, then choose a source, then return its result,
 * then crop, then save.
 */
package com.mireto.tailikvivah;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photos step of CreatePersonalityDetailsActivity (religion, education, occupation: CreatePersonalityPanelsTest). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreatePersonalityDetailsActivityTest extends AppTest {

    /**
     * Shared storage with Pictures inside it, as on a phone (FileProvider's external-path root must hold the camera
     * file). One folder for the whole run, since FileProvider keeps the roots it first computed.
     */
    private static Path storage;

    /**
     * Creates the folder lazily on the first test and then reuses it. The storage directories and
     * permissions are set again before every test, because single tests change them.
     */
    @Before
    public void storageAndPermissions() throws Exception {
        if (storage == null) {
            storage = Files.createTempDirectory(Paths.get("target"), "shared-storage");
        }
        // Root and public directory are the same folder, so the camera file goes under a root
        // FileProvider can serve.
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        // Granted by default; the permission test takes storage away again itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aCameraPhotoIsCroppedUploadedAndServedAtItsLink() throws Exception {
        // Register, basic details and parent details come before logging in; the next() call below
        // checks that the profile button then opens this photo step.
        String mobile = newMobile();
        String userId = register("Asha", mobile, "secret1");
        saveBasic(userId, "bride", "Asha", "25");
        network().insert_parent_details("19", userId, 1, "F", "Shree", "Ramesh", "Sahu", "55", "Mohan", "Sita",
                "Raipur", "Farmer");
        logIn(mobile, "secret1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_profile).performClick();
        CreatePersonalityDetailsActivity photos = next(home, CreatePersonalityDetailsActivity.class);

        photos.findViewById(R.id.btn_attach1).performClick();
        choose("Camera");
        ShadowActivity.IntentForResult camera = started(photos);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera gets a content URI from the app's FileProvider, not a file path, so the test
        // writes through the content resolver.
        assertEquals("com.mireto.tailikvivah.provider", output.getAuthority());
        // Acts as the camera by copying a JPEG into the output URI, then returns RESULT_OK with
        // null data, since with EXTRA_OUTPUT the picture is already at that URI.
        try (OutputStream out = photos.getContentResolver().openOutputStream(output)) {
            Files.copy(Paths.get(picture(photos).getPath()), out);
        }
        shadowOf(photos).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(photos);
        assertNotNull(((ImageView) photos.findViewById(R.id.img_pro1)).getDrawable());

        photos.findViewById(R.id.btn_save1).performClick();
        alertStartingWith("Your profile picture is successfully saved");
        // After a successful save, the button stays disabled so the same slot is not uploaded
        // twice.
        assertFalse(photos.findViewById(R.id.btn_save1).isEnabled());
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        assertEquals("1", loginFlag(userId, 8));
        Cursor path = db.getImagePath(userId);
        assertTrue(path.moveToFirst());
        byte[] uploaded = Files.readAllBytes(new File(path.getString(2)).toPath());
        // The first two bytes 0xFF 0xD8 are the JPEG start-of-image marker, so the stored file is
        // a JPEG and not the raw bitmap.
        assertEquals(0xff, uploaded[0] & 0xff);
        assertEquals(0xd8, uploaded[1] & 0xff);

        JSONArray images = new JSONArray(network().get_image_details("52", userId));
        assertEquals(1, images.length());
        // The link the backend lists for the image must serve exactly the bytes kept locally.
        assertArrayEquals(uploaded, get(images.getJSONObject(0).getString("image_link")));

        photos.findViewById(R.id.btn_img_next).performClick();
        // With one saved image, Next hides the photo panel and shows the religion panel.
        assertEquals(View.GONE, photos.findViewById(R.id.ll_attachimage).getVisibility());
        assertEquals(View.VISIBLE, photos.findViewById(R.id.ll_religion).getVisibility());
    }

    @Test
    public void savingAndMovingOnNeedAPhotoAndCancelledPicksSaySo() {
        // Member "1" with no saved image: both Save and Next are refused and the photo panel stays
        // visible.
        CreatePersonalityDetailsActivity photos = open(CreatePersonalityDetailsActivity.class, "1");
        photos.findViewById(R.id.btn_save1).performClick();
        assertEquals("Please attach image and then click Save button", ShadowToast.getTextOfLatestToast());
        photos.findViewById(R.id.btn_img_next).performClick();
        assertEquals("Please first save atleast one image and then click next button", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, photos.findViewById(R.id.ll_attachimage).getVisibility());

        photos.findViewById(R.id.btn_attach1).performClick();
        choose("Camera");
        // A cancelled result from either source only shows a toast and leaves the slot empty, as
        // the final Save check confirms.
        shadowOf(photos).receiveResult(started(photos).intent, Activity.RESULT_CANCELED, null);
        assertEquals("User cancelled image capture", ShadowToast.getTextOfLatestToast());
        photos.findViewById(R.id.btn_attach1).performClick();
        choose("Gallery");
        ShadowActivity.IntentForResult gallery = started(photos);
        // The gallery pick is wrapped in a chooser; the real request, a GET_CONTENT for any image
        // type, is its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        Intent picker = gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        shadowOf(photos).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        assertEquals("User cancelled image select", ShadowToast.getTextOfLatestToast());
        photos.findViewById(R.id.btn_save1).performClick();
        assertEquals("Please attach image and then click Save button", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickChosenBeforeTheStorageGrantStartsWhenTheGrantComesBack() {
        // A local list of storage permissions, which hides the storage field inside this test;
        // camera stays granted.
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        CreatePersonalityDetailsActivity photos = open(CreatePersonalityDetailsActivity.class, "1");
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        photos.findViewById(R.id.btn_attach1).performClick();
        // Cancel chooses no source, so the grant that follows has nothing pending to start.
        choose("Cancel");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        photos.onRequestPermissionsResult(123, storage, granted);
        assertNull(started(photos));

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        photos.findViewById(R.id.btn_attach1).performClick();
        choose("Camera");
        // With storage denied, choosing Camera starts only a permission request, which started()
        // skips, so nothing is launched.
        assertNull(started(photos));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        photos.onRequestPermissionsResult(123, storage, granted);
        // The camera chosen before the grant is remembered and launched once the grant result
        // arrives.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started(photos).intent.getAction());
    }

    @Test
    public void anUploadTheBackendRefusesFreesItsSlotAgain() throws Exception {
        // An unknown user id makes the backend refuse the upload.
        CreatePersonalityDetailsActivity photos = open(CreatePersonalityDetailsActivity.class, "no-such-member");
        photos.findViewById(R.id.btn_attach3).performClick();
        choose("Gallery");
        shadowOf(photos).receiveResult(started(photos).intent, Activity.RESULT_OK, new Intent().setData(picture(photos)));
        crop(photos);
        // Slot 3 was used, so only img_pro3 is filled and slot 1 stays empty.
        assertNull(((ImageView) photos.findViewById(R.id.img_pro1)).getDrawable());
        assertNotNull(((ImageView) photos.findViewById(R.id.img_pro3)).getDrawable());

        photos.findViewById(R.id.btn_save3).performClick();
        // The button is disabled while the upload runs, then enabled again with attach after the
        // refusal, so the user can retry.
        assertFalse(photos.findViewById(R.id.btn_save3).isEnabled());
        alertStartingWith("Please try after some time");
        assertTrue(photos.findViewById(R.id.btn_save3).isEnabled());
        assertTrue(photos.findViewById(R.id.btn_attach3).isEnabled());
        photos.findViewById(R.id.btn_img_next).performClick();
        // A refused upload does not count as a saved image.
        assertEquals("Please first save atleast one image and then click next button", ShadowToast.getTextOfLatestToast());
    }

    /** Taps an item of the "Attach profile picture" chooser. */
    private static void choose(String item) {
        // Reads the latest dialog as the chooser and clicks every item whose text matches; if no
        // item matches, nothing is clicked.
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = chooser.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(item)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
    }

    /** The next activity the screen started for a result, past its permission requests. */
    private static ShadowActivity.IntentForResult started(CreatePersonalityDetailsActivity photos) {
        // Robolectric records runtime permission requests as activities started for a result, so
        // those are skipped. Returns null once the queue holds nothing else.
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(photos).getNextStartedActivityForResult();
        } while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.intent.getAction()));
        return next;
    }

    /** Runs the cropper with the intent the screen started and hands its result back. */
    private static void crop(CreatePersonalityDetailsActivity photos) {
        // Builds the real CropImageActivity from the screen's own intent. The assert shows it has
        // already set RESULT_OK once created, and that code and intent are handed back as the
        // screen's result.
        ShadowActivity.IntentForResult started = started(photos);
        assertEquals(CropImageActivity.class.getName(), started.intent.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, started.intent).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(photos).receiveResult(started.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** A small JPEG in the cache folder, as a gallery hands it back. */
    private static Uri picture(Activity activity) throws Exception {
        // A 40 by 30 solid bitmap compressed to JPEG at quality 90. The fixed file name means each
        // call overwrites the previous file.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699);
        File file = new File(activity.getCacheDir(), "picked.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Reads the whole response in 8192-byte chunks until read returns -1, then returns the
     * collected bytes.
     */
    private static byte[] get(String link) throws Exception {
        try (InputStream in = new URL(link).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
