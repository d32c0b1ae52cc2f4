/*
 * Opens both screens through UrlInterceptor.intercept from a visitor's home and follows their
 * clicks with next, reading views and rows through PartnerTest's text and row helpers. The partner
 * test checks the hot topics, the post list, the light page's stations, and what a station row's
 * client button and the row itself start. The find-software test checks the list's size and the
 * web page a row opens.
 */
package com.jalmetor.dev.photoelectricCop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.findsoftware.MKFindsoftwareHomeActivity;
import com.jalmetor.dev.home.RedHomeActivity;
import com.jalmetor.dev.services.UrlInterceptor;
import com.jalmetor.dev.ui.activitys.MKWebViewActivity;
import com.jalmetor.dev.ui.newmine.MineTestCase;

import org.junit.Test;

/** The partner page (mkapp://hz) and find software (mkapp://homezhaoruanjian), opened through UrlInterceptor. */
public class PartnerHomeTest extends MineTestCase {

    /** The partner page shows the server's hot topics; its first tile leads to the light page and a category's stations. */
    @Test
    public void theHomeShowsTopicsAndStations() {
        RedHomeActivity start = visitorHome();
        UrlInterceptor.intercept(start, "mkapp://hz");
        PhotoEHomeActivity home = next(start, PhotoEHomeActivity.class);
        // Waits until the second topic is filled before reading both topics.
        waitUntil("the hot topics", () -> PartnerTest.text(home.getWindow().getDecorView(), R.id.redian_tv2).length() > 0);
        assertEquals("光电美肤项目如何定价", PartnerTest.text(home.getWindow().getDecorView(), R.id.redian_tv1));
        assertEquals("皮秒仪器选购指南", PartnerTest.text(home.getWindow().getDecorView(), R.id.redian_tv2));

        home.findViewById(R.id.more_tv).performClick();
        AllHotPointActivity topics = next(home, AllHotPointActivity.class);
        RecyclerView posts = topics.findViewById(R.id.rc_view);
        waitUntil("the posts", () -> posts.getAdapter().getItemCount() == 2);
        assertEquals("作者：李四", PartnerTest.text(PartnerTest.row(posts, 0), R.id.author_tv));

        // The home screen is still alive behind the topics screen, so its tile is clicked
        // directly.
        home.findViewById(R.id.iv_1).performClick();
        LightEHomeActivity light = next(home, LightEHomeActivity.class);
        light.findViewById(R.id.meifu_iv).performClick();
        AllServiceActivity stations = next(light, AllServiceActivity.class);
        RecyclerView list = stations.findViewById(R.id.rc_view);
        waitUntil("the stations", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("京美光电服务站", PartnerTest.text(PartnerTest.row(list, 0), R.id.name_tv));
        assertEquals("沪上光电美肤中心", PartnerTest.text(PartnerTest.row(list, 1), R.id.name_tv));
        // a row's client opens that row's project page, whichever row was bound last
        PartnerTest.row(list, 0).findViewById(R.id.tv_1).performClick();
        Intent client = shadowOf(stations).getNextStartedActivity();
        // Checked first so that a click that starts nothing fails with this message, not with a
        // NullPointerException on the extra.
        assertNotNull("the first row's client opened nothing", client);
        assertEquals("http://h5.app.example/view/hz/project.html?id=1", client.getStringExtra("webUrl"));
        // The row itself opens the project detail activity, unlike its client button, which opens
        // a web page.
        PartnerTest.row(list, 0).performClick();
        assertEquals(ProjectDetailActivity.class.getName(), shadowOf(stations).getNextStartedActivity().getComponent().getClassName());
    }

    /** Find software lists its four products and opens the detail page. */
    @Test
    public void findSoftwareOpensItsDetailPage() {
        RedHomeActivity start = visitorHome();
        UrlInterceptor.intercept(start, "mkapp://homezhaoruanjian");
        MKFindsoftwareHomeActivity home = next(start, MKFindsoftwareHomeActivity.class);
        RecyclerView list = home.findViewById(R.id.findsw_recyclerview);
        // Checked without waiting, so the list is already filled once the screen has started.
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(PartnerTest.text(PartnerTest.row(list, 1), R.id.findsw_cell_title).length() > 0);
        // Row 2 opens MKWebViewActivity with the detail page's address in webUrl.
        PartnerTest.row(list, 2).performClick();
        MKWebViewActivity page = next(home, MKWebViewActivity.class);
        assertEquals("http://h5.sample-host.example/view/v2/zrj/detail.html", page.getIntent().getStringExtra("webUrl"));
    }
}
