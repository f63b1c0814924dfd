/*
 * Covers sending a connection request. From a match-search row, the send screen shows the target's
 * name and the sender's own details. Sending stores the request on the server with the sender's
 * name, mobile and city, and the success dialog's negative button closes the screen. The second
 * test sends a request whose connection_id is the member's own id and expects a retry toast and an
 * enabled button.
 */
package com.mireto.tailikvivah;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class SendConnectionActivityTest extends AppTest {

    @Test
    public void aResultRowSendsTheRequestAndShowsTheSuccessBox() throws Exception {
        String mobile = newMobile();
        // Appending the mobile from index 6 onward makes the city unique to this run, so the groom
        // is the first search result.
        String city = "Telibandha" + mobile.substring(6);
        String me = Members.complete(mobile, "bride", "Kavita", "28", "Raipur");
        String groom = Members.complete(newMobile(), "groom", "Rohit", "30", city);
        logIn(mobile, "secret1");

        SendConnectionActivity send = MatchSearchActivityTest.fromFirstResult(me, city, R.id.btn_send_conn, SendConnectionActivity.class);

        assertEquals("Send connection Request to Rohit Sahu", text(send, R.id.txt_connection_name));
        assertEquals("Kavita Sahu", text(send, R.id.txt_sender_name));
        // The sender's mobile is filled only after a reply, so the test waits for it before
        // checking the father's name and the address.
        waitFor(() -> text(send, R.id.txt_sender_mobile).equals(mobile));
        assertEquals("Ramesh Sahu", text(send, R.id.txt_sender_father));
        assertEquals("12 Station Road", text(send, R.id.txt_sender_address));
        ((EditText) send.findViewById(R.id.edttxt_additional)).setText("Please call after 6 pm");
        send.findViewById(R.id.btn_send_req).performClick();

        // The expected text has two spaces after the name, and the full message must match.
        AlertDialog box = alertShowing("Your request has been sent to Rohit Sahu  Once the request is accepted, "
                + "you can view details from 'PROFILE SHARED WITH ME'");
        JSONObject request = new JSONArray(network().get_conn_req("35", groom, "3")).getJSONObject(0);
        assertEquals(me, request.getString("user_id"));
        assertEquals("Kavita Sahu", request.getString("name"));
        assertEquals(mobile, request.getString("requester_mobile_num"));
        assertEquals("Raipur", request.getString("requester_city"));
        // The negative button is expected to finish the screen, which the wait on isFinishing
        // confirms.
        box.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(send::isFinishing);
    }

    @Test
    public void aRefusedRequestSaysTryLaterAndKeepsTheButton() throws Exception {
        String mobile = newMobile();
        String me = Members.complete(mobile, "bride", "Kavita", "28", "Raipur");
        logIn(mobile, "secret1");
        Intent intent = new Intent().putExtra("user_id", me).putExtra("connection_id", me)
                .putExtra("connection_name", "Kavita Sahu");
        SendConnectionActivity send = Robolectric.buildActivity(SendConnectionActivity.class, intent).setup().get();
        send.findViewById(R.id.btn_send_req).performClick();
        // Waiting until the button is enabled again marks the refusal as handled before the toast
        // is read.
        waitFor(() -> send.findViewById(R.id.btn_send_req).isEnabled());
        assertEquals("Please try after some time", ShadowToast.getTextOfLatestToast());
    }
}
