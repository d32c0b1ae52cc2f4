/*
 * Shows the jobs the login user has applied to, in a pull-to-refresh list. initData asks
 * ResumeDataLogic for all applications, ends the refresh indicator and refills the shared list the
 * adapter reads. It runs when the view is created and on every pull. Each row is a raw JSON object
 * showing jobName, companyName and createDate.
 */
package com.jalmetor.dev.ui.fragments.job;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.ResumeDataLogic;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.views.DropDownRefresListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 应聘信息: 我投递过的职位(apiResume.action 80026, 回包 body.applyList[{jobName, companyName, createDate}]), 下拉刷新
 */
public class ApplyInfoFragment extends Fragment implements DropDownRefresListView.OnRefreshListener {

	/** 查询全部投递记录 */
	private static final int QUERY_ALL = 0;

	private View layout_view;
	private DropDownRefresListView applyList;
	private TextView emptyText;
	private final List<JSONObject> list = new ArrayList<JSONObject>();
	private CommonAdapter<JSONObject> applyAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with attachToRoot false applies the container's layout params without adding
		// the view to it twice.
		layout_view = inflater.inflate(R.layout.fragment_apply_info, container, false);
		emptyText = (TextView) layout_view.findViewById(R.id.empty_text);
		applyList = (DropDownRefresListView) layout_view.findViewById(R.id.apply_list);
		applyList.setOnRefreshListener(this);
		applyAdapter = new CommonAdapter<JSONObject>(getActivity(), R.layout.apply_list_item, list) {
			@Override
			public void convert(ViewHolder viewHolder, JSONObject item) {
				// optString returns an empty string for a missing key, so absent fields show blank
				// instead of throwing.
				viewHolder.setText(R.id.job_name, item.optString("jobName"));
				viewHolder.setText(R.id.company_name, item.optString("companyName"));
				viewHolder.setText(R.id.apply_date, item.optString("createDate"));
			}
		};
		applyList.setAdapter(applyAdapter);
		initData();
		return layout_view;
	}

	private void initData() {
		int userId = AppData.getInstance().getLoginUser().getUserId();
		ResumeDataLogic.getInstance().getMyApplyListWithUserId(userId, QUERY_ALL, new HttpCallback() {
			@Override
			public void onSuccess(Object value) {
				// The refresh indicator is stopped first in both callbacks, so a failed load does
				// not leave it running.
				applyList.onRefreshComplete();
				// Clearing before refilling means a reply without applyList ends with an empty
				// list and the tip shown.
				list.clear();
				JSONObject body = (JSONObject) value;
				JSONArray array = body == null ? null : body.optJSONArray("applyList");
				// The null check sits in the loop condition, so a missing array skips the loop; an
				// array of 3 entries adds 3 rows.
				for (int i = 0; array != null && i < array.length(); i++) {
					list.add(array.optJSONObject(i));
				}
				applyAdapter.notifyDataSetChanged();
				emptyText.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onFailed(String error) {
				applyList.onRefreshComplete();
				// On failure the earlier rows stay, and the tip appears only if nothing was loaded
				// before.
				emptyText.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void onRefresh() {
		// A pull reruns the full query for all records; there is no paging.
		initData();
	}
}
