/*
 * Shows a full-screen translucent guide overlay that closes on any tap. layout picks the overlay
 * and seen records that it was viewed. Subclasses override both to reuse the same tap-to-close
 * behaviour for another screen.
 */
package com.jalmetor.dev.ui.newmine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalmetor.dev.R;
import com.jalmetor.dev.utils.PreferHelper;

/**
 * "我的" 页第一次显示时的引导层: 点一下关闭, 以后不再显示
 */
public class MineGuideFragment extends DialogFragment {

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(layout(), container, false);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is saved before dismissing, so every tap that closes the guide also
				// marks it as seen.
				seen();
				dismiss();
			}
		});
		return view;
	}

	protected int layout() {
		return R.layout.fragment_mine_guide;
	}

	/** 记下引导已看过 */
	protected void seen() {
		PreferHelper.setFirsRun(false);
	}
}
