/*
 * Sends a chat server's requests through one OkHttp client shared by every base URL, with one
 * ChatClient kept per base URL. A caller gets its client from getInstance, then calls execPost for
 * a form body or execGet for a query string. Both skip parameters whose value is null, and both
 * enqueue the call, so the Callback runs later on OkHttp's worker threads, not on the UI thread.
 */
package com.almevik.chatsystem.common.service;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * HTTP client of one chat server: form POSTs and GETs with a query string, answered to the
 * caller's okhttp Callback off the UI thread.
 */
public class ChatClient {

    /**
     * Read and written only inside the synchronized getInstance; entries are never removed.
     */
    private static final Map<String, ChatClient> INSTANCES = new HashMap<>();
    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private final String mBaseUrl;

    private ChatClient(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public static synchronized ChatClient getInstance(String baseUrl) {
        ChatClient client = INSTANCES.get(baseUrl);
        if (client == null) {
            client = new ChatClient(baseUrl);
            INSTANCES.put(baseUrl, client);
        }
        return client;
    }

    public void execPost(String path, SortedMap<String, String> params, Callback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) body.add(entry.getKey(), entry.getValue());
        }
        // The URL is plain concatenation, so the base and the path must supply exactly one slash
        // between them; pairs are added in the SortedMap's key order.
        HTTP.newCall(new Request.Builder().url(mBaseUrl + path).post(body.build()).build()).enqueue(callback);
    }

    public void execGet(String path, SortedMap<String, String> params, Callback callback) {
        HttpUrl.Builder url = HttpUrl.get(mBaseUrl + path).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        HTTP.newCall(new Request.Builder().url(url.build()).get().build()).enqueue(callback);
    }
}
