/*
 * Robolectric tests of ViewUserActivity, which lists the members who opened the logged-in member's
 * profile. Each test creates members through the backend helpers and records views with
 * calculate_pro_view. It then logs in as the viewed member, opens the activity for that member's
 * id and waits until the RecyclerView has an adapter before reading any row. Row names are read
 * through MatchSearchActivityTest.rowName, and the avatar check reads the dialog that Robolectric
 * reports as the latest one shown.
 */
package com.mireto.tailikvivah;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

    @Test
    public void theAvatarOfAViewerWithoutAPhotoOpensAnEmptyZoom() throws Exception {
        String mobile = newMobile();
        String me = Members.complete(mobile, "groom", "Amit", "30", "Durg");
        // Rekha gets basic details but no uploaded image, so her summary carries an empty
        // image_link.
        String rekha = register("Rekha", newMobile(), "secret1");
        saveBasic(rekha, "bride", "Rekha", "26");
        assertEquals("success", network().calculate_pro_view("46", rekha, me));
        logIn(mobile, "secret1");

        ViewUserActivity views = open(ViewUserActivity.class, me);
        RecyclerView list = views.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Rekha Sahu", MatchSearchActivityTest.rowName(list, 0));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_profile).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        zoom.findViewById(R.id.img_zoom).performClick();
        assertNull(((ImageView) zoom.findViewById(R.id.img_zoom)).getDrawable());
    }

    @Test
    public void aRecycledRowOfAViewerWithoutAPhotoShowsNoPhoto() throws Exception {
        String mobile = newMobile();
        String me = Members.complete(mobile, "groom", "Amit", "30", "Durg");
        String kavita = Members.complete(newMobile(), "bride", "Kavita", "28", "Raipur");
        String rekha = register("Rekha", newMobile(), "secret1");
        saveBasic(rekha, "bride", "Rekha", "26");
        // Rekha is viewed before Kavita, and viewers() puts the newest record first, so Kavita is
        // row 0 and Rekha row 1.
        assertEquals("success", network().calculate_pro_view("46", rekha, me));
        assertEquals("success", network().calculate_pro_view("46", kavita, me));
        logIn(mobile, "secret1");

        ViewUserActivity views = open(ViewUserActivity.class, me);
        RecyclerView list = views.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Kavita Sahu", MatchSearchActivityTest.rowName(list, 0));
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        ImageView photo = row.itemView.findViewById(R.id.img_profile);
        waitForPictures(photo);
        // Binding position 1 into the holder that showed row 0 imitates recycling. Rekha has no
        // image, so the view must be emptied rather than keep the picture from the earlier
        // binding.
        list.getAdapter().onBindViewHolder(row, 1);
        assertNull(photo.getDrawable());
    }
}
