/*
 * Presenter for the trouble picker. getListTrouble fetches genres through APIService, parses the
 * JSON with Gson, pushes them to the view and caches them in mListGenres. searchTrouble and
 * getAllTroubles work only on that cache, so both give nothing useful until a load has succeeded.
 * Every view call runs on the thread the callback comes on, and the fragment posts its updates to
 * the UI thread.
 */
package com.norvotra.thodienapp.screen.create_quotation.take_trouble;

import com.norvotra.thodienapp.common.model.Genre;
import com.norvotra.thodienapp.common.model.Trouble;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenter;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.GenreResponse;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

public class TakeTroublePresenter extends FragmentPresenter<TakeTroubleContact.ViewOps> implements TakeTroubleContact.PresenterViewOps {
    /**
     * Set only when a response reports success with a non-null list; a failed load keeps whatever
     * an earlier load stored.
     */
    private ArrayList<Genre> mListGenres;

    public TakeTroublePresenter() {
    }

    //region Override
    @Override
    public void onCreate() {
        super.onCreate();
    }
    //endregion

    //region Interface
    @Override
    public void getListTrouble() {
        try {
            getView().onLoading();
            new APIService(getView().getActivityContext()).getTroubles(new ICallBack() {
                @Override
                public void onResponse(String string) {
                    getView().onLoadDone();
                    // Gson returns null for an empty body, and that case reaches the onFailed("")
                    // branch below.
                    GenreResponse genreResponse = new Gson().fromJson(string, GenreResponse.class);
                    if (genreResponse != null) {
                        if (genreResponse.isSuccess() && genreResponse.getListGenre() != null) {
                            getView().onUpdateTroubles(genreResponse.getListGenre());
                            // The cache is set after the view is updated, so a search typed in the
                            // short gap between the two still sees the earlier cache.
                            mListGenres = genreResponse.getListGenre();
                        } else {
                            getView().onFailed(genreResponse.getMessage());
                        }
                    } else {
                        getView().onFailed("");
                    }
                }

                @Override
                public void onErrorToken() {
                    getView().userErrorToken();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // The base ICallBack handles the failure first; here only the loading state is
                    // ended, and no onFailed reaches the view.
                    super.onFailure(call, e);
                    getView().onLoadDone();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void searchTrouble(String searchKey) {
        try {
            // With no cached list nothing is sent to the view, so the list on screen stays as it
            // was.
            if (mListGenres != null) {
                ArrayList<Genre> mListResult = new ArrayList<>();
                for (Genre genre : mListGenres) {
                    if (isContain(genre, searchKey)) {
                        mListResult.add(genre);
                    }
                }
                // An empty result is still sent, which clears the list on screen.
                getView().onSearchResult(mListResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<Genre> getAllTroubles() {
        return mListGenres;
    }
    //endregion

    //region Private
    private boolean isContain(Genre genre, String searchKey) {
        try {
            // Both sides are lowercased, so the match ignores case.
            searchKey = searchKey.toLowerCase();
            String name = genre.getGenreName().toLowerCase();
            // The containment test runs both ways: key "den" matches the name "bong den", and key
            // "bong den led" also matches a genre named "den".
            if ((name.contains(searchKey)) ||
                    (searchKey.contains(name))) {
                return true;
            }
            // A genre is also kept when any of its troubles matches, and then the whole genre is
            // returned with all its troubles.
            if (genre.getTroubles() != null) {
                for (Trouble trouble : genre.getTroubles()) {
                    String troubleName = trouble.getName().toLowerCase();
                    if ((troubleName.contains(searchKey)) ||
                            (searchKey.contains(troubleName))) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    //endregion
}
