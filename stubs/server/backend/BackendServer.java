// Stands in for the app's own backend (the ASP.NET WebService.asmx at NovateClient.BASE_URL), the
// Qiniu token host and upload cloud, and the food site that DishSpotActivity scrapes. State lives in
// <dataDir>/state.json (reloaded on start), uploaded files in <dataDir>/files; read-only content
// comes from data.json beside this file.
package backend;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    static final long DAY = 86400000L;
    static final Gson STORE = new GsonBuilder().setPrettyPrinting().create();
    /** Answers leave out the server-only fields, whose names start with '_'. */
    static final Gson OUT = new GsonBuilder().disableHtmlEscaping().setExclusionStrategies(new ExclusionStrategy() {
        public boolean shouldSkipField(FieldAttributes f) { return f.getName().startsWith("_"); }
        public boolean shouldSkipClass(Class<?> c) { return false; }
    }).create();

    static class Dietitian { int id, Sex = -1; String UserName, Head = "", Name, CreatedTime, Phone, Address = "", MembershipTime, identification = "", Certificate = ""; long _paidUntil; }
    static class Customer { int id, Sex, PAL = 1, Special, AccontID, CustomEnergy = -1, Filled, Is_del; Long Birth; String Name, Phone, Weight = "", Height = "", WxName, Disorder, Other, TargetWeight, UserId, ServiceStartTime, Label = ""; Map<String, String> _remarks = new HashMap<>(); }
    static class LogRec { String ID, CustomerID, CreatedDate, BodyWeight, BodyFatRate, MeasureTime, FoodDescription, Glu, Water, Exercises, SleepTime, DailyLog; }
    static class Doc { String ID, CreatedBy = "", CreatedDate, DocContent; int CustomerID; }
    static class Img { String ID, ImgType, ImgURL, CreatedDate, CustomerID, CreatedBy = ""; }
    static class Pair { int id, PairType, TempLate, UserId, TargetId, is_del; String Name, Advice, EditTime, PairContent, MaterialContent; boolean _auto; }
    static class Spot { int ID, UserID; String DishName, DishImg; long SpotTime; }
    static class Feedback { int id, userId; String text, time; List<String> images = new ArrayList<>(); }
    static class Order { String orderId, price; int userId, days; boolean paid; }
    static class State {
        int seq = 1000;
        List<Dietitian> dietitians = new ArrayList<>();
        List<Customer> customers = new ArrayList<>();
        List<LogRec> logs = new ArrayList<>();
        List<Doc> docs = new ArrayList<>();
        List<Img> images = new ArrayList<>();
        List<Pair> pairs = new ArrayList<>();
        List<Spot> spots = new ArrayList<>();
        List<Feedback> feedback = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
    }

    interface Api { Object call(P p) throws Exception; }

    /** The request's `param` object; every value is read as text. */
    static final class P {
        final JsonObject o;
        P(JsonObject o) { this.o = o; }
        String s(String k) {
            JsonElement e = o.get(k);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        int i(String k) { return num(s(k)); }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Path stateFile, files;
    private final Map<String, Api> api = new HashMap<>();
    private final Map<String, String> outbox = new LinkedHashMap<>(), pendingCodes = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    private final State st;

    public static BackendServer start(int port, File dataDir) throws IOException {
        return new BackendServer(port, dataDir);
    }

    private BackendServer(int port, File dataDir) throws IOException {
        files = dataDir.toPath().resolve("files");
        Files.createDirectories(files);
        stateFile = dataDir.toPath().resolve("state.json");
        st = Files.exists(stateFile) ? STORE.fromJson(new String(Files.readAllBytes(stateFile), StandardCharsets.UTF_8), State.class) : new State();
        Path apk = files.resolve("app.apk");
        if (!Files.exists(apk)) // an empty zip archive
            Files.write(apk, new byte[]{0x50, 0x4b, 0x05, 0x06, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        data = JsonParser.parseString(readData().replace("{base}", "http://127.0.0.1:" + port())).getAsJsonObject();
        registerApi();
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    private static String readData() throws IOException {
        try (InputStream i = BackendServer.class.getResourceAsStream("data.json")) {
            return new String(i.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/WebService.asmx/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to this phone, or null. */
    public synchronized String sentCode(String phone) { return outbox.get(phone); }

    /** The payment notification: marks the order paid and adds its plan's days to the dietitian. */
    public synchronized void orderPaid(String orderId) throws IOException {
        // No payment service reaches this over HTTP, since the handler has no notification path,
        // so an order becomes paid only when this method is called in-process.
        Order o = find(st.orders, x -> x.orderId.equals(orderId));
        if (o == null) throw new IllegalArgumentException("no order " + orderId);
        if (o.paid) return;
        o.paid = true;
        Dietitian d = find(st.dietitians, x -> x.id == o.userId);
        d._paidUntil = Math.max(System.currentTimeMillis(), d._paidUntil) + o.days * DAY;
        d.MembershipTime = date(d._paidUntil);
        save();
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8085, new File(args.length > 1 ? args[1] : "target/backend-data"));
        String root = "http://127.0.0.1:" + s.port();
        System.out.println("Backend stand-in at " + s.baseUrl());
        System.out.println("-Dcalrivan.baseUrl=" + s.baseUrl() + " -Dcalrivan.tokenUrl=" + root + "/api/file/token -Dcalrivan.foodUrl="
                + root + "/food/ -Dcalrivan.qiniuUpload=" + root + "/qiniu/upload");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/WebService.asmx/")) {
                String name = path.substring(17).trim();
                P p = new P(param(ex));
                System.out.println("[API] " + name + " " + brief(p.o));
                Api a = api.get(name);
                if (a == null) {
                    send(ex, 404, "text/plain", ("Unknown web method " + name).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Object r;
                synchronized (this) {
                    r = a.call(p);
                    if (name.matches("(Add|Update|Del|Login).*")) save();
                }
                // stored upload addresses name the port of the run that stored them: answer them with this run's port
                send(ex, 200, "application/json; charset=utf-8", OUT.toJson(r).replaceAll("http://127\\.0\\.0\\.1:\\d+/files/",
                        "http://127.0.0.1:" + port() + "/files/").getBytes(StandardCharsets.UTF_8));
                return;
            }
            System.out.println("[HTTP] " + ex.getRequestMethod() + " " + ex.getRequestURI());
            String[] seg = path.substring(1).split("/", 2);
            String rest = seg.length > 1 ? URLDecoder.decode(seg[1], "UTF-8") : "";
            if (path.equals("/api/file/token")) {
                // The token is random hex that is only remembered in tokens, unlike a Qiniu upload
                // token, which carries an access key, a signature and an encoded upload policy.
                String token = Long.toHexString(random.nextLong());
                synchronized (this) { tokens.add(token); }
                send(ex, 200, "application/json; charset=utf-8", ("{\"code\":200,\"data\":{\"qiniuUrl\":\"127.0.0.1:" + port()
                        + "/files\",\"token\":\"" + token + "\"}}").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/qiniu/upload")) {
                // Token and key are read from the query string and the raw request body is stored
                // as the file. Qiniu's form upload instead takes token, key and file as fields of
                // a multipart/form-data POST, and it checks the token's signature, scope and
                // deadline.
                Map<String, String> q = form(ex.getRequestURI().getRawQuery());
                String key = q.getOrDefault("key", "");
                synchronized (this) {
                    if (!tokens.contains(q.get("token")) || !key.matches("[\\w.-]+")) {
                        send(ex, 401, "application/json", "{\"error\":\"bad token or key\"}".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                }
                byte[] body = ex.getRequestBody().readAllBytes();
                Files.write(files.resolve(key), body);
                StringBuilder hash = new StringBuilder();
                // The answered hash is lowercase hex SHA-1 of the body, not Qiniu's etag, which is
                // URL-safe Base64.
                for (byte b : MessageDigest.getInstance("SHA-1").digest(body)) hash.append(String.format("%02x", b));
                send(ex, 200, "application/json", ("{\"key\":\"" + key + "\",\"hash\":\"" + hash + "\"}").getBytes(StandardCharsets.UTF_8));
            } else if (seg[0].equals("files") && rest.matches("[\\w.-]+") && Files.exists(files.resolve(rest))) {
                send(ex, 200, rest.endsWith(".png") ? "image/png" : rest.endsWith(".apk") ? "application/vnd.android.package-archive"
                        : "image/jpeg", Files.readAllBytes(files.resolve(rest)));
            } else if (seg[0].equals("img")) {
                send(ex, 200, "image/png", placeholder(rest));
            } else if (path.matches("/s2\\.boohee\\.cn/food/star/\\d\\.png")) {
                send(ex, 200, "image/png", stars(path.charAt(path.length() - 5) - '0'));
            } else if (seg[0].equals("food") && dish(rest) != null) {
                send(ex, 200, "text/html; charset=utf-8", foodPage(dish(rest)).getBytes(StandardCharsets.UTF_8));
            } else if (seg[0].equals("web") && data.getAsJsonObject("pages").has(rest)) {
                JsonArray pg = data.getAsJsonObject("pages").getAsJsonArray(rest);
                send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(pg.get(0).getAsString())
                        + "</title><meta name=\"description\" content=\"" + esc(pg.get(1).getAsString()) + "\"></head><body><h1>"
                        + esc(pg.get(0).getAsString()) + "</h1><p>" + esc(pg.get(1).getAsString()) + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    private static Map<String, String> form(String raw) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (raw != null)
            for (String part : raw.split("&")) {
                int e = part.indexOf('=');
                if (e > 0) m.put(URLDecoder.decode(part.substring(0, e), "UTF-8"), URLDecoder.decode(part.substring(e + 1), "UTF-8"));
            }
        return m;
    }

    private static JsonObject param(HttpExchange ex) throws IOException {
        String p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("param");
        JsonElement e = p == null || p.trim().isEmpty() ? null : JsonParser.parseString(p);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The parameters for the log line, long values (images) shortened. */
    private static String brief(JsonObject o) {
        JsonObject b = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
            b.addProperty(e.getKey(), v.length() > 80 ? v.substring(0, 40) + "...(" + v.length() + " chars)" : v);
        }
        return b.toString();
    }

    private void save() throws IOException {
        Path tmp = stateFile.resolveSibling("state.json.tmp");
        Files.write(tmp, STORE.toJson(st).getBytes(StandardCharsets.UTF_8));
        Files.move(tmp, stateFile, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    // ---------------------------------------------------------------- helpers

    static <T> T find(List<T> list, Predicate<T> t) {
        for (T x : list) if (t.test(x)) return x;
        return null;
    }

    static <T> List<T> all(List<T> list, Predicate<T> t) {
        List<T> r = new ArrayList<>();
        for (T x : list) if (t.test(x)) r.add(x);
        return r;
    }

    static int num(String s) {
        try { return (int) Double.parseDouble(s.trim()); } catch (Exception e) { return 0; }
    }

    static Map<String, Object> result(Object r) { return Collections.<String, Object>singletonMap("result", r); }

    static String date(long ms) { return "/Date(" + ms + ")/"; }

    static long today() { return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(); }

    /** A day as the app sends it ("yyyy-M-d", "yyyy-MM-dd", "yyyy年M月d日", ms or /Date(ms)/), as local midnight ms. */
    static long day(String s) {
        Matcher ms = Pattern.compile("^(?:/Date\\()?(\\d{9,})").matcher(s.trim());
        if (ms.find()) return Long.parseLong(ms.group(1));
        Matcher m = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})").matcher(s);
        return m.find() ? LocalDate.of(num(m.group(1)), num(m.group(2)), num(m.group(3))).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() : today();
    }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    /** Stores an image sent as Base64 text; answers its URL, or null when the text is no image. */
    private String storeImage(String text) throws IOException {
        byte[] b;
        try { b = Base64.getMimeDecoder().decode(text); } catch (IllegalArgumentException e) { return null; }
        if (b.length < 4) return null;
        String name = UUID.randomUUID().toString().replace("-", "") + ((b[0] & 0xff) == 0x89 && b[1] == 'P' ? ".png" : ".jpg");
        Files.write(files.resolve(name), b);
        return "http://127.0.0.1:" + port() + "/files/" + name;
    }

    private int next() { return ++st.seq; }

    private Dietitian dietitianByName(String phone) { return find(st.dietitians, x -> x.UserName.equals(phone)); }

    private Customer customer(String id) { return find(st.customers, x -> String.valueOf(x.id).equals(id) && x.Is_del == 0); }

    /** A customer as NCustomerBean, with the remark of the given dietitian and the account's avatar. */
    private JsonObject customerOut(Customer c, String dietitian) {
        JsonObject o = OUT.toJsonTree(c).getAsJsonObject();
        o.addProperty("Remark", c._remarks.get(dietitian));
        Dietitian d = find(st.dietitians, x -> x.id == c.AccontID);
        if (d != null) o.addProperty("Head", d.Head);
        return o;
    }

    private List<JsonObject> customersOut(List<Customer> list, String dietitian) {
        List<JsonObject> r = new ArrayList<>();
        for (Customer c : list) r.add(customerOut(c, dietitian == null ? c.UserId : dietitian));
        return r;
    }

    private static Map<String, Object> query(int id, String name, long edit, int user, int target, int type) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id); m.put("Name", name); m.put("EditTime", edit); m.put("UserId", user); m.put("TargetId", target); m.put("Type", type);
        return m;
    }

    /** An auto-pair template of data.json as NPairSaveBean: its one day of meals repeated over the week. */
    private static Map<String, Object> template(JsonObject t) {
        JsonObject meals = new JsonObject(), materials = new JsonObject(), total = new JsonObject();
        JsonArray dayMaterials = new JsonArray();
        for (int m = 0; m < 4; m++) {
            JsonArray dishes = new JsonArray();
            for (JsonElement d : t.getAsJsonArray("meals").get(m).getAsJsonArray()) {
                JsonObject dish = new JsonObject();
                JsonArray ms = new JsonArray();
                dish.addProperty("name", d.getAsJsonArray().get(0).getAsString());
                for (JsonElement x : d.getAsJsonArray().get(1).getAsJsonArray()) {
                    String code = x.getAsJsonArray().get(0).getAsString();
                    int w = x.getAsJsonArray().get(1).getAsInt();
                    JsonObject mat = new JsonObject();
                    mat.addProperty("code", code);
                    mat.addProperty("weight", w);
                    ms.add(mat);
                    total.addProperty(code, (total.has(code) ? total.get(code).getAsInt() : 0) + w);
                }
                dish.add("materials", ms);
                dishes.add(dish);
            }
            JsonObject meal = new JsonObject();
            meal.add("dishes", dishes);
            meals.add(String.valueOf(m), meal);
        }
        List<Map.Entry<String, JsonElement>> byGroup = new ArrayList<>(total.entrySet());
        // the app keeps a day's materials in its food-group order (template_sort)
        String groups = "01 02 08 09 12 11 10 03 04 05 06 19";
        byGroup.sort(Comparator.comparingInt(e -> e.getKey().startsWith("20-7-10") ? groups.length()
                : groups.contains(e.getKey().substring(0, 2)) ? groups.indexOf(e.getKey().substring(0, 2)) : groups.length() + 1));
        for (Map.Entry<String, JsonElement> e : byGroup) {
            JsonObject mat = new JsonObject();
            mat.addProperty("code", e.getKey());
            mat.add("weight", e.getValue());
            dayMaterials.add(mat);
        }
        JsonArray week = new JsonArray();
        JsonObject day = new JsonObject(), byDay = new JsonObject();
        day.add("meals", meals);
        for (int i = 0; i < 7; i++) {
            week.add(day);
            byDay.add(String.valueOf(i), dayMaterials);
        }
        materials.add("materials", byDay);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", t.get("id").getAsInt()); m.put("Name", t.get("Name").getAsString()); m.put("PairType", 0); m.put("Advice", "null");
        m.put("EditTime", "1700000000000"); m.put("TempLate", 0); m.put("UserId", 0); m.put("TargetId", 0);
        m.put("PairContent", week.toString()); m.put("MaterialContent", materials.toString()); m.put("is_del", 0);
        return m;
    }

    private JsonObject element(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list))
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        return null;
    }

    private JsonArray messages(Predicate<JsonObject> t) {
        JsonArray r = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("messages")) if (t.test(e.getAsJsonObject())) r.add(e);
        return r;
    }

    /** An empty filter lets all pass; the type "推荐" (the recommend tab) matches recommended messages. */
    private static boolean has(JsonObject o, String k, String v) {
        return v.isEmpty() || o.get(k).getAsString().equals(v) || k.equals("Type") && v.equals("推荐") && o.get("Recommend").getAsInt() == 1;
    }

    // ---------------------------------------------------------------- web methods

    private void registerApi() {
        api.put("SendSms", p -> {
            String phone = p.s("phone");
            if (!phone.matches("\\d{11}")) return result(false);
            String code = String.format("%06d", random.nextInt(1000000));
            outbox.put(phone, code);
            pendingCodes.put(phone, code);
            // No text message is sent, so the code reaches only the console and the outbox that
            // sentCode reads. Login accepts it once, because it removes it from pendingCodes.
            System.out.println("[SMS] " + phone + " " + code);
            return result(true);
        });
        api.put("Login", p -> {
            String phone = p.s("phone");
            Map<String, Object> r = new LinkedHashMap<>();
            if (p.s("identifyingCode").isEmpty() || !p.s("identifyingCode").equals(pendingCodes.get(phone))) {
                r.put("result", false); r.put("username", ""); r.put("userId", "");
                return r;
            }
            pendingCodes.remove(phone);
            Dietitian d = dietitianByName(phone);
            if (d == null) {
                d = new Dietitian();
                d.id = next();
                d.UserName = d.Phone = phone;
                d.Name = "营养师" + phone.substring(phone.length() - 4);
                d.CreatedTime = date(System.currentTimeMillis());
                st.dietitians.add(d);
                Customer self = new Customer();
                self.id = next();
                self.Name = d.Name;
                self.Sex = d.Sex;
                self.Phone = phone;
                self.AccontID = d.id;
                self.UserId = String.valueOf(d.id);
                st.customers.add(self);
            }
            r.put("result", true); r.put("username", phone); r.put("userId", String.valueOf(d.id));
            return r;
        });
        api.put("GetMemberBasicInfo", p -> {
            Dietitian d = dietitianByName(p.s("username"));
            return Collections.singletonMap("UserInfo", d == null ? Collections.emptyList() : Collections.singletonList(d));
        });
        api.put("UpdateMemberBasicInfo", p -> {
            Dietitian d = dietitianByName(p.s("username"));
            if (d == null || p.s("name").trim().isEmpty()) return result(false);
            d.Name = p.s("name").trim();
            d.Sex = p.i("sex");
            d.Phone = p.s("phone");
            d.Address = p.s("address");
            return result(true);
        });
        api.put("GetMemberInfo", p -> {
            Dietitian d = dietitianByName(p.s("username"));
            if (d == null) return Collections.singletonMap("MemberInfo", Collections.emptyList());
            long left = d._paidUntil - System.currentTimeMillis();
            // days still paid, rounded up; -1 once expired or never paid
            int days = d._paidUntil == 0 ? -1 : (int) (left >= 0 ? (left + DAY - 1) / DAY : -1 - (-left - 1) / DAY);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("is_member", days >= 0 ? 1 : 0);
            info.put("DayTime", days);
            return Collections.singletonMap("MemberInfo", Collections.singletonList(info));
        });
        api.put("AddDietitianHeadPhoto", p -> {
            Dietitian d = find(st.dietitians, x -> String.valueOf(x.id).equals(p.s("id")));
            String url = d == null ? null : storeImage(p.s("photo"));
            if (url == null) throw new IllegalArgumentException("no such account or no image");
            d.Head = url;
            return result(url);
        });
        api.put("AddAuthentication", p -> {
            Dietitian d = find(st.dietitians, x -> String.valueOf(x.id).equals(p.s("id")));
            String url = d == null ? null : storeImage(p.s("photo"));
            if (url != null) d.Certificate = url;
            return result(url != null);
        });
        api.put("AddFeedBackContent", p -> {
            if (p.s("FeedBack").trim().isEmpty() || find(st.dietitians, x -> x.id == p.i("UserID")) == null)
                return Collections.singletonMap("id", -1);
            Feedback f = new Feedback();
            f.id = next();
            f.userId = p.i("UserID");
            f.text = p.s("FeedBack");
            f.time = date(System.currentTimeMillis());
            st.feedback.add(f);
            return Collections.singletonMap("id", f.id);
        });
        api.put("AddFeedBackImg", p -> {
            Feedback f = find(st.feedback, x -> x.id == p.i("id"));
            String url = f == null ? null : storeImage(p.s("photo"));
            if (url != null) f.images.add(url);
            return result(url != null);
        });
        api.put("GetLatestVersion", p -> data.get("version"));

        api.put("GetCustomerInfoV2", p -> customersOut(all(st.customers, x -> x.Is_del == 0 && p.s("userid").equals(x.UserId)), p.s("userid")));
        api.put("GetAccountCustomer", p -> customersOut(all(st.customers, x -> x.Is_del == 0 && x.AccontID > 0 && String.valueOf(x.AccontID).equals(p.s("accountId"))), null));
        api.put("AddCustomerInfoV2", p -> {
            if (find(st.dietitians, x -> String.valueOf(x.id).equals(p.s("userid"))) == null || p.s("name").isEmpty()) return result(false);
            Customer c = new Customer();
            c.id = next();
            c.UserId = p.s("userid");
            c.ServiceStartTime = date(today());
            fill(c, p);
            st.customers.add(c);
            return result(true);
        });
        api.put("UpdateCustomerInfoV2", p -> {
            Customer c = customer(p.s("id"));
            if (c == null) return result(false);
            if (p.s("is_del").equals("1")) {
                if (c.AccontID > 0) return result(false); // an app account is released, not deleted
                c.Is_del = 1;
                return result(true);
            }
            fill(c, p);
            c.CustomEnergy = p.i("customenergy");
            c.TargetWeight = p.s("targetWeight");
            c.Disorder = p.s("disorder");
            return result(true);
        });
        api.put("AddNoteInformation", p -> {
            Customer c = customer(p.s("customerid"));
            if (c == null) return result(false);
            c._remarks.put(p.s("userid"), p.s("Remark"));
            return result(true);
        });
        api.put("UpdateCustomerLabelInfo", p -> {
            Customer c = customer(p.s("id"));
            if (c != null) c.Label = p.s("label");
            return result(c != null);
        });
        api.put("UpdateCustomerServiceStartTime", p -> {
            Customer c = customer(p.s("id"));
            if (c != null) c.ServiceStartTime = date(day(p.s("serviceStartTime")));
            return result(c != null);
        });
        api.put("UpdateCustomerDietitian", p -> {
            Customer c = find(st.customers, x -> x.Is_del == 0 && x.AccontID > 0 && String.valueOf(x.AccontID).equals(p.s("accountId")));
            if (c == null || find(st.dietitians, x -> String.valueOf(x.id).equals(p.s("userid"))) == null) return result(false);
            c.UserId = p.s("userid");
            c.ServiceStartTime = p.s("userid").equals(p.s("accountId")) ? null : date(today());
            return result(true);
        });

        api.put("AddDailyLog", p -> {
            long d = day(p.s("createdDate"));
            if (customer(p.s("customerID")) == null) return result(false);
            if (find(st.logs, x -> x.CustomerID.equals(p.s("customerID")) && x.CreatedDate.equals(date(d))) == null) {
                LogRec l = new LogRec();
                l.ID = String.valueOf(next());
                l.CustomerID = p.s("customerID");
                logFields(l, p);
                st.logs.add(l);
            }
            return result(true);
        });
        api.put("GetDailyLogList", p -> {
            List<LogRec> r = all(st.logs, x -> x.CustomerID.equals(p.s("customerID")));
            r.sort(Comparator.comparingLong(x -> day(x.CreatedDate)));
            return r;
        });
        api.put("UpdateDailyLog", p -> {
            LogRec l = find(st.logs, x -> x.ID.equals(p.s("id")));
            if (l != null) logFields(l, p);
            return result(l != null);
        });

        api.put("AddCustomerHealthDoc", p -> {
            if (customer(p.s("customerID")) == null) return result(false);
            Doc d = new Doc();
            d.ID = String.valueOf(next());
            d.CustomerID = p.i("customerID");
            d.CreatedDate = date(day(p.s("createdDate")));
            d.DocContent = p.s("docContent");
            st.docs.add(d);
            return result(true);
        });
        api.put("UpdateCustomerHealthDoc", p -> {
            Doc d = find(st.docs, x -> x.ID.equals(p.s("id")));
            if (d == null) return result(false);
            if (!p.s("createdDate").isEmpty()) d.CreatedDate = date(day(p.s("createdDate")));
            d.DocContent = p.s("docContent");
            return result(true);
        });
        api.put("SelectCustomerHealthDoc", p -> {
            List<Doc> r = all(st.docs, x -> String.valueOf(x.CustomerID).equals(p.s("customerID")));
            Collections.reverse(r);
            return r;
        });
        api.put("DelCustomerHealthDoc", p -> result(st.docs.removeIf(x -> x.ID.equals(p.s("id")))));
        api.put("AddCustomerHealthImg", p -> {
            String url = customer(p.s("customerID")) == null ? null : storeImage(p.s("img"));
            if (url == null) return result(false);
            Img i = new Img();
            i.ID = String.valueOf(next());
            i.ImgType = p.s("imgType");
            i.ImgURL = url;
            i.CreatedDate = date(day(p.s("createdDate")));
            i.CustomerID = p.s("customerID");
            st.images.add(i);
            return result(true);
        });
        api.put("SelectCustomerHealthImg", p -> all(st.images, x -> x.CustomerID.equals(p.s("customerID"))));
        api.put("DelCustomerHealthImg", p -> result(st.images.removeIf(x -> x.ID.equals(p.s("id")))));

        api.put("AddPairInfo", p -> {
            if (find(st.dietitians, x -> x.id == p.i("userid")) == null) return Collections.singletonMap("id", -1);
            Pair x = new Pair();
            x.id = next();
            x.UserId = p.i("userid");
            x.TargetId = p.i("targetid");
            pairFields(x, p);
            st.pairs.add(x);
            return Collections.singletonMap("id", x.id);
        });
        api.put("UpdatePairInfo", p -> {
            Pair x = find(st.pairs, y -> y.is_del == 0 && y.id == p.i("id"));
            if (x == null) return result(false);
            if (p.s("is_del").equals("1")) x.is_del = 1;
            else pairFields(x, p);
            return result(true);
        });
        api.put("GetPairInfo", p -> {
            List<Map<String, Object>> r = new ArrayList<>();
            boolean ofUser = p.s("category").equals("0");
            for (Pair x : st.pairs)
                if (x.is_del == 0 && (ofUser ? x.UserId == p.i("userid") : x.TargetId == p.i("targetid")))
                    r.add(0, query(x.id, x.Name, Long.parseLong(x.EditTime), x.UserId, x.TargetId, x._auto ? 2 : 0));
            return r;
        });
        api.put("GetOnePairInfo", p -> {
            Pair x = find(st.pairs, y -> y.is_del == 0 && y.id == p.i("id"));
            JsonObject t = element("autoPairs", "id", p.s("id"));
            return x != null ? Collections.singletonList(x) : t != null ? Collections.singletonList(template(t)) : Collections.emptyList();
        });
        api.put("GetAutoPair", p -> {
            List<Map<String, Object>> r = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("autoPairs"))
                r.add(query(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().get("Name").getAsString(), 1700000000000L, 0, 0, 1));
            for (Pair x : st.pairs)
                if (x.is_del == 0 && x._auto && x.UserId == p.i("userid"))
                    r.add(query(x.id, x.Name, Long.parseLong(x.EditTime), x.UserId, x.TargetId, 2));
            return r;
        });
        api.put("AddAutoPair", p -> {
            Pair x = find(st.pairs, y -> y.is_del == 0 && y.id == p.i("name") && y.UserId == p.i("id"));
            if (x != null) x._auto = true;
            return result(x != null);
        });

        api.put("GetMsgList", p -> {
            List<Map<String, Object>> r = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject();
                Map<String, Object> b = new LinkedHashMap<>();
                b.put("ID", m.get("ID").getAsInt()); b.put("Type", m.get("Type").getAsString()); b.put("Levels", m.get("Levels").getAsString());
                b.put("MsgTitle", m.get("Name").getAsString()); b.put("MsgAbstract", m.get("Abstract").getAsString());
                b.put("CreatedTime", m.get("CreatedTime").getAsString()); b.put("URL", m.get("Url").getAsString()); b.put("ImgPath", m.get("Img").getAsString());
                r.add(b);
            }
            return r;
        });
        api.put("GetMessageListV2", p -> {
            JsonArray all = messages(m -> has(m, "Type", p.s("Type")));
            if (p.s("PageNum").isEmpty()) return all;
            JsonArray page = new JsonArray();
            for (int i = (Math.max(1, p.i("PageNum")) - 1) * 10; i < all.size() && page.size() < 10; i++) page.add(all.get(i));
            return page;
        });
        api.put("SearchMessageList", p -> messages(m -> has(m, "Type", p.s("Type")) && has(m, "Levels", p.s("Level"))
                && (m.get("Name").getAsString() + m.get("Abstract").getAsString() + m.get("MsgDetails").getAsString()).contains(p.s("KeyWord"))));
        api.put("GetMessageInfoDetail", p -> messages(m -> m.get("ID").getAsString().equals(p.s("msgid"))));
        api.put("GetMessageInfo", p -> data.getAsJsonObject("msgInfo").has(p.s("id")) ? data.getAsJsonObject("msgInfo").get(p.s("id")) : new JsonArray());
        api.put("GetTypeConfig", p -> data.get("typeAndLevel"));
        api.put("GetLevelConfig", p -> data.get("typeAndLevel"));
        api.put("GetOptimization", p -> data.get("shop"));
        api.put("GetShoppConfigure", p -> data.get("courses"));
        api.put("GetSystemConfig", p -> data.get("config"));

        api.put("GetRecharge", p -> {
            JsonArray plans = data.getAsJsonArray("recharge").deepCopy();
            for (JsonElement e : plans) e.getAsJsonObject().remove("_days");
            return Collections.singletonMap("RechargeInfo", plans);
        });
        api.put("AddMemberOrder", p -> {
            JsonObject plan = element("recharge", "RechargeId", p.s("rechargeId"));
            if (plan == null || find(st.dietitians, x -> x.id == p.i("userId")) == null) return result(null);
            Order o = new Order();
            o.orderId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + next();
            o.userId = p.i("userId");
            o.price = plan.get("Price").getAsString();
            o.days = plan.get("_days").getAsInt();
            st.orders.add(o);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("orderId", o.orderId); r.put("price", o.price);
            return result(r);
        });
        api.put("RSASign", p -> {
            Order o = find(st.orders, x -> x.orderId.equals(p.s("orderId")) && !x.paid);
            // The sign is random hex, so this order string would fail Alipay's check, which
            // expects an RSA signature over the other parameters.
            String sign = Long.toHexString(random.nextLong());
            return Collections.singletonMap("payorder", o == null ? "" : "app_id=calrivan-standin&method=alipay.trade.app.pay&out_trade_no="
                    + o.orderId + "&total_amount=" + o.price + "&sign=" + sign);
        });
        api.put("GetPayOrder", p -> {
            Order o = find(st.orders, x -> x.orderId.equals(p.s("orderId")) && !x.paid);
            Map<String, Object> r = new LinkedHashMap<>();
            if (o != null) {
                r.put("appid", "YOUR_WX_APP_ID"); r.put("partnerid", "calrivan-standin"); r.put("prepayid", o.orderId); r.put("package", "Sign=WXPay");
                r.put("noncestr", Long.toHexString(random.nextLong())); r.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // Like noncestr, the sign is random, whereas WeChat Pay expects a signature
                // computed over the other fields with the merchant key.
                r.put("sign", Long.toHexString(random.nextLong()));
            }
            return r;
        });

        api.put("AddDishSpot", p -> {
            if (find(st.dietitians, x -> x.id == p.i("userid")) == null) return Collections.singletonMap("id", -1);
            Spot s = new Spot();
            s.ID = next();
            s.UserID = p.i("userid");
            s.DishName = p.s("name");
            s.SpotTime = System.currentTimeMillis();
            String url = storeImage(p.s("photo"));
            s.DishImg = url == null ? "" : url;
            st.spots.add(s);
            return Collections.singletonMap("id", s.ID);
        });
        api.put("UpdateDishSpot", p -> {
            Spot s = find(st.spots, x -> x.ID == p.i("id"));
            if (s != null && !p.s("name").isEmpty()) s.DishName = p.s("name");
            return result(s != null);
        });
        api.put("GetDishSpot", p -> {
            List<Spot> r = all(st.spots, x -> x.UserID == p.i("userid"));
            Collections.reverse(r);
            return r;
        });
    }

    private static void fill(Customer c, P p) {
        c.Name = p.s("name");
        c.Sex = p.i("sex");
        if (p.s("birth").matches("-?\\d+")) c.Birth = Long.parseLong(p.s("birth"));
        c.Phone = p.s("phone");
        c.Height = p.s("height");
        c.Weight = p.s("weight");
        c.PAL = p.i("pal");
        c.Special = p.i("special");
        c.WxName = p.s("WxName");
        c.Other = p.s("other");
        c.Filled = 1;
    }

    private static void logFields(LogRec l, P p) {
        if (!p.s("createdDate").isEmpty()) l.CreatedDate = date(day(p.s("createdDate")));
        l.BodyWeight = p.s("bodyWeight");
        l.Water = p.s("water");
        l.Glu = p.s("glu");
        l.BodyFatRate = p.s("bodyFatRate");
        l.MeasureTime = p.s("measureTime");
        l.FoodDescription = p.s("foodDescription");
        l.Exercises = p.s("exercises");
        l.SleepTime = p.s("sleepTime");
    }

    private static void pairFields(Pair x, P p) {
        x.Name = p.s("name");
        x.PairType = p.i("pairtype");
        x.TempLate = p.i("template");
        x.Advice = p.s("advice");
        x.PairContent = p.s("paircontent");
        x.MaterialContent = p.s("materialcontent");
        x.EditTime = String.valueOf(System.currentTimeMillis());
    }

    // ---------------------------------------------------------------- food site and images

    private JsonObject dish(String pinyin) { return pinyin.isEmpty() ? null : element("dishes", "pinyin", pinyin.toLowerCase()); }

    /** A dish page in the markup DishSpotActivity.handleDoc reads. */
    private String foodPage(JsonObject d) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(esc(d.get("name").getAsString()))
                .append("的热量和营养成分</title></head><body><h1>").append(esc(d.get("name").getAsString()))
                .append("</h1><ul class=\"rank\"><li><img src=\"http://127.0.0.1:").append(port()).append("/s2.boohee.cn/food/star/")
                .append(d.get("rank").getAsInt()).append(".png\" alt=\"rank\"></li></ul>");
        for (Map.Entry<String, JsonElement> sec : d.getAsJsonObject("materials").entrySet()) {
            b.append("<div class=\"widget-more\"><h3>").append(esc(sec.getKey())).append("</h3><div class=\"content\"><ul>");
            for (JsonElement li : sec.getValue().getAsJsonArray()) b.append("<li>").append(esc(li.getAsString())).append("</li>");
            b.append("</ul></div></div>");
        }
        b.append("<div class=\"nutr-tag\"><dl><dd><span class=\"dt\">营养素(每100克)</span><span class=\"dd\">含量</span></dd>");
        for (JsonElement n : d.getAsJsonArray("nutrients"))
            b.append("<dd><span class=\"dt\">").append(esc(n.getAsJsonArray().get(0).getAsString())).append("</span><span class=\"dd\">")
                    .append(esc(n.getAsJsonArray().get(1).getAsString())).append("</span></dd>");
        b.append("</dl></div><div class=\"widget-unit\"><table>");
        for (JsonElement u : d.getAsJsonArray("units"))
            b.append("<tr><td>").append(esc(u.getAsJsonArray().get(0).getAsString())).append("</td><td>")
                    .append(esc(u.getAsJsonArray().get(1).getAsString())).append("</td></tr>");
        b.append("</table></div><div class=\"widget-more\"><h3>做法</h3><div class=\"content\"><p>");
        List<String> steps = new ArrayList<>();
        for (JsonElement s : d.getAsJsonArray("method")) steps.add(esc(s.getAsString()));
        return b.append(String.join("<br>", steps)).append("</p></div></div></body></html>").toString();
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        return o.toByteArray();
    }

    /**
     * The star strip of rank r (0..9): DishSpotActivity crops the bottom fifth, width minus height,
     * and takes the last of the pixels x = 7, 17, ..., 97 on its top row that are exactly #333333.
     */
    private static byte[] stars(int r) throws IOException {
        BufferedImage img = new BufferedImage(130, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 130, 20);
        for (int i = 0; i < 10; i++) {
            g.setColor(i <= r ? new Color(0x333333) : new Color(0xdddddd));
            g.fillRect(i * 10 + 3, 4, 8, 16);
        }
        g.dispose();
        return png(img);
    }

    /** A plain coloured picture for the image URLs of data.json (/img/<name>.png). */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.35f, 0.9f));
        g.fillRect(0, 0, 320, 200);
        g.dispose();
        return png(img);
    }
}
