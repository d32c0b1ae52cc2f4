/*
 * An overlay menu added over the whole activity window. attachToActivity records the window's
 * existing root view and adds this layout on top. openMenu shows the overlay and shrinks that root
 * view by scaleValue toward its right edge, and closeMenu hides the overlay and restores full
 * size. Both notify the optional OnMenuListener. A tap on the overlay outside the left menu closes
 * it, because the menu's scroll view consumes its own clicks.
 */
package com.jalmetor.dev.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.PhotoUtils;
import com.jalmetor.dev.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 首页侧边栏: 盖在整个页面上, 左侧是头像、名字、菜单项、设置和登录/退出;
 * 打开时页面内容缩小到右侧, 点菜单外的地方关闭. 只通过 openMenu 打开.
 */
public class ResideMenu extends FrameLayout {

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    public interface OnMenuListener {
        void openMenu();

        void closeMenu();
    }

    public final ScrollView scrollViewLeftMenu;
    public final TextView textSetting;
    public final TextView textLogout;

    private final LinearLayout layoutLeftMenu;
    private final ImageView menuPicture;
    private final TextView menuName;
    private final TextView menuPosition;

    private View viewActivity;
    private OnMenuListener menuListener;
    /**
     * Applied only when openMenu runs, so set it before opening. The default 0.5 halves the
     * content's width and height.
     */
    private float scaleValue = 0.5f;

    public ResideMenu(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.residemenu, this, true);
        scrollViewLeftMenu = (ScrollView) findViewById(R.id.sv_left_menu);
        layoutLeftMenu = (LinearLayout) findViewById(R.id.layout_left_menu);
        menuPicture = (ImageView) findViewById(R.id.menu_picture);
        menuName = (TextView) findViewById(R.id.menu_name);
        menuPosition = (TextView) findViewById(R.id.menu_position);
        textSetting = (TextView) findViewById(R.id.menu_setting);
        textLogout = (TextView) findViewById(R.id.menu_logout);
        // Starts hidden and only appears through openMenu.
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        // 菜单区域自己消费点击, 不关闭菜单
        scrollViewLeftMenu.setClickable(true);
    }

    /**
     * 加到页面的最上层, 打开时缩小页面原来的内容
     */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Read before this view is added, so child 0 is the window's existing root view rather
        // than the menu.
        viewActivity = decor.getChildAt(0);
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenuListener(OnMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    /**
     * 这个菜单本来就不响应滑动, 没有可禁止的
     */
    public void setSwipeDirectionDisable(int direction) {
    }

    public void addMenuItem(ResideMenuItem item, int direction) {
        layoutLeftMenu.addView(item);
    }

    public void setMenuPicture(int resId) {
        menuPicture.setImageResource(resId);
    }

    public void setMenuPictureWithURL(Context context, String url) {
        // Loads the image asynchronously with the avatar display options from PhotoUtils.
        ImageLoader.getInstance().displayImage(url, menuPicture, PhotoUtils.avatarImageOptions);
    }

    /**
     * @param name     昵称
     * @param position 职位
     */
    public void setMenuName(String name, String position) {
        menuName.setText(name);
        menuPosition.setText(position);
    }

    public void openMenu(int direction) {
        setVisibility(VISIBLE);
        // bringToFront keeps the overlay above any views added to the same parent after it.
        bringToFront();
        // Without a prior attachToActivity there is no content to scale, and only the overlay
        // shows.
        if (viewActivity != null) {
            // A pivot at the right edge and half height keeps the content's right edge in place,
            // so it shrinks toward the right and leaves the left side to the menu.
            viewActivity.setPivotX(viewActivity.getWidth());
            viewActivity.setPivotY(viewActivity.getHeight() * 0.5f);
            viewActivity.setScaleX(scaleValue);
            viewActivity.setScaleY(scaleValue);
        }
        if (menuListener != null) {
            menuListener.openMenu();
        }
    }

    public void closeMenu() {
        setVisibility(GONE);
        if (viewActivity != null) {
            viewActivity.setScaleX(1.0f);
            viewActivity.setScaleY(1.0f);
        }
        if (menuListener != null) {
            menuListener.closeMenu();
        }
    }
}
