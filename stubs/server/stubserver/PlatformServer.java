// Stand-in for the game platform server (accounts, agreement and game pages, orders, roles), kept in memory.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlatformServer {
    private static final String ALNUM = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final String LETTERS_DIGITS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    public final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> roles = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer server;
    private final ExecutorService executor;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new HashMap<>();
    private final Set<String> handedOut = new HashSet<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, User> phoneUsers = new HashMap<>();
    private final Map<String, User> wxUsers = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private int nextUid = 10001;
    private int nextOrder = 1;
    private volatile boolean paid;

    private static class User {
        final String uid, username, password;
        String openid, nickname;

        User(String uid, String username, String password) {
            this.uid = uid;
            this.username = username;
            this.password = password;
        }
    }

    private PlatformServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static PlatformServer start(int port) {
        try {
            PlatformServer s = new PlatformServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException("cannot start platform server on port " + port, e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18321;
        start(port);
        System.out.println("Platform server listening on http://127.0.0.1:" + port);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equalsIgnoreCase(ex.getRequestMethod())) {
                String p = path.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
                send(ex, 200, "text/html; charset=utf-8",
                        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p + "</title></head><body><h1>"
                                + p + "</h1></body></html>");
                return;
            }
            Map<String, String> form = parseForm(ex.getRequestBody());
            // For a path ending in /login the action is login; an unknown action gets a 404.
            String action = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> out = answer(action, form);
            send(ex, out == null ? 404 : 200, "application/json; charset=utf-8",
                    json(out == null ? fail("未知接口: " + action) : out));
        } finally {
            ex.close();
        }
    }

    private synchronized Map<String, String> answer(String action, Map<String, String> f) {
        switch (action) {
            case "init": {
                Map<String, String> r = ok();
                r.put("isexit", "0");
                return r;
            }
            case "autoAccount": {
                String name;
                do {
                    name = "tg" + randomString(ALNUM, 8);
                } while (users.containsKey(name) || handedOut.contains(name));
                handedOut.add(name);
                Map<String, String> r = ok();
                r.put("username", name);
                r.put("password", randomString(LETTERS_DIGITS, 8));
                return r;
            }
            case "register": {
                String name = f.getOrDefault("username", "");
                if (users.containsKey(name)) return fail("该账号已被注册");
                User u = newUser(name, f.getOrDefault("password", ""));
                users.put(name, u);
                return session(u);
            }
            case "login": {
                User u = users.get(f.getOrDefault("username", ""));
                if (u == null || !u.password.equals(f.getOrDefault("password", ""))) return fail("账号或密码错误");
                return session(u);
            }
            case "sendCode": {
                String phone = f.getOrDefault("phone", "");
                if (phone.isEmpty()) return fail("手机号不能为空");
                // %06d keeps leading zeros, so 4213 becomes 004213.
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("SMS code for " + phone + ": " + code);
                return ok();
            }
            case "phoneLogin": {
                String phone = f.getOrDefault("phone", "");
                String kept = smsCodes.get(phone);
                if (kept == null || !kept.equals(f.get("code"))) return fail("验证码错误");
                User u = phoneUsers.get(phone);
                if (u == null) {
                    // A phone number that is already registered as a username is reused rather
                    // than duplicated.
                    u = users.containsKey(phone) ? users.get(phone) : newUser(phone, randomString(LETTERS_DIGITS, 8));
                    users.put(phone, u);
                    phoneUsers.put(phone, u);
                }
                return session(u);
            }
            case "wxLogin": {
                String code = f.getOrDefault("code", "");
                if (code.isEmpty()) return fail("微信授权失败");
                // Keyed by the auth code, so repeating the same code returns the same account.
                User u = wxUsers.get(code);
                if (u == null) {
                    String openid = "wx" + randomString(ALNUM, 16);
                    u = newUser(openid, randomString(LETTERS_DIGITS, 8));
                    u.openid = openid;
                    u.nickname = "微信用户" + u.uid;
                    users.put(openid, u);
                    wxUsers.put(code, u);
                }
                Map<String, String> r = session(u);
                Map<String, String> wx = new LinkedHashMap<>();
                wx.put("nickname", u.nickname);
                wx.put("openid", u.openid);
                wx.put("sex", "1");
                r.put("wxdata", json(wx));
                return r;
            }
            case "pay": {
                if (!tokens.containsKey(f.getOrDefault("token", ""))) return fail("请先登录");
                // The counter is padded to four digits, so 7 gives 0007; past 9999 it grows
                // longer.
                String orderid = "O" + System.currentTimeMillis() + String.format("%04d", nextOrder++);
                Map<String, String> order = new LinkedHashMap<>(f);
                order.put("orderid", orderid);
                orders.add(order);
                Map<String, String> r = ok();
                r.put("orderid", orderid);
                r.put("paid", paid ? "1" : "0");
                return r;
            }
            case "role": {
                if (!tokens.containsKey(f.getOrDefault("token", ""))) return fail("请先登录");
                roles.add(new LinkedHashMap<>(f));
                return ok();
            }
            default:
                return null;
        }
    }

    private User newUser(String username, String password) {
        return new User(String.valueOf(nextUid++), username, password);
    }

    /**
     * Each login issues a new 32-character token, and older tokens stay valid.
     */
    private Map<String, String> session(User u) {
        String token = randomString(ALNUM, 32);
        tokens.put(token, u.uid);
        Map<String, String> r = ok();
        r.put("uid", u.uid);
        r.put("token", token);
        r.put("username", u.username);
        return r;
    }

    private static Map<String, String> ok() {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("code", "1");
        return r;
    }

    private static Map<String, String> fail(String msg) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("code", "0");
        r.put("msg", msg);
        return r;
    }

    private String randomString(String chars, int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static String json(Map<String, String> m) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : m.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            quote(sb, e.getKey());
            sb.append(':');
            quote(sb, e.getValue());
        }
        return sb.append('}').toString();
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        sb.append('"');
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
