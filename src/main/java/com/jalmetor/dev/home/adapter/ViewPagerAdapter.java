/*
 * Feeds banner images to a ViewPager and binds a click action to each one from its
 * HomeBannerModel.ImageInfo. With more than one banner it reports a thousand times as many pages
 * as banners. It maps every position back with position % size, so the pager can be swiped a long
 * way while reusing the caller's ImageView list. Links marked as web pages open in
 * MKWebViewActivity. In-app links are split by character position into a type digit and an id,
 * which together select the screen to open.
 */
package com.jalmetor.dev.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.home.model.HomeBannerModel;
import com.jalmetor.dev.ui.community.ListPostActivity;
import com.jalmetor.dev.ui.community.PostDetailNewActivity;
import com.jalmetor.dev.ui.mall.FightGroupsActivity;
import com.jalmetor.dev.ui.activitys.MKWebViewActivity;
import com.jalmetor.dev.ui.myshow.ShowMainActivity;
import com.jalmetor.dev.ui.product.ProductDetailActivity;

import java.util.List;

/**
 * 首页 bannner 轮番图
 */
public class ViewPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * instantiateItem reads imageViewList.get(i) and ads.get(i) with the same index, so this list
     * must be at least as long as ads.
     */
    private List<ImageView> imageViewList;
    private List<HomeBannerModel.ImageInfo> ads;

    public ViewPagerAdapter(Context context, List<HomeBannerModel.ImageInfo> fads, List<ImageView> imageViews) {
        this.context = context;
        ads = fads;
        imageViewList = imageViews;
    }

    @Override
    public int getCount() {
        int i;
        if (ads == null) {
            i = 0;
        } else {
            int siz = ads.size();
            if (siz == 1) {
                i = 1;
            } else {
                // For example, 3 banners give 3000 pages; a single banner gives one page so it
                // cannot be swiped, and an empty list gives 0.
                i = siz * 1000;
            }
        }
        return i;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Page 1502 with 3 banners maps to banner 1502 % 3 = 2.
        int po = position % ads.size();
        ImageView iv = imageViewList.get(po);
        // Pages with the same banner index share one ImageView, so it is detached from any earlier
        // parent first; Android refuses to add a view that already has a parent.
        ViewGroup viewGroup = (ViewGroup) iv.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(iv);
        }
        container.addView(iv);
        final HomeBannerModel.ImageInfo flowModel = ads.get(po);
        if (flowModel != null) {
            // A null URL becomes an empty string, so the trim and substring calls below need no
            // null checks.
            final String link = flowModel.getUrl() == null ? "" : flowModel.getUrl().trim();
            final int isclientApp = flowModel.getIsClientApp();
            // Values of isClientApp other than 1 and 0 get no click action.
            if(isclientApp==1){
                if (!TextUtils.isEmpty(link)) {
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(link)) {
                                MKWebViewActivity.startActivity(context,link);
                            }
                        }
                    });
                }
            } else if(isclientApp==0){
                try {
                    // The type is the single digit at index 5 and the id is everything from index
                    // 7; a shorter link or a non-digit there throws, the exception is swallowed,
                    // and the image gets no click action.
                    final int typeString = Integer.parseInt(link.substring(5, 6));
                    final String idString = link.substring(7);
                    // Type 0 and an empty id are skipped, and types outside 1 to 6 fall through
                    // the switch below without opening anything.
                    if (!TextUtils.isEmpty(idString) && typeString != 0) {
                        iv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent;
                                switch (typeString) {
                                    case 1:
                                        intent = new Intent(context, PostDetailNewActivity.class);
                                        intent.putExtra("postsId", String.valueOf(idString));
                                        context.startActivity(intent);
                                        MyApplication.mobclickAgent(context, "ScrollAD");
                                        break;
                                    case 2:
                                        try {
                                            intent = new Intent(context, ShowMainActivity.class);
                                            // ShowMainActivity takes the show post's id as an int.
                                            intent.putExtra("postsId", Integer.parseInt(idString));
                                            context.startActivity(intent);
                                            MyApplication.mobclickAgent(context, "ScrollAD");
                                        } catch (NumberFormatException e) {
                                        }
                                        break;
                                    case 3:
                                        intent = new Intent(context, ListPostActivity.class);
                                        intent.putExtra("boardId", String.valueOf(idString));
                                        context.startActivity(intent);
                                        MyApplication.mobclickAgent(context, "ScrollAD");
                                        break;
                                    case 4:
                                        intent = new Intent(context, ProductDetailActivity.class);
                                        intent.putExtra("productId", String.valueOf(idString));
                                        context.startActivity(intent);
                                        MyApplication.mobclickAgent(context, "ScrollAD");
                                        break;
                                    case 5:
                                        // Type 5 passes the id part to the web view as its page
                                        // address.
                                        intent = new Intent(context, MKWebViewActivity.class);
                                        intent.putExtra("webUrl", idString);
                                        context.startActivity(intent);
                                        break;
                                    case 6:
                                        // Type 6 opens its screen without using the id.
                                        context.startActivity(new Intent(context, FightGroupsActivity.class));
                                        break;
                                }
                            }
                        });
                    }
                }catch (Exception e){
                }
            }
        }
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The pager hands back the ImageView that instantiateItem returned, so it can be removed
        // directly.
        container.removeView((View) object);
    }
}
