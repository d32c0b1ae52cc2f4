/*
 * Walks the job side from the home tab's job-search entry: the job list, a job's detail with its
 * company and send-resume links, the applications tab, and the shielded-companies screen with
 * search, add and remove. Screens are opened by clicking, with next(...) building each started
 * activity, and server effects are read back from the fake backend. The job list's raw server
 * answer is shown in a toast, and the first test checks order and flags on that text.
 */
package com.jalmetor.dev.ui.activitys.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.home.HomeActivity;
import com.jalmetor.dev.ui.fragments.home.FragmentHome;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

/** Job B4, the job side: the 找工作 entry's job list (80009), a job's detail, my applications (80026) and shielded companies (80028-80031). */
public class ApplyForJobActivityTest extends JobTestCase {

    @Test
    public void theJobTabShowsTheServersJobsAndAJobOpensItsDetail() {
        HomeActivity home = startHomeAs(7, "张三", "zhangsan");
        ApplyForJobActivity jobs = entry(home, homeTab(home), "找工作", ApplyForJobActivity.class);

        // The raw answer arrives as a toast containing "jobList", so the test waits for such a
        // toast.
        waitUntil("the job list's answer", () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("jobList"));
        String answer = ShadowToast.getTextOfLatestToast();
        // Positions within the answer text show the server's order of the three jobs.
        assertTrue(answer, answer.indexOf("仓库理货员") < answer.indexOf("电子装配工") && answer.indexOf("电子装配工") < answer.indexOf("\"焊工\""));
        assertTrue(answer, answer.contains("\"isCollect\":\"1\""));

        ListView list = (ListView) jobs.findViewById(R.id.recruit_list);
        // Clicking a row opens that job's detail screen.
        shadowOf(list).performItemClick(1);
        JobDetailActivity detail = next(jobs, JobDetailActivity.class);
        detail.findViewById(R.id.to_company_btn).performClick();
        // Only the intent is checked; the company screen is not built.
        assertEquals(CompanyDetailActivity.class.getName(), started(detail).getComponent().getClassName());
        detail.findViewById(R.id.send_resume_btn).performClick();
        SendResumeActivity send = next(detail, SendResumeActivity.class);
        // Cancelling the send-resume screen finishes it.
        send.findViewById(R.id.cancel_btn).performClick();
        assertTrue(send.isFinishing());
    }

    @Test
    public void theApplyTabListsMyApplicationsAndItsMenuShieldsACompany() {
        HomeActivity home = startHomeAs(7, "张三", "zhangsan");
        FragmentHome tab = homeTab(home);
        ApplyForJobActivity jobs = entry(home, tab, "找工作", ApplyForJobActivity.class);
        jobs.findViewById(R.id.apply_info).performClick();
        // The applications tab fills asynchronously; a job title appearing in the content frame
        // shows it has loaded.
        waitUntil("my applications", () -> find(jobs.findViewById(R.id.job_content_frame), "仓库理货员") != null);
        assertNotNull(find(jobs.findViewById(R.id.job_content_frame), "王五物流"));

        jobs.findViewById(R.id.right_res_title).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.shield_company_view).performClick();
        ShieldCompanyActivity shield = next(jobs, ShieldCompanyActivity.class);
        ListView companies = (ListView) shield.findViewById(R.id.company_list);
        waitUntil("the shielded companies", () -> companies.getAdapter().getCount() == 1);
        // The list's items are company names as plain strings; one company is shielded at the
        // start.
        assertEquals("王五物流", companies.getAdapter().getItem(0));

        shield.findViewById(R.id.search_btn).performClick();
        // Searching with an empty field is refused with a toast.
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
        ((EditText) shield.findViewById(R.id.search_edit)).setText("李四");
        shield.findViewById(R.id.search_btn).performClick();
        waitUntil("the search result", () -> "李四电子厂".equals(companies.getAdapter().getItem(0)));
        shadowOf(companies).performItemClick(0);
        // Tapping a search result shields that company; 13 belongs to the company shielded at the
        // start, since removing that company removes 13.
        waitUntil("the shield stored", () -> backend.shieldedCompanies(7).size() == 2);
        assertEquals(new HashSet<>(Arrays.asList(12, 13)), backend.shieldedCompanies(7));
        waitUntil("the shielded list again", () -> companies.getAdapter().getCount() == 2);

        // The two rows' order is not fixed, so the row is found by name.
        int wangwu = "王五物流".equals(companies.getAdapter().getItem(0)) ? 0 : 1;
        shadowOf(companies).performItemClick(wangwu);
        waitUntil("the shield removed", () -> !backend.shieldedCompanies(7).contains(13));
        assertEquals(new HashSet<>(Arrays.asList(12)), backend.shieldedCompanies(7));
        // Removing a shield leaves the screen open.
        assertFalse(shield.isFinishing());
    }
}
