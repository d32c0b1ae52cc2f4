/*
 * Hosts a two-page chat screen: a ViewPager holds GeneralMessageFragment at index 0 and
 * FragmentContacts at index 1, with two top-bar text tabs above it. Tab clicks and page selection
 * both go through changebg, which highlights the chosen tab and gives the other the inverse
 * colors. Both paths show the add-friend icon only on page 1. onCreateView runs initAnim, initView
 * and initListener in that order, because clicks start the fade animations and initListener
 * attaches to views that initView looks up.
 */
package com.jalmetor.dev.ui.fragments.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.chat.AddFriendsActivity;
import com.jalmetor.dev.ui.fragments.common.BaseFragment;
import com.jalmetor.dev.ui.fragments.contacts.FragmentContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天首页fragment
 */

public class FragmentChat extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private OderViewPagerAdapter adapter;
    private List<BaseFragment> list;
    //普通消息
    private TextView general_message_text;
    //私聊消息
    private TextView private_chat_message_text;
    private ViewPager content_viewpager;
    ViewPager viewpager;

    //动画
    private ImageView addFriendIV;
    /**
     * Fade animations whose end listeners set the icon's final visibility: VISIBLE after fade-in
     * and GONE after fade-out.
     */
    private Animation anim_fadein;
    private Animation anim_fadeout;
    //两个页面
    private GeneralMessageFragment generalMessageFragment;
    private FragmentContacts fragmentContacts;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout_view = inflater.inflate(R.layout.fragment_chat, null);
        initAnim();
        initView();
        initListener();
        return layout_view;
    }

    private void initAnim() {
        anim_fadein = AnimationUtils.loadAnimation(getActivity(), R.anim.umeng_socialize_fade_in);
        anim_fadein.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                addFriendIV.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        anim_fadeout = AnimationUtils.loadAnimation(getActivity(), R.anim.umeng_socialize_fade_out);
        anim_fadeout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                addFriendIV.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void initView() {
        viewpager = (ViewPager) layout_view.findViewById(R.id.content_viewpager);
        //------topbar
        general_message_text = (TextView) layout_view.findViewById(R.id.general_message_text);
        addFriendIV= (ImageView) layout_view.findViewById(R.id.addFriend);
        addFriendIV.setOnClickListener(this);
        private_chat_message_text = (TextView) layout_view.findViewById(R.id.private_chat_message_text);
        //------viewpager
        list = new ArrayList<>();
        generalMessageFragment = new GeneralMessageFragment();
        fragmentContacts = new FragmentContacts();
        // The insertion order fixes the page indexes that onClick and onPageSelected test: 0 for
        // the general message page, 1 for the contacts page.
        list.add(generalMessageFragment);
        list.add(fragmentContacts);
        // The child fragment manager is used because the pages are nested inside this fragment.
        adapter = new OderViewPagerAdapter(getChildFragmentManager(), list);
        // The general tab is styled as selected before the pager is attached, matching its first
        // page, index 0.
        changebg(R.id.general_message_text);

        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(this);
    }

    private void initListener() {
        general_message_text.setOnClickListener(this);
        private_chat_message_text.setOnClickListener(this);
    }

    /**
     * 重新设置两个btn的bg样式
     *
     * @param id
     */
    private void changebg(int id) {
        // Each tab gets one of two color pairs: the selected one has mrrck_bg text on white, the
        // other white text on mrrck_bg. Called with either tab id, this leaves exactly one tab
        // highlighted.
        general_message_text.setTextColor(id == R.id.general_message_text ? getResources().getColor(R.color.mrrck_bg) : getResources().getColor(R.color.white));
        general_message_text.setBackgroundColor(id == R.id.general_message_text ? getResources().getColor(R.color.white) : getResources().getColor(R.color.mrrck_bg));
        private_chat_message_text.setTextColor(id == R.id.private_chat_message_text ? getResources().getColor(R.color.mrrck_bg) : getResources().getColor(R.color.white));
        private_chat_message_text.setBackgroundColor(id == R.id.private_chat_message_text ? getResources().getColor(R.color.white) : getResources().getColor(R.color.mrrck_bg));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.general_message_text:
                // The check against the current page skips restyling and the fade when that tab is
                // already showing.
                if (viewpager.getCurrentItem() != 0) {
                    changebg(R.id.general_message_text);
                    viewpager.setCurrentItem(0);
                    addFriendIV.startAnimation(anim_fadeout);
                }
                break;
            case R.id.private_chat_message_text:
                if (viewpager.getCurrentItem() != 1) {
                    changebg(R.id.private_chat_message_text);
                    viewpager.setCurrentItem(1);
                    addFriendIV.startAnimation(anim_fadein);
                }
                break;
            case R.id.addFriend:
                Intent i=new Intent(getActivity(), AddFriendsActivity.class);
                startActivity(i);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Runs when the selected page changes, swipes included; the icon is set directly without a
        // fade, and positions other than 0 and 1 change nothing.
        if (position == 0) {
            changebg(R.id.general_message_text);
            addFriendIV.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            changebg(R.id.private_chat_message_text);
            addFriendIV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
