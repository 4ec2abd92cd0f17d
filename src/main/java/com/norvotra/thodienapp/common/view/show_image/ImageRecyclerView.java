package com.norvotra.thodienapp.common.view.show_image;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvotra.thodienapp.common.model.Image;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.ImageUtil;
import com.norvotra.thodienapp.screen.detail_request.itf.ItemPhotoCaptureListener;

import java.util.ArrayList;

/**
 * A row of photo thumbnails: the request's finished-work photos from the server, or the photos
 * taken on this device (with a "+" tile that asks for another). A thumbnail opens the photos full
 * screen over the layout given to setView; needCollapse closes them again.
 */
public class ImageRecyclerView extends RecyclerView {

    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_ADD = 1;

    private ArrayList<Image> mListPhoto = new ArrayList<>();
    private final ArrayList<String> mListFile = new ArrayList<>();
    private ItemPhotoCaptureListener mItemPhotoCaptureListener;
    private ViewGroup mMainLayout;
    private FrameLayout mViewImageLayout;
    private CustomPhotoView mCustomPhotoView;

    public ImageRecyclerView(Context context) {
        super(context);
        setAdapter(new PhotoAdapter());
    }

    public ImageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PhotoAdapter());
    }

    public void setView(ViewGroup view) {
        mMainLayout = view;
    }

    public void setmItemPhotoCaptureListener(ItemPhotoCaptureListener listener) {
        mItemPhotoCaptureListener = listener;
        getAdapter().notifyDataSetChanged();
    }

    public void setmListPhoto(ArrayList<Image> listPhoto) {
        mListPhoto = listPhoto != null ? listPhoto : new ArrayList<Image>();
        mListFile.clear();
        getAdapter().notifyDataSetChanged();
    }

    public void addPhoto(String path) {
        mListFile.add(path);
        mListPhoto.add(new Image(path));
        getAdapter().notifyDataSetChanged();
    }

    /**
     * The paths of the photos taken on this device, in the order they were taken.
     */
    public ArrayList<String> getmListFile() {
        return mListFile;
    }

    /** Whether the "+" tile shows: only while photos are being taken, not over the server's. */
    private boolean canAdd() {
        return mItemPhotoCaptureListener != null && mListPhoto.size() == mListFile.size();
    }

    private void expand(int position) {
        if (mMainLayout == null) return;
        if (mViewImageLayout == null) {
            mViewImageLayout = new FrameLayout(getContext());
            mViewImageLayout.setBackgroundColor(Color.BLACK);
            mCustomPhotoView = new CustomPhotoView(getContext());
            mViewImageLayout.addView(mCustomPhotoView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mCustomPhotoView.setmOnReleaseImageListener(new CustomPhotoView.OnReleaseImageListener() {
                @Override
                public void onReleaseImage() {
                    needCollapse();
                }
            });
        }
        mCustomPhotoView.setmIsCenterCrop(false);
        mCustomPhotoView.setmListPhoto(mListPhoto);
        mCustomPhotoView.setCurrentItem(position);
        mMainLayout.removeView(mViewImageLayout);
        mMainLayout.addView(mViewImageLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Closes the full-screen photos if they are open; true when it did, so Back does no more.
     */
    public boolean needCollapse() {
        if (mViewImageLayout != null && mViewImageLayout.getParent() != null) {
            mMainLayout.removeView(mViewImageLayout);
            return true;
        }
        return false;
    }

    private class PhotoAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return position < mListPhoto.size() ? TYPE_PHOTO : TYPE_ADD;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int size = CommonUtil.dpToPx(parent.getContext(), 72);
            View view;
            if (viewType == TYPE_PHOTO) {
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view = image;
            } else {
                TextView add = new TextView(parent.getContext());
                add.setText("+");
                add.setTextSize(32);
                add.setGravity(Gravity.CENTER);
                add.setBackgroundColor(Color.rgb(224, 224, 224));
                view = add;
            }
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
            params.setMargins(4, 4, 4, 4);
            view.setLayoutParams(params);
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_ADD) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemPhotoCaptureListener.onAddNew();
                    }
                });
                return;
            }
            final Image image = mListPhoto.get(position);
            ImageUtil.loadImage(getContext(), image.getRelative_url(), (ImageView) holder.itemView);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemPhotoCaptureListener != null) {
                        mItemPhotoCaptureListener.onPhotoClick(image.getRelative_url());
                    }
                    expand(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mListPhoto.size() + (canAdd() ? 1 : 0);
        }
    }
}
