/*
 * Robolectric tests for the personality update screen, which steps through four panels with next
 * buttons: photos, religion, education and occupation. Each panel has its own update button and
 * confirmation message. The first test seeds two photos and all three text sections, replaces the
 * second photo through the gallery-and-crop path, and edits every panel. The second test starts
 * from an empty member and checks each panel's validation message and its first insert. The
 * helpers build a real JPEG in memory, write it to the cache, answer the chooser and cropper
 * intents, and upload photos directly through the Retrofit client. Results are checked against
 * get_details lists and the local DBAdapter image table.
 */
package com.mireto.tailikvivah;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.mireto.tailikvivah.ModalClass.InsertTempResponseModal;
import com.mireto.tailikvivah.apiservices.ApiService;
import com.mireto.tailikvivah.retrofitApi.Api;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdatePersonalityDetailsActivityTest extends AppTest {

    @Test
    public void photosReligionEducationAndOccupationLoadAndSave() throws Exception {
        String mobile = newMobile();
        String userId = register("Asha", mobile, "secret1");
        saveBasic(userId, "bride", "Asha", "25");
        // Two uploads give two photo rows. The second slot can then be replaced while the first is
        // compared as unchanged.
        upload(userId, "first.jpg");
        upload(userId, "second.jpg");
        assertEquals("success", network().insert_religious_details("10", userId, "Hindu", "Teli", "Other", "No",
                "Kashyap"));
        assertEquals("success", network().insert_education_details("5", userId, "Under Graduate", "", "", "", "",
                "Graduate", "B.Com", "Govt College", "Raipur", "2015", "Post Graduate", "", "", "", "", "Other", "",
                "", "", ""));
        assertEquals("success", network().insert_occu_details("17", userId, "Private Service", "Clerk", "SBI",
                "2016", "2020", "Rs 3 lakh-5 lakh"));
        logIn(mobile, "secret1");
        UpdatePersonalityDetailsActivity screen = open(UpdatePersonalityDetailsActivity.class, userId);

        ImageView first = screen.findViewById(R.id.img_pro1);
        ImageView second = screen.findViewById(R.id.img_pro2);
        // The photo list is read only after both image views are filled, so the snapshot matches
        // what the screen loaded.
        waitForPictures(first, second);
        JSONArray before = new JSONArray(network().get_details("52", userId));
        // The attach button for the second slot is paired with its own save button, so only the
        // second photo changes.
        attachFromGallery(screen, R.id.btn_attach2, picture());
        screen.findViewById(R.id.btn_save2).performClick();
        acknowledge("Your profile picture is successfully updated");
        JSONArray after = new JSONArray(network().get_details("52", userId));
        // The list still holds two rows. The first image_id is unchanged and the second differs,
        // so the save replaced the slot rather than adding a third photo.
        assertEquals(2, after.length());
        assertEquals(before.getJSONObject(0).getString("image_id"), after.getJSONObject(0).getString("image_id"));
        assertNotEquals(before.getJSONObject(1).getString("image_id"), after.getJSONObject(1).getString("image_id"));
        // The local database records a path for each uploaded file.
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        Cursor paths = db.getImagePath(userId);
        assertTrue(paths.moveToLast());
        // The last stored path's file name, in column 2, must equal the server's image_name for
        // the replaced photo. The cursor and the database are closed afterwards.
        assertEquals(new File(paths.getString(2)).getName(), after.getJSONObject(1).getString("image_name"));
        paths.close();
        db.close();

        screen.findViewById(R.id.btn_img_next).performClick();
        AutoCompleteTextView caste = screen.findViewById(R.id.autocomplete_caste);
        // The adapter is set only after the option lists arrive. Reading the text or the items
        // before then would see an empty panel.
        waitFor(() -> caste.getAdapter() != null);
        assertEquals("Teli", caste.getText().toString());
        assertEquals("Kashyap", text(screen, R.id.autocomplete_gotra));
        assertTrue(items(caste).contains("Sahu"));
        assertTrue(items(screen.findViewById(R.id.autocomplete_religion)).contains("Hindu"));
        assertTrue(items(screen.findViewById(R.id.autocomplete_subcaste)).contains("Other"));
        assertTrue(items(screen.findViewById(R.id.autocomplete_gotra)).contains("Kashyap"));
        // The caste is changed to a value that appears in its suggestion list. Gotra is left alone
        // to show it is saved unchanged.
        caste.setText("Sahu");
        select(screen, R.id.spinner_manglik, "Yes");
        screen.findViewById(R.id.btn_religion_update).performClick();
        acknowledge("Your religious details is updated successfully");
        JSONObject religious = new JSONArray(network().get_details("38", userId)).getJSONObject(0);
        assertEquals("Sahu", religious.getString("caste"));
        assertEquals("Yes", religious.getString("manglik"));
        assertEquals("Kashyap", religious.getString("gotra"));

        screen.findViewById(R.id.btn_religion_next).performClick();
        EditText graduate = screen.findViewById(R.id.edttxt_g_subject);
        // The education panel loads its stored rows asynchronously. Waiting for the graduate
        // subject means the post-graduate edits below do not race the load.
        waitFor(() -> graduate.getText().toString().equals("B.Com"));
        ((EditText) screen.findViewById(R.id.edttxt_pg_subject)).setText("M.Com");
        ((EditText) screen.findViewById(R.id.edttxt_pg_institute)).setText("Ravishankar University");
        screen.findViewById(R.id.btn_edu_update).performClick();
        acknowledge("Your education details is updated successfully");
        JSONArray education = new JSONArray(network().get_details("30", userId));
        // Two rows come back, graduate and post graduate, in that order. The under-graduate and
        // other levels, seeded with blank subjects, do not appear.
        assertEquals(2, education.length());
        assertEquals("Govt College", education.getJSONObject(0).getString("institute"));
        assertEquals("Post Graduate", education.getJSONObject(1).getString("education"));
        assertEquals("M.Com", education.getJSONObject(1).getString("subject"));

        screen.findViewById(R.id.btn_edu_next).performClick();
        EditText designation = screen.findViewById(R.id.edttxt_pdesignation);
        waitFor(() -> designation.getText().toString().equals("Clerk"));
        designation.setText("Officer");
        select(screen, R.id.spinner_income, "Rs 5 lakh-10 lakh");
        screen.findViewById(R.id.btn_occu_update).performClick();
        acknowledge("Your occupation details is updated successfully");
        // Confirming the occupation update, the last panel, finishes the activity.
        assertTrue(screen.isFinishing());
        JSONObject occupation = new JSONArray(network().get_details("40", userId)).getJSONObject(0);
        assertEquals("Private Service", occupation.getString("occupation_type"));
        assertEquals("Officer", occupation.getString("designation"));
        // The organisation comes from the seed, so fields the panel did not edit keep their stored
        // values.
        assertEquals("SBI", occupation.getString("organisation"));
        assertEquals("Rs 5 lakh-10 lakh", occupation.getString("yearly_income"));
    }

    /**
     * Starts from a member with no personality data, so every update goes through its first-time
     * insert. Each panel is first submitted empty to see its refusal message.
     */
    @Test
    public void firstSavesUseTheInsertOpsAndEachPanelChecksItsFields() throws Exception {
        String userId = loggedInBride("Rani");
        UpdatePersonalityDetailsActivity screen = open(UpdatePersonalityDetailsActivity.class, userId);

        screen.findViewById(R.id.btn_save1).performClick();
        // The first slot's save without an attached picture only shows a message and starts no
        // upload.
        assertEquals("Please attach image and then click Update button", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btn_img_next).performClick();
        AutoCompleteTextView religion = screen.findViewById(R.id.autocomplete_religion);
        assertTrue(items(religion).contains("Hindu"));
        screen.findViewById(R.id.btn_religion_update).performClick();
        assertEquals("Please enter all the required fields", ShadowToast.getTextOfLatestToast());
        religion.setText("Hindu");
        ((AutoCompleteTextView) screen.findViewById(R.id.autocomplete_caste)).setText("Teli");
        screen.findViewById(R.id.btn_religion_update).performClick();
        acknowledge("Your religious details is updated successfully");
        assertEquals("Teli", new JSONArray(network().get_details("38", userId)).getJSONObject(0).getString("caste"));

        screen.findViewById(R.id.btn_religion_next).performClick();
        screen.findViewById(R.id.btn_edu_update).performClick();
        // At least one education subject is required. A single under-graduate subject is enough
        // for the save that follows.
        assertEquals("Please enter atleast one subject field", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.edttxt_ug_subject)).setText("B.Sc");
        screen.findViewById(R.id.btn_edu_update).performClick();
        acknowledge("Your education details is updated successfully");
        assertEquals("B.Sc", new JSONArray(network().get_details("30", userId)).getJSONObject(0).getString("subject"));

        screen.findViewById(R.id.btn_edu_next).performClick();
        screen.findViewById(R.id.btn_occu_update).performClick();
        // With no occupation type chosen, the occupation panel refuses to save.
        assertEquals("Please enter all the fields", ShadowToast.getTextOfLatestToast());
        ((RadioButton) screen.findViewById(R.id.rb_self)).setChecked(true);
        ((EditText) screen.findViewById(R.id.edttxt_soccupation)).setText("Tailoring");
        ((EditText) screen.findViewById(R.id.edttxt_sdetails)).setText("Own shop");
        select(screen, R.id.spinner_income, "Rs 1 lakh-3 lakh");
        screen.findViewById(R.id.btn_occu_update).performClick();
        // The success box is dismissed, not confirmed. This keeps the screen open for the second
        // occupation save, whereas the confirmed save in the other test finishes the activity.
        dismiss("Your occupation details is updated successfully");
        JSONObject self = new JSONArray(network().get_details("40", userId)).getJSONObject(0);
        assertEquals("Self", self.getString("occupation_type"));
        assertEquals("Tailoring", self.getString("occupation"));
        assertEquals("Rs 1 lakh-3 lakh", self.getString("yearly_income"));

        ((RadioButton) screen.findViewById(R.id.rb_unemp)).setChecked(true);
        screen.findViewById(R.id.btn_occu_update).performClick();
        dismiss("Your occupation details is updated successfully");
        JSONObject unemployed = new JSONArray(network().get_details("40", userId)).getJSONObject(0);
        assertEquals("Unemployed", unemployed.getString("occupation_type"));
        assertEquals("", unemployed.getString("occupation"));
        assertEquals("", unemployed.getString("yearly_income"));
    }

    /** Taps the attach button, picks "Gallery", answers the picker with the picture and runs the cropper. */
    private static void attachFromGallery(Activity screen, int attachId, File picture) {
        // Storage permissions are granted first, so tapping attach is not held up waiting on a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(attachId).performClick();
        waitFor(() -> true);
        android.support.v7.app.AlertDialog choice = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 of the source list starts the gallery request. The first started intent is
        // then expected to be a chooser.
        choice.getListView().performItemClick(null, 1, 1);
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        // The picker's answer is a file URI pointing to the cached picture.
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // The screen then starts the crop activity for result. That activity is run for real, and
        // its result code and intent are passed back to the screen to complete the attach.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** A picture in the app's cache, as a gallery would hand it out. */
    private static File picture() throws Exception {
        // The file name is fixed, so each call overwrites the same cache file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(jpeg());
        out.close();
        return file;
    }

    private static byte[] jpeg() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A 60 by 40 bitmap compressed to JPEG at quality 90 gives small but decodable image
        // bytes. Both the cache picture and the direct uploads use these.
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        return bytes.toByteArray();
    }

    /** Uploads a photo on the stand-in (op 300), as CreatePersonalityDetailsActivity sends it. */
    private static void upload(String userId, String name) throws Exception {
        RequestBody file = RequestBody.create(MediaType.parse("image/*"), jpeg());
        // The call is executed synchronously on the test thread, and the parsed body is read at
        // once.
        InsertTempResponseModal reply = Api.getClient().create(ApiService.class).user_image_upload(
                RequestBody.create(MultipartBody.FORM, "300"), RequestBody.create(MultipartBody.FORM, userId),
                MultipartBody.Part.createFormData("file", name, file),
                RequestBody.create(MediaType.parse("text/plain"), name),
                RequestBody.create(MultipartBody.FORM, "1")).execute().body();
        // A missing body makes getMessage throw, which fails the setup as well.
        assertEquals("success", reply.getMessage());
    }

    /** Waits for the screen's message box and closes it without its OK, so the screen stays. */
    private static void dismiss(String message) {
        // Dismissing cancels the box without running its OK action, which in this screen can
        // finish the activity.
        alertShowing(message).dismiss();
    }
}
