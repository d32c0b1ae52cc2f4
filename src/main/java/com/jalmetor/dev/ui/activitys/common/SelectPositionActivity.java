/*
 * Position picker built from MKDataBase: each category from getJobClassIntent becomes a group, and
 * its rows from getJobClassByParent become children, both shown by name in an ExpandableListView.
 * groups and children are parallel lists indexed by group position. Tapping a child, or a group
 * with no children, returns name, id and groupId with RESULT_OK and closes.
 */
package com.jalmetor.dev.ui.activitys.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.jalmetor.dev.R;
import com.jalmetor.dev.dao.JobClassEntity;
import com.jalmetor.dev.dao.MKDataBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择职位: 职位分类为组, 组下为职位; 没有下级职位的分类本身可选.
 * 返回 name, id(职位id), groupId(所属分类id)
 */
public class SelectPositionActivity extends BaseActivity {

	private List<JobClassEntity> groups;
	/**
	 * children.get(i) holds the positions under groups.get(i); it is filled in the same loop as
	 * the adapter's row maps, so the indexes line up.
	 */
	private final List<List<JobClassEntity>> children = new ArrayList<List<JobClassEntity>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_position);
		findViewById(R.id.left_res_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		groups = MKDataBase.getInstance().getJobClassIntent();
		List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
		List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();
		for (JobClassEntity group : groups) {
			groupData.add(row(group));
			List<JobClassEntity> positions = MKDataBase.getInstance().getJobClassByParent(group.getId());
			children.add(positions);
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (JobClassEntity position : positions) {
				rows.add(row(position));
			}
			childData.add(rows);
		}
		ExpandableListView listView = (ExpandableListView) findViewById(R.id.position_list);
		listView.setAdapter(new SimpleExpandableListAdapter(this,
				groupData, R.layout.expandablelistview_item_parent, new String[] { "name" }, new int[] { R.id.text },
				childData, R.layout.listview_item_position, new String[] { "name" }, new int[] { R.id.text }));
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning false lets the list expand or collapse a group that has children.
				if (!children.get(groupPosition).isEmpty()) {
					return false;
				}
				JobClassEntity group = groups.get(groupPosition);
				// A childless category is itself the choice, so its own id is sent as both id and
				// groupId.
				backWithPosition(group, group.getId());
				return true;
			}
		});
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// groupId comes from the tapped child's parent group, not from the child entity.
				backWithPosition(children.get(groupPosition).get(childPosition), groups.get(groupPosition).getId());
				return true;
			}
		});
	}

	/**
	 * Each row map holds only "name", the single key the adapter binds to R.id.text.
	 */
	private static Map<String, String> row(JobClassEntity entity) {
		Map<String, String> row = new HashMap<String, String>();
		row.put("name", entity.getName());
		return row;
	}

	private void backWithPosition(JobClassEntity position, int groupId) {
		Intent intent = new Intent();
		intent.putExtra("name", position.getName());
		intent.putExtra("id", position.getId());
		intent.putExtra("groupId", groupId);
		setResult(RESULT_OK, intent);
		finish();
	}
}
