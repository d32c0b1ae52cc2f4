/*
 * Shows what the server knows about a contact's phone number and offers the matching action. The
 * contact's name and phone arrive as intent extras, and the phone is looked up through
 * GroupDataLogic. The first matching record drives dealData, while an empty result falls back to
 * setDataFromIntent, which only shows the intent values and lets the button call the number. Views
 * are bound by ButterKnife before any lookup runs.
 */
package com.jalmetor.dev.ui.activitys.chat;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.model.FriendInformation;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.GroupDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.activitys.personal.AddFriendsActivity;
import com.jalmetor.dev.utils.GsonUtil;
import com.jalmetor.dev.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友信息界面
 * 1.判断用户是否是自己的好友若不是则显示好友相关信息。并提示邀请好友
 */
public class FriendInformationActivity extends BaseActivity {
    /**
     * Display name from the intent. Both paths use it for the nickname and the button text, even
     * when the server returns its own record.
     */
    String name;
    String phone;
    @InjectView(R.id.friend_nickname)
    TextView nickName;
    @InjectView(R.id.phoneNumTV)
    TextView phoneNumTV;
    @InjectView(R.id.friend_img)
    ImageView friendIV;
    @InjectView(R.id.invite_btn)
    TextView inviteBTN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_information);
        // Must run before initData, since the lookup callbacks write to the injected views.
        ButterKnife.inject(this);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        phone = intent.getStringExtra("phone");
        getWebData(phone);
    }

    private void getWebData(String phone) {
        GroupDataLogic.getInstance().getPhonesData(phone, new HttpCallback() {
            @Override
            public void onSuccess(Object body) {
                System.out.println(body.toString());
                try {
                    JSONObject jsonObject = new JSONObject(body.toString());
                    List<FriendInformation> friendInformationList = new ArrayList<FriendInformation>();
                    // An empty userPhone array leaves the list empty, which selects the
                    // intent-only fallback. A missing userPhone key throws JSONException, and then
                    // nothing is shown.
                    if (jsonObject.getJSONArray("userPhone").length() > 0) {
                        friendInformationList = (List<FriendInformation>) GsonUtil.jsonToList(jsonObject.getJSONArray("userPhone").toString(), new TypeToken<ArrayList<FriendInformation>>() {
                        }.getType());
                    }
                    if (friendInformationList.size() > 0) {
                        dealData(friendInformationList.get(0));
                    } else {
                        setDataFromIntent();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                ToastUtil.showLongToast("获取信息失败");
            }
        });
    }

    private void setDataFromIntent() {
        nickName.setText(name);
        // append keeps any text the layout already holds in this view and adds the number after
        // it.
        phoneNumTV.append(phone);
        inviteBTN.setText(name + "还未开通美库");
        inviteBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly rather than opening the dialer with the
                // number.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        });
    }

    private void dealData(final FriendInformation friendInformation) {
        nickName.setText(name);
        phoneNumTV.append(friendInformation.getPhone());
        // The head picture is loaded only for a non-empty URL; otherwise the layout's image stays.
        if (!friendInformation.getClientHeadPicUrl().equals("")) {
            BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
            bitmapUtils.display(friendIV, friendInformation.getClientHeadPicUrl());
        }
        // Branch order matters. An existing friendship wins first; next, a record whose phone
        // equals the logged-in user's phone hides the button. Only otherwise does the button
        // become an add-friend action that opens AddFriendsActivity with the record's ID, its head
        // URL and the intent name.
        if (friendInformation.getIsFriend().equals("1")) {
            inviteBTN.setText(name + "和您已经是好友");
        } else if (friendInformation.getPhone().equals(AppData.getInstance().getLoginUser().getPhone())) {
            inviteBTN.setVisibility(View.GONE);
        } else {
            inviteBTN.setText("添加" + name + "为美库好友");
            inviteBTN.setBackgroundColor(getResources().getColor(R.color.mrrck_bg));
            inviteBTN.setTextColor(Color.WHITE);
            inviteBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(FriendInformationActivity.this, AddFriendsActivity.class);
                    i.putExtra("leanCloudId", friendInformation.getLeanCloudId());
                    i.putExtra("headUrl", friendInformation.getClientHeadPicUrl());
                    i.putExtra("name", name);
                    i.putExtra("sign", "");
                    startActivity(i);
                }
            });
        }
    }
}
