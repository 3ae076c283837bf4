/*
 * Runs one JDK HttpServer on the host and port of the given base URL. Every path goes to one
 * handler, which strips the leading slash, parses the URL-encoded form body, logs it in REQUESTS
 * and answers with JSON: code 0, or code 1 with a msg for bad input or an unknown path. Orders,
 * paid ids and like counts sit in static maps shared by all tests in the JVM, and start serves
 * only once, so this state carries over from one test to the next.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import fusion.lm.communal.utils.encode.MD5Provider;
import fusion.sdk.channel.uc.Uc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's server (not rebuilt here): a small HTTP server on loopback that answers
 * the SDK's form posts with JSON computed from each request. An order stays unpaid until markPaid;
 * setNotice gives the init answer a notice. REQUESTS lists each request as "path {params}".
 */
public class GameServer {
    private static final String SIGN_KEY = "lm-uc-sign-key";
    public static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());
    private static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();
    private static final Set<String> PAID = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private static final Map<String, Integer> LIKES = new ConcurrentHashMap<>();
    private static final AtomicInteger orderCount = new AtomicInteger();
    private static volatile JSONObject notice;
    private static HttpServer server;

    /**
     * Serves baseUrl's host and port; a second call does nothing.
     */
    public static synchronized void start(String baseUrl) throws IOException {
        if (server != null) {
            return;
        }
        URI uri = URI.create(baseUrl);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath().substring(1);
                Map<String, String> params = parse(exchange.getRequestBody());
                REQUESTS.add(path + " " + params);
                byte[] body;
                try {
                    body = answer(path, params, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/").toString().getBytes("UTF-8");
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static void markPaid(String orderId) {
        PAID.add(orderId);
    }

    public static void setNotice(JSONObject initNotice) {
        notice = initNotice;
    }

    private static JSONObject answer(String path, Map<String, String> p, String base) throws JSONException {
        JSONObject answer = new JSONObject().put("code", 0);
        switch (path) {
            case "init":
                answer.put("agreementUrl", base + "jg_xieyi.html?channel=" + p.get("channel"))
                        .put("policyUrl", base + "jg_yinsi.html?channel=" + p.get("channel")).put("notice", notice);
                break;
            case "login_check":
                if (isEmpty(p.get("sid"))) {
                    return refuse("sid无效");
                }
                String userId = "uc" + MD5Provider.md5string(p.get("sid")).substring(0, 16);
                answer.put("user_id", userId).put("token", MD5Provider.md5string(userId + SIGN_KEY));
                break;
            case "lm_login":
                if (isEmpty(p.get("openid")) || isEmpty(p.get("access_token"))) {
                    return refuse("账号无效");
                }
                answer.put("sessionId", "lm" + MD5Provider.md5string(p.get("openid")).substring(0, 16))
                        .put("userName", "taptap_" + p.get("openid")).put("password", MD5Provider.md5string(p.get("access_token") + SIGN_KEY));
                break;
            case "order":
                String orderId = "NAF" + System.currentTimeMillis() + orderCount.incrementAndGet();
                ORDERS.put(orderId, p);
                answer.put("order_id", orderId);
                // UC's pay needs a signed account; an order without one gets no ext.
                if (!isEmpty(p.get("accountId"))) {
                    Map<String, Object> signed = new HashMap<>();
                    signed.put("accountId", p.get("accountId"));
                    signed.put("amount", p.get("amount"));
                    signed.put("cpOrderId", orderId);
                    answer.put("ext", new JSONObject().put("sign_type", "MD5").put("sign", Uc.sign(signed, SIGN_KEY)));
                }
                break;
            case "order_query":
                Map<String, String> order = ORDERS.get(String.valueOf(p.get("order_id")));
                answer.put("status", order != null && PAID.contains(p.get("order_id")));
                if (order != null) {
                    answer.put("amount", order.get("amount")).put("money", order.get("amount")).put("type", p.get("channel"));
                }
                break;
            case "real_name":
                if (isEmpty(p.get("real_name")) || p.get("id_card") == null || !p.get("id_card").matches("\\d{17}[\\dXx]")) {
                    return refuse("实名信息有误");
                }
                answer.put("msg", "实名认证成功").put("user_id", p.get("user_id"));
                break;
            case "vip":
                answer.put("role_id", p.get("role_id")).put("vip_level", Integer.parseInt(p.get("role_level")) / 10);
                break;
            case "like":
                answer.put("role_id", p.get("role_id")).put("like_count", LIKES.merge(p.get("role_id"), 1, Integer::sum));
                break;
            case "notice_log":
            case "log":
            case "account_times":
                break;
            default:
                return refuse("unknown request " + path);
        }
        return answer;
    }

    private static JSONObject refuse(String msg) throws JSONException {
        return new JSONObject().put("code", 1).put("msg", msg);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> parse(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
