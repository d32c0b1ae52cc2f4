/*
 * Shows a filter screen with address, type and boss rows. Confirming reads the three texts and
 * returns each to the caller as an extra with RESULT_OK, then closes with the push_top_out
 * animation. A touch no view handles, or the back key, closes the screen without setting a result,
 * so the caller gets the default RESULT_CANCELED.
 */
package com.jalmetor.dev.ui.activitys.job;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;

/**
 * 岗位筛选页
 */
public class JobFiltrateActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout addressView;
    private RelativeLayout typeView;
    private RelativeLayout bossView;
    private TextView submitBtn;
    private TextView addressText;
    private TextView typeText;
    private TextView bossText;

    /**
     * These start empty and are overwritten only when the user confirms.
     */
    private String address = "";
    private String type = "";
    private String boss = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtrate);
        initView();
    }


    private void initView() {

        submitBtn = (TextView) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);

        addressView = (RelativeLayout) findViewById(R.id.address_view);
        addressView.setOnClickListener(this);

        typeView = (RelativeLayout) findViewById(R.id.type_view);
        typeView.setOnClickListener(this);

        bossView = (RelativeLayout) findViewById(R.id.boss_view);
        bossView.setOnClickListener(this);

        addressText = (TextView) findViewById(R.id.address);
        typeText = (TextView) findViewById(R.id.type);
        bossText = (TextView) findViewById(R.id.boss);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:// 确认
                address = addressText.getText().toString();
                type = typeText.getText().toString();
                boss = bossText.getText().toString();

                Intent intent = new Intent();
                // An empty text leaves its extra out, so the caller's getStringExtra returns null
                // for that key instead of "".
                if (!"".equals(address)) {
                    intent.putExtra("address", address);
                }
                if (!"".equals(type)) {
                    intent.putExtra("type", type);
                }
                if (!"".equals(boss)) {
                    intent.putExtra("boss", boss);
                }
                setResult(RESULT_OK, intent);
                this.finish();
                // overridePendingTransition right after finish sets this screen's exit animation;
                // 0 means the screen below gets no entry animation.
                overridePendingTransition(R.anim.push_top_out, 0);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An activity's onTouchEvent runs only for touches that no view consumed, so taps outside
        // the clickable rows close the screen, here with push_bottom_out rather than the confirm
        // animation.
        finish();
        overridePendingTransition(R.anim.push_bottom_out, 0);
        return super.onTouchEvent(event);
    }

    // 按下键盘按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here and returns true so the default back handling does not also run;
        // every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_top_out, 0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
