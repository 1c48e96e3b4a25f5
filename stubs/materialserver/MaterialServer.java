/*
 * Stand-in for the material store's server: a small HTTP server on this machine serving a folder.
 *   GET /<kind>/list        the folder's <kind>/list.json, with {base} replaced by this server's
 *                           address (kind: material for mirror effects, sticker for sticker packs)
 *   GET /file/<path>        a file of the folder
 *   GET /zip/<kind>/<pack>  the folder <kind>/<pack> zipped, with its exact Content-Length
 * Start: java -cp target/classes materialserver.MaterialServer stubs/materialserver/data 8321
 */
package materialserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MaterialServer {
    private final File root;
    private final HttpServer server;

    /** Port 0 takes any free port. */
    public MaterialServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    public static void main(String[] args) throws IOException {
        MaterialServer server = new MaterialServer(new File(args[0]), Integer.parseInt(args[1]));
        server.start();
        System.out.println("material server at " + server.getBaseUrl());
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

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String type = "application/octet-stream";
        if (path.matches("/[a-z]+/list")) {
            File list = inside(path.substring(1, path.lastIndexOf('/')) + "/list.json");
            if (list != null && list.isFile()) {
                body = new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8)
                        .replace("{base}", getBaseUrl()).getBytes(StandardCharsets.UTF_8);
                type = "application/json";
            }
        } else if (path.startsWith("/file/")) {
            File file = inside(path.substring("/file/".length()));
            if (file != null && file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            }
        } else if (path.startsWith("/zip/") && path.endsWith(".zip")) {
            File folder = inside(path.substring("/zip/".length(), path.length() - ".zip".length()));
            if (folder != null && folder.isDirectory()) {
                body = zip(folder);
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    /** The file at path in the folder; null for one outside it. */
    private File inside(String path) throws IOException {
        File file = new File(root, path).getCanonicalFile();
        return file.getPath().startsWith(root.getPath() + File.separator) ? file : null;
    }

    private static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        add(zip, folder, "");
        zip.close();
        return bytes.toByteArray();
    }

    private static void add(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        java.util.Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                add(zip, file, prefix + file.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
    }
}
