/*
 * Shows the full detail of one quotation: its line items, cost breakdown, payment state and a list
 * of default prices. A quotation id arrives from an intent extra, a sticky Quotation event or an
 * int event, is stored in mQuotationID and passed to the presenter's getDetailReport. The
 * presenter answers through onLoading, onLoadDone, onFailed and onUpdateQuotations, and
 * onUpdateQuotations fills every view. Default prices can come from the response or from a sticky
 * EventBus list, and are cached so they can be applied again once the views exist.
 */
package com.norvotra.thodienapp.screen.quotation_detail;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.adapter.quotation.QuotationAdapter;
import com.norvotra.thodienapp.common.model.DefaultPrice;
import com.norvotra.thodienapp.common.model.Quotation;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.mvp.activity.MVPActivity;
import com.norvotra.thodienapp.common.service.response.QuotationResponse;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.common.view.MyriadTextView;
import com.norvotra.thodienapp.screen.create_quotation.NoteAnimationUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailQuotationAct extends MVPActivity<DetailQuotationContact.PresenterViewOps> implements DetailQuotationContact.ViewOps, SwipeRefreshLayout.OnRefreshListener {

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
    @BindView(R.id.tv_total)
    MyriadTextView tvTotal;
    @BindView(R.id.tv_paid)
    MyriadTextView tvPaid;
    @BindView(R.id.tv_need_pay)
    MyriadTextView tvNeedPay;

    @BindView(R.id.price_layout)
    LinearLayout priceLayout;
    @BindView(R.id.text_paid)
    MyriadTextView textPaid;
    @BindView(R.id.text_total)
    MyriadTextView textTotal;
    @BindView(R.id.text_need_pay)
    MyriadTextView textNeedPay;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.text_default_prices)
    TextView textDefaultPrices;
    @BindView(R.id.tv_default_prices)
    TextView tvDefaultPrices;

    /**
     * Id of the quotation last requested. Pull-to-refresh reloads with it, so each entry point
     * sets it before calling the presenter.
     */
    private int mQuotationID;

    private QuotationAdapter mQuotationAdapter;
    private NoteAnimationUtil mNoteAnimationUtil;
    /**
     * Last default-price list received, kept so initView can apply it again if it arrived before
     * the views were bound.
     */
    private ArrayList<DefaultPrice> mDefaultPrices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering delivers any pending sticky Quotation or default-price list at once;
        // onDestroy unregisters so no event reaches a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected Class<? extends ActivityPresenter> onRegisterPresenter() {
        return DetailQuotationPresenter.class;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onQuotationEvent(Quotation quotation) {
        if (quotation != null) {
            // Removing the sticky event keeps a later subscriber from loading the same quotation
            // again.
            EventBus.getDefault().removeStickyEvent(quotation);
            mQuotationID = quotation.getId();
            // The title shows the id right away, before the detail response arrives.
            tvTitle.setText(String.format(getString(R.string.quotation_title), quotation.getId()));
            getPresenter().getDetailReport(String.valueOf(quotation.getId()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuotationID(Integer quotationID) {
        // Unlike the sticky handler, this one only fires while the activity is registered, and it
        // leaves the title for onUpdateQuotations to set.
        mQuotationID = quotationID;
        getPresenter().getDetailReport(String.valueOf(quotationID));
    }

    @Override
    protected int getContentView() {
        return R.layout.act_view_price_report;
    }

    @Override
    protected void initView() {
        // Created before any load starts, because onUpdateQuotations calls setNote on it.
        mNoteAnimationUtil = new NoteAnimationUtil(this, getWindow().getDecorView(), NoteAnimationUtil.NoteState.VIEW);

        setupToolbar();

        CommonUtil.dismissSoftKeyboard(findViewById(R.id.main_layout), this);

        setmRecyclerView();

        // A missing extra or an id of 0 starts no request here, so the screen then waits for one
        // of the EventBus handlers to supply an id.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mQuotationID = getIntent().getIntExtra("quotation_id",0);
            if(mQuotationID > 0){
                getPresenter().getDetailReport(String.valueOf(mQuotationID));
            }
        }

        // Applies a list that was cached while textDefaultPrices was still null.
        if(mDefaultPrices != null){
            onGetDefaultPrice(mDefaultPrices);
        }

    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.topbar_back);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Home closes the screen but the item is still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void setmRecyclerView() {
        mQuotationAdapter = new QuotationAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setClipToPadding(true);
        recyclerView.setAdapter(mQuotationAdapter);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.red, R.color.blue, R.color.green, R.color.yellow);
    }

    @Override
    public void onRefresh() {
        // Reloads the same id; it does not clear the views before the new data arrives.
        getPresenter().getDetailReport(String.valueOf(mQuotationID));
    }

    @Override
    public void onUpdateQuotations(final QuotationResponse quotationResponse) {

        // The presenter calls back from its network callback, so all view updates are posted to
        // the UI thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mNoteAnimationUtil.setNote(quotationResponse.getNote());
                tvTitle.setText(String.format(getString(R.string.quotation_title), quotationResponse.getPrice_quotations().getId()));
                mQuotationAdapter.setmPriceQuotation(quotationResponse.getPrice_quotations(), quotationResponse.getMore_quotations());
                tvVatTuPrice.setText(StringUtil.getPriceVND(quotationResponse.getTotal_supplies_price()));
                tvNguyenCongPrice.setText(StringUtil.getPriceVND(quotationResponse.getTotal_operation_price()));
                tvFirstPrice.setText(StringUtil.getPriceVND(quotationResponse.getTotal_origin_price()));
                tvRealPrice.setText(StringUtil.getPriceVND(quotationResponse.getTotalQuotationPrice()));
                // With a payment recorded, the paid amount is shown and the prepay amount is
                // hidden. Otherwise it is the reverse, so exactly one of the two label/value pairs
                // is visible.
                if(quotationResponse.getTotalPaid() > 0) {
                    tvPaid.setText(StringUtil.getPriceVND(quotationResponse.getTotalPaid()));
                    tvNeedPay.setVisibility(View.GONE);
                    textNeedPay.setVisibility(View.GONE);
                    tvPaid.setVisibility(View.VISIBLE);
                    textPaid.setVisibility(View.VISIBLE);
                }else{
                    tvNeedPay.setText(StringUtil.getPriceVND(quotationResponse.getPrepayAmount()));
                    tvPaid.setVisibility(View.GONE);
                    textPaid.setVisibility(View.GONE);
                    textNeedPay.setVisibility(View.VISIBLE);
                    tvNeedPay.setVisibility(View.VISIBLE);
                }
                if(quotationResponse.getTotalPaid() > 0) {
                    // The same check relabels the total: it reads as the remaining amount once
                    // something is paid.
                    textTotal.setText(R.string.con_lai);
                }else{
                    textTotal.setText(R.string.total);
                }
                // Example: total 1,000,000 and paid 300,000 shows 700,000 under the remaining
                // label. With paid 0 it shows 1,000,000 under the total label.
                tvTotal.setText(StringUtil.getPriceVND(quotationResponse.getTotal_price() - quotationResponse.getTotalPaid()));

                // A null list here still overwrites the cache but leaves the default-price views
                // showing whatever they showed before.
                mDefaultPrices = quotationResponse.getDefaultPrices();
                if(mDefaultPrices != null){
                    onGetDefaultPrice(mDefaultPrices);
                }

            }
        });
    }

    @Override
    public void onFailed(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showError(message);
            }
        });
    }

    @Override
    public void onLoading() {
        // Unlike the other callbacks this is not posted to the UI thread; the presenter calls it
        // from getDetailReport before the request starts.
        swipeLayout.setRefreshing(true);
    }

    @Override
    public void onLoadDone() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetDefaultPrice(ArrayList<DefaultPrice> defaultPrices){
        mDefaultPrices = defaultPrices;
        if(defaultPrices != null && textDefaultPrices != null) {
            textDefaultPrices.setVisibility(View.VISIBLE);
            tvDefaultPrices.setVisibility(View.VISIBLE);
            StringBuilder titles = new StringBuilder();
            StringBuilder price = new StringBuilder();
            // Titles and prices go into two parallel columns, so line n of each belongs to the
            // same entry.
            for (DefaultPrice defaultPrice : defaultPrices) {
                titles.append(defaultPrice.getTitle()).append("\n");
                price.append(StringUtil.getPriceVND(defaultPrice.getPrice())).append("\n");
            }
            // drop the trailing line break, if any
            if (titles.length() > 0) {
                // Example: entries A and B build "A\nB\n", which becomes "A\nB". An empty list
                // skips this and shows both views with empty text.
                titles.delete(titles.length() - 1, titles.length());
            }
            if (price.length() > 0) {
                price.delete(price.length() - 1, price.length());
            }
            textDefaultPrices.setText(titles);
            tvDefaultPrices.setText(price);
        }
    }
}
