/*
 * Checks the job list screen's filters: the list first shows the located city's jobs, a salary
 * filter narrows it to one job whose row opens CompanyInfoActivity, and a position filter that
 * nothing matches empties it. pick opens a filter's option list by clicking the filter's header
 * and then clicks one option. The screen then reloads the list, and the test waits on the adapter
 * count.
 */
package com.jalmetor.dev.ui.findjob;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalmetor.dev.AppTestCase;
import com.jalmetor.dev.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FindJobTest extends AppTestCase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * title is the id of the header that opens the options. index is passed as both position and
     * row id to performItemClick, so it must be a valid row of the options adapter.
     */
    private static void pick(FindJobActivity screen, int title, int index) {
        screen.findViewById(title).performClick();
        // The options list is looked up only after the header click, and the same id serves every
        // filter.
        ListView options = screen.findViewById(R.id.messagelist);
        options.performItemClick(options.getAdapter().getView(index, null, options), index, index);
    }

    /** A job seeker (located in 深圳市) filters the job list by salary and opens a job's page; a filter nothing matches says so. */
    @Test
    public void filterJobsBySalaryAndOpenOne() {
        startHome();
        FindJobActivity screen = Robolectric.buildActivity(FindJobActivity.class).setup().get();
        ListView jobs = ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // the list starts in the city located at the start (深圳市): 东莞's and 北京's jobs are not listed
        waitUntil("the job list", () -> jobs.getAdapter().getCount() == 2);

        // Option 5 of the salary filter is expected to be the 5000-8000 band, which the header
        // then shows as its text.
        pick(screen, R.id.top_salary, 5);
        assertEquals("5000-8000", ((TextView) screen.findViewById(R.id.top_salary)).getText().toString());
        waitUntil("the filtered list", () -> jobs.getAdapter().getCount() == 1);
        assertEquals("GPS定位：深圳市", ((TextView) screen.findViewById(R.id.tv_gps)).getText().toString());
        assertEquals("深圳市", ((TextView) screen.findViewById(R.id.top_area)).getText().toString());
        View first = jobs.getAdapter().getView(0, null, jobs);
        assertEquals("氩弧焊工", text(first, R.id.tv_jobName));
        assertEquals("¥5000-8000", text(first, R.id.tv_money));

        first.performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue of started
        // activities, so it can be read only once.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(CompanyInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5.jobs.example/view/job/detail.html?id=42", page.getStringExtra("comeUrl"));

        // Option 8 of the position filter matches no job in the located city. The screen then
        // shows a toast and empties the adapter instead of keeping the salary-filtered row.
        pick(screen, R.id.top_position, 8);
        assertEquals("客服", ((TextView) screen.findViewById(R.id.top_position)).getText().toString());
        waitUntil("no jobs", () -> "暂无此类信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, jobs.getAdapter().getCount());
    }
}
