/*
 * Robolectric tests for the home dashboard. They cover its score lines, its two pie charts, the
 * three counters and the screens they open, the update menus, and the verification-request form
 * for education, occupation and address. saveSections seeds every section except photos, and other
 * tests can call it too. slices and startedScreen turn a chart or the next launched activity into
 * plain values for asserts. The tests wait on a visible text or the public occupation_type field
 * to know the background loads are done before clicking.
 */
package com.mireto.tailikvivah;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class UserHome1ActivityTest extends AppTest {

    /** Saves every section but photos on the stand-in, as the app's own screens send them. */
    static void saveSections(String userId) {
        assertEquals("success", network().insert_religious_details("10", userId, "Hindu", "Teli", "Sahu", "No", "Kashyap"));
        assertEquals("success", network().insert_education_details("5", userId, "Under Graduate", "", "", "", "",
                "Graduate", "B.Sc.", "Govt. College", "Raipur", "2016", "Post Graduate", "", "", "", "",
                "Other", "", "", "", ""));
        assertEquals("success", network().insert_occu_details("17", userId, "Govt. Service", "Clerk", "CSEB",
                "2015", "2020", "300000"));
        assertEquals("success", network().update_hobby_details("4", userId, "nullh3,h7,"));
        assertEquals("success", network().update_partner_pref_details("15", userId, "groom", "Unmarried", "Hindu",
                "Teli", "No", "25", "30", "5.5", "Graduate", "Private Service", "400000", "Fair", "Slim", "B+", "No",
                "Veg", "No", "No"));
        assertEquals("success", network().insert_address_details("13", userId, "asha@example.com", "9876543210",
                "Ramesh", "Evening", "Ward 5, Tatibandh", "Raipur", "Chhattisgarh", "492001", "India"));
        network().insert_parent_details("19", userId, 1, "F", "Mr.", "Ramesh", "Sahu", "55", "Gopal", "Kamla",
                "Raipur", "Farmer");
    }

    /**
     * Reads the entries of the chart's single data set in order. The chart must already have data,
     * or getData returns nothing to read.
     */
    static List<Float> slices(PieChart chart) {
        List<Float> values = new ArrayList<>();
        for (Entry e : chart.getData().getDataSet().getEntries()) {
            values.add(e.getVal());
        }
        return values;
    }

    /**
     * Each call consumes one started intent. It returns the target class name and the user_id
     * extra joined by a space, or null when nothing was started, so one click pairs with one call.
     */
    static String startedScreen(UserHome1Activity home) {
        Intent started = shadowOf(home).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName() + " " + started.getStringExtra("user_id");
    }

    @Test
    public void dashboardShowsFiguresChartsCountsAndOpensItsScreens() throws Exception {
        String mobile = newMobile();
        String me = register("Asha", mobile, "secret1");
        saveBasic(me, "bride", "Asha", "25");
        saveSections(me);
        // Two verification requests and three interactions with other members are seeded before
        // login. Each of the three counters should then read 1.
        network().send_verification_request("22", me, "Education", "9123456780", "Meena", "Asha Sahu", "", "", "");
        network().send_verification_request("22", me, "Address", "9123456781", "Ravi", "Asha Sahu", "", "", "Ward 5, Tatibandh");
        String requester = register("Ravi", newMobile(), "secret1");
        // Another member sends this member a connection request, which is what the new-request
        // counter counts.
        network().send_conn_requset("33", requester, me, "Hello", "Ravi Sahu", "Mohan", "Raipur", "9111111111", "Asha Sahu");
        String sharer = register("Kiran", newMobile(), "secret1");
        network().send_conn_requset("33", me, sharer, "Hello", "Asha Sahu", "Ramesh", "Raipur", mobile, "Kiran Sahu");
        // This member's request to a third member is accepted, which is what the profile-shared
        // counter shows.
        assertEquals("success", network().connection_response_details("36", sharer, me, 1));
        assertEquals("success", network().calculate_pro_view("46", requester, me));
        logIn(mobile, "secret1");

        UserHome1Activity home = open(UserHome1Activity.class, me);
        // The total score line is the text waited on. Once it reads the expected value, the other
        // score lines and charts are asserted directly.
        waitFor(() -> text(home, R.id.txt_ptotal_veriscore).equals("Your Score : 57.0"));
        assertEquals("Basic Details : 25", text(home, R.id.txt_pbasic));
        assertEquals("Profile Picture : 0", text(home, R.id.txt_ppro_pic));
        assertEquals("Family Details : 15", text(home, R.id.txt_pfamily));
        assertEquals("Completiton Status : 85%", text(home, R.id.txt_ptotal_score));
        assertEquals("Profile Completion : 17.0", text(home, R.id.txt_ppro_completion));
        assertEquals("Partner Preference : 20", text(home, R.id.txt_ppartner_preference));
        assertEquals("Education Verified : 20", text(home, R.id.txt_peducation_verified));
        assertEquals("Asha Sahu", text(home, R.id.txt_user_name));
        assertEquals("Hindu", text(home, R.id.txt_religion));
        assertEquals("Raipur", text(home, R.id.txt_city));
        // The first chart has ten slices and the second has five equal slices of 20. Both are
        // compared in entry order.
        assertEquals(Arrays.asList(25f, 10f, 5f, 5f, 5f, 10f, 10f, 10f, 15f, 5f), slices(home.findViewById(R.id.piechart)));
        assertEquals(Arrays.asList(20f, 20f, 20f, 20f, 20f), slices(home.findViewById(R.id.piechart1)));

        assertEquals("1", text(home, R.id.txt_conn_req));
        assertEquals("1", text(home, R.id.txt_pro_shared));
        assertEquals("1", text(home, R.id.txt_pro_view));
        // Each counter tile starts its screen with this member's id as the user_id extra.
        home.findViewById(R.id.ll_new_conn_req).performClick();
        assertEquals(NewConnectionRequestActivity.class.getName() + " " + me, startedScreen(home));
        home.findViewById(R.id.ll_pro_shared).performClick();
        assertEquals(ProfileSharedWithmeActivity.class.getName() + " " + me, startedScreen(home));
        home.findViewById(R.id.ll_profile_view).performClick();
        assertEquals(ViewUserActivity.class.getName() + " " + me, startedScreen(home));

        Class<?>[] updates = {UpdateBasicDetailsActivity.class, UpdateFamilyDetailsActivity.class,
                UpdatePersonalityDetailsActivity.class, CreateHobbiesActivity.class,
                CreatePartnerPreferenceActivity.class, UpdateAddressDetailsActivity.class,
                DeactivateProfileActivity.class};
        for (int i = 0; i < updates.length; i++) {
            // Even indexes use the first update button and odd ones the second. Both open the same
            // list, so for example i = 3 uses btn_update_pro1 and item 3 opens
            // CreateHobbiesActivity.
            home.findViewById(i % 2 == 0 ? R.id.btn_update_pro : R.id.btn_update_pro1).performClick();
            AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
            list.getListView().performItemClick(null, i, i);
            assertEquals(updates[i].getName() + " " + me, startedScreen(home));
        }
    }

    @Test
    public void verificationRequestsForEducationOccupationAndAddressReachTheBackend() throws Exception {
        String mobile = newMobile();
        String me = register("Asha", mobile, "secret1");
        saveBasic(me, "bride", "Asha", "25");
        saveSections(me);
        logIn(mobile, "secret1");
        UserHome1Activity home = open(UserHome1Activity.class, me);
        // occupation_type is set once the occupation details are loaded. The verify forms read it,
        // so the clicks wait for it.
        waitFor(() -> "Govt. Service".equals(home.occupation_type));

        int[] buttons = {R.id.btn_edu_verify, R.id.btn_occ_verify, R.id.btn_verify_add};
        // The type line shows the graduate subject for education, the occupation type for
        // occupation, and the first address line for address.
        String[] shown = {"B.Sc.", "Govt. Service", "Ward 5, Tatibandh"};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Dialog form = ShadowDialog.getLatestDialog();
            assertEquals(shown[i], text(form, R.id.txt_type));
            ((EditText) form.findViewById(R.id.edttxt_name)).setText("Meena " + i);
            ((EditText) form.findViewById(R.id.edttxt_mobile)).setText("912345678" + i);
            form.findViewById(R.id.btn_send_req).performClick();
            // After sending, the confirmation box replaces the form as the latest dialog. The loop
            // waits for it before reading the message.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            AlertDialog box = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Your verification request has been sent to 912345678" + i, dialogMessage());
            // The negative button closes the box, and the form then closes too, so the next
            // iteration's click opens a fresh form.
            box.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            waitFor(() -> !form.isShowing());
        }
        JSONArray sent = new JSONArray(network().get_details("65", me));
        assertEquals(3, sent.length());
        String[] types = {"Education", "Occupation", "Address"};
        for (int i = 0; i < 3; i++) {
            // The rows come back in the order they were sent. The key read here includes the
            // trailing space as it appears in the reply.
            assertEquals(types[i], sent.getJSONObject(i).getString("verification_type "));
            assertEquals("912345678" + i, sent.getJSONObject(i).getString("ver_mobile"));
            assertEquals("Meena " + i, sent.getJSONObject(i).getString("ver_name"));
        }
    }

    /**
     * Only occupation is seeded. The occupation form must still fill its duration and organisation
     * lines without any education row.
     */
    @Test
    public void occupationWithoutEducationStillFillsItsVerificationForm() throws Exception {
        String mobile = newMobile();
        String me = register("Asha", mobile, "secret1");
        saveBasic(me, "bride", "Asha", "25");
        assertEquals("success", network().insert_occu_details("17", me, "Govt. Service", "Clerk", "CSEB",
                "2015", "2020", "300000"));
        logIn(mobile, "secret1");
        UserHome1Activity home = open(UserHome1Activity.class, me);
        waitFor(() -> "Govt. Service".equals(home.occupation_type));

        home.findViewById(R.id.btn_occ_verify).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        // Duration is start year, " To ", end year. The organisation line is designation, a comma,
        // and organisation.
        assertEquals("2015 To 2020", text(form, R.id.txt_duration));
        assertEquals("Clerk, CSEB", text(form, R.id.txt_organisation));
    }

    /**
     * Each refusal has its own message, and the checks happen in this order: missing field, short
     * number, own number, then no connection. No request is stored by any of them.
     */
    @Test
    public void verificationFormRefusesMissingShortOrOwnNumberAndOffline() throws Exception {
        String mobile = newMobile();
        String me = register("Asha", mobile, "secret1");
        saveBasic(me, "bride", "Asha", "25");
        saveSections(me);
        logIn(mobile, "secret1");
        UserHome1Activity home = open(UserHome1Activity.class, me);
        home.findViewById(R.id.btn_edu_verify).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        EditText name = form.findViewById(R.id.edttxt_name);
        EditText number = form.findViewById(R.id.edttxt_mobile);

        // A name of only a space counts as missing.
        name.setText(" ");
        number.setText("9123456780");
        form.findViewById(R.id.btn_send_req).performClick();
        assertEquals("Please enter all the mandatory field", ShadowToast.getTextOfLatestToast());
        name.setText("Meena");
        number.setText("91234");
        form.findViewById(R.id.btn_send_req).performClick();
        assertEquals("Please enter valid mobile number", ShadowToast.getTextOfLatestToast());
        // The member's own registered mobile is refused even though it is a full-length number.
        number.setText(mobile);
        form.findViewById(R.id.btn_send_req).performClick();
        assertEquals("You can't send verifcation request to yourself.", ShadowToast.getTextOfLatestToast());
        // A null active network makes the form report no connection. This is checked only after
        // the input checks have passed.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        number.setText("9123456780");
        form.findViewById(R.id.btn_send_req).performClick();
        assertEquals("Internet connection is not present. Please check your internet connection.",
                ShadowToast.getTextOfLatestToast());
        // An empty list proves none of the four refused attempts reached the backend.
        assertEquals("[]", network().get_details("65", me));
    }

    @Test
    public void newMemberGetsMessagesInsteadOfScreensAndDialogs() throws Exception {
        String me = loggedInBride("Asha");
        UserHome1Activity home = open(UserHome1Activity.class, me);
        // With only basic details saved, the score and completion lines show their lowest values,
        // and the counters are zero.
        waitFor(() -> text(home, R.id.txt_ptotal_veriscore).equals("Your Score : 5.0"));
        assertEquals("Completiton Status : 25%", text(home, R.id.txt_ptotal_score));
        assertEquals("Partner Preference : 0", text(home, R.id.txt_ppartner_preference));
        assertEquals("0", text(home, R.id.txt_conn_req));

        // The latest dialog is remembered so the final assert can show that none of the clicks
        // below opened a dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        home.findViewById(R.id.ll_new_conn_req).performClick();
        assertEquals("No new connection request found", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.ll_pro_shared).performClick();
        assertEquals("No new request status found", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.ll_profile_view).performClick();
        // With zero profile views, the tile starts no screen. Unlike the other two tiles, no
        // message is asserted for it.
        assertNull(startedScreen(home));

        home.findViewById(R.id.btn_edu_verify).performClick();
        assertEquals("You have not filled your Education details.Please first complete your education details to send the verification request.",
                ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.btn_occ_verify).performClick();
        assertEquals("You have not filled your Occupation details.Please first complete your occupation details to send the verification request.",
                ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.btn_verify_add).performClick();
        assertEquals("You have not filled your Address details.Please first complete your address details to send the verification request.",
                ShadowToast.getTextOfLatestToast());
        // The latest dialog is unchanged, so every verify button answered with a message instead
        // of opening its form.
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
