/*
 * Hosts the quotation editing flow. It reads the action type, issue id and quotation id from the
 * launching intent, shows the first fragment for that flow in main_layout, and later swaps
 * fragments through goCreate, goUpdate and goTakeItems. Selected products, troubles, warehouse
 * items, the quotation list, the price quotation, the quotation response and the note are held in
 * fields set and read through public methods, so they outlive each fragment swap. Back presses are
 * routed by action type: from a flow's first fragment they ask before closing, and from any other
 * fragment they return to that first one. EditQuotationPresenter is registered as its presenter.
 */
package com.norvotra.thodienapp.screen.edit_quotation;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.BindView;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.dialog.BaseDialog;
import com.norvotra.thodienapp.common.model.Product;
import com.norvotra.thodienapp.common.model.Quotation;
import com.norvotra.thodienapp.common.model.Trouble;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.mvp.activity.MVPActivity;
import com.norvotra.thodienapp.common.service.response.QuotationResponse;
import com.norvotra.thodienapp.common.util.AnimUtil;
import com.norvotra.thodienapp.screen.edit_quotation.create_quotation.CreateQuotationFragment;
import com.norvotra.thodienapp.screen.edit_quotation.take_items.TakeItemsFragment;
import com.norvotra.thodienapp.screen.edit_quotation.update_quotation.UpdateQuotationFragment;

import java.util.ArrayList;

public class EditQuotationAvt extends MVPActivity<EditQuotationContact.PresenterViewOps>
        implements EditQuotationContact.ViewOps {
    @BindView(R.id.view_add)
    View mViewAdd;
    private ArrayList<Product> mListSelectedProducts;
    private ArrayList<Product> mWarehouse;
    private ArrayList<Trouble> mListSelectedTroubles;
    /**
     * Stays CREATE_NEW when the activity starts without extras; the issue and quotation ids then
     * stay 0.
     */
    private EditActionType mEditActionType = EditActionType.CREATE_NEW;
    private int mQuotationId;
    private ArrayList<Quotation> mListQuotations;
    private Quotation mPriceQuotation;
    private int mIssueId;
    private QuotationResponse mQuotationResponse;
    public String mNote;

    public ArrayList<Product> getmListSelectedProducts() {
        return mListSelectedProducts;
    }

    public ArrayList<Trouble> getmListSelectedTroubles() {
        return mListSelectedTroubles;
    }

    public ArrayList<Product> getmWarehouse() {
        return mWarehouse;
    }

    @Override
    protected int getContentView() {
        return R.layout.act_edit_quotation;
    }

    @Override
    protected void initView() {
        if (getIntent().getExtras() != null) {
            // The action_type extra is cast straight to EditActionType. getInt yields 0 for a
            // missing id, and a quotation id of 0 sends the create flow to item selection.
            mEditActionType = (EditActionType) getIntent().getExtras().get("action_type");
            mIssueId = getIntent().getExtras().getInt("issue_id");
            mQuotationId = getIntent().getExtras().getInt("quotation_id");
        }
        setupView();
    }

    private void setupView() {
        switch (mEditActionType) {
            case CREATE_NEW:
                // A positive quotation id skips item selection and opens the create fragment with
                // both ids.
                if (mQuotationId > 0) {
                    replaceFragment(CreateQuotationFragment.newInstance(mIssueId, mQuotationId), false);
                } else {
                    replaceFragment(TakeItemsFragment.newInstance(mEditActionType), false);
                }
                break;
            case UPDATE:
                // The update fragment gets whatever quotation list and price quotation are held at
                // this moment; only setmListQuotations sets them.
                replaceFragment(UpdateQuotationFragment.newInstance(mListQuotations, mPriceQuotation, mIssueId, mQuotationId), false);
                break;
        }
    }

    @Override
    protected Class<? extends ActivityPresenter> onRegisterPresenter() {
        return EditQuotationPresenter.class;
    }

    @SuppressLint("CommitTransaction")
    public void removeFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_layout);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment);
        }
    }

    public void goCreate() {
        removeFragment();
        // Unlike the start-up path, this create fragment receives only the issue id, not the
        // quotation id.
        CreateQuotationFragment mCreateQuotationFragment = CreateQuotationFragment.newInstance(mIssueId);
        replaceFragment(mCreateQuotationFragment, false);
    }

    public void goUpdate() {
        removeFragment();
        UpdateQuotationFragment mUpdateQuotationFragment = UpdateQuotationFragment.newInstance(mListQuotations, mPriceQuotation, mIssueId, mQuotationId);
        // The response is handed over after construction, so setmQuotationResponse must run before
        // goUpdate for the new fragment to receive it.
        mUpdateQuotationFragment.setmQuotationResponse(mQuotationResponse);
        replaceFragment(mUpdateQuotationFragment, false);
    }

    public void goTakeItems() {
        removeFragment();
        TakeItemsFragment mTakeItemsFragment = TakeItemsFragment.newInstance(mEditActionType);
        replaceFragment(mTakeItemsFragment, false);
    }

    public void setDataSelected(ArrayList<Product> mListSelectedProducts, ArrayList<Trouble> troubles, ArrayList<Product> warehouse) {
        // Only the references are stored; all three are replaced together on each call.
        this.mListSelectedProducts = mListSelectedProducts;
        this.mListSelectedTroubles = troubles;
        this.mWarehouse = warehouse;
    }

    public void runAddedAnim() {
        AnimUtil.addedIn(this, mViewAdd);
    }

    public void setmListQuotations(Quotation quotation, ArrayList<Quotation> listQuotations) {
        this.mListQuotations = listQuotations;
        // The single price quotation is kept alongside the full list, and both are passed on to
        // every update fragment created here.
        this.mPriceQuotation = quotation;
    }

    public void setmQuotationResponse(QuotationResponse mQuotationResponse) {
        this.mQuotationResponse = mQuotationResponse;
    }


    public void setmNote(String mNote) {
        this.mNote = mNote;
    }

    public String getmNote() {
        return mNote;
    }

    @Override
    public void onBackPressed() {
        // Back is handled entirely here and never reaches the default handler, so a back press
        // does nothing when main_layout holds no fragment.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_layout);
        if (fragment != null) {
            switch (mEditActionType) {
                case CREATE_NEW:
                    // Example: opened with CREATE_NEW and quotation_id 5, the create fragment is
                    // the first screen, so back there asks to close, while back from any other
                    // fragment calls goCreate.
                    if (mQuotationId > 0) {
                        if (fragment instanceof CreateQuotationFragment) {
                            showConfirmDialog(null, getString(R.string.confirm_back_from_take_items), getString(R.string.ok), getString(R.string.cancel), new BaseDialog.OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    finish();
                                }
                            }, new BaseDialog.OnNegativeClickListener() {
                                // Cancel does nothing, so the current fragment stays on screen.
                                @Override
                                public void onNegativeClick() {

                                }
                            });
                        } else {
                            goCreate();
                        }
                    } else {
                        // Without a quotation id, the take-items fragment is the first screen of
                        // the create flow.
                        if (fragment instanceof TakeItemsFragment) {
                            showConfirmDialog(null, getString(R.string.confirm_back_from_take_items), getString(R.string.ok), getString(R.string.cancel), new BaseDialog.OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    finish();
                                }
                            }, new BaseDialog.OnNegativeClickListener() {
                                @Override
                                public void onNegativeClick() {

                                }
                            });
                        } else {
                            goTakeItems();
                        }
                    }
                    break;
                case UPDATE:
                    // The update flow treats the update fragment as its first screen; all three
                    // dialogs show the same confirmation text.
                    if (fragment instanceof UpdateQuotationFragment) {
                        showConfirmDialog(null, getString(R.string.confirm_back_from_take_items), getString(R.string.ok), getString(R.string.cancel), new BaseDialog.OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick() {
                                finish();
                            }
                        }, new BaseDialog.OnNegativeClickListener() {
                            @Override
                            public void onNegativeClick() {

                            }
                        });
                    } else {
                        goUpdate();
                    }
                    break;
            }
        }
    }
}
