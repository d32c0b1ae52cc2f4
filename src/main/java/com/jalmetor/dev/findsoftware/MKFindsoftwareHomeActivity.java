/*
 * Shows the software-offering list. onCreate inflates the screen and sets up the RecyclerView with
 * a vertical LinearLayoutManager, a MKFindsoftwareHomeAdapter and an item decoration that insets
 * the rows. It then wires the back button to close the activity. Other code opens the screen
 * through the static startActivity helper.
 */
package com.jalmetor.dev.findsoftware;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.findsoftware.Adapter.MKFindsoftwareHomeAdapter;
import com.jalmetor.dev.utils.ScreenUtil;

public class MKFindsoftwareHomeActivity extends AppCompatActivity {

    private ImageView backBtn;
    private RecyclerView mRC;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MKFindsoftwareHomeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mkfindsoftware_home);
        backBtn = (ImageView) findViewById(R.id.back_iv);
        mRC = (RecyclerView) findViewById(R.id.findsw_recyclerview);
        mRC.setLayoutManager(new LinearLayoutManager(this));
        // The adapter's six rows never change after creation, so the RecyclerView's own size does
        // not depend on its contents.
        mRC.setHasFixedSize(true);
        mRC.setItemAnimator(new DefaultItemAnimator());
        mRC.setAdapter(new MKFindsoftwareHomeAdapter(this));

        mRC.addItemDecoration(new FindsoftwareItemDecorate(this));

        backBtn.setOnClickListener(new ButtonClickListener());
    }

    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Finishes the activity only when the clicked view is the back button.
            if (v.getId() == backBtn.getId()) {
                finish();
            }
        }
    }


    class FindsoftwareItemDecorate extends RecyclerView.ItemDecoration {

        private Context mContext;

        public FindsoftwareItemDecorate(Context context) {

            this.mContext = context;
        }


        /**
         * Both draw callbacks are empty; this decoration only adds spacing through getItemOffsets.
         */
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // getChildAdapterPosition returns -1 (NO_POSITION) for a view not currently tied to an
            // adapter position. The test below, which requires a position above 0, excludes that
            // case as well as the banner.
            int itemPosition = parent.getChildAdapterPosition(view);
            // The value ScreenUtil.px2dip returns for 60 is written directly into outRect, whose
            // offsets are in pixels.
            int interval = ScreenUtil.px2dip(mContext, 60);
            // Rows 1 to 5 (the categories and the footer) get the same inset on top, left and
            // right. The banner at 0 stays full width and flush with the top, and no row gets a
            // bottom offset.
            if (itemPosition > 0 && itemPosition < 6) {
                outRect.top = interval;
                outRect.left = interval;
                outRect.right = interval;
            }
        }
    }
}
