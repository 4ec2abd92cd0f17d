/*
 * Part of the stand-in backend (see StubServer): the engineer's parts warehouse beyond its stock
 * (which Quotations serves): finding distributors, returning parts to one, and the return orders
 * with their cancelling while new.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.ApiError;

class Warehouse {

    static final int CANCELED = -1, NEW = 0;

    private final StubServer server;

    private Warehouse(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        Warehouse w = new Warehouse(server);
        Map<String, StubServer.Route> r = server.routes;
        r.put("/find-distributors", w::findDistributors);
        r.put("/warehouse/request-refund", w::requestRefund);
        r.put("/warehouse/list-refund-request", w::refunds);
        r.put("/warehouse/cancel-refund-request", w::cancelRefund);
    }

    /** Distributors whose name or address holds the key; all of them for an empty key. */
    private Object findDistributors(Map<String, String> p) throws ApiError {
        server.engineer(p);
        String key = p.getOrDefault("key", "").trim().toLowerCase();
        JsonArray found = new JsonArray();
        for (JsonElement element : server.list("distributors")) {
            JsonObject distributor = element.getAsJsonObject();
            String text = distributor.get("name").getAsString() + " "
                    + distributor.getAsJsonObject("address").get("address_text").getAsString();
            if (text.toLowerCase().contains(key)) found.add(distributor);
        }
        return StubServer.data("distributors", found);
    }

    /** The stock line of a product for an engineer, or null. */
    private JsonObject stockLine(JsonObject engineer, int productId) {
        for (JsonElement element : server.list("warehouse")) {
            JsonObject line = element.getAsJsonObject();
            if (line.get("engineer_id").equals(engineer.get("id")) && line.get("product_id").getAsInt() == productId) return line;
        }
        return null;
    }

    /** A return order: the parts leave the stock, within what it holds. */
    private Object requestRefund(Map<String, String> p) throws ApiError {
        JsonObject engineer = server.engineer(p);
        JsonObject distributor = server.byId("distributors", StubServer.intParam(p, "distributor_id"));
        if (distributor == null) throw new ApiError(422, "Nhà phân phối không tồn tại");
        JsonArray items;
        try {
            items = JsonParser.parseString(StubServer.required(p, "items")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError(422, "items không hợp lệ");
        }
        if (items.size() == 0) throw new ApiError(422, "Chưa chọn vật tư nào");
        JsonArray products = new JsonArray();
        for (JsonElement element : items) {
            int id = element.getAsJsonObject().get("id").getAsInt();
            int quantity = element.getAsJsonObject().get("quantity").getAsInt();
            JsonObject line = stockLine(engineer, id);
            if (line == null || quantity < 1 || quantity > line.get("quantity").getAsInt()) {
                throw new ApiError(251, "Số lượng trả vượt quá số lượng trong kho");
            }
            JsonObject product = server.byId("products", id).deepCopy();
            product.addProperty("quantity", quantity);
            products.add(product);
        }
        for (JsonElement product : products) {
            JsonObject line = stockLine(engineer, product.getAsJsonObject().get("id").getAsInt());
            line.addProperty("quantity", line.get("quantity").getAsInt() - product.getAsJsonObject().get("quantity").getAsInt());
        }
        JsonObject refund = new JsonObject();
        long now = System.currentTimeMillis() / 1000;
        refund.addProperty("id", server.nextId("refund_requests"));
        refund.add("engineer_id", engineer.get("id"));
        refund.add("distributor_id", distributor.get("id"));
        refund.addProperty("status", NEW);
        refund.add("products", products);
        refund.addProperty("created_at", now);
        refund.addProperty("updated_at", now);
        server.list("refund_requests").add(refund);
        return StubServer.data("message", "Đã gửi yêu cầu trả hàng tới " + distributor.get("name").getAsString());
    }

    private Object refunds(Map<String, String> p) throws ApiError {
        JsonObject engineer = server.engineer(p);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.list("refund_requests")) {
            JsonObject refund = element.getAsJsonObject();
            if (!refund.get("engineer_id").equals(engineer.get("id"))) continue;
            JsonObject view = refund.deepCopy();
            view.add("distributor", server.byId("distributors", refund.get("distributor_id").getAsInt()));
            found.add(0, view);
        }
        return StubServer.data("refund_requests", found);
    }

    /** Cancels a return order that is still new, and puts its parts back in stock. */
    private Object cancelRefund(Map<String, String> p) throws ApiError {
        JsonObject engineer = server.engineer(p);
        JsonObject refund = server.byId("refund_requests", StubServer.intParam(p, "request_id"));
        if (refund == null || !refund.get("engineer_id").equals(engineer.get("id"))) {
            throw new ApiError(404, "Không tìm thấy yêu cầu trả hàng");
        }
        if (refund.get("status").getAsInt() != NEW) throw new ApiError(252, "Chỉ hủy được yêu cầu trả hàng còn mới");
        refund.addProperty("status", CANCELED);
        refund.addProperty("updated_at", System.currentTimeMillis() / 1000);
        for (JsonElement element : refund.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            JsonObject line = stockLine(engineer, product.get("id").getAsInt());
            line.addProperty("quantity", line.get("quantity").getAsInt() + product.get("quantity").getAsInt());
        }
        return StubServer.data("message", "Đã hủy yêu cầu trả hàng");
    }
}
