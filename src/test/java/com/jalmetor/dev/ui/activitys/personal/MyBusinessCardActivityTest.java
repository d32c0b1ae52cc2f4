/*
 * Opens member 7's business card from the home tab's top menu, checks the name, phone and QR code,
 * then picks a new city through SelectCityActivity and saves it. NATIVE graphics mode gives the QR
 * bitmap real pixels, so zxing can decode it. The text and qrText helpers are package-visible and
 * are reused by MyCardShowActivityTest.
 */
package com.jalmetor.dev.ui.activitys.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalmetor.dev.AppTestCase;
import com.jalmetor.dev.R;
import com.jalmetor.dev.ShadowTextToast;
import com.jalmetor.dev.dao.AreaEntity;
import com.jalmetor.dev.model.UserData;
import com.jalmetor.dev.ui.activitys.common.SelectCityActivity;
import com.jalmetor.dev.ui.activitys.home.HomeActivity;
import com.jalmetor.dev.ui.fragments.home.FragmentHome;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Job A11: my business card from the home tab's top menu, its QR code and a new city saved. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowTextToast.class)
public class MyBusinessCardActivityTest extends AppTestCase {

    /** The home tab's top menu → 名片. */
    private static MyBusinessCardActivity openCard(HomeActivity home) {
        // The home fragment counts as ready only once its side menu exists; the array holds the
        // fragment the lambda found.
        home.findViewById(R.id.id_tab_home).performClick();
        FragmentHome[] tab = new FragmentHome[1];
        waitUntil("the home tab", () -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentHome && ((FragmentHome) f).getResideMenu() != null) tab[0] = (FragmentHome) f;
            }
            return tab[0] != null;
        });
        tab[0].getView().findViewById(R.id.btn_menu).performClick();
        // The top menu is a PopupWindow, read from the application shadow; its card entry starts
        // the card screen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.card).performClick();
        return next(home, MyBusinessCardActivity.class);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the QR code the view shows, read with zxing, once it is there. */
    static String qrText(Activity screen) throws Exception {
        ImageView view = (ImageView) screen.findViewById(R.id.my_business_card_qr);
        waitUntil("the QR code", () -> view.getDrawable() != null);
        Bitmap qr = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // getPixels fills ARGB ints row by row with the width as stride. RGBLuminanceSource turns
        // these into luminance and HybridBinarizer turns that into black and white before
        // QRCodeReader decodes it. decode throws if no code is found.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }

    @Test
    public void theCardShowsItsAddressAsQrAndKeepsANewCity() throws Exception {
        // Home is started with the full UserData the backend holds for member 7, so the card can
        // show fields such as the phone number.
        HomeActivity home = startHomeAs(Backend.GSON.fromJson(backend.userEntity(7), UserData.class));
        MyBusinessCardActivity card = openCard(home);
        assertEquals("张三", text(card, R.id.business_card_username_tv));
        assertEquals("13800000007", text(card, R.id.my_business_card_phone_tv));
        assertEquals("http://h5.app.example/card.html?userId=7", qrText(card));

        card.findViewById(R.id.right_res_title).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.scan_update_tv).performClick();
        card.findViewById(R.id.my_business_card_location_lay).performClick();
        SelectCityActivity cities = next(card, SelectCityActivity.class);
        GridView hot = (GridView) cities.findViewById(R.id.hot_city_grid);
        // Searches the hot-city grid for 广州市 by adapter position; the position doubles as the
        // child index because the grid shows every item.
        int guangzhou = 0;
        while (!"广州市".equals(((AreaEntity) hot.getItemAtPosition(guangzhou)).getCityName())) guangzhou++;
        hot.performItemClick(hot.getChildAt(guangzhou), guangzhou, guangzhou);
        cities.findViewById(R.id.submit_btn).performClick();
        // The result is not delivered on its own; receiveResult passes the city screen's result
        // code and intent to the card's onActivityResult.
        shadowOf(card).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("广州市", text(card, R.id.my_business_card_location_tv));

        card.findViewById(R.id.save_btn).performClick();
        waitUntil("the save", () -> "修改完成".equals(ShadowToast.getTextOfLatestToast()));
        // Saving stores the chosen city as the member's liveCity code.
        assertEquals(440100, backend.member(7).get("liveCity").getAsInt());
        card.findViewById(R.id.left_res_title).performClick();
        // After leaving, a newly opened card still shows the saved city.
        assertEquals("广州市", text(openCard(home), R.id.my_business_card_location_tv));
    }
}
