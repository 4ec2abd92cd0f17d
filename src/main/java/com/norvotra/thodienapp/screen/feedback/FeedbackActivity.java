/*
 * Feedback screen that collects a subject and a message body, checks both are filled in, and hands
 * them to FeedbackPresenter from the send menu action. The presenter class is supplied by
 * onRegisterPresenter and calls back onSendSuccess, which closes the screen. Views are bound with
 * ButterKnife from act_feedback.
 */
package com.norvotra.thodienapp.screen.feedback;

import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.mvp.activity.MVPActivity;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.common.view.HelveEdittext;
import com.norvotra.thodienapp.common.view.MyriadTextView;

public class FeedbackActivity extends MVPActivity<FeedbackContact.PresenterViewOps> implements FeedbackContact.ViewOps {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    MyriadTextView tvTitle;
    @BindView(R.id.et_subject)
    HelveEdittext etSubject;
    @BindView(R.id.et_content)
    HelveEdittext etContent;

    @Override
    protected int getContentView() {
        return R.layout.act_feedback;
    }

    @Override
    protected void initView() {
        // The keyboard is dismissed on setup; the visible title comes from tvTitle because
        // setupToolbar blanks the action bar title.
        CommonUtil.dismissSoftKeyboard(getWindow().getDecorView(), this);
        tvTitle.setText(R.string.more_feedback);
        setupToolbar();
    }

    @Override
    protected Class<? extends ActivityPresenter> onRegisterPresenter() {
        return FeedbackPresenter.class;
    }

    @Override
    public void onSendSuccess() {
        // finish is posted to the UI thread so it runs there whichever thread delivers the network
        // callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FeedbackActivity.this.finish();
            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.topbar_back);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_feedback, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.btn_send:
                // Nothing is sent unless validate passes; when it fails, the field error it set
                // stays visible.
                if (validate()) {
                    getPresenter().sendFeedback(etSubject.getText().toString(), etContent.getText().toString());
                }
                break;
        }
        // Both handled cases still return the superclass result rather than true.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks the subject first and looks at the content only when the subject is non-blank, so at
     * most one field shows an error at a time; whitespace-only text counts as empty. E.g. blank
     * subject and blank content: only the subject error is set and false is returned.
     */
    public boolean validate() {
        boolean valid = true;
        if (StringUtil.isEmpty(etSubject.getText().toString().trim())) {
            etSubject.setError(getString(R.string.feedback_subject_error));
            valid = false;
        } else {
            etSubject.setError(null);
            if (StringUtil.isEmpty(etContent.getText().toString().trim())) {
                etContent.setError(getString(R.string.feedback_content_error));
                valid = false;
            } else {
                etContent.setError(null);
            }
        }

        return valid;
    }
}
