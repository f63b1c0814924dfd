package com.mireto.tailikvivah;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CreatePartnerPreferenceActivityTest extends AppTest {

    @Test
    public void savedThenReopenedWithTheSavedChoicesThenUpdated() throws Exception {
        String userId = member();
        CreatePartnerPreferenceActivity partner = open(userId);
        assertEquals("Groom", ((TextView) partner.findViewById(R.id.txt_looking_for)).getText().toString());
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
        assertEquals("Does not Matter", saved.getString("diet"));
        assertEquals("1", flag(userId, 13));

        CreatePartnerPreferenceActivity again = open(userId);
        waitFor(() -> selected(again, R.id.spinner_diet) != null);
        assertEquals("Hindu", selected(again, R.id.spinner_religion));
        assertEquals("Teli", selected(again, R.id.spinner_caste));
        assertEquals("Never Married", selected(again, R.id.spinner_marital));
        assertEquals("30", selected(again, R.id.spinner_age_to));
        assertEquals("Graduate", selected(again, R.id.spinner_educaton));
        select(again, R.id.spinner_diet, "Vegetarian");
        save(again);
        saved = new JSONArray(network().get_details("32", userId)).getJSONObject(0);
        assertEquals("Vegetarian", saved.getString("diet"));
        assertEquals("Hindu", saved.getString("religion"));
        assertEquals("5'5\"", saved.getString("min_height"));
    }

    private static String member() throws Exception {
        String mobile = newMobile();
        String userId = register("Asha", mobile, "secret1");
        saveBasic(userId, "bride", "Asha", "25");
        logIn(mobile, "secret1");
        return userId;
    }

    private static CreatePartnerPreferenceActivity open(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreatePartnerPreferenceActivity.class)
                .putExtra("user_id", userId);
        return Robolectric.buildActivity(CreatePartnerPreferenceActivity.class, intent).setup().get();
    }

    /** Picks the first item with this text, as a member does in the spinner's list. */
    private static void select(CreatePartnerPreferenceActivity partner, int id, String item) {
        Spinner spinner = partner.findViewById(id);
        SpinnerAdapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (item.equals(adapter.getItem(i))) {
                spinner.setSelection(i);
                waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError(item + " is not offered");
    }

    private static Object selected(CreatePartnerPreferenceActivity partner, int id) {
        return ((Spinner) partner.findViewById(id)).getSelectedItem();
    }

    private static void save(CreatePartnerPreferenceActivity partner) {
        partner.findViewById(R.id.btn_partner_update).performClick();
        waitFor(() -> "Your partner preference details is updated successfully".equals(dialogMessage()));
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private static String flag(String userId, int column) {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        Cursor row = db.getDetails(userId);
        assertTrue(row.moveToFirst());
        String value = row.getString(column);
        row.close();
        db.close();
        return value;
    }
}
