/*
 * Loads the company user's résumé counts once, in initValue, using the AppContext user's userId.
 * When the Presenter calls back, the three numbers are written into their labels. The Presenter is
 * attached before the request and detached in onDestroy.
 */
package com.jalmetor.dev.ui.newmine;

import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.ui.activitys.BaseActivity;
import com.jalmetor.dev.ui.newmine.mvp.NewMineResumeModel;
import com.jalmetor.dev.ui.newmine.mvp.Presenter;
import com.jalmetor.dev.ui.newmine.mvp.ResumeInfoView;

/**
 * 使用总结: 企业用户下载、收到、收藏的简历数
 */
public class NewUsageSummaryAcivity extends BaseActivity implements ResumeInfoView {

	private Presenter mPresenter;

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.activity_usage_summary;
	}

	@Override
	public void initView() {
	}

	@Override
	public void initValue() {
		mPresenter = new Presenter();
		mPresenter.attach(this);
		mPresenter.getResumeInfo(AppContext.getInstance().getUserInfo().getUserId());
	}

	@Override
	public void bindListener() {
	}

	/**
	 * Each count fills its own string resource as the format argument; e.g. a download count of 5
	 * is formatted into summary_down.
	 */
	@Override
	public void showResumeInfo(NewMineResumeModel model) {
		((TextView) findViewById(R.id.tv_down_count)).setText(getString(R.string.summary_down, model.getData().getDownResumeCount()));
		((TextView) findViewById(R.id.tv_received_count)).setText(getString(R.string.summary_received, model.getData().getReceivedResumeCount()));
		((TextView) findViewById(R.id.tv_collection_count)).setText(getString(R.string.summary_collection, model.getData().getCollectionResumeCount()));
	}

	/**
	 * On failure the labels keep whatever the layout set, and no message is shown.
	 */
	@Override
	public void faild() {
	}

	@Override
	public <T> void onSuccess(int requestCode, T result) {
	}

	@Override
	public <T> void onFailed(int requestCode, T result) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPresenter != null) {
			mPresenter.detach();
		}
	}
}
