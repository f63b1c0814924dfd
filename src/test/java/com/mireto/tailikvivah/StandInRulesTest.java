package com.mireto.tailikvivah;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The stand-in's rules that the jobs rest on, through the app's NetworkDataHandler. */
public class StandInRulesTest extends AppTest {

    private static final String[] FLAGS = {"user_basic_details_flag", "user_images_flag", "user_religious_flag",
            "user_education_flag", "user_occupation_flag", "user_hobbies_flag", "user_partner_preference_flag",
            "user_address_flag", "user_family_flag"};

    @Test
    public void loginFlagsAndCompletionFollowTheSavedSections() throws Exception {
        String mobile = newMobile();
        String userId = register("Jaya", mobile, "pw1");
        assertEquals("000000000 0", flags(mobile));
        saveBasic(userId, "bride", "Jaya", "25");
        assertEquals("success", network().insert_religious_details("10", userId, "Hindu", "Teli", "Other", "No", "Other"));
        assertEquals("success", network().update_hobby_details("4", userId, "nullh3,h7,"));
        assertEquals("101001000 40", flags(mobile));
    }

    @Test
    public void matchSearchFiltersAndPages() throws Exception {
        String caste = "Caste" + System.nanoTime();
        String searcher = member("groom", "30", caste);
        List<String> brides = new ArrayList<>();
        for (int i = 0; i < 22; i++) {
            brides.add(member("bride", "25", caste));
        }
        String older = member("bride", "35", caste);
        String groom = member("groom", "28", caste);
        Collections.reverse(brides);

        assertEquals(brides.subList(0, 20), ids(search(searcher, "bride", "Hindu", caste, "20", "30", "0")));
        assertEquals(brides.subList(20, 22), ids(search(searcher, "bride", "Hindu", caste, "20", "30", "20")));
        assertEquals("not_found", search(searcher, "bride", "Hindu", caste, "20", "30", "22"));
        assertEquals(Arrays.asList(older), ids(search(searcher, "bride", "Hindu", caste, "31", "40", "0")));
        assertEquals(Arrays.asList(groom), ids(search(searcher, "groom", "Hindu", caste, "", "", "0")));
        assertEquals("not_found", search(searcher, "bride", "Muslim", caste, "", "", "0"));
    }

    @Test
    public void nothingFoundRepliesAreWordsTheCallersCheck() {
        assertEquals("failure", network().loginDetails("25", newMobile(), "pw1"));
        assertEquals("not_found", search("0", "bride", "Hindu", "NoSuchCaste", "", "", "0"));
        assertEquals("failure", network().insert_parent_details("19", "0", 1, "F", "Shri", "Ramesh", "Sahu", "55",
                "", "", "Raipur", "Farmer"));
        assertEquals("failure", network().insert_sibling_details("20", "0", 2, "B", "Shri", "Suresh", "Sahu", "30",
                "Raipur", "Teacher", "2", "Unmarried", ""));
    }

    /** The 9 flags as one string of 0/1, a space and percent_completion_field, from the login reply. */
    private static String flags(String mobile) throws Exception {
        JSONObject row = new JSONArray(network().loginDetails("25", mobile, "pw1")).getJSONObject(0);
        StringBuilder s = new StringBuilder();
        for (String flag : FLAGS) {
            s.append(row.getString(flag));
        }
        return s + " " + row.getString("percent_completion_field");
    }

    private static String member(String createdFor, String age, String caste) throws Exception {
        String mobile = newMobile();
        String userId = register("Member", mobile, "pw1");
        saveBasic(userId, createdFor, "Member", age);
        assertEquals("success", network().insert_religious_details("10", userId, "Hindu", caste, "", "", ""));
        return userId;
    }

    private static String search(String userId, String lookingFor, String religion, String caste, String ageFrom,
                                 String ageTo, String lowLimit) {
        return network().find_match_details("101", userId, lookingFor, religion, caste, "", "", "", ageFrom, ageTo,
                lowLimit);
    }

    private static List<String> ids(String reply) throws Exception {
        JSONArray rows = new JSONArray(reply);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            ids.add(rows.getJSONObject(i).getString("user_id"));
        }
        return ids;
    }
}
