/*
 * Shows the logged-in user's bank account and balance, reformats the typed withdrawal amount as
 * money on each edit, and passes an amount within the balance to the presenter. showBankAccount
 * stores the balance in mBalance, which withdraw uses as the limit. When the presenter reports
 * success, requestSuccess posts a WithdrawSuccessEvent, reads the account again and closes the
 * screen once the user confirms the dialog.
 */
package com.norvotra.thodienapp.screen.withdraw_money;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.dialog.BaseDialog;
import com.norvotra.thodienapp.common.event.WithdrawSuccessEvent;
import com.norvotra.thodienapp.common.model.Engineer;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.mvp.activity.MVPActivity;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.norvotra.thodienapp.common.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class WithdrawMoneyActivity extends MVPActivity<WithdrawContact.PresenterViewOps> implements WithdrawContact.ViewOps {
    private static final String TAG = WithdrawMoneyActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tv_title)
    TextView mHeaderText;

    @BindView(R.id.txt_account_name)
    TextView mAccountNameText;

    @BindView(R.id.txt_account_number)
    TextView mAccountNumberText;

    @BindView(R.id.txt_account_bank)
    TextView mBankText;

    @BindView(R.id.txt_bank_address)
    TextView mBankAddressText;

    @BindView(R.id.txt_withdraw_ammount)
    EditText mAmmountText;

    @BindView(R.id.txt_balance)
    TextView mBalanceText;

    @BindView(R.id.tv_fee)
    TextView tvFee;

    /**
     * Stays 0 when no user is logged in or the user has no bank account, so every positive amount
     * is then rejected as over the balance.
     */
    private double mBalance = 0;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow acts like the back button, and the item still goes on to the
            // superclass.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getContentView() {
        return R.layout.scr_withdraw_money;
    }

    @Override
    protected void initView() {
        CommonUtil.dismissSoftKeyboard(findViewById(R.id.main_layout), this);

        setSupportActionBar(mToolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.topbar_back);
        mHeaderText.setText(R.string.withdraw_money_title);

        showBankAccount();
        // The fee text is shown as stored in preferences, with no formatting here.
        tvFee.setText(PrefUtil.getWithdrawFee(this));

        mAmmountText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The listener is detached while formatText calls setText, because setText would
                // otherwise trigger afterTextChanged again and recurse without end.
                mAmmountText.removeTextChangedListener(this);
                formatText(editable.toString());
                mAmmountText.addTextChangedListener(this);
            }
        });
    }

    /**
     * The account fields and mBalance are filled only when a user is logged in and has a bank
     * account; otherwise the views keep their earlier text.
     */
    private void showBankAccount() {
        if (PrefUtil.isLogin(this)) {
            Engineer engineer = PrefUtil.getLoginUser(this);
            if (engineer.getBankAccount() != null) {
                mAccountNameText.setText(engineer.getBankAccount().getName());
                mAccountNumberText.setText(engineer.getBankAccount().getNumber());
                mBankText.setText(engineer.getBankAccount().getBankName());
                mBankAddressText.setText(engineer.getBankAccount().getBranchName());
                mBalance = engineer.getBalance();
                mBalanceText.setText(getString(R.string.mechanic_money_format, StringUtil.formatMoney(mBalance)));
            }
        }
    }

    protected void formatText(String str) {
        String amount = getOriginalAmount(str);
        if (StringUtil.isEmpty(amount)) {
            // With no digits left the field is cleared, e.g. after the user deletes the last digit
            // or types only letters.
            mAmmountText.setText(null);
        } else {
            // The digit string is parsed as a double for formatMoney, e.g. "1500" becomes 1500.0;
            // a very long run of digits still parses, but may lose precision.
            mAmmountText.setText(getString(R.string.money_format, StringUtil.formatMoney(Double.valueOf(amount))));
            // The cursor moves to the first space in the formatted text, so it stays in front of
            // whatever follows that space.
            int select =  mAmmountText.getText().toString().indexOf(" ");
            mAmmountText.setSelection(select);
        }
    }

    protected String getOriginalAmount(String str) {
        // Drops every character that is not a digit, including the separators that formatting
        // added and any decimal point, e.g. "1,500.75" becomes "150075".
        return str.replaceAll("[^0-9]", "");
    }

    @OnClick(R.id.btn_withdraw)
    protected void withdraw() {
        // The field holds the formatted text, so the digits are taken out again before they are
        // checked.
        String amountStr = getOriginalAmount(mAmmountText.getText().toString());
        if (StringUtil.isEmpty(amountStr)) {
            showError(getString(R.string.withdraw_money_empty_error));
        } else {
            // Long.valueOf throws NumberFormatException for more than 19 digits, which the field
            // does not limit; such an amount is over any balance.
            long amount;
            try {
                amount = Long.valueOf(amountStr);
            } catch (NumberFormatException e) {
                showError(getString(R.string.withdraw_money_over_error));
                return;
            }
            // The long is compared with the double balance, and an amount equal to the balance is
            // allowed, e.g. a balance of 500000 accepts an amount of 500000.
            if (amount > mBalance) {
                showError(getString(R.string.withdraw_money_over_error));
            } else {
                getPresenter().requestWithdraw(amount);
            }
        }
    }

    @Override
    protected Class<? extends ActivityPresenter> onRegisterPresenter() {
        return WithdrawPresenter.class;
    }

    @Override
    public void requestSuccess(String message) {
        // runOnUiThread makes the view updates run on the UI thread, whichever thread calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The event is posted before the dialog is shown, so subscribers hear of the
                // withdrawal whatever the user then does with the dialog.
                EventBus.getDefault().post(new WithdrawSuccessEvent());
                // Reads the account again from preferences, after the presenter's saveBalance
                // call, to refresh mBalance and the balance text.
                showBankAccount();
                showAlertDialog(getString(R.string.success), message, getString(R.string.ok), new BaseDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick() {
                        // The screen closes only when the positive button is pressed.
                        finish();
                    }
                });
            }
        });
    }
}
