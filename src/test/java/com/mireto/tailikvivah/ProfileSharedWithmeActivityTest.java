/*
 * Checks the list of profiles shared with the logged-in groom. After the bride answers his request
 * through a direct network call, the list holds her row and its details button opens her profile
 * in view_other mode. When the request is left unanswered, the list stays empty and the no-profile
 * text is shown.
 */
package com.mireto.tailikvivah;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ProfileSharedWithmeActivityTest extends AppTest {

    @Test
    public void afterAnAcceptTheSenderSeesTheMemberAndOpensTheProfile() throws Exception {
        String mobile = newMobile();
        String me = Members.complete(mobile, "groom", "Amit", "30", "Durg");
        String kavita = Members.complete(newMobile(), "bride", "Kavita", "28", "Raipur");
        Members.sendRequest(me, "Amit Sahu", kavita, "Kavita Sahu");
        // This response call is what fills the list; the second test leaves it out and so sees the
        // empty state.
        assertEquals("success", network().connection_response_details("36", kavita, me, 1));
        logIn(mobile, "secret1");

        ProfileSharedWithmeActivity shared = open(ProfileSharedWithmeActivity.class, me);
        RecyclerView list = shared.findViewById(R.id.recyclerView);
        // Waiting for an adapter keeps the count check from reading a list that has not been
        // filled.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Kavita Sahu", MatchSearchActivityTest.rowName(list, 0));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_view_details).performClick();
        MyProfile1Activity profile = next(shared, MyProfile1Activity.class);
        assertEquals("view_other", profile.getIntent().getStringExtra("profile_type"));
        waitFor(() -> text(profile, R.id.txt_proid).equals("Profile Id : " + kavita + " | Kavita Sahu"));
    }

    @Test
    public void withNothingSharedItSaysSo() throws Exception {
        String mobile = newMobile();
        String me = Members.complete(mobile, "groom", "Amit", "30", "Durg");
        String kavita = Members.complete(newMobile(), "bride", "Kavita", "28", "Raipur");
        Members.sendRequest(me, "Amit Sahu", kavita, "Kavita Sahu");
        logIn(mobile, "secret1");

        ProfileSharedWithmeActivity shared = open(ProfileSharedWithmeActivity.class, me);
        TextView none = shared.findViewById(R.id.txt_no_profile);
        // With nothing shared, the empty-state text becomes visible and gives the message checked
        // next.
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("No profile shared with you yet", none.getText().toString());
    }
}
