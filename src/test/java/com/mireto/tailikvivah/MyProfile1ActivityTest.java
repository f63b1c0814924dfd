/*
 * Seeds a groom with partner preferences and a married brother, then logs in as a bride. The test
 * reaches the groom's profile through the details button of the first match-search row. It checks
 * the header, personal, family and preference values, and that each tab title shows its own
 * section and hides the one shown before.
 */
package com.mireto.tailikvivah;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyProfile1ActivityTest extends AppTest {

    @Test
    public void aResultRowOpensTheMembersProfileWithItsSectionsAndPhoto() throws Exception {
        String mobile = newMobile();
        // Appending the mobile from index 6 onward makes the city unique to this run, so a search
        // by this city finds only this groom as its first row.
        String city = "Civil Lines" + mobile.substring(6);
        String me = Members.complete(mobile, "bride", "Kavita", "28", "Raipur");
        String groomMobile = newMobile();
        String groom = Members.complete(groomMobile, "groom", "Rohit", "30", city);
        // The preference save has to report success, because its age range is the value the test
        // later waits on.
        assertEquals("success", network().update_partner_pref_details("15", groom, "bride", "Unmarried", "Hindu", "Teli",
                "No", "24", "29", "5.0", "Graduate", "Private Service", "300000", "Fair", "Slim", "B+", "No", "Veg", "No",
                "No"));
        // A reply starting with '[' is taken as the JSON array the insert returns; the brother's
        // name and spouse reappear below as Mahesh Sahu + Rekha.
        assertTrue(network().insert_sibling_details("20", groom, 2, "B", "Mr.", "Mahesh", "Sahu", "34", "Raipur",
                "Teacher", "2", "Married", "Rekha").startsWith("["));
        logIn(mobile, "secret1");

        MyProfile1Activity profile = MatchSearchActivityTest.fromFirstResult(me, city, R.id.btn_view_details, MyProfile1Activity.class);

        // Waiting on the preferred age range, which only the loaded profile can supply, keeps the
        // following assertions from reading an unfilled screen.
        waitFor(() -> text(profile, R.id.txt_page).equals("24 to 29"));
        assertEquals("Profile Id : " + groom + " | Rohit Sahu", text(profile, R.id.txt_proid));
        assertEquals("30 years", text(profile, R.id.txt_age1));
        assertEquals("Hindu", text(profile, R.id.txt_religion1));
        assertEquals("Teli", text(profile, R.id.txt_caste));
        // txt_edu holds the member's own education while txt_pedu holds the preferred one, so here
        // the two values differ.
        assertEquals("Under Graduate", text(profile, R.id.txt_edu));
        assertEquals("B.Sc.", text(profile, R.id.txt_edu_detail));
        assertEquals("Private Service", text(profile, R.id.txt_occu));
        assertEquals(groomMobile, text(profile, R.id.txt_mobile));
        assertEquals(city, text(profile, R.id.txt_city));
        assertEquals("Ramesh Sahu", text(profile, R.id.txtfname));
        assertEquals("Mahesh Sahu + Rekha", text(profile, R.id.txt_bsname1));
        assertEquals("Graduate", text(profile, R.id.txt_pedu));
        // Opened from a search result, the profile shows the contact block and hides the accept
        // and reject buttons.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_contact_display).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.ll_accept_reject).getVisibility());
        // Each tab click shows its own section and hides the section shown before it.
        profile.findViewById(R.id.txt_family_details).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_family_details).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.ll_about_myself).getVisibility());
        profile.findViewById(R.id.txt_partner_preference).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_partner_preference).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.ll_family_details).getVisibility());
        ImageView photo = profile.findViewById(R.id.img_proimg);
        // Only waits for the photo to load; nothing is asserted about its content.
        waitForPictures(photo);
    }
}
