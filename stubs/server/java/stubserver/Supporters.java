/*
 * Part of the stand-in backend (see StubServer): engineers helping each other on a request. The
 * main engineer finds another engineer and invites them with a share of the operation amount; the
 * invited engineer accepts, and becomes the request's supporter, or declines.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import stubserver.StubServer.ApiError;

class Supporters {

    /** Code the app reads as "this invitation is no longer open". */
    static final int INVITE_CLOSED = 211;
    static final int INVITED = 1, SUPPORTING = 2, DENIED = 3;

    private final StubServer server;

    private Supporters(StubServer server) {
        this.server = server;
    }

    static Supporters register(StubServer server) {
        Supporters s = new Supporters(server);
        server.routes.put("/engineer/search", s::search);
        server.routes.put("/issue/send-support-invite", s::invite);
        server.routes.put("/issue/process-support-invite", s::process);
        return s;
    }

    static String fullName(JsonObject engineer) {
        return engineer.get("last_name").getAsString() + " " + engineer.get("first_name").getAsString();
    }

    /** Other engineers whose name, account or phone holds the key. */
    private Object search(Map<String, String> p) throws ApiError {
        JsonObject me = server.engineer(p);
        String key = p.getOrDefault("search_key", "").trim().toLowerCase();
        JsonArray found = new JsonArray();
        for (JsonElement element : server.list("engineers")) {
            JsonObject engineer = element.getAsJsonObject();
            if (engineer.get("id").equals(me.get("id"))) continue;
            String text = (fullName(engineer) + " " + engineer.get("username").getAsString() + " "
                    + engineer.getAsJsonObject("phone").get("number").getAsString()).toLowerCase();
            if (text.contains(key)) found.add(StubServer.publicEngineer(engineer));
        }
        return StubServer.data("engineers", found);
    }

    /** The latest invitation of an engineer on a request, or null. */
    JsonObject invitation(int issueId, int engineerId) {
        JsonObject latest = null;
        for (JsonElement element : server.list("support_invites")) {
            JsonObject invite = element.getAsJsonObject();
            if (invite.get("issue_id").getAsInt() == issueId && invite.get("engineer_id").getAsInt() == engineerId) {
                latest = invite;
            }
        }
        return latest;
    }

    private Object invite(Map<String, String> p) throws ApiError {
        JsonObject me = server.engineer(p);
        JsonObject issue = server.byId("issues", StubServer.intParam(p, "issue_id"));
        if (issue == null || issue.get("engineer_id").getAsInt() != me.get("id").getAsInt()) {
            throw new ApiError(Issues.NOT_ALLOWED, "Bạn không có quyền mời thợ cho yêu cầu này");
        }
        if (issue.get("status").getAsInt() >= 7) throw new ApiError(231, "Yêu cầu đã xong, không thể mời thợ hỗ trợ");
        JsonObject target = server.byId("engineers", StubServer.intParam(p, "engineer_id"));
        if (target == null || target.get("id").equals(me.get("id"))) throw new ApiError(422, "Thợ được mời không hợp lệ");
        long share = StubServer.longParam(p, "share_amount");
        if (share <= 0 || share >= issue.get("operation_amount").getAsLong()) {
            throw new ApiError(422, "Số tiền chia sẻ phải lớn hơn 0 và nhỏ hơn tiền công");
        }
        if (issue.has("supporter")) throw new ApiError(212, "Yêu cầu đã có thợ hỗ trợ hoặc đang chờ trả lời lời mời");
        JsonObject invite = new JsonObject();
        invite.addProperty("id", server.nextId("support_invites"));
        invite.add("issue_id", issue.get("id"));
        invite.add("engineer_id", target.get("id"));
        invite.addProperty("share_amount", share);
        invite.addProperty("status", INVITED);
        server.list("support_invites").add(invite);
        issue.add("supporter", supporter(target, invite));
        return StubServer.data("message", "Đã gửi lời mời tới thợ " + fullName(target));
    }

    /** The request's supporter as the app's SupporterIssue reads it. */
    private static JsonObject supporter(JsonObject engineer, JsonObject invite) {
        JsonObject supporter = new JsonObject();
        for (String key : new String[]{"id", "first_name", "last_name", "avatar", "rating", "phone"}) {
            supporter.add(key, engineer.get(key));
        }
        supporter.add("invite_id", invite.get("id"));
        supporter.add("status", invite.get("status"));
        supporter.add("shared_amount", invite.get("share_amount"));
        return supporter;
    }

    private Object process(Map<String, String> p) throws ApiError {
        JsonObject me = server.engineer(p);
        JsonObject issue = server.byId("issues", StubServer.intParam(p, "issue_id"));
        JsonObject invite = server.byId("support_invites", StubServer.intParam(p, "invite_id"));
        if (issue == null || invite == null || invite.get("engineer_id").getAsInt() != me.get("id").getAsInt()
                || !invite.get("issue_id").equals(issue.get("id"))) {
            throw new ApiError(Issues.NOT_ALLOWED, "Bạn không có quyền trả lời lời mời này");
        }
        if (invite.get("status").getAsInt() != INVITED || issue.get("status").getAsInt() >= 7) {
            throw new ApiError(INVITE_CLOSED, "Lời mời này không còn hiệu lực");
        }
        boolean accept = "1".equals(p.get("accept"));
        invite.addProperty("status", accept ? SUPPORTING : DENIED);
        if (accept) {
            issue.add("supporter", supporter(me, invite));
            return StubServer.data("message", "Bạn đã nhận hỗ trợ yêu cầu này");
        }
        issue.remove("supporter");
        return StubServer.data("message", "Bạn đã từ chối lời mời hỗ trợ");
    }
}
