/*
 * Runs the "more" screen. It has menu actions for calling a hotline and opening notifications, two
 * switches that show the GPS and notification state, and buttons that open other screens, web
 * pages, system settings, the store page or logout. Most buttons start an activity directly.
 * Logout goes through a confirm dialog to the presenter, which answers through onLogoutSuccess or
 * onFailed, and both of those post their work to the UI thread. The switches are set from system
 * state in initView and again in onResume, so they are current after the user returns from
 * settings.
 */
package com.norvotra.thodienapp.screen.home.more;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.dialog.BaseDialog;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenter;
import com.norvotra.thodienapp.common.mvp.fragment.MVPFragment;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.norvotra.thodienapp.screen.construction.avt.ConstructionActivity;
import com.norvotra.thodienapp.screen.feedback.FeedbackActivity;
import com.norvotra.thodienapp.screen.home.HomeActivity;
import com.norvotra.thodienapp.screen.invite_friend.atv.InviteFriendActivity;
import com.norvotra.thodienapp.screen.login.LoginActivity;
import com.norvotra.thodienapp.screen.promotion.atv.PromotionActivity;
import com.norvotra.thodienapp.screen.webview.avt.WebviewAvt;

public class MoreFragment extends MVPFragment<MoreContact.PresenterViewOps> implements MoreContact.ViewOps {

    public static final String MORE_TAG = "more tag";
    @BindView(R.id.switch_gps)
    SwitchCompat mGpsSwitch;
    @BindView(R.id.switch_notification)
    SwitchCompat mNotificationSwitch;

    public MoreFragment() {
        // Set in the constructor so that the host calls onCreateOptionsMenu and
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_more, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true to consume the event. Any other id falls through to the
        // superclass.
        int i = item.getItemId();
        if (i == R.id.action_call) {
            goToCall();
            return true;
        } else if (i == R.id.action_notify) {
            goToNotification();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_more;
    }

    @Override
    public void getArgs(Bundle bundle) {

    }

    @Override
    public void initView(View view) {
        mGpsSwitch.setChecked(CommonUtil.isGpsEnable(getActivityReference()));
        mNotificationSwitch.setChecked(NotificationManagerCompat.from(getActivityReference()).areNotificationsEnabled());
    }

    @Override
    protected Class<? extends FragmentPresenter> onRegisterPresenter() {
        // Names MorePresenter as this fragment's presenter, which confirmLogout reaches through
        // getPresenter().
        return MorePresenter.class;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on resume because the GPS and notification buttons send the user to system
        // settings, where either state may change.
        mGpsSwitch.setChecked(CommonUtil.isGpsEnable(getActivityReference()));
        mNotificationSwitch.setChecked(NotificationManagerCompat.from(getActivityReference()).areNotificationsEnabled());
    }

    private void setBadge() {
    }

    private void goToCall() {
        try {
            // ACTION_DIAL opens the dialer with the hotline number filled in, and the user still
            // has to place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PrefUtil.getHotline(getActivityContext())));
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    private void goToNotification() {
        // Works only inside HomeActivity. In any other host the menu item does nothing but is
        // still reported as handled.
        if (getActivityReference() != null && getActivityReference() instanceof HomeActivity) {
            ((HomeActivity) getActivityReference()).openNotification();
        }
    }

    @OnClick(R.id.btn_promotion)
    protected void goToPromotion() {
        Intent intent = new Intent(getActivityReference(), PromotionActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_construction)
    protected void goToConstruction() {
        Intent intent = new Intent(getActivityReference(), ConstructionActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_product)
    protected void goToProduct() {
        // Uses the three-argument web view call with a title and a URL stored in preferences.
        // Help, policy and FAQ follow the same pattern.
        WebviewAvt.showWebview(getActivityContext(), getString(R.string.more_product_title), PrefUtil.getShopLink(getActivityContext()));
    }

    @OnClick(R.id.btn_help)
    protected void goToHelp() {
        WebviewAvt.showWebview(getActivityContext(), getString(R.string.more_help_title), PrefUtil.getSupportUrl(getActivityContext()));
    }

    @OnClick(R.id.btn_policy)
    protected void goToPolicy() {
        WebviewAvt.showWebview(getActivityContext(), getString(R.string.more_policy_title), PrefUtil.getPolicyUrl(getActivityContext()));
    }

    @OnClick(R.id.btn_faq)
    protected void goToFAQ() {
        WebviewAvt.showWebview(getActivityContext(), getString(R.string.more_faq_title), PrefUtil.getFAQUrl(getActivityContext()));
    }

    @OnClick(R.id.btn_notification)
    protected void goToNotificationSetting() {
        // From Lollipop on, opens this app's notification settings, passing the package name and
        // uid as extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Open notification settings
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", getActivity().getPackageName());
            intent.putExtra("app_uid", getActivity().getApplicationInfo().uid);
            startActivity(intent);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // Open app details settings
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            startActivity(intent);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
        }
    }

    @OnClick(R.id.btn_gps)
    protected void goToGpsSetting() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }

    @OnClick(R.id.btn_rate)
    protected void rateApp() {
        String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object

        try {
            // Tries the store app through a market URI first. If no activity handles it, the catch
            // opens the store web page instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @OnClick(R.id.btn_invite)
    protected void goToInviteFriend() {
        Intent intent = new Intent(getActivityReference(), InviteFriendActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_feedback)
    public void goFeedback() {
        Intent intent = new Intent(getActivityReference(), FeedbackActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_logout)
    protected void confirmLogout() {
        // Only the positive button leads to logout. Cancel closes the dialog with no other effect.
        showConfirmDialog(getString(R.string.more_logout_title),
                getString(R.string.more_logout_message_dialog),
                getString(R.string.dialog_comfirm),
                getString(R.string.dialog_cancel),
                new BaseDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick() {
                        getPresenter().onLogout();
                    }
                }, new BaseDialog.OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick() {

                    }
                });
    }

    @Override
    public void onLogoutSuccess() {
        // Posted to the UI thread so that the presenter can call it from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes the existing task's activities, so
                // Back from login cannot return to this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onFailed(final String mess) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The message is shown on the UI thread for the same reason as the logout result.
                showError(mess);
            }
        });
    }
}
