/*
 * Drives the personal page and its show screens through real clicks: editing the signature,
 * uploading an avatar, photo privacy and deletion, renaming a video, setting an audio as the
 * résumé, recording, and deleting talent shows and videos. Rows are found by the text they show.
 * find walks the view tree depth first to a shown TextView, and inRow climbs from it to the
 * nearest ancestor that holds the wanted id, so tests never depend on adapter positions. Every
 * asynchronous effect is awaited with waitUntil on backend or view state.
 */
package com.jalmetor.dev.ui.activitys.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmetor.dev.AppTestCase;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.dao.UserDAO;
import com.jalmetor.dev.ui.activitys.common.RecordActivity;
import com.jalmetor.dev.ui.activitys.common.SelectPictureActivity;
import com.jalmetor.dev.ui.activitys.home.HomeActivity;
import com.jalmetor.dev.ui.fragments.home.FragmentHome;
import com.jalmetor.dev.views.ModifyNameDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Job A9, my personal page: signature, my photo, video, audio and talent shows, a résumé audio, a new recording. */
public class PersonalMainActivityTest extends AppTestCase {

    /** The home tab's side menu → 个人主页. */
    private static PersonalMainActivity openPersonalPage(HomeActivity home) {
        home.findViewById(R.id.id_tab_home).performClick();
        FragmentHome[] tab = new FragmentHome[1];
        waitUntil("the side menu", () -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentHome && ((FragmentHome) f).getResideMenu() != null) tab[0] = (FragmentHome) f;
            }
            return tab[0] != null;
        });
        // Tapping the avatar opens the side menu; the click goes to the parent row of the 个人主页
        // text, which holds the listener.
        tab[0].getView().findViewById(R.id.user_head).performClick();
        ((View) find(tab[0].getResideMenu(), "个人主页").getParent()).performClick();
        return next(home, PersonalMainActivity.class);
    }

    /** The first view under root showing exactly this text, or null. */
    static View find(View root, String shown) {
        // isShown is false when the view or any ancestor is hidden, so when the normal and edit
        // lists show the same text only the visible one matches.
        if (root instanceof TextView && shown.equals(((TextView) root).getText().toString()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), shown);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view with this id in the row (the nearest enclosing group) that shows the text. */
    static View inRow(Activity screen, String shown, int id) {
        View row = find(screen.getWindow().getDecorView(), shown);
        while (row.findViewById(id) == null) row = (View) row.getParent();
        return row.findViewById(id);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static ModifyNameDialog dialog(String title) {
        // The latest dialog must be a ModifyNameDialog with the expected title, or the cast or the
        // assertion fails.
        ModifyNameDialog dialog = (ModifyNameDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        return dialog;
    }

    @Test
    public void aNewSignatureIsStoredAndShownWhenThePageOpensAgain() {
        HomeActivity home = startHomeAs(7, "张三", "zhangsan");
        PersonalMainActivity page = openPersonalPage(home);
        assertEquals("张三", text(page, R.id.user_nickname));
        page.findViewById(R.id.editsign_btn).performClick();
        ModifyNameDialog dialog = dialog("修改个性签名");
        // An empty signature is refused with a toast and the dialog stays open.
        dialog.editText.setText("");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertEquals("请输入个性签名！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        dialog.editText.setText("十年焊工，专做不锈钢。");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        waitUntil("the signature on the page", () -> "十年焊工，专做不锈钢。".equals(text(page, R.id.sign_text)));
        assertEquals("十年焊工，专做不锈钢。", backend.member(7).get("introduce").getAsString());
        page.findViewById(R.id.left_res_title).performClick();
        assertTrue(page.isFinishing());

        PersonalMainActivity again = openPersonalPage(home);
        // Opening the page again shows the signature that was stored.
        assertEquals("十年焊工，专做不锈钢。", text(again, R.id.sign_text));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedPictureBecomesMyAvatar() throws Exception {
        PersonalMainActivity page = openPersonalPage(startHomeAs(7, "张三", "zhangsan"));
        page.findViewById(R.id.user_head).performClick();
        // The page asks the picker for a result. The test writes a 64x64 green JPEG to the files
        // directory and returns its path as photo_path, as the picker would.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(SelectPictureActivity.class.getName(), pick.getComponent().getClassName());
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        File photo = new File(page.getFilesDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photo_path", photo.getPath()));

        // headPicUrl stays empty until the upload and the member update have both finished.
        waitUntil("the avatar on the server", () -> !backend.member(7).get("headPicUrl").getAsString().isEmpty());
        String url = backend.member(7).get("headPicUrl").getAsString();
        byte[] stored = backend.uploaded(url);
        // The uploaded bytes decode to an image 64 pixels wide, the same size as the picked
        // picture.
        assertEquals(64, BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth());
        waitUntil("the avatar kept", () -> url.equals(AppData.getInstance().getLoginUser().getHeadPicUrl()));
        // The new URL is kept both in AppData's login user and in UserDAO's stored login user.
        assertEquals(url, new UserDAO(page).getLoginUser().getHeadPicUrl());
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // The avatar update leaves the nickname unchanged.
        assertEquals("张三", backend.member(7).get("nickName").getAsString());
    }

    @Test
    public void thePageShowsAllMyShowsAndADeletedPhotoIsGone() {
        PersonalMainActivity page = openPersonalPage(startHomeAs(7, "张三", "zhangsan"));
        ViewGroup photos = (ViewGroup) page.findViewById(R.id.photo_show_content);
        // The owner's page lists 5 photos, including a private one.
        waitUntil("my photos", () -> photos.getChildCount() == 5);
        assertNotNull("a private photo shows on my own page", find(photos, "年会合影"));
        // The row's image shows the placeholder until the picture has loaded.
        waitUntil("its picture", () -> shadowOf(((ImageView) inRow(page, "年会合影", R.id.image)).getDrawable())
                .getCreatedFromResId() != R.drawable.sichat_placehold_icon);
        // The photo starts private. The first click makes isPublic "0" with the public lock, and
        // the second makes it "1" with the private lock.
        for (String isPublic : new String[] {"0", "1"}) {
            inRow(page, "年会合影", R.id.ispublic_photo_img).performClick();
            waitUntil("the state on the server", () -> isPublic.equals(backend.attachmentById(102).get("isPublic").getAsString()));
            int lock = "1".equals(isPublic) ? R.drawable.pc_lock_private : R.drawable.pc_lock_public;
            waitUntil("the lock", () -> shadowOf(((ImageView) inRow(page, "年会合影", R.id.ispublic_photo_img)).getDrawable()).getCreatedFromResId() == lock);
        }
        // A video row shows its length in seconds.
        assertEquals("35秒", ((TextView) inRow(page, "焊接演示", R.id.second_text)).getText().toString());
        assertNotNull(find(page.findViewById(R.id.audio_show_content), "自我介绍"));

        page.findViewById(R.id.photo_show).performClick();
        PersonalPhotoShowActivity show = next(page, PersonalPhotoShowActivity.class);
        waitUntil("the photos by day", () -> find(show.findViewById(R.id.normal_photo_list), "比武现场") != null);
        // The right title text switches the show screen between its normal and edit lists.
        show.findViewById(R.id.right_txt_title).performClick();
        waitUntil("the edit cells", () -> find(show.findViewById(R.id.edit_photo_list), "年会合影") != null);
        inRow(show, "年会合影", R.id.delete).performClick();
        // The deletion must reach the backend and drop the row while the other photo stays listed.
        waitUntil("the photo gone", () -> backend.attachmentById(102) == null
                && find(show.findViewById(R.id.normal_photo_list), "年会合影") == null
                && find(show.findViewById(R.id.normal_photo_list), "新车间") != null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("编辑", text(show, R.id.right_txt_title));
    }

    @Test
    public void aVideoIsRenamedAndMadePrivate() {
        PersonalMainActivity page = openPersonalPage(startHomeAs(7, "张三", "zhangsan"));
        page.findViewById(R.id.video_show).performClick();
        PersonalVideoShowActivity show = next(page, PersonalVideoShowActivity.class);
        waitUntil("my videos", () -> find(show.findViewById(R.id.normal_video_list), "焊接演示") != null);
        inRow(show, "焊接演示", R.id.updata_title).performClick();
        ModifyNameDialog dialog = dialog("修改标题");
        dialog.editText.setText("不锈钢焊接演示");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        waitUntil("the new title", () -> find(show.findViewById(R.id.normal_video_list), "不锈钢焊接演示") != null);
        assertEquals("不锈钢焊接演示", backend.attachmentById(111).get("title").getAsString());

        View lock = inRow(show, "不锈钢焊接演示", R.id.ispublic);
        // On video rows the lock is the view's background, not an image source.
        assertEquals(R.drawable.pc_lock_public, shadowOf(lock.getBackground()).getCreatedFromResId());
        lock.performClick();
        waitUntil("private on the server", () -> "1".equals(backend.attachmentById(111).get("isPublic").getAsString()));
        waitUntil("the lock", () -> shadowOf(inRow(show, "不锈钢焊接演示", R.id.ispublic).getBackground())
                .getCreatedFromResId() == R.drawable.pc_lock_private);
    }

    @Test
    public void anAudioSetAsTheResumeCannotBeDeleted() {
        HomeActivity home = startHomeAs(7, "张三", "zhangsan");
        AppData.getInstance().getLoginUser().setResumeId(21); // as the login stores the member's résumé id
        PersonalMainActivity page = openPersonalPage(home);
        page.findViewById(R.id.audio_show).performClick();
        PersonalAudioShowActivity show = next(page, PersonalAudioShowActivity.class);
        waitUntil("my audios", () -> find(show.findViewById(R.id.normal_audio_list), "自我介绍") != null);
        inRow(show, "自我介绍", R.id.set_resume_layout).performClick();
        // Setting the audio as the résumé stores attachment 121 as voiceId, with its 20 seconds,
        // and marks the attachment with isResume "1".
        waitUntil("the résumé's voice", () -> backend.resumeMedia(21) != null);
        assertEquals(121, backend.resumeMedia(21).get("voiceId").getAsInt());
        assertEquals(20, backend.resumeMedia(21).get("voiceSeconds").getAsInt());
        assertEquals("1", backend.attachmentById(121).get("isResume").getAsString());
        waitUntil("the row marked", () -> "已设为简历".contentEquals(((TextView) inRow(show, "自我介绍", R.id.set_resume_textview)).getText()));

        show.findViewById(R.id.right_txt_title).performClick();
        waitUntil("the edit rows", () -> find(show.findViewById(R.id.edit_audio_list), "自我介绍") != null);
        inRow(show, "自我介绍", R.id.delete).performClick();
        // An audio marked as the résumé is refused deletion with a toast and stays stored.
        assertEquals("该条已经被设置为简历，不能删除", ShadowToast.getTextOfLatestToast());
        assertNotNull(backend.attachmentById(121));
    }

    @Test
    public void withoutAResumeNoAudioIsSetAsIt() {
        PersonalMainActivity page = openPersonalPage(startHomeAs(7, "张三", "zhangsan"));
        page.findViewById(R.id.audio_show).performClick();
        PersonalAudioShowActivity show = next(page, PersonalAudioShowActivity.class);
        waitUntil("my audios", () -> find(show.findViewById(R.id.normal_audio_list), "自我介绍") != null);
        inRow(show, "自我介绍", R.id.set_resume_layout).performClick();
        // With no résumé id on the login user, nothing is stored and a toast asks for a résumé
        // first.
        assertEquals("简历为空，请先设置简历！", ShadowToast.getTextOfLatestToast());
        assertNull(backend.resumeMedia(21));
    }

    @Test
    public void aRecordingIsPublishedAmongMyAudios() {
        PersonalMainActivity page = openPersonalPage(startHomeAs(7, "张三", "zhangsan"));
        page.findViewById(R.id.audio_show).performClick();
        PersonalAudioShowActivity show = next(page, PersonalAudioShowActivity.class);
        show.findViewById(R.id.add_audio_btn).performClick();
        // The request is only peeked, so its intent is still available for receiveResult at the
        // end.
        Intent recording = shadowOf(show).peekNextStartedActivityForResult().intent;
        RecordActivity record = next(show, RecordActivity.class);
        // Permission is granted before the record button is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        record.findViewById(R.id.record_btn).performClick();
        // The main looper's clock moves 3 seconds between start and stop, which becomes the stored
        // length of 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        record.findViewById(R.id.record_btn).performClick();
        record.findViewById(R.id.record_finish_btn).performClick();
        // Item 1 of the dialog shown on finish is chosen; the stored attachment then has isPublic
        // "1".
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        waitUntil("the recording published", record::isFinishing);
        // Reads the first attachment the backend lists for member 7 under kind 2.
        JsonObject stored = backend.attachmentsOf(7, 2).get(0);
        assertEquals("1", stored.get("isPublic").getAsString());
        assertEquals(3, stored.get("fileSeconds").getAsInt());

        // The show screen gets the result by hand and then refreshes, listing a row that shows 3.
        shadowOf(show).receiveResult(recording, Activity.RESULT_OK, null);
        waitUntil("the recording listed", () -> find(show.findViewById(R.id.normal_audio_list), "3") != null);
    }

    @Test
    public void aDeletedTalentShowIsGone() {
        String second = "第一次参加技能比武，拿了三等奖。";
        PersonalTalentShowActivity show = editMyTalentShows(second);
        inRow(show, second, R.id.delete).performClick();
        // Only show 32 is deleted; show 31 and its row remain.
        waitUntil("the show gone", () -> !backend.hasShow(32) && find(show.findViewById(R.id.normal_talent_list), second) == null
                && find(show.findViewById(R.id.normal_talent_list), "周末练了一手仰焊，大家看看手艺如何。") != null);
        assertTrue(backend.hasShow(31));
    }

    /** 张三's talent show (member 7) in edit mode, once the given show's row is there. */
    private static PersonalTalentShowActivity editMyTalentShows(String listed) {
        // Edit mode is entered only once the given row is listed, so its edit row can be awaited
        // next.
        PersonalMainActivity page = openPersonalPage(startHomeAs(7, "张三", "zhangsan"));
        page.findViewById(R.id.talent_show).performClick();
        PersonalTalentShowActivity show = next(page, PersonalTalentShowActivity.class);
        waitUntil("my talent shows", () -> find(show.findViewById(R.id.normal_talent_list), listed) != null);
        show.findViewById(R.id.right_txt_title).performClick();
        waitUntil("the edit rows", () -> find(show.findViewById(R.id.edit_talent_list), listed) != null);
        return show;
    }

    /** In the talent show's edit mode, the ticked show is deleted with the delete button, and only it. */
    @Test
    public void aTickedTalentShowIsDeletedWithTheDeleteButton() {
        String second = "第一次参加技能比武，拿了三等奖。";
        PersonalTalentShowActivity show = editMyTalentShows(second);
        // Ticking a row's checkbox selects only that show for the delete button.
        inRow(show, second, R.id.checkbox).performClick();
        show.findViewById(R.id.delete_all_btn).performClick();
        waitUntil("the ticked show gone", () -> !backend.hasShow(32));
        assertTrue(backend.hasShow(31));
    }

    /** After edit, cancel and edit again in the video show, 全选 and the delete button delete my video. */
    @Test
    public void allVideosAreDeletedAfterEditingAgain() {
        PersonalMainActivity page = openPersonalPage(startHomeAs(7, "张三", "zhangsan"));
        page.findViewById(R.id.video_show).performClick();
        PersonalVideoShowActivity show = next(page, PersonalVideoShowActivity.class);
        waitUntil("my videos", () -> find(show.findViewById(R.id.normal_video_list), "焊接演示") != null);
        // Entering, leaving and entering edit mode again checks that select all still works after
        // edit mode has been left once.
        show.findViewById(R.id.right_txt_title).performClick();
        waitUntil("the edit rows", () -> find(show.findViewById(R.id.edit_video_list), "焊接演示") != null);
        show.findViewById(R.id.right_txt_title).performClick();
        waitUntil("the normal rows", () -> find(show.findViewById(R.id.normal_video_list), "焊接演示") != null);
        show.findViewById(R.id.right_txt_title).performClick();
        waitUntil("the edit rows again", () -> find(show.findViewById(R.id.edit_video_list), "焊接演示") != null);
        show.findViewById(R.id.select_all_btn).performClick();
        show.findViewById(R.id.delete_all_btn).performClick();
        waitUntil("the video gone", () -> backend.attachmentById(111) == null);
        // Once the deletion is done, edit mode ends and the label returns to 编辑.
        assertEquals("编辑", text(show, R.id.right_txt_title));
    }
}
