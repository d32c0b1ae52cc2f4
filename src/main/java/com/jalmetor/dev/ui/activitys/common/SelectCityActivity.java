/*
 * Lets the user pick a city, either from a grid of hot cities or from an expandable list in which
 * each city opens to a grid of its districts, and returns the choice to the caller. onCreate wires
 * the views, then loads the hot cities and a city-to-district map from the MKDataBase singleton
 * and builds an adapter for each. Taps in either grid write the shared fields cityCode, cityName
 * and provinceCode and show the choice in the text box. The submit button then packs those fields,
 * plus whatever the box holds, into the result intent and closes the page.
 */
package com.jalmetor.dev.ui.activitys.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.dao.AreaEntity;
import com.jalmetor.dev.dao.MKDataBase;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.utils.ListViewUtil;
import com.jalmetor.dev.views.CommonExpandableListView;
import com.jalmetor.dev.views.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择城市页面
 */
public class SelectCityActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back;// 返回
	private MyGridView hotCityGrid;// 热门城市
	private CommonExpandableListView areaListView;// 地区

	private TextView submit;// 提交按钮
	private EditText selectedCityED;// 已选择的城市
	/**
	 * Stays 0 until a hot city or district is tapped, so submitting without a choice returns "0".
	 */
	private int cityCode;// 所选城市代码
	private String cityName;
	/**
	 * Taken from getParentCode of the tapped entry; like cityCode it stays 0 until a tap.
	 */
	private int provinceCode;// 所选城市的省份代码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		initView();
		getHotCity();
		getArea();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.left_res_title);
		back.setOnClickListener(this);
		submit = (TextView) findViewById(R.id.submit_btn);
		submit.setOnClickListener(this);
		selectedCityED = (EditText) findViewById(R.id.selected_city_ed);
	}

	/**
	 * The click listener captures this same list, so a tapped position indexes exactly the entries
	 * the adapter shows; a hot city tap puts only the city name in the box.
	 */
	private void initHotCityList(final List<AreaEntity> list) {
		hotCityGrid = (MyGridView) findViewById(R.id.hot_city_grid);
		CommonAdapter<AreaEntity> adapter = new CommonAdapter<AreaEntity>(SelectCityActivity.this,
				R.layout.gridview_item_text_whitebg, list) {
			@Override
			public void convert(ViewHolder viewHolder, AreaEntity areaDTO) {
				viewHolder.setText(R.id.text, areaDTO.getCityName());
			}

		};
		hotCityGrid.setAdapter(adapter);
		
		hotCityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AreaEntity areaEntity = list.get(position);
				cityCode = areaEntity.getCityCode();
				cityName = areaEntity.getCityName();
				provinceCode = areaEntity.getParentCode();
				selectedCityED.setText(cityName);
			}
		});

	}

	private void initAreaList(List<AreaEntity> city, Map<String, List<AreaEntity>> district) {
		areaListView = (CommonExpandableListView) findViewById(R.id.area_list);
		ReExpandableListAdapter adapter = new ReExpandableListAdapter(SelectCityActivity.this, city, district);
		areaListView.setAdapter(adapter);
		// The height helper is called after setAdapter, so it works with the adapter just attached
		// rather than with none.
		ListViewUtil.setListViewHeightBasedOnChildren(areaListView);
	}

	/**
	 * 获取热门城市
	 */
	private void getHotCity() {
		List<AreaEntity> result = MKDataBase.getInstance().getHotCity();
		initHotCityList(result);
	}

	/**
	 * 获取地区
	 */
	private void getArea() {
		// Keys are city names, so two cities with the same name share one entry and the later
		// one's districts win.
		Map<String, List<AreaEntity>> map = new HashMap<String, List<AreaEntity>>();
		List<AreaEntity> city = MKDataBase.getInstance().getCity();
		for (int i = 0; i < city.size(); i++) {
			// One database query per city, so loading time grows with the number of cities.
			List<AreaEntity> district = MKDataBase.getInstance().getDistrict(city.get(i).getCityCode());
			if (district.size() > 0) {
				map.put(city.get(i).getCityName(), district);
			} else {
				// A city with no districts is put in a one-item list of itself, so its group still
				// has something to tap and choosing it returns the city's own code.
				AreaEntity self = city.get(i);
				List<AreaEntity> temp = new ArrayList<AreaEntity>();
				temp.add(self);
				map.put(city.get(i).getCityName(), temp);
			}
		}
		initAreaList(city, map);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			backWithDate();
			break;
		case R.id.left_res_title:
			finish();
			break;
		default:
			break;
		}
	}

	private void backWithDate() {
		Intent intent = new Intent();
		// Codes go out as strings, e.g. 42 becomes "42"; the name is read from the text box, not
		// from cityName, so any edit the user made there is what the caller receives.
		intent.putExtra("cityCode", cityCode + "");
		intent.putExtra("cityName", selectedCityED.getText().toString());
		intent.putExtra("provinceCode", provinceCode + "");
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Each group is one city from the city list, and its only child row is a grid holding every
	 * entry stored under that city's name in the map.
	 */
	class ReExpandableListAdapter extends BaseExpandableListAdapter {

		private Context mContext;
		private List<AreaEntity> mParent;
		private Map<String, List<AreaEntity>> mChild;

		public ReExpandableListAdapter(Context context, List<AreaEntity> parent, Map<String, List<AreaEntity>> child) {
			this.mContext = context;
			this.mParent = parent;
			this.mChild = child;
		}

		@Override
		public int getGroupCount() {
			return mParent.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mParent.get(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.expandablelistview_item_parent, null);
			} else {
				view = convertView;
			}
			TextView textView = (TextView) view.findViewById(R.id.text);
			textView.setText(mParent.get(groupPosition).getCityName());
			return textView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Always one child, because the whole district list is shown as one grid in that row
			// rather than as separate rows.
			return 1;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// childPosition indexes the district list; since each group has one child, the list
			// view only asks for index 0, the first district.
			String key = mParent.get(groupPosition).getCityName();
			return mChild.get(key).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// Districts are looked up by the group city's name, matching the keys getArea wrote.
			String key = mParent.get(groupPosition).getCityName();
			final List<AreaEntity> info = mChild.get(key);
			View view;
			if (null == convertView) {
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.expandablelistview_item_child, null);
			} else {
				view = convertView;
			}
			MyGridView gridView = (MyGridView) view.findViewById(R.id.district_grid);
			// A new grid adapter is built on every call, even when the row view is reused, so the
			// grid always shows this group's districts.
			CommonAdapter<AreaEntity> adapter = new CommonAdapter<AreaEntity>(mContext,
					R.layout.gridview_item_text_whitebg, info) {
				@Override
				public void convert(ViewHolder viewHolder, final AreaEntity areaDTO) {
					viewHolder.setText(R.id.text, areaDTO.getCityName());
					viewHolder.getView(R.id.text).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							cityCode = areaDTO.getCityCode();
							cityName = areaDTO.getCityName();
							provinceCode = areaDTO.getParentCode();
							// The box shows the group city and the tapped entry separated by a
							// space; for city A with no districts the entry is A itself, so it
							// shows "A A".
							selectedCityED.setText(mParent.get(groupPosition).getCityName() + " " +cityName);
						}
					});
				}

			};
			gridView.setAdapter(adapter);
			return gridView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
