/*
 * Starts MyCardShowActivity directly with a uid extra of 10 while member 7 is signed in. It checks
 * that the card shows member 10's profile and a QR code for member 10's card, reusing the helpers
 * in MyBusinessCardActivityTest.
 */
package com.jalmetor.dev.ui.activitys.personal;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.jalmetor.dev.AppTestCase;
import com.jalmetor.dev.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Job B10: a member's business card by user id (a scan of their card opens it; started here by its intent). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCardShowActivityTest extends AppTestCase {

    @Test
    public void aMembersCardShowsTheirProfileAndTheirCardsQr() throws Exception {
        startHomeAs(7, "张三", "zhangsan");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCardShowActivity.class).putExtra("uid", 10);
        MyCardShowActivity card = Robolectric.buildActivity(MyCardShowActivity.class, intent).setup().get();
        // The profile loads asynchronously, so the name is awaited before the other fields are
        // read.
        waitUntil("the card", () -> "赵六".equals(MyBusinessCardActivityTest.text(card, R.id.business_card_username_tv)));
        assertEquals("电工", MyBusinessCardActivityTest.text(card, R.id.my_business_card_job_tv));
        assertEquals("男", MyBusinessCardActivityTest.text(card, R.id.my_business_card_sex_tv));
        assertEquals("13800000010", MyBusinessCardActivityTest.text(card, R.id.my_business_card_phone_tv));
        assertEquals("http://h5.app.example/card.html?userId=10", MyBusinessCardActivityTest.qrText(card));
    }
}
