/*
 * Checks the résumé screens of the job module. User 7 opens the résumé entry from the home tab,
 * and the test walks the video button, the work-experience date picker and the personal-info form.
 * Screens started for a result are answered with hand-made intents through the shadow's
 * receiveResult, except the gender list, which is run and its own result forwarded. Save clicks
 * are checked only through their validation toasts, which name the first missing field in the
 * order name, gender, birth date.
 */
package com.jalmetor.dev.ui.activitys.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.common.CommonListSelectActivity;
import com.jalmetor.dev.ui.activitys.common.SelectCityActivity;
import com.jalmetor.dev.ui.activitys.common.SelectPositionActivity;
import com.jalmetor.dev.ui.activitys.common.ShootVideoActivity;
import com.jalmetor.dev.ui.activitys.home.HomeActivity;
import com.jalmetor.dev.views.DoubleDatePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * Job B4, the résumé side: the function list's 我的简历 (APP_MODEL_PERSONAL_RESUME, sent with from=resideMenu by AllFragment)
 * opens the résumé tab; the text résumé's forms post nothing and keep what is entered only in their own fields.
 */
public class ResumeFormsTest extends JobTestCase {

    @Test
    public void theResumeEntryOpensTheResumeTabAndTheFormsKeepWhatIsEntered() {
        HomeActivity home = startHomeAs(7, "张三", "zhangsan");
        ApplyForJobActivity resume = entry(home, homeTab(home), "我的简历", ApplyForJobActivity.class);
        // The info view starts disabled, and the real-name field already exists in the view tree.
        assertFalse(resume.findViewById(R.id.resume_info).isEnabled());
        assertNotNull(resume.findViewById(R.id.real_name_text));
        resume.findViewById(R.id.addVideoFL).performClick();
        // Only the start of the video screen is checked, not the video screen itself.
        assertEquals(ShootVideoActivity.class.getName(), started(resume).getComponent().getClassName());

        resume.findViewById(R.id.text_resume_btn).performClick();
        // Idling the main looper runs the posted switch to the text résumé before its rows are
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        resume.findViewById(R.id.work_ex_view).performClick();
        WorkExperienceActivity work = next(resume, WorkExperienceActivity.class);
        work.findViewById(R.id.add_work_ex).performClick();
        AddWorkExActivity add = next(work, AddWorkExActivity.class);
        add.findViewById(R.id.work_time_view).performClick();
        DoubleDatePicker picker = (DoubleDatePicker) ShadowDialog.getLatestDialog();
        // Accepting the picker unchanged keeps the current month at both ends.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is 0 for January, hence the + 1, so January of year Y gives "Y-01".
        String month = String.format("%d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        assertEquals(month + " -- " + month, text(add, R.id.work_time_text));

        resume.findViewById(R.id.personal_info_view).performClick();
        PersonalInfoActivity info = next(resume, PersonalInfoActivity.class);
        info.findViewById(R.id.right_txt_title).performClick();
        // Saving with nothing filled in asks for the real name first.
        assertEquals("请输入真实姓名！", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.real_name_text)).setText("张三");
        info.findViewById(R.id.right_txt_title).performClick();
        assertEquals("请选择性别！", ShadowToast.getTextOfLatestToast());

        info.findViewById(R.id.gender_view).performClick();
        Intent ask = started(info);
        CommonListSelectActivity select = Robolectric.buildActivity(CommonListSelectActivity.class, ask).setup().get();
        // Row 0 of the list is picked, which the info screen shows as the first gender option.
        shadowOf((ListView) select.findViewById(R.id.common_list)).performItemClick(0);
        // The list's own result code and data are forwarded with the intent that started it.
        shadowOf(info).receiveResult(ask, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("男", text(info, R.id.gender_text));
        info.findViewById(R.id.right_txt_title).performClick();
        assertEquals("请选择出生日期！", ShadowToast.getTextOfLatestToast());

        info.findViewById(R.id.job_view).performClick();
        Intent job = started(info);
        assertEquals(SelectPositionActivity.class.getName(), job.getComponent().getClassName());
        // Only the name extra is supplied, and it alone fills the job field.
        shadowOf(info).receiveResult(job, Activity.RESULT_OK, new Intent().putExtra("name", "普工"));
        assertEquals("普工", text(info, R.id.job_text));
        info.findViewById(R.id.home_view).performClick();
        Intent city = started(info);
        assertEquals(SelectCityActivity.class.getName(), city.getComponent().getClassName());
        shadowOf(info).receiveResult(city, Activity.RESULT_OK, new Intent().putExtra("cityName", "深圳市"));
        assertEquals("深圳市", text(info, R.id.home_text));
    }
}
