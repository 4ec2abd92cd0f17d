/*
 * Part of the stand-in backend (see StubServer): the chat server, which can't be had either. On
 * its own port it serves the chat module's REST calls, answered as {"data": {...}} with no result
 * envelope, and socket.io through netty-socketio (Engine.IO 3, as the app's socket.io-client
 * speaks it): "join" puts a socket in a conversation's room, and each "chat" message is stored and
 * sent to everyone in the room, the sender included. Chat users, conversations (one per request
 * and supporter) and messages live in the StubServer's state.
 */
package stubserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.ApiError;

class Chat {

    static final int PORT = 18081;
    /** The app id the app's chat calls carry (the setting chat_app_id); it names participants. */
    private static final String APP_ID = "homecare";
    private static final Gson GSON = new Gson();
    /** One socket.io server for the process: netty takes seconds to stop, so tests share it. */
    private static SocketIOServer io;
    /** The chat of the StubServer started last, which the socket.io server serves. */
    private static volatile Chat current;

    private final StubServer server;
    private final Map<String, StubServer.Route> routes = new HashMap<>();
    /** Rooms are named per server run, so sockets left from an earlier run hear nothing new. */
    private final String run;

    Chat(StubServer server) {
        this.server = server;
        this.run = server.newToken();
        routes.put("/users/register", this::register);
        routes.put("/conversations/instance", this::instance);
        routes.put("/conversations/view", p -> conversationReply(me(p), member(me(p), p.get("conversation_id"))));
        routes.put("/conversations/list", this::conversations);
        routes.put("/messages/list", this::messages);
    }

    void start() {
        synchronized (Chat.class) {
            current = this;
            if (io != null) return;
            Configuration config = new Configuration();
            config.setHostname("127.0.0.1");
            config.setPort(PORT);
            config.getSocketConfig().setReuseAddress(true);
            io = new SocketIOServer(config);
            io.setPipelineFactory(new SocketIOChannelInitializer() {
                @Override
                protected void addSocketioHandlers(ChannelPipeline pipeline) {
                    super.addSocketioHandlers(pipeline);
                    pipeline.addAfter(HTTP_ENCODER, "chatRest", new Rest());
                }
            });
            io.addEventListener("join", Map.class, (client, data, ack) -> current.join(client, data));
            io.addEventListener("chat", Map.class, (client, data, ack) -> current.chat(data));
            io.start();
        }
    }

    /** The REST calls; socket.io's own requests go on to netty-socketio. */
    private static class Rest extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            if (!(msg instanceof FullHttpRequest)) {
                ctx.fireChannelRead(msg);
                return;
            }
            FullHttpRequest request = (FullHttpRequest) msg;
            QueryStringDecoder query = new QueryStringDecoder(request.uri());
            if (query.path().startsWith("/socket.io")) {
                ctx.fireChannelRead(msg);
                return;
            }
            Map<String, String> params = new HashMap<>();
            query.parameters().forEach((key, values) -> params.put(key, values.get(0)));
            new QueryStringDecoder(request.content().toString(StandardCharsets.UTF_8), false).parameters()
                    .forEach((key, values) -> params.put(key, values.get(0)));
            request.release();
            HttpResponseStatus status = HttpResponseStatus.OK;
            Map<String, Object> reply = new HashMap<>();
            StubServer.Route route = current.routes.get(query.path());
            try {
                if (route == null) throw new ApiError(404, "Not found: " + query.path());
                synchronized (current.server) {
                    reply.put("data", route.handle(params));
                }
            } catch (ApiError e) {
                status = HttpResponseStatus.valueOf(e.code);
                reply.put("error", e.getMessage());
            }
            FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status,
                    Unpooled.copiedBuffer(GSON.toJson(reply), StandardCharsets.UTF_8));
            response.headers().set(HttpHeaderNames.CONTENT_TYPE, "application/json; charset=utf-8");
            response.headers().set(HttpHeaderNames.CONTENT_LENGTH, response.content().readableBytes());
            ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
        }
    }

    private static String now() {
        return Instant.now().toString();
    }

    /** The chat user of an engineer, made on first use; its _id is the engineer's chat token. */
    private JsonObject user(JsonObject engineer) {
        for (JsonElement element : server.list("chat_users")) {
            if (element.getAsJsonObject().get("userId").getAsString().equals(engineer.get("id").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        JsonObject user = new JsonObject();
        user.addProperty("_id", server.newToken());
        user.addProperty("userId", engineer.get("id").getAsString());
        user.addProperty("appId", APP_ID);
        user.addProperty("displayName", Supporters.fullName(engineer));
        user.add("email", engineer.get("email"));
        user.addProperty("role", "Client");
        user.addProperty("createdAt", now());
        user.addProperty("updatedAt", now());
        server.list("chat_users").add(user);
        return user;
    }

    /** The engineer a call comes from: by access token, or by chat token where only that is sent. */
    private JsonObject me(Map<String, String> p) throws ApiError {
        if (p.containsKey("access_token")) {
            JsonObject engineer = server.engineer(p);
            if (p.containsKey("token") && !user(engineer).get("_id").getAsString().equals(p.get("token"))) {
                throw new ApiError(401, "Chat token không khớp");
            }
            return engineer;
        }
        for (JsonElement element : server.list("chat_users")) {
            if (element.getAsJsonObject().get("_id").getAsString().equals(p.get("token"))) {
                return server.byId("engineers", element.getAsJsonObject().get("userId").getAsInt());
            }
        }
        throw new ApiError(401, "Chưa đăng ký chat");
    }

    private Object register(Map<String, String> p) throws ApiError {
        JsonObject engineer = server.engineer(p);
        if (!engineer.get("id").getAsString().equals(p.get("user_id"))) throw new ApiError(403, "user_id không khớp");
        JsonObject user = user(engineer);
        return StubServer.data("token", user.get("_id"), "user", user);
    }

    /** A conversation the engineer takes part in, else a refusal. */
    private JsonObject member(JsonObject engineer, String id) throws ApiError {
        for (JsonElement element : server.list("conversations")) {
            JsonObject conversation = element.getAsJsonObject();
            if (conversation.get("_id").getAsString().equals(id) && isMember(conversation, engineer)) return conversation;
        }
        throw new ApiError(404, "Không tìm thấy cuộc trò chuyện");
    }

    private static boolean isMember(JsonObject conversation, JsonObject engineer) {
        int id = engineer.get("id").getAsInt();
        return conversation.get("engineer_id").getAsInt() == id || conversation.get("supporter_id").getAsInt() == id;
    }

    /** The conversation of a request's main engineer with one other engineer, made on first use. */
    private Object instance(Map<String, String> p) throws ApiError {
        JsonObject me = me(p);
        JsonObject issue = server.byId("issues", StubServer.intParam(p, "issue_id"));
        int target = StubServer.intParam(p, "user_id");
        int myId = me.get("id").getAsInt();
        if (issue == null) throw new ApiError(404, "Không tìm thấy yêu cầu");
        int owner = issue.get("engineer_id").getAsInt();
        int supporter = myId == owner ? target : myId;
        boolean invited = server.supporters.invitation(issue.get("id").getAsInt(), myId) != null;
        if (server.byId("engineers", supporter) == null || supporter == owner
                || (myId != owner && (target != owner || !invited))) {
            throw new ApiError(403, "Không thể trò chuyện về yêu cầu này");
        }
        for (JsonElement element : server.list("conversations")) {
            JsonObject conversation = element.getAsJsonObject();
            if (conversation.get("issue_id").equals(issue.get("id")) && conversation.get("supporter_id").getAsInt() == supporter) {
                return conversationReply(me, conversation);
            }
        }
        JsonObject conversation = new JsonObject();
        conversation.addProperty("_id", server.newToken());
        conversation.add("issue_id", issue.get("id"));
        conversation.addProperty("engineer_id", owner);
        conversation.addProperty("supporter_id", supporter);
        conversation.addProperty("createdAt", now());
        conversation.addProperty("updatedAt", now());
        server.list("conversations").add(conversation);
        return conversationReply(me, conversation);
    }

    private Map<String, Object> conversationReply(JsonObject me, JsonObject conversation) {
        return StubServer.data("conversation", view(me, conversation), "user", user(me));
    }

    private Object conversations(Map<String, String> p) throws ApiError {
        JsonObject me = me(p);
        int issueId = StubServer.intParam(p, "issue_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.list("conversations")) {
            JsonObject conversation = element.getAsJsonObject();
            if (conversation.get("issue_id").getAsInt() == issueId && isMember(conversation, me)) found.add(view(me, conversation));
        }
        found.sort((a, b) -> b.get("updatedAt").getAsString().compareTo(a.get("updatedAt").getAsString()));
        return StubServer.data("conversations", found);
    }

    /** A conversation as the app's ChatConversation reads it, seen by one of its members. */
    private JsonObject view(JsonObject me, JsonObject conversation) {
        JsonObject owner = server.byId("engineers", conversation.get("engineer_id").getAsInt());
        JsonObject supporter = server.byId("engineers", conversation.get("supporter_id").getAsInt());
        JsonObject other = owner.get("id").equals(me.get("id")) ? supporter : owner;
        JsonObject issue = server.byId("issues", conversation.get("issue_id").getAsInt());
        JsonObject invite = server.supporters.invitation(issue.get("id").getAsInt(), supporter.get("id").getAsInt());

        JsonObject chatIssue = new JsonObject();
        chatIssue.add("id", issue.get("id"));
        chatIssue.add("engineer", chatEngineer(owner, null));
        chatIssue.add("supporter", chatEngineer(supporter, invite));
        chatIssue.addProperty("support_status", invite == null ? 0 : invite.get("status").getAsInt());
        chatIssue.add("total_amount", issue.get("operation_amount"));
        chatIssue.addProperty("share_amount", invite == null ? 0 : invite.get("share_amount").getAsLong());

        JsonArray participants = new JsonArray();
        participants.add(APP_ID + "-engineer-" + owner.get("id").getAsInt());
        participants.add(APP_ID + "-engineer-" + supporter.get("id").getAsInt());

        JsonObject view = new JsonObject();
        view.add("_id", conversation.get("_id"));
        view.addProperty("name", Supporters.fullName(other));
        view.addProperty("avatar", other.get("avatar").isJsonObject()
                ? other.getAsJsonObject("avatar").get("medium_url").getAsString() : "");
        view.add("participants", participants);
        view.add("createdAt", conversation.get("createdAt"));
        view.add("updatedAt", conversation.get("updatedAt"));
        view.addProperty("unreadCount", unread(me, conversation));
        view.add("issue", chatIssue);
        return view;
    }

    private static JsonObject chatEngineer(JsonObject engineer, JsonObject invite) {
        JsonObject chatEngineer = new JsonObject();
        for (String key : new String[]{"id", "first_name", "last_name", "phone"}) chatEngineer.add(key, engineer.get(key));
        chatEngineer.addProperty("invite_id", invite == null ? 0 : invite.get("id").getAsInt());
        return chatEngineer;
    }

    private List<JsonObject> messagesOf(JsonObject conversation) {
        List<JsonObject> messages = new ArrayList<>();
        for (JsonElement element : server.list("messages")) {
            if (element.getAsJsonObject().get("conversation").equals(conversation.get("_id"))) messages.add(element.getAsJsonObject());
        }
        return messages;
    }

    /** Messages of the others that came after the engineer last read the conversation. */
    private int unread(JsonObject me, JsonObject conversation) {
        List<JsonObject> messages = messagesOf(conversation);
        String key = "read_by_" + me.get("id").getAsInt();
        int read = conversation.has(key) ? conversation.get(key).getAsInt() : 0;
        int unread = 0;
        for (JsonObject message : messages.subList(Math.min(read, messages.size()), messages.size())) {
            if (!message.get("author").equals(me.get("id"))) unread++;
        }
        return unread;
    }

    /** One page of a conversation, newest first; reading it marks the conversation read. */
    private Object messages(Map<String, String> p) throws ApiError {
        JsonObject me = me(p);
        JsonObject conversation = member(me, p.get("conversation_id"));
        int page = Math.max(1, StubServer.intParam(p, "page"));
        int size = Math.max(1, StubServer.intParam(p, "page_size"));
        List<JsonObject> messages = messagesOf(conversation);
        conversation.addProperty("read_by_" + me.get("id").getAsInt(), messages.size());
        List<JsonObject> pageOf = new ArrayList<>();
        for (int i = messages.size() - 1 - (page - 1) * size; i >= 0 && pageOf.size() < size; i--) {
            pageOf.add(message(messages.get(i)));
        }
        return StubServer.data("messages", pageOf);
    }

    /** A stored message as the app's ChatMessage reads it. */
    private JsonObject message(JsonObject stored) {
        JsonObject message = new JsonObject();
        message.add("_id", stored.get("_id"));
        message.add("body", stored.get("body"));
        message.add("author", user(server.byId("engineers", stored.get("author").getAsInt())));
        JsonObject conversation = new JsonObject();
        conversation.add("_id", stored.get("conversation"));
        message.add("conversationId", conversation);
        message.add("msg_id", stored.get("msg_id"));
        message.addProperty("createdAt", Instant.ofEpochSecond(stored.get("msg_id").getAsLong()).toString());
        return message;
    }

    private void join(SocketIOClient client, Map<?, ?> data) {
        synchronized (server) {
            try {
                Map<String, String> p = new HashMap<>();
                p.put("token", String.valueOf(data.get("token")));
                client.joinRoom(run + member(me(p), String.valueOf(data.get("conversationId"))).get("_id").getAsString());
            } catch (ApiError e) {
                System.out.println("[chat] join refused: " + e.getMessage());
            }
        }
    }

    private void chat(Map<?, ?> data) {
        JsonObject message;
        synchronized (server) {
            try {
                Map<String, String> p = new HashMap<>();
                p.put("access_token", String.valueOf(data.get("accessToken")));
                JsonObject me = me(p);
                JsonObject conversation = member(me, String.valueOf(data.get("conversationId")));
                String body = data.get("body") == null ? "" : String.valueOf(data.get("body")).trim();
                if (body.isEmpty() || !me.get("id").getAsString().equals(String.valueOf(data.get("userId")))) return;
                JsonObject stored = new JsonObject();
                stored.addProperty("_id", server.newToken());
                stored.add("conversation", conversation.get("_id"));
                stored.add("author", me.get("id"));
                stored.addProperty("body", body);
                stored.addProperty("msg_id", System.currentTimeMillis() / 1000);
                server.list("messages").add(stored);
                conversation.addProperty("updatedAt", now());
                message = message(stored);
            } catch (ApiError e) {
                System.out.println("[chat] message refused: " + e.getMessage());
                return;
            }
        }
        io.getRoomOperations(run + message.getAsJsonObject("conversationId").get("_id").getAsString())
                .sendEvent("chat", GSON.fromJson(message, Map.class));
    }
}
