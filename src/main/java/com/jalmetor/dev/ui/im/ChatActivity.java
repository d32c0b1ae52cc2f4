/*
 * A chat screen whose messages are kept only in this activity's list. The startActivity overloads
 * put the peer's id, account, name and sessionType (1 for a person, 2 for a group) on the intent.
 * initView finds the views, and initValue sets the title, binds the adapter and may send a
 * greeting. The send button passes the typed text to send, which only appends non-empty text to
 * the local list and refreshes it.
 */
package com.jalmetor.dev.ui.im;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 云信聊天页: 和一个人 (sessionType 1) 或一个群 (sessionType 2, 如客服群) 聊天. 标题是对方的名字;
 * needSayHello 时先发出问候 (helloMessage, 或咨询的商品 goodsName). 云信服务不可重建, 消息只在本页显示.
 */
public class ChatActivity extends BaseActivity {

    private TextView tv_title;
    private ListView list_message;
    private EditText et_message;
    private final List<String> messages = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    /** 进入一个群聊 */
    public static void startActivity(Context context, int id, String otherId) {
        // This form sets no talktoName, so the title shows empty.
        context.startActivity(new Intent(context, ChatActivity.class).putExtra("talkto", id)
                .putExtra("talkToAccount", otherId).putExtra("sessionType", 2));
    }

    /** 和一个人聊天 (如服务站店主) */
    public static void startActivity(Context context, int id, String otherId, String name) {
        context.startActivity(new Intent(context, ChatActivity.class).putExtra("talkto", id)
                .putExtra("talkToAccount", otherId).putExtra("talktoName", name).putExtra("sessionType", 1));
    }

    /** 和一个人聊天 (个人信息页) */
    public static void startActivity(Context context, com.jalmetor.dev.ui.newmine.mvp.UserInfo.PersonInfo person) {
        // The id, LeanCloud user name and nickname are read from the person object.
        context.startActivity(new Intent(context, ChatActivity.class).putExtra("talkto", person.getId())
                .putExtra("talkToAccount", person.getLeanCloudUserName()).putExtra("talktoName", person.getNickName())
                .putExtra("sessionType", 1));
    }

    /** 进入某类客服群 */
    public static void startActivity(Context context, int gpType, String groupName, int id, String otherId) {
        // Passes a null message, so needSayHello is false and no greeting is sent.
        startActivity(context, null, gpType, groupName, id, otherId);
    }

    /** 进入某类客服群并先发出一句话 */
    public static void startActivity(Context context, String msg, int gpType, String groupName, int id, String otherId) {
        // needSayHello is true only when msg is non-empty. mkCustomType carries the group type,
        // but neither it nor sessionType is read in this class.
        context.startActivity(new Intent(context, ChatActivity.class).putExtra("talkto", id)
                .putExtra("talkToAccount", otherId).putExtra("talktoName", groupName).putExtra("sessionType", 2)
                .putExtra("mkCustomType", gpType).putExtra("needSayHello", !TextUtils.isEmpty(msg))
                .putExtra("helloMessage", msg));
    }

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.activity_im_chat;
    }

    @Override
    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        list_message = (ListView) findViewById(R.id.list_message);
        et_message = (EditText) findViewById(R.id.et_message);
    }

    @Override
    public void initValue() {
        Intent intent = getIntent();
        tv_title.setText(intent.getStringExtra("talktoName"));
        // The adapter wraps messages directly, so send only has to add to that list and notify.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, messages);
        list_message.setAdapter(adapter);
        if (intent.getBooleanExtra("needSayHello", false)) {
            String hello = intent.getStringExtra("helloMessage");
            // When helloMessage is empty but goodsName is present, the greeting is built from
            // chat_goods_hello with the goods name; when both are empty, send drops it.
            if (TextUtils.isEmpty(hello) && !TextUtils.isEmpty(intent.getStringExtra("goodsName"))) {
                hello = getString(R.string.chat_goods_hello, intent.getStringExtra("goodsName"));
            }
            send(hello);
        }
    }

    @Override
    public void bindListener() {
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is cleared even when the text was empty, because blank input is
                // dropped inside send.
                send(et_message.getText().toString());
                et_message.setText("");
            }
        });
    }

    private void send(String text) {
        // TextUtils.isEmpty treats null and "" as empty, so a null greeting is ignored, while
        // whitespace-only text still counts and is added.
        if (!TextUtils.isEmpty(text)) {
            messages.add(text);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public <T> void onSuccess(int requestCode, T result) {
    }

    @Override
    public <T> void onFailed(int requestCode, T result) {
    }
}
