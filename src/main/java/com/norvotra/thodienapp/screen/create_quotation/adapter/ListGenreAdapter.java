/*
 * Shows each trouble genre as a titled section. Each section has an inner list backed by a new
 * ListTroubleAdapter, built for that genre's troubles and icon. The selection listener set here is
 * handed to each inner adapter when its section is bound.
 */
package com.norvotra.thodienapp.screen.create_quotation.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.model.Genre;

import java.util.ArrayList;
import java.util.List;

/**
 * The trouble genres, each a titled section listing its troubles.
 */
public class ListGenreAdapter extends RecyclerView.Adapter<ListGenreAdapter.GenreHolder> {

    private List<Genre> mListGenre = new ArrayList<>();
    /**
     * Passed to child adapters when they are created at bind time. Setting it later only reaches
     * sections bound after that.
     */
    private ListTroubleAdapter.OnSelectTroubleListener mOnSelectTroubleListener;

    public void setmOnSelectTroubleListener(ListTroubleAdapter.OnSelectTroubleListener listener) {
        mOnSelectTroubleListener = listener;
    }

    public void setmListGenre(List<Genre> genres) {
        // Null is turned into an empty list, so getItemCount never needs a null check.
        mListGenre = genres != null ? genres : new ArrayList<Genre>();
        notifyDataSetChanged();
    }

    @Override
    public GenreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GenreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quotation_session, parent, false));
    }

    @Override
    public void onBindViewHolder(GenreHolder holder, int position) {
        Genre genre = mListGenre.get(position);
        holder.tvTitle.setText(genre.getGenreName());
        // A new inner adapter on every bind replaces the one left on a recycled holder, so a
        // section never shows another genre's troubles.
        holder.recyclerView.setAdapter(new ListTroubleAdapter(genre.getTroubles(), genre.getGenreIcon(), mOnSelectTroubleListener));
    }

    @Override
    public int getItemCount() {
        return mListGenre.size();
    }

    public class GenreHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;

        public GenreHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The inner layout manager is set once per holder and kept across rebinds.
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }
    }
}
