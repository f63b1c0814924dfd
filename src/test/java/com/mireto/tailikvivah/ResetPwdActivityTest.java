/*
 * Tests the password reset screen reached from Home's navigation drawer. A successful reset
 * changes both the server login and the locally stored password, so the next login takes the new
 * one. A wrong old password, a mismatched confirmation and empty fields each toast, and the server
 * login stays unchanged. A third test leaves the screen while the request runs, then checks that
 * the password is stored anyway and that no dialog appears.
 */
package com.mireto.tailikvivah;

import android.content.Intent;
import android.database.Cursor;
import android.support.design.widget.NavigationView;
import android.widget.EditText;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ResetPwdActivityTest extends AppTest {

    @Test
    public void newPasswordIsStoredAndTheNextLoginTakesIt() throws Exception {
        String mobile = newMobile();
        String userId = register("Geeta", mobile, "old1");
        ResetPwdActivity reset = fromDrawer(mobile, "old1");
        submit(reset, "old1", "new1", "new1");
        alertShowing("Password reset successfully");

        // Logging in over the network with the new password returns the same user id.
        assertEquals(userId, new JSONArray(network().loginDetails("25", mobile, "new1")).getJSONObject(0).getString("user_id"));
        Cursor row = new DBAdapter(RuntimeEnvironment.getApplication()).open().getDetails(userId);
        assertTrue(row.moveToFirst());
        // Column 2 of the local row holds the password.
        assertEquals("new1", row.getString(2));
        logIn(mobile, "new1");
    }

    @Test
    public void wrongOldPasswordOrMismatchGivesItsMessage() throws Exception {
        String mobile = newMobile();
        register("Rekha", mobile, "old1");
        ResetPwdActivity reset = fromDrawer(mobile, "old1");

        submit(reset, "old2", "new1", "new1");
        assertEquals("Your old password is not correct, please check it.", ShadowToast.getTextOfLatestToast());
        submit(reset, "old1", "new1", "new2");
        assertEquals("New password and confirm password doesnot match", ShadowToast.getTextOfLatestToast());
        submit(reset, "old1", "", "");
        assertEquals("Please enter all the required fields", ShadowToast.getTextOfLatestToast());
        // None of the refused submits reached the server, so the new password still fails to log
        // in.
        assertEquals("failure", network().loginDetails("25", mobile, "new1"));
    }

    @Test
    public void leavingBeforeTheReplyStoresThePasswordWithoutAMessageOnTheClosedScreen() throws Exception {
        String mobile = newMobile();
        String userId = register("Sarla", mobile, "old1");
        logIn(mobile, "old1");
        ActivityController<ResetPwdActivity> screen = Robolectric.buildActivity(ResetPwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResetPwdActivity.class).putExtra("user_id", userId)).setup();
        submit(screen.get(), "old1", "new1", "new1");
        // Cancelling the progress dialog and destroying the activity before waitForAsyncTasks
        // makes the reply arrive only after the screen is gone.
        screen.get().prDialog.cancel();
        screen.get().finish();
        screen.pause().stop().destroy();
        waitForAsyncTasks();
        // No dialog message means no success box was raised for the closed screen, while column 2
        // of the local row shows the password was still stored.
        assertNull(dialogMessage());
        assertEquals("new1", loginFlag(userId, 2));
    }

    private static ResetPwdActivity fromDrawer(String mobile, String password) {
        logIn(mobile, password);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_reset_pwd, 0);
        return next(home, ResetPwdActivity.class);
    }

    private static void submit(ResetPwdActivity reset, String oldPassword, String newPassword, String confirm) {
        ((EditText) reset.findViewById(R.id.edttxt_old_pwd)).setText(oldPassword);
        ((EditText) reset.findViewById(R.id.edttxt_new_pwd)).setText(newPassword);
        ((EditText) reset.findViewById(R.id.edttxt_cnf_pwd)).setText(confirm);
        reset.findViewById(R.id.btn_reset).performClick();
    }
}
