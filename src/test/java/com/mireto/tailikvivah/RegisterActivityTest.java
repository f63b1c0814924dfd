/*
 * Exercises registration that starts from the login screen. A new mobile creates an account, and
 * the success dialog's negative button returns to login. Logging in with the new details reaches
 * Home and stores the user in the local database. The second test checks the refusals for a
 * duplicate mobile, an empty field and a short mobile. The submit helper fills all four fields and
 * clicks register.
 */
package com.mireto.tailikvivah;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RegisterActivityTest extends AppTest {

    @Test
    public void aNewMobileCreatesAnAccountThatCanLogIn() {
        String mobile = newMobile();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_register).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        submit(register, "Sunita", "Sahu", mobile, "pass12");
        alertShowing("Your account has been created successfully. Please login to continue.")
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        LoginActivity again = next(register, LoginActivity.class);
        ((EditText) again.findViewById(R.id.edttxt_mobile)).setText(mobile);
        ((EditText) again.findViewById(R.id.edttxt_password)).setText("pass12");
        again.findViewById(R.id.btn_login).performClick();
        next(again, HomeActivity.class);
        // The local login row keeps the mobile in column 1 and the first name in column 4.
        Cursor row = new DBAdapter(RuntimeEnvironment.getApplication()).open().getLoginDetails();
        assertTrue(row.moveToFirst());
        assertEquals(mobile, row.getString(1));
        assertEquals("Sunita", row.getString(4));
    }

    @Test
    public void refusedInputGivesItsMessage() throws Exception {
        String mobile = newMobile();
        register("Asha", mobile, "pw1");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();

        submit(register, "Asha", "Sahu", mobile, "pw2");
        // The duplicate refusal arrives after a reply, so the test waits for the toast, then
        // checks that the register button is enabled again.
        waitFor(() -> "Mobile number already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(register.findViewById(R.id.btn_register).isEnabled());

        // An empty last name and a short mobile toast without any wait, so these checks complete
        // within the click.
        submit(register, "Asha", "", newMobile(), "pw2");
        assertEquals("Please enter all the fields", ShadowToast.getTextOfLatestToast());

        // Five digits are refused as a mobile number.
        submit(register, "Asha", "Sahu", "98765", "pw2");
        assertEquals("Please enter valid mobile number", ShadowToast.getTextOfLatestToast());
    }

    private static void submit(RegisterActivity register, String first, String last, String mobile, String password) {
        ((EditText) register.findViewById(R.id.edttxt_first_name)).setText(first);
        ((EditText) register.findViewById(R.id.edttxt_last_name)).setText(last);
        ((EditText) register.findViewById(R.id.edttxt_mobile)).setText(mobile);
        ((EditText) register.findViewById(R.id.edttxt_password)).setText(password);
        register.findViewById(R.id.btn_register).performClick();
    }
}
