/*
 * Title-only screen for the plan section: startActivity launches it with a bare intent, onCreate
 * fills in the layout and title, and the back icon is the only click source, which closes the
 * screen.
 */
package com.jalmetor.dev.ui.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.base.RedBaseActivity;

/**
 * 找策划主页面
 */
public class PlanMainActivity extends RedBaseActivity implements View.OnClickListener {

    public static void startActivity(Context context) {
        // No flags are added, so a context that is not an Activity would need the new-task flag
        // before this call.
        context.startActivity(new Intent(context, PlanMainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_only);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.plan_main_title);
        // The activity itself is the listener, so onClick has to filter by view id.
        findViewById(R.id.back_iv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }
}
