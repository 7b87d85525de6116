// Stand-in for the app's HTTP API server (api/AppApi.kt), for runs and tests on this machine: JDK 17 only, state in memory.
package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

/**
 * Answers every call of AppApi.kt with the envelope {"code":1000,"msg":..,"data":..} (other codes on failure:
 * 1001 bad request or bad verify, 1002 not logged in, 1003 not found or not allowed), plus POST /oss/callback for
 * the OSS stand-in. Parameters are read from the URL query, on POST too (company/login: from its form body). Paths match by suffix, so the relative
 * api/v1/upload/shootSignature is answered whatever path the base URL has.
 *
 * verify = lower-case hex md5(UTF-8 of secret + values), secret = system property vaxis.appSecret (default
 * vaxisVisionSecret), values in the order the app's callers concatenate them:
 *   sendCode: phone+email; company/login: phone+email+code; user/companies and shootList: nothing (secret alone);
 *   login/company: platform+company_id ("4"+id); createProject: name; createPlacement: project_number;
 *   shootSignature: shoot_number+placement_id+filename+filesize, where the app's null shootId/placementId/size become
 *   "null" in the md5 but ""/0/0 in the query, so "null" is also accepted in place of "", "0", "0".
 *   getTeamList and toggle/team carry no verify.
 * Auth: header "token" (user token from login, login/company or toggle/team) on every call but sendCode and
 * company/login; header "X-TEAM-TOKEN" (from toggle/team) is read when present and only sets the session's team.
 *
 * Upload credentials (shootSignature): AccessKeyId = "STS.standin.<expiresEpochSec>.<nonce>.<mac>", with
 * mac = md5(K+"|"+expires+"|"+nonce)[0..16], AccessKeySecret = md5(K+"|sk|"+ak), SecurityToken =
 * "standin."+md5(K+"|token|"+ak), K = system property standin.ossKeySecret (default standinOssKeySecret).
 * OssServer derives the same values, so it can check a key without asking this server. endpoint = system property
 * standin.ossEndpoint (default http://127.0.0.1:8091) or ossEndpoint(url); bucket = standin.ossBucket (default
 * vaxis-vision); objectKey = <shoot_number>/<placement_id>/<filename>. callback = base64 of a flat JSON object:
 * callbackUrl (http://127.0.0.1:<this port>/oss/callback), callbackBody (form body with ${bucket} ${object} ${etag}
 * ${size} ${mimeType} ${x:shoot_number} ${x:placement_id} ${x:filemd5}), callbackBodyType, and the x: values as keys
 * "x:shoot_number" etc. For the SDK, keys starting with "x:" go to callbackVars, the rest to callbackParam (OssServer
 * also accepts them all in callbackParam). The callback records the file against its shoot and placement.
 */
public class AppServer {
    public static final int OK = 1000, BAD = 1001, NO_AUTH = 1002, DENIED = 1003;

    /** A file the OSS callback recorded against a shoot and placement. */
    public record UploadedFile(String shootNumber, int placementId, String filename, String objectKey, String bucket,
                               long size, String etag, String md5, long time) {}

    static final class User { int id; String account, name; }
    static final class Company { String id, name, domain; int ownerId; final Set<Integer> members = new LinkedHashSet<>(); }
    static final class Team { int id, ownerId, status = 1; String name, companyId; final Set<Integer> members = new LinkedHashSet<>(); }
    static final class Placement { int id; String name; }
    static final class Shoot {
        String number, name; long created;
        final Map<Integer, Integer> roles = new LinkedHashMap<>();  // user id -> 1 owner, 2 manager, 3 shooter, 4 checker
        final List<Placement> placements = new ArrayList<>();
    }
    static final class Session { User user; String companyId; Integer teamId; }
    static final class Pending { String shoot, md5; int placement; }
    record Reply(int status, String json) {}

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersByAccount = new HashMap<>();
    private final Map<Integer, User> usersById = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();      // account -> {code, expiresMillis}
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();    // user token -> session
    private final Map<String, Session> teamTokens = new HashMap<>();  // X-TEAM-TOKEN -> session it was issued with
    private final Map<String, Company> companies = new LinkedHashMap<>();
    private final Map<Integer, Team> teams = new LinkedHashMap<>();
    private final Map<String, Shoot> shoots = new LinkedHashMap<>();
    private final Map<String, Pending> pending = new HashMap<>();     // objectKey -> what shootSignature issued it for
    private final List<UploadedFile> files = new ArrayList<>();
    private final List<Shoot> seedShoots = new ArrayList<>();
    private int nextUser = 1, nextPlacement = 1, nextShoot = 1;
    private String ossEndpoint;

    private AppServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        seed();
        server.start();
    }

    public static void main(String[] a) throws IOException {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : Integer.getInteger("standin.appPort", 8090);
        AppServer s = start(port);
        System.out.println("AppServer listening on http://127.0.0.1:" + s.port() + "/ (OSS endpoint " + s.ossEndpoint() + ")");
    }

    public static AppServer start(int port) throws IOException { return new AppServer(port); }
    public int port() { return server.getAddress().getPort(); }
    public void stop() { server.stop(0); pool.shutdownNow(); }

    /** Overrides system property standin.ossEndpoint for this server (tests that start OssServer on port 0). */
    public synchronized AppServer ossEndpoint(String url) { ossEndpoint = url; return this; }
    public synchronized String ossEndpoint() {
        return ossEndpoint != null ? ossEndpoint : System.getProperty("standin.ossEndpoint", "http://127.0.0.1:8091");
    }
    public static String bucket() { return System.getProperty("standin.ossBucket", "vaxis-vision"); }
    public String callbackUrl() { return "http://127.0.0.1:" + port() + "/oss/callback"; }

    // ---- accessors for tests ----
    public synchronized String lastCode(String account) { return lastCodes.get(account); }
    public synchronized Integer userId(String account) { User u = usersByAccount.get(account); return u == null ? null : u.id; }
    public synchronized List<UploadedFile> files(String shootNumber) {
        return files.stream().filter(f -> f.shootNumber().equals(shootNumber)).toList();
    }
    public synchronized List<UploadedFile> files() { return List.copyOf(files); }
    /** "personal", "company:<id>" or "team:<id>": what a user token is bound to; null for an unknown token. */
    public synchronized String tokenScope(String token) { Session s = sessions.get(token); return s == null ? null : scope(s); }
    public synchronized String shootNumber(String shootName) {
        for (Shoot s : shoots.values()) if (s.name.equals(shootName)) return s.number;
        return null;
    }
    /** Placements of a shoot as id -> name. */
    public synchronized Map<Integer, String> placements(String shootNumber) {
        Map<Integer, String> m = new LinkedHashMap<>();
        Shoot s = shoots.get(shootNumber);
        if (s != null) for (Placement p : s.placements) m.put(p.id, p.name);
        return m;
    }
    /** Gives a user a role (1 owner, 2 manager, 3 shooter, 4 checker) in a shoot. */
    public synchronized void addMember(String shootNumber, String account, int role) {
        shoots.get(shootNumber).roles.put(usersByAccount.get(account).id, role);
    }

    // ---- seed: one company and one team (owned by an admin user) that every new user joins, and two shoots of the
    // team in which every new user gets role 2 (manager) and 3 (shooter), so the "join" tab has rows ----
    private void seed() {
        User admin = newUser("admin@standin.local");
        admin.name = "Stand-in Admin";
        Company c = new Company();
        c.id = "1"; c.name = "Stand-in Studio"; c.domain = "standin.local"; c.ownerId = admin.id; c.members.add(admin.id);
        companies.put(c.id, c);
        Team t = new Team();
        t.id = 1; t.name = "Stand-in Team"; t.companyId = c.id; t.ownerId = admin.id; t.members.add(admin.id);
        teams.put(t.id, t);
        seedShoots.add(newShoot("Stand-in Managed Shoot", admin));
        seedShoots.add(newShoot("Stand-in Crew Shoot", admin));
        seedShoots.get(0).placements.add(newPlacement("Camera A"));
        seedShoots.get(1).placements.add(newPlacement("Camera B"));
    }

    private User newUser(String account) {
        User u = new User();
        u.id = nextUser++; u.account = account; u.name = account;
        usersByAccount.put(account, u); usersById.put(u.id, u);
        for (Company c : companies.values()) c.members.add(u.id);
        for (Team t : teams.values()) t.members.add(u.id);
        for (int i = 0; i < seedShoots.size(); i++) seedShoots.get(i).roles.put(u.id, 2 + i);  // manager, shooter
        return u;
    }

    private Shoot newShoot(String name, User owner) {
        Shoot s = new Shoot();
        s.number = String.format("SH%06d", nextShoot++); s.name = name;
        s.created = Instant.now().getEpochSecond();
        s.roles.put(owner.id, 1);
        shoots.put(s.number, s);
        return s;
    }

    private Placement newPlacement(String name) { Placement p = new Placement(); p.id = nextPlacement++; p.name = name; return p; }

    // ---- HTTP ----
    static final String[][] ROUTES = {
            {"POST", "/api/v1/user/sendCode"}, {"POST", "/api/company/login"}, {"GET", "/team/v1/getTeamList"},
            {"GET", "/api/company/user/companies"}, {"POST", "/api/company/user/login/company"},
            {"POST", "/team/v1/toggle/team"}, {"GET", "/shoot/shoot/shootList"}, {"POST", "/shoot/shoot/createProject"},
            {"POST", "/api/v1/shoot/createPlacement"}, {"POST", "/api/v1/upload/shootSignature"}, {"POST", "/oss/callback"}};

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String[] route = null;
            for (String[] rt : ROUTES) if (path.endsWith(rt[1])) route = rt;
            if (route == null) r = new Reply(404, envelope(404, "no such endpoint: " + path, null));
            else if (!route[0].equals(ex.getRequestMethod())) r = new Reply(405, envelope(405, route[1] + " takes " + route[0], null));
            else synchronized (this) { r = route(route[1], q, ex.getRequestHeaders(), body); }
        } catch (RuntimeException e) {
            r = new Reply(500, envelope(500, "server error: " + e, null));
        }
        byte[] out = r.json().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(r.status(), out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private Reply route(String route, Map<String, String> q, Headers h, String body) {
        if (route.equals("/oss/callback")) return ossCallback(query(body));
        if (route.equals("/api/v1/user/sendCode")) return sendCode(q);
        if (route.equals("/api/company/login")) { q.putAll(query(body)); return login(q); }  // a form body
        Session s = sessions.get(String.valueOf(h.getFirst("token")));
        if (s == null) return fail(NO_AUTH, "please log in: missing or unknown token");
        Session team = teamTokens.get(String.valueOf(h.getFirst("X-TEAM-TOKEN")));
        if (team != null && team.user == s.user && s.teamId == null) s = team;
        return switch (route) {
            case "/team/v1/getTeamList" -> teamList(s);
            case "/api/company/user/companies" -> verify(q, "") ? companyList(s) : badVerify();
            case "/api/company/user/login/company" -> verify(q, q.get("platform"), q.get("company_id")) ? switchCompany(s, q) : badVerify();
            case "/team/v1/toggle/team" -> switchTeam(s, q);
            case "/shoot/shoot/shootList" -> verify(q, "") ? shootList(s) : badVerify();
            case "/shoot/shoot/createProject" -> verify(q, q.get("name")) ? createProject(s, q) : badVerify();
            case "/api/v1/shoot/createPlacement" -> verify(q, q.get("project_number")) ? createPlacement(s, q) : badVerify();
            default -> signatureVerified(q) ? shootSignature(s, q) : badVerify();
        };
    }

    // ---- endpoints ----
    private Reply sendCode(Map<String, String> q) {
        if (!verify(q, q.get("phone"), q.get("email"))) return badVerify();
        String account = account(q);
        if (account == null) return fail(BAD, "enter a mobile number or an e-mail address");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(account, new String[]{code, String.valueOf(System.currentTimeMillis() + 10 * 60_000)});
        lastCodes.put(account, code);
        System.out.println("code for " + account + ": " + code);
        return ok(null);
    }

    private Reply login(Map<String, String> q) {
        if (!verify(q, q.get("phone"), q.get("email"), q.get("code"))) return badVerify();
        String account = account(q);
        if (account == null) return fail(BAD, "enter a mobile number or an e-mail address");
        String[] sent = codes.get(account);
        if (sent == null || !sent[0].equals(q.get("code")) || Long.parseLong(sent[1]) < System.currentTimeMillis())
            return fail(BAD, "wrong or expired code");
        codes.remove(account);
        boolean isNew = !usersByAccount.containsKey(account);
        User u = isNew ? newUser(account) : usersByAccount.get(account);
        Session s = new Session(); s.user = u;
        String token = newToken(s);
        return ok(m("uId", u.id, "uName", u.name, "uImg", "", "platform", q.getOrDefault("platform", "4"), "token", token,
                "is_password", "0", "is_new_app_user", isNew ? 1 : 0));
    }

    private Reply teamList(Session s) {
        User u = s.user;
        List<Object> list = new ArrayList<>();
        list.add(m("company_id", null, "company_name", u.name, "user_id", u.id, "name", u.name, "team_id", 0,
                "user_info", userInfo(u), "status", 1));  // the personal space; the app drops team_id 0
        for (Team t : teams.values()) if (t.members.contains(u.id)) {
            Company c = companies.get(t.companyId);
            list.add(m("company_id", t.companyId, "company_name", c == null ? null : c.name, "user_id", t.ownerId,
                    "name", t.name, "team_id", t.id, "user_info", userInfo(usersById.get(t.ownerId)), "status", t.status));
        }
        return ok(list);
    }

    private Reply companyList(Session s) {
        List<Object> list = new ArrayList<>();
        for (Company c : companies.values()) if (c.members.contains(s.user.id)) {
            User owner = usersById.get(c.ownerId);
            list.add(m("company_id", c.id, "company_name", c.name, "user_id", c.ownerId, "name", owner.name,
                    "team_id", null, "user_info", c.ownerId == s.user.id ? userInfo(owner) : null, "status", 1));
        }
        return ok(list);
    }

    private Reply switchCompany(Session s, Map<String, String> q) {
        Company c = companies.get(String.valueOf(q.get("company_id")));
        if (c == null || !c.members.contains(s.user.id)) return fail(DENIED, "you are not a member of this company");
        Session n = new Session(); n.user = s.user; n.companyId = c.id;
        return ok(m("company_info", m("company_domain", c.domain), "uId", s.user.id, "uName", s.user.name,
                "platform", q.getOrDefault("platform", "4"), "identity", c.ownerId == s.user.id ? 1 : 2, "token", newToken(n)));
    }

    private Reply switchTeam(Session s, Map<String, String> q) {
        Team t;
        try { t = teams.get(Integer.parseInt(String.valueOf(q.get("team_id")))); } catch (NumberFormatException e) { t = null; }
        if (t == null || !t.members.contains(s.user.id)) return fail(DENIED, "you are not a member of this team");
        if (t.status == 2) return fail(DENIED, "this team has expired");
        Session n = new Session(); n.user = s.user; n.companyId = t.companyId; n.teamId = t.id;
        String token = newToken(n), teamToken = hex(16);
        teamTokens.put(teamToken, n);
        Company c = companies.get(t.companyId);
        return ok(m("company_info", m("company_domain", c == null ? null : c.domain), "uId", s.user.id, "uName", s.user.name,
                "platform", 4, "identity", t.ownerId == s.user.id ? 1 : 2, "token", token,
                "team_auth", m("X-TEAM-TOKEN", teamToken, "team_info", m("id", t.id, "name", t.name))));
    }

    private Reply shootList(Session s) {
        Map<String, Object> data = new LinkedHashMap<>();
        List<Shoot> all = new ArrayList<>(shoots.values());
        Collections.reverse(all);  // newest first
        for (int role = 1; role <= 4; role++) {
            List<Object> list = new ArrayList<>();
            for (Shoot sh : all) if (Integer.valueOf(role).equals(sh.roles.get(s.user.id))) list.add(shootBean(sh, role));
            data.put(String.valueOf(role), list);
        }
        return ok(data);
    }

    private Object shootBean(Shoot sh, int role) {
        List<Object> places = new ArrayList<>();
        long size = 0; int count = 0;
        for (UploadedFile f : files) if (f.shootNumber().equals(sh.number)) { size += f.size(); count++; }
        for (Placement p : sh.placements) {
            long n = files.stream().filter(f -> f.shootNumber().equals(sh.number) && f.placementId() == p.id).count();
            places.add(m("id", p.id, "name", p.name, "count", n, "is_live", 0, "record_status", 0));
        }
        return m("is_audit", 0, "audit_tips", 0, "role_id", role, "shoot_number", sh.number, "shoot_name", sh.name,
                "created_at", sh.created, "file_size", size, "file_count", count, "list", places);
    }

    private Reply createProject(Session s, Map<String, String> q) {
        String name = q.getOrDefault("name", "").trim();
        if (name.isEmpty()) return fail(BAD, "enter a shoot name");
        return ok(m("shoot_number", newShoot(name, s.user).number));
    }

    private Reply createPlacement(Session s, Map<String, String> q) {
        Shoot sh = shoots.get(String.valueOf(q.get("project_number")));
        if (sh == null) return fail(DENIED, "no such shoot");
        if (!sh.roles.containsKey(s.user.id)) return fail(DENIED, "you are not a member of this shoot");
        String name = q.getOrDefault("name", "").trim();
        if (name.isEmpty()) return fail(BAD, "enter a placement name");
        String id = q.getOrDefault("id", "0");
        for (Placement p : sh.placements)
            if (p.name.equals(name) && !String.valueOf(p.id).equals(id)) return fail(BAD, "this shoot already has a placement named " + name);
        Placement p = null;
        if (id.equals("0") || id.isEmpty()) sh.placements.add(p = newPlacement(name));
        else for (Placement x : sh.placements) if (String.valueOf(x.id).equals(id)) (p = x).name = name;
        if (p == null) return fail(DENIED, "no such placement in this shoot");
        return ok(m("id", p.id, "name", p.name));
    }

    private Reply shootSignature(Session s, Map<String, String> q) {
        Shoot sh = shoots.get(q.getOrDefault("shoot_number", ""));
        if (sh == null) return fail(DENIED, "no such shoot");
        if (!sh.roles.containsKey(s.user.id)) return fail(DENIED, "you are not a member of this shoot");
        int pid;
        try { pid = Integer.parseInt(q.getOrDefault("placement_id", "")); } catch (NumberFormatException e) { return fail(BAD, "bad placement_id"); }
        if (sh.placements.stream().noneMatch(p -> p.id == pid)) return fail(DENIED, "no such placement in this shoot");
        String filename = q.getOrDefault("filename", "");
        if (filename.isEmpty() || filename.contains("/") || filename.contains("\\") || filename.startsWith("."))
            return fail(BAD, "bad filename");
        long size;
        try { size = Long.parseLong(q.getOrDefault("filesize", "0")); } catch (NumberFormatException e) { return fail(BAD, "bad filesize"); }
        String objectKey = sh.number + "/" + pid + "/" + filename, bucket = bucket();
        Pending p = new Pending();
        p.shoot = sh.number; p.placement = pid; p.md5 = q.getOrDefault("filemd5", "");
        pending.put(objectKey, p);

        Instant exp = Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS);
        String nonce = hex(8), expires = String.valueOf(exp.getEpochSecond());
        String ak = "STS.standin." + expires + "." + nonce + "." + md5(keySecret() + "|" + expires + "|" + nonce).substring(0, 16);
        String sk = md5(keySecret() + "|sk|" + ak), token = "standin." + md5(keySecret() + "|token|" + ak);
        String policy = b64(json(m("expiration", exp.toString(), "conditions", List.of(m("bucket", bucket),
                List.of("eq", "$key", objectKey), List.of("content-length-range", 0, Math.max(size, 0) * 2 + 1024 * 1024)))));
        String callback = b64(json(m("callbackUrl", callbackUrl(),
                "callbackBody", "bucket=${bucket}&object=${object}&etag=${etag}&size=${size}&mimeType=${mimeType}"
                        + "&shoot_number=${x:shoot_number}&placement_id=${x:placement_id}&filemd5=${x:filemd5}",
                "callbackBodyType", "application/x-www-form-urlencoded",
                "x:shoot_number", sh.number, "x:placement_id", String.valueOf(pid), "x:filemd5", p.md5)));
        String endpoint = ossEndpoint();
        return ok(m("AccessKeyId", ak, "AccessKeySecret", sk, "Expiration", exp.toString(), "SecurityToken", token,
                "regionId", "standin", "bucket", bucket, "host", endpoint + "/" + bucket, "endpoint", endpoint,
                "policy", policy, "signature", b64(hmacSha1(sk, policy)), "expire", exp.getEpochSecond(),
                "callback", callback, "objectKey", objectKey));
    }

    /** The OSS stand-in POSTs the callbackBody here (form-encoded) after an upload completes. */
    private Reply ossCallback(Map<String, String> f) {
        String key = f.getOrDefault("object", "");
        Pending p = pending.get(key);
        String shoot = nonEmpty(f.get("shoot_number"), p == null ? null : p.shoot);
        String pid = nonEmpty(f.get("placement_id"), p == null ? null : String.valueOf(p.placement));
        String[] parts = key.split("/", 3);
        if (shoot == null && parts.length == 3) { shoot = parts[0]; pid = parts[1]; }
        Shoot sh = shoot == null ? null : shoots.get(shoot);
        if (sh == null || parts.length != 3) return new Reply(400, envelope(DENIED, "object " + key + " belongs to no shoot", null));
        int placement;
        try { placement = Integer.parseInt(pid); } catch (NumberFormatException e) { placement = -1; }
        final int pl = placement;
        if (sh.placements.stream().noneMatch(x -> x.id == pl)) return new Reply(400, envelope(DENIED, "no such placement " + pid, null));
        long size;
        try { size = Long.parseLong(f.getOrDefault("size", "0")); } catch (NumberFormatException e) { size = 0; }
        files.removeIf(x -> x.objectKey().equals(key));
        files.add(new UploadedFile(sh.number, placement, parts[2], key, f.getOrDefault("bucket", bucket()), size,
                f.getOrDefault("etag", ""), nonEmpty(f.get("filemd5"), p == null ? "" : p.md5), System.currentTimeMillis()));
        pending.remove(key);
        System.out.println("recorded " + key + " (" + size + " bytes) for shoot " + sh.number);
        return ok(m("object", key, "size", size));
    }

    // ---- helpers ----
    private String account(Map<String, String> q) {
        String phone = q.getOrDefault("phone", ""), email = q.getOrDefault("email", "");
        if (!phone.isEmpty()) return phone.matches("\\d{6,15}") ? phone : null;
        return email.matches("[^@\\s]+@[^@\\s]+") ? email : null;
    }

    private String newToken(Session s) { String t = hex(16); sessions.put(t, s); return t; }
    private static String scope(Session s) { return s.teamId != null ? "team:" + s.teamId : s.companyId != null ? "company:" + s.companyId : "personal"; }
    private static Map<String, Object> userInfo(User u) { return m("user_id", u.id, "avatar", "", "real_name", u.name); }
    private static String nonEmpty(String a, String b) { return a != null && !a.isEmpty() ? a : b; }

    static String secret() { return System.getProperty("vaxis.appSecret", "vaxisVisionSecret"); }
    static String keySecret() { return System.getProperty("standin.ossKeySecret", "standinOssKeySecret"); }

    private static boolean verify(Map<String, String> q, String... values) {
        StringBuilder b = new StringBuilder(secret());
        for (String v : values) b.append(v == null ? "" : v);
        return md5(b.toString()).equals(q.get("verify"));
    }

    /** shootSignature: the app hashes shootId+placementId+name+size, each nullable ("null"), but sends ""/0/0 for nulls. */
    private static boolean signatureVerified(Map<String, String> q) {
        String s = q.getOrDefault("shoot_number", ""), p = q.getOrDefault("placement_id", ""), f = q.getOrDefault("filename", ""),
                z = q.getOrDefault("filesize", "");
        for (String s1 : s.isEmpty() ? List.of("", "null") : List.of(s))
            for (String p1 : p.equals("0") ? List.of("0", "null") : List.of(p))
                for (String z1 : z.equals("0") ? List.of("0", "null") : List.of(z))
                    if (verify(q, s1, p1, f, z1)) return true;
        return false;
    }

    private String hex(int bytes) { byte[] b = new byte[bytes]; random.nextBytes(b); return HexFormat.of().formatHex(b); }

    static String md5(String s) {
        try { return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))); }
        catch (Exception e) { throw new IllegalStateException(e); }
    }

    static byte[] hmacSha1(String key, String data) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) { throw new IllegalStateException(e); }
    }
    static String b64(String s) { return b64(s.getBytes(StandardCharsets.UTF_8)); }
    static String b64(byte[] b) { return Base64.getEncoder().encodeToString(b); }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) m.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
        return m;
    }

    static String decode(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private static Reply ok(Object data) { return new Reply(200, envelope(OK, "success", data)); }
    private static Reply fail(int code, String msg) { return new Reply(200, envelope(code, msg, null)); }
    private static Reply badVerify() { return fail(BAD, "verify failed: the request signature does not match"); }
    static String envelope(int code, String msg, Object data) { return json(m("code", code, "msg", msg, "data", data)); }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String json(Object o) {
        if (o == null) return "null";
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        if (o instanceof Map<?, ?> map)
            return map.entrySet().stream().map(e -> quote(String.valueOf(e.getKey())) + ":" + json(e.getValue())).collect(Collectors.joining(",", "{", "}"));
        if (o instanceof Collection<?> c) return c.stream().map(AppServer::json).collect(Collectors.joining(",", "[", "]"));
        return quote(o.toString());
    }

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c == '\n') b.append("\\n");
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }
}
