/*
 * Manages the user's blocked companies in one list that switches between two modes. ListCallback
 * fills the list with either the blocked companies or the search results and sets searching to
 * match. onItemClick then adds or removes a block depending on that mode. Every successful change
 * reloads the blocked list, which returns the screen to blocked-companies mode. companies and
 * names are kept in step, so one list position indexes both.
 */
package com.jalmetor.dev.ui.activitys.job;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.ResumeDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 屏蔽公司: 列出我屏蔽的公司(80029, body.shieldList[{id, companyName}]), 点一项取消屏蔽(80031);
 * 按名称搜索公司(80028, body.companyList[{id, companyName}]), 点搜索结果屏蔽它(80030)
 */
public class ShieldCompanyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private EditText searchEdit;
	private TextView listTitle;
	/**
	 * Raw JSON rows. Position i here matches names[i], which is the adapter's backing list.
	 */
	private final List<JSONObject> companies = new ArrayList<JSONObject>();
	private final List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	/** 列表当前显示搜索结果(点击屏蔽), 否则显示已屏蔽的公司(点击取消屏蔽) */
	private boolean searching;
	private int userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shield_company);
		userId = AppData.getInstance().getLoginUser().getUserId();
		findViewById(R.id.left_res_title).setOnClickListener(this);
		findViewById(R.id.search_btn).setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		listTitle = (TextView) findViewById(R.id.list_title);
		ListView listView = (ListView) findViewById(R.id.company_list);
		// The adapter wraps names directly, so refilling names and then calling
		// notifyDataSetChanged is what refreshes the rows.
		adapter = new ArrayAdapter<String>(this, R.layout.common_list_select_item, R.id.text, names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		loadShields();
	}

	private void loadShields() {
		ResumeDataLogic.getInstance().searchMyShieldCompanyWithUserId(userId, new ListCallback("shieldList", false));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_res_title:
				finish();
				break;
			case R.id.search_btn:
				String name = searchEdit.getText().toString().trim();
				// The text is trimmed before the check, so input made only of whitespace counts as
				// empty and no request is sent.
				if ("".equals(name)) {
					ToastUtil.showShortToast("请输入公司名称");
				} else {
					ResumeDataLogic.getInstance().searchCompanyWithUserId(userId, name, new ListCallback("companyList", true));
				}
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's "id" goes to the add call in search mode and to the delete call in blocked
		// mode; searching decides which.
		String itemId = companies.get(position).optString("id");
		HttpCallback reload = new HttpCallback() {
			@Override
			public void onSuccess(Object value) {
				// searching changes only when a list arrives, so here it still holds the mode the
				// tap was made in, and the toast names the action actually taken.
				ToastUtil.showShortToast(searching ? "已屏蔽" : "已取消屏蔽");
				loadShields();
			}

			@Override
			public void onFailed(String code) {
				ToastUtil.showShortToast("操作失败");
			}
		};
		if (searching) {
			ResumeDataLogic.getInstance().addShieldCompanyWithUserId(userId, itemId, reload);
		} else {
			ResumeDataLogic.getInstance().deleteShieldCompanyWithShieldIds(itemId, reload);
		}
	}

	/**
	 * Shared callback for both list requests. key selects the JSON array to read, and searchResult
	 * selects the mode the list switches to.
	 */
	private class ListCallback implements HttpCallback {
		private final String key;
		private final boolean searchResult;

		ListCallback(String key, boolean searchResult) {
			this.key = key;
			this.searchResult = searchResult;
		}

		@Override
		public void onSuccess(Object value) {
			// The mode and title switch only when data arrives, so a failed search leaves the
			// previous list and mode in place.
			searching = searchResult;
			listTitle.setText(searchResult ? "搜索结果(点击屏蔽)" : "已屏蔽的公司(点击取消屏蔽)");
			companies.clear();
			names.clear();
			JSONObject body = (JSONObject) value;
			// A null body or a missing array leaves both lists empty, so an empty list is shown.
			JSONArray array = body == null ? null : body.optJSONArray(key);
			for (int i = 0; array != null && i < array.length(); i++) {
				companies.add(array.optJSONObject(i));
				names.add(array.optJSONObject(i).optString("companyName"));
			}
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onFailed(String code) {
			ToastUtil.showShortToast("加载失败");
		}
	}
}
