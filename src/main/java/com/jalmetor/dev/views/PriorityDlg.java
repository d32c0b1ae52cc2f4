/*
 * Grid dialog for picking job classes from a list of JobClassEntity. In single-select mode the
 * button row is hidden, and one tap records that item's id and name and closes the dialog. In
 * multi-select mode taps toggle items in codeSet and nameSet, and confirm joins them into
 * comma-separated strings. Callers check cancelFlag after dismissal and then read getGrooupIds and
 * getGrooupNames.
 */
package com.jalmetor.dev.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.jalmetor.dev.R;
import com.jalmetor.dev.dao.JobClassEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 排序对话框
 */
public class PriorityDlg extends Dialog {

	private static final String KEY_CODE = "codeVal";
	private static final String KEY_NAME = "nameVal";

	private GridView dlg_grid = null;
	private Context context;
	private List<JobClassEntity> listGroup;
	private int position;
	private Button btn_cancel;
	private Button btn_confirm;
	private LinearLayout btnlayout;
	private String groupNames;
	private String groupIds;
	/**
	 * Hash sets, so the joined result follows hash order rather than tap order, and two entries
	 * sharing a name appear only once in the names.
	 */
	private HashSet<Integer> codeSet = new HashSet<Integer>();
	private HashSet<String> nameSet = new HashSet<String>();
	private HashMap<String, Boolean> selMap = new HashMap<String, Boolean>();
	/**
	 * Starts true, is set false only by a single-mode tap or by confirm, and the cancel button
	 * sets it back to true.
	 */
	public boolean cancelFlag = true;
	public boolean isMulSel = true;

	public PriorityDlg(Context context, int theme,
			List<JobClassEntity> listGroup, boolean isMulSel) {
		super(context, theme);
		this.context = context;
		this.listGroup = listGroup;
		this.isMulSel = isMulSel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.gridview_layout);
		dlg_grid = (GridView) findViewById(R.id.gridview);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btnlayout = (LinearLayout) findViewById(R.id.btnlayout);
		if (!isMulSel) {
			btnlayout.setVisibility(View.GONE);
		}
		// Rows are built from listGroup in order, which lets the click handler map pos straight
		// back to listGroup.
		SimpleAdapter adapter = new SimpleAdapter(context, getPriorityList(),
				R.layout.grid_item, new String[] { KEY_CODE, KEY_NAME},
				new int[] { R.id.itemCode, R.id.itemText });
		dlg_grid.setAdapter(adapter);
		dlg_grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				JobClassEntity tempBean = listGroup.get(pos);
				if (!isMulSel) {
					groupIds = String.valueOf(tempBean.getId());
					groupNames = tempBean.getName();
					cancelFlag = false;
					dismiss();
				} else {
					// A second tap on a selected item deselects it: the background returns to
					// white and the item leaves both sets.
					if (codeSet.contains(tempBean.getId())) {
						view.setBackgroundResource(R.color.white);
						selMap.put(String.valueOf(tempBean.getId()), false);
						nameSet.remove(tempBean.getName());
						codeSet.remove(tempBean.getId());
					} else {

						view.setBackgroundResource(R.drawable.shape_ku_select);
						selMap.put(String.valueOf(tempBean.getId()), true);
						codeSet.add(tempBean.getId());
						nameSet.add(tempBean.getName());

					}
				}

			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelFlag = true;
				dismiss();
			}
		});

		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder sbid = new StringBuilder();
				for (int id : codeSet) {
					sbid.append(String.valueOf(id)).append(",");
				}
				StringBuilder sbname = new StringBuilder();
				for (String name : nameSet) {
					sbname.append(name).append(",");
				}
				// Ids 3 and 7 are built as "3,7," (or "7,3,"), and the trailing comma is cut at
				// its last index to give "3,7".
				if (sbid.toString().length() > 0) {
					groupIds = sbid.toString().substring(0,
							sbid.toString().lastIndexOf(","));
					groupNames = sbname.toString().substring(0,
							sbname.toString().lastIndexOf(","));
					// Names longer than four characters are cut to three plus an ellipsis: "销售,技术"
					// (five characters) becomes "销售,...".
					if (groupNames.length() > 4) {
						groupNames = groupNames.substring(0, 3) + "...";
					}
				} else {
					// An empty confirm clears the id filter and labels the result as all groups.
					groupIds = "";
					groupNames = "全部库群";
				}

				cancelFlag = false;
				dismiss();
			}
		});

	}

	private void setMulVal() {
	}

	// 返回选择的选职业名字
	public String getGrooupNames() {
		return groupNames;
	}

	// 返回选择的职业编码
	public String getGrooupIds() {
		return groupIds;
	}

	/**
	 * Each map holds the id under KEY_CODE and the name under KEY_NAME, matching the from and to
	 * arrays given to SimpleAdapter.
	 */
	private List<HashMap<String, Object>> getPriorityList() {
		List<HashMap<String, Object>> priorityList = new ArrayList<HashMap<String, Object>>();

		for (JobClassEntity bean : listGroup) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put(KEY_NAME, bean.getName());
			item.put(KEY_CODE, bean.getId());
			priorityList.add(item);
		}
		return priorityList;
	}

}
