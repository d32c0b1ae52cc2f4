/*
 * Checks the company-profile screen a company owner opens from the function list. It waits for the
 * server's profile to fill the form, then edits the name directly, the address through the
 * description screen, and the tags through the tag picker. Finally it saves and reads the stored
 * profile back from the backend. The private helper answer runs each picker as its own Robolectric
 * activity and returns the picker's result by hand, so it must be called right after the click
 * that starts that picker.
 */
package com.jalmetor.dev.ui.activitys.job;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.common.CommonDescriptionActivity;
import com.jalmetor.dev.ui.activitys.common.DataConfigTagActivity;
import com.jalmetor.dev.ui.activitys.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import me.gujun.android.taggroup.TagGroup;

/** Job B6: a company owner's 企业资料 shows the company's profile (90013), and edits of its text and tags are saved (90038). */
public class TrainingInformationActivityTest extends JobTestCase {

    /** Opens the screen the activity asked for, lets act() work on it, and hands its result back. */
    private static <T extends Activity> void answer(Activity from, Class<T> screen, java.util.function.Consumer<T> act) {
        // started consumes the intent, and the class check fails early if the click opened a
        // different screen.
        Intent ask = started(from);
        assertEquals(screen.getName(), ask.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, ask).setup().get();
        act.accept(opened);
        // Passing the original intent lets the screen match its own request; the result code and
        // data are whatever the picker set while act ran.
        shadowOf(from).receiveResult(ask, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    @Test
    public void theProfileShowsTheServersDataAndSavesTheEdits() {
        HomeActivity home = startHomeAs(8, "李四", "lisi");
        TrainingInformationActivity info = entry(home, asCompanyOwner(home), "企业资料", TrainingInformationActivity.class);
        // The form is filled only after the profile request returns, so the test polls the name
        // field rather than reading it at once.
        waitUntil("the company's profile", () -> "李四电子厂".equals(text(info, R.id.companyNameET)));
        assertEquals("100-499人", text(info, R.id.companySizeTXT));
        assertEquals("深圳市宝安区福永街道", text(info, R.id.companyAddrET));
        assertEquals("民营企业", text(info, R.id.companyTypeTXT));
        TagGroup tags = (TagGroup) info.findViewById(R.id.tag_group);
        // The trailing 添加类型 tag is the add button, which the click below uses to open the picker;
        // picked tags are inserted before it.
        assertArrayEquals(new String[] {"工厂", "添加类型"}, tags.getTags());

        ((EditText) info.findViewById(R.id.companyNameET)).setText("李四电子科技");
        info.findViewById(R.id.companyAddrET).performClick();
        answer(info, CommonDescriptionActivity.class, d -> {
            d.findViewById(R.id.right_txt_title).performClick();
            // Saving with an empty field only shows a toast, so the screen stays open for the
            // second try below.
            assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
            ((EditText) d.findViewById(R.id.content_edit)).setText("深圳市南山区科技园");
            d.findViewById(R.id.right_txt_title).performClick();
        });
        assertEquals("深圳市南山区科技园", text(info, R.id.companyAddrET));

        find(tags, "添加类型").performClick();
        answer(info, DataConfigTagActivity.class, d -> find(d.findViewById(R.id.tag_group), "物流快递").performClick());
        assertArrayEquals(new String[] {"工厂", "物流快递", "添加类型"}, tags.getTags());
        // Tapping one of the company's tags, unlike the add tag, removes it from the group.
        find(tags, "工厂").performClick();
        assertArrayEquals(new String[] {"物流快递", "添加类型"}, tags.getTags());

        info.findViewById(R.id.right_res_title).performClick();
        // The toast shows that the save request has returned, so the backend is read only after
        // it.
        waitUntil("the saved profile", () -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject company = backend.companyProfile(12);
        assertEquals("李四电子科技", company.get("website").getAsString());
        assertEquals("深圳市南山区科技园", company.get("address").getAsString());
        assertEquals("5", company.get("bossType").getAsString());
        assertEquals("物流快递", company.get("bossTypeName").getAsString());
        // Saving leaves the tag group as it was edited, with the add tag still last.
        assertArrayEquals(new String[] {"物流快递", "添加类型"}, tags.getTags());
    }
}
