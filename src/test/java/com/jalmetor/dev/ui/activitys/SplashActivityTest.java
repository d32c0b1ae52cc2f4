/*
 * Runs the app's start sequence against the test backend. The splash started by launch() checks
 * the app and data versions, downloads and imports the data database when needed, then moves on to
 * the guide or the home screen. firstRun() walks a fresh install through the guide to the home
 * screen. The other tests preset the backend before launching, to fail the version request, offer
 * a new app version or raise the data version. The backend's download counter shows whether the
 * database was fetched.
 */
package com.jalmetor.dev.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jalmetor.dev.AppTestCase;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.dao.AreaEntity;
import com.jalmetor.dev.dao.DataconfigEntity;
import com.jalmetor.dev.dao.MKDataBase;
import com.jalmetor.dev.ui.activitys.home.HomeActivity;
import com.jalmetor.dev.ui.activitys.setting.GuidePageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Job A1, the start: version check, data DB, stored user, guide, home. */
public class SplashActivityTest extends AppTestCase {

    /** First run: the DB is downloaded and imported, the guide is shown, its end opens the home screen. */
    private HomeActivity firstRun() {
        // On a first run the guide is started with a start extra of "1".
        GuidePageActivity guide = next(launch(), GuidePageActivity.class);
        assertEquals("1", guide.getIntent().getStringExtra("start"));
        ((ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(2);
        // The pager is moved to page index 2 so the start button can be checked as visible and
        // then clicked.
        View start = guide.findViewById(R.id.guide_start);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        return next(guide, HomeActivity.class);
    }

    @Test
    public void firstRunImportsTheDbAndPassesTheGuideToHome() {
        HomeActivity home = firstRun();
        // One download for the first run, and the city lookup shows the file was imported, not
        // just fetched.
        assertEquals(1, backend.dbDownloads());
        assertEquals("440300", MKDataBase.getInstance().getCityCode("深圳市"));
        // a visitor starts on the contacts tab, shown in the selected colour
        assertEquals(2, MyApplication.hasLogin);
        TextView contacts = (TextView) home.findViewById(R.id.txt_main_bottom_cantacts);
        assertEquals("通讯录", contacts.getText().toString());
        assertEquals(home.getResources().getColor(R.color.home_buttom_txt_red), contacts.getCurrentTextColor());
        assertEquals(View.VISIBLE, home.findViewById(R.id.id_tab_home).getVisibility());
    }

    @Test
    public void theImportedDbAnswersTheLookups() {
        firstRun();
        MKDataBase db = MKDataBase.getInstance();
        // getCity returns only top-level areas here: all 34 entries carry parent code 0.
        assertEquals(34, db.getCity().size());
        for (AreaEntity province : db.getCity()) {
            assertEquals(0, province.getParentCode());
        }
        assertEquals("福田区", db.getDistrict(440300).get(1).getCityName());
        // The districts of 440300 and the cities found with 440300 as a province code have the
        // same count, so both queries reach the same children.
        assertEquals(db.getDistrict(440300).size(), db.getAllCityByProvinceCode("440300").size());
        assertEquals("深圳市", db.getCityNameByCityCode(440300));
        // The two miss cases differ: an unknown code gives null, while an unknown name gives an
        // empty string.
        assertNull(db.getCityNameByCityCode(999999));
        assertEquals("", db.getCityCode("没有这个城市"));
        assertEquals(10, db.getHotCity().size());
        assertEquals(15, db.getJobClassIntent().size());
        assertTrue(db.getJobClass().size() > db.getJobClassIntent().size());
        List<DataconfigEntity> salary = db.getSalary();
        assertEquals("面议", salary.get(0).getValue());
        assertEquals("6", salary.get(5).getCodeId());
        assertEquals("工厂", db.getDataConfigList("BOSS_TYPE").get(0).getValue());
        assertEquals("http://h5.app.example/resume/index.html?resumeId=", db.getResumeUrl());
    }

    @Test
    public void secondRunRestoresTheStoredUserWithoutDownloading() {
        // The download count stays at 1, so the stored database is reused and only the user is
        // restored.
        HomeActivity home = startHomeAs(7, "张三", "zhangsan");
        assertEquals(1, backend.dbDownloads());
        assertEquals(1, MyApplication.hasLogin);
        assertEquals("张三", AppData.getInstance().getLoginUser().getNickName());
        assertEquals(home.getResources().getColor(R.color.home_buttom_txt_red),
                ((TextView) home.findViewById(R.id.txt_main_bottom_chat)).getCurrentTextColor());
    }

    @Test
    public void aNewDbVersionOnTheServerIsDownloadedAgain() {
        firstRun();
        // Raising the server's data version makes the next launch download again, store "2" under
        // DB_VERSION and query the re-imported database.
        backend.setDbVersion("2");
        next(launch(), HomeActivity.class);
        assertEquals(2, backend.dbDownloads());
        assertEquals("2", AppData.getInstance().getSharedPreferences("DB_VERSION"));
        assertEquals("110000", MKDataBase.getInstance().getCityCode("北京市"));
    }

    @Test
    public void aFailedDbVersionRequestShowsTheErrorAndCloses() {
        // The version request fails with a business error. No download is attempted, and
        // confirming the error dialog closes the splash.
        backend.failBusiness("10005");
        Activity splash = launch();
        waitUntil("the error dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("服务器请求失败，请尝试重新打开app",
                ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(0, backend.dbDownloads());
    }

    @Test
    public void anotherServerVersionOffersTheUpdateAndLaterGoesOn() {
        // A server app version different from the installed one brings up the update dialog.
        // Declining with the negative button lets the start continue to the guide.
        backend.setAppVersion(2);
        Activity splash = launch();
        waitUntil("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("软件版本更新", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNotNull(next(splash, GuidePageActivity.class));
    }

    @Test
    public void aFailedUpdateDownloadClosesItsDialogAndGoesOn() {
        // the server offers no APK at its url (404): the progress dialog closes and the start goes on
        backend.setAppVersion(2);
        Activity splash = launch();
        waitUntil("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(next(splash, GuidePageActivity.class));
        // At this point the latest alert dialog is the progress dialog, so isShowing being false
        // shows it was dismissed after the failed download.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
