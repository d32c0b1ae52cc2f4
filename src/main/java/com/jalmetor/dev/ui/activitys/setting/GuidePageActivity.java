/*
 * Guide pager of three full-screen images, with the start button shown only on the last page.
 * Where the button leads depends on the "start" extra: "1" opens HomeActivity, and anything else
 * just closes the guide. This lets both first launch and the settings screen reuse the same
 * screen.
 */
package com.jalmetor.dev.ui.activitys.setting;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.activitys.home.HomeActivity;

/**
 * 引导页: 首次启动时由启动页打开 (extra start=1), 最后一页进入首页
 */
public class GuidePageActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Page order. The last index (length − 1) is the one that shows the start button, so adding a
	 * page needs no other change.
	 */
	private static final int[] PAGES = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};

	private View startBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide_page);
		startBtn = findViewById(R.id.guide_start);
		startBtn.setOnClickListener(this);
		ViewPager viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is the ImageView itself, so the view and the object are
				// compared directly.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView page = new ImageView(GuidePageActivity.this);
				page.setScaleType(ImageView.ScaleType.CENTER_CROP);
				page.setImageResource(PAGES[position]);
				// The pager asks for each page when it needs it and later passes it to
				// destroyItem, which removes it from the container.
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 最后一页显示进入按钮
				startBtn.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only startBtn has this listener, so the clicked view is not checked. A missing extra
		// gives null, which takes the finish branch.
		if ("1".equals(getIntent().getStringExtra("start"))) {
			startTheActivity(HomeActivity.class, true);
		} else {
			finish();
		}
	}
}
