package com.mireto.tailikvivah;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CreateHobbiesActivityTest extends AppTest {

    @Test
    public void checkedHobbiesAreSavedAndCheckedAgainWhenTheScreenReopens() throws Exception {
        String userId = member();
        CreateHobbiesActivity hobbies = open(userId);
        box(hobbies, 2).setChecked(true);
        box(hobbies, 24).setChecked(true);
        hobbies.findViewById(R.id.btn_hobby_update).performClick();
        waitFor(() -> "Your hobby details is updated successfully".equals(dialogMessage()));

        assertEquals("nullh3,h25,", new JSONArray(network().get_details("43", userId)).getJSONObject(0)
                .getString("hobbies_list"));
        assertEquals("1", flag(userId, 12));

        CreateHobbiesActivity again = open(userId);
        waitFor(() -> box(again, 2).isChecked());
        assertTrue(box(again, 24).isChecked());
        assertFalse(box(again, 0).isChecked());
    }

    @Test
    public void withNothingCheckedNothingIsSent() throws Exception {
        String userId = member();
        CreateHobbiesActivity hobbies = open(userId);
        hobbies.findViewById(R.id.btn_hobby_update).performClick();
        assertEquals("Please select at least one hobby", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", network().get_details("43", userId));
        assertEquals("0", flag(userId, 12));
    }

    private static String member() throws Exception {
        String mobile = newMobile();
        String userId = register("Asha", mobile, "secret1");
        saveBasic(userId, "bride", "Asha", "25");
        logIn(mobile, "secret1");
        return userId;
    }

    private static CreateHobbiesActivity open(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateHobbiesActivity.class)
                .putExtra("user_id", userId);
        return Robolectric.buildActivity(CreateHobbiesActivity.class, intent).setup().get();
    }

    private static CheckBox box(CreateHobbiesActivity hobbies, int i) {
        return (CheckBox) ((LinearLayout) hobbies.findViewById(R.id.ll_hobbies)).getChildAt(i);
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
