/*
 * Binds the four views of FriendInformationActivity's layout to its fields by ID, and clears them
 * again. inject looks up each view with findRequiredView, which fails with the given field
 * description when the ID is absent, then casts it to the field's type. reset sets every bound
 * field back to null so the activity no longer holds its views.
 */
package com.jalmetor.dev.ui.activitys.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmetor.dev.R;

public class FriendInformationActivity$$ViewInjector<T extends com.jalmetor.dev.ui.activitys.chat.FriendInformationActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.friend_nickname, "field 'nickName'");
        target.nickName = (TextView) finder.castView(view, R.id.friend_nickname, "field 'nickName'");
        view = (View) finder.findRequiredView(source, R.id.phoneNumTV, "field 'phoneNumTV'");
        target.phoneNumTV = (TextView) finder.castView(view, R.id.phoneNumTV, "field 'phoneNumTV'");
        view = (View) finder.findRequiredView(source, R.id.friend_img, "field 'friendIV'");
        target.friendIV = (ImageView) finder.castView(view, R.id.friend_img, "field 'friendIV'");
        view = (View) finder.findRequiredView(source, R.id.invite_btn, "field 'inviteBTN'");
        target.inviteBTN = (TextView) finder.castView(view, R.id.invite_btn, "field 'inviteBTN'");
    }

    @Override public void reset(T target) {
        target.nickName = null;
        target.phoneNumTV = null;
        target.friendIV = null;
        target.inviteBTN = null;
    }
}
