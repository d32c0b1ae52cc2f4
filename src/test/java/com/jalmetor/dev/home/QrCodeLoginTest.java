/*
 * Logs in a member, opens the mine tab and taps its scan icon with the camera permission granted
 * and the qrcode.text system property set. It expects the capture screen to lead to the
 * confirmation screen. After confirming, it checks the toast and that the backend recorded the PC
 * login for this member's id.
 */
package com.jalmetor.dev.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.jalmetor.dev.R;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.ui.login.MrrckQrCodeLogin;
import com.jalmetor.dev.ui.newmine.MineTestCase;
import com.jalmetor.dev.ui.newmine.NewMineFragment;
import com.zxing.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class QrCodeLoginTest extends MineTestCase {

    private static final String PC_QR = "https://www.app.example/pc/qrlogin?uuid=5f3a9c";

    /** The mine tab's scan of the PC's QR code opens the confirmation; confirming logs the PC in as this member. */
    @Test
    public void confirmingAScannedCodeLogsThePcIn() {
        NewMineFragment mine = openTab(logInHome("13800000007"), "我的", NewMineFragment.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Set before the click, since the click is what starts the capture screen.
        System.setProperty("qrcode.text", PC_QR);
        mine.getView().findViewById(R.id.img_saoyisao).performClick();
        MrrckQrCodeLogin confirm = next(next(mine.getActivity(), CaptureActivity.class), MrrckQrCodeLogin.class);
        confirm.findViewById(R.id.btn_ok).performClick();
        waitUntil("the confirmation", confirm::isFinishing);
        assertEquals("电脑端已登录", ShadowToast.getTextOfLatestToast());
        // The backend's record for this code must hold the logged-in user's id, compared as an
        // Integer.
        assertEquals(Integer.valueOf(AppContext.getInstance().getUserInfo().getId()), backend.redHome().pcLogin(PC_QR));
    }
}
