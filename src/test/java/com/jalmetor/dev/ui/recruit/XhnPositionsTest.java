/*
 * Checks the recruiting service's position list and the price screen of one position. Rows are
 * read by creating and binding view holders straight from the adapter, so no layout pass is
 * needed. Tapping a bound holder records the detail intent, and the detail screen is then built
 * from that same intent so that it gets the id and title extras. A second test builds the detail
 * screen from a hand-made intent for an id the server lacks.
 */
package com.jalmetor.dev.ui.recruit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalmetor.dev.AppTestCase;
import com.jalmetor.dev.R;
import com.jalmetor.dev.xhnlp.XhnPDetailActivity;
import com.jalmetor.dev.xhnlp.XhnPNamelistActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class XhnPositionsTest extends AppTestCase {

    private static String text(RecyclerView list, int position, int id) {
        // Binding the holder directly through the adapter gives the row's text without any layout
        // or scrolling.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** The recruiting service lists its positions; a position shows the prices offered for it, by member type. */
    @Test
    public void aPositionShowsItsPrices() {
        XhnPNamelistActivity names = Robolectric.buildActivity(XhnPNamelistActivity.class).setup().get();
        RecyclerView list = names.findViewById(R.id.recycler_view);
        // The adapter is set only once the server has answered.
        waitUntil("the positions", () -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("店长", text(list, 1, R.id.name_tv));

        // A holder of view type 0 bound to position 2 is enough for its click to start the detail
        // screen of the third position.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 2);
        holder.itemView.performClick();
        Intent open = shadowOf(names).getNextStartedActivity();
        assertEquals(XhnPDetailActivity.class.getName(), open.getComponent().getClassName());
        // Built from the recorded intent, so the detail screen gets the extras the list put on it.
        XhnPDetailActivity detail = Robolectric.buildActivity(XhnPDetailActivity.class, open).setup().get();
        assertEquals("美导", ((TextView) detail.findViewById(R.id.title_tv)).getText().toString());
        RecyclerView prices = detail.findViewById(R.id.recycler_view);
        waitUntil("the prices", () -> prices.getAdapter() != null);
        // Two member types, in the order the server gives them.
        assertEquals(2, prices.getAdapter().getItemCount());
        assertEquals("基础会员", text(prices, 0, R.id.type_price_tv));
        assertEquals("1200元／人", text(prices, 0, R.id.price_tv));
        assertEquals("单次招聘", text(prices, 1, R.id.type_price_tv));
    }

    /** A position the server does not have shows its message and no prices. */
    @Test
    public void anUnknownPositionShowsTheServersMessage() {
        Intent open = new Intent().putExtra("id", 99).putExtra("pname", "未知");
        XhnPDetailActivity detail = Robolectric.buildActivity(XhnPDetailActivity.class,
                open.setClassName("com.jalmetor.dev", XhnPDetailActivity.class.getName())).setup().get();
        waitUntil("the message", () -> "职位不存在".equals(ShadowToast.getTextOfLatestToast()));
        // When the server refuses the id, no adapter is ever set on the list.
        assertEquals(null, ((RecyclerView) detail.findViewById(R.id.recycler_view)).getAdapter());
    }
}
