/*
 * Shows another user's profile (avatar, gender, position, nickname, introduction, collect count)
 * together with a paged list of that user's videos. getUserData fetches the profile into tainfo;
 * only after that does initView bind the views and load the first video page. Pull-down and
 * pull-up refreshes go through getVideoShowList(int, int), which shares myPage and resultList with
 * initListView. The collect button toggles between collecting and cancelling according to
 * COLLECT_MODEL, which showZan keeps in step with tainfo. Tapping a row hands the video URL to an
 * external viewer.
 */
package com.jalmetor.dev.ui.activitys.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.model.UserData;
import com.jalmetor.dev.model.dto.AttachmentListDTO;
import com.jalmetor.dev.net.http.dataparser.HttpDataParser;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.UserDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.ListViewUtil;
import com.jalmetor.dev.views.CommonListView;
import com.jalmetor.dev.views.LoadAndRefreshView;
import com.jalmetor.dev.views.RoundImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaVideoShowActivity extends BaseActivity implements View.OnClickListener,
		LoadAndRefreshView.OnHeaderRefreshListener, LoadAndRefreshView.OnFooterRefreshListener{

	/**
	 * Id of the profile being viewed, read from the "uid" extra; it is -1 when the extra is
	 * absent.
	 */
	private int uid;
	private ImageView back;// 返回
	/**
	 * Backing list for the adapter and for item clicks. It is mutated in place by paging but
	 * replaced outright by the no-argument getVideoShowList.
	 */
	private List<AttachmentListDTO> resultList = new ArrayList<AttachmentListDTO>();
	private LoadAndRefreshView loadAndRefreshView;
	private CommonAdapter<AttachmentListDTO> normalAdapter;
	private CommonListView normalVideoList;
	private RoundImageView userHead;
	private ImageView genderView;
	private TextView positionName;
	private TextView nickName;
	private TextView signTextView;
	/**
	 * Profile parsed from the server; initView and showZan dereference it, so they must not run
	 * before getUserData succeeds.
	 */
	private UserData tainfo;
	/**
	 * Matches the server's createDate text, including a fractional-seconds part after the dot.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss.S");
	private TextView collectNumTextView;
	private ImageView collectBtn;

	/**
	 * Holds either COLLECT or CANCEL_COLLECT as set by showZan, and decides which request
	 * collectPersion sends.
	 */
	private int COLLECT_MODEL = 1;
	/**
	 * Last page requested; the paged loader pre-increments it and rolls it back on a failed footer
	 * load.
	 */
	private int myPage = 1;

	private static final int COLLECT = 0x01;
	private static final int CANCEL_COLLECT = 0x02;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ta_video_show);
		uid = getIntent().getIntExtra("uid",-1);
		getUserData();
	}

	private void getUserData(){
		UserDataLogic.getInstance().getUserAllInfoWithQueryUserId(uid, AppData
				.getInstance().getLoginUser().getUserId(), new HttpCallback() {

			@Override
			public void onSuccess(Object body) {
				// The profile sits under "userEntity"; if that key is missing the method returns
				// early and the screen stays unbound.
				JSONObject userEntity = null;
				try {
					userEntity = ((JSONObject) body)
							.getJSONObject("userEntity");
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				tainfo = JsonUtil.fromJson(userEntity.toString(),
						UserData.class);
				initView();
			}

			@Override
			public void onFailed(String error) {
				Toast.makeText(TaVideoShowActivity.this, error,
						Toast.LENGTH_SHORT).show();
				// initView never runs on failure, so the back button is wired here to let the user
				// leave.
				back = (ImageView) findViewById(R.id.left_res_title);
				back.setOnClickListener(TaVideoShowActivity.this);
			}
		});
	}

	/**
	 * flag 0 replaces the list (header refresh) and any other value appends (footer refresh). For
	 * example, with myPage at 1 a footer load requests page 2, and a failure sets it back to 1.
	 */
	private void getVideoShowList(int userId, int flag) {
		UserDataLogic.getInstance().getAttachDetailListWithUserId(userId,
				1, 0, ++myPage, pageNum,
				new HttpCallback() {

					@Override
					public void onSuccess(Object body) {
						List<AttachmentListDTO> result = HttpDataParser
								.mrrckAlbum_ParserList((JSONObject) body);
						if (flag == 0) {
							resultList.clear();
							resultList.addAll(result);
							loadAndRefreshView.onHeaderRefreshComplete();
						} else {
							resultList.addAll(result);
							loadAndRefreshView.onFooterRefreshComplete();
						}
						// The refresh view is told the total item count after every successful
						// load.
						loadAndRefreshView.setResultSize(resultList.size());
						initListView();
					}

					@Override
					public void onFailed(String error) {
						Toast.makeText(TaVideoShowActivity.this, error,
								Toast.LENGTH_SHORT).show();
						if (flag == 0) {
							loadAndRefreshView.onHeaderRefreshComplete();
						} else {
							myPage--;
							loadAndRefreshView.onFooterRefreshComplete();
						}
					}
				});
	}

	/**
	 * position indexes resultList directly, which works because the adapter is built from that
	 * same list.
	 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The URL is passed as video/mp4 so that another installed app plays it.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(
					Uri.parse(resultList.get(position).getClientFileUrl()),
					"video/mp4");
			startActivity(intent);
		}
	};

	/**
	 * Expects tainfo to be set, binds every header view from it, and then starts the first video
	 * load.
	 */
	private void initView() {

		back = (ImageView) findViewById(R.id.left_res_title);
		back.setOnClickListener(this);

		loadAndRefreshView = (LoadAndRefreshView) findViewById(R.id.load_and_redresh_view);
		loadAndRefreshView.setOnHeaderRefreshListener(this);
		loadAndRefreshView.setOnFooterRefreshListener(this);

		loadAndRefreshView = (LoadAndRefreshView) findViewById(R.id.load_and_redresh_view);
		loadAndRefreshView.setOnHeaderRefreshListener(this);
		loadAndRefreshView.setOnFooterRefreshListener(this);

		userHead = (RoundImageView) findViewById(R.id.user_head);
		String imagePath = tainfo.getHeadPicUrl();
		// Only the empty string skips the avatar load.
		if (!"".equals(imagePath)) {
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			bitmapUtils.display(userHead, imagePath);
		}

		normalVideoList = (CommonListView) findViewById(R.id.normal_video_list);

		genderView = (ImageView) findViewById(R.id.gender_view);
		String gender = tainfo.getGender();
		// Gender "1" gets one icon; every other value, including null, gets the other.
		if ("1".equals(gender))
			genderView.setImageResource(R.drawable.boy_r);
		else
			genderView.setImageResource(R.drawable.girl_r);

		collectNumTextView = (TextView) findViewById(R.id.tv_collect_count);
		collectBtn = (ImageView) findViewById(R.id.collect_btn);
		collectBtn.setOnClickListener(this);
		// Sets both the count text and COLLECT_MODEL before any click can reach collectPersion.
		showZan();

		positionName = (TextView) findViewById(R.id.positionName);
		if (!TextUtils.isEmpty(tainfo.getPositionName())) {
			positionName.setText(tainfo.getPositionName());
		}
		nickName = (TextView) findViewById(R.id.user_nickname);
		nickName.setText(tainfo.getNickName());

		signTextView = (TextView) findViewById(R.id.sign_text);
		String signStr = tainfo.getIntroduce();

		// An empty introduction shows placeholder text; a null one goes to setText unchanged.
		if ("".equals(signStr))
			signTextView.setText("未填写");
		else
			signTextView.setText(signStr);
		getVideoShowList();
	}

	/**
	 * Initial load: resets paging to page 1 and replaces resultList with the parsed result.
	 */
	private void getVideoShowList() {
		myPage = 1;
		UserDataLogic.getInstance().getAttachDetailListWithUserId(uid,
				1, 0, myPage, pageNum, new HttpCallback() {

					@Override
					public void onSuccess(Object body) {
						// Assigning a new list object is why initListView must build a fresh
						// adapter rather than reuse the old one.
						resultList = HttpDataParser
								.mrrckAlbum_ParserList((JSONObject) body);
						initListView();
					}

					@Override
					public void onFailed(String error) {

					}
				});
	}

	private void showZan() {
		collectNumTextView.setText(tainfo.getCollectNum() + "");
		// Only "1" counts as collected; the cancel path stores "" so that the next call falls into
		// the else branch.
		if ("1".equals(tainfo.getIsCollect())) {
			collectBtn.setImageResource(R.drawable.collect_on);
			COLLECT_MODEL = CANCEL_COLLECT;
		} else {
			collectBtn.setImageResource(R.drawable.collect_off);
			COLLECT_MODEL = COLLECT;
		}
	}

	/**
	 * Rebuilds the adapter around the current resultList on every load. The height is then
	 * recomputed from the children so that all rows are measured.
	 */
	private void initListView() {
		if (resultList != null) {
			normalAdapter = new CommonAdapter<AttachmentListDTO>(this,
					R.layout.normal_video_list_item, resultList) {
				@Override
				public void convert(ViewHolder viewHolder, AttachmentListDTO s) {
					initVideoItem(viewHolder, s);
					// The thumbnail URL is the file URL with "_thumb.png" appended, and it is only
					// requested when the file URL is non-empty.
					if (!TextUtils.isEmpty(s.getClientFileUrl())) {
						ImageView videoImageView = viewHolder
								.getView(R.id.video_image);
						BitmapUtils bitmapUtils = new BitmapUtils(
								TaVideoShowActivity.this);
						bitmapUtils.display(videoImageView,
								s.getClientFileUrl() + "_thumb.png");
					}
					viewHolder.getView(R.id.resume_layout).setVisibility(
							View.GONE);
					
					viewHolder.getView(R.id.updata_title).setVisibility(View.GONE);
					viewHolder.getView(R.id.ispublic).setVisibility(View.GONE);
					TextView sourceTextView = viewHolder.getView(R.id.source);
					sourceTextView.setText(getSourceType(s.getModuleType()));
				}
			};
			normalVideoList.setAdapter(normalAdapter);
			ListViewUtil.setListViewHeightBasedOnChildren(normalVideoList);
			normalVideoList.setOnItemClickListener(listener);
		}
	}

	/**
	 * Fills the title, the seconds count and a month/day label; an unparseable date leaves the
	 * date view unchanged.
	 */
	private void initVideoItem(ViewHolder viewHolder, AttachmentListDTO s) {
		viewHolder.setText(R.id.name, s.getTitle());
		viewHolder.setText(R.id.duration, s.getFileSeconds() + "秒");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(dateFormat.parse(s.getCreateDate()));
			// Calendar.MONTH is zero-based, so month index 2 is shown as 3.
			viewHolder.setText(R.id.date, (c.get(Calendar.MONTH) + 1) + "/"
					+ c.get(Calendar.DAY_OF_MONTH));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps module types 1 to 6 to source labels; any other value falls back to the same label as
	 * type 3.
	 */
	private String getSourceType(int moduleType) {
		String sourceName = "来自快捷发布";

		switch (moduleType) {
		case 1:
			sourceName = "来自帖子";
			break;
		case 2:
			sourceName = "来自活动";
			break;
		case 3:
			sourceName = "来自快捷发布";
			break;
		case 4:
			sourceName = "来自公司介绍附件";
			break;
		case 5:
			sourceName = "来自简历音视频";
			break;
		case 6:
			sourceName = "来自动态圈";
			break;

		}
		return sourceName;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collect_btn:
			collectPersion();
			break;
		case R.id.left_res_title:
			finish();
			break;
		}
	}

	/**
	 * Sends a collect or uncollect request for uid on behalf of the logged-in user. On success it
	 * adjusts tainfo's flag and count locally, and showZan redraws them.
	 */
	private void collectPersion() {
		int userId = AppData.getInstance().getLoginUser().getUserId();
		switch (COLLECT_MODEL) {
		case COLLECT:
			UserDataLogic.getInstance().collectWithUserId(userId, uid,
					new HttpCallback() {

						@Override
						public void onSuccess(Object body) {
							tainfo.setIsCollect("1");
							tainfo.setCollectNum(tainfo.getCollectNum() + 1);
							showZan();
						}

						@Override
						public void onFailed(String error) {

						}
					});
			break;
		case CANCEL_COLLECT:
			UserDataLogic.getInstance().cancelCollectWithUserId(userId, uid,
					new HttpCallback() {

						@Override
						public void onSuccess(Object body) {
							tainfo.setIsCollect("");
							tainfo.setCollectNum(tainfo.getCollectNum() - 1);
							showZan();
						}

						@Override
						public void onFailed(String error) {

						}

					});
			break;
		}
	}

	@Override
	public void onHeaderRefresh(LoadAndRefreshView view) {
		// Both refresh handlers wait one second before calling the paged loader.
		loadAndRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// getVideoShowList pre-increments the page, so this requests page 1
				myPage = 0;
				getVideoShowList(uid, 0);
			}
		}, 1000);

	}

	@Override
	public void onFooterRefresh(LoadAndRefreshView view) {
		loadAndRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				getVideoShowList(uid, 1);
			}
		}, 1000);

	}
}
