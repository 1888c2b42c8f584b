/*
 * Stand-in for the app's REST server (the endpoints of com.calvevan.lslx.commons.network.ApiService).
 * It keeps its data in memory, built afresh from stubserver/seed.json on every start, and also
 * serves the HTML pages that chapter, volume and article urls point at.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class StubServer {
    private static final Gson GSON = new Gson();
    private static final String[] LISTS = {"chapterEntityList", "pyChapterEntityList", "xxChapterEntityList"};
    private final HttpServer http;
    private final Map<String, List<JsonObject>> db = new HashMap<>();
    private int repeat = 1;

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                if (!e.getValue().isJsonArray()) continue;
                for (JsonElement o : e.getValue().getAsJsonArray()) t(e.getKey()).add(o.getAsJsonObject());
            }
            if (seed.has("repeat")) repeat = seed.get("repeat").getAsInt();
        }
        for (JsonObject a : t("articles")) if (!a.has("url")) a.addProperty("url", base() + "page/article/" + i(a, "id"));
        http.createContext("/", this::handle);
    }

    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("Stub server listening on " + s.base());
    }

    private String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        JsonObject res;
        try {
            if (path.startsWith("page/")) {
                String html = html(path.split("/"));
                send(ex, html == null ? 404 : 200, "text/html", html == null ? "Not Found" : html);
                return;
            }
            JsonObject in = new JsonObject();
            form(ex.getRequestURI().getRawQuery(), in);
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = ex.getRequestBody().read(b)) > 0; ) buf.write(b, 0, n);
            String body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("form-urlencoded")) form(body, in);
            else if (!body.trim().isEmpty()) {
                JsonElement e = JsonParser.parseString(body);
                if (e.isJsonObject()) for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) in.add(f.getKey(), f.getValue());
                else in.add("id", e);
            }
            res = route(path, in);
        } catch (Fail f) {
            res = new JsonObject();
            res.addProperty("code", f.code);
            res.addProperty("msg", f.getMessage());
        } catch (JsonSyntaxException | IllegalStateException e) {
            res = new JsonObject();
            res.addProperty("code", 400);
            res.addProperty("msg", "请求格式错误");
        }
        if (res == null) send(ex, 404, "text/plain", "Not Found");
        else send(ex, 200, "application/json", GSON.toJson(res));
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private static void form(String raw, JsonObject in) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) in.addProperty(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    private JsonObject route(String path, JsonObject in) {
        if (path.startsWith("info/")) {
            Integer id = num("id", path.substring(5));
            if (id == null) throw new Fail(400, "缺少参数：id");
            JsonObject book = get("books", "id", id, "典籍不存在").deepCopy();
            for (int c = 1; c <= 3; c++) {
                JsonArray a = new JsonArray();
                for (JsonObject ch : chapters(id)) if (eq(ch, "ctype", c)) a.add(view(ch, "chapter"));
                book.add(LISTS[c - 1], a);
            }
            Integer u = i(in, "userId");
            book.addProperty("collected", u != null && link("userBooks", u, id) != null ? 1 : 0);
            return ok(book, null);
        }
        switch (path) {
            case "login": {
                String m = need(in, "mobile"), pw = need(in, "password");
                JsonObject u = first("users", x -> m.equals(s(x, "mobile")) && pw.equals(s(x, "password")));
                if (u == null) throw new Fail(400, "手机号或密码错误");
                return ok(userView(u), "登录成功");
            }
            case "register": {
                String m = need(in, "mobile"), pw = need(in, "password");
                if (first("users", x -> m.equals(s(x, "mobile"))) != null) throw new Fail(400, "该手机号已注册");
                JsonObject u = new JsonObject();
                u.addProperty("userId", nextId("users", "userId"));
                u.addProperty("username", m);
                u.addProperty("mobile", m);
                u.addProperty("password", pw);
                u.addProperty("email", s(in, "email"));
                t("users").add(u);
                return ok(userView(u), "注册成功");
            }
            case "updatePwd": {
                JsonObject u = user(needInt(in, "id"));
                String old = need(in, "oldPassword"), pw = need(in, "password");
                if (!old.equals(s(u, "password"))) throw new Fail(400, "原密码错误");
                u.addProperty("password", pw);
                return ok(userView(u), "密码修改成功");
            }
            case "bookList": {
                Integer type = i(in, "type"), topic = i(in, "topicId");
                String name = s(in, "name");
                return ok(page(in, filter("books", b -> (type == null || eq(b, "type", type))
                        && (name == null || s(b, "name").contains(name))
                        && (topic == null || topic == 0 || eq(b, "topicId", topic)))), null);
            }
            case "chapterList":
                return ok(page(in, chapters(needInt(in, "bookId")).stream().map(c -> view(c, "chapter")).collect(Collectors.toList())), null);
            case "topicList":
                return ok(page(in, t("topics")), null);
            case "newPartList": {
                List<JsonObject> l = new ArrayList<>();
                l.add(part(0, "内容说明"));
                l.addAll(t("parts"));
                l.add(part(-1, "检索"));
                l.add(part(-2, "我的收藏"));
                return ok(page(in, l), null);
            }
            case "bigBookList": {
                Integer p = i(in, "partId");
                return ok(page(in, filter("volumes", v -> p == null || eq(v, "partId", p)).stream().map(v -> view(v, "volume")).collect(Collectors.toList())), null);
            }
            case "bigBookSearch": {
                String w = need(in, "word");
                return ok(page(in, filter("volumes", v -> s(v, "name").contains(w) || s(v, "author").contains(w)).stream().map(v -> view(v, "volume")).collect(Collectors.toList())), null);
            }
            case "music/list": {
                Integer type = i(in, "type");
                return ok(page(in, filter("music", m -> type == null || eq(m, "type", type))), null);
            }
            case "addUserBook":
                return collect("userBooks", "books", in, true);
            case "removeUserBook":
                return collect("userBooks", "books", in, false);
            case "addUserBookBig":
                return collect("userBigBooks", "volumes", in, true);
            case "removeUserBookBig":
                return collect("userBigBooks", "volumes", in, false);
            case "userBookList":
            case "userBookBigList": {
                int u = needInt(in, "userId");
                user(u);
                boolean big = path.equals("userBookBigList");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject x : filter(big ? "userBigBooks" : "userBooks", x -> eq(x, "userId", u))) {
                    JsonObject item = first(big ? "volumes" : "books", o -> eq(o, "id", i(x, "bookId")));
                    l.add(big ? view(item, "volume") : item);
                }
                return ok(page(in, l), null);
            }
            case "searchTaskList": {
                Integer u = i(in, "userId");
                String w = s(in, "keyWord");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject task : filter("tasks", x -> w == null || s(x, "name").contains(w))) {
                    JsonObject c = task.deepCopy();
                    if (u != null && link("userTasks", u, i(task, "taskId")) != null) c.addProperty("userId", u);
                    l.add(c);
                }
                if (w != null && !w.trim().isEmpty() && first("tasks", x -> w.equals(s(x, "name"))) == null) {
                    JsonObject n = new JsonObject();
                    n.addProperty("name", w);
                    l.add(0, n);
                }
                return ok(page(in, l), null);
            }
            case "addUserTask": {
                int u = needInt(in, "userId");
                user(u);
                Integer id = i(in, "id");
                JsonObject task;
                if (id != null) task = get("tasks", "taskId", id, "功课不存在");
                else {
                    String n = need(in, "name").trim();
                    task = first("tasks", x -> n.equals(s(x, "name")));
                    if (task == null) {
                        task = new JsonObject();
                        task.addProperty("taskId", nextId("tasks", "taskId"));
                        task.addProperty("name", n);
                        t("tasks").add(task);
                    }
                }
                int tid = i(task, "taskId");
                if (link("userTasks", u, tid) != null) throw new Fail(400, "该功课已添加");
                JsonObject ut = new JsonObject();
                ut.addProperty("userId", u);
                ut.addProperty("taskId", tid);
                t("userTasks").add(ut);
                return ok(String.valueOf(tid), "添加成功");
            }
            case "taskList": {
                int u = needInt(in, "userId");
                user(u);
                String today = now().substring(0, 10);
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject ut : filter("userTasks", x -> eq(x, "userId", u))) {
                    JsonObject c = ut.deepCopy();
                    List<JsonObject> recs = records(u, i(ut, "taskId"));
                    c.addProperty("name", s(first("tasks", x -> eq(x, "taskId", i(ut, "taskId"))), "name"));
                    c.addProperty("todayNum", sum(recs, today));
                    c.addProperty("totalNum", sum(recs, ""));
                    l.add(c);
                }
                l.sort(Comparator.comparing((JsonObject x) -> i(x, "sort"), Comparator.nullsLast(Comparator.<Integer>naturalOrder()))
                        .thenComparing(x -> i(x, "taskId")));
                return ok(page(in, l), null);
            }
            case "saveUserTask":
            case "deleteUserTask": {
                int u = needInt(in, "userId"), tid = needInt(in, "taskId");
                JsonObject ut = link("userTasks", u, tid);
                if (ut == null) throw new Fail(404, "未添加该功课");
                if (path.equals("deleteUserTask")) {
                    t("userTasks").remove(ut);
                    t("records").removeAll(records(u, tid));
                    return ok(null, "删除成功");
                }
                ut.addProperty("goalDay", i(in, "goalDay"));
                ut.addProperty("sort", i(in, "sort"));
                ut.addProperty("remark", s(in, "remark"));
                return ok(null, "保存成功");
            }
            case "saveUserTaskRecord": {
                int u = needInt(in, "userId"), tid = needInt(in, "taskId"), n = needInt(in, "num");
                if (link("userTasks", u, tid) == null) throw new Fail(400, "请先添加该功课");
                JsonObject r = new JsonObject();
                int id = nextId("records", "id");
                r.addProperty("id", id);
                r.addProperty("num", n);
                r.addProperty("name", s(get("tasks", "taskId", tid, "功课不存在"), "name"));
                r.addProperty("userId", u);
                r.addProperty("addTime", now());
                r.addProperty("taskId", tid);
                t("records").add(r);
                return ok(String.valueOf(id), "保存成功");
            }
            case "userTaskRecord": {
                List<JsonObject> l = records(needInt(in, "userId"), needInt(in, "taskId"));
                l.sort(Comparator.comparing((JsonObject x) -> s(x, "addTime")).thenComparing(x -> i(x, "id")).reversed());
                return ok(page(in, l), null);
            }
            case "deleteUserTaskRecord":
                t("records").remove(get("records", "id", needInt(in, "id"), "记录不存在"));
                return ok(null, "删除成功");
            case "taskCount": {
                List<JsonObject> recs = records(needInt(in, "userId"), needInt(in, "taskId"));
                String today = now().substring(0, 10);
                JsonObject c = new JsonObject();
                c.addProperty("dayCount", recs.stream().map(r -> s(r, "addTime").substring(0, 10)).distinct().count());
                c.addProperty("todayCount", sum(recs, today));
                c.addProperty("monthCount", sum(recs, today.substring(0, 7)));
                c.addProperty("totalCount", sum(recs, ""));
                return ok(c, null);
            }
            case "articleList": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject a : t("articles")) {
                    JsonObject c = a.deepCopy();
                    c.remove("text");
                    l.add(c);
                }
                l.sort(Comparator.comparing((JsonObject x) -> i(x, "id")).reversed());
                return ok(page(in, l), null);
            }
            case "addArticle": {
                if (blank(s(in, "title"))) throw new Fail(400, "请输入文章标题");
                if (blank(s(in, "url"))) throw new Fail(400, "请输入文章链接地址");
                JsonObject a = new JsonObject();
                int id = nextId("articles", "id");
                Integer type = i(in, "articleTypeId");
                a.addProperty("id", id);
                a.addProperty("articleTypeId", type == null ? 1 : type);
                for (String k : new String[]{"url", "title", "picUrl", "description"}) a.addProperty(k, s(in, k));
                a.addProperty("addTime", now());
                a.addProperty("readNum", 0);
                t("articles").add(a);
                return ok(String.valueOf(id), "提交成功");
            }
            case "readArticle": {
                JsonObject a = get("articles", "id", needInt(in, "id"), "文章不存在");
                a.addProperty("readNum", i(a, "readNum") + 1);
                return ok(null, "操作成功");
            }
            case "maxArticleId":
                return ok(t("articles").stream().mapToInt(a -> i(a, "id")).max().orElse(0), null);
            case "demandSave": {
                if (blank(s(in, "bookName"))) throw new Fail(400, "请输入典籍名称");
                JsonObject d = new JsonObject();
                int id = nextId("demands", "id");
                d.addProperty("id", id);
                d.addProperty("bookName", s(in, "bookName").trim());
                d.addProperty("userId", i(in, "userId"));
                d.addProperty("addTime", now());
                t("demands").add(d);
                return ok(String.valueOf(id), "提交成功，我们会尽快收录");
            }
            default:
                return null;
        }
    }

    private JsonObject collect(String table, String items, JsonObject in, boolean add) {
        int u = needInt(in, "userId"), b = needInt(in, "bookId");
        user(u);
        get(items, "id", b, "典籍不存在");
        JsonObject l = link(table, u, b);
        if (add) {
            if (l != null) throw new Fail(400, "已在收藏中");
            l = new JsonObject();
            l.addProperty("userId", u);
            l.addProperty("bookId", b);
            t(table).add(0, l);
            return ok(null, "收藏成功");
        }
        if (l == null) throw new Fail(400, "尚未收藏");
        t(table).remove(l);
        return ok(null, "已取消收藏");
    }

    private String html(String[] p) {
        String table = p.length != 3 ? "" : p[1].equals("chapter") ? "chapters" : p[1].equals("volume") ? "volumes" : p[1].equals("article") ? "articles" : "";
        if (table.isEmpty() || !p[2].matches("-?\\d{1,9}")) return null;
        int id = Integer.parseInt(p[2]);
        JsonObject o = first(table, x -> eq(x, "id", id));
        if (o == null || !o.has("text")) return null;
        String title = esc(s(o, o.has("chapterName") ? "chapterName" : o.has("title") ? "title" : "name"));
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(title).append("</title><style>body{font-size:20px;line-height:2;padding:0 12px}</style></head><body><h2>").append(title).append("</h2>");
        int rounds = table.equals("articles") ? 1 : repeat;
        for (int r = 1; r <= rounds; r++) {
            if (rounds > 1) sb.append("<h4>第").append(r).append("遍</h4>");
            for (JsonElement e : o.getAsJsonArray("text")) sb.append("<p>").append(esc(e.getAsString())).append("</p>");
        }
        return sb.append("</body></html>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private JsonObject view(JsonObject o, String kind) {
        JsonObject c = o.deepCopy();
        c.remove("text");
        c.addProperty("url", base() + "page/" + kind + "/" + i(o, "id"));
        return c;
    }

    private static JsonObject part(int id, String name) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("name", name);
        return p;
    }

    private static JsonObject userView(JsonObject u) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"userId", "username", "mobile"}) v.add(k, u.get(k));
        return v;
    }

    private JsonObject user(int id) {
        JsonObject u = first("users", x -> eq(x, "userId", id));
        if (u == null) throw new Fail(400, "用户不存在，请重新登录");
        return u;
    }

    private List<JsonObject> chapters(int bookId) {
        return filter("chapters", c -> eq(c, "bookId", bookId));
    }

    private List<JsonObject> records(int u, int tid) {
        return filter("records", r -> eq(r, "userId", u) && eq(r, "taskId", tid));
    }

    private JsonObject link(String table, int u, int id) {
        String key = table.equals("userTasks") ? "taskId" : "bookId";
        return first(table, x -> eq(x, "userId", u) && eq(x, key, id));
    }

    private static int sum(List<JsonObject> recs, String timePrefix) {
        return recs.stream().filter(r -> s(r, "addTime").startsWith(timePrefix)).mapToInt(r -> i(r, "num")).sum();
    }

    private static JsonObject page(JsonObject in, List<JsonObject> all) {
        Integer p = i(in, "page"), limit = i(in, "limit");
        List<JsonObject> sub = all;
        if (limit != null && limit > 0) {
            int from = Math.max(0, ((p == null ? 1 : p) - 1) * limit);
            sub = from >= all.size() ? new ArrayList<JsonObject>() : all.subList(from, Math.min(all.size(), from + limit));
        }
        JsonArray a = new JsonArray();
        for (JsonObject o : sub) a.add(o);
        JsonObject r = new JsonObject();
        r.add("list", a);
        return r;
    }

    private static JsonObject ok(Object data, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", 200);
        r.addProperty("msg", msg == null ? "成功" : msg);
        if (data != null) r.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return r;
    }

    private List<JsonObject> t(String table) {
        return db.computeIfAbsent(table, k -> new ArrayList<>());
    }

    private List<JsonObject> filter(String table, Predicate<JsonObject> p) {
        return t(table).stream().filter(p).collect(Collectors.toList());
    }

    private JsonObject first(String table, Predicate<JsonObject> p) {
        return t(table).stream().filter(p).findFirst().orElse(null);
    }

    private JsonObject get(String table, String key, int id, String msg) {
        JsonObject o = first(table, x -> eq(x, key, id));
        if (o == null) throw new Fail(404, msg);
        return o;
    }

    private int nextId(String table, String key) {
        return t(table).stream().mapToInt(x -> i(x, key)).max().orElse(0) + 1;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static boolean eq(JsonObject o, String k, int v) {
        Integer x = i(o, k);
        return x != null && x == v;
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Integer i(JsonObject o, String k) {
        return num(k, s(o, k));
    }

    private static Integer num(String k, String v) {
        if (blank(v) || v.equals("null")) return null;
        try {
            return new java.math.BigDecimal(v.trim()).intValueExact();
        } catch (NumberFormatException | ArithmeticException e) {
            throw new Fail(400, "参数格式错误：" + k);
        }
    }

    private static String need(JsonObject in, String k) {
        String v = s(in, k);
        if (blank(v)) throw new Fail(400, "缺少参数：" + k);
        return v;
    }

    private static int needInt(JsonObject in, String k) {
        Integer v = i(in, k);
        if (v == null) throw new Fail(400, "缺少参数：" + k);
        return v;
    }
}
