// Stand-in for the app's backend and the maker's framework server: config values, device report,
// users, ads, products, orders, coupons, feedback, content rows, upload records, quotas and the
// Word export (/release/v1/convert). One HTTP server on loopback; every ".example" host reaches it
// (see OkHttpUtils), so it routes by path. Data come from the files beside it (settings.json,
// products.json, templates.json, articles.json, docs.json); the rest is kept in memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    private static final Gson GSON = new Gson();
    private static final String SHARE_URL = "https://docs.example/share/";

    private final HttpServer http;
    private final String baseUrl;
    final JsonObject settings = load("settings.json").getAsJsonObject();
    private final JsonArray products = load("products.json").getAsJsonArray();
    private final JsonArray templates = load("templates.json").getAsJsonArray();
    private final JsonArray articles = load("articles.json").getAsJsonArray();
    private final JsonObject docs = load("docs.json").getAsJsonObject();

    /** Users by token; each holds its info, function quotas, upload records and publish count. */
    final Map<String, User> users = new HashMap<>();
    private final Map<String, List<JsonObject>> feedback = new HashMap<>();
    private long counter;

    /** A non-JSON answer: its content type and bytes. */
    private static class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    static class User {
        JsonObject info;
        JsonArray functions;
        List<JsonObject> records = new ArrayList<>();
        int published;
    }

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        for (String context : new String[]{"/api/", "/release/", "/doc/", "/share/", "/img/"}) {
            http.createContext(context, this::handle);
        }
    }

    /** Starts on 127.0.0.1 at a free port and sets System property "backend.url" to its base URL. */
    public static BackendServer start() {
        try {
            BackendServer server = new BackendServer();
            AppRoutes.register(server);
            server.http.start();
            System.setProperty("backend.url", server.baseUrl);
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    public HttpServer http() {
        return http;
    }

    /** A sign-in token for a new ordinary user: type "0", not paid, no expiry. */
    public synchronized String issueToken() {
        User user = new User();
        user.info = new JsonObject();
        user.info.addProperty("userName", "用户" + (1001 + users.size()));
        user.info.addProperty("avatar", settings.get("avatar").getAsString());
        user.info.addProperty("userType", "0");
        user.info.addProperty("endDate", "");
        user.functions = settings.getAsJsonArray("functions").deepCopy();
        String token = UUID.randomUUID().toString().replace("-", "");
        users.put(token, user);
        return token;
    }

    public synchronized boolean isToken(String token) {
        return token != null && users.containsKey(token);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, byte[]> files = new HashMap<>();
            Map<String, String> p = params(ex, files);
            String token = ex.getRequestHeaders().getFirst("token");
            Object out = route(ex.getRequestURI().getPath(), p, files, token != null ? token : p.get("token"));
            if (out == null) {
                send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            } else if (out instanceof Raw) {
                send(ex, 200, ((Raw) out).type, ((Raw) out).body);
            } else {
                send(ex, 200, "application/json;charset=utf-8", GSON.toJson((JsonElement) out).getBytes(UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    /** Answers a JsonElement (sent as JSON), a Raw, or null (not found). */
    private synchronized Object route(String path, Map<String, String> p, Map<String, byte[]> files, String token) {
        User user = token == null ? null : users.get(token);
        switch (path) {
            case "/api/config/getConfig":
                return config(p.get("keyword"));
            case "/api/device/add":
                return ok(null);
            case "/api/user/info":
                return user == null ? fail("401", "登录已失效，请重新登录") : ok(user.info);
            case "/api/ad/getAdsense":
                return envelope("0", "暂无广告");
            case "/api/product/list":
                return products(p.get("useType"), p.get("filterCode"));
            case "/api/order/create":
                return order(user, p.get("productId"), p.get("payType"));
            case "/api/coupon/check":
                return fail("1", blank(p.get("coupon")) ? "请输入兑换码" : settings.get("couponRefusal").getAsString());
            case "/api/feedback/add":
                return addFeedback(p);
            case "/api/feedback/list":
                return page(feedback.getOrDefault(p.get("imei"), new ArrayList<>()), p.get("pageIndex"), p.get("pageSize"));
            case "/api/video/list":
                return videos(p);
            case "/api/upload/saveLog":
                return saveRecord(user, p, false);
            case "/api/upload/saveLogJson":
                return saveRecord(user, p, true);
            case "/api/upload/checkLimit":
                return checkLimit(user);
            case "/api/user/oss/update":
                return updateArticle(user, p);
            case "/api/record/list":
                return user == null ? fail("401", "请先登录") : page(user.records, p.get("page_index"), p.get("page_size"));
            case "/api/record/updateRecord":
                return updateRecord(user, p);
            case "/api/user/func/getUserFunctionList":
                return user == null ? fail("401", "请先登录") : rows(user.functions, user.functions.size());
            case "/api/user/func/editUseNum":
                return editUseNum(user, p.get("func_id"), p.get("use_num"));
            case "/release/v1/convert":
                return files.containsKey("file") ? toWord(new String(files.get("file"), UTF_8)) : fail("400", "缺少文件");
            default:
                return page(path);
        }
    }

    private JsonObject config(String keyword) {
        JsonArray data = new JsonArray();
        JsonObject value = settings.getAsJsonObject("config").getAsJsonObject(keyword);
        if (value != null) {
            JsonObject row = JsonParser.parseString(value.toString().replace("${baseUrl}", baseUrl)).getAsJsonObject();
            row.addProperty("keyword", keyword);
            data.add(row);
        }
        return ok(data);
    }

    /** Products of the use type whose filter code is one of the given ones (any, when none given). */
    private JsonObject products(String useType, String filterCode) {
        JsonArray data = new JsonArray();
        for (JsonElement e : products) {
            JsonObject product = e.getAsJsonObject();
            if (product.get("useType").getAsString().equals(useType) && (blank(filterCode)
                    || (',' + filterCode + ',').contains(',' + product.get("filterCode").getAsString() + ','))) {
                data.add(product);
            }
        }
        return ok(data);
    }

    /** An unpaid order for a known product. */
    private JsonObject order(User user, String productId, String payType) {
        if (user == null) return fail("401", "请先登录");
        for (JsonElement e : products) {
            if (e.getAsJsonObject().get("productId").getAsString().equals(productId)) {
                JsonObject order = new JsonObject();
                order.addProperty("outTradeNo", "T" + System.currentTimeMillis() + (++counter));
                order.addProperty("prepayid", "P" + counter);
                order.addProperty("mwebUrl", "");
                order.addProperty("payDomain", "");
                order.addProperty("productId", productId);
                order.addProperty("payType", payType);
                order.addProperty("status", "unpaid");
                return ok(order);
            }
        }
        return fail("1", "商品不存在");
    }

    private JsonObject addFeedback(Map<String, String> p) {
        if (blank(p.get("feed_back")) || blank(p.get("phone_num")) || blank(p.get("imei"))) {
            return fail("1", "反馈内容和联系方式不能为空");
        }
        JsonObject row = new JsonObject();
        row.addProperty("phoneNum", p.get("phone_num"));
        row.addProperty("feedBack", p.get("feed_back"));
        row.addProperty("reply", "");
        row.addProperty("createTime", time(System.currentTimeMillis()));
        feedback.computeIfAbsent(p.get("imei"), k -> new ArrayList<>()).add(0, row);
        return ok(null);
    }

    /** Articles matching search_val (title or text), else the rows of categoryId (prompt templates). */
    private JsonObject videos(Map<String, String> p) {
        String key = p.get("search_val");
        String category = p.get("categoryId");
        int size = blank(p.get("page_size")) ? Integer.parseInt(p.getOrDefault("pageSize", "20")) : Integer.parseInt(p.get("page_size"));
        JsonArray rows = new JsonArray();
        for (JsonElement e : blank(key) ? templates : articles) {
            JsonObject row = e.getAsJsonObject();
            boolean match = blank(key) ? row.get("categoryId").getAsString().equals(category)
                    : row.get("title").getAsString().contains(key) || row.get("description").getAsString().contains(key);
            if (match && rows.size() < size) rows.add(row);
        }
        return rows(rows, rows.size());
    }

    /**
     * Stores an upload record: a file url (saveLog), or an article's html (saveLogJson), which is
     * then shared by a link to its page. Answers the link and the request number.
     */
    private JsonObject saveRecord(User user, Map<String, String> p, boolean article) {
        if (user == null) return fail("401", "请先登录");
        String requestNo = "R" + System.currentTimeMillis() + (++counter);
        JsonObject record = new JsonObject();
        record.addProperty("requestNo", requestNo);
        record.addProperty("fileName", p.getOrDefault("fileName", ""));
        record.addProperty("fileSuffix", p.getOrDefault("suffix", ""));
        record.addProperty("url", p.getOrDefault("url", ""));
        record.addProperty("domain", article ? SHARE_URL + requestNo : p.getOrDefault("url", ""));
        record.addProperty("createTime", time(System.currentTimeMillis()));
        user.records.add(0, record);
        if (article) user.published++;
        JsonObject data = new JsonObject();
        data.add("url", record.get("domain"));
        data.addProperty("requestNo", requestNo);
        return ok(data);
    }

    /** Members publish freely; others up to settings' publishLimit articles, then code "9999". */
    private JsonObject checkLimit(User user) {
        if (user == null) return fail("401", "请先登录");
        if (!"1".equals(user.info.get("userType").getAsString())
                && user.published >= settings.get("publishLimit").getAsInt()) {
            return fail("9999", "使用次数不足");
        }
        return ok(GSON.toJsonTree("0"));
    }

    private JsonObject updateArticle(User user, Map<String, String> p) {
        JsonObject record = record(user, p.get("requestNo"));
        if (record == null) return fail("1", "记录不存在");
        record.addProperty("url", p.getOrDefault("content", ""));
        String name = p.getOrDefault("fileName", ""), suffix = record.get("fileSuffix").getAsString();
        record.addProperty("fileName", name.endsWith(suffix) ? name : name + suffix);
        return ok(null);
    }

    /** del_flag "1" deletes the record. */
    private JsonObject updateRecord(User user, Map<String, String> p) {
        JsonObject record = record(user, p.get("request_no"));
        if (record == null) return fail("1", "记录不存在");
        if ("1".equals(p.get("del_flag"))) user.records.remove(record);
        return ok(null);
    }

    private JsonObject record(User user, String requestNo) {
        if (user == null) return null;
        for (JsonObject record : user.records) {
            if (record.get("requestNo").getAsString().equals(requestNo)) return record;
        }
        return null;
    }

    /** Counts use_num uses of a function; the count never passes the function's maxNum. */
    private JsonObject editUseNum(User user, String funcId, String useNum) {
        if (user == null) return fail("401", "请先登录");
        for (JsonElement e : user.functions) {
            JsonObject function = e.getAsJsonObject();
            if (function.get("id").getAsString().equals(funcId)) {
                long max = function.get("maxNum").getAsLong();
                long used = function.has("useNum") ? function.get("useNum").getAsLong() : 0;
                function.addProperty("useNum", Math.min(max, used + Math.max(0, Long.parseLong(useNum))));
                return ok(function);
            }
        }
        return fail("1", "功能不存在");
    }

    /** The html (its head, html and body tags left out) wrapped as an MS Word html document. */
    private static Raw toWord(String html) {
        String body = html.replaceAll("(?is)<head[^>]*>.*?</head>|<!DOCTYPE[^>]*>|</?(html|body)[^>]*>", "");
        return new Raw("application/msword", ("<html xmlns:o='urn:schemas-microsoft-com:office:office' "
                + "xmlns:w='urn:schemas-microsoft-com:office:word' xmlns='http://www.w3.org/TR/REC-html40'>"
                + "<head><meta charset='utf-8'><!--[if gte mso 9]><xml><w:WordDocument><w:View>Print</w:View>"
                + "</w:WordDocument></xml><![endif]--></head><body>" + body + "</body></html>").getBytes(UTF_8));
    }

    /** Pages: /doc/<name> from docs.json, /share/<requestNo> (a shared article), /img/avatar.png. */
    private Raw page(String path) {
        if (path.startsWith("/doc/") && docs.has(path.substring(5))) {
            JsonObject doc = docs.getAsJsonObject(path.substring(5));
            StringBuilder body = new StringBuilder();
            for (JsonElement para : doc.getAsJsonArray("body")) {
                body.append("<p>").append(para.getAsString()).append("</p>");
            }
            return html(doc.get("title").getAsString(), body.toString());
        }
        if (path.startsWith("/share/")) {
            for (User user : users.values()) {
                JsonObject record = record(user, path.substring(7));
                if (record != null) {
                    return html(record.get("fileName").getAsString().replace(".richHtml", ""), record.get("url").getAsString());
                }
            }
        }
        if (path.equals("/img/avatar.png")) {
            return new Raw("image/png", resource("avatar.png"));
        }
        return null;
    }

    private static Raw html(String title, String body) {
        return new Raw("text/html;charset=utf-8", ("<html><head><meta charset='utf-8'><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + body + "</body></html>").getBytes(UTF_8));
    }

    /** Page pageIndex (from 1) of pageSize (10 when not given) rows, with the total. */
    private static JsonObject page(List<JsonObject> all, String pageIndex, String pageSize) {
        int index = blank(pageIndex) ? 1 : Integer.parseInt(pageIndex);
        int size = blank(pageSize) ? 10 : Integer.parseInt(pageSize);
        JsonArray rows = new JsonArray();
        for (int i = (index - 1) * size; i >= 0 && i < Math.min(all.size(), index * size); i++) {
            rows.add(all.get(i));
        }
        return rows(rows, all.size());
    }

    private static JsonObject rows(JsonArray rows, int total) {
        JsonObject out = envelope("0", "成功");
        out.addProperty("total", String.valueOf(total));
        out.add("rows", rows);
        return out;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject out = envelope("0", "成功");
        out.add("data", data);
        return out;
    }

    private static JsonObject fail(String code, String msg) {
        return envelope(code, msg);
    }

    private static JsonObject envelope(String code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        return out;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** Query string, urlencoded form body and multipart parts (text ones as params, files apart). */
    private static Map<String, String> params(HttpExchange ex, Map<String, byte[]> files) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(body, p);
        } else if (type.startsWith("multipart/")) {
            for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (split < 0 || !name.find() || name.start() > split) continue;
                String value = part.substring(split + 4, part.length() - 2);
                if (part.substring(0, split).contains("filename=")) {
                    files.put(name.group(1), value.getBytes(ISO_8859_1));
                } else {
                    p.put(name.group(1), new String(value.getBytes(ISO_8859_1), UTF_8));
                }
            }
        }
        return p;
    }

    static void form(String raw, Map<String, String> p) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] resource(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonElement load(String name) {
        return JsonParser.parseString(new String(resource(name), UTF_8));
    }
}
