/*
 * Tests the hobbies screen as a logged-in bride. The first test ticks two boxes and saves. It then
 * reads the saved list back over the network, checks the local login flag, and reopens the screen
 * to see the same boxes ticked again. The second test saves with nothing ticked and expects a
 * toast, no stored row and an unchanged flag.
 */
package com.mireto.tailikvivah;

import android.widget.CheckBox;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CreateHobbiesActivityTest extends AppTest {

    @Test
    public void checkedHobbiesAreSavedAndCheckedAgainWhenTheScreenReopens() throws Exception {
        String userId = loggedInBride("Asha");
        CreateHobbiesActivity hobbies = open(CreateHobbiesActivity.class, userId);
        box(hobbies, 2).setChecked(true);
        box(hobbies, 24).setChecked(true);
        hobbies.findViewById(R.id.btn_hobby_update).performClick();
        waitFor(() -> "Your hobby details is updated successfully".equals(dialogMessage()));

        // Boxes are zero-based children of ll_hobbies but the saved codes count from one: box 2 is
        // stored as "h3" and box 24 as "h25", each followed by a comma, so the list ends with a
        // trailing comma.
        assertEquals("h3,h25,", new JSONArray(network().get_details("43", userId)).getJSONObject(0)
                .getString("hobbies_list"));
        assertEquals("1", loginFlag(userId, 12));

        CreateHobbiesActivity again = open(CreateHobbiesActivity.class, userId);
        // The ticks appear only some time after open returns, so the test polls for the first one
        // before asserting the others directly.
        waitFor(() -> box(again, 2).isChecked());
        assertTrue(box(again, 24).isChecked());
        assertFalse(box(again, 0).isChecked());
    }

    @Test
    public void withNothingCheckedNothingIsSent() throws Exception {
        String userId = loggedInBride("Asha");
        CreateHobbiesActivity hobbies = open(CreateHobbiesActivity.class, userId);
        hobbies.findViewById(R.id.btn_hobby_update).performClick();
        assertEquals("Please select at least one hobby", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", network().get_details("43", userId));
        assertEquals("0", loginFlag(userId, 12));
    }

    /**
     * Takes the i-th child of ll_hobbies in layout order and casts it, so every child there must
     * be a CheckBox or this throws ClassCastException.
     */
    private static CheckBox box(CreateHobbiesActivity hobbies, int i) {
        return (CheckBox) ((LinearLayout) hobbies.findViewById(R.id.ll_hobbies)).getChildAt(i);
    }
}
