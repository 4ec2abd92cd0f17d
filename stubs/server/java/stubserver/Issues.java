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

    static Issues register(StubServer server) {
        Issues i = new Issues(server);
        Map<String, StubServer.Route> r = server.routes;
        r.put("/issue/list", i::list);
        r.put("/issue", p -> StubServer.data("issue", i.withCustomer(i.mine(p))));
        r.put("/issue/register-work-time", i::registerWorkTime);
        r.put("/issue/cancel-work-time", i::cancelWorkTime);
        r.put("/engineer/update-status", i::updateStatus);
        r.put("/notification/list", p -> StubServer.data("notifications", i.notifications(server.engineer(p))));
        r.put("/notification/mark-as-read", i::markAsRead);
        r.put("/issue/check-in", i::checkIn);
        r.put("/issue/receive-cash", i::receiveCash);
        r.put("/issue/history", p -> StubServer.data("activities", i.mine(p).has("activities")
                ? i.mine(p).get("activities") : new JsonArray()));
        r.put("/issue/request-complete", i::requestComplete);
        r.put("/rate-user", i::rateUser);
        return i;
    }

    /** Records what happened on a request, for its history. */
    private void record(JsonObject issue, JsonObject engineer, String title) {
        if (!issue.has("activities")) issue.add("activities", new JsonArray());
        JsonArray activities = issue.getAsJsonArray("activities");
        JsonObject activity = new JsonObject();
        activity.addProperty("id", activities.size() + 1);
        activity.addProperty("title", title);
        activity.addProperty("actor_type", 2);
        activity.add("actor_id", engineer.get("id"));
        activity.addProperty("resource_type", 1);
        activity.add("resource_id", issue.get("id"));
        activity.addProperty("created_at", System.currentTimeMillis() / 1000);
        activities.add(activity);
    }

    private JsonObject inState(Map<String, String> p, int... states) throws ApiError {
        JsonObject issue = mine(p);
        int status = issue.get("status").getAsInt();
        for (int state : states) if (state == status) return issue;
        throw new ApiError(231, "Yêu cầu không ở trạng thái cho phép thao tác này");
    }

    private Object checkIn(Map<String, String> p) throws ApiError {
        JsonObject engineer = server.engineer(p);
        JsonObject issue = inState(p, 1);
        JsonObject at = new JsonObject();
        at.addProperty("lat", Double.parseDouble(StubServer.required(p, "lat")));
        at.addProperty("lng", Double.parseDouble(StubServer.required(p, "lng")));
        issue.add("check_in", at);
        issue.addProperty("status", 2);
        record(issue, engineer, "Thợ đã đến nơi");
        return StubServer.data("message", "Check-in thành công");
    }

    /** The cash received: the prepayment while the work goes on, or the rest of the price once it is finished. */
    private Object receiveCash(Map<String, String> p) throws ApiError {
        JsonObject engineer = server.engineer(p);
        JsonObject issue = inState(p, 4, 5, 6, 8);
        long minimum = server.state.getAsJsonObject("settings").get("money_engineer_min").getAsLong();
        if (engineer.get("revenue_balance").getAsDouble() < minimum) {
            throw new ApiError(OUT_OF_BALANCE, "Số dư tài khoản không đủ để nhận tiền mặt. Vui lòng nạp thêm tiền.");
        }
        long amount = StubServer.longParam(p, "amount");
        long paid = issue.get("paid_amount").getAsLong();
        long total = issue.get("total_price").getAsLong();
        if (issue.get("status").getAsInt() == 8) {
            if (issue.get("is_paid").getAsInt() == 1) throw new ApiError(232, "Yêu cầu đã được thanh toán đủ");
            issue.addProperty("paid_amount", paid + amount);
            issue.addProperty("require_pay_amount", total - paid - amount);
            issue.addProperty("is_paid", 1);
            record(issue, engineer, "Thợ đã nhận đủ tiền");
        } else {
            long prepay = issue.get("prepay_amount").getAsLong();
            if (paid >= prepay) throw new ApiError(232, "Tiền tạm ứng đã được nhận");
            issue.addProperty("paid_amount", paid + amount);
            issue.addProperty("require_pay_amount", total - paid - amount);
            record(issue, engineer, "Thợ đã nhận tiền tạm ứng");
        }
        return StubServer.data("message", "Đã ghi nhận");
    }

    private Object requestComplete(Map<String, String> p) throws ApiError {
        JsonObject engineer = server.engineer(p);
        JsonObject issue = inState(p, 6);
        JsonArray images = new JsonArray();
        for (String id : StubServer.required(p, "image_id").split(",")) {
            if (id.trim().isEmpty() || id.trim().startsWith("-")) continue;
            images.add(server.imageJson(Integer.parseInt(id.trim())));
        }
        if (images.size() == 0) throw new ApiError(233, "Cần ít nhất một ảnh hoàn thành");
        issue.add("complete_images", images);
        issue.addProperty("status", 7);
        record(issue, engineer, "Thợ đã gửi ảnh hoàn thành cho khách hàng");
        return StubServer.data("message", "Đã gửi khách hàng");
    }

    /** A request with its customer as the users list holds them now. */
    private JsonObject withCustomer(JsonObject issue) {
        JsonObject customer = issue.has("user") && issue.get("user").isJsonObject()
                ? server.byId("users", issue.getAsJsonObject("user").get("id").getAsInt()) : null;
        if (customer == null) return issue;
        JsonObject answer = issue.deepCopy();
        answer.add("user", customer);
        return answer;
    }

    private Object rateUser(Map<String, String> p) throws ApiError {
        JsonObject engineer = server.engineer(p);
        JsonObject issue = inState(p, 8);
        if (issue.get("engineer_rate").getAsInt() == 1) throw new ApiError(234, "Bạn đã đánh giá khách hàng này");
        int rate = StubServer.intParam(p, "rate");
        if (rate < 1 || rate > 5) throw new ApiError(422, "Số sao không hợp lệ");
        JsonObject userRate = new JsonObject();
        userRate.add("user_id", issue.getAsJsonObject("user").get("id"));
        userRate.addProperty("rate", rate);
        userRate.addProperty("rate_comment", p.getOrDefault("rate_comment", ""));
        issue.add("user_rate", userRate);
        JsonObject customer = server.byId("users", userRate.get("user_id").getAsInt());
        if (customer != null) {
            JsonObject rating = customer.getAsJsonObject("rating");
            int count = rating.get("total_rate").getAsInt();
            rating.addProperty("rate_result", (rating.get("rate_result").getAsDouble() * count + rate) / (count + 1));
            rating.addProperty("total_rate", count + 1);
        }
        issue.addProperty("engineer_rate", 1);
        record(issue, engineer, "Thợ đã đánh giá khách hàng");
        return StubServer.data("message", "Cảm ơn bạn đã đánh giá", "user_rate", userRate);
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
        record(issue, engineer, "Thợ đã đăng ký giờ làm");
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
