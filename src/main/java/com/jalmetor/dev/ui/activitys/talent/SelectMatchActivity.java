/*
 * Lists the matches for a topic and the current city, lets the user tick any number of them, and
 * returns the ticked ids and names to the caller as comma-joined strings. Each MatchBean holds its
 * own checked flag: the row checkbox reads it when bound and writes it when toggled. Submit then
 * walks the whole list and reads only those flags. The back icon finishes without setting a
 * result.
 */
package com.jalmetor.dev.ui.activitys.talent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.model.MatchBean;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.TalentDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelectMatchActivity extends BaseActivity implements View.OnClickListener{
    
    private ImageView back;
    private TextView submit;
    private ListView matchListView;
    private CommonAdapter<MatchBean> mCommonAdapter;
    private CheckBox checkBox;
    /**
     * Stays 1 when the caller passes no topicId extra.
     */
    private int topicId = 1;
    private List<MatchBean> list = new ArrayList<MatchBean>();
    /**
     * Grows by a leading comma plus an id for each ticked match; the first comma is cut off on
     * submit.
     */
    private String matchIds = "";
    private String matchNames = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_match); 
        initView();
        getMatchs();
    }
    
    private void initView(){
        back = (ImageView) findViewById(R.id.left_res_title);
        back.setOnClickListener(this);
        submit = (TextView) findViewById(R.id.right_txt_title);
        submit.setOnClickListener(this);
        Intent intent = getIntent();
        // Must be set before getMatchs runs, which onCreate calls after initView, because the
        // request uses it.
        topicId = intent.getIntExtra("topicId", 1);
        initListView();
    }
    
    private void initListView(){
        matchListView = (ListView) findViewById(R.id.match_list);
        mCommonAdapter = new CommonAdapter<MatchBean>(SelectMatchActivity.this, R.layout.match_list_item, list) {
            @Override
            public void convert(ViewHolder viewHolder, final MatchBean matchBean) {
                viewHolder.setText(R.id.match_text, matchBean.getMatchName());
                checkBox = (CheckBox) viewHolder.getView(R.id.match_checkbox);
                // Binding restores the checked state from the bean before setting the listener, so
                // a recycled row shows the tick of its own bean.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(matchBean.isChecked());
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            // The tick is stored on the bean, not the view, so it survives
                            // scrolling and is what submit reads.
                            matchBean.setIsCecked(true);
                        }else{
                            matchBean.setIsCecked(false);
                        }
                    }
                });
            }                 
        };
        matchListView.setAdapter(mCommonAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_res_title:
            finish();
            break;
        case R.id.right_txt_title:
            Intent intent = new Intent();
            for(int i=0; i<list.size(); i++){
                if(list.get(i).isChecked()){
                    // E.g. ticked matches with ids 7 and 9 build ",7,9", and substring(1) then
                    // yields "7,9"; names are joined the same way.
                    matchIds = matchIds + "," + list.get(i).getMatchId();
                    matchNames = matchNames + "," + list.get(i).getMatchName(); 
                }
            }
            // With nothing ticked, no extras are added but RESULT_OK is still returned, so the
            // caller reads null and clears its match choice.
            if(!"".equals(matchIds) && !"".equals(matchNames)){
                intent.putExtra("matchIds", matchIds.substring(1, matchIds.length()));
                intent.putExtra("matchNames", matchNames.substring(1, matchNames.length()));
            }
            setResult(RESULT_OK, intent);
            finish();
            break;
        }          
    }
    
    private void getMatchs(){
        TalentDataLogic.getInstance().getMatchesWithTopicId(topicId, AppData.getInstance().getAppLocation().getCityCode(), new HttpCallback() {
            @Override
            public void onSuccess(Object arg) {
                // Parses "matchList" into MatchBean objects and appends them to the list the
                // adapter shows; the city code comes from the app's stored location.
                list.addAll(new Gson().<List<MatchBean>>fromJson(((JSONObject) arg).optString("matchList"), new TypeToken<List<MatchBean>>() {}.getType()));
                mCommonAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFailed(String arg) {
                Toast.makeText(SelectMatchActivity.this, arg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
