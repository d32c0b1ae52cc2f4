/*
 * Shows organizers in a pull-to-refresh grid, loading them 20 at a time through paged list
 * requests and replacing them with keyword results when EventFindFragment forwards a search. Both
 * request kinds share the page counter, and their replies come back through onSuccess, told apart
 * by request code 100 for the list and 200 for the search. Each reply rebuilds the adapter over
 * the same list field and ends the refresh indicator. A failed request only ends the indicator.
 */
package com.jalmetor.dev.ui.artistic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.bean.EventFindOrganizerBean;
import com.jalmetor.dev.bean.ReqRSTFulBase;
import com.jalmetor.dev.ui.fragments.BaseFragment;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;
import com.jalmetor.dev.ui.adapters.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventFindOrganizerFragment extends BaseFragment implements
		EventFindFragment.eventSearch {
	private View layout_view;
	private PullToRefreshGridView pull_refresh_grid;
	private List<EventFindOrganizerBean> list = new ArrayList<>();
	private CommonAdapter<EventFindOrganizerBean> commonAdapter;
	/**
	 * One-based page number, used as indexPage for list requests and as offset for searches.
	 */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout_view = inflater.inflate(R.layout.fragment_eventfindorginizer,
				null);
		return layout_view;
	}

	@Override
	public void initValue() {
		pull_refresh_grid = (PullToRefreshGridView) layout_view
				.findViewById(R.id.pull_refresh_grid);
		// In this mode only the pull-down gesture is enabled, so the pull-up handler below runs
		// only if the mode is widened.
		pull_refresh_grid.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		pull_refresh_grid
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Page 1 results replace the list when they arrive rather than append.
						page = 1;
						getData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Requests the next page. Because page is no longer 1, the reply is
						// appended. For example, after pages 1 and 2 come back full, the list
						// holds 40 items.
						page++;
						getData();
					}
				});
		// Initial load with page still 1.
		getData();
	}

	@Override
	public <T> void onSuccess(int requestCode, T data) {
		// Both request codes expect the reply to be a ReqRSTFulBase.
		ReqRSTFulBase req = (ReqRSTFulBase) data;
		switch (requestCode) {
		// 列表
		case 100:
			// The payload is serialised back to JSON and parsed with a Gson TypeToken to get a
			// typed list.
			List<EventFindOrganizerBean> listdata = (List<EventFindOrganizerBean>) JsonUtil.jsonToList(
					JsonUtil.objToJson(req.getData()),
					new TypeToken<List<EventFindOrganizerBean>>() {
					}.getType());
			if (page == 1) {
				list.clear();
			}
			list.addAll(listdata);
			// A new adapter is built each time, but it wraps the same list object, so it shows
			// every page loaded so far.
			commonAdapter = new CommonAdapter<EventFindOrganizerBean>(
					getActivity(), R.layout.item_allorganizer, list) {
				@Override
				public void convert(ViewHolder viewHolder,
						final EventFindOrganizerBean t) {

					ImageView img_pic = (ImageView) viewHolder
							.getView(R.id.img_pic);
					ImageLoaderUtils.display(getActivity(), img_pic,
							t.getClientFileUrl());
					viewHolder.setText(R.id.tv_eventname, t.getName());
					viewHolder.setText(R.id.tv_time, t.getLastMatchDate());
					viewHolder.setText(R.id.tv_con, "最新活动:");

					// Tapping a cell opens EventOrganizerDetail, passing the organizer's page URL
					// and its id converted to a string.
					viewHolder.getConvertView().setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									startActivity(new Intent(getActivity(),
											EventOrganizerDetail.class)
											.putExtra("url", t.getPageUrl())
											.putExtra("orgId",
													t.getId() + ""));
								}
							});
				}
			};
			pull_refresh_grid.setAdapter(commonAdapter);
			// Stops the refresh animation started by the pull gesture.
			pull_refresh_grid.onRefreshComplete();
			break;
		case 200:
			List<EventFindOrganizerBean> listsearch = (List<EventFindOrganizerBean>) JsonUtil.jsonToList(
					JsonUtil.objToJson(req.getData()),
					new TypeToken<List<EventFindOrganizerBean>>() {
					}.getType());
			// Search results always replace the list, whatever the current page.
			list.clear();
			list.addAll(listsearch);
			commonAdapter = new CommonAdapter<EventFindOrganizerBean>(
					getActivity(), R.layout.item_allorganizer, list) {
				@Override
				public void convert(ViewHolder viewHolder,
						EventFindOrganizerBean t) {

					ImageView img_pic = (ImageView) viewHolder
							.getView(R.id.img_pic);
					ImageLoaderUtils.display(getActivity(), img_pic,
							t.getClientFileUrl());
					viewHolder.setText(R.id.tv_eventname, t.getName());
					viewHolder.setText(R.id.tv_time, t.getLastMatchDate());
					viewHolder.setText(R.id.tv_con, "最新活动:");
				}
			};
			pull_refresh_grid.setAdapter(commonAdapter);
			pull_refresh_grid.onRefreshComplete();
			break;
		}
	}

	@Override
	public <T> void onFailed(int requestCode, T data) {
		// Keeps the current list and only stops the refresh animation.
		pull_refresh_grid.onRefreshComplete();
	}

	/**
	 * 一览
	 */
	public void getData() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("indexPage", page + "");
		// The page size is fixed at 20 items.
		param.put("pageSize", 20 + "");
		newhttpPost(
				100,
				"https://api.service.example/web/api/v1/learnSkill/findMatchOrganizerList.action",
				param, true);
	}

	/**
	 * 搜索
	 */
	public void getSearch(String keyword) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("keyword", keyword);
		// The search sends the current page counter as offset and 20 as pageNum.
		param.put("offset", page + "");
		param.put("pageNum", 20 + "");
		newhttpPost(
				200,
				"https://api.service.example/web/api/v1/learnSkill/searchOrganizersByFilter.action",
				param, true);
	}

	@Override
	public void searchData(String text) {
		// EventFindFragment calls this when index is 2 and the user submits a search.
		getSearch(text);
	}
}
