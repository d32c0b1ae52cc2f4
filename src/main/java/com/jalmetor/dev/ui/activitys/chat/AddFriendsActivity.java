/*
 * Entry screen for adding friends. One button opens InputPhoneAddFriend to add by phone number,
 * and another opens AddFriendsFromPhoneBookActivity to match device contacts. The title's left
 * button closes the screen.
 */
package com.jalmetor.dev.ui.activitys.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;

/**
 * 添加好友
 */
public class AddFriendsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friends);
        findViewById(R.id.left_res_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.add_by_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext comes from the common BaseActivity this screen extends.
                startActivity(new Intent(mContext, InputPhoneAddFriend.class));
            }
        });
        findViewById(R.id.add_by_phone_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, AddFriendsFromPhoneBookActivity.class));
            }
        });
    }
}
