/*
 * Fills a pull-to-refresh list with five strings built in place, through a generic string adapter
 * that uses the announcement item layout.
 */
package com.jalmetor.dev.ui.activitys.groupchat;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.views.DropDownRefresListView;

import java.util.ArrayList;
import java.util.List;

public class GroupAnnouncementActivity extends BaseActivity {

	private DropDownRefresListView groupAnnoGroup_list;
	private CommonAdapter<String> recruitAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_announcement_layout);
		initViews();
	}

	private void initViews() {
		groupAnnoGroup_list = (DropDownRefresListView) findViewById(R.id.search_group_list);
		List<String> lists = new ArrayList<String>();
		// Labels are numbered from 1, so i = 0..4 gives items 1 to 5.
		for (int i = 0; i < 5; i++) {
			lists.add("临时数据" + (i + 1));
		}
		// The adapter is built with the application context rather than the activity.
		recruitAdapter = new CommonAdapter<String>(getApplicationContext(), R.layout.group_announ_list_item, lists) {
			@Override
			public void convert(ViewHolder holder, String title) {

			}
		};
		groupAnnoGroup_list.setAdapter(recruitAdapter);
		// setResultSize receives the item count, 5, right after the adapter is attached.
		groupAnnoGroup_list.setResultSize(lists.size());
		groupAnnoGroup_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	}

}
