/*
 * Drives the circle-post flow under Robolectric: the home screen's "+" menu starts the picture
 * picker, the picked files open PostCircleActivity, a place is chosen, and the post is published
 * and then found on the circle tab and on the fake backend. Started screens are not run by
 * Robolectric, so each result is delivered by hand with receiveResult. The picker's result, a
 * "select_result" list of file paths or album pictures, is what fills the post's picture grid.
 * Native graphics mode makes bitmaps really draw, compress and decode, which the width check on
 * stored uploads depends on.
 */
package com.jalmetor.dev.ui.activitys.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalmetor.dev.AppTestCase;
import com.jalmetor.dev.R;
import com.jalmetor.dev.model.dto.AttachmentListDTO;
import com.jalmetor.dev.model.dto.CircleDTO;
import com.jalmetor.dev.model.dto.DPLocationDTO;
import com.jalmetor.dev.ui.activitys.common.MrrckAlbumActivity;
import com.jalmetor.dev.ui.activitys.common.RecordActivity;
import com.jalmetor.dev.ui.activitys.common.SelectLocationActivity;
import com.jalmetor.dev.ui.activitys.common.SelectPictureActivity;
import com.jalmetor.dev.ui.activitys.home.HomeActivity;
import com.jalmetor.dev.ui.activitys.login.LoginActivityTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/** Jobs A7 (publish a circle post from the "+" menu) and B9 (pictures from the in-app album). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostCircleActivityTest extends AppTestCase {

    /** A photo in the app's files, as the gallery holds it. */
    private static String photo(String name, int color) {
        // 64 × 48 pixels; the first test later decodes each upload stored by the backend and
        // expects width 64, so the size here is what ties the stored bytes to this photo.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // A solid fill in the given colour, so two calls with different colours give different
        // files.
        bitmap.eraseColor(color);
        // Same name means the same file: a later call with "a.jpg" overwrites the earlier one.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // Turning the IOException into an AssertionError lets tests call this without a throws
            // clause and still fail when the write fails.
            throw new AssertionError(e);
        }
        // The absolute path is the form the tests put into the picker's "select_result" list.
        return file.getAbsolutePath();
    }

    /** "+" → 发动态: the picture picker is started for a result; returns its intent. */
    private static Intent openPicker(HomeActivity home) {
        // The menu is taken as the application's latest PopupWindow, so nothing else may open a
        // popup between this click and the lookup.
        home.findViewById(R.id.id_picture_tab_message).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.sendCircle_lay).performClick();
        // Peeking leaves the intent queued, so a caller can still build the picker from it with
        // next(home, ...), as the album test does.
        Intent pick = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertEquals(SelectPictureActivity.class.getName(), pick.getComponent().getClassName());
        return pick;
    }

    /** The screen's result goes back to the one that started it, as the system delivers it. */
    private static void returnResult(Activity to, Activity from) {
        // The finished screen's own starting intent is passed so the receiving shadow can match it
        // to the request it made; code and data are what the finished screen set as its result.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The circle tab's newest post once it shows the text. */
    private static CircleDTO newestPost(HomeActivity home, String content) {
        // The circle tab builds its list only after being shown, so the list view is awaited
        // before use.
        home.findViewById(R.id.id_tab_friend).performClick();
        waitUntil("the circle tab", () -> home.findViewById(R.id.all_content_list) != null);
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.all_content_list)).getRefreshableView();
        // Header views take the first positions of the ListView, so this index is the first real
        // post, which the list shows newest first.
        int first = list.getHeaderViewsCount();
        // The list fills asynchronously; waiting on the first row's text makes sure the new post,
        // not an older one, is at the top.
        waitUntil("the new post", () -> list.getChildCount() > first
                && content.equals(((TextView) list.getChildAt(first).findViewById(R.id.content)).getText().toString()));
        assertEquals("张三", ((TextView) list.getChildAt(first).findViewById(R.id.nickname)).getText().toString());
        // getItemAtPosition counts headers too, so the same index gives the row's CircleDTO.
        return (CircleDTO) list.getItemAtPosition(first);
    }

    @Test
    public void aPostWithTwoPicturesAndAPlaceShowsInTheCircle() throws Exception {
        // A visitor signs in through the login screen; the test goes on only once the fake backend
        // holds coordinates for user 7.
        HomeActivity home = startHome();
        LoginActivityTest.logIn(LoginActivityTest.openLoginFromMenu(home), "13800000007", backend);
        waitUntil("the location", () -> backend.coordinates("7") != null);
        deviceLocation();
        // The recording item starts RecordActivity directly; getNextStartedActivity takes that
        // intent off the queue, so the picker intent peeked next is the one the menu's post item
        // starts.
        home.findViewById(R.id.id_picture_tab_message).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.sound_recording).performClick();
        assertEquals(RecordActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Intent pick = openPicker(home);
        // Two photos are returned, red then blue, as the picker's path list.
        Intent picked = new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Arrays.asList(photo("a.jpg", Color.RED), photo("b.jpg", Color.BLUE))));
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, picked);
        PostCircleActivity post = next(home, PostCircleActivity.class);
        // Three cells for two pictures: the album test reads the pictures at adapter positions 1
        // and 2, so position 0 holds an extra cell.
        assertEquals(3, ((GridView) post.findViewById(R.id.img_list)).getAdapter().getCount());

        ((EditText) post.findViewById(R.id.circle_text)).setText("新车间今天开工了");
        post.findViewById(R.id.select_location).performClick();
        SelectLocationActivity places = next(post, SelectLocationActivity.class);
        ListView list = (ListView) places.findViewById(R.id.location_list);
        // 不显示位置, the city, then the four seeded places within 1000 m, nearest first
        waitUntil("the places nearby", () -> list.getCount() - list.getFooterViewsCount() == 6);
        assertEquals("深圳市", ((DPLocationDTO) list.getItemAtPosition(1)).getName());
        assertEquals("深圳市民中心", ((DPLocationDTO) list.getItemAtPosition(2)).getName());
        assertEquals("深圳图书馆", ((DPLocationDTO) list.getItemAtPosition(5)).getName());
        // Position 2 is the nearest seeded place; the child at index 2 matches it only while the
        // list is scrolled to the top.
        list.performItemClick(list.getChildAt(2), 2, 2);
        // The chosen place reaches the post screen only through this hand-delivered result, after
        // which the location button shows its name.
        returnResult(post, places);
        assertEquals("深圳市民中心", ((TextView) post.findViewById(R.id.select_location)).getText().toString());

        // Publishing needs a server reply, so the screen's finishing is awaited rather than
        // checked at once.
        post.findViewById(R.id.right_txt_title).performClick();
        waitUntil("the post", post::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        CircleDTO shown = newestPost(home, "新车间今天开工了");
        assertEquals("深圳市民中心", shown.getLocation());
        assertEquals(2, shown.getAttachmentList().size());
        ListView circle = ((PullToRefreshListView) home.findViewById(R.id.all_content_list)).getRefreshableView();
        // The new post's row is the first child after the headers, and its grid holds the post's
        // pictures.
        GridView cells = (GridView) circle.getChildAt(circle.getHeaderViewsCount()).findViewById(R.id.img_list);
        // Both cells must have a drawable, meaning the pictures have been loaded from the server,
        // not just laid out.
        waitUntil("the pictures", () -> cells.getChildCount() == 2
                && ((ImageView) cells.getChildAt(0).findViewById(R.id.img_item)).getDrawable() != null
                && ((ImageView) cells.getChildAt(1).findViewById(R.id.img_item)).getDrawable() != null);
        for (AttachmentListDTO picture : shown.getAttachmentList()) {
            // Each attachment's client file URL is looked up in what the fake backend received; a
            // decoded width of 64 shows it is one of the photos made above.
            byte[] stored = backend.uploaded(picture.getClientFileUrl());
            assertNotNull(stored);
            assertEquals(64, BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth());
        }
    }

    @Test
    public void aPostWithoutTextIsRefused() {
        // Starts already signed in as user 7, skipping the login screen.
        HomeActivity home = startHomeAs(7, "张三", "zhangsan");
        Intent pick = openPicker(home);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(photo("a.jpg", Color.RED)))));
        PostCircleActivity post = next(home, PostCircleActivity.class);
        // One picture but no text: the publish button must refuse with a toast.
        post.findViewById(R.id.right_txt_title).performClick();
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
        // The screen staying open shows nothing was sent.
        assertFalse(post.isFinishing());
    }

    @Test
    public void albumPicturesGoBackThroughThePickerIntoThePost() {
        HomeActivity home = startHomeAs(7, "张三", "zhangsan");
        waitUntil("the location", () -> backend.coordinates("7") != null);
        // The peeked picker intent is still queued, so next builds the real picker from it.
        openPicker(home);
        SelectPictureActivity picker = next(home, SelectPictureActivity.class);
        picker.findViewById(R.id.mrrck_album_btn).performClick();
        MrrckAlbumActivity album = next(picker, MrrckAlbumActivity.class);
        GridView grid = (GridView) album.findViewById(R.id.img_grid);
        // The album is expected to show exactly as many cells as backend.attachmentsOf(7, 0)
        // returns.
        int mine = backend.attachmentsOf(7, 0).size();
        waitUntil("my photos", () -> grid.getChildCount() == mine);
        // Checking two pictures moves the submit label to 2 out of a limit of 9.
        for (int i : new int[] {0, 1}) ((CheckBox) grid.getChildAt(i).findViewById(R.id.img_check)).performClick();
        assertEquals("完成(2/9)", ((TextView) album.findViewById(R.id.submit_btn)).getText().toString());
        // Results travel back in two steps: album to picker, then, after the picker finishes
        // itself, picker to home, which opens the post screen.
        album.findViewById(R.id.submit_btn).performClick();
        returnResult(picker, album);
        assertTrue(picker.isFinishing());
        returnResult(home, picker);

        PostCircleActivity post = next(home, PostCircleActivity.class);
        GridView pictures = (GridView) post.findViewById(R.id.img_list);
        assertEquals(3, pictures.getAdapter().getCount());
        AttachmentListDTO first = (AttachmentListDTO) pictures.getAdapter().getItem(1);
        // The post's first picture is the first attachment the backend holds, so the album keeps
        // the backend's order.
        assertEquals(backend.attachmentsOf(7, 0).get(0).get("id").getAsInt(), first.getId());
        ((EditText) post.findViewById(R.id.circle_text)).setText("老照片");
        post.findViewById(R.id.right_txt_title).performClick();
        waitUntil("the post", post::isFinishing);

        CircleDTO shown = newestPost(home, "老照片");
        // The post refers to the album pictures by their existing client file URLs, in the order
        // they were checked.
        assertEquals(first.getClientFileUrl(), shown.getAttachmentList().get(0).getClientFileUrl());
        assertEquals(((AttachmentListDTO) pictures.getAdapter().getItem(2)).getClientFileUrl(),
                shown.getAttachmentList().get(1).getClientFileUrl());
    }
}
