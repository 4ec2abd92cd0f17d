package com.norvotra.thodienapp.common.view.show_image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvotra.thodienapp.common.event.ListImagEvent;
import com.norvotra.thodienapp.common.model.Image;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.ImageUtil;
import com.norvotra.thodienapp.screen.detail_request.itf.ItemPhotoCaptureListener;
import com.norvotra.thodienapp.screen.photo_viewer.act.PhotoViewAct;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * A row of photo thumbnails: the request's finished-work photos from the server, or the photos
 * taken on this device (with a "+" tile that asks for another). A thumbnail opens the photos full
 * screen on PhotoViewAct.
 */
public class ImageRecyclerView extends RecyclerView {

    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_ADD = 1;

    private ArrayList<Image> mListPhoto = new ArrayList<>();
    private final ArrayList<String> mListFile = new ArrayList<>();
    private ItemPhotoCaptureListener mItemPhotoCaptureListener;

    public ImageRecyclerView(Context context) {
        super(context);
        setAdapter(new PhotoAdapter());
    }

    public ImageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PhotoAdapter());
    }

    /**
     * The layout the photos were once shown over; they now open on PhotoViewAct.
     */
    public void setView(ViewGroup view) {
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

    /**
     * Opens the photos full screen on PhotoViewAct, at the tapped one.
     */
    private void expand(int position) {
        EventBus.getDefault().postSticky(new ListImagEvent(mListPhoto, position));
        getContext().startActivity(new Intent(getContext(), PhotoViewAct.class));
    }

    /**
     * The photos open on a screen of their own, so Back has nothing to close here.
     */
    public boolean needCollapse() {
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
