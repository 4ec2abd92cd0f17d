package com.norvotra.thodienapp.common.service;

import com.norvotra.thodienapp.common.util.DebugUtil;

import java.io.IOException;

import okhttp3.Call;

/**
 * Result of one server call, delivered off the UI thread: the raw body, a rejected token, or a
 * transport failure.
 */
public abstract class ICallBack {

    public abstract void onResponse(String response);

    public abstract void onErrorToken();

    public void onFailure(Call call, IOException e) {
        DebugUtil.e("APIClient", call.request().url() + ": " + e.getMessage());
    }
}
