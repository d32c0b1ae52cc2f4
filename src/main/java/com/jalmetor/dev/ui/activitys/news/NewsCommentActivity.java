/*
 * Lists the comments on one news item in a pull-to-refresh list and lets a signed-in user post a
 * comment or a reply. All loads go through getNewsComments. Mode 0 reloads the first ten comments
 * and resets paging; mode 1 appends the next page. onCreate, pull-to-refresh, load-more and a
 * local broadcast each start a load. commentNews posts the typed text to the current reply target,
 * which is the news item by default and changes when a row's reply button is tapped. On success it
 * sends the broadcast that this activity's own LocalReceiver turns into a mode 0 reload. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.jalmetor.dev.ui.activitys.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.model.dto.CommentDTO;
import com.jalmetor.dev.net.APIs;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.utils.DateTimeUtil;
import com.jalmetor.dev.utils.LogUtil;
import com.jalmetor.dev.utils.ShowLoginDialogUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.views.DropDownRefresListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：评论 <br>
 */
public class NewsCommentActivity extends BaseActivity implements View.OnClickListener,DropDownRefresListView.OnRefreshListener,DropDownRefresListView.OnLoadListener{

    /**
     * Starts from the "commentNum" intent extra and is raised by one after each successful post.
     * It must therefore hold plain integer text.
     */
    private TextView commentNumTexteView;
    private DropDownRefresListView commentList;
    private CommonAdapter<CommentDTO> myCommentsAdapter;
    /**
     * Backing list of the adapter, changed in place: cleared on reload, appended on load-more.
     */
    private List<CommentDTO> comments = new ArrayList<CommentDTO>();

    private ImageView back;

    private EditText contentEdit;
    private TextView commentBack;
    private TextView commentSend;

    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter intentFilter;
    private LocalReceiver localReceiver;

    private String newsId;
    /**
     * Author the next comment is addressed to. It starts as the news creator and becomes a
     * commenter's id after a reply tap.
     */
    private String toUserId;
    /**
     * Starts as newsId, so a plain comment targets the news itself until a reply button is tapped.
     */
    private String toCommentId;//发表评论时传

    /**
     * Read from the edit box on the main thread before commentNews starts, so the task sends that
     * snapshot.
     */
    private String content;

    /**
     * Page number the next load-more requests. A mode 0 load sets it to 2 because page 1 is
     * already loaded.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_comment);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        // The same action string commentNews uses when broadcasting a successful post.
        intentFilter.addAction("com.redcos.mrrck.LOCAL_BROADCAST");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver,intentFilter);

        Intent intent = getIntent();
        newsId = intent.getStringExtra("newsId");
        toUserId = intent.getStringExtra("createUserId");
        toCommentId = newsId;
        initView();

        // Initial load of the first page.
        new getNewsComments().execute(0);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in onCreate, so the receiver is not kept
        // past this activity.
        localBroadcastManager.unregisterReceiver(localReceiver);
        super.onDestroy();
    }

    private void initView(){
        back = (ImageView) findViewById(R.id.left_res_title);
        back.setOnClickListener(this);
        commentNumTexteView = (TextView) findViewById(R.id.comment_num);
        commentNumTexteView.setText(getIntent().getStringExtra("commentNum"));
        commentList = (DropDownRefresListView) findViewById(R.id.comment_list);

        contentEdit = (EditText) findViewById(R.id.comment_edit);
        commentBack = (TextView) findViewById(R.id.comment_back);
        commentBack.setOnClickListener(this);
        commentSend = (TextView) findViewById(R.id.comment_send);
        commentSend.setOnClickListener(this);

        myCommentsAdapter = new CommonAdapter<CommentDTO>(this,R.layout.comments_list_item,comments) {
            @Override
            public void convert(ViewHolder viewHolder,final CommentDTO commentDTO) {
                viewHolder.setImage(R.id.head,commentDTO.getUserImgUrl());
                viewHolder.setText(R.id.username,commentDTO.getNickName());
                viewHolder.setText(R.id.time, DateTimeUtil.formatDateTime(commentDTO.getCommentDate()));
                viewHolder.setText(R.id.comments_text,commentDTO.getContent());
                // The reply line is hidden only when both the quoted nickname and the quoted
                // content are empty strings.
                if("".equals(commentDTO.getF_nickName()) && "".equals(commentDTO.getF_content())){
                    viewHolder.getView(R.id.reply_to).setVisibility(View.GONE);
                }else{
                    viewHolder.getView(R.id.reply_to).setVisibility(View.VISIBLE);
                    viewHolder.setText(R.id.reply_to,"@"+commentDTO.getF_nickName()+"："+commentDTO.getF_content());
                }

                ((ImageView)viewHolder.getView(R.id.reply_btn)).setVisibility(View.VISIBLE);
                ((ImageView)viewHolder.getView(R.id.reply_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toUserId = ""+commentDTO.getUserId();
                        toCommentId = ""+commentDTO.getId();
                        contentEdit.setHint("@"+commentDTO.getNickName());
                    }
                });
            }
        };

        commentList.setAdapter(myCommentsAdapter);
        // Touching the list removes focus from the edit box, and the focus listener then hides the
        // keyboard. Returning false lets the list still handle the touch.
        commentList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                contentEdit.clearFocus();
                return false;
            }
        });

        commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        commentList.setOnRefreshListener(this);
        commentList.setOnLoadListener(this);

        // While the edit box has focus, the send button replaces the back button. Losing focus
        // swaps them back and closes the soft keyboard.
        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    commentBack.setVisibility(View.GONE);
                    commentSend.setVisibility(View.VISIBLE);
                }else{
                    commentBack.setVisibility(View.VISIBLE);
                    commentSend.setVisibility(View.GONE);

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(contentEdit.getWindowToken(),0);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from the first page.
        new getNewsComments().execute(0);
    }

    @Override
    public void onLoad() {
        // Load-more appends the page held in page.
        new getNewsComments().execute(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_res_title:
                finish();
                break;
            case R.id.comment_back:
                finish();
                break;
            case R.id.comment_send:
                // A user id of -1 is treated as signed out and shows the login prompt instead of
                // posting.
                if(-1 == AppData.getInstance().getLoginUser().getUserId()) {
                    ShowLoginDialogUtil.showTipToLoginDialog(this);
                }else{
                    content = contentEdit.getText().toString();
                    // Only a truly empty string is rejected; text of spaces alone is still sent.
                    if(!"".equals(content)){
                        new commentNews().execute();
                    }else{
                        ToastUtil.showShortToast("请输入评论内容！");
                    }
                }
                break;
        }
    }

    class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("ACTION");
            // Only broadcasts whose ACTION extra is "commentNews" trigger a reload.
            if("commentNews".equals(action)){
                new getNewsComments().execute(0);
            }
        }
    }
    private final static String DISCUSS_SUCCESS_MESSAGE="评论成功!";
    private final static String DISCUSS_FAIL_MESSAGE="评论失败!";

    /**
     * Sends the comment. The background method builds the request and hands it to HttpUtils, and
     * the result is handled in the callback.
     */
    class commentNews extends AsyncTask<Void,Void,Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // The request carries the signed-in user, the news id, the current reply target and
            // the captured text.
            String jsonParams = APIs.commentNewsParams(AppData.getInstance().getLoginUser().getUserId()+"",newsId,toUserId,toCommentId,content);

            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("params",jsonParams);
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST,
                    "http://api.newsapp.example:8080/news-web/appAPI/apiNews.action",
                    requestParams,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            LogUtil.e("commentNews",responseInfo.result);
                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                JSONObject header = jsonObject.getJSONObject("header");
                                String retStatus = header.getString("retStatus");
                                header.getString("retMessage");
                                // Only retStatus "0" counts as success. Any other status leaves
                                // the text and the count unchanged without a message.
                                if ("0".equals(retStatus)) {
                                    Intent intent = new Intent("com.redcos.mrrck.LOCAL_BROADCAST");
                                    intent.putExtra("ACTION", "commentNews");
                                    // The broadcast returns to this activity's receiver, which
                                    // reloads the first page so that the new comment appears.
                                    localBroadcastManager.sendBroadcast(intent);
                                    contentEdit.setText("");//发布成功 清空编辑框 评论数量自加一
                                    // Raises the displayed count by one, for example "12" to "13".
                                    // Non-numeric text here would throw NumberFormatException.
                                    int number = Integer.parseInt(commentNumTexteView.getText().toString());
                                    ++number;
                                    commentNumTexteView.setText(String.valueOf(number));
                                    ToastUtil.showShortToast(DISCUSS_SUCCESS_MESSAGE);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            ToastUtil.showShortToast(DISCUSS_FAIL_MESSAGE);
                            LogUtil.e("commentNews",e.toString());
                        }
                    });


            return null;
        }
    }

    /**
     * Loads comments in pages of ten. The argument selects reload (0) or append (1).
     */
    class getNewsComments extends AsyncTask<Integer,Void,Void> {

        @Override
        protected Void doInBackground(final Integer... params) {

            String jsonParams = null;
            // Example trace: onCreate runs mode 0, which sets page to 2 and asks for page 1. The
            // first load-more asks for page 2 and leaves page at 3. Any other argument sends null
            // params.
            switch (params[0]){
                case 0:
                    page = 2;
                    jsonParams = APIs.getNewsCommentsParams(newsId,"1","10");
                    break;
                case 1:
                    jsonParams = APIs.getNewsCommentsParams(newsId, page++ +"", "10");
                    break;
                default:
                    break;
            }

            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("params",jsonParams);
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST,
                    "http://api.newsapp.example:8080/news-web/appAPI/apiNews.action",
                    requestParams,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            LogUtil.e("getNewsComments",responseInfo.result);
                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                // Expects body.commentList. A missing key throws JSONException,
                                // which leaves the list and its indicators as they were.
                                String list = jsonObject.getJSONObject("body").getString("commentList");

                                Gson gson = new Gson();
                                List<CommentDTO> arrayList = gson.fromJson(list, new TypeToken<List<CommentDTO>>() {}.getType());

                                switch (params[0]){
                                    case 0:
                                        // A reload ends the refresh indicator and replaces the
                                        // whole list. An append ends the load-more indicator and
                                        // adds to the end.
                                        commentList.onRefreshComplete();
                                        comments.clear();
                                        comments.addAll(arrayList);
                                        break;
                                    case 1:
                                        commentList.onLoadComplete();
                                        comments.addAll(arrayList);
                                        break;
                                    default:
                                        break;
                                }

                                // Passes the number of comments just received to the list, then
                                // redraws the rows.
                                commentList.setResultSize(arrayList.size());
                                myCommentsAdapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // A failed reload only stops the indicator and keeps the current rows.
                            switch (params[0]){
                                case 0:
                                    commentList.onRefreshComplete();
                                    break;
                                case 1:
                                    // Undoes the increment made when the request was built, so the
                                    // next load-more asks for the same page again.
                                    page--;
                                    commentList.onLoadComplete();
                                    break;
                                default:
                                    break;
                            }
                            ToastUtil.showShortToast("评论失败!");
                        }
                    });


            return null;
        }
    }
}
