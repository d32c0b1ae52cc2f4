/*
 * Builds and publishes a talent post. The user picks a topic, writes text, adds up to nine
 * pictures, and may also pick matches and a location; each choice is made in another activity
 * started for a result. onActivityResult copies those results into fields, which postTalent packs
 * into a JSON object and sends through TalentDataLogic together with the picture list. A
 * successful send fires a local broadcast and closes the screen; leaving by the title back icon or
 * the back key first asks for confirmation.
 */
package com.jalmetor.dev.ui.activitys.talent;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.model.dto.AttachmentListDTO;
import com.jalmetor.dev.model.dto.DPLocationDTO;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.TalentDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.activitys.common.SelectLocationActivity;
import com.jalmetor.dev.ui.activitys.common.SelectPictureActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.utils.PictureUtil;
import com.jalmetor.dev.views.CommonDialog;
import com.jalmetor.dev.views.LoadingDialog;
import com.jalmetor.dev.views.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PostTalentActivity extends BaseActivity implements View.OnClickListener{
    
    private ImageView back;
    private TextView submitBtn;
    private RoundImageView topicImgImageView;
    private TextView topicNameTextView;
    private LinearLayout selectTopicBtn;
    /**
     * Starts at 1, matching the default topic shown by initView. It becomes -1 only when a topic
     * result lacks the topicId extra, and isDateLegal then blocks the submit.
     */
    private int topicId;
    private EditText talentText;
    private ImageView addPicBtn;
    private GridView gridView;
    /**
     * Mixes String paths of locally saved pictures with AttachmentListDTO items from the app
     * album; the grid adapter and the publish call both take this mixed list as it is. Its size
     * caps picking at nine.
     */
    private List<Object> picPathList = new ArrayList<Object>();
    private String topicName;
    private String content;
    private int topicImg;    
    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter intentFilter;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; they must
     * stay distinct from each other.
     */
    public static final int TO_SELECT_TOPIC = 2;
    public static final int TO_SELECT_PHOTO = 3;
    public static final int TO_SELECT_MATCH = 4;
    public static final int TO_SELECT_LOCATION = 5;
    private LinearLayout selectLocationBtn;
    private TextView locationTextView;
    private LinearLayout selectMatchBtn;
    private TextView matchTextView;
    /**
     * Until a location is picked, the empty name and 0.0 coordinates are what the post sends.
     */
    private String location = "";
    private double longitude = 0.00;
    private double latitude = 0.00;
    private LoadingDialog loadingDialog;
 // 参赛比赛
    private String matchNames = "";
    /**
     * Comma-joined match ids returned by SelectMatchActivity, reset to empty when nothing usable
     * came back, and sent as matchId.
     */
    private String matchIds = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_talent);
        // The filter uses the same action string that postTalent broadcasts after a successful
        // publish.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.redcos.mrrck.LOCAL_BROADCAST");
        
        initView();
    }
    
    private void initView(){
        back = (ImageView) findViewById(R.id.left_res_title);
        back.setOnClickListener(this);
        submitBtn = (TextView) findViewById(R.id.right_txt_title);
        submitBtn.setOnClickListener(this);
        topicImgImageView = (RoundImageView) findViewById(R.id.topic_img);
        topicNameTextView = (TextView) findViewById(R.id.topic_name);
        // Preselects topic 1 with its image and name, so a post can be submitted without opening
        // the topic picker.
        topicImgImageView.setImageResource(R.drawable.meizhuang_off);
        topicNameTextView.setText("美妆");
        topicId = 1;
        selectTopicBtn = (LinearLayout) findViewById(R.id.select_topic);
        selectTopicBtn.setOnClickListener(this);
        talentText = (EditText) findViewById(R.id.talent_text);
        addPicBtn = (ImageView) findViewById(R.id.add_btn);
        addPicBtn.setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.img_list);
        selectLocationBtn = (LinearLayout) findViewById(R.id.select_location);
        selectLocationBtn.setOnClickListener(this);
        locationTextView = (TextView) findViewById(R.id.selected_location_text);
        
        selectMatchBtn = (LinearLayout) findViewById(R.id.select_match);
        selectMatchBtn.setOnClickListener(this);
        matchTextView = (TextView) findViewById(R.id.selected_match_text); 
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_res_title:
            exitPostTalent();
            break;
        case R.id.right_txt_title:
            // Validation runs first; the loading dialog is only created for a valid submit and is
            // dismissed in both publish callbacks.
            if(isDateLegal()){
                loadingDialog = new LoadingDialog(this, "正在发布...");
                loadingDialog.show();
                postTalent(); 
            }
            break;
        case R.id.select_topic:
            Intent intent2 = new Intent(this, SelectTopicActivity.class);
            startActivityForResult(intent2, TO_SELECT_TOPIC);
            break;
        case R.id.add_btn:
            Intent intent = new Intent(PostTalentActivity.this, SelectPictureActivity.class);
            intent.putExtra("SELECT_MODE", 1);
            // Asks the picker only for the slots left; e.g. with 3 pictures already chosen,
            // MAX_NUM is 6.
            intent.putExtra("MAX_NUM", 9-picPathList.size());
            startActivityForResult(intent, TO_SELECT_PHOTO);
            break;
        case R.id.select_location:
            Intent intent3 = new Intent(PostTalentActivity.this, SelectLocationActivity.class);
            startActivityForResult(intent3, TO_SELECT_LOCATION);
            break;
        case R.id.select_match:
            Intent intent4 = new Intent(this, SelectMatchActivity.class);
            // Passes the current topicId because the match picker loads the matches of that topic.
            intent4.putExtra("topicId", topicId);
            startActivityForResult(intent4, TO_SELECT_MATCH);
            break;
        }
    }
    
    /**
     * Also stores the editor text in content, which postTalent reads, so it must run before
     * postTalent. The checks run in the order topic, text, pictures, and only the first failure is
     * shown. Text made only of spaces is not empty and passes.
     */
    private boolean isDateLegal() {
        boolean legal = false;
        content = talentText.getText().toString();
        if (-1 == topicId) {
            Toast.makeText(this, "请选择话题！", Toast.LENGTH_SHORT).show();
        } else if ("".equals(content)) {
            Toast.makeText(this, "请输入内容！", Toast.LENGTH_SHORT).show();
        } else if (picPathList.size() <= 0) {
            Toast.makeText(this, "请选择图片！", Toast.LENGTH_SHORT).show();
        } else {
            legal = true;
        }
        return legal;
    }
    
    private void setSelectPic(){
        // 判断已选图片数量，如果大于或等于9张就隐藏添加图片按钮
        if(picPathList.size() >= 9){
            addPicBtn.setVisibility(View.GONE);
        }else{
            addPicBtn.setVisibility(View.VISIBLE);
        } 
        
        // A new adapter is set on every call, so the grid shows picPathList as it stands after
        // each add or delete.
        gridView.setAdapter(new CommonAdapter<Object>(this, R.layout.add_talent_pic_gridview_item, picPathList) {
             @Override
             public void convert(ViewHolder viewHolder, final Object imgItem) {
                 String imagePath;  
                 // Compares exact class names: an AttachmentListDTO shows its client file URL, and
                 // any other item is cast to a String path.
                 if(imgItem.getClass().getName().equals(AttachmentListDTO.class.getName())){
                     AttachmentListDTO attachmentListDTO = (AttachmentListDTO)imgItem;
                     imagePath = attachmentListDTO.getClientFileUrl();
                 }else{
                     imagePath = (String) imgItem;
                 }   
                 viewHolder.setImage(R.id.img_item, imagePath);
                 viewHolder.getView(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {  
                            @Override  
                            public void onClick(View v) {
                                // Removes the item from the shared list and calls setSelectPic
                                // again, which redraws the grid and shows the add button again
                                // once the count drops below nine.
                                picPathList.remove(imgItem); 
                                setSelectPic();
                            }  
                    }
                 );
             }    
         });
    }
    
    private void postTalent(){
        JSONObject postsInfo = new JSONObject();
        try {
            // Needs a logged-in user from AppData; categoryId and title are always sent empty.
            postsInfo.put("userId", AppData.getInstance().getLoginUser().getUserId());            
            postsInfo.put("categoryId", "");
            postsInfo.put("topicId", topicId);
            postsInfo.put("title", "");
            postsInfo.put("content", content);
            postsInfo.put("location", location); 
            postsInfo.put("devMode", Build.MODEL);
            postsInfo.put("longitude", longitude);
            postsInfo.put("latitude", latitude);
            postsInfo.put("matchId", matchIds);
        } catch (JSONException e) {
            e.printStackTrace();
        } 
        // Sends the JSON fields with the mixed picture list; both callbacks dismiss the loading
        // dialog opened in onClick.
        TalentDataLogic.getInstance().publishPostsWithParams(postsInfo, picPathList, new HttpCallback() {
            @Override
            public void onSuccess(Object arg) {
                // Broadcasts the postTalent action locally, so receivers of this action learn of
                // the new post before the screen closes.
                Intent intent = new Intent("com.redcos.mrrck.LOCAL_BROADCAST");
                intent.putExtra("ACTION", "postTalent");
                localBroadcastManager.sendBroadcast(intent);
                loadingDialog.dismiss();
                finish();
            }
            @Override
            public void onFailed(String arg) {
                loadingDialog.dismiss();
                Toast.makeText(PostTalentActivity.this, arg, Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 处理返回数据
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case TO_SELECT_TOPIC :  // 选择话题
                // A missing topicId gives -1, which fails validation, and a missing image falls
                // back to a default drawable.
                topicId = data.getIntExtra("topicId", -1);
                topicName = data.getStringExtra("topicName");
                topicImg = data.getIntExtra("topicImg", R.drawable.gg_icon);
                topicImgImageView.setImageResource(topicImg);
                topicNameTextView.setText(topicName);
                break;
            case TO_SELECT_PHOTO :  // 选择图片
                // Three sources are tried in order: a list of picked file paths, then a list of
                // album DTOs, else a single photo_path. Each local path goes through
                // PictureUtil.save and the returned path is stored; album items are added
                // unchanged.
                List<String> pics = data.getStringArrayListExtra("select_result");
                List<AttachmentListDTO> mrrckPics = data.getParcelableArrayListExtra("Mrrck_Album_Result");
                if(pics != null){
                    for (int i = 0; i < pics.size(); i++) {
                        String picPath = PictureUtil.save(pics.get(i));
                        picPathList.add(picPath);
                    }
                    setSelectPic();
                }else if(mrrckPics != null){
                    picPathList.addAll(mrrckPics);
                    setSelectPic();
                }else {
                    String photoPath = data.getStringExtra("photo_path");
                    photoPath = PictureUtil.save(photoPath);
                    picPathList.add(photoPath); 
                    setSelectPic();
                }   
                break;
            case TO_SELECT_MATCH :  // 选择比赛
                matchIds = data.getStringExtra("matchIds");
                matchNames = data.getStringExtra("matchNames");                
                // SelectMatchActivity puts neither extra when nothing is ticked, so getStringExtra
                // returns null here. null, empty and the text "null" all become empty, so an empty
                // matchId is sent and the label drops its match names.
                if ("".equals(matchIds) || null == matchIds || "null".equals(matchIds)) {
                    matchIds = "";
                } 
                if ("".equals(matchNames) || null == matchNames || "null".equals(matchNames)) {
                    matchNames = "";
                    matchTextView.setText("参加比赛");
                } else {
                    matchTextView.setText("参加比赛：" + matchNames);
                }  
                break;
            case TO_SELECT_LOCATION : // 选择位置
                // Reads the DPLocationDTO extra; its name is shown and stored along with its
                // coordinates for the post.
                DPLocationDTO dpLocationDTO = (DPLocationDTO) data.getParcelableExtra("DPLocationDTO");
                location = dpLocationDTO.getName();
                longitude = dpLocationDTO.getLongitude();
                latitude = dpLocationDTO.getLatitude();
                locationTextView.setText(location); 
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    private void exitPostTalent(){
        // Confirming sets RESULT_OK and finishes without posting; cancel only closes the dialog.
        final CommonDialog commonDialog = new CommonDialog(this, "提示", "确定放弃本次编辑？", "确定", "取消");
        commonDialog.show();
        commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {
                setResult(RESULT_OK);
                finish();
                commonDialog.dismiss();
            }

            @Override
            public void doCancel() {
                commonDialog.dismiss();
            }
        });
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so it opens the confirm dialog instead of closing
        // the screen at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPostTalent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
