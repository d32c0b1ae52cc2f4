/*
 * Shows a paged, filterable list of resumes and sends the viewer to a resume's detail screen only
 * if their company has passed certification. Every filter control writes into one shared
 * ResumeSortJsonObject plus a few fields (cityCode, position, knowledgeId). GetData serializes all
 * of these into each list request, so a change only takes effect on the next request. At startup,
 * initValue either loads the list directly or first calls firstData, whose response (request code
 * 200) sets the city and then loads the list. onSuccess appends each page (request code 100) to
 * showlist, and pull gestures, filter confirmation and picker selections restart from page 1
 * through downRefreshData.
 */
package com.jalmetor.dev.ui.recruit;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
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
import com.jalmetor.dev.bean.PopupData;
import com.jalmetor.dev.bean.ReqBase;
import com.jalmetor.dev.bean.ReqHead;
import com.jalmetor.dev.bean.ResumeEntity;
import com.jalmetor.dev.bean.ResumeSortJsonObject;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.dao.MKDataBase;
import com.jalmetor.dev.eventbus.CompanyAuthEvent;
import com.jalmetor.dev.eventbus.Events;
import com.jalmetor.dev.services.LocationService;
import com.jalmetor.dev.services.MKLocation;
import com.jalmetor.dev.services.MKLocationListener;
import com.jalmetor.dev.ui.fragments.BaseFragment;
import com.jalmetor.dev.ui.login.XhnlpActivity;
import com.jalmetor.dev.ui.mine.EditCompInfoActivity;
import com.jalmetor.dev.ui.service.CompanyCertificationActivity;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.LogUtil;
import com.jalmetor.dev.utils.ScreenUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.Tool;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;
import com.jalmetor.dev.views.CommonDialog;
import com.jalmetor.dev.views.CommonDialog.ClickListenerInterface;
import com.jalmetor.dev.views.HintDialogwk;
import com.jalmetor.dev.views.NewPopupwindows;
import com.jalmetor.dev.views.NewPopupwindows.popwindowListener;
import com.jalmetor.dev.views.RangeSeekBar;
import com.jalmetor.dev.ui.adapters.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The three top tabs (area, position, sort), the area picker panel, the shared option list and the
 * advanced filter panel are views in one inflated layout. The click handlers show at most one of
 * these panels at a time.
 */
public class SearchResumeFragmentNew extends BaseFragment implements OnClickListener {
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Replaced in initView by the globally cached city code. Later replaced by the location
     * callback, a city row click, or the firstData response.
     */
    protected String cityCode = "-1";
    private CommonAdapter<ResumeEntity> showAdapter;
    /**
     * 1-based page number. upRefreshData raises it before requesting, and onFailed lowers it again
     * for list requests past page 1.
     */
    private int page = 1;
    private List<ResumeEntity> showlist = new ArrayList<>();
    private View layout_view;

    /**
     * Indexed by TAG_AREA, TAG_POSITION and TAG_SORT, so each tag constant doubles as the index of
     * its tab title.
     */
    private TextView[] topTitleTv = new TextView[3];
    private Drawable arrowDown;
    private Drawable arrowUp;
    private LinearLayout selectLayout;
    private ListView selectListview;
    /**
     * Toggle for the area picker panel (layout_area). Kept in step with that panel's visibility by
     * every handler that hides it.
     */
    private boolean showSelectArea;
    private List<String> selectShowList = new ArrayList<>();
    private final int TAG_AREA = 0;
    private final int TAG_POSITION = 1;
    private final int TAG_SORT = 2;
    /**
     * Tells the shared option list's click handler and setSelectPageVisible which tab the list
     * currently belongs to.
     */
    private int selectTag;
    private LinearLayout layout_area;
    /**
     * Holds the salary, age, work-year, sort, coordinate and city-flag filters as strings and
     * ints. GetData converts it to JSON on every list request.
     */
    private ResumeSortJsonObject resumeSort;
    private CommonAdapter<String> showSelectAdapter;
    /**
     * Highlighted rows of the shared option list for the position and sort tabs, restored each
     * time that tab reopens the list.
     */
    protected int jobItemIndex;
    protected int sortItemIndex;
    private ListView listview_pro;
    private CommonAdapter<AreaEntity> proAdapter;
    private CommonAdapter<AreaEntity> cityAdapter;
    /**
     * Built in initTopSelect with a "不限" entry at index 0 (id -1), so row indexes of the position
     * list map straight onto this list.
     */
    private List<JobClassEntity> joblist;
    private ImageView iv_circle;
    private TextView tv_gps;
    private Animation circle_anim;
    private ImageView right_res_title;
    private LinearLayout lin_shaixuan;
    private Button btn_ok;
    private View include_shaixuan;
    private CommonAdapter<String> adapter1;
    private CommonAdapter<String> adapter2;
    private CommonAdapter<String> adapter3;
    private GridView gridview1;
    private GridView gridview2;
    private GridView gridview3;
    private RangeSeekBar rsb1;
    private RangeSeekBar rsb2;
    private RangeSeekBar rsb3;
    private TextView t1;
    private TextView t2;
    private TextView t3;
    private EditText et_end;
    private EditText et_start;
    private View view_line;
    private String companyResumeDetailUrl;
    /**
     * Names copied from joblist in the same order, so index i here is joblist.get(i).
     */
    private List<String> job_StrList = new ArrayList<String>();
    private List<String> sort_StrList = new ArrayList<String>();
    private List<String> list1 = new ArrayList<String>();
    private List<String> list2 = new ArrayList<String>();
    private List<String> list3 = new ArrayList<String>();
    private NewPopupwindows newPopupwindows;
    private TextView tv_xianshijineng;
    private LinearLayout lin_jineng;
    /**
     * One PopupData per workSkillList entry, in the same order, so a popup index also picks the
     * matching skill code.
     */
    private List<PopupData> list_jineng = new ArrayList<PopupData>();
    private List<DataconfigEntity> workSkillList;
    private LinearLayout lin_alllin;
    /**
     * Whether the advanced filter panel is open. Every tab click resets it to false before calling
     * showSuperSearch.
     */
    private boolean shaixuan = false;
    /**
     * Job class id sent as positionId. -1 matches the id of the "不限" entry at index 0 of joblist.
     */
    protected int position = -1;
    /**
     * Skill code sent as knowledgeId, set from workSkillList when a skill is picked in the popup.
     */
    protected String knowledgeId = "-1";
    /**
     * Left column of the area picker. Index 0 is always the nationwide entry from addAllCountry,
     * followed by the rows returned by MKDataBase.getCity().
     */
    private List<AreaEntity> provincesListData = new ArrayList<AreaEntity>();
    /**
     * Right column of the area picker. Cleared and refilled in place by doProvinceClick because
     * cityAdapter keeps a reference to this same list.
     */
    protected List<AreaEntity> district = new ArrayList<AreaEntity>();
    /**
     * City flag returned by the firstData response and copied into resumeSort.
     */
    private int dataType;
    /**
     * True until the first list response arrives. While true, an empty page shows no toast and a
     * location fix does not trigger a reload.
     */
    private boolean firstLoad = true;

    /**
     * Stores the certification state that the resume row click handler checks before opening a
     * detail screen.
     */
    public void onEventMainThread(CompanyAuthEvent event) {
        mHasCompany = event.isHasCompany();
        mAuthPassFlag = event.getAuthPassFlag();
        mAuthResult = event.getAuthResult();
    }

    /**
     * The flag stored under "formxhn" makes GetData send MyApplication.cityCode instead of this
     * fragment's cityCode. It also makes initValue skip firstData and load the list directly.
     */
    public static SearchResumeFragmentNew getInstance(boolean fromXhn) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("formxhn", fromXhn);
        SearchResumeFragmentNew fragmentNew = new SearchResumeFragmentNew();
        fragmentNew.setArguments(bundle);
        return fragmentNew;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists so auth events arriving early still reach
        // onEventMainThread. The matching unregister is in onDestroy.
        Events.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout_view = inflater.inflate(R.layout.activity_searchresume, null);
        initView();
        return layout_view;
    }

    /**
     * resumeSort is created first because the listeners and adapters built below read and write
     * it. initAreaSelect (inside initTopSelect) already selects province 0, so the area picker is
     * filled before the fragment is shown.
     */
    public void initView() {
        resumeSort = new ResumeSortJsonObject();
        // May be empty. firstData then sends its own default city code instead.
        cityCode = MyApplication.cityCode;

        right_res_title = (ImageView) layout_view.findViewById(R.id.img_shaixuan);
        lin_shaixuan = (LinearLayout) layout_view.findViewById(R.id.lin_shaixuan);
        // Forces the filter icon to 15dp square.
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) right_res_title.getLayoutParams();
        para.width = ScreenUtil.dip2px(getActivity(), 15);
        para.height = ScreenUtil.dip2px(getActivity(), 15);
        right_res_title.setLayoutParams(para);
        right_res_title.setBackgroundResource(R.drawable.zhaopin_no_shaixuan);

        btn_ok = (Button) layout_view.findViewById(R.id.btn_ok);
        include_shaixuan = layout_view.findViewById(R.id.include_shaixuan);

        lin_alllin = (LinearLayout) layout_view.findViewById(R.id.lin_alllin);

        initTopSelect();
        initPullListView();
        initSuperSearch();
    }

    /**
     * Builds the advanced filter panel: salary (two edit texts, a range bar and three presets),
     * age (range bar and presets), work years (range bar and presets) and a skill popup opened
     * from onClick. Within each group the controls override one another: using one clears the
     * other controls' visible state and rewrites that group's bounds in resumeSort. Nothing is
     * requested here; btn_ok applies the filters through downRefreshData.
     */
    public void initSuperSearch() {
        tv_xianshijineng = (TextView) layout_view.findViewById(R.id.tv_xianshijineng);
        et_end = (EditText) layout_view.findViewById(R.id.et_end);
        et_start = (EditText) layout_view.findViewById(R.id.et_start);
        view_line = layout_view.findViewById(R.id.view_line);
        lin_jineng = (LinearLayout) layout_view.findViewById(R.id.lin_jineng);
        t1 = (TextView) layout_view.findViewById(R.id.t_1);
        t2 = (TextView) layout_view.findViewById(R.id.t_2);
        t3 = (TextView) layout_view.findViewById(R.id.t_3);
        rsb1 = (RangeSeekBar) layout_view.findViewById(R.id.rsb_1);
        rsb1.setDanwei("¥", true);
        rsb2 = (RangeSeekBar) layout_view.findViewById(R.id.rsb_2);
        rsb2.setDanwei("岁", false);
        rsb3 = (RangeSeekBar) layout_view.findViewById(R.id.rsb_3);
        rsb3.setDanwei("年", false);

        // Typed salary bounds override the preset and the range bar. With start "2000" and end
        // empty, min becomes "2000", max becomes "" and the label reads "(¥2000 - )". Clearing the
        // start field blanks only the minimum.
        et_start.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // adapter1 is assigned further down in this method. This watcher can only run
                // after the method has finished, because no text is set on et_start before then.
                if (et_start.getText().toString().length() > 0) {
                    adapter1.setSelectedPosition(-1);
                    adapter1.notifyDataSetChanged();
                    rsb1.setEmpty();
                    resumeSort.setMinExpectSalary(et_start.getText().toString());
                    resumeSort.setMaxExpectSalary(et_end.getText().toString());
                } else {
                    resumeSort.setMinExpectSalary("");
                }
                t1.setText("(¥" + et_start.getText().toString() + " - " + et_end.getText().toString() + ")");
            }
        });

        // Mirror of the start watcher: a non-empty end writes both bounds, and an empty end blanks
        // only the maximum.
        et_end.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (et_end.getText().toString().length() > 0) {
                    adapter1.setSelectedPosition(-1);
                    adapter1.notifyDataSetChanged();
                    rsb1.setEmpty();
                    resumeSort.setMaxExpectSalary(et_end.getText().toString());
                    resumeSort.setMinExpectSalary(et_start.getText().toString());
                } else {
                    resumeSort.setMaxExpectSalary("");
                }
                t1.setText("(¥" + et_start.getText().toString() + " - " + et_end.getText().toString() + ")");
            }
        });

        // The edit texts are cleared first. Their watchers fire on that and blank the salary
        // bounds, and the range values written below then overwrite those blanks.
        rsb1.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max) {
                et_start.setText("");
                et_end.setText("");
                float[] results2 = rsb1.getCurrentRange();
                // A right thumb at 16000 means no upper bound: max is sent as "". A range of
                // [3000, 16000] gives the label "(¥3000 - 不限)" with min "3000" and max "".
                if ((int) results2[1] == 16000) {
                    t1.setText("(¥" + (int) results2[0] + " - 不限)");
                    resumeSort.setMaxExpectSalary("");
                } else {
                    t1.setText("(¥" + (int) results2[0] + " - " + (int) results2[1] + ")");
                    resumeSort.setMaxExpectSalary((int) results2[1] + "");
                }
                adapter1.setSelectedPosition(-1);
                adapter1.notifyDataSetChanged();
                resumeSort.setMinExpectSalary((int) results2[0] + "");
            }
        });
        // Same scheme as the salary bar, with 36 as the open-ended top value. This bar has no edit
        // texts to clear, only the age presets.
        rsb2.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max) {
                float[] results2 = rsb2.getCurrentRange();
                // With a range of [23, 36], maxAge is "" and the label is "(23岁 - 不限)".
                if ((int) results2[1] == 36) {
                    t2.setText("(" + (int) results2[0] + "岁" + " - 不限)");
                    resumeSort.setMaxAge("");
                } else {
                    t2.setText("(" + (int) results2[0] + "岁" + " - " + (int) results2[1] + "岁)");
                    resumeSort.setMaxAge((int) results2[1] + "");
                }
                adapter2.setSelectedPosition(-1);
                adapter2.notifyDataSetChanged();
                resumeSort.setMinAge((int) results2[0] + "");
            }
        });
        // Work-year bar, where a top value of 11 is treated as open-ended in the same way.
        rsb3.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max) {
                float[] results2 = rsb3.getCurrentRange();
                if ((int) results2[1] == 11) {
                    t3.setText("(" + (int) results2[0] + "年" + " - 不限)");
                    resumeSort.setMaxJobAge("");
                } else {
                    t3.setText("(" + (int) results2[0] + "年" + " - " + (int) results2[1] + "年)");
                    resumeSort.setMaxJobAge((int) results2[1] + "");
                }
                adapter3.setSelectedPosition(-1);
                adapter3.notifyDataSetChanged();
                resumeSort.setMinJobAge((int) results2[0] + "");
            }
        });
        gridview1 = (GridView) layout_view.findViewById(R.id.gridview1);
        gridview2 = (GridView) layout_view.findViewById(R.id.gridview2);
        gridview3 = (GridView) layout_view.findViewById(R.id.gridview3);

        // Preset labels, in the same order as the cases in each preset adapter's click switch.
        list1.add("3000元以下");
        list1.add("3000-8000元");
        list1.add("8000-15000元");

        list2.add("18-23岁");
        list2.add("23-28岁");
        list2.add("28-35岁");

        list3.add("1-3年");
        list3.add("3-5年");
        list3.add("5-10年");

        // Skill options come from the local database.
        workSkillList = MKDataBase.getInstance().getWorkSkill();
        for (int i = 0; i < workSkillList.size(); i++) {
            list_jineng.add(new PopupData(workSkillList.get(i).getValue() + "", 0));
        }

        // A click listener is re-attached to the recycled row view on every bind, capturing that
        // row's position. A preset click highlights the row, clears the other salary inputs and
        // writes the fixed bounds. Row 1, for example, gives min "3000", max "8000" and the label
        // "(¥3000 - 8000)".
        adapter1 = new CommonAdapter<String>(getActivity(), R.layout.item_shaixuan, list1) {

            @Override
            public void convert(ViewHolder viewHolder, String t) {

                viewHolder.setText(R.id.tv_screen, list1.get(viewHolder.getPosition()));
                final int position = viewHolder.getPosition();
                // Only the selected row gets the highlight colours. Every other row is set back to
                // the normal colours explicitly, because rows are recycled.
                if (position == getSelectedPosition()) {
                    TextView tv_screen = (TextView) viewHolder.getView(R.id.tv_screen);
                    tv_screen.setBackgroundColor(Color.parseColor("#80E50113"));
                    tv_screen.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    TextView tv_screen = (TextView) viewHolder.getView(R.id.tv_screen);
                    tv_screen.setBackgroundColor(Color.parseColor("#EFEFF4"));
                    tv_screen.setTextColor(Color.parseColor("#666666"));
                }
                viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter1.setSelectedPosition(position);
                        adapter1.notifyDataSetChanged();
                        // The edit texts are cleared before the switch because their watchers
                        // reset the salary bounds to "". The switch then writes the preset's
                        // bounds last.
                        et_start.setText("");
                        et_end.setText("");
                        rsb1.setEmpty();
                        switch (position) {
                            case 0:
                                resumeSort.setMinExpectSalary("0");
                                resumeSort.setMaxExpectSalary("3000");
                                t1.setText("(¥" + 0 + " - " + 3000 + ")");
                                break;
                            case 1:
                                resumeSort.setMinExpectSalary("3000");
                                resumeSort.setMaxExpectSalary("8000");
                                t1.setText("(¥" + 3000 + " - " + 8000 + ")");
                                break;
                            case 2:
                                resumeSort.setMinExpectSalary("8000");
                                resumeSort.setMaxExpectSalary("15000");
                                t1.setText("(¥" + 8000 + " - " + 15000 + ")");
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        };
        // -1 means no preset row is highlighted.
        adapter1.setSelectedPosition(-1);
        gridview1.setAdapter(adapter1);

        // Age presets. They work like the salary presets but only reset the age range bar, since
        // the age group has no edit texts.
        adapter2 = new CommonAdapter<String>(getActivity(), R.layout.item_shaixuan, list2) {

            @Override
            public void convert(ViewHolder viewHolder, String t) {

                viewHolder.setText(R.id.tv_screen, list2.get(viewHolder.getPosition()));
                final int position = viewHolder.getPosition();
                if (position == getSelectedPosition()) {
                    TextView tv_screen = (TextView) viewHolder.getView(R.id.tv_screen);
                    tv_screen.setBackgroundColor(Color.parseColor("#80E50113"));
                    tv_screen.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    TextView tv_screen = (TextView) viewHolder.getView(R.id.tv_screen);
                    tv_screen.setBackgroundColor(Color.parseColor("#EFEFF4"));
                    tv_screen.setTextColor(Color.parseColor("#666666"));
                }
                viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter2.setSelectedPosition(position);
                        adapter2.notifyDataSetChanged();
                        rsb2.setEmpty();
                        switch (position) {
                            case 0:
                                resumeSort.setMinAge("18");
                                resumeSort.setMaxAge("23");
                                t2.setText("(" + 18 + "岁 - " + 23 + "岁)");
                                break;
                            case 1:
                                resumeSort.setMinAge("23");
                                resumeSort.setMaxAge("28");
                                t2.setText("(" + 23 + "岁 - " + 28 + "岁)");
                                break;
                            case 2:
                                resumeSort.setMinAge("28");
                                resumeSort.setMaxAge("35");
                                t2.setText("(" + 28 + "岁 - " + 35 + "岁)");
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        };
        adapter2.setSelectedPosition(-1);
        gridview2.setAdapter(adapter2);

        // Work-year presets, following the same pattern, writing minJobAge and maxJobAge.
        adapter3 = new CommonAdapter<String>(getActivity(), R.layout.item_shaixuan, list3) {

            @Override
            public void convert(ViewHolder viewHolder, String t) {

                viewHolder.setText(R.id.tv_screen, list3.get(viewHolder.getPosition()));
                final int position = viewHolder.getPosition();
                if (position == getSelectedPosition()) {
                    TextView tv_screen = (TextView) viewHolder.getView(R.id.tv_screen);
                    tv_screen.setBackgroundColor(Color.parseColor("#80E50113"));
                    tv_screen.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    TextView tv_screen = (TextView) viewHolder.getView(R.id.tv_screen);
                    tv_screen.setBackgroundColor(Color.parseColor("#EFEFF4"));
                    tv_screen.setTextColor(Color.parseColor("#666666"));
                }
                viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter3.setSelectedPosition(position);
                        adapter3.notifyDataSetChanged();
                        rsb3.setEmpty();
                        switch (position) {
                            case 0:
                                resumeSort.setMinJobAge("1");
                                resumeSort.setMaxJobAge("3");
                                t3.setText("(" + 1 + "年 - " + 3 + "年)");
                                break;
                            case 1:
                                resumeSort.setMinJobAge("3");
                                resumeSort.setMaxJobAge("5");
                                t3.setText("(" + 3 + "年 - " + 5 + "年)");
                                break;
                            case 2:
                                resumeSort.setMinJobAge("5");
                                resumeSort.setMaxJobAge("10");
                                t3.setText("(" + 5 + "年 - " + 10 + "年)");
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        };
        adapter3.setSelectedPosition(-1);
        gridview3.setAdapter(adapter3);
    }

    /**
     * Requests one location fix. The callback updates both the fragment's and the global city
     * code, name and coordinates, and stops the refresh spinner. It writes the coordinates and
     * city flag 2 into resumeSort and closes the area panel. It reloads only once the first list
     * response has arrived, so a fix that arrives during startup does not start a second initial
     * load.
     */
    private void getLocationOnce() {
        LocationService.getInstance(getContext()).requestLocation(new MKLocationListener() {
            @Override
            public void onReceiveLocation(MKLocation location) {
                // Area-derived fields are shared through MyApplication so other screens see the
                // new city.
                String cityName = location.getCity();// 城市名
                // Converts the reported city name to a code using the local area table.
                String currentCityCode = MKDataBase.getInstance().getCityCode(cityName); // 当前定位城市code
                SearchResumeFragmentNew.this.cityCode = currentCityCode;
                MyApplication.cityCode = currentCityCode;
                MyApplication.cityName = cityName;
                MyApplication.longitude = Double.parseDouble(location.getLongitude());
                MyApplication.laitude = Double.parseDouble(location.getLatitude());
                tv_gps.setText("GPS定位：" + cityName);
                if (circle_anim != null) {
                    circle_anim.cancel();
                }
                resumeSort.setLongitude(location.getLongitude());
                resumeSort.setLatitude(location.getLatitude());
                topTitleTv[0].setText(cityName);
                layout_area.setVisibility(View.GONE);
                // Flag 2 is the same value used when a city row other than row 0 is picked in the
                // area picker.
                resumeSort.setCityFlag(2);
                if (!firstLoad) {
                    downRefreshData();
                }

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Sets up the three top tabs, the shared option list used by the position and sort tabs, the
     * area picker, and the option data for the position and sort tabs.
     */
    private void initTopSelect() {

        arrowDown = getResources().getDrawable(R.drawable.arrowdown);
        // setCompoundDrawables draws a drawable at its own bounds, so bounds are set once here for
        // both arrows. These two instances are reused by every tab.
        arrowDown.setBounds(0, 0, ScreenUtil.dip2px(getActivity(), 9), ScreenUtil.dip2px(getActivity(), 5));
        arrowUp = getResources().getDrawable(R.drawable.arrow_r_up);
        arrowUp.setBounds(0, 0, ScreenUtil.dip2px(getActivity(), 9), ScreenUtil.dip2px(getActivity(), 5));

        topTitleTv[0] = (TextView) layout_view.findViewById(R.id.tv_area);
        topTitleTv[0].setCompoundDrawables(null, null, arrowDown, null);
        topTitleTv[1] = (TextView) layout_view.findViewById(R.id.tv_position);
        topTitleTv[1].setCompoundDrawables(null, null, arrowDown, null);
        topTitleTv[2] = (TextView) layout_view.findViewById(R.id.tv_paixu);
        topTitleTv[2].setCompoundDrawables(null, null, arrowDown, null);
        topTitleTv[0].setOnClickListener(this);
        topTitleTv[1].setOnClickListener(this);
        topTitleTv[2].setOnClickListener(this);

        // Shows the cached city name if there is one, so the area tab shows it even before any
        // request.
        if (!Tool.isEmpty(MyApplication.cityName)) {
            topTitleTv[0].setText(MyApplication.cityName);
        }

        selectLayout = (LinearLayout) layout_view.findViewById(R.id.selectLayout);
        layout_area = (LinearLayout) layout_view.findViewById(R.id.layout_area);
        selectListview = (ListView) layout_view.findViewById(R.id.messagelist);
        // One adapter serves both the position and sort tabs. setTagAndShowSelect swaps the
        // contents of selectShowList and the highlighted row before showing it.
        showSelectAdapter = new CommonAdapter<String>(getActivity(), R.layout.item_selectstr, selectShowList) {

            @Override
            public void convert(ViewHolder viewHolder, String t) {
                TextView txt = (TextView) viewHolder.getView(R.id.txt);
                viewHolder.setText(R.id.txt, t);
                View tag = viewHolder.getView(R.id.tag);
                View layout = viewHolder.getView(R.id.layout);
                if (getSelectedPosition() == viewHolder.getPosition()) {
                    tag.setVisibility(View.VISIBLE);
                    txt.setTextColor(getResources().getColor(R.color._E50113));
                    layout.setBackgroundColor(getResources().getColor(R.color.bak_gray));
                } else {
                    tag.setVisibility(View.GONE);
                    txt.setTextColor(getResources().getColor(R.color.black));
                    layout.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
        };
        selectListview.setAdapter(showSelectAdapter);
        // For the position tab, row 0 restores the tab title and sends id -1. Any other row shows
        // its name and sends that job's id. For the sort tab, the server value is the row index
        // plus one, so row 2 sends 3.
        selectListview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                showSelectAdapter.setSelectedPosition(index);
                layout_area.setVisibility(View.GONE);
                switch (selectTag) {
                    case TAG_AREA:
                        break;
                    case TAG_POSITION:
                        if (index == 0) {
                            topTitleTv[TAG_POSITION].setText("职位");
                        } else {
                            topTitleTv[TAG_POSITION].setText(selectShowList.get(index));
                        }
                        jobItemIndex = index;
                        position = joblist.get(index).getId();
                        downRefreshData();
                        break;
                    case TAG_SORT:
                        topTitleTv[TAG_SORT].setText(selectShowList.get(index));
                        sortItemIndex = index;
                        resumeSort.setResumeSort(index + 1);
                        // Row 1 needs coordinates. If either is missing, a toast is shown and the
                        // handler returns before reloading and before closing the list. The tab
                        // title, the remembered index and the sort value have already been updated
                        // by then.
                        if (index == 1) {
                            resumeSort.setLongitude(MyApplication.getInstance().getLongitudeStr());
                            resumeSort.setLatitude(MyApplication.getInstance().getLaitudeStr());
                            if (Tool.isEmpty(resumeSort.getLatitude()) || Tool.isEmpty(resumeSort.getLongitude())) {
                                ToastUtil.showShortToast("请先获取定位");
                                return;
                            }
                        }
                        downRefreshData();
                        break;
                    default:
                        break;
                }
                setSelectPageVisible(false);
            }
        });

        initAreaSelect();
        joblist = new ArrayList<JobClassEntity>();
        joblist = MKDataBase.getInstance().getFindJobPositionList();
        JobClassEntity jobEn = new JobClassEntity();
        jobEn.setName("不限");
        jobEn.setId(-1); // 不限的id为-1
        // The "不限" entry is inserted at index 0 after loading, so database entries shift by one
        // and row 0 of the position list maps to id -1.
        joblist.add(0, jobEn);
        for (int i = 0; i < joblist.size(); i++) {
            job_StrList.add(joblist.get(i).getName());
        }
        // Arrays.asList gives a fixed-size list. It is only read, when copied into selectShowList.
        sort_StrList = Arrays.asList(getResources().getStringArray(R.array.sort_name));
    }

    /**
     * Builds the nationwide row: parent and city code both -1 and the name "全国". doProvinceClick
     * uses it as the province row at index 0 and as the only city row when that row is chosen.
     */
    private AreaEntity addAllCountry() {
        AreaEntity ae = new AreaEntity();
        ae.setParentCode(-1);
        ae.setCityCode(-1);
        ae.setCityName("全国");
        return ae;
    }

    /**
     * Two-column area picker: choosing a province on the left rebuilds the city list on the right,
     * and choosing a city sets cityCode and city flag, then reloads. The refresh row re-runs
     * location lookup with a spinning icon that the location callback stops.
     */
    private void initAreaSelect() {
        circle_anim = AnimationUtils.loadAnimation(getActivity(), R.anim.circle);
        circle_anim.setInterpolator(new LinearInterpolator()); // 设置插值器
        circle_anim.setRepeatMode(Animation.RESTART);
        tv_gps = (TextView) layout_view.findViewById(R.id.tv_gps);
        tv_gps.setText("GPS定位：" + MyApplication.cityName);
        iv_circle = (ImageView) layout_view.findViewById(R.id.iv_circle);
        // The spin starts before the request and is cancelled in onReceiveLocation.
        layout_view.findViewById(R.id.layout_refresh).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (circle_anim != null) {
                    iv_circle.startAnimation(circle_anim); // 开始动画
                }
                getLocationOnce();
            }
        });
        listview_pro = (ListView) layout_view.findViewById(R.id.lv_pro);
        // The nationwide row goes first so index 0 is always the sentinel, which selectIndex(0)
        // selects at startup.
        provincesListData.add(addAllCountry());
        provincesListData.addAll(MKDataBase.getInstance().getCity());
        proAdapter = new CommonAdapter<AreaEntity>(getActivity(), R.layout.item_leftprovince, provincesListData) {

            @Override
            public void convert(ViewHolder viewHolder, AreaEntity t) {
                TextView txt = (TextView) viewHolder.getView(R.id.txt);
                View tag = viewHolder.getView(R.id.tag);
                View layout = viewHolder.getView(R.id.layout);
                txt.setText(t.getCityName());
                if (getSelectedPosition() == viewHolder.getPosition()) {
                    layout.setBackgroundColor(getResources().getColor(R.color.white));
                    tag.setVisibility(View.VISIBLE);
                    txt.setTextSize(18);
                    txt.setTypeface(null, Typeface.BOLD);
                } else {
                    layout.setBackgroundColor(getResources().getColor(R.color.bak_gray));
                    tag.setVisibility(View.GONE);
                    txt.setTextSize(14);
                    txt.setTypeface(null, Typeface.NORMAL);
                }
            }
        };
        listview_pro.setAdapter(proAdapter);
        listview_pro.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The city highlight is moved to row 0 before the list is rebuilt, so the new list
                // never shows a highlight left over from the previous province.
                cityAdapter.setSelectedPosition(0); // 每次选择省份重新设置city选择默认为0
                doProvinceClick(position);
            }
        });

        ListView listview_city = (ListView) layout_view.findViewById(R.id.lv_city);
        cityAdapter = new CommonAdapter<AreaEntity>(getActivity(), R.layout.item_cityright, district) {

            @Override
            public void convert(ViewHolder viewHolder, AreaEntity t) {
                final TextView txt = (TextView) viewHolder.getView(R.id.txt);
                viewHolder.setText(R.id.txt, t.getCityName());
                View tag = viewHolder.getView(R.id.tag);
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
        // Resets all three tab styles and stores the chosen city as cityCode. Row 0 sends city
        // flag 1 and any other row sends 2. In a province with a prepended province row, row 0
        // gives flag 1 with the province's own code, and row 3 gives flag 2 with that city's code.
        listview_city.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                layout_area.setVisibility(View.GONE);
                for (int j = 0; j < topTitleTv.length; j++) {
                    topTitleTv[j].setTextColor(Color.parseColor("#666666"));
                    topTitleTv[j].setCompoundDrawables(null, null, arrowDown, null);
                }
                resumeSort.setCityFlag(position == 0 ? 1 : 2);
                SearchResumeFragmentNew.this.cityCode = district.get(position).getCityCode() + "";
                showSelectArea = false;
                topTitleTv[0].setText(district.get(position).getCityName());
                cityAdapter.setSelectedPosition(position);
                cityAdapter.notifyDataSetChanged();
                downRefreshData();
            }
        });
        // Starts with the nationwide row selected, so the right column shows only the nationwide
        // entry.
        selectIndex(0);
    }

    /**
     * Rebuilds the right column for the given province and scrolls the left column to it.
     */
    private void selectIndex(int currnetProIndex) {
        doProvinceClick(currnetProIndex);
        listview_pro.setSelection(currnetProIndex);
    }

    /**
     * Mutates district in place because cityAdapter is bound to that list object. For the
     * nationwide row, only the nationwide entry is added. Otherwise the province's cities are
     * loaded and, unless the code is one of the seven listed, the province itself is put at index
     * 0 with its own code.
     */
    protected void doProvinceClick(int arg2) {
        district.clear();
        proAdapter.setSelectedPosition(arg2);
        proAdapter.notifyDataSetChanged();
        if (provincesListData.get(arg2).getCityCode() == -1) { // 全国
            district.add(addAllCountry());
        } else {
            int currentcityCode = provincesListData.get(arg2).getCityCode();
            district.addAll(MKDataBase.getInstance().getAllCityByProvinceCode(currentcityCode + ""));
            // For these seven codes no province row is prepended, so row 0 is the first entry
            // returned by the database.
            if (currentcityCode != 110000 && currentcityCode != 120000 && currentcityCode != 310000
                    && currentcityCode != 500000 && currentcityCode != 710000 && currentcityCode != 810000
                    && currentcityCode != 820000) {
                AreaEntity ae = new AreaEntity();
                ae.setParentCode(currentcityCode);
                ae.setCityCode(currentcityCode);
                ae.setCityName(provincesListData.get(arg2).getCityName());
                district.add(0, ae);
            }
        }
        // notifyDataSetChanged is called only after the in-place rebuild, so the adapter never
        // draws a half-filled list.
        cityAdapter.notifyDataSetChanged();
    }

    /**
     * Mode.BOTH enables pulling down (reload from page 1) and pulling up (next page).
     */
    private void initPullListView() {
        mPullRefreshListView = (PullToRefreshListView) layout_view.findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setMode(Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                downRefreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                upRefreshData();
            }
        });
        // Each row rebuilds its avatar container. Rows are recycled, so without removeAllViews
        // every bind would stack another avatar and badge into the same FrameLayout. Certified
        // resumes (authFlag "1") get a 20dp badge offset 32dp into the avatar frame.
        showAdapter = new CommonAdapter<ResumeEntity>(getActivity(), R.layout.item_searchresume, showlist) {

            @Override
            public void convert(ViewHolder viewHolder, final ResumeEntity t) {
                // 头像
                FrameLayout layout_head = (FrameLayout) viewHolder.getView(R.id.layout_head);
                layout_head.removeAllViews();
                ImageView iv_head = new ImageView(getActivity());
                layout_head.addView(iv_head, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                ImageLoaderUtils.displayRound(getContext(), iv_head, t.getClientResumePhoto());

                // 企业认证
                if ("1".equals(t.getAuthFlag())) {
                    // 绘制右下角图标
                    ImageView iv = new ImageView(getActivity());
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtil.dip2px(getActivity(), 20),
                            ScreenUtil.dip2px(getActivity(), 20));
                    params.setMargins(ScreenUtil.dip2px(getActivity(), 32), ScreenUtil.dip2px(getActivity(), 32),
                            ScreenUtil.dip2px(getActivity(), 0), ScreenUtil.dip2px(getActivity(), 0));
                    layout_head.addView(iv, params);
                    iv.setBackgroundResource(R.drawable.resume_add_v);
                }

                // 名称
                viewHolder.setText(R.id.tv_name, t.getRealName());

                // 性别
                ImageView iv_genderandage = (ImageView) viewHolder.getView(R.id.iv_sex);
                // Any gender value other than "1", including null, shows the female icon.
                if ("1".equals(t.getGender())) { // 男
                    iv_genderandage.setBackgroundResource(R.drawable.male1);
                } else {
                    iv_genderandage.setBackgroundResource(R.drawable.female1);
                }


                // 小红娘
                ImageView renmother = (ImageView) viewHolder.getView(R.id.xiaohongniang);
                // imported == 1 controls both this badge and which detail screen the row click
                // opens.
                if (t.getImported() == 1) {
                    renmother.setVisibility(View.VISIBLE);
                } else {
                    renmother.setVisibility(View.GONE);
                }

                // 工作类型
                viewHolder.setText(R.id.tv_jobtype, t.getJobTypeName());
                // Empty job type, experience and salary texts are hidden rather than shown blank.
                viewHolder.getView(R.id.tv_jobtype).setVisibility(
                        Tool.isEmpty(t.getJobTypeName()) ? View.GONE : View.VISIBLE);

                // 经验
                viewHolder.setText(R.id.tv_jingyan, t.getJobAgeValue());
                viewHolder.getView(R.id.tv_jingyan).setVisibility(
                        Tool.isEmpty(t.getJobAgeValue()) ? View.GONE : View.VISIBLE);

                // 工资
                viewHolder.setText(R.id.tv_gongzi, t.getExpectSalaryValue());
                viewHolder.getView(R.id.tv_gongzi).setVisibility(
                        Tool.isEmpty(t.getExpectSalaryValue()) ? View.GONE : View.VISIBLE);

                // 期望职位
                viewHolder.setText(R.id.tv_expectjob, t.getLikejobs());

                // 刷新时间
                viewHolder.setText(R.id.tv_time, t.getClientRefreshDate());

                // Detail screens open only if the user has a company whose pass flag is "1". The
                // URL is the resume's view URL with isVipCompany appended as is. With a company
                // that has not passed, the rejection dialog is shown. With no company, the
                // certification prompt is shown.
                viewHolder.getConvertView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mHasCompany && mAuthPassFlag.equals("1")) {

                            String url = t.getResumeLookUrl() + isVipCompany;
                            if (t.getImported() == 1) {
                                startActivity(new Intent(getActivity(), XhnlpActivity.class).putExtra("webUrl", url)
                                        .putExtra("resumeId", t.getId()).putExtra("flag", 1));
                            } else {
                                startActivity(new Intent(getActivity(), ResumeNoHfive.class).putExtra("webUrl", url)
                                        .putExtra("resumeId", t.getId()));
                            }

                        } else if (mHasCompany) {
                            showNotPassDialog();
                        } else {
                            gotoYanzheng();
                        }
                    }
                });
            }
        };
        mPullRefreshListView.setAdapter(showAdapter);
    }


    /**
     * mAuthResult comes from the last CompanyAuthEvent and is shown as the rejection reason. "修改"
     * opens company editing.
     */
    private void showNotPassDialog() {
        final CommonDialog commonDialog = new CommonDialog(getContext(), "提示", "您的企业信息未通过审核！\n 原因：" + mAuthResult, "修改", "取消");
        commonDialog.show();
        commonDialog.setClicklistener(new ClickListenerInterface() {

            @Override
            public void doConfirm() {
                commonDialog.dismiss();
                // 去更改企业信息
                Intent intent = new Intent(getContext(), EditCompInfoActivity.class);
                startActivity(intent);
            }

            @Override
            public void doCancel() {
                commonDialog.dismiss();
            }
        });
    }

    /**
     * Single-button prompt that opens certification with flag "3" and then dismisses itself.
     */
    private void gotoYanzheng() {
        final HintDialogwk dialog = new HintDialogwk(getContext(), "您还不是企业用户，马上去认证",
                "Go >");
        dialog.setOneClicklistener(new HintDialogwk.DoOneClickListenerInterface() {

            @Override
            public void doOne() {
                Intent intent = new Intent(getContext(), CompanyCertificationActivity.class);
                intent.putExtra("flag", "3");
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * The page is raised before the request. If it fails, onFailed steps it back, so a failed load
     * of page 3 leaves page at 2 and the next pull-up asks for page 3 again.
     */
    protected void upRefreshData() {
        page++;
        GetData();
    }

    /**
     * The rows are cleared and the adapter notified before the request, so old results disappear
     * even if the request fails.
     */
    protected void downRefreshData() {
        showlist.clear();
        showAdapter.notifyDataSetChanged();
        page = 1;
        GetData();
    }

    /**
     * Taken from list responses only when non-empty. It is null until then and is appended to the
     * detail URL.
     */
    private String isVipCompany;

    /**
     * Builds and posts one page request. The body carries the user and company ids (companyId -1
     * when Tool.isEmpty reports no company entity), the city code, positionId, knowledgeId, page,
     * a fixed page size of 20 and the serialized resumeSort. Request code 100 routes the response
     * to the list branch of onSuccess.
     */
    public void GetData() {
        ReqBase req = new ReqBase();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", AppContext.getInstance().getUserInfo().getUserId()); // 用户id
        if (!Tool.isEmpty(AppContext.getInstance().getUserInfo().getCompanyEntity())) {
            map.put("companyId", AppContext.getInstance().getUserInfo().getCompanyEntity().getId());// 公司id
        } else {
            map.put("companyId", -1);// 公司id
        }

        // Instances created with the "formxhn" argument always follow the global city code,
        // ignoring this fragment's own area selection.
        if (getArguments() != null && getArguments().getBoolean("formxhn")) {
            map.put("cityCode", MyApplication.cityCode);// 城市code
        } else {
            map.put("cityCode", cityCode);// 城市code
        }

        map.put("positionId", position);// 职位id
        map.put("knowledgeId", knowledgeId);
        map.put("page", page);// 页码
        map.put("pageNum", 20);// 条数
        map.put("resumeSortJsonObject", JsonUtil.Entity2JsonObj(resumeSort)); // 分类排序
        req.setHeader(new ReqHead("90076"));// 设置发送请求header的
        req.setBody(JsonUtil.Map2JsonObj(map));// 设置body
        httpPost(100, "apiEmploy.action", req, true);
    }

    /**
     * Certification state is set only by onEventMainThread. Until an event arrives, mHasCompany is
     * false, so row clicks show the certification prompt.
     */
    private String mAuthResult;

    private String mAuthPassFlag;

    private boolean mHasCompany;

    /**
     * Without the "formxhn" argument, the list is not loaded here. firstData resolves the city
     * first, and its response starts the list load. The tab and filter click listeners are
     * attached here, after the views exist.
     */
    @Override
    public void initValue() {
        if (getArguments() != null && getArguments().getBoolean("formxhn")) {
            downRefreshData();
        } else {
            firstData();
        }
        right_res_title.setOnClickListener(this);
        lin_shaixuan.setOnClickListener(this);
        lin_jineng.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }

    /**
     * Request code 100 appends a page of resumes. Request code 200 is the firstData answer, which
     * sets the city and then starts the list load. Both paths end the pull-to-refresh indicator.
     */
    @Override
    public <T> void onSuccess(int requestCode, T response) {
        ReqBase resp = (ReqBase) response;
        Log.e("00000", "######" + resp.getBody().toString());
        switch (requestCode) {
            case 100:

                // The JSON text of an empty array, "[]", is two characters long. An empty page
                // therefore adds nothing and shows a "no more resumes" toast, except on the very
                // first load.
                if (resp.getBody().get("resume").toString().length() > 2) {
                    List<ResumeEntity> listData = (List<ResumeEntity>) JsonUtil.jsonToList(
                            resp.getBody().get("resume").toString(), new TypeToken<List<ResumeEntity>>() {
                            }.getType());
                    showlist.addAll(listData);
                } else if (!firstLoad) {
                    ToastUtil.showShortToast("无更多简历");
                }
                // Same length test: the JSON text of an empty string is just its two quotes, so a
                // blank value leaves the previous isVipCompany unchanged.
                if (resp.getBody().get("isVipCompany").toString().length() > 2) {
                    isVipCompany = resp.getBody().get("isVipCompany").getAsString();
                }
                showAdapter.notifyDataSetChanged();
                // Cleared after the first list response of either kind, so later empty pages show
                // the toast and later location fixes reload.
                firstLoad = false;
                break;
            case 200:
                // Takes the resolved city code, the city flag and the display name, applies them
                // to the request state and the area tab, then loads page 1.
                cityCode = resp.getBody().get("data").getAsString();
                dataType = resp.getBody().get("dataType").getAsInt();
                LogUtil.e("454554", dataType + "");
                topTitleTv[TAG_AREA].setText(resp.getBody().get("dataName").getAsString());
                resumeSort.setCityFlag(dataType);
                downRefreshData();
                break;
        }
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public <T> void onFailed(int requestCode, T response) {
        // Only list requests past page 1 are rolled back, undoing the increment from
        // upRefreshData.
        if (requestCode == 100 && page > 1)
            page--;
        if (mPullRefreshListView != null) {
            mPullRefreshListView.onRefreshComplete();
        }
    }

    /**
     * The area panel, the shared option list and the advanced filter panel are handled so that
     * opening one of them closes the others.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Closes the filter panel and reloads page 1 with whatever the filter controls have
            // written into resumeSort and knowledgeId.
            case R.id.btn_ok: // 完成
                shaixuan = false;
                showSuperSearch(shaixuan);
                downRefreshData();
                break;
            case R.id.tv_area:
                setSelectPageVisible(false);
                // Toggles the area panel and resets every tab style, then highlights the area tab
                // only if the panel was just opened.
                showSelectArea = !showSelectArea;
                layout_area.setVisibility(showSelectArea ? View.VISIBLE : View.GONE);
                for (int j = 0; j < topTitleTv.length; j++) {
                    topTitleTv[j].setTextColor(Color.parseColor("#666666"));
                    topTitleTv[j].setCompoundDrawables(null, null, arrowDown, null);
                }
                if (showSelectArea) {
                    topTitleTv[0].setTextColor(getResources().getColor(R.color.mrrck_bg));
                    topTitleTv[0].setCompoundDrawables(null, null, arrowUp, null);
                }

                shaixuan = false;
                showSuperSearch(shaixuan);
                break;
            case R.id.tv_position:
                // Tapping the open tab again closes its list instead of reopening it. The sort tab
                // below works the same way.
                if (selectTag == TAG_POSITION && isSelectPageShow()) {
                    setSelectPageVisible(false);
                    break;
                }
                setTagAndShowSelect(TAG_POSITION);

                shaixuan = false;
                showSuperSearch(shaixuan);

                break;
            case R.id.tv_paixu:
                if (selectTag == TAG_SORT && isSelectPageShow()) {
                    setSelectPageVisible(false);
                    break;
                }
                setTagAndShowSelect(TAG_SORT);

                shaixuan = false;
                showSuperSearch(shaixuan);
                showSelectArea = false;
                layout_area.setVisibility(showSelectArea ? View.VISIBLE : View.GONE);

                break;
            case R.id.lin_shaixuan:
            case R.id.img_shaixuan:
                // The filter icon and its row share a toggle. Opening the filter panel closes the
                // option list and resets the tab styles, but does not touch the area panel.
                shaixuan = !shaixuan;
                showSuperSearch(shaixuan);
                for (int j = 0; j < topTitleTv.length; j++) {
                    topTitleTv[j].setTextColor(Color.parseColor("#666666"));
                    topTitleTv[j].setCompoundDrawables(null, null, arrowDown, null);
                }
                setSelectPageVisible(false);
                break;
            case R.id.lin_jineng:
                // A new popup is built on each tap. The chosen index reads both the name list and
                // workSkillList, which are filled in the same order. The new knowledgeId is used
                // on the next request.
                newPopupwindows = new NewPopupwindows(getActivity(), list_jineng, new popwindowListener() {

                    @Override
                    public void doChoose(int position) {
                        tv_xianshijineng.setText(list_jineng.get(position).getName());
                        knowledgeId = workSkillList.get(position).getCodeId();
                    }
                }, 1);
                newPopupwindows.show(lin_alllin);

                break;
            default:
                break;
        }
    }

    /**
     * Shows or hides the advanced filter panel and swaps the filter icon to match.
     */
    private void showSuperSearch(boolean shaixuan) {
        if (shaixuan) {
            include_shaixuan.setVisibility(View.VISIBLE);
            right_res_title.setBackgroundResource(R.drawable.zhaopin_shaixuan);
        } else {
            include_shaixuan.setVisibility(View.GONE);
            right_res_title.setBackgroundResource(R.drawable.zhaopin_no_shaixuan);
        }
    }

    private boolean isSelectPageShow() {
        return selectLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Resets every tab and highlights the chosen one. It refills the shared option list with that
     * tab's options, restores the row last picked for it and hides the area panel.
     * notifyDataSetInvalidated makes the list rebuild its rows after the contents are swapped.
     */
    private void setTagAndShowSelect(int tag) {
        for (int i = 0; i < topTitleTv.length; i++) {
            topTitleTv[i].setTextColor(Color.parseColor("#666666"));
            topTitleTv[i].setCompoundDrawables(null, null, arrowDown, null);
        }
        selectTag = tag;
        topTitleTv[tag].setTextColor(getResources().getColor(R.color.mrrck_bg));
        topTitleTv[tag].setCompoundDrawables(null, null, arrowUp, null);

        selectShowList.clear();
        layout_area.setVisibility(View.GONE);
        showSelectArea = false;
        switch (tag) {
            case TAG_AREA:
                break;
            case TAG_POSITION:
                selectShowList.addAll(job_StrList);
                showSelectAdapter.setSelectedPosition(jobItemIndex);
                break;
            case TAG_SORT:
                selectShowList.addAll(sort_StrList);
                showSelectAdapter.setSelectedPosition(sortItemIndex);
                break;
            default:
                break;
        }
        setSelectPageVisible(true);
        showSelectAdapter.notifyDataSetInvalidated();
    }

    /**
     * When hiding, only the tab named by selectTag is restyled. Callers that need every tab reset
     * do that themselves.
     */
    private void setSelectPageVisible(boolean showSelectPage) {
        selectLayout.setVisibility(showSelectPage ? View.VISIBLE : View.GONE);
        if (!showSelectPage) {
            topTitleTv[selectTag].setTextColor(Color.parseColor("#666666"));
            topTitleTv[selectTag].setCompoundDrawables(null, null, arrowDown, null);
        }
    }

    /**
     * Asks the server to resolve the starting city. If no city code is cached, 100000 is sent.
     * This body uses getId() for userId, while GetData uses getUserId(). Request code 200 routes
     * the answer to the city branch of onSuccess.
     */
    public void firstData() {
        ReqBase reqBase = new ReqBase();
        Map<String, Object> map = new HashMap<String, Object>();
        if (Tool.isEmpty(cityCode)) {
            map.put("cityCode", 100000);
        } else {
            map.put("cityCode", cityCode);
        }

        map.put("userId", AppContext.getInstance().getUserInfo().getId());

        reqBase.setHeader(new ReqHead("90075"));
        // The map goes through a JSON string and is parsed back into an object for the request
        // body.
        reqBase.setBody(JsonUtil.String2Object(JsonUtil.hashMapToJson(map)));
        httpPost(200, "apiEmploy.action", reqBase, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the Events.register call in onCreate, so this fragment stops receiving auth
        // events once destroyed.
        Events.unregister(this);
    }

}
