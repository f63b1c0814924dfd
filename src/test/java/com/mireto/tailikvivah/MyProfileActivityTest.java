/*
 * Covers the member's own full profile. The test seeds every section plus a mother and two
 * siblings, opens the screen from the dashboard's full-profile button, and checks each value.
 * Clicking a tab title shows its section, hides the others and recolours the titles. A second test
 * cuts the network and expects a toast with only the locally stored name filled. The shown and
 * background helpers read a view's visibility and solid colour for these tab checks.
 */
package com.mireto.tailikvivah;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyProfileActivityTest extends AppTest {

    /**
     * Returns View.VISIBLE, INVISIBLE or GONE for the view with the given id.
     */
    static int shown(MyProfileActivity profile, int id) {
        return profile.findViewById(id).getVisibility();
    }

    static int background(MyProfileActivity profile, int id) {
        // The cast requires the tab titles to use a plain ColorDrawable background; any other
        // drawable type would throw ClassCastException.
        return ((ColorDrawable) profile.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void myProfileShowsEverySavedSectionOnItsTab() throws Exception {
        String mobile = newMobile();
        String me = register("Asha", mobile, "secret1");
        saveBasic(me, "bride", "Asha", "25");
        // The shared saveSections helper supplies values asserted below, such as Kashyap, Veg and
        // the address fields.
        UserHome1ActivityTest.saveSections(me);
        network().insert_parent_details("19", me, 2, "M", "Mrs.", "Sunita", "Sahu", "50", "Hari", "Radha", "Durg", "Teacher");
        // Sibling 3 is a brother with a spouse and sibling 4 an unmarried sister with an empty
        // spouse name, so the test sees both ways a sibling line is joined.
        network().insert_sibling_details("20", me, 3, "B", "Mr.", "Vijay", "Sahu", "30", "Raipur", "Engineer", "2", "Married", "Rekha");
        network().insert_sibling_details("20", me, 4, "S", "Ms.", "Neha", "Sahu", "20", "Raipur", "Student", "1", "Unmarried", "");
        logIn(mobile, "secret1");

        UserHome1Activity home = open(UserHome1Activity.class, me);
        home.findViewById(R.id.btn_vw_full_pro).performClick();
        MyProfileActivity profile = next(home, MyProfileActivity.class);
        // Waiting on the diet value, which only the loaded profile can supply, keeps the
        // assertions from running on an empty screen.
        waitFor(() -> text(profile, R.id.txt_pdiet).equals("Veg"));

        assertEquals(View.GONE, shown(profile, R.id.ll_accept_reject));
        assertEquals("Profile Id : " + me + " | Asha Sahu", text(profile, R.id.txt_proid));
        assertEquals("Asha Sahu", text(profile, R.id.txt_name));
        // Age and height share one field, joined by " / " as in 25 / 5.5, while the age in years
        // has its own field.
        assertEquals("25 / 5.5", text(profile, R.id.txt_age));
        assertEquals("25 years", text(profile, R.id.txt_age1));
        assertEquals("60 Kg", text(profile, R.id.txt_weight));
        // The birth date is shown in year-month-day form.
        assertEquals("1995-01-01", text(profile, R.id.txt_dob));
        assertEquals("Self", text(profile, R.id.txt_pro_created_by));
        assertEquals("Hindu", text(profile, R.id.txt_religion1));
        assertEquals("Teli", text(profile, R.id.txt_caste));
        assertEquals("Kashyap", text(profile, R.id.txt_gotra));
        assertEquals("Graduate", text(profile, R.id.txt_edu1));
        assertEquals("B.Sc.", text(profile, R.id.txt_edu_detail));
        assertEquals("Govt. Service", text(profile, R.id.txt_occu));
        assertEquals("300000", text(profile, R.id.txt_annual_income));
        assertEquals("9876543210", text(profile, R.id.txt_mobile));
        assertEquals("Ward 5, Tatibandh", text(profile, R.id.txt_address));
        assertEquals("492001", text(profile, R.id.txt_pincode));

        profile.findViewById(R.id.txt_family_details).performClick();
        assertEquals(View.GONE, shown(profile, R.id.ll_about_myself));
        assertEquals(View.VISIBLE, shown(profile, R.id.ll_family_details));
        assertEquals(View.GONE, shown(profile, R.id.ll_partner_preference));
        // The selected tab title takes colorPrimary and the other titles go back to textcolor1.
        assertEquals(profile.getResources().getColor(R.color.colorPrimary), background(profile, R.id.txt_family_details));
        assertEquals(profile.getResources().getColor(R.color.textcolor1), background(profile, R.id.txt_about_myself));
        assertEquals("Gopal", text(profile, R.id.txt_gfname));
        assertEquals("Ramesh Sahu", text(profile, R.id.txtfname));
        assertEquals("Hari", text(profile, R.id.txt_mfname));
        assertEquals("Sunita Sahu", text(profile, R.id.txt_mname));
        assertEquals("Vijay Sahu + Rekha", text(profile, R.id.txt_bsname1));
        // Only the first brother slot is shown because one brother was saved; the second slot
        // stays GONE.
        assertEquals(View.VISIBLE, shown(profile, R.id.txt_bsname1));
        assertEquals(View.GONE, shown(profile, R.id.txt_bsname2));
        // An empty spouse still leaves the " + " joiner, so the sister reads "Neha Sahu + ".
        assertEquals("Neha Sahu + ", text(profile, R.id.txt_ssname1));
        assertEquals(View.VISIBLE, shown(profile, R.id.txt_ssname1));

        profile.findViewById(R.id.txt_partner_preference).performClick();
        assertEquals(View.GONE, shown(profile, R.id.ll_family_details));
        assertEquals(View.VISIBLE, shown(profile, R.id.ll_partner_preference));
        // The preferred age range shows its two bounds joined by " to ".
        assertEquals("25 to 30", text(profile, R.id.txt_page));
        assertEquals("Unmarried", text(profile, R.id.txt_pmarital));
        assertEquals("Hindu", text(profile, R.id.txt_preligion));
        assertEquals("Graduate", text(profile, R.id.txt_pedu));
        assertEquals("Private Service", text(profile, R.id.txt_pocc));

        profile.findViewById(R.id.txt_about_myself).performClick();
        assertEquals(View.VISIBLE, shown(profile, R.id.ll_about_myself));
        assertEquals(View.GONE, shown(profile, R.id.ll_partner_preference));
        assertEquals(profile.getResources().getColor(R.color.colorPrimary), background(profile, R.id.txt_about_myself));
    }

    @Test
    public void offlineProfileShowsOnlyTheLocalNameAndAMessage() throws Exception {
        String me = loggedInBride("Asha");
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen see the device as offline before it is even
        // created.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyProfileActivity.class)
                .putExtra("user_id", me).putExtra("profile_type", "self");
        // setup runs create, start and resume, so the connectivity check has already toasted when
        // get returns.
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class, intent).setup().get();
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        assertEquals("Profile Id : " + me + " | Asha Sahu", text(profile, R.id.txt_proid));
        // With no network reply the age stays empty; only the header, built from local data, is
        // filled.
        assertEquals("", text(profile, R.id.txt_age));
    }
}
