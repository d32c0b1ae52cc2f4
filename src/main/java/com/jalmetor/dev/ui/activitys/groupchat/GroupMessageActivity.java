/*
 * Activity that only inflates the group message layout and has no logic of its own.
 */
package com.jalmetor.dev.ui.activitys.groupchat;

import android.os.Bundle;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;

public class GroupMessageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_message_layout);
    }
}
