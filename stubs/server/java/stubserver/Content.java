/*
 * Part of the stand-in backend (see StubServer): an engineer's profile and password, news,
 * feedback, customers' profiles and logging out.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.ApiError;

class Content {

    private final StubServer server;

    private Content(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        Content c = new Content(server);
        Map<String, StubServer.Route> r = server.routes;
        r.put("/engineer", c::engineer);
        r.put("/engineer/change-password", c::changePassword);
        r.put("/engineer/logout", c::logout);
        r.put("/engineer/feed-back", c::feedback);
        r.put("/news/list", c::news);
        r.put("/user", c::user);
        r.put("/engineer/update-location", c::updateLocation);
    }

    /** Where the engineer is now, which the server keeps to find nearby requests. */
    private Object updateLocation(Map<String, String> p) throws ApiError {
        JsonObject engineer = server.engineer(p);
        JsonObject location = new JsonObject();
        try {
            location.addProperty("lat", Double.parseDouble(StubServer.required(p, "lat")));
            location.addProperty("lng", Double.parseDouble(StubServer.required(p, "lng")));
        } catch (NumberFormatException e) {
            throw new ApiError(422, "Toạ độ không hợp lệ");
        }
        location.addProperty("updated_at", System.currentTimeMillis() / 1000);
        engineer.add("location", location);
        return StubServer.data("message", "Đã cập nhật vị trí");
    }

    private Object engineer(Map<String, String> p) throws ApiError {
        JsonObject me = server.engineer(p);
        String wanted = p.get("engineer_id");
        JsonObject engineer = wanted == null || wanted.isEmpty() || "0".equals(wanted) ? me
                : server.byId("engineers", StubServer.intParam(p, "engineer_id"));
        if (engineer == null) throw new ApiError(404, "Không tìm thấy thợ");
        return StubServer.data("engineer", StubServer.publicEngineer(engineer));
    }

    private Object changePassword(Map<String, String> p) throws ApiError {
        JsonObject engineer = server.engineer(p);
        if (!engineer.get("password").getAsString().equals(p.get("old_password"))) {
            throw new ApiError(221, "Mật khẩu cũ không đúng");
        }
        String password = StubServer.required(p, "new_password");
        if (password.length() < 8 || password.length() > 15) {
            throw new ApiError(220, "Mật khẩu phải dài từ 8 đến 15 ký tự");
        }
        engineer.addProperty("password", password);
        return StubServer.data("engineer", StubServer.publicEngineer(engineer));
    }

    private Object logout(Map<String, String> p) throws ApiError {
        server.engineer(p);
        server.sessions.remove(p.get("access_token"));
        return StubServer.data("message", "Đã đăng xuất");
    }

    private Object feedback(Map<String, String> p) throws ApiError {
        JsonObject engineer = server.engineer(p);
        JsonObject feedback = new JsonObject();
        feedback.add("engineer_id", engineer.get("id"));
        feedback.addProperty("title", StubServer.required(p, "title"));
        feedback.addProperty("content", StubServer.required(p, "content"));
        server.list("feedbacks").add(feedback);
        return StubServer.data("message", "Cảm ơn bạn đã góp ý");
    }

    private Object news(Map<String, String> p) throws ApiError {
        int category = StubServer.intParam(p, "category_id");
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement element : server.list("news")) {
            if (element.getAsJsonObject().get("category_id").getAsInt() == category) found.add(element);
        }
        found.sort((a, b) -> b.getAsJsonObject().get("id").getAsInt() - a.getAsJsonObject().get("id").getAsInt());
        int page = Math.max(1, StubServer.intParam(p, "page"));
        int size = p.containsKey("page_size") ? StubServer.intParam(p, "page_size") : 20;
        JsonArray newses = new JsonArray();
        for (int k = (page - 1) * size; k < Math.min(found.size(), page * size); k++) newses.add(found.get(k));
        return StubServer.data("newses", newses);
    }

    private Object user(Map<String, String> p) throws ApiError {
        server.engineer(p);
        JsonObject user = server.byId("users", StubServer.intParam(p, "user_id"));
        if (user == null) throw new ApiError(404, "Không tìm thấy khách hàng");
        return StubServer.data("user", user);
    }
}
