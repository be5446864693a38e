/*
 * Stand-in for the app's backend server, which can't be had here: a small HTTP server (the JDK's,
 * no other dependency) that keeps users, orders, suppliers' payment types, the app page and its
 * items in memory and answers the app's URLs from that state. Cancel, change and confirm change
 * what later views return. Start it by hand with: java stubs/stub/StubServer.java [port]
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    public final Map<String, Map<String, Object>> users = new HashMap<>();
    public final Map<String, Map<String, Object>> orders = new HashMap<>();
    public final Map<String, List<Map<String, Object>>> paymentTypes = new HashMap<>();
    public final Map<String, Map<String, Object>> items = new LinkedHashMap<>();
    private final HttpServer server;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    private StubServer(int port) throws IOException {
        users.put("token-ani", map("name", "Ani", "balance_total", 250000));
        paymentTypes.put("sup-1", List.of(
                map("id", 11, "name", "Bank transfer", "type", 3, "bca_account_name", "PT Ayudi Design", "bca_account_number", "1234567890"),
                map("id", 12, "name", "Pay the seller", "type", 1, "payment_seller_note", "Pay at our store\nOpen 9 to 17"),
                map("id", 13, "name", "Direct payment", "type", 2)));
        order("ORD-1001", "sup-1", 11, 4, 0);
        order("ORD-1002", "sup-1", 12, 1, 0).put("white_label_premium", 1);
        order("ORD-1003", "sup-1", 13, 1, 0);
        order("ORD-1004", "sup-1", 11, 1, 1);
        item("item-1", 1, 0, "Batik shirt, hand made", 1);
        item("item-2", 1, 0, "Rattan chair", 0);
        item("item-3", 8, 0, "6281234567890", 1).put("label_search", "Chat");

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private Map<String, Object> order(String uniqueId, String supplier, int paymentTypeId, int category, int changeFlag) {
        Map<String, Object> order = map("unique_id", uniqueId, "currency", "IDR", "total_price", 1500000, "category", category,
                "supplier_view_uid", supplier, "payment_type_id", paymentTypeId, "change_payment_flag", changeFlag,
                "white_label_premium", 0, "reject_day", 2, "reject_date", "2026-12-20", "token", "token-ani",
                "cancelled", 0, "payment_confirmed", 0);
        orders.put(uniqueId, order);
        return order;
    }

    private Map<String, Object> item(String viewUid, int type, int style, String content, int isOpen) {
        Map<String, Object> item = map("view_uid", viewUid, "type", type, "style", style, "content", content,
                "is_open", isOpen, "images", List.of(viewUid + ".png"));
        items.put(viewUid, item);
        return item;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/images/item/")) {
            Path file = Path.of("stubs", "img", path.substring("/images/item/".length()).replace("/", ""));
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
            send(exchange, body.length > 0 ? 200 : 404, "image/png", body);
            return;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        Object answer;
        synchronized (this) {
            answer = answer(path, form);
        }
        send(exchange, 200, "application/json", json(answer).getBytes(StandardCharsets.UTF_8));
    }

    private Object answer(String path, Map<String, String> form) {
        Map<String, Object> user = users.get(form.get("token"));
        if (user == null) {
            return error("Your session has ended, please sign in again");
        }
        switch (path) {
            case "/app/view":
                if (!"home".equals(form.get("view_uid"))) {
                    return error("Page not found");
                }
                Map<String, Object> app = map("currency", "IDR", "balance_total", user.get("balance_total"), "premium_flag", 1,
                        "layout_color", "#00796B", "layout_color_icon", 0);
                List<Object> ctas = List.of(
                        map("type", 0, "value", "6281234567890", "description", "Ask us on WhatsApp"),
                        map("type", 2, "value", "0215550123", "description", "Call the shop"),
                        map("type", 7, "value", "https://example.com/catalogue", "description", "Our catalogue"),
                        map("type", 8, "value", "", "description", "Top up your balance"),
                        map("type", 28, "value", "", "description", "Leave this page"),
                        map("type", 29, "value", "", "description", "Sign out"),
                        map("type", 99, "value", "", "description", "Coming soon"));
                return map("error", false, "app", app, "ctas", ctas, "items", new ArrayList<>(items.values()));
            case "/item/view":
                Map<String, Object> item = items.get(form.get("view_uid"));
                return item == null ? error("Item not found") : map("error", false, "item", item);
            case "/payment_type/list":
                List<Map<String, Object>> types = paymentTypes.get(form.get("supplier_view_uid"));
                return types == null ? error("Supplier not found") : map("error", false, "payment_types", types);
            default:
        }
        Map<String, Object> order = orders.get(form.get("unique_id"));
        if (order == null || !order.get("token").equals(form.get("token"))) {
            return error("Order not found");
        }
        switch (path) {
            case "/order/view":
            case "/order/view_check_payment":
                break;
            case "/order/cancel":
                if ((int) order.get("category") != 4 || (int) order.get("cancelled") == 1) {
                    return error("This order can no longer be cancelled");
                }
                order.put("cancelled", 1);
                break;
            case "/order/change_payment":
                if ((int) order.get("change_payment_flag") != 1 || (int) order.get("cancelled") == 1) {
                    return error("The payment method of this order can't be changed");
                }
                if (paymentType(order.get("supplier_view_uid"), form.get("payment_type")) == null) {
                    return error("Unknown payment type");
                }
                order.put("payment_type_id", Integer.parseInt(form.get("payment_type")));
                order.put("change_payment_flag", 0);
                break;
            case "/order/confirm_payment":
                if ((int) order.get("cancelled") == 1) {
                    return error("This order is cancelled");
                }
                if ((int) order.get("payment_confirmed") == 1) {
                    return error("The payment of this order is already confirmed");
                }
                order.put("payment_confirmed", 1);
                return map("error", false, "message", "Thank you, your payment confirmation is received", "order", view(order));
            default:
                return error("Unknown request");
        }
        return map("error", false, "order", view(order));
    }

    /** The order as the app reads it: its own fields with those of its payment type. */
    private Map<String, Object> view(Map<String, Object> order) {
        Map<String, Object> view = new LinkedHashMap<>(order);
        view.remove("token");
        Map<String, Object> type = paymentType(order.get("supplier_view_uid"), String.valueOf(order.get("payment_type_id")));
        view.put("payment_type", type.get("type"));
        for (String key : new String[]{"bca_account_name", "bca_account_number", "payment_seller_note"}) {
            if (type.containsKey(key)) {
                view.put(key, type.get(key));
            }
        }
        return view;
    }

    private Map<String, Object> paymentType(Object supplier, String id) {
        for (Map<String, Object> type : paymentTypes.getOrDefault(supplier, List.of())) {
            if (String.valueOf(type.get("id")).equals(id)) {
                return type;
            }
        }
        return null;
    }

    private static Map<String, Object> error(String message) {
        return map("error", true, "error_msg", message);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String json(Object value) {
        if (value instanceof Map) {
            StringBuilder out = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() > 1 ? "," : "").append(json(entry.getKey())).append(':').append(json(entry.getValue()));
            }
            return out.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder out = new StringBuilder("[");
            for (Object element : (List<?>) value) {
                out.append(out.length() > 1 ? "," : "").append(json(element));
            }
            return out.append(']').toString();
        }
        if (value instanceof String) {
            StringBuilder out = new StringBuilder("\"");
            for (char c : ((String) value).toCharArray()) {
                out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
            return out.append('"').toString();
        }
        return String.valueOf(value);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
