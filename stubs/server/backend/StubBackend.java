// Stand-in for the app's backend (which can't be had): JDK HttpServer + Gson, in memory, seeded from
// seed.json on the class path. The endpoint is the URL's last path segment; see the contract for each.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StubBackend {
    private final HttpServer server;
    private final JsonObject seed;
    private final String symbol;
    private final JsonArray users;
    private final JsonArray wallet;
    private final JsonArray feedback = new JsonArray();
    private final Map<String, JsonObject> items = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> carts = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private int nextCartId = 1;
    private int nextOrderId = 1;

    private StubBackend(int port) throws IOException {
        try (Reader in = new InputStreamReader(StubBackend.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        symbol = str(seed, "symbol");
        users = seed.getAsJsonArray("users");
        wallet = seed.getAsJsonArray("wallet");
        for (JsonElement c : seed.getAsJsonArray("categories")) {
            for (JsonElement i : c.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject item = i.getAsJsonObject();
                if (!item.has("item_options")) {
                    item.add("item_options", new JsonArray());
                }
                items.put(str(item, "item_id"), item);
            }
        }
        for (JsonElement o : seed.getAsJsonArray("orders")) {
            orders.add(o.getAsJsonObject());
            nextOrderId = Math.max(nextOrderId, Integer.parseInt(str(o.getAsJsonObject(), "order_id")) + 1);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubBackend start(int port) throws IOException {
        return new StubBackend(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int code = 200;
        JsonObject out;
        try {
            out = dispatch(path.substring(path.lastIndexOf('/') + 1), params(ex.getRequestBody()));
            if (out == null) {
                code = 404;
                out = reply(false, "Unknown endpoint");
            }
        } catch (RuntimeException e) {
            code = 400;
            out = reply(false, "Bad request: " + e);
        }
        byte[] body = new Gson().toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private JsonObject dispatch(String endpoint, JsonObject p) {
        String uid = str(p, "user_id");
        switch (endpoint) {
            case "login": return login(str(p, "user_email"), str(p, "user_pass"));
            case "category": return category(uid);
            case "items": return itemList(str(p, "cat_id"), null);
            case "get_search_items": return itemList(null, str(p, "searchterm").toLowerCase(Locale.ROOT));
            case "gettodayoffers": return todayOffers();
            case "get_offer": return data(reply(true, "Special offer"), seed.get("special"));
            case "my_cart": return myCart(uid);
            case "add_to_cart": return addToCart(uid, str(p, "item_id"), str(p, "size"), num(p, "item_quantity"));
            case "my_orders": return myOrders(uid, "2".equals(str(p, "user_accesslevel")), p);
            case "order_details": return orderDetails(uid, str(p, "order_id"));
            case "booking": return booking(uid, p);
            case "check_out": return user(uid) == null ? reply(false, "Unknown user") : walletReply("Wallet balance", uid);
            case "userWalletHistory": return walletHistory(uid);
            case "UserWalletRecharge_Request": return recharge(uid, num(p, "amount"), str(p, "remarks"));
            case "feedback": return feedback(uid, p);
            case "delete_user": return deleteUser(uid, str(p, "user_email"), str(p, "user_pass"));
            default: return null;
        }
    }

    private JsonObject login(String login, String pass) {
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (matches(u, login, pass)) {
                return data(reply(true, "Login successful", "base_url", str(seed, "base_url")), pick(u, "user_id", "user_name", "user_email", "user_mobile", "user_address", "user_pic", "user_accesslevel"));
            }
        }
        return reply(false, "Invalid email or password");
    }

    private JsonObject category(String uid) {
        JsonArray data = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("categories")) {
            data.add(pick(c.getAsJsonObject(), "cat_id", "cat_name", "cat_image"));
        }
        int lines = cart(uid).size();
        return data(reply(true, "Categories", "base_url", str(seed, "base_url"),
                "cart_count", lines == 0 ? "" : String.valueOf(lines)), data);
    }

    private JsonObject itemList(String catId, String term) {
        JsonArray data = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("categories")) {
            if (catId == null || catId.equals(str(c.getAsJsonObject(), "cat_id"))) {
                for (JsonElement i : c.getAsJsonObject().getAsJsonArray("items")) {
                    if (term == null || str(i.getAsJsonObject(), "item_name").toLowerCase(Locale.ROOT).contains(term)) {
                        data.add(i);
                    }
                }
            }
        }
        return data(reply(data.size() > 0, data.size() > 0 ? "Items" : "No items found", "symbol", symbol), data);
    }

    private JsonObject todayOffers() {
        JsonArray data = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("offers")) {
            JsonObject offer = pick(e.getAsJsonObject(), "offer_id", "title", "total_amount", "image");
            JsonArray list = new JsonArray();
            for (JsonElement w : e.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject item = items.get(str(w.getAsJsonObject(), "item_id"));
                list.add(obj("item_id", str(item, "item_id"), "item_name", str(item, "item_name"), "item_pic", str(item, "item_pic"),
                        "item_price", anyPrice(item, "single"), "item_quantity", str(w.getAsJsonObject(), "item_quantity")));
            }
            offer.add("items", list);
            data.add(offer);
        }
        return data(reply(true, "Today's offers"), data);
    }

    private JsonObject myCart(String uid) {
        JsonArray list = new JsonArray();
        for (JsonObject l : cart(uid)) {
            JsonObject item = items.get(str(l, "item_id"));
            list.add(obj("item_id", str(item, "item_id"), "item_name", str(item, "item_name"), "item_pic", str(item, "item_pic"),
                    "item_price", price(item, str(l, "item_size")), "item_quantity", str(l, "item_quantity"),
                    "max_quantity", str(item, "item_quantity"), "item_size", str(l, "item_size"), "cart_id", str(l, "cart_id")));
        }
        JsonObject data = new JsonObject();
        data.add("items", list);
        return data(reply(true, list.size() > 0 ? "Cart" : "Cart is empty", "portalcurreny_symbol", symbol), data);
    }

    private JsonObject addToCart(String uid, String itemId, String size, int quantity) {
        JsonObject item = items.get(itemId);
        if (user(uid) == null || item == null || price(item, size) == null || quantity < 1) {
            return reply(false, "Invalid item or size");
        }
        List<JsonObject> cart = cart(uid);
        JsonObject same = null;
        int inCart = 0;
        for (JsonObject l : cart) {
            if (itemId.equals(str(l, "item_id"))) {
                inCart += num(l, "item_quantity");
                same = size.equals(str(l, "item_size")) ? l : same;
            }
        }
        if (inCart + quantity > num(item, "item_quantity")) {
            return reply(false, "Out of Stock");
        }
        if (same == null) {
            same = obj("cart_id", String.valueOf(nextCartId++), "item_id", itemId, "item_size", size, "item_quantity", "0");
            cart.add(same);
        }
        same.addProperty("item_quantity", String.valueOf(num(same, "item_quantity") + quantity));
        return reply(true, "Item added to cart", "cart_count", String.valueOf(cart.size()));
    }

    private JsonObject myOrders(String uid, boolean all, JsonObject p) {
        List<JsonObject> seen = new ArrayList<>();
        for (JsonObject o : orders) {
            if (all || uid.equals(str(o, "user_id"))) {
                seen.add(o);
            }
        }
        int start = str(p, "start").isEmpty() ? 0 : num(p, "start");
        int end = str(p, "length").isEmpty() ? seen.size() : Math.min(seen.size(), start + num(p, "length"));
        JsonArray data = new JsonArray();
        for (int i = start; i < end; i++) {
            data.add(pick(seen.get(i), "order_id", "order_status", "payment_amount", "payment_mode", "order_date"));
        }
        return data(reply(data.size() > 0, data.size() > 0 ? "Orders" : "No orders found"), data);
    }

    private JsonObject orderDetails(String uid, String orderId) {
        JsonObject user = user(uid);
        for (JsonObject o : orders) {
            if (orderId.equals(str(o, "order_id")) && user != null
                    && (uid.equals(str(o, "user_id")) || "2".equals(str(user, "user_accesslevel")))) {
                JsonArray list = new JsonArray();
                for (JsonElement e : o.getAsJsonArray("items")) {
                    JsonObject line = e.getAsJsonObject();
                    JsonObject item = items.get(str(line, "item_id"));
                    list.add(obj("item_id", str(item, "item_id"), "item_name", str(item, "item_name"),
                            "item_pic", str(seed, "base_url") + str(item, "item_pic"), "amount", anyPrice(item, str(line, "item_size")),
                            "quantity", str(line, "quantity"), "item_size", str(line, "item_size")));
                }
                JsonObject data = pick(o, "order_id", "payment_amount");
                data.add("item_arrays", list);
                return data(reply(true, "Order details", "portalcurreny_symbol", symbol), data);
            }
        }
        return reply(false, "Order not found");
    }

    private JsonObject booking(String uid, JsonObject p) {
        JsonObject user = user(uid);
        String mode = str(p, "payment_mode");
        int amount = num(p, "payment_amount");
        if (user == null || !(mode.equals("cash") || mode.equals("wallet"))) {
            return reply(false, "Unknown user or payment mode");
        }
        JsonArray lines = new JsonArray();
        for (JsonElement e : JsonParser.parseString(str(p, "items_array")).getAsJsonArray()) {
            JsonObject w = e.getAsJsonObject();
            if (!items.containsKey(str(w, "item_id"))) {
                return reply(false, "Unknown item");
            }
            lines.add(obj("item_id", str(w, "item_id"), "item_size", str(w, "item_size"), "quantity", str(w, "item_quantity")));
        }
        if (lines.size() == 0) {
            return reply(false, "No items to order");
        }
        String orderId = String.valueOf(nextOrderId);
        if (mode.equals("wallet")) {
            int balance = num(user, "wallet_amount");
            if (balance < amount) {
                return reply(false, "Insufficient wallet balance");
            }
            user.addProperty("wallet_amount", String.valueOf(balance - amount));
            addHistory(uid, -amount, "Order #" + orderId);
        }
        nextOrderId++;
        JsonObject order = obj("order_id", orderId, "user_id", uid, "order_status", "Pending",
                "payment_amount", String.valueOf(amount), "payment_mode", mode, "order_date", now());
        order.add("items", lines);
        orders.add(0, order);
        if ("true".equals(str(p, "from_myorder"))) {
            cart(uid).clear();
        }
        return reply(true, "Order placed successfully", "order_id", orderId);
    }

    private JsonObject walletHistory(String uid) {
        JsonArray data = new JsonArray();
        for (JsonElement e : wallet) {
            if (uid.equals(str(e.getAsJsonObject(), "user_id"))) {
                data.add(pick(e.getAsJsonObject(), "wc_date", "wc_amount", "wc_note"));
            }
        }
        return data(reply(true, "Wallet history"), data);
    }

    private JsonObject recharge(String uid, int amount, String remarks) {
        if (user(uid) == null || amount < 1) {
            return reply(false, "Invalid user or amount");
        }
        addHistory(uid, amount, remarks.isEmpty() ? "Recharge request" : remarks);
        return walletReply("Recharge request sent", uid);
    }

    private JsonObject feedback(String uid, JsonObject p) {
        if (user(uid) == null) {
            return reply(false, "Unknown user");
        }
        feedback.add(pick(p, "user_id", "title", "description"));
        return reply(true, "Thank you for your feedback");
    }

    private JsonObject deleteUser(String uid, String login, String pass) {
        JsonObject user = user(uid);
        if (user == null || !matches(user, login, pass)) {
            return reply(false, "Wrong email or password");
        }
        users.remove(user);
        carts.remove(uid);
        return reply(true, "Your account has been deleted");
    }

    private JsonObject walletReply(String message, String uid) {
        JsonObject data = pick(user(uid), "wallet_amount");
        data.addProperty("portalcurreny_symbol", symbol);
        return data(reply(true, message), data);
    }

    private void addHistory(String uid, int amount, String note) {
        wallet.add(obj("user_id", uid, "wc_date", now(), "wc_amount", String.valueOf(amount), "wc_note", note));
    }

    private JsonObject user(String uid) {
        for (JsonElement e : users) {
            if (uid.equals(str(e.getAsJsonObject(), "user_id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> cart(String uid) {
        return carts.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private static boolean matches(JsonObject user, String login, String pass) {
        return !login.isEmpty() && (login.equals(str(user, "user_email")) || login.equals(str(user, "user_mobile")))
                && pass.equals(str(user, "user_pass"));
    }

    private static String price(JsonObject item, String size) {
        for (JsonElement o : item.getAsJsonArray("item_options")) {
            if (size.equals(str(o.getAsJsonObject(), "item_size"))) {
                return str(o.getAsJsonObject(), "item_price");
            }
        }
        return "single".equals(size) && !str(item, "item_price").isEmpty() ? str(item, "item_price") : null;
    }

    private static String anyPrice(JsonObject item, String size) {
        String price = price(item, size);
        if (price == null) {
            price = str(item, "item_price");
        }
        return price.isEmpty() ? str(item.getAsJsonArray("item_options").get(0).getAsJsonObject(), "item_price") : price;
    }

    private static JsonObject reply(boolean ok, String message, String... more) {
        JsonObject r = obj("status", String.valueOf(ok), "message", message);
        for (int i = 0; i < more.length; i += 2) {
            r.addProperty(more[i], more[i + 1]);
        }
        return r;
    }

    private static JsonObject data(JsonObject r, JsonElement data) {
        r.add("data", data);
        return r;
    }

    private static JsonObject obj(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.addProperty(k, str(from, k));
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static int num(JsonObject o, String key) {
        return Integer.parseInt(str(o, key));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static JsonObject params(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        JsonObject p = new JsonObject();
        for (String pair : buf.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }
}
