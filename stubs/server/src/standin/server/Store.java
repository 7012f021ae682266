/*
 * In-memory state of the stand-in backend (see StandInServer): accounts, sessions, SMS codes,
 * attendance punches, salaries, family contacts, step counts, coin ledger, sign-ins, likes,
 * comments, uploaded records and the published content (notices, articles, help, firmware,
 * app versions). Seeded from standin-seed.json; relative dates in the seed (daysAgo, monthsAgo)
 * are resolved against the day the store is created.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

class Store {

    static class Punch {
        LocalDateTime time; String type; String company; String device;
    }

    static class Coin {
        LocalDate date; double amount; String kind; LocalDate forDate;
    }

    static class Account {
        String phone, password, name, sex, idcard, authStatus = "0";
        String orgId, orgName, companyCode, laborTeamId, laborGroupId, workTypeId, workType, device;
        int age;
        LocalDateTime updated = LocalDateTime.now(), lastOnline;
        JsonArray experience = new JsonArray();
        final List<JsonObject> family = new ArrayList<JsonObject>();
        final List<JsonObject> salaries = new ArrayList<JsonObject>();
        final List<Punch> punches = new ArrayList<Punch>();
        boolean signRegistered;
        final TreeMap<LocalDate, int[]> steps = new TreeMap<LocalDate, int[]>(); // {steps, brun}
        final List<Coin> coins = new ArrayList<Coin>();
        final TreeSet<LocalDate> signins = new TreeSet<LocalDate>();

        boolean registered() { return password != null; }
    }

    static class SmsCode {
        String code; String purpose; long expires;
    }

    final LocalDate startDay = LocalDate.now();
    final JsonObject seed;
    final JsonObject rules;
    final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    final Map<String, String> sessions = new HashMap<String, String>();      // sessionid -> phone
    final Map<String, SmsCode> smsCodes = new HashMap<String, SmsCode>();    // phone -> last code
    final Map<String, LinkedHashSet<String>> likes = new HashMap<String, LinkedHashSet<String>>(); // log id -> phones
    final Map<String, List<JsonObject>> comments = new HashMap<String, List<JsonObject>>();
    final Map<String, List<JsonObject>> records = new LinkedHashMap<String, List<JsonObject>>(); // kind -> uploads
    final Set<String> uploadIds = new HashSet<String>();
    final Map<String, String> tickets = new HashMap<String, String>();       // WeChat ticket -> band mac
    final List<JsonObject> notices = new ArrayList<JsonObject>();
    final List<JsonObject> articles = new ArrayList<JsonObject>();
    final List<JsonObject> help = new ArrayList<JsonObject>();
    final List<JsonObject> firmwares = new ArrayList<JsonObject>();
    final List<JsonObject> appVersions = new ArrayList<JsonObject>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    /** Loads the seed from a file path, or from the classpath resource /standin-seed.json when path is null. */
    Store(String seedPath) throws Exception {
        Reader reader;
        if (seedPath != null) {
            reader = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8);
        } else {
            InputStream in = Store.class.getResourceAsStream("/standin-seed.json");
            if (in == null) throw new IllegalStateException("standin-seed.json not on the classpath");
            reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        }
        try {
            seed = new JsonParser().parse(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
        rules = seed.getAsJsonObject("coinRules");
        for (JsonElement e : seed.getAsJsonArray("accounts")) loadAccount(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            n.addProperty("date", startDay.minusDays(n.get("daysAgo").getAsInt()).toString());
            notices.add(n);
        }
        for (JsonElement e : seed.getAsJsonArray("articles")) articles.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("help")) help.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("firmwares")) firmwares.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("appVersions")) appVersions.add(e.getAsJsonObject());
    }

    private void loadAccount(JsonObject o) {
        Account a = new Account();
        a.phone = s(o, "phone");
        a.password = o.has("password") ? s(o, "password") : null;
        a.name = s(o, "name");
        a.sex = s(o, "sex");
        a.idcard = s(o, "idcard");
        a.age = ageFromIdcard(a.idcard);
        a.authStatus = o.has("authenticated") && o.get("authenticated").getAsBoolean() ? "1" : "0";
        a.orgId = s(o, "orgId"); a.orgName = s(o, "orgName"); a.companyCode = s(o, "companyCode");
        a.laborTeamId = s(o, "laborTeamId"); a.laborGroupId = s(o, "laborGroupId");
        a.workTypeId = s(o, "workTypeId"); a.workType = s(o, "workType"); a.device = s(o, "device");
        if (o.has("registerDaysAgo")) a.updated = startDay.minusDays(o.get("registerDaysAgo").getAsInt()).atTime(9, 0);
        if (o.has("experience")) a.experience = o.getAsJsonArray("experience");
        for (JsonElement e : arr(o, "family")) {
            JsonObject f = e.getAsJsonObject(), c = new JsonObject();
            for (String k : new String[]{"name", "relationship", "gender", "phone", "mailbox"}) c.addProperty(k.toUpperCase(), s(f, k));
            addFamily(a, c);
        }
        for (JsonElement e : arr(o, "salaries")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.addProperty("month", YearMonth.from(startDay).minusMonths(s.get("monthsAgo").getAsInt()).toString());
            a.salaries.add(s);
        }
        for (JsonElement e : arr(o, "punches")) {
            JsonObject p = e.getAsJsonObject();
            LocalDate day = startDay.minusDays(p.get("daysAgo").getAsInt());
            if (p.has("enter")) addPunch(a, day.atTime(LocalTime.parse(p.get("enter").getAsString())), "E");
            if (p.has("leave")) addPunch(a, day.atTime(LocalTime.parse(p.get("leave").getAsString())), "L");
        }
        a.signRegistered = o.has("signRegistered") && o.get("signRegistered").getAsBoolean();
        for (JsonElement e : arr(o, "steps")) {
            JsonObject st = e.getAsJsonObject();
            a.steps.put(startDay.minusDays(st.get("daysAgo").getAsInt()),
                    new int[]{st.get("steps").getAsInt(), st.get("brun").getAsInt()});
        }
        for (JsonElement e : arr(o, "coins")) {
            JsonObject c = e.getAsJsonObject();
            addCoin(a, startDay.minusDays(c.get("daysAgo").getAsInt()), c.get("amount").getAsDouble(), s(c, "kind"),
                    c.has("forDaysAgo") ? startDay.minusDays(c.get("forDaysAgo").getAsInt()) : null);
        }
        for (JsonElement e : arr(o, "signins")) a.signins.add(startDay.minusDays(e.getAsInt()));
        accounts.put(a.phone, a);
    }

    // ---- mutations ----

    void addPunch(Account a, LocalDateTime t, String type) {
        Punch p = new Punch();
        p.time = t; p.type = type; p.company = a.companyCode; p.device = a.device;
        a.punches.add(p);
    }

    void addCoin(Account a, LocalDate date, double amount, String kind, LocalDate forDate) {
        Coin c = new Coin();
        c.date = date; c.amount = amount; c.kind = kind; c.forDate = forDate;
        a.coins.add(c);
    }

    JsonObject addFamily(Account a, JsonObject f) {
        f.addProperty("ID", "F" + (nextId++));
        f.addProperty("USERID", a.phone);
        a.family.add(f);
        return f;
    }

    String newSession(Account a) {
        String sid = token(16);
        sessions.put(sid, a.phone);
        a.lastOnline = LocalDateTime.now();
        return sid;
    }

    void dropSessions(String phone) {
        for (java.util.Iterator<String> it = sessions.values().iterator(); it.hasNext(); ) {
            if (phone.equals(it.next())) it.remove();
        }
    }

    String issueCode(String phone, String purpose) {
        SmsCode c = new SmsCode();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.purpose = purpose;
        c.expires = System.currentTimeMillis() + 1000L * seed.get("smsCodeTtlSeconds").getAsInt();
        smsCodes.put(phone, c);
        return c.code;
    }

    /** True (and the code is used up) when code is the live code issued to phone for purpose. */
    boolean useCode(String phone, String purpose, String code) {
        SmsCode c = smsCodes.get(phone);
        if (c == null || !c.purpose.equals(purpose) || !c.code.equals(code) || c.expires < System.currentTimeMillis()) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    /** Stores an upload; false when a record with the same filteruniqueid was stored before. */
    boolean addRecord(String kind, JsonObject rec, String uniqueId) {
        if (uniqueId != null && !uniqueId.isEmpty() && !uploadIds.add(kind + "|" + uniqueId)) return false;
        rec.addProperty("id", nextId++);
        rec.addProperty("received", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        List<JsonObject> list = records.get(kind);
        if (list == null) records.put(kind, list = new ArrayList<JsonObject>());
        list.add(rec);
        return true;
    }

    String token(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }

    // ---- derived values ----

    int[] steps(Account a, LocalDate day) {
        int[] v = a.steps.get(day);
        return v == null ? new int[]{0, 0} : v;
    }

    int[] steps(Account a, YearMonth m) {
        int[] sum = {0, 0};
        for (Map.Entry<LocalDate, int[]> e : a.steps.entrySet()) {
            if (YearMonth.from(e.getKey()).equals(m)) { sum[0] += e.getValue()[0]; sum[1] += e.getValue()[1]; }
        }
        return sum;
    }

    double balance(Account a) {
        double b = 0;
        for (Coin c : a.coins) b += c.amount;
        return b;
    }

    double earned(Account a, YearMonth m) {
        double b = 0;
        for (Coin c : a.coins) if (YearMonth.from(c.date).equals(m)) b += c.amount;
        return b;
    }

    /** Coins earned today, or null when nothing was credited today. */
    Double earnedOn(Account a, LocalDate day) {
        Double b = null;
        for (Coin c : a.coins) if (c.date.equals(day)) b = (b == null ? 0 : b) + c.amount;
        return b;
    }

    /** The walking reward for the steps of one day (0 below the minimum). */
    double walkReward(Account a, LocalDate day) {
        int st = steps(a, day)[0];
        if (st < rules.get("minSteps").getAsInt()) return 0;
        return Math.min(rules.get("maxDaily").getAsDouble(), (st / 1000) * rules.get("per1000Steps").getAsDouble());
    }

    boolean walkClaimed(Account a, LocalDate forDay) {
        for (Coin c : a.coins) if ("walk".equals(c.kind) && forDay.equals(c.forDate)) return true;
        return false;
    }

    /** Consecutive sign-in days ending today (or yesterday when today is not signed yet). */
    int signStreak(Account a) {
        LocalDate d = LocalDate.now();
        if (!a.signins.contains(d)) d = d.minusDays(1);
        int n = 0;
        while (a.signins.contains(d)) { n++; d = d.minusDays(1); }
        return n;
    }

    static int ageFromIdcard(String id) {
        if (id == null || id.length() != 18) return 0;
        LocalDate birth = LocalDate.of(Integer.parseInt(id.substring(6, 10)), Integer.parseInt(id.substring(10, 12)),
                Integer.parseInt(id.substring(12, 14)));
        return java.time.Period.between(birth, LocalDate.now()).getYears();
    }

    /** Checks the check digit of an 18-character ID card number. */
    static boolean validIdcard(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    static String s(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static JsonArray arr(JsonObject o, String k) {
        return o.has(k) ? o.getAsJsonArray(k) : new JsonArray();
    }
}
