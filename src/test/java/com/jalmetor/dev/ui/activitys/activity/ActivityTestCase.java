/*
 * Shared steps for the same-city activity tests. They reach the activity list through the home
 * tab, read and locate list rows by the title they show, open a detail, and pick pop-menu items.
 * They also complete screens started for a result, including a picture picker fed a generated
 * JPEG. Each helper waits for the UI to catch up before it returns, so the tests can chain them
 * without waits of their own. Titles come from the list adapters' items, while rows and entries
 * are matched by the text their views show.
 */
package com.jalmetor.dev.ui.activitys.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmetor.dev.AppTestCase;
import com.jalmetor.dev.R;
import com.jalmetor.dev.model.ActivityBean;
import com.jalmetor.dev.model.dto.ActivityDTO;
import com.jalmetor.dev.model.dto.CommentDTO;
import com.jalmetor.dev.ui.activitys.common.SelectPictureActivity;
import com.jalmetor.dev.ui.activitys.home.HomeActivity;
import com.jalmetor.dev.ui.fragments.home.FragmentHome;
import com.jalmetor.dev.views.JazzyViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Job B1's screens as the home tab opens them: the 同城活动 entry of the 全部应用 card's function list. */
abstract class ActivityTestCase extends AppTestCase {

    static SameCityActivitiesActivity openActivities(HomeActivity home) {
        deviceLocation();
        home.findViewById(R.id.id_tab_home).performClick();
        // A one-element array lets the lambda passed to waitUntil hand the found view back out,
        // because locals captured by a lambda must be effectively final.
        View[] entry = new View[1];
        waitUntil("the 同城活动 entry", () -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                // Only a home fragment with a view counts. Item 1 of its pager is the card holding
                // the function list, and that card's view may still be null until the pager has
                // built it.
                if (!(f instanceof FragmentHome) || f.getView() == null) continue;
                JazzyViewPager pager = (JazzyViewPager) f.getView().findViewById(R.id.content);
                Fragment all = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
                entry[0] = all.getView() == null ? null : find(all.getView(), "同城活动");
            }
            return entry[0] != null;
        });
        entry[0].performClick();
        return next(home, SameCityActivitiesActivity.class);
    }

    /** The titles (contents for comments) of the items a list holds; none while the screen lacks the list. */
    static List<String> listed(Activity screen, int listId) {
        ListView list = (ListView) screen.findViewById(listId);
        Adapter adapter = list == null ? null : list.getAdapter();
        List<String> titles = new ArrayList<>();
        // The adapter check sits in the loop condition, so a missing list or adapter gives an
        // empty list instead of failing. This lets callers keep waiting for the list to appear.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object o = adapter.getItem(i);
            // Items are read as ActivityDTO or ActivityBean titles; anything else is cast to
            // CommentDTO and read by its content.
            titles.add(o instanceof ActivityDTO ? ((ActivityDTO) o).getTitle() : o instanceof ActivityBean ? ((ActivityBean) o).getTitle() : ((CommentDTO) o).getContent());
        }
        return titles;
    }

    /** The titles a list holds, once it holds this many. */
    static List<String> titles(Activity screen, int listId, int count) {
        // Waits for an exact count. A list holding 13 rows when 12 are asked for keeps the wait
        // going rather than passing.
        waitUntil(count + " rows", () -> listed(screen, listId).size() == count);
        return listed(screen, listId);
    }

    /** The row showing this title, scrolled into view. */
    static View row(Activity screen, int listId, String title) {
        waitUntil("the row " + title, () -> listed(screen, listId).contains(title));
        ListView list = (ListView) screen.findViewById(listId);
        int position = listed(screen, listId).indexOf(title);
        // setSelection scrolls the row into view. ListView keeps children only for visible rows,
        // so the child index is the position minus the first visible position: position 11 with
        // first visible 6 is child 5.
        list.setSelection(position);
        waitUntil("the row shown", () -> {
            View v = list.getChildAt(position - list.getFirstVisiblePosition());
            return v != null && find(v, title) != null;
        });
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static ActivityDetailActivity openDetail(Activity list, int listId, String title) {
        View row = row(list, listId, title);
        ListView view = (ListView) list.findViewById(listId);
        // performItemClick needs the row's adapter position, so it is taken from the row view
        // itself, with id 0.
        view.performItemClick(row, view.getPositionForView(row), 0);
        ActivityDetailActivity detail = next(list, ActivityDetailActivity.class);
        // Matching the detail's name to the title shows that the detail loaded the clicked
        // activity, not merely that the screen opened.
        waitUntil("the detail", () -> title.equals(text(detail.findViewById(R.id.activity_name))));
        return detail;
    }

    /** The item of a pop menu shown by the screen's "more" button. */
    static View menu(Activity screen, int item) {
        // The popup content is taken from the latest popup window Robolectric recorded for the
        // application, so the more button must be clicked first.
        screen.findViewById(R.id.right_res_title).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item);
    }

    /** Runs the screen `from` started for a result and hands its result back. */
    static <T extends Activity> void result(Activity from, Class<T> screen, Consumer<T> use) {
        // peek only checks for a queued request without removing it; the get on the next line
        // consumes it.
        waitUntil("a screen started for a result", () -> shadowOf(from).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), request.getComponent().getClassName());
        // The child is built from the request intent, so it receives the extras the caller sent.
        T child = Robolectric.buildActivity(screen, request).setup().get();
        use.accept(child);
        // use must make the child finish, directly or through its own buttons. The child's
        // recorded result code and intent are then delivered back to from through receiveResult.
        waitUntil("the result", child::isFinishing);
        shadowOf(from).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Picks a new picture of this colour in the picture picker the screen started. */
    static void pickPicture(Activity from, int color) {
        // The colour is part of the file name, so different colours give different files in the
        // screen's files directory, and the same colour reuses one file.
        File file = new File(from.getFilesDir(), "picture" + color + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        result(from, SelectPictureActivity.class, picker -> {
            // The picker answers RESULT_OK with the file's path as its only extra, photo_path.
            picker.setResult(Activity.RESULT_OK, new Intent().putExtra("photo_path", file.getPath()));
            picker.finish();
        });
    }

    /** Drags the list up from its end, as a user pulls up for the next page. */
    static void pullUp(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.activity_list);
        // Jumps to the last row and waits until the list cannot scroll further down, so the drag
        // starts from the real end.
        list.setSelection(list.getCount() - 1);
        waitUntil("the end of the list", () -> !list.canScrollList(1));
        View view = screen.findViewById(R.id.load_and_redresh_view);
        // The drag runs on the refresh container from 80% to 20% of its height, in five moves 10
        // ms apart and an up at 60 ms. For a height of 1000 the moves reach 680, 560, 440, 320 and
        // 200.
        float from = view.getHeight() * 0.8f, to = view.getHeight() * 0.2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 50, from + (to - from) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, to, 0));
        // Advancing the main looper by one second lets delayed work posted by the gesture run
        // before the caller checks the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static View find(View root, String shown) {
        // Searches depth-first in child order. The first TextView whose text equals the string
        // exactly wins, and null means none does.
        if (root instanceof TextView && shown.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), shown);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String text(View root, int id) {
        return text(root.findViewById(id));
    }
}
