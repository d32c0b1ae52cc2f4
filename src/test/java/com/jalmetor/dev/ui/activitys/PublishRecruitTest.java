/*
 * Exercises the recruiting service's forms against the test backend: publishing a recruitment
 * need, the checks that stop an incomplete or malformed one, and ordering the service through the
 * plan-and-date screen into the pay screen. The publish page is always reached the way a user
 * reaches it, through the landing opened by the interceptor link and then its all-stores entry.
 * Outcomes are read back from what the backend stored, not only from the screens.
 */
package com.jalmetor.dev.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmetor.dev.R;
import com.jalmetor.dev.services.UrlInterceptor;
import com.jalmetor.dev.ui.product.PayStyleActivity;
import com.jalmetor.dev.ui.recruit.OpenSmallRedMontherAvtivity;
import com.jalmetor.dev.ui.newmine.MineTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PublishRecruitTest extends MineTestCase {

    /** The recruiting service's landing (mkapp://xhnlp), then its "all stores" entry. */
    private static PublishZhaopActivity open(Activity home) {
        // next() picks up the landing that the interceptor started from the home screen, and the
        // landing's entry then starts the publish page.
        UrlInterceptor.intercept(home, "mkapp://xhnlp");
        XhnlpHomeActivity landing = next(home, XhnlpHomeActivity.class);
        landing.findViewById(R.id.all_store_tv).performClick();
        return next(landing, PublishZhaopActivity.class);
    }

    private static void type(PublishZhaopActivity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** A member publishes a recruitment: the server stores it under the member, and the page closes. */
    @Test
    public void aRecruitmentIsStoredForTheMember() {
        PublishZhaopActivity page = open(logInHome("13800000007"));
        type(page, R.id.name_tv, "张经理");
        type(page, R.id.phone_tv, "13912345678");
        type(page, R.id.ergo_tv, "招美容师两名");
        page.findViewById(R.id.submit_tv).performClick();
        // Waiting for the page to finish before reading the backend makes sure the submit's
        // request has been handled. The need is read as the first one stored.
        waitUntil("the page to close", page::isFinishing);
        JsonObject need = backend.publish().needs().get(0);
        assertEquals("7", need.get("userId").getAsString());
        assertEquals("张经理", need.get("name").getAsString());
        assertEquals("13912345678", need.get("phone").getAsString());
        assertEquals("招美容师两名", need.get("need").getAsString());
    }

    /** Without a name the button stays off and the server refuses the keyboard's send; a bad phone never leaves. */
    @Test
    public void aMissingNameOrBadPhoneIsRefused() {
        // A visitor is enough here, since the case expects nothing to be stored.
        PublishZhaopActivity page = open(visitorHome());
        type(page, R.id.name_tv, "");
        type(page, R.id.phone_tv, "13912345678");
        assertFalse(page.findViewById(R.id.submit_tv).isEnabled());
        ((EditText) page.findViewById(R.id.ergo_tv)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The keyboard send above bypasses the disabled button, so the empty name reaches the
        // server. Its refusal comes back as a toast, which is why the toast is waited for rather
        // than asserted at once.
        waitUntil("the server's answer", () -> "请填写姓名".equals(ShadowToast.getTextOfLatestToast()));

        type(page, R.id.name_tv, "张经理");
        type(page, R.id.phone_tv, "1391234");
        assertTrue(page.findViewById(R.id.submit_tv).isEnabled());
        // With a seven-digit phone the button is enabled, but the click is refused on the spot.
        // The toast is already present, the page stays open and the backend stores no need.
        page.findViewById(R.id.submit_tv).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertTrue(backend.publish().needs().isEmpty());
    }

    /** Ordering the service (opened from its H5 page): a plan and a start date give an unpaid order, which the pay screen finds. */
    @Test
    public void orderingTheServiceLeavesAnUnpaidOrder() {
        logInHome("13800000007");
        OpenSmallRedMontherAvtivity page = Robolectric.buildActivity(OpenSmallRedMontherAvtivity.class).setup().get();
        ListView plans = page.findViewById(R.id.listview);
        // The screen holds three plans. Clicking OK before a start date is chosen only toasts.
        waitUntil("the plans", () -> plans.getAdapter() != null && plans.getAdapter().getCount() == 3);
        page.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择开始日期", ShadowToast.getTextOfLatestToast());

        // The plan at position 1 is clicked through a view the adapter builds for it. Its price is
        // shown in units of 10000, so 5.0 means 50000, the total the stored order carries below.
        plans.getAdapter().getView(1, null, plans).performClick();
        assertEquals("5.0万", ((TextView) page.findViewById(R.id.tv_topmoney)).getText().toString());
        page.findViewById(R.id.lin_data).performClick();
        // Confirming the date dialog as shown accepts whatever date it starts on, which is enough
        // to make OK proceed to the pay screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        page.findViewById(R.id.btn_ok).performClick();
        PayStyleActivity pay = next(page, PayStyleActivity.class);
        JsonObject order = backend.mine().orders().get(0);
        assertEquals(7, order.get("userId").getAsInt());
        assertEquals(50000f, order.get("orderAllAmount").getAsFloat(), 0);
        assertEquals(1000, order.get("orderStatus").getAsInt());
        assertEquals(order.get("orderName").getAsString(), ((TextView) pay.findViewById(R.id.tv_pay_name)).getText().toString());
        pay.findViewById(R.id.tv_pay_alipay).performClick();
        // The Alipay button's outcome is awaited on the pay screen's result label, which here
        // reports the payment as not completed.
        waitUntil("Alipay's answer", () -> "支付未完成".equals(((TextView) pay.findViewById(R.id.tv_pay_result)).getText().toString()));
    }
}
