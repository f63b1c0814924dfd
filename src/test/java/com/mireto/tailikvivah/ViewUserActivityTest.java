package com.mireto.tailikvivah;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ViewUserActivityTest extends AppTest {

    @Test
    public void aMemberWhoOpenedMyProfileFromARequestIsListed() throws Exception {
        String mobile = newMobile();
        String me = Members.complete(mobile, "groom", "Amit", "30", "Durg");
        String kavita = Members.complete(newMobile(), "bride", "Kavita", "28", "Raipur");
        Members.sendRequest(me, "Amit Sahu", kavita, "Kavita Sahu");
        assertEquals("success", network().calculate_pro_view("46", kavita, me));
        assertEquals("success", network().calculate_pro_view("68", kavita, me));
        logIn(mobile, "secret1");

        ViewUserActivity views = open(ViewUserActivity.class, me);
        RecyclerView list = views.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Kavita Sahu", MatchSearchActivityTest.rowName(list, 0));
        TextView city = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_city);
        assertEquals("City : Raipur", city.getText().toString());
    }
}
