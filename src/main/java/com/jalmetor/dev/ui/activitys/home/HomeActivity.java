/*
 * Hosts the app's main screen: a bottom tab bar that switches fragments through the
 * MainFragmentManager singleton, and a centre button that opens a popup for posting a picture set,
 * a photo, a video or a recording. Popup actions start other activities for a result, and
 * onActivityResult turns what they return into a publish dialog or a PostCircleActivity launch.
 * The camera output URI is kept in a field across that round trip and saved in the instance state.
 * At creation it also asks for location updates and stops them after the first good fix,
 * publishing that fix to MyApplication statics.
 */
package com.jalmetor.dev.ui.activitys.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.dao.MKDataBase;
import com.jalmetor.dev.model.LocationBean;
import com.jalmetor.dev.model.UserData;
import com.jalmetor.dev.model.dto.AttachmentListDTO;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.UserDataLogic;
import com.jalmetor.dev.ui.activitys.circle.PostCircleActivity;
import com.jalmetor.dev.ui.activitys.common.BaseFragmentActivity;
import com.jalmetor.dev.ui.activitys.common.RecordActivity;
import com.jalmetor.dev.ui.activitys.common.SelectPictureActivity;
import com.jalmetor.dev.ui.activitys.common.ShootVideoActivity;
import com.jalmetor.dev.ui.fragments.common.MainFragmentManager;
import com.jalmetor.dev.utils.PictureUtil;
import com.jalmetor.dev.utils.ScreenUtil;
import com.jalmetor.dev.utils.ShowLoginDialogUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.views.IsPublicDialog;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener, TencentLocationListener {
    /**
     * Request code for ShootVideoActivity; onActivityResult also uses 1 for the camera and 100 for
     * the picture picker.
     */
    private static final int TO_SELECT_VIDEO = 3;
    /**
     * Static, so it is shared across instances; onKeyDown reads it to decide whether back closes a
     * menu or counts toward exiting.
     */
    public static boolean isMenuOpen = false;
    /**
     * Static tab index, 1 to 4, written by onCreate and setBottomItemSelect so other code can read
     * which tab is current.
     */
    public static int curIndex = 2;
    /**
     * Static flag for the double-back-to-exit window; a Timer thread clears it 2000 ms after it is
     * set.
     */
    private static Boolean isExit = false;
    /**
     * True while the popup is meant to be open; the centre button's onClick uses it to choose
     * between opening and closing.
     */
    public boolean isReverse = false;
    private Context context;
    private ImageView imgTabHome, imgTabCantacts, imgTabFriends, imgTabChat, imaTabPic;//底部菜单
    private TextView txtTabHome, txtTabCantacts, txtTabFriends, txtTabChat;//底部文本
    private FragmentManager fragmentManager;
    private PopupWindow popup;
    private View viewpopup;
    private RotateAnimation anim_Rotate1, anim_Rotate2;
    /**
     * Where the camera writes its photo; set in saveFullImage and read back when result code 1
     * arrives.
     */
    private Uri mOutPutFileUri;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Holds Object because it mixes path strings with AttachmentListDTO items from the album
     * picker; onActivityResult rebuilds it for each result.
     */
    private List<Object> picPathList = new ArrayList<Object>();
    private TencentLocationManager mLocationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else so a camera result delivered after recreation still finds
        // the output file.
        if (savedInstanceState != null) {
            mOutPutFileUri = savedInstanceState.getParcelable("mOutPutFileUri");
        }
        setContentView(R.layout.activity_home);
        context = this;
        fragmentManager = getSupportFragmentManager();
        // Logged-in users start on the chat tab (1), others on contacts (2); initView repeats the
        // same choice to highlight the matching icon.
        if (1 == MyApplication.hasLogin) {
            MainFragmentManager.getInstance(fragmentManager).show(1);
            curIndex = 1;
        } else {
            MainFragmentManager.getInstance(fragmentManager).show(2);
            curIndex = 2;
        }
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        initAnim();
        initView();
        mLocationManager = TencentLocationManager.getInstance(this);
        // Coordinate type 1 is passed as-is to the location SDK before the first request.
        mLocationManager.setCoordinateType(1);
        startLocation();
    }

    private void initAnim() {
        // 顺时针0度-->45度
        anim_Rotate1 = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // setFillAfter keeps the icon at the end angle, so it stays turned 45 degrees until
        // anim_Rotate2 turns it back.
        anim_Rotate1.setDuration(200);
        anim_Rotate1.setFillAfter(true);
        // 逆时针45度-->0度
        anim_Rotate2 = new RotateAnimation(45, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim_Rotate2.setDuration(200);
        anim_Rotate2.setFillAfter(true);
    }

    private void initView() {
        imgTabHome = (ImageView) findViewById(R.id.id_img_tab_home);
        imgTabCantacts = (ImageView) findViewById(R.id.id_img_tab_cantacts);
        imgTabFriends = (ImageView) findViewById(R.id.id_img_tab_friend);
        imgTabChat = (ImageView) findViewById(R.id.id_img_tab_chat);
        imaTabPic = (ImageView) findViewById(R.id.id_picture_tab_message);
        View viewTabHoem = findViewById(R.id.id_tab_home);
        View viewTabCantacts = findViewById(R.id.id_tab_cantacts);
        View viewTabFriends = findViewById(R.id.id_tab_friend);
        View viewTabChat = findViewById(R.id.id_tab_chat);
        txtTabHome = (TextView) findViewById(R.id.txt_main_bottom_home);
        txtTabCantacts = (TextView) findViewById(R.id.txt_main_bottom_cantacts);
        txtTabFriends = (TextView) findViewById(R.id.txt_main_bottom_friend);
        txtTabChat = (TextView) findViewById(R.id.txt_main_bottom_chat);
        TextView view = (TextView) findViewById(R.id.message_dian);
        // Inflated once with no parent; showWindow looks up the popup's buttons inside this view.
        viewpopup = getLayoutInflater().inflate(R.layout.popwindow_item, null);
        if (1 == MyApplication.hasLogin) {
            setBottomItemSelect(1);
        } else {
            setBottomItemSelect(2);
        }
        viewTabHoem.setOnClickListener(this);
        viewTabCantacts.setOnClickListener(this);
        viewTabFriends.setOnClickListener(this);
        viewTabChat.setOnClickListener(this);
        imaTabPic.setOnClickListener(this);
    }

    /**
     * Paints exactly one tab red and pressed and the other three gray and normal: 1 chat, 2
     * contacts, 3 friend, 4 home. Any other index only updates curIndex.
     */
    private void setBottomItemSelect(int index) {
        curIndex = index;
        switch (index) {
            case 1: {//chat
                imgTabHome.setImageResource(R.drawable.icon_main_bottom_home_normal);
                imgTabCantacts.setImageResource(R.drawable.icon_main_bottom_contacts_normal);
                imgTabFriends.setImageResource(R.drawable.icon_main_bottom_friend_normal);
                imgTabChat.setImageResource(R.drawable.icon_main_bottom_chat_pressed);
                txtTabHome.setTextColor(getResources().getColor(R.color.home_buttom_txt_gray));
                txtTabCantacts.setTextColor(getResources().getColor(R.color.home_buttom_txt_gray));
                txtTabFriends.setTextColor(getResources().getColor(R.color.home_buttom_txt_gray));
                txtTabChat.setTextColor(getResources().getColor(R.color.home_buttom_txt_red));
                break;
            }
            case 2: {//contacts
                imgTabHome.setImageResource(R.drawable.icon_main_bottom_home_normal);
                imgTabCantacts.setImageResource(R.drawable.icon_main_bottom_contacts_pressed);
                imgTabFriends.setImageResource(R.drawable.icon_main_bottom_friend_normal);
                imgTabChat.setImageResource(R.drawable.icon_main_bottom_chat_normal);
                txtTabHome.setTextColor(getResources().getColor(R.color.home_buttom_txt_gray));
                txtTabCantacts.setTextColor(getResources().getColor(R.color.home_buttom_txt_red));
                txtTabFriends.setTextColor(getResources().getColor(R.color.home_buttom_txt_gray));
                txtTabChat.setTextColor(getResources().getColor(R.color.home_buttom_txt_gray));
                break;
            }
            case 3: {//friend
                imgTabHome.setImageResource(R.drawable.icon_main_bottom_home_normal);
                imgTabCantacts.setImageResource(R.drawable.icon_main_bottom_contacts_normal);
                imgTabFriends.setImageResource(R.drawable.icon_main_bottom_friend_pressed);
                imgTabChat.setImageResource(R.drawable.icon_main_bottom_chat_normal);
                txtTabHome.setTextColor(getResources().getColor(R.color.home_buttom_txt_gray));
                txtTabCantacts.setTextColor(getResources().getColor(R.color.home_buttom_txt_gray));
                txtTabFriends.setTextColor(getResources().getColor(R.color.home_buttom_txt_red));
                txtTabChat.setTextColor(getResources().getColor(R.color.home_buttom_txt_gray));
                break;
            }
            case 4: {//home
                imgTabHome.setImageResource(R.drawable.icon_main_bottom_home_pressed);
                imgTabCantacts.setImageResource(R.drawable.icon_main_bottom_contacts_normal);
                imgTabFriends.setImageResource(R.drawable.icon_main_bottom_friend_normal);
                imgTabChat.setImageResource(R.drawable.icon_main_bottom_chat_normal);
                txtTabHome.setTextColor(getResources().getColor(R.color.home_buttom_txt_red));
                txtTabCantacts.setTextColor(getResources().getColor(R.color.home_buttom_txt_gray));
                txtTabFriends.setTextColor(getResources().getColor(R.color.home_buttom_txt_gray));
                txtTabChat.setTextColor(getResources().getColor(R.color.home_buttom_txt_gray));
                break;
            }

            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Each tab first calls setOriginal so an open popup is dismissed, then shows the fragment
        // and highlights its icon with the same index, keeping the fragment and the bar in step.
        switch (v.getId()) {
            case R.id.id_tab_home: {
                setOriginal();
                MainFragmentManager.getInstance(fragmentManager).show(4);
                setBottomItemSelect(4);
                // Home also sends a local broadcast with ACTION turnToAllFunction; only receivers
                // registered with the same LocalBroadcastManager and action string get it.
                Intent intent = new Intent("com.redcos.mrrck.LOCAL_BROADCAST");
                intent.putExtra("ACTION", "turnToAllFunction");
                localBroadcastManager.sendBroadcast(intent);
            }
            break;
            case R.id.id_tab_cantacts:
                setOriginal();
                MainFragmentManager.getInstance(fragmentManager).show(2);
                setBottomItemSelect(2);
                break;
            case R.id.id_tab_friend:
                setOriginal();
                MainFragmentManager.getInstance(fragmentManager).show(3);
                setBottomItemSelect(3);
                break;
            case R.id.id_tab_chat:
                // Chat is the only tab gated on login; without it the login tip dialog appears and
                // the current tab stays.
                if (1 == MyApplication.hasLogin) {
                    setOriginal();
                    MainFragmentManager.getInstance(fragmentManager).show(1);
                    setBottomItemSelect(1);
                } else {
                    ShowLoginDialogUtil.showTipToLoginDialog(this);
                }
                break;
            case R.id.id_picture_tab_message:
                // The centre button checks the stored user's id instead of MyApplication.hasLogin;
                // an id of -1 is treated as not logged in.
                if (-1 == AppData.getInstance().getLoginUser().getUserId()) {
                    ShowLoginDialogUtil.showTipToLoginDialog(this);
                } else {
                    //点击动画
                    if (isReverse == true) {
                        setOriginal();
                    } else {
                        setRotation();
                        showWindow(viewpopup);
                    }
                }
                break;
        }
    }

    private void setRotation() {
        isReverse = true;
    }

    private void setOriginal() {
        // isReverse is reset only when a popup exists; before the first showWindow call this does
        // nothing.
        if (popup != null) {
            isReverse = false;
            popup.dismiss();
        }
    }

    private void showWindow(View parent) {
        // The popup is built once, full width and 300 px tall, then reused, so each later call
        // only resets its options and listeners.
        if (popup == null) {
            popup = new PopupWindow(parent, LinearLayout.LayoutParams.MATCH_PARENT, 300);
        }
        popup.setTouchable(true);
        popup.setAnimationStyle(R.style.PopupAnimation);

        // The four action listeners are attached again on every open; each replaces the previous
        // listener on the same view.
        if (MyApplication.hasLogin == 1) {
            View sendCircle = parent.findViewById(R.id.sendCircle_lay);
            LinearLayout take_photos = (LinearLayout) parent.findViewById(R.id.take_photos);
            LinearLayout beat_video = (LinearLayout) parent.findViewById(R.id.beat_video);
            LinearLayout sound_recording = (LinearLayout) parent.findViewById(R.id.sound_recording);
            // Opens the picker in SELECT_MODE 1 with at most 9 pictures; the result comes back
            // under request code 100. This button leaves the popup open, unlike the other three.
            sendCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeActivity.this, SelectPictureActivity.class);
                    intent.putExtra("SELECT_MODE", 1);
                    intent.putExtra("MAX_NUM", 9);
                    HomeActivity.this.startActivityForResult(intent, 100);
                }
            });

            take_photos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the camera first, then dismisses the popup, which also runs the
                    // reverse rotation.
                    saveFullImage();
                    setOriginal();
                }
            });

            beat_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeActivity.this, ShootVideoActivity.class);
                    startActivityForResult(intent, TO_SELECT_VIDEO);
                    setOriginal();
                }
            });

            sound_recording.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeActivity.this, RecordActivity.class);
                    startActivity(intent);
                    setOriginal();
                }
            });
        } else {
            ShowLoginDialogUtil.showTipToLoginDialog(this);
        }


        // 设置PopupWindow的背景
        popup.setBackgroundDrawable(getDrawable());
        // 设置PopupWindow是否能响应外部点击事件
        popup.setOutsideTouchable(true);
        // Every dismissal, whether from setOriginal or an outside tap, rotates the centre icon
        // from 45 back to 0 degrees.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imaTabPic.startAnimation(anim_Rotate2);
            }
        });
        // 显示PopupWindow
        popup.showAtLocation(parent, Gravity.BOTTOM, 0, ScreenUtil.dip2px(this, 60));
        imaTabPic.startAnimation(anim_Rotate1);
    }

    private void saveFullImage() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Photos go under jalmetor/photos on external storage; mkdirs creates any missing parent
        // folders.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jalmetor/photos";
        File path1 = new File(path);
        if (!path1.exists()) {
            path1.mkdirs();
        }
        // The file name is the current time in milliseconds, for example 1700000000000.jpg, so
        // each shot gets its own file.
        File file = new File(path1, System.currentTimeMillis() + ".jpg");
        // Stored in the field rather than passed along, because the camera result Intent is not
        // read for the path; onActivityResult takes it from here.
        mOutPutFileUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
        startActivityForResult(intent, 1);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result, cancelled ones too: the list is emptied and seeded with one fixed
        // string entry ahead of any picture paths.
        if (picPathList != null) {
            picPathList.clear();
            picPathList.add("buyao");
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Camera result: the single captured path is wrapped in a list and handed to the
                // photo publish dialog.
                case 1:
                    // mOutPutFileUri is set by saveFullImage and restored in onCreate if the
                    // activity was recreated. Request code 1 is started only there, so it is
                    // non-null here.
                    String imagePath = mOutPutFileUri.getPath();
                    List<Object> list = new ArrayList<Object>();
                    list.add(imagePath);
                    showPhotoPublicDialog(list);
                    break;
                case 100:
                    // Three picker outputs are checked in order: local paths under select_result,
                    // else album items under Mrrck_Album_Result, else a single photo_path.
                    List<String> pics = data.getStringArrayListExtra("select_result");
                    List<AttachmentListDTO> mrrckPics = data.getParcelableArrayListExtra("Mrrck_Album_Result");
                    if (pics != null) {
                        for (int i = 0; i < pics.size(); i++) {
                            // Each local picture is compressed by PictureUtil.save and the
                            // returned path is stored; picking 3 pictures leaves 4 entries, the
                            // seed plus 3 paths.
                            String picPath = PictureUtil.save(pics.get(i));// 压缩图片并返回新的路径
                            picPathList.add(picPath);
                        }
                    } else if (mrrckPics != null) {
                        // Album items are added as AttachmentListDTO objects, not compressed,
                        // which is why the list is typed Object.
                        picPathList.addAll(mrrckPics);
                    } else {
                        String photoPath = data.getStringExtra("photo_path");
                        photoPath = PictureUtil.save(photoPath);// 压缩图片并返回新的路径
                        picPathList.add(photoPath);
                    }
                    // Because of the seed entry this check passes whenever case 100 runs, so
                    // PostCircleActivity is always started here.
                    if (picPathList.size() > 0) {
                        // 选中了图片，进入发布界面
                        Intent intent = new Intent(this, PostCircleActivity.class);
                        // The list is cast to Serializable for the extra; ArrayList is
                        // Serializable, and each element must be as well.
                        intent.putExtra("picPathList", (Serializable) picPathList);
                        startActivity(intent);
                    }
                    break;
                case TO_SELECT_VIDEO:
                    // ShootVideoActivity returns the video path, its length in seconds as a string
                    // and a thumbnail path under bitMapPath.
                    String videoPath = data.getStringExtra("videoPath");
                    String videoSeconds = data.getStringExtra("videoSeconds");
                    String videoThumbPath = data.getStringExtra("bitMapPath");
                    showVideoPublicDialog(videoPath, videoSeconds, videoThumbPath);
                    break;
            }
        }
    }

    public void showPhotoPublicDialog(List<Object> list) {

        // The second argument selects the dialog's mode: 1 for photos, 2 for video.
        IsPublicDialog isPublicDialog = new IsPublicDialog(context, 1);
        // requestFeature must run before show; calling it after the dialog's content is set throws
        // an AndroidRuntimeException.
        isPublicDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        isPublicDialog.setPublicPhotosParam(list);
        isPublicDialog.show();
    }


    public void showVideoPublicDialog(String videoPath, String videoSeconds, String videoThumbPath) {

        IsPublicDialog isPublicDialog = new IsPublicDialog(context, 2);
        isPublicDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        isPublicDialog.setPublicVideoParam(videoPath, videoSeconds, videoThumbPath);
        isPublicDialog.show();

    }


    /**
     * An oval ShapeDrawable painted with the transparent system color, used only as the popup
     * background.
     */
    private Drawable getDrawable() {
        ShapeDrawable bgdrawable = new ShapeDrawable(new OvalShape());
        bgdrawable.getPaint().setColor(getResources().getColor(android.R.color.transparent));
        return bgdrawable;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreate can restore the camera target if the activity is recreated while the
        // camera app is in front.
        outState.putParcelable("mOutPutFileUri", mOutPutFileUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates are removed here as well, covering the case where no good fix ever
        // arrived to stop them.
        stopLocation();
        // The fragment manager singleton is cleared so it does not keep this activity's
        // FragmentManager after destruction.
        MainFragmentManager.getInstance(fragmentManager).clear();
    }

    private void exitBy2Click() {
        // First back press sets the flag, shows a toast and schedules a reset; a second press
        // within 2000 ms finishes the activity. A press at 0 ms then 1500 ms exits; 0 ms then 2500
        // ms only shows the toast again.
        if (!isExit) {
            isExit = true;
            ToastUtil.showShortToast("再按一次退出程序");
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While a menu is marked open, back sends ACTION closeMenu over the local broadcast
            // instead of starting the exit window.
            if (isMenuOpen) {
                Intent intent = new Intent("com.redcos.mrrck.LOCAL_BROADCAST");
                intent.putExtra("ACTION", "closeMenu");
                localBroadcastManager.sendBroadcast(intent);
            } else {
                exitBy2Click();
            }


            // Back is always consumed here, so the base class never handles it; other keys go to
            // super.
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // Only a fix reported as ERROR_OK with a non-null location is used; any other callback is
        // ignored and updates keep coming.
        if (error == TencentLocation.ERROR_OK) {
            UserData userData = AppData.getInstance().getLoginUser();
            LocationBean bean = new LocationBean();
            if (location != null) {
                AppData.getInstance().address = location.getAddress();
                // The city code is looked up by city name in the local MKDataBase; the province
                // code below uses the same lookup with the province name.
                String cityCode = MKDataBase.getInstance().getCityCode(location.getCity());
                userData.setCityCode(cityCode);
                // The address is the plain concatenation of nation, province, city, district and
                // street number, with no separators.
                userData.setAddress(location.getNation() + location.getProvince() + location.getCity() + location.getDistrict() + location.getStreetNo());

                // The fix is published to MyApplication statics so other screens can read
                // coordinates and city data without a location request of their own.
                MyApplication.laitude = location.getLatitude();
                MyApplication.longitude = location.getLongitude();
                MyApplication.cityCode = cityCode;
                MyApplication.cityName = location.getCity();
                MyApplication.provinceCode = MKDataBase.getInstance().getCityCode(location.getProvince());
                MyApplication.provinceName = location.getProvince();
                if (1 == MyApplication.hasLogin) {
                    // Only logged-in users upload coordinates, passing longitude first, then
                    // latitude and the user id as a string; success is ignored and a failure only
                    // shows a toast.
                    UserDataLogic.getInstance().modifyMyCoordinate(MyApplication.longitude, MyApplication.laitude, "" + userData.getUserId(), new HttpCallback() {
                        @Override
                        public void onSuccess(Object body) {
                        }

                        @Override
                        public void onFailed(String error) {
                            ToastUtil.showShortToast(error);
                        }
                    });
                }
                // Stopping after the first accepted fix makes the location request one-shot for
                // this activity.
                stopLocation();
            }
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }


    public void stopLocation() {
        // Removes this listener from the manager; onDestroy calls it too, so it may run again
        // after an earlier stop.
        mLocationManager.removeUpdates(this);
    }

    public void startLocation() {
        // Request level 3 and a 3000 ms interval are passed as-is; updates then arrive about every
        // 3 seconds until onLocationChanged or onDestroy stops them.
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setRequestLevel(3);
        request.setInterval(3000);
        mLocationManager.requestLocationUpdates(request, this);
    }

}
