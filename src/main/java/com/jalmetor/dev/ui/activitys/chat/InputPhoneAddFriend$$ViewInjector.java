/*
 * Binds the cancel text, the search field, the contact list and the empty-result tip of
 * InputPhoneAddFriend to its fields by ID. Each view is fetched with findRequiredView, which fails
 * with the field description if the layout lacks the ID, and is then cast to the field's type.
 */
package com.jalmetor.dev.ui.activitys.chat;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmetor.dev.R;
import com.jalmetor.dev.views.leancloud.ClearEditText;

public class InputPhoneAddFriend$$ViewInjector<T extends com.jalmetor.dev.ui.activitys.chat.InputPhoneAddFriend> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.cancel_text, "field 'cancelTV'");
        target.cancelTV = (TextView) finder.castView(view, R.id.cancel_text, "field 'cancelTV'");
        view = (View) finder.findRequiredView(source, R.id.et_msg_search, "field 'phoneET'");
        target.phoneET = (ClearEditText) finder.castView(view, R.id.et_msg_search, "field 'phoneET'");
        view = (View) finder.findRequiredView(source, R.id.contact_list, "field 'contactList'");
        target.contactList = (ListView) finder.castView(view, R.id.contact_list, "field 'contactList'");
        view = (View) finder.findRequiredView(source, R.id.empty, "field 'emptyTip'");
        target.emptyTip = (TextView) finder.castView(view, R.id.empty, "field 'emptyTip'");
    }

    /**
     * Undoes inject by nulling all four fields so the activity no longer holds its views.
     */
    @Override public void reset(T target) {
        target.cancelTV = null;
        target.phoneET = null;
        target.contactList = null;
        target.emptyTip = null;
    }
}
