/*
 * Shows a news card: a JSON list passed in through newInstance is parsed with Gson in onCreate,
 * then split by formatDate into one headline item and a list of the rest. initView fills the
 * headline image and text, binds the remaining items to a ListView through CommonAdapter, and adds
 * a round enter button. Tapping the headline or a list row opens MKWebViewActivity with that
 * item's news URL as "webUrl", while the enter button opens NewsActivity. onCreate fills
 * cardNewsDates, formatDate derives topNews and bottomNews from it, and the adapter reads
 * bottomNews directly.
 */
package com.jalmetor.dev.ui.fragments.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.model.dto.CardNewsListDTO;
import com.jalmetor.dev.ui.activitys.MKWebViewActivity;
import com.jalmetor.dev.ui.activitys.news.NewsActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.utils.ScreenUtil;
import com.jalmetor.dev.utils.ShapeDrawableUtil;
import com.jalmetor.dev.views.CardEnterButton;
import com.jalmetor.dev.views.CardTitle;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment{

    private String mColor;
    private int mIconRes;
    private String mTitle;
    /**
     * Raw JSON text of the news items, kept as a String so it fits in the arguments Bundle.
     */
    private String mDates;

    private View rootView;
    private CardTitle cardTitle;
    private ImageView topImg;
    private TextView topText;
    private ListView bottomList;
    /**
     * Replaced wholesale by the Gson result in onCreate.
     */
    List<CardNewsListDTO> cardNewsDates = new ArrayList<>();
    /**
     * Stays this default instance until formatDate finds an item whose isTopShow is 0; if none
     * does, the headline shows this object's image and title.
     */
    CardNewsListDTO topNews = new CardNewsListDTO();
    /**
     * The adapter holds this same list object, so formatDate refills it in place instead of
     * creating a new list.
     */
    List<CardNewsListDTO> bottomNews = new ArrayList<>();
    private CommonAdapter<CardNewsListDTO> commonAdapter;

    public static NewsFragment newInstance(String mColor, int mIconRes, String mTitle, String mDates) {
        NewsFragment newsFragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("color", mColor);
        bundle.putInt("iconRes", mIconRes);
        bundle.putString("title", mTitle);
        bundle.putString("dates", mDates);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle dates = getArguments();
        mColor = dates.getString("color");
        mIconRes = dates.getInt("iconRes");
        mTitle = dates.getString("title");
        mDates = dates.getString("dates");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<CardNewsListDTO> type so Gson
        // builds DTOs rather than maps; Gson returns null for null input, which leaves
        // cardNewsDates null.
        cardNewsDates = gson.fromJson(mDates, new TypeToken<List<CardNewsListDTO>>() {
        }.getType());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_news, container, false);
        initView();
        return rootView;
    }

    private void initView(){
        rootView.setBackground(ShapeDrawableUtil.RoundCornerShapeDrawable(ScreenUtil.dip2px(getActivity(),10), Color.parseColor(mColor)));//设置圆角
        cardTitle = (CardTitle) rootView.findViewById(R.id.card_title);
        cardTitle.setIcon(mIconRes);
        cardTitle.setTitle(mTitle);

        topImg = (ImageView) rootView.findViewById(R.id.top_img);
        topText = (TextView) rootView.findViewById(R.id.top_text);
        // This must run before the top views and the adapter are filled, because it sets topNews
        // and fills bottomNews.
        formatDate();
        BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
        // The headline image is loaded from the client photo URL of whichever item formatDate
        // chose as topNews.
        bitmapUtils.display(topImg, topNews.getClientPhoto());
        String titleStrs = topNews.getTitle();
        topText.setText(titleStrs);
        topImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewsFragment.this.getActivity(), MKWebViewActivity.class);
                intent.putExtra("webUrl",topNews.getCardNewsUrl());
                startActivity(intent);
            }
        });

        bottomList = (ListView) rootView.findViewById(R.id.bottom_list);
        commonAdapter = new CommonAdapter<CardNewsListDTO>(getActivity(), R.layout.listview_item_image_and_text, bottomNews){
            @Override
            public void convert(ViewHolder viewHolder, CardNewsListDTO cardNewsListDTO) {
                viewHolder.setImage(R.id.image, cardNewsListDTO.getClientPhoto());
                TextView txt = (TextView) viewHolder.getView(R.id.text);
                String txtStrs = "【" + cardNewsListDTO.getCategoryName() + "】" + cardNewsListDTO.getTitle();
                SpannableStringBuilder builder = new SpannableStringBuilder(txtStrs);
                //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.mrrck_bg));
                // The span runs from 0 to the category length plus 2 so it covers both brackets
                // and the category name; for category "Sports" (6 chars) it colours indices 0 to
                // 8, exactly "【Sports】", leaving the title in the default colour.
                builder.setSpan(foregroundColorSpan, 0, cardNewsListDTO.getCategoryName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txt.setText(builder);
            }
        };
        bottomList.setAdapter(commonAdapter);
        bottomList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NewsFragment.this.getActivity(), MKWebViewActivity.class);
                // position indexes bottomNews directly, which holds because that list is the
                // adapter's backing data and no header rows are added to the ListView.
                intent.putExtra("webUrl",bottomNews.get(position).getCardNewsUrl());
                startActivity(intent);
            }
        });

        final LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.enter_btn);
        CardEnterButton button = new CardEnterButton(getActivity(), mColor);
        button.invalidate();
        button.setLayoutParams(new ViewGroup.LayoutParams(150, 150));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewsFragment.this.getActivity(), NewsActivity.class);
                startActivity(intent);
            }
        });
        layout.addView(button);
    }

    /**
     * Walks each parsed item once: items whose isTopShow is 0 become the headline, with a later
     * match replacing an earlier one, and every other item goes to bottomNews in its original
     * order. For flags [1, 0, 1, 0] the item at index 3 becomes topNews and indices 0 and 2 fill
     * the list, while index 1 appears nowhere. Clearing first keeps items from doubling when
     * initView runs again for a recreated view.
     */
    private void formatDate(){
        bottomNews.clear();
        for (int i = 0; i < cardNewsDates.size(); i++){
            if (cardNewsDates.get(i).getIsTopShow() == 0 ){
                topNews = cardNewsDates.get(i);
            }else {
                bottomNews.add(cardNewsDates.get(i));
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
