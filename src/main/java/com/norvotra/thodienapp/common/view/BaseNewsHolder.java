/*
 * Shows one News item in a RecyclerView row. newInstance inflates the row layout, the constructor
 * binds its four views through ButterKnife, and bindData fills in the title, image, description
 * and relative date from the model.
 */
package com.norvotra.thodienapp.common.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.model.News;
import com.norvotra.thodienapp.common.util.ImageUtil;
import com.norvotra.thodienapp.common.util.StringUtil;

public class BaseNewsHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.txt_base_news_title)
    TextView mTitleText;
    @BindView(R.id.img_base_news)
    ImageView mImageView;
    @BindView(R.id.txt_base_news_description)
    TextView mDescText;
    @BindView(R.id.txt_base_news_date)
    TextView mDateText;

    public static BaseNewsHolder newInstance(Context ctx, ViewGroup parent) {
        // Passing parent with attachToRoot false gives the row the parent's layout params, while
        // leaving attachment to the RecyclerView.
        View itemView = LayoutInflater.from(ctx).inflate(R.layout.item_base_news, parent, false);
        BaseNewsHolder holder = new BaseNewsHolder(itemView);
        return holder;
    }

    public BaseNewsHolder(View itemView) {
        super(itemView);
        // ButterKnife.bind fills the @BindView fields from itemView, and bindData relies on them
        // being set.
        ButterKnife.bind(this, itemView);
    }

    public void bindData(News news){
        mTitleText.setText(news.getTitle());
        // Rows are reused, so the empty-avatar branch must reset the image to the placeholder
        // colour, or the previous item's picture would stay.
        if (!StringUtil.isEmpty(news.getAvatar())){
            ImageUtil.loadImage(itemView.getContext(), news.getAvatar(), mImageView, R.color.gray_light, R.color.gray_light);
        } else {
            mImageView.setImageResource(R.color.gray_light);
        }
        mDescText.setText(news.getDesc());
        mDateText.setText(StringUtil.getTimeCreated(itemView.getContext(), news.getCreatedDate()));
    }
}
