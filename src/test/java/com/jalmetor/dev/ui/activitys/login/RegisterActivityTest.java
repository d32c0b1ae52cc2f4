/*
 * Registers a new phone number end to end. The registration screen verifies the phone through two
 * dialogs and a code issued by the test backend, the password screen stores the account, and the
 * profile screen takes a head picture, names, gender, identity and birthday before opening home.
 * The stored member is then checked field by field. Finally the phone logs in through
 * LoginActivityTest's helpers, and the logged-in user must carry the same nickname and picture
 * URL.
 */
package com.jalmetor.dev.ui.activitys.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmetor.dev.AppTestCase;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.ui.activitys.MKWebViewActivity;
import com.jalmetor.dev.ui.activitys.common.CommonWheelSelectActivity;
import com.jalmetor.dev.ui.activitys.common.SelectPictureActivity;
import com.jalmetor.dev.ui.activitys.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Job B7: register with a password, complete the profile, reach the home screen; the phone then logs in. */
public class RegisterActivityTest extends AppTestCase {

    /**
     * Opens a wheel picker from the given row and confirms its preselected value. The wheel's own
     * result code and data go back to the profile screen with the intent that started it.
     */
    private static void choose(UserInfoActivity info, int row) {
        info.findViewById(row).performClick();
        Activity wheel = next(info, CommonWheelSelectActivity.class);
        wheel.findViewById(R.id.submit_btn).performClick();
        shadowOf(info).receiveResult(wheel.getIntent(), shadowOf(wheel).getResultCode(), shadowOf(wheel).getResultIntent());
    }

    @Test
    public void registerWithAPasswordCompleteTheProfileAndLogIn() throws Exception {
        // The home screen starts first, so the app is set up before registration.
        startHome();
        // no screen of the app opens the registration; it is started directly
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.phone_edit)).setText("13900000002");
        // Entering the phone raises a confirmation dialog and then a code dialog. The code typed
        // in is the one the backend reports.
        LoginActivityTest.dialogSaying("美库提醒您：为了您的账号安全，请验证手机号！").findViewById(R.id.dialog_confirm).performClick();
        ((EditText) LoginActivityTest.dialogSaying("请输入验证码[序号：1]").findViewById(R.id.security_code_edit))
                .setText(backend.validCode(""));
        // The phone counts as verified once this toast is shown.
        waitUntil("the phone check", () -> "手机号码验证通过".equals(ShadowToast.getTextOfLatestToast()));
        register.findViewById(R.id.agreement_view).performClick();
        // The agreement opens in the web view screen with its title passed as an extra.
        Intent agreement = shadowOf(register).getNextStartedActivity();
        assertEquals(MKWebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("用户使用协议", agreement.getStringExtra("title"));

        register.findViewById(R.id.next_btn).performClick();
        SetPasswordActivity password = next(register, SetPasswordActivity.class);
        ((EditText) password.findViewById(R.id.password_edit)).setText("abc123");
        ((EditText) password.findViewById(R.id.re_password_edit)).setText("abc123");
        password.findViewById(R.id.submit_btn).performClick();
        UserInfoActivity info = next(password, UserInfoActivity.class);
        JsonObject member = backend.member("13900000002");
        assertEquals("e9a5b934db6905019371cfe0d9a9ede8", member.get("password").getAsString()); // MD5 of abc123
        // The profile screen receives the new member's id, and the registration screen finishes.
        assertEquals(member.get("userId").getAsInt(), info.getIntent().getIntExtra("userId", -1));
        assertTrue(register.isFinishing());

        // A 32 by 32 PNG is written to the cache, and its path is returned as the picker's result.
        File picture = new File(info.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        info.findViewById(R.id.user_head).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(SelectPictureActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photo_path", picture.getPath()));
        ((EditText) info.findViewById(R.id.nick_name_edit)).setText("小明");
        ((EditText) info.findViewById(R.id.real_name_edit)).setText("王小明");
        choose(info, R.id.gender_view);
        info.findViewById(R.id.identity_view).performClick();
        // The identity is answered by hand with index 1, which the backend stores as type 2.
        shadowOf(info).receiveResult(next(info, CommonWheelSelectActivity.class).getIntent(), Activity.RESULT_OK,
                new Intent().putExtra("identity", "美业从业者").putExtra("index", 1));
        info.findViewById(R.id.birthday_view).performClick();
        AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) ((ViewGroup) shadowOf(date).getView()).getChildAt(0)).updateDate(1990, 4, 20);
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TextView birthday = (TextView) info.findViewById(R.id.birthday_text);
        waitUntil("the birthday", () -> "1990-05-20".equals(birthday.getText().toString()));
        info.findViewById(R.id.submit_btn).performClick();
        HomeActivity home = next(info, HomeActivity.class);

        member = backend.member("13900000002");
        assertEquals("小明", member.get("nickName").getAsString());
        assertEquals("王小明", member.get("realName").getAsString());
        // The wheel's preselected gender is stored as "1".
        assertEquals("1", member.get("gender").getAsString());
        assertEquals("1990-05-20", member.get("birthDate").getAsString());
        assertEquals(2, member.get("type").getAsInt()); // the second identity
        assertEquals("南京市", member.get("liveCityName").getAsString());
        // The stored headPicUrl must name an upload with at least one byte.
        assertTrue(backend.uploaded(member.get("headPicUrl").getAsString()).length > 0);

        // The same phone logs in with the new account from the home screen's menu.
        LoginActivityTest.logIn(LoginActivityTest.openLoginFromMenu(home), "13900000002", backend);
        assertEquals("小明", AppData.getInstance().getLoginUser().getNickName());
        assertEquals(member.get("headPicUrl").getAsString(), AppData.getInstance().getLoginUser().getHeadPicUrl());
    }
}
