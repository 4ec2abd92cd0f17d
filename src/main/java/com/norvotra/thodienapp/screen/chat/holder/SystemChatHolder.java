/*
 * Renders an incoming chat row. newInstance inflates item_chat_system, and the private constructor
 * looks up the message text, date and avatar views once. bindMessage applies the "you" bubble for
 * the BoxType, shows the avatar only on TOP and FULL, and shows the date only on FULL and BOTTOM.
 * Tapping the avatar passes the holder's avatar string to the listener set through
 * setmViewProfileListener.
 */
package com.norvotra.thodienapp.screen.chat.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.util.ImageUtil;
import com.almevik.chatsystem.common.model.ChatMessage;
import com.almevik.chatsystem.common.util.StringUtil;

/**
 * Distributor chat holder.
 */

public class SystemChatHolder extends BaseChatHolder {
    TextView mMessageText;
    TextView mDateText;
    private ImageView mImageAvatar;
    /**
     * Fixed when the holder is created. It is used both to load the avatar image and as the value
     * passed to the profile listener on a tap.
     */
    private String mAvatar;
    public static SystemChatHolder newInstance(Context context, ViewGroup parent, String avatar) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_chat_system, parent, false);
        SystemChatHolder distributorChatHolder = new SystemChatHolder(v, avatar);
        return distributorChatHolder;
    }
    private OnViewTargetProfileListener mViewProfileListener;
    private SystemChatHolder(View itemView, String avatar) {
        super(itemView);
        mAvatar = avatar;
        mMessageText = (TextView) itemView.findViewById(R.id.txt_message);
        mDateText = (TextView) itemView.findViewById(R.id.txt_date);
        mImageAvatar = (ImageView) itemView.findViewById(R.id.avatar);
        mImageAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional: taps before setmViewProfileListener is called, or
                // after it is given null, do nothing.
                if (mViewProfileListener != null){
                    mViewProfileListener.onViewProfile(mAvatar);
                }
            }
        });
    }

    public void setmViewProfileListener(OnViewTargetProfileListener mViewProfileListener) {
        this.mViewProfileListener = mViewProfileListener;
    }
    public interface OnViewTargetProfileListener{
        void onViewProfile(String avatar);
    }
    @Override
    public void bindMessage(ChatMessage message, BoxType boxType){
        mMessageText.setText(message.getBody());
        mMessageText.setBackgroundResource(boxType.getBackgroundYou());

        if (boxType == BoxType.TOP || boxType == BoxType.FULL){
            // With a null avatar the image load is skipped, but the avatar view is still made
            // visible below.
            if (mAvatar != null){
                ImageUtil.loadImage(itemView.getContext(), mAvatar, mImageAvatar, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
            }
            mImageAvatar.setVisibility(View.VISIBLE);
        }else {
            mImageAvatar.setVisibility(View.GONE);
        }

        if (boxType == BoxType.FULL || boxType == BoxType.BOTTOM) {
            String time = StringUtil.getTimeCreated(itemView.getContext(), message.getDate());
            mDateText.setText(time);
            mDateText.setVisibility(View.VISIBLE);
        } else {
            mDateText.setVisibility(View.GONE);
        }
    }
}
