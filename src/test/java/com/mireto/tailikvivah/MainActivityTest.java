/*
 * Checks where the launch screen sends the user, based on the locally stored login row. With no
 * row it reaches Home as a guest. A row with an incomplete profile shows a dialog asking for the
 * details and then starts UserHome1Activity with the user_id. A row for a complete profile starts
 * Home. Idling the main looper runs the posted work behind the dialog and behind the started
 * activity.
 */
package com.mireto.tailikvivah;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void withNoStoredLoginLaunchReachesHomeAsAGuest() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeActivity home = next(main, HomeActivity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_register).getVisibility());
    }

    @Test
    public void storedLoginWithAnIncompleteProfileAsksForItThenOpensTheDashboard() throws Exception {
        String mobile = newMobile();
        String userId = register("Nirmala", mobile, "pw1");
        logIn(mobile, "pw1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advancing the main looper by one second lets the delayed work that opens the dialog run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please complete your profile details to use this app. Please click on 'Update Profile' button "
                + "to fill your details. इस एप के उपयोग के लिये, कृपया अपनी प्रोफाइल की जानकारी पूरी करें| ",
                dialogMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the button's click handler finish starting the next screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(UserHome1Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(userId, started.getStringExtra("user_id"));
    }

    @Test
    public void storedLoginWithACompleteProfileGoesHome() {
        // The login row is inserted directly, with its flag arguments all "1", to give a stored
        // complete profile without any backend call.
        new DBAdapter(RuntimeEnvironment.getApplication()).open().insertLoginDetails(newMobile(), "pw1", "7", "Asha",
                "Sahu", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "2024-01-01 10:00:00", "95");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
    }
}
