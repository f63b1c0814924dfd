package com.mireto.tailikvivah;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.json.JSONArray;

import java.util.function.BooleanSupplier;

import backend.StandInBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the stand-in backend on a free port of this machine, with Api's base URL pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static StandInBackend backend;
    private static int mobiles = 0;

    @BeforeClass
    public static void startBackend() {
        if (backend == null) {
            backend = StandInBackend.start(0);
            System.setProperty("tailikvivah.base_url", backend.baseUrl());
        }
    }

    /** Idles the main looper until the condition holds; AsyncTasks run on real background threads. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the activity to start the given screen, and starts it with the same intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** A new mobile number, unique in this run. */
    static String newMobile() {
        return String.valueOf(9000000000L + (++mobiles));
    }

    static NetworkDataHandler network() {
        return new NetworkDataHandler(RuntimeEnvironment.getApplication());
    }

    /** Logs in through LoginActivity as a member does, so the local login row is the one the app stores. */
    static void logIn(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edttxt_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.edttxt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        next(login, HomeActivity.class);
    }

    /** Saves a member's basic details on the stand-in (op 3), as CreateBasicDetailsActivity sends them. */
    static void saveBasic(String userId, String createdFor, String firstName, String age) {
        assertEquals("success", network().insert_basic_details("3", userId, createdFor, "Self", firstName, "Sahu",
                "1995-01-01", age, "Raipur", createdFor.equals("bride") ? "Female" : "Male", "60", "5.5", "Unmarried",
                "0", "B+", "Fair", "No", "No", "Slim", "Veg", "No", ""));
    }

    /** Registers an account on the stand-in and returns its user_id, read back through the login op. */
    static String register(String firstName, String mobile, String password) throws Exception {
        assertEquals("success", network().register_user("1", firstName, "Sahu", mobile, password));
        return new JSONArray(network().loginDetails("25", mobile, password)).getJSONObject(0).getString("user_id");
    }
}
