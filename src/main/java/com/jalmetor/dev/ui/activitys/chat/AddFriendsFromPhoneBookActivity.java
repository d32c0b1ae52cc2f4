/*
 * Reads every phone number from the device contacts and sends them in one comma-separated request
 * through GroupDataLogic. It lists the users the server returns. Each returned user is joined back
 * to the contact name by phone number and stored in the static newlist, which the adapter shows
 * and the search page reads. A row's right button opens the personal AddFriendsActivity with that
 * user's head URL, nickname and LeanCloud id. The empty tip shows when there are no contacts or
 * nothing matches.
 */
package com.jalmetor.dev.ui.activitys.chat;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmetor.dev.R;
import com.jalmetor.dev.model.FriendInformation;
import com.jalmetor.dev.model.personal.PhoneNums;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.GroupDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.activitys.personal.AddFriendsActivity;
import com.jalmetor.dev.ui.adapters.PBFriendListAdapter;
import com.jalmetor.dev.utils.ToastUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机通讯录好友: 把通讯录的号码交给服务器匹配(20016), 列出已开通美库的联系人, 可加为好友或搜索
 */
public class AddFriendsFromPhoneBookActivity extends BaseActivity {

    /** 匹配到的联系人, 通讯录搜索页在其中查找 */
    public static ArrayList<PhoneNums> newlist = new ArrayList<PhoneNums>();

    private PBFriendListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friends_from_phone_book);
        findViewById(R.id.left_res_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.search_phone_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, InputSearchPhoneBookActivity.class));
            }
        });
        adapter = new PBFriendListAdapter(mContext, new PBFriendListAdapter.RightBtnOnClickListener() {
            @Override
            public void rightBtnOnClick(int index) {
                // index is the adapter row, and it matches newlist because the adapter was given
                // that same list.
                PhoneNums friend = newlist.get(index);
                Intent intent = new Intent(mContext, AddFriendsActivity.class);
                intent.putExtra("headUrl", friend.getHeadPicUrl());
                intent.putExtra("name", friend.getNickName());
                // The match carries no signature, so an empty one is passed.
                intent.putExtra("sign", "");
                intent.putExtra("leanCloudId", friend.getLeanCloudId());
                startActivity(intent);
            }
        });
        ((ListView) findViewById(R.id.contact_list)).setAdapter(adapter);
        // The contact query runs on the calling thread during onCreate. Only the server match is
        // handled through a callback.
        matchPhoneBook(readPhoneBook());
    }

    /** 通讯录: 号码 -> 名字 */
    private Map<String, String> readPhoneBook() {
        Map<String, String> contacts = new LinkedHashMap<String, String>();
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Spaces and hyphens are removed, so "12 34-56" becomes key "123456". When two
                // contacts share a number they keep one key: the later name replaces the earlier
                // one, and LinkedHashMap keeps the first insertion order.
                contacts.put(cursor.getString(1).replace(" ", "").replace("-", ""), cursor.getString(0));
            }
            // The cursor is closed after the loop. A null cursor yields an empty map.
            cursor.close();
        }
        return contacts;
    }

    private void matchPhoneBook(final Map<String, String> contacts) {
        final View emptyTip = findViewById(R.id.empty);
        // With no numbers, no request is sent and the tip shows at once.
        if (contacts.isEmpty()) {
            emptyTip.setVisibility(View.VISIBLE);
            return;
        }
        GroupDataLogic.getInstance().getPhonesData(TextUtils.join(",", contacts.keySet()), new HttpCallback() {
            @Override
            public void onSuccess(Object body) {
                // Gson turns the "userPhone" array into FriendInformation objects.
                List<FriendInformation> members = new Gson().fromJson(((JSONObject) body).optJSONArray("userPhone").toString(),
                        new TypeToken<ArrayList<FriendInformation>>() {
                        }.getType());
                // A new list is assigned instead of clearing the old one, so the static field
                // always points at the latest match result.
                newlist = new ArrayList<PhoneNums>();
                for (FriendInformation m : members) {
                    // contacts.get gives a null name when a returned phone is not written exactly
                    // like the key that was sent.
                    newlist.add(new PhoneNums(contacts.get(m.getPhone()), m.getPhone(), m.getNickName(), m.getClientHeadPicUrl(),
                            m.getLeanCloudId(), m.getIsFriend()));
                }
                adapter.setDatas(newlist);
                emptyTip.setVisibility(newlist.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(String error) {
                // On failure the list and the tip stay as they were, and the error text is shown.
                ToastUtil.showShortToast(error);
            }
        });
    }
}
