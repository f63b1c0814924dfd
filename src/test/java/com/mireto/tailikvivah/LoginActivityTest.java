/*
 * Exercises the login screen against the backend. A successful login stores the member's row in
 * the local database. A wrong password, a failed reply or an empty reply shows the same toast and
 * re-enables the button. The last test replaces the activity's NetworkDataHandlerobj with a
 * subclass whose loginDetails returns a chosen reply without making any request.
 */
package com.mireto.tailikvivah;

import android.database.Cursor;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTest {

    @Test
    public void loginStoresTheLoginRowAndOpensHome() throws Exception {
        String mobile = newMobile();
        String userId = register("Asha", mobile, "secret1");
        saveBasic(userId, "bride", "Asha", "25");
        logIn(mobile, "secret1");
        // getLoginDetails reads the stored row; after this login, column 3 must hold the user_id
        // and columns 7 and 8 must hold "1" and "0".
        Cursor row = new DBAdapter(RuntimeEnvironment.getApplication()).open().getLoginDetails();
        assertTrue(row.moveToFirst());
        assertEquals(userId, row.getString(3));
        assertEquals("1", row.getString(7));
        assertEquals("0", row.getString(8));
    }

    @Test
    public void wrongPasswordGivesItsMessageAndTheButtonBack() throws Exception {
        String mobile = newMobile();
        register("Anita", mobile, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edttxt_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.edttxt_password)).setText("secret2");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "Please enter valid mobile number and password".equals(ShadowToast.getTextOfLatestToast()));
        // The button is checked again after the refusal so the member can retry.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void failedOrEmptyReplyGivesTheMessageAndTheButtonBack() {
        for (String reply : new String[] {"", "[]"}) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // "" is what the handler returns when the backend can't be reached; [] is an empty answer
            login.NetworkDataHandlerobj = new NetworkDataHandler(login) {
                @Override
                public String loginDetails(String dm_c, String user_mobile, String user_password) {
                    return reply;
                }
            };
            ((EditText) login.findViewById(R.id.edttxt_mobile)).setText(newMobile());
            ((EditText) login.findViewById(R.id.edttxt_password)).setText("secret1");
            // Resetting keeps the wait from matching the toast left by the previous reply.
            ShadowToast.reset();
            login.findViewById(R.id.btn_login).performClick();
            waitFor(() -> "Please enter valid mobile number and password".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        }
    }
}
