/*
 * End-to-end tests of the same-city activities feature. Each starts from the home screen through
 * openActivities and checks both the screens and what the test backend stored. The cases cover a
 * visitor browsing a city's list by page and being sent to log in, and a member creating an
 * activity through a chain of screens started for a result. They also cover commenting,
 * collecting, reporting and signing up, the organiser managing photos, the sign-up limit, deleting
 * an ended activity, and the finished tab surviving a sign-up notice.
 */
package com.jalmetor.dev.ui.activitys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jalmetor.dev.R;
import com.jalmetor.dev.dao.AreaEntity;
import com.jalmetor.dev.model.UserData;
import com.jalmetor.dev.ui.activitys.common.SelectCityActivity;
import com.jalmetor.dev.ui.activitys.common.SelectReportActivity;
import com.jalmetor.dev.ui.activitys.login.LoginActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Year;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

/** Job B1, same-city activities: a city's list by page, creating one, its detail, my activities. */
public class SameCityActivitiesActivityTest extends ActivityTestCase {

    /**
     * Walks the hot-city grid from position 0 with no bound, so the city must be in the grid. The
     * click passes the grid child at that index, which must already be laid out.
     */
    private static void pickCity(SelectCityActivity cities, String name) {
        GridView hot = (GridView) cities.findViewById(R.id.hot_city_grid);
        int i = 0;
        while (!name.equals(((AreaEntity) hot.getItemAtPosition(i)).getCityName())) i++;
        hot.performItemClick(hot.getChildAt(i), i, i);
        cities.findViewById(R.id.submit_btn).performClick();
    }

    @Test
    public void aCitysActivitiesArePagedAndAVisitorIsAskedToLogIn() {
        SameCityActivitiesActivity screen = openActivities(startHome());
        // The default city's first page holds ten rows before the city is switched.
        titles(screen, R.id.activity_list, 10);
        screen.findViewById(R.id.right_txt_title).performClick();
        result(screen, SelectCityActivity.class, cities -> pickCity(cities, "深圳市"));
        assertEquals("深圳市", text(screen.findViewById(R.id.right_txt_title)));
        // Right after the switch the previous city's rows are still listed; the wait below sees
        // them replaced by the chosen city's list.
        assertTrue(listed(screen, R.id.activity_list).contains("天河城逛街"));
        waitUntil("the city's list", () -> !listed(screen, R.id.activity_list).contains("天河城逛街"));
        View first = row(screen, R.id.activity_list, "周末莲花山徒步");
        assertEquals("2", text(first, R.id.pnum));
        assertEquals("20", text(first, R.id.total_pnum));
        assertEquals("活动日期：05月02日 -- 05月02日", text(first, R.id.time));

        // Pulling up loads the next page, giving 12 rows in all, with the last at index 11.
        pullUp(screen);
        assertEquals("厨艺切磋", titles(screen, R.id.activity_list, 12).get(11));

        // The finished tab shows exactly this city's two ended activities, in this order.
        screen.findViewById(R.id.finished_btn).performClick();
        assertEquals(Arrays.asList("春季招聘会志愿者", "元宵猜灯谜"), titles(screen, R.id.activity_list, 2));

        // A visitor pressing my activities gets the login prompt. Confirming it starts the login
        // screen, while the title stays on the list.
        screen.findViewById(R.id.my_activity).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您还没有登录，请登录后操作", text(dialog.findViewById(R.id.dialog_content)));
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("同城活动", text(screen.findViewById(R.id.center_txt_title)));
    }

    /**
     * Native graphics mode gives the generated pictures real pixel data, which the upload checks
     * need to find non-empty files.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCreatedActivityIsListed() {
        SameCityActivitiesActivity screen = openActivities(startHomeAs(7, "张三", "zhangsan"));
        screen.findViewById(R.id.my_activity).performClick();
        menu(screen, R.id.activity_create).performClick();
        CreateActivityActivity create = next(screen, CreateActivityActivity.class);

        // Submitting with no name is refused at once with a toast, before any other field is
        // filled.
        create.findViewById(R.id.right_txt_title).performClick();
        assertEquals("请输入活动名称！", ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.activity_name)).setText("周日羽毛球");
        // Each picture button starts the picker, and pickPicture answers it: the cover first, then
        // two attachments.
        create.findViewById(R.id.cover_img).performClick();
        pickPicture(create, Color.BLUE);
        create.findViewById(R.id.attachment_img).performClick();
        pickPicture(create, Color.RED);
        create.findViewById(R.id.attachment_img).performClick();
        pickPicture(create, Color.GREEN);
        create.findViewById(R.id.activity_type_btn).performClick();
        // The type screen shows eight choices. Checking two of them yields their comma-joined text
        // on the form.
        result(create, SelectTypeActivity.class, types -> {
            GridView grid = (GridView) types.findViewById(R.id.tag_list);
            waitUntil("the types", () -> grid.getChildCount() == 8);
            ((CheckBox) find(grid, "运动")).setChecked(true);
            ((CheckBox) find(grid, "交友")).setChecked(true);
            types.findViewById(R.id.right_txt_title).performClick();
        });
        assertEquals("运动,交友", text(create.findViewById(R.id.activity_type_text)));
        create.findViewById(R.id.pay_type_btn).performClick();
        result(create, SelectPayTypeActivity.class, pay -> {
            ListView list = (ListView) pay.findViewById(R.id.pay_type_list);
            // The pay type row is found by its text and clicked as position 1.
            list.performItemClick(find(list, "AA制"), 1, 1);
        });
        create.findViewById(R.id.activity_totalpnum_btn).performClick();
        result(create, SetMaxPeopleActivity.class, max -> {
            ((EditText) max.findViewById(R.id.num_edit)).setText("4");
            max.findViewById(R.id.right_txt_title).performClick();
        });
        create.findViewById(R.id.activity_address_btn).performClick();
        // The search returns one place whose remark shows its city and district. Choosing it sets
        // the address, which is stored as the place's full name rather than the typed search word.
        result(create, SelectAddressActivity.class, address -> {
            ((EditText) address.findViewById(R.id.address_edit)).setText("书城");
            address.findViewById(R.id.search_btn).performClick();
            ListView places = (ListView) address.findViewById(R.id.address_list);
            waitUntil("the places", () -> places.getChildCount() == 1);
            assertEquals("深圳市 福田区", text(places.getChildAt(0), R.id.remark));
            places.performItemClick(places.getChildAt(0), 0, 0);
        });
        create.findViewById(R.id.activity_city_btn).performClick();
        result(create, SelectCityActivity.class, cities -> pickCity(cities, "深圳市"));
        create.findViewById(R.id.activity_remark_btn).performClick();
        result(create, ActivityRemarkActivity.class, remark -> {
            ((EditText) remark.findViewById(R.id.activity_remark)).setText("四人双打，自带球拍。");
            remark.findViewById(R.id.right_txt_title).performClick();
        });
        // With every field filled, the same title button that refused earlier now submits.
        create.findViewById(R.id.right_txt_title).performClick();

        // The stored record is expected at id 17. Its cityCode comes from the city picked,
        // createUserId from the logged-in member, and the cover must name an uploaded file with
        // content.
        waitUntil("the activity stored", () -> backend.activity(17) != null);
        JsonObject stored = backend.activity(17);
        assertEquals("周日羽毛球", stored.get("title").getAsString());
        assertEquals("深圳中心书城", stored.get("activeAddress").getAsString());
        assertEquals(4, stored.get("applyMaxNum").getAsInt());
        assertEquals(440300, stored.get("cityCode").getAsInt());
        assertEquals(7, stored.get("createUserId").getAsInt());
        assertTrue(backend.uploaded(stored.get("coverPhoto").getAsString()).length > 0);
        // The two attachments are stored apart from the cover.
        assertEquals(2, stored.getAsJsonArray("attachmentList").size());
        waitUntil("the form closed", create::isFinishing);

        // Back on the list tab, the city is picked again so the list reloads. The wait needs both
        // the new title and the absence of the other city's row.
        screen.findViewById(R.id.samecity_activity).performClick();
        screen.findViewById(R.id.right_txt_title).performClick();
        result(screen, SelectCityActivity.class, cities -> pickCity(cities, "深圳市"));
        waitUntil("深圳市's list", () -> listed(screen, R.id.activity_list).contains("周日羽毛球")
                && !listed(screen, R.id.activity_list).contains("天河城逛街"));
        View created = row(screen, R.id.activity_list, "周日羽毛球");
        assertEquals("深圳中心书城", text(created, R.id.location));
        assertEquals("4", text(created, R.id.total_pnum));
        ViewGroup tags = (ViewGroup) created.findViewById(R.id.tag_list);
        // Tags are separate child views, in the order the types were chosen.
        assertEquals(Arrays.asList("运动", "交友"), Arrays.asList(text(tags.getChildAt(0)), text(tags.getChildAt(1))));
        // The detail's picture grid holds as many pictures as there are attachments.
        GridView pictures = (GridView) openDetail(screen, R.id.activity_list, "周日羽毛球").findViewById(R.id.img_list);
        waitUntil("the pictures", () -> pictures.getChildCount() == 2);
        screen.findViewById(R.id.my_activity).performClick();
        // In my activities the new row carries the started-by-me label.
        assertEquals("我发起的", text(row(screen, R.id.my_activity_list, "周日羽毛球"), R.id.is_apply));
    }

    @Test
    public void anActivityIsCommentedCollectedReportedAndSignedUpFor() {
        // The member is loaded from the backend's user 7 record and given a birth date, so the
        // sign-up form shows an age. The expected age is the current year minus 1990.
        UserData user = Backend.GSON.fromJson(backend.userEntity(7), UserData.class);
        user.setBirthDate("1990-01-01");
        SameCityActivitiesActivity screen = openActivities(startHomeAs(user));
        ActivityDetailActivity detail = openDetail(screen, R.id.activity_list, "周末莲花山徒步");
        assertEquals("05月02日 08:00 -- 05月02日 12:00", text(detail.findViewById(R.id.activity_time)));
        assertEquals("2", text(detail.findViewById(R.id.pnum)));
        assertEquals("免费", text(detail.findViewById(R.id.activity_pay)));
        assertEquals("李四", text(detail.findViewById(R.id.user_nickname)));

        detail.findViewById(R.id.activity_comment).performClick();
        // Opening the comments tab must show the seeded comment before a new one is written.
        row(detail, R.id.comments_list, "我带两瓶水，山顶见。");
        ((EditText) detail.findViewById(R.id.to_comment_text)).setText("我也去！");
        detail.findViewById(R.id.to_conment_btn).performClick();
        assertEquals("张三", text(row(detail, R.id.comments_list, "我也去！"), R.id.username));
        // After sending, the new comment is listed under the member's nickname and the input box
        // is cleared.
        assertEquals("", text(detail.findViewById(R.id.to_comment_text)));

        menu(detail, R.id.activity_collect).performClick();
        // Collecting records the member's id, 7, as the only entry of the activity's collectedBy
        // array.
        waitUntil("the collection", () -> backend.activity(1).getAsJsonArray("collectedBy").size() == 1);
        assertEquals(7, backend.activity(1).getAsJsonArray("collectedBy").get(0).getAsInt());
        menu(detail, R.id.activity_report).performClick();
        SelectReportActivity report = next(detail, SelectReportActivity.class);
        report.findViewById(R.id.abuse_btn).performClick();
        waitUntil("the report", () -> backend.newsReports().size() == 1);
        assertEquals("1", backend.newsReports().get(0).get("sourceId").getAsString());
        // The report stores activity id 1 as sourceId with sourceType 2, both as strings.
        assertEquals("2", backend.newsReports().get(0).get("sourceType").getAsString());

        detail.findViewById(R.id.to_signup).performClick();
        SignUpActivity signUp = next(detail, SignUpActivity.class);
        assertEquals("周末莲花山徒步", text(signUp.findViewById(R.id.activity_name)));
        assertEquals("2", text(signUp.findViewById(R.id.pnum)));
        String age = String.valueOf(Year.now().getValue() - 1990);
        assertEquals(Arrays.asList("张三", "男", age, "13800000007"), Arrays.asList(text(signUp.findViewById(R.id.name)),
                text(signUp.findViewById(R.id.sex)), text(signUp.findViewById(R.id.age)), text(signUp.findViewById(R.id.phone))));
        ((EditText) signUp.findViewById(R.id.remark)).setText("带一个朋友");
        signUp.findViewById(R.id.right_txt_title).performClick();
        waitUntil("the sign-up", signUp::isFinishing);
        // Signing up raises the count from 2 to 3 and switches the button to the signed-up label.
        // The new apply is the third stored, after the two seeded ones, and carries the form's
        // contact fields.
        assertEquals("3", text(detail.findViewById(R.id.pnum)));
        assertEquals("已报名", text(detail.findViewById(R.id.to_signup)));
        assertEquals(3, backend.activity(1).getAsJsonArray("applies").size());
        JsonObject apply = backend.activity(1).getAsJsonArray("applies").get(2).getAsJsonObject();
        assertEquals("带一个朋友", apply.get("remark").getAsString());
        assertEquals(Arrays.asList("张三", "13800000007", "1", age), Arrays.asList(apply.get("contactName").getAsString(),
                apply.get("contactPhone").getAsString(), apply.get("gender").getAsString(), apply.get("age").getAsString()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theOrganiserManagesThePhotosAndShowsTheirActivities() {
        // Runs as user 8, the name shown as this activity's organiser, so the upload and edit menu
        // items apply.
        SameCityActivitiesActivity screen = openActivities(startHomeAs(8, "李四", "lisi"));
        ActivityDetailActivity detail = openDetail(screen, R.id.activity_list, "周末莲花山徒步");
        menu(detail, R.id.image_upload).performClick();
        UpLoadImageActivity upload = next(detail, UpLoadImageActivity.class);
        upload.findViewById(R.id.attachment_img).performClick();
        pickPicture(upload, Color.GREEN);
        upload.findViewById(R.id.right_txt_title).performClick();
        waitUntil("the upload", upload::isFinishing);
        // The upload ends with a success toast, and the stored attachment's fileUrl must name an
        // uploaded file with content.
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        String url = backend.activity(1).getAsJsonArray("attachmentList").get(0).getAsJsonObject().get("fileUrl").getAsString();
        assertTrue(backend.uploaded(url).length > 0);
        GridView pictures = (GridView) detail.findViewById(R.id.img_list);
        waitUntil("the picture", () -> pictures.getChildCount() == 1);

        // Clicking the picture opens the full image grid. Edit mode from its menu shows check
        // boxes, and deleting the checked photo empties the activity's attachment list.
        pictures.getChildAt(0).findViewById(R.id.img_item).performClick();
        ActivityImagesActivity images = next(detail, ActivityImagesActivity.class);
        GridView grid = (GridView) images.findViewById(R.id.img_grid);
        waitUntil("the photos", () -> grid.getChildCount() == 1);
        menu(images, R.id.image_edit).performClick();
        ((CheckBox) grid.getChildAt(0).findViewById(R.id.img_check)).setChecked(true);
        images.findViewById(R.id.delete_all_btn).performClick();
        waitUntil("the deletion", images::isFinishing);
        assertEquals(0, backend.activity(1).getAsJsonArray("attachmentList").size());

        detail.findViewById(R.id.look_ta).performClick();
        TaActivitiesActivity ta = next(detail, TaActivitiesActivity.class);
        // The counts are awaited on the activity number, 5, which matches the four ongoing and one
        // finished activity listed below.
        waitUntil("the organiser's counts", () -> "5".equals(text(ta.findViewById(R.id.activity_num))));
        assertEquals("李四", text(ta.findViewById(R.id.name)));
        assertEquals("3", text(ta.findViewById(R.id.people_num)));
        assertEquals(Arrays.asList("周末莲花山徒步", "周末读书会", "会展中心招聘会", "篮球友谊赛"), titles(ta, R.id.ongoing_list, 4));
        assertEquals(Arrays.asList("元宵猜灯谜"), titles(ta, R.id.finished_list, 1));
    }

    @Test
    public void signingUpPastTheMaximumIsRefused() {
        SameCityActivitiesActivity screen = openActivities(startHomeAs(7, "张三", "zhangsan"));
        // This activity, backend id 2, shows a maximum of two and already holds two applies. The
        // server refuses the sign-up with an error toast, the form stays open and the count is
        // unchanged.
        ActivityDetailActivity detail = openDetail(screen, R.id.activity_list, "羽毛球双打");
        assertEquals("2", text(detail.findViewById(R.id.total_pnum)));
        detail.findViewById(R.id.to_signup).performClick();
        SignUpActivity signUp = next(detail, SignUpActivity.class);
        signUp.findViewById(R.id.right_txt_title).performClick();
        waitUntil("the refusal", () -> "ERROR!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!signUp.isFinishing());
        assertEquals(2, backend.activity(2).getAsJsonArray("applies").size());
        assertEquals("2", text(detail.findViewById(R.id.pnum)));
    }

    @Test
    public void myEndedActivityIsDeleted() {
        SameCityActivitiesActivity screen = openActivities(startHomeAs(7, "张三", "zhangsan"));
        screen.findViewById(R.id.my_activity).performClick();
        // Switching to my activities changes the title, but its list exists only once that view is
        // in place, hence the wait.
        assertEquals("我的活动", text(screen.findViewById(R.id.center_txt_title)));
        waitUntil("my activities", () -> screen.findViewById(R.id.my_activity_list) != null);
        screen.findViewById(R.id.finished_btn).performClick();
        // Both ended rows are located before edit mode; only the first one's box is checked.
        View ended = row(screen, R.id.my_activity_list, "春季招聘会志愿者");
        row(screen, R.id.my_activity_list, "元宵猜灯谜");
        menu(screen, R.id.activity_edit).performClick();
        CheckBox box = (CheckBox) ended.findViewById(R.id.finished_checkbox);
        waitUntil("the check boxes", () -> box.getVisibility() == View.VISIBLE);
        box.setChecked(true);
        screen.findViewById(R.id.delete_all_btn).performClick();

        // The checked row is activity 15 on the backend, and 16, the other ended one, must remain.
        waitUntil("the deletion", () -> !backend.myActivities(7).contains(15));
        assertTrue(backend.myActivities(7).contains(16));
        // After the deletion the tab buttons are visible again, and reopening the finished tab
        // lists only the remaining ended activity.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tab_btn1).getVisibility());
        screen.findViewById(R.id.finished_btn).performClick();
        assertEquals(Arrays.asList("元宵猜灯谜"), titles(screen, R.id.my_activity_list, 1));
    }

    /** A sign-up notice while my finished activities are shown keeps them shown, and a row opens its activity. */
    @Test
    public void myFinishedActivitiesStayShownAfterASignUp() {
        SameCityActivitiesActivity screen = openActivities(startHomeAs(8, "李四", "lisi"));
        screen.findViewById(R.id.my_activity).performClick();
        waitUntil("my activities", () -> screen.findViewById(R.id.my_activity_list) != null);
        titles(screen, R.id.my_activity_list, 5);
        screen.findViewById(R.id.finished_btn).performClick();
        List<String> finished = Arrays.asList("春季招聘会志愿者", "元宵猜灯谜");
        assertEquals(finished, titles(screen, R.id.my_activity_list, 2));
        // A joinActivity notice sent as a local broadcast must not switch the list away from the
        // finished tab.
        LocalBroadcastManager.getInstance(screen).sendBroadcast(
                new Intent("com.redcos.mrrck.LOCAL_BROADCAST").putExtra("ACTION", "joinActivity"));
        // Idling the main looper delivers the broadcast and any work it posts before the list is
        // read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(finished, listed(screen, R.id.my_activity_list));
        // A finished row must still open its detail, and openDetail confirms that the detail shows
        // this activity.
        openDetail(screen, R.id.my_activity_list, "元宵猜灯谜");
    }
}
