/*
 * Ad banner pager. Each ADBean becomes an ImageView whose image is loaded from getImgUrl through
 * BitmapUtils and whose click opens MKWebViewActivity with the ad's url under "webUrl". Pages are
 * created on demand and removed when the pager destroys them.
 */
package com.jalmetor.dev.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalmetor.dev.model.ADBean;
import com.jalmetor.dev.ui.activitys.MKWebViewActivity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 广告轮播: 每条广告一页图片, 点开广告的网页
 */
public class MyViewPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<ADBean> list;

    public MyViewPagerAdapter(Context context, List<ADBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // list must not be null; its size is the page count.
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // final so the click listener captures this page's ad.
        final ADBean ad = list.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Loads the image into the view from the ad's image address.
        new BitmapUtils(context).display(imageView, ad.getImgUrl());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MKWebViewActivity.class);
                intent.putExtra("webUrl", ad.getUrl());
                context.startActivity(intent);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
