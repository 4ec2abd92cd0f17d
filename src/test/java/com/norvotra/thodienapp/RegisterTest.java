/*
 * Drives registration from the login screen with the inherited helpers, reading sent SMS codes and
 * stored fields from the server field. The full test fills every field and feeds the avatar pick a
 * fake content result. It enters a wrong and then the right code, fails the invitation code once
 * with the server stopped, then logs in with the SMS code and sets a new password. The other test
 * clicks send after each fix, meeting the form's checks in turn until the server refuses the
 * phone.
 */
package com.norvotra.thodienapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.norvotra.thodienapp.common.dialog.GenderDialog;
import com.norvotra.thodienapp.common.dialog.JobLevelSelectDialog;
import com.norvotra.thodienapp.common.dialog.JobSelectDialog;
import com.norvotra.thodienapp.common.dialog.LocationSelectDialog;
import com.norvotra.thodienapp.common.dialog.SelectImageDialog;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.norvotra.thodienapp.screen.home.HomeActivity;
import com.norvotra.thodienapp.screen.login.LoginActivity;
import com.norvotra.thodienapp.screen.mechanic_profile.MechanicProfileActivity;
import com.norvotra.thodienapp.screen.send_registration.SendRegistrationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDatePickerDialog;

import java.io.ByteArrayInputStream;

/** Registering as an engineer, from the login screen to the first login of the new account. */
public class RegisterTest extends AppTest {

    /**
     * Opens the form as a user would: login's register button asks for an activity, which is
     * launched by hand, and the wait for the username field keeps typing from starting before the
     * layout is there.
     */
    private SendRegistrationActivity openForm() {
        LoginActivity login = startApp();
        click(login, R.id.login_button_register);
        SendRegistrationActivity register = launch(waitForStartedActivity(login));
        waitFor("the form", () -> register.findViewById(R.id.txt_mechanic_username) != null);
        return register;
    }

    /**
     * Date picker months count from zero, so pickDate(1992, 3, 20) sets 20 April 1992; the
     * positive button hands the date to the field that opened the latest dialog.
     */
    private static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void registerWithAvatarCodeAndInviterThenLogIn() throws Exception {
        SendRegistrationActivity register = openForm();
        type(register, R.id.txt_mechanic_username, "thodien09");
        type(register, R.id.txt_mechanic_name, "Dũng");
        type(register, R.id.txt_mechanic_phone, "0933000111");
        type(register, R.id.txt_mechanic_mail, "tho09@example.vn");
        type(register, R.id.txt_mechanic_street, "5 Kim Mã");
        type(register, R.id.txt_card_number, "079123456");
        click(register, R.id.txt_mechanic_gender);
        click(waitForDialog(register, GenderDialog.class).findViewById(R.id.btn_male));
        click(register, R.id.txt_mechanic_birth);
        pickDate(1992, 3, 20);
        // The click is retried inside the wait until a LocationSelectDialog fragment exists, as a
        // single click may come before the province list can open.
        waitFor("the province list", () -> {
            click(register, R.id.txt_mechanic_city);
            return register.getSupportFragmentManager().findFragmentByTag("LocationSelectDialog") != null;
        });
        clickRow(waitForDialog(register, LocationSelectDialog.class), R.id.recycler_view, "Hà Nội");
        // The district dialog uses the same LocationSelectDialog tag, so finding the fragment
        // alone does not prove the districts are there; requiring exactly 2 rows in its list is
        // what marks the chosen province's districts as loaded.
        waitFor("the district list", () -> {
            click(register, R.id.txt_mechanic_district);
            android.support.v4.app.Fragment dialog = register.getSupportFragmentManager().findFragmentByTag("LocationSelectDialog");
            return dialog != null && dialog.getView() != null && ((android.support.v7.widget.RecyclerView)
                    dialog.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2;
        });
        clickRow(waitForDialog(register, LocationSelectDialog.class), R.id.recycler_view, "Ba Đình");
        click(register, R.id.txt_certificate_job);
        clickRow(waitForDialog(register, JobSelectDialog.class), R.id.recycler_view, "Thợ điện");
        click(register, R.id.txt_certificate_level);
        clickRow(waitForDialog(register, JobLevelSelectDialog.class), R.id.recycler_view, "3");

        // Picking an image starts another activity, whose result is faked: a content URI is given
        // four bytes in the resolver and returned with RESULT_OK, as a gallery pick would, and the
        // saved login user's avatar is asserted from it later.
        click(register, R.id.img_mechanic_avatar);
        click(waitForDialog(register, SelectImageDialog.class).findViewById(R.id.btn_pick_image));
        Intent pick = waitForStartedActivity(register);
        Uri picked = Uri.parse("content://media/external/images/1");
        shadowOf(app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3, 4}));
        shadowOf(register).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        click(register, R.id.btn_send_registration);
        waitFor("the code form", () -> register.findViewById(R.id.btn_next) != null);
        // A code that cannot match the last SMS is typed first: if the SMS held 000000 the test
        // types 111111, otherwise 000000, so the wrong-code dialog must appear before the real
        // code is entered.
        type(register, R.id.tv_code, "000000".equals(server.lastSms("0933000111")) ? "111111" : "000000");
        click(register, R.id.btn_next);
        waitForDialogAndConfirm(register, "Mã xác thực không đúng");
        type(register, R.id.tv_code, server.lastSms("0933000111"));
        click(register, R.id.btn_next);
        waitFor("the invite form", () -> register.findViewById(R.id.btn_done) != null);
        type(register, R.id.tv_code, "TD0001");
        // Stopping the server makes the invitation update fail with the network error wrapped in
        // the update-failed message; after restarting, the same click succeeds and the form
        // finishes.
        server.stop();
        click(register, R.id.btn_done);
        waitForDialogAndConfirm(register, app().getString(R.string.update_invitation_failed, app().getString(R.string.error_network)));
        server.start();
        click(register, R.id.btn_done);
        waitFor("registration to end", register::isFinishing);

        // A fresh start logs in with the SMS code as the password, and this first login then
        // insists on a new password typed twice.
        LoginActivity login = startApp();
        type(login, R.id.login_ext_username, "thodien09");
        type(login, R.id.login_ext_password, server.lastSms("0933000111"));
        click(login, R.id.login_button_login);
        waitFor("the first-login form", () -> login.findViewById(R.id.btn_change_pass) != null);
        type(login, R.id.tv_new_pass, "matkhau999");
        type(login, R.id.tv_pass, "matkhau999");
        click(login, R.id.btn_change_pass);
        Intent started = waitForStartedActivity(login);
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("TD0001", server.invitedBy("thodien09"));
        assertNotNull(PrefUtil.getLoginUser(app()).getAvatar());

        MechanicProfileActivity profile = myProfile(launch(started));
        // The profile loads after the screen opens, hence the wait; its address joins street,
        // district and province with commas.
        waitFor("the profile", () -> "5 Kim Mã, Ba Đình, Hà Nội".equals(((TextView) profile.findViewById(R.id.txt_mechanic_address)).getText().toString()));
        assertEquals("Nghề: Thợ điện", ((TextView) profile.findViewById(R.id.txt_certificate_job)).getText().toString());
        assertEquals("Bậc nghề: 3", ((TextView) profile.findViewById(R.id.txt_certificate_level)).getText().toString());
        assertEquals("Số CMND: 079123456", ((TextView) profile.findViewById(R.id.txt_card_number)).getText().toString());
    }

    @Test
    public void formChecksItsFieldsAndTheServerRefusesATakenPhone() {
        SendRegistrationActivity register = openForm();
        type(register, R.id.txt_mechanic_name, "Dũng");
        // With only the name filled, send stops at the username; the toasts that follow show the
        // checks run username, gender, province, then email, each send halting at the first gap.
        click(register, R.id.btn_send_registration);
        waitForToast(app().getString(R.string.error_register_account_name_empty));
        type(register, R.id.txt_mechanic_username, "thodien09");
        click(register, R.id.btn_send_registration);
        waitForToast(app().getString(R.string.error_register_gender_empty));
        click(register, R.id.txt_mechanic_gender);
        click(waitForDialog(register, GenderDialog.class).findViewById(R.id.btn_female));
        click(register, R.id.txt_mechanic_birth);
        // A future birth date is refused as soon as it is picked, so a past one is picked again.
        pickDate(2090, 1, 1);
        waitForToast(app().getString(R.string.error_register_over_date));
        click(register, R.id.txt_mechanic_birth);
        pickDate(1991, 1, 1);
        click(register, R.id.btn_send_registration);
        waitForToast(app().getString(R.string.error_register_select_province_empty));
        // The district field also demands a province first.
        click(register, R.id.txt_mechanic_district);
        waitForToast(app().getString(R.string.error_register_select_province_empty));
        waitFor("the province list", () -> {
            click(register, R.id.txt_mechanic_city);
            return register.getSupportFragmentManager().findFragmentByTag("LocationSelectDialog") != null;
        });
        clickRow(waitForDialog(register, LocationSelectDialog.class), R.id.recycler_view, "Hồ Chí Minh");
        type(register, R.id.txt_mechanic_phone, "0912345678");
        type(register, R.id.txt_mechanic_mail, "khong-phai-email");
        click(register, R.id.btn_send_registration);
        waitForToast(app().getString(R.string.error_invalid_email));
        type(register, R.id.txt_mechanic_mail, "tho09@example.vn");
        click(register, R.id.btn_send_registration);
        waitForDialogAndConfirm(register, "Số điện thoại đã được đăng ký");
    }
}
