/*
 * Checks the member's list of plan cases on one screen: the order after loading, the
 * planner-introduction link, then refresh, a refused edit and a delete, each acting on the second
 * row. Rows are rebuilt from the adapter each time rather than taken from the laid-out list, so
 * taps always reach the adapter's current data. After each server round trip the test waits for
 * the list count or order to change before the next step.
 */
package com.jalmetor.dev.ui.plan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.newmine.MineTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PlanCaseTest extends MineTestCase {

    /**
     * A null convertView makes the adapter build a new row for each call; the row is never
     * attached to the list.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String title(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_planTitle)).getText().toString();
    }

    /**
     * My plan cases, newest refresh first, with my planner introduction; a refreshed case moves first, a locked one
     * can't be edited, a deleted one is gone from the server.
     */
    @Test
    public void myPlanCases() {
        logInHome("13800000007");
        MyPlanCaseListActivity page = Robolectric.buildActivity(MyPlanCaseListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The adapter starts empty and fills from the server.
        waitUntil("my cases", () -> list.getAdapter().getCount() == 2);
        assertEquals("会员储值方案", title(list, 0));
        assertEquals("案例类型：开业活动", ((TextView) row(list, 1).findViewById(R.id.tv_casetype)).getText().toString());

        page.findViewById(R.id.right_txt_title).performClick();
        // The introduction is opened by intent only; the test checks the target and the URL
        // without building the screen.
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(PlotterDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://h5.app.example/plan/plotter7.html", open.getStringExtra("loadUrl"));

        // Refreshing moves the case to the top, so the test waits until the count is still 2 and
        // the refreshed title is first.
        row(list, 1).findViewById(R.id.layout_refresh).performClick();
        waitUntil("the refreshed list", () -> list.getAdapter().getCount() == 2 && "美容院开业策划".equals(title(list, 0)));

        // After the refresh, row 1 holds the other case, which is under review; editing it only
        // shows a toast.
        row(list, 1).findViewById(R.id.layout_edit).performClick();
        assertEquals("审核中的案例不能编辑", ShadowToast.getTextOfLatestToast());

        row(list, 1).findViewById(R.id.layout_delete).performClick();
        // Nothing is deleted until the confirm dialog is accepted.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        waitUntil("the deleted case gone", () -> list.getAdapter().getCount() == 1);
        // Only one of member 7's cases remains on the server.
        assertEquals(1, backend.publish().planCases(7).size());
    }
}
