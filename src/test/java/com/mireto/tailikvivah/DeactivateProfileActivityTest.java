/*
 * Checks profile deactivation reached from the home drawer. A confirmed deactivation with a reason
 * removes the member from the recent list and the total count, clears local login and basic
 * details, and lands on a logged-out home. An empty reason shows a toast, and answering No leaves
 * the button enabled, the count unchanged and the login kept. fromDrawer logs in, opens home and
 * walks the drawer to the deactivate item.
 */
package com.mireto.tailikvivah;

import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DeactivateProfileActivityTest extends AppTest {

    @Test
    public void yesDeactivatesTheMemberAndLeavesAGuestHome() throws Exception {
        String mobile = newMobile();
        String userId = register("Pooja", mobile, "pw1");
        saveBasic(userId, "bride", "Pooja", "23");
        // The member is listed among recent members before deactivation, so the later absence is
        // due to it.
        assertTrue(network().getRecentlyDetails("54").contains("\"user_id\":\"" + userId + "\""));
        int before = totalUsers();
        DeactivateProfileActivity deactivate = fromDrawer(mobile, "pw1");

        ((EditText) deactivate.findViewById(R.id.edttxt_reason)).setText("Marriage fixed");
        deactivate.findViewById(R.id.btn_deactivate).performClick();
        assertEquals("Are you sure you want to deactivate this profile?", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        alertShowing("Your profile is deactivated successfully")
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        HomeActivity home = next(deactivate, HomeActivity.class);

        assertEquals(before - 1, totalUsers());
        assertFalse(network().getRecentlyDetails("54").contains("\"user_id\":\"" + userId + "\""));
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        // Both local tables are emptied, so home shows the login button again.
        assertFalse(db.getLoginDetails().moveToFirst());
        assertFalse(db.getBasicDetails(userId).moveToFirst());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_login).getVisibility());
        TextView total = home.findViewById(R.id.txt_registered_user);
        // Home shows 1000 plus the real count, polled because it loads later; with 7 users before,
        // the label becomes "Total Registered Users : 1006".
        waitFor(() -> total.getText().toString().equals("Total Registered Users : " + (1000 + before - 1)));
    }

    @Test
    public void emptyReasonOrNoKeepsTheProfile() throws Exception {
        String mobile = newMobile();
        register("Seema", mobile, "pw1");
        int before = totalUsers();
        DeactivateProfileActivity deactivate = fromDrawer(mobile, "pw1");

        deactivate.findViewById(R.id.btn_deactivate).performClick();
        assertEquals("Please enter reason for profile deactivation", ShadowToast.getTextOfLatestToast());
        ((EditText) deactivate.findViewById(R.id.edttxt_reason)).setText("Not now");
        deactivate.findViewById(R.id.btn_deactivate).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Waits until the confirmation closes before checking that nothing changed and the button
        // is usable again.
        waitFor(() -> !confirm.isShowing());
        assertTrue(deactivate.findViewById(R.id.btn_deactivate).isEnabled());
        assertEquals(before, totalUsers());
        assertTrue(new DBAdapter(RuntimeEnvironment.getApplication()).open().getLoginDetails().moveToFirst());
    }

    private static DeactivateProfileActivity fromDrawer(String mobile, String password) {
        logIn(mobile, password);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // Opening drawer item 2 first reveals the deactivate entry, which is checked to be visible
        // before it is tapped.
        drawer.performIdentifierAction(R.id.navigation_drawer_item_2, 0);
        assertTrue(drawer.findItem(R.id.nav_deactivate).isVisible());
        drawer.performIdentifierAction(R.id.nav_deactivate, 0);
        return next(home, DeactivateProfileActivity.class);
    }
}
