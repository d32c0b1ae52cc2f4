/*
 * Bottom-anchored, full-width popup that lists chat messages in a ListView, with a title showing
 * the count and an input whose text is sent through popwindowListener. setMsgEntity appends
 * messages to the backing list the adapter was built on and refreshes the view. Tapping a row
 * reports its position and closes the popup. A flag of 1 passed to the constructor switches which
 * of three layout sections are shown.
 */
package com.jalmetor.dev.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.bean.LSPlayChatMsgItemEntity;
import com.jalmetor.dev.bean.LSPlayChatMsgListEntity;
import com.jalmetor.dev.utils.ScreenUtil;

import java.util.ArrayList;

public class LSPlayChatPanel extends PopupWindow {

    private Context context;
    private LayoutInflater inflater;
    private popwindowListener listener;

    private ListView popListView;
    private TextView titleView;
    private TextView atBtn;
    private EditText inputView;

    private ArrayList<LSPlayChatMsgItemEntity> msgList;
    private LSPlayChatMsgListEntity msgEntity;
    private int msgCount = 0;

    public int indexPage = 0;

    /**
     * Layout variant chosen by the caller; only the value 1 changes anything, in init.
     */
    private int flag= 0;

    public LSPlayChatPanel(Context context, popwindowListener listener,
                           int flag) {
        this.context = context;
        this.listener = listener;
        this.flag = flag;
        // init reads flag and listener, so both must be assigned before this call.
        init();
    }

    public void init() {
        ScreenUtil.getWindowHeight(context);
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.popupwindow_chatplay, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so inputView can take keyboard input; the background drawable together with
        // outside touchability lets a tap outside dismiss the popup.
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
        titleView = (TextView) view.findViewById(R.id.play_chat_title);

        inputView = (EditText) view.findViewById(R.id.input_edittext);
        atBtn = (TextView) view.findViewById(R.id.atBtn);

        popListView = (ListView) view.findViewById(R.id.msglistview);

        // Created before the adapter so that the adapter and setMsgEntity share this same list
        // instance.
        msgList = new ArrayList<>();
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // The position is the row index in msgList; the popup closes right after reporting
                // it.
                listener.doChoose(arg2);
                dismiss();
            }

        });

        atBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the text typed in inputView.
                listener.doSendMessage(inputView.getText().toString());
            }

        });

        // The adapter is bound to the msgList instance created above and inflates item_play_chat
        // for each row.
        CommonAdapter<LSPlayChatMsgItemEntity> adapter = new CommonAdapter<LSPlayChatMsgItemEntity>(
                context, R.layout.item_play_chat, msgList) {

            @Override
            public void convert(ViewHolder viewHolder, LSPlayChatMsgItemEntity msgItem) {
                // Rows read from the item passed in for this position.
                String headUrl = msgItem.getClientHeadPicUrl();
                viewHolder.setImage(R.id.play_chat_icon, headUrl);
                viewHolder.setText(R.id.play_chat_content, msgItem.getMessage());
                viewHolder.setText(R.id.play_chat_time, msgItem.getCreateDate());
            }
        };
        popListView.setAdapter(adapter);
        // Variant 1 hides the sections view and view1 and shows view2.
        if(flag == 1){
            view.findViewById(R.id.view).setVisibility(View.GONE);
            view.findViewById(R.id.view1).setVisibility(View.GONE);
            view.findViewById(R.id.view2).setVisibility(View.VISIBLE);
        }
    }

    public void show(View v) {
        showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    public int getIndexPage() {
        return indexPage;
    }

    public ArrayList<LSPlayChatMsgItemEntity> getMsgList() {
        return msgList;
    }

    public void setMsgList(ArrayList<LSPlayChatMsgItemEntity> msgList) {
        this.msgList = msgList;
    }

    public LSPlayChatMsgListEntity getMsgEntity() {
        return msgEntity;
    }

    /**
     * The entity's messages are appended, not swapped in, so each call adds to those already
     * shown; the entity and its message list must be non-null.
     */
    public void setMsgEntity(LSPlayChatMsgListEntity msgEntity) {
        this.msgEntity = msgEntity;
        this.msgList.addAll(this.msgEntity.getLearnSkillMessageBookEntityList());
        ((CommonAdapter) popListView.getAdapter()).notifyDataSetChanged();
    }

    public void setMsgCount(int count) {
        this.msgCount = count;
        // The title shows the count followed by a fixed suffix.
        titleView.setText(this.msgCount + "条评论");
    }

    public interface popwindowListener {

        public void doChoose(int pos);

        public void doSendMessage(String msg);

        public void doAtSomebody();
    }

}
