/*
 * Walks the talent section from end to end: opening it from a home-tab card, reading its banners
 * and recommended posts, opening a topic's post list, liking and unliking, commenting, publishing
 * a post with a picture, and reading the rank of posts by likes. Navigation helpers open the
 * section and a topic, click an entry in the title bar's popup menu, and pass an activity result
 * from one screen back to another. View helpers find post rows and read text and drawable resource
 * ids. Every state that depends on the network is polled with waitUntil and, where it matters,
 * checked against the fake backend as well, so assertions run only once the screen and the server
 * agree.
 */
package com.jalmetor.dev.ui.activitys.talent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmetor.dev.AppTestCase;
import com.jalmetor.dev.R;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.UserDataLogic;
import com.jalmetor.dev.ui.activitys.MKWebViewActivity;
import com.jalmetor.dev.ui.activitys.common.SelectPictureActivity;
import com.jalmetor.dev.ui.activitys.home.HomeActivity;
import com.jalmetor.dev.ui.activitys.login.LoginActivity;
import com.jalmetor.dev.ui.fragments.home.FragmentHome;
import com.jalmetor.dev.views.JazzyViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Jobs B8 (the talent section, a topic's posts, likes) and A13 (a post's comments and likes, publishing, the rank). */
public class ShowTalentActivityTest extends AppTestCase {

    /** The home tab's 全部应用 card → 秀才社区, once the banners and the default topic's posts are shown. */
    private static ShowTalentActivity openSection(HomeActivity home) {
        // The home tab is selected explicitly, so the card pager is looked for on the home
        // fragment whichever tab was showing at start.
        home.findViewById(R.id.id_tab_home).performClick();
        // A one-element array lets the lambda below hand the found page back out, since a lambda
        // cannot assign to a captured local variable.
        View[] all = new View[1];
        waitUntil("the function entries", () -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                // The home fragment counts as ready only once it has a view and a reside menu; the
                // page holding the app entries is taken from index 1 of the JazzyViewPager's
                // fragment adapter.
                if (f instanceof FragmentHome && f.getView() != null && ((FragmentHome) f).getResideMenu() != null) {
                    JazzyViewPager cards = (JazzyViewPager) f.getView().findViewById(R.id.content);
                    all[0] = ((FragmentPagerAdapter) cards.getAdapter()).getItem(1).getView();
                }
            }
            // Polling goes on until that page shows the entry; find skips views that are not
            // shown, so an entry that is laid out but hidden does not stop the wait.
            return all[0] != null && find(all[0], "秀才社区") != null;
        });
        find(all[0], "秀才社区").performClick();
        ShowTalentActivity section = next(home, ShowTalentActivity.class);
        // The top banner's adapter is set only once banner data arrives, so its presence is the
        // sign that the section has loaded, and every test relies on it.
        waitUntil("the banners", () -> ((ViewPager) section.findViewById(R.id.bander_view_top)).getAdapter() != null);
        return section;
    }

    private static ShowPostsActivity openTopic(ShowTalentActivity section, int topicButton) {
        // The topic clicked first decides whose posts the next screen lists, as the tests show: 美妆
        // leads to the two 美妆 posts and 美甲 to the published one.
        section.findViewById(topicButton).performClick();
        section.findViewById(R.id.to_posts_btn).performClick();
        return next(section, ShowPostsActivity.class);
    }

    private static void menu(Activity screen, int entry) {
        screen.findViewById(R.id.right_res_title).performClick();
        // The entry is taken from the latest popup window Robolectric recorded, so this must run
        // straight after the title-bar click, with no other popup opened in between.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
    }

    /** The first shown view under root showing exactly this text, or null. */
    private static View find(View root, String shown) {
        // The search is depth-first and checks a view before its children. isShown is false for
        // views that are hidden themselves or sit inside a hidden ancestor, so those never match.
        if (root instanceof TextView && shown.equals(((TextView) root).getText().toString()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), shown);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list's rows that hold a view with this id (headers and footers left out). */
    private static List<View> rows(ListView list, int id) {
        List<View> rows = new ArrayList<>();
        // Children without the id, such as header, footer and load-more views, are skipped, so
        // index 0 is always the first post row that is laid out.
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).findViewById(id) != null) rows.add(list.getChildAt(i));
        return rows;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searches the activity's whole window from the decor view, which includes the title bar
        // as well as the content.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static int drawable(View row, int id) {
        // Gives the resource id the ImageView's current drawable was created from; the tests
        // compare it with collect_on and collect_off.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void returnResult(Activity to, Activity from) {
        // Hands from's result to to as if from had finished. The request is matched through the
        // intent that started from, so from must already have set its result before this call.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void theSectionShowsBannersAndRecommendedPostsAndATopicsPostsAreLiked() {
        ShowTalentActivity section = openSection(startHomeAs(7, "张三", "zhangsan"));
        // The top banner pager holds two pages.
        assertEquals(2, ((ViewPager) section.findViewById(R.id.bander_view_top)).getAdapter().getCount());
        // the centre banner's ads are for Beijing (110000) and every city
        assertEquals(1, ((ViewPager) section.findViewById(R.id.bander_view_center)).getAdapter().getCount());
        // The section opens with 美妆 selected, and the strip shows that topic's two recommended
        // posts.
        assertEquals("美妆", text(section, R.id.selected_text));
        ViewGroup strip = (ViewGroup) section.findViewById(R.id.talent_layout);
        waitUntil("the recommended posts", () -> strip.getChildCount() == 2);
        assertEquals("李四", text(strip.getChildAt(0), R.id.talent_username));
        assertEquals("2017-03-20", text(strip.getChildAt(0), R.id.talent_date));
        assertEquals("王五", text(strip.getChildAt(1), R.id.talent_username));
        // The label changes as soon as 手法 is clicked, but the strip reloads asynchronously, so it
        // is polled until its first author changes.
        section.findViewById(R.id.shoufa).performClick();
        assertEquals("手法", text(section, R.id.selected_text));
        waitUntil("the topic's posts", () -> strip.getChildCount() == 2 && "张三".equals(text(strip.getChildAt(0), R.id.talent_username)));

        ShowPostsActivity posts = openTopic(section, R.id.meizhuang);
        ListView list = (ListView) posts.findViewById(R.id.show_list);
        waitUntil("the posts", () -> rows(list, R.id.talent_text).size() == 2);
        View newest = rows(list, R.id.talent_text).get(0);
        assertEquals("新学的日常妆，求点评。", text(newest, R.id.talent_text));
        assertEquals("福田区华强北", text(newest, R.id.location_text));
        assertEquals("1", text(newest, R.id.comment_num));
        View other = rows(list, R.id.talent_text).get(1);
        assertEquals("王五", text(other, R.id.username));
        // This post has no location, so its whole location row is hidden, not just left empty.
        assertFalse(other.findViewById(R.id.location_view).isShown());
        assertEquals("1", text(other, R.id.collect_num));

        other.findViewById(R.id.collect_check).performClick();
        // The row is looked up again inside the lambda because the list may rebind or recreate its
        // row views after a like, and an old row would keep an old icon.
        waitUntil("the like", () -> backend.talentLikers(34).contains(7)
                && drawable(rows(list, R.id.talent_text).get(1), R.id.collect_check) == R.drawable.collect_on);
        View liked = rows(list, R.id.talent_text).get(1);
        assertEquals("2", text(liked, R.id.collect_num));
        // A second click on the same icon withdraws the like; the server set loses user 7, and the
        // count goes from 2 back to 1.
        liked.findViewById(R.id.collect_check).performClick();
        waitUntil("the like taken back", () -> !backend.talentLikers(34).contains(7)
                && drawable(rows(list, R.id.talent_text).get(1), R.id.collect_check) == R.drawable.collect_off);
        assertEquals("1", text(rows(list, R.id.talent_text).get(1), R.id.collect_num));
    }

    @Test
    public void aRecommendedPostWithoutPicturesIsStillListed() {
        HomeActivity home = startHomeAs(8, "李四", "lisi");
        // photo 105, the only picture of 李四's post 33, deleted with the albums' request (20026)
        UserDataLogic.getInstance().deleteAttachWithIds("105", new HttpCallback() {
            @Override public void onSuccess(Object value) { }
            @Override public void onFailed(String code) { }
        });
        waitUntil("the picture deleted", () -> backend.attachmentById(105) == null);
        // The section is opened only after the deletion, so the recommended posts are fetched with
        // post 33 already without its picture, and the strip must still list both posts.
        ShowTalentActivity section = openSection(home);
        ViewGroup strip = (ViewGroup) section.findViewById(R.id.talent_layout);
        waitUntil("the recommended posts", () -> strip.getChildCount() == 2);
        assertEquals("李四", text(strip.getChildAt(0), R.id.talent_username));
        assertEquals("王五", text(strip.getChildAt(1), R.id.talent_username));
    }

    @Test
    public void aVisitorsLikeAsksToLogIn() {
        // startHome without a login makes the user a visitor.
        ShowPostsActivity posts = openTopic(openSection(startHome()), R.id.meizhuang);
        ListView list = (ListView) posts.findViewById(R.id.show_list);
        waitUntil("the posts", () -> rows(list, R.id.talent_text).size() == 2);
        rows(list, R.id.talent_text).get(0).findViewById(R.id.collect_check).performClick();
        // The click is handled at once: the login dialog is already the latest dialog, without any
        // wait.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您还没有登录，请登录后操作", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        // The count stays at 2, so nothing changed on the screen before logging in.
        assertEquals("2", text(rows(list, R.id.talent_text).get(0), R.id.collect_num));
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(posts).getNextStartedActivity().getComponent().getClassName());
        // The server's likers of post 33 remain exactly users 9 and 10, so the visitor's click
        // sent no like.
        assertEquals(Arrays.asList(9, 10), backend.talentLikers(33));
    }

    @Test
    public void aCommentOnAPostIsShownAndDeletedAndTheLikersAndCountFollowTheServer() {
        // 赵六 already likes post 33; the recommended strip does not say so
        ShowTalentActivity section = openSection(startHomeAs(10, "赵六", "zhaoliu"));
        ViewGroup strip = (ViewGroup) section.findViewById(R.id.talent_layout);
        waitUntil("the recommended posts", () -> strip.getChildCount() == 2);
        // The strip's first child is post 33, whose text is checked on the detail screen.
        strip.getChildAt(0).performClick();
        TalentDetailActivity detail = next(section, TalentDetailActivity.class);
        assertEquals("新学的日常妆，求点评。", text(detail, R.id.talent_text));
        assertEquals("美妆", text(detail, R.id.topic_name));
        ViewGroup likers = (ViewGroup) detail.findViewById(R.id.collect_users);
        waitUntil("who likes it", () -> likers.getChildCount() == 2);
        ListView comments = (ListView) detail.findViewById(R.id.comments_list);
        waitUntil("the comments", () -> rows(comments, R.id.comments_text).size() == 1);
        assertEquals("王五", text(rows(comments, R.id.comments_text).get(0), R.id.username));
        // The only comment so far is someone else's, so its delete button is hidden; on the user's
        // own comment below it is shown.
        assertFalse(rows(comments, R.id.comments_text).get(0).findViewById(R.id.delete_btn).isShown());

        ((EditText) detail.findViewById(R.id.to_comment_text)).setText("颜色很自然。");
        detail.findViewById(R.id.to_conment_btn).performClick();
        // Both the new row and the comment counter are waited for: the new comment is listed
        // first, and the counter goes from 1 to 2.
        waitUntil("my comment and the count", () -> rows(comments, R.id.comments_text).size() == 2 && "2".equals(text(detail, R.id.comment_num)));
        View mine = rows(comments, R.id.comments_text).get(0);
        assertEquals("颜色很自然。", text(mine, R.id.comments_text));
        assertEquals("赵六", text(mine, R.id.username));
        assertFalse(mine.findViewById(R.id.reply_to).isShown());
        assertTrue(mine.findViewById(R.id.delete_btn).isShown());
        // Index 0 on the server holds the new comment and records the commenter's user id, 10.
        JsonObject stored = backend.talentComments(33).get(0);
        assertEquals(10, stored.get("userId").getAsInt());
        // The input field is emptied after sending.
        assertEquals("", text(detail, R.id.to_comment_text));

        // Deleting leaves the earlier comment as the only row, with a count of 1 on the screen and
        // on the server.
        mine.findViewById(R.id.delete_btn).performClick();
        waitUntil("my comment gone", () -> rows(comments, R.id.comments_text).size() == 1 && "1".equals(text(detail, R.id.comment_num)));
        assertEquals("眼线画得真好。", text(rows(comments, R.id.comments_text).get(0), R.id.comments_text));
        assertEquals(1, backend.talentComments(33).size());

        // The first click turns the icon on while the likers row stays at two, since user 10 was
        // already among them. The second click removes user 10 on the server, turns the icon off
        // and drops the row to one.
        detail.findViewById(R.id.collect_btn).performClick();
        waitUntil("the like", () -> drawable(detail.getWindow().getDecorView(), R.id.collect_img) == R.drawable.collect_on);
        assertEquals(2, likers.getChildCount());
        detail.findViewById(R.id.collect_btn).performClick();
        waitUntil("the like taken back", () -> !backend.talentLikers(33).contains(10)
                && drawable(detail.getWindow().getDecorView(), R.id.collect_img) == R.drawable.collect_off && likers.getChildCount() == 1);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPublishedPostShowsInItsTopic() throws Exception {
        HomeActivity home = startHomeAs(7, "张三", "zhangsan");
        deviceLocation(); // the match picker lists the matches of the device's city
        ShowPostsActivity posts = openTopic(openSection(home), R.id.meijia);
        ListView list = (ListView) posts.findViewById(R.id.show_list);
        // Publishing starts from the posts screen's title-bar menu, and the list is kept so the
        // new post can be seen in it afterwards.
        menu(posts, R.id.post_talent);
        PostTalentActivity post = next(posts, PostTalentActivity.class);
        post.findViewById(R.id.select_topic).performClick();
        SelectTopicActivity topics = next(post, SelectTopicActivity.class);
        ListView topicList = (ListView) topics.findViewById(R.id.topic_list);
        // Picks the list item at position 1 (id 1 as well), which the next assertion shows is 美甲.
        topicList.performItemClick(topicList.getChildAt(1), 1, 1);
        // The topic picker sets its result on the click, and returnResult passes that result to
        // the post screen, which then shows the topic name.
        returnResult(post, topics);
        assertEquals("美甲", text(post, R.id.topic_name));
        post.findViewById(R.id.select_match).performClick();
        SelectMatchActivity matches = next(post, SelectMatchActivity.class);
        ListView matchList = (ListView) matches.findViewById(R.id.match_list);
        // Only one match is listed, the one for the chosen topic in the device's city.
        waitUntil("the topic's matches", () -> matchList.getChildCount() == 1);
        assertEquals("美甲创意赛", text(matchList.getChildAt(0), R.id.match_text));
        matchList.getChildAt(0).findViewById(R.id.match_checkbox).performClick();
        // The title-bar button confirms the ticked match, and the post screen shows it with its
        // 参加比赛 prefix.
        matches.findViewById(R.id.right_txt_title).performClick();
        returnResult(post, matches);
        assertEquals("参加比赛：美甲创意赛", text(post, R.id.selected_match_text));

        ((EditText) post.findViewById(R.id.talent_text)).setText("给自己做了一款渐变美甲。");
        post.findViewById(R.id.add_btn).performClick();
        // The add button starts the picture picker for a result; the test answers that request
        // itself instead of running the picker.
        Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(SelectPictureActivity.class.getName(), pick.getComponent().getClassName());
        // A 64 by 48 magenta bitmap is saved as a JPEG in the app's files, so the upload carries a
        // real picture whose width can be checked on the server's copy.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        File photo = new File(post.getFilesDir(), "nails.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        post.findViewById(R.id.right_txt_title).performClick();
        // The post screen finishing is the sign that publishing is done.
        waitUntil("the post", post::isFinishing);

        // The list taken before publishing must refresh by itself and show the new post as its
        // only row.
        waitUntil("the post in its topic", () -> rows(list, R.id.talent_text).size() == 1);
        assertEquals("给自己做了一款渐变美甲。", text(rows(list, R.id.talent_text).get(0), R.id.talent_text));
        assertEquals("张三", text(rows(list, R.id.talent_text).get(0), R.id.username));
        JsonObject stored = backend.talentPosts(2).get(0);
        // The stored post keeps the chosen match's id as the string 3.
        assertEquals("3", stored.get("matchId").getAsString());
        // The attachment's clientFileUrl is the key to the bytes the backend received; decoding
        // them to a width of 64 proves that the saved picture itself was uploaded.
        String picture = stored.getAsJsonArray("attachmentList").get(0).getAsJsonObject().get("clientFileUrl").getAsString();
        byte[] data = backend.uploaded(picture);
        assertEquals(64, BitmapFactory.decodeByteArray(data, 0, data.length).getWidth());
    }

    @Test
    public void theRankListsPostsByLikesAndARowOpensItsPage() {
        ShowPostsActivity posts = openTopic(openSection(startHomeAs(7, "张三", "zhangsan")), R.id.meizhuang);
        menu(posts, R.id.post_history);
        HistoryRankActivity rank = next(posts, HistoryRankActivity.class);
        ListView list = (ListView) rank.findViewById(R.id.rank_list);
        // Header and footer views are subtracted from the count, so it counts exactly the four
        // ranked posts.
        waitUntil("the rank", () -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 4);
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Each row is scrolled into view before it is clicked, because getChildAt only reaches
            // laid-out rows. The child index is the position minus the first visible one; for
            // example, with one header and a first visible position of 2, row i=2 is position 3
            // and child 1.
            int position = list.getHeaderViewsCount() + i;
            list.setSelection(position);
            waitUntil("row " + i, () -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
            list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.rank_image).performClick();
            // Clicking a row's image starts the web page activity, with the post's page address in
            // the webUrl extra.
            Intent page = shadowOf(rank).getNextStartedActivity();
            assertEquals(MKWebViewActivity.class.getName(), page.getComponent().getClassName());
            pages.add(page.getStringExtra("webUrl"));
        }
        // The addresses are collected in list order, so this order is the rank order.
        String url = "http://h5.app.example/talent/post.html?postsId=";
        // 31 has three likes, 33 two, 34 one, 32 none
        assertEquals(Arrays.asList(url + 31, url + 33, url + 34, url + 32), pages);
    }
}
