/*
 * Drives the request-detail screen for an engineer by turning view actions into server calls and
 * routing each reply back to the view. Most public methods show loading, start one APIService
 * call, parse the JSON reply with Gson and then pick one view callback: success, not allowed,
 * balance run out, generic failure or token error. getIssueDetail can start a second, silent
 * quotation lookup that delivers the order list separately. uploadImageComplete uploads every
 * image on its own and calls requestComplete once all uploads have answered; that final step is
 * what clears loading. The only shared state is the cached chat conversation list, filled
 * asynchronously and read through getListConversations.
 */
package com.norvotra.thodienapp.screen.detail_request;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.event.UpdateBadgeChatEvent;
import com.norvotra.thodienapp.common.model.Order;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.BaseResponse;
import com.norvotra.thodienapp.common.service.response.IssueResponse;
import com.norvotra.thodienapp.common.service.response.MessageResponse;
import com.norvotra.thodienapp.common.service.response.QuotationResponse;
import com.norvotra.thodienapp.common.service.response.RateResponse;
import com.norvotra.thodienapp.common.service.response.UploadImageResponse;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.google.gson.Gson;
import com.almevik.chatsystem.common.app.ChatSocket;
import com.almevik.chatsystem.common.model.ChatConversation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class DetailRequestPresenter extends ActivityPresenter<DetailRequestContact.ViewOps> implements DetailRequestContact.PresenterViewOps {

    /**
     * Last list from the chat server. It stays null until the first answer arrives and is reset to
     * null on failure, so whatever reads it through getListConversations must handle null.
     */
    private List<ChatConversation> mListConversations;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void getIssueDetail(final String issueId) {
        // Exceptions thrown while building or starting the call are only printed; the catch does
        // not call onLoadDone, so loading stays visible on that path.
        try {
            getView().onLoading();
            new APIService(getView().getActivityContext()).getDetailIssue(issueId, new ICallBack() {
                @Override
                public void onResponse(String response) {
                    getView().onLoadDone();
                    // If Gson returns null, for example for an empty body, the reply goes to the
                    // generic failure callback with an empty message.
                    IssueResponse issueResponse = new Gson().fromJson(response, IssueResponse.class);
                    if (issueResponse != null) {
                        if (issueResponse.isSuccess() && issueResponse.getIssue() != null) {
                            //get list orders of the quotation that requires confirmation
                            if (issueResponse.getIssue().getRequire_confirm_quotation_id() > 0
                                    && issueResponse.getIssue().needBuyItems()) {
                                // This lookup runs on its own without loading. Its result reaches
                                // the view later through onUpdateListOrders, separately from
                                // onUpdateIssue below.
                                getOrderID(String.valueOf(issueResponse.getIssue().getRequire_confirm_quotation_id()));
                            }
                            getView().onUpdateIssue(issueResponse.getIssue());
                        } else {
                            // Server code 99 is reported as "not allowed" so the view can react
                            // differently from an ordinary failure; any other unsuccessful reply,
                            // including one with a null issue, goes to onRequestFailed.
                            if (issueResponse.getCode() == 99) {
                                getView().onRequestNotAllow(issueResponse.getMessage());
                            } else {
                                getView().onRequestFailed(issueResponse.getMessage());
                            }
                        }
                    } else {
                        getView().onRequestFailed("");
                    }

                }

                @Override
                public void onErrorToken() {
                    // Only userErrorToken is called here; loading is not cleared on this path.
                    getView().userErrorToken();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // The base ICallBack handling runs first; the view then hides loading and gets
                    // an empty failure message.
                    super.onFailure(call, e);
                    getView().onLoadDone();
                    getView().onRequestFailed("");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCheckIn(String issueID, double lat, double lng) {
        try {
            getView().onLoading();
            // The issue ID and the current latitude and longitude are sent together as the
            // check-in.
            new APIService(getView().getActivityContext()).engineerCheckin(issueID, lat, lng, new ICallBack() {
                @Override
                public void onResponse(String response) {
                    getView().onLoadDone();
                    BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                    if (baseResponse != null) {
                        if (baseResponse.isSuccess()) {
                            getView().onCheckinSuccess();
                        } else {
                            getView().onRequestFailed(baseResponse.getMessage());
                        }
                    } else {
                        getView().onRequestFailed("");
                    }
                }

                @Override
                public void onErrorToken() {
                    getView().userErrorToken();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    getView().onLoadDone();
                    getView().onRequestFailed("");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registTimeToWork(String issueID, Date time) {
        try {
            getView().onLoading();
            // The chosen Date is passed unchanged to the service, which is responsible for
            // formatting it for the request.
            new APIService(getView().getActivityContext()).registTimeToWork(issueID, time, new ICallBack() {
                @Override
                public void onResponse(String response) {
                    getView().onLoadDone();
                    BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                    if (baseResponse != null) {
                        if (baseResponse.isSuccess()) {
                            getView().onRegisterTimeWorkSuccess();
                        } else {
                            // An unsuccessful reply flagged as out of balance goes to
                            // onBalanceRunOut so the view can prompt a top-up instead of showing a
                            // plain error.
                            if (baseResponse.isOutBalance()) {
                                getView().onBalanceRunOut(baseResponse.getMessage());
                            } else {
                                getView().onRequestFailed(baseResponse.getMessage());
                            }

                        }
                    } else {
                        getView().onRequestFailed("");
                    }
                }

                // Token errors here clear loading and are reported to the view.
                @Override
                public void onErrorToken() {
                    getView().onLoadDone();
                    getView().userErrorToken();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    getView().onRequestFailed("");
                    getView().onLoadDone();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancelRegistTimeToWork(String issueID) {
        try {
            getView().onLoading();
            new APIService(getView().getActivityContext()).canceRegistTimeToWork(issueID, new ICallBack() {
                @Override
                public void onResponse(String response) {
                    getView().onLoadDone();
                    BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                    if (baseResponse != null) {
                        if (baseResponse.isSuccess()) {
                            getView().onCancelRegistTimeSuccess();
                        } else {
                            getView().onRequestFailed(baseResponse.getMessage());
                        }
                    } else {
                        getView().onRequestFailed("");
                    }
                }

                @Override
                public void onErrorToken() {
                    // As in registTimeToWork, loading is cleared before the token error is
                    // reported.
                    getView().onLoadDone();
                    getView().userErrorToken();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    getView().onRequestFailed("");
                    getView().onLoadDone();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestSupporter(String issueID, long shareAmount) {
        try {
            getView().onLoading();
            // shareAmount is the portion offered to the supporter and is sent as a long, with no
            // local range check.
            new APIService(getView().getActivityContext()).onRequestSupporter(issueID, shareAmount, new ICallBack() {
                @Override
                public void onResponse(String response) {
                    getView().onLoadDone();
                    BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                    if (baseResponse != null) {
                        if (baseResponse.isSuccess()) {
                            getView().onRequestSupporterSuccess();
                        } else {
                            getView().onRequestFailed(baseResponse.getMessage());
                        }
                    } else {
                        getView().onRequestFailed("");
                    }
                }

                @Override
                public void onErrorToken() {
                    getView().userErrorToken();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    getView().onLoadDone();
                    getView().onRequestFailed("");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void confirmReceiverOrder(int issueId, ArrayList<Order> orders) {
        try {
            getView().onLoading();
            // Builds a comma-joined ID string with a trailing comma, e.g. orders 3 and 7 give
            // "3,7," and an empty list gives "".
            StringBuilder orderID = new StringBuilder();
            for (Order order : orders) {
                orderID.append(order.getId()).append(",");
            }
            new APIService(getView().getActivityContext()).confirmReceiveOrder(issueId, orderID.toString(), new ICallBack() {
                @Override
                public void onResponse(String response) {
                    getView().onLoadDone();
                    MessageResponse baseResponse = new Gson().fromJson(response, MessageResponse.class);
                    if (baseResponse != null) {
                        if (baseResponse.isSuccess()) {
                            // On success the server's message is toasted before the view is told
                            // that receipt was confirmed.
                            getView().showToast(baseResponse.getSuccessMessage());
                            getView().onConfirmReceiveOrderSuccess();
                        } else {

                            // Like receiveCash and registTimeToWork, this separates the
                            // out-of-balance case from other failures.
                            if (baseResponse.isOutBalance()) {
                                getView().onBalanceRunOut(baseResponse.getMessage());
                            } else {
                                getView().onRequestFailed(baseResponse.getMessage());
                            }
                        }
                    } else {
                        getView().onRequestFailed("");
                    }

                }

                @Override
                public void onErrorToken() {
                    getView().userErrorToken();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    getView().onRequestFailed("");
                    getView().onLoadDone();
                }
            });
        } catch (Exception e) {
            // Unlike the other methods, this catch also hides the progress bar so the screen is
            // not left in a loading state.
            this.getView().hideProgressbar();
            e.printStackTrace();
        }

    }

    /**
     * Fetches the quotation detail to get its orders and pass them to the view. No loading is
     * shown, token errors are ignored and network failures get only the base ICallBack handling. A
     * null reply or a missing price_quotations yields onUpdateListOrders(null).
     */
    private void getOrderID(String quotationId) {
        try {
            new APIService(getView().getActivityContext()).getDetailQuotation(quotationId, new ICallBack() {
                @Override
                public void onResponse(String response) {
                    QuotationResponse quotationResponse = new Gson().fromJson(response, QuotationResponse.class);
                    if (quotationResponse != null && quotationResponse.getPrice_quotations() != null) {
                        getView().onUpdateListOrders(quotationResponse.getPrice_quotations().getOrders());
                    } else {
                        getView().onUpdateListOrders(null);
                    }

                }

                @Override
                public void onErrorToken() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void receiveCash(String issueID, long amount) {
        try {
            getView().onLoading();
            new APIService(getView().getActivityContext()).receiveCash(issueID, amount, new ICallBack() {
                @Override
                public void onResponse(String response) {
                    getView().onLoadDone();
                    BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                    if (baseResponse != null) {
                        if (baseResponse.isSuccess()) {
                            getView().onReceiveCashSuccess();
                        } else {

                            if (baseResponse.isOutBalance()) {
                                getView().onBalanceRunOut(baseResponse.getMessage());
                            } else {
                                getView().onRequestFailed(baseResponse.getMessage());
                            }
                        }
                    } else {
                        getView().onRequestFailed("");
                    }
                }

                @Override
                public void onErrorToken() {
                    getView().userErrorToken();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    getView().onLoadDone();
                    getView().onRequestFailed("");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void uploadImageComplete(final ArrayList<String> images, final String issueID) {
        try {
            getView().onLoading();
            // Shared by all upload callbacks, it counts answers as well as collecting IDs; final
            // lets the anonymous callbacks capture it.
            final ArrayList<Integer> mListImageID = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                // Each image gets its own APIService and upload request, so uploads run
                // concurrently and can answer in any order.
                new APIService(getView().getActivityContext()).uploadImage(images.get(i), new ICallBack() {
                    @Override
                    public void onResponse(String response) {
                        UploadImageResponse uploadResponse = new Gson().fromJson(response, UploadImageResponse.class);
                        if (uploadResponse != null && uploadResponse.isSuccess()) {
                            // IDs are appended in the order answers arrive, not in the order of
                            // the images list.
                            mListImageID.add(uploadResponse.getImageId());
                        } else {
                            // -1 marks a failed upload but still counts as an answer, so the
                            // completion step is not blocked by one bad image.
                            mListImageID.add(-1);
                        }
                        // Only the answer that brings the count to the number of images starts the
                        // completion call. For example, with 3 images it fires on the third
                        // answer, whichever image that is. With an empty list the loop never runs
                        // and completion is never requested. A token error adds no entry, so that
                        // batch never reaches the total.
                        if (mListImageID.size() == images.size()) {
                            onUploadImageDone(issueID, mListImageID);
                        }
                    }

                    @Override
                    public void onErrorToken() {
                        getView().userErrorToken();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        super.onFailure(call, e);
                        // A network failure is counted with -1 in the same way as a rejected
                        // upload.
                        mListImageID.add(-1);
                        if (mListImageID.size() == images.size()) {
                            onUploadImageDone(issueID, mListImageID);
                        }
                    }
                });

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void rateCustomer(int cusID, int issueID, int rate, String comment) {
        try {
            // The customer ID is sent as a String while the issue ID stays an int; no loading
            // indicator is shown for rating.
            new APIService(getView().getActivityContext()).rateCustomer(String.valueOf(cusID), issueID, rate, comment, new ICallBack() {
                @Override
                public void onResponse(String response) {
                    RateResponse rateResponse = new Gson().fromJson(response, RateResponse.class);
                    if (rateResponse != null) {
                        if (rateResponse.isSuccess()) {
                            getView().onRateCustomerSuccess();
                        } else {
                            getView().onRequestFailed(rateResponse.getMessage());
                        }
                    } else {
                        getView().onRequestFailed("");
                    }
                }

                @Override
                public void onErrorToken() {
                    getView().userErrorToken();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // Only the base handling runs; the view is not told that the rating failed.
                    super.onFailure(call, e);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void processSupporterInvite(int issueId, int inviteId, boolean isAccept) {
        try {
            getView().onLoading();
            new APIService(getView().getActivityContext()).processSupportInvite(issueId, inviteId, isAccept, new ICallBack() {
                @Override
                public void onResponse(String response) {
                    getView().onLoadDone();
                    MessageResponse messageResponse = new Gson().fromJson(response, MessageResponse.class);
                    if (messageResponse != null) {
                        if (messageResponse.isSuccess()) {
                            getView().onAcceptOrDenyInviteSuccess(messageResponse.getSuccessMessage());
                        } else {

                            // Server code 211 means the invite can no longer be acted on and is
                            // shown as "not allowed". A null reply reaches no view callback after
                            // loading is cleared.
                            if (messageResponse.getCode() == 211) {
                                getView().onRequestNotAllow(messageResponse.getMessage());
                            } else {
                                getView().onRequestFailed(messageResponse.getMessage());
                            }

                        }
                    }
                }

                @Override
                public void onErrorToken() {
                    getView().userErrorToken();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    // Loading is cleared, but no failure message is sent to the view.
                    getView().onLoadDone();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getListConversationsData(int issueId) {
        try {
            // Asks the chat server for this issue's conversations, using the app ID and server URL
            // from resources, the role "engineer", and the stored login ID and access token.
            ChatSocket.getListConversations(getView().getActivityContext().getString(R.string.chat_app_id), getView().getActivityContext().getString(R.string.chat_server_url), "engineer", issueId, PrefUtil.getLoginId(getView().getActivityContext()), PrefUtil.getAccessToken(getView().getActivityContext()), new ChatSocket.OnGetListConverstationsListener() {
                @Override
                public void onListConversations(List<ChatConversation> chatConversations, int badge) {
                    // The cached list is replaced with each answer, so the latest call wins.
                    mListConversations = chatConversations;
                    // The unread badge count is broadcast on the default EventBus so any
                    // subscribed screen can update its chat badge.
                    EventBus.getDefault().post(new UpdateBadgeChatEvent(badge));
                }

                @Override
                public void onFailed() {
                    // On failure the cache is cleared instead of keeping a stale list.
                    mListConversations = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<ChatConversation> getListConversations() {
        return mListConversations;
    }

    /**
     * Final step of uploadImageComplete: sends the collected IDs, including any -1 entries, to
     * mark the request complete. It clears the loading shown when the uploads began, except on a
     * token error.
     */
    private void onUploadImageDone(String issueID, ArrayList<Integer> list) {
        new APIService(getView().getActivityContext()).requestComplete(issueID, list, new ICallBack() {
            @Override
            public void onResponse(String response) {
                getView().onLoadDone();
                BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                if (baseResponse != null) {
                    if (baseResponse.isSuccess()) {
                        getView().onUploadCompleteSuccess();
                    } else {
                        getView().onRequestFailed(baseResponse.getMessage());
                    }
                } else {
                    getView().onRequestFailed("");
                }
            }

            @Override
            public void onErrorToken() {
                getView().userErrorToken();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                getView().onLoadDone();
                getView().onRequestFailed("");
            }
        });
    }
}
