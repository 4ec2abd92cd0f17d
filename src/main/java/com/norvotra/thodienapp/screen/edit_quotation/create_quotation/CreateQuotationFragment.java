/*
 * Shows a quotation form for an issue: an engineer header, a list of chosen products, troubles and
 * a second product list, and running price totals. When the view is set up, it restores the note
 * and selections held by the host EditQuotationAvt. If a quotation id was given, it asks the
 * presenter for that quotation, which then replaces the list. The adapter calls onUpdatePrice so
 * totals and the send button state follow its lists. Default prices arrive as a sticky EventBus
 * event and are added to the total. Sending asks for confirmation, then passes the adapter's lists
 * to the presenter.
 */
package com.norvotra.thodienapp.screen.edit_quotation.create_quotation;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.dialog.BaseDialog;
import com.norvotra.thodienapp.common.event.OnReloadDetailIssueEvent;
import com.norvotra.thodienapp.common.model.DefaultPrice;
import com.norvotra.thodienapp.common.model.Engineer;
import com.norvotra.thodienapp.common.model.Order;
import com.norvotra.thodienapp.common.model.Product;
import com.norvotra.thodienapp.common.model.Quotation;
import com.norvotra.thodienapp.common.model.Trouble;
import com.norvotra.thodienapp.common.mvp.activity.MVPActivity;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenter;
import com.norvotra.thodienapp.common.mvp.fragment.MVPFragment;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.ImageUtil;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.common.view.HelveTextView;
import com.norvotra.thodienapp.common.view.MyriadTextView;
import com.norvotra.thodienapp.screen.create_quotation.NoteAnimationUtil;
import com.norvotra.thodienapp.screen.create_quotation.adapter.CreateQuotationAdapter;
import com.norvotra.thodienapp.screen.create_quotation.event.CreateSuccessEvent;
import com.norvotra.thodienapp.screen.edit_quotation.EditQuotationAvt;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateQuotationFragment extends MVPFragment<CreateQuotationContact.PresenterViewOps>
        implements CreateQuotationContact.ViewOps, CreateQuotationAdapter.OnUpdatePriceListener {

    @BindView(R.id.text_baogia)
    MyriadTextView textBaogia;

    @BindView(R.id.tv_time)
    HelveTextView tvTime;

    @BindView(R.id.avatar)
    CircleImageView avatar;

    @BindView(R.id.tv_engineer_name)
    HelveTextView tvEngineerName;

    @BindView(R.id.tv_ma_thodien)
    HelveTextView tvMaThodien;

    @BindView(R.id.text_danhmuc)
    MyriadTextView textDanhmuc;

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

    @BindView(R.id.btn_send)
    View mBtnSend;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tv_title)
    MyriadTextView tvTitle;

    @BindView(R.id.text_default_prices)
    TextView textDefaultPrices;

    @BindView(R.id.tv_default_prices)
    TextView tvDefaultPrices;

    @BindView(R.id.text_first_price)
    View textFirstPrice;
    @BindView(R.id.text_last_price)
    View textLastPrice;

    /**
     * Holds the note text: setItemsData and onGetQuotationDetail write it, and send and the add
     * item read it back.
     */
    private NoteAnimationUtil mNoteAnimationUtil;
    private CreateQuotationAdapter mCreateQuotationAdapter;
    private int mIssueID;
    /**
     * Stays 0 when the single-argument newInstance is used; initView loads an existing quotation
     * only when this is above zero.
     */
    private int mQuotationID;
    /**
     * Holds the last list delivered by the sticky default-price event; while it is null, no
     * default charges are added to the total.
     */
    private ArrayList<DefaultPrice> mDefaultPrices;

    private static final String ARG_ISSUE_ID = "arg_issue_id";
    private static final String ARG_QUOTATION_ID = "arg_quotation_id";

    /**
     * The ids are set on fields and also kept in arguments, and getArgs reads them back, so a
     * fragment recreated by the system keeps mIssueID and mQuotationID.
     */
    public static CreateQuotationFragment newInstance(int issueID) {
        CreateQuotationFragment fragment = new CreateQuotationFragment();
        fragment.mIssueID = issueID;
        Bundle args = new Bundle();
        args.putInt(ARG_ISSUE_ID, issueID);
        fragment.setArguments(args);
        return fragment;
    }

    public static CreateQuotationFragment newInstance(int issueID, int quotationID) {
        CreateQuotationFragment fragment = new CreateQuotationFragment();
        fragment.mIssueID = issueID;
        fragment.mQuotationID = quotationID;
        Bundle args = new Bundle();
        args.putInt(ARG_ISSUE_ID, issueID);
        args.putInt(ARG_QUOTATION_ID, quotationID);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each key falls back to the field's current value, so a missing quotation id leaves 0 instead
     * of overwriting what newInstance set.
     */
    @Override
    public void getArgs(Bundle bundle) {
        if (bundle != null) {
            mIssueID = bundle.getInt(ARG_ISSUE_ID, mIssueID);
            mQuotationID = bundle.getInt(ARG_QUOTATION_ID, mQuotationID);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.act_create_price_report;
    }

    /**
     * The order matters here. The adapter must exist before setItemsData fills it and computes
     * prices, because setItemsData does nothing while the adapter is null. The last call replays
     * the stored default prices: their first delivery can come during onCreate, before the views
     * are bound, and then only stores the list.
     */
    @Override
    public void initView(View view) {
        mNoteAnimationUtil = new NoteAnimationUtil(getActivityReference(), view, NoteAnimationUtil.NoteState.CREATE);
        setupToolbar();
        CommonUtil.dismissSoftKeyboard(view, getActivity());
        setupView();
        setUpmRecyclerView();
        setItemsData();
        if (mQuotationID > 0) {
            getPresenter().getQuotationDetail(mQuotationID);
        }
        onGetDefaultPrice(mDefaultPrices);
    }

    /**
     * Returns early when there is no host activity. Otherwise it installs the toolbar as the
     * action bar with a back arrow and an empty title, and opts into the options menu so that
     * onCreateOptionsMenu runs.
     */
    private void setupToolbar() {
        MVPActivity mvpActivity = (MVPActivity) getActivity();
        if (mvpActivity == null) {
            return;
        }
        mvpActivity.setSupportActionBar(mToolbar);
        mvpActivity.setTitle("");
        mvpActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mvpActivity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.topbar_back);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,  MenuInflater inflater) {
        inflater.inflate(R.menu.menu_create_quotation, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The add item hands the adapter's current lists and the typed note to the activity before
     * opening the item picker, so setItemsData can restore them when this view is built again. The
     * home item triggers back navigation and still falls through to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        EditQuotationAvt editQuotationAvt = (EditQuotationAvt) getActivity();
        if (editQuotationAvt == null) {
            return super.onOptionsItemSelected(item);
        }
        switch (item.getItemId()) {
            case R.id.btn_add:
                editQuotationAvt.setDataSelected(mCreateQuotationAdapter.getmListProduct(),
                        mCreateQuotationAdapter.getmListTrouble(), mCreateQuotationAdapter.getmWarehouse());
                editQuotationAvt.setmNote(mNoteAnimationUtil.getNote());
                editQuotationAvt.goTakeItems();
                return true;
            case android.R.id.home:
                editQuotationAvt.onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the note and the three selected lists stored on the host activity into the adapter
     * and the price summary. The cast sits inside the try, so a host of another type only logs the
     * exception.
     */
    public void setItemsData(){
        try {
            EditQuotationAvt activity = (EditQuotationAvt) getActivity();
            if (activity != null && activity.getmNote() != null) {
                mNoteAnimationUtil.setNote(activity.getmNote());
            }

            if (mCreateQuotationAdapter != null && activity != null) {
                mCreateQuotationAdapter.setData(activity.getmListSelectedProducts(), activity.getmListSelectedTroubles(), activity.getmWarehouse());
                setupPrice(activity.getmListSelectedProducts(), activity.getmListSelectedTroubles(), activity.getmWarehouse());
                checkTextDanhmuc();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The category heading is shown when products or the second product list has entries; troubles
     * alone leave it hidden.
     */
    private void checkTextDanhmuc() {
        boolean visible = false;
        if (mCreateQuotationAdapter != null) {
            if (mCreateQuotationAdapter.getmListProduct() != null
                    && !mCreateQuotationAdapter.getmListProduct().isEmpty()) {
                visible = true;
            }
            if (mCreateQuotationAdapter.getmWarehouse() != null
                    && !mCreateQuotationAdapter.getmWarehouse().isEmpty()) {
                visible = true;
            }
        }

        textDanhmuc.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Material cost sums price times quantity over products and the second list, labour sums it
     * over troubles, and each default price is added once to the total. For example, one product
     * at 50,000 with quantity 2, one trouble at 200,000 and one default price of 30,000 give
     * 100,000, 200,000 and a total of 330,000.
     */
    private void setupPrice(ArrayList<Product> products, ArrayList<Trouble> troubles, ArrayList<Product> warehouse) {
        checkAvailable();

        int vatTu = 0;
        int nguyenCong = 0;

        if (products != null) {
            for (Product product : products) {
                vatTu += product.getPrice() * product.getQuantity();
            }
        }

        if (warehouse != null) {
            for (Product product : warehouse) {
                vatTu += product.getPrice() * product.getQuantity();
            }
        }

        if (troubles != null) {
            for (Trouble trouble : troubles) {
                nguyenCong += trouble.getPrice() * trouble.getQuantity();
            }
        }

        int total = vatTu + nguyenCong;

        if (mDefaultPrices != null) {
            for (DefaultPrice defaultPrice : mDefaultPrices) {
                total += defaultPrice.getPrice();
            }
        }

        tvVatTuPrice.setText(StringUtil.getPriceVND(vatTu));
        tvNguyenCongPrice.setText(StringUtil.getPriceVND(nguyenCong));
        tvTotal.setText(StringUtil.getPriceVND(total));

        // The prepay amount is the stored percentage of the total, rounded to the nearest 5,000. A
        // total of 330,000 at 30 percent gives 99,000, which is 19.8 steps of 5,000; that rounds
        // to 20 steps and shows as 100,000.
        long needPayPrice = (long) (total * PrefUtil.getPrepayPercent(getActivityContext()) / 100.0f);
        tvNeedPay.setText(StringUtil.getPriceVND(caculatePrepayAmount(needPayPrice)));
    }

    /**
     * A value exactly halfway rounds up: 7,500 is 1.5 steps and becomes 10,000.
     */
    private long caculatePrepayAmount(long needPay){
        //Làm tròn tới 5k
        return ((long)(Math.round(needPay / 5000.0f) * 5000));
    }

    /**
     * Sending is allowed only when the adapter holds at least one trouble; products alone do not
     * enable the button.
     */
    private void checkAvailable() {
        if (mCreateQuotationAdapter != null
                && mCreateQuotationAdapter.getmListTrouble() != null
                && !mCreateQuotationAdapter.getmListTrouble().isEmpty()) {
            mBtnSend.setEnabled(true);
        } else {
            mBtnSend.setEnabled(false);
        }
    }

    /**
     * Registers this fragment as the adapter's price listener, so the adapter can trigger
     * onUpdatePrice and re-run the totals.
     */
    private void setUpmRecyclerView() {
        mCreateQuotationAdapter = new CreateQuotationAdapter();
        mCreateQuotationAdapter.setmOnUpdatePriceListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mCreateQuotationAdapter);
    }

    /**
     * Hides the first-price, final-price and paid rows of the layout, leaving only the total and
     * the amount to prepay. The header is filled from the logged-in engineer in preferences. If
     * none is stored, the layout's defaults stay; if the avatar is null, no image is loaded.
     */
    private void setupView() {
        textFirstPrice.setVisibility(View.GONE);
        textLastPrice.setVisibility(View.GONE);
        tvFirstPrice.setVisibility(View.GONE);
        tvRealPrice.setVisibility(View.GONE);
        textPaid.setVisibility(View.GONE);
        tvPaid.setVisibility(View.GONE);
        textNeedPay.setVisibility(View.VISIBLE);
        tvNeedPay.setVisibility(View.VISIBLE);
        textTotal.setText(getString(R.string.total));

        tvTitle.setText(getString(R.string.bao_gia_moi));

        Engineer engineer = PrefUtil.getLoginUser(getContext());
        if (engineer != null) {
            if (engineer.getAvatar() != null) {
                ImageUtil.loadImage(getContext(), engineer.getAvatar(), avatar, R.color.gray_light, R.color.gray_light);
            }
            tvEngineerName.setText(engineer.getFullName());
            tvMaThodien.setText(Html.fromHtml(String.format(getString(R.string.engineer_id_format), String.valueOf(engineer.getId()))), TextView.BufferType.EDITABLE);
        }
    }

    @Override
    protected Class<? extends FragmentPresenter> onRegisterPresenter() {
        return CreateQuotationPresenter.class;
    }

    /**
     * The create request is sent only after the user confirms, with the issue id as a string and
     * the adapter's lists and note read at that moment. Declining does nothing.
     */
    @OnClick(R.id.btn_send)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                if (mCreateQuotationAdapter != null) {
                    showConfirmDialog("", getString(R.string.confirm_create_quotation),
                            getString(R.string.ok), getString(R.string.no), new BaseDialog.OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    getPresenter().onCreateQuotation(String.valueOf(mIssueID),
                                            mCreateQuotationAdapter.getmListProduct(),
                                            mCreateQuotationAdapter.getmListTrouble(),
                                            mCreateQuotationAdapter.getmWarehouse(),
                                            mNoteAnimationUtil.getNote());
                                }
                            },
                            new BaseDialog.OnNegativeClickListener() {
                                @Override
                                public void onNegativeClick() {
                                }
                            });
                }

                break;
            default:
                break;
        }
    }

    /**
     * Moves onto the UI thread, posts a create-success event and an issue-reload event, then
     * finishes the host activity if the fragment is still attached.
     */
    @Override
    public void onCreateSuccess(final ArrayList<Order> orders) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new CreateSuccessEvent());
                EventBus.getDefault().post(new OnReloadDetailIssueEvent());
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Shows the presenter's message on the UI thread and keeps the form open so the user can try
     * again.
     */
    @Override
    public void onCreateFailed(final String mess) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showError(mess);
            }
        });
    }

    /**
     * Replaces the note (only when the quotation has one) and the adapter lists with the loaded
     * quotation. It then stores the quotation's products and troubles on the activity with an
     * empty second list, so a later trip to the item picker starts from them. Prices are
     * recomputed from the adapter afterwards.
     */
    @Override
    public void onGetQuotationDetail(final Quotation quotation) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (quotation.getNote() != null) {
                    mNoteAnimationUtil.setNote(quotation.getNote());
                }
                mCreateQuotationAdapter.setData(quotation.getProducts(), quotation.getTroubles(), quotation.getWarehouse());
                checkTextDanhmuc();
                try {
                    EditQuotationAvt activity = (EditQuotationAvt) getActivity();
                    if (activity != null) {
                        activity.setDataSelected(quotation.getProducts(), quotation.getTroubles(), new ArrayList<Product>());
                    }
                    onUpdatePrice();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called by the adapter; recomputes totals and the send button state from whatever the adapter
     * currently holds.
     */
    @Override
    public void onUpdatePrice() {
        setupPrice(mCreateQuotationAdapter.getmListProduct(), mCreateQuotationAdapter.getmListTrouble(), mCreateQuotationAdapter.getmWarehouse());
    }

    /**
     * Registering here, before the view exists, means a pending sticky default-price event can
     * arrive while the bound views are still null. onGetDefaultPrice handles that case by only
     * storing the list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters so that the event bus drops its reference to this fragment.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Because the subscription is sticky, the latest list posted before this fragment registered
     * is still delivered. A null list, or views not yet bound, leaves both labels untouched.
     * Titles and formatted prices fill two parallel newline-joined columns. For example, titles A
     * and B with prices 20,000 and 10,000 become two lines in each column, and the trailing break
     * is trimmed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetDefaultPrice(ArrayList<DefaultPrice> defaultPrices) {
        mDefaultPrices = defaultPrices;
        if (defaultPrices != null && textDefaultPrices != null) {
            textDefaultPrices.setVisibility(View.VISIBLE);
            tvDefaultPrices.setVisibility(View.VISIBLE);

            StringBuilder listName = new StringBuilder();
            StringBuilder listPrice = new StringBuilder();
            for (DefaultPrice defaultPrice : defaultPrices) {
                listName.append(defaultPrice.getTitle()).append("\n");
                listPrice.append(StringUtil.getPriceVND(defaultPrice.getPrice())).append("\n");
            }
            // Drop the trailing line break
            if (listName.length() > 0) {
                listName.delete(listName.length() - 1, listName.length());
            }
            if (listPrice.length() > 0) {
                listPrice.delete(listPrice.length() - 1, listPrice.length());
            }
            textDefaultPrices.setText(listName);
            tvDefaultPrices.setText(listPrice);
        }
    }
}
