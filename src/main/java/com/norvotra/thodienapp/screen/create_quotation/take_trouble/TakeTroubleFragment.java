/*
 * Fragment where the user browses troubles grouped by genre, searches them and picks them for a
 * quotation. On setup it binds a genre adapter, asks the presenter for the list and sends each
 * edit of the search box either to the presenter's filter or back to the cached full list.
 * Presenter results arrive through the view callbacks and are posted to the UI thread before they
 * replace the adapter data. Troubles the adapter reports as selected are added to mListSelected,
 * which the outside code reads or replaces through the getter and setter.
 */
package com.norvotra.thodienapp.screen.create_quotation.take_trouble;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.model.Genre;
import com.norvotra.thodienapp.common.model.Trouble;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenter;
import com.norvotra.thodienapp.common.mvp.fragment.MVPFragment;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.screen.create_quotation.adapter.ListGenreAdapter;
import com.norvotra.thodienapp.screen.create_quotation.adapter.ListTroubleAdapter;
import com.norvotra.thodienapp.screen.edit_quotation.EditQuotationAvt;

import java.util.ArrayList;

public class TakeTroubleFragment extends MVPFragment<TakeTroubleContact.PresenterViewOps> implements
        TakeTroubleContact.ViewOps, ListTroubleAdapter.OnSelectTroubleListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.search_view)
    EditText search_view;

    /**
     * Troubles chosen so far; each one added here is given quantity 1 and the icon of its row, and
     * duplicates are refused.
     */
    private ArrayList<Trouble> mListSelected = new ArrayList<>();
    private ListGenreAdapter mListGenreAdapter;

    public TakeTroubleFragment() {
    }

    //region Override

    @Override
    public void getArgs(Bundle bundle) {
    }

    @Override
    public int getContentView() {
        return R.layout.frag_take_trouble;
    }

    @Override
    public void initView(View view) {
        CommonUtil.dismissSoftKeyboard(view, getActivity());
        mListGenreAdapter = new ListGenreAdapter();
        // The adapter calls back onSelectTrouble on this fragment when a trouble row is tapped.
        mListGenreAdapter.setmOnSelectTroubleListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mListGenreAdapter);
        // The load is started only after the adapter is attached, because the results replace that
        // adapter's data.
        getPresenter().getListTrouble();

        search_view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's text instead of the callback argument and trims it, so a key
                // of only spaces counts as empty.
                String searchKey = search_view.getText().toString().trim();
                if (StringUtil.isEmpty(searchKey)) {
                    // Before the first successful load the cached list is null, so clearing the
                    // search leaves the adapter as it is.
                    if (getPresenter().getAllTroubles() != null)
                        mListGenreAdapter.setmListGenre(getPresenter().getAllTroubles());
                } else {
                    // The presenter filters its cached list and answers through onSearchResult.
                    getPresenter().searchTrouble(searchKey);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected Class<? extends FragmentPresenter> onRegisterPresenter() {
        return TakeTroublePresenter.class;
    }
    //endregion

    //region Interface

    public static TakeTroubleFragment newInstance() {
        return new TakeTroubleFragment();
    }

    @Override
    public void onUpdateTroubles(final ArrayList<Genre> listGenre) {
        // Presenter callbacks can come from the network callback thread, so adapter updates are
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListGenreAdapter.setmListGenre(listGenre);
            }
        });
    }

    @Override
    public void onFailed(final String string) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showError(string);
            }
        });
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onLoadDone() {

    }

    @Override
    public void onSearchResult(final ArrayList<Genre> listGenre) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListGenreAdapter.setmListGenre(listGenre);
            }
        });
    }

    @Override
    public void onSelectTrouble(Trouble trouble, String icon) {
        // A trouble already in the list, by the same reference or the same id, shows an error and
        // is not added again.
        if (checkExistProduct(trouble)) {
            showError(getString(R.string.you_selected_trouble));
        } else {
            // The animation runs before the trouble is changed and stored, and a failure there is
            // only logged, so the add still goes ahead.
            runAddedAnim();
            trouble.setIcon(icon);
            trouble.setQuantity(1);
            mListSelected.add(trouble);
        }
    }
    //endregion

    //region Private
    private boolean checkExistProduct(Trouble trouble) {
        if (mListSelected.contains(trouble))
            return true;
        // The id comparison catches a different object for the same trouble, for example the same
        // trouble reached again from a new list after a reload.
        for (Trouble product : mListSelected) {
            if (product.getId() == trouble.getId()) {
                return true;
            }
        }
        return false;
    }

    private void runAddedAnim() {
        try {
            // The cast throws when the host activity is not an EditQuotationAvt; the catch logs it
            // and the add animation is skipped.
            EditQuotationAvt editQuotationAvt = (EditQuotationAvt) getActivity();
            editQuotationAvt.runAddedAnim();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    //endregion

    public ArrayList<Trouble> getmListSelected() {
        return mListSelected;
    }

    /**
     * Replaces the list by reference, so later selections go into the list the caller passed in.
     */
    public void setmListSelected(ArrayList<Trouble> mListSelected) {
        this.mListSelected = mListSelected;
    }
}
