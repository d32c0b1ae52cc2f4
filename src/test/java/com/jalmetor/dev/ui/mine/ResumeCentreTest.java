/*
 * Drives the résumé form under Robolectric from an empty form to a stored résumé, then reads it
 * back through the résumé centre and the edit form. The helpers rely on a fixed order: a row is
 * tapped first, and only then is ShadowDialog.getLatestDialog or next read, because both return
 * the newest dialog or started screen. Child screens hand their answers back through result, which
 * waits for the child to finish before it passes the result to the form. The second test checks
 * that commit stops at the first empty field and that an education ending before it starts is
 * refused.
 */
package com.jalmetor.dev.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.common.SelectPositionActivity;
import com.jalmetor.dev.ui.newmine.MineTestCase;
import com.jalmetor.dev.ui.recruit.MultiSelectActivity;
import com.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

/** Job C8: the résumé centre of a member (李四, no résumé yet). */
public class ResumeCentreTest extends MineTestCase {

    /**
     * Starts the home screen, then logs in the member who has no résumé, then builds a new
     * MrrckResumeActivityNew, so each test begins with an empty form.
     */
    private MrrckResumeActivityNew newResume() {
        startHome();
        logInHome("13800000008");
        return Robolectric.buildActivity(MrrckResumeActivityNew.class).setup().get();
    }

    /**
     * The cast to TextView also covers EditText fields, which extend TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps a picker row and takes these items of its wheels. */
    private static void wheel(Activity screen, int row, int... items) {
        // The tap has to come first: getLatestDialog returns the newest dialog, so reading it
        // before the tap would return the previous picker's dialog.
        screen.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wheel)).setCurrentItem(items[0]);
        // Year-and-month rows pass two items; single-wheel rows pass one, and for those wheel1 is
        // never touched.
        if (items.length > 1) ((WheelView) dialog.findViewById(R.id.wheel1)).setCurrentItem(items[1]);
        // Only the ok button writes the wheel choice back to the row; without it the row keeps its
        // old text.
        dialog.findViewById(R.id.ok).performClick();
    }

    /** Runs the screen `from` started for a result and hands its result back. */
    private static <T extends Activity> T result(Activity from, Class<T> screen, Consumer<T> use) {
        // The child is driven by use and must finish itself before its result code and intent are
        // read; handing them back earlier would deliver an empty result. receiveResult then routes
        // them into the form's onActivityResult.
        T child = next(from, screen);
        use.accept(child);
        waitUntil("the result", child::isFinishing);
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        return child;
    }

    /** Fills the education form: school, 本科, major, years (from 1980) and months (0 = 1月). */
    private static void education(AddEducationActivity edu, int inYear, int outYear) {
        type(edu, R.id.et_schoolname, "深圳大学");
        wheel(edu, R.id.lin_xueli, 5);
        type(edu, R.id.et_zhuanye, "机械");
        // For inYear 2008 the year wheel gets item 28 and the month wheel item 8, which is
        // September, so the form shows "2008.9". The leaving month item 5 is June.
        wheel(edu, R.id.lin_enterschooltime, inYear - 1980, 8);
        wheel(edu, R.id.lin_quitschooltime, outYear - 1980, 5);
        // When the range is valid the screen finishes and result can return; when the range is
        // reversed the screen stays open and shows a toast.
        edu.findViewById(R.id.btn_ok).performClick();
    }

    /** A new résumé with an education entry is created; reopening the centre loads both from the server. */
    @Test
    public void createMyResumeWithAnEducationAndSeeItOnReopening() throws Exception {
        MrrckResumeActivityNew form = newResume();
        type(form, R.id.et_name, "李四");
        wheel(form, R.id.lin_sex, 0);
        wheel(form, R.id.lin_major, 1);
        form.findViewById(R.id.lin_birthday).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        ((DatePicker) date.findViewById(R.id.date_picker)).updateDate(1990, 4, 1);
        date.findViewById(R.id.dialog_confirm).performClick();
        type(form, R.id.et_phone, "13800000008");
        wheel(form, R.id.lin_workyear, 2);
        wheel(form, R.id.lin_education, 5);
        wheel(form, R.id.lin_worknature, 0);
        form.findViewById(R.id.lin_wantwork).performClick();
        // The flat position clicked here selects the job that the edit form later shows in
        // tv_wantwork.
        result(form, SelectPositionActivity.class, s -> ((ExpandableListView) s.findViewById(R.id.position_list)).performItemClick(null, 1, 1));
        form.findViewById(R.id.lin_city).performClick();
        // The city dialog is confirmed with its default choice, and the city is read back before
        // commit rather than fixed in the test.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        wheel(form, R.id.lin_wantmoney, 3);
        form.findViewById(R.id.lin_wantfuli).performClick();
        result(form, MultiSelectActivity.class, s -> {
            ((ListView) s.findViewById(R.id.skill_list)).setItemChecked(0, true);
            ((ListView) s.findViewById(R.id.skill_list)).setItemChecked(1, true);
            // right_txt_title confirms the two checked rows, which come back joined with a comma
            // as the benefits text.
            s.findViewById(R.id.right_txt_title).performClick();
        });
        wheel(form, R.id.lin_currentstate, 1);
        form.findViewById(R.id.lin_addeducation).performClick();
        result(form, AddEducationActivity.class, edu -> education(edu, 2008, 2012));
        // The new row is built from the returned result before anything is sent, and it shows
        // months without zero padding.
        View row = ((LinearLayout) form.findViewById(R.id.lin_adddetaileducation)).getChildAt(0);
        assertEquals("2008.9-2012.6", ((TextView) row.findViewById(R.id.tv_startandend)).getText().toString());
        String city = text(form, R.id.tv_city);
        form.findViewById(R.id.btn_commit).performClick();
        // Commit is asynchronous: the form finishes only once the server has answered.
        waitUntil("the résumé created", form::isFinishing);
        assertEquals("简历创建成功", ShadowToast.getTextOfLatestToast());

        // A fresh résumé centre loads the member's résumé page into its WebView, and the last
        // loaded URL carries the new resumeId.
        ResumeUrl centre = Robolectric.buildActivity(ResumeUrl.class).setup().get();
        String page = shadowOf((WebView) centre.findViewById(R.id.web_url)).getLastLoadedUrl();
        assertTrue(page, page.startsWith("http://h5.app.example/resume/index.html?resumeId="));
        // The page is fetched over HTTP. The \A delimiter makes next() return the whole stream as
        // one token.
        try (Scanner served = new Scanner(new URL(page).openStream(), "UTF-8")) {
            assertTrue(served.useDelimiter("\\A").next().contains("<p>李四</p>"));
        }
        centre.findViewById(R.id.tv_edit).performClick();
        // The edit form fills in from the server after it opens, so the test waits until exactly
        // one education row exists before reading anything.
        MrrckResumeActivityNew edit = next(centre, MrrckResumeActivityNew.class);
        LinearLayout educations = edit.findViewById(R.id.lin_adddetaileducation);
        waitUntil("the stored résumé", () -> educations.getChildCount() == 1);
        assertEquals("深圳大学", ((TextView) educations.getChildAt(0).findViewById(R.id.tv_companyandposition)).getText().toString());
        assertEquals("本科/机械", ((TextView) educations.getChildAt(0).findViewById(R.id.tv_workcontent)).getText().toString());
        // Here the months are zero padded, unlike the local row's "2008.9", which shows the value
        // comes from the stored record.
        assertEquals("2008.09-2012.06", ((TextView) educations.getChildAt(0).findViewById(R.id.tv_startandend)).getText().toString());
        assertEquals("李四", text(edit, R.id.et_name));
        assertEquals("1990-05-01", text(edit, R.id.tv_birthday));
        assertEquals("未婚", text(edit, R.id.tv_major));
        assertEquals("1-3年", text(edit, R.id.tv_workyear));
        assertEquals("电工", text(edit, R.id.tv_wantwork));
        // Compared with the text captured before commit, so any default city passes.
        assertEquals(city, text(edit, R.id.tv_city));
        assertEquals("3000-5000", text(edit, R.id.tv_wantmoney));
        assertEquals("五险一金,包吃", text(edit, R.id.tv_wantfuli));
        assertEquals("正在找工作", text(edit, R.id.tv_currentstate));
    }

    /** The résumé is refused field by field in screen order; an education ending before it starts is refused. */
    @Test
    public void missingFieldsAndAReversedEducationAreRefused() {
        MrrckResumeActivityNew form = newResume();
        // With every field empty, the name is the first check to fail.
        form.findViewById(R.id.btn_commit).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_name, "李四");
        form.findViewById(R.id.btn_commit).performClick();
        assertEquals("选择你的性别", ShadowToast.getTextOfLatestToast());
        // The form is still open, so the commit was refused rather than sent.
        assertFalse(form.isFinishing());

        form.findViewById(R.id.lin_addeducation).performClick();
        // next is used instead of result because a refused education screen never finishes and
        // returns nothing.
        AddEducationActivity edu = next(form, AddEducationActivity.class);
        // The year items are 32 for the start and 28 for the end, so the start falls after the
        // end.
        education(edu, 2012, 2008);
        assertEquals("选择正确的时间范围", ShadowToast.getTextOfLatestToast());
        assertFalse(edu.isFinishing());
    }
}
