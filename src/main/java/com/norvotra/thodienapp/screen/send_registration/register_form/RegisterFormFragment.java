/*
 * Collects a mechanic's registration details and hands them to the host SendRegistrationActivity.
 * initView attaches change watchers and input filters and asks the presenter for provinces and
 * jobs, which come back through the update callbacks and are cached in fields. Location pickers
 * cascade province → district → ward, and each parent choice clears the levels below it. The send
 * button validates the form and may upload the avatar first. goRegister then builds the parameter
 * map, stores it on the activity and starts a check chain: phone → email → username → verification
 * code → the activity's confirm-code screen.
 */
package com.norvotra.thodienapp.screen.send_registration.register_form;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.dialog.GenderDialog;
import com.norvotra.thodienapp.common.dialog.JobLevelSelectDialog;
import com.norvotra.thodienapp.common.dialog.JobSelectDialog;
import com.norvotra.thodienapp.common.dialog.LocationSelectDialog;
import com.norvotra.thodienapp.common.model.Job;
import com.norvotra.thodienapp.common.model.Location;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenter;
import com.norvotra.thodienapp.common.mvp.fragment.MVPFragment;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.common.util.get_image.GetImageManager;
import com.norvotra.thodienapp.common.view.HelveButton;
import com.norvotra.thodienapp.common.view.HelveEdittext;
import com.norvotra.thodienapp.common.view.HelveTextView;
import com.norvotra.thodienapp.screen.send_registration.SendRegistrationActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The presenter class is supplied through onRegisterPresenter. The fragment also listens for the
 * gender dialog's selection.
 */
public class RegisterFormFragment extends MVPFragment<RegisterFormContact.PresenterViewOps>
        implements RegisterFormContact.ViewOps, GenderDialog.OnSelecteGenderListenner {

    @BindView(R.id.btn_send_registration)
    HelveButton btnSendRegistration;

    @BindView(R.id.txt_mechanic_username)
    HelveEdittext txtMechanicUsername;
    @BindView(R.id.txt_mechanic_name)
    HelveEdittext txtMechanicName;
    @BindView(R.id.txt_mechanic_gender)
    HelveTextView txtMechanicGender;
    @BindView(R.id.txt_mechanic_birth)
    HelveTextView txtMechanicBirth;
    @BindView(R.id.txt_mechanic_city)
    HelveTextView txtMechanicCity;
    @BindView(R.id.txt_mechanic_district)
    HelveTextView txtMechanicDistrict;
    @BindView(R.id.txt_mechanic_ward)
    HelveTextView txtMechanicWard;
    @BindView(R.id.txt_mechanic_street)
    HelveEdittext txtMechanicStreet;

    @BindView(R.id.txt_card_number)
    HelveEdittext txtCardNumber;
    @BindView(R.id.txt_card_date)
    HelveTextView txtCardDate;
    @BindView(R.id.txt_card_location)
    HelveEdittext txtCardLocation;

    @BindView(R.id.txt_mechanic_phone)
    HelveEdittext txtMechanicPhone;
    @BindView(R.id.txt_mechanic_mail)
    HelveEdittext txtMechanicMail;

    @BindView(R.id.txt_certificate_number)
    HelveEdittext txtCertificateNumber;
    @BindView(R.id.txt_certificate_date)
    HelveTextView txtCertificateDate;
    @BindView(R.id.txt_certificate_job)
    HelveTextView txtCertificateJob;
    @BindView(R.id.txt_certificate_level)
    HelveTextView txtCertificateLevel;
    @BindView(R.id.img_mechanic_avatar)
    CircleImageView imgMechanicAvatar;
    @BindView(R.id.txt_certificate_location)
    HelveEdittext txtCertificateLocation;

    /**
     * Created in initView against the avatar view. The null checks in the result and click
     * handlers cover callbacks that arrive before that.
     */
    private GetImageManager mGetImageManager;

    /**
     * Created once and reused. Its getSelected value is the gender sent to the server; the label
     * text is only checked for emptiness.
     */
    private GenderDialog mGenderPopup;

    /**
     * One picker is shared by the three date fields. Keeping the reference lets chooseDate refuse
     * to open a second picker while one is showing.
     */
    private DatePickerDialog mDatePickerDialog;

    private LocationSelectDialog mLocationSelectDialog;

    /**
     * Cached location lists. Null means not loaded yet, or cleared after a parent choice changed;
     * tapping the matching field then does nothing.
     */
    private List<Location> mProvinces;
    private List<Location> mDistricst;
    private List<Location> mWards;

    private JobSelectDialog mJobSelectDialog;
    private JobLevelSelectDialog mJobLevelSelectDialog;

    private List<Job> mListJobs;

    /**
     * Selected location ids use -1 for "none". goRegister only sends an id when it is above zero.
     */
    private int selectProvince = -1;
    private int selectDistrict = -1;
    private int selectWard = -1;

    private Job selectedJob;
    /**
     * The chosen certificate level. It is reset to -1 whenever a new job is picked and is only
     * sent when above zero.
     */
    private int jobLevel = -1;

    /**
     * No fragment arguments are read.
     */
    @Override
    public void getArgs(Bundle args) {

    }

    @Override
    public int getContentView() {
        return R.layout.frag_register_form;
    }

    @Override
    public void initView(View view) {

        // Must run after the views are bound, because every watcher it adds reads
        // btnSendRegistration and the form fields.
        checkChangeFocus(view);

        CommonUtil.dismissSoftKeyboard(view, getActivityReference());

        mGetImageManager = new GetImageManager(this, imgMechanicAvatar);

        mGenderPopup = new GenderDialog();
        mGenderPopup.setOnSelecteGenderListenner(this);

        StringUtil.filterSpace(txtMechanicUsername);
        StringUtil.noSpaceAtStart(txtMechanicName);
        StringUtil.filterSpace(txtMechanicPhone);
        StringUtil.filterSpace(txtMechanicMail);
        StringUtil.filterSpace(txtCardNumber);
        StringUtil.noSpaceAtStart(txtCardLocation);
        StringUtil.filterSpace(txtCertificateNumber);
        StringUtil.noSpaceAtStart(txtCertificateLocation);

        // Provinces and jobs are requested only here. Until updateProvinces or updateJobs delivers
        // a list, tapping the city or job field shows nothing.
        getPresenter().getProvinces();

        getPresenter().getJobs();
    }

    // Re-validates the form whenever any text view in the hierarchy changes
    private void checkChangeFocus(View view) {
        // Any TextView gets the watcher, including labels filled from code (gender, dates,
        // locations, job). Their setText calls re-run the enable check as well.
        if(view instanceof TextView){
            ((TextView)view).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    btnSendRegistration.setEnabled(validateNoMess());
                }
            });
        }

        // Walks the hierarchy depth-first. Each view reached gets at most one watcher per call to
        // initView.
        if(view instanceof ViewGroup){
            for (int i = 0; i < ((ViewGroup) view).getChildCount();i++){
                View innerView = ((ViewGroup) view).getChildAt(i);
                checkChangeFocus(innerView);
            }
        }
    }

    @Override
    protected Class<? extends FragmentPresenter> onRegisterPresenter() {
        return RegisterFormPresenter.class;
    }

    @Override
    public void onSelecteGender(int selected, String gender) {
        // The dialog keeps the selected index itself, so only the label is set here. This also
        // fires the form watcher.
        txtMechanicGender.setText(gender);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded so the image manager can finish a camera or gallery pick it started.
        super.onActivityResult(requestCode, resultCode, data);
        if(mGetImageManager != null) {
            mGetImageManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded so the image manager can continue once the permissions it requested are
        // granted or denied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(mGetImageManager != null) {
            mGetImageManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // Actions

    @OnClick(R.id.img_mechanic_avatar)
    protected void selectImage() {
        // Starts the image manager's pick flow. The chosen file path is read later in
        // sendRegistrationForm.
        if(mGetImageManager != null){
            mGetImageManager.onAddImage();
        }
    }

    @OnClick(R.id.txt_mechanic_gender)
    protected void chooseGender(TextView textView) {
        // The dialog is tagged with its class name in the fragment manager.
        mGenderPopup.show(getFragmentManager(), mGenderPopup.getClass().getSimpleName());
    }

    @OnClick({R.id.txt_mechanic_birth, R.id.txt_card_date, R.id.txt_certificate_date})
    protected void chooseDate(final TextView textView) {
        // Ignores repeated taps while a picker is already open.
        if(mDatePickerDialog != null && mDatePickerDialog.isShowing()){
            return;
        }
        Calendar newCalendar = Calendar.getInstance();
        // The picker defaults to the same day 25 years back. For example, if today is the 10th of
        // March in year Y, it opens on the 10th of March, Y−25.
        newCalendar.set(Calendar.YEAR, newCalendar.get(Calendar.YEAR) - 25);
        try{
            if(textView.getTag() != null){
                // The tag holds the previously chosen time in milliseconds, so reopening starts
                // from that date. A tag of another type fails the cast and the 25-years-back
                // default is kept.
                long time = (long) textView.getTag();
                newCalendar.setTime(new Date(time));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        mDatePickerDialog = new DatePickerDialog(getActivityContext(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // set changes only the date fields, so the current time of day is kept. A date
                // after "now" is therefore rejected by the after() check.
                newDate.set(year, monthOfYear, dayOfMonth);
                if(newDate.after(Calendar.getInstance())){
                    showError(getString(R.string.error_register_over_date));
                }else{
                    // The tag keeps raw milliseconds for the next opening. The label shows the
                    // formatted date, and serverDate later converts that label back.
                    textView.setTag(newDate.getTimeInMillis());
                    textView.setText(StringUtil.formatDate(newDate.getTime()));
                    mDatePickerDialog.dismiss();
                }
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        // Stops future days from being chosen in the picker itself; onDateSet checks again.
        mDatePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        mDatePickerDialog.show();
    }

    @OnClick({R.id.txt_mechanic_city, R.id.txt_mechanic_district, R.id.txt_mechanic_ward})
    protected void chooseAddress(TextView view) {
        // Each address field opens its own level. The district and ward levels require the parent
        // level to be chosen first.
        switch (view.getId()) {
            case R.id.txt_mechanic_city:
                getProvinces(view);
                break;
            case R.id.txt_mechanic_district:
                getDistricts(view);
                break;
            case R.id.txt_mechanic_ward:
                getWards(view);
                break;
        }
    }

    private void showLocationDialog(final TextView view, List<Location> locations) {
        // Any earlier location dialog is dismissed before it is replaced, so only one is on
        // screen.
        if (mLocationSelectDialog != null) {
            mLocationSelectDialog.dismiss();
        }
        mLocationSelectDialog = new LocationSelectDialog();
        mLocationSelectDialog.setLocations(locations);
        mLocationSelectDialog.setOnSelectLocationListenner(new LocationSelectDialog.OnSelectLocationListenner() {
            @Override
            public void onSelectLocation(Location location) {
                // A null selection leaves all state and labels unchanged.
                if (location != null) {
                    switch (view.getId()) {
                        case R.id.txt_mechanic_city:
                            // A new province invalidates everything below it. For example, with
                            // province 5 and district 12 chosen, picking province 7 sets the
                            // district and ward to -1, blanks their labels and drops the cached
                            // lists. The district field stays inert until updateDistricts returns.
                            selectProvince = location.getId();
                            mDistricst = null;
                            mWards = null;
                            selectDistrict = -1;
                            selectWard = -1;
                            txtMechanicDistrict.setText(null);
                            txtMechanicWard.setText(null);
                            getPresenter().getDistricts(selectProvince);
                            break;
                        case R.id.txt_mechanic_district:
                            // A new district clears only the ward level, then requests that
                            // district's wards.
                            selectDistrict = location.getId();
                            mWards = null;
                            selectWard = -1;
                            txtMechanicWard.setText(null);
                            getPresenter().getWards(selectDistrict);
                            break;
                        case R.id.txt_mechanic_ward:
                            selectWard = location.getId();
                            break;
                    }
                    // The label is set after the state updates, so the watcher fired here sees the
                    // new selection.
                    view.setText(location.getName());
                }
            }
        });
        mLocationSelectDialog.show(getFragmentManager(), mLocationSelectDialog.getClass().getSimpleName());
    }

    private void getProvinces(TextView view) {
        // With no province list loaded yet, the tap is ignored silently.
        if (mProvinces != null) {
            showLocationDialog(view, mProvinces);
        }
    }

    private void getDistricts(TextView view) {
        // The district and ward pickers report an error until their parent level has an id.
        if (selectProvince < 0) {
            showError(getString(R.string.error_register_select_province_empty));
            return;
        }
        if (mDistricst != null) {
            showLocationDialog(view, mDistricst);
        }
    }


    private void getWards(TextView view) {
        if (selectDistrict < 0) {
            showError(getString(R.string.error_register_select_district_empty));
            return;
        }
        if (mWards != null) {
            showLocationDialog(view, mWards);
        }
    }

    @OnClick(R.id.txt_certificate_job)
    protected void selectJob(TextView view) {
        getJobs();
    }

    @OnClick(R.id.txt_certificate_level)
    protected void selectLevel() {
        // Skips the tap if a level dialog is already visible. A job whose maximum level is below 1
        // opens nothing and shows no message.
        if(mJobLevelSelectDialog == null || !mJobLevelSelectDialog.isVisible()) {
            if (selectedJob == null) {
                showError(getString(R.string.error_register_select_job_empty));
                return;
            }
            if (selectedJob.getMaxLevel() < 1) {
                return;
            }
            mJobLevelSelectDialog = new JobLevelSelectDialog();
            // The dialog's level range comes from the selected job's maximum level.
            mJobLevelSelectDialog.setMaxLevel(selectedJob.getMaxLevel());
            mJobLevelSelectDialog.setOnSelectJobListenner(new JobLevelSelectDialog.OnSelectLevelListenner() {
                @Override
                public void onSelectLevel(int level) {
                    jobLevel = level;
                    txtCertificateLevel.setText(String.valueOf(level));
                }
            });
            mJobLevelSelectDialog.show(getFragmentManager(), mJobLevelSelectDialog.getClass().getSimpleName());
        }
    }

    private void showJobDialog(List<Job> jobs) {
        // The same visibility guard as the level dialog prevents stacking job dialogs.
        if(mJobSelectDialog == null || !mJobSelectDialog.isVisible()) {
            mJobSelectDialog = new JobSelectDialog();
            mJobSelectDialog.setJobs(jobs);
            mJobSelectDialog.setOnSelectJobListenner(new JobSelectDialog.OnSelectJobListenner() {
                @Override
                public void onSelectJob(Job job) {
                    selectedJob = job;
                    txtCertificateJob.setText(job.getTitle());
                    // Changing the job invalidates the previously chosen level, because the new
                    // job may allow fewer levels.
                    jobLevel = -1;
                    txtCertificateLevel.setText(null);
                }
            });
            mJobSelectDialog.show(getFragmentManager(), mJobSelectDialog.getClass().getSimpleName());
        }
    }

    private void getJobs() {
        // With no job list loaded yet, the tap is ignored.
        if (mListJobs != null) {
            showJobDialog(mListJobs);
        }
    }

    private boolean validate() {
        // Checks run in a fixed order and only the first failure is shown. The required fields are
        // username, name, gender, birthday, city, phone and email, and the email must also pass
        // isEmailValid. The birthday is tested after serverDate conversion.
        if (StringUtil.isEmpty(txtMechanicUsername.getText().toString().trim())) {
            showError(getString(R.string.error_register_account_name_empty));
        } else if(StringUtil.isEmpty(txtMechanicName.getText().toString().trim())){
            showError(getString(R.string.error_register_name_empty));
        } else if(StringUtil.isEmpty(txtMechanicGender.getText().toString().trim())){
            showError(getString(R.string.error_register_gender_empty));
        } else if(StringUtil.isEmpty(StringUtil.serverDate(txtMechanicBirth.getText().toString().trim()))){
            showError(getString(R.string.error_register_birthday_empty));
        } else if(StringUtil.isEmpty(txtMechanicCity.getText().toString().trim())){
            showError(getString(R.string.error_register_select_province_empty));
        } else if(StringUtil.isEmpty(txtMechanicPhone.getText().toString().trim())){
            showError(getString(R.string.error_register_phone_empty));
        } else if(StringUtil.isEmpty(txtMechanicMail.getText().toString().trim())){
            showError(getString(R.string.error_empty_email));
        } else if(!StringUtil.isEmailValid(txtMechanicMail.getText().toString().trim())){
            showError(getString(R.string.error_invalid_email));
        } else{
            return true;
        }
        return false;
    }

    // Same required-field check as validate(), without showing any error
    private boolean validateNoMess() {
        // The email format is not checked here, so the button can be enabled with a badly formed
        // address; validate reports that when the button is tapped.
        return !(StringUtil.isEmpty(txtMechanicUsername.getText().toString().trim())
                || StringUtil.isEmpty(txtMechanicName.getText().toString().trim())
                || StringUtil.isEmpty(txtMechanicGender.getText().toString().trim())
                || StringUtil.isEmpty(StringUtil.serverDate(txtMechanicBirth.getText().toString().trim()))
                || StringUtil.isEmpty(txtMechanicCity.getText().toString().trim())
                || StringUtil.isEmpty(txtMechanicPhone.getText().toString().trim())
                || StringUtil.isEmpty(txtMechanicMail.getText().toString().trim()));
    }

    @OnClick(R.id.btn_send_registration)
    protected void sendRegistrationForm() {

        // The connection check comes before validation, so an offline device only ever sees the
        // network error.
        if (!CommonUtil.hasConnected(getActivityContext())) {
            showError(getString(R.string.mess_network_error));
            return;
        }

        // These values feed goRegister directly when no avatar is set. The upload path re-reads
        // the fields in uploadImageSuccess instead.
        String account = txtMechanicUsername.getText().toString().trim();
        String name = txtMechanicName.getText().toString().trim();
        int gender = mGenderPopup.getSelected();
        String birth = StringUtil.serverDate(txtMechanicBirth.getText().toString().trim());
        String street = txtMechanicStreet.getText().toString().trim();
        String cardNumber = txtCardNumber.getText().toString().trim();
        String cardDate = StringUtil.serverDate(txtCardDate.getText().toString().trim());
        String cardLocation = txtCardLocation.getText().toString().trim();
        String mobile = txtMechanicPhone.getText().toString().trim();
        String mail = txtMechanicMail.getText().toString().trim();
        String certificateNumber = txtCertificateNumber.getText().toString().trim();
        String certificateLocation = txtCertificateLocation.getText().toString().trim();
        String certificateDate = StringUtil.serverDate(txtCertificateDate.getText().toString().trim());

        if (!validate()) {
            return;
        }
        // When an avatar file path exists, the upload runs first and registration resumes in
        // uploadImageSuccess with the returned id. Otherwise the image id is empty and goRegister
        // leaves it out.
        if (mGetImageManager != null && !StringUtil.isEmpty(mGetImageManager.getmImageFilePath())) {
            getPresenter().uploadImage(mGetImageManager.getmImageFilePath());
        } else {
            goRegister(mail, account, name, gender, birth, mobile, "", selectProvince, selectDistrict, selectWard,
                    street, cardNumber, cardDate, cardLocation,
                    certificateNumber, jobLevel,
                    selectedJob == null ? -1 : selectedJob.getId(), certificateLocation, certificateDate);
        }
    }

    @Override
    public void updateProvinces(List<Location> locations) {
        mProvinces = locations;
    }

    @Override
    public void updateDistricts(List<Location> locations) {
        mDistricst = locations;
    }

    @Override
    public void updateWards(List<Location> locations) {
        mWards = locations;
    }

    @Override
    public void updateJobs(List<Job> jobs) {
        mListJobs = jobs;
    }

    /**
     * Reads the form fields again at callback time. Edits made while the upload was running are
     * therefore included.
     */
    @Override
    public void uploadImageSuccess(int imageId) {
        String account = txtMechanicUsername.getText().toString().trim();
        String name = txtMechanicName.getText().toString().trim();
        int gender = mGenderPopup.getSelected();
        String genderText = txtMechanicGender.getText().toString().trim();
        String birth = StringUtil.serverDate(txtMechanicBirth.getText().toString().trim());
        String city = txtMechanicCity.getText().toString().trim();
        String district = txtMechanicDistrict.getText().toString().trim();
        String ward = txtMechanicWard.getText().toString().trim();
        String street = txtMechanicStreet.getText().toString().trim();
        String cardNumber = txtCardNumber.getText().toString().trim();
        String cardDate = StringUtil.serverDate(txtCardDate.getText().toString().trim());
        String cardLocation = txtCardLocation.getText().toString().trim();
        String mobile = txtMechanicPhone.getText().toString().trim();
        String mail = txtMechanicMail.getText().toString().trim();
        String certificateNumber = txtCertificateNumber.getText().toString().trim();
        String certificateJob = txtCertificateJob.getText().toString().trim();
        String certificateLocation = txtCertificateLocation.getText().toString().trim();
        String certificateDate = StringUtil.serverDate(txtCertificateDate.getText().toString().trim());
        // The numeric image id is passed as text and ends up under the image_id key.
        goRegister(mail, account, name, gender, birth, mobile, String.valueOf(imageId), selectProvince, selectDistrict, selectWard,
                street, cardNumber, cardDate, cardLocation,
                certificateNumber, jobLevel, selectedJob == null ? -1 : selectedJob.getId(), certificateLocation, certificateDate);
    }

    private void goRegister(String mail, String account, String name, int gender, String birth, String mobile, String imageId,
                            int currentProvince, int currentDistrict, int currentWard, String street, String cardNumber, String cardDate, String cardLocation,
                            String certificateNumber, int certificateLevel, int certificateJobId, String certificateLocation, String certificateDate) {
        // A TreeMap keeps the keys in alphabetical order. The first six keys are always put, even
        // when empty; every later key is added only when it has a value.
        SortedMap<String, String> params = new TreeMap<>();
        params.put("email", mail);
        params.put("username", account);
        params.put("first_name", name);
        params.put("gender", String.valueOf(gender));
        params.put("birthday", birth);
        params.put("phone", mobile);

        // Only positive ids are sent, so both -1 (none chosen) and 0 are left out.
        if (currentProvince > 0) {
            params.put("province_id", String.valueOf(currentProvince));
        }

        if (currentDistrict > 0) {
            params.put("district_id", String.valueOf(currentDistrict));
        }

        if (currentWard > 0) {
            params.put("ward_id", String.valueOf(currentWard));
        }

        if (!StringUtil.isEmpty(street)) {
            params.put("address_number", street);
        }

        // An empty image id, as on the no-avatar path, adds no image key.
        if (!StringUtil.isEmpty(imageId)) {
            params.put("image_id", imageId);
        }
        if (!StringUtil.isEmpty(cardNumber)) {
            params.put("identity_card_number", cardNumber);
        }
        if (!StringUtil.isEmpty(cardDate)) {
            params.put("identity_card_issued_at", cardDate);
        }
        if (!StringUtil.isEmpty(cardLocation)) {
            params.put("identity_card_issued_location", cardLocation);
        }
        if (!StringUtil.isEmpty(certificateNumber)) {
            params.put("job_certification_number", certificateNumber);
        }
        // A level of -1 after a job change, or no level chosen at all, is omitted.
        if (certificateLevel > 0) {
            params.put("job_certification_level", String.valueOf(certificateLevel));
        }
        if (certificateJobId > 0) {
            params.put("job_certification_job_id", String.valueOf(certificateJobId));
        }
        if (!StringUtil.isEmpty(certificateLocation)) {
            params.put("job_certification_issued_location", certificateLocation);
        }
        if (!StringUtil.isEmpty(certificateDate)) {
            params.put("job_certification_issued_at", certificateDate);
        }
        try {
            // The parameters are stored on the host activity for the steps that follow. If the
            // cast or call throws, the trace is printed and checkPhone still runs.
            SendRegistrationActivity activity = (SendRegistrationActivity) getActivity();
            activity.setmParams(params);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // The check chain starts with the phone number. onCheckPhoneSuccess continues it.
        getPresenter().checkPhone(mobile);
    }

    @Override
    public void onFailed(String message) {
        // The progress bar is hidden on every failure. An empty message shows no alert.
        hideProgressbar();
        if(!StringUtil.isEmpty(message)){
            showAlertDialog(message);
        }
    }

    @Override
    public void onVerifyCodeSuccess() {
        // Navigation is posted with runOnUiThread, so the screen change runs on the UI thread
        // whichever thread delivered the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SendRegistrationActivity activity = (SendRegistrationActivity) getActivity();
                    // The final step of the chain moves the activity to the code confirmation
                    // screen.
                    activity.goToConfirmCode();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCheckUserNameSuccess() {
        // Third step of the chain. It asks the presenter to send a verification code to the phone,
        // and stops quietly if the field is now empty.
        String phone = txtMechanicPhone.getText().toString().trim();
        if(!StringUtil.isEmpty(phone)){
            getPresenter().onVerifyCode(phone);
        }
    }

    @Override
    public void onCheckEmailSuccess() {
        // Second step. It checks the username, and stops if the field has been cleared.
        String userName = txtMechanicUsername.getText().toString().trim();
        if(!StringUtil.isEmpty(userName)){
            getPresenter().checkUserName(userName);
        }
    }

    @Override
    public void onCheckPhoneSuccess() {
        // First step after the phone check passes. It checks the email, and stops if the field has
        // been cleared.
        String email = txtMechanicMail.getText().toString().trim();
        if(!StringUtil.isEmpty(email)){
            getPresenter().checkEmail(email);
        }
    }

}
