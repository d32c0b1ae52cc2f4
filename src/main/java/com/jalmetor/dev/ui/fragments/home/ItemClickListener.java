/*
 * Handles a click on an open sub-entry. When isLogin is 0, the action starts only if
 * MyApplication.hasLogin is 1, and otherwise a login prompt is shown; any other isLogin value
 * starts it directly. The fragment is reached through adapter.parent.fragment, so that chain must
 * stay linked.
 */
package com.jalmetor.dev.ui.fragments.home;

import android.view.View;

import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.utils.ShowLoginDialogUtil;

class ItemClickListener implements View.OnClickListener {
    
    final SubFunctionAdapter adapter;
    final int isLogin;
    final String action;
    
    ItemClickListener(SubFunctionAdapter adapter, int isLogin, String action) {
        this.adapter = adapter;
        this.isLogin = isLogin;
        this.action = action;
    }
    
    @Override
    public void onClick(View view) {
        if (isLogin == 0) {
            if (1 == MyApplication.hasLogin) {
                adapter.parent.fragment.startAction(action);
            } else {
                ShowLoginDialogUtil.showTipToLoginDialog(adapter.parent.fragment.getActivity());
            }
        } else {
            adapter.parent.fragment.startAction(action);
        }
    }
    
}
