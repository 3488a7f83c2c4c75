// Stand-in for the app's backend, which can't be had: serves /JallaDex/app/<script>.php and uploaded
// images under /JallaDex/, keeping users and posts in memory.
//
// Plain JDK 17. In tests: BackendStub.start(0), then point the app at baseUrl().
// Standalone: java stubs/backend/BackendStub.java [port]   (default port 8080)
package backend;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class BackendStub {
    private static final String ROOT = "/JallaDex/", APP = ROOT + "app/";
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern PART_NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    // Field mappings are "outKey=sourceField" ("key" alone means key=key, "key=" means always "").
    private static final String[][] REGISTER = fields("name=uname phno=phone email pass city state country district taluka");
    private static final String[][] PROFILE = fields("name address phno email male female male1 male2 female1 female2"
            + " education gat_no village area land_farm present_prod income loan_taken prblm scheme expect");
    private static final String[][] PROFILE_UPDATE = fields("address phno=phone email male=male_count female=female_count"
            + " male1=male_above_18 male2=male_below_18 female1=female_above_18 female2=female_below_18"
            + " education=member_education gat_no village area land_farm=garden_land present_prod=presant_product"
            + " income=year_income loan_taken=loan_detail prblm=farming_problem scheme=plan_scheme expect=expect_from_agro");

    /** Body of every answer: {"status":..,"message":..,"data":..}, data omitted when null. */
    record Reply(String status, String message, Object data) {
        Reply(String status, String message) { this(status, message, null); }
    }

    private final HttpServer server;
    private final Map<String, Map<String, Function<Map<String, String>, Reply>>> scripts = new HashMap<>();
    private final Map<String, String> uploadActions = new HashMap<>(); // script -> its image upload action
    private final Map<Long, Map<String, String>> users = new LinkedHashMap<>();
    private final List<Map<String, String>> enquiries = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private long nextUserId = 1;

    private BackendStub(HttpServer server) {
        this.server = server;
        scripts.put("android_profile_select.php", Map.of(
                "UserLogin", this::login,
                "UserRegister", this::register,
                "ChangeSecurity", this::changeSecurity,
                "GetUserProfile", this::getProfile,
                "UpdateUserProfile", this::updateProfile));
        scripts.put("android_contact_form.php", Map.of("SendEnquiry", this::sendEnquiry));

        String tradeList = "item_name=sub_item city img1=file_path";
        String tradeSingle = "name item_name=sub_item addr=address state dist=district city pin=pincode phno=phone"
                + " kg litre garden till_date=amount";
        String tradeRequired = "name sub_item address city phone amount";
        board("seller_list_new.php", "Seller", true,
                new Board(tradeList, tradeSingle, tradeRequired, "Post added successfully"));
        board("buyer_list_new.php", "Buyer", true,
                new Board(tradeList, tradeSingle, tradeRequired, "Post added successfully"));
        board("farmingland_list_new.php", "FarmLand", false, new Board("Village=village District=district",
                "Ghat_No=ghatno Village=village State=state District=district City=city Pin=pincode"
                        + " Type=type_of_farming Area=area Water_Uplifetment_Form=water_form Facility=facility"
                        + " Name=name Address=address Ph=contact Amount=amount image=",
                "village city name contact amount", "Farming land post added successfully"));
        board("hi_tech_list_new.php", "HiTech", true, new Board("name city img1=file_path",
                "name city address phno=phone amount description",
                "name city phone amount", "Equipment added successfully"));
        server.createContext(ROOT, this::handle);
    }

    private void board(String script, String noun, boolean hasImages, Board board) {
        scripts.put(script, Map.of(
                "Get" + noun + "List", board::list,
                "Get" + noun + "Single", board::single,
                "AddPost" + noun, board::add));
        if (hasImages) uploadActions.put(script, "Upload" + noun + "Image");
    }

    // ---- public API ----

    /** Starts a stub on 127.0.0.1:port (0 = any free port). */
    public static BackendStub start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            BackendStub stub = new BackendStub(server);
            server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Until resume(), every request gets the 404 of a server whose app is down. */
    public void pause() {
        server.removeContext(ROOT);
    }

    public void resume() {
        server.createContext(ROOT, this::handle);
    }

    /** Enquiries received so far, each with its form fields as sent (minus "action"). */
    public synchronized List<Map<String, String>> enquiries() {
        return List.copyOf(enquiries);
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                serveImage(ex, path.substring(ROOT.length()));
            } else if (!"POST".equals(ex.getRequestMethod())) {
                ex.sendResponseHeaders(405, -1);
            } else {
                String script = path.startsWith(APP) ? path.substring(APP.length()) : "";
                String headerAction = ex.getRequestHeaders().getFirst("action");
                String type = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
                if (headerAction != null && headerAction.equals(uploadActions.get(script))) {
                    upload(ex, type, body);
                } else if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                    send(ex, 200, new Reply("0", "Unknown action"));
                } else {
                    Map<String, String> form = parseForm(new String(body, UTF_8));
                    String action = form.remove("action");
                    var handler = scripts.getOrDefault(script, Map.of()).get(action);
                    send(ex, 200, handler == null ? new Reply("0", "Unknown action") : handler.apply(form));
                }
            }
        } catch (RuntimeException e) {
            send(ex, 400, new Reply("0", "Bad request: " + e.getMessage()));
        } finally {
            ex.close();
        }
    }

    private void upload(HttpExchange ex, String contentType, byte[] body) throws IOException {
        Matcher boundary = BOUNDARY.matcher(contentType);
        Part part = boundary.find() ? findPart(body, boundary.group(1), "uploaded_file") : null;
        String name = part == null ? "" : part.fileName().replaceAll(".*[/\\\\]", "").replace(" ", "");
        if (name.isEmpty()) {
            send(ex, 400, new Reply("0", "Missing uploaded_file"));
            return;
        }
        images.put(name, part.bytes());
        send(ex, 200, new Reply("1", "Image uploaded"));
    }

    private void serveImage(HttpExchange ex, String name) throws IOException {
        byte[] bytes = images.get(name);
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, bytes);
    }

    private static void send(HttpExchange ex, int code, Reply reply) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", reply.status());
        answer.put("message", reply.message());
        if (reply.data() != null) answer.put("data", reply.data());
        send(ex, code, "application/json", json(answer).getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    // ---- users ----

    private Reply login(Map<String, String> f) {
        for (var e : users.entrySet()) {
            Map<String, String> u = e.getValue();
            if (u.get("name").equals(f.get("user_name")) && u.get("pass").equals(f.get("pass"))) {
                return loggedIn(e.getKey(), "Login successful");
            }
        }
        return new Reply("fail", "Invalid user name or password");
    }

    private Reply register(Map<String, String> f) {
        String name = f.getOrDefault("uname", "");
        if (users.values().stream().anyMatch(u -> u.get("name").equals(name))) {
            return new Reply("0", "User name already exists");
        }
        Map<String, String> user = new HashMap<>(Map.of("male", "0", "female", "0", "male1", "0", "male2", "0",
                "female1", "0", "female2", "0", "education", "None", "loan_taken", "No"));
        for (String[] m : REGISTER) user.put(m[0], f.getOrDefault(m[1], ""));
        long id = nextUserId++;
        users.put(id, user);
        return loggedIn(id, "Registration successful");
    }

    private Reply loggedIn(long id, String message) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", id);
        data.putAll(view(users.get(id), fields("name ph=phno email")));
        return new Reply("success", message, data);
    }

    private Reply changeSecurity(Map<String, String> f) {
        Map<String, String> user = users.get(parseId(f.get("user_id")));
        if (user == null || !user.get("pass").equals(f.get("old_pass"))) {
            return new Reply("fail", "Old password does not match");
        }
        user.put("pass", f.getOrDefault("new_pass", ""));
        return new Reply("success", "Password changed successfully");
    }

    private Reply getProfile(Map<String, String> f) {
        Map<String, String> user = users.get(parseId(f.get("user_id")));
        return user == null ? new Reply("fail", "User not found")
                : new Reply("success", "Profile found", List.of(view(user, PROFILE)));
    }

    private Reply updateProfile(Map<String, String> f) {
        Map<String, String> user = users.get(parseId(f.get("user_id")));
        if (user == null) return new Reply("fail", "User not found");
        for (String[] m : PROFILE_UPDATE) if (f.containsKey(m[1])) user.put(m[0], f.get(m[1])); // unsent: unchanged
        return new Reply("success", "Profile updated successfully");
    }

    private Reply sendEnquiry(Map<String, String> f) {
        if (isEmpty(f.get("query")) || isEmpty(f.get("item_name"))) return new Reply("0", "Missing query");
        enquiries.add(Collections.unmodifiableMap(new LinkedHashMap<>(f)));
        return new Reply("success",
                "Enquiry about " + f.get("item_name") + " received from " + f.getOrDefault("name", ""));
    }

    // ---- boards of posts ----

    /** Posts of one script, stored as sent and shown through that script's field names. */
    private static final class Board {
        private final String[][] listView, singleView;
        private final String[] required;
        private final String addedMessage;
        private final Map<Long, Map<String, String>> posts = new LinkedHashMap<>();
        private long nextId = 1;

        Board(String listView, String singleView, String required, String addedMessage) {
            this.listView = fields(listView);
            this.singleView = fields(singleView);
            this.required = required.split(" ");
            this.addedMessage = addedMessage;
        }

        Reply list(Map<String, String> form) {
            if (posts.isEmpty()) return new Reply("fail", "No post found");
            List<Map<String, Object>> rows = new ArrayList<>();
            posts.forEach((id, post) -> {
                Map<String, Object> row = view(post, listView);
                row.put("id", id);
                rows.add(row);
            });
            return new Reply("success", "Post list", rows);
        }

        Reply single(Map<String, String> form) {
            Map<String, String> post = posts.get(parseId(form.get("idno")));
            return post == null ? new Reply("fail", "Post not found")
                    : new Reply("success", "Post found", List.of(view(post, singleView)));
        }

        Reply add(Map<String, String> form) {
            for (String field : required) if (isEmpty(form.get(field))) return new Reply("0", "Missing " + field);
            posts.put(nextId++, Map.copyOf(form));
            return new Reply("1", addedMessage);
        }
    }

    // ---- helpers ----

    private static String[][] fields(String spec) {
        return Arrays.stream(spec.split(" "))
                .map(f -> f.contains("=") ? f.split("=", -1) : new String[] {f, f})
                .toArray(String[][]::new);
    }

    private static Map<String, Object> view(Map<String, String> source, String[][] mapping) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String[] m : mapping) out.put(m[0], m[1].isEmpty() ? "" : source.getOrDefault(m[1], ""));
        return out;
    }

    private static boolean isEmpty(String s) { return s == null || s.isEmpty(); }

    private static Long parseId(String s) {
        try {
            return s == null ? null : Long.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        form.remove("Content-Type"); // the app sends this bogus field in the body
        return form;
    }

    record Part(String fileName, byte[] bytes) {}

    /** Finds the named part of a multipart body, working on bytes so binary content survives. */
    private static Part findPart(byte[] body, String boundary, String field) {
        byte[] delimiter = ("--" + boundary).getBytes(ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(ISO_8859_1);
        byte[] headersEnd = "\r\n\r\n".getBytes(ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            int headEnd = indexOf(body, headersEnd, start);
            int next = headEnd < 0 ? -1 : indexOf(body, nextDelimiter, headEnd + headersEnd.length);
            if (next < 0) break;
            String headers = new String(body, start, headEnd - start, UTF_8);
            Matcher name = PART_NAME.matcher(headers), fileName = FILE_NAME.matcher(headers);
            if (name.find() && name.group(1).equals(field)) {
                return new Part(fileName.find() ? fileName.group(1) : "",
                        Arrays.copyOfRange(body, headEnd + headersEnd.length, next));
            }
            at = next + 2;
        }
        return null;
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = from; i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (haystack[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- JSON ----

    static String json(Object value) {
        if (value == null) return "null";
        if (value instanceof Number || value instanceof Boolean) return value.toString();
        if (value instanceof Map<?, ?> map) {
            return map.entrySet().stream().map(e -> quote(String.valueOf(e.getKey())) + ":" + json(e.getValue()))
                    .collect(Collectors.joining(",", "{", "}"));
        }
        if (value instanceof Collection<?> list) {
            return list.stream().map(BackendStub::json).collect(Collectors.joining(",", "[", "]"));
        }
        return quote(value.toString());
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"', '\\' -> sb.append('\\').append(c);
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                case '\t' -> sb.append("\\t");
                default -> sb.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
        }
        return sb.append('"').toString();
    }
}
