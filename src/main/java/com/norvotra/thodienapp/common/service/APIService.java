/*
 * Builds form requests for a remote HTTP API and sends them, with one method for each endpoint
 * path. A single shared instance is created on the first getInstance call. At construction it
 * reads device and session values into a sorted default parameter map. Nearly every endpoint
 * method copies that map, adds its own keys, and hands the result, a path and an ICallBack to
 * APIClient.execPost. A key added this way, such as access_token, replaces the default of the same
 * name, and the caller gets the outcome only through the callback. uploadImage sends a multipart
 * request with a file part instead, and requestPhoneConfirm sends none of the defaults.
 */
package com.norvotra.thodienapp.common.service;

import android.content.Context;
import android.util.Log;

import com.norvotra.thodienapp.common.model.Product;
import com.norvotra.thodienapp.common.model.Trouble;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Each method builds its request map fresh, so keys added for one call never show up in another;
 * DEFAULT_PARAMS is the only map they share.
 */
public class APIService {

    /**
     * Formats work start times as year-month-day plus a 24-hour clock to the second. No zone is
     * set, so the device's default time zone applies. One static instance serves every APIService.
     */
    private static final SimpleDateFormat mTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Sent as page_size on every getNews call; callers have no way to change it per request.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Public so callers can pass it to getNews as the first page, then step the page index up by
     * one.
     */
    public static final int PAGE_START = 1;

    /**
     * Creates the instance on the first call, using that call's context; contexts passed on later
     * calls are ignored. The defaults therefore keep the values read from the first context.
     */
    public static APIService getInstance(Context context){
        if(instance == null){
            instance = new APIService(context);
        }
        return instance;
    }
    /**
     * Each default value is read only once, here, so a token saved to preferences later is not in
     * DEFAULT_PARAMS. Methods that need the current token put access_token again from PrefUtil,
     * which replaces the copied default. The map is created before the try block, so it exists
     * even if a getter throws.
     */
    public APIService(Context context){
        mContext = context;
        DEFAULT_PARAMS = new TreeMap<>();
        try {
            DEFAULT_PARAMS.put("access_token", PrefUtil.getAccessToken(mContext));
            DEFAULT_PARAMS.put("device_id", CommonUtil.getDeviceID(context));
            DEFAULT_PARAMS.put("device_os", "android");
            DEFAULT_PARAMS.put("os_version",CommonUtil.getOSVersion());
            // String concatenation turns a null token into the text "null", so the key is always
            // present.
            DEFAULT_PARAMS.put("device_token", "" + FirebaseInstanceId.getInstance().getToken());
            DEFAULT_PARAMS.put("lang_code", CommonUtil.getLanguageCode());
        }catch (Exception ex){
            // If any getter throws, the puts after it are skipped and the map keeps only the
            // entries added so far. The exception is printed, not rethrown, so construction still
            // succeeds.
            ex.printStackTrace();
        }
    }


    //region PROPERTIES
    public static APIService instance = null;
    /**
     * Every endpoint method copies this map with new TreeMap<>(DEFAULT_PARAMS) before adding keys,
     * so the shared map is not changed after construction. TreeMap keeps keys in alphabetical
     * order in each copy.
     */
    private SortedMap<String, String> DEFAULT_PARAMS;
    /**
     * Context from construction, used to read the saved access token from preferences each time a
     * request is built.
     */
    private Context mContext;
    //endregion

    //region API

    public void getProvinces(ICallBack callBack) {
        // With no extra keys, this request carries only the default values, including the token
        // read at construction.
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        APIClient.getInstance().execPost("/provinces", params, callBack);
    }

    public void getDistricts(int provinceId, ICallBack callBack) {
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        // Numeric ids are sent as decimal text, e.g. 12 becomes "12"; the same String.valueOf
        // conversion is used for every numeric field below.
        params.put("province_id", String.valueOf(provinceId));
        APIClient.getInstance().execPost("/districts", params, callBack);
    }
    public void getWards(int districtId, ICallBack callBack) {
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("district_id", String.valueOf(districtId));
        APIClient.getInstance().execPost("/wards", params, callBack);
    }

    public void getTowns(int wardId, ICallBack callBack) {
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("ward_id", String.valueOf(wardId));
        APIClient.getInstance().execPost("/towns", params, callBack);
    }

    public void getJobs(ICallBack callBack) {
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        APIClient.getInstance().execPost("/jobs", params, callBack);
    }

    public void registerEngineer(String verifyCode, SortedMap<String, String> data, ICallBack callBack) {
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("verify_code", verifyCode);
        // putAll runs after verify_code, so an entry in data with the same key replaces
        // verify_code or any default. A null data map throws here, before any request is sent.
        params.putAll(data);
        APIClient.getInstance().execPost("/engineer/register", params, callBack);
    }

    public void checkEmail(String email, ICallBack callBack) {
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("email", email);
        APIClient.getInstance().execPost("/engineer/check-email", params, callBack);
    }

    public void checkUsername(String username, ICallBack callBack) {
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("username", username);
        APIClient.getInstance().execPost("/engineer/check-username", params, callBack);
    }

    public void checkPhone(String phone, ICallBack callBack) {
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("phone", phone);
        APIClient.getInstance().execPost("/engineer/check-phone", params, callBack);
    }

    /**
     * field carries whichever login identifier the caller passes. The access_token sent is the
     * default read at construction, because none is put here.
     */
    public void login(String loginAccount, String password, ICallBack callBack) {
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("field", loginAccount);
        params.put("password", password);
        APIClient.getInstance().execPost("/engineer/login", params, callBack);
    }

    public void changePasswordForRequire(String password, String acccessToken, ICallBack callBack) {
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        // The caller's token replaces the default one, so this request can use a token that has
        // not been saved to preferences yet.
        params.put("access_token", acccessToken);
        params.put("new_password", password);
        APIClient.getInstance().execPost("/engineer/change-password-for-require", params, callBack);
    }

    public void engineerDetail(String accessToken, String engineerId, ICallBack callBack) {
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        // Uses the token passed in rather than the default or the preference value; engineer_id is
        // sent as given.
        params.put("access_token", accessToken);
        params.put("engineer_id", engineerId);
        APIClient.getInstance().execPost("/engineer", params, callBack);
    }

    public void forgetPassword(String email, ICallBack callBack) {
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        // The argument named email is sent under the phone key, which resetPassword and verifyCode
        // also use.
        params.put("phone", email);
        APIClient.getInstance().execPost("/engineer/request-reset-password", params, callBack);
    }
    public void resetPassword(String email, String password, String resetCode, ICallBack callBack) {
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("phone", email);
        params.put("new_password", password);
        params.put("reset_token", resetCode);
        APIClient.getInstance().execPost("/engineer/reset-password", params, callBack);
    }

    public void withdraw(long amount, ICallBack callBack) {
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        // amount is a whole number sent as text, e.g. 50000 becomes "50000"; no sign or range
        // check is made here.
        params.put("amount", String.valueOf(amount));
        APIClient.getInstance().execPost("/engineer/withdraw-request", params, callBack);
    }

    public void transactHistory(String from, String to, int transType,ICallBack callBack) {
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        // from and to are sent as given, with no formatting or order check; transType goes out as
        // its decimal value.
        params.put("from_date", from);
        params.put("to_date", to);
        params.put("trans_type", String.valueOf(transType));
        APIClient.getInstance().execPost("/engineer/history-transaction", params, callBack);
    }

    public void changePassword(String token, String oldPass, String newPass, ICallBack callBack) {
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("access_token", token);
        params.put("old_password", oldPass);
        params.put("new_password", newPass);
        APIClient.getInstance().execPost("/engineer/change-password", params, callBack);
    }
    public void verifyCode(String phone, String code, ICallBack callBack) {
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("phone", phone);
        // code is sent under reset_token, the key resetPassword also uses for its reset code.
        params.put("reset_token", code);
        APIClient.getInstance().execPost("/engineer/verify-reset-token", params, callBack);
    }

    public void requestPhoneConfirm(String phone, ICallBack callBack){
        // Starts from an empty map rather than a copy of the defaults, so this request carries
        // only phone: no token, device or language values.
        SortedMap<String, String> params = new TreeMap<>();
        params.put("phone", phone);
        APIClient.getInstance().execPost("/engineer/request-mobile-confirm", params, callBack);
    }

    public void registTimeToWork(String issueID, Date date, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        // Reads the token from preferences at call time, replacing the copy made at construction,
        // so a login after the instance was built is reflected here. The same pattern repeats in
        // the issue, quotation and statistic methods below.
        params.put("access_token", PrefUtil.getAccessToken(mContext));
        params.put("issue_id",issueID);
        // Formatting uses the shared mTimeFormat, which gives year-month-day hour:minute:second
        // text in local time.
        params.put("start_time",mTimeFormat.format(date));
        APIClient.getInstance().execPost("/issue/register-work-time", params, callBack);
    }
    public void canceRegistTimeToWork(String issueID, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("access_token", PrefUtil.getAccessToken(mContext));
        params.put("issue_id",issueID);
        APIClient.getInstance().execPost("/issue/cancel-work-time", params, callBack);
    }

    public void engineerCheckin(String issueID, double lat, double lng, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("access_token", PrefUtil.getAccessToken(mContext));
        params.put("issue_id",issueID);
        // String.valueOf(double) is used, so 10.5 becomes "10.5" and values below 0.001 in
        // magnitude use exponent form, e.g. 0.0001 becomes "1.0E-4".
        params.put("lat",String.valueOf(lat));
        params.put("lng",String.valueOf(lng));
        APIClient.getInstance().execPost("/issue/check-in", params, callBack);
    }

    public void getDetailIssue(String issueID, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("access_token", PrefUtil.getAccessToken(mContext));
        params.put("issue_id",issueID);
        APIClient.getInstance().execPost("/issue", params, callBack);
    }
    /**
     * Sends only the defaults plus the current token; the server's list comes back through
     * callBack.
     */
    public void getTroubles(ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("access_token", PrefUtil.getAccessToken(mContext));
        APIClient.getInstance().execPost("/list-trouble", params, callBack);
    }

    public void onSearch(String keyWord, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("access_token", PrefUtil.getAccessToken(mContext));
        // keyWord is sent as given; an empty string is not filtered out here.
        params.put("search_key",keyWord);
        APIClient.getInstance().execPost("/search-product", params, callBack);
    }

    public void onCreateQuotation(String issueID, ArrayList<Product.ProductExtra> products,
                                 ArrayList<Trouble.TroubleExtra> troubles,
                                  ArrayList<Product.ProductExtra> warehouses,
                                 String note, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("access_token", PrefUtil.getAccessToken(mContext));
        params.put("issue_id",issueID);
        // A new Gson serializes each list to a JSON array of its items, and a null list becomes
        // the text "null". The three lists are encoded independently of one another.
        params.put("troubles",new Gson().toJson(troubles));
        params.put("quotation_items",new Gson().toJson(products));
        params.put("warehouse_items",new Gson().toJson(warehouses));
        // note is left out when null rather than sent as an empty value.
        if(note != null) {
            params.put("note", note);
        }
        APIClient.getInstance().execPost("/issue/create-price-quotation", params, callBack);
    }

    public void updateQuotation(String issueID, String quotations, String addItems, String note,
                                ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("access_token", PrefUtil.getAccessToken(mContext));
        params.put("issue_id",issueID);
        // quotations and addItems must already be encoded strings; unlike onCreateQuotation,
        // nothing is serialized here.
        params.put("price_quotations",quotations);
        params.put("add_items",addItems);
        if(note != null) {
            params.put("note", note);
        }
        APIClient.getInstance().execPost("/issue/update-price-quotation", params, callBack);
    }

    public void getDetailQuotation(String quotationID, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("access_token", PrefUtil.getAccessToken(mContext));
        // Looks up one quotation by its id, while getListQuotations below lists them by issue id.
        params.put("price_quotation_id",quotationID);
        APIClient.getInstance().execPost("/issue/price-quotation-detail", params, callBack);
    }

    public void getListQuotations(String issueID, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("access_token", PrefUtil.getAccessToken(mContext));
        params.put("issue_id",issueID);
        APIClient.getInstance().execPost("/issue/price-quotation", params, callBack);
    }

    public void onRequestSupporter(String issueID, long shareAmount, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("access_token", PrefUtil.getAccessToken(mContext));
        params.put("issue_id",issueID);
        // The amount is sent under shared_amount; sendSupporterInvite sends its amount under
        // share_amount.
        params.put("shared_amount",String.valueOf(shareAmount));
        APIClient.getInstance().execPost("/issue/request-supporter", params, callBack);
    }

    public void onRequestDistributor(String issueID, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("access_token", PrefUtil.getAccessToken(mContext));
        params.put("issue_id",issueID);
        APIClient.getInstance().execPost("/issue/request-distributor", params, callBack);
    }

    public void receiveCash(String issueID, long amount, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("access_token", PrefUtil.getAccessToken(mContext));
        params.put("issue_id",issueID);
        // The cash amount goes out as decimal text, with no range check on this side.
        params.put("amount",String.valueOf(amount));
        APIClient.getInstance().execPost("/issue/receive-cash", params, callBack);
    }

    public void confirmReceiveOrder(int issueId, String orderId, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("access_token", PrefUtil.getAccessToken(mContext));
        // issueId arrives as an int here, unlike most issue methods, which take a String, so it is
        // converted before sending.
        params.put("issue_id",String.valueOf(issueId));
        params.put("order_id",orderId);
        APIClient.getInstance().execPost("/issue/confirm-receive-order", params, callBack);
    }

    public void requestComplete(String issueId, ArrayList<Integer> images, ICallBack callBack){
        String imgs = "";
        // Joins the ids with a comma after each one, e.g. [3, 7] gives "3,7," and an empty list
        // gives "". Each Integer is unboxed, so a null element throws before any request is made.
        for (int i: images){
            imgs += i+",";
        }
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("access_token", PrefUtil.getAccessToken(mContext));
        params.put("issue_id",issueId);
        params.put("image_id",imgs);
        APIClient.getInstance().execPost("/issue/request-complete", params, callBack);
    }

    public void uploadImage(String filePath, ICallBack callBack){
        // params stays empty, so no defaults or token go with the upload. The only part is the
        // file under the name image, always labeled image/jpeg. OkHttp reads the file when the
        // body is written, not at this point.
        SortedMap<String, RequestBody> params = new TreeMap<>();
        SortedMap<String, RequestBody> files = new TreeMap<>();
        files.put("image", RequestBody.create(MediaType.parse("image/jpeg"), new File(filePath)));
        // Logs the size in bytes at error level; File.length returns 0 when the file does not
        // exist.
        Log.e("FILE_SIZE", ""+ new File(filePath).length());
        APIClient.getInstance().execMultipartPost("/upload-image", params, files, callBack);
    }

    public void rateCustomer(String userId, int issueID, int rate,String comment, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("access_token", PrefUtil.getAccessToken(mContext));
        params.put("user_id",userId);
        params.put("issue_id",String.valueOf(issueID));
        params.put("rate",String.valueOf(rate));
        // A null comment is left out; rate and issueID are sent as decimal text.
        if(comment != null) {
            params.put("rate_comment", comment);
        }
        APIClient.getInstance().execPost("/rate-user", params, callBack);
    }

    public void logout(ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        // Only the defaults go out, so the token is the one read at construction, not the current
        // preference value.
        APIClient.getInstance().execPost("/engineer/logout", params, callBack);
    }

    public void updateLocation(double lat, double lng, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("access_token", PrefUtil.getAccessToken(mContext));
        // Coordinates use the same double-to-text conversion as engineerCheckin, including
        // exponent form for very small values.
        params.put("lat",String.valueOf(lat));
        params.put("lng",String.valueOf(lng));
        APIClient.getInstance().execPost("/engineer/update-location", params, callBack);
    }

    public void statisticIssue(int type, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("access_token", PrefUtil.getAccessToken(mContext));
        // type is sent as its decimal value; its meaning is set by the server.
        params.put("type",String.valueOf(type));
        APIClient.getInstance().execPost("/statistic/issue", params, callBack);
    }

    public void statisticRevenue(ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("access_token", PrefUtil.getAccessToken(mContext));
        APIClient.getInstance().execPost("/statistic/revenue", params, callBack);
    }

    public void statisticBenefit(ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("access_token", PrefUtil.getAccessToken(mContext));
        APIClient.getInstance().execPost("/statistic/benefit", params, callBack);
    }

    public void statisticRevenueGraph(String from, String to,  ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("access_token", PrefUtil.getAccessToken(mContext));
        // from and to are passed through unchanged; the graph methods below also do no date
        // validation.
        params.put("from_date",from);
        params.put("to_date",to);
        APIClient.getInstance().execPost("/statistic/revenue-graph", params, callBack);
    }

    public void statisticIssueGraph(int type, String from, String to,  ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("access_token", PrefUtil.getAccessToken(mContext));
        params.put("type",String.valueOf(type));
        params.put("from_date",from);
        params.put("to_date",to);
        APIClient.getInstance().execPost("/statistic/issue-graph", params, callBack);
    }

    public void statisticBenefitGraph(String from, String to,  ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("access_token", PrefUtil.getAccessToken(mContext));
        params.put("from_date",from);
        params.put("to_date",to);
        APIClient.getInstance().execPost("/statistic/benefit-graph", params, callBack);
    }

    public void getNotifications(String token, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        // Notification methods take the token as an argument and use it instead of the default or
        // the preference value.
        params.put("access_token", token);
        APIClient.getInstance().execPost("/notification/list", params, callBack);
    }
    public void getNotificationDetail(String token, int id, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("access_token", token);
        params.put("notification_id",String.valueOf(id));
        APIClient.getInstance().execPost("/notification/detail", params, callBack);
    }

    public void markAsRead(String token, int id, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("access_token", token);
        params.put("notification_id",String.valueOf(id));
        APIClient.getInstance().execPost("/notification/mark-as-read", params, callBack);
    }

    public void getNewsCategories(ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        APIClient.getInstance().execPost("/news/list-category", params, callBack);
    }
    public void getNews(int category, int page, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        // page is sent as given, and the size is fixed at PAGE_SIZE. Starting at PAGE_START and
        // adding one asks for successive blocks, e.g. page 2 with 20 items per page.
        params.put("category_id",String.valueOf(category));
        params.put("page",String.valueOf(page));
        params.put("page_size",String.valueOf(PAGE_SIZE));
        APIClient.getInstance().execPost("/news/list", params, callBack);
    }
    public void getNewsDetail(int id, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        // News requests send only defaults plus their ids, so they carry the token read at
        // construction.
        params.put("news_id",String.valueOf(id));
        APIClient.getInstance().execPost("/news/detail", params, callBack);
    }


    public  void getListIssues(){

    }


    /**
     * From here to the end, no method re-reads the token from preferences; each relies on the
     * access_token copied from DEFAULT_PARAMS at construction.
     */
    public void searchSupporters(String key, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("search_key",key);
        APIClient.getInstance().execPost("/engineer/search", params, callBack);
    }

    public void sendSupporterInvite(int issueId, long shareAmount, int engineerId, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        // The amount is a long converted to decimal text, and the engineer and issue ids are
        // converted from int.
        params.put("engineer_id", String.valueOf(engineerId));
        params.put("share_amount",String.valueOf(shareAmount));
        params.put("issue_id",String.valueOf(issueId));
        APIClient.getInstance().execPost("/issue/send-support-invite", params, callBack);
    }

    public void getListSupporterInvited(int issueId, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("issue_id",String.valueOf(issueId));
        APIClient.getInstance().execPost("/issue/list-support-invite", params, callBack);
    }

    public void processSupportInvite(int issueId, int inviteId,  boolean isAccept, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("issue_id",String.valueOf(issueId));
        params.put("invite_id",String.valueOf(inviteId));
        // The boolean becomes "1" for accept and "0" for decline; every call sends one of the two.
        if(isAccept){
            params.put("accept","1");
        }else {
            params.put("accept", "0");
        }
        APIClient.getInstance().execPost("/issue/process-support-invite", params, callBack);
    }


    public void requestChargeBalance(long amount, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("amount",String.valueOf(amount));
        // type is fixed, so this method always requests a revenue_account charge, whatever the
        // caller needs.
        params.put("type", "revenue_account");
        APIClient.getInstance().execPost("/request-payment", params, callBack);
    }

    public void getConfig(ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        APIClient.getInstance().execPost("/setting", params, callBack);
    }

    public void cancelWithdrawRequest(int requestId, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("request_id",String.valueOf(requestId));
        APIClient.getInstance().execPost("/engineer/cancel-withdraw-request", params, callBack);
    }

    public void getWarehouseItems(ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        APIClient.getInstance().execPost("/warehouse/items", params, callBack);
    }

    public void findDistributor(String key, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        // The search text is sent under key, not search_key as in searchSupporters.
        params.put("key",key);
        APIClient.getInstance().execPost("/find-distributors", params, callBack);
    }

    public void requestReturnProducts(int distributorId, String addItems, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("distributor_id",String.valueOf(distributorId));
        // addItems must already be encoded by the caller and is sent unchanged under items.
        params.put("items",addItems);
        APIClient.getInstance().execPost("/warehouse/request-refund", params, callBack);
    }

    public void getListRequestRefunds(ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        APIClient.getInstance().execPost("/warehouse/list-refund-request", params, callBack);
    }

    public void cancelRequestRefund(int requestId, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("request_id",String.valueOf(requestId));
        APIClient.getInstance().execPost("/warehouse/cancel-refund-request", params, callBack);
    }

    public void updateStatus(int status, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        // status is sent as its decimal value under online_status.
        params.put("online_status",String.valueOf(status));
        APIClient.getInstance().execPost("/engineer/update-status", params, callBack);
    }

    public void updateInviteCode(String token, String code, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        // token goes out as update_token, alongside the default access_token that is still in the
        // map.
        params.put("update_token",token);
        params.put("invite_code",code);
        APIClient.getInstance().execPost("/engineer/update-invite-code", params, callBack);
    }

    public void getUser(int userId, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        params.put("user_id",String.valueOf(userId));
        APIClient.getInstance().execPost("/user", params, callBack);
    }

    public void sendFeedback(String subject, String content, ICallBack callBack){
        SortedMap<String, String> params = new TreeMap<>(DEFAULT_PARAMS);
        // subject is sent under title and content under content, with no length or empty check
        // here.
        params.put("title",subject);
        params.put("content",content);
        APIClient.getInstance().execPost("/engineer/feed-back", params, callBack);
    }
    //endregion
}
