/*
 * Entry screen for this section: it loads two banner images and routes every tapped control
 * through a single onClick switch. The top banner opens the paged guide in XhnlpActivity, and the
 * job banner is gated on login. Three position buttons open XhnPDetailActivity with a numeric id
 * and a display label. The remaining buttons open the store screen, the name list or a share
 * dialog.
 */
package com.jalmetor.dev.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.base.RedBaseActivity;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.ui.login.MrrckLoginActivity;
import com.jalmetor.dev.ui.recruit.RecruitMainActivity;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;
import com.jalmetor.dev.views.InviteFriendDialog;
import com.jalmetor.dev.xhnlp.XhnPDetailActivity;
import com.jalmetor.dev.xhnlp.XhnPNamelistActivity;

public class XhnlpHomeActivity extends RedBaseActivity implements View.OnClickListener {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, XhnlpHomeActivity.class);
        context.startActivity(intent);
    }

    private ImageView mTopIV;
    private ImageView mFindJobIV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_home_xhnlp);

        mTopIV = (ImageView) findViewById(R.id.top_iv);
        // Both banners are loaded through ImageLoaderUtils, and each also acts as a button handled
        // in onClick.
        ImageLoaderUtils.displayResource(this, mTopIV, R.drawable.bg_home_xhn);
        mTopIV.setOnClickListener(this);
        findViewById(R.id.back_tv).setOnClickListener(this);
        findViewById(R.id.share_iv).setOnClickListener(this);

        mFindJobIV = (ImageView) findViewById(R.id.find_job_iv);
        ImageLoaderUtils.displayResource(this, mFindJobIV, R.drawable.bg_home_xhn1);
        mFindJobIV.setOnClickListener(this);
        findViewById(R.id.cosmetologist_tv).setOnClickListener(this);
        findViewById(R.id.manager_tv).setOnClickListener(this);
        findViewById(R.id.guide_tv).setOnClickListener(this);
        findViewById(R.id.all_store_tv).setOnClickListener(this);
        findViewById(R.id.more_position_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_iv:
                // Uses the same arguments as the share button in XhnlpActivity, so both screens
                // share the same link, texts and image.
                InviteFriendDialog dialog = new InviteFriendDialog(this
                        , "https://h5.app.example/view/xhn/main.html"
                        , getString(R.string.xhnlp_share_title)
                        , getString(R.string.xhnlp_share_subtitle)
                        , "https://img.app.example/b935f5bd-2d98-4009-883d-cd1f66870a65"
                        , ""
                        , 26);
                dialog.show();
                break;
            case R.id.back_tv:
                finish();
                break;

            case R.id.top_iv:
                XhnlpActivity.startActivity(this);
                break;

            case R.id.find_job_iv:
                // Same login gate as the guide pages' tv_view_jianli button: logged-in users reach
                // the recruiting screen with the same arguments, and others go to login.
                if (AppContext.getInstance().isHasLogined()) {
                    RecruitMainActivity.startActivity(this, 1, true);
                } else {
                    MrrckLoginActivity.startActivity(this);
                }
                break;

            case R.id.cosmetologist_tv:
                // Each position button passes a fixed numeric id together with its label. The
                // detail screen receives both, so any change to the id and the label must be made
                // together.
                XhnPDetailActivity.startActivity(this, 6, "美容师");
                break;

            case R.id.manager_tv:
                XhnPDetailActivity.startActivity(this, 14, "店长");
                break;

            case R.id.guide_tv:
                XhnPDetailActivity.startActivity(this, 22, "美导");
                break;

            case R.id.all_store_tv:
                PublishZhaopActivity.startActivity(this);
                break;

            case R.id.more_position_tv:
                XhnPNamelistActivity.startActivity(this);
                break;
        }
    }
}
