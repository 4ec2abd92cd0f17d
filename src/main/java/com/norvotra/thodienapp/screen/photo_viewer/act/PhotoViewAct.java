/*
 * Shows a set of photos as full-screen zoomable pages that the user swipes through. The images and
 * the starting index arrive as a sticky ListImagEvent, so a sender can post them before this
 * activity opens. Registration happens in initView and unregistration in onDestroy, and the
 * handler builds the pager from whatever list the event carries.
 */
package com.norvotra.thodienapp.screen.photo_viewer.act;

import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.act.BaseActivity;
import com.norvotra.thodienapp.common.event.ListImagEvent;
import com.norvotra.thodienapp.common.model.Image;
import com.norvotra.thodienapp.common.util.ImageUtil;
import com.norvotra.thodienapp.screen.photo_viewer.view_custom.ViewPagerFixed;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoViewAct extends BaseActivity {
    @BindView(R.id.view_pager)
    ViewPagerFixed mViewPager;
    /**
     * Filled only by the event handler; the adapter reads it for its page count and image URLs.
     */
    ArrayList<Image> mListPhoto;

    @Override
    protected int getContentView() {
        return R.layout.act_photo_viewer;
    }

    @Override
    protected void initView() {
        // An already-posted sticky event is delivered during this call, so the pager must be bound
        // by the time initView runs.
        EventBus.getDefault().register(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Transition names exist only from Lollipop on. The name ties the pager to a
            // shared-element image animation.
            mViewPager.setTransitionName(getString(R.string.trans_image));
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void listPhotoEvent(ListImagEvent event) {
        // A null event or image list is ignored, and the pager stays without an adapter.
        if (event != null && event.getImages() != null) {
            mListPhoto = event.getImages();
            int index = event.getIndex();
            mViewPager.setAdapter(new PhotoViewAdapter());
            // The index is applied after the adapter is set so it falls inside the page count. For
            // example, five images with index 2 open on the third photo.
            mViewPager.setCurrentItem(index);
            // The limit equals the photo count, so no page is destroyed while swiping. With 5
            // photos, all 5 PhotoViews stay loaded.
            mViewPager.setOffscreenPageLimit(mListPhoto.size());
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.img_back)
    public void onBack() {
        onBackPressed();
    }

    /**
     * Each page is a new PhotoView that loads its image from the photo's relative URL. The view
     * itself serves as the page key, which is why isViewFromObject compares by identity.
     */
    private class PhotoViewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mListPhoto.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            ImageUtil.loadImageNormal(PhotoViewAct.this, mListPhoto.get(position).getRelative_url(), photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view is enough, since the view is the only thing instantiateItem
            // created for that page.
            container.removeView((View) object);
        }
    }
}
