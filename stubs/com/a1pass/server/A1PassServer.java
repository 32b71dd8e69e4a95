/* Stand-in for the A1 Pass REST server (the maker's subscription backend that
   com.example.a1pass.retrofit.RestInterface talks to): a small HTTP server on loopback that keeps
   its logins, purchases and subscriptions in memory. No subscription is active unless a test
   makes it so (setSubscriptionActive). The start runner starts it and hands its address to the
   app through the a1pass.base_url setting. */
package com.a1pass.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class A1PassServer {

    /** The setting the app reads its server address from (A1PassRepository.BASE_URL_PROPERTY). */
    public static final String BASE_URL_PROPERTY = "a1pass.base_url";

    private static ServerSocket socket;

    private static final Set<String> activeEmails = new HashSet<>();
    /** identifier -> email of the last login under that identifier */
    private static final Map<String, String> logins = new HashMap<>();
    /** purchaseId -> the stored purchase */
    private static final Map<String, JSONObject> purchases = new HashMap<>();
    private static final List<String> received = new ArrayList<>();

    private A1PassServer() {
    }

    /**
     * Starts the server on a free loopback port (once), forgets what earlier runs stored, and
     * points the a1pass.base_url setting at it. Returns the address.
     */
    public static synchronized String start() throws IOException {
        if (socket == null) {
            socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread thread = new Thread(A1PassServer::serve, "a1pass-server");
            thread.setDaemon(true);
            thread.start();
        }
        activeEmails.clear();
        logins.clear();
        purchases.clear();
        received.clear();
        String url = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        System.setProperty(BASE_URL_PROPERTY, url);
        return url;
    }

    /** Makes the A1 Pass subscription of this e-mail active or not. */
    public static synchronized void setSubscriptionActive(String email, boolean active) {
        if (active) {
            activeEmails.add(email.toLowerCase(Locale.ROOT));
        } else {
            activeEmails.remove(email.toLowerCase(Locale.ROOT));
        }
    }

    /** The requests answered so far, each as "METHOD path body". */
    public static synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    private static void serve() {
        while (true) {
            try (Socket client = socket.accept()) {
                handle(client);
            } catch (IOException e) {
                if (socket.isClosed()) {
                    return;
                }
            }
        }
    }

    private static void handle(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        String requestLine = readLine(in);
        if (requestLine == null || requestLine.isEmpty()) {
            return;
        }
        int contentLength = 0;
        String header;
        while ((header = readLine(in)) != null && !header.isEmpty()) {
            int colon = header.indexOf(':');
            if (colon > 0 && header.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                contentLength = Integer.parseInt(header.substring(colon + 1).trim());
            }
        }
        byte[] body = new byte[contentLength];
        int read = 0;
        while (read < contentLength) {
            int n = in.read(body, read, contentLength - read);
            if (n < 0) {
                break;
            }
            read += n;
        }

        String[] parts = requestLine.split(" ");
        String method = parts[0];
        String target = parts.length > 1 ? parts[1] : "/";
        String path = target;
        String query = "";
        int q = target.indexOf('?');
        if (q >= 0) {
            path = target.substring(0, q);
            query = target.substring(q + 1);
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }

        int[] status = new int[1];
        String answer;
        synchronized (A1PassServer.class) {
            received.add(method + " " + path + (query.isEmpty() ? "" : "?" + query) + " "
                    + new String(body, 0, read, StandardCharsets.UTF_8));
            answer = answer(method, path, queryParams(query), new String(body, 0, read, StandardCharsets.UTF_8), status);
        }

        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        OutputStream os = client.getOutputStream();
        String head = "HTTP/1.1 " + status[0] + " " + reason(status[0]) + "\r\n"
                + "Content-Type: application/json; charset=utf-8\r\n"
                + "Content-Length: " + out.length + "\r\n"
                + "Connection: close\r\n\r\n";
        os.write(head.getBytes(StandardCharsets.ISO_8859_1));
        os.write(out);
        os.flush();
    }

    /** The answer to one call; status[0] gets the HTTP status. Runs under the class lock. */
    private static String answer(String method, String path, Map<String, String> query, String body, int[] status) {
        try {
            if (method.equals("GET") && path.equals("subscription/status")) {
                String email = query.get("email");
                if (email == null || email.isEmpty()) {
                    return message(status, 400, "email is required");
                }
                boolean active = activeEmails.contains(email.toLowerCase(Locale.ROOT));
                JSONArray subscriptions = new JSONArray();
                if (active) {
                    JSONObject subscription = new JSONObject();
                    subscription.put("productId", "a1pass");
                    subscription.put("autoRenewEnabled", true);
                    subscription.put("subscriptionState", "SUBSCRIPTION_STATE_ACTIVE");
                    subscriptions.put(subscription);
                }
                JSONObject result = new JSONObject();
                result.put("subscriptions", subscriptions);
                result.put("a1PassActive", active);
                status[0] = 200;
                return result.toString();
            }
            if (method.equals("PUT") && path.equals("user/login")) {
                JSONObject login = new JSONObject(body);
                String email = login.optString("email");
                String identifier = login.optString("identifier");
                if (email.isEmpty() || identifier.isEmpty()) {
                    return message(status, 400, "email and identifier are required");
                }
                logins.put(identifier, email);
                // A user signing in under a new identifier keeps the purchases of the old one.
                String previous = login.optString("previousIdentifier");
                if (!previous.isEmpty() && !previous.equals(identifier)) {
                    for (JSONObject purchase : purchases.values()) {
                        if (previous.equals(purchase.optString("identifier"))) {
                            purchase.put("identifier", identifier);
                        }
                    }
                }
                return message(status, 200, "login saved");
            }
            if (method.equals("PUT") && path.equals("purchase")) {
                JSONObject purchase = new JSONObject(body);
                String purchaseId = purchase.optString("purchaseId");
                if (purchaseId.isEmpty() || purchase.optString("identifier").isEmpty()) {
                    return message(status, 400, "purchaseId and identifier are required");
                }
                purchases.put(purchaseId, purchase);
                return message(status, 200, "purchase saved");
            }
            if (method.equals("PUT") && path.equals("purchase/restore")) {
                JSONObject restore = new JSONObject(body);
                JSONObject purchase = purchases.get(restore.optString("purchaseId"));
                if (purchase == null) {
                    return message(status, 404, "purchase not found");
                }
                purchase.put("identifier", restore.optString("identifier"));
                return message(status, 200, "purchase restored");
            }
            return message(status, 404, "not found");
        } catch (JSONException e) {
            return message(status, 400, "bad request body");
        }
    }

    private static String message(int[] status, int code, String text) {
        status[0] = code;
        try {
            return new JSONObject().put("message", text).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    private static Map<String, String> queryParams(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String reason(int code) {
        switch (code) {
            case 200:
                return "OK";
            case 400:
                return "Bad Request";
            default:
                return "Not Found";
        }
    }

    /** One header line without its CRLF; null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return line.toString(StandardCharsets.ISO_8859_1.name());
    }
}
