/*
 * Drives the profile screen and the More tab: own and another engineer's profile, changing the
 * password, the invite code, the article lists, the help page, feedback, the system shortcuts and
 * logging out. Each test logs in first, then opens screens by tab or by the intent the previous
 * screen started. It checks the views, the intents sent to other apps, and where it matters the
 * test server's record or a direct HTTP call to the server. The password test logs out through
 * PrefUtil and then logs in with the new password, so the second logIn runs against a fresh
 * session.
 */
package com.norvotra.thodienapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvotra.thodienapp.common.util.PrefUtil;
import com.norvotra.thodienapp.screen.change_password.atv.ChangePasswordActivity;
import com.norvotra.thodienapp.screen.construction.avt.ConstructionActivity;
import com.norvotra.thodienapp.screen.feedback.FeedbackActivity;
import com.norvotra.thodienapp.screen.home.HomeActivity;
import com.norvotra.thodienapp.screen.home.frg.NewsFrg;
import com.norvotra.thodienapp.screen.home.more.MoreFragment;
import com.norvotra.thodienapp.screen.invite_friend.atv.InviteFriendActivity;
import com.norvotra.thodienapp.screen.login.LoginActivity;
import com.norvotra.thodienapp.screen.mechanic_profile.MechanicProfileActivity;
import com.norvotra.thodienapp.screen.promotion.atv.PromotionActivity;
import com.norvotra.thodienapp.screen.webview.avt.WebviewAvt;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

/** The profile and the More tab. */
public class ProfileMoreTest extends AppTest {

    private static TextView text(android.app.Activity activity, int id) {
        // findViewById's generic return type lets callers get the view as a TextView without a
        // cast.
        return activity.findViewById(id);
    }

    @Test
    public void myProfileShowsTheServersRecordAndMyButtons() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        // On the engineer's own profile, the card number only has to contain the expected digits,
        // and the change-password button is visible.
        MechanicProfileActivity profile = myProfile(home);
        waitFor("the profile", () -> text(profile, R.id.txt_card_number).getText().toString().contains("012345678"));
        assertEquals("Nguyễn Văn An", text(profile, R.id.txt_mechanic_name).getText().toString());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_change_pass).getVisibility());

        // Opening the profile with engineer_id 2 shows another engineer's record, and the
        // change-password button is hidden there.
        Intent other = new Intent(app(), MechanicProfileActivity.class).putExtra("engineer_id", 2);
        MechanicProfileActivity supporter = launch(other);
        waitFor("the other engineer", () -> "Trần Bình".equals(text(supporter, R.id.txt_mechanic_name).getText().toString()));
        assertEquals(View.GONE, supporter.findViewById(R.id.btn_change_pass).getVisibility());
    }

    @Test
    public void changePasswordChecksTheOldOneThenTheNewOneLogsIn() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        MechanicProfileActivity profile = myProfile(home);
        click(profile, R.id.btn_change_pass);
        ChangePasswordActivity change = launch(waitForScreen(profile));
        // The screen checks in a fixed order: empty fields first, then a confirmation that differs
        // from the new password, then the old password. The mismatch toast appears while the old
        // password is also wrong, so the confirmation check runs before the old password is
        // judged.
        click(change, R.id.btn_change_pass);
        waitForToast(app().getString(R.string.error_register_password_empty));
        type(change, R.id.txt_current_password, "sai12345");
        type(change, R.id.txt_new_password, "matkhau321");
        type(change, R.id.txt_confirm_password, "matkhau322");
        click(change, R.id.btn_change_pass);
        waitForToast(app().getString(R.string.error_register_confirm_password));
        type(change, R.id.txt_confirm_password, "matkhau321");
        click(change, R.id.btn_change_pass);
        waitForToast("Mật khẩu cũ không đúng");
        // With the right old password, the success dialog is confirmed and the screen finishes.
        type(change, R.id.txt_current_password, "matkhau123");
        click(change, R.id.btn_change_pass);
        waitForDialogAndConfirm(change, app().getString(R.string.change_password_success));
        assertTrue(change.isFinishing());

        // Logging out and back in with the new password must reach HomeActivity, showing the
        // change took effect on the server.
        PrefUtil.logout(app());
        HomeActivity again = logIn("thodien01", "matkhau321");
        assertEquals(HomeActivity.class, again.getClass());
    }

    @Test
    public void inviteCodeIsShownCopiedAndShared() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        // Tab 4 is More. The invite code is shown, and copying puts it into the clipboard as the
        // first item.
        click(tab(home, 4, MoreFragment.class).findViewById(R.id.btn_invite));
        InviteFriendActivity invite = launch(waitForScreen(home));
        assertEquals("TD0001", text(invite, R.id.txt_invite_code).getText().toString());
        click(invite, R.id.txt_copy_code);
        assertEquals("TD0001", ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        // Sending wraps the share intent in a chooser. The inner intent's text is the invite_code
        // string filled with the engineer's name and code.
        click(invite, R.id.invite_button_send);
        Intent chooser = waitForStartedActivity(invite);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app().getString(R.string.invite_code, "Nguyễn Văn An", "TD0001"), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void newsPromotionsAndConstructionsListTheirArticles() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        // Tab 3 lists three articles, and tapping one opens WebviewAvt titled with that article.
        RecyclerView news = tab(home, 3, NewsFrg.class).findViewById(R.id.rv_request);
        click(row(news, "Mẹo tiết kiệm điện mùa đông"));
        assertEquals(3, news.getAdapter().getItemCount());
        Intent article = waitForScreen(home);
        assertEquals(WebviewAvt.class.getName(), article.getComponent().getClassName());
        WebviewAvt page = launch(article);
        assertEquals("Mẹo tiết kiệm điện mùa đông", text(page, R.id.tv_title).getText().toString());

        View more = tab(home, 4, MoreFragment.class);
        // Promotions (two rows) and constructions are opened from the More tab, and each lists its
        // own articles.
        click(more.findViewById(R.id.btn_promotion));
        PromotionActivity promotions = launch(waitForScreen(home));
        RecyclerView promoted = promotions.findViewById(R.id.rv_news);
        row(promoted, "Tặng bộ dụng cụ cho thợ mới");
        assertEquals(2, promoted.getAdapter().getItemCount());
        click(more.findViewById(R.id.btn_construction));
        ConstructionActivity constructions = launch(waitForScreen(home));
        row(constructions.findViewById(R.id.rv_news), "Công trình chung cư Cầu Giấy");
    }

    @Test
    public void infoPagesOpenTheAddressesOfTheSettings() throws Exception {
        HomeActivity home = logIn("thodien01", "matkhau123");
        // The help button passes the page address as the url extra, and WebviewAvt must load
        // exactly that address. Fetching it directly must return 200 with the support heading, so
        // the address points at a page the server serves.
        click(tab(home, 4, MoreFragment.class).findViewById(R.id.btn_help));
        Intent help = waitForScreen(home);
        assertEquals("http://localhost:18080/pages/support", help.getStringExtra("url"));
        WebviewAvt page = launch(help);
        assertEquals(app().getString(R.string.more_help_title), text(page, R.id.tv_title).getText().toString());
        String loaded = shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals("http://localhost:18080/pages/support", loaded);
        HttpURLConnection call = (HttpURLConnection) new URL(loaded).openConnection();
        assertEquals(200, call.getResponseCode());
        assertTrue(new String(call.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Hỗ trợ</h1>"));
    }

    @Test
    public void feedbackChecksItsFieldsThenReachesTheServer() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        click(tab(home, 4, MoreFragment.class).findViewById(R.id.btn_feedback));
        FeedbackActivity feedback = launch(waitForScreen(home));
        // Sending checks the subject first and then the content, and each failure is set as the
        // matching EditText's error. Once both are filled, the server stores them as one subject:
        // content entry.
        shadowOf(feedback).clickMenuItem(R.id.btn_send);
        assertEquals(app().getString(R.string.feedback_subject_error), ((EditText) feedback.findViewById(R.id.et_subject)).getError().toString());
        type(feedback, R.id.et_subject, "Ứng dụng");
        shadowOf(feedback).clickMenuItem(R.id.btn_send);
        assertEquals(app().getString(R.string.feedback_content_error), ((EditText) feedback.findViewById(R.id.et_content)).getError().toString());
        type(feedback, R.id.et_content, "Thêm bản đồ chỉ đường");
        shadowOf(feedback).clickMenuItem(R.id.btn_send);
        waitForToast("Cảm ơn bạn đã góp ý");
        assertEquals(Collections.singletonList("Ứng dụng: Thêm bản đồ chỉ đường"), server.feedbacks());
    }

    @Test
    public void shortcutsOpenTheStoreAndTheSystemSettingsAndTheHotline() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        View more = tab(home, 4, MoreFragment.class);
        // The GPS switch must mirror whether the GPS provider is on. The rate, GPS, notification
        // and call buttons each start an intent for another app.
        android.location.LocationManager location = (android.location.LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        assertEquals(location.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER),
                ((SwitchCompat) more.findViewById(R.id.switch_gps)).isChecked());
        click(more.findViewById(R.id.btn_rate));
        assertEquals(Uri.parse("market://details?id=com.norvotra.thodienapp"), waitForStartedActivity(home).getData());
        click(more.findViewById(R.id.btn_gps));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, waitForStartedActivity(home).getAction());
        click(more.findViewById(R.id.btn_notification));
        // Either the app-notification settings action or the app-details settings action is
        // accepted for the notification button.
        assertTrue(Arrays.asList("android.settings.APP_NOTIFICATION_SETTINGS", Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .contains(waitForStartedActivity(home).getAction()));
        click(home, R.id.btn_call);
        Intent dial = waitForStartedActivity(home);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:19006868"), dial.getData());
    }

    @Test
    public void logOutEndsTheTokenAndReturnsToLogin() throws Exception {
        HomeActivity home = logIn("thodien01", "matkhau123");
        // The token is read before logging out, so it is still at hand after logout. Confirming
        // opens the login screen and clears the logged-in flag.
        String token = PrefUtil.getAccessToken(app());
        click(tab(home, 4, MoreFragment.class).findViewById(R.id.btn_logout));
        waitForDialogAndConfirm(home, app().getString(R.string.more_logout_message_dialog));
        assertEquals(LoginActivity.class.getName(), waitForScreen(home).getComponent().getClassName());
        assertEquals(false, PrefUtil.isLogin(app()));
        HttpURLConnection call = (HttpURLConnection) new URL("http://localhost:18080/engineer").openConnection();
        // setDoOutput(true) makes the connection send a POST with the old token as the form body.
        // The reply must carry result 401, showing the server no longer accepts that token.
        call.setDoOutput(true);
        try (OutputStream out = call.getOutputStream()) {
            out.write(("access_token=" + token).getBytes(StandardCharsets.UTF_8));
        }
        String reply = new String(call.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(reply, reply.contains("\"result\":401"));
    }
}
