/*
 * Sends form-encoded POST requests to one controller script and returns the raw reply text. Every
 * public method fixes a list of field names, pairs them with its arguments in order and passes
 * them to post. post builds the body with dm_c first, starts a worker thread running send and
 * waits for that thread. send does the HTTP exchange and turns every non-2xx status or exception
 * into "". No state is kept between calls, so instances are interchangeable.
 */
package com.mireto.tailikvivah;

import android.content.Context;

import com.mireto.tailikvivah.retrofitApi.Api;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/*
 * Form POSTs to Api.BASE_URL + "js_php_controller.php": dm_c first, then one field per argument.
 * Every method returns the reply body, or "" on any failure. Safe to call on the main thread:
 * the request runs on a worker thread that the caller waits for.
 */
public class NetworkDataHandler {

    /**
     * The context is not stored, so construction has no effect.
     */
    public NetworkDataHandler(Context context) {
    }

    /**
     * After dm_c come user_mobile and then user_password. The reply text is returned unread, and
     * callers decide what it means.
     */
    public String loginDetails(String dm_c, String user_mobile, String user_password) {
        return post(dm_c, "user_mobile", user_mobile, "user_password", user_password);
    }

    /**
     * Sends the same body shape as get_image_details; only the dm_c value the caller passes tells
     * the two apart.
     */
    public String get_details(String dm_c, String user_id) {
        return post(dm_c, "user_id", user_id);
    }

    public String get_image_details(String dm_c, String user_id) {
        return post(dm_c, "user_id", user_id);
    }

    /**
     * Sends dm_c alone with no user field; for example, the argument "3" gives the body dm_c=3.
     */
    public String getcity_state_religion(String dm_c) {
        return post(dm_c);
    }

    /**
     * Twenty-one values follow user_id in parameter order. A null argument is sent as an empty
     * value by encode rather than being left out.
     */
    public String insert_basic_details(String dm_c, String user_id, String created_for, String profile_registered_for, String first_name, String last_name, String date_of_birth, String age, String place_of_birth, String gender, String weight, String height, String marital_status, String no_of_children, String blood_group, String complexion, String smoke, String drink, String body_type, String diet, String physical_challenged, String special_notes) {
        return post(dm_c, "user_id", user_id, "created_for", created_for, "profile_registered_for", profile_registered_for,
                "first_name", first_name, "last_name", last_name, "date_of_birth", date_of_birth, "age", age,
                "place_of_birth", place_of_birth, "gender", gender, "weight", weight, "height", height,
                "marital_status", marital_status, "no_of_children", no_of_children, "blood_group", blood_group,
                "complexion", complexion, "smoke", smoke, "drink", drink, "body_type", body_type, "diet", diet,
                "physical_challenged", physical_challenged, "special_notes", special_notes);
    }

    /**
     * hobbies_list goes as a single value, and any separator the caller put inside it is
     * URL-encoded; for example, a comma becomes %2C.
     */
    public String update_hobby_details(String dm_c, String user_id, String hobbies_list) {
        return post(dm_c, "user_id", user_id, "hobbies_list", hobbies_list);
    }

    /**
     * Ages, height and income are passed as strings exactly as the caller formatted them; no
     * number checks happen here.
     */
    public String update_partner_pref_details(String dm_c, String user_id, String looking_for, String marital_status, String religion, String caste, String manglik_status, String age_from, String age_to, String min_height, String qualification, String occupation, String annual_income, String complexion, String body_type, String blood_group, String physically_challanged, String diet, String smoke, String drink) {
        return post(dm_c, "user_id", user_id, "looking_for", looking_for, "marital_status", marital_status,
                "religion", religion, "caste", caste, "manglik_status", manglik_status, "age_from", age_from,
                "age_to", age_to, "min_height", min_height, "qualification", qualification, "occupation", occupation,
                "annual_income", annual_income, "complexion", complexion, "body_type", body_type,
                "blood_group", blood_group, "physically_challanged", physically_challanged, "diet", diet,
                "smoke", smoke, "drink", drink);
    }

    public String insert_religious_details(String dm_c, String user_id, String religion, String caste, String sub_caste, String manglik, String gotra) {
        return post(dm_c, "user_id", user_id, "religion", religion, "caste", caste, "sub_caste", sub_caste,
                "manglik", manglik, "gotra", gotra);
    }

    /**
     * The four blocks reuse the same five names, so the body holds education, subject, institute,
     * city and year four times each. Only their order tells the first block from the fourth.
     */
    public String insert_education_details(String dm_c, String user_id, String education1, String subject1, String institute1, String city1, String year1, String education2, String subject2, String institute2, String city2, String year2, String education3, String subject3, String institute3, String city3, String year3, String education4, String subject4, String institute4, String city4, String year4) {
        return post(dm_c, "user_id", user_id,
                "education", education1, "subject", subject1, "institute", institute1, "city", city1, "year", year1,
                "education", education2, "subject", subject2, "institute", institute2, "city", city2, "year", year2,
                "education", education3, "subject", subject3, "institute", institute3, "city", city3, "year", year3,
                "education", education4, "subject", subject4, "institute", institute4, "city", city4, "year", year4);
    }

    public String insert_occu_details(String dm_c, String user_id, String occupation_type, String designation, String organisation, String from_year, String to_year, String yearly_income) {
        return post(dm_c, "user_id", user_id, "occupation_type", occupation_type, "designation", designation,
                "organisation", organisation, "from_year", from_year, "to_year", to_year, "yearly_income", yearly_income);
    }

    public String insert_selfocc_details(String dm_c, String user_id, String occupation_type, String occupation, String details, String yearly_income) {
        return post(dm_c, "user_id", user_id, "occupation_type", occupation_type, "occupation", occupation,
                "details", details, "yearly_income", yearly_income);
    }

    public String insert_address_details(String dm_c, String user_id, String email_id, String mobile_num, String contact_person, String calling_time, String address, String city, String state, String pin_code, String country) {
        return post(dm_c, "user_id", user_id, "email_id", email_id, "mobile_num", mobile_num,
                "contact_person", contact_person, "calling_time", calling_time, "address", address, "city", city,
                "state", state, "pin_code", pin_code, "country", country);
    }

    /**
     * relation_sn arrives as an int and is written in decimal, so 2 becomes relation_sn=2.
     * update_siblings_details takes the same field already as a string.
     */
    public String insert_parent_details(String dm_c, String user_id, int relation_sn, String relation_type, String title, String first_name, String last_name, String age, String grand_father_name, String grand_mother_name, String birth_place, String occupation_education) {
        return post(dm_c, "user_id", user_id, "relation_sn", String.valueOf(relation_sn), "relation_type", relation_type,
                "title", title, "first_name", first_name, "last_name", last_name, "age", age,
                "grand_father_name", grand_father_name, "grand_mother_name", grand_mother_name,
                "birth_place", birth_place, "occupation_education", occupation_education);
    }

    public String insert_sibling_details(String dm_c, String user_id, int relation_sn, String relation_type, String title, String first_name, String last_name, String age, String birth_place, String occupation_education, String elder_younger, String marital_status, String spouse_name) {
        return post(dm_c, "user_id", user_id, "relation_sn", String.valueOf(relation_sn), "relation_type", relation_type,
                "title", title, "first_name", first_name, "last_name", last_name, "age", age,
                "birth_place", birth_place, "occupation_education", occupation_education,
                "elder_younger", elder_younger, "marital_status", marital_status, "spouse_name", spouse_name);
    }

    /**
     * Unlike insert_parent_details, no relation_sn is sent; only user_id and relation_type come
     * before the detail fields.
     */
    public String update_parent_details(String dm_c, String user_id, String relation_type, String title, String first_name, String last_name, String age, String grand_father_name, String grand_mother_name, String birth_place, String occupation_education) {
        return post(dm_c, "user_id", user_id, "relation_type", relation_type, "title", title,
                "first_name", first_name, "last_name", last_name, "age", age,
                "grand_father_name", grand_father_name, "grand_mother_name", grand_mother_name,
                "birth_place", birth_place, "occupation_education", occupation_education);
    }

    /**
     * The last three fields come in the reverse order of insert_sibling_details. Each name appears
     * once, so the order does not change which value goes with which name.
     */
    public String update_siblings_details(String dm_c, String user_id, String relation_sn, String relation_type, String title, String first_name, String last_name, String age, String birth_place, String occupation_education, String spouse_name, String marital_status, String elder_younger) {
        return post(dm_c, "user_id", user_id, "relation_sn", relation_sn, "relation_type", relation_type,
                "title", title, "first_name", first_name, "last_name", last_name, "age", age,
                "birth_place", birth_place, "occupation_education", occupation_education,
                "spouse_name", spouse_name, "marital_status", marital_status, "elder_younger", elder_younger);
    }

    public String send_verification_request(String dm_c, String user_id, String verification_type, String ver_mobile, String ver_name, String user_fullname, String duration, String organisation, String user_address) {
        return post(dm_c, "user_id", user_id, "verification_type", verification_type, "ver_mobile", ver_mobile,
                "ver_name", ver_name, "user_fullname", user_fullname, "duration", duration,
                "organisation", organisation, "user_address", user_address);
    }

    public String get_conn_req(String dm_c, String user_id, String req_status) {
        return post(dm_c, "user_id", user_id, "req_status", req_status);
    }

    public String get_profile_view(String dm_c, String user_id, String view_type) {
        return post(dm_c, "user_id", user_id, "view_type", view_type);
    }

    public String send_conn_requset(String dm_c, String user_id, String connection_id, String additional_details, String name, String father_name, String address, String requester_mobile_num, String connection_name) {
        return post(dm_c, "user_id", user_id, "connection_id", connection_id, "additional_details", additional_details,
                "name", name, "father_name", father_name, "address", address,
                "requester_mobile_num", requester_mobile_num, "connection_name", connection_name);
    }

    /**
     * This call sends request_to and connuser_id in place of a user_id field.
     */
    public String calculate_pro_view(String dm_c, String request_to, String connuser_id) {
        return post(dm_c, "request_to", request_to, "connuser_id", connuser_id);
    }

    /**
     * connection_status is written as its decimal text, so 1 becomes connection_status=1.
     */
    public String connection_response_details(String dm_c, String user_id, String cuser_id, int connection_status) {
        return post(dm_c, "user_id", user_id, "cuser_id", cuser_id, "connection_status", String.valueOf(connection_status));
    }

    public String profile_view_user(String dm_c, String user_id) {
        return post(dm_c, "user_id", user_id);
    }

    /**
     * Sends the same body shape as getprofile_images; only dm_c separates them.
     */
    public String get_view_user_details(String dm_c, String jsonuser_id) {
        return post(dm_c, "jsonuser_id", jsonuser_id);
    }

    public String getprofile_images(String dm_c, String jsonuser_id) {
        return post(dm_c, "jsonuser_id", jsonuser_id);
    }

    /**
     * All ten filters go as strings. Empty filters are still sent as empty values, and null ones
     * become empty through encode.
     */
    public String find_match_details(String dm_c, String user_id, String looking_for, String m_religion, String m_caste, String m_education, String m_employment, String m_city, String m_agefrom, String m_ageto, String low_lmt) {
        return post(dm_c, "user_id", user_id, "looking_for", looking_for, "m_religion", m_religion, "m_caste", m_caste,
                "m_education", m_education, "m_employment", m_employment, "m_city", m_city,
                "m_agefrom", m_agefrom, "m_ageto", m_ageto, "low_lmt", low_lmt);
    }

    /**
     * getRecentlyDetails and get_total_user send only dm_c; getRecentlyDetails_bg adds
     * type_search.
     */
    public String getRecentlyDetails(String dm_c) {
        return post(dm_c);
    }

    public String getRecentlyDetails_bg(String dm_c, String type_search) {
        return post(dm_c, "type_search", type_search);
    }

    public String get_total_user(String dm_c) {
        return post(dm_c);
    }

    public String forgot_pwd(String dm_c, String mobile_no, String first_name) {
        return post(dm_c, "mobile_no", mobile_no, "first_name", first_name);
    }

    public String reset_pwd(String dm_c, String user_id, String new_pwd) {
        return post(dm_c, "user_id", user_id, "new_pwd", new_pwd);
    }

    /**
     * In this body, deact_reason comes before user_id.
     */
    public String profile_deactivation(String dm_c, String deact_reason, String user_id) {
        return post(dm_c, "deact_reason", deact_reason, "user_id", user_id);
    }

    /**
     * Registration sends the number as user_mobile_num, whereas loginDetails names it user_mobile.
     */
    public String register_user(String dm_c, String created_by_first_name, String created_by_last_name, String user_mobile_num, String user_password) {
        return post(dm_c, "created_by_first_name", created_by_first_name, "created_by_last_name", created_by_last_name,
                "user_mobile_num", user_mobile_num, "user_password", user_password);
    }

    public String get_profile_shared_with_me(String dm_c, String user_id) {
        return post(dm_c, "user_id", user_id);
    }

    /**
     * Posts dm_c and the name/value pairs, in order. Blocks until the worker thread is done.
     */
    private String post(String dm_c, String... pairs) {
        // The body is built on the calling thread. Names are appended as they are and values are
        // URL-encoded, so post("5", "user_id", "a b") gives dm_c=5&user_id=a+b.
        final StringBuilder body = new StringBuilder("dm_c=").append(encode(dm_c));
        // The loop stops once i+1 reaches the length, so a trailing name without a value is
        // dropped; with three items only the first pair is sent.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            body.append('&').append(pairs[i]).append('=').append(encode(pairs[i + 1]));
        }
        // A one-element array lets the anonymous Runnable write a result that this method can
        // read. It starts as "", so an unfinished worker yields "".
        final String[] result = {""};
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                result[0] = send(body.toString());
            }
        });
        worker.start();
        try {
            // join waits for the worker to end, and it also makes the worker's write to result[0]
            // visible on this thread.
            worker.join();
        } catch (InterruptedException e) {
            // If the waiting thread is interrupted, the worker keeps running and this method
            // returns whatever result holds, normally "". The interrupt flag is set again for the
            // caller.
            Thread.currentThread().interrupt();
        }
        return result[0];
    }

    private static String encode(String value) {
        // A null value becomes an empty value, so the field is still sent, as in city= with
        // nothing after it.
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    private static String send(String body) {
        HttpURLConnection conn = null;
        try {
            // Each call opens a new connection to the same fixed script under Api.BASE_URL.
            conn = (HttpURLConnection) new URL(Api.BASE_URL + "js_php_controller.php").openConnection();
            // The connect timeout is 40 s and the read timeout is 50 s; a timeout throws and ends
            // in the catch as "".
            conn.setConnectTimeout(40000);
            conn.setReadTimeout(50000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] data = body.getBytes("UTF-8");
            // The declared length is the byte count of the UTF-8 body. Values are URL-encoded and
            // names are plain ASCII, so bytes and characters match.
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            int code = conn.getResponseCode();
            // Any status outside 200–299, such as 404 or 500, returns "" without reading the error
            // body.
            if (code < 200 || code > 299) {
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // The reply is gathered in 4096-byte chunks and decoded as UTF-8 only after the stream
            // ends, so a multi-byte character split across two chunks stays intact.
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            return buffer.toString("UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            // disconnect runs on every path, including the early return and the catch.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
