/*
 * Drives the recruiting screen, opened through its app link, as a visitor and as logged-in
 * members: filtering résumés by area and by salary, and opening and collecting one. Each test
 * calls open and then searchIn, which waits for the first load and picks a province and a city in
 * the area panel. The returned list is then polled until its names, in adapter order, match. Popup
 * menus and dialogs are reached through Robolectric's latest popup window and latest dialog.
 */
package com.jalmetor.dev.ui.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalmetor.dev.R;
import com.jalmetor.dev.bean.ResumeEntity;
import com.jalmetor.dev.dao.AreaEntity;
import com.jalmetor.dev.services.UrlInterceptor;
import com.jalmetor.dev.ui.login.XhnlpActivity;
import com.jalmetor.dev.ui.newmine.MineTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResumeSearchTest extends MineTestCase {

    /** The recruiting screen, opened by its link (mkapp://zpb). */
    private static RecruitMainActivity open(Activity from) {
        // UrlInterceptor handles the link from the given activity, and next returns the recruiting
        // screen it started.
        UrlInterceptor.intercept(from, "mkapp://zpb");
        return next(from, RecruitMainActivity.class);
    }

    /** Picks a province and city in the screen's area panel; answers the résumé list. */
    private static ListView searchIn(RecruitMainActivity main, String province, String city) {
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The first load must arrive before the area panel is used, so later waits see the
        // filtered answer and not the initial one.
        waitUntil("the first résumés", () -> list.getAdapter().getCount() > 0);
        main.findViewById(R.id.tv_area).performClick();
        pick(main.findViewById(R.id.lv_pro), province);
        pick(main.findViewById(R.id.lv_city), city);
        return list;
    }

    /**
     * Scans the panel's adapter in order for the name and clicks the first match with no view,
     * using its index as both position and id. A missing name fails the test with an
     * AssertionError that names it.
     */
    private static void pick(ListView areas, String name) {
        for (int i = 0; i < areas.getAdapter().getCount(); i++) {
            if (name.equals(((AreaEntity) areas.getAdapter().getItem(i)).getCityName())) {
                areas.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no area " + name);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Callers compare this list with Arrays.asList, so the same names in another order fail.
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((ResumeEntity) list.getAdapter().getItem(i)).getRealName());
        return names;
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** An employer (李四, certified company 12) searches Guangzhou's résumés, opens one and collects it, then cancels. */
    @Test
    public void searchByCityAndCollect() {
        startHome();
        RecruitMainActivity main = open(logInHome("13800000008"));
        ListView list = searchIn(main, "广东省", "广州市");
        waitUntil("广州's résumés", () -> names(list).equals(Arrays.asList("黄敏", "周杰")));

        list.getAdapter().getView(0, null, list).performClick();
        XhnlpActivity resume = next(main, XhnlpActivity.class);
        // The résumé page's URL is built for the chosen résumé, id 63.
        assertEquals("http://h5.app.example/resume/look.html?resumeId=63&isVip=1", resume.url);
        // The collect entry appears only once the collect state is known, so the lambda reopens
        // the share menu on each poll until it holds two entries.
        waitUntil("the collect state", () -> {
            resume.findViewById(R.id.img_share).performClick();
            return menu().getChildCount() == 2;
        });
        assertEquals("收藏", ((TextView) menu().getChildAt(1)).getText().toString());
        menu().getChildAt(1).performClick();
        // Collecting is checked in the backend, where company 12 must hold exactly résumé 63, and
        // again through the toast.
        waitUntil("the collection", () -> backend.resumeSearch().collectedBy(12).equals(Arrays.asList(63)));
        waitUntil("the collection's answer", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        // Reopening the menu now shows the opposite action, and using it empties the collection.
        resume.findViewById(R.id.img_share).performClick();
        assertEquals("取消收藏", ((TextView) menu().getChildAt(1)).getText().toString());
        menu().getChildAt(1).performClick();
        waitUntil("the collection removed", () -> backend.resumeSearch().collectedBy(12).isEmpty());
    }

    /** A typed minimum salary after a preset range searches from that minimum with no maximum. */
    @Test
    public void aTypedMinimumSalaryReplacesThePresetRange() {
        startHome();
        RecruitMainActivity main = open(logInHome("13800000008"));
        ListView list = searchIn(main, "广东省", "广州市");
        waitUntil("广州's résumés", () -> names(list).equals(Arrays.asList("黄敏", "周杰")));
        main.findViewById(R.id.lin_shaixuan).performClick();
        GridView presets = main.findViewById(R.id.gridview1);
        // Preset 1 is the 3000–8000 range, and only one of the two résumés falls inside it.
        presets.getAdapter().getView(1, null, presets).performClick();
        main.findViewById(R.id.btn_ok).performClick();
        waitUntil("3000-8000's résumés", () -> names(list).equals(Arrays.asList("黄敏")));

        main.findViewById(R.id.lin_shaixuan).performClick();
        ((EditText) main.findViewById(R.id.et_start)).setText("4000");
        main.findViewById(R.id.btn_ok).performClick();
        waitUntil("the résumés from 4000", () -> names(list).equals(Arrays.asList("黄敏", "周杰")));
    }

    private static ViewGroup menu() {
        // The popup shown most recently; its content view is the menu, and its children are the
        // entries.
        return (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** A visitor finds no résumés in 珠海 and is asked to certify a company; a company not yet approved is told so. */
    @Test
    public void visitorEmptyCityAndUnapprovedCompany() {
        RecruitMainActivity visitor = open(startHome());
        ListView list = searchIn(visitor, "广东省", "珠海市");
        // An empty city answers with a toast and leaves the list empty.
        waitUntil("no résumés", () -> "无更多简历".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getCount());
        // The city list also holds an entry named after the province itself, and picking it widens
        // the search to all five résumés in that province.
        pick(visitor.findViewById(R.id.lv_city), "广东省");
        waitUntil("广东's résumés", () -> names(list).size() == 5);
        list.getAdapter().getView(0, null, list).performClick();
        // A visitor who taps a résumé gets the certify hint dialog instead of the résumé page.
        assertEquals("您还不是企业用户，马上去认证", dialogText(R.id.tv_hint_content));

        RecruitMainActivity member = open(logInHome("13800000009"));
        ListView all = searchIn(member, "广东省", "深圳市");
        waitUntil("深圳's résumés", () -> names(all).equals(Arrays.asList("陈晓", "刘强")));
        all.getAdapter().getView(1, null, all).performClick();
        // A member whose company has not been approved gets a dialog and no screen is started;
        // peekNextStartedActivity reads the queue without removing anything.
        assertTrue(dialogText(R.id.dialog_content).startsWith("您的企业信息未通过审核"));
        assertTrue(shadowOf(member).peekNextStartedActivity() == null);
    }
}
