/* Stand-in for the maker's share-link server (the upload that ShareViewModel posts to): a small
   HTTP server on loopback. POST /upload takes the multipart upload, keeps the "file" part in a
   folder of its own and answers {"fileName", "shareableLink"}; GET on that link serves the bytes.
   The start runner and the tests start it and hand its address to the app through the
   share.base_url setting. */
package com.sharelink.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class ShareLinkServer {

    /** The setting the app reads the server address from (ShareViewModel.BASE_URL_PROPERTY). */
    public static final String BASE_URL_PROPERTY = "share.base_url";

    private static HttpServer server;
    private static File store;
    private static final List<String> uploads = new ArrayList<>();

    private ShareLinkServer() {
    }

    /** Starts the server on a free loopback port (once), forgets earlier uploads, sets the address. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            store = Files.createTempDirectory("share-server").toFile();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/upload", ShareLinkServer::upload);
            server.createContext("/f/", ShareLinkServer::download);
            server.start();
        }
        uploads.clear();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty(BASE_URL_PROPERTY, url);
        return url;
    }

    /** The names of the files uploaded since the last start. */
    public static synchronized List<String> uploads() {
        return new ArrayList<>(uploads);
    }

    private static void upload(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (!"POST".equals(exchange.getRequestMethod()) || b < 0 || auth == null) {
            answer(exchange, 400, "text/plain", "bad request".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        // each part: headers, a blank line, the content, then CRLF and the next boundary
        for (int start = indexOf(body, boundary, 0); start >= 0; ) {
            int next = indexOf(body, boundary, start + boundary.length);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, Math.max(0, headEnd - start), StandardCharsets.UTF_8);
            int f = head.indexOf("filename=\"");
            if (headEnd > 0 && headEnd < next && head.contains("name=\"file\"") && f >= 0) {
                String name = new File(head.substring(f + 10, head.indexOf('"', f + 10))).getName();
                String id = UUID.randomUUID().toString();
                File dir = new File(store, id);
                dir.mkdirs();
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                Files.write(new File(dir, name).toPath(), content);
                synchronized (ShareLinkServer.class) {
                    uploads.add(name);
                }
                String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/f/" + id + "/" + name;
                String json = "{\"fileName\":" + JSONObject.quote(name) + ",\"shareableLink\":" + JSONObject.quote(link) + "}";
                answer(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
                return;
            }
            start = next;
        }
        answer(exchange, 400, "text/plain", "no file part".getBytes(StandardCharsets.UTF_8));
    }

    private static void download(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        File file = parts.length == 4 ? new File(new File(store, new File(parts[2]).getName()), new File(parts[3]).getName()) : null;
        if (file == null || !file.isFile()) {
            answer(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        answer(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
