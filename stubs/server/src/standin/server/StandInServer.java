/*
 * Stand-in for the maker's backend (the app's server is not available). A small HTTP server on
 * this machine that answers every path the app calls (Contances.Comm + path, and the
 * "/app.php/..." paths of NetHelper.basicUrl, WeiXinSportActivity, SuggestionActivity and
 * ExceptionManager) with replies computed from the in-memory state in Store, which is seeded
 * from standin-seed.json. Requests are form POSTs (UTF-8) or GETs; replies are UTF-8 JSON
 * {success, code, message, page, data} unless a caller expects something else (plain text,
 * PNG, zip, HTML). Test helpers: GET /debug/smscode?phone= and GET /debug/records?kind= .
 *
 * Start: StandInServer.start(port) / stop(), or main(args): port 18090 or args[0], seed file args[1].
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Each request passes through serve. read merges the query-string fields with the form or
 * multipart fields into one map, and body values win on a repeated name. route then picks a
 * handler by exact path, else by prefix, under the Store's lock, so handlers never overlap, and
 * any exception becomes a 500 envelope. Most handlers first call auth, which maps sessionid to a
 * phone and refuses requests whose accountid, userid, userID or account name another phone. Reply
 * links start from the request's Host header, and pictures, APKs and firmware zips are built anew
 * on every request rather than stored.
 */
public class StandInServer {

    public static final int DEFAULT_PORT = 18090;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final HttpServer http;
    final Store store;

    private StandInServer(int port, String seedPath) throws Exception {
        System.setProperty("java.awt.headless", "true");
        store = new Store(seedPath);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.start();
    }

    /** Starts a server seeded from the classpath resource /standin-seed.json (port 0 = any free port). */
    public static StandInServer start(int port) throws Exception {
        return new StandInServer(port, null);
    }

    /** Starts a server seeded from the given file (null = the classpath resource). */
    public static StandInServer start(int port, String seedPath) throws Exception {
        return new StandInServer(port, seedPath);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base the app's Contances.Comm should hold for this server. */
    public String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer s = start(port, args.length > 1 ? args[1] : null);
        System.out.println("stand-in backend listening on " + s.base());
    }

    // ------------------------------------------------------------------ plumbing

    /** One request: path, method, parameters from the query string and the form body. */
    static class Req {
        String method, path, base;
        final Map<String, String> params = new HashMap<String, String>();

        String p(String k) {
            String v = params.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int dflt) {
            try { return Integer.parseInt(p(k)); } catch (NumberFormatException e) { return dflt; }
        }
    }

    static class Reply {
        int status = 200; String type = "application/json; charset=utf-8"; byte[] body;

        static Reply json(int status, JsonElement e) {
            Reply r = new Reply();
            r.status = status;
            r.body = GSON.toJson(e).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Reply of(String type, byte[] body) {
            Reply r = new Reply();
            r.type = type; r.body = body;
            return r;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = read(ex);
            synchronized (store) {
                reply = route(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, env(false, 500, "服务器内部错误: " + e, null));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        form(ex.getRequestURI().getRawQuery(), r.params);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r.params);
        } else if (!body.isEmpty()) {
            form(body, r.params);
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Text fields of a multipart body (file parts are kept as text too; no caller sends files). */
    private static void multipart(String body, String boundary, Map<String, String> into) {
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !m.find()) continue;
            String v = part.substring(split + 4);
            into.put(m.group(1), v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v);
        }
    }

    private Reply route(Req r) throws Exception {
        String path = r.path;
        switch (path) {
            case "/app/login": return login(r);
            case "/app/sendmessage": return sendCode(r);
            case "/app/register": return register(r);
            case "/app/forgetpassword": return forgetPassword(r);
            case "/app/changepassword": return changePassword(r);
            case "/app/cardidentify": return cardIdentify(r);
            case "/app/checkupdate": return checkUpdate(r);
            case "/app/folk/list": case "/app/folk/add": case "/app/folk/modify": case "/app/folk/remove": return family(r);
            case "/app/attendance/month": return attendanceMonth(r);
            case "/app/attendance/day": return attendanceDay(r);
            case "/app/helpcenter": return helpCenter(r);
            case "/app/safedoctor": return safeDoctor(r);
            case "/app/professionalex": return professional(r);
            case "/app/salarydetail": return salary(r);
            case "/app/feedback": return feedback(r);
            case "/app/position": return upload(r, "position");
            case "/app/save/heart": return upload(r, "heart");
            case "/app/save/blood": return upload(r, "blood");
            case "/app/save/sleep": return upload(r, "sleep");
            case "/app/save/step": return upload(r, "step");
            case "/app/save/oxygen": return upload(r, "oxygen");
            case "/app/sign/detail": return signDetail(r);
            case "/app/sign/receivebill": return receiveBill(r);
            case "/app/sign/registerbill": return registerBill(r);
            case "/app/sign/like": return like(r);
            case "/app/sign/comment": return comment(r);
            case "/app/sign/signin": return signIn(r);
            case "/app/sign/month": return signMonth(r);
            case "/app.php/Api/hardUpdate": return firmwareList(r);
            case "/app.php/Api/updateandroid": return appUpdate(r);
            case "/app.php/Api/ticket": return ticket(r);
            case "/app.php/Api/qrcode": return qrCode(r);
            case "/app.php/Suggest/addsuggest": return suggest(r);
            case "/debug/smscode": return debugCode(r);
            case "/debug/records": return debugRecords(r);
            default:
        }
        if (path.startsWith("/app.php/Buglog/index")) return crashLog(r);
        String file = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/img/") && file.endsWith(".png")) return Reply.of("image/png", picture(file.substring(0, file.length() - 4)));
        if (path.startsWith("/firmware/") && file.endsWith(".zip")) return firmwareFile(file.substring(0, file.length() - 4));
        if (path.startsWith("/download/")) return apkFile(file);
        if (path.startsWith("/notice/") || path.startsWith("/article/") || path.startsWith("/help/")) return page(path, file.replace(".html", ""));
        return notFound(path);
    }

    // ------------------------------------------------------------------ JSON helpers

    static JsonObject env(boolean success, int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("page", 0);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    static Reply ok(String message, JsonElement data) {
        return Reply.json(200, env(true, 0, message, data));
    }

    static Reply fail(int code, String message) {
        return Reply.json(200, env(false, code, message, null));
    }

    static Reply notLogged() {
        return fail(2, "登录已失效，请先登录");
    }

    static Reply notFound(String what) {
        return Reply.json(404, env(false, 404, "接口或资源不存在: " + what, null));
    }

    /** Builds an object from key, value pairs (values: String, Number, Boolean, JsonElement or null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) o.add(k, JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    static String money(double d) {
        return String.format("%.1f", d);
    }

    static String money2(double d) {
        return String.format("%.2f", d);
    }

    static String time(LocalDateTime t) {
        return t == null ? "" : t.withNano(0).format(TIME);
    }

    /** A day from text such as 2017-07-25, 2017-7-25 or 2017-07-25 08:00:00 (null if it holds no day). */
    static LocalDate day(String s) {
        List<Integer> n = numbers(s);
        try {
            return n.size() >= 3 && n.get(0) > 999 ? LocalDate.of(n.get(0), n.get(1), n.get(2)) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A month from text such as 2017-07 or 2017-7 (null otherwise). */
    static YearMonth month(String s) {
        List<Integer> n = numbers(s);
        try {
            return n.size() >= 2 && n.get(0) > 999 ? YearMonth.of(n.get(0), n.get(1)) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static List<Integer> numbers(String s) {
        List<Integer> n = new ArrayList<Integer>();
        Matcher m = Pattern.compile("\\d+").matcher(s == null ? "" : s);
        while (m.find() && m.group().length() < 9) n.add(Integer.parseInt(m.group()));
        return n;
    }

    /** The account of a valid sessionid; null when the session is unknown or belongs to another account. */
    private Store.Account auth(Req r) {
        String phone = store.sessions.get(r.p("sessionid"));
        if (phone == null) return null;
        for (String k : new String[]{"accountid", "userid", "userID", "account"}) {
            if (!r.p(k).isEmpty() && !r.p(k).equals(phone)) return null;
        }
        return store.accounts.get(phone);
    }

    // ------------------------------------------------------------------ account

    private JsonObject profile(Store.Account a, String sid, String base) {
        JsonArray info = new JsonArray();
        List<JsonObject> notices = new ArrayList<JsonObject>(store.notices);
        Collections.sort(notices, new Comparator<JsonObject>() {
            public int compare(JsonObject x, JsonObject y) { return Store.s(y, "date").compareTo(Store.s(x, "date")); }
        });
        for (JsonObject n : notices) info.add(obj("TITLE", Store.s(n, "title"), "URL", base + "/notice/" + Store.s(n, "id") + ".html"));
        boolean auth = "1".equals(a.authStatus);
        String carousel = base + "/img/carousel_" + a.orgId + ".png";
        return obj("USERID", a.phone, "ID", a.phone, "PASSWORD", "", "NAME", a.name, "PEOPLENAME", a.name,
                "IMGURL", base + "/img/avatar_" + a.phone + ".png", "WORKTYPEID", a.workTypeId,
                "AUTHENTICATIONSTATUS", a.authStatus, "ORGID", a.orgId, "IDENTIFICATION", auth ? a.idcard : "",
                "UPDATE_DATE", time(a.updated), "SYS_COMPANY_CODE", a.companyCode, "AGE", a.age, "SEXTEXT", a.sex,
                "IMGBASE64", "", "ORGNAME", a.orgName, "LABORTEAMID", a.laborTeamId, "LABORGROUPID", a.laborGroupId,
                "ONLINESTATUS", "1", "LASTONLINETIME", time(a.lastOnline),
                "IDPHOTOFILE", auth ? base + "/img/idphoto_" + a.phone + ".png" : "", "WORKTYPE", a.workType,
                "CAROUSEL", obj("IMGURL", carousel, "IMAURL", carousel),
                "UPLOADINTERVALLONLAT", store.seed.get("uploadIntervalLonLat").getAsInt(),
                "sessionid", sid, "INFORMATION", info);
    }

    private Reply login(Req r) {
        Store.Account a = store.accounts.get(r.p("account"));
        if (a == null || !a.registered()) return fail(1, "该账号未注册，请先注册");
        if (!a.password.equals(r.p("password"))) return fail(1, "账号或密码错误");
        return ok("登录成功", profile(a, store.newSession(a), r.base));
    }

    /** code "1" = for registration, "0" = for a password reset. The code goes out by "SMS" (the log and /debug/smscode). */
    private Reply sendCode(Req r) {
        String phone = r.p("phone"), purpose = "0".equals(r.p("code")) ? "0" : "1";
        if (!phone.matches("1[3-9]\\d{9}")) return fail(1, "手机号格式不正确");
        Store.Account a = store.accounts.get(phone);
        if ("1".equals(purpose)) {
            if (a == null) return adminNeeded();
            if (a.registered()) return fail(2, "该手机号已注册，请直接登录");
        } else if (a == null || !a.registered()) {
            return fail(3, "该手机号未注册");
        }
        String code = store.issueCode(phone, purpose);
        System.out.println("[stand-in] SMS to " + phone + ": 验证码 " + code);
        return ok("验证码已发送", obj("phone", phone, "expire", store.seed.get("smsCodeTtlSeconds").getAsInt()));
    }

    private Reply adminNeeded() {
        return Reply.json(200, env(false, 4, "该手机号不在登记名单中", obj("phone", store.seed.get("adminPhone").getAsString())));
    }

    private Reply register(Req r) {
        String phone = r.p("account"), pw = r.p("password");
        Store.Account a = store.accounts.get(phone);
        if (a == null) return adminNeeded();
        if (a.registered()) return fail(2, "该手机号已注册，请直接登录");
        if (pw.length() < 6) return fail(1, "密码长度不能少于6位");
        if (!store.useCode(phone, "1", r.p("shortmessage"))) return fail(3, "验证码错误或已过期");
        a.password = pw;
        a.updated = LocalDateTime.now();
        return ok("注册成功", profile(a, store.newSession(a), r.base));
    }

    private Reply forgetPassword(Req r) {
        String phone = r.p("account"), pw = r.p("Password");
        Store.Account a = store.accounts.get(phone);
        if (a == null || !a.registered()) return fail(3, "该手机号未注册");
        if (!pw.equals(r.p("RepeatPasswor"))) return fail(1, "两次输入的密码不一致");
        if (pw.length() < 6) return fail(1, "密码长度不能少于6位");
        if (!store.useCode(phone, "0", r.p("shortmessage"))) return fail(3, "验证码错误或已过期");
        a.password = pw;
        a.updated = LocalDateTime.now();
        store.dropSessions(phone);
        return ok("密码重置成功", profile(a, store.newSession(a), r.base));
    }

    private Reply changePassword(Req r) {
        Store.Account a = auth(r);
        if (a == null) return notLogged();
        String pw = r.p("newPasswor");
        if (!a.password.equals(r.p("Password"))) return fail(1, "原密码错误");
        if (pw.length() < 6) return fail(1, "新密码长度不能少于6位");
        a.password = pw;
        a.updated = LocalDateTime.now();
        store.dropSessions(a.phone);
        return ok("密码修改成功", null);
    }

    /** Real-name check against the company roster (name, and the ID number when the roster has one). */
    private Reply cardIdentify(Req r) {
        Store.Account a = auth(r);
        if (a == null) return notLogged();
        String id = r.p("idCard").toUpperCase(), name = r.p("name");
        if ("1".equals(a.authStatus)) return ok("您已认证成功，无需重复认证", obj("AUTHENTICATIONSTATUS", a.authStatus));
        if (!Store.validIdcard(id)) return fail(1, "身份证号码不正确");
        if (!name.equals(a.name) || (!a.idcard.isEmpty() && !id.equals(a.idcard))) return fail(1, "认证失败，姓名与身份证号不匹配");
        a.idcard = id;
        a.age = Store.ageFromIdcard(id);
        a.authStatus = "1";
        a.updated = LocalDateTime.now();
        return ok("实名认证成功", obj("AUTHENTICATIONSTATUS", a.authStatus));
    }

    // ------------------------------------------------------------------ app and firmware updates

    private List<JsonObject> versions(String type) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject v : store.appVersions) if (type.isEmpty() || type.equals(Store.s(v, "type"))) list.add(v);
        Collections.sort(list, new Comparator<JsonObject>() {
            public int compare(JsonObject x, JsonObject y) { return y.get("versionCode").getAsInt() - x.get("versionCode").getAsInt(); }
        });
        return list;
    }

    private Reply checkUpdate(Req r) throws IOException {
        JsonArray data = new JsonArray();
        for (JsonObject v : versions(r.p("type"))) {
            data.add(obj("EDITION", Store.s(v, "versionName"), "VERSIONCODE", v.get("versionCode").getAsInt(),
                    "FORCEUPDATE", v.get("forceUpdate").getAsBoolean() ? "Y" : "N", "UPDATECONTENT", Store.s(v, "content"),
                    "FILESIZE", String.format("%.1fKB", apk(v).length / 1024.0), "URL", r.base + "/download/" + Store.s(v, "name")));
        }
        if (data.size() == 0) return fail(1, "暂无版本信息");
        return ok("查询成功", data);
    }

    private Reply appUpdate(Req r) throws IOException {
        List<JsonObject> list = versions("");
        if (list.isEmpty()) return Reply.json(200, obj("bool", false, "errmsg", false));
        JsonObject v = list.get(0);
        return Reply.json(200, obj("bool", true, "data", obj("message", Store.s(v, "content").replace("/n", ";"),
                "url", r.base + "/download/" + Store.s(v, "name"), "name", Store.s(v, "name"), "version", "" + v.get("versionCode").getAsInt())));
    }

    private static byte[] zip(String[] names, byte[][] contents) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ZipOutputStream z = new ZipOutputStream(buf);
        for (int i = 0; i < names.length; i++) {
            z.putNextEntry(new ZipEntry(names[i]));
            z.write(contents[i]);
            z.closeEntry();
        }
        z.close();
        return buf.toByteArray();
    }

    private static byte[] apk(JsonObject v) throws IOException {
        String text = "versionName=" + Store.s(v, "versionName") + "\nversionCode=" + v.get("versionCode").getAsInt() + "\n";
        return zip(new String[]{"version.txt"}, new byte[][]{text.getBytes(StandardCharsets.UTF_8)});
    }

    private Reply apkFile(String name) throws IOException {
        for (JsonObject v : store.appVersions) {
            if (name.equals(Store.s(v, "name"))) return Reply.of("application/vnd.android.package-archive", apk(v));
        }
        return notFound(name);
    }

    private Reply firmwareList(Req r) throws IOException {
        int type = r.i("type", 0);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject f : store.firmwares) if (f.get("type").getAsInt() == type) list.add(f);
        Collections.sort(list, new Comparator<JsonObject>() {
            public int compare(JsonObject x, JsonObject y) {
                return Float.compare(Float.parseFloat(Store.s(y, "version")), Float.parseFloat(Store.s(x, "version")));
            }
        });
        JsonArray data = new JsonArray();
        for (JsonObject f : list) {
            data.add(obj("version", Store.s(f, "version"), "url", r.base + "/firmware/" + Store.s(f, "name") + ".zip",
                    "msg", Store.s(f, "msg"), "type", type, "size", firmware(f).length));
        }
        return ok("查询成功", data);
    }

    /** A DFU package: manifest.json plus a .bin image and a .dat init packet derived from the firmware entry. */
    private static byte[] firmware(JsonObject f) throws IOException {
        String n = Store.s(f, "name");
        byte[] bin = new byte[4096];
        byte[] seed = sha256(n + Store.s(f, "version"));
        for (int i = 0; i < bin.length; i++) bin[i] = (byte) (seed[i % seed.length] ^ i);
        String manifest = "{\"manifest\":{\"application\":{\"bin_file\":\"" + n + ".bin\",\"dat_file\":\"" + n + ".dat\"}}}";
        return zip(new String[]{"manifest.json", n + ".bin", n + ".dat"},
                new byte[][]{manifest.getBytes(StandardCharsets.UTF_8), bin, seed});
    }

    private Reply firmwareFile(String name) throws IOException {
        for (JsonObject f : store.firmwares) if (name.equals(Store.s(f, "name"))) return Reply.of("application/zip", firmware(f));
        return notFound(name);
    }

    // ------------------------------------------------------------------ family contacts

    private Reply family(Req r) {
        Store.Account a = auth(r);
        if (a == null) return notLogged();
        if (r.path.endsWith("/list")) {
            JsonArray list = new JsonArray();
            for (JsonObject f : a.family) list.add(f);
            return ok("查询成功", list);
        }
        if (r.path.endsWith("/add")) {
            if (r.p("name").isEmpty() || r.p("phone").isEmpty()) return fail(1, "姓名和电话不能为空");
            JsonObject f = store.addFamily(a, obj("NAME", r.p("name"), "RELATIONSHIP", r.p("relationship"),
                    "GENDER", r.p("gender"), "PHONE", r.p("phone"), "MAILBOX", r.p("mailbox")));
            return ok("添加成功", f);
        }
        JsonObject found = null;
        for (JsonObject f : a.family) if (Store.s(f, "ID").equals(r.p("familyid"))) found = f;
        if (found == null) return fail(1, "该联系人不存在");
        if (r.path.endsWith("/remove")) {
            a.family.remove(found);
            return ok("删除成功", null);
        }
        if (r.p("name").isEmpty() || r.p("phone").isEmpty()) return fail(1, "姓名和电话不能为空");
        String[][] keys = {{"name", "NAME"}, {"relationship", "RELATIONSHIP"}, {"gender", "GENDER"}, {"phone", "PHONE"}, {"mailbox", "MAILBOX"}};
        for (String[] k : keys) if (r.params.containsKey(k[0])) found.addProperty(k[1], r.p(k[0]));
        return ok("修改成功", found);
    }

    // ------------------------------------------------------------------ attendance

    private static TreeMap<LocalDate, List<Store.Punch>> byDay(Store.Account a) {
        TreeMap<LocalDate, List<Store.Punch>> days = new TreeMap<LocalDate, List<Store.Punch>>();
        List<Store.Punch> sorted = new ArrayList<Store.Punch>(a.punches);
        Collections.sort(sorted, new Comparator<Store.Punch>() {
            public int compare(Store.Punch x, Store.Punch y) { return x.time.compareTo(y.time); }
        });
        for (Store.Punch p : sorted) {
            List<Store.Punch> l = days.get(p.time.toLocalDate());
            if (l == null) days.put(p.time.toLocalDate(), l = new ArrayList<Store.Punch>());
            l.add(p);
        }
        return days;
    }

    /** Hours from the first entry to the last exit after it, in half hours; -1 when the day lacks one of them. */
    private static double hours(List<Store.Punch> day) {
        LocalDateTime in = null, out = null;
        for (Store.Punch p : day) {
            if (p.type.equals("E") && in == null) in = p.time;
            if (p.type.equals("L") && in != null) out = p.time;
        }
        if (in == null || out == null) return -1;
        return Math.round(ChronoUnit.MINUTES.between(in, out) / 30.0) / 2.0;
    }

    private static String hoursText(double h) {
        return h == Math.floor(h) ? String.valueOf((long) h) : String.valueOf(h);
    }

    private Reply attendanceMonth(Req r) {
        Store.Account a = auth(r);
        if (a == null) return notLogged();
        YearMonth m = month(r.p("mouth").isEmpty() ? r.p("month") : r.p("mouth"));
        if (m == null) return fail(1, "日期格式不正确");
        JsonArray list = new JsonArray();
        double total = 0;
        int days = 0;
        for (Map.Entry<LocalDate, List<Store.Punch>> e : byDay(a).entrySet()) {
            if (!YearMonth.from(e.getKey()).equals(m)) continue;
            double h = hours(e.getValue());
            if (h >= 0) { total += h; days++; }
            list.add(obj("workdate", e.getKey() + " 00:00:00", "SYS_COMPANY_CODE", e.getValue().get(0).company,
                    "PEOPLENAME", a.name, "WORKHOURS", h >= 0 ? hoursText(h) : null, "ATTENDANCEFLAG", h >= 0 ? "Y" : "N"));
        }
        return ok("查询成功", obj("workhours", hoursText(total), "attendanceDay", "" + days, "list", list));
    }

    private Reply attendanceDay(Req r) {
        Store.Account a = auth(r);
        if (a == null) return notLogged();
        LocalDate d = day(r.p("times"));
        if (d == null) return fail(1, "日期格式不正确");
        List<Store.Punch> punches = byDay(a).get(d);
        JsonArray list = new JsonArray();
        double h = -1;
        if (punches != null) {
            h = hours(punches);
            for (Store.Punch p : punches) {
                list.add(obj("ENTERLEAVETYPE", p.type, "SYS_COMPANY_CODE", p.company, "CARDDATE", time(p.time), "FIMEI", p.device));
            }
        }
        return ok("查询成功", obj("attendanceflag", h >= 0 ? "Y" : "N", "workhours", hoursText(Math.max(h, 0)), "list", list));
    }

    // ------------------------------------------------------------------ content

    private Reply helpCenter(Req r) {
        if (auth(r) == null) return notLogged();
        int size = 20, page = Math.max(r.i("page", 1), 1);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(store.help.size(), page * size); i++) {
            JsonObject h = store.help.get(i);
            list.add(obj("TITLE", Store.s(h, "title"), "DESCRIBE", Store.s(h, "describe"), "PARAM1", r.base + "/help/" + Store.s(h, "id") + ".html"));
        }
        JsonObject o = env(true, 0, "查询成功", obj("list", list, "total", store.help.size()));
        o.addProperty("page", page);
        return Reply.json(200, o);
    }

    /** type 0 = all channels ("推荐"), otherwise one channel; pages 0 and 1 are both the first page. */
    private Reply safeDoctor(Req r) {
        if (auth(r) == null) return notLogged();
        int type = r.i("type", 0), page = Math.max(r.i("page", 1), 1), size = store.rules.get("pageSize").getAsInt();
        List<JsonObject> match = new ArrayList<JsonObject>();
        for (JsonObject a : store.articles) if (type == 0 || a.get("category").getAsInt() == type) match.add(a);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(match.size(), page * size); i++) {
            JsonObject a = match.get(i);
            JsonArray imgs = Store.arr(a, "images");
            String[] urls = new String[3];
            for (int k = 0; k < 3; k++) urls[k] = k < imgs.size() ? r.base + "/img/" + imgs.get(k).getAsString() + ".png" : "";
            int viewType = imgs.size() >= 3 ? 2 : imgs.size() > 0 ? 0 : 3;
            data.add(obj("ID", Store.s(a, "id"), "TYPE", viewType, "DES", Store.s(a, "title"), "COMMENTS", a.get("comments").getAsInt() + "评论",
                    "URL0", urls[0], "URL1", urls[1], "URL2", urls[2], "URL", r.base + "/article/" + Store.s(a, "id") + ".html"));
        }
        JsonObject o = env(true, 0, "查询成功", data);
        o.addProperty("page", page);
        return Reply.json(200, o);
    }

    private Reply page(String path, String id) {
        List<JsonObject> src = path.startsWith("/notice/") ? store.notices : path.startsWith("/help/") ? store.help : store.articles;
        for (JsonObject e : src) {
            if (!id.equals(Store.s(e, "id"))) continue;
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(Store.s(e, "title")) + "</title></head><body><h2>"
                    + esc(Store.s(e, "title")) + "</h2>" + (e.has("date") ? "<p>" + Store.s(e, "date") + "</p>" : "")
                    + "<p>" + esc(Store.s(e, "content")) + "</p></body></html>";
            return Reply.of("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        return notFound(path);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ------------------------------------------------------------------ work records

    private Reply professional(Req r) {
        Store.Account a = auth(r);
        if (a == null) return notLogged();
        JsonArray list = new JsonArray();
        for (JsonElement e : a.experience) {
            JsonObject x = e.getAsJsonObject();
            YearMonth join = month(Store.s(x, "join")), leave = month(Store.s(x, "leave"));
            long months = join.until(leave == null ? YearMonth.now() : leave, ChronoUnit.MONTHS);
            String years = (months >= 12 ? months / 12 + "年" : "") + (months % 12 > 0 || months < 12 ? months % 12 + "个月" : "");
            list.add(obj("JOINPROJECTDATE", join.toString().replace('-', '.'), "LEAVEPROJECTDATE", leave == null ? "至今" : leave.toString().replace('-', '.'),
                    "ORGID", Store.s(x, "orgId"), "ORGNAME", Store.s(x, "orgName"), "LABORGROUPID", Store.s(x, "groupId"),
                    "LABORGROUPNAME", Store.s(x, "groupName"), "WORKTYPE", Store.s(x, "workType"), "ADDRESS", Store.s(x, "address"), "years", years));
        }
        return ok("查询成功", obj("uname", a.name, "sex", a.sex, "age", a.age > 0 ? "" + a.age : null, "experience", list));
    }

    /** The list of pay slips, newest first; message carries the total actually paid. */
    private Reply salary(Req r) {
        Store.Account a = auth(r);
        if (a == null) return notLogged();
        List<JsonObject> slips = new ArrayList<JsonObject>(a.salaries);
        Collections.sort(slips, new Comparator<JsonObject>() {
            public int compare(JsonObject x, JsonObject y) { return Store.s(y, "month").compareTo(Store.s(x, "month")); }
        });
        JsonArray data = new JsonArray();
        double total = 0;
        for (JsonObject s : slips) {
            double due = s.get("due").getAsDouble(), sub = s.get("subsidy").getAsDouble(), bonus = s.get("bonus").getAsDouble(), social = s.get("social").getAsDouble();
            double actual = due + sub + bonus - social;
            total += actual;
            String m = Store.s(s, "month");
            data.add(obj("ID", "SA" + a.phone.substring(7) + m.replace("-", ""), "PEOPLENAME", a.name, "MOUTH", m,
                    "AMOUNTDUE", money2(due), "SUBSIDIZEDWAGES", money2(sub), "BONUS", money2(bonus), "SOCIALSECURITY", money2(social),
                    "ACTUALAMOUNT", money2(actual), "CREATE_DATE", YearMonth.parse(m).atEndOfMonth().toString(),
                    "ISSUINGBANK", Store.s(s, "bank"), "PARAM1", "工资"));
        }
        return Reply.json(200, env(true, 0, money2(total), data));
    }

    private Reply feedback(Req r) {
        Store.Account a = auth(r);
        if (a == null) return notLogged();
        if (r.p("content").isEmpty()) return fail(1, "反馈内容不能为空");
        JsonObject rec = obj("userid", a.phone, "feedbacktype", r.p("feedbacktype"), "title", r.p("title"), "content", r.p("content"));
        store.addRecord("feedback", rec, null);
        return ok("提交成功", obj("id", rec.get("id")));
    }

    /** Band readings and positions; duplicates (same filteruniqueid) are acknowledged but not stored twice. */
    private Reply upload(Req r, String kind) {
        Store.Account a = auth(r);
        if (a == null) return notLogged();
        JsonObject rec = new JsonObject();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(r.params).entrySet()) {
            if (!e.getKey().equals("sessionid")) rec.addProperty(e.getKey(), e.getValue());
        }
        rec.addProperty("phone", a.phone);
        boolean fresh = store.addRecord(kind, rec, r.p("filteruniqueid"));
        LocalDate d = day(r.p("measureTime"));
        if (fresh && kind.equals("step") && d != null) {
            int[] old = store.steps(a, d);
            a.steps.put(d, new int[]{Math.max(old[0], r.i("step", 0)), Math.max(old[1], r.i("brun", 0))});
        }
        return ok(fresh ? "上传成功" : "上传成功（数据已存在）", obj("id", rec.has("id") ? rec.get("id") : null));
    }

    private Reply crashLog(Req r) {
        String sid = r.path.contains("/sid/") ? r.path.substring(r.path.indexOf("/sid/") + 5) : "";
        JsonObject rec = obj("sid", sid, "apptype", r.p("apptype"), "buglog", r.p("buglog"));
        store.addRecord("crashlog", rec, null);
        return ok("上传成功", obj("id", rec.get("id")));
    }

    private Reply suggest(Req r) {
        if (r.p("content").isEmpty()) return Reply.json(200, obj("bool", false, "errmsg", "内容不能为空"));
        JsonObject rec = new JsonObject();
        for (Map.Entry<String, String> e : r.params.entrySet()) rec.addProperty(e.getKey(), e.getValue());
        store.addRecord("suggestion", rec, null);
        return Reply.json(200, obj("bool", true, "message", "提交成功", "id", rec.get("id")));
    }

    // ------------------------------------------------------------------ sign-in, steps and coins

    /** Ranking of the step-walking programme for a day or a month, by steps or (status "balance") by coins. */
    private JsonObject signDetail(Store.Account me, LocalDate d, YearMonth m, boolean byBalance, int page, String message) {
        final Map<String, Double> score = new HashMap<String, Double>();
        List<Store.Account> people = new ArrayList<Store.Account>();
        for (Store.Account a : store.accounts.values()) {
            if (!a.registered() || !a.signRegistered) continue;
            people.add(a);
            score.put(a.phone, byBalance ? (m != null ? store.earned(a, m) : store.balance(a)) : (double) periodSteps(a, d, m)[0]);
        }
        Collections.sort(people, new Comparator<Store.Account>() {
            public int compare(Store.Account x, Store.Account y) {
                int c = Double.compare(score.get(y.phone), score.get(x.phone));
                return c != 0 ? c : x.phone.compareTo(y.phone);
            }
        });
        String key = byBalance ? "B" + (m != null ? m : YearMonth.from(d)).toString().replace("-", "")
                : d != null ? d.toString().replace("-", "") : m.toString().replace("-", "");
        int size = store.rules.get("pageSize").getAsInt();
        JsonArray ranking = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(people.size(), page * size); i++) {
            Store.Account a = people.get(i);
            String log = a.phone + "_" + key;
            int[] st = periodSteps(a, d, m);
            ranking.add(obj("id", a.phone, "fabulousid", log, "peoplename", a.name, "stepnum", st[0], "brun", st[1],
                    "balance", money(byBalance ? score.get(a.phone) : store.balance(a)), "fabulous", likers(log), "comment", comments(log)));
        }
        LocalDate yesterday = LocalDate.now().minusDays(1);
        double reward = store.walkReward(me, yesterday);
        Double today = store.earnedOn(me, LocalDate.now());
        int[] mine = periodSteps(me, d, m);
        String myLog = me.phone + "_" + key;
        JsonObject data = obj("balance", money(store.balance(me)), "ranknum", people.indexOf(me) + 1, "fabulousid", myLog,
                "stepnum", mine[0], "brun", mine[1], "todayreceivebill", today == null ? null : money(today),
                "fabulous", likers(myLog), "receivestatus", reward > 0 && !store.walkClaimed(me, yesterday) ? "N" : "Y",
                "receivebill", money(reward), "receivestepnum", store.steps(me, yesterday)[0], "ranking", ranking);
        JsonObject o = env(true, 0, message, data);
        o.addProperty("page", page);
        return o;
    }

    private int[] periodSteps(Store.Account a, LocalDate d, YearMonth m) {
        return d != null ? store.steps(a, d) : store.steps(a, m);
    }

    private JsonArray likers(String log) {
        JsonArray arr = new JsonArray();
        if (store.likes.containsKey(log)) {
            for (String phone : store.likes.get(log)) arr.add(obj("peoplename", store.accounts.get(phone).name, "accountid", phone));
        }
        return arr;
    }

    private JsonArray comments(String log) {
        JsonArray arr = new JsonArray();
        if (store.comments.containsKey(log)) for (JsonObject c : store.comments.get(log)) arr.add(c);
        return arr;
    }

    private Store.Account logOwner(String log) {
        int cut = log.indexOf('_');
        return cut < 0 ? null : store.accounts.get(log.substring(0, cut));
    }

    private Reply signDetail(Req r) {
        Store.Account a = auth(r);
        if (a == null) return notLogged();
        int page = Math.max(r.i("page", 1), 1);
        LocalDate d = day(r.p("time"));
        if (LocalDate.now().equals(d) && r.i("stepnum", -1) >= 0) {   // the band's totals for today, member or not
            int[] old = store.steps(a, d);
            a.steps.put(d, new int[]{Math.max(old[0], r.i("stepnum", 0)), Math.max(old[1], r.i("brun", 0))});
        }
        if (!a.signRegistered) {
            JsonObject o = env(false, 3, "请先注册", null);
            o.addProperty("page", page);
            return Reply.json(200, o);
        }
        YearMonth m = d == null ? month(r.p("time")) : null;
        if (d == null && m == null) return fail(1, "日期格式不正确");
        return Reply.json(200, signDetail(a, d, m, "balance".equals(r.p("status")), page, "查询成功"));
    }

    private Reply registerBill(Req r) {
        Store.Account a = auth(r);
        if (a == null) return notLogged();
        if (a.signRegistered) return fail(1, "您已加入走路赚钱，无需再次注册");
        double bonus = store.rules.get("registerBonus").getAsDouble();
        a.signRegistered = true;
        store.addCoin(a, LocalDate.now(), bonus, "register", null);
        return Reply.json(200, signDetail(a, LocalDate.now(), null, false, 1, "注册成功，获得起步金币" + money(bonus) + "金"));
    }

    private Reply receiveBill(Req r) {
        Store.Account a = auth(r);
        if (a == null) return notLogged();
        if (!a.signRegistered) return fail(3, "请先注册");
        LocalDate yesterday = LocalDate.now().minusDays(1);
        double reward = store.walkReward(a, yesterday);
        if (reward <= 0) return fail(1, "昨日步数不足" + store.rules.get("minSteps").getAsInt() + "步，暂无可领取的金币");
        if (store.walkClaimed(a, yesterday)) return fail(1, "昨日金币已领取，请明日再来");
        store.addCoin(a, LocalDate.now(), reward, "walk", yesterday);
        return ok("领取成功，获得" + money(reward) + "金", obj("balance", money(store.balance(a))));
    }

    private Reply like(Req r) {
        Store.Account a = auth(r);
        if (a == null) return notLogged();
        String log = r.p("staticbilllogid");
        if (logOwner(log) == null) return fail(1, "点赞失败，记录不存在");
        if (!store.likes.containsKey(log)) store.likes.put(log, new java.util.LinkedHashSet<String>());
        if (!store.likes.get(log).add(a.phone)) return fail(1, "您已点过赞，请勿重复点赞");
        return ok("点赞成功", obj("count", store.likes.get(log).size()));
    }

    private Reply comment(Req r) {
        Store.Account a = auth(r);
        if (a == null) return notLogged();
        String log = r.p("staticbilllogid");
        if (logOwner(log) == null) return fail(1, "评论失败，记录不存在");
        if (r.p("content").isEmpty()) return fail(1, "评论内容不能为空");
        Store.Account to = store.accounts.get(r.p("accountidfabulous"));
        JsonObject c = obj("accountid", a.phone, "peoplename1", a.name, "content", r.p("content"),
                "accountidfabulous", to == null ? "" : to.phone, "peoplename2", to == null ? null : to.name, "time", time(LocalDateTime.now()));
        if (!store.comments.containsKey(log)) store.comments.put(log, new ArrayList<JsonObject>());
        store.comments.get(log).add(c);
        return ok("评论成功", c);
    }

    private Reply signIn(Req r) {
        Store.Account a = auth(r);
        if (a == null) return notLogged();
        LocalDate today = LocalDate.now();
        if (a.signins.contains(today)) return fail(1, "今日已签到，请勿重复签到");
        a.signins.add(today);
        JsonArray bonuses = store.rules.getAsJsonArray("signinBonus");
        int streak = store.signStreak(a);
        double bonus = bonuses.get(Math.min(streak, bonuses.size()) - 1).getAsDouble();
        store.addCoin(a, today, bonus, "signin", null);
        return ok("签到成功，获得" + money(bonus) + "金", obj("balance", money(store.balance(a)), "checkdaynum", Math.min(streak, 3)));
    }

    private Reply signMonth(Req r) {
        Store.Account a = auth(r);
        if (a == null) return notLogged();
        YearMonth m = month(r.p("time"));
        if (m == null) m = YearMonth.now();
        JsonArray days = new JsonArray();
        for (LocalDate d : a.signins) if (YearMonth.from(d).equals(m)) days.add(obj("checktime", d.toString()));
        return ok("查询成功", obj("checkdetail", days, "checkdaynum", Math.min(store.signStreak(a), 3),
                "checkstatus", a.signins.contains(LocalDate.now()) ? "Y" : "N", "balance", money(store.balance(a))));
    }

    // ------------------------------------------------------------------ WeChat sport, pictures

    /** Plain-text reply: the address of the QR picture that binds the band (mac) to WeChat sport. */
    private Reply ticket(Req r) {
        String mac = r.p("mac");
        if (mac.isEmpty()) return Reply.of("text/plain; charset=utf-8", "".getBytes(StandardCharsets.UTF_8));
        String t = store.token(8);
        store.tickets.put(t, mac);
        return Reply.of("text/plain; charset=utf-8", (r.base + "/app.php/Api/qrcode?ticket=" + t).getBytes(StandardCharsets.UTF_8));
    }

    private Reply qrCode(Req r) throws IOException {
        String mac = store.tickets.get(r.p("ticket"));
        if (mac == null) return notFound("ticket " + r.p("ticket"));
        byte[] bits = sha256(r.p("ticket") + "|" + mac);
        int n = 25, cell = 8, quiet = 4;
        BufferedImage img = new BufferedImage((n + 2 * quiet) * cell, (n + 2 * quiet) * cell, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.BLACK);
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                boolean finder = (x < 7 || x >= n - 7) && y < 7 || x < 7 && y >= n - 7;
                boolean dark;
                if (finder) {
                    int fx = x >= n - 7 ? x - (n - 7) : x, fy = y >= n - 7 ? y - (n - 7) : y;
                    dark = fx == 0 || fx == 6 || fy == 0 || fy == 6 || (fx >= 2 && fx <= 4 && fy >= 2 && fy <= 4);
                } else {
                    int bit = (y * n + x) % (bits.length * 8);
                    dark = (bits[bit / 8] >> (bit % 8) & 1) == 1;
                }
                if (dark) g.fillRect((x + quiet) * cell, (y + quiet) * cell, cell, cell);
            }
        }
        g.dispose();
        return Reply.of("image/png", png(img));
    }

    /** A placeholder picture whose colours come from its name (avatar_*, carousel_*, idphoto_*, article pictures). */
    private static byte[] picture(String name) throws IOException {
        byte[] h = sha256(name);
        boolean avatar = name.startsWith("avatar_") || name.startsWith("idphoto_");
        int w = name.startsWith("carousel_") ? 720 : avatar ? 120 : 240, ht = name.startsWith("carousel_") ? 300 : avatar ? 120 : 160;
        BufferedImage img = new BufferedImage(w, ht, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Color c = new Color(h[0] & 0xff, h[1] & 0xff, h[2] & 0xff);
        g.setColor(c);
        g.fillRect(0, 0, w, ht);
        g.setColor(c.brighter().brighter());
        if (avatar) g.fillOval(w / 4, ht / 4, w / 2, ht / 2);
        else g.fillRect(w / 8, ht / 3, w * 3 / 4, ht / 3);
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ImageIO.write(img, "png", buf);
        return buf.toByteArray();
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ test helpers

    /** The live SMS code of a phone (what the user would read on the phone). */
    private Reply debugCode(Req r) {
        Store.SmsCode c = store.smsCodes.get(r.p("phone"));
        if (c == null || c.expires < System.currentTimeMillis()) return notFound("sms code for " + r.p("phone"));
        return Reply.json(200, obj("phone", r.p("phone"), "code", c.code, "purpose", c.purpose,
                "expiresInSeconds", (c.expires - System.currentTimeMillis()) / 1000));
    }

    /** Stored uploads: feedback, position, heart, blood, sleep, step, oxygen, crashlog, suggestion. */
    private Reply debugRecords(Req r) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, List<JsonObject>> e : store.records.entrySet()) {
            if (!r.p("kind").isEmpty() && !r.p("kind").equals(e.getKey())) continue;
            JsonArray arr = new JsonArray();
            for (JsonObject rec : e.getValue()) arr.add(rec);
            o.add(e.getKey(), arr);
        }
        if (!r.p("kind").isEmpty() && !o.has(r.p("kind"))) o.add(r.p("kind"), new JsonArray());
        return Reply.json(200, o);
    }
}
