/*
 * Fetches one of three statistics, revenue, benefit or an issue count by type, and hands the
 * parsed result to the view. All three methods use the same sequence. First onLoading, then the
 * APIService request. In onResponse, onLoadDone is called before the JSON is parsed, so the
 * spinner stops whether the result succeeds or not. Then comes updateRevenues on success, or
 * onFailed with the server message. A token error goes to userErrorToken. A network failure runs
 * the base ICallBack handling and then onLoadDone. The view must still be attached when the
 * callbacks fire, because each one calls getView.
 */
package com.norvotra.thodienapp.screen.revenue;

import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenter;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.StatisticResponse;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;

public class RevenuePagePresenter extends FragmentPresenter<RevenuePageContact.ViewOps> implements RevenuePageContact.PresenterViewOps{

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void getStatisticRevenues() {
        try {
            // Called before the request is built, so the spinner shows even if building the
            // request throws.
            getView().onLoading();
            new APIService(getView().getActivityContext())
                    .statisticRevenue(new ICallBack() {
                        @Override
                        public void onResponse(String res) {
                            getView().onLoadDone();

                            // Gson yields null for empty input, and that case ends here with the
                            // spinner stopped and no message shown.
                            StatisticResponse statisticResponse =
                                    new Gson().fromJson(res, StatisticResponse.class);

                            if(statisticResponse != null) {
                                if (statisticResponse.isSuccess()) {
                                    getView().updateRevenues(statisticResponse);
                                } else {
                                    getView().onFailed(statisticResponse.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onErrorToken() {
                            getView().userErrorToken();
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Keeps the base ICallBack failure handling, then clears the loading
                            // state, which onResponse would otherwise have cleared.
                            super.onFailure(call, e);
                            getView().onLoadDone();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getStatisticIssue(int type) {
        try {
            getView().onLoading();
            new APIService(getView().getActivityContext())
                    .statisticIssue(type, new ICallBack() {
                        @Override
                        public void onResponse(String res) {
                            getView().onLoadDone();

                            StatisticResponse statisticResponse =
                                    new Gson().fromJson(res, StatisticResponse.class);

                            if(statisticResponse != null) {
                                if (statisticResponse.isSuccess()) {
                                    getView().updateRevenues(statisticResponse);
                                } else {
                                    getView().onFailed(statisticResponse.getMessage());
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
                            getView().onLoadDone();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getStatisticBenefit() {
        try {
            getView().onLoading();
            new APIService(getView().getActivityContext())
                    .statisticBenefit(new ICallBack() {
                                          @Override
                                          public void onResponse(String res) {
                                              getView().onLoadDone();

                                              StatisticResponse statisticResponse =
                                                      new Gson().fromJson(res, StatisticResponse.class);

                                              if(statisticResponse != null) {
                                                  if (statisticResponse.isSuccess()) {
                                                      getView().updateRevenues(statisticResponse);
                                                  } else {
                                                      getView().onFailed(statisticResponse.getMessage());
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
                                              getView().onLoadDone();
                                          }
                                      });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
