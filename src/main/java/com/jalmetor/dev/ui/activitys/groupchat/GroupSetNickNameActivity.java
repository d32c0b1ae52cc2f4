/*
 * Lets the user edit a group's nickname and introduction, filled in from the nickName and
 * grounpIntro intent extras, and hands both back to the caller. Tapping the save text in the title
 * bar sets RESULT_OK with the same two keys and closes the screen, so the caller must start it for
 * a result in order to read them.
 */
package com.jalmetor.dev.ui.activitys.groupchat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;

public class GroupSetNickNameActivity extends BaseActivity implements View.OnClickListener {
    private EditText nickNameEditText;

    private EditText grounpIntro;

    private TextView saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_set_name);
        initView();
        initData();
    }

    private void initView() {
        nickNameEditText = (EditText) getView(R.id.nick_name);
        grounpIntro = (EditText) getView(R.id.grounp_intro);
        saveButton = (TextView) getView(R.id.right_txt_title);
        saveButton.setOnClickListener(this);
    }

    /**
     * A missing extra gives null, and setText(null) leaves the field empty.
     */
    private void initData() {
        String nickName = getIntent().getStringExtra("nickName");
        nickNameEditText.setText(nickName);
        String grounpIntroInfo = getIntent().getStringExtra("grounpIntro");
        grounpIntro.setText(grounpIntroInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.right_txt_title:
            // GroupSettingActivity is not launched here; the intent only carries the extras back
            // through setResult.
            Intent grounpInfo= new Intent(this, GroupSettingActivity.class);
            grounpInfo.putExtra("nickName",nickNameEditText.getText().toString());
            grounpInfo.putExtra("grounpIntro",grounpIntro.getText().toString());
            setResult(RESULT_OK,grounpInfo);
            finish();
            break;

        default:
            break;
        }
    }
}
