/*
 * Shows one user's circle posts in a pull-to-refresh list and lets the logged-in user like or
 * unlike each post. onCreate reads the target user id and name from the intent, builds the list
 * adapter, then loads the first page. Header pulls reset the page and replace the list, and footer
 * pulls append the next page, both through getAllCircle. Tapping a like icon flips the post's flag
 * and count in place and sends the matching request through zanCircle. A successful request posts
 * a local broadcast, which LocalReceiver turns into an adapter refresh.
 */
package com.jalmetor.dev.ui.activitys.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.model.dto.CircleDTO;
import com.jalmetor.dev.net.http.dataparser.HttpDataParser;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.DynamicDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.activitys.personal.PersonalMainActivity;
import com.jalmetor.dev.ui.activitys.personal.TaMainActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.NewMyGridViewAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.utils.DateTimeUtil;
import com.jalmetor.dev.utils.ListViewUtil;
import com.jalmetor.dev.utils.ShowLoginDialogUtil;
import com.jalmetor.dev.views.CommonListView;
import com.jalmetor.dev.views.LoadAndRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TaCircleActivity extends BaseActivity implements View.OnClickListener,
        LoadAndRefreshView.OnHeaderRefreshListener, LoadAndRefreshView.OnFooterRefreshListener {
    private TextView title;
    private LoadAndRefreshView loadAndRefreshView;
    private ScrollView scrollView;
    private CommonListView allContentListView;
    private CommonAdapter<CircleDTO> allContentAdapter;
    /**
     * Backing list handed to the adapter by reference. getAllCircle clears or appends to this same
     * object and then calls notifyDataSetChanged, so it has to be changed in place rather than
     * reassigned.
     */
    private List<CircleDTO> allContentList = new ArrayList<CircleDTO>();
    private LinearLayout allTab;
    /**
     * Next page to request. getAllCircle reads it with a post-increment, so once a request starts
     * it already names the following page. Header refresh resets it to 1, and a failed request
     * steps it back.
     */
    private int allPage = 1;
    /**
     * Id of the user whose posts are listed, read from the qUserId extra, or -1 when that extra is
     * absent.
     */
    int qUserId;

    private ImageView collectCheck;
    private LocalBroadcastManager localBroadcastManager;
    private LocalReceiver localReceiver;
    private IntentFilter intentFilter;
    /**
     * Request kinds passed to zanCircle: 1 for like, 2 for cancel like.
     */
    private final int COLLECT = 1;
    private final int CANCEL_COLLECT = 2;
    /**
     * Post id and count view of the last tapped like icon. The click handler sets them just before
     * calling zanCircle, and zanCircle reads collectCircleId.
     */
    private int collectCircleId;
    private TextView collectNum;
    String taName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ta_circle);

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        // zanCircle sends broadcasts with this same action string after a successful request, so
        // the receiver registered below picks them up.
        intentFilter.addAction("com.redcos.mrrck.LOCAL_BROADCAST");

        localReceiver = new LocalReceiver();
        // Registered here and unregistered in onDestroy. The receiver only refreshes
        // the list when a like call succeeds.
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
        Intent i = getIntent();
        // Both extras are read before initView, because the title text is built from taName there.
        qUserId = i.getIntExtra("qUserId", -1);
        taName = i.getStringExtra("taName");
        initView();
        // The first load uses flag 0 while allPage is still 1, so it replaces the empty list with
        // page 1.
        getAllCircle(qUserId, 0);
    }

    @Override
    protected void onDestroy() {
        localBroadcastManager.unregisterReceiver(localReceiver);
        super.onDestroy();
    }

    private void initView() {
        loadAndRefreshView = (LoadAndRefreshView) findViewById(R.id.load_and_redresh_view);
        loadAndRefreshView.setOnHeaderRefreshListener(this);
        loadAndRefreshView.setOnFooterRefreshListener(this);

        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        title = (TextView) findViewById(R.id.center_txt_title);
        // If the taName extra is absent, string concatenation turns the null into the text "null"
        // ahead of the suffix.
        title.setText(taName + "的动态圈");
        
        initListView();
    }

    /**
     * Builds the row adapter over allContentList and binds it to the list view. Each row shows the
     * author, text, place, time, like count and attachment grid, plus a like toggle.
     */
    private void initListView() {
        allContentListView = (CommonListView) findViewById(R.id.all_content_list);
        allContentAdapter = new CommonAdapter<CircleDTO>(this,
                R.layout.friends_content_list_item, allContentList) {
        	// Positions of rows liked through this adapter. A position is added on like and
        	// removed on cancel.
        	private List<Integer> mPos = new ArrayList<Integer>();
            @Override
            public void convert(final ViewHolder viewHolder, final CircleDTO circleDTO) {
                viewHolder.setImage(R.id.head, circleDTO.getClientHeadPicUrl());
                // Every row belongs to qUserId. If that id equals the logged-in user's id, the
                // avatar opens the viewer's own profile screen. Otherwise it opens TaMainActivity
                // with the id under the TaInfo extra.
                viewHolder.getView(R.id.head).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    if(qUserId==AppData.getInstance().getLoginUser().getUserId()){//自己
                        startActivity(new Intent(TaCircleActivity.this,PersonalMainActivity.class));
                    }else{//他人
                    	Intent i = new Intent(TaCircleActivity.this, TaMainActivity.class);
                        i.putExtra("TaInfo", qUserId);
                        startActivity(i);
                    }
                    }
                });

                viewHolder.setText(R.id.nickname, circleDTO.getNickName());
                viewHolder.setText(R.id.content, circleDTO.getContent());

                viewHolder.setText(R.id.location, circleDTO.getLocation());
                viewHolder.setText(R.id.time,
                        DateTimeUtil.formatDateTime(circleDTO.getCreateDate()));
                viewHolder.setText(R.id.collect_num, "" + circleDTO.getCollectNum());

                // A fresh grid adapter is built for each bind, from that post's attachment list.
                NewMyGridViewAdapter newMyGridViewAdapter = new NewMyGridViewAdapter(
                        TaCircleActivity.this, circleDTO.getAttachmentList());
                GridView gridView = viewHolder.getView(R.id.img_list);
                gridView.setAdapter(newMyGridViewAdapter);

                // collectCheck is a field, so it ends up holding the icon of the row bound last.
                // The click listener below uses viewHolder and circleDTO, not this field.
                collectCheck = viewHolder.getView(R.id.collect_check);
                
                // Reset to off first, so a row view bound earlier to a liked post does not keep
                // its on icon.
                collectCheck.setImageResource(R.drawable.collect_off);
                if(mPos.contains(viewHolder.getPosition()) && "1".equals(circleDTO.getIsCollect())){
                	collectCheck.setImageResource(R.drawable.collect_on);
                }
                // Either a liked position or the server flag turns the icon on. A position left in
                // mPos after the list is replaced counts only with the flag.
                if ("1".equals(circleDTO.getIsCollect())) {
                	collectCheck.setImageResource(R.drawable.collect_on);
                }
                collectCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    // Likes need a login. hasLogin equal to 1 means logged in; any other value
                    // shows the login prompt instead.
                    if (1 == MyApplication.hasLogin) {
                            // The target is stored before zanCircle runs, because zanCircle reads
                            // collectCircleId rather than taking the id as an argument.
                            collectNum = viewHolder.getView(R.id.collect_num);
                            collectCircleId = circleDTO.getCircleId();
                            // The row changes at once, before the request returns. Liking adds the
                            // position to mPos, sets the flag to "1" and raises the count, for
                            // example from 4 to 5. Only "0" and "1" are handled; any other flag
                            // value does nothing.
                            if ("0".equals(circleDTO.getIsCollect())) {
                                zanCircle(COLLECT);
                            	mPos.add(viewHolder.getPosition());
                                circleDTO.setIsCollect("1");
                                circleDTO.setCollectNum(circleDTO.getCollectNum()+1);
                            } else if ("1".equals(circleDTO.getIsCollect())) {
                                zanCircle(CANCEL_COLLECT);
                            	// The cast to Integer makes List.remove(Object) drop the stored
                            	// position value. remove(int) would treat the same number as an
                            	// index.
                            	mPos.remove((Integer)viewHolder.getPosition());
                            	circleDTO.setIsCollect("0");
                            	circleDTO.setCollectNum(circleDTO.getCollectNum()-1);
                            }
                        } else {
                            ShowLoginDialogUtil.showTipToLoginDialog(TaCircleActivity.this);
                        }
                    }
                });
            }
        };
        allContentListView.setAdapter(allContentAdapter);
        ListViewUtil.setListViewHeightBasedOnChildren(allContentListView);

        // Scrolls the outer ScrollView back to its top after the list is attached.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onFooterRefresh(LoadAndRefreshView view) {
        // The load starts 1000 ms after the pull. Flag 1 appends the page at the current allPage.
        loadAndRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getAllCircle(qUserId, 1);
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(LoadAndRefreshView view) {
        loadAndRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resetting before the call makes the replace request fetch page 1 again. For
                // example, after the first load and three footer loads, allPage drops from 5 to 1.
                allPage = 1;
                getAllCircle(qUserId, 0);
            }
        }, 1000);
    }

    /**
     * Loads page allPage with 10 rows and advances allPage, stepping it back on failure. Flag 0
     * replaces the list and ends the header refresh. Any other flag appends and ends the footer
     * refresh.
     */
    private void getAllCircle(int userId, final int flag) {
        DynamicDataLogic.getInstance().getMyDymaicListWithQueryUserId(userId,
        		AppData.getInstance().getLoginUser().getUserId(),
                allPage++, 10, new HttpCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(Object arg) {
                        // The parsed JSON result is cast, unchecked, to a list of CircleDTO.
                        List<CircleDTO> resultList = (List<CircleDTO>) (HttpDataParser
                                .Circle_ParserCircleList((JSONObject) arg));

                        if (flag == 0) {
                            allContentList.clear();
                            allContentList.addAll(resultList);
                            loadAndRefreshView.onHeaderRefreshComplete();
                        } else {
                            allContentList.addAll(resultList);
                            loadAndRefreshView.onFooterRefreshComplete();
                        }
                        // Passes the number of rows this page returned to the refresh view.
                        loadAndRefreshView.setResultSize(resultList.size());
                        // The redraw covers both the replace and append cases.
                        allContentAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(String arg) {
                        // On failure the refresh spinner is completed, and the page counter
                        // is stepped back.
                        allPage--;
                        if (flag == 0) {
                            loadAndRefreshView.onHeaderRefreshComplete();
                        } else {
                            loadAndRefreshView.onFooterRefreshComplete();
                        }
                        // The server's failure text is shown as is.
                        Toast.makeText(TaCircleActivity.this, arg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends a like (COLLECT) or cancel (CANCEL_COLLECT) request for collectCircleId as the
     * logged-in user; any other flag does nothing. On success it broadcasts ACTION collect or
     * cancelCollect. On failure it only shows the server message, and the row stays as the click
     * handler set it.
     */
    private void zanCircle(int flag) {
        switch (flag) {
            case COLLECT:
                DynamicDataLogic.getInstance().zanDynamicWithCircleId(collectCircleId,
                		AppData.getInstance().getLoginUser().getUserId(), new HttpCallback() {
                            @Override
                            public void onSuccess(Object arg) {
                                Intent intent = new Intent("com.redcos.mrrck.LOCAL_BROADCAST");
                                intent.putExtra("ACTION", "collect");
                                localBroadcastManager.sendBroadcast(intent);
                            }

                            @Override
                            public void onFailed(String arg) {
                                Toast.makeText(TaCircleActivity.this, arg, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                break;
            case CANCEL_COLLECT:
                DynamicDataLogic.getInstance().cancelZanDynamicWithCircleId(collectCircleId,
                		AppData.getInstance().getLoginUser().getUserId(), new HttpCallback() {
                            @Override
                            public void onSuccess(Object arg) {
                                Intent intent = new Intent("com.redcos.mrrck.LOCAL_BROADCAST");
                                intent.putExtra("ACTION", "cancelCollect");
                                localBroadcastManager.sendBroadcast(intent);
                            }

                            @Override
                            public void onFailed(String arg) {
                                Toast.makeText(TaCircleActivity.this, arg, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                break;

            default:
                break;
        }
    }

    /**
     * Both recognised ACTION values just redraw the list from rows the click handler already
     * updated; other values are ignored.
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("collect".equals(intent.getStringExtra("ACTION"))) {
                allContentAdapter.notifyDataSetChanged();
            }
            if ("cancelCollect".equals(intent.getStringExtra("ACTION"))) {
                allContentAdapter.notifyDataSetChanged();
            }
        }
    }
}
