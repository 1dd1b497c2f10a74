// Stand-in for the app's server http://www.feedback.example/DistrictMap/, which cannot be had here.
// It answers the three requests the app makes (GetNewVersion.ashx, update.txt, Feedback.ashx),
// both when reached as an HTTP proxy (absolute URI in the request line) and when called directly.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DistrictMapServer {

    static final String BASE = "http://www.feedback.example/DistrictMap/";

    private final HttpServer server;
    private final int versionCode;
    private final String versionName;
    private final String notes;
    private final String downloadPath;
    private final List<String> feedbacks = new ArrayList<>();
    private volatile boolean broken;

    /** versionCode 0 means no release is described. Port 0 picks any free port. */
    public DistrictMapServer(int port, int versionCode, String versionName, String notes, String downloadPath)
            throws IOException {
        this.versionCode = versionCode;
        this.versionName = versionName == null ? "" : versionName;
        this.notes = notes == null ? "" : notes;
        this.downloadPath = downloadPath == null ? "" : downloadPath;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public List<String> feedbacks() {
        synchronized (feedbacks) {
            return new ArrayList<>(feedbacks);
        }
    }

    public void setBroken(boolean broken) {
        this.broken = broken;
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            // For proxy-style requests the URI is absolute; getPath() drops scheme and host either way.
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            if ("GET".equals(method) && "/DistrictMap/GetNewVersion.ashx".equals(path)) {
                if (broken) {
                    send(ex, 200, "text/html", "<html>error</html>");
                } else {
                    send(ex, 200, "application/json", "{\"version_code\":" + versionCode
                            + ",\"version_update\":\"" + json(notes)
                            + "\",\"version_download\":\"" + json(downloadPath) + "\"}");
                }
            } else if ("GET".equals(method) && "/DistrictMap/update.txt".equals(path)) {
                if (broken) {
                    send(ex, 200, "text/plain", "garbled\n");
                } else if (versionCode > 0) {
                    send(ex, 200, "text/plain", "1," + versionName + "," + BASE + downloadPath + "\n");
                } else {
                    send(ex, 200, "text/plain", "0,,\n");
                }
            } else if ("POST".equals(method) && "/DistrictMap/Feedback.ashx".equals(path)) {
                if (body.length == 0) {
                    send(ex, 400, "text/plain", "empty feedback");
                    return;
                }
                String text = new String(body, StandardCharsets.UTF_8);
                synchronized (feedbacks) {
                    feedbacks.add(text);
                }
                System.out.println("feedback: " + text.replace("\r", "\\r").replace("\n", "\\n"));
                send(ex, 200, "text/plain", "OK");
            } else {
                send(ex, 404, "text/plain", "Not Found");
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String json(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 0 && args.length != 1 && args.length != 5) {
            System.err.println("usage: DistrictMapServer [port [versionCode versionName notes downloadPath]]");
            System.exit(2);
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        DistrictMapServer s = args.length == 5
                ? new DistrictMapServer(port, Integer.parseInt(args[1]), args[2], args[3], args[4])
                : new DistrictMapServer(port, 0, "", "", "");
        s.start();
        System.out.println("DistrictMapServer listening on 127.0.0.1:" + s.port());
    }
}
