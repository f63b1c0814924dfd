/*
 * Runs the partner preference screen through a save, a reopen and a second save. The first pass
 * picks spinner values, saves, and checks each field stored on the backend, including the default
 * diet that was never touched. Reopening must restore those spinner selections. Changing only the
 * diet and saving again must update it while keeping the earlier values.
 */
package com.mireto.tailikvivah;

import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CreatePartnerPreferenceActivityTest extends AppTest {

    @Test
    public void savedThenReopenedWithTheSavedChoicesThenUpdated() throws Exception {
        String userId = loggedInBride("Asha");
        CreatePartnerPreferenceActivity partner = open(CreatePartnerPreferenceActivity.class, userId);
        // A bride is shown "Groom" here, while the stored looking_for value at the next check is
        // the lower-case "groom".
        assertEquals("Groom", text(partner, R.id.txt_looking_for));
        select(partner, R.id.spinner_religion, "Hindu");
        select(partner, R.id.spinner_caste, "Teli");
        select(partner, R.id.spinner_marital, "Never Married");
        select(partner, R.id.spinner_age_from, "25");
        select(partner, R.id.spinner_age_to, "30");
        select(partner, R.id.spinner_educaton, "Graduate");
        select(partner, R.id.spinner_height, "5'5\"");
        save(partner);
        JSONObject saved = new JSONArray(network().get_details("32", userId)).getJSONObject(0);
        assertEquals("groom", saved.getString("looking_for"));
        assertEquals("Hindu", saved.getString("religion"));
        assertEquals("Teli", saved.getString("caste"));
        assertEquals("Never Married", saved.getString("marital_status"));
        assertEquals("25", saved.getString("age_from"));
        assertEquals("Graduate", saved.getString("qualification"));
        assertEquals("5'5\"", saved.getString("min_height"));
        // Diet was left untouched, so this is the value the spinner starts on.
        assertEquals("Does not Matter", saved.getString("diet"));
        assertEquals("1", loginFlag(userId, 13));

        CreatePartnerPreferenceActivity again = open(CreatePartnerPreferenceActivity.class, userId);
        // The diet spinner has no selection until the saved record has been loaded back, so a
        // non-null item is the signal that every spinner is filled.
        waitFor(() -> selected(again, R.id.spinner_diet) != null);
        assertEquals("Hindu", selected(again, R.id.spinner_religion));
        assertEquals("Teli", selected(again, R.id.spinner_caste));
        assertEquals("Never Married", selected(again, R.id.spinner_marital));
        assertEquals("30", selected(again, R.id.spinner_age_to));
        assertEquals("Graduate", selected(again, R.id.spinner_educaton));
        // Only diet changes; the checks after the second save confirm that the update kept
        // religion and height from the first save.
        select(again, R.id.spinner_diet, "Vegetarian");
        save(again);
        saved = new JSONArray(network().get_details("32", userId)).getJSONObject(0);
        assertEquals("Vegetarian", saved.getString("diet"));
        assertEquals("Hindu", saved.getString("religion"));
        assertEquals("5'5\"", saved.getString("min_height"));
    }

    /**
     * Returns the spinner's selected item, which is null while it has no items or no selection;
     * the wait above relies on that.
     */
    private static Object selected(CreatePartnerPreferenceActivity partner, int id) {
        return ((Spinner) partner.findViewById(id)).getSelectedItem();
    }

    /**
     * Clicks update and blocks until the success dialog shows, so the backend row read right after
     * has already been written.
     */
    private static void save(CreatePartnerPreferenceActivity partner) {
        partner.findViewById(R.id.btn_partner_update).performClick();
        waitFor(() -> "Your partner preference details is updated successfully".equals(dialogMessage()));
    }
}
