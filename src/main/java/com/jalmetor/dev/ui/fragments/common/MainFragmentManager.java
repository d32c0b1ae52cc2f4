/*
 * Switches the four home tabs inside R.id.main_content using one FragmentManager. Tabs are cached
 * in a SparseArray keyed 1 to 4 and tagged "main_tab_" plus the index, which lets the constructor
 * pick up fragments the system restored. show hides every cached tab and then shows or adds the
 * requested one in a single transaction. clear drops the cache and the singleton when the home
 * screen closes.
 */
package com.jalmetor.dev.ui.fragments.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.fragments.chat.FragmentChat;
import com.jalmetor.dev.ui.fragments.circle.CircleFragment;
import com.jalmetor.dev.ui.fragments.contacts.FragmentContacts;
import com.jalmetor.dev.ui.fragments.home.FragmentHome;

/**
 * 首页底部四个标签页的切换: 1 聊天, 2 通讯录, 3 朋友圈, 4 首页.
 * 标签页第一次显示时创建, 之后只隐藏和显示.
 */
public class MainFragmentManager {

    /**
     * One instance serves one FragmentManager; getInstance builds a new one when a different
     * manager is passed, for example after the home activity is recreated.
     */
    private static MainFragmentManager instance;

    private final FragmentManager fragmentManager;

    private final SparseArray<Fragment> tabs = new SparseArray<Fragment>();

    private MainFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        // Looking up by tag re-adopts fragments restored after recreation, so show does not add
        // duplicates on top of them.
        for (int i = 1; i <= 4; i++) {
            Fragment restored = fragmentManager.findFragmentByTag("main_tab_" + i);
            if (restored != null) {
                tabs.put(i, restored);
            }
        }
    }

    public static MainFragmentManager getInstance(FragmentManager fragmentManager) {
        if (instance == null || instance.fragmentManager != fragmentManager) {
            instance = new MainFragmentManager(fragmentManager);
        }
        return instance;
    }

    public void show(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding everything first leaves exactly one tab visible after commit, including a tab
        // that is hidden and then shown again in the same transaction.
        for (int i = 0; i < tabs.size(); i++) {
            transaction.hide(tabs.valueAt(i));
        }
        Fragment fragment = tabs.get(index);
        if (fragment == null) {
            // An index outside 1 to 4 gets null from newTab, so nothing is added and all tabs stay
            // hidden.
            fragment = newTab(index);
            if (fragment != null) {
                tabs.put(index, fragment);
                transaction.add(R.id.main_content, fragment, "main_tab_" + index);
            }
        } else {
            transaction.show(fragment);
        }
        // commitAllowingStateLoss lets a switch go through even after state is saved, and in that
        // case the change may not survive a restore.
        transaction.commitAllowingStateLoss();
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 1:
                return new FragmentChat();
            case 2:
                return new FragmentContacts();
            case 3:
                return new CircleFragment();
            case 4:
                return new FragmentHome();
            default:
                return null;
        }
    }

    /**
     * 首页关闭时清除, 下次打开重新创建标签页
     */
    public void clear() {
        tabs.clear();
        // The next getInstance builds a fresh manager and reads the tags again.
        instance = null;
    }
}
