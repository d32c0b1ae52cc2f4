/*
 * Shows a searchable list of candidate resumes, loaded from the server page by page and filtered
 * by area, job position, sort order and a panel of salary, age, experience and skill limits. The
 * filter choices are stored in one ResumeSortJsonObject and in the cityCode, position and
 * knowledgeId fields, and GetData sends all of them with each resume request. downRefreshData
 * starts again at page 1, while upRefreshData adds the next page to the list. At startup firstData
 * sends a city request (code 200), and its reply sets the city and starts the first resume request
 * (code 100). The position and sort tabs share one drop-down list, while the area tab uses its own
 * province and city panel; opening one of these hides the others.
 */
package com.jalmetor.dev.ui.recruit;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.jalmetor.dev.services.LocationService;
import com.jalmetor.dev.services.MKLocation;
import com.jalmetor.dev.services.MKLocationListener;
import com.jalmetor.dev.ui.activitys.BaseActivity;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.LogUtil;
import com.jalmetor.dev.utils.ScreenUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.Tool;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;
import com.jalmetor.dev.views.NewPopupwindows;
import com.jalmetor.dev.views.RangeSeekBar;
import com.jalmetor.dev.views.RangeSeekBar.OnRangeChangedListener;
import com.jalmetor.dev.views.TopTitleBar;
import com.jalmetor.dev.ui.adapters.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener so that the top tabs, the range-panel toggle, the skill row and the
 * confirm button all go through onClick, which dispatches on the view id.
 */
public class SearchResumeActivity extends BaseActivity implements OnClickListener {
    /**
     * Backing list of showAdapter. downRefreshData clears it and each resume reply appends to it,
     * so it holds every page loaded since the last pull-down.
     */
    private List<ResumeEntity> showlist = new ArrayList<ResumeEntity>();
    private CommonAdapter<ResumeEntity> showAdapter;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Uses the same indexes as TAG_AREA, TAG_POSITION and TAG_SORT, so selectTag can reach its own
     * tab directly.
     */
    private TextView[] topTitleTv = new TextView[3];//0地区，1职位，2排序
    /**
     * Contents of the shared drop-down list. setTagAndShowSelect refills it with either job names
     * or sort names, so the meaning of an item index depends on selectTag.
     */
    private List<String> selectShowList = new ArrayList<String>();
    private CommonAdapter<String> showSelectAdapter;
    private CommonAdapter<String> adapter1;
    private CommonAdapter<String> adapter2;
    private CommonAdapter<String> adapter3;
    private RangeSeekBar rsb1;
    private RangeSeekBar rsb2;
    private RangeSeekBar rsb3;
    private TextView t1;
    private TextView t2;
    private TextView t3;
    private EditText et_start;
    private EditText et_end;
    private TextView tv_xianshijineng;
    private GridView gridview1;
    private GridView gridview2;
    private GridView gridview3;
    private ListView selectListview;
    private LinearLayout lin_jineng;
    private ListView listview_pro;
    /**
     * The tab that the shared drop-down currently serves. setSelectPageVisible also uses it to
     * pick the tab whose style it resets when the list closes.
     */
    private int selectTag;
    private View include_shaixuan;

    private Drawable arrowUp;
    private Drawable arrowDown;
    private ImageView right_res_title;
    private Button btn_ok;
    private TopTitleBar title_bar;
    private View view_line;

    private LinearLayout selectLayout;

    private LinearLayout layout_area;

    private final int TAG_AREA = 0, TAG_POSITION = 1, TAG_SORT = 2;
    /**
     * Job names in the same order as joblist, so a drop-down index maps straight to
     * joblist.get(index).
     */
    private List<String> job_StrList = new ArrayList<String>();
    private List<String> sort_StrList = new ArrayList<String>();
    private List<String> list1 = new ArrayList<String>();
    private List<String> list2 = new ArrayList<String>();
    private List<String> list3 = new ArrayList<String>();
    /**
     * Source of list_jineng, which is built in the same order, so a popup index also picks the
     * matching codeId here.
     */
    private List<DataconfigEntity> workSkillList;

    /**
     * The last chosen drop-down rows. setTagAndShowSelect restores them as the highlighted row
     * when a list reopens.
     */
    protected int sortItemIndex;
    protected int jobItemIndex;
    /**
     * Whether the province and city panel is open. tv_area toggles it, and picking a city or
     * opening another tab sets it back to false.
     */
    private boolean showSelectArea;
    private List<JobClassEntity> joblist;
    private String companyResumeDetailUrl;
    private Animation circle_anim;
    private ImageView iv_circle;
    private TextView tv_gps;
    /**
     * City flag from the startup reply, which is copied into resumeSort.
     */
    private int dataType;

    private NewPopupwindows newPopupwindows;
    /**
     * Popup entries for the skill picker, built from workSkillList in initSuperSearch.
     */
    private List<PopupData> list_jineng = new ArrayList<PopupData>();

    /**
     * Whether the range panel is open. Every change to it is passed on to showSuperSearch.
     */
    private boolean shaixuan = false;
    /**
     * Selected job id, sent as positionId. It starts at -1, which is also the id of the 不限 entry
     * at the head of joblist.
     */
    protected int position = -1;

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.activity_searchresume;
    }

    /**
     * Left-hand province list. Index 0 is the all-country entry with cityCode -1, and the rows
     * from MKDataBase.getCity() follow it.
     */
    private List<AreaEntity> provincesListData = new ArrayList<AreaEntity>();
    private CommonAdapter<AreaEntity> proAdapter;

    private CommonAdapter<AreaEntity> cityAdapter;

    /**
     * Right-hand list shown by cityAdapter. doProvinceClick rebuilds it in place, because the
     * adapter holds this same list object.
     */
    protected List<AreaEntity> district = new ArrayList<AreaEntity>();

    /**
     * Holds the salary, age, experience, sort, coordinate and city-flag filters and is serialized
     * whole into every resume request, so a value set here stays in effect until it is
     * overwritten.
     */
    private ResumeSortJsonObject resumeSort;

    /**
     * Turns false after the first resume reply. Until then an empty reply shows no toast, and a
     * location fix does not reload the list.
     */
    private boolean firstLoad = true;//是否第一次加载数据
    /**
     * Taken from the resume reply and appended to a resume's view URL when its row is tapped.
     */
    private String isVipCompany;

    /**
     * Sent as cityCode in both requests. It is replaced by the startup reply, by a city pick or by
     * a location fix.
     */
    protected String cityCode = "-1";
    /**
     * Skill code sent with each resume request. It stays -1 until a skill is chosen in the popup.
     */
    protected String knowledgeId = "-1";

    @Override
    public void initView() {
        // resumeSort has to exist before any listener set up below writes into it.
        resumeSort = new ResumeSortJsonObject();
        cityCode = MyApplication.getInstance().cityCode;
        //------设置自定义标题布局-------

        right_res_title = (ImageView) findViewById(R.id.linear_res_title);
        // Sizes the range-panel toggle icon to 15dp square, whatever size the layout gives it.
        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) right_res_title.getLayoutParams();
        para.width = ScreenUtil.dip2px(this, 15);
        para.height = ScreenUtil.dip2px(this, 15);
        right_res_title.setLayoutParams(para);
        right_res_title.setBackgroundResource(R.drawable.zhaopin_no_shaixuan);

        btn_ok = (Button) findViewById(R.id.btn_ok);
        include_shaixuan = findViewById(R.id.include_shaixuan);

        // initTopSelect runs initAreaSelect, which fills the city list, and also builds the job
        // names. initPullListView creates showAdapter, which every later refresh clears.
        initTopSelect();
        initPullListView();
        initSuperSearch();
    }

    /**
     * Wires the range panel. Three preset chip grids, three range sliders and the two salary text
     * boxes all write the same min and max fields of resumeSort, and each control clears the
     * others in its group so the last one touched wins. Nothing is sent until btn_ok calls
     * downRefreshData.
     */
    public void initSuperSearch() {
        tv_xianshijineng = (TextView) findViewById(R.id.tv_xianshijineng);
        et_end = (EditText) findViewById(R.id.et_end);
        et_start = (EditText) findViewById(R.id.et_start);
        title_bar = (TopTitleBar) findViewById(R.id.title_bar);
        view_line = findViewById(R.id.view_line);

        lin_jineng = (LinearLayout) findViewById(R.id.lin_jineng);

        t1 = (TextView) findViewById(R.id.t_1);
        t2 = (TextView) findViewById(R.id.t_2);
        t3 = (TextView) findViewById(R.id.t_3);

        rsb1 = (RangeSeekBar) findViewById(R.id.rsb_1);
        rsb1.setDanwei("\u00A5", true);
        rsb2 = (RangeSeekBar) findViewById(R.id.rsb_2);
        rsb2.setDanwei("岁", false);
        rsb3 = (RangeSeekBar) findViewById(R.id.rsb_3);
        rsb3.setDanwei("年", false);

        et_start.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Typed text overrides both the preset chips and the slider: the chip selection
                // and slider are cleared, and both bounds are taken from the boxes. An empty box
                // sends an empty min. The label is rebuilt from both boxes, so with only the max typed it
                // reads "(¥ - 5000)".
                if (et_start.getText().toString().length() > 0) {
                    adapter1.setSelectedPosition(-1);
                    adapter1.notifyDataSetChanged();
                    rsb1.setEmpty();

                    resumeSort.setMinExpectSalary(et_start.getText().toString());
                    resumeSort.setMaxExpectSalary(et_end.getText().toString());
                } else {
                    // Only the min is blanked here; the max keeps whatever was stored last.
                    resumeSort.setMinExpectSalary("");
                }
                t1.setText("(¥" + et_start.getText().toString() + " - " + et_end.getText().toString() + ")");

            }
        });
        et_end.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Mirrors the et_start watcher. Typing a max clears the chips and the slider and
                // copies both boxes, while emptying the box only blanks the max.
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

        // The salary slider replaces any typed or preset salary range.
        rsb1.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue) {

                // Clearing the boxes fires their watchers, which blank the min and max. Doing this
                // first lets the slider values below overwrite that blanking, instead of the
                // blanking erasing them.
                et_start.setText("");
                et_end.setText("");

                float[] results2 = rsb1.getCurrentRange();
                // A right thumb at 16000 counts as no upper limit: the max is sent as an empty
                // string and the label ends in 不限. For example, thumbs at 3000 and 16000 give
                // "(¥3000 - 不限)", min "3000" and an empty max.
                if ((int) results2[1] == 16000) {
                    t1.setText("(¥" + (int) results2[0] + " - 不限)");
                    resumeSort.setMaxExpectSalary("");
                } else {
                    t1.setText("(¥" + (int) results2[0] + " - " + (int) results2[1] + ")");
                    resumeSort.setMaxExpectSalary((int) results2[1] + "");
                }

                // Deselects the salary chips, so none stays highlighted while a slider range is
                // active.
                adapter1.setSelectedPosition(-1);
                adapter1.notifyDataSetChanged();
                resumeSort.setMinExpectSalary((int) results2[0] + "");
            }
        });
        rsb2.setOnRangeChangedListener(new OnRangeChangedListener() {

            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue) {
                float[] results2 = rsb2.getCurrentRange();

                // A right thumb at 36 means no upper age limit. For example, thumbs at 25 and 36
                // give "(25岁 - 不限)", min age "25" and an empty max.
                if ((int) results2[1] == 36) {
                    t2.setText("(" + (int) results2[0] + "岁 - 不限)");
                    resumeSort.setMaxAge("");
                } else {
                    t2.setText("(" + (int) results2[0] + "岁 - " + (int) results2[1] + "岁)");
                    resumeSort.setMaxAge((int) results2[1] + "");
                }

                adapter2.setSelectedPosition(-1);
                adapter2.notifyDataSetChanged();
                resumeSort.setMinAge((int) results2[0] + "");
            }
        });
        rsb3.setOnRangeChangedListener(new OnRangeChangedListener() {

            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue) {
                float[] results2 = rsb3.getCurrentRange();
                // A right thumb at 11 is the open top end. For example, thumbs at 2 and 11 give
                // min job age "2" and an empty max.
                if ((int) results2[1] == 11) {
                    t3.setText("(" + (int) results2[0] + "年 - 不限)");
                    resumeSort.setMaxJobAge("");
                } else {
                    t3.setText("(" + (int) results2[0] + "年 - " + (int) results2[1] + "年)");
                    resumeSort.setMaxJobAge((int) results2[1] + "");
                }

                adapter3.setSelectedPosition(-1);
                adapter3.notifyDataSetChanged();
                resumeSort.setMinJobAge((int) results2[0] + "");
            }
        });

        gridview1 = (GridView) findViewById(R.id.gridview1);
        gridview2 = (GridView) findViewById(R.id.gridview2);
        gridview3 = (GridView) findViewById(R.id.gridview3);

        // The chip labels' order has to match the switch cases in each adapter's click handler,
        // which map positions 0 to 2 onto fixed min and max pairs.
        list1.add("3000元以下");
        list1.add("3000-8000元");
        list1.add("8000-15000元");

        list2.add("18-23岁");
        list2.add("23-28岁");
        list2.add("28-35岁");

        list3.add("1-3年");
        list3.add("3-5年");
        list3.add("5-10年");


        // 获取工作技能
        workSkillList = MKDataBase.getInstance().getWorkSkill();
        //将获取到的技能加入list_jineng
        for (int i = 0; i < workSkillList.size(); i++) {
            list_jineng.add(new PopupData(workSkillList.get(i).getValue() + "", 0));
        }

        // Each chip compares its own position with the adapter's selected position to choose the
        // highlighted or the plain colors. A selected position of -1 leaves every chip plain.
        adapter1 = new CommonAdapter<String>(this, R.layout.item_shaixuan, list1) {
            @Override
            public void convert(ViewHolder viewHolder, final String t) {
                viewHolder.setText(R.id.tv_screen, list1.get(viewHolder.getPosition()));
                // Captured as final so the click handler below knows which chip it belongs to.
                final int position = viewHolder.getPosition();
                if (position == getSelectedPosition()) {
                    TextView data = (TextView) viewHolder.getView(R.id.tv_screen);
                    data.setBackgroundColor(Color.parseColor("#80E50113"));
                    data.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    TextView data = (TextView) viewHolder.getView(R.id.tv_screen);
                    data.setBackgroundColor(Color.parseColor("#EFEFF4"));
                    data.setTextColor(Color.parseColor("#666666"));
                }
                viewHolder.getConvertView().setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        adapter1.setSelectedPosition(position);
                        adapter1.notifyDataSetChanged();

                        // The boxes are cleared before the preset is stored, because their
                        // watchers blank the salary fields when emptied. In the reverse order the
                        // preset would be erased. For example, position 1 ends with min "3000",
                        // max "8000" and the label "(¥3000 - 8000)".
                        et_start.setText("");
                        et_end.setText("");
                        rsb1.setEmpty();
                        switch (position) {
                            case 0:
                                resumeSort.setMinExpectSalary("0");
                                resumeSort.setMaxExpectSalary("3000");
                                t1.setText("(¥0 - 3000)");
                                break;
                            case 1:
                                resumeSort.setMinExpectSalary("3000");
                                resumeSort.setMaxExpectSalary("8000");
                                t1.setText("(¥3000 - 8000)");
                                break;
                            case 2:
                                resumeSort.setMinExpectSalary("8000");
                                resumeSort.setMaxExpectSalary("15000");
                                t1.setText("(¥8000 - 15000)");
                                break;
                        }
                    }
                });
            }
        };
        // Starting at -1 means no chip is selected, so no preset applies until one is tapped.
        adapter1.setSelectedPosition(-1);
        gridview1.setAdapter(adapter1);

        adapter2 = new CommonAdapter<String>(this, R.layout.item_shaixuan, list2) {
            @Override
            public void convert(ViewHolder viewHolder, final String t) {
                viewHolder.setText(R.id.tv_screen, list2.get(viewHolder.getPosition()));
                final int position = viewHolder.getPosition();
                if (position == getSelectedPosition()) {
                    TextView data = (TextView) viewHolder.getView(R.id.tv_screen);
                    data.setBackgroundColor(Color.parseColor("#80E50113"));
                    data.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    TextView data = (TextView) viewHolder.getView(R.id.tv_screen);
                    data.setBackgroundColor(Color.parseColor("#EFEFF4"));
                    data.setTextColor(Color.parseColor("#666666"));
                }
                viewHolder.getConvertView().setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        adapter2.setSelectedPosition(position);
                        adapter2.notifyDataSetChanged();
                        // Age has no text boxes, so only the slider is reset before the preset is
                        // stored.
                        rsb2.setEmpty();

                        switch (position) {
                            case 0:
                                resumeSort.setMinAge("18");
                                resumeSort.setMaxAge("23");

                                t2.setText("(18岁 - 23岁)");
                                break;
                            case 1:
                                resumeSort.setMinAge("23");
                                resumeSort.setMaxAge("28");

                                t2.setText("(23岁 - 28岁)");
                                break;
                            case 2:
                                resumeSort.setMinAge("28");
                                resumeSort.setMaxAge("35");

                                t2.setText("(28岁 - 35岁)");
                                break;
                        }
                    }
                });
            }
        };
        adapter2.setSelectedPosition(-1);
        gridview2.setAdapter(adapter2);

        adapter3 = new CommonAdapter<String>(this, R.layout.item_shaixuan, list3) {
            @Override
            public void convert(ViewHolder viewHolder, final String t) {
                viewHolder.setText(R.id.tv_screen, list3.get(viewHolder.getPosition()));
                final int position = viewHolder.getPosition();
                if (position == getSelectedPosition()) {
                    TextView data = (TextView) viewHolder.getView(R.id.tv_screen);
                    data.setBackgroundColor(Color.parseColor("#80E50113"));
                    data.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    TextView data = (TextView) viewHolder.getView(R.id.tv_screen);
                    data.setBackgroundColor(Color.parseColor("#EFEFF4"));
                    data.setTextColor(Color.parseColor("#666666"));
                }
                viewHolder.getConvertView().setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        adapter3.setSelectedPosition(position);
                        adapter3.notifyDataSetChanged();
                        // Resets the experience slider so the preset below is the only active
                        // range.
                        rsb3.setEmpty();
                        switch (position) {
                            case 0:
                                resumeSort.setMinJobAge("1");
                                resumeSort.setMaxJobAge("3");

                                t3.setText("(1年 - 3年)");
                                break;
                            case 1:
                                resumeSort.setMinJobAge("3");
                                resumeSort.setMaxJobAge("5");

                                t3.setText("(3年 - 5年)");
                                break;
                            case 2:
                                resumeSort.setMinJobAge("5");
                                resumeSort.setMaxJobAge("10");

                                t3.setText("(5年 - 10年)");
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
     * Asks LocationService for a single fix. On success it maps the city name to a cityCode
     * through MKDataBase, stores the coordinates in resumeSort, stops the spinning icon, closes
     * the area panel and, after the first load, reloads page 1. onError does nothing.
     */
    private void getLocationOnce() {
        LocationService.getInstance(this).requestLocation(new MKLocationListener() {

            @Override
            public void onReceiveLocation(MKLocation location) {
                String cityName = location.getCity();
                cityCode = MKDataBase.getInstance().getCityCode(cityName);
                tv_gps.setText("GPS定位：" + cityName);
                if (circle_anim != null)
                    circle_anim.cancel();

                resumeSort.setLongitude(location.getLongitude());
                resumeSort.setLatitude(location.getLatitude());
                // The tab label comes from MyApplication's stored cityName, not from the city just
                // located; only the GPS line shows the located name.
                topTitleTv[0].setText(MyApplication.getInstance().cityName);
                layout_area.setVisibility(View.GONE);

                // Uses the same flag value that picking any city other than the first one sets.
                resumeSort.setCityFlag(2);
                // There is no reload until the first resume reply has arrived.
                if (!firstLoad)
                    downRefreshData();
            }

            @Override
            public void onError() {
            }
        }
        );

    }

    /**
     * Builds the three top tabs with down arrows, the shared drop-down list and its tap handling,
     * the area panel, and the job and sort name lists. The arrows get explicit bounds because
     * setCompoundDrawables draws nothing for a drawable without bounds.
     */
    private void initTopSelect() {
        arrowDown = getResources().getDrawable(R.drawable.arrowdown);
        arrowDown.setBounds(0, 0, ScreenUtil.dip2px(this, 9), ScreenUtil.dip2px(this, 5));
        arrowUp = getResources().getDrawable(R.drawable.arrow_r_up);
        arrowUp.setBounds(0, 0, ScreenUtil.dip2px(this, 9), ScreenUtil.dip2px(this, 5));
        topTitleTv[0] = (TextView) findViewById(R.id.tv_area);
        topTitleTv[0].setCompoundDrawables(null, null, arrowDown, null);
        topTitleTv[1] = (TextView) findViewById(R.id.tv_position);
        topTitleTv[1].setCompoundDrawables(null, null, arrowDown, null);
        topTitleTv[2] = (TextView) findViewById(R.id.tv_paixu);
        topTitleTv[2].setCompoundDrawables(null, null, arrowDown, null);

        topTitleTv[0].setOnClickListener(this);
        topTitleTv[1].setOnClickListener(this);
        topTitleTv[2].setOnClickListener(this);
        if (!Tool.isEmpty(MyApplication.getInstance().cityName))
            topTitleTv[0].setText(MyApplication.getInstance().cityName);


        selectLayout = (LinearLayout) findViewById(R.id.selectLayout);

        layout_area = (LinearLayout) findViewById(R.id.layout_area);

        selectListview = (ListView) findViewById(R.id.messagelist);
        showSelectAdapter = new CommonAdapter<String>(this, R.layout.item_selectstr, selectShowList) {

            @Override
            public void convert(ViewHolder viewHolder, String t) {
                TextView txt = (TextView) viewHolder.getView(R.id.txt);
                viewHolder.setText(R.id.txt, t);

                View tag = viewHolder.getView(R.id.tag);
                View layout = viewHolder.getView(R.id.layout);
                // The highlighted row is the adapter's selected position, which
                // setTagAndShowSelect restores from jobItemIndex or sortItemIndex.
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

        selectListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {//选择下拉列表点击事件

            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                showSelectAdapter.setSelectedPosition(arg2);
                layout_area.setVisibility(View.GONE);

                // selectTag decides what the tapped index means: a job index for tag 1 or a sort
                // index for tag 2. Area has no entries here because it uses its own panel.
                switch (selectTag) {
                    case TAG_AREA:
                        break;

                    case 1:
                        // Index 0 is the 不限 entry, so the tab falls back to its plain title.
                        if (arg2 == 0) {
                            topTitleTv[1].setText("职位");
                        } else {
                            topTitleTv[1].setText(selectShowList.get(arg2));
                        }

                        jobItemIndex = arg2;
                        // joblist and selectShowList share indexes because both were filled from
                        // joblist in order. Index 0 gives id -1.
                        position = joblist.get(arg2).getId();
                        downRefreshData();
                        break;

                    case 2:
                        topTitleTv[2].setText(selectShowList.get(arg2));
                        sortItemIndex = arg2;
                        // The sort value sent is the index plus one: index 0 sends 1, and index 1
                        // sends 2.
                        resumeSort.setResumeSort(arg2 + 1);
                        // Index 1 needs coordinates. Without a stored location it shows a toast
                        // and returns before the request and before the list is closed, so the
                        // list stays open with the new sort label already set.
                        if (arg2 == 1) {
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
                // Closes the list and restores the plain style of the active tab.
                setSelectPageVisible(false);
            }
        });


        initAreaSelect();//初始化地区选择页面的内容
        // 初始化职位
        joblist = new ArrayList<JobClassEntity>();
        // joblist comes from MKDataBase and gets a 不限 entry with id -1 at index 0 before the names
        // are copied, which keeps job_StrList aligned with it.
        joblist = (ArrayList<JobClassEntity>) MKDataBase.getInstance().getFindJobPositionList();
        JobClassEntity jobEn = new JobClassEntity();
        jobEn.setName("不限");
        jobEn.setId(-1);

        joblist.add(0, jobEn);

        for (int i = 0; i < joblist.size(); i++) {
            job_StrList.add(joblist.get(i).getName());
        }




        // The order of the sort_name string array sets the value that the sort handler above sends
        // for each row.
        sort_StrList = Arrays.asList(getResources().getStringArray(R.array.sort_name));
    }

    /**
     * Builds the all-country entry. cityCode -1 is the value doProvinceClick checks to recognise
     * it.
     */
    private AreaEntity addAllCountry() {
        AreaEntity ae = new AreaEntity();
        ae.setParentCode(-1);
        ae.setCityCode(-1);
        ae.setCityName("全国");
        return ae;
    }

    /**
     * Sets up the area panel: a refresh button that spins an icon and requests a location, a left
     * province list and a right city list. selectIndex(0) runs last because doProvinceClick needs
     * cityAdapter to exist.
     */
    private void initAreaSelect() {
        circle_anim = AnimationUtils.loadAnimation(this, R.anim.circle);
        // A linear interpolator with restart keeps the refresh icon turning at a steady speed on
        // each repeat.
        circle_anim.setInterpolator(new LinearInterpolator());
        circle_anim.setRepeatMode(Animation.RESTART);
        tv_gps = (TextView) findViewById(R.id.tv_gps);
        iv_circle = (ImageView) findViewById(R.id.iv_circle);
        findViewById(R.id.layout_refresh).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The animation starts on iv_circle here and is cancelled in the location
                // callback.
                if (circle_anim != null)
                    iv_circle.startAnimation(circle_anim);
                getLocationOnce();
            }
        });
        //左侧省列表
        listview_pro = (ListView) findViewById(R.id.lv_pro);

        // Added first so that index 0 is always the all-country entry.
        provincesListData.add(addAllCountry());

        provincesListData.addAll(MKDataBase.getInstance().getCity());

        proAdapter = new CommonAdapter<AreaEntity>(this, R.layout.item_leftprovince, provincesListData) {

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

        listview_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Pre-selects the first row of the city list before doProvinceClick rebuilds it
                // for the new province.
                cityAdapter.setSelectedPosition(0);
                doProvinceClick(arg2);
            }
        });

        //右侧市列表
        ListView listview_city = (ListView) findViewById(R.id.lv_city);

        cityAdapter = new CommonAdapter<AreaEntity>(this, R.layout.item_cityright, district) {

            @Override
            public void convert(ViewHolder viewHolder, AreaEntity t) {
                TextView txt = (TextView) viewHolder.getView(R.id.txt);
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

        listview_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // Picking a city closes the panel, resets every tab's style, sets the city flag,
                // cityCode and tab label, and reloads from page 1.
                layout_area.setVisibility(View.GONE);
                for (int i = 0; i < topTitleTv.length; i++) {
                    topTitleTv[i].setTextColor(Color.parseColor("#666666"));
                    topTitleTv[i].setCompoundDrawables(null, null, arrowDown, null);
                }
                // Position 0 is sent with city flag 1 and any other position with flag 2. Position
                // 0 holds the all-country or whole-province entry, except for the seven codes that
                // doProvinceClick leaves without one.
                if (arg2 == 0) {
                    resumeSort.setCityFlag(1);
                } else {
                    resumeSort.setCityFlag(2);
                }
                cityCode = district.get(arg2).getCityCode() + "";

                showSelectArea = false;
                topTitleTv[0].setText(district.get(arg2).getCityName());
                cityAdapter.setSelectedPosition(arg2);
                cityAdapter.notifyDataSetChanged();

                downRefreshData();
            }
        });
        selectIndex(0);
    }

    /**
     * Selects a province as if it were tapped and scrolls the left list to it. It is called with 0
     * at startup to show the all-country entry.
     */
    private void selectIndex(int currnetProIndex) {
        doProvinceClick(currnetProIndex);
        listview_pro.setSelection(currnetProIndex);
    }

    /**
     * Rebuilds district in place for the chosen province and refreshes both adapters. district is
     * cleared first because cityAdapter holds this same list.
     */
    protected void doProvinceClick(int arg2) {
        district.clear();
        proAdapter.setSelectedPosition(arg2);
        proAdapter.notifyDataSetChanged();

        // The all-country entry has no cities below it, so the right list shows only a fresh copy
        // of that entry.
        if (provincesListData.get(arg2).getCityCode() == -1) {
            district.add(addAllCountry());
        } else {
            int currentcityCode = provincesListData.get(arg2).getCityCode();

            district.addAll(MKDataBase.getInstance().getAllCityByProvinceCode(currentcityCode + ""));

            // For any province code outside these seven, a whole-province entry carrying the
            // province's own code goes to index 0. For the seven listed codes the right list
            // starts directly with the database cities. For example, an unlisted province with
            // three cities yields four entries.
            if (currentcityCode != 110000
                    && currentcityCode != 120000
                    && currentcityCode != 310000
                    && currentcityCode != 500000
                    && currentcityCode != 710000
                    && currentcityCode != 810000
                    && currentcityCode != 820000) {
                AreaEntity ae = new AreaEntity();
                ae.setParentCode(currentcityCode);
                ae.setCityCode(currentcityCode);
                ae.setCityName(provincesListData.get(arg2).getCityName());
                district.add(0, ae);
            }
        }
        cityAdapter.notifyDataSetChanged();
    }

    private void initPullListView() {
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Mode.BOTH enables both gestures: pulling down starts again at page 1, and pulling up
        // loads the next page.
        mPullRefreshListView.setMode(Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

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

        showAdapter = new CommonAdapter<ResumeEntity>(this,
                R.layout.item_searchresume, showlist) {

            @Override
            public void convert(ViewHolder viewHolder, final ResumeEntity t) {
                FrameLayout layout_head = (FrameLayout) viewHolder
                        .getView(R.id.layout_head);
                // Row views can be reused, so the avatar and badge views added for an earlier
                // resume are removed before new ones are added.
                layout_head.removeAllViews();
                ImageView iv_head = new ImageView(SearchResumeActivity.this);
                layout_head.addView(iv_head, new FrameLayout.LayoutParams(-1, -1));
                //设置头像
                ImageLoaderUtils.displayRound(SearchResumeActivity.this, iv_head, t.getClientResumePhoto());

                //认证过显示认证标签
                if ("1".equals(t.getAuthFlag())) {//认证过显示认证标签
                    ImageView iv = new ImageView(SearchResumeActivity.this);

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ScreenUtil.dip2px(SearchResumeActivity.this, 20), ScreenUtil
                            .dip2px(SearchResumeActivity.this, 20));
                    // Places the 20dp badge 32dp in from the top and left edges of the head frame.
                    params.setMargins(
                            ScreenUtil.dip2px(SearchResumeActivity.this, 32),
                            ScreenUtil.dip2px(SearchResumeActivity.this, 32),
                            ScreenUtil.dip2px(SearchResumeActivity.this, 0),
                            ScreenUtil.dip2px(SearchResumeActivity.this, 0));
                    layout_head.addView(iv, params);
                    iv.setBackgroundResource(R.drawable.resume_add_v);

                }


                viewHolder.setText(R.id.tv_name, t.getRealName());
                ImageView iv_genderandage = (ImageView) viewHolder.getView(R.id.iv_sex);

                // Only gender "1" shows the male icon; any other value, null included, shows the
                // female icon.
                if ("1".equals(t.getGender())) {// 男
                    iv_genderandage.setBackgroundResource(R.drawable.male1);
                } else {
                    iv_genderandage.setBackgroundResource(R.drawable.female1);
                }


                //意向职位
                viewHolder.setText(R.id.tv_jobtype, t.getJobTypeName());
                // Each optional field hides its view when empty, so a missing value leaves no gap.
                viewHolder.getView(R.id.tv_jobtype).setVisibility(Tool.isEmpty(t.getJobTypeName()) ? View.GONE : View.VISIBLE);
                //工作经验
                viewHolder.setText(R.id.tv_jingyan, t.getJobAgeValue());
                viewHolder.getView(R.id.tv_jingyan).setVisibility(Tool.isEmpty(t.getJobAgeValue()) ? View.GONE : View.VISIBLE);
                //薪酬
                viewHolder.setText(R.id.tv_gongzi, t.getExpectSalaryValue());
                viewHolder.getView(R.id.tv_gongzi).setVisibility(Tool.isEmpty(t.getExpectSalaryValue()) ? View.GONE : View.VISIBLE);
                //求职意向
                viewHolder.setText(R.id.tv_expectjob, t.getLikejobs());
                //刷新时间
                viewHolder.setText(R.id.tv_time, t
                        .getClientRefreshDate());
                viewHolder.getConvertView().setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The isVipCompany value from the latest resume reply is appended to the
                        // resume URL before it is opened in ResumeNoHfive.
                        String url = t.getResumeLookUrl() + isVipCompany;
                        LogUtil.d("333333", url);
                        startActivity(new Intent(SearchResumeActivity.this, ResumeNoHfive.class)
                                .putExtra("webUrl", url)
                                .putExtra("resumeId", t.getId()));
                    }
                });
            }
        };
        mPullRefreshListView.setAdapter(showAdapter);
    }

    /**
     * Moves to the next page and requests it, and the results are appended to showlist. onFailed
     * steps page back, so a failed page is asked for again on the next pull-up.
     */
    protected void upRefreshData() {
        page++;
        GetData();
    }

    /**
     * Empties the on-screen list at once and starts again at page 1. Every filter change reaches
     * the server through this method.
     */
    protected void downRefreshData() {
        showlist.clear();
        showAdapter.notifyDataSetChanged();
        page = 1;
        GetData();
    }

    /**
     * Builds and posts the resume query from the current fields and resumeSort. The reply is
     * handled by case 100 in onSuccess.
     */
    public void GetData() {
        ReqBase req = new ReqBase();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", AppContext.getInstance().getUserInfo().getUserId());
        if (!Tool.isEmpty(AppContext.getInstance().getUserInfo().getCompanyEntity()))
            map.put("companyId", AppContext.getInstance().getUserInfo().getCompanyEntity().getId());
        else
            map.put("companyId", -1);//不是雇主用户此处的值为-1
        map.put("cityCode", cityCode);//城市编号
        map.put("positionId", position);//职位id

        map.put("knowledgeId", knowledgeId);//技能要求

        map.put("page", page);//页码值
        map.put("pageNum", 20);//每页显示记录数
        // resumeSort is serialized at send time, so the request carries whatever filters are
        // stored at that moment.
        map.put("resumeSortJsonObject", JsonUtil.Entity2JsonObj(resumeSort));
        LogUtil.e(map + "");

        req.setHeader(new ReqHead("90076"));
        req.setBody(JsonUtil.Map2JsonObj(map));

        // Request code 100 routes the reply to the resume branch of onSuccess and to the page
        // rollback in onFailed.
        httpPost(100, "apiEmploy.action", req, true);
    }


    /**
     * Starts the chain: the reply to firstData sets the city and then loads page 1.
     */
    @Override
    public void initValue() {
        firstData();
    }

    @Override
    public void bindListener() {
        right_res_title.setOnClickListener(this);
        lin_jineng.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }

    /**
     * Dispatches on the request code. Both branches end by stopping the pull-to-refresh indicator.
     */
    @Override
    public <T> void onSuccess(int requestCode, T t) {
        ReqBase resp = (ReqBase) t;
        Log.e("00000",
                "######" + resp.getBody().toString());
        switch (requestCode) {
            case 100:
                // The JSON text of an empty array is "[]", which is two characters, so a longer
                // text means at least one resume. After the first load, an empty page shows a
                // toast instead.
                if (resp.getBody().get("resume").toString().length() > 2) {
                    List<ResumeEntity> listData = (List<ResumeEntity>) JsonUtil
                            .jsonToList(resp.getBody().get("resume").toString(),
                                    new TypeToken<List<ResumeEntity>>() {
                                    }.getType());
                    showlist.addAll(listData);
                } else if (!firstLoad)
                    ToastUtil.showShortToast("无更多简历");
                // The JSON text of a string includes its quotes, so an empty value is two
                // characters long. Only a non-empty value replaces isVipCompany.
                if (resp.getBody().get("isVipCompany").toString().length() > 2) {
                    isVipCompany = resp.getBody().get("isVipCompany").getAsString();
                }
                showAdapter.notifyDataSetChanged();
                firstLoad = false;
                break;
            case 200:
                // The startup reply sets cityCode, the city flag and the area tab label, then
                // loads page 1 with them.
                cityCode = resp.getBody().get("data").getAsString();//城市
                dataType = resp.getBody().get("dataType").getAsInt();
                LogUtil.e("454554", dataType + "");
                topTitleTv[0].setText(resp.getBody().get("dataName").getAsString());
                resumeSort.setCityFlag(dataType);
                downRefreshData();
                break;
            default:
                break;
        }
        mPullRefreshListView.onRefreshComplete();
    }

    /**
     * Only resume requests past page 1 roll page back. For example, a failed page 3 leaves page at
     * 2, so the next pull-up asks for page 3 again. The null check skips stopping the indicator
     * while the list view is not yet set.
     */
    @Override
    public <T> void onFailed(int requestCode, T t) {
        if (requestCode == 100 && page > 1)
            page--;
        if (mPullRefreshListView != null)
            mPullRefreshListView.onRefreshComplete();
    }

    // 监听顶部选择按钮

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            // Confirming closes the range panel and reloads page 1 with the ranges stored in
            // resumeSort and the chosen knowledgeId.
            case R.id.btn_ok:
                shaixuan = false;
                showSuperSearch(shaixuan);
                downRefreshData();
                break;
            case R.id.tv_area://地区
                // Tapping the area tab toggles its panel and closes the drop-down and the range
                // panel. The tab is highlighted only when the panel opens.
                setSelectPageVisible(false);
                showSelectArea = !showSelectArea;
                layout_area.setVisibility(showSelectArea ? View.VISIBLE
                        : View.GONE);
                for (int i = 0; i < topTitleTv.length; i++) {
                    topTitleTv[i].setTextColor(Color.parseColor("#666666"));
                    topTitleTv[i].setCompoundDrawables(null, null, arrowDown, null);
                }

                if (showSelectArea) {
                    topTitleTv[0].setTextColor(getResources().getColor(R.color.mrrck_bg));
                    topTitleTv[0].setCompoundDrawables(null, null, arrowUp, null);
                }
                shaixuan = false;
                showSuperSearch(shaixuan);
                break;
            case R.id.tv_position://职位
                // A second tap on the position tab while its list is open only closes the list.
                if (selectTag == 1 && isSelectPageShow()) {
                    setSelectPageVisible(false);
                    break;
                }

                setTagAndShowSelect(1);

                shaixuan = false;
                showSuperSearch(shaixuan);

                break;
            case R.id.tv_paixu://排序
                // Same toggle rule for the sort tab: a second tap while its list is open only
                // closes it.
                if (selectTag == 2 && isSelectPageShow()) {
                    setSelectPageVisible(false);
                    break;
                }

                setTagAndShowSelect(2);

                shaixuan = false;
                showSuperSearch(shaixuan);
                showSelectArea = false;
                layout_area.setVisibility(showSelectArea ? View.VISIBLE
                        : View.GONE);

                break;
            case R.id.lin_jineng:
                // A new popup is built on each tap from list_jineng. The chosen index sets both
                // the label and, through workSkillList, the knowledgeId, which is sent only with
                // the next request.
                newPopupwindows = new NewPopupwindows(SearchResumeActivity.this, list_jineng, new NewPopupwindows.popwindowListener() {


                    @Override
                    public void doChoose(int position) {
                        tv_xianshijineng.setText((list_jineng.get(position).getName()));
                        knowledgeId = workSkillList.get(position).getCodeId();
                    }
                }, 1);

                newPopupwindows.show(title_bar);
                break;
            case R.id.linear_res_title://筛选
                // Toggles the range panel, resets every tab's style and closes the drop-down.
                shaixuan = !shaixuan;
                showSuperSearch(shaixuan);
                for (int i = 0; i < topTitleTv.length; i++) {
                    topTitleTv[i].setTextColor(Color.parseColor("#666666"));
                    topTitleTv[i].setCompoundDrawables(null, null, arrowDown, null);
                }
                setSelectPageVisible(false);

                break;
            default:
                break;
        }

    }

    /**
     * Shows or hides the range panel and switches the toggle icon to match. The parameter hides
     * the field of the same name.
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

    //设置标签并显示选择页面
    private void setTagAndShowSelect(int tag) {
        // Resets all tabs, then highlights the tab for tag, fills the shared list with its names
        // and restores its last chosen row before showing the list. notifyDataSetInvalidated makes
        // the list rebuild its rows for the new contents.
        for (int i = 0; i < topTitleTv.length; i++) {
            topTitleTv[i].setTextColor(Color.parseColor("#666666"));
            topTitleTv[i].setCompoundDrawables(null, null, arrowDown, null);
        }
        selectTag = tag;//设置标签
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

    //设置选择页面可见
    private void setSelectPageVisible(boolean showSelectPage) {
        // Closing only resets the tab at selectTag, so callers that may leave another tab
        // highlighted reset all tabs themselves.
        selectLayout.setVisibility(showSelectPage ? View.VISIBLE : View.GONE);
        if (!showSelectPage) {
            topTitleTv[selectTag].setTextColor(Color.parseColor("#666666"));
            topTitleTv[selectTag].setCompoundDrawables(null, null, arrowDown, null);
        }
    }

    /**
     * Asks the server for the starting city with request code 200. It sends the app's cityCode, or
     * 100000 when that is empty, together with the user's id.
     */
    public void firstData() {
        ReqBase reqBase = new ReqBase();
        Map<String, Object> map = new HashMap<String, Object>();
        if (Tool.isEmpty(cityCode)) {
            map.put("cityCode", 100000);//城市编号
        } else {
            map.put("cityCode", cityCode);//城市编号
        }
        map.put("userId", AppContext.getInstance().getUserInfo().getId());
        reqBase.setHeader(new ReqHead("90075"));
        // Here the map goes through a JSON string first, while GetData converts its map directly
        // with Map2JsonObj.
        reqBase.setBody(JsonUtil.String2Object(JsonUtil.hashMapToJson(map)));
        httpPost(200, "apiEmploy.action", reqBase, true);
    }

}
