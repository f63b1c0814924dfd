/*
 * Stand-in for the app's backend script js_php_controller.php (PHP, which can't be had here).
 * Answers every op of /work/shared/backend-contract.md, with all data in memory (request parsing: Form).
 *
 * In a test:  StandInBackend backend = StandInBackend.start(0);  ... backend.baseUrl() ...  backend.stop();
 * By hand:    java -cp target/test-classes:<gson jar> backend.StandInBackend [port]   (default 8080)
 * seed.json must be on the class path. Image links use "http://<Host header>", or the system property
 * backend.public_base when it is set.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class StandInBackend {

    private static final String SUCCESS = "success";
    private static final String FAILURE = "failure";

    private static final String[] BASIC = {"created_for", "profile_registered_for", "first_name", "last_name",
            "date_of_birth", "age", "gender", "place_of_birth", "marital_status", "no_of_children", "body_type",
            "complexion", "weight", "height", "blood_group", "physical_challenged", "special_notes", "diet", "smoke",
            "drink"};
    private static final String[] RELIGIOUS = {"religion", "caste", "sub_caste", "manglik", "gotra"};
    private static final String[] OCCUPATION = {"occupation_type", "occupation", "details", "from_year", "to_year",
            "designation", "organisation", "yearly_income"};
    private static final String[] PARTNER = {"looking_for", "marital_status", "religion", "caste", "manglik_status",
            "age_from", "age_to", "min_height", "qualification", "occupation", "annual_income", "complexion",
            "body_type", "blood_group", "physically_challanged", "diet", "smoke", "drink", "country_of_residence",
            "state_of_residence"};
    private static final String[] CONTACT = {"mobile_num", "email_id", "address", "city", "state", "country",
            "pin_code", "contact_person", "calling_time"};
    private static final String[] HOBBIES = {"hobbies_list"};
    private static final String[] EDUCATION = {"education", "subject", "institute", "city", "year"};
    private static final List<String> EDU_LABELS =
            Arrays.asList("Under Graduate", "Graduate", "Post Graduate", "Other");
    private static final String[] FAMILY = {"relation_sn", "relation_type", "title", "first_name", "last_name", "age",
            "grand_father_name", "grand_mother_name", "birth_place", "occupation_education", "marital_status",
            "spouse_name", "elder_younger"};
    private static final String[] PARENT = {"title", "first_name", "last_name", "age", "grand_father_name",
            "grand_mother_name", "birth_place", "occupation_education"};
    private static final String[] SIBLING = {"title", "first_name", "last_name", "age", "birth_place",
            "occupation_education", "elder_younger", "marital_status", "spouse_name"};
    private static final String[] REQUEST = {"user_id", "connection_id", "additional_details", "name", "father_name",
            "address", "requester_mobile_num", "connection_name"};
    private static final String[] VERIFICATION = {"verification_type", "ver_mobile", "ver_name", "user_fullname",
            "duration", "organisation", "user_address"};
    private static final String[] FLAGS = {"user_basic_details_flag", "user_images_flag", "user_religious_flag",
            "user_education_flag", "user_occupation_flag", "user_hobbies_flag", "user_partner_preference_flag",
            "user_address_flag", "user_family_flag"};
    private static final int[] WEIGHTS = {25, 10, 5, 5, 5, 10, 10, 10, 15};
    private static final Pattern HOBBY = Pattern.compile(".*h([1-9]|1[0-9]|2[0-8])");

    interface Op {
        /** Returns a bare word (String) or a JsonElement. */
        Object run(Form f);
    }

    static class Image {
        final String id, name, type;
        final byte[] bytes;

        Image(String id, String name, String type, byte[] bytes) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private final HttpServer server;
    private final Map<String, Op> ops = new HashMap<>();
    private final Map<String, List<String>> seed = new HashMap<>();
    private final Map<String, Map<String, String>> accounts = new LinkedHashMap<>();
    private final Map<String, Map<String, Map<String, String>>> sections = new HashMap<>();
    private final Map<String, List<Map<String, String>>> education = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> family = new HashMap<>();
    private final Map<String, List<Map<String, String>>> verifications = new HashMap<>();
    private final Map<String, List<Image>> images = new HashMap<>();
    private final Map<String, Image> imagesById = new HashMap<>();
    private final Map<String, Map<String, String>> requests = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> views = new LinkedHashMap<>();
    private int nextUserId = 1;
    private int nextImageId = 1;
    private String publicBase = "";

    private StandInBackend(int port) throws IOException {
        loadSeed();
        registerOps();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StandInBackend start(int port) {
        try {
            return new StandInBackend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/matrimonial/php_files/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        StandInBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(backend.baseUrl());
    }

    private void registerOps() {
        on(this::registerUser, "1");
        on(f -> summaries(accepted(f.id("user_id"))), "2");
        on(this::saveBasic, "3", "27");
        on(this::saveHobbies, "4", "44");
        on(this::saveEducation, "5", "31");
        on(list("religion", "religious"), "6");
        on(list("caste", "religious"), "7");
        on(list("sub_caste", "religious"), "8");
        on(list("gotra", "religious"), "9");
        on(list("city", "contact"), "11");
        on(list("state", "contact"), "12");
        on(save("religious", RELIGIOUS), "10", "39");
        on(save("contact", CONTACT), "13", "29");
        on(save("partner", PARTNER), "15", "37");
        on(save("occupation", OCCUPATION), "16", "17", "41", "42");
        on(this::insertParent, "19");
        on(this::insertSibling, "20");
        on(this::sendVerification, "22");
        on(this::login, "25");
        on(read("basic", BASIC), "26");
        on(read("contact", CONTACT), "28");
        on(f -> rows(eduRows(f.id("user_id")), EDUCATION), "30", "61");
        on(read("partner", PARTNER), "32");
        on(this::sendRequest, "33");
        on(f -> count("new_conn", pending(f.id("user_id")).size()), "34");
        on(this::connectionRequests, "35");
        on(this::respondRequest, "36");
        on(read("religious", RELIGIOUS), "38");
        on(read("occupation", OCCUPATION), "40");
        on(read("hobbies", HOBBIES), "43");
        on(f -> rows(rowsOf(family, f.id("user_id")), FAMILY), "45");
        on(this::addView, "46", "68");
        on(f -> putParent(f) == null ? FAILURE : SUCCESS, "47");
        on(this::updateSibling, "48");
        on(f -> count("sent_req", accepted(f.id("user_id")).size()), "50");
        on(f -> count("number_of_profile_views", viewers(f.id("user_id")).size()), "51");
        on(this::imageList, "52");
        on(f -> summaries(first20(others("", "", true))), "54");
        on(f -> count("total_user", others("", "", false).size()), "55");
        on(this::resetPassword, "59");
        on(f -> summaries(first20(others("", f.get("type_search"), true))), "64");
        on(this::verificationList, "65");
        on(f -> rows(viewers(f.id("user_id")), new String[]{"request_to"}), "66");
        on(this::usersByIds, "67", "105");
        on(this::findMatches, "101");
        on(this::forgotPassword, "102");
        on(this::deactivate, "104");
        on(f -> upload(f, false), "300");
        on(f -> upload(f, true), "301");
    }

    private void on(Op op, String... codes) {
        for (String code : codes) ops.put(code, op);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String type = "text/plain; charset=UTF-8";
        byte[] out;
        synchronized (this) {
            Image img = method.equals("GET") && path.startsWith("/images/")
                    ? imagesById.get(path.substring("/images/".length()).replaceFirst("\\.jpg$", "")) : null;
            if (img != null) {
                type = img.type;
                out = img.bytes;
            } else if (method.equals("POST") && path.endsWith("js_php_controller.php")) {
                String base = System.getProperty("backend.public_base");
                String host = ex.getRequestHeaders().getFirst("Host");
                publicBase = base != null && !base.isEmpty() ? base.replaceAll("/+$", "")
                        : "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort());
                Object reply = dispatch(ex.getRequestHeaders().getFirst("Content-Type"), body);
                if (reply instanceof JsonElement) type = "application/json; charset=UTF-8";
                out = utf8(reply.toString());
            } else {
                status = 404;
                out = utf8("not found");
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private Object dispatch(String contentType, byte[] body) {
        Form f = new Form(contentType);
        try {
            f.read(body);
            Op op = ops.get(f.id("dm_c"));
            if (op != null) return op.run(f);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return f.multipart ? obj(map("message", "error")) : FAILURE;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void loadSeed() throws IOException {
        InputStream in = StandInBackend.class.getResourceAsStream("/seed.json");
        if (in == null) throw new IOException("seed.json is not on the class path");
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject o = new JsonParser().parse(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                List<String> values = new ArrayList<>();
                for (JsonElement v : e.getValue().getAsJsonArray()) values.add(v.getAsString());
                seed.put(e.getKey(), values);
            }
        }
    }

    // ---- account ----

    private Object registerUser(Form f) {
        String first = f.get("created_by_first_name"), last = f.get("created_by_last_name");
        String mobile = f.id("user_mobile_num"), password = f.get("user_password");
        if (first.trim().isEmpty() || last.trim().isEmpty() || mobile.length() < 10 || password.isEmpty()) {
            return FAILURE;
        }
        for (Map<String, String> a : accounts.values()) {
            if (a.get("user_mobile_num").equals(mobile)) return "already_registered";
        }
        String uid = String.valueOf(nextUserId++);
        accounts.put(uid, map("user_id", uid, "user_mobile_num", mobile, "user_password", password,
                "created_by_first_name", first, "created_by_last_name", last, "user_active", "1",
                "date_time_stamp", now(), "deact_reason", "", "pwd_sent_at", ""));
        return SUCCESS;
    }

    private Object login(Form f) {
        for (Map<String, String> a : accounts.values()) {
            if (a.get("user_mobile_num").equals(f.id("user_mobile"))
                    && a.get("user_password").equals(f.get("user_password"))) {
                a.put("user_active", "1");
                Map<String, String> row = pick(a, "user_id", "created_by_first_name", "created_by_last_name",
                        "user_active", "date_time_stamp");
                row.putAll(flags(a.get("user_id")));
                return one(row);
            }
        }
        return FAILURE;
    }

    private Object resetPassword(Form f) {
        Map<String, String> a = accounts.get(f.id("user_id"));
        if (a == null) return FAILURE;
        a.put("user_password", f.get("new_pwd"));
        return SUCCESS;
    }

    private Object forgotPassword(Form f) {
        String mobile = f.id("mobile_no");
        for (Map<String, String> a : accounts.values()) {
            if (a.get("user_mobile_num").equals(mobile) && same(a.get("created_by_first_name"), f.get("first_name"))) {
                String sent = a.get("pwd_sent_at");
                long nowMillis = System.currentTimeMillis();
                if (!sent.isEmpty() && nowMillis - Long.parseLong(sent) < 24L * 60 * 60 * 1000) return "tryafter24";
                a.put("pwd_sent_at", String.valueOf(nowMillis));
                System.out.println("password for " + mobile + ": " + a.get("user_password"));
                return SUCCESS;
            }
        }
        return FAILURE;
    }

    private Object deactivate(Form f) {
        Map<String, String> a = accounts.get(f.id("user_id"));
        if (a == null) return FAILURE;
        a.put("user_active", "0");
        a.put("deact_reason", f.get("deact_reason"));
        return SUCCESS;
    }

    // ---- profile sections ----

    private Op save(String section, String[] keys) {
        return f -> {
            String uid = f.id("user_id");
            if (!member(uid)) return FAILURE;
            section(section).put(uid, fill(f, keys));
            return SUCCESS;
        };
    }

    private Op read(String section, String[] keys) {
        return f -> {
            Map<String, String> r = section(section).get(f.id("user_id"));
            return r == null ? new JsonArray() : one(pick(r, keys));
        };
    }

    private Object saveBasic(Form f) {
        String createdFor = f.get("created_for");
        if (!createdFor.equals("bride") && !createdFor.equals("groom") || !isInt(f.get("age"))) return FAILURE;
        return save("basic", BASIC).run(f);
    }

    private Object saveHobbies(Form f) {
        for (String piece : f.get("hobbies_list").split(",", -1)) {
            if (!piece.isEmpty() && !HOBBY.matcher(piece).matches()) return FAILURE;
        }
        return save("hobbies", HOBBIES).run(f);
    }

    private Object saveEducation(Form f) {
        String uid = f.id("user_id");
        if (!member(uid)) return FAILURE;
        List<String> labels = f.all("education");
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = 0; i < labels.size(); i++) {
            if (!EDU_LABELS.contains(labels.get(i))) continue;
            Map<String, String> row = new LinkedHashMap<>();
            for (String key : EDUCATION) {
                List<String> values = f.all(key);
                row.put(key, i < values.size() ? values.get(i) : "");
            }
            rows.add(row);
        }
        education.put(uid, rows);
        return SUCCESS;
    }

    /** Stored education rows with any detail filled, in label order. */
    private List<Map<String, String>> eduRows(String uid) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (String label : EDU_LABELS) {
            for (Map<String, String> r : rowsOf(education, uid)) {
                if (r.get("education").equals(label) && !(r.get("subject") + r.get("institute") + r.get("city")
                        + r.get("year")).trim().isEmpty()) {
                    rows.add(r);
                }
            }
        }
        return rows;
    }

    // ---- family ----

    private Object insertParent(Form f) {
        Map<String, String> row = putParent(f);
        if (row == null) return FAILURE;
        Map<String, String> reply = new LinkedHashMap<>(row);
        reply.put("user_id", f.id("user_id"));
        return one(reply);
    }

    /** Ops 19 and 47: one F row and one M row per member, created or overwritten. */
    private Map<String, String> putParent(Form f) {
        String uid = f.id("user_id"), type = f.id("relation_type");
        if (!member(uid) || !type.equals("F") && !type.equals("M")) return null;
        List<Map<String, String>> rows = family.computeIfAbsent(uid, k -> new ArrayList<>());
        int i = indexOf(rows, "relation_type", type);
        Map<String, String> row = familyRow(i < 0 ? nextSn(rows) : rows.get(i).get("relation_sn"), type, f, PARENT);
        if (i < 0) rows.add(row);
        else rows.set(i, row);
        return row;
    }

    private Object insertSibling(Form f) {
        String uid = f.id("user_id"), type = f.id("relation_type");
        if (!member(uid) || !type.equals("B") && !type.equals("S")) return FAILURE;
        List<Map<String, String>> rows = family.computeIfAbsent(uid, k -> new ArrayList<>());
        Map<String, String> row = familyRow(nextSn(rows), type, f, SIBLING);
        rows.add(row);
        Map<String, String> reply = new LinkedHashMap<>(row);
        reply.put("user_id", uid);
        return one(reply);
    }

    private Object updateSibling(Form f) {
        String type = f.id("relation_type");
        List<Map<String, String>> rows = family.get(f.id("user_id"));
        int i = rows == null ? -1 : indexOf(rows, "relation_sn", f.id("relation_sn"));
        if (i < 0 || !type.equals("B") && !type.equals("S")) return FAILURE;
        rows.set(i, familyRow(rows.get(i).get("relation_sn"), type, f, SIBLING));
        return SUCCESS;
    }

    private static Map<String, String> familyRow(String sn, String type, Form f, String[] keys) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String key : FAMILY) row.put(key, "");
        for (String key : keys) row.put(key, f.get(key));
        row.put("relation_sn", sn);
        row.put("relation_type", type);
        return row;
    }

    private static String nextSn(List<Map<String, String>> rows) {
        int max = 0;
        for (Map<String, String> r : rows) max = Math.max(max, Integer.parseInt(r.get("relation_sn")));
        return String.valueOf(max + 1);
    }

    // ---- images ----

    private Object upload(Form f, boolean replace) {
        String uid = f.id("user_id1");
        Form.Part file = f.part("file");
        if (!member(uid) || file == null || file.bytes == null || file.bytes.length == 0) {
            return obj(map("message", "error"));
        }
        List<Image> list = images.computeIfAbsent(uid, k -> new ArrayList<>());
        int slot = list.size();
        if (replace) {
            String s = f.id("image_id1");
            if (!s.matches("[012]")) return obj(map("message", "error"));
            slot = Math.min(Integer.parseInt(s), list.size());
        }
        String type = file.type.matches("[^*/]+/[^*/]+") ? file.type : "image/jpeg";
        Image img = new Image(String.valueOf(nextImageId++), f.get("name"), type, file.bytes);
        imagesById.put(img.id, img);
        if (slot < list.size()) list.set(slot, img);
        else list.add(img);
        return obj(map("message", "success"));
    }

    private Object imageList(Form f) {
        JsonArray a = new JsonArray();
        for (Image img : rowsOf(images, f.id("user_id"))) {
            a.add(obj(map("image_id", img.id, "image_name", img.name, "image_link", link(img))));
        }
        return a;
    }

    private String link(Image img) {
        return publicBase + "/images/" + img.id + ".jpg";
    }

    // ---- lists, search, members ----

    private Op list(String key, String section) {
        return f -> {
            List<String> all = new ArrayList<>(seed.get(key));
            for (Map<String, String> r : section(section).values()) all.add(r.get(key));
            Map<String, String> distinct = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String v : all) {
                if (!v.trim().isEmpty()) distinct.putIfAbsent(v.trim(), v.trim());
            }
            JsonArray a = new JsonArray();
            for (String v : distinct.values()) a.add(v);
            return a;
        };
    }

    /** Active members, newest first; with needBasic only those with basic details. */
    private List<String> others(String exclude, String createdFor, boolean needBasic) {
        List<String> ids = new ArrayList<>();
        for (Map<String, String> a : accounts.values()) {
            String uid = a.get("user_id");
            Map<String, String> basic = section("basic").get(uid);
            if (!a.get("user_active").equals("1") || uid.equals(exclude) || needBasic && basic == null) continue;
            if (!createdFor.trim().isEmpty() && !same(val(basic, "created_for"), createdFor)) continue;
            ids.add(0, uid);
        }
        return ids;
    }

    private static List<String> first20(List<String> ids) {
        return ids.subList(0, Math.min(20, ids.size()));
    }

    private Object findMatches(Form f) {
        List<String> found = new ArrayList<>();
        for (String uid : others(f.id("user_id"), f.get("looking_for"), true)) {
            Map<String, String> religious = section("religious").get(uid);
            if (matches(f.get("m_religion"), religious, "religion") && matches(f.get("m_caste"), religious, "caste")
                    && matches(f.get("m_employment"), section("occupation").get(uid), "occupation_type")
                    && matches(f.get("m_city"), section("contact").get(uid), "city")
                    && hasEducation(uid, f.get("m_education"))
                    && ageIn(section("basic").get(uid).get("age"), f.get("m_agefrom"), f.get("m_ageto"))) {
                found.add(uid);
            }
        }
        Integer offset = intOrNull(f.get("low_lmt"));
        int from = offset == null ? 0 : Math.max(0, offset);
        if (from >= found.size()) return "not_found";
        return summaries(found.subList(from, Math.min(found.size(), from + 20)));
    }

    private static boolean matches(String filter, Map<String, String> record, String key) {
        return filter.trim().isEmpty() || same(val(record, key), filter);
    }

    private boolean hasEducation(String uid, String label) {
        if (label.trim().isEmpty()) return true;
        for (Map<String, String> r : rowsOf(education, uid)) {
            if (same(r.get("education"), label) && !r.get("subject").trim().isEmpty()) return true;
        }
        return false;
    }

    private static boolean ageIn(String age, String from, String to) {
        Integer a = intOrNull(age), low = intOrNull(from), high = intOrNull(to);
        return (low == null || a != null && a >= low) && (high == null || a != null && a <= high);
    }

    private Object usersByIds(Form f) {
        JsonElement ids;
        try {
            ids = new JsonParser().parse(f.get("jsonuser_id"));
        } catch (JsonParseException e) {
            return new JsonArray();
        }
        Set<String> found = new LinkedHashSet<>();
        if (ids.isJsonArray()) {
            for (JsonElement e : ids.getAsJsonArray()) {
                JsonElement id = e;
                if (e.isJsonObject()) {
                    JsonObject o = e.getAsJsonObject();
                    id = o.has("request_to") ? o.get("request_to") : o.get("user_id");
                }
                if (id != null && id.isJsonPrimitive() && member(id.getAsString().trim())) {
                    found.add(id.getAsString().trim());
                }
            }
        }
        return summaries(new ArrayList<>(found));
    }

    private JsonArray summaries(List<String> ids) {
        JsonArray a = new JsonArray();
        for (String uid : ids) a.add(obj(summary(uid)));
        return a;
    }

    private Map<String, String> summary(String uid) {
        Map<String, String> a = accounts.get(uid);
        Map<String, String> basic = section("basic").get(uid), occupation = section("occupation").get(uid);
        List<Map<String, String>> edu = eduRows(uid);
        List<Image> imgs = rowsOf(images, uid);
        Map<String, String> row = map("user_id", uid, "mobile_num", a.get("user_mobile_num"),
                "user_mobile_num", a.get("user_mobile_num"));
        for (String key : new String[]{"first_name", "last_name", "age", "gender", "marital_status", "height",
                "place_of_birth"}) {
            row.put(key, val(basic, key));
        }
        row.put("user_active", a.get("user_active"));
        row.put("city", val(section("contact").get(uid), "city"));
        row.put("education", edu.isEmpty() ? "" : edu.get(edu.size() - 1).get("education"));
        row.put("designation", val(occupation, "designation"));
        row.put("occupation_type", val(occupation, "occupation_type"));
        row.put("percent_completion_field", flags(uid).get("percent_completion_field"));
        row.put("image_link", imgs.isEmpty() ? "" : link(imgs.get(0)));
        return row;
    }

    /** The 9 flags and percent_completion_field, computed from the stored sections. */
    private Map<String, String> flags(String uid) {
        boolean[] present = {section("basic").containsKey(uid), !rowsOf(images, uid).isEmpty(),
                section("religious").containsKey(uid), education.containsKey(uid),
                section("occupation").containsKey(uid), section("hobbies").containsKey(uid),
                section("partner").containsKey(uid), section("contact").containsKey(uid),
                !rowsOf(family, uid).isEmpty()};
        Map<String, String> flags = new LinkedHashMap<>();
        int percent = 0;
        for (int i = 0; i < FLAGS.length; i++) {
            flags.put(FLAGS[i], present[i] ? "1" : "0");
            if (present[i]) percent += WEIGHTS[i];
        }
        flags.put("percent_completion_field", String.valueOf(percent));
        return flags;
    }

    // ---- connections, views, verification ----

    private Object sendRequest(Form f) {
        String from = f.id("user_id"), to = f.id("connection_id");
        if (!member(from) || !member(to) || from.equals(to)) return FAILURE;
        Map<String, String> old = requests.remove(from + ">" + to);
        Map<String, String> r = fill(f, REQUEST);
        r.put("user_id", from);
        r.put("connection_id", to);
        r.put("connection_status", old == null || old.get("connection_status").equals("2") ? "0"
                : old.get("connection_status"));
        r.put("date_time", now());
        requests.put(from + ">" + to, r);
        return SUCCESS;
    }

    private Object connectionRequests(Form f) {
        JsonArray a = new JsonArray();
        for (Map<String, String> r : pending(f.id("user_id"))) {
            a.add(obj(map("date_time", r.get("date_time"), "name", r.get("name"),
                    "requester_city", val(section("contact").get(r.get("user_id")), "city"),
                    "requester_mobile_num", r.get("requester_mobile_num"), "user_id", r.get("user_id"))));
        }
        return a;
    }

    private Object respondRequest(Form f) {
        Map<String, String> r = requests.get(f.id("cuser_id") + ">" + f.id("user_id"));
        String status = f.id("connection_status");
        if (r == null || !status.equals("1") && !status.equals("2")) return FAILURE;
        r.put("connection_status", status);
        return SUCCESS;
    }

    /** Requests sent to me that wait for an answer, newest first. */
    private List<Map<String, String>> pending(String me) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : requests.values()) {
            if (r.get("connection_id").equals(me) && r.get("connection_status").equals("0")) rows.add(0, r);
        }
        return rows;
    }

    /** Members who accepted my requests, newest request first. */
    private List<String> accepted(String me) {
        List<String> ids = new ArrayList<>();
        for (Map<String, String> r : requests.values()) {
            if (r.get("user_id").equals(me) && r.get("connection_status").equals("1")) {
                ids.add(0, r.get("connection_id"));
            }
        }
        return ids;
    }

    private Object addView(Form f) {
        String viewer = f.id("request_to"), viewed = f.id("connuser_id");
        if (!member(viewer) || !member(viewed) || viewer.equals(viewed)) return FAILURE;
        if (!views.containsKey(viewer + ">" + viewed)) {
            views.put(viewer + ">" + viewed, map("request_to", viewer, "connuser_id", viewed, "date_time", now()));
        }
        return SUCCESS;
    }

    /** View records of members who viewed me, newest first. */
    private List<Map<String, String>> viewers(String me) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> v : views.values()) {
            if (v.get("connuser_id").equals(me)) rows.add(0, v);
        }
        return rows;
    }

    private Object sendVerification(Form f) {
        String uid = f.id("user_id");
        if (!member(uid)) return FAILURE;
        Map<String, String> row = fill(f, VERIFICATION);
        row.put("date_time", now());
        verifications.computeIfAbsent(uid, k -> new ArrayList<>()).add(row);
        return SUCCESS;
    }

    private Object verificationList(Form f) {
        JsonArray a = new JsonArray();
        for (Map<String, String> r : rowsOf(verifications, f.id("user_id"))) {
            a.add(obj(map("verification_type ", r.get("verification_type"), "verification_type",
                    r.get("verification_type"), "ver_mobile", r.get("ver_mobile"), "ver_name", r.get("ver_name"),
                    "date_time", r.get("date_time"))));
        }
        return a;
    }

    // ---- small helpers ----

    private boolean member(String uid) {
        return accounts.containsKey(uid);
    }

    private Map<String, Map<String, String>> section(String name) {
        return sections.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    private static <T> List<T> rowsOf(Map<String, List<T>> lists, String uid) {
        List<T> rows = lists.get(uid);
        return rows == null ? Collections.<T>emptyList() : rows;
    }

    private static int indexOf(List<Map<String, String>> rows, String key, String value) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).get(key).equals(value)) return i;
        }
        return -1;
    }

    private static Map<String, String> fill(Form f, String[] keys) {
        Map<String, String> record = new LinkedHashMap<>();
        for (String key : keys) record.put(key, f.get(key));
        return record;
    }

    private static Map<String, String> pick(Map<String, String> source, String... keys) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String key : keys) row.put(key, val(source, key));
        return row;
    }

    private static Map<String, String> map(String... keysAndValues) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put(keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static String val(Map<String, String> record, String key) {
        String v = record == null ? null : record.get(key);
        return v == null ? "" : v;
    }

    private static JsonObject obj(Map<String, String> m) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : m.entrySet()) o.addProperty(e.getKey(), val(m, e.getKey()));
        return o;
    }

    private static JsonArray one(Map<String, String> m) {
        JsonArray a = new JsonArray();
        a.add(obj(m));
        return a;
    }

    private static JsonArray rows(List<Map<String, String>> records, String[] keys) {
        JsonArray a = new JsonArray();
        for (Map<String, String> r : records) a.add(obj(pick(r, keys)));
        return a;
    }

    private static JsonArray count(String key, int n) {
        return one(map(key, String.valueOf(n)));
    }

    private static boolean same(String a, String b) {
        return a.trim().equalsIgnoreCase(b.trim());
    }

    private static boolean isInt(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static Integer intOrNull(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
