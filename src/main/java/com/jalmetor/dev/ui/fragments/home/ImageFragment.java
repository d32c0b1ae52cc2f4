/*
 * Shows one home-screen card built from six values passed through newInstance: a rounded
 * background in the card colour, a title row with an icon, an optional image and a round enter
 * button added at runtime. onCreate reads the arguments Bundle back into fields, and onCreateView
 * then inflates the layout and calls initView, which depends on those fields. Both the image and
 * the enter button call startAction, which opens an activity chosen by GetActionDirection from the
 * clicked URL.
 */
package com.jalmetor.dev.ui.fragments.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.utils.GetActionDirection;
import com.jalmetor.dev.utils.ScreenUtil;
import com.jalmetor.dev.utils.ShapeDrawableUtil;
import com.jalmetor.dev.views.CardEnterButton;
import com.jalmetor.dev.views.CardTitle;

public class ImageFragment extends Fragment{

    private String mColor;
    private int mIconRes;
    private String mTitle;
    private String mImagePath;
    private String mImageUrl;
    private String mEnterUrl;

    private View rootView;
    private CardTitle cardTitle;
    private ImageView contentImage;

    /**
     * Values go into the arguments Bundle rather than a constructor so the fragment manager can
     * restore them when it recreates the fragment; the keys must match those read in onCreate.
     */
    public static ImageFragment newInstance(String mColor, int mIconRes, String mTitle, String mImagePath, String mImageUrl, String mEnterUrl) {
        ImageFragment imageFragment = new ImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("color", mColor);
        bundle.putInt("iconRes", mIconRes);
        bundle.putString("title", mTitle);
        bundle.putString("imagePath", mImagePath);
        bundle.putString("imageUrl", mImageUrl);
        bundle.putString("enterUrl", mEnterUrl);
        imageFragment.setArguments(bundle);
        return imageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null unless arguments were set, as newInstance does, and the reads below
        // would then throw.
        Bundle dates = getArguments();
        mColor = dates.getString("color");
        // getInt yields 0 when the iconRes key is absent.
        mIconRes = dates.getInt("iconRes");
        mTitle = dates.getString("title");
        mImagePath = dates.getString("imagePath");
        mImageUrl = dates.getString("imageUrl");
        mEnterUrl = dates.getString("enterUrl");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_image, container, false);
        // initView reads rootView, so it must run after the inflate.
        initView();
        return rootView;
    }

    private void initView(){
        // Color.parseColor throws IllegalArgumentException for a colour string it does not
        // recognise, so mColor must be a form such as "#RRGGBB"; the corner radius comes from
        // ScreenUtil.dip2px applied to 10.
        rootView.setBackground(ShapeDrawableUtil.RoundCornerShapeDrawable(ScreenUtil.dip2px(getActivity(),10), Color.parseColor(mColor)));//设置圆角
        cardTitle = (CardTitle) rootView.findViewById(R.id.card_title);
        cardTitle.setIcon(mIconRes);
        cardTitle.setTitle(mTitle);

        contentImage = (ImageView) rootView.findViewById(R.id.content_img);
        // Only an empty path skips the BitmapUtils load, leaving the image view as the layout
        // defined it.
        if (!"".equals(mImagePath)){
            BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
            bitmapUtils.display(contentImage, mImagePath);
        }
        contentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAction(mImageUrl);
            }
        });

        final LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.enter_btn);
        CardEnterButton button = new CardEnterButton(getActivity(), mColor);
        button.invalidate();
        // These sizes are raw pixels, so the button's size on screen varies with screen density.
        button.setLayoutParams(new ViewGroup.LayoutParams(150, 150));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAction(mEnterUrl);
            }
        });
        layout.addView(button);
    }

    /**
     * 页面跳转
     * @param URL
     */
    private void startAction(String URL){
        Intent intent =new Intent();
        // The target class name comes from GetActionDirection given the same URL that is sent as
        // the "webUrl" extra, so the image and the enter button can open different activities;
        // startActivity throws ActivityNotFoundException if no such activity exists.
        intent.setClassName("com.jalmetor.dev", GetActionDirection.actionDirection(URL));
        intent.putExtra("webUrl",URL);
        intent.putExtra("color", mColor);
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

}
