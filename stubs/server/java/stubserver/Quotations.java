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
    }

    private JsonArray ofIssue(int issueId) {
        JsonArray found = new JsonArray();
        for (JsonElement element : server.list("quotations")) {
            if (element.getAsJsonObject().get("issue_id").getAsInt() == issueId) found.add(element);
        }
        return found;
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
        long supplies = sum(quotation, "quotation_items") + sum(quotation, "warehouse_items");
        long operation = sum(quotation, "troubles");
        JsonArray more = new JsonArray();
        for (JsonElement other : ofIssue(issue.get("id").getAsInt())) {
            if (other.getAsJsonObject().get("status").getAsInt() == 1 && other != quotation) more.add(other);
        }
        return StubServer.data("price_quotation", quotation, "more_quotations", more,
                "default_required_prices", issue.get("default_required_prices"),
                "total_price", issue.get("total_price"), "total_paid", issue.get("paid_amount"),
                "prepay_amount", issue.get("prepay_amount"), "total_operation_price", operation,
                "total_supplies_price", supplies, "total_quotation_price", supplies + operation,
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
