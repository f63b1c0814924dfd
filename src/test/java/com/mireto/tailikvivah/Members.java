/*
 * Builds test members with every profile section filled, calling the same backend operations the
 * app's screens use. Form data goes through AppTest.network and the photo goes through the
 * Retrofit ApiService. A member can log in with the password set here only after complete has run.
 * Each step asserts the backend's reply, so a broken setup fails at the step that caused it.
 * sendRequest adds a connection request between two such members.
 */
package com.mireto.tailikvivah;

import com.mireto.tailikvivah.ModalClass.InsertTempResponseModal;
import com.mireto.tailikvivah.apiservices.ApiService;
import com.mireto.tailikvivah.retrofitApi.Api;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Members with a complete profile (the 7 sections MainActivity and Home check), saved on the stand-in as the app's screens send them. */
final class Members {

    /**
     * The private constructor leaves only the static helpers.
     */
    private Members() {
    }

    /** Registers a member (password "secret1"), saves basic, religion Hindu/Teli, education, occupation, address in the city, father and a photo; returns the user_id. */
    static String complete(String mobile, String createdFor, String firstName, String age, String city) throws Exception {
        String userId = AppTest.register(firstName, mobile, "secret1");
        AppTest.saveBasic(userId, createdFor, firstName, age);
        NetworkDataHandler network = AppTest.network();
        assertEquals("success", network.insert_religious_details("10", userId, "Hindu", "Teli", "Other", "No", "Other"));
        assertEquals("success", network.insert_education_details("5", userId, "Under Graduate", "B.Sc.", "Govt. College",
                "Raipur", "2014", "Graduate", "", "", "", "", "Post Graduate", "", "", "", "", "Other", "", "", "", ""));
        assertEquals("success", network.insert_occu_details("17", userId, "Private Service", "Engineer", "Bhilai Steel",
                "2015", "2020", "500000"));
        assertEquals("success", network.insert_address_details("13", userId, firstName.toLowerCase() + "@mail.in", mobile,
                firstName, "Morning", "12 Station Road", city, "Chhattisgarh", "492001", "India"));
        // The parent-details call answers with text starting with a bracket rather than "success",
        // so only that first character is checked.
        assertTrue(network.insert_parent_details("19", userId, 1, "F", "Mr.", "Ramesh", "Sahu", "55", "Gopal Sahu",
                "Sita Sahu", "Raipur", "Farmer").startsWith("["));
        uploadPhoto(userId);
        return userId;
    }

    /** Uploads a JPEG as the member's photo (op 300), as CreatePersonalityDetailsActivity posts it. */
    static void uploadPhoto(String userId) throws Exception {
        // A real 8 by 8 JPEG is written to a temporary file, so the upload carries valid image
        // data.
        File file = File.createTempFile("photo", ".jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        // The request sends five parts: the op, the user_id, the file, its name as plain text and
        // a final "0"; execute runs the call synchronously on the test thread.
        InsertTempResponseModal reply = Api.getClient().create(ApiService.class).user_image_upload(
                RequestBody.create(MultipartBody.FORM, "300"), RequestBody.create(MultipartBody.FORM, userId), body,
                RequestBody.create(MediaType.parse("text/plain"), file.getName()),
                RequestBody.create(MultipartBody.FORM, "0")).execute().body();
        // body() is the parsed reply, whose message must be "success".
        assertEquals("success", reply.getMessage());
    }

    /** Sends a connection request (op 33) as SendConnectionActivity does. */
    static void sendRequest(String from, String fromName, String to, String toName) {
        assertEquals("success", AppTest.network().send_conn_requset("33", from, to, "", fromName, "Ramesh Sahu",
                "12 Station Road", "9000000000", toName));
    }
}
