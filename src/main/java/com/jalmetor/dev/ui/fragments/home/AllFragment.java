/*
 * Shows one home card: a rounded, optionally coloured panel with a title and a list of function
 * groups, each holding a grid of sub-entries that launch activities. newInstance packs the colour,
 * icon, title and a JSON list into the arguments, and onCreate copies them into fields.
 * onCreateView then builds the view through initView and registers a local broadcast receiver.
 * initView parses the JSON afresh on every call, filters it by login state and installs new
 * adapters, so the receiver can call it again after a login or logout broadcast to rebuild the
 * list.
 */
package com.jalmetor.dev.ui.fragments.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.model.UserData;
import com.jalmetor.dev.model.dto.FunctionListDTO;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.utils.DynamicIcon;
import com.jalmetor.dev.utils.GetActionDirection;
import com.jalmetor.dev.utils.ScreenUtil;
import com.jalmetor.dev.utils.ShapeDrawableUtil;
import com.jalmetor.dev.utils.ShowLoginDialogUtil;
import com.jalmetor.dev.views.CardTitle;

import java.util.ArrayList;
import java.util.List;

public class AllFragment extends Fragment {

    private View rootView;

    /**
     * Copied from the arguments in onCreate; mDates holds the JSON text that initView parses, not
     * parsed objects.
     */
    private String mColor;
    private int mIconRes;
    private String mTitle;
    private String mDates;

    private CardTitle cardTitle;
    private ListView functionList;

    /**
     * Replaced by a freshly parsed list on each initView call, then filtered in place before being
     * handed to the outer adapter.
     */
    List<FunctionListDTO> functionDates = new ArrayList<>();

    private CommonAdapter<FunctionListDTO> commonAdapter;

    private UserData userData;

    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter intentFilter;
    private LocalReceiver localReceiver;

    /**
     * Fragments should be built here, because onCreate reads all four values back from the
     * arguments Bundle under these same keys.
     */
    public static AllFragment newInstance(String color, int iconRes, String title, String dates) {
        AllFragment cardContentFragment = new AllFragment();

        Bundle bundle = new Bundle();
        bundle.putString("color", color);
        bundle.putInt("iconRes", iconRes);
        bundle.putString("title", title);
        bundle.putString("dates", dates);
        cardContentFragment.setArguments(bundle);
        return cardContentFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        mColor = arguments.getString("color");
        mIconRes = arguments.getInt("iconRes");
        mTitle = arguments.getString("title");
        mDates = arguments.getString("dates");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is assigned before initView runs because initView looks up its child views and
        // sets its background.
        rootView = inflater.inflate(R.layout.fragment_all, container, false);
        initView();
        // The receiver is registered once per view creation and unregistered in onDestroyView, so
        // the two calls stay paired when the view is rebuilt.
        setBroadcast();
        return rootView;
    }

    private void setBroadcast() {
        //获取广播
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        //intentFilter里面存放的是可以向本广播接收器发送的action
        intentFilter = new IntentFilter();
        // Only broadcasts carrying this action reach LocalReceiver, which then decides from the
        // ACTION extra whether to rebuild.
        intentFilter.addAction("com.redcos.mrrck.LOCAL_BROADCAST");
        localReceiver = new LocalReceiver();
        //广播接收器要和广播接收器和过滤器捆绑，这样广播接收器才能接收到什么广播应该处理
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    private void initView() {
        Gson gson = new Gson();
        // Parsing from mDates each time means entries removed by an earlier call come back, so
        // after a logout and a login the filter runs on the full list again.
        functionDates = gson.fromJson(mDates, new TypeToken<List<FunctionListDTO>>() {
        }.getType());
        // When logged in, entries named "招聘" are dropped only if the user's company id is 0 or -5,
        // so comId 12 keeps them and comId -5 removes them; when not logged in, they are dropped
        // regardless.
        if (1 == MyApplication.hasLogin) {
            UserData userData = AppData.getInstance().getLoginUser();
            int comId = userData.getCompanyId();
            userData.getType();
            for (int i = 0; i < functionDates.size(); i++) {
                if ("招聘".equals(functionDates.get(i).getFunctionName()) && (0 == comId || -5 == comId)) {
                    functionDates.remove(i);
                }
            }
        } else {
            for (int i = 0; i < functionDates.size(); i++) {
                if ("招聘".equals(functionDates.get(i).getFunctionName())) {
                    functionDates.remove(i);
                }
            }
        }
        // The background is painted only when the colour string starts with "#". For example,
        // "#3F51B5" becomes a rounded drawable with 10 dp corners converted to pixels; any other
        // value leaves the layout's own background.
        if (mColor.substring(0, 1).equals("#") && rootView != null && getActivity() != null) {
            rootView.setBackground(ShapeDrawableUtil.RoundCornerShapeDrawable(ScreenUtil.dip2px(getActivity(), 10), Color.parseColor(mColor)));
        }

        cardTitle = (CardTitle) rootView.findViewById(R.id.card_title);
        cardTitle.setIcon(mIconRes);
        cardTitle.setTitle(mTitle);

        functionList = (ListView) rootView.findViewById(R.id.function_list);

        // Each outer row tints its sidebar with the group's navigation colour, sets the icon and
        // name, and fills a nested GridView with the group's sub-entries through a second adapter.
        commonAdapter = new CommonAdapter<FunctionListDTO>(getActivity(), R.layout.function_list_item, functionDates) {
            @Override
            public void convert(ViewHolder viewHolder, FunctionListDTO functionListDTO) {
                //设置列表一
                LinearLayout sidrbar = viewHolder.getView(R.id.function_bg);
                Drawable sidrbar_background = sidrbar.getBackground();
                String sidrbar_colorVal = functionListDTO.getNavigationColor();
                int sidrbar_color = Color.parseColor(sidrbar_colorVal);
                // SRC_ATOP keeps the drawable's shape and alpha but paints it in the parsed
                // colour, which must be a format Color.parseColor accepts, such as "#RRGGBB".
                sidrbar_background.setColorFilter(sidrbar_color, PorterDuff.Mode.SRC_ATOP);

                viewHolder.setImage(R.id.function_icon, DynamicIcon.getIcon(getActivity(), functionListDTO.getFunctionPhoto()));
                viewHolder.setText(R.id.function_name, functionListDTO.getFunctionName());

                List<FunctionListDTO.SubListEntity> subListDates = functionListDTO.getSubList();
                // When the stored login user's company id is not 0, the first sub-entry named
                // "我要招聘" is removed from the group's sub-list before the grid is bound, and the
                // break stops after that one removal.
                if (0 != AppData.getInstance().getLoginUser().getCompanyId()) {
                    for (int i = 0; i < subListDates.size(); i++) {
                        if ("我要招聘".equals(subListDates.get(i).getFunctionName())) {
                            subListDates.remove(i);
                            break;
                        }
                    }
                }
                GridView gridView = (GridView) viewHolder.getView(R.id.function_grid);
                gridView.setAdapter(new CommonAdapter<FunctionListDTO.SubListEntity>(getActivity(), R.layout.gridview_item_text, subListDates) {
                    @Override
                    public void convert(ViewHolder viewHolder, FunctionListDTO.SubListEntity subListEntity) {
                        TextView text = viewHolder.getView(R.id.text);
                        text.setText(subListEntity.getFunctionName());
                        // An isOpen of 1 shows the entry greyed and clears its listener, so a
                        // reused cell cannot keep one set for an earlier open entry; any other
                        // value shows it in black and clickable.
                        if (1 == subListEntity.getIsOpen()) {
                            text.setTextColor(getActivity().getResources().getColor(R.color.gray_verylight));
                            text.setOnClickListener(null);
                        } else {
                            text.setTextColor(getActivity().getResources().getColor(R.color.black));
                            // Copied into final locals so the anonymous listener keeps this
                            // entry's URL and login flag.
                            final String action = subListEntity.getFunctionUrl();
                            final int isLogin = subListEntity.getIsLogin();
                            text.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // An isLogin of 0 marks an entry that needs a login: it starts
                                    // only when MyApplication.hasLogin is 1, and otherwise a login
                                    // prompt is shown. Any other isLogin value starts the action
                                    // directly.
                                    if (isLogin == 0) {
                                        if (1 == MyApplication.hasLogin) {
                                            startAction(action);
                                        } else {
                                            ShowLoginDialogUtil.showTipToLoginDialog(getActivity());
                                        }
                                    } else {
                                        startAction(action);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        };
        functionList.setAdapter(commonAdapter);
    }

    /**
     * Builds an explicit intent for a class in the com.jalmetor.dev package chosen by
     * GetActionDirection.actionDirection for the action. It passes the action itself as the webUrl
     * extra and adds from=resideMenu only for the personal resume action. ItemClickListener calls
     * it too.
     */
    final void startAction(String action) {
        Intent intent = new Intent();
        intent.setClassName("com.jalmetor.dev", GetActionDirection.actionDirection(action));
        intent.putExtra("webUrl", action);
        if ("APP_MODEL_PERSONAL_RESUME".equals(action)) {
            intent.putExtra("from", "resideMenu");
        }
        startActivity(intent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Both fields are set only once setBroadcast has run, so the check skips unregistering
        // when registration never happened.
        if (localBroadcastManager != null && localReceiver != null) {
            localBroadcastManager.unregisterReceiver(localReceiver);
        }
        super.onDestroyView();
    }

    /**
     * Rebuilds the card on login and logout broadcasts so the filtering in initView follows the
     * new login state; other ACTION values are ignored.
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("login".equals(intent.getStringExtra("ACTION"))) {
                initView();
            }
            if ("logout".equals(intent.getStringExtra("ACTION"))) {
                initView();
            }
        }
    }

}
