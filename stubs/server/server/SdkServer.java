/*
 * Stand-in for the SDK's own server (not part of this project), on 127.0.0.1 at the port of the app's
 * settings file (src/main/assets/SResources/sdk.properties), with its own settings in
 * stubs/server/server.properties. It answers form POSTs at <any prefix>/<name> with JSON {code, msg, data}:
 * init, login, role, gamelevelchange, rolenamechange, pay and report. Tests and the start example run it
 * in their own JVM.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkServer {
    public static final Properties settings = new Properties();
    /** user name -> uid of each user that has logged in */
    public static final Map<String, String> uids = new ConcurrentHashMap<String, String>();
    /** the last form received under each name */
    public static final Map<String, Map<String, String>> received = new ConcurrentHashMap<String, Map<String, String>>();
    public static final List<String> reports = new CopyOnWriteArrayList<String>();
    private static HttpServer server;
    private static int orders;

    /** Starts the server once per JVM and (re)loads its settings. */
    public static synchronized void start() throws IOException {
        settings.clear();
        settings.load(new FileInputStream("stubs/server/server.properties"));
        received.clear();
        if (server != null) {
            return;
        }
        Properties app = new Properties();
        app.load(new FileInputStream("src/main/assets/SResources/sdk.properties"));
        int port = URI.create(app.getProperty("api_url")).getPort();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String name = path.substring(path.lastIndexOf('/') + 1);
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                byte[] answer;
                try {
                    answer = answer(name, parse(body)).toString().getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    answer = ("{\"code\":500,\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
                }
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
    }

    private static Map<String, String> parse(String body) {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq >= 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static int setting(String key) {
        return Integer.parseInt(settings.getProperty(key, "0"));
    }

    private static JSONObject answer(String name, Map<String, String> form) throws Exception {
        received.put(name, form);
        int code = 0;
        String msg = "ok";
        JSONObject data = null;
        boolean knownUser = uids.containsValue(String.valueOf(form.get("uid")));
        switch (name) {
            case "init":
                data = new JSONObject();
                for (String key : new String[]{"clean_history_request", "network_report_enable", "use_spare_url"}) {
                    data.put(key, setting(key));
                }
                data.put("user_protocol_url", settings.getProperty("user_protocol_url"));
                data.put("privacy_url", settings.getProperty("privacy_url"));
                break;
            case "login":
                String user = form.get("username");
                if (user == null || user.isEmpty() || form.get("sign") == null || form.get("sign").isEmpty()) {
                    code = 30001;
                    msg = "用户名或签名缺失";
                    break;
                }
                String uid = uids.computeIfAbsent(user, k -> String.valueOf(10001 + uids.size()));
                JSONObject userInfo = new JSONObject().put("uid", uid).put("puid", user)
                        .put("pfid", settings.getProperty("pfid")).put("token", UUID.randomUUID().toString())
                        .put("accessToken", UUID.randomUUID() + "+/=");
                data = new JSONObject().put("user", userInfo).put("holiday", setting("holiday"))
                        .put("payMode", setting("payMode")).put("resultCode", setting("resultCode"))
                        .put("verifyState", setting("verifyState"));
                break;
            case "role":
            case "gamelevelchange":
            case "rolenamechange":
                if (!knownUser) {
                    code = 30000;
                    msg = "用户不存在";
                } else if (form.get("roleid") == null || form.get("roleid").isEmpty()) {
                    code = 30001;
                    msg = "角色ID为空";
                }
                break;
            case "pay":
                String amount = form.get("amount");
                if (!knownUser) {
                    code = 30000;
                    msg = "用户不存在";
                } else if (amount == null || Float.parseFloat(amount) <= 0) {
                    code = 30002;
                    msg = "金额错误";
                } else if (setting("realname_required") == 1) {
                    code = 30104;
                    msg = "请先完成实名认证";
                } else {
                    data = new JSONObject().put("openWeb", setting("pay_open_web") == 1)
                            .put("webUrl", settings.getProperty("pay_web_url")).put("extra", "SY" + (++orders));
                }
                break;
            case "report":
                reports.add(form.get("records"));
                break;
            default:
                code = 404;
                msg = "no such request: " + name;
        }
        return new JSONObject().put("code", code).put("msg", msg).put("data", data);
    }
}
