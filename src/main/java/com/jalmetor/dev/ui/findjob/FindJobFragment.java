/*
 * Shows a paged job list that can be filtered by area, job category and salary, backed by local
 * database lookups and a restful job query. Three top tabs open either a two-column province/city
 * panel or a single list of choices. Each choice writes into shared fields (cityCode, cityFlag,
 * positionId, salaryId), and downRefreshData then resets the page and requests again. Replies to
 * request code 100 are appended to jobListData, which the pull-to-refresh list shows. A one-shot
 * GPS lookup can also replace cityCode, but it reloads only after the first reply has cleared
 * firstLoad.
 */
package com.jalmetor.dev.ui.findjob;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.dao.AreaEntity;
import com.jalmetor.dev.dao.DataconfigEntity;
import com.jalmetor.dev.dao.JobClassEntity;
import com.jalmetor.dev.bean.JobEntity;
import com.jalmetor.dev.bean.ReqRSTFulBase;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.dao.MKDataBase;
import com.jalmetor.dev.services.LocationService;
import com.jalmetor.dev.services.MKLocation;
import com.jalmetor.dev.services.MKLocationListener;
import com.jalmetor.dev.ui.fragments.BaseFragment;
import com.jalmetor.dev.ui.activitys.MKWebViewActivity;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.ScreenUtil;
import com.jalmetor.dev.utils.ShowLoginDialogUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.Tool;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 找工作的列表
 *
 */
public class FindJobFragment extends BaseFragment implements OnClickListener {

	/**
	 * Root view inflated in onCreateView; every findViewById below goes through it, so initView
	 * must run only after inflation.
	 */
	private View layout_view;
	/**
	 * Tab views by index: 0 area, 1 position, 2 salary. Indices 1 and 2 equal TAG_POSITION and
	 * TAG_SALARY, so selectTag doubles as an index into this array.
	 */
	private TextView[] topTitleTv;
	/** 当前操作的TG */
	private int selectTag;
	/**
	 * Backing list of showSelectAdapter, refilled from position_StrList or salary_StrList each
	 * time a position or salary tab opens.
	 */
	private List<String> selectShowList = new ArrayList<String>();
	private LinearLayout selectLayout;
	private CommonAdapter<String> showSelectAdapter;
	private LinearLayout layout_area;

	// 区域选择所用变量
	private TextView tv_gps;// gps定位
	/**
	 * Open state of the area panel; the area tab flips it, and choosing a city or opening another
	 * tab sets it back to false.
	 */
	private boolean showSelectArea;
	private Drawable arrowUp, arrowDown;
	private Animation circle_anim;
	private ImageView iv_circle;
	private ListView listview_pro;
	private CommonAdapter<AreaEntity> proAdapter, cityAdapter;

	// 数据所用变量
	private ListView selectListview;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Page number sent with each request: reset to 1 by downRefreshData and raised by one on each
	 * pull-up.
	 */
	private int page = 1;

	private CommonAdapter<JobEntity> adapter;
	private List<JobEntity> jobListData = new ArrayList<JobEntity>();

	/**
	 * The DB rows and their display names are kept as parallel lists: index i in one matches index
	 * i in the other, because both are built in initValue after the "unlimited" row is inserted at
	 * 0.
	 */
	private List<JobClassEntity> position_DBData;
	private ArrayList<String> position_StrList;
	private List<DataconfigEntity> salary_DBData;
	private ArrayList<String> salary_StrList;

	private String cityName; // gps定位获取的城市信息
	/**
	 * Values match the tab indices in topTitleTv, so a tag can be used directly as an array index.
	 */
	private final int TAG_POSITION = 1, TAG_SALARY = 2;

	/**
	 * 条件选择的ID和名称
	 */
	
	private int positionId;
	private String salaryId;
	/**
	 * Index of the province whose code equals provinceCode; stays 0 (the nationwide entry) when no
	 * province matches.
	 */
	private int positiontag;
	/**
	 * Index in district of the city whose code equals cityCode; stays 0 when nothing matches.
	 */
	private int positiontag1;
	protected int position;

	private List<AreaEntity> provincesListData;// 省数据源
	protected List<AreaEntity> district ;// 区数据源

	/**
	 * True until the first reply, success or failure, arrives; a GPS result that comes earlier
	 * leaves the reload to that first request.
	 */
	private boolean firstLoad;// 是否首次加载

	protected String cityCode;
	private String provinceCode;
	/**
	 * Sent as the cityFlag parameter: "1" when the first entry of the city column is picked, "2"
	 * for any other city or after a GPS fix.
	 */
	private String cityFlag;
	/**
	 * True only until the first doProvinceClick, so the city highlight is computed from cityCode
	 * just once, for the initial layout.
	 */
	private Boolean tagnew;

	/**
	 * Filter defaults of -1 mean no restriction, matching the "unlimited" rows added in initValue;
	 * area codes are copied from MyApplication when the fragment is constructed.
	 */
	public FindJobFragment() {
		super();
		provincesListData = new ArrayList<AreaEntity>();
		district = new ArrayList<AreaEntity>();
		firstLoad = true;
		positionId = -1;
		salaryId = "-1";
		position = -1;
		cityCode = MyApplication.cityCode;
		provinceCode = MyApplication.provinceCode;
		cityFlag = "2";
		tagnew = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout is not attached here; the returned view is
		// attached by the framework.
		layout_view = inflater.inflate(R.layout.activity_joblist, null);
		initView();
		return layout_view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 统计页面：可以自己统计，也可以调用此方法。
		MobclickAgent.onPageStart(this.getClass().getName()); // 统计页面
		MobclickAgent.onResume(getActivity()); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName()); // 保证 onPageEnd
		// 在onPause
		// 之前调用,因为 onPause
		// 中会保存信息
		MobclickAgent.onPause(getActivity());
	}

	/**
	 * bindListener runs last because it attaches listeners to views that initTitle and
	 * initTopSelect look up first.
	 */
	public void initView() {
		initTitle();
		initTopSelect();
		initPullListView();
		bindListener();
	}

	private void initTitle() {
		layout_view.findViewById(R.id.left_res_title).setVisibility(View.GONE);
	}

	/**
	 * Requests one location. The callback maps the city name to a code through the local database,
	 * cancels the spinner and closes the area panel. It reloads only when the first load has
	 * already answered. onError does nothing, so cityCode keeps its previous value.
	 */
	private void getLocationOnce() {
		LocationService.getInstance(getContext())
				.requestLocation(new MKLocationListener() {
					@Override
					public void onReceiveLocation(MKLocation location) {
						// Local variable that shadows the cityName field; the tab label below is
						// taken from MyApplication.cityName instead.
						String cityName = location.getCity();
						cityCode = MKDataBase.getInstance().getCityCode(
								cityName);

						tv_gps.setText("GPS定位：" + cityName);
						if (circle_anim != null) {
							circle_anim.cancel();
						}

						// 把全国改成定位的地址
						topTitleTv[0].setText(MyApplication.cityName);
						layout_area.setVisibility(View.GONE);
						cityFlag = "2";
						// firstLoad is cleared when the first load's reply arrives; a result before
						// that leaves the list to that load.
						if (!firstLoad) {
							downRefreshData();
						}
					}

					@Override
					public void onError() {
					}
				});
	}

	/** 顶部的条件选择部分初化 */
	private void initTopSelect() {
		// setCompoundDrawables draws a drawable at its own bounds, so each arrow gets explicit 9x5
		// dp bounds before use.
		arrowDown = ContextCompat.getDrawable(getActivity(),
				R.drawable.arrowdown);
		arrowDown.setBounds(0, 0, ScreenUtil.dip2px(getActivity(), 9),
				ScreenUtil.dip2px(getActivity(), 5));

		arrowUp = ContextCompat.getDrawable(getActivity(),R.drawable.arrow_r_up);
		arrowUp.setBounds(0, 0, ScreenUtil.dip2px(getActivity(), 9),
				ScreenUtil.dip2px(getActivity(), 5));

		topTitleTv = new TextView[3];
		topTitleTv[0] = (TextView) layout_view.findViewById(R.id.top_area);
		topTitleTv[0].setCompoundDrawables(null, null, arrowDown, null);

		topTitleTv[1] = (TextView) layout_view.findViewById(R.id.top_position);
		topTitleTv[1].setCompoundDrawables(null, null, arrowDown, null);

		topTitleTv[2] = (TextView) layout_view.findViewById(R.id.top_salary);
		topTitleTv[2].setCompoundDrawables(null, null, arrowDown, null);
		if(!Tool.isEmpty(MyApplication.getInstance().cityName)){
			topTitleTv[0].setText(MyApplication.getInstance().cityName);
		}

		selectLayout = (LinearLayout) layout_view
				.findViewById(R.id.selectLayout);
		layout_area = (LinearLayout) layout_view
				.findViewById(R.id.layout_area);

		// 设置弹出的ls
		selectListview = (ListView) layout_view.findViewById(R.id.messagelist);
		// Single-column chooser shared by the position and salary tabs; its content depends on
		// selectTag.
		showSelectAdapter = new CommonAdapter<String>(getActivity(),
				R.layout.item_dialogliststr, selectShowList) {
			@Override
			public void convert(ViewHolder viewHolder, String t) {
				viewHolder.setText(R.id.messagetext, t);
			}
		};
		selectListview.setAdapter(showSelectAdapter);
		selectListview.setOnItemClickListener(new OnItemClickListener() {
			/**
			 * 点击之后就会相关搜索
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
									long id) {
				// The index is valid for position_DBData or salary_DBData because selectShowList
				// was copied from the matching string list. For example, index 0 selects the
				// "unlimited" row, whose id is -1.
				layout_area.setVisibility(View.GONE);
				switch (selectTag) {
				case TAG_POSITION:
					topTitleTv[1].setText(position_StrList.get(index));
					positionId = position_DBData.get(index).getId();
					break;
				case TAG_SALARY:
					topTitleTv[2].setText(salary_StrList.get(index));
					salaryId = salary_DBData.get(index).getCodeId();
					break;
				}
				setSelectPageVisible(false);
				downRefreshData();
			}
		});

		initAreaSelect();
	}

	/**
	 * Sentinel entry with parent and city code -1, standing for the whole country; its code is
	 * sent as cityCode -1.
	 */
	private AreaEntity addAllCountry() {
		AreaEntity ae = new AreaEntity();
		ae.setParentCode(-1);
		ae.setCityCode(-1);
		ae.setCityName("全国");
		return ae;
	}

	private void initAreaSelect() {

		// Spinner shown while a location refresh runs; getLocationOnce cancels it when a result
		// arrives.
		circle_anim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.circle);
		circle_anim.setInterpolator(new LinearInterpolator()); // 匀速
		circle_anim.setRepeatMode(Animation.RESTART);

		tv_gps = (TextView) layout_view.findViewById(R.id.tv_gps);
		iv_circle = (ImageView) layout_view.findViewById(R.id.iv_circle);

		// 获取位置
		getLocationOnce();

		layout_view.findViewById(R.id.layout_refresh).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (circle_anim != null) {
							iv_circle.startAnimation(circle_anim);
						}
						getLocationOnce();
					}
				});

		listview_pro = (ListView) layout_view.findViewById(R.id.lv_pro);
		// The nationwide sentinel goes first, then provinces from the database. The loop keeps the
		// last match, so with no match positiontag stays 0 and the nationwide entry is selected.
		provincesListData.add(addAllCountry());
		provincesListData.addAll(MKDataBase.getInstance().getCity());
		for (int i = 0; i < provincesListData.size(); i++) {
			if (("" + provincesListData.get(i).getCityCode())
					.equals(provinceCode)) {
				positiontag = i;// 省列表要选中的位置
			}
		}
		Log.e("585858","" + positiontag);
		proAdapter = new CommonAdapter<AreaEntity>(getActivity(),
				R.layout.item_leftprovince, provincesListData) {
			@Override
			public void convert(ViewHolder viewHolder, AreaEntity t) {
				TextView txt = (TextView) viewHolder.getView(R.id.txt);
				View tag = (View) viewHolder.getView(R.id.tag);
				View layout = (View) viewHolder.getView(R.id.layout);
				txt.setText(t.getCityName());
				Log.e("585850",""+proAdapter.getSelectedPosition());
				if (getSelectedPosition() == viewHolder.getPosition()) {
					layout.setBackgroundColor(getResources().getColor(
							R.color.white));
					tag.setVisibility(View.VISIBLE);
					txt.setTextSize(18);
					txt.setTypeface(null, Typeface.BOLD);
				} else {
					layout.setBackgroundColor(getResources().getColor(
							R.color.bak_gray));
					tag.setVisibility(View.GONE);
					txt.setTextSize(14);
					txt.setTypeface(null, Typeface.NORMAL);
				}
			}
		};
		// Selection is set before the adapter is attached, so the first draw already highlights
		// the current province.
		proAdapter.setSelectedPosition(positiontag);
		Log.e("585859", "" + proAdapter.getSelectedPosition());
		listview_pro.setAdapter(proAdapter);
		listview_pro.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
									long id) {
				// Resets the city highlight to the first entry. After startup tagnew is false, so
				// doProvinceClick no longer recomputes it and this value stands.
				cityAdapter.setSelectedPosition(0);
				doProvinceClick(index);
			}
		});

		ListView listview_city = (ListView) layout_view
				.findViewById(R.id.lv_city);
		// Wraps district directly; doProvinceClick clears and refills that same list in place and
		// then notifies this adapter.
		cityAdapter = new CommonAdapter<AreaEntity>(getActivity(),
				R.layout.item_cityright, district) {
			@Override
			public void convert(ViewHolder viewHolder, AreaEntity t) {
				TextView txt = (TextView) viewHolder.getView(R.id.txt);
				viewHolder.setText(R.id.txt, t.getCityName());// 赋值
				View tag = (View) viewHolder.getView(R.id.tag);
				if (getSelectedPosition() == viewHolder.getPosition()) {
					tag.setVisibility(View.VISIBLE);
					txt.setTypeface(null, Typeface.BOLD);
				} else {
					tag.setVisibility(View.GONE);
					txt.setTypeface(null, Typeface.NORMAL);
				}
			}
		};
		listview_city.setAdapter(cityAdapter);
		listview_city.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
									long id) {
				layout_area.setVisibility(View.GONE);
				for (int i = 0; i < topTitleTv.length; i++) {
					topTitleTv[i].setTextColor(Color.parseColor("#000000"));
					topTitleTv[i].setCompoundDrawables(null, null, arrowDown,
							null);
				}
				// Index 0 is the province-wide entry added in doProvinceClick, or the nationwide
				// sentinel. Example: picking row 0 under a province sends cityFlag "1" with that
				// province's code as cityCode.
				cityFlag = (index == 0 ? "1" : "2") + "";
				cityCode = district.get(index).getCityCode() + "";
				showSelectArea = false;
				topTitleTv[0].setText(district.get(index).getCityName());
				cityAdapter.setSelectedPosition(index);
				cityAdapter.notifyDataSetChanged();
				downRefreshData();
			}
		});

		// 默认选中当前所在省份
			selectIndex(positiontag);

	}

	private void selectIndex(int currnetProIndex) {
		doProvinceClick(currnetProIndex);
		listview_pro.setSelection(currnetProIndex);// 总体选中
	}

	/**
	 * Rebuilds district for the province at arg2. The nationwide sentinel yields a one-entry list.
	 * Any other province yields its cities from the database, plus, for most codes, an entry at
	 * index 0 that carries the province's own code and name.
	 */
	protected void doProvinceClick(int arg2) {
		district.clear();
		proAdapter.setSelectedPosition(arg2);
		proAdapter.notifyDataSetChanged();
		if (provincesListData.get(arg2).getCityCode() == -1) {
			district.add(addAllCountry());
		} else {
			int currentcityCode = provincesListData.get(arg2).getCityCode();
			district.addAll(MKDataBase.getInstance().getAllCityByProvinceCode("" + currentcityCode));
			// For the seven codes in this condition no province-wide entry is inserted, so index 0
			// is the first database city; clicking it still sets cityFlag to "1".
			if(currentcityCode != 110000 && currentcityCode != 120000 && currentcityCode != 310000 && currentcityCode != 500000 && currentcityCode != 710000 && currentcityCode != 810000 && currentcityCode != 820000) {
				AreaEntity ae = new AreaEntity();
				ae.setParentCode(currentcityCode);
				ae.setCityCode(currentcityCode);
				ae.setCityName(provincesListData.get(arg2).getCityName());
				district.add(0, ae);
			}
		}
		// Runs only on the first call; later calls keep the highlight that the province click
		// handler set to 0.
		if(tagnew) {
			for (int i = 0; i < district.size(); i++) {
				if (("" + district.get(i).getCityCode()).equals(cityCode))
					positiontag1 = i;
			}
			cityAdapter.setSelectedPosition(positiontag1);
			tagnew = false;
		}
		cityAdapter.notifyDataSetChanged();

	}

	/** 下拉列表的初始化 */
	private void initPullListView() {
		mPullRefreshListView = (PullToRefreshListView) layout_view
				.findViewById(R.id.pull_refresh_list);
		// Mode.BOTH enables pull-down to reload from page 1 and pull-up to fetch the next page.
		mPullRefreshListView.setMode(Mode.BOTH);
		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						downRefreshData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						upRefreshData();
					}
				});

		adapter = new CommonAdapter<JobEntity>(getActivity(),
				R.layout.item_findjob_jobitem, jobListData) {
			@Override
			public void convert(ViewHolder viewHolder, final JobEntity t) {
				// The row click listener is set again on every bind because row views are reused;
				// each listener captures the JobEntity currently shown in that row.
				ImageLoaderUtils.displayTransRound(FindJobFragment.this.getContext(),
						(ImageView) viewHolder.getView(R.id.iv_logo),
						t.getClientCompanyLogo(), 1);
				viewHolder.setText(R.id.tv_jobName, t.getJobName());
				viewHolder.setText(R.id.tv_zp, t.getNeedNum() + " | "
						+ t.getJobAgeName());
				viewHolder.setText(R.id.tv_compName, t.getCompanyName());
				viewHolder.setText(R.id.tv_money, "¥" + t.getSalaryValue());
				viewHolder.setText(R.id.tv_time, t.getClientRefreshDate());

				viewHolder.getConvertView().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// 进入职位详情
								startActivity(new Intent(getActivity(), CompanyInfoActivity.class)
										.putExtra("comeUrl", t.getJobDetailUrl())
										.putExtra("key", t.getId())
										.putExtra("type", "fromJob"));
							}
						});
			}
		};
		mPullRefreshListView.setAdapter(adapter);
	}

	/** 招聘列表 */
	private void getJobData() {
		// Request code 100 ties this call to the onSuccess and onFailed branches. pageNum is fixed
		// at 20, and the -1 values for positionId, salaryId and cityCode mean no filter.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("positionId", positionId + ""); // -1 表示不限
		params.put("salaryId", salaryId + ""); // -1 表示不限
		params.put("page", page + "");
		params.put("pageNum", "20");
		params.put("cityCode", cityCode); // -1全国
		params.put("cityFlag",cityFlag);
		Log.e("000", ""+params);
		httpPost_restful(100,
				"/findJob/v1/queryPositionList.action",
				params, true);
	}

	/** 上拉加载 */
	protected void upRefreshData() {
		// The page is raised before the request, so the reply for page n+1 is appended after the
		// rows already listed.
		page++;
		getJobData();
	}

	/** 下拉刷新 */
	protected void downRefreshData() {
		// The list is emptied before the request so rows from the old filters disappear at once;
		// the reply then fills it starting from page 1.
		page = 1;
		jobListData.clear();
		adapter.notifyDataSetChanged();
		getJobData();
	}

	@Override
	public void initValue() {
		// Fills cityName from the application only when it is empty, so an existing value is kept.
		if (Tool.isEmpty(cityName)) {
			cityName = MyApplication.getInstance().cityName;
		}

		// Each "unlimited" row is inserted at index 0 of the list returned by the database, with
		// id -1 or codeId "-1", matching the no-filter values that getJobData sends.
		position_DBData = MKDataBase.getInstance().getJobClassIntent();
		JobClassEntity je = new JobClassEntity();
		je.setId(-1);
		je.setName("职位不限");
		position_DBData.add(0, je);

		position_StrList = new ArrayList<String>();
		for (int i = 0; i < position_DBData.size(); i++) {
			position_StrList.add(position_DBData.get(i).getName());
		}

		salary_DBData = MKDataBase.getInstance().getSalary();
		DataconfigEntity dfe_xz = new DataconfigEntity();
		dfe_xz.setCodeId("-1");
		dfe_xz.setValue("薪资不限");
		salary_DBData.add(0, dfe_xz);

		salary_StrList = new ArrayList<String>();
		for (int i = 0; i < salary_DBData.size(); i++) {
			salary_StrList.add(salary_DBData.get(i).getValue());
		}

		// First request, using the constructor defaults and any cityCode that a location result
		// has already set.
		getJobData();
	}

	public void bindListener() {
		layout_view.findViewById(R.id.bottomEmpty).setOnClickListener(this);
		layout_view.findViewById(R.id.right_txt_title).setOnClickListener(this);
		topTitleTv[0].setOnClickListener(this);
		topTitleTv[1].setOnClickListener(this);
		topTitleTv[2].setOnClickListener(this);
	}

	@Override
	public <T> void onSuccess(int requestCode, T result) {
		ReqRSTFulBase req = (ReqRSTFulBase) result;
		// Cleared on any reply, so a later GPS result can trigger downRefreshData.
		firstLoad = false;
		Log.e("555555",""+req.getData());
		switch (requestCode) {
		case 100:
			if (req.getData() == null || TextUtils.isEmpty(req.getData() + "")) {
				ToastUtil.showShortToast("暂无此类信息");
			} else {
				// The untyped data is serialized to JSON and parsed back as List<JobEntity>; any
				// exception is logged and leaves jobData null, which then shows the "no
				// information" toast.
				List<JobEntity> jobData = null;
				try {
					jobData = (List<JobEntity>) JsonUtil.jsonToList(JsonUtil.objToJson(req.getData()),
							new TypeToken<List<JobEntity>>() {
							}.getType());
					Log.e("6666111", "" + jobData.get(1).getPositionId());
					Log.e("6666666", "" + jobData.size());
				} catch (Exception e) {
					Log.e("error:",e.getMessage());
				}
				if (jobData == null || jobData.isEmpty()) {
					ToastUtil.showShortToast("暂无此类信息");
				} else {
					// Appended rather than replaced, so pages accumulate until downRefreshData
					// clears the list.
					jobListData.addAll(jobData);
				}
				adapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
			}
			break;
		}
	}

	@Override
	public <T> void onFailed(int requestCode, T result) {
		// A failure also clears firstLoad. The null check covers a reply that arrives before
		// initPullListView has run.
		firstLoad = false;
		switch (requestCode) {
		case 100:
			if (mPullRefreshListView != null) {
				mPullRefreshListView.onRefreshComplete();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggles the area panel and closes the select list. All tabs are reset to black with a
		// down arrow, and the area tab is highlighted only when the panel is now open.
		case R.id.top_area:// 0 地区
			// 处理弹出列表
			setSelectPageVisible(false);
			showSelectArea = !showSelectArea;
			layout_area.setVisibility(showSelectArea ? View.VISIBLE : View.GONE);

			// 处理颜色和标识
			for (int i = 0; i < topTitleTv.length; i++) {
				topTitleTv[i].setTextColor(Color.parseColor("#000000"));
				topTitleTv[i].setCompoundDrawables(null, null, arrowDown, null);
			}
			if (showSelectArea) {
				topTitleTv[0].setTextColor(getResources().getColor(
						R.color.mrrck_bg));
				topTitleTv[0].setCompoundDrawables(null, null, arrowUp, null);
			}
			break;
		case R.id.top_position:// 1 职位
			// Tapping the tab whose list is already open closes it; otherwise the list is switched
			// to this tab's choices.
			if (selectTag == 1 && isSelectPageShow()) {
				setSelectPageVisible(false);
			} else {
				setTagAndShowSelect(1);
			}
			break;
		case R.id.top_salary:// 2 薪资
			if (selectTag == 2 && isSelectPageShow()) {
				setSelectPageVisible(false);
			} else {
				setTagAndShowSelect(2);
			}
			break;
		case R.id.bottomEmpty:// 隐藏弹出框
			setSelectPageVisible(false);
			break;
		// Opens the user's job page only when the user is logged in with complete info and the URL
		// is non-empty; otherwise a toast or the login dialog is shown.
		case R.id.right_txt_title:// 更改求职信息
			if (AppContext.getInstance().isLoginedAndInfoPerfect()) {
				if (!TextUtils.isEmpty(AppContext.getInstance().getUserInfo()
						.getMyJobUrl())) {
					Intent i = new Intent(getActivity(),
							MKWebViewActivity.class);
					i.putExtra("webUrl", AppContext.getInstance().getUserInfo()
							.getMyJobUrl());
					i.putExtra("flag", 1);
					startActivity(i);
				} else {
					ToastUtil.showShortToast("暂无求职信息");
				}
			} else {
				ShowLoginDialogUtil.showTipToLoginDialog(getActivity());
			}
			break;
		}
	}

	/**
	 * Highlights the chosen tab, refills the shared list with that tab's names, closes the area
	 * panel and shows the select layout.
	 */
	private void setTagAndShowSelect(int tag) {
		// 处理颜色和标识
		for (int i = 0; i < topTitleTv.length; i++) {
			topTitleTv[i].setTextColor(Color.parseColor("#000000"));
			topTitleTv[i].setCompoundDrawables(null, null, arrowDown, null);
		}
		this.selectTag = tag;
		topTitleTv[tag].setTextColor(getResources().getColor(R.color.mrrck_bg));
		topTitleTv[tag].setCompoundDrawables(null, null, arrowUp, null);

		selectShowList.clear();
		layout_area.setVisibility(View.GONE);
		showSelectArea = false;
		switch (tag) {
		case TAG_POSITION:
			selectShowList.addAll(position_StrList);
			break;
		case TAG_SALARY:
			selectShowList.addAll(salary_StrList);
			break;
		}
		setSelectPageVisible(true);
		// Invalidates rather than just notifying, so the list rebuilds from the replaced contents.
		showSelectAdapter.notifyDataSetInvalidated();
	}

	/**
	 * On hide only the tab at selectTag is reset; selectTag is 0 before a position or salary tab
	 * has ever opened, so the area tab is reset in that case.
	 */
	private void setSelectPageVisible(boolean showSelectPage) {
		selectLayout.setVisibility(showSelectPage ? View.VISIBLE : View.GONE);
		if (!showSelectPage) {// 不显示选择框
			topTitleTv[selectTag].setTextColor(Color.parseColor("#000000"));
			topTitleTv[selectTag].setCompoundDrawables(null, null, arrowDown,
					null);
		}
	}

	/**
	 * The select layout's visibility is the sole record of whether the list is open; no separate
	 * flag is kept.
	 */
	private boolean isSelectPageShow() {
		return (selectLayout.getVisibility() == View.VISIBLE);
	}

}
