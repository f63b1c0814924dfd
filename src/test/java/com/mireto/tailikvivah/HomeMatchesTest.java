/*
 * Checks the logged-in home of a member whose profile is complete: the suitable-matches list, the
 * registered total, and the notification popup with its three counts and the screens they open.
 * Members.complete builds the profiles. The request, response and profile-view calls go straight
 * to the backend through network(), so every count is known before Home loads. The second test has
 * no suitable match and the third makes the backend unreachable. Both end in
 * assertItemsWithNothingToShow, which checks that the popup items then only give a toast or do
 * nothing.
 */
package com.mireto.tailikvivah;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeMatchesTest extends AppTest {

    @Test
    public void completeProfileHomeShowsSuitableMatchesTotalAndPopupCounts() throws Exception {
        String mobile = newMobile();
        // The suitable list is expected to hold only the groom aged 74, not the requester aged 30.
        String me = Members.complete(mobile, "bride", "Kavita", "71", "Raipur");
        String groom = Members.complete(newMobile(), "groom", "Rohit", "74", "Durg");
        String requester = Members.complete(newMobile(), "groom", "Amit", "30", "Raipur");
        // One incoming request gives the count of 1 on the new-connection item.
        Members.sendRequest(requester, "Amit Sahu", me, "Kavita Sahu");
        // The member's own request to the groom is answered by him and followed by his profile
        // view, giving the shared and view counts of 1.
        Members.sendRequest(me, "Kavita Sahu", groom, "Rohit Sahu");
        assertEquals("success", network().connection_response_details("36", groom, me, 1));
        assertEquals("success", network().calculate_pro_view("46", groom, me));
        logIn(mobile, "secret1");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // Home sets match_search_adapter only when the suitable-match reply has arrived, so the
        // wait is on the adapter's type.
        waitFor(() -> list.getAdapter() instanceof match_search_adapter);
        assertEquals("Recently joined suitable matches", text(home, R.id.txt_header1));
        assertEquals(1, list.getAdapter().getItemCount());
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_user_name);
        assertEquals("Rohit Sahu", name.getText().toString());
        int total = totalUsers();
        TextView registered = home.findViewById(R.id.txt_registered_user);
        // The total is read after this test's members are registered, and the text shows it plus
        // 1000.
        waitFor(() -> registered.getText().toString().equals("Total Registered Users : " + (1000 + total)));

        home.findViewById(R.id.button_notification).performClick();
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        // The titles put two spaces between the label and the count.
        assertEquals("New Connection Request  1", menu.findItem(R.id.action_new_req).getTitle().toString());
        assertEquals("Profile Shared With Me  1", menu.findItem(R.id.action_pro_shared).getTitle().toString());
        assertEquals("Profile Views  1", menu.findItem(R.id.action_profile_views).getTitle().toString());
        Class<?>[] screens = {NewConnectionRequestActivity.class, ProfileSharedWithmeActivity.class, ViewUserActivity.class};
        int[] items = {R.id.action_new_req, R.id.action_pro_shared, R.id.action_profile_views};
        // Each popup item is paired with the screen class at the same index, and every started
        // intent must carry the member's user_id.
        for (int i = 0; i < items.length; i++) {
            menu.performIdentifierAction(items[i], 0);
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(me, started.getStringExtra("user_id"));
        }
    }

    @Test
    public void withNoSuitableMatchHomeFallsBackToRecentlyJoinedAndThePopupSaysSo() throws Exception {
        String mobile = newMobile();
        // With no suitable match for this bride aged 95, Home falls back to the recently joined
        // adapter but keeps the suitable-matches header.
        Members.complete(mobile, "bride", "Sunita", "95", "Raipur");
        logIn(mobile, "secret1");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() instanceof recently_joined_adapter);
        assertEquals("Recently joined suitable matches", text(home, R.id.txt_header1));

        // The notification button must still be visible in the logged-in layout when there is
        // nothing to count.
        assertTrue(home.findViewById(R.id.button_notification).isShown());
        home.findViewById(R.id.button_notification).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("New Connection Request  0", popup.getMenu().findItem(R.id.action_new_req).getTitle().toString());
        assertItemsWithNothingToShow(home, popup);
    }

    @Test
    public void withTheBackendOutOfReachThePopupCountsAreNoneAndItsItemsGiveTheirMessages() throws Exception {
        String mobile = newMobile();
        Members.complete(mobile, "bride", "Sunita", "40", "Raipur");
        logIn(mobile, "secret1");

        // The block runs while the backend is out of reach; waiting for the progress dialog to
        // close means the failed loads have finished before the popup is read.
        HomeActivity home = unreachable(() -> {
            HomeActivity opened = Robolectric.buildActivity(HomeActivity.class).setup().get();
            waitFor(() -> !opened.prDialog.isShowing());
            return opened;
        });
        home.findViewById(R.id.button_notification).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Profile Views  0", popup.getMenu().findItem(R.id.action_profile_views).getTitle().toString());
        assertItemsWithNothingToShow(home, popup);
    }

    /** With no count to show, the popup's items give their messages and open no screen. */
    private static void assertItemsWithNothingToShow(HomeActivity home, PopupMenu popup) {
        // Items with a count of zero show a toast, and the profile-views item shows nothing and
        // starts no screen.
        popup.getMenu().performIdentifierAction(R.id.action_new_req, 0);
        assertEquals("No new connections found", ShadowToast.getTextOfLatestToast());
        popup.getMenu().performIdentifierAction(R.id.action_pro_shared, 0);
        assertEquals("No new request status found", ShadowToast.getTextOfLatestToast());
        popup.getMenu().performIdentifierAction(R.id.action_profile_views, 0);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
