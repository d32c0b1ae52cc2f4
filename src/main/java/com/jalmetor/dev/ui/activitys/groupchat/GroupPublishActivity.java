/*
 * Shows a group's notices with pull-down reload and pull-up paging, and lets the group's manager
 * create or delete them. onCreate reads the group id and decides manager rights from the logged-in
 * user and the GroupUserId extra, and onResume always loads page one, so coming back from the
 * create screen shows the new notice. Pull-down and a successful delete both go through
 * downRefreshData, which replaces the list, while pull-up advances the shared page counter and
 * upRefreshData appends to it. The inner adapter draws each row and passes taps and long presses
 * to an ItemLongClickListener, which opens the detail screen or asks whether to delete.
 */
package com.jalmetor.dev.ui.activitys.groupchat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.avoscloud.leanchatlib.view.ViewHolder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.model.NoticeInfo;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.GroupDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.utils.DateTimeUtil;
import com.jalmetor.dev.utils.GsonUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.views.CommonDialog;
import com.jalmetor.dev.views.leancloud.BaseListAdapter;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupPublishActivity extends BaseActivity {

	private TextView creatBtn;

	private String groupId;

	private PullToRefreshListView mPullRefreshListView;

	private GroupPublishListAdapter adapter;

	private TextView emptyTip;

	/**
	 * True only when the logged-in user's id, as a string, equals the GroupUserId extra; it
	 * decides whether the create button shows and whether a long press can delete.
	 */
	private boolean isGroupmanager;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_set_publish);
		groupId = getIntent().getStringExtra("groupId");
		// The user id is turned into a string first, so a missing GroupUserId extra compares as
		// false instead of throwing.
		isGroupmanager = String.valueOf(AppData.getInstance().getLoginUser().getUserId()).equals(getIntent().getStringExtra("GroupUserId"));
		Log.v("hl","GroupPublishActivity__"+groupId);
		if (groupId == null) {
			ToastUtil.showShortToast("群组号为空，群公告功能未能使用");
			finish();
		}
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		downRefreshData();
	}

	private void initView() {
		creatBtn = (TextView) findViewById(R.id.right_txt_title);
		emptyTip = (TextView) findViewById(R.id.empty);
		creatBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("groupId", groupId);
				intent.setClass(GroupPublishActivity.this,CreatGroupPublishActivity.class);
				startActivity(intent);
			}
		});
		creatBtn.setVisibility(isGroupmanager ? View.VISIBLE :View.GONE);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The (true, false) proxy sets only the header labels shown on pull-down, and the (false,
		// true) calls below set only the footer labels shown on pull-up; Mode.BOTH above turns on
		// both gestures.
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
    	mPullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("");
    	mPullRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
    	mPullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
    	mPullRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
    	mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
    	mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
    	mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
    		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
    			@Override
    			public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
    				downRefreshData();
    			}
    			@Override
    			public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
    				// page is advanced before the request and is rolled back on failure but not on
    				// an empty result, so after an empty result the next pull-up asks for the page after it.
    				page++;
    				upRefreshData();
    			}
    		});

		adapter = new GroupPublishListAdapter(GroupPublishActivity.this, new ItemLongClickListener() {
			@Override
			public void seeDetail(int position) {
				// position indexes the adapter's data list directly, as passed up from getView.
				NoticeInfo itemData = adapter.getDatas().get(position);
				Intent intent = new Intent();
				intent.putExtra("title", itemData.getRemark());
				// The server time is cut from seconds to minutes precision, the same way the list
				// row shows it.
				intent.putExtra("time",DateTimeUtil.dateFormat(itemData.getUpdateDate(),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm"));
				intent.putExtra("content", itemData.getContent());
				intent.setClass(GroupPublishActivity.this,PublishDetailActivity.class);
				startActivity(intent);
			}

			@Override
			public void doDelete(final int position) {
				// Non-managers get no dialog, and the adapter still consumes the long press, so
				// nothing happens for them.
				if(isGroupmanager) {
					final CommonDialog commonDialog = 
							new CommonDialog(GroupPublishActivity.this, "提示", "是否删除该公告？", "确定", "取消");
					commonDialog.show();
					commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {

						@Override
						public void doConfirm() {
							// The notice is looked up by position only when the user confirms, and
							// the server call uses its id; deleteData reloads the list on success.
							deleteData(adapter.getDatas().get(position).getId());
							commonDialog.dismiss();
						}

						@Override
						public void doCancel() {
							commonDialog.dismiss();
						}
					});
				}
			}
		});
		mPullRefreshListView.setAdapter(adapter);
		
		
	}

	private void downRefreshData() {
		// Resetting to 1 means any reload, including the one after a delete, makes later pull-ups
		// page on from the start.
		page = 1;
		// Asks for pages of 10 notices.
		GroupDataLogic.getInstance().getGroupPublishList(groupId, page,
				10, new HttpCallback() {
					@Override
					public void onSuccess(Object body) {
						Log.v("hl",page+"公告"+body);
						try {
							// The body is turned into text and parsed as a JSON object whose
							// noticeList field holds the array; bad JSON or a missing field throws
							// JSONException, and the current list stays as it was.
							final String noticeList = new JSONObject(String.valueOf(body)).getString("noticeList");
							Type type = new TypeToken<List<NoticeInfo>>() {
                            }.getType();
							List<NoticeInfo> list = GsonUtil.jsonToList(noticeList, type);
							// The empty tip shows when the result is null or has no items;
							// setDatas then replaces the whole list rather than appending.
							emptyTip.setVisibility(list != null  && list.size() > 0 ?   View.GONE : View.VISIBLE);
							adapter.setDatas(list);
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Reached after both success and a parse error, so the refresh spinner
						// always stops.
						mPullRefreshListView.onRefreshComplete();
					}

					@Override
					public void onFailed(String error) {
						mPullRefreshListView.onRefreshComplete();
						ToastUtil.showShortToast(String.valueOf(error));
					}
				});
	}

	private void upRefreshData() {
		GroupDataLogic.getInstance().getGroupPublishList(groupId, page,
				10, new HttpCallback() {
					@Override
					public void onSuccess(Object body) {
						Log.v("hl",page+"公告"+body);
						try {
							final String noticeList = new JSONObject(String.valueOf(body)).getString("noticeList");
							Type type = new TypeToken<List<NoticeInfo>>() {
                            }.getType();
							List<NoticeInfo> list = GsonUtil.jsonToList(noticeList, type);
							// Only a non-empty page is appended; a null or empty one is taken as
							// the end of the data.
							if (list != null && list.size() != 0) {
								adapter.addAll(list);
							}else {
								ToastUtil.showShortToast("没有更多数据了");
								mPullRefreshListView.onRefreshComplete();
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mPullRefreshListView.onRefreshComplete();
					}

					@Override
					public void onFailed(String error) {
						page--;
						mPullRefreshListView.onRefreshComplete();
						ToastUtil.showShortToast(String.valueOf(error));
					}
				});
	}

	private void deleteData(String id) {
		GroupDataLogic.getInstance().deleteGroupPublish(id, new HttpCallback() {
			@Override
			public void onSuccess(Object body) {
				ToastUtil.showShortToast("删除成功");
				// Reloading from page one replaces all pages loaded earlier, so the list again
				// starts with the first 10 notices.
				downRefreshData();
			}

			@Override
			public void onFailed(String error) {
				ToastUtil.showShortToast("删除"+error);
			}
		});
	}

	/**
	 * The adapter uses this callback to hand row taps back to the activity; initView implements it
	 * inline.
	 */
	public interface ItemLongClickListener {
		/** 查看详细*/
		void seeDetail(int position);
		/** 删除*/
		void doDelete(int position);
	}

	public class GroupPublishListAdapter extends BaseListAdapter<NoticeInfo> {

		private final ItemLongClickListener litener;

		public GroupPublishListAdapter(Context ctx, ItemLongClickListener listener) {
			super(ctx);
			litener = listener;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A row is inflated only when no recycled view is offered; otherwise the old row
				// is filled again.
				convertView = LayoutInflater.from(ctx).inflate(R.layout.grouppublish_item, null);
			}
			final TextView tv_title = ViewHolder.findViewById(convertView, R.id.tv_title);
			final TextView tv_time = ViewHolder.findViewById(convertView, R.id.tv_time);
			final TextView tv_content = ViewHolder.findViewById(convertView, R.id.tv_content);

			tv_title.setText(datas.get(position).getRemark());
			tv_time.setText(DateTimeUtil.dateFormat(datas.get(position).getUpdateDate(), "yyyy-MM-dd HH:mm:ss",
					"yyyy-MM-dd HH:mm"));
			tv_content.setText(datas.get(position).getContent());
			// The listeners are set again on every bind, so a recycled row reports its current
			// position and not the one it was first built for.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					litener.seeDetail(position);
				}
			});
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					litener.doDelete(position);
					// Returning true consumes the long press, so the view does not also run
					// its normal click handling afterwards.
					return true;
				}
			});
			return convertView;
		}
	}
}
