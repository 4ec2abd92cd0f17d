/*
 * Sends the request-list screen's work-time registration and cancellation through APIService and
 * maps the replies onto the view. Each call shows the progress bar; the callback then hides it,
 * parses the body as BaseResponse, and reports success or a server message. The view gets an empty
 * message when the body is unparsable or the network fails. Token errors go to the view's
 * userErrorToken. Exceptions raised while starting a request are only printed.
 */
package com.norvotra.thodienapp.screen.home.req;

import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenter;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.BaseResponse;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Date;

import okhttp3.Call;

public class ReqListPresenter extends FragmentPresenter<ReqListContact.ViewOps> implements ReqListContact.PresenterViewOps {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void registTimeToWork(String issueID, Date date) {

        try {
            getView().showProgressbar();

            APIService service = new APIService(getView().getActivityContext());
            service.registTimeToWork(issueID, date, new ICallBack() {
                @Override
                public void onResponse(String response) {
                    getView().hideProgressbar();
                    BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                    if (baseResponse != null) {
                        // Checked in order: success, then an out-of-balance reply, which goes to
                        // onBalanceRunOut inherited by the view, then any other failure with the
                        // server's message.
                        if (baseResponse.isSuccess())
                            getView().registerSuccess();
                        else if (baseResponse.isOutBalance())
                            getView().onBalanceRunOut(baseResponse.getMessage());
                        else
                            getView().onFailed(baseResponse.getMessage());
                    }else
                        getView().onFailed("");
                }

                @Override
                public void onErrorToken() {
                    getView().userErrorToken();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // ICallBack's own failure handling runs before the view is updated.
                    super.onFailure(call, e);
                    getView().hideProgressbar();
                    // The empty message makes the fragment clear its selection without showing an
                    // alert.
                    getView().onFailed("");
                }
            });



        } catch (Exception e) {
            // Only printed; the view receives no callback.
            e.printStackTrace();
        }
    }

    @Override
    public void canceRegistTime(String issueID) {
        try {
            getView().showProgressbar();

            APIService service = new APIService(getView().getActivityContext());
            service.canceRegistTimeToWork(issueID, new ICallBack() {
                @Override
                public void onResponse(String response) {
                    getView().hideProgressbar();
                    BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                    if (baseResponse != null) {
                        if (baseResponse.isSuccess())
                            getView().cancelRegistSuccess();
                        else
                            getView().onFailed(baseResponse.getMessage());
                    }else
                        getView().onFailed("");
                }

                @Override
                public void onErrorToken() {
                    getView().userErrorToken();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    getView().hideProgressbar();
                    // Reported the same way as a failed registration.
                    getView().onFailed("");
                }
            });



        } catch (Exception e) {
            try {
                e.printStackTrace();
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }
    }
}
