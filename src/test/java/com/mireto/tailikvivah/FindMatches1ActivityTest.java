/*
 * Checks the age check on the find-matches screen for a logged-in groom, who is shown "Bride" as
 * the sought side. Searching with no ages, then with a from-age above the to-age, each shows its
 * own toast and starts no activity.
 */
package com.mireto.tailikvivah;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class FindMatches1ActivityTest extends AppTest {

    @Test
    public void agesAreRequiredAndFromMustNotExceedTo() throws Exception {
        String mobile = newMobile();
        // Members.complete builds a full groom profile; the login below uses that mobile with
        // "secret1".
        String me = Members.complete(mobile, "groom", "Rohit", "30", "Raipur");
        logIn(mobile, "secret1");
        FindMatches1Activity find = open(FindMatches1Activity.class, me);
        assertEquals("Bride", text(find, R.id.txt_looking_for));

        find.findViewById(R.id.btn_find_matches).performClick();
        assertEquals("Please select all the required data", ShadowToast.getTextOfLatestToast());
        // From 40 is above to 30, so the search is refused and the assertNull confirms no results
        // screen was started.
        select(find.findViewById(R.id.spinner_age_from), "40");
        select(find.findViewById(R.id.spinner_age_to), "30");
        find.findViewById(R.id.btn_find_matches).performClick();
        assertEquals("Please select valid from age and to age", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(find).getNextStartedActivity());
    }
}
