/*
 * Exercises the login screen's account jobs under Robolectric, with the `server` from `AppTest`
 * answering the app's requests. The jobs covered are a successful login, a rejected password, the
 * form and network checks, the loading dialog's timeout, the first-login password change, a reset
 * by texted code, and the call button. Most tests start the app through `startApp`, type into the
 * fields and tap buttons. They then wait on the main looper for the next started activity, a toast
 * or a message dialog. The accounts, passwords and message texts used must match what `server`
 * answers with.
 */
package com.norvotra.thodienapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.norvotra.thodienapp.common.util.PrefUtil;
import com.norvotra.thodienapp.screen.change_password_first.ChangePassFirstFragment;
import com.norvotra.thodienapp.screen.forgot_password.avt.ForgotPasswordAvt;
import com.norvotra.thodienapp.screen.home.HomeActivity;
import com.norvotra.thodienapp.screen.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The account jobs of the login screen. */
public class AccountTest extends AppTest {

    /**
     * Only fills both fields and taps login; it does not wait, so the caller waits for whatever
     * should follow: a started activity, a dialog or a form.
     */
    private LoginActivity login(String user, String password) {
        LoginActivity login = startApp();
        type(login, R.id.login_ext_username, user);
        type(login, R.id.login_ext_password, password);
        click(login, R.id.login_button_login);
        return login;
    }

    @Test
    public void logInOpensHomeAndKeepsTheToken() {
        LoginActivity login = login("thodien01", "matkhau123");
        assertEquals(HomeActivity.class.getName(), waitForStartedActivity(login).getComponent().getClassName());
        assertTrue(PrefUtil.isLogin(app()));
        // `PrefUtil` must hold the id the server returned for this account, and the test expects 1
        // for it.
        assertEquals(1, PrefUtil.getLoginId(app()));
    }

    @Test
    public void logInByPhoneWithAWrongPasswordShowsTheServersMessage() {
        // The username here is a phone number, so this covers logging in by phone, and the
        // dialog's text is the server's own message.
        LoginActivity login = login("0912345678", "saimatkhau");
        waitForDialogAndConfirm(login, "Tài khoản hoặc mật khẩu không đúng");
        // A rejected login must leave no logged-in state behind.
        assertEquals(false, PrefUtil.isLogin(app()));
    }

    @Test
    public void logInChecksTheFormAndTheNetwork() {
        LoginActivity login = startApp();
        assertEquals(app().getString(R.string.hint_username), ((android.widget.TextView) login.findViewById(R.id.login_ext_username)).getHint().toString());
        assertEquals(app().getString(R.string.hint_password), ((android.widget.TextView) login.findViewById(R.id.login_ext_password)).getHint().toString());
        // Password filled but username empty: the username check fires first.
        type(login, R.id.login_ext_password, "matkhau123");
        click(login, R.id.login_button_login);
        waitForToast(app().getString(R.string.login_empty_username));
        type(login, R.id.login_ext_username, "thodien01");
        // A password of only spaces counts as empty, so the check looks past whitespace.
        type(login, R.id.login_ext_password, "   ");
        click(login, R.id.login_button_login);
        waitForToast(app().getString(R.string.login_empty_password));
        // Dropping the active network only after the form is valid shows the network check runs
        // after the form checks.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(login, R.id.login_button_login);
        waitForToast(app().getString(R.string.mess_network_error));
    }

    @Test
    public void theLoadingTimeoutEndsTheLoadingOfAScreenThatWasLeft() {
        // `setup()` drives the screen through create, start and resume before the loading dialog
        // is shown.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        controller.get().showProgressbar();
        shadowOf(Looper.getMainLooper()).idle();
        // Pauses, saves state and stops the screen as leaving it would. Ten seconds on the main
        // looper must then be enough for the timeout to remove `LoadingDialog` even though state
        // was already saved.
        controller.pause().saveInstanceState(new Bundle()).stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("LoadingDialog"));
        controller.destroy();
    }

    @Test
    public void firstLoginChangesThePasswordThenOpensHome() {
        LoginActivity login = login("thomoi", "tam12345");
        // This account must not go straight to the home screen; instead `ChangePassFirstFragment`
        // replaces the content of `main_layout`.
        waitFor("the first-login form", () -> login.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof ChangePassFirstFragment);
        // Three rounds: a four-letter password is refused as invalid, then a confirmation that
        // differs is refused, then a matching pair opens the home screen.
        type(login, R.id.tv_new_pass, "ngan");
        click(login, R.id.btn_change_pass);
        waitForToast(app().getString(R.string.error_register_password_invalid));
        type(login, R.id.tv_new_pass, "matkhaumoi1");
        type(login, R.id.tv_pass, "matkhaumoi2");
        click(login, R.id.btn_change_pass);
        waitForToast(app().getString(R.string.error_register_confirm_password));
        type(login, R.id.tv_pass, "matkhaumoi1");
        click(login, R.id.btn_change_pass);
        assertEquals(HomeActivity.class.getName(), waitForStartedActivity(login).getComponent().getClassName());

        // After logging out, the old password must fail and the new one succeed, which proves the
        // change reached the server and was not only stored locally.
        PrefUtil.logout(app());
        waitForDialogAndConfirm(login("thomoi", "tam12345"), "Tài khoản hoặc mật khẩu không đúng");
        LoginActivity again = login("thomoi", "matkhaumoi1");
        assertEquals(HomeActivity.class.getName(), waitForStartedActivity(again).getComponent().getClassName());
    }

    @Test
    public void forgotPasswordResetsItWithTheTextedCode() {
        LoginActivity login = startApp();
        click(login, R.id.login_button_forgot_password);
        // Robolectric records the started Intent without running it, so `launch` builds the
        // forgot-password screen from it.
        ForgotPasswordAvt forgot = launch(waitForStartedActivity(login));
        assertEquals("Quên mật khẩu", ((android.widget.TextView) forgot.findViewById(R.id.forgot_password_text_title)).getText().toString());
        assertEquals(app().getString(R.string.hint_phone), ((android.widget.TextView) forgot.findViewById(R.id.forgot_ext_email)).getHint().toString());
        // Before step 1 the code field and the step-3 button are hidden.
        assertFalse(forgot.findViewById(R.id.forgot_ext_code).isShown());
        assertFalse(forgot.findViewById(R.id.forgot_password_step_3_button_change_password).isShown());
        type(forgot, R.id.forgot_ext_email, "0987654321");
        click(forgot, R.id.step_1_button_confirm);
        waitFor("the account name", () -> "thodien02".equals(((android.widget.TextView) forgot.findViewById(R.id.txt_username)).getText().toString()));
        // Types a code certain to be wrong: "111111" if the texted code happens to be "000000",
        // otherwise "000000".
        type(forgot, R.id.forgot_ext_code, "000000".equals(server.lastSms("0987654321")) ? "111111" : "000000");
        click(forgot, R.id.step_2_button_next);
        waitForToast("Mã xác nhận không đúng");
        // The code the server last texted to this number passes, which moves the form to step 3.
        type(forgot, R.id.forgot_ext_code, server.lastSms("0987654321"));
        click(forgot, R.id.step_2_button_next);
        waitFor("step 3", () -> forgot.findViewById(R.id.step_3).getVisibility() == android.view.View.VISIBLE);
        assertFalse(forgot.findViewById(R.id.forgot_ext_code).isShown());
        assertEquals("Nhập mật khẩu mới", ((android.widget.TextView) forgot.findViewById(R.id.forgot_password_text_title)).getText().toString());
        type(forgot, R.id.forgot_step_3_new_password, "matkhau789");
        type(forgot, R.id.forgot_step_3_confirm_password, "matkhau789");
        click(forgot, R.id.forgot_password_step_3_button_change_password);
        // A successful change closes the screen; the login that follows checks the new password
        // actually works.
        waitFor("the screen to close", forgot::isFinishing);

        LoginActivity again = login("thodien02", "matkhau789");
        assertEquals(HomeActivity.class.getName(), waitForStartedActivity(again).getComponent().getClassName());
    }

    @Test
    public void callButtonDialsTheHotlineFromTheSettings() {
        LoginActivity login = startApp();
        click(login, R.id.login_button_call);
        // The call button must start a dial Intent whose data is the hotline's `tel:` URI.
        Intent dial = waitForStartedActivity(login);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:19006868"), dial.getData());
    }
}
