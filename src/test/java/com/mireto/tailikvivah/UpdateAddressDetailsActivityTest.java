/*
 * Tests the address form. It loads saved details plus the city and state suggestion lists, and
 * checks the required fields, email, mobile and pincode. A valid save sends the details to the
 * server and sets a local flag. The first test saves, reopens to see the values loaded back,
 * changes only the city and saves again, after which the new city joins the suggestions. The
 * second test checks every refusal and that none of them wrote anything.
 */
package com.mireto.tailikvivah;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UpdateAddressDetailsActivityTest extends AppTest {

    @Test
    public void firstSaveThenALaterUpdate() throws Exception {
        String userId = loggedInBride("Asha");
        UpdateAddressDetailsActivity address = open(userId);
        // Raipur and Chhattisgarh are already among the suggestions before anything is saved.
        assertTrue(items(city(address)).contains("Raipur"));
        assertTrue(items(state(address)).contains("Chhattisgarh"));

        fill(address, "asha@example.com", "9876543210", "Ramesh Sahu", "12 Station Road", "Raipur", "Chhattisgarh",
                "492001");
        ((Spinner) address.findViewById(R.id.spinner_calling_time)).setSelection(2);
        address.findViewById(R.id.btn_update_address).performClick();
        waitFor(() -> "Your address details is updated successfully".equals(dialogMessage()));
        JSONObject saved = new JSONArray(network().get_details("28", userId)).getJSONObject(0);
        assertEquals("9876543210", saved.getString("mobile_num"));
        assertEquals("Raipur", saved.getString("city"));
        assertEquals("02 PM-04 PM", saved.getString("calling_time"));
        // Column 14 of the local login row reads 1 after a successful save; the refusals test
        // shows it stays 0 otherwise.
        assertEquals("1", loginFlag(userId, 14));

        UpdateAddressDetailsActivity again = open(userId);
        assertEquals("Ramesh Sahu", text(again, R.id.edttxt_contact_person));
        assertEquals("Raipur", city(again).getText().toString());
        assertEquals("02 PM-04 PM", ((Spinner) again.findViewById(R.id.spinner_calling_time)).getSelectedItem());
        // Only the city changes; the street stays as loaded, so the second save sends the loaded
        // values back unchanged.
        city(again).setText("Kawardha");
        again.findViewById(R.id.btn_update_address).performClick();
        waitFor(() -> "Your address details is updated successfully".equals(dialogMessage()));
        saved = new JSONArray(network().get_details("28", userId)).getJSONObject(0);
        assertEquals("Kawardha", saved.getString("city"));
        assertEquals("12 Station Road", saved.getString("address"));
        // A fresh screen lists Kawardha among the city suggestions, so saved cities are added to
        // that list.
        assertTrue(items(city(open(userId))).contains("Kawardha"));
    }

    @Test
    public void theChecksGiveTheirMessagesAndSendNothing() throws Exception {
        String userId = loggedInBride("Asha");
        UpdateAddressDetailsActivity address = open(userId);
        // Here the contact person is also empty, and the later cases pass with an empty email, so
        // email is optional while the contact person is required.
        fill(address, "", "9876543210", "", "12 Station Road", "Raipur", "Chhattisgarh", "492001");
        assertEquals("Please enter all the required fields", save(address));
        // An address without a dot-suffix after the @ part is refused as an email.
        fill(address, "asha@example", "9876543210", "Ramesh Sahu", "12 Station Road", "Raipur", "Chhattisgarh",
                "492001");
        assertEquals("Please enter valid email id", save(address));
        fill(address, "", "98765", "Ramesh Sahu", "12 Station Road", "Raipur", "Chhattisgarh", "492001");
        assertEquals("Please enter valid mobile number", save(address));
        // Four digits are refused as a pincode.
        fill(address, "", "9876543210", "Ramesh Sahu", "12 Station Road", "Raipur", "Chhattisgarh", "4920");
        assertEquals("Please enter valid pincode number", save(address));
        // An empty array means the server holds no address for this user.
        assertEquals("[]", network().get_details("28", userId));
        assertEquals("0", loginFlag(userId, 14));
    }

    /** Opens the screen and waits until its load (op 28, then the city and state lists) is done. */
    private static UpdateAddressDetailsActivity open(String userId) {
        UpdateAddressDetailsActivity address = open(UpdateAddressDetailsActivity.class, userId);
        waitFor(() -> state(address).getAdapter() != null);
        return address;
    }

    /**
     * Country is always set to India; every other field takes its argument.
     */
    private static void fill(UpdateAddressDetailsActivity a, String email, String mobile, String person,
                             String street, String city, String state, String pincode) {
        ((EditText) a.findViewById(R.id.edttxt_emailid)).setText(email);
        ((EditText) a.findViewById(R.id.edttxt_mobile_no)).setText(mobile);
        ((EditText) a.findViewById(R.id.edttxt_contact_person)).setText(person);
        ((EditText) a.findViewById(R.id.edttxt_address)).setText(street);
        city(a).setText(city);
        state(a).setText(state);
        ((EditText) a.findViewById(R.id.edttxt_pincode)).setText(pincode);
        ((EditText) a.findViewById(R.id.edttxt_country)).setText("India");
    }

    private static String save(UpdateAddressDetailsActivity a) {
        a.findViewById(R.id.btn_update_address).performClick();
        // Returns the latest toast even if this click raised none, so a click that toasts nothing
        // would show the message of an earlier one.
        return ShadowToast.getTextOfLatestToast();
    }

    private static AutoCompleteTextView city(UpdateAddressDetailsActivity a) {
        return a.findViewById(R.id.autocomplete_city);
    }

    private static AutoCompleteTextView state(UpdateAddressDetailsActivity a) {
        return a.findViewById(R.id.autocomplete_state);
    }
}
