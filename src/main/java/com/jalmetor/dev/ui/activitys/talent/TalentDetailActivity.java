/*
 * Shows one talent post, handed in as the "TalentDTO" Intent extra, together with its paged
 * comments, a collect toggle and the avatars of users who collected it. onCreate fills the fixed
 * post view from the extra. getTalentDetail then fetches the collector list and the comment count,
 * and getComments fetches the first page of comments. Each write action (collect, cancel collect,
 * comment, delete comment) calls the server and, on success, sends a local broadcast. The inner
 * LocalReceiver reloads the affected data when it receives it, so the screen changes follow the
 * broadcast, not the HTTP callback. The reply target ids are shared state: row buttons set them,
 * and each successful comment resets them.
 */
package com.jalmetor.dev.ui.activitys.talent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.model.dto.AttachmentListDTO;
import com.jalmetor.dev.model.dto.CollectPersonDTO;
import com.jalmetor.dev.model.dto.CommentDTO;
import com.jalmetor.dev.model.dto.TalentDTO;
import com.jalmetor.dev.net.http.dataparser.HttpDataParser;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.TalentDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.activitys.login.LoginActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.NewMyGridViewAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.utils.DateTimeUtil;
import com.jalmetor.dev.utils.ListViewUtil;
import com.jalmetor.dev.utils.ScreenUtil;
import com.jalmetor.dev.views.CommonDialog;
import com.jalmetor.dev.views.CommonDialog.ClickListenerInterface;
import com.jalmetor.dev.views.CommonListView;
import com.jalmetor.dev.views.CommonPopMenu;
import com.jalmetor.dev.views.LoadAndRefreshView;
import com.jalmetor.dev.views.LoadAndRefreshView.OnFooterRefreshListener;
import com.jalmetor.dev.views.LoadAndRefreshView.OnHeaderRefreshListener;
import com.jalmetor.dev.views.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TalentDetailActivity extends BaseActivity implements OnClickListener, OnHeaderRefreshListener, OnFooterRefreshListener {
	private ImageView back;
	private ImageView menu;
	private LoadAndRefreshView loadAndRefreshView;
	
	private GridView gridView;
	private CommonPopMenu commonPopMenu;
	private View menuRootView;
	private TextView commentNum;
	private TextView topicName;
	private ImageView collectImg;
	private LinearLayout collectView;
	private EditText toCommentText;
	private TextView toCommentBtn;
	private String comment;
	private CommonListView listView;
	private LocalBroadcastManager localBroadcastManager;
	private IntentFilter intentFilter;
	private LocalReceiver localReceiver;
	
	/**
	 * Each successful getTalentDetail response replaces this list as a whole; nothing is appended
	 * to it.
	 */
	private List<CollectPersonDTO> collectPersonHeadList = new ArrayList<CollectPersonDTO>();
	/**
	 * This is the backing list of commetAdapter. getComments changes it in place, so the adapter
	 * keeps the same reference.
	 */
	private List<CommentDTO> commentDates = new ArrayList<>();
	private CommonAdapter<CommentDTO> commetAdapter;
	
	private int topicId;
	private int postId;
	/**
	 * These two ids are the target of the next comment. They default to the post id and the post
	 * author, so a comment with no reply chosen goes to the post. A row's reply button points them
	 * at that comment and its author.
	 */
	private int toCommentId;
	private int toUserId;
	
	/**
	 * A row's delete button sets these just before deleteComment reads them.
	 */
	private int deleteCommentId;
	private int deletePostId;
	
	/**
	 * These values both choose the request in zanPost and serve as the stored states of the field
	 * flag.
	 */
	private static final int COLLECT = 1;
	private static final int CANCEL_COLLECT = 2;
	//未点击时为0，点击之后设置为1，再次点击设置为2，一次类推
	private int flag = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talent_detail);
		localBroadcastManager = LocalBroadcastManager.getInstance(this);

		// The receiver is registered before any request goes out, because every write callback
		// reports back through this action. It is unregistered in onDestroy.
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.redcos.mrrck.LOCAL_BROADCAST");
		localReceiver = new LocalReceiver();
		localBroadcastManager.registerReceiver(localReceiver, intentFilter);
		// initView must run first. It sets postId and topicId from the Intent extra, and both
		// requests below send them.
		initView();
		getTalentDetail();
		// getComments sends page and then increments it. This request therefore asks for page 1
		// and leaves page at 2 for the next footer load.
		page = 1;
		getComments(0);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.left_res_title);
		back.setOnClickListener(this);
		menu = (ImageView) findViewById(R.id.right_res_title);
		menu.setOnClickListener(this);
		initPopMenu();
		loadAndRefreshView = (LoadAndRefreshView) findViewById(R.id.load_and_redresh_view);
		loadAndRefreshView.setOnHeaderRefreshListener(this);
		loadAndRefreshView.setOnFooterRefreshListener(this);
		
		// The activity must be started with this extra, because everything below reads it without
		// a null check.
		TalentDTO talentDTO = getIntent().getParcelableExtra("TalentDTO");
		
		TextView userName = (TextView) findViewById(R.id.username);
		userName.setText(talentDTO.getNickName());
		TextView time = (TextView) findViewById(R.id.time);
		time.setText(DateTimeUtil.formatDateTime(talentDTO.getCreateDate()));
		TextView skillText = (TextView) findViewById(R.id.talent_text);
		skillText.setText(talentDTO.getContent());
		ImageView head = (ImageView) findViewById(R.id.head);
		String headImgUrl = talentDTO.getUserImgUrl();
		// An empty URL leaves the layout's own image in place; only a non-empty URL is loaded.
		if(!"".equals(headImgUrl)){
			BitmapUtils bitmapUtils = new BitmapUtils(this);  
			bitmapUtils.display(head, headImgUrl);
		}
		
		List<AttachmentListDTO> imageList = talentDTO.getAttachmentList();
		NewMyGridViewAdapter newMyGridViewAdapter = new NewMyGridViewAdapter(this, imageList);
		gridView = (GridView) findViewById(R.id.img_list);
		gridView.setAdapter(newMyGridViewAdapter);
		LinearLayout locationView = (LinearLayout) findViewById(R.id.location_view);
		TextView locationText = (TextView) findViewById(R.id.location_text);
		String location = talentDTO.getLocation();
		// The location row is made visible only for a non-empty location. Otherwise it keeps the
		// visibility set in the layout.
		if(!"".equals(location)){
			locationView.setVisibility(View.VISIBLE);
			locationText.setText(location);
		}
		commentNum = (TextView) findViewById(R.id.comment_num);
		// This shows the count from the extra until getTalentDetail returns a fresh one.
		commentNum.setText(talentDTO.getCommentNum());
		topicName = (TextView) findViewById(R.id.topic_name);
		topicName.setText(talentDTO.getTopicName());
		postId = talentDTO.getId();
		toUserId = talentDTO.getUserId();
		toCommentId = postId;
		topicId = talentDTO.getTopicId();
		initListView();
		collectImg = (ImageView) findViewById(R.id.collect_img);
		// The toggle state is seeded from the server's "1" value. Any other value leaves flag at 0
		// and keeps the layout's icon.
		if("1".equals(talentDTO.getIsCollect())){
			collectImg.setImageResource(R.drawable.collect_on);
			flag = 1;
		}
		collectView = (LinearLayout) findViewById(R.id.collect_btn);
		collectView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(1 == MyApplication.hasLogin){
					// Tapping toggles the state. 0 and CANCEL_COLLECT both lead to collecting. The
					// icon and the avatar row change only after the server succeeds and the
					// broadcast arrives.
					if(flag == 0 || flag == CANCEL_COLLECT){
						zanPost(COLLECT);
						flag = COLLECT;
					}else if(flag == COLLECT){
						zanPost(CANCEL_COLLECT);
						flag = CANCEL_COLLECT;
					}
				}else{
					showTipToLoginDialog();
				}
			}
		});

		
		toCommentText = (EditText) findViewById(R.id.to_comment_text);
		toCommentBtn = (TextView) findViewById(R.id.to_conment_btn);
		toCommentBtn.setOnClickListener(this);
		
	}
	
	private void initListView(){
		// Each row binds one CommentDTO from commentDates. Its reply and delete buttons write into
		// the activity's shared reply and delete fields.
		listView = (CommonListView) findViewById(R.id.comments_list);
		commetAdapter = new CommonAdapter<CommentDTO>(this, R.layout.comments_list_item, commentDates) {

			@Override
			public void convert(ViewHolder viewHolder, final CommentDTO commentDTO) {
				viewHolder.setImage(R.id.head, commentDTO.getUserImgUrl());
				viewHolder.setText(R.id.username, commentDTO.getNickName());
				viewHolder.setText(R.id.time, DateTimeUtil.formatDateTime(commentDTO.getCommentDate()));
				viewHolder.setText(R.id.comments_text, commentDTO.getContent());
				//当前回复为空时，隐藏该view
				if("".equals(commentDTO.getF_nickName()) && "".equals(commentDTO.getF_content())){
					viewHolder.getView(R.id.reply_to).setVisibility(View.GONE);
				}else{
					viewHolder.getView(R.id.reply_to).setVisibility(View.VISIBLE);
					//否则为展示被回复内容
					viewHolder.setText(R.id.reply_to, "@"+commentDTO.getF_nickName()+"："+commentDTO.getF_content());
				}
				((ImageView)viewHolder.getView(R.id.reply_btn)).setVisibility(View.VISIBLE);
				((ImageView)viewHolder.getView(R.id.reply_btn)).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// This only sets the reply target and the hint. The comment itself is sent
						// later, from the send button, through commentPost.
						toUserId = commentDTO.getUserId();
						toCommentId = commentDTO.getId();
						toCommentText.setHint("@"+commentDTO.getNickName());
					}
				});
				
				((ImageView)viewHolder.getView(R.id.delete_btn)).setVisibility(commentDTO.getUserId() == AppData.getInstance().getLoginUser().getUserId() ? View.VISIBLE : View.GONE);
				((ImageView)viewHolder.getView(R.id.delete_btn)).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Records which comment to delete; deleteComment sends these ids.
						deleteCommentId  = commentDTO.getId();
						deletePostId = commentDTO.getPostsId();
						deleteComment();
					}
				});
			}
		};
		listView.setAdapter(commetAdapter);
		ListViewUtil.setListViewHeightBasedOnChildren(listView);
	}
	
	private void initPopMenu(){
		// The menu has three entries, and each closes the popup after it acts. Only posting a
		// talent requires login.
		commonPopMenu = new CommonPopMenu(this, R.layout.pop_window_at_detail);
		menuRootView = commonPopMenu.getRootView();
		TextView toPostTalent = (TextView) menuRootView.findViewById(R.id.post_talent);
		toPostTalent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(1 == MyApplication.hasLogin){
					Intent intent = new Intent(TalentDetailActivity.this,PostTalentActivity.class);
					startActivity(intent);
				}else{
					showTipToLoginDialog();
				}
				commonPopMenu.dismiss();
			}
		});
		
		TextView toHistory = (TextView) menuRootView.findViewById(R.id.post_history);
		toHistory.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TalentDetailActivity.this,HistoryRankActivity.class);
				startActivity(intent);
				commonPopMenu.dismiss();
			}
		});
		
		TextView toShare = (TextView) menuRootView.findViewById(R.id.post_share);
		toShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the system share chooser with a fixed subject and body text, not with the
				// post content.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");  
				intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
				intent.putExtra(Intent.EXTRA_TEXT, "分享的内容");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(intent,  "分享到"));
				commonPopMenu.dismiss();
			}
		});
	}
	
	/**
	 * Fills the row anew with one 30dp round avatar per collector. An empty URL falls back to the
	 * default icon.
	 */
	private void initCollectPersonHead(List<CollectPersonDTO> headList){
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.collect_users);
		// The row is cleared first so that each reload after a collect change does not stack
		// duplicate avatars.
		linearLayout.removeAllViews();
		for(int i=0 ; i<headList.size() ;i++){
			RoundImageView roundImageView = new RoundImageView(this);
			int width = ScreenUtil.dip2px(this, 30);
			int height = ScreenUtil.dip2px(this, 30);
			LayoutParams lp = new LayoutParams(width,height);
			roundImageView.setLayoutParams(lp);
			String imgUrl = headList.get(i).getHeadPicUrl();
			if("".equals(imgUrl)){
				roundImageView.setImageResource(R.drawable.gg_icon);
			}else{
				BitmapUtils bitmapUtils = new BitmapUtils(this);  
				bitmapUtils.display(roundImageView, headList.get(i).getHeadPicUrl());
			}
			linearLayout.addView(roundImageView);
		}
	}
	@Override
	public void onHeaderRefresh(LoadAndRefreshView view) {
		// After a one-second delay this reloads page 1 and replaces the current list.
		// getComments(0) ends the header refresh in both of its callbacks.
		loadAndRefreshView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				page = 1;
				getComments(0);
			}
		}, 1000);
	}

	@Override
	public void onFooterRefresh(LoadAndRefreshView view) {
		// After a one-second delay this loads the next page without resetting page, appending the
		// results to the list.
		loadAndRefreshView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				getComments(1);
			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {
		// Only the three views this activity registered for itself arrive here. The collect button
		// and the menu entries have their own listeners.
		switch(v.getId()){
		case R.id.to_conment_btn:
			if(1 == MyApplication.hasLogin){
				commentPost();
			}else{
				showTipToLoginDialog();
			}
			break;
		case R.id.left_res_title:
			finish();
			break;
		case R.id.right_res_title:
			commonPopMenu.showWindow(menu);
			break;
		default:
			break;
		}
	}
	
	private void getTalentDetail() {
	
		// The response is parsed only for the users who collected the post and the comment count.
		// The rest of the post view comes from the Intent extra.
		TalentDataLogic.getInstance().getPostDetailWithPostsId(postId, 1, pageNum, new HttpCallback() {
			
			@Override
			public void onSuccess(Object arg) {
				commentNum.setText(((JSONObject) arg).optString("commentNum"));
				collectPersonHeadList = HttpDataParser.collectPerson_ParserList((JSONObject) arg);
				initCollectPersonHead(collectPersonHeadList);
			}
			
			@Override
			public void onFailed(String arg) {
				Toast.makeText(TalentDetailActivity.this, arg, Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	

	/**
	 * The parameter flag hides the field of the same name. A value of 0 replaces the list (header
	 * refresh); any other value appends to it (footer load).
	 */
	private void getComments(final int flag) {
		// page++ sends the current page and advances it. For example, after a reset to 1 this
		// sends 1 and leaves page at 2; the next footer load sends 2 and leaves 3.
		TalentDataLogic.getInstance().getTalentShowCommentListWithPostsId(postId, pageNum, page ++, new HttpCallback() {
			@Override
			public void onSuccess(Object arg) {
				List<CommentDTO> resultList = HttpDataParser.comment_ParserList((JSONObject) arg);
				if(flag == 0){
					commentDates.clear();
					commentDates.addAll(resultList);
					loadAndRefreshView.onHeaderRefreshComplete();
				}else{
					commentDates.addAll(resultList);
					loadAndRefreshView.onFooterRefreshComplete();
				}
				loadAndRefreshView.setResultSize(resultList.size());
				commetAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailed(String arg) {
				if(flag == 0){
					loadAndRefreshView.onHeaderRefreshComplete();
				}else{
					// This undoes the increment so the next footer load asks for the same page
					// again. For example, a failed request for page 3 leaves page at 3 rather than
					// 4.
					page--;
					loadAndRefreshView.onFooterRefreshComplete();
				}
				Toast.makeText(TalentDetailActivity.this, arg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * On success, the matching action is broadcast so the receiver updates the collect icon and
	 * reloads the avatar row. On failure, only the server message is shown, while flag keeps its
	 * new state.
	 */
	private void zanPost(int flag) {
		// The parameter flag hides the field and only chooses the request; any value other than
		// COLLECT or CANCEL_COLLECT sends nothing. Both requests send the logged-in user's id, and
		// the collect button checks MyApplication.hasLogin before calling this.
		switch(flag){
		case COLLECT:
			TalentDataLogic.getInstance().zanTalentWithPostsId(postId, topicId, 
					AppData.getInstance().getLoginUser().getUserId(), new HttpCallback() {
				
				@Override
				public void onSuccess(Object arg) {
					Intent intent = new Intent("com.redcos.mrrck.LOCAL_BROADCAST");
					intent.putExtra("ACTION", "collectThis");
					localBroadcastManager.sendBroadcast(intent);
				}
				
				@Override
				public void onFailed(String arg) {
					Toast.makeText(TalentDetailActivity.this, arg, Toast.LENGTH_SHORT).show();
				}
			});
			break;
		case CANCEL_COLLECT:
			TalentDataLogic.getInstance().zanCancelTalentWithPostsId(postId, topicId, 
					AppData.getInstance().getLoginUser().getUserId(), new HttpCallback() {
				
				@Override
				public void onSuccess(Object arg) {
					Intent intent = new Intent("com.redcos.mrrck.LOCAL_BROADCAST");
					intent.putExtra("ACTION", "cancelCollectThis");
					localBroadcastManager.sendBroadcast(intent);
				}
				
				@Override
				public void onFailed(String arg) {
					Toast.makeText(TalentDetailActivity.this, arg, Toast.LENGTH_SHORT).show();
				}
			});
			break;
		}
		
	}
	

	private void commentPost() {
		// Only the exact empty string is rejected, so text made of spaces passes this check.
		comment = toCommentText.getText().toString();
		if(!"".equals(comment)){
			TalentDataLogic.getInstance().addCommentTalentShowWithPostsId(postId, topicId, 
					AppData.getInstance().getLoginUser().getUserId(), comment, toUserId, toCommentId, new HttpCallback() {
				
				@Override
				public void onSuccess(Object arg) {
					// The broadcast makes the receiver reload the comments from page 1 and the
					// count, so the new comment appears.
					Intent intent = new Intent("com.redcos.mrrck.LOCAL_BROADCAST");
					intent.putExtra("ACTION", "commentPost");
					localBroadcastManager.sendBroadcast(intent);
					//清空评论内容
					toCommentText.setText("");
					toCommentText.setHint("请输入你的评论");
					// Resets the reply target to the post and its author, the same defaults
					// initView sets. The next comment then goes to the post unless a reply is
					// chosen again.
					TalentDTO talentDTO = getIntent().getParcelableExtra("TalentDTO");
					toUserId = talentDTO.getUserId();
					toCommentId = postId;
				}
				
				@Override
				public void onFailed(String arg) {
					Toast.makeText(TalentDetailActivity.this, arg, Toast.LENGTH_SHORT).show();
				}
			});
		}else{
			Toast.makeText(this, "请输入评论内容！", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void deleteComment(){
		// Sends the ids recorded by the row's delete button, without any confirmation step. On
		// success, the broadcast reloads the comments and the count.
		TalentDataLogic.getInstance().deleteCommentTalentShowWithPostsId(deletePostId, deleteCommentId, new HttpCallback() {
			
			@Override
			public void onSuccess(Object arg) {
				Intent intent = new Intent("com.redcos.mrrck.LOCAL_BROADCAST");
				intent.putExtra("ACTION", "commentDelete");
				localBroadcastManager.sendBroadcast(intent);
				//清空评论内容
				toCommentText.setText("");
				
			}
			
			@Override
			public void onFailed(String arg) {
				Toast.makeText(TalentDetailActivity.this, arg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in onCreate.
		localBroadcastManager.unregisterReceiver(localReceiver);
	}
	
	/**
	 * Each action string is checked on its own. The comment actions reset paging and reload page 1
	 * and the detail. The collect actions swap the icon and reload the detail so that the avatar
	 * row follows.
	 */
	class LocalReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if("commentPost".equals(intent.getStringExtra("ACTION"))){
				page = 1;
				getComments(0);
				getTalentDetail();
			}
			if("commentDelete".equals(intent.getStringExtra("ACTION"))){
				page = 1;
				getComments(0);
				getTalentDetail();
			}
			if("collectThis".equals(intent.getStringExtra("ACTION"))){
				collectImg.setImageResource(R.drawable.collect_on);
				getTalentDetail();
			}
			if("cancelCollectThis".equals(intent.getStringExtra("ACTION"))){
				collectImg.setImageResource(R.drawable.collect_off);
				getTalentDetail();
			}
		}
	}
	
	//弹出登录提示框
	private void showTipToLoginDialog(){
		// Confirming opens the login screen, and both buttons dismiss the dialog. The action that
		// needed login is not retried afterwards.
		final CommonDialog commonDialog = new CommonDialog(this,"提示","您还没有登录，请登录后操作","去登录","取消");
		commonDialog.show();
		commonDialog.setClicklistener(new ClickListenerInterface() {
			
			@Override
			public void doConfirm() {
				Intent intent = new Intent(TalentDetailActivity.this, LoginActivity.class);
				startActivity(intent);
				commonDialog.dismiss();
			}

			@Override
			public void doCancel() {
				commonDialog.dismiss();
			}
		});
	}
	
}
