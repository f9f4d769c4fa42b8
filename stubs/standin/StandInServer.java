// Stand-in for the app's back end and its OSS bucket, for tests and local runs.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final List<Map<String, String>> products = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, Object>> services = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> logouts = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4, task -> {
        Thread thread = new Thread(task, "standin-http");
        thread.setDaemon(true);
        return thread;
    });

    public StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/", this::handleApp);
        server.createContext("/oss/", this::handleOss);
        server.setExecutor(executor);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app/";
    }

    public String ossEndpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/oss";
    }

    private void handleApp(HttpExchange ex) throws IOException {
        try (ex) {
            String endpoint = ex.getRequestURI().getPath().substring("/app/".length());
            Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Map<String, Object> reply = !"POST".equals(ex.getRequestMethod()) ? null : switch (endpoint) {
                case "product.upload" -> uploadProduct(form);
                case "product.list" -> ok(page(products, intField(form, "page", 1), 20));
                case "sup.add_service_oss" -> addService(form);
                case "sup.add_reply_oss" -> addReply(form);
                case "sup.get_service_details_oss" -> serviceDetails(form);
                case "sup.get_service" -> serviceList(intField(form, "page", 1), intField(form, "pageSize", 20));
                case "sms.userlogout" -> logout(form);
                default -> null;
            };
            if (reply == null) {
                send(ex, 404, new byte[0]);
            } else {
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                send(ex, 200, GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private void handleOss(HttpExchange ex) throws IOException {
        try (ex) {
            String key = ex.getRequestURI().getPath().substring("/oss/".length());
            byte[] body = ex.getRequestBody().readAllBytes();
            int slash = key.indexOf('/');
            byte[] stored = objects.get(key);
            if (slash <= 0 || slash == key.length() - 1) {
                send(ex, 404, new byte[0]);
            } else if ("PUT".equals(ex.getRequestMethod())) {
                objects.put(key, body);
                send(ex, 200, new byte[0]);
            } else if ("GET".equals(ex.getRequestMethod()) && stored != null) {
                send(ex, 200, stored);
            } else {
                send(ex, 404, new byte[0]);
            }
        }
    }

    private Map<String, Object> uploadProduct(Map<String, String> form) {
        for (String field : List.of("text", "mp3_url")) {
            if (form.getOrDefault(field, "").isEmpty()) {
                return refused(field + " is empty");
            }
        }
        Map<String, String> product = new LinkedHashMap<>(form);
        if (product.getOrDefault("opus_name", "").isEmpty()) {
            product.put("opus_name", "dubbing.jpg");
        }
        synchronized (products) {
            product.put("id", String.valueOf(products.size() + 1));
            products.add(product);
        }
        return ok(null);
    }

    private Map<String, Object> addService(Map<String, String> form) {
        if (form.getOrDefault("content", "").isEmpty()) {
            return refused("content is empty");
        }
        synchronized (services) {
            Map<String, Object> service = new LinkedHashMap<>();
            service.put("id", services.size() + 1);
            for (String field : List.of("token", "content", "openid", "memo")) {
                service.put(field, form.getOrDefault(field, ""));
            }
            service.put("addtime", now());
            service.put("replys", new ArrayList<Map<String, String>>());
            services.add(service);
            return ok(service.get("id"));
        }
    }

    private Map<String, Object> addReply(Map<String, String> form) {
        synchronized (services) {
            Map<String, Object> service = findService(form.get("sid"));
            if (service == null || form.getOrDefault("content", "").isEmpty()) {
                return refused(service == null ? "unknown sid" : "content is empty");
            }
            replys(service).add(Map.of("content", form.get("content"), "addtime", now()));
            return ok(null);
        }
    }

    private Map<String, Object> serviceDetails(Map<String, String> form) {
        synchronized (services) {
            Map<String, Object> service = findService(form.get("sid"));
            if (service == null) {
                return refused("unknown sid");
            }
            Map<String, Object> data = summary(service);
            data.put("replys", new ArrayList<>(replys(service)));
            return ok(data);
        }
    }

    private Map<String, Object> serviceList(int page, int pageSize) {
        List<Map<String, Object>> items = new ArrayList<>();
        synchronized (services) {
            for (Map<String, Object> service : page(services, page, pageSize)) {
                Map<String, Object> item = summary(service);
                item.put("reply_count", replys(service).size());
                items.add(item);
            }
        }
        return ok(items);
    }

    private Map<String, Object> logout(Map<String, String> form) {
        Map<String, String> entry = new LinkedHashMap<>(form);
        entry.put("addtime", now());
        logouts.add(entry);
        return ok(null);
    }

    private Map<String, Object> findService(String sid) {
        return services.stream().filter(s -> String.valueOf(s.get("id")).equals(sid)).findFirst().orElse(null);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> replys(Map<String, Object> service) {
        return (List<Map<String, String>>) service.get("replys");
    }

    private static Map<String, Object> summary(Map<String, Object> service) {
        Map<String, Object> data = new LinkedHashMap<>();
        List.of("id", "content", "memo", "addtime").forEach(field -> data.put(field, service.get(field)));
        return data;
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        synchronized (list) {
            int from = (int) Math.min((Math.max(page, 1) - 1L) * Math.max(size, 1), list.size());
            return new ArrayList<>(list.subList(from, (int) Math.min((long) from + Math.max(size, 1), list.size())));
        }
    }

    private static int intField(Map<String, String> form, String name, int fallback) {
        try {
            return Integer.parseInt(form.getOrDefault(name, "").trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static Map<String, Object> ok(Object data) {
        return reply(true, "ok", data);
    }

    private static Map<String, Object> refused(String msg) {
        return reply(false, msg, null);
    }

    private static Map<String, Object> reply(boolean success, String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("issucc", success);
        reply.put("msg", msg);
        reply.put("code", success ? "0" : "1");
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }
}
