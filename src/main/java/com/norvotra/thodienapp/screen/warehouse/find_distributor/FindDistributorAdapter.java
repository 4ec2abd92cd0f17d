/*
 * Lists the distributors returned by a search, one row per Distributor, with image, name, full
 * address and a formatted phone number. The shared row layout's header and select button are
 * hidden in every row. A tap anywhere on the row hands that distributor to the one listener.
 * setmListDistributors replaces the whole list and rebinds every row.
 */
package com.norvotra.thodienapp.screen.warehouse.find_distributor;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.model.Distributor;
import com.norvotra.thodienapp.common.util.ImageUtil;

import java.util.ArrayList;

/**
 * Distributors found by a search; tapping one selects it.
 */
public class FindDistributorAdapter extends RecyclerView.Adapter<FindDistributorAdapter.DistributorHolder> {

    private ArrayList<Distributor> mListDistributors = new ArrayList<>();
    /**
     * May be null, and taps are then ignored. It is read at tap time, so it can be set at any
     * point.
     */
    private OnDistributorSelectListener mDistributorSelectListener;

    public void setmDistributorSelectListener(OnDistributorSelectListener listener) {
        mDistributorSelectListener = listener;
    }

    public void setmListDistributors(ArrayList<Distributor> distributors) {
        // A null list becomes an empty one, so the adapter shows no rows instead of throwing.
        mListDistributors = distributors != null ? distributors : new ArrayList<Distributor>();
        notifyDataSetChanged();
    }

    @Override
    public DistributorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DistributorHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_distributor_select, parent, false));
    }

    @Override
    public void onBindViewHolder(DistributorHolder holder, int position) {
        final Distributor distributor = mListDistributors.get(position);
        // item_distributor_select also has a header and a select button. Both are hidden on every
        // bind, so a recycled holder never shows them, and the whole row acts as the select
        // target.
        holder.tvHeader.setVisibility(View.GONE);
        holder.btnSelect.setVisibility(View.GONE);
        holder.tvName.setText(distributor.getName());
        // A distributor with no address gets an empty line instead of a null dereference.
        holder.tvAddress.setText(distributor.getAddress() != null ? distributor.getAddress().getFullAddress() : "");
        // The number is placed into the phone_number_format string resource with String.format.
        holder.tvPhone.setText(String.format(holder.itemView.getContext().getString(R.string.phone_number_format), distributor.getPhoneNumber()));
        // Loads the avatar's small image, or passes null when there is no avatar, leaving
        // ImageUtil to fall back on the launcher icon given for both cases.
        ImageUtil.loadImage(holder.itemView.getContext(), distributor.getAvatar() != null ? distributor.getAvatar().getSmall_url() : null,
                holder.image, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The distributor was captured when this holder was last bound, so the tap reports
                // the row as it is now shown.
                if (mDistributorSelectListener != null) mDistributorSelectListener.onDistributorSelect(distributor);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListDistributors.size();
    }

    public class DistributorHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_header)
        TextView tvHeader;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.tv_phone)
        TextView tvPhone;
        @BindView(R.id.btn_select)
        View btnSelect;

        public DistributorHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Called with the tapped row's distributor.
     */
    public interface OnDistributorSelectListener {
        void onDistributorSelect(Distributor distributor);
    }
}
