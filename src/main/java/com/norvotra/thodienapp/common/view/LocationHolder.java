/*
 * Shows one Location as a single name row in a RecyclerView list. newInstance inflates the row and
 * the private constructor binds the name TextView, after which bindData can be called for each
 * position.
 */
package com.norvotra.thodienapp.common.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.model.Location;

public class LocationHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.text_name)
    protected TextView mTextName;

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; parent only
     * supplies the layout params.
     */
    public static LocationHolder newInstance(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_select, parent, false);
        LocationHolder holder = new LocationHolder(view);
        return holder;
    }

    private LocationHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Relies on the constructor's binding having set mTextName; location must be non-null.
     */
    public void bindData(Location location) {
        mTextName.setText(location.getName());
    }
}
