/*
 * Builds a horizontally scrolling row of fixed-width text tabs from category names. It is not a
 * View itself: callers place getView() in their layout. Tabs are created once, in list order, so a
 * tab's child position equals its index in the list. Selection state lives in currentIndex and
 * bottomLine, and every change to either is followed by mark(), which repaints all tabs. A tab
 * click updates the selection without scrolling and then tells the listener.
 */
package com.jalmetor.dev.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetor.dev.bean.MkPostsActiveCategory;

import java.util.List;

/**
 * 可横向滚动的标题栏 (同 TitleTabsLayout): 每个标题宽度固定, 选中的标题变红并带下划线
 */
public class ShowTitleTabsLayout2 {

    public interface TabClickListener {
        void onTabClick(int index);
    }

    private final HorizontalScrollView view;
    private final LinearLayout tabs;
    private final int cellWidth;
    private boolean bottomLine = true;
    /**
     * Starts at 0, so the first tab is marked as selected right after construction.
     */
    private int currentIndex;

    public ShowTitleTabsLayout2(Context context, int cellWidth, List<MkPostsActiveCategory> titles, final TabClickListener listener) {
        this.cellWidth = cellWidth;
        view = new HorizontalScrollView(context);
        view.setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        view.addView(tabs);
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tv = new TextView(context);
            tv.setLayoutParams(new LinearLayout.LayoutParams(cellWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            tv.setGravity(Gravity.CENTER);
            tv.setText(titles.get(i).getName());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is updated before the listener runs, so the tab already looks
                    // selected when the listener reacts.
                    SetSelecetedIndex(index, false);
                    listener.onTabClick(index);
                }
            });
            tabs.addView(tv);
        }
        mark();
    }

    public View getView() {
        return view;
    }

    public void showBottomLine(boolean show) {
        bottomLine = show;
        mark();
    }

    /**
     * scroll 为 true 时 (滑动翻页) 把选中的标题滚到可见处
     */
    public void SetSelecetedIndex(int index, boolean scroll) {
        currentIndex = index;
        mark();
        if (scroll) {
            // Scrolls so the tab before the selected one sits at the left edge. With cellWidth 200
            // and index 3 the row scrolls to 400; index 0 gives -200, which clamps to 0.
            view.smoothScrollTo(Math.max(0, cellWidth * index - cellWidth), 0);
        }
    }

    private void mark() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tv = (TextView) tabs.getChildAt(i);
            boolean selected = i == currentIndex;
            tv.setTextColor(selected ? Color.parseColor("#E50113") : Color.parseColor("#333333"));
            // The underline is added only to the selected tab while bottomLine is on and is
            // removed from every other tab; all other paint flags are kept.
            tv.setPaintFlags(selected && bottomLine ? tv.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG
                    : tv.getPaintFlags() & ~android.graphics.Paint.UNDERLINE_TEXT_FLAG);
        }
    }
}
