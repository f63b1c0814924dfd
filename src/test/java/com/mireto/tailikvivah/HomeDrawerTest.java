/*
 * Opens the home screen as a guest and selects drawer items through the NavigationView menu,
 * checking what each starts. About opens its own screen, Contact and Help start view intents for
 * web pages, and Share starts a chooser that wraps a send intent. The offline test clears the
 * active network and expects a toast and no started activity. getNextStartedActivity consumes the
 * started intents in order, so each selection is followed by exactly one read.
 */
package com.mireto.tailikvivah;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeDrawerTest extends AppTest {

    private static HomeActivity openHome() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * performIdentifierAction runs the same listener a tap on the item would, without opening the
     * drawer.
     */
    private static void select(HomeActivity home, int id) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void drawerOpensAboutContactHelpAndShare() {
        HomeActivity home = openHome();

        select(home, R.id.nav_about);
        AboutActivity about = next(home, AboutActivity.class);
        assertEquals("Tailik Vivah", text(about, R.id.txt_app_name));
        assertEquals(about.getString(R.string.about_text), text(about, R.id.txt_about));

        select(home, R.id.nav_contact);
        Intent contact = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        assertEquals("http://www.matrimony-site.example/app/contact.php", contact.getDataString());

        select(home, R.id.nav_help);
        Intent help = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("http://www.matrimony-site.example/app/help_page.html", help.getDataString());

        select(home, R.id.nav_share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent as its EXTRA_INTENT parcelable.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.mireto.tailikvivah",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void contactAndHelpOfflineOnlyTellTheMember() {
        HomeActivity home = openHome();
        // A null active network is what the screen reads as being offline.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int id : new int[] {R.id.nav_contact, R.id.nav_help}) {
            // Resetting before each item makes sure the toast that is read belongs to that item
            // and not to the previous one.
            ShadowToast.reset();
            select(home, id);
            assertEquals("Internet is not available check your connection", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }
}
