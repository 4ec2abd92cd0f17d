/*
 * Part of the stand-in backend (see StubServer): the repair requests ("issues") assigned to the
 * engineers, with the notifications about them and the engineer's online status.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import stubserver.StubServer.ApiError;

class Issues {

    /** Code the app reads as "not allowed to see this request". */
    static final int NOT_ALLOWED = 99;
    /** Code the app reads as "the wallet is below the minimum balance". */
    static final int OUT_OF_BALANCE = 301;

    private final StubServer server;

    private Issues(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        Issues i = new Issues(server);
        Map<String, StubServer.Route> r = server.routes;
        r.put("/issue/list", i::list);
        r.put("/issue", p -> StubServer.data("issue", i.mine(p)));
        r.put("/issue/register-work-time", i::registerWorkTime);
        r.put("/issue/cancel-work-time", i::cancelWorkTime);
        r.put("/engineer/update-status", i::updateStatus);
        r.put("/notification/list", p -> StubServer.data("notifications", i.notifications(server.engineer(p))));
        r.put("/notification/mark-as-read", i::markAsRead);
    }

    private static int id(JsonObject object) {
        return object.get("id").getAsInt();
    }

    /** A request of the calling engineer, as the main engineer or as its supporter. */
    JsonObject mine(Map<String, String> p) throws ApiError {
        JsonObject engineer = server.engineer(p);
        JsonObject issue = server.byId("issues", StubServer.intParam(p, "issue_id"));
        if (issue == null || !involves(issue, id(engineer))) {
            throw new ApiError(NOT_ALLOWED, "Bạn không có quyền xem yêu cầu này");
        }
        return issue;
    }

    static boolean involves(JsonObject issue, int engineerId) {
        if (issue.get("engineer_id").getAsInt() == engineerId) return true;
        JsonElement supporter = issue.get("supporter");
        return supporter != null && supporter.isJsonObject() && id(supporter.getAsJsonObject()) == engineerId;
    }

    private Object list(Map<String, String> p) throws ApiError {
        JsonObject engineer = server.engineer(p);
        List<String> statuses = p.containsKey("status") && !p.get("status").isEmpty()
                ? Arrays.asList(p.get("status").split(",")) : null;
        Long from = day(p.get("started_at"), 0);
        Long to = day(p.get("ended_at"), 24 * 3600);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.list("issues")) {
            JsonObject issue = element.getAsJsonObject();
            long created = issue.get("created_at").getAsLong();
            if (!involves(issue, id(engineer))) continue;
            if (statuses != null && !statuses.contains(issue.get("status").getAsString())) continue;
            if (p.containsKey("id") && !p.get("id").isEmpty() && !String.valueOf(id(issue)).equals(p.get("id").trim())) continue;
            if (from != null && created < from || to != null && created >= to) continue;
            found.add(issue);
        }
        found.sort((a, b) -> Integer.compare(id(b), id(a)));
        int page = Math.max(1, StubServer.intParam(p, "page"));
        int size = p.containsKey("page_size") ? StubServer.intParam(p, "page_size") : 20;
        JsonArray issues = new JsonArray();
        for (int k = (page - 1) * size; k < Math.min(found.size(), page * size); k++) issues.add(found.get(k));
        return StubServer.data("issues", issues);
    }

    /** Seconds since the epoch at the start of a yyyy-MM-dd day, plus an offset; null for none. */
    private static Long day(String date, long plus) throws ApiError {
        if (date == null || date.isEmpty()) return null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(date).getTime() / 1000 + plus;
        } catch (ParseException e) {
            throw new ApiError(422, "Ngày không hợp lệ");
        }
    }

    /** A request still open to this engineer: new, and theirs. */
    private JsonObject newIssue(Map<String, String> p) throws ApiError {
        JsonObject issue = mine(p);
        if (issue.get("status").getAsInt() != 0) throw new ApiError(230, "Yêu cầu không còn ở trạng thái mới");
        return issue;
    }

    private Object registerWorkTime(Map<String, String> p) throws ApiError {
        JsonObject engineer = server.engineer(p);
        JsonObject issue = newIssue(p);
        long minimum = server.state.getAsJsonObject("settings").get("money_engineer_min").getAsLong();
        if (engineer.get("revenue_balance").getAsDouble() < minimum) {
            throw new ApiError(OUT_OF_BALANCE, "Số dư tài khoản không đủ để nhận yêu cầu. Vui lòng nạp thêm tiền.");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long start;
        try {
            start = format.parse(StubServer.required(p, "start_time")).getTime() / 1000;
        } catch (ParseException e) {
            throw new ApiError(422, "Thời gian không hợp lệ");
        }
        JsonObject invitation = new JsonObject();
        invitation.addProperty("id", id(issue));
        invitation.addProperty("register_work_time", start);
        invitation.addProperty("status", 1);
        invitation.addProperty("reject_quotation_times", 0);
        invitation.addProperty("updated_quotation_times", 0);
        invitation.addProperty("created_quotation_times", 0);
        issue.add("invitation", invitation);
        return StubServer.data("message", "Đăng ký giờ làm thành công");
    }

    private Object cancelWorkTime(Map<String, String> p) throws ApiError {
        JsonObject issue = newIssue(p);
        issue.add("invitation", null);
        return StubServer.data("message", "Đã hủy giờ làm");
    }

    private Object updateStatus(Map<String, String> p) throws ApiError {
        JsonObject engineer = server.engineer(p);
        int status = StubServer.intParam(p, "online_status");
        if (status != 0 && status != 1) throw new ApiError(422, "Trạng thái không hợp lệ");
        engineer.addProperty("online_status", status);
        return StubServer.data("message", status == 1 ? "Bạn đang trực tuyến" : "Bạn đang ngoại tuyến");
    }

    private JsonArray notifications(JsonObject engineer) {
        JsonArray found = new JsonArray();
        for (JsonElement element : server.list("notifications")) {
            if (element.getAsJsonObject().get("engineer_id").getAsInt() == id(engineer)) found.add(element);
        }
        return found;
    }

    private Object markAsRead(Map<String, String> p) throws ApiError {
        int wanted = StubServer.intParam(p, "notification_id");
        for (JsonElement element : notifications(server.engineer(p))) {
            if (id(element.getAsJsonObject()) == wanted) {
                element.getAsJsonObject().addProperty("is_read", 1);
                return StubServer.data("message", "OK");
            }
        }
        throw new ApiError(404, "Không tìm thấy thông báo");
    }
}
