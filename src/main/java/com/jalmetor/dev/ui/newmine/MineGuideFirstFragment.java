/*
 * Shows the home guide overlay and, once it is tapped, clears the first-run flag through
 * setFirstRun1.
 */
package com.jalmetor.dev.ui.newmine;

import com.jalmetor.dev.R;
import com.jalmetor.dev.utils.PreferHelper;

/**
 * 首页第一次显示时的引导层: 点一下关闭, 以后不再显示
 */
public class MineGuideFirstFragment extends MineGuideFragment {

	@Override
	protected int layout() {
		return R.layout.fragment_home_guide;
	}

	@Override
	protected void seen() {
		PreferHelper.setFirstRun1(false);
	}
}
