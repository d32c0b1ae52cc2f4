/*
 * Shows a job list in a pull-to-refresh list view, lets the user open a filter screen, and turns
 * the chosen filters into tags. onCreateView runs initView before initData, so the list and its
 * adapter exist before the job request starts. The filter screen is started for a result, and
 * onActivityResult swaps the search panel for the tag panel and rebuilds the tags from the
 * returned extras. Tapping a row opens the job detail screen.
 */
package com.jalmetor.dev.ui.fragments.job;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.model.UserData;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.ResumeDataLogic;
import com.jalmetor.dev.ui.activitys.job.JobDetailActivity;
import com.jalmetor.dev.ui.activitys.job.JobFiltrateActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.views.DropDownRefresListView;

import java.util.ArrayList;
import java.util.List;

public class RecruitInfoFragment extends Fragment implements View.OnClickListener, DropDownRefresListView.OnRefreshListener, DropDownRefresListView.OnLoadListener {

	private View layout_view;

	/** 搜索筛选面板 */
	private FrameLayout searchPanel;
	/** 已选筛选条件面板 */
	private LinearLayout filtratrPanel;
	/** 筛选按钮 */
	private TextView filtrateBtn;

	private DropDownRefresListView recruitList;
	private CommonAdapter<String> recruitAdapter;
	private UserData userDTO=new UserData();
	/**
	 * Page number passed to the job list request; it starts at 1 and no shown code changes it.
	 */
	private int page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout_view = inflater.inflate(R.layout.fragment_recruit_info, container, false);
		initView();
		initData();
		return layout_view;
	}

	private void initView() {
		searchPanel = (FrameLayout) layout_view.findViewById(R.id.search_panel);

		filtratrPanel = (LinearLayout)layout_view.findViewById(R.id.filtrate_panel);
		filtrateBtn = (TextView)layout_view.findViewById(R.id.filtrate_btn);
		filtrateBtn.setOnClickListener(this);

		recruitList = (DropDownRefresListView) layout_view.findViewById(R.id.recruit_list);
		recruitList.setOnRefreshListener(this);
		recruitList.setOnLoadListener(this);
		// The adapter starts with five fixed strings numbered 1 to 5, and convert writes each one
		// into the job_name text of its row.
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			list.add("临时数据" + (i + 1));
		}
		recruitAdapter = new CommonAdapter<String>(getActivity(), R.layout.recruit_list_item, list) {
			@Override
			public void convert(ViewHolder viewHolder, String s) {
				viewHolder.setText(R.id.job_name, s);
			}
		};
		recruitList.setAdapter(recruitAdapter);
		// Gives the custom list view its current row count, here 5.
		recruitList.setResultSize(list.size());
		recruitList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every row opens the same detail screen, because position and id are not put into
				// the intent.
				Intent intent = new Intent(getActivity(), JobDetailActivity.class);
				startActivity(intent);
			}
		});
		
	}
	private void initData(){
	// The user id is read from the logged-in user held by AppData, so a login must already exist;
	// it is sent with the page field and 10.
	int userid=AppData.getInstance().getLoginUser().getUserId();
	ResumeDataLogic.getInstance().getJobListWithUserId(userid,page,10, new HttpCallback(){

		@Override
		public void onSuccess(Object content) {
			// The response can arrive after the fragment has left its activity, when getActivity
			// returns null; returning then avoids building a Toast without a context.
			Activity activity = getActivity();
			if (activity == null) {
				return;
			}
			Toast.makeText(activity, content.toString(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onFailed(String error) {
			
		}
	});
	
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoad() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.filtrate_btn: {
				Intent intent = new Intent(getActivity(), JobFiltrateActivity.class);
				// Request code 0 is never checked in onActivityResult, which reacts to any OK
				// result.
				startActivityForResult(intent, 0);
			}
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result changes the panels; a cancel leaves the search panel showing and keeps
		// any earlier tags.
		if(resultCode == getActivity().RESULT_OK) {
			searchPanel.setVisibility(View.GONE);
			filtratrPanel.setVisibility(View.VISIBLE);

			// Removes tags from an earlier filter result, so choosing filters again replaces them
			// instead of stacking duplicates.
			filtratrPanel.removeAllViews();

			LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());

			// A tag is added only when the extra is present and non-empty: "".equals(null) is
			// false, so a missing extra passes the first test and the null check then stops it.
			// Type and boss follow the same rule with the same tag layout, so tags appear in the
			// order address, type, boss.
			if (!"".equals(data.getStringExtra("address")) && data.getStringExtra("address") != null) {
				View view = mLayoutInflater.inflate(R.layout.filtrate_tag, null);
				TextView address = (TextView)view.findViewById(R.id.text);
				address.setText(data.getStringExtra("address"));
				ImageView delete = (ImageView) view.findViewById(R.id.btn);
				delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						 // The delete icon only shows a short message naming its filter key, and
						 // the tag stays in the panel.
						 Toast.makeText(getActivity(), "address", Toast.LENGTH_SHORT).show();
					}
				});
				filtratrPanel.addView(view);
			}

			if (!"".equals(data.getStringExtra("type")) && data.getStringExtra("type") != null) {
				View view = mLayoutInflater.inflate(R.layout.filtrate_tag, null);
				TextView type = (TextView)view.findViewById(R.id.text);
				type.setText(data.getStringExtra("type"));
				ImageView delete = (ImageView) view.findViewById(R.id.btn);
				delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(getActivity(), "type", Toast.LENGTH_SHORT).show();
					}
				});
				filtratrPanel.addView(view);
			}

			if (!"".equals(data.getStringExtra("boss")) && data.getStringExtra("boss") != null) {
				View view = mLayoutInflater.inflate(R.layout.filtrate_tag, null);
				TextView boss = (TextView)view.findViewById(R.id.text);
				boss.setText(data.getStringExtra("boss"));
				ImageView delete = (ImageView) view.findViewById(R.id.btn);
				delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(getActivity(), "boss", Toast.LENGTH_SHORT).show();
					}
				});
				filtratrPanel.addView(view);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
