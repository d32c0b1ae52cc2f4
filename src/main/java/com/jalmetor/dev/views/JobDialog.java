/*
 * Dialog in the MyDialogStyleBottom1 theme that shows the updata_dialog layout. In onCreate its
 * window is sized to match the parent's width and to wrap the layout's height, so it spans the
 * screen but is only as tall as its content.
 */
package com.jalmetor.dev.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalmetor.dev.R;

public class JobDialog extends Dialog implements OnClickListener{

    private TextView tv_sure;

    public JobDialog(Context context) {
        super(context, R.style.MyDialogStyleBottom1);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.updata_dialog);

        Window window =  this.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
