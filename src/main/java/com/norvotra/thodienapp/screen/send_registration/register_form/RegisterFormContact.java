/*
 * Declares how the registration form talks to its presenter: loading jobs and province, district
 * and ward lists, checking username, email and phone, verifying a code and uploading an image.
 * Each request has a matching view callback, and onFailed carries failure messages.
 */
package com.norvotra.thodienapp.screen.send_registration.register_form;

import com.norvotra.thodienapp.common.model.Job;
import com.norvotra.thodienapp.common.model.Location;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentViewOps;

import java.util.List;

public interface RegisterFormContact {
    interface ViewOps extends FragmentViewOps {
        void updateJobs(List<Job> jobs);

        void updateWards(List<Location> wards);

        void updateDistricts(List<Location> districts);

        void updateProvinces(List<Location> provinces);

        void onVerifyCodeSuccess();

        void onCheckUserNameSuccess();

        void onCheckEmailSuccess();

        void onCheckPhoneSuccess();

        void uploadImageSuccess(int imageId);

        void onFailed(String message);
    }

    interface PresenterViewOps extends FragmentPresenterViewOps {
        void onVerifyCode(String code);

        void getJobs();

        void getProvinces();

        /**
         * Districts are requested by province id and wards by district id, so each level needs a
         * choice at the level above.
         */
        void getDistricts(int provinceId);

        void getWards(int districtId);

        void checkEmail(String email);

        void uploadImage(String imagePath);

        void checkPhone(String phone);

        void checkUserName(String userName);
    }
}
