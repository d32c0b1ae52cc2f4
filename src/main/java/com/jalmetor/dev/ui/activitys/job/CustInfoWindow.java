/*
 * Supplies custom info windows for markers on a Tencent map, each showing one resume from the list
 * given at construction. addMarker links a marker to a list index, stored as type; getInfoWindow
 * builds the view for that index on first request, fills in name, job age, knowledge, distance and
 * photo, wires its two buttons, and caches the view in the wrapper so later requests return the
 * same one. Markers never passed to addMarker get null.
 */
package com.jalmetor.dev.ui.activitys.job;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.model.ResumeBean;
import com.jalmetor.dev.ui.activitys.MKWebViewActivity;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

class CustInfoWindow implements TencentMap.InfoWindowAdapter {
  /**
   * 存放 Marker 与 显示的文本信息的Map
   */
  private HashMap<Marker, InfoWindowWrapper> map;
  int position;
  Context context;
  List<ResumeBean> resumeBeanList;

  public CustInfoWindow(Context context,List<ResumeBean> resumeBeanList) {
    this.context = context;
    this.resumeBeanList=resumeBeanList;
    map = new HashMap<Marker, InfoWindowWrapper>();
  }

  /**
   * type is later used as an index into resumeBeanList, so it must lie between 0 and size minus
   * one when the window is first shown, or get throws. Adding the same marker again replaces its
   * wrapper and drops any cached view.
   */
  public void addMarker(Marker marker, int type) {
    InfoWindowWrapper iw = new InfoWindowWrapper();
    iw.type = type;
    map.put(marker, iw);
  }

  public int setPostion(int position){
    this.position=position;
    return position;
  }

  @Override
  public View getInfoWindow(final Marker marker) {
      final InfoWindowWrapper iw = map.get(marker);
      if (iw == null) {
          return null;
      } else if (iw.infoWindow == null) {
          iw.holder = new WindowViewHolder1();
          ((WindowViewHolder1)iw.holder).name.setText(resumeBeanList.get(iw.type).getRealName());
          ((WindowViewHolder1)iw.holder).work.setText(resumeBeanList.get(iw.type).getJobAgeValue()+"");
          ((WindowViewHolder1)iw.holder).skill_content.setText(resumeBeanList.get(iw.type).getKnowledge());
          ((WindowViewHolder1)iw.holder).distance.setText(getDistance(resumeBeanList.get(iw.type).getLatitude(), resumeBeanList.get(iw.type).getLongitude()));
          // xUtils BitmapUtils loads the image at the resume's photo address into the head image
          // view.
          BitmapUtils bitmapUtils=new BitmapUtils(context);
          bitmapUtils.display(((WindowViewHolder1)iw.holder).head_img,resumeBeanList.get(iw.type).getClientResumePhoto());
          ((WindowViewHolder1)iw.holder).launch_view.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
              // Tapping launch_view only hides this marker's info window.
              marker.hideInfoWindow();
            }
          });
          ((WindowViewHolder1)iw.holder).check_your_resume.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
              Intent intent=new Intent(context, MKWebViewActivity.class);
              // The address is read from the list at tap time and built as detail URL + "?userId="
              // + user id + "&resumeId=" + resume id, e.g. "...?userId=U&resumeId=R", then opened
              // in MKWebViewActivity.
              intent.putExtra("webUrl", resumeBeanList.get(iw.type).getDetailUrl()+"?userId="+resumeBeanList.get(iw.type).getUserId()+"&resumeId="+resumeBeanList.get(iw.type).getId());
              context.startActivity(intent);
            }
          });
          // Storing the root here is what marks this wrapper as built, so the block above runs
          // once per marker.
          iw.infoWindow = ((WindowViewHolder1)iw.holder).root;
          
      }
    
      return iw.infoWindow;
   
    }
   
  @Override
  public void onInfoWindowDettached(Marker marker, View v) {
    
  }

  /**
   * holder keeps the WindowViewHolder1, infoWindow the cached root view, and type the index into
   * resumeBeanList.
   */
  class InfoWindowWrapper {
    Object holder;
    View infoWindow;
    View infoContent;
    int type;

    
}

  /**
   * 用来集成信息窗口的 ViewHolder<br>
   */
  class WindowViewHolder1 {
     RelativeLayout root;
      //姓名
      TextView name;
      //工作年限
      TextView work;
      //技能
      TextView skill_content;
      //距离
      TextView distance;
  //头像
      ImageView  head_img;
    //查看简历
      TextView check_your_resume;
    //立即聊聊
      TextView launch_view;
      /**
       * Wraps near_resume_layout inside a RelativeLayout with the comment_at_bg background, both
       * wrap-content and centred, then finds each child view through root. It uses the outer
       * class's context, so it can only be created from a CustInfoWindow instance.
       */
      public WindowViewHolder1() {
          final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                  ViewGroup.LayoutParams.WRAP_CONTENT);
          root = new RelativeLayout(context);
          root.setBackgroundDrawable( context
          .getResources().getDrawable(R.drawable.comment_at_bg));
          root.setLayoutParams( lp);
          root.setGravity(Gravity.CENTER);
           View
          view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.near_resume_layout, null);
          view.setLayoutParams( lp);
          root.addView(view);
          name = (TextView) root.findViewById(R.id.name);
          work = (TextView) root.findViewById(R.id.work);
          skill_content = (TextView) root.findViewById(R.id.skill_content);
          distance = (TextView) root.findViewById(R.id.distance);
          head_img = (ImageView) root.findViewById(R.id.group_head_img_id);
          check_your_resume = (TextView) root.findViewById(R.id.check_your_resume);
          launch_view = (TextView) root.findViewById(R.id.launch_view);

      }

  }




    /**
     * 根据经纬度计算和我的位置之间的距离
     * @param latitude 纬度
     * @param longitude 经度
     * @return 以km为单位的距离文本
     */
private String getDistance(double latitude,double longitude){
    // distanceBetween writes the metres between this point and the location kept in MyApplication
    // into result[0]; dividing by 1000 gives km. The "#####.##" pattern keeps at most two decimals
    // and no trailing zeros, and needs no integer digit: 1234.5 m gives "1.23km", 500 m gives
    // ".5km".
    float[]  result=new float[1];
    Location.distanceBetween(latitude,longitude, MyApplication.laitude,MyApplication.longitude,result);
    double intdistance = result[0]/1000.0;
    DecimalFormat df=new DecimalFormat("#####.##");
    String st = df.format(intdistance);
    return st + "km";

}

 }
