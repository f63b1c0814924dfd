package com.mireto.tailikvivah;

import android.database.Cursor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTest {

    @Test
    public void loginStoresTheLoginRowAndOpensHome() throws Exception {
        String mobile = newMobile();
        String userId = register("Asha", mobile, "secret1");
        saveBasic(userId, "bride", "Asha", "25");
        logIn(mobile, "secret1");
        Cursor row = new DBAdapter(RuntimeEnvironment.getApplication()).open().getLoginDetails();
        assertTrue(row.moveToFirst());
        assertEquals(userId, row.getString(3));
        assertEquals("1", row.getString(7));
        assertEquals("0", row.getString(8));
    }
}
