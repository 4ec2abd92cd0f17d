/*
 * Fetches the data the registration form needs and runs the server checks it asks for, reporting
 * each result back to the fragment's view. Every method builds an APIService from the view's
 * activity context, issues one request, parses the JSON reply with Gson and calls the matching
 * view method. The list lookups update the view only on a successful reply with a non-null list
 * and otherwise do nothing. The check methods call a dedicated success method or pass the server
 * message to onFailed. getView() must return a live view both when a method is called and when its
 * callback runs.
 */
package com.norvotra.thodienapp.screen.send_registration.register_form;

import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenter;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.BaseResponse;
import com.norvotra.thodienapp.common.service.response.ConfigResponse;
import com.norvotra.thodienapp.common.service.response.UploadImageResponse;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;

/**
 * The view type comes from the contract's ViewOps through the generic parameter of
 * FragmentPresenter.
 */
public class RegisterFormPresenter extends FragmentPresenter<RegisterFormContact.ViewOps>
        implements RegisterFormContact.PresenterViewOps {

    @Override
    public void getProvinces() {
        try {
            APIService apiService = new APIService(getView().getActivityContext());
            apiService.getProvinces(new ICallBack() {
                @Override
                public void onResponse(String response) {
                    // Gson returns null for an empty body, so the null check keeps an empty reply
                    // from reaching isSuccess.
                    ConfigResponse configResponse = new Gson().fromJson(response, ConfigResponse.class);
                    if (configResponse != null && configResponse.isSuccess()) {
                        if (configResponse.getProvinces() != null) {
                            getView().updateProvinces(configResponse.getProvinces());
                        }
                    }
                }

                // A token error is ignored here; the view is left unchanged.
                @Override
                public void onErrorToken() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getDistricts(int provinceCode) {
        try {
            APIService apiService = new APIService(getView().getActivityContext());
            apiService.getDistricts(provinceCode, new ICallBack() {
                @Override
                public void onResponse(String response) {
                    ConfigResponse configResponse = new Gson().fromJson(response, ConfigResponse.class);
                    if (configResponse != null && configResponse.isSuccess()) {
                        if (configResponse.getDistricts() != null) {
                            getView().updateDistricts(configResponse.getDistricts());
                        }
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
    public void getWards(int districtCode) {
        try {
            APIService apiService = new APIService(getView().getActivityContext());
            apiService.getWards(districtCode, new ICallBack() {
                @Override
                public void onResponse(String response) {
                    ConfigResponse configResponse = new Gson().fromJson(response, ConfigResponse.class);
                    if (configResponse != null && configResponse.isSuccess()) {
                        if (configResponse.getWards() != null) {
                            getView().updateWards(configResponse.getWards());
                        }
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
    public void getJobs() {
        try {
            APIService apiService = new APIService(getView().getActivityContext());
            apiService.getJobs(new ICallBack() {
                @Override
                public void onResponse(String response) {
                    ConfigResponse configResponse = new Gson().fromJson(response, ConfigResponse.class);
                    if (configResponse != null && configResponse.isSuccess()) {
                        if (configResponse.getJobs() != null) {
                            getView().updateJobs(configResponse.getJobs());
                        }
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
    public void uploadImage(String path) {
        try {
            getView().showProgressbar();
            APIService apiService = new APIService(getView().getActivityContext());
            apiService.uploadImage(path, new ICallBack() {
                @Override
                public void onResponse(String response) {
                    UploadImageResponse imageResponse = new Gson().fromJson(response, UploadImageResponse.class);
                    if (imageResponse != null) {
                        // Both conditions must hold: a reply with success true but image id 0 goes
                        // to onFailed with the server message.
                        if (imageResponse.isSuccess() && imageResponse.getImageId() > 0) {
                            getView().uploadImageSuccess(imageResponse.getImageId());
                        } else {
                            getView().onFailed(imageResponse.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorToken() {

                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // The callback's default failure handling runs first, then the progress bar is
                    // hidden.
                    super.onFailure(call, e);
                    getView().hideProgressbar();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            getView().hideProgressbar();
        }
    }

    @Override
    public void onVerifyCode(String phoneNumber) {
        try {
            APIService apiService = new APIService(getView().getActivityContext());
            apiService.requestPhoneConfirm(phoneNumber, new ICallBack() {
                @Override
                public void onResponse(String response) {
                    // The progress bar is hidden as soon as any reply arrives, before parsing, so
                    // even a reply that fails to parse clears it.
                    getView().hideProgressbar();
                    BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                    if (baseResponse != null) {
                        if (baseResponse.isSuccess()) {
                            getView().onVerifyCodeSuccess();
                        } else {
                            getView().onFailed(baseResponse.getMessage());
                        }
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
    public void checkUserName(String userName) {
        try {
            APIService apiService = new APIService(getView().getActivityContext());
            apiService.checkUsername(userName, new ICallBack() {
                @Override
                public void onResponse(String response) {
                    BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                    if (baseResponse != null) {
                        if (baseResponse.isSuccess()) {
                            getView().onCheckUserNameSuccess();
                        } else {
                            getView().onFailed(baseResponse.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorToken() {

                }

                // Only a network failure hides the progress bar here; a parsed reply leaves it as
                // it is.
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    getView().hideProgressbar();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkEmail(String email) {
        try {
            APIService apiService = new APIService(getView().getActivityContext());
            apiService.checkEmail(email, new ICallBack() {
                @Override
                public void onResponse(String response) {
                    BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                    if (baseResponse != null) {
                        if (baseResponse.isSuccess()) {
                            getView().onCheckEmailSuccess();
                        } else {
                            getView().onFailed(baseResponse.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorToken() {

                }

                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    getView().hideProgressbar();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkPhone(String phone) {
        try {
            getView().showProgressbar();
            APIService apiService = new APIService(getView().getActivityContext());
            apiService.checkPhone(phone, new ICallBack() {
                @Override
                public void onResponse(String response) {
                    BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                    if (baseResponse != null) {
                        if (baseResponse.isSuccess()) {
                            getView().onCheckPhoneSuccess();
                        } else {
                            getView().onFailed(baseResponse.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorToken() {

                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // Hides the progress bar shown above once the request fails at the network
                    // level.
                    super.onFailure(call, e);
                    getView().hideProgressbar();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
