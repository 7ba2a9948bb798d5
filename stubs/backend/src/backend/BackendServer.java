// Stand-in for the community's REST server (the family directory's backend), for local runs and tests.
// It answers every endpoint the app calls from an in-memory store of registered
// members plus the community content of stubs/backend/data.json, and serves stubs/backend/uploads/ at
// /uploads/... together with the files uploaded while it runs. Nothing is persisted.
// Run: java -cp <classes>:<gson-2.10.1.jar> backend.BackendServer [port]   (from the project root; default port 8080;
// -Dbackend.dir=<path of stubs/backend> when started elsewhere).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** The community content loaded from data.json; tests may change it in memory (e.g. "app_versions"). */
    public JsonObject data;
    /** Registered main members by u_id (all request params as given, plus u_id, id_proof, image, business_card). */
    public final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    /** Family members by f_id; each has the owner's u_id. Ids of both maps come from one counter, so they never clash. */
    public final Map<String, Map<String, String>> family = new LinkedHashMap<>();
    /** Marksheets uploaded (params as given plus m_id and the file's path). */
    public final List<Map<String, String>> marksheets = new ArrayList<>();
    /** Mails "sent" by forgot_pass: to, subject, body. */
    public final List<Map<String, String>> outbox = new ArrayList<>();
    /** Files uploaded at runtime, by path ("uploads/marksheet/..."), served like the files on disk. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Set<String> URL_KEYS = Set.of("image", "photo", "business_card", "marksheet");
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /** Fields of a family member, as sent by register's family_data_json and by add_family_member. */
    private static final List<String> MEMBER_KEYS = List.of("name", "surname", "father_hb_name", "birthdate", "gender",
            "address", "edu_id", "age", "phoneno", "email", "industries_detail", "married", "home_id", "v_id", "b_group",
            "ind_id", "industries_type");
    private static final List<String> EDIT_KEYS = List.of("name", "father_hb_name", "birthdate", "gender", "address",
            "edu_id", "age", "phoneno", "email", "industries_detail", "married", "home_id", "v_id", "b_group", "ind_id",
            "industries_type");

    private final Path dir;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private int nextId = 1;
    private boolean log;

    /** A request's text params (form or multipart, last duplicate wins) and its file parts. */
    record Req(Map<String, String> p, Map<String, Part> files, String base) {
        String get(String k) { return p.getOrDefault(k, "").trim(); }
    }
    record Part(String filename, byte[] bytes) {}

    private BackendServer(int port) throws IOException {
        dir = Paths.get(System.getProperty("backend.dir", "stubs/backend")).toAbsolutePath().normalize();
        try (Reader r = Files.newBufferedReader(dir.resolve("data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static BackendServer start(int port) throws IOException { return new BackendServer(port); }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.log = true;
        System.out.println("Backend stand-in serving " + s.dir + " at " + s.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            // getPath() decodes %20; the two AppUrl paths with a trailing space route like the trimmed ones.
            String path = ex.getRequestURI().getPath().strip();
            if (path.startsWith("/uploads/")) { serveFile(ex, path.substring(1)); return; }
            Req r = parse(ex);
            JsonObject out;
            synchronized (this) { out = route(path, r); }
            int status = out == null ? 404 : 200;
            if (out == null) out = fail("Unknown endpoint " + path);
            if (log) System.out.println(ex.getRequestMethod() + " " + path + " " + r.p().keySet() + r.files().keySet()
                    + " -> " + (out.has("success") ? out.get("success").getAsString() : out.get("error")));
            send(ex, status, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    GSON.toJson(fail("Server error: " + e)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String rel) throws IOException {
        byte[] b = files.get(rel);
        Path f = dir.resolve(rel).normalize();
        if (b == null && f.startsWith(dir.resolve("uploads")) && Files.isRegularFile(f)) b = Files.readAllBytes(f);
        if (b == null) { send(ex, 404, "text/plain; charset=utf-8", ("Not found: /" + rel).getBytes(StandardCharsets.UTF_8)); return; }
        String n = rel.toLowerCase();
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
        send(ex, 200, type, b);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) ex.getResponseBody().write(body);
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        Map<String, Part> f = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher m = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(ct);
        if (ct.toLowerCase().startsWith("multipart/form-data") && m.find()) multipart(body, m.group(1).trim(), p, f);
        else form(new String(body, StandardCharsets.UTF_8), p);
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        return new Req(p, f, "http://" + host + "/");
    }

    /** application/x-www-form-urlencoded, UTF-8. */
    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: parts split on the boundary; a part with a filename is a file, others UTF-8 text. */
    private static void multipart(byte[] b, String boundary, Map<String, String> p, Map<String, Part> f) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;   // closing delimiter
            int next = indexOf(b, delim, start);
            if (next < 0) break;
            int hdrEnd = indexOf(b, crlf2, start);
            int end = next >= 2 && b[next - 2] == '\r' ? next - 2 : next;               // CRLF before the delimiter
            if (hdrEnd >= 0 && hdrEnd + 4 <= end) {
                String headers = new String(b, start, hdrEnd - start, StandardCharsets.UTF_8);
                String name = attr(headers, "name"), filename = attr(headers, "filename");
                byte[] content = Arrays.copyOfRange(b, hdrEnd + 4, end);
                if (name != null && filename != null) { if (content.length > 0) f.put(name, new Part(filename, content)); }
                else if (name != null) p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- routing

    private JsonObject route(String path, Req r) {
        switch (path) {
            case "/api/user/register": return register(r);
            case "/api/user/login": return login(r);
            case "/api/user/forgot_pass": return forgotPass(r);
            case "/api/user/get_user_profile": return profile(r, "user_id", users);
            case "/api/member/get_family_member_profile": return profile(r, "member_id", family);
            case "/api/user/edit_user_family_member_profile": return edit(r);
            case "/api/user/about_us": return aboutUs(r);
            case "/api/member/add_family_member": return addFamilyMember(r);
            case "/api/member/get_village_wise_member_list": return villageMembers(r);
            case "/api/member/get_family_member_list": return familyList(r);
            case "/api/member/find_member": return findMember(r);
            case "/api/member/remove_family_member": return removeFamilyMember(r);
            case "/api/member/remove_member": return removeMember(r);
            case "/api/member/change_password": return changePassword(r);
            case "/api/member/get_advertisement_list": return byParam(r, "ads", "sponsor", "1", "2", "3", "4");
            case "/api/member/get_parivar_commite_list": return byParam(r, "committee", "city_id", "1", "2");
            case "/api/member/get_parivar_gramparinithi_list": return byParam(r, "gram_pratinidhi", "city_id", "1", "2");
            case "/api/member/get_parivar_sahyog_list": return byParam(r, "sahyog", "city_id", "1", "2");
            case "/api/member/get_prizewinner_list": return ok("Prize winners", content("prize_winners", null, null, r.base()));
            case "/api/village/get_ratno_list": return ok("Suvarn ratna", content("ratna", null, null, r.base()));
            case "/api/village/get_notification_list": return byParam(r, "notices", "not_type", "1", "2", "3");
            case "/api/village/get_notification_detail": return notificationDetail(r);
            case "/api/village/get_basic_detail_list": return basicDetails(r);
            case "/api/village/get_village_list": return villageList(r);
            case "/api/village/get_album_year_list": return albumYears();
            case "/api/village/get_album_list": return albums(r);
            case "/api/village/upload_marksheet": return uploadMarksheet(r);
            case "/api/get_notice_board_details.php": return noticeBoard();
            case "/webservices/appversion/getappversion.php": return checkVersion(r);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- members

    private JsonObject register(Req r) {
        String miss = missing(r, "name", "email", "phoneno", "password");
        if (miss != null) return fail(miss);
        if (!r.get("email").contains("@")) return fail("Invalid e-mail address");
        for (Map<String, String> u : users.values()) {
            if (u.getOrDefault("email", "").equalsIgnoreCase(r.get("email"))) return fail("This e-mail is already registered");
            if (u.getOrDefault("phoneno", "").equals(r.get("phoneno"))) return fail("This mobile number is already registered");
        }
        Map<String, String> u = new LinkedHashMap<>(r.p());
        String json = u.remove("family_data_json");
        List<Map<String, String>> members = new ArrayList<>();
        if (json != null && !json.isBlank()) {
            JsonArray arr;
            try { arr = JsonParser.parseString(json).getAsJsonArray(); }
            catch (RuntimeException e) { return fail("family_data_json is not a JSON array"); }
            for (JsonElement e : arr) {
                if (!e.isJsonObject()) return fail("family_data_json: every member must be an object");
                Map<String, String> m = new LinkedHashMap<>();
                for (String k : MEMBER_KEYS) m.put(k, str(e.getAsJsonObject().get(k)));
                if (m.get("name").isBlank()) return fail("family_data_json: a member has no name");
                members.add(m);
            }
        }
        String bad = badLookup(u);
        for (Map<String, String> m : members) if (bad == null) bad = badLookup(m);
        if (bad != null) return fail(bad);
        String id = String.valueOf(nextId++);
        u.put("u_id", id);
        u.put("gender", gender(u.get("gender")));
        u.putIfAbsent("username", u.get("email"));
        u.put("image", "");
        u.put("business_card", "");
        Part proof = r.files().get("id_proof");
        u.put("id_proof", proof == null ? "" : keep("id_proof", id, proof));
        users.put(id, u);
        for (Map<String, String> m : members) newFamilyMember(id, m);
        JsonObject d = new JsonObject();
        d.addProperty("u_id", id);
        return ok("Registration successful. You can log in now.", d);
    }

    private void newFamilyMember(String uid, Map<String, String> given) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : MEMBER_KEYS) m.put(k, given.getOrDefault(k, "").trim());
        if (m.get("surname").isEmpty()) m.put("surname", users.get(uid).getOrDefault("surname", ""));
        m.put("gender", gender(m.get("gender")));
        String fid = String.valueOf(nextId++);
        m.put("f_id", fid);
        m.put("u_id", uid);
        m.put("image", "");
        m.put("business_card", "");
        family.put(fid, m);
    }

    private JsonObject login(Req r) {
        String miss = missing(r, "username", "password");
        if (miss != null) return fail(miss);
        Map<String, String> u = userByLogin(r.get("username"));
        if (u == null || !u.get("password").equals(r.p().get("password"))) return fail("Wrong e-mail/mobile number or password");
        if (!r.get("device_token").isEmpty()) u.put("device_token", r.get("device_token"));
        JsonObject p = person(u, r.base()), d = new JsonObject();
        for (String k : List.of("u_id", "name", "father_hb_name", "surname", "image", "email", "phoneno", "address")) d.add(k, p.get(k));
        return ok("Login successful", d);
    }

    private JsonObject forgotPass(Req r) {
        String miss = missing(r, "email");
        if (miss != null) return fail(miss);
        Map<String, String> u = userByLogin(r.get("email"));
        if (u == null) return fail("This e-mail is not registered");
        outbox.add(Map.of("to", u.get("email"), "subject", "Your password",
                "body", "Dear " + u.get("name") + ", your password is: " + u.get("password")));
        return ok("Your password has been sent to " + u.get("email"), null);
    }

    private JsonObject profile(Req r, String param, Map<String, Map<String, String>> store) {
        String miss = missing(r, param);
        if (miss != null) return fail(miss);
        Map<String, String> m = store.get(r.get(param));
        return m == null ? fail("Member not found") : ok("Profile", person(m, r.base()));
    }

    private JsonObject edit(Req r) {
        boolean member = !r.get("member_id").isEmpty();
        if (!member && r.get("user_id").isEmpty()) return fail("Missing parameter: user_id or member_id");
        Map<String, String> m = member ? family.get(r.get("member_id")) : users.get(r.get("user_id"));
        if (m == null) return fail("Member not found");
        Map<String, String> changes = new LinkedHashMap<>();
        for (String k : EDIT_KEYS) if (r.p().containsKey(k)) changes.put(k, r.get(k));
        for (String k : member ? List.of("name") : List.of("name", "email", "phoneno"))
            if (changes.containsKey(k) && changes.get(k).isEmpty()) return fail(k + " cannot be empty");
        String bad = badLookup(changes);
        if (bad != null) return fail(bad);
        if (!member) for (Map<String, String> u : users.values()) {
            if (u == m) continue;
            if (changes.containsKey("email") && u.get("email").equalsIgnoreCase(changes.get("email"))) return fail("This e-mail is already registered");
            if (changes.containsKey("phoneno") && u.get("phoneno").equals(changes.get("phoneno"))) return fail("This mobile number is already registered");
        }
        if (changes.containsKey("gender")) changes.put("gender", gender(changes.get("gender")));
        m.putAll(changes);
        String id = member ? m.get("f_id") : m.get("u_id");
        for (String k : List.of("image", "business_card")) {
            Part part = r.files().get(k);
            if (part != null) m.put(k, keep(k, id, part));
        }
        return ok("Profile updated", null);
    }

    private JsonObject aboutUs(Req r) {
        String miss = missing(r, "user_id");
        if (miss != null) return fail(miss);
        Map<String, String> u = users.get(r.get("user_id"));
        if (u == null) return fail("Member not found");
        JsonObject d = person(u, r.base());
        d.addProperty("about_text", str(data.get("about_text")));
        d.addProperty("surat_mrksht_start", str(data.get("surat_mrksht_start")));
        d.addProperty("surat_mrksht_end", str(data.get("surat_mrksht_end")));
        return ok("About us", d);
    }

    private JsonObject addFamilyMember(Req r) {
        String miss = missing(r, "u_id", "name");
        if (miss != null) return fail(miss);
        if (!users.containsKey(r.get("u_id"))) return fail("Member not found");
        String bad = badLookup(r.p());
        if (bad != null) return fail(bad);
        newFamilyMember(r.get("u_id"), r.p());
        return ok("Family member added", null);
    }

    private JsonObject villageMembers(Req r) {
        String miss = missing(r, "village_id");
        if (miss != null) return fail(miss);
        if (find("villages", "v_id", r.get("village_id")) == null) return fail("Unknown village");
        JsonArray a = new JsonArray();
        for (Map<String, String> u : users.values()) if (r.get("village_id").equals(u.get("v_id"))) a.add(person(u, r.base()));
        return a.isEmpty() ? fail("No member is registered from this village") : ok("Members", a);
    }

    private JsonObject familyList(Req r) {
        String miss = missing(r, "user_id");
        if (miss != null) return fail(miss);
        if (!users.containsKey(r.get("user_id"))) return fail("Member not found");
        JsonArray a = new JsonArray();
        for (Map<String, String> m : familyOf(r.get("user_id"))) a.add(person(m, r.base()));
        return a.isEmpty() ? fail("No family member added yet") : ok("Family members", a);
    }

    /** Main members and family members matching every filter sent (v_id, ind_id, edu_id, bloodgroup, home_id). */
    private JsonObject findMember(Req r) {
        JsonArray a = new JsonArray();
        for (Map<String, String> u : users.values()) {
            List<Map<String, String>> people = new ArrayList<>(List.of(u));
            people.addAll(familyOf(u.get("u_id")));
            for (Map<String, String> m : people) {
                JsonObject p = person(m, r.base());
                if (matches(r, "v_id", p, "v_id") && matches(r, "ind_id", p, "ind_id") && matches(r, "edu_id", p, "edu_id")
                        && matches(r, "bloodgroup", p, "b_group") && matches(r, "home_id", p, "home_id")) a.add(p);
            }
        }
        return a.isEmpty() ? fail("No member found") : ok("Members found", a);
    }

    private static boolean matches(Req r, String param, JsonObject p, String key) {
        return r.get(param).isEmpty() || r.get(param).equalsIgnoreCase(p.get(key).getAsString());
    }

    private JsonObject removeFamilyMember(Req r) {
        String miss = missing(r, "member_id");
        if (miss != null) return fail(miss);
        return family.remove(r.get("member_id")) == null ? fail("Member not found") : ok("Family member removed", null);
    }

    private JsonObject removeMember(Req r) {
        String miss = missing(r, "user_id");
        if (miss != null) return fail(miss);
        if (users.remove(r.get("user_id")) == null) return fail("Member not found");
        family.values().removeIf(m -> m.get("u_id").equals(r.get("user_id")));
        return ok("Member and his family removed", null);
    }

    private JsonObject changePassword(Req r) {
        String miss = missing(r, "user_id", "oldpassword", "newpassword");
        if (miss != null) return fail(miss);
        Map<String, String> u = users.get(r.get("user_id"));
        if (u == null) return fail("Member not found");
        if (!u.get("password").equals(r.p().get("oldpassword"))) return fail("Old password is wrong");
        u.put("password", r.p().get("newpassword"));
        return ok("Password changed successfully", null);
    }

    private JsonObject uploadMarksheet(Req r) {
        String miss = missing(r, "user_id", "member_id", "member_name");
        if (miss != null) return fail(miss);
        Part file = r.files().get("marksheet");
        if (file == null) return fail("Missing file: marksheet");
        Map<String, String> u = users.get(r.get("user_id"));
        if (u == null) return fail("Member not found");
        String mid = r.get("member_id");
        Map<String, String> fm = family.get(mid);
        if (!mid.equals(u.get("u_id")) && (fm == null || !fm.get("u_id").equals(u.get("u_id"))))
            return fail("This member is not in your family");
        if (!marksheetWindowOpen()) return fail("Marksheet upload time is over");
        Map<String, String> rec = new LinkedHashMap<>(r.p());
        String id = String.valueOf(marksheets.size() + 1);
        rec.put("m_id", id);
        rec.put("marksheet", keep("marksheet", id, file));
        marksheets.add(rec);
        JsonObject d = new JsonObject();
        d.addProperty("m_id", id);
        d.addProperty("marksheet", url(r.base(), rec.get("marksheet")));
        return ok("Marksheet uploaded", d);
    }

    private boolean marksheetWindowOpen() {
        try {
            LocalDate now = LocalDate.now(), from = LocalDate.parse(str(data.get("surat_mrksht_start")), DMY),
                    to = LocalDate.parse(str(data.get("surat_mrksht_end")), DMY);
            return !now.isBefore(from) && !now.isAfter(to);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** One person as every member endpoint sends it; a family member takes the owner's village, hometown and address where it has none. */
    private JsonObject person(Map<String, String> m, String base) {
        boolean fam = m.containsKey("f_id");
        Map<String, String> owner = users.getOrDefault(m.get("u_id"), m);
        JsonObject o = new JsonObject();
        for (String k : MEMBER_KEYS) o.addProperty(k, m.getOrDefault(k, ""));
        for (String k : List.of("v_id", "home_id", "address"))
            if (o.get(k).getAsString().isEmpty()) o.addProperty(k, owner.getOrDefault(k, ""));
        o.addProperty("u_id", m.get("u_id"));
        o.addProperty("f_id", fam ? m.get("f_id") : "");
        o.addProperty("member_type", fam ? "family_member" : "main_member");
        o.addProperty("unique_user_member_id", fam ? m.get("f_id") : "");
        o.addProperty("image", url(base, m.getOrDefault("image", "")));
        o.addProperty("business_card", url(base, m.getOrDefault("business_card", "")));
        o.addProperty("v_name", name("villages", "v_id", o, "v_name"));
        o.addProperty("v_guj_name", name("villages", "v_id", o, "v_guj_name"));
        o.addProperty("home_name", name("hometowns", "home_id", o, "home_name"));
        o.addProperty("edu_name", name("education", "edu_id", o, "edu_name"));
        o.addProperty("industries_name", name("industries", "ind_id", o, "name"));
        String count = String.valueOf(1 + familyOf(owner.get("u_id")).size());
        o.addProperty("no_of_member", count);
        o.addProperty("count_no_of_member", count);
        return o;
    }

    private List<Map<String, String>> familyOf(String uid) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> m : family.values()) if (m.get("u_id").equals(uid)) l.add(m);
        return l;
    }

    private Map<String, String> userByLogin(String key) {
        for (Map<String, String> u : users.values())
            if (u.get("email").equalsIgnoreCase(key) || u.get("phoneno").equals(key)) return u;
        return null;
    }

    /** A message when a lookup id or blood group sent is not in the data file; empty values are allowed. */
    private String badLookup(Map<String, String> p) {
        String[][] checks = {{"v_id", "villages"}, {"home_id", "hometowns"}, {"edu_id", "education"},
                {"ind_id", "industries"}, {"b_group", "bloodgroups"}};
        for (String[] c : checks) {
            String v = p.getOrDefault(c[0], "").trim();
            if (!v.isEmpty() && find(c[1], c[0], v) == null) return "Unknown " + c[0] + ": " + v;
        }
        return null;
    }

    /** Keeps an uploaded file in memory under uploads/<kind>/ and returns its path. */
    private String keep(String kind, String id, Part part) {
        String safe = part.filename().replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "uploads/" + kind + "/" + id + "_" + System.nanoTime() + "_" + (safe.isEmpty() ? "file" : safe);
        files.put(path, part.bytes());
        return path;
    }

    private static String gender(String g) {
        if (g == null) return "";
        String s = g.trim().toLowerCase();
        return s.equals("male") ? "1" : s.equals("female") ? "2" : g.trim();
    }

    // ---------------------------------------------------------------- content

    private JsonObject byParam(Req r, String list, String param, String... allowed) {
        String miss = missing(r, param);
        if (miss != null) return fail(miss);
        if (!Arrays.asList(allowed).contains(r.get(param))) return fail("Unknown " + param + ": " + r.get(param));
        return ok("List", content(list, param, r.get(param), r.base()));
    }

    /** Elements of a data file list (all, or those whose key equals value), as strings, with absolute URLs and village names. */
    private JsonArray content(String list, String key, String value, String base) {
        JsonArray a = new JsonArray();
        for (JsonElement e : arr(list)) {
            JsonObject o = e.getAsJsonObject();
            if (key != null && !value.equals(str(o.get(key)))) continue;
            JsonObject c = out(o, base).getAsJsonObject();
            if (c.has("v_id")) {
                JsonObject v = find("villages", "v_id", c.get("v_id").getAsString());
                for (String[] k : new String[][]{{"v_name", "v_name"}, {"v_guj_name", "v_guj_name"}, {"village_name", "v_guj_name"}})
                    if (!c.has(k[0])) c.addProperty(k[0], v == null ? "" : str(v.get(k[1])));
            }
            a.add(c);
        }
        return a;
    }

    private JsonObject notificationDetail(Req r) {
        String miss = missing(r, "id", "notify_type");
        if (miss != null) return fail(miss);
        if (!r.get("notify_type").equals("1") && !r.get("notify_type").equals("2")) return fail("Unknown notify_type");
        JsonObject n = find("notices", "not_id", r.get("id"));
        if (n == null) return fail("Notice not found");
        JsonObject d = out(n, r.base()).getAsJsonObject();
        d.addProperty("name", str(n.get("title")));   // notify_type "1" reads name, "2" reads title
        return ok("Notice", d);
    }

    private JsonObject basicDetails(Req r) {
        JsonObject d = new JsonObject();
        d.add("bloodgroup_data", content("bloodgroups", null, null, r.base()));
        d.add("hometown_data", content("hometowns", null, null, r.base()));
        d.add("education_data", content("education", null, null, r.base()));
        d.add("industries_data", content("industries", null, null, r.base()));
        d.add("village_data", content("villages", null, null, r.base()));
        return ok("Basic details", d);
    }

    /** Villages with their registered people (all_memeber: main + family members) and families (count). */
    private JsonObject villageList(Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement e : arr("villages")) {
            JsonObject v = e.getAsJsonObject();
            String vid = str(v.get("v_id"));
            int families = 0, people = 0;
            for (Map<String, String> u : users.values()) {
                List<Map<String, String>> all = new ArrayList<>(List.of(u));
                all.addAll(familyOf(u.get("u_id")));
                for (Map<String, String> m : all) if (vid.equals(person(m, r.base()).get("v_id").getAsString())) people++;
                if (vid.equals(u.get("v_id"))) families++;
            }
            JsonObject o = new JsonObject(), inner = new JsonObject();
            o.addProperty("v_id", vid);
            o.addProperty("v_name", str(v.get("v_name")));
            o.addProperty("v_guj_name", str(v.get("v_guj_name")));
            o.addProperty("all_memeber", String.valueOf(people));
            o.addProperty("count", String.valueOf(families));
            inner.addProperty("V_id", vid);
            inner.addProperty("V_name", str(v.get("v_name")));
            inner.addProperty("V_state", str(v.get("state")));
            inner.addProperty("V_district", str(v.get("district")));
            o.add("village", inner);
            a.add(o);
        }
        return ok("Villages", a);
    }

    private JsonObject albumYears() {
        Set<String> years = new TreeSet<>((x, y) -> y.compareTo(x));
        for (JsonElement e : arr("albums")) years.add(str(e.getAsJsonObject().get("year")));
        JsonArray a = new JsonArray();
        for (String y : years) { JsonObject o = new JsonObject(); o.addProperty("year", y); a.add(o); }
        return ok("Album years", a);
    }

    private JsonObject albums(Req r) {
        String miss = missing(r, "year");
        if (miss != null) return fail(miss);
        JsonArray a = content("albums", "year", r.get("year"), r.base());
        return a.isEmpty() ? fail("No album for the year " + r.get("year")) : ok("Albums", a);
    }

    /** The dead GsonRequest call (notice_board_activity.Call_api): status/message/news_events. */
    private JsonObject noticeBoard() {
        JsonArray a = new JsonArray();
        for (JsonElement e : arr("notices")) {
            JsonObject o = new JsonObject();
            o.addProperty("title", str(e.getAsJsonObject().get("title")));
            o.addProperty("description", str(e.getAsJsonObject().get("detail")));
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.addProperty("message", "Notice board");
        o.add("news_events", a);
        return o;
    }

    private JsonObject checkVersion(Req r) {
        JsonObject versions = data.getAsJsonObject("app_versions"), o = new JsonObject();
        String v = versions == null ? "" : str(versions.get(r.get("packgename")));
        o.addProperty("error", v.isEmpty());
        if (v.isEmpty()) { o.addProperty("message", "Unknown package: " + r.get("packgename")); return o; }
        o.addProperty("message", "Current version");
        JsonObject e = new JsonObject();
        e.addProperty("app_current_version", v);
        JsonArray a = new JsonArray();
        a.add(e);
        o.add("app_update", a);
        return o;
    }

    // ---------------------------------------------------------------- helpers

    private JsonArray arr(String list) {
        JsonElement e = data.get(list);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : arr(list))
            if (e.isJsonObject() && str(e.getAsJsonObject().get(key)).equalsIgnoreCase(value)) return e.getAsJsonObject();
        return null;
    }

    private String name(String list, String key, JsonObject o, String nameKey) {
        JsonObject e = find(list, key, o.get(key).getAsString());
        return e == null ? "" : str(e.get(nameKey));
    }

    /** Deep copy with every scalar as a string, null as "", and image fields as absolute URLs. */
    private static JsonElement out(JsonElement e, String base) {
        if (e == null || e.isJsonNull()) return new JsonPrimitive("");
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(out(x, base));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet())
                o.add(x.getKey(), URL_KEYS.contains(x.getKey()) && x.getValue().isJsonPrimitive()
                        ? new JsonPrimitive(url(base, x.getValue().getAsString())) : out(x.getValue(), base));
            return o;
        }
        return new JsonPrimitive(e.getAsString());
    }

    private static String url(String base, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) return path == null ? "" : path;
        return base + (path.startsWith("/") ? path.substring(1) : path);
    }

    private static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String missing(Req r, String... keys) {
        for (String k : keys) if (r.get(k).isEmpty()) return "Missing parameter: " + k;
        return null;
    }

    private static JsonObject ok(String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", "1");
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", "0");
        o.addProperty("message", message);
        return o;
    }
}
