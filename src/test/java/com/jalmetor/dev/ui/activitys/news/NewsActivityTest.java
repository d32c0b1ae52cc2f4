/*
 * Drives the news feature end to end under Robolectric. Each test signs in as member 7, or stays a
 * visitor, through AppTestCase and reaches NewsActivity through the home tab's news card. From
 * there it acts only through clicks and started intents, then checks what the screens show and
 * what the backend recorded. The private helpers build on one another: openNews yields the screen,
 * channel switches tabs and finds the visible page's list, titles reads the rows, and tap clicks
 * the row showing a title. Loading is asynchronous, so every step waits with waitUntil on
 * something observable instead of assuming an order.
 */
package com.jalmetor.dev.ui.activitys.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmetor.dev.AppTestCase;
import com.jalmetor.dev.R;
import com.jalmetor.dev.model.MyCollectBean;
import com.jalmetor.dev.model.NewsListBean;
import com.jalmetor.dev.model.dto.CommentDTO;
import com.jalmetor.dev.ui.activitys.common.SelectReportActivity;
import com.jalmetor.dev.ui.activitys.home.HomeActivity;
import com.jalmetor.dev.ui.fragments.home.FragmentHome;
import com.jalmetor.dev.ui.fragments.news.NewsContentFragment;
import com.jalmetor.dev.views.JazzyViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job A12, news: the home tab's news card → channels, articles, detail, collect, comments, report, channel editing, my collection. */
public class NewsActivityTest extends AppTestCase {

    /** The home tab → its news card → the card's enter button; the news screen with the user's channels as tabs. */
    private static ActivityController<NewsActivity> openNews(HomeActivity home) {
        // Selecting the home tab attaches FragmentHome, but it counts as ready only once
        // getResideMenu is non-null; the loop keeps the last fragment that matches.
        home.findViewById(R.id.id_tab_home).performClick();
        // A one-element array lets the lambda store what it found, because locals captured by a
        // lambda must be effectively final.
        FragmentHome[] tab = new FragmentHome[1];
        waitUntil("the home tab's cards", () -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentHome && ((FragmentHome) f).getResideMenu() != null) tab[0] = (FragmentHome) f;
            }
            return tab[0] != null;
        });
        JazzyViewPager pager = (JazzyViewPager) tab[0].getView().findViewById(R.id.content);
        // Page 2 of the home pager's FragmentPagerAdapter is taken as the news card; getItem
        // returns its fragment, whose view must already exist, and the click goes to the first
        // child of the enter button group.
        View card = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        ((ViewGroup) card.findViewById(R.id.enter_btn)).getChildAt(0).performClick();
        // The click only records a start request on the home activity's shadow. The intent is
        // checked to target NewsActivity and then built by hand with setup, which runs create,
        // start and resume.
        Intent intent = started(home);
        assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<NewsActivity> news = Robolectric.buildActivity(NewsActivity.class, intent).setup();
        // The tabs are added only after the channels have loaded, so the wait holds until the
        // RadioGroup has at least one child.
        waitUntil("the channel tabs", () -> tabs(news.get()).size() > 0);
        return news;
    }

    /**
     * Waits until peek sees a pending start, then takes it off the queue with getNext, so a second
     * call returns the following start and not the same one.
     */
    private static Intent started(Activity from) {
        waitUntil("a started activity", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Reads the text of every RadioGroup child in order, assuming each child is a TextView.
     */
    private static List<String> tabs(NewsActivity news) {
        RadioGroup group = (RadioGroup) news.findViewById(R.id.tabs_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) names.add(((TextView) group.getChildAt(i)).getText().toString());
        return names;
    }

    /** Clicks a channel tab and returns the list the pager shows for it, once it holds its first page. */
    private static ListView channel(NewsActivity news, String name) {
        RadioGroup group = (RadioGroup) news.findViewById(R.id.tabs_view);
        // The name must be one of the current tabs; for any other name indexOf gives -1 and
        // getChildAt returns null.
        group.getChildAt(tabs(news).indexOf(name)).performClick();
        int position = tabs(news).indexOf(name);
        // The pager must have moved to the tab's index before the fragment search; otherwise the
        // page that was showing before the click would be found.
        waitUntil("the page of " + name, () -> ((android.support.v4.view.ViewPager) news.findViewById(R.id.viewpager)).getCurrentItem() == position);
        ListView[] list = new ListView[1];
        waitUntil("the articles of " + name, () -> {
            for (Fragment f : news.getSupportFragmentManager().getFragments()) {
                // Pages kept off screen by the pager are also visible fragments, so
                // getUserVisibleHint narrows the match to the current page. The fragment's root
                // view is the ListView itself.
                if (f instanceof NewsContentFragment && f.isVisible() && f.getUserVisibleHint()) list[0] = (ListView) f.getView();
            }
            // The adapter is only present once the channel's first page has arrived, hence the
            // second condition.
            return list[0] != null && list[0].getAdapter() != null;
        });
        return list[0];
    }

    /**
     * Gives one string per adapter item: a news title, a collection title or a comment's content.
     * Items of any other type are skipped, so indexes line up with adapter positions only when
     * every item is one of these three.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof NewsListBean) titles.add(((NewsListBean) item).getTitle());
            if (item instanceof MyCollectBean) titles.add(((MyCollectBean) item).getTitle());
            if (item instanceof CommentDTO) titles.add(((CommentDTO) item).getContent());
        }
        return titles;
    }

    /** Taps the row of the list that shows this item. */
    private static void tap(ListView list, String shown) {
        waitUntil("the row " + shown, () -> titles(list).contains(shown));
        // Header views shift positions in a ListView, so the header count is added: with one
        // header, the title at index 2 sits at position 3.
        int position = titles(list).indexOf(shown) + list.getHeaderViewsCount();
        // setSelection brings the row into the laid-out window; its child index is then the
        // position minus the first visible position, e.g. position 12 with 9 first visible is
        // child 3.
        list.setSelection(position);
        waitUntil("the row laid out", () -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
        // The position is passed as both position and id, so a listener that reads the id also
        // gets the position.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The article's more menu (collect, share, report). */
    private static View menu(NewsDetailActivity detail) {
        // The title bar's right icon opens a PopupWindow; its content is read from the application
        // shadow's latest popup, so each call returns the menu just shown.
        detail.findViewById(R.id.right_res_title).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static NewsDetailActivity openArticle(NewsActivity news, String channel, String title) {
        tap(channel(news, channel), title);
        NewsDetailActivity detail = next(news, NewsDetailActivity.class);
        // The comment label starts with the placeholder "评论" and only changes to a number once the
        // article's detail has loaded.
        waitUntil("the article's detail", () -> !"评论".equals(text(detail, R.id.comment_text)));
        return detail;
    }

    /** The system hands extras to the next screen as a copy (Serializable lists included), not the caller's object. */
    private static Intent delivered(Intent intent) {
        // The intent is written to the parcel first; the position is rewound to 0 before the read,
        // and the parcel is recycled only after the copy is built.
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /**
     * Checks that the latest dialog is showing the login prompt's exact text and cancels it, so
     * the next prompt is a new dialog and the current screen stays open.
     */
    private static void assertLoginPrompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您还没有登录，请登录后操作", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        dialog.findViewById(R.id.dialog_cancel).performClick();
    }

    @Test
    public void theChannelsShowAsTabsWithTheirArticlesPageByPage() {
        NewsActivity news = openNews(startHomeAs(7, "张三", "zhangsan")).get();
        // Member 7's channels appear as tabs in exactly this order.
        assertEquals(Arrays.asList("招聘", "行业", "政策", "本地"), tabs(news));

        ListView jobs = channel(news, "招聘");
        // The first page holds 10 articles.
        waitUntil("the first page", () -> titles(jobs).size() == 10);
        assertEquals("春季招聘会三月下旬举行", titles(jobs).get(0));
        assertEquals("快递站招分拣员", titles(jobs).get(7));
        // Each pass scrolls by one list height and idles the main looper so the scroll listener
        // runs. The loop stops as soon as more than 10 rows exist, or after 20 passes.
        for (int k = 0; k < 20 && titles(jobs).size() == 10; k++) {
            jobs.scrollListBy(jobs.getHeight());
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // The second page adds 2 rows, making 12; subList(9, 12) spans the last row of page one
        // and both rows of page two.
        waitUntil("the second page", () -> titles(jobs).size() == 12);
        assertEquals(Arrays.asList("服装厂招缝纫工", "小区招保安", "家政公司招保洁"), titles(jobs).subList(9, 12));

        assertEquals(Arrays.asList("制造业用工需求持续回暖", "技工工资水涨船高"), titles(channel(news, "行业")));
        // The same article is listed in two channels, under 招聘 and under 本地.
        assertEquals(Arrays.asList("春季招聘会三月下旬举行", "新版社保缴费指南"), titles(channel(news, "本地")));
    }

    @Test
    public void anArticleIsCollectedAndUncollectedAndMyCollectionListsAndRemovesIt() {
        NewsActivity news = openNews(startHomeAs(7, "张三", "zhangsan")).get();
        NewsDetailActivity detail = openArticle(news, "招聘", "春季招聘会三月下旬举行");
        // Article 1 starts with 2 comments, and its body is loaded from its page URL into the
        // WebView.
        assertEquals("2", text(detail, R.id.comment_text));
        assertEquals("http://h5.app.example/news/1.html", shadowOf((WebView) detail.findViewById(R.id.content)).getLastLoadedUrl());

        TextView collect = (TextView) menu(detail).findViewById(R.id.news_collect);
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        // After a successful collect the menu entry reads 取消收藏, and the backend lists news id "1"
        // for member 7.
        waitUntil("the collection", () -> "取消收藏".equals(collect.getText().toString()));
        assertEquals(Arrays.asList("1"), backend.newsCollectedBy(7));
        assertEquals("收藏成功!", ShadowToast.getTextOfLatestToast());

        // The menu is shown again before each further click; the collect TextView found the first
        // time is clicked each time, and its label follows the state.
        menu(detail);
        collect.performClick();
        waitUntil("the uncollection", () -> "收藏".equals(collect.getText().toString()));
        assertEquals(Arrays.asList(), backend.newsCollectedBy(7));
        menu(detail);
        collect.performClick();
        waitUntil("the collection again", () -> "取消收藏".equals(collect.getText().toString()));

        // On the news screen the right title text opens my collection.
        news.findViewById(R.id.right_txt_title).performClick();
        MyCollectActivity mine = next(news, MyCollectActivity.class);
        ListView list = (ListView) mine.findViewById(R.id.my_collect_list);
        waitUntil("my collection", () -> titles(list).equals(Arrays.asList("春季招聘会三月下旬举行")));
        tap(list, "春季招聘会三月下旬举行");
        // A collection row opens the article detail, passing the article as the newsId extra.
        assertEquals("1", next(mine, NewsDetailActivity.class).getIntent().getStringExtra("newsId"));

        // The first click enters edit mode and the label switches to 取消; select all followed by
        // delete removes every collected article.
        mine.findViewById(R.id.right_txt_title).performClick();
        assertEquals("取消", text(mine, R.id.right_txt_title));
        mine.findViewById(R.id.select_all_btn).performClick();
        mine.findViewById(R.id.delete_all_btn).performClick();
        waitUntil("the removal", () -> backend.newsCollectedBy(7).isEmpty() && titles(list).isEmpty());
        assertEquals("取消收藏成功！", ShadowToast.getTextOfLatestToast());
        // After the removal, edit mode ends and the label returns to 编辑.
        assertEquals("编辑", text(mine, R.id.right_txt_title));
    }

    @Test
    public void commentsAreListedAndAddedFromTheArticleAndFromTheCommentList() {
        NewsActivity news = openNews(startHomeAs(7, "张三", "zhangsan")).get();
        NewsDetailActivity detail = openArticle(news, "招聘", "春季招聘会三月下旬举行");
        EditText edit = (EditText) detail.findViewById(R.id.comment_edit);
        edit.requestFocus();
        shadowOf(detail).setCurrentFocus(edit); // Robolectric's Activity.getCurrentFocus answers from its shadow, not the window
        edit.setText("我也报名");
        detail.findViewById(R.id.comment_send).performClick();
        waitUntil("the comment", () -> "3".equals(text(detail, R.id.comment_text)));
        assertEquals("评论成功!", ShadowToast.getTextOfLatestToast());
        // The new comment is the third one stored on article 1 (index 2), with member 7 as its
        // writer and a toUserId of 9.
        JsonObject stored = backend.newsCommentsOn("1").get(2);
        assertEquals("我也报名", stored.get("content").getAsString());
        assertEquals(7, stored.get("userId").getAsInt());
        assertEquals(9, stored.get("toUserId").getAsInt());

        // Tapping the count label opens the full comment list.
        detail.findViewById(R.id.comment_text).performClick();
        NewsCommentActivity comments = next(detail, NewsCommentActivity.class);
        ListView list = (ListView) comments.findViewById(R.id.comment_list);
        waitUntil("the comments", () -> titles(list).size() == 3);
        assertEquals("3", text(comments, R.id.comment_num));
        // The list shows the newest comment first.
        assertEquals(Arrays.asList("我也报名", "二十五号。", "几号开始？"), titles(list));
        tap(list, "二十五号。");
        // The row at index 1 shows, under reply_to, the author and content of the comment it
        // answers.
        View reply = list.getChildAt(list.getHeaderViewsCount() + 1 - list.getFirstVisiblePosition()).findViewById(R.id.reply_to);
        assertEquals("@李四：几号开始？", ((TextView) reply).getText().toString());

        // an empty comment is refused before it is sent
        comments.findViewById(R.id.comment_send).performClick();
        assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
        // The stored count stays at 3, so the empty comment never reached the backend.
        assertEquals(3, backend.newsCommentsOn("1").size());

        // a reply to a comment
        tap(list, "几号开始？");
        // The row's child index is worked out the same way as in tap: item index plus headers
        // minus the first visible position.
        View row = list.getChildAt(titles(list).indexOf("几号开始？") + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        // The reply button sets the input hint to "@" plus the author, and the reply is stored
        // with the answered comment's id, 1001, as toCommentId.
        row.findViewById(R.id.reply_btn).performClick();
        EditText commentEdit = (EditText) comments.findViewById(R.id.comment_edit);
        assertEquals("@李四", commentEdit.getHint().toString());
        commentEdit.setText("我也想知道");
        comments.findViewById(R.id.comment_send).performClick();
        waitUntil("the reply listed", () -> titles(list).size() == 4);
        assertEquals("我也想知道", titles(list).get(0));
        assertEquals("4", text(comments, R.id.comment_num));
        assertEquals(1001, backend.newsCommentsOn("1").get(3).get("toCommentId").getAsInt());
        // The article screen underneath also updates its comment count to 4.
        waitUntil("the article's count", () -> "4".equals(text(detail, R.id.comment_text)));
    }

    @Test
    public void anArticleIsReported() {
        NewsActivity news = openNews(startHomeAs(7, "张三", "zhangsan")).get();
        NewsDetailActivity detail = openArticle(news, "行业", "技工工资水涨船高");
        menu(detail).findViewById(R.id.news_report).performClick();
        SelectReportActivity report = next(detail, SelectReportActivity.class);
        report.findViewById(R.id.ad_btn).performClick();
        // Picking a reason finishes the report screen at once; the request completes afterwards,
        // hence the wait on the backend.
        assertTrue(report.isFinishing());
        waitUntil("the report", () -> backend.newsReports().size() == 1);
        JsonObject stored = backend.newsReports().get(0);
        // The stored report names member 7, article 15 as its source and reportType 1 for the ad
        // reason.
        assertEquals("7", stored.get("userId").getAsString());
        assertEquals("15", stored.get("sourceId").getAsString());
        assertEquals("1", stored.get("reportType").getAsString());
        assertEquals("1", stored.get("sourceType").getAsString());
        waitUntil("the toast", () -> "举报成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void editedChannelsAreStoredAndBecomeTheTabs() {
        ActivityController<NewsActivity> controller = openNews(startHomeAs(7, "张三", "zhangsan"));
        NewsActivity news = controller.get();
        channel(news, "本地"); // the pages of 政策 and 本地 are made before the edit
        news.findViewById(R.id.menu_btn).performClick();
        // The edit screen is built from a parcel copy of the started intent, so the channel lists
        // it changes are separate objects from those of the news screen.
        DIYContentActivity edit = Robolectric.buildActivity(DIYContentActivity.class, delivered(started(news))).setup().get();
        GridView mine = (GridView) edit.findViewById(R.id.drag_grid_view_my);
        GridView more = (GridView) edit.findViewById(R.id.drag_grid_view_more);
        // The lower grid lists the 2 channels the member does not have.
        waitUntil("the other channels", () -> more.getAdapter() != null && more.getAdapter().getCount() == 2);

        edit.findViewById(R.id.edit_btn).performClick();
        assertEquals("完成", text(edit, R.id.edit_btn));
        // In edit mode, clicking position 2 of my grid moves that channel down, and clicking
        // position 0 of the other grid appends that channel to mine.
        click(mine, 2);
        click(more, 0);
        assertEquals(Arrays.asList("招聘", "行业", "本地", "技能"), names(mine));
        assertEquals(Arrays.asList("生活", "政策"), names(more));
        edit.findViewById(R.id.edit_btn).performClick();
        assertTrue(edit.isFinishing());
        // Pressing 完成 finishes the screen; the backend then stores the channel ids in the new tab
        // order.
        waitUntil("the stored channels", () -> backend.newsChannelsOf(7).equals(Arrays.asList("1", "2", "-1", "4")));

        // The news screen rebuilds its tabs only after going through pause and resume.
        controller.pause().resume();
        waitUntil("the new tabs", () -> tabs(news).equals(Arrays.asList("招聘", "行业", "本地", "技能")));
        assertEquals(Arrays.asList("电工证怎么考"), titles(channel(news, "技能")));
        assertEquals(Arrays.asList("春季招聘会三月下旬举行", "新版社保缴费指南"), titles(channel(news, "本地")));
    }

    private static void click(GridView grid, int position) {
        // Idling first lets the grid lay out its children after the adapter changes; the child
        // index equals the position because every item is on screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /**
     * Reads each NewsCategoryBean's category name in adapter order.
     */
    private static List<String> names(AdapterView<?> grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((com.jalmetor.dev.model.NewsCategoryBean) grid.getAdapter().getItem(i)).getCategoryName());
        }
        return names;
    }

    @Test
    public void aVisitorReadsTheNewsAndIsAskedToLogInToCollect() {
        // With no signed-in user, the default channel tabs still load.
        NewsActivity news = openNews(startHome()).get();
        assertEquals(Arrays.asList("招聘", "行业", "政策", "本地"), tabs(news));
        // Both my collection and channel editing stop at the login prompt.
        news.findViewById(R.id.right_txt_title).performClick();
        assertLoginPrompt();
        news.findViewById(R.id.menu_btn).performClick();
        assertLoginPrompt();

        NewsDetailActivity detail = openArticle(news, "政策", "新版社保缴费指南");
        menu(detail).findViewById(R.id.news_collect).performClick();
        assertLoginPrompt();
        detail.findViewById(R.id.comment_send).performClick();
        assertLoginPrompt();
        // The visitor's id -1 has no collected news.
        assertEquals(Arrays.asList(), backend.newsCollectedBy(-1));
    }
}
