/*
 * Binds three views from a SingleConversationDetailActivity layout to the activity's fields, and
 * clears them again. inject looks up each view by id in the given source through the ButterKnife
 * finder, which requires the view to exist, then casts it to the field's type. reset only sets the
 * same three fields back to null.
 */
package com.jalmetor.dev.ui.activitys.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmetor.dev.R;
import com.jalmetor.dev.views.leancloud.ExpandGridView;

public class SingleConversationDetailActivity$$ViewInjector<T extends SingleConversationDetailActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is found and cast before its field is set, so a missing id or a wrong widget
        // type fails here, during inject.
        view = (View) finder.findRequiredView(source, R.id.usersGrid, "field 'usersGrid'");
        target.usersGrid = (ExpandGridView) finder.castView(view, R.id.usersGrid, "field 'usersGrid'");
        view = (View) finder.findRequiredView(source, R.id.right_txt_title, "field 'submit'");
        target.submit = (TextView) finder.castView(view, R.id.right_txt_title, "field 'submit'");
        view = (View) finder.findRequiredView(source, R.id.left_res_title, "field 'back'");
        target.back = (ImageView) finder.castView(view, R.id.left_res_title, "field 'back'");
    }

    @Override
    public void reset(T target) {
        target.usersGrid = null;
        target.submit = null;
        target.back = null;
    }
}
