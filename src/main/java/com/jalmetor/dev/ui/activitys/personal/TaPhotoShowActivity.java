/*
 * Shows another user's profile and photos, grouped by day. onCreate reads the target uid from the
 * intent, and getUserData loads that user's profile into tainfo. Only after that does initView
 * bind the header views and request the first photo page. Each photo response is split into
 * results, one inner list per calendar day (the first ten characters of createDate). initListView
 * then binds results to an outer list whose rows each hold a GridView of one day. Pull-down
 * refresh and pull-up load-more reuse the shared myPage counter, and the like button toggles
 * between like and unlike through COLLECT_MODEL, which showZan keeps in step with tainfo.
 */
package com.jalmetor.dev.ui.activitys.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.jalmetor.dev.ui.activitys.activity.ImagePagerActivity;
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

/**
 * 个人中心-照片秀
 */
public class TaPhotoShowActivity extends BaseActivity implements View.OnClickListener,LoadAndRefreshView.OnFooterRefreshListener,LoadAndRefreshView.OnHeaderRefreshListener{
    private LoadAndRefreshView loadAndRefreshView ;
    /**
     * initDate parses createDate with this pattern, so the string must have the full date, time
     * and fraction-of-second parts; any other shape throws ParseException there.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
    /**
     * collectPersion sends the request this field names; showZan sets CANCEL_COLLECT when the user
     * is already liked, so the next tap unlikes, and COLLECT otherwise.
     */
    private int COLLECT_MODEL = 1; //1：是点赞  2：取消点赞
    private static final int COLLECT=1;
    private static final int CANCEL_COLLECT=2;
    /**
     * 点赞
     */
    private ImageView collectBtn;

    /**
     * 赞的数字显示
     */
    private TextView collectNumTextView;

    private CommonListView photoList;
    /**
     * 头像
     */
    private RoundImageView userHead;
    private TextView signTextView;
    private ImageView genderView;

    private CommonAdapter<String> photoAdapter;
    /**
     * 返回键
     */
    private  ImageView back;
    /**
     * Last parsed page; initListView only builds the adapter once this has been assigned.
     */
    private List<AttachmentListDTO> resultList = null;
    /**
     * Outer list of day groups; every inner list is non-empty and its items share the first ten
     * characters of createDate. The outer adapter and the row click listener both index this same
     * list by position.
     */
    private List<List<AttachmentListDTO>> results = new ArrayList<List<AttachmentListDTO>>();

    /**
     * Target user's id from the intent, -1 when the extra is absent; every request on this screen
     * uses it.
     */
    private int uid;
    /**
     * Set only when the profile request succeeds; initView, showZan and both like callbacks read
     * it.
     */
    private UserData tainfo;

    private TextView nickName;
    /**
     * 当前职位
     */
    private TextView positionName;
    /**
     * 常规列表
     */
    private CommonListView normalPhotoList;
    private CommonAdapter<List<AttachmentListDTO>> normalAdapter;
    /**
     * 页码
     */
    private int myPage = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ta_photo_show);
        uid = getIntent().getIntExtra("uid",-1);
        // Views are bound inside the request callback because initView reads tainfo, which is
        // filled only there.
        getUserData();
    }



    /**
     * 查询用户TA的所有基本数据
     */
    private void getUserData() {
        // Sends the target uid together with the logged-in user's id; on success the body is
        // treated as a JSONObject.
        UserDataLogic.getInstance().getUserAllInfoWithQueryUserId(uid,AppData.getInstance().getLoginUser().getUserId(), new HttpCallback() {
            @Override
            public void onSuccess(Object body) {
                JSONObject userEntity  = null;
                try {
                    // If "userEntity" is missing or unreadable, the views are not bound.
                    userEntity = ((JSONObject) body).getJSONObject("userEntity");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                //Json转对象
                tainfo = JsonUtil.fromJson(userEntity.toString(), UserData.class);
                initView();
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(TaPhotoShowActivity.this, error, Toast.LENGTH_SHORT).show();
                // On failure only the back button is wired so the screen can still be closed; the
                // header stays unbound and no photo page is requested.
                back = (ImageView) findViewById(R.id.left_res_title);
                back.setOnClickListener(TaPhotoShowActivity.this);
            }
        });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.left_res_title);
        back.setOnClickListener(this);
        loadAndRefreshView = (LoadAndRefreshView) findViewById(R.id.load_and_redresh_view);
        loadAndRefreshView.setOnHeaderRefreshListener(this);
        loadAndRefreshView.setOnFooterRefreshListener(this);
        userHead = (RoundImageView) findViewById(R.id.user_head);
        // An empty avatar URL skips the image load and keeps the view's default image.
        String imagePath = tainfo.getHeadPicUrl();
        //获取头像
        if (!"".equals(imagePath)) {
            BitmapUtils bitmapUtils = new BitmapUtils(TaPhotoShowActivity.this);
            bitmapUtils.display(userHead, imagePath);
        }

        normalPhotoList = (CommonListView) findViewById(R.id.normal_photo_list);

        /**
         * 性别
         */
        genderView = (ImageView) findViewById(R.id.gender_view);
        String gender = tainfo.getGender();
        // Only "1" picks the boy icon; any other value, including null, picks the girl icon.
        if ("1".equals(gender)) {
            genderView.setImageResource(R.drawable.boy_r);
        } else {
            genderView.setImageResource(R.drawable.girl_r);
        }
        /**
         * 点赞
         */
        collectNumTextView = (TextView) findViewById(R.id.tv_collect_count);
        collectBtn = (ImageView) findViewById(R.id.collect_btn);
        collectBtn.setOnClickListener(this);
        // showZan writes to collectNumTextView and collectBtn, so both must be found first.
        showZan();
        /**
         * 当前职位
         */
        positionName = (TextView)findViewById(R.id.positionName);
        // The position text is set only when non-empty; otherwise the layout's text stays.
        if(!TextUtils.isEmpty(tainfo.getPositionName())){
            positionName.setText(tainfo.getPositionName());
        }
        /**
         * 用户昵称
         */
        nickName = (TextView) findViewById(R.id.user_nickname);
        nickName.setText(tainfo.getNickName());
        /**
         * 签名
         */
        signTextView = (TextView) findViewById(R.id.sign_text);
        String signStr = tainfo.getIntroduce();
        // Only an exact empty string shows the 未填写 text; any other value, null included, goes to
        // setText as is.
        if ("".equals(signStr)) {
            signTextView.setText("未填写");
        }else {
            signTextView.setText(signStr);
        }
        //照片展示加载
        getPicShowList();
    }

    /**
     * 显示点赞
     */
    private void showZan() {
        collectNumTextView.setText(tainfo.getCollectNum() + "");
        if("1".equals(tainfo.getIsCollect())){
            collectBtn.setImageResource(R.drawable.collect_on);
            COLLECT_MODEL=CANCEL_COLLECT;
        }else{
            collectBtn.setImageResource(R.drawable.collect_off);
            COLLECT_MODEL=COLLECT;
        }
    }

    private void getPicShowList(){
        // A full load always starts from page 1.
        myPage = 1;
        UserDataLogic.getInstance().getAttachDetailListWithUserId(uid,0, 0, myPage, pageNum, new HttpCallback() {
            @Override
            public void onSuccess(Object body) {

                // Grouping example: items whose createDate prefixes are D1, D2, D1 give results
                // [[D1 item, second D1 item], [D2 item]], so rows follow the order in which each
                // day first appears. Every createDate needs at least ten characters for
                // substring(0,10).
                resultList = HttpDataParser.mrrckAlbum_ParserList((JSONObject) body);
                //清空分类数组
                results.clear();
                //加载数据
                for(AttachmentListDTO dto : resultList){
                    //判断分类数组中是否有数据
                    if(results != null && results.size() != 0){
                        //判断外部分类数组是否存在相同的时间段
                        boolean ishave = false;
                        //遍历外部数组数据
                        for(List<AttachmentListDTO> dtos : results){
                            //分类数组中的点对点数据时间
                            if(dtos.get(0).getCreateDate().substring(0,10).equals(dto.getCreateDate().substring(0,10))){
                                //则数据为有重复项
                                ishave = true;
                                // Stops at the first day match; the add branch below searches
                                // results again to find that same group.
                                break;
                            }
                        }
                        //判断是否有重复项
                        if(!ishave){
                            //无重复项下 新建分类数组加入数据
                            List<AttachmentListDTO> dtos = new ArrayList<AttachmentListDTO>();
                            dtos.add(dto);
                            //分类外数组加入数值
                            results.add(dtos);
                        }else{
                            //有重复项下 则遍历外部数组数据
                            for(List<AttachmentListDTO> dtos : results){
                                //分类数组中的点对点数据时间
                                if(dtos.get(0).getCreateDate().substring(0,10).equals(dto.getCreateDate().substring(0,10))){
                                    //添加数值到相应的分类中
                                    dtos.add(dto);
                                    break;
                                }
                            }
                        }
                    }else {
                        //外部分类数组中无数据 则数据下会无分类项 需要创建新的分类项
                        List<AttachmentListDTO> dtos = new ArrayList<AttachmentListDTO>();
                        dtos.add(dto);
                        results.add(dtos);
                    }

                }
                // initListView swaps in a new adapter built on the regrouped results.
                initListView();
            }

            // A failed first load leaves results and the list as they were and shows no message.
            @Override
            public void onFailed(String error) {
            }
        });
    }
    /**
     * 刷新或加载更多
     * @param userId
     * @param flag 0：刷新 其他：追加
     */
    private void getPicShowList(final int userId,final int flag){
        // Pre-incrementing makes load-more ask for the page after the last one; onHeaderRefresh
        // sets myPage to 0 first, so a refresh asks for page 1.
        UserDataLogic.getInstance().getAttachDetailListWithUserId(userId,0, 0, ++myPage, pageNum, new HttpCallback() {
            @Override
            public void onSuccess(Object body) {

                resultList = HttpDataParser.mrrckAlbum_ParserList((JSONObject) body);
                if (flag == 0) { // 刷新
                    results.clear();
                    // Like the first load, paged results are split by day.
                    addByDay(resultList);
                    // Ends the pull-down indicator only after results has been rebuilt.
                    loadAndRefreshView.onHeaderRefreshComplete();
                } else { // 追加
                    // Items join the row of their day; an empty page adds no row.
                    addByDay(resultList);
                    loadAndRefreshView.onFooterRefreshComplete();

                }
                // Gives the view the size of this page only, not the total item count.
                loadAndRefreshView.setResultSize(resultList.size());
                // Each success rebuilds the outer adapter from the whole results list instead of
                // updating the old one.
                initListView();
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(TaPhotoShowActivity.this,error,Toast.LENGTH_SHORT).show();
                if (flag == 0) {
                    loadAndRefreshView.onHeaderRefreshComplete();
                } else {
                    // Steps the counter back after a failed load-more so the next attempt asks for
                    // the same page again.
                    myPage--;
                    loadAndRefreshView.onFooterRefreshComplete();
                }
            }
        });
    }

    /**
     * For each item, finds the first group whose first item has the same day prefix, else appends
     * a new group at the end, then adds the item. Example: results [[D1]] plus a page D2, D1
     * becomes [[D1, D1], [D2]]. Items already in results are never regrouped, so a day split
     * across pages still joins its existing row.
     */
    private void addByDay(List<AttachmentListDTO> list) {
        for (AttachmentListDTO dto : list) {
            List<AttachmentListDTO> group = null;
            for (List<AttachmentListDTO> dtos : results) {
                if (dtos.get(0).getCreateDate().substring(0,10).equals(dto.getCreateDate().substring(0,10))) {
                    group = dtos;
                    break;
                }
            }
            if (group == null) {
                group = new ArrayList<AttachmentListDTO>();
                results.add(group);
            }
            group.add(dto);
        }
    }

    private void initListView(){
        if(resultList != null){
            //配置常规list
            normalAdapter = new CommonAdapter<List<AttachmentListDTO>>(this,R.layout.personal_photo_show_gridview,results) {
                @Override
                public void convert(ViewHolder viewHolder,final List<AttachmentListDTO> gridViewDatas) {
                    //多个图片的父类 即gridView 用于加载指定数目的图片
                    GridView gridView = viewHolder.getView(R.id.photo_gridview);
                    gridView.setAdapter(new CommonAdapter<AttachmentListDTO>(TaPhotoShowActivity.this, R.layout.normal_photo_list_item, gridViewDatas) {
                        @Override
                        public void convert(ViewHolder viewHolder, AttachmentListDTO s) {
                            //图片
                            BitmapUtils bitmapUtils = new BitmapUtils(TaPhotoShowActivity.this);
                            // The thumbnail URL is the client file URL with "_thumb.png" appended;
                            // the click handlers pass the plain URL.
                            bitmapUtils.display(viewHolder.getView(R.id.menu_background),s.getClientFileUrl() + "_thumb.png");
                            viewHolder.setText(R.id.name,s.getTitle());
                            //下标
                            viewHolder.getView(R.id.updata_title).setVisibility(View.GONE);

                            TextView source = viewHolder.getView(R.id.source);
                            //设置图片来源
                            source.setText(getSourceType(s.getModuleType()));
                        }
                    });
                    //初始化时间
                    initDate(viewHolder,gridViewDatas.get(0).getCreateDate());
                    //图片点击事件
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Tapping one grid cell opens the pager with a one-item list holding
                            // just that image's URL.
                            Intent intent = new Intent(TaPhotoShowActivity.this,ImagePagerActivity.class);
                            AttachmentListDTO attachmentListDTO = new AttachmentListDTO();
                            attachmentListDTO.setClientFileUrl(gridViewDatas.get(position).getClientFileUrl());
                            List<AttachmentListDTO> image = new ArrayList<AttachmentListDTO>();
                            image.add(attachmentListDTO);
                            // The cast only widens the static type; writing the extra needs
                            // AttachmentListDTO to be Parcelable.
                            intent.putParcelableArrayListExtra("imageDates",(ArrayList<? extends Parcelable>) image);
                            startActivity(intent);
                        }
                    });
                }
            };
            normalPhotoList.setAdapter(normalAdapter);
            ListViewUtil.setListViewHeightBasedOnChildren(normalPhotoList);
            // Tapping an outer row outside the grid opens every image of that day instead.
            normalPhotoList.setOnItemClickListener(listener);
        }
    }

    /**
     * 多个图片的点击事件
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(TaPhotoShowActivity.this,ImagePagerActivity.class);
            List<AttachmentListDTO> image = new ArrayList<AttachmentListDTO>();
            // position indexes results directly, so results must hold the same rows, in the same
            // order, as the bound adapter; only each item's client file URL is copied into a new
            // DTO.
            for(int i=0;i<results.get(position).size();i++){
                AttachmentListDTO attachmentListDTO = new AttachmentListDTO();
                attachmentListDTO.setClientFileUrl(results.get(position).get(i).getClientFileUrl());
                image.add(attachmentListDTO);
            }
            intent.putParcelableArrayListExtra("imageDates",(ArrayList<? extends Parcelable>) image);
            startActivity(intent);
        }
    };

    /**
     * 获取图片来源
     * @param moduleType
     * @return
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
            default:
                break;
        }
        return sourceName;
    }

    /**
     * 初始化时间
     * @param viewHolder
     * @param date
     */
    private void initDate(ViewHolder viewHolder, String date) {
        Calendar calendadar = Calendar.getInstance();
        try {
            calendadar.setTime(dateFormat.parse(date));
            //创建时间: 分类下的第一个就可以了
            viewHolder.setText(R.id.date, (calendadar.get(Calendar.MONTH) + 1) + "/" + calendadar.get(Calendar.DATE));
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
    /**
     * 收藏用户
     */
    private void collectPersion() {
        // The request type comes from COLLECT_MODEL, which changes only when a request succeeds
        // and showZan runs.
        int userId = AppData.getInstance().getLoginUser().getUserId();
        switch(COLLECT_MODEL){
            case COLLECT:
                UserDataLogic.getInstance().collectWithUserId(userId, uid, new HttpCallback() {
                    @Override
                    public void onSuccess(Object body) {
                        // The count is changed locally by one rather than read back from the
                        // server, then showZan redraws and flips COLLECT_MODEL.
                        tainfo.setIsCollect("1");
                        tainfo.setCollectNum(tainfo.getCollectNum()+1);
                        showZan();
                    }

                    @Override
                    public void onFailed(String error) {

                    }
                });
                break;
            case CANCEL_COLLECT:
                UserDataLogic.getInstance().cancelCollectWithUserId(userId, uid, new HttpCallback() {
                    @Override
                    public void onSuccess(Object body) {
                        // Unliked is stored as an empty string; showZan treats any value other
                        // than "1" as not liked.
                        tainfo.setIsCollect("");
                        tainfo.setCollectNum(tainfo.getCollectNum()-1);
                        // A failed like or unlike request leaves tainfo, the icon and
                        // COLLECT_MODEL unchanged.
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
    public void onClick(View v) {
        // The back button reaches this from initView or, after a failed profile load, from
        // getUserData's onFailed.
        switch (v.getId()) {
            case R.id.collect_btn:
                collectPersion();
                break;
            case R.id.left_res_title:
                finish();
                break;
        }
    }

    @Override
    public void onFooterRefresh(final LoadAndRefreshView view) {
        // Waits one second before asking for the next page; flag 1 makes the request append to
        // results.
        loadAndRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPicShowList(uid,1);
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(final LoadAndRefreshView view) {
        loadAndRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // the request pre-increments, so this loads page 1
                myPage = 0;
                // Flag 0 clears results and regroups only after the new page arrives, so the old
                // rows stay until then.
                getPicShowList(uid,0);
            }
        }, 1000);
    }
}
