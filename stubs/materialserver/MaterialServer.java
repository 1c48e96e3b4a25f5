/*
 * Stand-in for the material store's server: a small HTTP server on this machine serving a folder.
 *   GET /<kind>/list        a JSON list of the pack folders in <kind>/, one entry a folder, named
 *                           by it, with links to its icon (its file named *icon*) and its zip
 *                           (kind: material for mirror effects, sticker for sticker packs)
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
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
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
            String kind = path.substring(1, path.lastIndexOf('/'));
            File folder = inside(kind);
            if (folder != null && folder.isDirectory()) {
                body = list(kind, folder).getBytes("UTF-8");
                type = "application/json";
            }
        } else if (path.startsWith("/file/")) {
            File file = inside(path.substring("/file/".length()));
            if (file != null && file.isFile()) {
                body = read(file);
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
            try {
                out.write(body);
            } finally {
                out.close();
            }
        }
        exchange.close();
    }

    /** The file at path in the folder; null for one outside it. */
    private File inside(String path) throws IOException {
        File file = new File(root, path).getCanonicalFile();
        return file.getPath().startsWith(root.getPath() + File.separator) ? file : null;
    }

    /** The store's list: an entry for each pack folder of the kind's folder. */
    private String list(String kind, File folder) {
        File[] packs = folder.listFiles();
        Arrays.sort(packs);
        StringBuilder json = new StringBuilder("{\"data\":[");
        int order = 0;
        for (File pack : packs) {
            if (!pack.isDirectory()) {
                continue;
            }
            String name = pack.getName();
            String icon = getBaseUrl() + "/file/" + kind + "/" + name + "/" + icon(pack);
            json.append(order == 0 ? "" : ",")
                    .append("{\"content_name\":\"").append(name)
                    .append("\",\"fun_name\":\"").append(kind)
                    .append("\",\"content_icon\":\"").append(icon)
                    .append("\",\"content_zip\":\"").append(getBaseUrl()).append("/zip/").append(kind).append('/').append(name).append(".zip")
                    .append("\",\"content_id\":\"").append(order)
                    .append("\",\"content_utc\":\"").append(pack.lastModified() / 1000)
                    .append("\",\"content_order\":\"").append(order)
                    .append("\",\"content_hot\":\"0\",\"content_min_version\":\"1\",\"unique_name_s\":\"").append(name)
                    .append("\",\"group_id\":\"1\",\"group_name\":\"").append(kind)
                    .append("\",\"group_unique_name\":\"").append(kind)
                    .append("\",\"group_order\":\"1\",\"group_icon\":\"").append(icon).append("\"}");
            order++;
        }
        return json.append("]}").toString();
    }

    /** The name of the pack's own icon: its first file named *icon*. */
    private static String icon(File pack) {
        String[] names = pack.list();
        Arrays.sort(names);
        for (String name : names) {
            if (name.contains("icon") && new File(pack, name).isFile()) {
                return name;
            }
        }
        return "";
    }

    private static byte[] read(File file) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return bytes.toByteArray();
    }

    private static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        try {
            add(zip, folder, "");
        } finally {
            zip.close();
        }
        return bytes.toByteArray();
    }

    private static void add(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                add(zip, file, prefix + file.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                zip.write(read(file));
                zip.closeEntry();
            }
        }
    }
}
