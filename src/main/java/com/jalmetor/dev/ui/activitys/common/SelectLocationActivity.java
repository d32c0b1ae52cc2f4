/*
 * Shows a paged list of nearby places fetched by a Dianping request using the app's stored
 * coordinates, and returns the tapped place to the caller. Two fixed rows come first: a "不显示位置"
 * entry with only a name, and an entry for the current city with its coordinates. Each page of
 * results is appended to locationDates, the one list the adapter reads, and the load-more list
 * calls onLoad to fetch the next page.
 */
package com.jalmetor.dev.ui.activitys.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.model.dto.DPLocationDTO;
import com.jalmetor.dev.net.dianping.DPRequest;
import com.jalmetor.dev.net.http.dataparser.HttpDataParser;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.views.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择位置页面
 */
public class SelectLocationActivity extends BaseActivity implements View.OnClickListener,
		LoadMoreListView.OnLoadListener {

	private ImageView back;
	private LoadMoreListView locationList;
	/**
	 * Shared by the adapter and the request callback; rows are only appended, so earlier positions
	 * never shift.
	 */
	private List<DPLocationDTO> locationDates = new ArrayList<DPLocationDTO>();
	private CommonAdapter<DPLocationDTO> locationAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_location);
		initView();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.left_res_title);
		back.setOnClickListener(this);

		// 不显示位置
		DPLocationDTO donotshpw = new DPLocationDTO();
		donotshpw.setName("不显示位置");
		locationDates.add(donotshpw);
		// 当前位置
		DPLocationDTO location = new DPLocationDTO();
		location.setName(AppData.getInstance().getAppLocation().getCity());
		// The stored coordinates are strings; parseDouble throws if either one is not a number.
		location.setLongitude(Double.parseDouble(AppData.getInstance().getAppLocation().getLongitude()));
		location.setLatitude(Double.parseDouble(AppData.getInstance().getAppLocation().getLatitude()));
		locationDates.add(location);

		initListView();
		// Set before the first load because loadData sends page and then increments it, so the
		// first request asks for page 1 and the next for page 2.
		page = 1;
		loadData();
	}

	public void loadData() {
		DPRequest request = new DPRequest(page++, pageNum, AppData.getInstance().getAppLocation().getLatitude(),
				AppData.getInstance().getAppLocation().getLongitude(), new HttpCallback() {

					@Override
					public void onSuccess(Object result) {
						List<DPLocationDTO> locationDTOList = HttpDataParser.dpLocation_ParserList((JSONObject) result);
						// New results go after the two fixed rows and any earlier pages, while
						// setResultSize gets the size of this page alone.
						locationDates.addAll(locationDTOList);
						locationList.onLoadComplete();
						locationList.setResultSize(locationDTOList.size());
						locationAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailed(String message) {
						// On failure only the message is shown; the list and adapter are left as
						// they were.
						Toast.makeText(SelectLocationActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				});
		request.getDianPingData();
	}

	private void initListView() {
		locationList = (LoadMoreListView) findViewById(R.id.location_list);
		locationList.setOnLoadListener(this);
		locationAdapter = new CommonAdapter<DPLocationDTO>(this, R.layout.listview_with_two_textview, locationDates) {
			@Override
			public void convert(ViewHolder viewHolder, DPLocationDTO dpLocationDTO) {
				viewHolder.setText(R.id.main_text, dpLocationDTO.getName());
				viewHolder.setText(R.id.second_text, dpLocationDTO.getAddress());
			}
		};
		locationList.setAdapter(locationAdapter);

		locationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions at or past the data size, such as a row the list view adds after the
				// items, are ignored.
				if (position < locationDates.size()) {
					Intent intent = new Intent();
					// The cast picks the Parcelable overload of putExtra; the caller reads the
					// place back under the key "DPLocationDTO".
					intent.putExtra("DPLocationDTO", (Parcelable) locationDates.get(position));
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_res_title:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onLoad() {
		loadData();
	}
}
