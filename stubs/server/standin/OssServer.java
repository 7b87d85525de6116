// Stand-in for the Alibaba OSS object store (the part of its HTTP API the OSS Android SDK's upload calls use), for runs and tests on this machine: JDK 17 only.
package standin;

import java.io.*;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Requests the SDK (com.aliyun.dpa:oss-android-sdk 2.9.21) sends, all answered here:
 *   InitiateMultipartUpload  POST   /bucket/key?uploads            -> XML InitiateMultipartUploadResult{Bucket,Key,UploadId}
 *   UploadPart               PUT    /bucket/key?partNumber=N&uploadId=ID (Content-MD5) -> header ETag
 *   ListParts                GET    /bucket/key?uploadId=ID[&max-parts&part-number-marker] -> XML ListPartsResult
 *   CompleteMultipartUpload  POST   /bucket/key?uploadId=ID, body <CompleteMultipartUpload><Part>..., headers
 *                            x-oss-callback / x-oss-callback-var (base64 JSON) -> the callback's body (JSON), or XML
 *                            CompleteMultipartUploadResult without a callback; 203 CallbackFailed if the callback fails
 *   AbortMultipartUpload     DELETE /bucket/key?uploadId=ID
 *   PutObject                PUT    /bucket/key (same callback handling, ETag header)
 * With an IP endpoint (127.0.0.1:port) the SDK uses path style (/bucket/key). With a host name that is not an
 * aliyuncs.com one (e.g. localhost) it treats the host as a CNAME and sends /key alone: a first path segment that is
 * not a known bucket is then taken as part of the key in the default bucket (system property standin.ossBucket,
 * default vaxis-vision).
 *
 * Auth: the Authorization header must be "OSS <AccessKeyId>:<signature>" (or V4 "OSS4-HMAC-SHA256 Credential=<ak>/...")
 * with an AccessKeyId that AppServer's shootSignature handed out, unexpired, and x-oss-security-token must be the
 * token derived for it (same derivation as AppServer, secret = standin.ossKeySecret). The HMAC signature itself is
 * NOT verified (the secret could be derived, but the canonical string is not rebuilt here).
 * Objects are stored as files <dir>/<bucket>/<objectKey>; parts under <dir>/.uploads/<uploadId>/.
 */
public class OssServer {
    static final long MIN_PART = 100 * 1024;  // OSS: every part but the last must have at least 100 KB

    record Part(int number, Path file, String etag, long size, long time) {}
    static final class Upload { String id, bucket, key, mime; final ConcurrentSkipListMap<Integer, Part> parts = new ConcurrentSkipListMap<>(); }
    static final class OssError extends Exception {
        final int status; final String code;
        private static final long serialVersionUID = 1L;
        OssError(int status, String code, String msg) { super(msg); this.status = status; this.code = code; }
    }

    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Path dir;
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();

    private OssServer(int port, Path dir) throws IOException {
        this.dir = dir.toAbsolutePath().normalize();
        Files.createDirectories(this.dir);
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try { Socket s = socket.accept(); pool.execute(() -> serve(s)); } catch (IOException closed) { /* stopping */ }
            }
        });
    }

    public static void main(String[] a) throws IOException {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : Integer.getInteger("standin.ossPort", 8091);
        OssServer s = start(port, Paths.get(System.getProperty("standin.ossDir", "target/oss-store")));
        System.out.println("OssServer listening on http://127.0.0.1:" + s.port() + " (bucket " + bucket() + ", files in " + s.dir + ")");
    }

    public static OssServer start(int port, Path dir) throws IOException { return new OssServer(port, dir); }
    public int port() { return socket.getLocalPort(); }
    public void stop() { try { socket.close(); } catch (IOException ignored) { } pool.shutdownNow(); }
    public String endpoint() { return "http://127.0.0.1:" + port(); }
    public static String bucket() { return System.getProperty("standin.ossBucket", "vaxis-vision"); }
    /** Where an object is (or would be) stored; Files.exists tells whether it was uploaded. */
    public Path objectPath(String bucket, String key) { return dir.resolve(bucket).resolve(key).normalize(); }
    public Path objectPath(String key) { return objectPath(bucket(), key); }

    // ---- HTTP/1.1 on a plain socket. Not com.sun.net.httpserver: that one rewrites response header names to
    // "Etag" / "Content-type", and the SDK's CaseInsensitiveHashMap.get("ETag") only tries "ETag" and "etag", so it
    // would read no ETag and fail on the Complete answer's Content-Type. Here header names go out exactly as written.
    static final class Exchange {
        String method, requestId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        URI uri;
        final Map<String, String> in = new TreeMap<>(String.CASE_INSENSITIVE_ORDER), out = new LinkedHashMap<>();
        InputStream body;
        int status = 200;
        byte[] answer = new byte[0];
        String header(String name) { return in.get(name); }
    }

    private void serve(Socket s) {
        try (s; InputStream raw = new BufferedInputStream(s.getInputStream()); OutputStream os = new BufferedOutputStream(s.getOutputStream())) {
            s.setSoTimeout(60_000);
            while (true) {
                String line = readLine(raw);
                while (line != null && line.isEmpty()) line = readLine(raw);
                if (line == null) return;
                String[] rl = line.split(" ");
                Exchange ex = new Exchange();
                ex.method = rl[0];
                ex.uri = URI.create(rl[1]);
                for (String h; (h = readLine(raw)) != null && !h.isEmpty(); ) {
                    int c = h.indexOf(':');
                    if (c > 0) ex.in.put(h.substring(0, c).trim(), h.substring(c + 1).trim());
                }
                if ("100-continue".equalsIgnoreCase(ex.header("Expect"))) { os.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII)); os.flush(); }
                ex.body = new Limited(raw, Long.parseLong(Objects.requireNonNullElse(ex.header("Content-Length"), "0")));
                boolean close = "close".equalsIgnoreCase(ex.header("Connection")), chunked = ex.header("Transfer-Encoding") != null;
                if (chunked) send(ex, 411, "application/xml", errorXml("MissingContentLength", "send a Content-Length", ex.requestId));
                else handle(ex);
                ex.body.transferTo(OutputStream.nullOutputStream());  // what the handler left unread
                close |= chunked;
                StringBuilder head = new StringBuilder("HTTP/1.1 " + ex.status + " " + REASONS.getOrDefault(ex.status, "Internal Server Error") + "\r\n");
                ex.out.put("x-oss-request-id", ex.requestId);
                ex.out.put("Date", DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)));
                if (ex.status != 204) ex.out.put("Content-Length", String.valueOf(ex.answer.length));
                if (close) ex.out.put("Connection", "close");
                ex.out.forEach((k, v) -> head.append(k).append(": ").append(v).append("\r\n"));
                os.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
                os.write(ex.answer);
                os.flush();
                if (close) return;
            }
        } catch (IOException | RuntimeException e) { /* connection dropped or unreadable request: drop the socket */ }
    }

    private void handle(Exchange ex) {
        try {
            try {
                Map<String, String> q = query(ex.uri.getRawQuery());
                String[] bk = bucketAndKey(ex.uri.getPath());
                checkAuth(ex);
                String m = ex.method;
                if (bk[1].isEmpty()) throw new OssError(400, "InvalidObjectName", "an object key is required");
                // Only multipart calls and PutObject are dispatched. A GET or HEAD on an object,
                // or a DELETE without uploadId, ends in 405 MethodNotAllowed in this stub, whereas
                // OSS would return the object, its metadata, or delete it.
                if (m.equals("POST") && q.containsKey("uploads")) initiate(ex, bk);
                else if (m.equals("PUT") && q.containsKey("uploadId")) uploadPart(ex, q);
                else if (m.equals("GET") && q.containsKey("uploadId")) listParts(ex, q);
                else if (m.equals("POST") && q.containsKey("uploadId")) complete(ex, q);
                else if (m.equals("DELETE") && q.containsKey("uploadId")) abort(ex, q);
                else if (m.equals("PUT")) putObject(ex, bk);
                else throw new OssError(405, "MethodNotAllowed", m + " is not supported here");
            } catch (OssError e) {
                send(ex, e.status, "application/xml", errorXml(e.code, e.getMessage(), ex.requestId));
            }
        } catch (IOException | RuntimeException e) {
            send(ex, 500, "application/xml", errorXml("InternalError", String.valueOf(e), ex.requestId));
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) return b.length() == 0 ? null : b.toString();
            if (c != '\r') b.append((char) c);
        }
        return b.toString();
    }

    /** Reads at most n bytes of the underlying stream (the request body). */
    static final class Limited extends InputStream {
        private final InputStream in; private long left;
        Limited(InputStream in, long n) { this.in = in; left = n; }
        @Override public int read() throws IOException { if (left <= 0) return -1; int c = in.read(); if (c >= 0) left--; return c; }
        @Override public int read(byte[] b, int off, int len) throws IOException {
            if (left <= 0) return -1;
            int n = in.read(b, off, (int) Math.min(len, left));
            if (n > 0) left -= n;
            return n;
        }
        @Override public void close() { }
    }

    static final Map<Integer, String> REASONS = Map.of(200, "OK", 203, "Non-Authoritative Information", 204, "No Content",
            400, "Bad Request", 403, "Forbidden", 404, "Not Found", 405, "Method Not Allowed", 411, "Length Required");

    private String[] bucketAndKey(String path) throws OssError {
        String p = path.startsWith("/") ? path.substring(1) : path;
        int i = p.indexOf('/');
        String first = i < 0 ? p : p.substring(0, i);
        String[] bk = first.equals(bucket()) || (!first.isEmpty() && !first.startsWith(".") && i > 0 && Files.isDirectory(dir.resolve(first)))
                ? new String[]{first, i < 0 ? "" : p.substring(i + 1)} : new String[]{bucket(), p};
        if (!bk[1].isEmpty() && !objectPath(bk[0], bk[1]).startsWith(dir.resolve(bk[0]).normalize()))
            throw new OssError(400, "InvalidObjectName", "bad object key " + bk[1]);
        return bk;
    }

    private void checkAuth(Exchange ex) throws OssError {
        String auth = ex.header("Authorization");
        if (auth == null) throw new OssError(403, "AccessDenied", "anonymous access is forbidden for this bucket");
        String ak;
        if (auth.startsWith("OSS ") && auth.lastIndexOf(':') > 4) ak = auth.substring(4, auth.lastIndexOf(':'));
        else if (auth.startsWith("OSS4-HMAC-SHA256") && auth.contains("Credential=")) ak = auth.split("Credential=")[1].split("/")[0];
        else throw new OssError(400, "InvalidArgument", "authorization header format is invalid");
        String[] f = ak.split("\\.");
        if (f.length != 5 || !f[0].equals("STS") || !f[1].equals("standin") || !f[4].equals(md5Hex(keySecret() + "|" + f[2] + "|" + f[3]).substring(0, 16)))
            throw new OssError(403, "InvalidAccessKeyId", "the OSS access key id you provided does not exist in our records");
        if (Long.parseLong(f[2]) < Instant.now().getEpochSecond()) throw new OssError(403, "SecurityTokenExpired", "the security token has expired");
        if (!("standin." + md5Hex(keySecret() + "|token|" + ak)).equals(ex.header("x-oss-security-token")))
            throw new OssError(403, "InvalidSecurityToken", "the security token you provided is invalid");
    }

    // ---- operations ----
    private void initiate(Exchange ex, String[] bk) {
        Upload u = new Upload();
        u.id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        u.bucket = bk[0]; u.key = bk[1];
        u.mime = Objects.requireNonNullElse(ex.header("Content-Type"), "application/octet-stream");
        uploads.put(u.id, u);
        send(ex, 200, "application/xml", xml("InitiateMultipartUploadResult", "<Bucket>" + esc(u.bucket) + "</Bucket><Key>" + esc(u.key)
                + "</Key><UploadId>" + u.id + "</UploadId>"));
    }

    private void uploadPart(Exchange ex, Map<String, String> q) throws IOException, OssError {
        Upload u = upload(q);
        int n;
        try { n = Integer.parseInt(q.getOrDefault("partNumber", "")); } catch (NumberFormatException e) { n = 0; }
        if (n < 1 || n > 10000) throw new OssError(400, "InvalidArgument", "partNumber must be 1..10000");
        Path file = dir.resolve(".uploads").resolve(u.id).resolve(String.valueOf(n));
        byte[] md5 = store(ex, file);
        String etag = HexFormat.of().withUpperCase().formatHex(md5);
        u.parts.put(n, new Part(n, file, etag, Files.size(file), System.currentTimeMillis()));
        ex.out.put("ETag", "\"" + etag + "\"");
        send(ex, 200, null, new byte[0]);
    }

    private void listParts(Exchange ex, Map<String, String> q) throws IOException, OssError {
        Upload u = upload(q);
        int max = Integer.parseInt(q.getOrDefault("max-parts", "1000")), marker = Integer.parseInt(q.getOrDefault("part-number-marker", "0"));
        StringBuilder b = new StringBuilder("<Bucket>" + esc(u.bucket) + "</Bucket><Key>" + esc(u.key) + "</Key><UploadId>" + u.id
                + "</UploadId><StorageClass>Standard</StorageClass><PartNumberMarker>" + marker + "</PartNumberMarker>");
        List<Part> parts = new ArrayList<>(u.parts.tailMap(marker, false).values());
        boolean truncated = parts.size() > max;
        if (truncated) parts = parts.subList(0, max);
        b.append("<NextPartNumberMarker>").append(parts.isEmpty() ? marker : parts.get(parts.size() - 1).number())
                .append("</NextPartNumberMarker><MaxParts>").append(max).append("</MaxParts><IsTruncated>").append(truncated).append("</IsTruncated>");
        for (Part p : parts)
            b.append("<Part><PartNumber>").append(p.number()).append("</PartNumber><LastModified>").append(Instant.ofEpochMilli(p.time()))
                    .append("</LastModified><ETag>\"").append(p.etag()).append("\"</ETag><Size>").append(p.size()).append("</Size></Part>");
        send(ex, 200, "application/xml", xml("ListPartsResult", b.toString()));
    }

    private void complete(Exchange ex, Map<String, String> q) throws IOException, OssError {
        Upload u = upload(q);
        String body = new String(ex.body.readAllBytes(), StandardCharsets.UTF_8);
        Map<String, Object> cb = callbackOf(ex);
        Matcher pm = Pattern.compile("<Part>(.*?)</Part>", Pattern.DOTALL).matcher(body);
        List<Part> chosen = new ArrayList<>();
        while (pm.find()) {
            Matcher num = Pattern.compile("<PartNumber>\\s*(\\d+)\\s*</PartNumber>").matcher(pm.group(1));
            Matcher tag = Pattern.compile("<ETag>(.*?)</ETag>", Pattern.DOTALL).matcher(pm.group(1));
            if (!num.find() || !tag.find()) throw new OssError(400, "MalformedXML", "each Part needs PartNumber and ETag");
            int n = Integer.parseInt(num.group(1));
            Part p = u.parts.get(n);
            String etag = tag.group(1).replace("&quot;", "").replace("\"", "").trim();
            if (p == null || !p.etag().equalsIgnoreCase(etag)) throw new OssError(400, "InvalidPart", "part " + n + " was not uploaded or its ETag differs");
            if (!chosen.isEmpty() && chosen.get(chosen.size() - 1).number() >= n) throw new OssError(400, "InvalidPartOrder", "parts must be in ascending order");
            chosen.add(p);
        }
        if (chosen.isEmpty()) throw new OssError(400, "MalformedXML", "no Part in CompleteMultipartUpload");
        for (int i = 0; i < chosen.size() - 1; i++)
            if (chosen.get(i).size() < MIN_PART) throw new OssError(400, "EntityTooSmall", "part " + chosen.get(i).number() + " is smaller than 100 KB");
        if (uploads.remove(u.id) == null) throw new OssError(404, "NoSuchUpload", "the upload was completed or aborted meanwhile");
        Path target = objectPath(u.bucket, u.key), tmp = tempFile();
        MessageDigest all = md5();
        try (OutputStream out = Files.newOutputStream(tmp)) {
            for (Part p : chosen) { Files.copy(p.file(), out); all.update(HexFormat.of().parseHex(p.etag())); }
        }
        Files.createDirectories(target.getParent());
        Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING);
        deleteTree(dir.resolve(".uploads").resolve(u.id));
        String etag = HexFormat.of().withUpperCase().formatHex(all.digest()) + "-" + chosen.size();
        ex.out.put("ETag", "\"" + etag + "\"");
        if (cb != null) { callback(ex, cb, u.bucket, u.key, etag, Files.size(target), u.mime); return; }
        send(ex, 200, "application/xml", xml("CompleteMultipartUploadResult", "<Location>" + esc(base(ex) + "/" + u.bucket + "/" + u.key)
                + "</Location><Bucket>" + esc(u.bucket) + "</Bucket><Key>" + esc(u.key) + "</Key><ETag>\"" + etag + "\"</ETag>"));
    }

    private void abort(Exchange ex, Map<String, String> q) throws IOException, OssError {
        Upload u = upload(q);
        uploads.remove(u.id);
        deleteTree(dir.resolve(".uploads").resolve(u.id));
        send(ex, 204, null, null);
    }

    private void putObject(Exchange ex, String[] bk) throws IOException, OssError {
        Map<String, Object> cb = callbackOf(ex);
        Path tmp = tempFile(), target = objectPath(bk[0], bk[1]);
        String etag = HexFormat.of().withUpperCase().formatHex(store(ex, tmp));
        Files.createDirectories(target.getParent());
        Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING);
        String mime = Objects.requireNonNullElse(ex.header("Content-Type"), "application/octet-stream");
        ex.out.put("ETag", "\"" + etag + "\"");
        if (cb != null) callback(ex, cb, bk[0], bk[1], etag, Files.size(target), mime);
        else send(ex, 200, null, new byte[0]);
    }

    // ---- callback: POST the callbackBody, variables substituted, to callbackUrl; answer with its body ----
    private Map<String, Object> callbackOf(Exchange ex) throws OssError {
        String raw = ex.header("x-oss-callback");
        if (raw == null) return null;
        Map<String, Object> cb;
        try {
            cb = flatJson(new String(Base64.getMimeDecoder().decode(raw), StandardCharsets.UTF_8));
            String vars = ex.header("x-oss-callback-var");
            if (vars != null) cb.putAll(flatJson(new String(Base64.getMimeDecoder().decode(vars), StandardCharsets.UTF_8)));
        } catch (RuntimeException e) {
            throw new OssError(400, "InvalidArgument", "the callback is not base64 of a JSON object: " + e.getMessage());
        }
        if (!(cb.get("callbackUrl") instanceof String) || !(cb.get("callbackBody") instanceof String))
            throw new OssError(400, "InvalidArgument", "the callback must have callbackUrl and callbackBody");
        return cb;
    }

    private void callback(Exchange ex, Map<String, Object> cb, String bucket, String key, String etag, long size, String mime) throws IOException {
        String type = String.valueOf(cb.getOrDefault("callbackBodyType", "application/x-www-form-urlencoded"));
        boolean json = type.startsWith("application/json");
        // Only these five system variables are filled in this stub. Any other ${...} name OSS
        // would supply, such as the imageInfo ones, falls to getOrDefault below and becomes an
        // empty string.
        Map<String, String> vars = new HashMap<>(Map.of("bucket", bucket, "object", key, "etag", etag, "size", String.valueOf(size), "mimeType", mime));
        cb.forEach((k, v) -> { if (k.startsWith("x:")) vars.put(k, String.valueOf(v)); });  // from x-oss-callback-var (or, leniently, the callback itself)
        Matcher m = Pattern.compile("\\$\\{([^}]+)}").matcher((String) cb.get("callbackBody"));
        StringBuilder body = new StringBuilder();
        while (m.find()) {
            String v = vars.getOrDefault(m.group(1), "");
            m.appendReplacement(body, Matcher.quoteReplacement(json ? jsonEscape(v) : URLEncoder.encode(v, StandardCharsets.UTF_8)));
        }
        m.appendTail(body);
        // Only the first of the semicolon-separated URLs in callbackUrl is tried. OSS accepts
        // several there and tries each in turn until one succeeds.
        String url = ((String) cb.get("callbackUrl")).split(";")[0].trim();
        int status; byte[] answer;
        try {
            HttpURLConnection c = (HttpURLConnection) URI.create(url).toURL().openConnection();
            c.setConnectTimeout(5000); c.setReadTimeout(5000);
            c.setRequestMethod("POST"); c.setDoOutput(true);
            // The callback POST carries only this Content-Type and ignores any callbackHost. OSS
            // also signs its callback request with an Authorization header and an
            // x-oss-pub-key-url header naming the public key, so a receiver tested against this
            // stub never sees a signature to verify.
            c.setRequestProperty("Content-Type", type);
            try (OutputStream os = c.getOutputStream()) { os.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
            status = c.getResponseCode();
            try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) { answer = in == null ? new byte[0] : in.readAllBytes(); }
        } catch (IOException | IllegalArgumentException e) {
            send(ex, 203, "application/xml", errorXml("CallbackFailed", "Error status : -1. " + e.getMessage(), ex.requestId));
            return;
        }
        if (status != 200) send(ex, 203, "application/xml", errorXml("CallbackFailed", "Error status : " + status + ". "
                + new String(answer, StandardCharsets.UTF_8), ex.requestId));
        else send(ex, 200, "application/json", answer);
    }

    // ---- helpers ----
    private Upload upload(Map<String, String> q) throws OssError {
        Upload u = uploads.get(q.get("uploadId"));
        if (u == null) throw new OssError(404, "NoSuchUpload", "the specified upload does not exist");
        return u;
    }

    /** Streams the request body to file, checks Content-MD5 when sent, returns the body's MD5. */
    private byte[] store(Exchange ex, Path file) throws IOException, OssError {
        Files.createDirectories(file.getParent());
        MessageDigest md = md5();
        try (InputStream in = new DigestInputStream(ex.body, md)) { Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING); }
        byte[] d = md.digest();
        String want = ex.header("Content-MD5");
        if (want != null && !want.equals(Base64.getEncoder().encodeToString(d))) {
            Files.deleteIfExists(file);
            throw new OssError(400, "InvalidDigest", "the Content-MD5 you specified did not match what was received");
        }
        return d;
    }

    private Path tempFile() throws IOException {
        Files.createDirectories(dir.resolve(".tmp"));
        return Files.createFile(dir.resolve(".tmp").resolve(UUID.randomUUID() + ".part"));
    }

    private static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (var s = Files.walk(p)) { for (Path x : s.sorted(Comparator.reverseOrder()).toList()) Files.deleteIfExists(x); }
    }

    private static String base(Exchange ex) { return "http://" + Objects.requireNonNullElse(ex.header("Host"), "127.0.0.1"); }

    private static void send(Exchange ex, int status, String type, byte[] body) {
        ex.status = status;
        if (type != null) ex.out.put("Content-Type", type);
        ex.answer = body == null ? new byte[0] : body;
    }

    private static byte[] xml(String root, String inner) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + root + ">" + inner + "</" + root + ">").getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] errorXml(String code, String msg, String requestId) {
        return xml("Error", "<Code>" + code + "</Code><Message>" + esc(msg) + "</Message><RequestId>" + requestId + "</RequestId><HostId>127.0.0.1</HostId>");
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }
    static String keySecret() { return System.getProperty("standin.ossKeySecret", "standinOssKeySecret"); }
    private static MessageDigest md5() { try { return MessageDigest.getInstance("MD5"); } catch (Exception e) { throw new IllegalStateException(e); } }
    static String md5Hex(String s) { return HexFormat.of().formatHex(md5().digest(s.getBytes(StandardCharsets.UTF_8))); }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static String jsonEscape(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.toString();
    }

    /** Reads a flat JSON object (string, number, true/false/null values): what x-oss-callback and x-oss-callback-var hold. */
    static Map<String, Object> flatJson(String s) {
        if (!s.trim().startsWith("{")) throw new IllegalArgumentException("not a JSON object");
        Map<String, Object> m = new LinkedHashMap<>();
        Matcher x = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))").matcher(s);
        while (x.find()) m.put(unescape(x.group(1)), x.group(2) != null ? unescape(x.group(2)) : x.group(3).equals("null") ? null : x.group(3));
        return m;
    }

    static String unescape(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\') { b.append(c); continue; }
            char e = s.charAt(++i);
            if (e == 'u') { b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; }
            else b.append(switch (e) { case 'n' -> '\n'; case 't' -> '\t'; case 'r' -> '\r'; case 'b' -> '\b'; case 'f' -> '\f'; default -> e; });
        }
        return b.toString();
    }
}
