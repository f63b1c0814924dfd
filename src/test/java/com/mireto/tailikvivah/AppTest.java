/*
 * Shared set-up and helpers for Robolectric tests of the app. One backend server serves every
 * test, its URL published through the tailikvivah.base_url system property, and polling waits idle
 * the main looper while real background threads finish. Shortcuts drive screens as a member would:
 * register, save basic details, log in, open screens, pick spinner items and read dialogs. Most
 * helpers go through waitFor, which fails the test after 20 seconds. loggedInBride chains the
 * others: it registers and saves basic details through the network handler, then logs in through
 * LoginActivity.
 */
package com.mireto.tailikvivah;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import org.json.JSONArray;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import backend.StandInBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the stand-in backend on a free port of this machine, with Api's base URL pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so every test sharing this class's state reuses one server and sees the accounts
     * earlier tests left on it, which is why newMobile keeps numbers distinct.
     */
    static StandInBackend backend;
    /**
     * Counter behind newMobile; it only grows, so a number is never handed out twice while this
     * state lives.
     */
    private static int mobiles = 0;

    @BeforeClass
    public static void startBackend() {
        if (backend == null) {
            // Port 0 lets the system pick a free port, and the property is set before any screen
            // is built so the app's network code reads the real address.
            backend = StandInBackend.start(0);
            System.setProperty("tailikvivah.base_url", backend.baseUrl());
        }
    }

    /** Idles the main looper until the condition holds; AsyncTasks run on real background threads. */
    static void waitFor(BooleanSupplier condition) {
        // The deadline is checked only after the condition, so a condition that is already true
        // still returns, and fail throws an AssertionError that ends the loop.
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
                // The real-time sleep gives AsyncTask threads time to finish, since idle() only
                // runs what the main looper has due.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the body while the stand-in's script answers 500, as a backend out of reach does; its data stays. */
    static <T> T unreachable(Supplier<T> body) throws Exception {
        // The server field is private, so reflection reaches it. HttpServer sends each request to
        // the context with the longest matching path, so this exact path takes the script's
        // requests, and removing it in finally restores normal answers even if the body throws.
        Field field = StandInBackend.class.getDeclaredField("server");
        field.setAccessible(true);
        HttpServer server = (HttpServer) field.get(backend);
        String script = "/matrimonial/php_files/js_php_controller.php";
        server.createContext(script, exchange -> {
            // A length of -1 sends no body, so the app gets a bare 500 status.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        try {
            return body.get();
        } finally {
            server.removeContext(script);
        }
    }

    /** Waits until the AsyncTasks queued so far have run and handed their results to the main thread. */
    static void waitForAsyncTasks() {
        // A one-element array lets the lambda set a flag, which a local variable captured by the
        // lambda could not be.
        boolean[] ran = {false};
        // SERIAL_EXECUTOR runs tasks one at a time in the order they were queued, so this marker
        // runs only after every task queued before it has done its background work.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> ran[0] = true);
        waitFor(() -> ran[0]);
        // One more idle pass delivers the result the last real task posted to the main looper,
        // which the first wait may have checked for before that post arrived.
        waitFor(() -> true);
    }

    /** Waits until each view shows a picture; Picasso hands its finished loads over in batches, 200 ms apart on the clock. */
    static void waitForPictures(ImageView... views) {
        waitFor(() -> {
            // Picasso's batch delay runs on the looper's clock, not on real time, so each round
            // moves that clock 250 ms ahead to release any batch still waiting out its 200 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            for (ImageView view : views) {
                // Returns false as soon as any view is still empty, so the wait ends only when
                // every view has a drawable.
                if (view.getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Waits for the activity to start the given screen, and starts it with the same intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        // The intent is kept by the assignment inside the condition because getNextStartedActivity
        // takes it off the shadow's queue, so a second call would not return it.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // A different started screen fails here, before the wrong activity is built.
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** A new mobile number, unique in this run. */
    static String newMobile() {
        // The first call gives "9000000001" and the next "9000000002"; with pre-increment the base
        // itself is never used.
        return String.valueOf(9000000000L + (++mobiles));
    }

    static NetworkDataHandler network() {
        // A new handler over the Robolectric application on each call, letting tests call backend
        // ops directly without a screen.
        return new NetworkDataHandler(RuntimeEnvironment.getApplication());
    }

    /** Logs in through LoginActivity as a member does, so the local login row is the one the app stores. */
    static void logIn(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edttxt_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.edttxt_password)).setText(password);
        // next waits for the intent the login starts and builds HomeActivity from it, so this
        // returns only after the backend has answered and the app has moved on.
        login.findViewById(R.id.btn_login).performClick();
        next(login, HomeActivity.class);
    }

    /** Saves a member's basic details on the stand-in (op 3), as CreateBasicDetailsActivity sends them. */
    static void saveBasic(String userId, String createdFor, String firstName, String age) {
        // Gender follows createdFor: "bride" gives Female and any other value gives Male. The
        // other fields are fixed, so only the name and age vary between members.
        assertEquals("success", network().insert_basic_details("3", userId, createdFor, "Self", firstName, "Sahu",
                "1995-01-01", age, "Raipur", createdFor.equals("bride") ? "Female" : "Male", "60", "5.5", "Unmarried",
                "0", "B+", "Fair", "No", "No", "Slim", "Veg", "No", ""));
    }

    /** Registers an account on the stand-in and returns its user_id, read back through the login op. */
    static String register(String firstName, String mobile, String password) throws Exception {
        assertEquals("success", network().register_user("1", firstName, "Sahu", mobile, password));
        // Takes user_id from the first object of the array the login op returns; an empty array
        // throws JSONException and fails the test.
        return new JSONArray(network().loginDetails("25", mobile, password)).getJSONObject(0).getString("user_id");
    }

    /** A new member (a bride of 25, password "secret1") with basic details, logged in; returns the user_id. */
    static String loggedInBride(String firstName) throws Exception {
        String mobile = newMobile();
        String userId = register(firstName, mobile, "secret1");
        saveBasic(userId, "bride", firstName, "25");
        logIn(mobile, "secret1");
        return userId;
    }

    static int totalUsers() throws Exception {
        return new JSONArray(network().get_total_user("55")).getJSONObject(0).getInt("total_user");
    }

    /** A column of the member's row in the local login table (the section flags). */
    static String loginFlag(String userId, int column) {
        // This reads the app's own local database, so the row exists only if the app stored it, as
        // logIn does. The column is a position in the cursor getDetails returns, not a name.
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        Cursor row = db.getDetails(userId);
        assertTrue(row.moveToFirst());
        String value = row.getString(column);
        row.close();
        db.close();
        return value;
    }

    /** Starts the screen with the member's user_id in its intent, as Home's drawer and the dashboard do. */
    static <T extends Activity> T open(Class<T> screen, String userId) {
        // Carries the same user_id extra the app passes between screens, so the screen loads that
        // member.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("user_id", userId);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Picks the first item with this text, as a member does in the spinner's list. */
    static void select(Spinner spinner, String item) {
        // Items are compared with equals, so the adapter must hold Strings equal to the text; the
        // first match wins.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                // One idle pass lets the selection callback the spinner schedules run before the
                // test goes on.
                waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError(item + " is not offered");
    }

    static void select(Activity screen, int spinnerId, String item) {
        select((Spinner) screen.findViewById(spinnerId), item);
    }

    /** The suggestions the field offers. */
    static List<String> items(AutoCompleteTextView field) {
        // String.valueOf turns each item into its text whatever its type, and a null item into
        // "null".
        ListAdapter adapter = field.getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(String.valueOf(adapter.getItem(i)));
        }
        return items;
    }

    /** The message of the latest dialog while it shows, or null. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The alert's message sits in android.R.id.message; a dismissed dialog or one without that
        // view gives null.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Waits for a support AlertDialog showing this message and returns it. */
    static AlertDialog alertShowing(String message) {
        // The type check comes first, so a DatePickerDialog or another plain dialog never matches,
        // even with the same message.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && message.equals(dialogMessage()));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits for a support AlertDialog showing a message that starts with the given text and returns it. */
    static AlertDialog alertStartingWith(String text) {
        // Matching on the start suits messages the app extends, such as the family screen's
        // sibling message that adds "You can insert more details".
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && dialogMessage() != null
                && dialogMessage().startsWith(text));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits for the screen's message box, presses its OK and waits for it to close. */
    static void acknowledge(String message) {
        // The screen's OK is its negative button, so that is the one pressed, and the wait then
        // confirms the box has closed.
        alertShowing(message).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
