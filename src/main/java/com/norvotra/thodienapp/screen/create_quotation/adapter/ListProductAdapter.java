/*
 * Lists products for a quotation in the item_take_product layout. setmListItems chooses the rows
 * and whether they come from the engineer's warehouse, which decides if the quantity line is
 * shown. Each bound row reports its product to the listener when the row or its add button is
 * tapped.
 */
package com.norvotra.thodienapp.screen.create_quotation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.model.Product;
import com.norvotra.thodienapp.common.util.ImageUtil;
import com.norvotra.thodienapp.common.util.StringUtil;

import java.util.ArrayList;

/**
 * Products to pick for a quotation: the search results, or the engineer's stock with the
 * quantity on hand. Tapping a row offers the product to the listener.
 */
public class ListProductAdapter extends RecyclerView.Adapter<ListProductAdapter.ProductHolder> {

    /**
     * getItemCount calls size on this with no null check, so callers must pass a list.
     */
    private ArrayList<Product> mListItems = new ArrayList<>();
    /**
     * True only for warehouse stock; it makes the quantity line visible.
     */
    private boolean mIsWarehouse;
    private OnAddProductListener mOnAddProductListener;

    public void setmOnAddProductListener(OnAddProductListener listener) {
        mOnAddProductListener = listener;
    }

    /**
     * The new list and the mode are applied together with one full refresh.
     */
    public void setmListItems(ArrayList<Product> items, boolean isWarehouse) {
        mListItems = items;
        mIsWarehouse = isWarehouse;
        notifyDataSetChanged();
    }

    /**
     * Warehouse form of setmListItems.
     */
    public void setListWarehouse(ArrayList<Product> products) {
        setmListItems(products, true);
    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_take_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductHolder holder, int position) {
        holder.bind(mListItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mListItems.size();
    }

    public class ProductHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.btn_add)
        View btnAdd;

        public ProductHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(final Product product) {
            tvName.setText(product.getName());
            tvPrice.setText(StringUtil.getPriceVND(product.getPrice()));
            // The quantity text is filled even when hidden, so a recycled row always carries its
            // own product's count.
            tvCount.setVisibility(mIsWarehouse ? View.VISIBLE : View.GONE);
            tvCount.setText(String.format(itemView.getContext().getString(R.string.item_count), product.getQuantity()));
            // A missing image object gives a null url, and the launcher icon serves as the
            // placeholder and error picture.
            ImageUtil.loadImage(itemView.getContext(), product.getImage() != null ? product.getImage().getSmall_url() : null,
                    image, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
            // The same listener serves the row and the button. It reads mOnAddProductListener at
            // tap time, so a listener set after binding still receives the product.
            View.OnClickListener add = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddProductListener != null) mOnAddProductListener.onAddProduct(product);
                }
            };
            itemView.setOnClickListener(add);
            btnAdd.setOnClickListener(add);
        }
    }

    public interface OnAddProductListener {
        void onAddProduct(Product product);
    }
}
