/*
 * Checks the nearby-résumé map a company owner reaches from the function list: it waits for the
 * markers, expects exactly two and checks the company's stored coordinates, then taps markers to
 * check the info window's content, its link to the résumé page, and that a second marker's window
 * replaces the first.
 */
package com.jalmetor.dev.ui.activitys.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.MKWebViewActivity;
import com.jalmetor.dev.ui.activitys.home.HomeActivity;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.tencentmap.mapsdk.map.MapView;

import org.junit.Test;

import java.util.List;

/** Job B5: a company owner's 附近简历 shows the résumés the server finds near the company (90037) as markers; a marker opens one. */
public class NearResumeActivityTest extends JobTestCase {

    @Test
    public void theMapShowsTheNearbyResumesAndAMarkerOpensOne() {
        HomeActivity home = startHomeAs(8, "李四", "lisi");
        NearResumeActivity near = entry(home, asCompanyOwner(home), "附近简历", NearResumeActivity.class);
        MapView map = (MapView) near.findViewById(R.id.map);
        // Markers are added only after the server answers, so the test polls instead of reading
        // them as soon as the screen starts.
        waitUntil("the résumés' markers", () -> !map.getMap().getMarkers().isEmpty());
        List<Marker> markers = map.getMap().getMarkers();
        assertEquals(2, markers.size());
        JsonObject company = backend.companyProfile(12);
        assertEquals(22.5431, company.get("latitude").getAsDouble(), 1e-6);
        assertEquals(114.0579, company.get("longitude").getAsDouble(), 1e-6);

        markers.get(0).getMarkerView().performClick();
        // find searches the map view's own tree, so the info window is expected as a child view of
        // the map rather than as a separate window.
        View window = find(map, "张三");
        assertTrue(window != null && window.isShown());
        assertTrue(find(map, "5年").isShown());
        assertTrue(find(map, "持证焊工，氩弧焊、二保焊都会").isShown());
        assertEquals("0.91km", ((TextView) window.getRootView().findViewById(R.id.distance)).getText().toString());

        find(map, "查看简历").performClick();
        MKWebViewActivity page = next(near, MKWebViewActivity.class);
        // The exact URL pins both the user id and the résumé id the page is opened with.
        assertEquals("http://h5.app.example/resume/detail.html?userId=7&resumeId=21", page.getIntent().getStringExtra("webUrl"));

        markers.get(1).getMarkerView().performClick();
        assertTrue(find(map, "赵六").isShown());
        // A null from find shows the first window was removed from the map's tree, not merely
        // hidden.
        assertEquals(null, find(map, "张三"));
    }
}
