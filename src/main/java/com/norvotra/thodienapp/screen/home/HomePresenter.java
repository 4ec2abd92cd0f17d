package com.norvotra.thodienapp.screen.home;

import com.norvotra.thodienapp.common.model.Notification;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.MessageResponse;
import com.norvotra.thodienapp.common.service.response.NewsResponse;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

public class HomePresenter extends ActivityPresenter<HomeContact.ViewOps>
        implements HomeContact.PresenterViewOps {

    private List<Notification> mNotifications;

    @Override
    public void updateStatus(int status) {
        try {
            // The view is notified only for a non-null parsed response. A null parse result, or an
            // exception thrown while the request is built, does nothing beyond printing the stack
            // trace.
            new APIService(getView().getActivityContext()).updateStatus(status, new ICallBack() {
                @Override
                public void onResponse(String response) {
                    MessageResponse result = new Gson().fromJson(response, MessageResponse.class);
                    if (result != null) {
                        if (result.isSuccess()) {
                            getView().showToast(result.getSuccessMessage());
                            getView().onUpdateStatusSuccess();
                        } else {
                            getView().showError(result.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorToken() {
                    getView().userErrorToken();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // Network failures go only to the default ICallBack handling, so the view does
                    // not get onUpdateStatusSuccess.
                    super.onFailure(call, e);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void getNotifications() {
        try {
            new APIService(getView().getActivityContext()).getNotifications(PrefUtil.getAccessToken(getView().getActivityContext()), new ICallBack() {
                @Override
                public void onResponse(String response) {
                    NewsResponse newsResponse = new Gson().fromJson(response, NewsResponse.class);
                    if (newsResponse != null && newsResponse.isSuccess()) {
                        // The cached list is replaced only when the response reports success, so a
                        // failed fetch keeps the earlier list.
                        mNotifications = newsResponse.getNotifications();
                        int unread = 0;
                        // The loop assumes that a successful response always carries a non-null
                        // list.
                        for (Notification notification : mNotifications) {
                            if (!notification.isRead()) {
                                unread++;
                            }
                        }
                        getView().setupBadge(unread);
                    }
                }

                @Override
                public void onErrorToken() {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public List<Notification> getListNotifications() {
        return mNotifications;
    }
}
