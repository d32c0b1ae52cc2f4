/*
 * Lets the user pick an address by typing a query, fetching place suggestions from a map web
 * service and listing them. Tapping a row, or submitting the typed text after a search found
 * nothing, returns it to the caller as the address extra with RESULT_OK. The search and delete
 * buttons toggle so only one shows: search hides the keyboard and starts the request, delete
 * clears the text and all result views. The response callback refills the shared list and calls
 * setDate, which chooses between the list and the no-data tip with submit.
 */
package com.jalmetor.dev.ui.activitys.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalmetor.dev.R;
import com.jalmetor.dev.model.LocationBean;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectAddressActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView back;
	private TextView submit;
	private ImageView searchBtn;
	private ImageView deleteBtn;
	private EditText addressEdit;
	private ListView addressList;
	private LinearLayout noDataTip;
	
	/**
	 * Last text read from the edit box; the submit path re-reads the box, so it returns whatever
	 * is typed at that moment.
	 */
	private String address = "";
	/**
	 * Current suggestions, cleared and refilled on each successful response and passed to setDate,
	 * whose row-click handler indexes into it.
	 */
	private List<LocationBean> list = new ArrayList<LocationBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_address);
		
		initView();
	}
	
	private void initView() {
		back = (ImageView) findViewById(R.id.left_res_title);
		back.setOnClickListener(this);
		submit = (TextView) findViewById(R.id.right_txt_title);
		submit.setOnClickListener(this);
		// Submit starts hidden and only setDate shows it, after a search returns nothing, so free
		// text can be returned only after an empty search.
		submit.setVisibility(View.GONE);
		searchBtn = (ImageView) findViewById(R.id.search_btn);
		searchBtn.setOnClickListener(this);
		deleteBtn = (ImageView) findViewById(R.id.delete_btn);
		deleteBtn.setOnClickListener(this);
		addressEdit = (EditText) findViewById(R.id.address_edit);
		addressList = (ListView) findViewById(R.id.address_list);
		noDataTip = (LinearLayout) findViewById(R.id.no_data_tip);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.left_res_title:
				finish();
				break;
				
			case R.id.right_txt_title:
				address = addressEdit.getText().toString();
				
				Intent intent = new Intent();
				intent.putExtra("address", address);
				setResult(RESULT_OK, intent);
				finish();
				break;
				
			case R.id.search_btn:
				address = addressEdit.getText().toString();
				// An empty query shows a toast and sends no request; any non-empty text, even
				// whitespace, is sent as typed.
				if(!"".equals(address)) {
					searchBtn.setVisibility(View.GONE);
					deleteBtn.setVisibility(View.VISIBLE);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow (addressEdit.getWindowToken(), 0);
					
					new toSearch().execute(address);
				} else {
					Toast.makeText(this, "请输入搜索地址！", Toast.LENGTH_SHORT).show();
				}
				
				break;
				
			// Returns to the pre-search view; the previous results stay in list until the next
			// successful response replaces them.
			case R.id.delete_btn:
				searchBtn.setVisibility(View.VISIBLE);
				deleteBtn.setVisibility(View.GONE);
				addressEdit.setText("");
				submit.setVisibility(View.GONE);
				addressList.setVisibility(View.GONE);
				noDataTip.setVisibility(View.GONE);
				break;
		}
	}
	
	/**
	 * doInBackground only builds the query and hands it to HttpUtils, which sends it
	 * asynchronously. The task ends before the response arrives, and results come back only
	 * through the callback.
	 */
	class toSearch extends AsyncTask<String, Void, Void> {
		
		@Override
		protected Void doInBackground(String... params) {
			// ak, region and output are fixed and only the query varies; output=json is what lets
			// JSONObject parse the reply below.
			RequestParams requestParams = new RequestParams();
			requestParams.addQueryStringParameter("ak", "YOUR_MAP_API_KEY");
			requestParams.addQueryStringParameter("region", "131");
			requestParams.addQueryStringParameter("output", "json");
			requestParams.addQueryStringParameter("query", params[0]);
			HttpUtils utils = new HttpUtils();
			utils.send(HttpRequest.HttpMethod.POST, "http://api.map.baidu.com/place/v2/suggestion",
			    requestParams, new RequestCallBack<String>() {
	
			        @Override
			        public void onSuccess(ResponseInfo<String> responseInfo) {
			        	LogUtil.e("postTalent", responseInfo.result);
			        	 try {
							// The previous results are cleared before parsing. If parsing then
							// throws, the list stays empty and the no-data view is shown in
							// place of the old rows.
							list.clear();
							List<LocationBean> result = new ArrayList<LocationBean>();
							JSONArray jsonArray = new JSONObject(responseInfo.result).getJSONArray("result");
							for(int i=0; i<jsonArray.length(); i++) {
								// Each entry needs name, city and district. getString throws
								// JSONException if any is missing, which stops the loop for the
								// whole batch.
								JSONObject dateObject = (JSONObject) jsonArray.opt(i);
								LocationBean bean = new LocationBean();
								bean.setName(dateObject.getString("name"));
								bean.setCity(dateObject.getString("city"));
								bean.setDistrict(dateObject.getString("district"));
								result.add(bean);
							}
							// Entries are collected separately and added in one step, so a parse
							// failure partway through adds none of them.
							list.addAll(result);
							setDate(list);
						} catch (JSONException e) {
							e.printStackTrace();
							setDate(list);
						}
			        }
	
			        @Override
			        public void onFailure(HttpException error, String msg) {
			        	// A failed request only toasts and logs; the views keep their state, with
			        	// the delete button already showing.
			        	Toast.makeText(SelectAddressActivity.this, "ERROR!", Toast.LENGTH_SHORT).show();
			            LogUtil.e("postTalent", error.toString());
			        }
			    });
			return null;
		}
	}
	
	private void setDate(final List<LocationBean> date) {
		// A non-empty list rebuilds the adapter and click handler over it. An empty one hides the
		// list and shows the no-data tip plus submit, so the typed text can still be returned.
		if(date.size()>0) {
			addressList.setVisibility(View.VISIBLE);
			submit.setVisibility(View.GONE);
			noDataTip.setVisibility(View.GONE);
			addressList.setAdapter(new CommonAdapter<LocationBean>(this, R.layout.location_list_item, date) {

				@Override
				public void convert(ViewHolder viewHolder, LocationBean nearby) {
					viewHolder.setText(R.id.address, nearby.getName());
					viewHolder.setText(R.id.remark, nearby.getCity()+" "+nearby.getDistrict());
				}
				
			});
			
			addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position indexes the same list the adapter was built from, and only the
					// entry's name is returned, not its city or district.
					LocationBean bean = date.get(position);
					Intent intent = new Intent();
					intent.putExtra("address", bean.getName());
					setResult(RESULT_OK, intent);
					finish();
				}
				
			});
			
		} else {
			addressList.setVisibility(View.GONE);
			submit.setVisibility(View.VISIBLE);
			noDataTip.setVisibility(View.VISIBLE);
		}
	}
}
