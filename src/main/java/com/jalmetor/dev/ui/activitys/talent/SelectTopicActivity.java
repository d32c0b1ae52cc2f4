/*
 * Offers a fixed set of topics built from three parallel arrays. Tapping one returns its id, name
 * and image resource to the caller with RESULT_OK and closes the screen. The back icon finishes
 * without a result. Topic is a plain holder that feeds both the adapter and the click handler.
 */
package com.jalmetor.dev.ui.activitys.talent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.views.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectTopicActivity extends BaseActivity implements View.OnClickListener{
    
    private ImageView back;
    private ListView topicListView;
    
    private int topicId;
    private String topicName;
    private int topicImg;
    /**
     * The three arrays are read with the same index, so entry i of each describes one topic; they
     * must keep the same length and order, since initDate loops over topicIds.length.
     */
    private int[] topicIds = {1, 2, 3, 4, 5};
    private String[] topicNames = {"美妆","美甲","美发","微医","手法"};
    /**
     * Drawable resource ids returned as topicImg, which the caller sets straight onto its image
     * view.
     */
    private int[] topicImgs = {R.drawable.meizhuang_off, R.drawable.meijia_off, R.drawable.meifa_off, R.drawable.weiyi_off, R.drawable.shoufa_off};
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_topic);
        initView();
        initDate();
    }
    
    private void initView() {
        back = (ImageView) findViewById(R.id.left_res_title);
        back.setOnClickListener(this);
        topicListView = (ListView) findViewById(R.id.topic_list);
    }
    
    private void initDate(){
        List<Topic> list = new ArrayList<Topic>();
        for (int i=0; i<topicIds.length; i++) {
            Topic topic = new Topic();
            topic.setTopicId(topicIds[i]);
            topic.setTopicName(topicNames[i]);
            topic.setTopicImg(topicImgs[i]);
            list.add(topic);
        }
        initListView(list);
    }
    
    /**
     * The list is final so the click listener can read the tapped position from it; positions
     * match the adapter rows one to one.
     */
    private void initListView(final List<Topic> list){
        topicListView.setAdapter(new CommonAdapter<Topic>(this, R.layout.select_topic_list_item, list) {
            @Override
            public void convert(ViewHolder viewHolder, Topic topic) {
                RoundImageView imageView = (RoundImageView) viewHolder.getView(R.id.topic_img);
               
                ((RoundImageView)viewHolder.getView(R.id.topic_img)).setImageResource(topic.getTopicImg());
                viewHolder.setText(R.id.topic_name, topic.getTopicName());
            }
        });
        topicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                topicId = list.get(position).getTopicId();
                topicName = list.get(position).getTopicName();
                topicImg = list.get(position).getTopicImg();
                // Briefly shows the chosen id and name, joined by underscores, before returning.
                Toast.makeText(SelectTopicActivity.this, topicId+"___"+topicName, Toast.LENGTH_SHORT).show();
                
                Intent intent = new Intent();
                // These extra keys must match the ones PostTalentActivity reads: topicId,
                // topicName and topicImg.
                intent.putExtra("topicId", topicId);
                intent.putExtra("topicName", topicName);
                intent.putExtra("topicImg", topicImg);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_res_title:
            finish();
            break;
        }
    }
    
    /**
     * Holds one topic's id, name and image resource. As a non-static inner class, each instance
     * keeps a reference to the activity.
     */
    class Topic{       
        private String topicName;
        private int topicId;
        private int topicImg;
        public String getTopicName() {
            return topicName;
        }
        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }
        public int getTopicId() {
            return topicId;
        }
        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }
        public int getTopicImg() {
            return topicImg;
        }
        public void setTopicImg(int topicImg) {
            this.topicImg = topicImg;
        }   
        
    }    
}
