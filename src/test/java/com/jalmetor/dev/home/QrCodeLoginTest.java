package com.jalmetor.dev.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.jalmetor.dev.R;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.ui.login.MrrckQrCodeLogin;
import com.jalmetor.dev.ui.newmine.MineTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class QrCodeLoginTest extends MineTestCase {

    private static final String PC_QR = "https://www.app.example/pc/qrlogin?uuid=5f3a9c";

    /** The scanner hands the PC's QR code to the confirmation screen; confirming logs the PC in as this member. */
    @Test
    public void confirmingAScannedCodeLogsThePcIn() {
        logInHome("13800000007");
        MrrckQrCodeLogin confirm = Robolectric.buildActivity(MrrckQrCodeLogin.class,
                new Intent().putExtra("value", PC_QR)).setup().get();
        confirm.findViewById(R.id.btn_ok).performClick();
        waitUntil("the confirmation", confirm::isFinishing);
        assertEquals("电脑端已登录", ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(AppContext.getInstance().getUserInfo().getId()), backend.redHome().pcLogin(PC_QR));
    }
}
