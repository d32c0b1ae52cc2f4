/*
 * Feeds links to UrlInterceptor.intercept from a home activity and reads which activity the
 * application was asked to start, using Robolectric's queue of started intents. The second test
 * builds the landing screen from that intent and follows its two buttons. open() drains the queue
 * first, so the intent it returns belongs to the link just opened.
 */
package com.jalmetor.dev.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.jalmetor.dev.R;
import com.jalmetor.dev.home.RedHomeActivity;
import com.jalmetor.dev.ui.activitys.MKWebViewActivity;
import com.jalmetor.dev.ui.activitys.XhnlpActivity;
import com.jalmetor.dev.ui.activitys.XhnlpHomeActivity;
import com.jalmetor.dev.ui.login.NewShopActivity;
import com.jalmetor.dev.ui.newmine.MineTestCase;
import com.jalmetor.dev.ui.recruit.RecruitMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Home links through UrlInterceptor.intercept, and the recruiting-service landing they open. */
public class UrlInterceptorTest extends MineTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the link from the home screen and answers the intent it started (null if none). */
    private Intent open(Activity home, String url) {
        // Empties the queue of intents left over from setting up the home screen. Without this,
        // the intent returned could be an earlier one.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        UrlInterceptor.intercept(home, url);
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void linksOpenTheirScreens() {
        RedHomeActivity home = visitorHome();
        assertOpens(NewShopActivity.class, open(home, "http://shop.app.example/index.html?webview=mall&type=sc"));
        // a "%" that is no escape in a parameter is kept as it is, the link still opens its screen
        assertOpens(NewShopActivity.class, open(home, "http://shop.app.example/index.html?webview=mall&type=100%ok"));
        assertOpens(MKWebViewActivity.class, open(home, "http://h5.app.example/view/xhn/main.html"));
        assertOpens(RecruitMainActivity.class, open(home, "mkapp://zpb"));
        assertOpens(XhnlpHomeActivity.class, open(home, "mkapp://xhnlp"));
        // A link the interceptor does not route starts nothing, so open() returns null.
        assertNull(open(home, "mkapp://wxhz"));
    }

    @Test
    public void landingOpensGuideAndJobSearch() {
        Intent intent = open(logInHome("13800000007"), "mkapp://xhnlp");
        // Building the landing from the started intent gives it the same extras a real launch
        // would carry.
        XhnlpHomeActivity landing = Robolectric.buildActivity(XhnlpHomeActivity.class, intent).setup().get();
        landing.findViewById(R.id.top_iv).performClick();
        next(landing, XhnlpActivity.class);
        landing.findViewById(R.id.find_job_iv).performClick();
        Intent recruit = shadowOf(app).getNextStartedActivity();
        assertOpens(RecruitMainActivity.class, recruit);
        // The job-search button must pass tab index 1 and the from-landing flag. The getter
        // defaults of 0 and false make a missing extra fail these checks.
        assertEquals(1, recruit.getIntExtra(RecruitMainActivity.EXTRA_TAB_INDEX, 0));
        assertTrue(recruit.getBooleanExtra(RecruitMainActivity.EXTRA_FROM_XHNLP, false));
    }
}
