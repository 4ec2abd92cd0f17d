/*
 * Sends form and multipart POST requests to the API server and delivers each reply to an
 * ICallBack. Every request shares one OkHttpClient. Before the body reaches the caller, it is
 * parsed as a BaseResponse to catch a rejected token. Callbacks run on OkHttp's worker threads,
 * not the UI thread.
 */
package com.norvotra.thodienapp.common.service;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.app.CustomApplication;
import com.norvotra.thodienapp.common.service.response.BaseResponse;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;
import java.util.SortedMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts to the API server named by the setting R.string.api_server_url and hands the reply body
 * to an ICallBack. A reply whose result is 401 means the access token was rejected.
 */
public class APIClient {

    /**
     * Compared with the "result" field inside the JSON body, not with the HTTP status code.
     */
    private static final int RESULT_TOKEN_ERROR = 401;

    private static APIClient instance;

    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * The client is built on the first call and reused, so every request shares one connection
     * pool and the same timeouts.
     */
    public static APIClient getInstance() {
        if (instance == null) {
            instance = new APIClient();
        }
        return instance;
    }

    private String url(String path) {
        // The base URL and the path are joined with no separator, so the slash must come from one
        // of them.
        return CustomApplication.getContext().getString(R.string.api_server_url) + path;
    }

    public void execPost(String path, SortedMap<String, String> params, ICallBack callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with a null value are left out, so the server sees the key as absent rather
            // than empty.
            if (entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        enqueue(new Request.Builder().url(url(path)).post(body.build()).build(), callBack);
    }

    public void execMultipartPost(String path, SortedMap<String, RequestBody> params,
                                  SortedMap<String, RequestBody> files, ICallBack callBack) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, RequestBody> entry : params.entrySet()) {
            body.addFormDataPart(entry.getKey(), null, entry.getValue());
        }
        for (Map.Entry<String, RequestBody> entry : files.entrySet()) {
            // Each file part's filename is its key plus ".jpg", so key "avatar" is sent as
            // "avatar.jpg".
            body.addFormDataPart(entry.getKey(), entry.getKey() + ".jpg", entry.getValue());
        }
        enqueue(new Request.Builder().url(url(path)).post(body.build()).build(), callBack);
    }

    private void enqueue(Request request, final ICallBack callBack) {
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An HTTP error status still comes here with its body. A null body becomes "",
                // which Gson reads as null, so it is not treated as a token error.
                String body = response.body() != null ? response.body().string() : "";
                if (isTokenError(body)) {
                    callBack.onErrorToken();
                } else {
                    callBack.onResponse(body);
                }
            }
        });
    }

    private static boolean isTokenError(String body) {
        try {
            BaseResponse response = new Gson().fromJson(body, BaseResponse.class);
            return response != null && response.getResult() == RESULT_TOKEN_ERROR;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
