/*
 * Shows an existing quotation for editing, keeps running material, labour and grand totals, and
 * sends changes through the presenter. Data comes from the lists given to newInstance, from a
 * response stored by the host, or from getDetailReport when neither is present and the quotation
 * id is positive. Each path ends in setItemsData, which hands the activity's selected items to the
 * adapter and recounts prices; adapter edits call onUpdatePrice for the same recount. Sticky
 * default-price events, received between onStart and onStop, add fixed charges to the grand total.
 */
package com.norvotra.thodienapp.screen.edit_quotation.update_quotation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.adapter.quotation.QuotationAdapter;
import com.norvotra.thodienapp.common.dialog.BaseDialog;
import com.norvotra.thodienapp.common.event.OnReloadDetailIssueEvent;
import com.norvotra.thodienapp.common.model.DefaultPrice;
import com.norvotra.thodienapp.common.model.Product;
import com.norvotra.thodienapp.common.model.Quotation;
import com.norvotra.thodienapp.common.model.Trouble;
import com.norvotra.thodienapp.common.mvp.activity.MVPActivity;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenter;
import com.norvotra.thodienapp.common.mvp.fragment.MVPFragment;
import com.norvotra.thodienapp.common.service.response.QuotationResponse;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.common.view.MyriadTextView;
import com.norvotra.thodienapp.screen.create_quotation.NoteAnimationUtil;
import com.norvotra.thodienapp.screen.edit_quotation.EditQuotationAvt;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateQuotationFragment extends MVPFragment<UpdateQuotationContact.PresenterViewOps> implements UpdateQuotationContact.ViewOps, QuotationAdapter.OnUpdatePriceListener {
    @BindView(R.id.text_last_price)
    View textLastPrice;
    @BindView(R.id.btn_send)
    View btnSend;
    @BindView(R.id.text_first_price)
    View textFirstPrice;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    MyriadTextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_vat_tu_price)
    MyriadTextView tvVatTuPrice;
    @BindView(R.id.tv_nguyen_cong_price)
    MyriadTextView tvNguyenCongPrice;
    @BindView(R.id.tv_first_price)
    MyriadTextView tvFirstPrice;
    @BindView(R.id.tv_real_price)
    MyriadTextView tvRealPrice;
    @BindView(R.id.price_layout)
    LinearLayout priceLayout;
    @BindView(R.id.text_paid)
    MyriadTextView textPaid;
    @BindView(R.id.text_total)
    MyriadTextView textTotal;
    @BindView(R.id.text_need_pay)
    MyriadTextView textNeedPay;
    @BindView(R.id.tv_paid)
    MyriadTextView tvPaid;
    @BindView(R.id.tv_total)
    MyriadTextView tvTotal;
    @BindView(R.id.tv_need_pay)
    MyriadTextView tvNeedPay;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.text_default_prices)
    TextView textDefaultPrices;
    @BindView(R.id.tv_default_prices)
    TextView tvDefaultPrices;
    /**
     * Primary quotation from newInstance; together with mListQuotations it seeds the adapter in
     * initView without a network load.
     */
    private Quotation mPriceQuotation;
    private NoteAnimationUtil mNoteAnimationUtil;
    /**
     * Last list received by onGetDefaultPrice. Each entry's price is added to the grand total in
     * setupPrice, and initView replays the list when it is already set.
     */
    private ArrayList<DefaultPrice> mDefaultPrices;
    /**
     * Must be above zero for onSend to show the confirm dialog; otherwise a send click does
     * nothing.
     */
    private int mIssueID;
    /**
     * Used to fetch the report only when no quotations were supplied, and only if it is above
     * zero.
     */
    private int mQuotationID;
    /**
     * Read only in initView, so a response set after the view is built is stored but not shown by
     * this field.
     */
    private QuotationResponse mQuotationResponse;

    /**
     * Bundle keys read back in getArgs.
     */
    private static final String ARG_ISSUE_ID = "arg_issue_id";
    private static final String ARG_QUOTATION_ID = "arg_quotation_id";

    /**
     * The ids are also kept in a Bundle so getArgs restores them if the system recreates the
     * fragment; the quotation lists are set directly and are not restored.
     */
    public static UpdateQuotationFragment newInstance(ArrayList<Quotation> listQuotations, Quotation priceQuotation, int issueID, int quotationID) {
        UpdateQuotationFragment fragment = new UpdateQuotationFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ISSUE_ID, issueID);
        args.putInt(ARG_QUOTATION_ID, quotationID);
        fragment.setArguments(args);
        fragment.mIssueID = issueID;
        fragment.mPriceQuotation = priceQuotation;
        // The lists reach the fragment only through these fields, so after recreation initView
        // finds them null and falls back to getDetailReport when the quotation id is positive.
        fragment.mListQuotations = listQuotations;
        fragment.mQuotationID = quotationID;
        return fragment;
    }

    /**
     * Must be called before initView to affect the screen.
     */
    public void setmQuotationResponse(QuotationResponse mQuotationResponse) {
        this.mQuotationResponse = mQuotationResponse;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here delivers a default-price list posted earlier as a sticky event straight
        // to onGetDefaultPrice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop means no event reaches the fragment once it is
        // stopped.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private ArrayList<Quotation> mListQuotations;
    private QuotationAdapter mQuotationAdapter;

    @Override
    public void getArgs(Bundle args) {
        if (args != null) {
            // A missing key falls back to the current field value, so ids set directly in
            // newInstance are kept.
            mIssueID = args.getInt(ARG_ISSUE_ID, mIssueID);
            mQuotationID = args.getInt(ARG_QUOTATION_ID, mQuotationID);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.act_update_quotation;
    }

    @Override
    public void initView(View rootView) {
        CommonUtil.dismissSoftKeyboard(rootView, getActivityReference());
        // The note helper is created in UPDATE state before the adapter exists; setItemsData and
        // updateQuoteResponse later write into it.
        mNoteAnimationUtil = new NoteAnimationUtil(getActivityReference(), rootView, NoteAnimationUtil.NoteState.UPDATE);
        setupToolbar();
        setmRecyclerView();
        // The first-price, real-price and need-to-pay rows are hidden and the paid row is shown.
        // This screen lists the total and the amount already paid.
        textFirstPrice.setVisibility(View.GONE);
        textLastPrice.setVisibility(View.GONE);
        tvFirstPrice.setVisibility(View.GONE);
        tvRealPrice.setVisibility(View.GONE);
        textNeedPay.setVisibility(View.GONE);
        tvNeedPay.setVisibility(View.GONE);
        tvPaid.setVisibility(View.VISIBLE);
        textPaid.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.edit_quotation));
        // Replays a response stored before the view existed, which also seeds the adapter.
        if (mQuotationResponse != null)
            updateQuoteResponse(mQuotationResponse);
        // Supplied lists or a primary quotation seed the adapter directly. Only when both are
        // missing does a positive quotation id ask the presenter for the report.
        if ((mListQuotations != null && !mListQuotations.isEmpty()) || mPriceQuotation != null) {
            mQuotationAdapter.setmPriceQuotation(mPriceQuotation, mListQuotations);
            setItemsData();
        } else
            if (mQuotationID > 0) {
                getPresenter().getDetailReport(mQuotationID);
            }
        // Reapplies default prices already received, so their labels and the total include them on
        // a rebuilt view.
        if (mDefaultPrices != null)
            onGetDefaultPrice(mDefaultPrices);
    }

    private void setupToolbar() {
        ((MVPActivity) getActivity()).setSupportActionBar(mToolbar);
        ((MVPActivity) getActivity()).setTitle("");
        ((MVPActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((MVPActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.topbar_back);
        // Needed for onCreateOptionsMenu to be called. The code above assumes the host is an
        // MVPActivity with a support action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_create_quotation, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The host is cast to EditQuotationAvt. The add button copies the note, the adapter's
        // added items and both quotation lists into the activity before goTakeItems, so the
        // activity holds the current edit state.
        EditQuotationAvt act = (EditQuotationAvt) getActivity();
        if (act != null) {
            switch (item.getItemId()) {
                case R.id.btn_add:
                    act.setmNote(mNoteAnimationUtil.getNote());
                    // When the adapter has no added items, the activity's earlier selection is
                    // left untouched.
                    if (mQuotationAdapter.getAddItems() != null)
                        act.setDataSelected(mQuotationAdapter.getAddItems().getProducts(),
                                mQuotationAdapter.getAddItems().getTroubles(), mQuotationAdapter.getAddItems().getWarehouse());
                    act.setmListQuotations(mQuotationAdapter.getmPrimaryQuotation(),
                            mQuotationAdapter.getmListMore());
                    act.goTakeItems();
                    // Consumes the add click. Home calls onBackPressed and then falls through to
                    // super.
                    return true;
                case android.R.id.home:
                    act.onBackPressed();
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void setmRecyclerView() {
        mQuotationAdapter = new QuotationAdapter();
        // Editable update mode, with this fragment as the price listener, so every quantity or
        // price edit triggers onUpdatePrice.
        mQuotationAdapter.setmEditable(true);
        mQuotationAdapter.setmIsUpdate(true);
        mQuotationAdapter.setmOnUpdatePriceListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setClipToPadding(true);
        recyclerView.setAdapter(mQuotationAdapter);
        // Pull-to-refresh is turned off on this screen.
        swipeLayout.setEnabled(false);
    }

    /**
     * Pushes the activity's note and selected products, troubles and warehouse items into the
     * adapter as one TakeItemUpdateEvent, then recounts prices. Any exception, including a host
     * that is not EditQuotationAvt, is printed and ignored, so the recount below still runs.
     */
    public void setItemsData() {
        try {
            EditQuotationAvt act = ((EditQuotationAvt) getActivity());
            if (act != null) {
                // The note is overwritten only when the activity has one, so a note loaded from
                // the response is kept.
                if (act.getmNote() != null)
                    mNoteAnimationUtil.setNote(act.getmNote());
                if (mQuotationAdapter != null &&
                        act != null)
                    mQuotationAdapter.setTakeSomethingEvent
                            (new TakeItemUpdateEvent(
                                    act.getmListSelectedProducts(),
                                    act.getmListSelectedTroubles(),
                                    act.getmWarehouse()));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs after the adapter is seeded; its total replaces any total set earlier by
        // updateQuoteResponse.
        if (mQuotationAdapter != null)
            setupPrice(mQuotationAdapter.getAllQuotation());
    }

    @OnClick(R.id.btn_send)
    public void onSend() {
        // Does nothing until the adapter has price quotations. An invalid adapter shows the
        // empty-quotation alert instead of sending.
        if (mQuotationAdapter != null &&
                mQuotationAdapter.getListPriceQuotation() != null) {
            if (!mQuotationAdapter.isValid()) {
                showAlertDialog(getString(R.string.empty_quotation));
                return;
            }
            if (mIssueID > 0)
                showConfirmDialog("", getString(R.string.confirm_create_quotation), getString(R.string.ok), getString(R.string.no), new BaseDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick() {
                        // Only the positive button sends. Declining runs an empty listener, so no
                        // request is made.
                        getPresenter().onUpdateQuotation(String.valueOf(mIssueID), mQuotationAdapter.getListPriceQuotation(), mQuotationAdapter.getAddItems(), mNoteAnimationUtil.getNote());
                    }
                }, new BaseDialog.OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick() {

                    }
                });
        }
    }

    @Override
    protected Class<? extends FragmentPresenter> onRegisterPresenter() {
        return UpdateQuotationPresenter.class;
    }

    /**
     * Saves the response on the activity, then, on the UI thread, fills the note, total and paid
     * amount. It then reseeds the adapter from the response's price and more quotations and calls
     * setItemsData. The total shown here is replaced by setupPrice's computed total in that call.
     */
    @Override
    public void updateQuoteResponse(final QuotationResponse response) {
        if (getActivityReference() != null &&
                getActivityReference() instanceof EditQuotationAvt)
            ((EditQuotationAvt) getActivityReference()).setmQuotationResponse(response);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (response.getNote() != null)
                    mNoteAnimationUtil.setNote(response.getNote());
                tvTotal.setText(StringUtil.getPriceVND(response.getTotal_price()));
                textPaid.setText(R.string.payment_before);
                tvPaid.setText(StringUtil.getPriceVND(response.getTotalPaid()));
                mQuotationAdapter.setmPriceQuotation(response.getPrice_quotations(),
                        response.getMore_quotations());
                setItemsData();
            }
        });
    }

    @Override
    public void onFailed(final String message) {
        // Wrapped in runOnUiThread so the error can be shown when the callback arrives off the
        // main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showError(message);
            }
        });
    }

    @Override
    public void onUpadteSuccess() {
        // Posts OnReloadDetailIssueEvent so subscribers reload the issue, then returns RESULT_OK
        // and closes the host. The null check skips this when the fragment is already detached.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new OnReloadDetailIssueEvent());
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Adapter callback after an edit; recounts from every quotation, not only the edited one.
     */
    @Override
    public void onUpdatePrice() {
        setupPrice(mQuotationAdapter.getAllQuotation());
    }

    /**
     * Sums price times quantity: products and warehouse items go into the material total, troubles
     * into the labour total, and each default price is added to the grand total only. Example: a
     * product at 50000 x 2, a warehouse item at 30000 x 1 and a trouble at 100000 x 1 give
     * material 130000 and labour 100000; a default price of 20000 makes the total 250000.
     */
    private void setupPrice(ArrayList<Quotation> quotations) {
        int vat_tu = 0, nguyen_cong = 0, total = 0;
        // Started before summing, so the send button's state is refreshed on every recount; its
        // result arrives later on the main thread.
        checkAvailable();
        for (Quotation quotation : quotations) {
            if (quotation.getProducts() != null)
                for (Product product : quotation.getProducts())
                    vat_tu += ((product.getPrice() * product.getQuantity()));
            if (quotation.getTroubles() != null)
                for (Trouble trouble : quotation.getTroubles())
                    nguyen_cong += ((trouble.getPrice() * trouble.getQuantity()));
            if (quotation.getWarehouse() != null)
                for (Product product : quotation.getWarehouse())
                    vat_tu += ((product.getPrice() * product.getQuantity()));
        }
        total = vat_tu + nguyen_cong;
        if (mDefaultPrices != null)
            for (DefaultPrice defaultPrice : mDefaultPrices)
                total = (int) (total + defaultPrice.getPrice());
        tvVatTuPrice.setText(StringUtil.getPriceVND(vat_tu));
        tvNguyenCongPrice.setText(StringUtil.getPriceVND(nguyen_cong));
        tvTotal.setText(StringUtil.getPriceVND(total));
    }

    // Enables the send button only when the quotation differs from what was loaded
    @SuppressLint("StaticFieldLeak")
    private void checkAvailable() {
        // The scan runs on a background thread and onPostExecute applies the result on the main
        // thread. The anonymous task keeps a reference to the fragment, which is what the lint
        // suppression covers.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    for (Quotation quotation : mQuotationAdapter.getAllQuotation())
                        if(quotation.getId() > 0){
                            if (quotation.getProducts() != null)
                                for (Product product : quotation.getProducts()) {
                                    if (product.getQuantity() != product.getMaxCount()) {
                                        return true;
                                    }
                                }
                            if (quotation.getWarehouse() != null)
                                for (Product product : quotation.getWarehouse())
                                    if ((product.getQuantity() != product.getMaxCount())) {
                                        return true;
                                    }
                            if (quotation.getTroubles() != null)
                                for (Trouble trouble : quotation.getTroubles())
                                    if ((trouble.getQuantity() != trouble.getMaxCount())) {
                                        return true;
                                    }
                            int productSize = 0;
                            int troubleSize = 0;
                            int warehouseSize = 0;
                            if (quotation.getProducts() != null)
                                productSize = quotation.getProducts().size();
                            if (quotation.getWarehouse() != null)
                                warehouseSize = quotation.getWarehouse().size();
                            if (quotation.getTroubles() != null)
                                troubleSize = quotation.getTroubles().size();
                            if (productSize != quotation.getTotalProduct())
                                return true;
                            if (troubleSize != quotation.getTotalTrouble())
                                return true;
                            if (warehouseSize != quotation.getTotalWarehouse())
                                return true;
                        }else{
                            if((quotation.getTroubles() != null && !quotation.getTroubles().isEmpty()) ||
                                    (quotation.getProducts() != null && !quotation.getProducts().isEmpty()) ||
                                    (quotation.getWarehouse() != null && !quotation.getWarehouse().isEmpty())
                                    )
                                return true;

                        }
                } catch (Exception ex) {
                    // Any exception ends the scan and falls through to false, which disables the
                    // send button.
                    ex.printStackTrace();
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // True enables sending; false, meaning nothing changed, disables it.
                btnSend.setEnabled(aBoolean);
            }
        }.execute();

    }

    /**
     * Runs on the main thread, and because it is sticky it also receives a list posted before
     * registration. The list is stored even before views are bound, and the totals are recounted
     * once the labels are written.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGetDefaultPrice(ArrayList<DefaultPrice> defaultPrices) {
        mDefaultPrices = defaultPrices;
        // The view null check covers calls that arrive when the views are not bound.
        if (defaultPrices != null && textDefaultPrices != null) {
            textDefaultPrices.setVisibility(View.VISIBLE);
            tvDefaultPrices.setVisibility(View.VISIBLE);
            StringBuilder title = new StringBuilder();
            StringBuilder price = new StringBuilder();
            for (DefaultPrice defaultPrice : defaultPrices) {
                title.append(defaultPrice.getTitle()).append("\n");
                price.append(StringUtil.getPriceVND(defaultPrice.getPrice())).append("\n");
            }
            // Drop the trailing line break
            if (title.length() > 0) {
                // Both builders always hold the same number of lines, so one length check covers
                // both; an empty list leaves both texts empty.
                title.delete(title.length() - 1, title.length());
                price.delete(price.length() - 1, price.length());
            }
            textDefaultPrices.setText(title);
            tvDefaultPrices.setText(price);
            if (mQuotationAdapter != null)
                setupPrice(mQuotationAdapter.getAllQuotation());
        }
    }
}
