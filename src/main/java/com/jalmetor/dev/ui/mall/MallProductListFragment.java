/*
 * Shows one category's products in a two-column staggered grid. It fills the grid first from a
 * disk cache entry, then again from the server. newInstance stores the position and category id as
 * arguments. initValue reads them, loads the cached list, builds the adapter if a cached list
 * exists, and then sends request 100. onSuccess picks this category's array out of the reply map,
 * rebuilds the adapter, and writes the list back to the cache. Each card shows the single product
 * and, when there is one, a group offer; tapping either part opens NewShopActivity with that
 * part's url.
 */
package com.jalmetor.dev.ui.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.jalmetor.dev.R;
import com.jalmetor.dev.adapter.MyRecyclerViewAdapter;
import com.jalmetor.dev.adapter.RecycleViewHolder;
import com.jalmetor.dev.adapter.RecyclerViewDivider;
import com.jalmetor.dev.bean.MallProductList;
import com.jalmetor.dev.ui.fragments.BaseFragment;
import com.jalmetor.dev.ui.login.NewShopActivity;
import com.jalmetor.dev.utils.ACache;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.ScreenUtil;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MallProductListFragment extends BaseFragment {

    private RecyclerView recycle;
    private MyRecyclerViewAdapter<MallProductList> myRecyclerViewAdapter;
    /**
     * Category id from the arguments (-1 if absent). It keys both the request and the cache entry.
     */
    private int category;
    private View layout_view;
    /**
     * Replaced wholesale by load() and by onSuccess, so it can become null when nothing is cached
     * or when parsing yields null.
     */
    private List<MallProductList> list = new ArrayList<>();
    /**
     * Page position from the arguments; the shown code stores it but does not otherwise use it.
     */
    private int index;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept because initValue looks up the RecyclerView through it, so
        // onCreateView must have run first.
        layout_view = inflater.inflate(R.layout.fragment_mallproductlist, null);

        return layout_view;
    }

    /**
     * Arguments go into a Bundle, so the framework can rebuild the fragment with the same position
     * and category.
     */
    public static MallProductListFragment newInstance(int index, int category) {
        MallProductListFragment fragment = new MallProductListFragment();
        Bundle args = new Bundle();
        args.putInt("category", category);
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initValue() {
        // Both values fall back to -1 when the argument is absent.
        index = getArguments().getInt("index", -1);
        category = getArguments().getInt("category", -1);
        recycle = (RecyclerView) layout_view.findViewById(R.id.recycle);

        // Fills list from the cache under "mall" plus the category id. A first visit finds
        // nothing, list becomes null, and the adapter setup below is skipped.
        load();
        // Builds the grid from cached data only when there is some, so the page is not blank while
        // the request is pending.
        if (list != null) {
            myRecyclerViewAdapter = new MyRecyclerViewAdapter<MallProductList>(getActivity(), R.layout.item_mallproductlist, list) {
                @Override
                public void convert(RecycleViewHolder holder, MallProductList s) {
                    // Each card binds fields of the single product, building the price labels from
                    // the lowest and current prices.
                    holder.setText(R.id.tv_day, s.getSingle().getPosition());
                    holder.setImage(R.id.img_pic, s.getSingle().getImg());
                    holder.setText(R.id.tv_cantuan, "已有" + s.getSingle().getOrdered() + "个店家参团");
                    holder.setText(R.id.tv_product_name, s.getSingle().getName());
                    holder.setText(R.id.tv_lowprice, "¥" + s.getSingle().getLowest() + "/件");
                    holder.setText(R.id.tv_nowprice, "¥" + s.getSingle().getPrice());
                    LinearLayout taozhuang = (LinearLayout) holder.getView(R.id.lin_youhuitaozhuang);
                    // The group section is shown only when the item has a group offer; otherwise
                    // it is hidden with GONE so it takes no space.
                    if (s.getGroup() != null) {
                        taozhuang.setVisibility(View.VISIBLE);
                        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.lin_pic);
                        // a recycled holder still carries the images of its previous item
                        linearLayout.removeAllViews();
                        // Adds one 40dp-square ImageView per group image, each loaded from a url
                        // cast to String.
                        for (int i = 0; i < s.getGroup().getImgs().size(); i++) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dip2px(getActivity(), 40), ScreenUtil.dip2px(getActivity(), 40));
                            ImageView imageView = new ImageView(getActivity());
                            imageView.setLayoutParams(params);
                            ImageLoaderUtils.display(getActivity(), imageView, (String) s.getGroup().getImgs().get(i));
                            linearLayout.addView(imageView);
                        }
                        holder.setText(R.id.tv_youhuiprice, "¥" + s.getGroup().getDiscount() + "/件");
                    } else {
                        taozhuang.setVisibility(View.GONE);
                    }
                    // The listener is set again on every bind, so a recycled card opens the url of
                    // the item it now shows.
                    holder.getView(R.id.lin_mainproduct).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent shopintent = new Intent(getActivity(), NewShopActivity.class);
                            shopintent.putExtra("webUrl", s.getSingle().getUrl());
                            startActivity(shopintent);
                        }
                    });
                    // Opens the group offer's url. The section is only visible when getGroup() is
                    // non-null.
                    holder.getView(R.id.lin_youhuitaozhuang).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent shopintent = new Intent(getActivity(), NewShopActivity.class);
                            shopintent.putExtra("webUrl", s.getGroup().getUrl());
                            startActivity(shopintent);
                        }
                    });
                }
            };
            // A vertical grid with two columns.
            recycle.setLayoutManager(new StaggeredGridLayoutManager(2,
                    StaggeredGridLayoutManager.VERTICAL));
            recycle.setAdapter(myRecyclerViewAdapter);
            //设置item动画
            recycle.setItemAnimator(new DefaultItemAnimator());
            // Adds the divider decoration with a size argument of 15 and the F5F6FB color.
            recycle.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 15, ContextCompat.getColor(getActivity(), R.color.F5F6FB)));
        }
        // Requests this category's products. The reply goes to onSuccess with request code 100.
        httpGetWithUrltest(100, "https://shop.example/mkgroup/lists/product?category=" + category, false, "");

    }

    @Override
    public <T> void onSuccess(int requestCode, T result) {
        switch (requestCode) {
            case 100:
                // The reply is read as a map keyed by category id as a string; for example,
                // category 12 is looked up under "12".
                Map<String, Object> map = JsonUtil.jsonToMap2(result.toString());
                if (map != null && !map.isEmpty()) {
                    // The map value is serialized back to JSON and then parsed as a
                    // MallProductList array. If the map is null or empty, list keeps whatever
                    // load() gave it.
                    list = (List<MallProductList>) JsonUtil.jsonToList(JsonUtil.objToJson(map.get("" + category)), new TypeToken<List<MallProductList>>() {
                    }.getType());

                }
                // The adapter is rebuilt with the new list, using the same card binding as in
                // initValue.
                if (list != null) {
                    myRecyclerViewAdapter = new MyRecyclerViewAdapter<MallProductList>(getActivity(), R.layout.item_mallproductlist, list) {
                        @Override
                        public void convert(RecycleViewHolder holder, MallProductList s) {
                            holder.setText(R.id.tv_day, s.getSingle().getPosition());
                            holder.setImage(R.id.img_pic, s.getSingle().getImg());
                            holder.setText(R.id.tv_cantuan, "已有" + s.getSingle().getOrdered() + "个店家参团");
                            holder.setText(R.id.tv_product_name, s.getSingle().getName());
                            holder.setText(R.id.tv_lowprice, "¥" + s.getSingle().getLowest() + "/件");
                            holder.setText(R.id.tv_nowprice, "¥" + s.getSingle().getPrice());
                            LinearLayout taozhuang = (LinearLayout) holder.getView(R.id.lin_youhuitaozhuang);
                            if (s.getGroup() != null) {
                                taozhuang.setVisibility(View.VISIBLE);
                                LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.lin_pic);
                                // a recycled holder still carries the images of its previous item
                                linearLayout.removeAllViews();
                                for (int i = 0; i < s.getGroup().getImgs().size(); i++) {
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dip2px(getActivity(), 40), ScreenUtil.dip2px(getActivity(), 40));
                                    ImageView imageView = new ImageView(getActivity());
                                    imageView.setLayoutParams(params);
                                    ImageLoaderUtils.display(getActivity(), imageView, (String) s.getGroup().getImgs().get(i));
                                    linearLayout.addView(imageView);
                                }
                                holder.setText(R.id.tv_youhuiprice, "¥" + s.getGroup().getDiscount() + "/件");
                            } else {
                                taozhuang.setVisibility(View.GONE);
                            }
                            holder.getView(R.id.lin_mainproduct).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent shopintent = new Intent(getActivity(), NewShopActivity.class);
                                    shopintent.putExtra("webUrl", s.getSingle().getUrl());
                                    startActivity(shopintent);
                                }
                            });
                            holder.getView(R.id.lin_youhuitaozhuang).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent shopintent = new Intent(getActivity(), NewShopActivity.class);
                                    shopintent.putExtra("webUrl", s.getGroup().getUrl());
                                    startActivity(shopintent);
                                }
                            });
                        }
                    };
                    recycle.setLayoutManager(new StaggeredGridLayoutManager(2,
                            StaggeredGridLayoutManager.VERTICAL));
                    recycle.setAdapter(myRecyclerViewAdapter);
                    //设置item动画
                    recycle.setItemAnimator(new DefaultItemAnimator());
                    recycle.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 15, ContextCompat.getColor(getActivity(), R.color.F5F6FB)));
                }
                // Runs whether or not parsing produced a list, storing the current list for the
                // next visit.
                save();
                break;
        }
    }

    @Override
    public <T> void onFailed(int requestCode, T result) {

    }

    /**
     * 缓存方法
     */
    public void save() {

        // The cache is obtained for the fragment's activity, so this call needs the fragment to be
        // attached.
        ACache aCache = ACache.get(getActivity());

        // The key is "mall" plus the category id; for example, category 12 gives "mall12". The
        // cast throws ClassCastException if the list type is not Serializable.
        aCache.put("mall" + category, (Serializable) list);
    }

    public void load() {

        ACache aCache = ACache.get(getActivity());
        // Reads the same key that save() writes. The result is null when no entry exists.
        list = (List<MallProductList>) aCache.getAsObject("mall" + category);
    }


}
