/*
 * Shows one page of the login slideshow, with the text and picture chosen by the page index passed
 * in its arguments.
 */
package com.norvotra.thodienapp.screen.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.frg.BaseFragment;

public class LoginSlideFragment extends BaseFragment {

    public static final String PAGE_INDEX = "index";
    private int index;

    @BindView(R.id.background_textview)
    protected TextView mTextView;
    @BindView(R.id.background_imageview)
    protected ImageView mImageView;

    /**
     * Callers put PAGE_INDEX into args before passing them in.
     */
    public static LoginSlideFragment newInstance(Bundle args) {
        LoginSlideFragment instance = new LoginSlideFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void getArgs(Bundle bundle) {
        // A missing index gives -1, which matches no case in onResume, so the page keeps its
        // layout defaults.
        index = bundle.getInt(PAGE_INDEX, -1);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_login_slide;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Content is set on every resume; indices 0 to 2 match the three pages of
        // LoginPagerAdapter.
        switch (index) {
            case 0:
                mTextView.setText(R.string.login_slide_1);
                mImageView.setImageResource(R.drawable.linhvat_1);
                break;
            case 1:
                mTextView.setText(R.string.login_slide_2);
                mImageView.setImageResource(R.drawable.linhvat_2);
                break;
            case 2:
                mTextView.setText(R.string.login_slide_3);
                mImageView.setImageResource(R.drawable.linhvat_3);
                break;
        }
    }
}
