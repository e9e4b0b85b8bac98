// Stand-in for the device command server (setting face.service.tb): a server that commands the face
// devices cannot be had here, so this plain program answers POST /Face/<command> for the service
// and prints each command. Answer: {"errCode":"00","msg":"命令下发成功"} when the body names an SN,
// else, or when that SN starts with "offline" (a device that is not connected),
// {"errCode":"01","msg":"设备不在线"}. It also listens on 127.0.0.1:9899 and prints what NettyClient
// pushes (face logs, visitors). JDK classes only: java stubs/DeviceServer.java [httpPort]
import com.sun.net.httpserver.HttpServer;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public class DeviceServer {

    private static final Pattern SN = Pattern.compile("\"SN\"\\s*:\\s*(\\[\\s*)?\"[^\"]+\"");
    private static final Pattern OFFLINE = Pattern.compile("\"SN\"\\s*:\\s*(\\[\\s*)?\"offline");

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9898;
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/Face/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("command " + exchange.getRequestURI().getPath() + " " + body);
            String answer = SN.matcher(body).find() && !OFFLINE.matcher(body).find()
                    ? "{\"errCode\":\"00\",\"msg\":\"命令下发成功\"}"
                    : "{\"errCode\":\"01\",\"msg\":\"设备不在线\"}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        http.start();
        ServerSocket push = new ServerSocket(9899, 50, InetAddress.getLoopbackAddress());
        System.out.println("device server on " + port + ", push on 9899");
        while (true) {
            Socket socket = push.accept();
            new Thread(() -> {
                try (socket; InputStream in = socket.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        System.out.println("push " + new String(buffer, 0, n, StandardCharsets.UTF_8));
                        socket.getOutputStream().write("ok".getBytes(StandardCharsets.UTF_8));
                    }
                } catch (Exception e) {
                    System.out.println("push closed " + e.getMessage());
                }
            }).start();
        }
    }
}
