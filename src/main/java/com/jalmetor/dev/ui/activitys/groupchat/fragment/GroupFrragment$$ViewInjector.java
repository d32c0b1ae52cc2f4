/*
 * Binds the fragment's groupList view into its groupListView field through ButterKnife's finder
 * when inject runs, and clears that field in reset.
 */
package com.jalmetor.dev.ui.activitys.groupchat.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.jalmetor.dev.R;
import com.jalmetor.dev.views.leancloud.BaseListView;

public class GroupFrragment$$ViewInjector<T extends GroupFrragment> implements ButterKnife.Injector<T>
{

  @Override
 public void inject(final ButterKnife.Finder finder, final T target, Object source)
  {
   View view;
    view = (View) finder.findRequiredView(source, R.id.groupList, "field 'groupListView'"); 
    target.groupListView = (BaseListView) finder.castView(view, R.id.groupList, "field 'groupListView'"); 
  }

@Override
 public void reset(final T target)
  {
   // Drops the reference so the target no longer holds the old view.
   target.groupListView = null;
  }
}
