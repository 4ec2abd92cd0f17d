/*
 * Gson model of a repair request with its category, customer, address, images, price amounts,
 * invitation, supporter and assigned engineer. Most getters return fields unchanged, and the rest
 * turn numeric codes into booleans or a RequestState. require_confirm_quotation 0 to 4 selects the
 * quotation state, supporter status 1 to 4 selects the support-invite state, and getState maps
 * status -1 to 10 onto RequestState values. The planned time and repair options are derived from
 * planned_at and from the semicolon-separated repair_options.
 */
package com.norvotra.thodienapp.common.model;

import android.content.Context;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.screen.detail_request.util.RequestState;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Issue {
    @SerializedName("id")
    int id;

    @SerializedName("category")
    Category category;

    @SerializedName("status")
    int status;

    @SerializedName("description")
    String description;

    @SerializedName("images")
    ArrayList<Image> images;

    @SerializedName("created_at")
    long created_at;

    @SerializedName("user")
    User user;

    @SerializedName("address")
    Address address;

    @SerializedName("planned_at")
    long planned_at;

    @SerializedName("invitation")
    Invitation invitation;

    @SerializedName("supporter")
    SupporterIssue supporter;

    @SerializedName("operation_amount")
    long operation_amount;

    @SerializedName("require_pay_amount")
    long require_pay_amount;

    @SerializedName("benefit_price")
    long benefit_price;

    /**
     * Held as a long; isPaid treats only 1 as a paid flag.
     */
    @SerializedName("is_paid")
    long is_paid;

    @SerializedName("total_price")
    long total_price;

    @SerializedName("paid_amount")
    long paid_amount;

    @SerializedName("prepay_amount")
    long prepay_amount;

    @SerializedName("complete_images")
    ArrayList<Image> complete_images;

    @SerializedName("repair_options")
    String repair_options;

    @SerializedName("engineer_rate")
    long engineer_rate;

    @SerializedName("default_required_prices")
    ArrayList<DefaultPrice> defaultPrices;

    @SerializedName("require_confirm_quotation")
    int require_confirm_quotation;

    @SerializedName("require_confirm_quotation_id")
    int require_confirm_quotation_id;

    @SerializedName("price_quotation_id")
    int price_quotation_id;


    @SerializedName("engineer_id")
    int engineer_id;

    @SerializedName("engineer")
    private Engineer engineer;

    public Engineer getEngineer() {
        return engineer;
    }

    public int getEngineer_id() {
        return engineer_id;
    }

    public ArrayList<DefaultPrice> getDefaultPrices() {
        return defaultPrices;
    }

    public long getOperation_amount() {
        return operation_amount;
    }

    public long getRequire_pay_amount() {
        return require_pay_amount;
    }

    public long getBenefit_price() {
        return benefit_price;
    }

    public boolean isCanceledCauseRejected() {
        // Reads Invitation.status directly; with no invitation the result is false.
        return invitation != null && invitation.status == 3;
    }

    public boolean isDeniedByUser() {
        return invitation != null && invitation.status == 2;
    }

    public int getUpdated_quotation_times() {
        // Returns 0 instead of failing when the issue has no invitation; the same holds for
        // getCreated_quotation_times.
        return invitation != null ? invitation.updated_quotation_times : 0;
    }

    public int getCreated_quotation_times() {
        return invitation != null ? invitation.created_quotation_times : 0;
    }

    public ArrayList<Image> getComplete_images() {
        return complete_images;
    }

    public boolean isRatedUser() {
        return engineer_rate == 1;
    }

    public long getTotal_price() {
        return total_price;
    }

    public boolean isPaid() {
        // Also counts as paid when nothing has to be paid; for example, is_paid 0 with
        // require_pay_amount 0 returns true.
        return is_paid == 1 || require_pay_amount == 0;
    }

    public boolean isNoAction() {
        return require_confirm_quotation == 0;
    }

    public int getStatus() {
        return status;
    }

    public boolean supportRequestValid() {
        // True for every status below 7, which is every state before DONE_WAIT_ACCEPT in getState,
        // including -1 (DENIED).
        return status < 7;
    }

    public boolean hasNewQuotationNeedConfirm() {
        return require_confirm_quotation == 1;
    }

    public boolean waitingDistributor() {
        return require_confirm_quotation == 2;
    }

    public boolean needBuyItems() {
        return require_confirm_quotation == 4;
    }

    public boolean needReceivePrepayAmount() {
        // True while the paid amount is below the prepayment; for example, 0 paid of 100 gives
        // true, and 0 of 0 gives false.
        return paid_amount < prepay_amount;
    }

    public boolean quotationIsDenied() {
        return require_confirm_quotation == 3;
    }

    public SupporterIssue getSuppoter() {
        // A supporter with an id of 0 or less is treated as none, so callers get null.
        return supporter != null && supporter.getId() > 0 ? supporter : null;
    }

    public long getPaid_amount() {
        return paid_amount;
    }

    public long getPrepay_amount() {
        return prepay_amount;
    }

    public Invitation getInvitation() {
        return invitation;
    }

    public int getId() {
        return id;
    }

    public Category getCategory() {
        return category;
    }

    public String getDescription() {
        // Treats the literal text "null" like a missing description and returns "".
        return description == null ? "" : description.equals("null") ? "" : description;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public long getCreated_at() {
        return created_at;
    }

    public User getUser() {
        return user;
    }

    public Address getAddress() {
        return address;
    }

    public long getPlanned_at() {
        return planned_at;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRequire_confirm_quotation_id() {
        return require_confirm_quotation_id;
    }

    public int getPrice_quotation_id() {
        return price_quotation_id;
    }

    public String getPlannedTime(Context context) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
        // planned_at is in seconds; multiplying by 1000 gives the milliseconds Date expects, shown
        // in the device's default time zone.
        Date date = new Date(planned_at * 1000);
        // The resource format string receives the time first and the date second.
        return String.format(context.getString(R.string.planned_date_format),
                dateFormat.format(date), dateFormat2.format(date));
    }

    public String getPlannedTimeSimple(Context context) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
        Date date = new Date(planned_at * 1000);
        return String.format(context.getString(R.string.planned_date_simple_format),
                dateFormat.format(date), dateFormat2.format(date));
    }

    /**
     * Supporter status codes: 1 is a pending invite, 2 is supporting, 3 is cancelled by this user
     * and 4 is cancelled by an admin; a null supporter makes each check false.
     */
    public boolean hasSupportInvite() {
        return supporter != null && supporter.getStatus() == 1;
    }

    public boolean isSupporting() {
        return supporter != null && supporter.getStatus() == 2;
    }

    public boolean youCanceledSupportInvite() {
        return supporter != null && supporter.getStatus() == 3;
    }

    public boolean adminCanceledSupportInvite() {
        return supporter != null && supporter.getStatus() == 4;
    }

    /**
     * Splits on ';' and drops empty pieces; for example, "a;;b;" gives [a, b]. A null field gives
     * an empty list, so the result is never null.
     */
    public List<String> getRepairOptions() {
        List<String> data = new ArrayList<>();
        try {
            if (repair_options != null) {
                String[] repairs = repair_options.split(";");
                for (String option : repairs) {
                    if (!StringUtil.isEmpty(option)) {
                        data.add(option);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static final int MAX_UPDATE_TIMES = 2;

    public RequestState getState() {
        RequestState state;
        switch (status) {
            case -1:
                state = RequestState.DENIED;
                break;
            case 0:
                // Status 0 depends on the invitation: invitation status 1 gives WAITING_CUSTOM,
                // and anything else, including no invitation, gives NOT_REGIST.
                if (invitation != null && invitation.getStatus() == 1) {
                    state = RequestState.WAITING_CUSTOM;
                } else {
                    state = RequestState.NOT_REGIST;
                }
                break;
            case 1:
                state = RequestState.CHECKIN;
                break;
            case 2:
                state = RequestState.CREATE_REPORT;
                break;
            case 3:
                state = RequestState.SENT_REPORT_WAIT_CUSTOMER_ACCEPT;
                break;
            case 4:
                state = RequestState.ACCEPTED_QUOTATION;
                break;
            case 5:
                state = RequestState.BUY_MATERIALS;
                break;
            case 6:
                state = RequestState.WORKING;
                break;
            case 7:
                state = RequestState.DONE_WAIT_ACCEPT;
                break;
            case 8:
                state = RequestState.FINISH;
                break;
            case 9:
                state = RequestState.MAINTAIN;
                break;
            case 10:
                state = RequestState.REJECT;
                break;
            // Any code not listed, such as 11 or -2, falls back to NOT_REGIST.
            default:
                state = RequestState.NOT_REGIST;
        }
        return state;
    }
}
