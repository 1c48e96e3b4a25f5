/*
 * Stand-in for the ad SDK's server: a small HTTP server on this machine. It answers the SDK's
 * configuration request (GET /index.php?pub=...) with a configuration JSON whose page URLs point
 * at the pages it also serves: /banner.html (the banner, which tells the SDK it is loaded) and
 * /appwall.html (the app wall). It also stands in for the SDK's image host: /s/uae/g/09/sdk/cancel.png
 * (the close button) and /s/uae/g/09/sdk/giftbox.png (the gift-box icon), from the placeholder
 * files beside this one in stubs/adserver/.
 * Start from the project folder: java -cp target/classes adserver.AdServer 8322, then run the app with
 * -Ddordavik.ad.server=http://localhost:8322/index.php -Ddordavik.ad.images=http://localhost:8322
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AdServer {
    private static final String BANNER = "<html><body style=\"margin:0;background:#3fa9f5;color:#fff\">"
            + "<a href=\"{base}/appwall.html\">Ad</a>"
            + "<script>if (window.SDKJSInterface) { SDKJSInterface.setMaterialSize(320, 50); SDKJSInterface.onLoaded(); }</script>"
            + "</body></html>";
    private static final String APP_WALL = "<html><body><h3>Apps</h3><ul><li>Photo app</li><li>Camera app</li></ul></body></html>";

    private static final String IMAGES_PATH = "/s/uae/g/09/sdk/";

    private final HttpServer server;
    private int configRequests;

    /** Port 0 takes any free port. */
    public AdServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    public static void main(String[] args) throws IOException {
        AdServer server = new AdServer(Integer.parseInt(args[0]));
        server.start();
        System.out.println("ad server at " + server.getConfigUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** The address the SDK asks for its configuration. */
    public String getConfigUrl() {
        return getBaseUrl() + "/index.php";
    }

    /** How many configuration requests came. */
    public synchronized int getConfigRequests() {
        return configRequests;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String body = null;
        byte[] bytes = null;
        String type = "text/html";
        if (path.equals("/index.php") && query != null && query.matches("(.*&)?pub=[^&]+(&.*)?")) {
            synchronized (this) {
                configRequests++;
            }
            body = "{\"app_url\":\"{base}/banner.html\",\"app_wall_uri\":\"{base}/appwall.html\","
                    + "\"click_url\":\"{base}/appwall.html\",\"expire_min\":\"60\",\"sdk_version\":\"213\"}";
            type = "application/json";
        } else if (path.equals("/banner.html")) {
            body = BANNER;
        } else if (path.equals("/appwall.html")) {
            body = APP_WALL;
        } else if (path.equals(IMAGES_PATH + "cancel.png") || path.equals(IMAGES_PATH + "giftbox.png")) {
            bytes = Files.readAllBytes(new File("stubs/adserver", path.substring(IMAGES_PATH.length())).toPath());
            type = "image/png";
        }
        if (body != null) {
            bytes = body.replace("{base}", getBaseUrl()).getBytes("UTF-8");
        }
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        }
        exchange.close();
    }
}
