/*
 * Part of the stand-in backend (see StubServer): quotations of the requests, with the parts they
 * order from distributors.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.ApiError;

class Quotations {

    private final StubServer server;
    private final Issues issues;

    private Quotations(StubServer server, Issues issues) {
        this.server = server;
        this.issues = issues;
    }

    static void register(StubServer server, Issues issues) {
        Quotations q = new Quotations(server, issues);
        Map<String, StubServer.Route> r = server.routes;
        r.put("/issue/price-quotation", p -> StubServer.data("quotations", q.ofIssue(issues.mine(p).get("id").getAsInt())));
        r.put("/issue/price-quotation-detail", q::detail);
        r.put("/issue/confirm-receive-order", q::confirmReceiveOrder);
        r.put("/search-product", q::searchProduct);
        r.put("/list-trouble", p -> {
            server.engineer(p);
            return StubServer.data("genres", server.list("troubles"));
        });
        r.put("/warehouse/items", p -> StubServer.data("products", q.stock(server.engineer(p))));
        r.put("/issue/create-price-quotation", q::create);
        r.put("/issue/update-price-quotation", q::update);
    }

    /** New quantities for the quotations in force, and items added to the current one. */
    private Object update(Map<String, String> p) throws ApiError {
        JsonObject engineer = server.engineer(p);
        JsonObject issue = issues.mine(p);
        int status = issue.get("status").getAsInt();
        if (status < 4 || status > 6) throw new ApiError(231, "Yêu cầu không ở bước sửa báo giá");
        JsonObject settings = server.state.getAsJsonObject("settings");
        if (engineer.get("revenue_balance").getAsDouble() < settings.get("money_engineer_min").getAsLong()) {
            throw new ApiError(Issues.OUT_OF_BALANCE, "Số dư tài khoản không đủ để sửa báo giá. Vui lòng nạp thêm tiền.");
        }
        JsonObject invitation = issue.getAsJsonObject("invitation");
        int times = invitation.get("updated_quotation_times").getAsInt();
        if (times >= settings.get("issue_quotation_update_times").getAsInt()) {
            throw new ApiError(244, "Đã hết số lần sửa báo giá");
        }
        JsonObject current = null;
        JsonObject inForce = null;
        for (JsonElement element : com.google.gson.JsonParser.parseString(StubServer.required(p, "price_quotations")).getAsJsonArray()) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject quotation = server.byId("quotations", entry.get("price_quotation_id").getAsInt());
            if (quotation == null || quotation.get("issue_id").getAsInt() != issue.get("id").getAsInt()) {
                throw new ApiError(241, "Báo giá không thuộc yêu cầu này");
            }
            JsonObject items = new JsonObject();
            items.add("quotation_items", items(entry.get("quotation_items").toString(), false));
            items.add("troubles", items(entry.get("troubles").toString(), true));
            items.add("warehouse_items", items(entry.get("warehouse_items").toString(), false));
            quotation.add("items", items);
            totals(quotation, issue, settings);
            if (current == null) current = quotation;
            if (quotation.get("id").equals(issue.get("price_quotation_id"))) inForce = quotation;
        }
        String added = p.get("add_items");
        if (current != null && added != null && !added.trim().isEmpty()) {
            JsonObject more = com.google.gson.JsonParser.parseString(added).getAsJsonObject();
            JsonObject items = current.getAsJsonObject("items");
            for (String list : new String[]{"quotation_items", "troubles", "warehouse_items"}) {
                items.getAsJsonArray(list).addAll(items(more.get(list).toString(), list.equals("troubles")));
            }
            totals(current, issue, settings);
        }
        if (current == null) throw new ApiError(241, "Thiếu báo giá");
        if (inForce != null) charge(issue, inForce);
        if (p.containsKey("note")) current.addProperty("note", p.get("note"));
        invitation.addProperty("updated_quotation_times", times + 1);
        return StubServer.data("price_quotation", current);
    }

    private Object searchProduct(Map<String, String> p) throws ApiError {
        server.engineer(p);
        String key = p.getOrDefault("search_key", "").trim().toLowerCase();
        JsonArray results = new JsonArray();
        for (JsonElement element : server.list("products")) {
            if (element.getAsJsonObject().get("name").getAsString().toLowerCase().contains(key)) results.add(element);
        }
        return StubServer.data("results", results);
    }

    /** The engineer's own stock: products with the quantity on hand. */
    JsonArray stock(JsonObject engineer) {
        JsonArray products = new JsonArray();
        for (JsonElement element : server.list("warehouse")) {
            JsonObject line = element.getAsJsonObject();
            if (line.get("engineer_id").getAsInt() != engineer.get("id").getAsInt() || line.get("quantity").getAsInt() <= 0) continue;
            JsonObject product = server.byId("products", line.get("product_id").getAsInt()).deepCopy();
            product.add("quantity", line.get("quantity"));
            products.add(product);
        }
        return products;
    }

    /** The picked {id, quantity} pairs of a list, with the full product or trouble behind each. */
    private JsonArray items(String json, boolean troubles) throws ApiError {
        JsonArray picked = new JsonArray();
        if (json == null || json.trim().isEmpty()) return picked;
        for (JsonElement element : com.google.gson.JsonParser.parseString(json).getAsJsonArray()) {
            JsonObject pair = element.getAsJsonObject();
            JsonObject item = troubles ? trouble(pair.get("id").getAsInt()) : server.byId("products", pair.get("id").getAsInt());
            if (item == null) throw new ApiError(241, "Mục báo giá không tồn tại");
            item = item.deepCopy();
            item.add("quantity", pair.get("quantity"));
            picked.add(item);
        }
        return picked;
    }

    private JsonObject trouble(int id) {
        for (JsonElement genre : server.list("troubles")) {
            for (JsonElement trouble : genre.getAsJsonObject().getAsJsonArray("troubles")) {
                if (trouble.getAsJsonObject().get("id").getAsInt() == id) return trouble.getAsJsonObject();
            }
        }
        return null;
    }

    private Object create(Map<String, String> p) throws ApiError {
        JsonObject engineer = server.engineer(p);
        JsonObject issue = issues.mine(p);
        if (issue.get("status").getAsInt() != 2) throw new ApiError(231, "Yêu cầu không ở bước lập báo giá");
        JsonObject settings = server.state.getAsJsonObject("settings");
        if (engineer.get("revenue_balance").getAsDouble() < settings.get("money_engineer_min").getAsLong()) {
            throw new ApiError(Issues.OUT_OF_BALANCE, "Số dư tài khoản không đủ để gửi báo giá. Vui lòng nạp thêm tiền.");
        }
        JsonObject invitation = issue.getAsJsonObject("invitation");
        int times = invitation.get("created_quotation_times").getAsInt();
        if (times >= settings.get("issue_quotation_create_times").getAsInt()) {
            throw new ApiError(242, "Đã hết số lần lập báo giá");
        }
        JsonObject items = new JsonObject();
        items.add("quotation_items", items(p.get("quotation_items"), false));
        items.add("troubles", items(p.get("troubles"), true));
        items.add("warehouse_items", items(p.get("warehouse_items"), false));
        if (items.getAsJsonArray("troubles").size() == 0) throw new ApiError(243, "Báo giá cần ít nhất một lỗi");
        JsonObject quotation = new JsonObject();
        quotation.addProperty("id", server.nextId("quotations"));
        quotation.add("issue_id", issue.get("id"));
        quotation.addProperty("status", 0);
        JsonObject author = new JsonObject();
        author.add("id", engineer.get("id"));
        author.add("first_name", engineer.get("first_name"));
        author.add("last_name", engineer.get("last_name"));
        quotation.add("engineer", author);
        quotation.add("items", items);
        totals(quotation, issue, settings);
        quotation.addProperty("origin_price", quotation.get("supplies_price").getAsLong() + quotation.get("operation_price").getAsLong());
        quotation.addProperty("created_at", System.currentTimeMillis() / 1000);
        quotation.addProperty("note", p.getOrDefault("note", ""));
        quotation.add("orders", new JsonArray());
        server.list("quotations").add(quotation);
        invitation.addProperty("created_quotation_times", times + 1);
        issue.addProperty("status", 3);
        issue.add("price_quotation_id", quotation.get("id"));
        return StubServer.data("price_quotation", quotation);
    }

    private JsonArray ofIssue(int issueId) {
        JsonArray found = new JsonArray();
        for (JsonElement element : server.list("quotations")) {
            if (element.getAsJsonObject().get("issue_id").getAsInt() == issueId) found.add(element);
        }
        return found;
    }

    /**
     * A quotation's sums from its own items: parts, work, their total with the request's fixed
     * prices, and the prepayment (the settings' share of it, to 5,000 đ).
     */
    private void totals(JsonObject quotation, JsonObject issue, JsonObject settings) {
        long supplies = sum(quotation, "quotation_items") + sum(quotation, "warehouse_items");
        long operation = sum(quotation, "troubles");
        long total = supplies + operation;
        for (JsonElement price : issue.getAsJsonArray("default_required_prices")) {
            total += price.getAsJsonObject().get("price").getAsLong();
        }
        quotation.addProperty("supplies_price", supplies);
        quotation.addProperty("operation_price", operation);
        quotation.addProperty("total", total);
        quotation.addProperty("money_prepay", Math.round(total * settings.get("issue_prepay_amount").getAsDouble() / 100 / 5000) * 5000);
    }

    /**
     * The request's amounts follow its current quotation: the total and what is left to collect,
     * and the prepayment while nothing has been paid yet.
     */
    private void charge(JsonObject issue, JsonObject quotation) {
        long paid = issue.get("paid_amount").getAsLong();
        issue.add("total_price", quotation.get("total"));
        if (paid == 0) issue.add("prepay_amount", quotation.get("money_prepay"));
        issue.addProperty("require_pay_amount", quotation.get("total").getAsLong() - paid);
    }

    private long sum(JsonObject quotation, String list) {
        long total = 0;
        JsonObject items = quotation.getAsJsonObject("items");
        if (items == null || !items.has(list)) return 0;
        for (JsonElement element : items.getAsJsonArray(list)) {
            JsonObject item = element.getAsJsonObject();
            total += item.get("price").getAsLong() * item.get("quantity").getAsLong();
        }
        return total;
    }

    private Object detail(Map<String, String> p) throws ApiError {
        JsonObject engineer = server.engineer(p);
        JsonObject quotation = server.byId("quotations", StubServer.intParam(p, "price_quotation_id"));
        JsonObject issue = quotation == null ? null : server.byId("issues", quotation.get("issue_id").getAsInt());
        if (issue == null || !Issues.involves(issue, engineer.get("id").getAsInt())) {
            throw new ApiError(Issues.NOT_ALLOWED, "Không tìm thấy báo giá");
        }
        long supplies = quotation.get("supplies_price").getAsLong();
        long operation = quotation.get("operation_price").getAsLong();
        boolean current = quotation.get("id").equals(issue.get("price_quotation_id"));
        JsonArray more = new JsonArray();
        for (JsonElement other : ofIssue(issue.get("id").getAsInt())) {
            if (other.getAsJsonObject().get("status").getAsInt() == 1 && other != quotation) more.add(other);
        }
        return StubServer.data("price_quotation", quotation, "more_quotations", more,
                "default_required_prices", issue.get("default_required_prices"),
                "total_price", quotation.get("total"), "total_paid", current ? issue.get("paid_amount") : 0,
                "prepay_amount", quotation.get("money_prepay"), "total_operation_price", operation,
                "total_supplies_price", supplies, "total_quotation_price", supplies + operation,
                "total_origin_price", quotation.get("origin_price"),
                "note", quotation.get("note"));
    }

    /** The engineer got the parts of these orders: once all are in, the work goes on. */
    private Object confirmReceiveOrder(Map<String, String> p) throws ApiError {
        JsonObject issue = issues.mine(p);
        List<String> ids = Arrays.asList(p.getOrDefault("order_id", "").split(","));
        JsonObject quotation = server.byId("quotations", issue.get("require_confirm_quotation_id").getAsInt());
        if (quotation == null) throw new ApiError(240, "Yêu cầu không có đơn hàng cần nhận");
        boolean all = true;
        for (JsonElement element : quotation.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (ids.contains(order.get("id").getAsString())) order.addProperty("received", 1);
            all &= order.get("received").getAsInt() == 1;
        }
        if (all) {
            issue.addProperty("require_confirm_quotation", 0);
            if (issue.get("status").getAsInt() == 5) issue.addProperty("status", 6);
        }
        return StubServer.data("message", "Đã xác nhận nhận hàng");
    }
}
