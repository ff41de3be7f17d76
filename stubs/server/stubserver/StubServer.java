/*
 * Stand-in for the app's servers (business API on app-server/api/upload.example:8080, video API on
 * 203.0.113.x:10004), which can't be had here. One small working server: its data is read from
 * stubs/server/data.json, static files from stubs/server/upload/. Its port is a proxy: plain requests
 * in proxy form, and CONNECT tunnels to its TLS side, whose key it makes for the business hosts at
 * start. A client in this JVM that calls useAsProxy() reaches it under the app's own addresses.
 * Start: mvn -q test-compile exec:java -Dexec.args=8099
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    private static final Pattern PART_NAME = Pattern.compile("; name=\"([^\"]*)\"");
    /** The business hosts: their port speaks TLS only, as a plain request to it finds. */
    private static final List<String> TLS_HOSTS = Arrays.asList("app-server.example", "api.example", "upload.example");
    private static final char[] KEY_PASSWORD = "stubserver".toCharArray();
    private static File keyStore;
    private final HttpServer server;
    private final HttpsServer tls;
    private final ServerSocket proxy;
    private final File dir;
    private final Gson gson = new Gson();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private JsonObject data;

    public StubServer(int port, File dir) throws IOException {
        this.dir = dir;
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        tls.createContext("/", this::handle);
        tls.start();
        proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            try {
                while (true) {
                    Socket client = proxy.accept();
                    daemon(() -> relay(client));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8099, new File("stubs/server"));
        System.out.println("stub server on 127.0.0.1:" + server.port());
    }

    public int port() {
        return proxy.getLocalPort();
    }

    /** Points this JVM's http and https proxies at the server, and has the JVM trust its key. */
    public void useAsProxy() {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", "" + port());
        }
        System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(KEY_PASSWORD));
    }

    /** A key made by keytool for the business hosts, once per JVM. */
    private static synchronized SSLContext sslContext() throws IOException {
        try {
            if (keyStore == null) {
                File file = File.createTempFile("stubserver", ".p12");
                file.delete();
                file.deleteOnExit();
                Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                        "-genkeypair", "-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", new String(KEY_PASSWORD),
                        "-alias", "stub", "-keyalg", "RSA", "-dname", "CN=stubserver", "-validity", "30",
                        "-ext", "SAN=dns:" + String.join(",dns:", TLS_HOSTS)).inheritIO().start();
                if (keytool.waitFor() != 0) throw new IOException("keytool failed");
                keyStore = file;
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore)) {
                keys.load(in, KEY_PASSWORD);
            }
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, KEY_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** One proxy connection: a CONNECT is answered and tunnelled to the TLS side, anything else goes to the plain side. */
    private void relay(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int last = 0, b; last != 0x0d0a0d0a; last = last << 8 | b) {
                if ((b = in.read()) < 0) return;
                head.write(b);
            }
            boolean connect = head.toString("ISO-8859-1").startsWith("CONNECT ");
            try (Socket side = new Socket(InetAddress.getLoopbackAddress(), (connect ? tls : server).getAddress().getPort())) {
                if (connect) {
                    c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(ISO_8859_1));
                } else {
                    side.getOutputStream().write(head.toByteArray());
                }
                Thread back = daemon(() -> copy(side, c));
                copy(c, side);
                back.join();
            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    private static void copy(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int len; (len = in.read(buffer)) != -1; ) out.write(buffer, 0, len);
            to.shutdownOutput();
        } catch (IOException ignored) {
            // the other side closed first
        }
    }

    private static Thread daemon(Runnable run) {
        Thread thread = new Thread(run);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /** Back to the data file: sign-ins, uploads and changes are dropped. */
    public synchronized void reset() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "data.json").toPath()), UTF_8)).getAsJsonObject();
        tokens.clear();
        uploads.clear();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!(ex instanceof HttpsExchange) && TLS_HOSTS.contains(String.valueOf(ex.getRequestURI().getHost()))) {
                reply(ex, 400, "text/plain", "plain HTTP sent to a TLS port".getBytes(UTF_8));
                return;
            }
            Map<String, String> params = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            readBody(ex, params, files);
            if (path.startsWith("/upload/")) {
                byte[] file = uploads.get(path);
                File stored = new File(dir, path);
                if (file == null && stored.isFile()) file = Files.readAllBytes(stored.toPath());
                reply(ex, file == null ? 404 : 200, path.endsWith(".html") ? "text/html;charset=utf-8" : "application/octet-stream",
                        file == null ? new byte[0] : file);
                return;
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            JsonObject user = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
            reply(ex, 200, "application/json;charset=utf-8", gson.toJson(route(path, params, files, user)).getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    private JsonObject route(String path, Map<String, String> p, Map<String, byte[]> files, JsonObject user) {
        if (path.startsWith("/api/")) {
            return video(path, p);
        }
        if (path.equals("/monitor/user/login")) {
            JsonObject found = find("users", "username", p.get("username"));
            if (found == null || !str(found, "password").equals(p.get("password"))) return result(500, "账号或密码错误");
            if (found.has("cancelled")) return result(500, "账号已注销");
            String token = UUID.randomUUID().toString();
            tokens.put(token, found);
            JsonObject session = found.deepCopy();
            session.remove("password");
            session.addProperty("token", token);
            session.addProperty("companyName", str(find("companies", "id", str(found, "companyId")), "name"));
            return ok(session);
        }
        if (path.equals("/monitor/user/logout")) {
            JsonObject found = find("users", "id", p.get("userId"));
            if (found == null) return result(500, "用户不存在");
            found.addProperty("cancelled", true);
            tokens.values().removeIf(found::equals);
            return result(200, "申请已提交");
        }
        if (user == null) {
            return result(401, "登陆过期，请重新登陆");
        }
        switch (path) {
            case "/monitor/version/upapp":
                return ok(data.get("version"));
            case "/monitor/home/homeList": {
                JsonObject company = find("companies", "id", p.get("companyId"));
                if (company == null) return result(500, "企业不存在");
                JsonArray banners = new JsonArray();
                for (JsonElement url : company.getAsJsonArray("banners")) {
                    JsonObject banner = new JsonObject();
                    banner.add("imgUrl", url);
                    banners.add(banner);
                }
                JsonObject home = new JsonObject();
                home.add("homeFigure", banners);
                home.add("notice", items(p.get("companyId"), "3"));
                return ok(home);
            }
            case "/monitor/home/list":
                return ok(items(p.get("companyId"), p.get("type")));
            case "/monitor/home/detail":
                for (JsonElement item : items(str(user, "companyId"), p.get("type"))) {
                    if (str(item.getAsJsonObject(), "id").equals(p.get("id"))) return ok(item);
                }
                return result(500, "内容不存在");
            case "/monitor/personal/uploadAvata": {
                if (!files.containsKey("file")) return result(500, "请选择图片");
                String key = "/upload/avatar/" + str(user, "id") + "_" + (uploads.size() + 1) + ".jpg";
                uploads.put(key, files.get("file"));
                user.addProperty("imageUrl", "https://upload.example:8080" + key);
                JsonObject avatar = new JsonObject();
                avatar.add("avatar", user.get("imageUrl"));
                return ok(avatar);
            }
            case "/monitor/personal/updatePassword":
                if (!str(user, "password").equals(p.get("oldPassword"))) return result(500, "原密码错误");
                if (p.getOrDefault("newPassword", "").isEmpty()) return result(500, "新密码不能为空");
                user.addProperty("password", p.get("newPassword"));
                tokens.values().removeIf(user::equals);
                return result(200, "修改成功");
            case "/monitor/company/info":
                if (!str(user, "id").equals(p.get("userId"))) return result(500, "用户不存在");
                return ok(find("companies", "id", str(user, "companyId")));
        }
        return result(404, "接口不存在");
    }

    /** The video API: codes as the video server gives them (0 is success). */
    private JsonObject video(String path, Map<String, String> p) {
        if (path.equals("/api/devicesByDep")) {
            String code = p.getOrDefault("code", "");
            if (code.isEmpty()) return result(401, "未登录");
            if (find("companies", "id", code) == null) return result(2009, "企业不存在");
            List<String> deps = Arrays.asList(p.getOrDefault("deps", "").split(","));
            String name = p.getOrDefault("name", "");
            JsonObject list = result(0, "ok");
            JsonArray devices = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("devices")) {
                JsonObject device = e.getAsJsonObject();
                if (code.equals(str(device, "companyId")) && (deps.contains("") || deps.contains(str(device, "dept")))
                        && str(device, "name").contains(name)) devices.add(device);
            }
            list.add("data", devices);
            return list;
        }
        String[] parts = path.split("/");
        JsonObject device = parts.length == 5 && parts[2].equals("play") ? find("devices", "deviceId", parts[3]) : null;
        if (device == null || !device.get("channels").toString().contains("\"" + parts[4] + "\"")) return result(404, "设备不存在");
        if (device.get("online").getAsInt() == 0) return result(1, "设备离线");
        return result(0, parts[3] + "_" + parts[4]);
    }

    private JsonArray items(String companyId, String type) {
        JsonArray items = new JsonArray();
        for (JsonElement item : data.getAsJsonArray("items")) {
            JsonObject o = item.getAsJsonObject();
            if (str(o, "companyId").equals(companyId) && str(o, "type").equals(type)) items.add(o);
        }
        return items;
    }

    private JsonObject find(String table, String field, String value) {
        for (JsonElement e : data.getAsJsonArray(table)) {
            if (str(e.getAsJsonObject(), field).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsString() : "";
    }

    private static JsonObject result(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = result(200, "ok");
        o.add("data", data);
        return o;
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** A url-encoded form, or multipart/form-data whose file parts go to files. */
    private static void readBody(HttpExchange ex, Map<String, String> params, Map<String, byte[]> files) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int len; (len = in.read(buffer)) != -1; ) body.write(buffer, 0, len);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body.toString("UTF-8"), params);
        } else if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : body.toString("ISO-8859-1").split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = PART_NAME.matcher(split < 0 ? "" : part.substring(0, split));
                if (!name.find()) continue;
                String value = part.substring(split + 4, part.length() - 2);
                if (part.substring(0, split).contains("filename=")) {
                    files.put(name.group(1), value.getBytes(ISO_8859_1));
                } else {
                    params.put(name.group(1), new String(value.getBytes(ISO_8859_1), UTF_8));
                }
            }
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
