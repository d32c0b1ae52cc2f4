/*
 * Filters an already loaded phone book list by the typed number and offers to add a matched
 * person. The full list is taken from the static AddFriendsFromPhoneBookActivity.newlist when the
 * screen opens. Every non-empty edit of the trimmed text runs ppList, which copies matching
 * entries into listSearch and hands that list to the adapter. The adapter's right button opens
 * AddFriendsActivity for the tapped entry.
 */
package com.jalmetor.dev.ui.activitys.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.model.personal.PhoneNums;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.activitys.personal.AddFriendsActivity;
import com.jalmetor.dev.ui.adapters.PBFriendListAdapter;
import com.jalmetor.dev.utils.InputTools;
import com.jalmetor.dev.views.leancloud.ClearEditText;

import java.util.ArrayList;

public class InputSearchPhoneBookActivity extends BaseActivity {
    private ClearEditText msgSearch;
    private ListView friendsList;
    private PBFriendListAdapter friendsListAdapter;
    private TextView emptyTip;
    private ArrayList<PhoneNums> list = new ArrayList<PhoneNums>();
    private TextView cancelTv;
    /**
     * Current filter results. The list is reused across searches and read by index when a row's
     * button is tapped, so indices follow the rows on screen.
     */
    private ArrayList<PhoneNums> listSearch = new ArrayList<PhoneNums>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inputsearchphonebook);
        // This holds the same list object as AddFriendsFromPhoneBookActivity.newlist, not a copy.
        // ppList calls size on it, so that field needs to be non-null before the user types.
        list = AddFriendsFromPhoneBookActivity.newlist;
        initView();
    }

    private void initView() {
        msgSearch = (ClearEditText) getView(R.id.et_msg_search);
        msgSearch.requestFocus();
        InputTools.ShowKeyboard(msgSearch);
        emptyTip = (TextView) findViewById(R.id.empty);
        cancelTv = (TextView) getView(R.id.cancel_text);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputSearchPhoneBookActivity.this.finish();
            }
        });
        msgSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2,
                                      int arg3) {
                // The text is trimmed before matching, and empty or whitespace-only input leaves
                // the previous results on screen.
                String inputStr = msgSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(inputStr)) {
                    ppList(inputStr);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        friendsList = (ListView) getView(R.id.contact_list);
        friendsListAdapter = new PBFriendListAdapter(mContext, new PBFriendListAdapter.RightBtnOnClickListener() {
            @Override
            public void rightBtnOnClick(int index) {
                Intent intent = new Intent(InputSearchPhoneBookActivity.this,
                        AddFriendsActivity.class);
                intent.putExtra("headUrl", listSearch.get(index)
                        .getHeadPicUrl());
                intent.putExtra("name", listSearch.get(index).getNickName());
                intent.putExtra("sign", "");
                intent.putExtra("leanCloudId", listSearch.get(index)
                        .getLeanCloudId());
                startActivity(intent);
            }
        });
        friendsListAdapter.setIsShowAlpha(false);
        friendsList.setAdapter(friendsListAdapter);
    }

    private void ppList(String s) {
        listSearch.clear();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            // Plain substring match on the stored number. Typing 138 keeps 13812345678 and
            // 01380000 but drops 13912345678.
            if (list.get(i).getPhone_number().contains(s)) {
                listSearch.add(list.get(i));
            }
        }
        // listSearch is never null, so the tip shows exactly when no entry matched.
        emptyTip.setVisibility(listSearch != null && listSearch.size() > 0 ? View.GONE : View.VISIBLE);
        friendsListAdapter.setDatas(listSearch);
        friendsListAdapter.notifyDataSetChanged();

    }
}
