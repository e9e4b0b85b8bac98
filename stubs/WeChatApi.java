// Stand-in for the WeChat API (setting weixin.api-host): WeChat's sign-in service cannot be had
// here, so this plain program answers GET /sns/jscode2session for weixin-java-miniapp. Answer:
// {"openid":"openid-<js_code>","session_key":"<base64 of MD5(js_code)>"}, so a caller can make
// encryptedData that the library decrypts with that key; a blank js_code gets
// {"errcode":40029,"errmsg":"invalid code"}. The library first fetches an access token, so
// GET /cgi-bin/token answers {"access_token":"stand-in-token","expires_in":7200}.
// JDK classes only: java stubs/WeChatApi.java [port]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

public class WeChatApi {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9897;
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/cgi-bin/token", exchange -> {
            System.out.println("token");
            answer(exchange, "{\"access_token\":\"stand-in-token\",\"expires_in\":7200}");
        });
        // Here the session_key is always the MD5 of js_code and appid and secret are ignored,
        // unlike WeChat, which issues its own key and rejects a wrong secret.
        http.createContext("/sns/jscode2session", exchange -> {
            String code = "";
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("js_code=")) {
                    code = URLDecoder.decode(pair.substring(8), StandardCharsets.UTF_8);
                }
            }
            String answer;
            if (code.isBlank()) {
                answer = "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
            } else {
                answer = "{\"openid\":\"openid-" + code.replaceAll("[^A-Za-z0-9_-]", "")
                        + "\",\"session_key\":\"" + sessionKey(code) + "\"}";
            }
            System.out.println("jscode2session js_code=" + code + " -> " + answer);
            answer(exchange, answer);
        });
        http.start();
        System.out.println("WeChat API stand-in on http://127.0.0.1:" + port);
    }

    private static void answer(HttpExchange exchange, String answer) throws IOException {
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String sessionKey(String code) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(code.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(md5);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
