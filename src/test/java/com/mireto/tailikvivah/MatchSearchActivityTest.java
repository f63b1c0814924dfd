/*
 * Runs the find-matches flow. search opens FindMatches1Activity for a user, picks the filter
 * values in its spinners and follows the MatchSearchActivity it starts. The tests put their
 * members in a city made unique by the tail of a mobile, so only members built by the same test
 * match. They check the first page of 20 rows and paging to 25 on scrolling, and filtering by age,
 * education and employment. They also check the no-match toast that closes the screen, the photo
 * zoom dialog, and that rebinding a row for a member without a photo clears the image.
 */
package com.mireto.tailikvivah;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MatchSearchActivityTest extends AppTest {

    /** Opens FindMatches1Activity as Home does, picks the filters in its spinners and returns the search it starts. */
    static MatchSearchActivity search(String userId, String from, String to, String education, String employment,
                                      String city) {
        FindMatches1Activity find = open(FindMatches1Activity.class, userId);
        // The add-more click comes before the spinner selections, in the order a member uses the
        // screen.
        find.findViewById(R.id.btn_add_more).performClick();
        select(find.findViewById(R.id.spinner_age_from), from);
        select(find.findViewById(R.id.spinner_age_to), to);
        select(find.findViewById(R.id.spinner_education), education);
        select(find.findViewById(R.id.spinner_employment), employment);
        select(find.findViewById(R.id.spinner_city), city);
        find.findViewById(R.id.btn_find_matches).performClick();
        return next(find, MatchSearchActivity.class);
    }

    /** Searches the city's members aged 26 to 34, taps the button on the first result and returns the screen it opens. */
    static <T extends Activity> T fromFirstResult(String userId, String city, int buttonId, Class<T> screen) {
        // With no education or employment filter, only the fixed age range of 26 to 34 and the
        // city narrow the results.
        MatchSearchActivity search = search(userId, "26", "34", "Select Education", "Select Employment", city);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        // rowName is called only for its wait, so the first row's view holder exists before its
        // button is clicked.
        rowName(list, 0);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(buttonId).performClick();
        return next(search, screen);
    }

    static String rowName(RecyclerView list, int position) {
        // A view holder exists only after the list has laid out its bound rows, so this waits
        // instead of reading at once.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txt_user_name))
                .getText().toString();
    }

    @Test
    public void findMatchesListsTheMembersAndLoadsMoreOnScrolling() throws Exception {
        String mobile = newMobile();
        // Appending the mobile's digits from index 6 to the city keeps other members in the
        // backend out of the results.
        String city = "Pandri" + mobile.substring(6);
        String me = Members.complete(mobile, "bride", "Kavita", "28", "Raipur");
        for (int i = 1; i <= 25; i++) {
            Members.complete(newMobile(), "groom", "Groom" + i, "30", city);
        }
        logIn(mobile, "secret1");

        MatchSearchActivity search = search(me, "26", "34", "Select Education", "Select Employment", city);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // The first page holds 20 of the 25 grooms, and row 0 is the last one registered, so the
        // newest come first.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        assertEquals("Groom25 Sahu", rowName(list, 0));
        list.scrollToPosition(19);
        // Scrolling to the last loaded row triggers the next page; once it has loaded, m_details
        // must hold no null entries.
        waitFor(() -> list.getAdapter().getItemCount() == 25 && !search.m_details.contains(null));
        list.scrollToPosition(24);
        assertEquals("Groom1 Sahu", rowName(list, 24));
        // The test waits for low_lmt to reach "25" once the end is shown, then expects still 25
        // rows and an open screen, so a further empty page neither adds rows nor closes the
        // screen.
        waitFor(() -> search.low_lmt.equals("25") && !search.m_details.contains(null));
        assertEquals(25, list.getAdapter().getItemCount());
        assertFalse(search.isFinishing());
    }

    @Test
    public void filtersNarrowTheResultsAndNoMatchSaysSo() throws Exception {
        String mobile = newMobile();
        String city = "Tatibandh" + mobile.substring(6);
        String me = Members.complete(mobile, "bride", "Kavita", "28", "Raipur");
        Members.complete(newMobile(), "groom", "Mohan", "30", city);
        Members.complete(newMobile(), "groom", "Suresh", "33", city);
        Members.complete(newMobile(), "bride", "Rekha", "30", city);
        String officer = Members.complete(newMobile(), "groom", "Dinesh", "30", city);
        // This groom's education and occupation are sent again with Post Graduate and Govt.
        // Service values, making him the only groom that matches those filters.
        assertEquals("success", network().insert_education_details("31", officer, "Under Graduate", "B.A.", "Govt. College",
                "Raipur", "2012", "Graduate", "", "", "", "", "Post Graduate", "M.A.", "Ravishankar University", "Raipur",
                "2014", "Other", "", "", "", ""));
        assertEquals("success", network().insert_occu_details("42", officer, "Govt. Service", "Clerk", "Collectorate",
                "2015", "2020", "400000"));
        logIn(mobile, "secret1");

        RecyclerView all = search(me, "26", "34", "Select Education", "Select Employment", city).findViewById(R.id.recyclerView);
        // Three of the four members are grooms aged 26 to 34; the bride in that city is not in the
        // results.
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 3);
        RecyclerView byAge = search(me, "29", "31", "Select Education", "Select Employment", city).findViewById(R.id.recyclerView);
        // Ages 29 to 31 keep the two grooms aged 30 and drop the one aged 33.
        waitFor(() -> byAge.getAdapter() != null && byAge.getAdapter().getItemCount() == 2);
        MatchSearchActivity officers = search(me, "26", "34", "Post Graduate", "Govt. Service", city);
        RecyclerView narrowed = officers.findViewById(R.id.recyclerView);
        // A low_lmt of "1" with no null entries marks a finished one-row load before the count is
        // checked.
        waitFor(() -> narrowed.getAdapter() != null && officers.low_lmt.equals("1") && !officers.m_details.contains(null));
        assertEquals(1, narrowed.getAdapter().getItemCount());
        assertEquals("Dinesh Sahu", rowName(narrowed, 0));

        MatchSearchActivity none = search(me, "40", "45", "Select Education", "Select Employment", city);
        // With nobody aged 40 to 45, the screen shows the toast and finishes itself.
        waitFor(none::isFinishing);
        assertEquals("No suitable match found,please try again!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRowPhotoOpensTheZoomDialog() throws Exception {
        String mobile = newMobile();
        String city = "Shankar Nagar" + mobile.substring(6);
        String me = Members.complete(mobile, "bride", "Kavita", "28", "Raipur");
        Members.complete(newMobile(), "groom", "Mohan", "30", city);
        logIn(mobile, "secret1");

        RecyclerView list = search(me, "26", "34", "Select Education", "Select Employment", city).findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        rowName(list, 0);
        // Tapping the row's photo opens a dialog with a zoomed image, and its close button
        // dismisses it.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_profile).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        assertNotNull(zoom.findViewById(R.id.img_zoom));
        zoom.findViewById(R.id.btn_close).performClick();
        assertFalse(zoom.isShowing());
    }

    @Test
    public void aRecycledRowOfAMemberWithoutAPhotoShowsNoPhoto() throws Exception {
        String mobile = newMobile();
        String city = "Telibandha" + mobile.substring(6);
        String me = Members.complete(mobile, "bride", "Kavita", "28", "Raipur");
        String plain = newMobile();
        // This groom is registered by hand with basic, religion and address details only, so
        // unlike a Members.complete member he has no photo.
        String suresh = register("Suresh", plain, "secret1");
        saveBasic(suresh, "groom", "Suresh", "31");
        assertEquals("success", network().insert_religious_details("10", suresh, "Hindu", "Teli", "Other", "No", "Other"));
        assertEquals("success", network().insert_address_details("13", suresh, "suresh@mail.in", plain, "Suresh",
                "Morning", "5 Main Road", city, "Chhattisgarh", "492001", "India"));
        Members.complete(newMobile(), "groom", "Mohan", "30", city);
        logIn(mobile, "secret1");

        RecyclerView list = search(me, "26", "34", "Select Education", "Select Employment", city).findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("Mohan Sahu", rowName(list, 0));
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        ImageView photo = row.itemView.findViewById(R.id.img_profile);
        // The photo must finish loading into the holder before the holder is reused, so the rebind
        // has an image to clear.
        waitForPictures(photo);
        // Binding position 1, the member without a photo, into the holder that showed row 0 checks
        // that the adapter clears the old image and does not leave it.
        list.getAdapter().onBindViewHolder(row, 1);
        assertNull(photo.getDrawable());
    }
}
