/*
 * Searches for a phone number in two ways from one text field. Each edit that leaves the field
 * non-empty runs searchContacts, which filters the device contacts by the typed digits and lists
 * them. Picking a row opens FriendInformationActivity with that contact's name and phone. Pressing
 * the keyboard's search action instead asks the server through GroupDataLogic; it opens the same
 * screen for a found user, or an invite dialog when none matches.
 */
package com.jalmetor.dev.ui.activitys.chat;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.reflect.TypeToken;
import com.jalmetor.dev.R;
import com.jalmetor.dev.model.ContactBean;
import com.jalmetor.dev.model.FriendInformation;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.GroupDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.adapters.AddContactAdapter;
import com.jalmetor.dev.utils.GsonUtil;
import com.jalmetor.dev.utils.InputTools;
import com.jalmetor.dev.utils.ShowLoginDialogUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.views.leancloud.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索手机通讯录
 */
public class InputPhoneAddFriend extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so the same list is shared by every instance of this screen. searchContacts clears
     * and refills it on each query, and the row click handler reads it by position.
     */
    private static List<ContactBean> contactBeanList = new ArrayList<>();
    private AddContactAdapter adapter;
    @InjectView(R.id.cancel_text)
    TextView cancelTV;
    @InjectView(R.id.et_msg_search)
    ClearEditText phoneET;
    @InjectView(R.id.contact_list)
    ListView contactList;
    @InjectView(R.id.empty)
    TextView emptyTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_phone_add_friend);
        ButterKnife.inject(this);
        phoneET.requestFocus();
        // The field takes focus and the keyboard opens at once so typing can start immediately.
        InputTools.ShowKeyboard(phoneET);
        initListener();
    }

    private void initListener() {
        cancelTV.setOnClickListener(this);
        phoneET.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field runs no query, so the last results stay listed.
                if (!TextUtils.isEmpty(phoneET.getText())){
                    searchContacts(getApplicationContext(),phoneET.getText().toString());
                }
            }

            public void afterTextChanged(Editable s) {

            }
        });
        phoneET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getWebData(v.getText().toString());
                }
                // Returning false lets the default editor handling continue after the server
                // lookup has started.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cancel_text:
                finish();//销毁当前的activity
                break;
        }
    }

    /**
     * 根据电话号码查找联系人
     *
     * @param phone 电话号码
     */
    public void searchContacts(Context context, String phone) {
        // The typed text is appended to the contacts provider's phone filter URI, and the provider
        // matches it against stored numbers.
        Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + phone);
        ContentResolver resolver = context.getContentResolver();
        // Only the display name and number columns are requested, so the loop reads them at
        // indexes 0 and 1.
        Cursor cursor = resolver.query(uri, new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        ContactBean contactBean;
        contactBeanList.clear();
        while (cursor.moveToNext()) {
            contactBean = new ContactBean();
            contactBean.setDisplayName(cursor.getString(0));
            contactBean.setPhoneNum(cursor.getString(1));
            contactBeanList.add(contactBean);
        }
        // A new adapter and click listener are set on every query, and the empty tip shows only
        // when no row came back.
        setAdapter(contactBeanList);
        emptyTip.setVisibility(contactBeanList.size() > 0 ? View.GONE : View.VISIBLE);
        cursor.close();
    }

    private void setAdapter(final List<ContactBean> contactBeanList) {
        adapter = new AddContactAdapter(this, contactBeanList);
        contactList.setAdapter(adapter);
        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list passed in, which is the shared static list, so it
                // matches the rows just shown.
                String name = contactBeanList.get(position).getDisplayName();
                String phone = contactBeanList.get(position).getPhoneNum();
                Intent intent = new Intent(InputPhoneAddFriend.this,FriendInformationActivity.class);
                intent.putExtra("name",name);
                intent.putExtra("phone",phone);
                startActivity(intent);
            }
        });
    }
    /**
     * phone is the raw field text at the moment search was pressed. It is also the number offered
     * in the invite dialog.
     */
    private void getWebData(final String phone) {
        GroupDataLogic.getInstance().getPhonesData(phone,new HttpCallback() {
            @Override
            public void onSuccess(Object body) {
                System.out.println(body.toString());
                try {
                    JSONObject jsonObject = new JSONObject(body.toString());
                    List<FriendInformation> friendInformationList = new ArrayList<FriendInformation>();
                    // Only the first returned record is used. An empty userPhone array leads to
                    // the invite dialog instead.
                    if (jsonObject.getJSONArray("userPhone").length() > 0) {
                        friendInformationList = (List<FriendInformation>) GsonUtil.jsonToList(jsonObject.getJSONArray("userPhone").toString(), new TypeToken<ArrayList<FriendInformation>>() {
                        }.getType());
                    }
                    if (friendInformationList.size() > 0) {
                        dealData(friendInformationList.get(0));
                    }else {
                        showDefault(phone);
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

    private void dealData(final FriendInformation friendInformationList) {
        Intent intent = new Intent(InputPhoneAddFriend.this,FriendInformationActivity.class);
        // The server's nickname, not a local contact name, is passed on as the name extra.
        intent.putExtra("name",friendInformationList.getNickName());
        intent.putExtra("phone",friendInformationList.getPhone());
        startActivity(intent);
    }
    private void showDefault(String phone) {
      ShowLoginDialogUtil.showTipToInviteDialog(this,phone);
    }
}
