/*
 * Checks the home screen as a guest and as a logged-in member, using the AppTest helpers that
 * register members, save basic details and log in. The guest test waits for both asynchronous
 * loads, the recently joined list and the registered total, before it asserts. The logout test
 * starts from the logged-in drawer and checks three things: every local table is emptied, the
 * drawer and buttons switch to the guest layout, and the list reloads. rowName forces a layout
 * pass so the RecyclerView creates the row views that findViewByPosition reads.
 */
package com.mireto.tailikvivah;

import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeActivityTest extends AppTest {

    @Test
    public void guestSeesRecentlyJoinedMembersAndTheTotal() throws Exception {
        saveBasic(register("Meena", newMobile(), "pw1"), "bride", "Meena", "24");
        saveBasic(register("Ravi", newMobile(), "pw2"), "groom", "Ravi", "27");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        TextView total = home.findViewById(R.id.txt_registered_user);
        // The adapter and the total text arrive separately; the colon shows the total text has
        // been filled in.
        waitFor(() -> list.getAdapter() != null && total.getText().toString().contains(":"));
        assertEquals("Recently joined", text(home, R.id.txt_header1));
        // Newest first: the member registered second is at row 0.
        assertEquals("Ravi Sahu", rowName(list, 0));
        assertEquals("Meena Sahu", rowName(list, 1));
        // The shown total is the backend's user count as totalUsers reads it, plus 1000; a count
        // of 50 would show 1050.
        assertEquals("Total Registered Users : " + (1000 + totalUsers()), total.getText().toString());

        home.findViewById(R.id.btn_login).performClick();
        next(home, LoginActivity.class);
        home.findViewById(R.id.btn_register).performClick();
        next(home, RegisterActivity.class);
    }

    @Test
    public void logoutEmptiesTheLocalTablesAndShowsTheGuestHome() throws Exception {
        String mobile = newMobile();
        saveBasic(register("Kavita", mobile, "pw1"), "bride", "Kavita", "26");
        // logIn stores the login row locally, so the Home built next starts in its logged-in
        // state.
        logIn(mobile, "pw1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        assertTrue(drawer.findItem(R.id.nav_logout).isVisible());
        assertEquals(View.GONE, home.findViewById(R.id.btn_login).getVisibility());

        drawer.performIdentifierAction(R.id.nav_logout, 0);
        assertEquals("You have logout successfully", ShadowToast.getTextOfLatestToast());
        // Opens the app's database file directly to check every table the logout must clear; flag
        // 0 is SQLiteDatabase.OPEN_READWRITE.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("tailik_vivah").getPath(), null, 0);
        for (String table : new String[]{"login_table", "basic_table", "image_table", "user_contact"}) {
            assertEquals(table, 0, db.rawQuery("SELECT * FROM " + table, null).getCount());
        }
        assertFalse(drawer.findItem(R.id.nav_logout).isVisible());
        assertFalse(drawer.findItem(R.id.nav_reset_pwd).isVisible());
        assertFalse(drawer.findItem(R.id.navigation_drawer_item_2).isVisible());
        assertTrue(drawer.findItem(R.id.nav_reg).isVisible());
        assertEquals("Welcome", ((TextView) ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0)
                .findViewById(R.id.txt_user_name)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_register).getVisibility());
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // After logout the list is reloaded with the guest adapter, so the member appears again as
        // a recently joined row.
        waitFor(() -> list.getAdapter() instanceof recently_joined_adapter);
        assertEquals("Kavita Sahu", rowName(list, 0));
    }

    private static String rowName(RecyclerView list, int position) {
        // A fixed 1080 by 5000 pixel measure and layout makes the list bind its rows; with no
        // layout pass, findViewByPosition would find no view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        View row = list.getLayoutManager().findViewByPosition(position);
        return ((TextView) row.findViewById(R.id.txt_name)).getText().toString();
    }
}
