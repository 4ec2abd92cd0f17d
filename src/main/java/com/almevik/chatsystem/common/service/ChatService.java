/*
 * Builds request parameters for the chat backend and hands them to ChatClient, fetched per call
 * with the base URL; replies come back only through the okhttp Callback. Each method fills a
 * TreeMap, so parameters are ordered by key name. Instance methods use the app id and URL given to
 * the constructor, while the static methods take them as arguments and need no instance. Overloads
 * of the same endpoint use different parameter spellings, camelCase in one and snake_case in the
 * other.
 */
package com.almevik.chatsystem.common.service;

import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.Callback;

public class ChatService {
    private final String APP_ID;
    private final String BASE_URL;

    /**
     * Both values are fixed for the life of the instance.
     */
    public ChatService(String app_id, String url) {
        this.APP_ID = app_id;
        this.BASE_URL = url;
    }

    /**
     * Registers by profile with camelCase userId and displayName; the token-based overload below
     * sends user_id and type to the same path instead.
     */
    public void register(String userId, String displayName, String email, String role, Callback callBack) {
        SortedMap<String, String> params = new TreeMap<>();
        params.put("userId", userId);
        params.put("displayName", displayName);
        params.put("email", email);
        params.put("app_id", APP_ID);
        params.put("role", role);
        ChatClient.getInstance(BASE_URL).execPost("/users/register", params, callBack);
    }

    /**
     * The int id is sent as text, so 42 becomes "42".
     */
    public void register(String accessToken, int userId, String type, Callback callBack) {
        SortedMap<String, String> params = new TreeMap<>();
        params.put("user_id", String.valueOf(userId));
        params.put("type", type);
        params.put("app_id", APP_ID);
        params.put("access_token", accessToken);

        ChatClient.getInstance(BASE_URL).execPost("/users/register", params, callBack);
    }

    public void joinChat(String token, Callback callback) {
        SortedMap<String, String> params = new TreeMap<>();
        params.put("token", token);
        params.put("app_id", APP_ID);

        ChatClient.getInstance(BASE_URL).execPost("/users/join-chat", params, callback);
    }

    /**
     * Passing a null type leaves the type key out, making the request match the two-argument
     * joinChat.
     */
    public void joinChat(String token, String type, Callback callback) {
        SortedMap<String, String> params = new TreeMap<>();
        params.put("token", token);
        params.put("app_id", APP_ID);

        if (type != null) {
            params.put("type", type);
        }

        ChatClient.getInstance(BASE_URL).execPost("/users/join-chat", params, callback);
    }

    /**
     * Paging goes as pageNumber and pageSize here, but as page and page_size in the overload
     * below.
     */
    public void getMessages(String conversation, int page, int pageSize, Callback callback) {
        SortedMap<String, String> params = new TreeMap<>();
        params.put("conversationId", conversation);
        params.put("app_id", APP_ID);
        params.put("pageNumber", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));

        ChatClient.getInstance(BASE_URL).execGet("/messages/list", params, callback);
    }

    public void getMessages(String conversation, String type, String token, int page, int pageSize, Callback callback) {
        SortedMap<String, String> params = new TreeMap<>();
        params.put("conversation_id", conversation);
        params.put("app_id", APP_ID);
        params.put("type", type);
        params.put("token", token);
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(pageSize));

        ChatClient.getInstance(BASE_URL).execGet("/messages/list", params, callback);
    }

    /**
     * targetId is sent under the user_id key, alongside the issue id and both tokens.
     */
    public void establishChat(int issueId, int targetId, String type, String accessToken, String token, Callback callback) {
        SortedMap<String, String> params = new TreeMap<>();
        params.put("user_id", String.valueOf(targetId));
        params.put("type", type);
        params.put("access_token", accessToken);
        params.put("app_id", APP_ID);
        params.put("issue_id", String.valueOf(issueId));
        params.put("token", token);
        ChatClient.getInstance(BASE_URL).execPost("/conversations/instance", params, callback);
    }

    /**
     * Same parameters as the instance token-based register, but with the app id and URL supplied
     * by the caller.
     */
    public static void register(String appId, String url, String accessToken, int userId, String type, Callback callBack) {
        SortedMap<String, String> params = new TreeMap<>();
        params.put("user_id", String.valueOf(userId));
        params.put("type", type);
        params.put("app_id", appId);
        params.put("access_token", accessToken);
        ChatClient.getInstance(url).execPost("/users/register", params, callBack);
    }

    /**
     * Sends issue_id and user_id as decimal strings, so 0 goes as "0" rather than being omitted.
     */
    public static void getConversations(String appId, String url, String type, String accessToken, int issueId, int userId, Callback callback) {
        SortedMap<String, String> params = new TreeMap<>();
        params.put("app_id", appId);
        params.put("type", type);
        params.put("access_token", accessToken);
        params.put("user_id", String.valueOf(userId));
        params.put("issue_id", String.valueOf(issueId));

        ChatClient.getInstance(url).execGet("/conversations/list", params, callback);
    }

    /**
     * Unlike getConversations, this also sends the chat token and a conversation id.
     */
    public void getConversationInfo(String type, String accessToken, String token, int userId, String conversationId, Callback callback) {
        SortedMap<String, String> params = new TreeMap<>();
        params.put("type", type);
        params.put("access_token", accessToken);
        params.put("app_id", APP_ID);
        params.put("token", token);
        params.put("conversation_id", conversationId);
        params.put("user_id", String.valueOf(userId));

        ChatClient.getInstance(BASE_URL).execGet("/conversations/view", params, callback);
    }
}
