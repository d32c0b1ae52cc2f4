/*
 * Title-only entry screen for products: startActivity starts it with a plain intent, onCreate sets
 * the layout and title, and tapping the back icon finishes it.
 */
package com.jalmetor.dev.ui.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.base.RedBaseActivity;

/**
 * 找产品主页面
 */
public class ProductsMainActivity extends RedBaseActivity implements View.OnClickListener {

    public static void startActivity(Context context) {
        // No intent flags are set, so callers outside an Activity context must add the new-task
        // flag.
        context.startActivity(new Intent(context, ProductsMainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_only);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.products_main_title);
        // The activity handles its own clicks, so onClick checks the view id before finishing.
        findViewById(R.id.back_iv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }
}
