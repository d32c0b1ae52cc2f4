/*
 * Shows nearby resumes on a Tencent map around the user's position. onCreate sets up the map and
 * the own-position overlay, then asks the server for resume coordinates using the position already
 * stored in the application object. On success the parsed list feeds TestOverlay, which adds one
 * tappable overlay item and one avatar marker per resume. Its tap callbacks show or hide a single
 * shared info window view pinned above the tapped item. Location updates run only between onResume
 * and onPause, and each fix moves the own-position overlay and recentres the map.
 */
package com.jalmetor.dev.ui.activitys.job;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.model.ResumeBean;
import com.jalmetor.dev.model.UserData;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.EmployDataLogic;
import com.jalmetor.dev.utils.GsonParser;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.views.RoundImageView;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.GeoPoint;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.ItemizedOverlay;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.OverlayItem;
import com.tencent.tencentmap.mapsdk.map.Projection;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NearResumeActivity extends MapActivity implements TencentLocationListener, View.OnClickListener {
	private ImageView back;
	private ViewGroup custInfowindow;
	private TencentMap tencentMap;
	private TencentLocation mLocation;
	private TencentLocationManager mLocationManager;
	public static final int UPDATE = 0;
	public static Handler handler;
	public Marker markerFix;
	/**
	 * Starts empty and is replaced by the server's list on a successful request; it is not merged.
	 */
	List<ResumeBean> resumeBeanList = new ArrayList<>();
	ResumeBean.ResumeReq resumeReq;
	/**
	 * Created in initMyLocation before any location update can arrive, because onLocationChanged
	 * writes to it without a null check.
	 */
	private LocationOverlay mLocationOverlay;
	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_resume_activity);
		mapView = (MapView) findViewById(R.id.map);
		tencentMap = mapView.getMap();
		// Must run before init so the own-position overlay is added to the map before the resume
		// overlay.
		initMyLocation();
		init();
		/**
		 * 加载员工UI定位初始化
		 */
		mLocationManager = TencentLocationManager.getInstance(this);
		mLocationManager.setCoordinateType(1);
	}

	private void init() {
		back = (ImageView) findViewById(R.id.left_res_title);
		back.setOnClickListener(this);
		UserData userData = AppData.getInstance().getLoginUser();
		int userId = userData.getUserId();
		int compayId = userData.getCompanyId();

		// Sends the position stored in the application object, not mLocation, since no fix from
		// this screen exists yet.
		EmployDataLogic.getInstance().getEmployCordiate(userId, compayId, MyApplication.getInstance().laitude, MyApplication.getInstance().longitude, new HttpCallback() {
			@Override
			public void onSuccess(Object body) {
				GsonParser<ResumeBean.ResumeReq> parser = new GsonParser<ResumeBean.ResumeReq>(ResumeBean.ResumeReq.class);
				resumeReq = parser.parse((JSONObject) body);
				// The overlay is built from this list only once per successful response.
				resumeBeanList = resumeReq.resume;
				getLocationResum(resumeBeanList);
			}

			@Override
			public void onFailed(String error) {
				// On failure the map recentres on the last fix if one exists; otherwise it stays
				// at the default view.
				if (mLocation != null) {
					mapView.getController().animateTo(of(mLocation));
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_res_title:
			finish();
			break;
		default:
			break;
		}
	}

	private void initMyLocation() {
		mapView.getController().setZoom(15);
		Bitmap bmpMarker = BitmapFactory.decodeResource(getResources(), R.drawable.mark_location);
		mLocationOverlay = new LocationOverlay(bmpMarker);
		mapView.addOverlay(mLocationOverlay);
	}

	@Override
	protected void onResume() {
		super.onResume();
		startLocation();
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopLocation();
	}

	/**
	 * 定位我的位置
	 * @param view
	 */
	public void myLocation(View view) {
		// 点击后定位我的位置
		if (mLocation != null) {
			// 当前位置
			mapView.getController().animateTo(of(mLocation));
		}

	}

	@Override
	public void onLocationChanged(TencentLocation location, int error, String reason) {
		// Only a successful fix replaces mLocation; an error keeps the previous fix and shows a
		// toast.
		if (error == TencentLocation.ERROR_OK) {
			mLocation = location;
			mLocationOverlay.setAccuracy(mLocation.getAccuracy());
			mLocationOverlay.setGeoCoords(of(mLocation));
			// Forces a redraw so the overlay shows the new accuracy and position straight away.
			mapView.invalidate();
			if (mLocation != null) {
				// 当前位置
				mapView.getController().animateTo(of(mLocation));
			} else {
				ToastUtil.showLongToast("定位失败");
			}
		} else {
			ToastUtil.showLongToast("定位失败");
		}
	}

	@Override
	public void onStatusUpdate(String name, int status, String desc) {

	}

	/**
	 * 开始定位
	 */
	private void startLocation() {
		TencentLocationRequest request = TencentLocationRequest.create();
		// Asks for a new fix every 6000 ms while the screen is resumed; stopLocation removes the
		// listener again in onPause.
		request.setInterval(6000);
		mLocationManager.requestLocationUpdates(request, this);
	}

	/**
	 * 停止定位
	 */
	private void stopLocation() {
		mLocationManager.removeUpdates(this);
	}

	private static GeoPoint of(TencentLocation location) {
		// Converts degrees to the integer microdegrees GeoPoint uses, truncating toward zero:
		// latitude 39.9087654 becomes 39908765.
		GeoPoint ge = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
		return ge;
	}

	private void getLocationResum(List<ResumeBean> resumeBeanList) {
		Drawable drawable = getResources().getDrawable(R.drawable.location_center);
		// The marker height is used as the info window's upward offset, so the window sits above
		// the marker image instead of covering it.
		int y = drawable.getIntrinsicHeight();

		// Sets explicit bounds because boundCenterBottom in the overlay constructor relies on the
		// drawable's size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		TestOverlay testOverlay = new TestOverlay(drawable, this, resumeBeanList, mapView, markerFix);
		// *** 给marker添加背景
		custInfowindow = setCustInfowindow();

		testOverlay.setOnTapListener(new OnTapListener() {
			@Override
			public void onTap(OverlayItem itemTap) {
				// 当点击到MARKER时，展示选中的InfoWindow
				if(custInfowindow == null || itemTap == null){
					return;
				}
				
				MapView.LayoutParams lp = new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, itemTap.getPoint(), 0, -y, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				// Adds the view on the first tap and only relays it out on later taps, so a second
				// addView never hits an already attached child.
				if (mapView.indexOfChild(custInfowindow) == -1) {
					mapView.addView(custInfowindow, lp);
				} else {
					mapView.updateViewLayout(custInfowindow, lp);
				}
			}

			@Override
			public void onEmptyTap(GeoPoint pt) {
				// 关闭InfoWindow
				// hide InfoWindow --> remove view
				if(mapView.indexOfChild(custInfowindow) >= 0){
					mapView.removeView(custInfowindow);
				}
			}
		});
		mapView.addOverlay(testOverlay);

	}

	// 自定义item

	protected ViewGroup setCustInfowindow() {
		// Both the wrapper and the inflated content wrap their content, so the window size follows
		// the inflated layout.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		RelativeLayout root = new RelativeLayout(this);
		root.setBackgroundDrawable(getResources().getDrawable(R.drawable.comment_at_bg));
		root.setLayoutParams(lp);
		root.setGravity(Gravity.CENTER);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.near_resume_layout, null);
		view.setLayoutParams(lp);
		root.addView(view);
		return root;
	}

	// 标注覆盖物
	class TestOverlay extends ItemizedOverlay<OverlayItem> {

		/**
		 * Index i here lines up with index i of the resume list, and createItem and onTap both
		 * read items by that index.
		 */
		private List<OverlayItem> overlayItems = new ArrayList<>();
		private OnTapListener onTapListener;

		public TestOverlay(Drawable drawable, Context context, List<ResumeBean> resumeBeanList, MapView mapView, Marker marker) {
			super(boundCenterBottom(drawable));
			// Calls populate even for a null or empty list, so the overlay is ready with zero
			// items rather than never populated.
			if(resumeBeanList == null || resumeBeanList.size() <= 0){
				populate();
				return;
			}
			
			CustInfoWindow infoWinAdp = new CustInfoWindow(NearResumeActivity.this, resumeBeanList);

			
			// The adapter is installed on the map once per overlay and then given each marker with
			// its index in the loop.
			tencentMap.setInfoWindowAdapter(infoWinAdp);
			
			for (int i = 0; i < resumeBeanList.size(); i++) {
				int lat = (int) (resumeBeanList.get(i).getLatitude() * 1e6);
				int lon = (int) (resumeBeanList.get(i).getLongitude() * 1e6);
				infoWinAdp.setPostion(i);
				GeoPoint ge = new GeoPoint(lat, lon);
				overlayItems.add(new OverlayItem(ge, "", ""));
				LatLng latLng = new LatLng(resumeBeanList.get(i).getLatitude(), resumeBeanList.get(i).getLongitude());
				View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.near_resume_mark_layout, null);
				RoundImageView head = (RoundImageView) view.findViewById(R.id.group_head_img_id);
				BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
				// Loads the avatar only for a non-null, non-empty photo URL; otherwise the
				// layout's default image stays.
				if (resumeBeanList.get(i).getClientResumePhoto() != null && !"".equals(resumeBeanList.get(i).getClientResumePhoto())) {
					bitmapUtils.display(head, resumeBeanList.get(i).getClientResumePhoto());
				}
				
				// Each resume gets both a map marker carrying the avatar view and the overlay item
				// above, at the same coordinates.
				Marker mar = tencentMap.addMarker(new MarkerOptions().position(new LatLng(resumeBeanList.get(i).getLatitude(), resumeBeanList.get(i).getLongitude())).markerView(view)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_center)).title("from bitmap"));
				infoWinAdp.addMarker(mar, i);
			}
			// Called only after overlayItems is filled, since the overlay reads size() and
			// createItem from this list.
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			return overlayItems.get(i);
		}

		@Override
		public int size() {
			return overlayItems.size();
		}

		@Override
		public void draw(Canvas arg0, MapView arg1) {
			super.draw(arg0, arg1);
			Projection projection = arg1.getProjection();

			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setTextSize(15);
			// The width of "Yy" at text size 15 serves as the vertical offset placing each label
			// just below its item's point.
			float h = paint.measureText("Yy");

			// 为每个item确定位置，在item对应的位置画出其对应的序号
			for (int index = 0; index < overlayItems.size(); ++index) {
				Point point = new Point();
				projection.toPixels(overlayItems.get(index).getPoint(), point);
				// Halving the label's width centres it horizontally: a label 8 px wide at x = 100
				// starts at x = 96.
				float w = paint.measureText(Integer.toString(index));
				arg0.drawText(Integer.toString(index), point.x - w / 2, point.y + h, paint);
			}
		}

		@Override
		protected boolean onTap(int arg0) {
			final OverlayItem overlayItem = overlayItems.get(arg0);
			// Focuses the tapped item before the listener runs, so the listener sees it as the
			// selected item.
			setFocus(overlayItem);
			if (onTapListener != null) {
				onTapListener.onTap(overlayItem);
			}
			// Returning true consumes the tap, so it does not also reach other overlays.
			return true;
		}

		@Override
		public void onEmptyTap(GeoPoint geopoint) {
			if (onTapListener != null) {
				onTapListener.onEmptyTap(geopoint);
			}
		}

		public void setOnTapListener(OnTapListener onTapListener) {
			this.onTapListener = onTapListener;
		}

	}

	/**
	 * Lets the activity react to taps the overlay receives: onTap shows the info window and
	 * onEmptyTap hides it.
	 */
	interface OnTapListener {
		public void onTap(OverlayItem overlayItem);

		public void onEmptyTap(GeoPoint geoPoint);
	}
}
