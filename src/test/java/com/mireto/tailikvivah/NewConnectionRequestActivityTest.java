/*
 * Tests the incoming connection request list and the accept and reject buttons on the profile it
 * opens. Each test builds members, sends requests to the logged-in bride and waits for the table
 * to grow. It clicks a row's Details cell to reach the sender's profile, then checks both the
 * dialog and the server state through direct network calls. The table's first row is a header, so
 * data rows start at index 1 and the child count is requests plus one.
 */
package com.mireto.tailikvivah;

import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class NewConnectionRequestActivityTest extends AppTest {

    static String cell(TableLayout table, int row, int column) {
        // Requires every row to be a TableRow and every cell a TextView; from column 1 the cells
        // are name, city, mobile and Details.
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    @Test
    public void aRequestIsListedOpenedAndAccepted() throws Exception {
        String mobile = newMobile();
        String me = Members.complete(mobile, "bride", "Kavita", "28", "Raipur");
        String amit = Members.complete(newMobile(), "groom", "Amit", "30", "Durg");
        Members.sendRequest(amit, "Amit Sahu", me, "Kavita Sahu");
        logIn(mobile, "secret1");

        NewConnectionRequestActivity requests = open(NewConnectionRequestActivity.class, me);
        TableLayout table = requests.findViewById(R.id.connection_table);
        // Two children are the header row plus Amit's one request.
        waitFor(() -> table.getChildCount() == 2);
        assertEquals("Amit Sahu", cell(table, 1, 1));
        assertEquals("Durg", cell(table, 1, 2));
        // The listed mobile is this fixed number, not the fresh one passed to Members.complete for
        // Amit.
        assertEquals("9000000000", cell(table, 1, 3));
        assertEquals("Details", cell(table, 1, 4));
        ((TableRow) table.getChildAt(1)).getChildAt(4).performClick();
        MyProfile1Activity profile = next(requests, MyProfile1Activity.class);
        waitFor(() -> text(profile, R.id.txt_proid).equals("Profile Id : " + amit + " | Amit Sahu"));
        assertEquals("Share my profile with Amit Sahu", text(profile, R.id.txt_name1));
        // After the profile is opened, the record returned for Amit names this bride in
        // request_to.
        assertEquals(me, new JSONArray(network().profile_view_user("66", amit)).getJSONObject(0).getString("request_to"));

        profile.findViewById(R.id.btn_accept).performClick();
        alertShowing("Thank you for sharing. Your profile detail is now visible to Amit Sahu");
        // Accepting empties the pending list and makes this bride's profile appear as shared with
        // Amit.
        assertEquals("[]", network().get_conn_req("35", me, "3"));
        assertEquals(me, new JSONArray(network().get_profile_shared_with_me("2", amit)).getJSONObject(0).getString("user_id"));
    }

    @Test
    public void aRejectedRequestLeavesTheListAndSharesNothing() throws Exception {
        String mobile = newMobile();
        String me = Members.complete(mobile, "bride", "Kavita", "28", "Raipur");
        String amit = Members.complete(newMobile(), "groom", "Amit", "30", "Durg");
        String vijay = Members.complete(newMobile(), "groom", "Vijay", "31", "Bhilai");
        Members.sendRequest(amit, "Amit Sahu", me, "Kavita Sahu");
        Members.sendRequest(vijay, "Vijay Sahu", me, "Kavita Sahu");
        logIn(mobile, "secret1");

        NewConnectionRequestActivity requests = open(NewConnectionRequestActivity.class, me);
        TableLayout table = requests.findViewById(R.id.connection_table);
        // Three children are the header and two requests; Vijay's, sent second, is listed first.
        waitFor(() -> table.getChildCount() == 3);
        assertEquals("Vijay Sahu", cell(table, 1, 1));
        ((TableRow) table.getChildAt(1)).getChildAt(4).performClick();
        MyProfile1Activity profile = next(requests, MyProfile1Activity.class);
        waitFor(() -> text(profile, R.id.txt_proid).equals("Profile Id : " + vijay + " | Vijay Sahu"));
        profile.findViewById(R.id.btn_reject).performClick();
        // Rejecting disables btn_accept1 at once, before the dialog is checked.
        assertFalse(profile.findViewById(R.id.btn_accept1).isEnabled());
        alertShowing("Profile sharing request has been rejected.");

        JSONArray left = new JSONArray(network().get_conn_req("35", me, "3"));
        assertEquals(1, left.length());
        assertEquals(amit, left.getJSONObject(0).getString("user_id"));
        // Only Amit's request is left, and nothing is shared with Vijay.
        assertEquals("[]", network().get_profile_shared_with_me("2", vijay));
    }
}
