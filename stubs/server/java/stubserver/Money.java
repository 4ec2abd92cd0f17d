/*
 * Part of the stand-in backend (see StubServer): the engineer's wallet (transactions, withdrawals
 * and their cancelling), the revenue statistics, and the payment page. The payment page stands in
 * for a billing service: it answers unpaid and ends on /payment-result/failed, unless a test has
 * switched it to paid (StubServer.billingPays), when it credits the wallet and ends on
 * /payment-result/success.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import stubserver.StubServer.ApiError;

class Money {

    static final int WITHDRAW = 3, CHARGE = 6;
    static final int NEW = 0, PENDING = 1, CANCELED = 5;
    /** Code of a withdrawal that would take the wallet below the settings' minimum. */
    static final int OUT_OF_MONEY = 241;
    private static final ZoneId ZONE = ZoneId.systemDefault();

    private final StubServer server;
    /** Whether the billing stand-in takes payments; only tests switch it on. */
    boolean paid;

    private Money(StubServer server) {
        this.server = server;
        // The seed dates its transactions and finished requests in days before the server starts.
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement element : server.list("transactions")) {
            JsonObject transaction = element.getAsJsonObject();
            if (!transaction.has("days_ago")) continue;
            long at = now - transaction.remove("days_ago").getAsLong() * 86400;
            transaction.addProperty("created_at", at);
            if (transaction.has("trans_type_detail")) transaction.getAsJsonObject("trans_type_detail").addProperty("requested_at", at);
        }
        for (JsonElement element : server.list("issues")) {
            JsonObject issue = element.getAsJsonObject();
            if (issue.has("finished_days_ago")) issue.addProperty("finished_at", now - issue.remove("finished_days_ago").getAsLong() * 86400);
        }
    }

    static Money register(StubServer server) {
        Money m = new Money(server);
        Map<String, StubServer.Route> r = server.routes;
        r.put("/engineer/history-transaction", m::history);
        r.put("/engineer/withdraw-request", m::withdraw);
        r.put("/engineer/cancel-withdraw-request", m::cancelWithdraw);
        r.put("/request-payment", m::requestPayment);
        r.put("/statistic/revenue", p -> m.statistic(p, issue -> issue.get("total_price").getAsDouble(), "finished_at"));
        r.put("/statistic/benefit", p -> m.statistic(p, issue -> issue.get("benefit_price").getAsDouble(), "finished_at"));
        r.put("/statistic/issue", p -> m.statistic(p, issue -> 1.0, StubServer.intParam(p, "type") == 2 ? "created_at" : "finished_at"));
        r.put("/statistic/revenue-graph", p -> m.graph(p, "revenue_list", "total_revenue", issue -> issue.get("total_price").getAsDouble(), "finished_at"));
        r.put("/statistic/benefit-graph", p -> m.graph(p, "benefit_list", "total_benefit", issue -> issue.get("benefit_price").getAsDouble(), "finished_at"));
        r.put("/statistic/issue-graph", p -> m.graph(p, "issue_list", "total_issue", issue -> 1.0,
                StubServer.intParam(p, "type") == 2 ? "created_at" : "finished_at"));
        return m;
    }

    private static LocalDate day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZONE).toLocalDate();
    }

    private static LocalDate date(Map<String, String> p, String name) throws ApiError {
        try {
            return LocalDate.parse(StubServer.required(p, name));
        } catch (DateTimeParseException e) {
            throw new ApiError(422, name + " không hợp lệ");
        }
    }

    private JsonObject transaction(JsonObject engineer, int type, int operator, long amount, long fee, String title, String content) {
        JsonObject transaction = new JsonObject();
        transaction.addProperty("id", server.nextId("transactions"));
        transaction.add("engineer_id", engineer.get("id"));
        transaction.addProperty("payment_type", 1);
        transaction.addProperty("operator_type", operator);
        transaction.addProperty("trans_type", type);
        transaction.addProperty("amount", amount);
        transaction.addProperty("fee", fee);
        transaction.addProperty("created_type", 4);
        transaction.addProperty("created_at", System.currentTimeMillis() / 1000);
        transaction.addProperty("trans_title", title);
        transaction.addProperty("content", content);
        server.list("transactions").add(transaction);
        return transaction;
    }

    private static void addBalance(JsonObject engineer, long amount) {
        engineer.addProperty("revenue_balance", engineer.get("revenue_balance").getAsLong() + amount);
    }

    /** The engineer's transactions between two days, of one type or of all (0), newest first. */
    private Object history(Map<String, String> p) throws ApiError {
        JsonObject engineer = server.engineer(p);
        LocalDate from = date(p, "from_date");
        LocalDate to = date(p, "to_date");
        int type = StubServer.intParam(p, "trans_type");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.list("transactions")) {
            JsonObject transaction = element.getAsJsonObject();
            LocalDate at = day(transaction.get("created_at").getAsLong());
            if (!transaction.get("engineer_id").equals(engineer.get("id")) || at.isBefore(from) || at.isAfter(to)
                    || (type != 0 && transaction.get("trans_type").getAsInt() != type)) continue;
            found.add(0, transaction);
        }
        return StubServer.data("balance", engineer.get("revenue_balance"), "histories", found);
    }

    private long withdrawFee(long amount) {
        JsonObject settings = server.state.getAsJsonObject("settings");
        double percent = Double.parseDouble(settings.get("engineer_withdraw_request_fee").getAsString());
        return percent > 0 ? Math.round(amount * percent / 100)
                : Long.parseLong(settings.get("engineer_minimum_withdraw_request_fee").getAsString());
    }

    /** A withdrawal to the bank: the amount and its fee leave the wallet, which keeps its minimum. */
    private Object withdraw(Map<String, String> p) throws ApiError {
        JsonObject engineer = server.engineer(p);
        long amount = StubServer.longParam(p, "amount");
        if (amount <= 0) throw new ApiError(422, "Số tiền rút không hợp lệ");
        if (!engineer.has("bank_account")) throw new ApiError(242, "Bạn chưa có tài khoản ngân hàng");
        long fee = withdrawFee(amount);
        long minimum = Long.parseLong(server.state.getAsJsonObject("settings").get("money_engineer_min").getAsString());
        if (engineer.get("revenue_balance").getAsLong() - amount - fee < minimum) {
            throw new ApiError(OUT_OF_MONEY, "Số dư sau khi rút (kể cả phí " + fee + "đ) phải còn ít nhất " + minimum + "đ");
        }
        JsonObject bank = engineer.getAsJsonObject("bank_account");
        JsonObject transaction = transaction(engineer, WITHDRAW, -1, amount, fee, "Rút tiền",
                "Về tài khoản " + bank.get("bank_name").getAsString() + " " + bank.get("number").getAsString());
        JsonObject detail = new JsonObject();
        detail.add("id", transaction.get("id"));
        detail.addProperty("amount", amount);
        detail.addProperty("fee", fee);
        detail.add("requested_at", transaction.get("created_at"));
        detail.addProperty("status", NEW);
        transaction.add("trans_type_detail", detail);
        transaction.add("trans_type_id", transaction.get("id"));
        addBalance(engineer, -amount - fee);
        return StubServer.data("balance", engineer.get("revenue_balance"), "message", "Đã gửi yêu cầu rút tiền");
    }

    /** Cancels a withdrawal that is still new or pending, and gives its money back. */
    private Object cancelWithdraw(Map<String, String> p) throws ApiError {
        JsonObject engineer = server.engineer(p);
        int request = StubServer.intParam(p, "request_id");
        for (JsonElement element : server.list("transactions")) {
            JsonObject transaction = element.getAsJsonObject();
            JsonObject detail = transaction.getAsJsonObject("trans_type_detail");
            if (detail == null || detail.get("id").getAsInt() != request || !transaction.get("engineer_id").equals(engineer.get("id"))) continue;
            int status = detail.get("status").getAsInt();
            if (status != NEW && status != PENDING) throw new ApiError(243, "Yêu cầu rút tiền này không thể hủy nữa");
            detail.addProperty("status", CANCELED);
            addBalance(engineer, detail.get("amount").getAsLong() + detail.get("fee").getAsLong());
            return StubServer.data("message", "Đã hủy yêu cầu rút tiền");
        }
        throw new ApiError(404, "Không tìm thấy yêu cầu rút tiền");
    }

    private Object requestPayment(Map<String, String> p) throws ApiError {
        JsonObject engineer = server.engineer(p);
        long amount = StubServer.longParam(p, "amount");
        if (amount <= 0) throw new ApiError(422, "Số tiền nạp không hợp lệ");
        JsonObject payment = new JsonObject();
        payment.addProperty("id", server.nextId("payments"));
        payment.add("engineer_id", engineer.get("id"));
        payment.addProperty("amount", amount);
        payment.addProperty("status", "pending");
        server.list("payments").add(payment);
        return StubServer.data("payment_url", "http://localhost:" + StubServer.PORT + "/payment/" + payment.get("id").getAsInt());
    }

    /** The payment page, its pay button's target, and the result pages it leads to. */
    void servePage(HttpExchange exchange, String path) throws IOException {
        String[] parts = path.split("/");
        String html;
        String location = null;
        synchronized (server) {
            JsonObject payment = parts.length > 2 && parts[2].matches("\\d+") ? server.byId("payments", Integer.parseInt(parts[2])) : null;
            if (path.startsWith("/payment-result/")) {
                html = path.endsWith("/success") ? "Nạp tiền thành công" : "Thanh toán không thành công";
            } else if (payment == null) {
                html = null;
            } else if (parts.length == 4 && parts[3].equals("pay") && payment.get("status").getAsString().equals("pending")) {
                payment.addProperty("status", paid ? "paid" : "failed");
                if (paid) {
                    JsonObject engineer = server.byId("engineers", payment.get("engineer_id").getAsInt());
                    long amount = payment.get("amount").getAsLong();
                    addBalance(engineer, amount);
                    transaction(engineer, CHARGE, 1, amount, 0, "Nạp tiền", "Nạp tiền trực tuyến");
                }
                location = "/payment-result/" + (paid ? "success" : "failed") + "?payment=" + payment.get("id").getAsInt();
                html = "";
            } else {
                html = "<form method=\"post\" action=\"/payment/" + payment.get("id").getAsInt() + "/pay\">"
                        + "Nạp " + payment.get("amount").getAsLong() + "đ vào tài khoản"
                        + "<button type=\"submit\">Thanh toán</button></form>";
            }
        }
        StubServer.sendPage(exchange, html, location);
    }

    /** The calling engineer's finished (or, by created_at, registered) requests with their day. */
    private List<JsonObject> requests(JsonObject engineer, String dateKey) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.list("issues")) {
            JsonObject issue = element.getAsJsonObject();
            if (issue.get("engineer_id").equals(engineer.get("id")) && issue.has(dateKey)
                    && (dateKey.equals("created_at") ? issue.has("invitation") && issue.get("invitation").isJsonObject() : issue.get("status").getAsInt() == 8)) {
                found.add(issue);
            }
        }
        return found;
    }

    private static double sum(List<JsonObject> issues, Function<JsonObject, Double> value, String dateKey, LocalDate from, LocalDate to) {
        double sum = 0;
        for (JsonObject issue : issues) {
            LocalDate at = day(issue.get(dateKey).getAsLong());
            if (!at.isBefore(from) && !at.isAfter(to)) sum += value.apply(issue);
        }
        return sum;
    }

    /** Today, yesterday, this month and last month, with what each is compared against. */
    private Object statistic(Map<String, String> p, Function<JsonObject, Double> value, String dateKey) throws ApiError {
        List<JsonObject> issues = requests(server.engineer(p), dateKey);
        LocalDate today = LocalDate.now(ZONE);
        LocalDate month = today.withDayOfMonth(1);
        JsonObject statistic = new JsonObject();
        statistic.addProperty("today", sum(issues, value, dateKey, today, today));
        statistic.addProperty("yesterday", sum(issues, value, dateKey, today.minusDays(1), today.minusDays(1)));
        statistic.addProperty("yesterday_last_week", sum(issues, value, dateKey, today.minusDays(8), today.minusDays(8)));
        statistic.addProperty("this_month", sum(issues, value, dateKey, month, today));
        statistic.addProperty("today_last_month", sum(issues, value, dateKey, month.minusMonths(1), today.minusMonths(1)));
        statistic.addProperty("last_month", sum(issues, value, dateKey, month.minusMonths(1), month.minusDays(1)));
        statistic.addProperty("two_month_ago", sum(issues, value, dateKey, month.minusMonths(2), month.minusMonths(1).minusDays(1)));
        statistic.addProperty("total", sum(issues, value, dateKey, LocalDate.MIN, LocalDate.MAX));
        return StubServer.data("statistic_data", statistic);
    }

    /** One point a day over the range asked for, and the range's total. */
    private Object graph(Map<String, String> p, String list, String key, Function<JsonObject, Double> value, String dateKey) throws ApiError {
        List<JsonObject> issues = requests(server.engineer(p), dateKey);
        LocalDate from = date(p, "from_date");
        LocalDate to = date(p, "to_date");
        if (from.isAfter(to) || from.plusDays(366).isBefore(to)) throw new ApiError(422, "Khoảng thời gian không hợp lệ");
        JsonArray points = new JsonArray();
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            JsonObject point = new JsonObject();
            point.addProperty("date", day.toString());
            point.addProperty(key, sum(issues, value, dateKey, day, day));
            points.add(point);
        }
        return StubServer.data(list, points, "total", sum(issues, value, dateKey, from, to));
    }
}
