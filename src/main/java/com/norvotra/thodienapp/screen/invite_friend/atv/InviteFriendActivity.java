/*
 * Shows the signed-in engineer's invite code and lets the user copy it to the clipboard or share a
 * message that contains it. initView fills the code view from the stored login user. copyCode and
 * sendInvite both read the code back from that view rather than from the user record, so what is
 * copied or shared is always what the screen shows. getContentView names the layout, and the
 * toolbar's up button acts as the back key.
 */
package com.norvotra.thodienapp.screen.invite_friend.atv;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.act.BaseActivity;
import com.norvotra.thodienapp.common.model.Engineer;
import com.norvotra.thodienapp.common.util.PrefUtil;

public class InviteFriendActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tv_title)
    TextView mHeaderText;

    @BindView(R.id.txt_invite_code)
    TextView mCodeText;

    private static final String COPY_LABEL = "invite_code";

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home (up) button is handled here, and the call still falls through to
        // the superclass for every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getContentView() {
        return R.layout.scr_invite_friend;
    }

    @Override
    protected void initView() {
        setSupportActionBar(mToolbar);
        // Clears the default activity title so that only the custom header TextView shows a title.
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.topbar_back);
        mHeaderText.setText(R.string.invite_title);
        Engineer engineer = PrefUtil.getLoginUser(this);
        // If no user is stored, or the user has no code, the code view keeps its layout text, and
        // that text is what copyCode and sendInvite will use.
        if (engineer != null && engineer.getInvite_code() != null) {
            mCodeText.setText(engineer.getInvite_code());
        }
    }

    @OnClick(R.id.txt_copy_code)
    protected void copyCode() {
        String mCode;
        mCode = mCodeText.getText().toString();

        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(InviteFriendActivity.COPY_LABEL, mCode);

        // getSystemService may return null. The copy is then skipped, but the "copied" toast is
        // still shown.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }

        showToast(getString(R.string.copied));
    }

    @OnClick(R.id.invite_button_send)
    protected void sendInvite() {
        // Stays empty when no user is stored, so the message is formatted with "" as its first
        // argument.
        String name = "";
        Engineer engineer = PrefUtil.getLoginUser(this);
        if (engineer != null) {
            name = engineer.getFullName();
        }

        // invite_code is a format string whose two arguments are the sender's name and then the
        // code.
        String share = getString(R.string.invite_code, name, mCodeText.getText().toString());

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, share);
        sendIntent.setType("text/plain");

        // createChooser makes the app picker appear on every share, titled with invite_by, instead
        // of reusing a default app.
        Intent shareIntent = Intent.createChooser(sendIntent, getString(R.string.invite_by));
        startActivity(shareIntent);
    }
}
