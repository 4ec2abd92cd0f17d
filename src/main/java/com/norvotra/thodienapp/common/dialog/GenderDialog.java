/*
 * Two-button dialog for picking a gender that reports both a numeric code and the localized label
 * to an optional listener, and closes after either click.
 */
package com.norvotra.thodienapp.common.dialog;

import android.view.View;

import butterknife.OnClick;

import com.norvotra.thodienapp.R;

public class GenderDialog extends BaseDialog {
    /**
     * Holds -1 until a button is clicked, then 0 for male or 1 for female. getSelected returns
     * this value, so -1 means no choice was made.
     */
    int selected = -1 ;
    private OnSelecteGenderListenner mOnSelecteGenderListenner;
    @Override
    protected int getContentView() {
        return R.layout.dialog_select_gender;
    }

    @Override
    protected void initView(View v) {

    }
    public void setOnSelecteGenderListenner(OnSelecteGenderListenner onSelecteGenderListenner) {
        mOnSelecteGenderListenner = onSelecteGenderListenner;
    }

    /**
     * Both buttons share this handler. The listener gets the code with the matching string
     * resource text, and the dialog dismisses even when no listener is set.
     */
    @OnClick({R.id.btn_male, R.id.btn_female})
    protected void selectGender(View view) {
        int id = view.getId();
        if (id == R.id.btn_male) {
            selected = 0;
            if(mOnSelecteGenderListenner!=null){
                mOnSelecteGenderListenner.onSelecteGender(selected,getContext().getString(R.string.male));
            }
        }
        if (id == R.id.btn_female) {
            selected = 1;
            if(mOnSelecteGenderListenner!=null){
                mOnSelecteGenderListenner.onSelecteGender(selected,getContext().getString(R.string.female));
            }
        }
        dismiss();
    }

    public int getSelected() {
        return selected;
    }

    public interface OnSelecteGenderListenner {
        void onSelecteGender(int gender, String gendeText);
    }

}
