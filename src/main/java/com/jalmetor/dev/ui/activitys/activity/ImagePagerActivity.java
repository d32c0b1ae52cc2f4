/*
 * Collects image URLs from the intent extras into urls, in order: the attachment list first, then
 * the single-URL extras. It shows them in a ViewPager whose pages are ImageViews loaded by xUtils
 * BitmapUtils. A text indicator shows "position/total"; it updates on every page change and is set
 * once for the start page. Tapping any image finishes the activity.
 */
package com.jalmetor.dev.ui.activitys.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.model.dto.AttachmentListDTO;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览: 左右滑动查看大图, 点击图片返回.
 * 图片来自 "imageDates"(附件列表, 从 "index" 那张开始), 或 "showOnePic" / "showMorePic"(一张图片的地址).
 */
public class ImagePagerActivity extends BaseActivity {

    private final List<String> urls = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        // A missing extra gives null and adds nothing.
        List<AttachmentListDTO> images = getIntent().getParcelableArrayListExtra("imageDates");
        if (images != null) {
            for (AttachmentListDTO image : images) {
                urls.add(image.getClientFileUrl());
            }
        }
        // Both keys may be present, and each adds one URL after the attachments.
        for (String key : new String[]{"showOnePic", "showMorePic"}) {
            if (getIntent().getStringExtra(key) != null) {
                urls.add(getIntent().getStringExtra(key));
            }
        }
        final TextView indicator = (TextView) findViewById(R.id.indicator);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        final BitmapUtils bitmapUtils = new BitmapUtils(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its own ImageView, so an identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // Pages are built on demand here and removed in destroyItem, so only pages near
                // the current one exist at any time.
                container.addView(imageView);
                bitmapUtils.display(imageView, urls.get(position));
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + urls.size());
            }
        });
        // Clamps the requested start into range. With 3 URLs, index 7 becomes 2 and -1 becomes 0.
        // With no URLs the min gives -1 and the max lifts it to 0.
        int index = Math.max(0, Math.min(getIntent().getIntExtra("index", 0), urls.size() - 1));
        pager.setCurrentItem(index);
        // The text is set directly because selecting page 0, which is already current, raises no
        // page change. An empty list shows a blank indicator.
        indicator.setText(urls.isEmpty() ? "" : (index + 1) + "/" + urls.size());
    }
}
