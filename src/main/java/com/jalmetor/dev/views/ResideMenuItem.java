/*
 * Builds one row of the side menu. The icon-and-text constructor inflates the item layout and
 * fills its icon and title. The no-argument constructor makes a plain divider with no children.
 * setTextColor works on the title, which only the icon-and-text constructor sets.
 */
package com.jalmetor.dev.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.utils.ScreenUtil;

/**
 * 侧边栏的一项: 图标加文字; 不带参数时是一条分隔线
 */
public class ResideMenuItem extends LinearLayout {

    private TextView title;

    /**
     * 分隔线
     */
    public ResideMenuItem(Context context) {
        super(context);
        // The divider spans the full width and is 1dp high, converted to pixels for the screen
        // density.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(context, 1)));
        setBackgroundColor(Color.parseColor("#DDDDDD"));
    }

    public ResideMenuItem(Context context, int icon, String title) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.residemenu_item, this, true);
        ((ImageView) findViewById(R.id.menu_item_icon)).setImageResource(icon);
        this.title = (TextView) findViewById(R.id.menu_item_title);
        this.title.setText(title);
    }

    public void setTextColor(int color) {
        title.setTextColor(color);
    }
}
