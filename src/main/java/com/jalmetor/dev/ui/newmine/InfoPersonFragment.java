/*
 * Shows a user's profile details: up to three coloured tags, usual city, hobby, remark and
 * register date, all supplied by a UserInfoEvent through Events. Each event that carries person
 * info fills the views and also stores that info in the static CacheUtil.personInfo. onViewCreated
 * reads the cache, so a newly built view shows the last known profile without waiting for another
 * event.
 */
package com.jalmetor.dev.ui.newmine;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.eventbus.Events;
import com.jalmetor.dev.eventbus.UserInfoEvent;
import com.jalmetor.dev.ui.newmine.dataCache.CacheUtil;
import com.jalmetor.dev.ui.newmine.mvp.UserInfo;

import java.util.List;

public class InfoPersonFragment extends Fragment {

    private TextView mTagTV1;
    private TextView mTagTV2;
    private TextView mTagTV3;
    private TextView mCityAlwaysTV;
    private TextView mHobyTV;
    private TextView mDesTV;
    private TextView mRegisterDateTV;

    /**
     * Events without person info are ignored, and the views and the cache stay as they were.
     */
    public void onEventMainThread(UserInfoEvent userInfoEvent){
        if(userInfoEvent.getPersonInfo()!=null){
            setUserInfo(userInfoEvent.getPersonInfo());
            CacheUtil.personInfo=userInfoEvent.getPersonInfo();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Events.register(this);
    }

    private void setUserInfo(UserInfo.PersonInfo personInfo) {

        // tag
        List<UserInfo.PersonInfo.TagInfo> tagInfoList = personInfo.getPersonalTagList();
        if(tagInfoList != null && tagInfoList.size() > 0){
            // Tag slots in display order.
            TextView[] textViews = new TextView[]{mTagTV1, mTagTV2, mTagTV3};
            int count = 0;
            for(UserInfo.PersonInfo.TagInfo info : tagInfoList){
                // only as many tags as there are tag views
                if(count >= textViews.length){
                    break;
                }
                if(info != null){
                    if(!TextUtils.isEmpty(info.getTagName())){
                        TextView textView = textViews[count];
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(info.getTagName());

                        // 背景色
                        GradientDrawable drawable = (GradientDrawable) textView.getBackground();
                        // A colour string that Color.parseColor cannot read throws an exception,
                        // which is swallowed here, so the tag keeps its default background. The
                        // background must be a GradientDrawable, or the cast above throws.
                        try{
                            if(!TextUtils.isEmpty(info.getColor())){
                                drawable.setColor(Color.parseColor(info.getColor()));
                            }
                        }catch (Exception e){
                        }
                    }
                }
                // count advances even for a null or blank tag, so that slot is left untouched. For
                // example, tags A, null, B, C put A in the first view, skip the second, put B in
                // the third and drop C.
                ++count;
            }
        }


        // The four fields are set straight from the info; a null value shows as empty text in the
        // TextView.
        mCityAlwaysTV.setText(personInfo.getAppearPlace());
        mHobyTV.setText(personInfo.getHobby());
        mDesTV.setText(personInfo.getRemark());
        mRegisterDateTV.setText(personInfo.getCreateDate());

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info_person,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化view
        mTagTV1 = view.findViewById(R.id.tag_tv1);
        mTagTV2 = view.findViewById(R.id.tag_tv2);
        mTagTV3 = view.findViewById(R.id.tag_tv3);

        mCityAlwaysTV = view.findViewById(R.id.city_always_tv);
        mHobyTV = view.findViewById(R.id.fav_tv);
        mDesTV = view.findViewById(R.id.des_tv);
        mRegisterDateTV = view.findViewById(R.id.date_register_tv);
        // Filled by the event handler, so a recreated view can show the profile that was received
        // earlier.
        if(CacheUtil.personInfo!=null){
            setUserInfo(CacheUtil.personInfo);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Events.unregister(this);
    }
}
