/*
 * Shows the logged-in user's own photo album: a profile header read from AppData's login user, and
 * photos fetched through UserDataLogic and held as groups in the shared results list. That list
 * backs two list views, a normal view and an edit view with checkboxes. Uploads, edits and deletes
 * end by calling getPicShowList(), which reloads page 1 and rebuilds both adapters through
 * initListView. Paging state lives in myPage, which every request post-increments. The edit
 * button's label text doubles as the mode flag, and COLLECT_MODEL picks whether the collect button
 * sends a collect or a cancel request.
 */
package com.jalmetor.dev.ui.activitys.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.dao.UserDAO;
import com.jalmetor.dev.model.dto.AttachmentListDTO;
import com.jalmetor.dev.net.http.dataparser.HttpDataParser;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.UserDataLogic;
import com.jalmetor.dev.ui.activitys.activity.ImagePagerActivity;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.activitys.common.SelectPictureActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.utils.ListViewUtil;
import com.jalmetor.dev.utils.PictureUtil;
import com.jalmetor.dev.views.CommonListView;
import com.jalmetor.dev.views.LoadAndRefreshView;
import com.jalmetor.dev.views.ModifyNameDialog;
import com.jalmetor.dev.views.RoundImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PersonalPhotoShowActivity extends BaseActivity implements View.OnClickListener, LoadAndRefreshView.OnHeaderRefreshListener, LoadAndRefreshView.OnFooterRefreshListener {

    /**
     * Request code passed to startActivityForResult for the picture picker and matched again in
     * onActivityResult.
     */
    public static final int TO_SELECT_PHOTO = 3;
    private ImageView back;
    private TextView edit;
    private TextView positionName,nickName;
    private TextView signTextView;
    private TextView collectNumTextView;
    private TextView tv_add_phone;
    private CommonListView normalPhotoList, editPhotoList;
    private LinearLayout normalModelView, editModelView;
    private ImageView collectBtn;
    private LinearLayout tabBtn;
    private TextView selectAllBtn, deleteAllBtn;
    /**
     * Both adapters wrap the same results list, so they always show the same groups, once as
     * display tiles and once as checkbox tiles.
     */
    private CommonAdapter<List<AttachmentListDTO>> normalAdapter;
    private CommonAdapter<List<AttachmentListDTO>> editAdapter;
    /**
     * Checkboxes of the edit tiles, collected as they are bound; selectAll, cancelSelect and
     * deleteAll walk this list, and initListView empties it before rebuilding.
     */
    private List<CheckBox> photoCheckBoxs = new ArrayList<CheckBox>();
    private static final int COLLECT = 1;
    private static final int CANCEL_COLLECT = 2;
    /**
     * The most recently fetched page; it stays null until the first successful load, and
     * initListView does nothing while it is null.
     */
    private List<AttachmentListDTO> resultList = null;
    /**
     * Photo groups shown on screen. Each inner list starts with one item when created, so get(0)
     * in the adapters always finds an element.
     */
    private List<List<AttachmentListDTO>> results = new ArrayList<List<AttachmentListDTO>>();
    /**
     * Matches createDate strings such as yyyy-MM-dd HH:mm:ss.S; initDate uses it to derive the
     * month/day label.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
    /**
     * Holds the next action of the collect button: COLLECT sends a collect request, CANCEL_COLLECT
     * a cancel request. Each successful request flips it.
     */
    private int COLLECT_MODEL = COLLECT;
    private RoundImageView userHead;
    private LoadAndRefreshView loadAndRefreshView;
    /**
     * Next page to request; calls pass myPage++, so the request uses the current value and the
     * field moves one ahead.
     */
    private int myPage = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_photo_show);
        initView();
    }

    /**
     * Binds views and listeners, fills the header from the login user held in AppData, sets the
     * collect icon and mode from its isCollect flag, and ends by loading page 1.
     */
    private void initView() {
        loadAndRefreshView = (LoadAndRefreshView) findViewById(R.id.load_and_redresh_view);
        loadAndRefreshView.setOnHeaderRefreshListener(this);
        loadAndRefreshView.setOnFooterRefreshListener(this);
        userHead = (RoundImageView) findViewById(R.id.user_head);
        String imagePath = AppData.getInstance().getLoginUser().getHeadPicUrl();
        // An empty head URL leaves the RoundImageView with its layout default instead of starting
        // a load.
        if(!"".equals(imagePath)){
            BitmapUtils bitmapUtils = new BitmapUtils(this);
            bitmapUtils.display(userHead, imagePath);
        }
        back = (ImageView) findViewById(R.id.left_res_title);
        back.setOnClickListener(this);
        edit = (TextView) findViewById(R.id.right_txt_title);
        edit.setOnClickListener(this);
        normalModelView = (LinearLayout) findViewById(R.id.normal_model);
        editModelView = (LinearLayout) findViewById(R.id.edit_model);
        normalPhotoList = (CommonListView) findViewById(R.id.normal_photo_list);
        editPhotoList = (CommonListView) findViewById(R.id.edit_photo_list);
        tabBtn = (LinearLayout) findViewById(R.id.tab_btn);
        selectAllBtn = (TextView) findViewById(R.id.select_all_btn);
        selectAllBtn.setOnClickListener(this);
        deleteAllBtn = (TextView) findViewById(R.id.delete_all_btn);
        deleteAllBtn.setOnClickListener(this);
        tv_add_phone = (TextView) findViewById(R.id.tv_add_phone);
        tv_add_phone.setOnClickListener(this);
        collectNumTextView = (TextView) findViewById(R.id.tv_collect_count);
        collectNumTextView.setText(""+AppData.getInstance().getLoginUser().getCollectNum());
        collectBtn = (ImageView) findViewById(R.id.collect_btn);
        collectBtn.setOnClickListener(this);
        // Only the string "1" counts as collected; any other value, including empty, shows the off
        // icon and arms a collect request.
        if("1".equals(AppData.getInstance().getLoginUser().getIsCollect())){
            collectBtn.setImageResource(R.drawable.collect_on);
            COLLECT_MODEL = CANCEL_COLLECT;
        }else {
            collectBtn.setImageResource(R.drawable.collect_off);
            COLLECT_MODEL = COLLECT;
        }

        positionName = (TextView) findViewById(R.id.positionName);
        // The position label keeps its layout text when the login user has no position name.
        if(!TextUtils.isEmpty(AppData.getInstance().getLoginUser().getPositionName()))
        positionName.setText(AppData.getInstance().getLoginUser().getPositionName());
        nickName = (TextView) findViewById(R.id.user_nickname);
        nickName.setText(AppData.getInstance().getLoginUser().getNickName());
        signTextView = (TextView) findViewById(R.id.sign_text);
        String signStr = AppData.getInstance().getLoginUser().getIntroduce();
        // An empty introduction shows a fixed placeholder text instead of a blank line.
        if("".equals(signStr)){
            signTextView.setText("未填写");
        }else {
            signTextView.setText(signStr);
        }
        getPicShowList();
    }

    @Override
    public void onFooterRefresh(LoadAndRefreshView view) {
        // The load runs one second later on the view's handler. It keeps the current myPage, so
        // after the first load (myPage 2) the next pull-up asks for page 2.
        loadAndRefreshView.postDelayed(new Runnable() {
            public void run() {
                getPicShowList(AppData.getInstance().getLoginUser().getUserId(),1);
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(LoadAndRefreshView view) {
        // myPage is reset inside the delayed task so the request below asks for page 1 and leaves
        // myPage at 2 for the next pull-up.
        loadAndRefreshView.postDelayed(new Runnable() {
            public void run() {
                myPage = 1;
                getPicShowList(AppData.getInstance().getLoginUser().getUserId(),0);
            }
        }, 1000);
    }

    /**
     * flag 0 marks a pull-down refresh and any other value a pull-up; the flag decides both how
     * the page is merged into results and which refresh indicator is stopped.
     */
    private void getPicShowList(int userId, final int flag) {

        // The page number is read and then incremented before the response arrives. The 0 and 1
        // arguments are passed as they stand.
        UserDataLogic.getInstance().getAttachDetailListWithUserId(userId, 0, 1, myPage++, pageNum, new HttpCallback() {

            @Override
            public void onSuccess(Object arg) {
                resultList = HttpDataParser.mrrckAlbum_ParserList((JSONObject) arg);
                // A flag of 0 replaces all groups with this page. Any other flag appends the whole
                // page as one more group, without splitting it by day. An empty page adds no group.
                if (flag == 0) {// 下拉刷新
                    results.clear();
                    if (!resultList.isEmpty()) {
                        results.add(resultList);
                    }
                    loadAndRefreshView.onHeaderRefreshComplete();

                } else {// 上拉更多
                    if (!resultList.isEmpty()) {
                        results.add(resultList);
                    }
                    loadAndRefreshView.onFooterRefreshComplete();
                }
                // The size of this page alone, not the total shown, is handed to the refresh view.
                loadAndRefreshView.setResultSize(resultList.size());
                initListView();
            }

            @Override
            public void onFailed(String arg) {
                if (flag == 0) {
                    loadAndRefreshView.onHeaderRefreshComplete();
                } else {
                    // Undoes the post-increment from the request so the next pull-up asks for the
                    // same page again; e.g. a failed page 3 leaves myPage at 3, not 4.
                    myPage--;
                    loadAndRefreshView.onFooterRefreshComplete();
                }
                Toast.makeText(PersonalPhotoShowActivity.this, arg, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 获取登录者自己的所有动态图片
     */
        private void getPicShowList() {
        myPage = 1;
        // Always requests page 1 and leaves myPage at 2, so paging resumes from page 2 after any
        // call of this method.
        UserDataLogic.getInstance().getAttachDetailListWithUserId(AppData.getInstance().getLoginUser().getUserId(), 0, 1, myPage++, pageNum, new HttpCallback() {

            @Override
            public void onSuccess(Object arg) {
                resultList = HttpDataParser.mrrckAlbum_ParserList((JSONObject) arg);
                Log.v("take pic", "url=1111111==" + resultList.size());
                // Groups are rebuilt from this page alone; any pages added earlier by pull-up are
                // dropped.
                results.clear();
                // Each item joins the first group whose first item has the same first ten
                // characters of createDate (the yyyy-MM-dd part); otherwise it starts a new group.
                // E.g. items dated on days X, Y, X give groups [1st, 3rd] and [2nd], ordered by
                // first appearance.
                for(AttachmentListDTO dto:resultList) {
                    Log.v("take pic", dto.getClientFileUrl() + dto.getTitle());

                    if(results == null||results.size()==0){
                        List<AttachmentListDTO> dtos = new ArrayList<>();
                        dtos.add(dto);
                        results.add(dtos);
                    }else {
                        boolean ishave=false;
                        for (List<AttachmentListDTO> dtos : results){
                            // createDate must have at least ten characters; a shorter value throws
                            // StringIndexOutOfBoundsException inside the callback.
                            if (dtos.get(0).getCreateDate().substring(0, 10).equals(dto.getCreateDate().substring(0, 10))){
                                ishave = true;
                                break;
                            }
                        }
                        if(!ishave){
                            List<AttachmentListDTO> dtos = new ArrayList<>();
                            dtos.add(dto);
                            results.add(dtos);
                        }else{
                            for (List<AttachmentListDTO> dtos : results){
                                if (dtos.get(0).getCreateDate().substring(0, 10).equals(dto.getCreateDate().substring(0, 10))){
                                    dtos.add(dto);
                                    break;
                                }
                            }
                        }
                    }

                }
                initListView();
            }

            @Override
            public void onFailed(String arg) {
                // A failed full reload only logs; the groups already on screen stay as they were.
                Log.v("take pic", "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");

            }
        });
    }

    /**
     * Rebuilds both adapters over results and reattaches them; because each inner grid is created
     * inside convert, every group gets its own GridView adapter.
     */
    private void initListView() {
        if (resultList != null) {
            // Checkboxes of the old tiles are dropped here, before the new edit adapter binds
            // fresh ones.
            photoCheckBoxs.clear();
            normalAdapter = new CommonAdapter<List<AttachmentListDTO>>(this, R.layout.personal_photo_show_gridview, results) {
                @Override
                public void convert(ViewHolder viewHolder, final List<AttachmentListDTO> gridViewDatas) {
                    GridView gridView = viewHolder.getView(R.id.photo_gridview);
                    gridView.setAdapter(new CommonAdapter<AttachmentListDTO>(PersonalPhotoShowActivity.this, R.layout.normal_photo_list_item, gridViewDatas) {
                        @Override
                        public void convert(ViewHolder viewHolder, final AttachmentListDTO s) {
                            BitmapUtils bitmapUtils = new BitmapUtils(PersonalPhotoShowActivity.this);
                            // Thumbnails are loaded from the file URL with "_thumb.png" appended
                            // rather than from the full image.
                            bitmapUtils.display(viewHolder.getView(R.id.menu_background), s.getClientFileUrl() + "_thumb.png");
                            viewHolder.setText(R.id.name, s.getTitle());
                            final int attachmentId = s.getAttachmentId();
                            // isPublic must be a numeric string; Integer.parseInt throws
                            // NumberFormatException otherwise, during binding.
                            final int isPublic = Integer.parseInt(s.getIsPublic());
                            final ImageView updata_title = viewHolder.getView(R.id.updata_title);
                            final ImageView ispublic = viewHolder.getView(R.id.ispublic);
                            TextView source = viewHolder.getView(R.id.source);
                            source.setText(getSourceType(s.getModuleType()));

                            // A value of "1" shows the private lock icon, any other value the
                            // public one.
                            if("1".equals(s.getIsPublic()+"")){
                                ispublic.setBackgroundResource(R.drawable.pc_lock_private);
                            }else {
                                ispublic.setBackgroundResource(R.drawable.pc_lock_public);

                            }
                            // Tapping the lock sends the opposite flag (1 becomes 0, anything else
                            // becomes 1) with the current title unchanged, so only visibility
                            // changes.
                            ispublic.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(isPublic == 1){//私有，改为公开
                                        modifySign(s.getTitle(),attachmentId,0);
                                    }else {//公开，改为私有
                                        modifySign(s.getTitle(),attachmentId,1);
                                    }
                                }
                            });


                            updata_title.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the title dialog with the current flag, so renaming
                                    // keeps the photo's visibility.
                                    showModifySignDialog(attachmentId, isPublic, s.getTitle());
                                }
                            });
                        }
                    });
                    // The group's date label comes from its first item, which under day grouping
                    // shares the day with the rest.
                    initDate(viewHolder, gridViewDatas.get(0).getCreateDate());
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A tile tap opens the pager with a single new DTO that carries only
                            // the tapped photo's client file URL.
                            Intent intent = new Intent(PersonalPhotoShowActivity.this, ImagePagerActivity.class);
                            AttachmentListDTO attachmentListDTO = new AttachmentListDTO();
                            attachmentListDTO.setClientFileUrl(gridViewDatas.get(position).getClientFileUrl());
                            List<AttachmentListDTO> image = new ArrayList<AttachmentListDTO>();
                            image.add(attachmentListDTO);
                            intent.putParcelableArrayListExtra("imageDates", (ArrayList) image);
                            startActivity(intent);
                        }
                    });
                }
            };
            editAdapter = new CommonAdapter<List<AttachmentListDTO>>(this, R.layout.personal_photo_show_gridview, results) {
                @Override
                public void convert(ViewHolder viewHolder, final List<AttachmentListDTO> gridViewDatas) {
                    GridView gridView = viewHolder.getView(R.id.photo_gridview);
                    gridView.setAdapter(new CommonAdapter<AttachmentListDTO>(PersonalPhotoShowActivity.this, R.layout.edit_photo_list_item, gridViewDatas) {
                        @Override
                        public void convert(ViewHolder viewHolder, final AttachmentListDTO s) {
                            // Each checkbox is kept once and tagged with the photo it currently
                            // shows; the list is cleared whenever the adapters are rebuilt.
                            CheckBox photoCheckBox = (CheckBox) viewHolder.getView(R.id.checkbox);
                            // The tag is reset on each bind, so a reused checkbox always points at
                            // the photo it now shows.
                            photoCheckBox.setTag(s);
                            if (!photoCheckBoxs.contains(photoCheckBox)) {
                                photoCheckBoxs.add(photoCheckBox);
                            }
                            BitmapUtils bitmapUtils = new BitmapUtils(PersonalPhotoShowActivity.this);
                            bitmapUtils.display(viewHolder.getView(R.id.menu_background), s.getClientFileUrl() + "_thumb.png");
                            viewHolder.setText(R.id.name, s.getTitle());
                            viewHolder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Deletion is keyed by getId(), not by attachmentId as the
                                    // title and visibility edits are.
                                    UserDataLogic.getInstance().deleteAttachTalentShowWithIds(String.valueOf(s.getId()), new HttpCallback() {

                                        @Override
                                        public void onSuccess(Object body) {
                                            Toast.makeText(PersonalPhotoShowActivity.this, getResources().getString(R.string.contact_deleteSucceed), Toast.LENGTH_SHORT).show();
                                            // After a single delete the list reloads from page 1
                                            // and the screen returns to normal mode with all boxes
                                            // unchecked. A failed delete changes nothing on
                                            // screen.
                                            getPicShowList();
                                            edit.setText("编辑");
                                            normalModelView.setVisibility(View.VISIBLE);
                                            editModelView.setVisibility(View.GONE);
                                            tabBtn.setVisibility(View.GONE);
                                            cancelSelect();
                                        }

                                        @Override
                                        public void onFailed(String error) {

                                        }
                                    });

                                }
                            });
                        }
                    });
                    initDate(viewHolder, gridViewDatas.get(0).getCreateDate());

                }
            };

            normalPhotoList.setAdapter(normalAdapter);
            // The list heights are set from their children after each adapter change, so both
            // lists show all rows at once.
            ListViewUtil.setListViewHeightBasedOnChildren(normalPhotoList);
            editPhotoList.setAdapter(editAdapter);
            ListViewUtil.setListViewHeightBasedOnChildren(editPhotoList);
            normalPhotoList.setOnItemClickListener(listener);
        }

    }
    /**
     * A tap on a whole group row opens the pager with one URL-only DTO per photo of that group, in
     * group order.
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(PersonalPhotoShowActivity.this, ImagePagerActivity.class);
            List<AttachmentListDTO> image = new ArrayList<AttachmentListDTO>();
            for(int i=0;i<results.get(position).size();i++){
                AttachmentListDTO attachmentListDTO = new AttachmentListDTO();
                attachmentListDTO.setClientFileUrl(results.get(position).get(i).getClientFileUrl());
                image.add(attachmentListDTO);
            }
            intent.putParcelableArrayListExtra("imageDates", (ArrayList) image);
            startActivity(intent);
        }
    };
    /**
     * Parses the date and writes month/day to the row's date view, adding 1 because Calendar.MONTH
     * counts from 0; e.g. month index 2 and day 5 give "3/5". A parse failure only prints the
     * stack trace and leaves the label unchanged.
     */
    private void initDate(ViewHolder viewHolder, String s) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(dateFormat.parse(s));
            viewHolder.setText(R.id.date, (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_all_btn:
                selectAll();
                break;
            case R.id.delete_all_btn:
                deleteAll();
                break;
            case R.id.collect_btn:
                collectPersion();
                break;
            case R.id.tv_add_phone:
                Intent intent = new Intent(this, SelectPictureActivity.class);
                intent.putExtra("SELECT_MODE", 0);

                // The picker result comes back through onActivityResult under TO_SELECT_PHOTO.
                startActivityForResult(intent, TO_SELECT_PHOTO);

                break;
            case R.id.left_res_title:
                finish();
                break;
            case R.id.right_txt_title:
                // The current label text is the mode state: the edit label switches to edit mode,
                // any other label switches back to normal mode and unchecks every box.
                String flag = edit.getText().toString();
                if ("编辑".equals(flag)) {
                    edit.setText("取消");
                    normalModelView.setVisibility(View.GONE);
                    editModelView.setVisibility(View.VISIBLE);
                    tabBtn.setVisibility(View.VISIBLE);
                } else {
                    edit.setText("编辑");
                    normalModelView.setVisibility(View.VISIBLE);
                    editModelView.setVisibility(View.GONE);
                    tabBtn.setVisibility(View.GONE);
                    cancelSelect();
                }

                break;
            default:
                break;
        }
    }

    /**
     * The login user's own id is passed as both ids. On success the local user's isCollect and
     * collectNum are updated, saved through UserDAO, and the icon and COLLECT_MODEL flip. A failed
     * request leaves all of them unchanged.
     */
    private void collectPersion() {
        final int userId = AppData.getInstance().getLoginUser().getUserId();
        switch (COLLECT_MODEL) {
            case COLLECT:
                UserDataLogic.getInstance().collectWithUserId(userId, userId, new HttpCallback() {
                    @Override
                    public void onSuccess(Object arg) {
                        AppData.getInstance().getLoginUser().setIsCollect("1");
                        // The count moves by exactly one per successful request, e.g. 4 becomes 5
                        // on collect and back to 4 on cancel.
                        AppData.getInstance().getLoginUser().setCollectNum(AppData.getInstance().getLoginUser().getCollectNum()+1);
                        UserDAO userDAO = new UserDAO(PersonalPhotoShowActivity.this);
                        userDAO.updateLoginUser(userDAO.convertDataToEntity(AppData.getInstance().getLoginUser()));
                        collectBtn.setImageResource(R.drawable.collect_on);
                        COLLECT_MODEL = CANCEL_COLLECT;
                    }

                    @Override
                    public void onFailed(String arg) {

                    }
                });
                break;
            case CANCEL_COLLECT:
                UserDataLogic.getInstance().cancelCollectWithUserId(userId, userId, new HttpCallback() {
                    @Override
                    public void onSuccess(Object arg) {
                        // Cancel stores an empty string, which initView reads as not collected
                        // because only "1" counts.
                        AppData.getInstance().getLoginUser().setIsCollect("");
                        AppData.getInstance().getLoginUser().setCollectNum(AppData.getInstance().getLoginUser().getCollectNum()-1);
                        UserDAO userDAO = new UserDAO(PersonalPhotoShowActivity.this);
                        userDAO.updateLoginUser(userDAO.convertDataToEntity(AppData.getInstance().getLoginUser()));
                        collectBtn.setImageResource(R.drawable.collect_off);
                        COLLECT_MODEL = COLLECT;
                    }

                    @Override
                    public void onFailed(String arg) {

                    }
                });
                break;
            default:
                break;
        }


    }

    /**
     * Only checkboxes bound so far are in the list, so only tiles that have been shown get
     * checked.
     */
    private void selectAll() {
        for (int i = 0; i < photoCheckBoxs.size(); i++) {
            photoCheckBoxs.get(i).setChecked(true);
        }

    }

    private void cancelSelect() {
        for (int i = 0; i < photoCheckBoxs.size(); i++) {
            photoCheckBoxs.get(i).setChecked(false);
        }

    }

    /**
     * One delete request goes out for each checked box, each with its own callback. The mode
     * switch and reload below run as soon as the requests are sent, not after they return.
     */
    private void deleteAll() {
        // Every checkbox is unchecked after the loop reads isChecked.
        for (int i = 0; i < photoCheckBoxs.size(); i++) {
            final CheckBox checkBox = photoCheckBoxs.get(i);
            if (checkBox.isChecked()) {
                // Each checkbox carries the photo it shows as its tag.
                UserDataLogic.getInstance().deleteAttachTalentShowWithIds(String.valueOf(((AttachmentListDTO) checkBox.getTag()).getId()), new HttpCallback() {

                    @Override
                    public void onSuccess(Object body) {
                        Toast.makeText(PersonalPhotoShowActivity.this, getResources().getString(R.string.contact_deleteSucceed), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed(String error) {

                    }
                });
            }
        }
        edit.setText("编辑");
        normalModelView.setVisibility(View.VISIBLE);
        editModelView.setVisibility(View.GONE);
        tabBtn.setVisibility(View.GONE);
        cancelSelect();

        // Reloads page 1 right after the delete requests are issued.
        getPicShowList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored and only the superclass handler runs.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TO_SELECT_PHOTO:
                    List<String> pics = data.getStringArrayListExtra("select_result");
                    List<AttachmentListDTO> mrrckPics = data.getParcelableArrayListExtra("Mrrck_Album_Result");

                    List<Object> list = new ArrayList<>();
                    // Sources are tried in order: a list of local paths, then album DTOs, then a
                    // single photo_path. Each local path is replaced by the path PictureUtil.save
                    // returns, while album DTOs go into the upload list as they are.
                    if (pics != null) {
                        for(int i=0;i<pics.size();i++){
                            String picPath = PictureUtil.save(pics.get(i));
                            list.add(picPath);
                        }
                    } else if (mrrckPics != null) {
                        list.addAll(mrrckPics);
                    } else {
                        String photoPath = data.getStringExtra("photo_path");
                        photoPath = PictureUtil.save(photoPath);
                        list.add(photoPath);
                    }
                    // The upload list mixes path strings and DTOs, hence List<Object>.
                    publishShowPicture(this,list);
                    break;

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads the list for the login user. Success reloads page 1 and failure shows a toast
     * through the passed context. The empty strings and 0 are passed as they stand.
     */
    private void publishShowPicture(final Context context, List<Object> list) {
        int userID = AppData.getInstance().getLoginUser().getUserId();
        UserDataLogic.getInstance().quickPublishPhotoWithUserId(userID, list, "", "", 0, new HttpCallback() {
            @Override
            public void onSuccess(Object body) {
                getPicShowList();
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(context, context.getResources().getString(R.string.take_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Maps a module type to a source label; types 1 to 6 have their own text, and any other value
     * falls back to the same label as type 3.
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



    public void showModifySignDialog(final int attachmentId, final int isPublic, String title) {

        final ModifyNameDialog modifyNameDialog = new ModifyNameDialog(this, "修改标题", title);
        modifyNameDialog.show();

        // A one-shot Timer asks the input method to show the keyboard for the dialog's text field
        // 500 ms after show, and the request runs on the Timer's thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) modifyNameDialog.editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(modifyNameDialog.editText, 0);
            }

        }, 500);
        modifyNameDialog.setClicklistener(new ModifyNameDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {
                String signStr = modifyNameDialog.editText.getText().toString();
                // An empty title shows a toast and leaves the dialog open; a non-empty one is sent
                // with the original visibility flag and closes the dialog at once, before the
                // reply.
                if(!"".equals(signStr)) {
                    modifySign(signStr,attachmentId,isPublic);
                    modifyNameDialog.dismiss();
                }else{
                    Toast.makeText(PersonalPhotoShowActivity.this,"请输入标题！",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void doCancel() {
                modifyNameDialog.dismiss();
            }
        });

    }
    /**
     * Sends the title and visibility flag for one attachment, with "-1" passed as it stands.
     * Success shows a toast and reloads page 1; failure is silent, so the screen keeps its old
     * values.
     */
    private void modifySign(String sign ,int attachmentId,int  isPublic) {

        UserDataLogic.getInstance().updateAttachWithId(attachmentId,sign,"-1",isPublic,
                new HttpCallback() {

                    @Override
                    public void onSuccess(Object arg) {
                        Toast.makeText(PersonalPhotoShowActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        getPicShowList();
                    }

                    @Override
                    public void onFailed(String arg) {
                    }
                });
   }

}
