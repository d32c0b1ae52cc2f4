/*
 * Looks up the view with id groupList in the fragment's layout and stores it, cast to
 * BaseListView, in the target's groupListView field; reset sets that field back to null.
 */
package com.jalmetor.dev.ui.activitys.groupchat.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.jalmetor.dev.R;
import com.jalmetor.dev.views.leancloud.BaseListView;

public class MyGroupFragment$$ViewInjector<T extends MyGroupFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // ButterKnife's findRequiredView fails, naming the quoted field in its message, if the
        // layout has no view with this id.
        view = (View) finder.findRequiredView(source, R.id.groupList, "field 'groupListView'");
        target.groupListView = (BaseListView) finder.castView(view, R.id.groupList, "field 'groupListView'");
    }

    @Override public void reset(T target) {
        target.groupListView = null;
    }
}
