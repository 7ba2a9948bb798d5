// Stand-in for the community's REST server (the family directory's backend), for local runs and tests.
// It answers every endpoint the app calls from an in-memory store of registered members plus the
// community content of stubs/backend/data.json, and serves stubs/backend/uploads/ at /uploads/...
// together with the files uploaded while it runs. Nothing is persisted.
// Run from the project root with the README's command; the port is the first argument (default 8080).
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
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Decodes each request in handle into text params and file parts, and route picks the handler by
 * path under this object's lock, so the member maps and id counter change one request at a time;
 * paths under /uploads/ are served first, outside that lock. Handlers answer through ok or fail
 * (success "1" or "0", a message, optional data); an unknown path gives 404, a thrown exception
 * 500. Member answers go through person, which fills a family member's empty village, hometown and
 * address from the owner's, and content lists through copy, which makes scalars strings and image
 * fields absolute URLs.
 */
public class BackendServer {

    /** The community content loaded from data.json; tests may change it in memory (e.g. "app_versions"). */
    public JsonObject data;
    /** Registered main members by u_id: all request params as given, plus u_id and id_proof. */
    public final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    /** Family members by f_id; each has the owner's u_id. Ids of both maps come from one counter, so they never clash. */
    public final Map<String, Map<String, String>> family = new LinkedHashMap<>();
    /** Marksheets uploaded: params as given plus m_id and the file's path. */
    public final List<Map<String, String>> marksheets = new ArrayList<>();
    /** Mails "sent" by forgot_pass: to, subject, body. */
    public final List<Map<String, String>> outbox = new ArrayList<>();
    /** Files uploaded at runtime, by path ("uploads/marksheet/..."), served like the files on disk. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Set<String> URL_KEYS = Set.of("image", "photo", "business_card");
    /** Fields of a member that are stored and sent back, as register, add_family_member and edit send them. */
    private static final List<String> MEMBER_KEYS = List.of("name", "surname", "father_hb_name", "birthdate", "gender",
            "address", "edu_id", "phoneno", "email", "industries_detail", "married", "home_id", "v_id", "b_group",
            "ind_id", "industries_type");

    private final Path folder = Paths.get("stubs/backend").toAbsolutePath();
    private final HttpServer http;
    private int nextId = 1;

    /** A request's text params (form or multipart, last duplicate wins), its file parts and the server's base URL. */
    record Request(Map<String, String> params, Map<String, Part> files, String base) {
        String get(String key) {
            return params.getOrDefault(key, "").trim();
        }
    }

    record Part(String filename, byte[] bytes) {
    }

    private BackendServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(folder.resolve("data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in serving " + server.folder + " at " + server.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // getPath() decodes %20, so the two AppUrl paths with a trailing space route like the trimmed ones.
            String path = exchange.getRequestURI().getPath().strip();
            if (path.startsWith("/uploads/")) {
                serveFile(exchange, path.substring(1));
                return;
            }
            Request request = parse(exchange);
            JsonObject answer;
            synchronized (this) {
                answer = route(path, request);
            }
            if (answer == null) {
                send(exchange, 404, fail("Unknown endpoint " + path));
            } else {
                send(exchange, 200, answer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, fail("Server error: " + e));
        } finally {
            exchange.close();
        }
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        byte[] bytes = files.get(path);
        Path file = folder.resolve(path).normalize();
        if (bytes == null && file.startsWith(folder.resolve("uploads")) && Files.isRegularFile(file)) {
            bytes = Files.readAllBytes(file);
        }
        if (bytes == null) {
            send(exchange, 404, "text/plain; charset=utf-8", ("Not found: /" + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(path);
        send(exchange, 200, type == null ? "application/octet-stream" : type, bytes);
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, Part> fileParts = new LinkedHashMap<>();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (contentType.toLowerCase().startsWith("multipart/form-data") && boundary.find()) {
            multipart(body, boundary.group(1).trim(), params, fileParts);
        } else {
            form(new String(body, StandardCharsets.UTF_8), params);
        }
        return new Request(params, fileParts, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
    }

    /** application/x-www-form-urlencoded, UTF-8. */
    private static void form(String body, Map<String, String> params) {
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: parts split on the boundary; a part with a filename is a file, others UTF-8 text. */
    private static void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, Part> fileParts) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headersEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int position = indexOf(body, delimiter, 0);
        while (position >= 0) {
            int start = position + delimiter.length;
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int contentStart = indexOf(body, headersEnd, start) + headersEnd.length;
            // The part's content ends at the CRLF before the next delimiter.
            int contentEnd = next - 2;
            String headers = new String(body, start, contentStart - start, StandardCharsets.UTF_8);
            String name = attribute(headers, "name");
            String filename = attribute(headers, "filename");
            byte[] content = Arrays.copyOfRange(body, contentStart, contentEnd);
            if (filename != null) {
                fileParts.put(name, new Part(filename, content));
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            position = next;
        }
    }

    private static String attribute(String headers, String key) {
        Matcher matcher = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static int indexOf(byte[] bytes, byte[] pattern, int from) {
        for (int index = from; index <= bytes.length - pattern.length; index++) {
            if (Arrays.equals(bytes, index, index + pattern.length, pattern, 0, pattern.length)) {
                return index;
            }
        }
        return -1;
    }

    // ---------------------------------------------------------------- routing

    private JsonObject route(String path, Request request) {
        switch (path) {
            case "/api/user/register": return register(request);
            case "/api/user/login": return login(request);
            case "/api/user/forgot_pass": return forgotPass(request);
            case "/api/user/get_user_profile": return profile(users.get(request.get("user_id")), request);
            case "/api/member/get_family_member_profile": return profile(family.get(request.get("member_id")), request);
            case "/api/user/edit_user_family_member_profile": return edit(request);
            case "/api/user/about_us": return aboutUs(request);
            case "/api/member/add_family_member": return addFamilyMember(request);
            case "/api/member/get_village_wise_member_list": return villageMembers(request);
            case "/api/member/get_family_member_list": return familyList(request);
            case "/api/member/find_member": return findMember(request);
            case "/api/member/remove_family_member": return removeFamilyMember(request);
            case "/api/member/remove_member": return removeMember(request);
            case "/api/member/change_password": return changePassword(request);
            case "/api/member/get_advertisement_list": return byParam(request, "ads", "sponsor");
            case "/api/member/get_parivar_commite_list": return byParam(request, "committee", "city_id");
            case "/api/member/get_parivar_gramparinithi_list": return byParam(request, "gram_pratinidhi", "city_id");
            case "/api/member/get_parivar_sahyog_list": return byParam(request, "sahyog", "city_id");
            case "/api/member/get_prizewinner_list": return ok("Prize winners", content("prize_winners", null, null, request.base()));
            case "/api/village/get_ratno_list": return ok("Suvarn ratna", content("ratna", null, null, request.base()));
            case "/api/village/get_notification_list": return ok("Notices", content("notices", "not_type", request.get("not_type"), request.base()));
            case "/api/village/get_notification_detail": return notificationDetail(request);
            case "/api/village/get_basic_detail_list": return basicDetails(request);
            case "/api/village/get_village_list": return villageList(request);
            case "/api/village/get_album_year_list": return albumYears();
            case "/api/village/get_album_list": return byParam(request, "albums", "year");
            case "/api/village/upload_marksheet": return uploadMarksheet(request);
            case "/webservices/appversion/getappversion.php": return checkVersion(request);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- members

    /** The refusal when a main member other than the given one has the e-mail or mobile number sent, else null. */
    private JsonObject alreadyRegistered(Request request, Map<String, String> member) {
        for (Map<String, String> user : users.values()) {
            if (user != member && user.get("email").equalsIgnoreCase(request.get("email"))) {
                return fail("This e-mail is already registered");
            }
            if (user != member && user.get("phoneno").equals(request.get("phoneno"))) {
                return fail("This mobile number is already registered");
            }
        }
        return null;
    }

    private JsonObject register(Request request) {
        JsonObject refusal = alreadyRegistered(request, null);
        if (refusal != null) {
            return refusal;
        }
        Map<String, String> user = new LinkedHashMap<>(request.params());
        user.remove("family_data_json");
        String id = String.valueOf(nextId++);
        user.put("u_id", id);
        Part proof = request.files().get("id_proof");
        user.put("id_proof", proof == null ? "" : keep("id_proof", id, proof));
        users.put(id, user);
        // The form sends "" when the family has no further member.
        String familyJson = request.get("family_data_json");
        if (!familyJson.isEmpty()) {
            for (JsonElement member : JsonParser.parseString(familyJson).getAsJsonArray()) {
                Map<String, String> given = new HashMap<>();
                for (String key : MEMBER_KEYS) {
                    given.put(key, text(member.getAsJsonObject().get(key)));
                }
                newFamilyMember(id, given);
            }
        }
        return ok("Registration successful. You can log in now.", null);
    }

    private void newFamilyMember(String userId, Map<String, String> given) {
        Map<String, String> member = new LinkedHashMap<>();
        for (String key : MEMBER_KEYS) {
            member.put(key, given.getOrDefault(key, "").trim());
        }
        // Addnewmember sends "Male" until a gender is picked.
        if (member.get("gender").equalsIgnoreCase("male")) {
            member.put("gender", "1");
        }
        String memberId = String.valueOf(nextId++);
        member.put("f_id", memberId);
        member.put("u_id", userId);
        family.put(memberId, member);
    }

    private JsonObject login(Request request) {
        Map<String, String> user = userByLogin(request.get("username"));
        if (user == null || !user.get("password").equals(request.params().get("password"))) {
            return fail("Wrong e-mail/mobile number or password");
        }
        return ok("Login successful", pick(person(user, request.base()), "u_id", "name", "image", "email", "phoneno", "address"));
    }

    private JsonObject forgotPass(Request request) {
        Map<String, String> user = userByLogin(request.get("email"));
        if (user == null) {
            return fail("This e-mail is not registered");
        }
        outbox.add(Map.of("to", user.get("email"), "subject", "Your password",
                "body", "Dear " + user.get("name") + ", your password is: " + user.get("password")));
        return ok("Your password has been sent to " + user.get("email"), null);
    }

    private JsonObject profile(Map<String, String> member, Request request) {
        if (member == null) {
            return fail("Member not found");
        }
        return ok("Profile", person(member, request.base()));
    }

    /** Saves the profile form of a main member (user_id) or of a family member (member_id). */
    private JsonObject edit(Request request) {
        boolean familyMember = !request.get("member_id").isEmpty();
        Map<String, String> member = familyMember ? family.get(request.get("member_id")) : users.get(request.get("user_id"));
        if (member == null) {
            return fail("Member not found");
        }
        JsonObject refusal = familyMember ? null : alreadyRegistered(request, member);
        if (refusal != null) {
            return refusal;
        }
        for (String key : MEMBER_KEYS) {
            if (request.params().containsKey(key)) {
                member.put(key, request.get(key));
            }
        }
        return ok("Profile updated", null);
    }

    private JsonObject aboutUs(Request request) {
        Map<String, String> user = users.get(request.get("user_id"));
        if (user == null) {
            return fail("Member not found");
        }
        JsonObject answer = pick(person(user, request.base()), "u_id", "name", "father_hb_name", "surname", "v_guj_name",
                "home_name", "v_id", "home_id", "phoneno");
        answer.addProperty("about_text", text(data.get("about_text")));
        answer.addProperty("surat_mrksht_start", text(data.get("surat_mrksht_start")));
        answer.addProperty("surat_mrksht_end", text(data.get("surat_mrksht_end")));
        return ok("About us", answer);
    }

    private JsonObject addFamilyMember(Request request) {
        newFamilyMember(request.get("u_id"), request.params());
        return ok("Family member added", null);
    }

    private JsonObject villageMembers(Request request) {
        JsonArray members = new JsonArray();
        for (Map<String, String> user : users.values()) {
            if (request.get("village_id").equals(user.get("v_id"))) {
                members.add(person(user, request.base()));
            }
        }
        return members.isEmpty() ? fail("No member is registered from this village") : ok("Members", members);
    }

    private JsonObject familyList(Request request) {
        JsonArray members = new JsonArray();
        for (Map<String, String> member : familyOf(request.get("user_id"))) {
            members.add(person(member, request.base()));
        }
        return members.isEmpty() ? fail("No family member added yet") : ok("Family members", members);
    }

    /** Main members and family members matching every filter sent (v_id, ind_id, edu_id, bloodgroup, home_id). */
    private JsonObject findMember(Request request) {
        JsonArray found = new JsonArray();
        for (Map<String, String> member : everyone()) {
            JsonObject person = person(member, request.base());
            if (matches(request, "v_id", person, "v_id") && matches(request, "ind_id", person, "ind_id")
                    && matches(request, "edu_id", person, "edu_id") && matches(request, "bloodgroup", person, "b_group")
                    && matches(request, "home_id", person, "home_id")) {
                found.add(person);
            }
        }
        return found.isEmpty() ? fail("No member found") : ok("Members found", found);
    }

    private static boolean matches(Request request, String param, JsonObject person, String key) {
        return request.get(param).isEmpty() || request.get(param).equalsIgnoreCase(person.get(key).getAsString());
    }

    private JsonObject removeFamilyMember(Request request) {
        if (family.remove(request.get("member_id")) == null) {
            return fail("Member not found");
        }
        return ok("Family member removed", null);
    }

    private JsonObject removeMember(Request request) {
        String userId = request.get("user_id");
        if (users.remove(userId) == null) {
            return fail("Member not found");
        }
        family.values().removeIf(member -> member.get("u_id").equals(userId));
        return ok("Member and his family removed", null);
    }

    private JsonObject changePassword(Request request) {
        Map<String, String> user = users.get(request.get("user_id"));
        if (user == null) {
            return fail("Member not found");
        }
        if (!user.get("password").equals(request.params().get("oldpassword"))) {
            return fail("Old password is wrong");
        }
        user.put("password", request.params().get("newpassword"));
        return ok("Password changed successfully", null);
    }

    private JsonObject uploadMarksheet(Request request) {
        Map<String, String> marksheet = new LinkedHashMap<>(request.params());
        String id = String.valueOf(marksheets.size() + 1);
        marksheet.put("m_id", id);
        marksheet.put("marksheet", keep("marksheet", id, request.files().get("marksheet")));
        marksheets.add(marksheet);
        return ok("Marksheet uploaded", null);
    }

    /** One person as every member endpoint sends it; a family member takes the owner's village, hometown and address where it has none. */
    private JsonObject person(Map<String, String> member, String base) {
        boolean familyMember = member.containsKey("f_id");
        Map<String, String> owner = familyMember ? users.get(member.get("u_id")) : member;
        JsonObject person = new JsonObject();
        for (String key : MEMBER_KEYS) {
            person.addProperty(key, member.getOrDefault(key, ""));
        }
        for (String key : List.of("v_id", "home_id", "address")) {
            if (person.get(key).getAsString().isEmpty()) {
                person.addProperty(key, owner.get(key));
            }
        }
        person.addProperty("u_id", member.get("u_id"));
        person.addProperty("f_id", familyMember ? member.get("f_id") : "");
        person.addProperty("member_type", familyMember ? "family_member" : "main_member");
        person.addProperty("unique_user_member_id", familyMember ? member.get("f_id") : "");
        person.addProperty("image", url(base, member.getOrDefault("image", "")));
        person.addProperty("business_card", url(base, member.getOrDefault("business_card", "")));
        person.addProperty("v_guj_name", name("villages", "v_id", person, "v_guj_name"));
        person.addProperty("home_name", name("hometowns", "home_id", person, "home_name"));
        person.addProperty("edu_name", name("education", "edu_id", person, "edu_name"));
        person.addProperty("industries_name", name("industries", "ind_id", person, "name"));
        String count = String.valueOf(1 + familyOf(owner.get("u_id")).size());
        person.addProperty("no_of_member", count);
        person.addProperty("count_no_of_member", count);
        return person;
    }

    /** The given fields of a person, for the answers that read only those. */
    private static JsonObject pick(JsonObject person, String... keys) {
        JsonObject picked = new JsonObject();
        for (String key : keys) {
            picked.add(key, person.get(key));
        }
        return picked;
    }

    private List<Map<String, String>> familyOf(String userId) {
        List<Map<String, String>> members = new ArrayList<>();
        for (Map<String, String> member : family.values()) {
            if (member.get("u_id").equals(userId)) {
                members.add(member);
            }
        }
        return members;
    }

    /** Every main member, each followed by his family. */
    private List<Map<String, String>> everyone() {
        List<Map<String, String>> people = new ArrayList<>();
        for (Map<String, String> user : users.values()) {
            people.add(user);
            people.addAll(familyOf(user.get("u_id")));
        }
        return people;
    }

    private Map<String, String> userByLogin(String key) {
        for (Map<String, String> user : users.values()) {
            if (user.get("email").equalsIgnoreCase(key) || user.get("phoneno").equals(key)) {
                return user;
            }
        }
        return null;
    }

    /** Keeps an uploaded file in memory under uploads/<kind>/ and returns its path. */
    private String keep(String kind, String id, Part part) {
        String safeName = part.filename().replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "uploads/" + kind + "/" + id + "_" + System.nanoTime() + "_" + safeName;
        files.put(path, part.bytes());
        return path;
    }

    // ---------------------------------------------------------------- content

    /** The items of a data file list whose param equals the value sent, without that param. */
    private JsonObject byParam(Request request, String list, String param) {
        JsonArray items = content(list, param, request.get(param), request.base());
        for (JsonElement item : items) {
            item.getAsJsonObject().remove(param);
        }
        return ok("List", items);
    }

    /** Elements of a data file list (all, or those whose key equals value), as strings, with absolute URLs. */
    private JsonArray content(String list, String key, String value, String base) {
        JsonArray items = new JsonArray();
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (key == null || value.equals(text(element.getAsJsonObject().get(key)))) {
                items.add(copy(element, base));
            }
        }
        return items;
    }

    /** notify_type "1" reads name, "2" reads title. */
    private JsonObject notificationDetail(Request request) {
        JsonObject notice = find("notices", "not_id", request.get("id"));
        if (notice == null) {
            return fail("Notice not found");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("title", text(notice.get("title")));
        answer.addProperty("name", text(notice.get("title")));
        answer.addProperty("detail", text(notice.get("detail")));
        return ok("Notice", answer);
    }

    private JsonObject basicDetails(Request request) {
        JsonObject answer = new JsonObject();
        answer.add("bloodgroup_data", content("bloodgroups", null, null, request.base()));
        answer.add("hometown_data", content("hometowns", null, null, request.base()));
        answer.add("education_data", content("education", null, null, request.base()));
        answer.add("industries_data", content("industries", null, null, request.base()));
        answer.add("village_data", content("villages", null, null, request.base()));
        return ok("Basic details", answer);
    }

    /** Villages with their registered people (all_memeber: main and family members) and families (count). */
    private JsonObject villageList(Request request) {
        List<String> villagesOfPeople = new ArrayList<>();
        for (Map<String, String> member : everyone()) {
            villagesOfPeople.add(person(member, request.base()).get("v_id").getAsString());
        }
        List<String> villagesOfFamilies = new ArrayList<>();
        for (Map<String, String> user : users.values()) {
            villagesOfFamilies.add(user.get("v_id"));
        }
        JsonArray villages = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("villages")) {
            JsonObject answer = element.getAsJsonObject().deepCopy();
            String villageId = text(answer.get("v_id"));
            answer.addProperty("all_memeber", String.valueOf(Collections.frequency(villagesOfPeople, villageId)));
            answer.addProperty("count", String.valueOf(Collections.frequency(villagesOfFamilies, villageId)));
            villages.add(answer);
        }
        return ok("Villages", villages);
    }

    private JsonObject albumYears() {
        Set<String> years = new TreeSet<>((first, second) -> second.compareTo(first));
        for (JsonElement album : data.getAsJsonArray("albums")) {
            years.add(text(album.getAsJsonObject().get("year")));
        }
        JsonArray answer = new JsonArray();
        for (String year : years) {
            JsonObject item = new JsonObject();
            item.addProperty("year", year);
            answer.add(item);
        }
        return ok("Album years", answer);
    }

    private JsonObject checkVersion(Request request) {
        JsonObject version = new JsonObject();
        version.addProperty("app_current_version", text(data.getAsJsonObject("app_versions").get(request.get("packgename"))));
        JsonArray updates = new JsonArray();
        updates.add(version);
        JsonObject answer = new JsonObject();
        answer.addProperty("error", false);
        answer.add("app_update", updates);
        return answer;
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject find(String list, String key, String value) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (text(element.getAsJsonObject().get(key)).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private String name(String list, String key, JsonObject person, String nameKey) {
        JsonObject element = find(list, key, person.get(key).getAsString());
        return element == null ? "" : text(element.get(nameKey));
    }

    /** Deep copy with every scalar as a string and image fields as absolute URLs. */
    private static JsonElement copy(JsonElement element, String base) {
        if (element.isJsonArray()) {
            JsonArray array = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                array.add(copy(item, base));
            }
            return array;
        }
        if (element.isJsonObject()) {
            JsonObject object = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                if (URL_KEYS.contains(entry.getKey()) && entry.getValue().isJsonPrimitive()) {
                    object.addProperty(entry.getKey(), url(base, entry.getValue().getAsString()));
                } else {
                    object.add(entry.getKey(), copy(entry.getValue(), base));
                }
            }
            return object;
        }
        return new JsonPrimitive(element.getAsString());
    }

    /** A path under uploads/ as an absolute URL; "" stays "" (the app then shows its placeholder). */
    private static String url(String base, String path) {
        return path.isEmpty() ? "" : base + path;
    }

    private static String text(JsonElement element) {
        return element == null ? "" : element.getAsString();
    }

    private static JsonObject ok(String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", "1");
        answer.addProperty("message", message);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", "0");
        answer.addProperty("message", message);
        return answer;
    }
}
