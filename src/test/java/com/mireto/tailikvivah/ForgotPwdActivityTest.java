/*
 * Drives the forgot-password screen through its views and checks its replies, using the shared
 * AppTest helpers: register, newMobile, next, alertShowing, waitFor and network. Each test
 * registers a fresh mobile, so the backend's once-per-day refusal starts clean. A test can call
 * forgot_pwd directly to set up that refusal or to confirm it. The submit helper only fills both
 * fields and clicks, so the screen's own validation, asynchronous reply and messages are what the
 * tests assert.
 */
package com.mireto.tailikvivah;

import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ForgotPwdActivityTest extends AppTest {

    @Test
    public void registeredMobileAndNameGetThePasswordSent() throws Exception {
        String mobile = newMobile();
        register("Lata", mobile, "pw1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_forgot_pwd).performClick();
        ForgotPwdActivity forgot = next(login, ForgotPwdActivity.class);
        submit(forgot, mobile, "Lata");
        // The dialog masks the mobile up to index 8 and shows the rest, so a ten-digit mobile
        // appears as eight X characters followed by its last two digits.
        alertShowing("Your password has been sent to registered mobile number XXXXXXXX" + mobile.substring(8)
                + ". Please check your messages.").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        next(forgot, LoginActivity.class);
        // A direct second request after the screen's request must be refused, which proves the
        // screen's request really reached the backend.
        assertEquals("tryafter24", network().forgot_pwd("102", mobile, "Lata"));
    }

    @Test
    public void refusedRequestsGiveTheirMessages() throws Exception {
        String mobile = newMobile();
        register("Usha", mobile, "pw1");
        ForgotPwdActivity forgot = Robolectric.buildActivity(ForgotPwdActivity.class).setup().get();

        submit(forgot, mobile, "Nisha");
        waitFor(() -> "Registered mobile number or first name is incorrect.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(forgot.findViewById(R.id.btn_submit).isEnabled());

        // Sending the request directly first makes the screen's next submit hit the
        // once-in-24-hours refusal.
        assertEquals("success", network().forgot_pwd("102", mobile, "Usha"));
        submit(forgot, mobile, "Usha");
        waitFor(() -> "Please try after 24 hours".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(forgot.findViewById(R.id.btn_submit).isEnabled());

        // An empty name and a five-digit mobile are rejected before any request is made, so the
        // toast is read at once without waitFor.
        submit(forgot, mobile, "");
        assertEquals("Please enter all the required fields", ShadowToast.getTextOfLatestToast());
        submit(forgot, "98765", "Usha");
        assertEquals("Please enter valid mobile number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingBeforeTheReplyOpensNoMessageOnTheClosedScreen() throws Exception {
        String mobile = newMobile();
        register("Kamla", mobile, "pw1");
        ActivityController<ForgotPwdActivity> screen = Robolectric.buildActivity(ForgotPwdActivity.class).setup();
        submit(screen.get(), mobile, "Kamla");
        // The progress dialog is cancelled and the screen finished and destroyed before the
        // asynchronous reply arrives; the reply must then open no dialog, while the backend still
        // records the request.
        screen.get().prDialog.cancel();
        screen.get().finish();
        screen.pause().stop().destroy();
        waitForAsyncTasks();
        assertNull(dialogMessage());
        assertEquals("tryafter24", network().forgot_pwd("102", mobile, "Kamla"));
    }

    private static void submit(ForgotPwdActivity forgot, String mobile, String name) {
        ((EditText) forgot.findViewById(R.id.edttxt_mobile)).setText(mobile);
        ((EditText) forgot.findViewById(R.id.edttxt_name)).setText(name);
        forgot.findViewById(R.id.btn_submit).performClick();
    }
}
