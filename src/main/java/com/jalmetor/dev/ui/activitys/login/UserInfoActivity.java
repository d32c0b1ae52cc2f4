/*
 * Profile-completion screen, opened after registration with the new user's id. Avatar, gender and
 * identity come back from other activities through startActivityForResult, using PHOTO, GENDER and
 * IDENTITY as request codes. onActivityResult passes successful results to simpleRefresh, which
 * stores them in fields and updates the screen. Submit runs isDateLegal, then completeUserInfo
 * builds a JSON body and uploads it with the avatar path through UserDataLogic, going to
 * HomeActivity on success. The back arrow also goes to HomeActivity, so completing the profile can
 * be skipped.
 */
package com.jalmetor.dev.ui.activitys.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.UserDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.activitys.common.CommonWheelSelectActivity;
import com.jalmetor.dev.ui.activitys.common.SelectPictureActivity;
import com.jalmetor.dev.ui.activitys.home.HomeActivity;
import com.jalmetor.dev.utils.LogUtil;
import com.jalmetor.dev.utils.PictureUtil;
import com.jalmetor.dev.views.LoadingDialog;
import com.jalmetor.dev.views.MyDateTimePicker;
import com.jalmetor.dev.views.RoundImageView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * 完善用户信息
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult. simpleRefresh switches on the same values, so each
     * result reaches its matching branch.
     */
    public static final int PHOTO = 0;
    public static final int GENDER = 1;
    public static final int IDENTITY = 2;

    private ImageView back;
    private RoundImageView userHead;
    private EditText nickNameEdit;
    private EditText realNameEdit;
    private LinearLayout genderView;
    private TextView genderText;
    private LinearLayout identityView;
    private TextView identityText;
    private LinearLayout typeView;
    private TextView typeText;
    private LinearLayout birthdayView;
    private TextView birthdayText;
    private LinearLayout homeView;
    private TextView homeText;
    private TextView submitBtn;

    /**
     * Holds the path returned by PictureUtil.save, not the path the picker returned. It stays
     * empty until a photo is picked, and isDateLegal rejects it while empty.
     */
    private String imagePath = "";
    private String nickName = "";
    private String realName = "";
    /**
     * Maps the picker's 0-based index to the code sent as gender. For example, index 1 (the second
     * entry of genderStr) becomes "2".
     */
    private String[] genderIndex = {"1", "2", "3"};
    /**
     * Set only in simpleRefresh from the picker result; isDateLegal checks this field, not
     * genderText.
     */
    private String gender = "";
    private String identity = "";
    private String type = "";
    private String birthday = "";
    private String home = "";
    /**
     * Overwritten in initView by the "userId" extra, which falls back to -1 when the extra is
     * absent.
     */
    private int userId = 1;

    private LoadingDialog loadingDialog;

    /**
     * Order matters: genderIndex lines up with this array by position, and the picker's returned
     * index refers to it.
     */
    private static final String[] genderStr = {"男", "女", "保密"}; // 性别
    /**
     * The position of the chosen entry decides the type code sent in completeUserInfo, and the
     * third entry also hides the type row.
     */
    private static final String[] identityStr = {"美业经营者", "美业从业者", "美业爱好者"}; // 身份

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        initView();
    }

    private void initView() {
        userId = getIntent().getIntExtra("userId", -1);

        back = (ImageView) findViewById(R.id.left_res_title);
        back.setOnClickListener(this);

        userHead = (RoundImageView) findViewById(R.id.user_head);
        userHead.setOnClickListener(this);

        nickNameEdit = (EditText) findViewById(R.id.nick_name_edit);
        realNameEdit = (EditText) findViewById(R.id.real_name_edit);

        genderView = (LinearLayout) findViewById(R.id.gender_view);
        genderView.setOnClickListener(this);
        genderText = (TextView) findViewById(R.id.gender_text);

        identityView = (LinearLayout) findViewById(R.id.identity_view);
        identityView.setOnClickListener(this);
        identityText = (TextView) findViewById(R.id.identity_text);

        typeView = (LinearLayout) findViewById(R.id.type_view);
        typeView.setOnClickListener(this);
        typeText = (TextView) findViewById(R.id.type_text);

        birthdayView = (LinearLayout) findViewById(R.id.birthday_view);
        birthdayView.setOnClickListener(this);
        birthdayText = (TextView) findViewById(R.id.birthday_text);

        homeView = (LinearLayout) findViewById(R.id.home_view);
        homeView.setOnClickListener(this);
        homeText = (TextView) findViewById(R.id.home_text);

        submitBtn = (TextView) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
    }

    /**
     * Copies the on-screen text into the member fields, then checks avatar, nickname, real name,
     * gender and identity in that order, toasting at the first empty one. type, birthday and home
     * are read but not required, so they may still be empty at submit.
     */
    private boolean isDateLegal() {
        boolean isLegal = false;
        nickName = nickNameEdit.getText().toString();
        realName = realNameEdit.getText().toString();
        identity = identityText.getText().toString();
        type = typeText.getText().toString();
        birthday = birthdayText.getText().toString();
        home = homeText.getText().toString();

        if ("".equals(imagePath)) {
            Toast.makeText(UserInfoActivity.this, "请选择用户头像！", Toast.LENGTH_SHORT).show();
        } else if ("".equals(nickName)) {
            Toast.makeText(UserInfoActivity.this, "请输入昵称！", Toast.LENGTH_SHORT).show();
        } else if ("".equals(realName)) {
            Toast.makeText(UserInfoActivity.this, "请输入真实姓名！", Toast.LENGTH_SHORT).show();
        } else if ("".equals(gender)) {
            Toast.makeText(UserInfoActivity.this, "请选择性别！", Toast.LENGTH_SHORT).show();
        } else if ("".equals(identity)) {
            Toast.makeText(UserInfoActivity.this, "请选择身份！", Toast.LENGTH_SHORT).show();
        } else {
            isLegal = true;
        }
        return isLegal;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_res_title:
                Intent intent = new Intent(UserInfoActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.user_head:
                Intent intent2 = new Intent(UserInfoActivity.this, SelectPictureActivity.class);
                startActivityForResult(intent2, PHOTO);
                break;
            case R.id.submit_btn:
                if (isDateLegal()) {
                    // Kept in the field so that either completeUserInfo callback can dismiss it.
                    loadingDialog = new LoadingDialog(UserInfoActivity.this, "正在提交...");
                    loadingDialog.show();
                    completeUserInfo();
                }
                break;
            case R.id.gender_view:
                Intent intent3 = new Intent(UserInfoActivity.this, CommonWheelSelectActivity.class);
                Bundle bundle3 = new Bundle();
                bundle3.putStringArray("gender", genderStr);
                intent3.putExtras(bundle3);
                // The array travels under the same key as this tag, and simpleRefresh reads the
                // choice back under that key, plus "index" for gender.
                intent3.putExtra("tag", "gender");
                startActivityForResult(intent3, GENDER);
                break;
            case R.id.birthday_view:
                // The picker is given birthdayText directly; the birthday value is later read from
                // that view's text in isDateLegal, not from an activity result.
                MyDateTimePicker myDateTimePicker = new MyDateTimePicker(UserInfoActivity.this, "0000-00-00 00:00");
                myDateTimePicker.datePicKDialog(birthdayText);
                break;
            case R.id.identity_view:
                Intent intent5 = new Intent(UserInfoActivity.this, CommonWheelSelectActivity.class);
                Bundle bundle5 = new Bundle();
                bundle5.putStringArray("identity", identityStr);
                intent5.putExtras(bundle5);
                intent5.putExtra("tag", "identity");
                startActivityForResult(intent5, IDENTITY);
                break;
            default:
                break;
        }
    }

    // 完善用户信息
    private void completeUserInfo() {
        // The fields go into params, which is then nested under the "userInfo" key of the object
        // actually sent.
        JSONObject params = new JSONObject();
        JSONObject userInfo = new JSONObject();

        try {
            params.put("userId", userId);
            params.put("nickName", nickName);
            params.put("realName", realName);
            params.put("gender", gender);
            params.put("birthDate", birthday);
            // City and position are fixed values here; the identity goes as type, 1 to 3 in
            // identityStr's order. The home and type fields collected on screen are not sent.
            params.put("liveCity", "南京");
            params.put("position", "55");
            // If identity is not one of the identityStr entries, indexOf returns -1 and the type
            // sent is "0".
            params.put("type", String.valueOf(Arrays.asList(identityStr).indexOf(identity) + 1));
            userInfo.put("userInfo", params);
        } catch (JSONException e) {
            // A JSONException here leaves the body partly filled, and the request below is still
            // sent.
            e.printStackTrace();
        }

        UserDataLogic.getInstance().completeUserInfo(userInfo, userId, imagePath, new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                // On success the app goes to the home screen and this activity finishes before the
                // loading dialog is dismissed.
                Intent intent = new Intent(UserInfoActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
                loadingDialog.dismiss();
            }

            @Override
            public void onFailed(String jsonObj) {
                // On failure the server text is toasted and the screen stays with all entries
                // intact, so the user can resubmit.
                Toast.makeText(UserInfoActivity.this, jsonObj, Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers leave the fields and views unchanged; super is called whether or not
        // the result was OK.
        if (resultCode == Activity.RESULT_OK) {
            simpleRefresh(requestCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void simpleRefresh(final int operatefalg, final Intent data) {
        switch (operatefalg) {
            case PHOTO:
                imagePath = data.getStringExtra("photo_path");
                LogUtil.e("SSSSSS", "最终选择的图片= " + " " + imagePath);
                BitmapUtils bitmapUtils = new BitmapUtils(UserInfoActivity.this);
                // Shows the originally picked file. The next line replaces imagePath with
                // PictureUtil.save's result, and that path is the one uploaded.
                bitmapUtils.display(userHead, imagePath);
                imagePath = PictureUtil.save(imagePath);
                LogUtil.e("SSSSSS", "处理后的图片= " + " " + imagePath);
                break;
            case GENDER:
                String genderTemp = data.getStringExtra("gender");
                genderText.setText(genderTemp);
                // The index must be 0 to 2, or the lookup throws ArrayIndexOutOfBoundsException. A
                // missing index defaults to 0, which gives "1".
                gender = genderIndex[data.getIntExtra("index", 0)];
                break;
            case IDENTITY:
                identity = data.getStringExtra("identity");
                identityText.setText(identity);
                // Choosing the third identityStr entry hides the type row; any other choice shows
                // it again.
                if ("美业爱好者".equals(identity)) {
                    typeView.setVisibility(View.GONE);
                } else {
                    typeView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
