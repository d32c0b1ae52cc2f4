/*
 * Lists phone-book contacts, each with a name, nickname, avatar and an add button. Rows are
 * grouped by initial, and a letter header is shown on the first row of each group. The section
 * lookups below find that first row, so the data must be ordered by initial for the headers to
 * mark group starts. A tap on the add button is handed to the listener with the row position.
 */
package com.jalmetor.dev.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.model.personal.PhoneNums;
import com.jalmetor.dev.views.leancloud.BaseListAdapter;

import java.util.ArrayList;

public class PBFriendListAdapter extends BaseListAdapter<PhoneNums> implements
		SectionIndexer {

	/**
	 * When false, no letter headers are shown.
	 */
	public boolean isShowAlpha = true;
	/**
	 * Receives add-button taps; must be non-null before any row is tapped.
	 */
	public RightBtnOnClickListener listner;
	public ArrayList<String> selectUser;


	public PBFriendListAdapter(Context ctx,RightBtnOnClickListener listner) {
		super(ctx);
		this.listner = listner;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.phonebookfriend_item, null);
		}
		TextView alpha = com.avoscloud.leanchatlib.view.ViewHolder
				.findViewById(convertView, R.id.alpha);
		TextView nameView = com.avoscloud.leanchatlib.view.ViewHolder
				.findViewById(convertView, R.id.tv_friend_name);
		TextView tvnickname = com.avoscloud.leanchatlib.view.ViewHolder
				.findViewById(convertView, R.id.tv_nickname);
		ImageView avatarView = com.avoscloud.leanchatlib.view.ViewHolder
				.findViewById(convertView, R.id.img_friend_avatar);

		Button tipBtn = com.avoscloud.leanchatlib.view.ViewHolder
				.findViewById(convertView, R.id.tipBtn);

		nameView.setText(datas.get(position).getUser_name());
		tvnickname.setText(datas.get(position).getNickName());
		// A new BitmapUtils is created for each row bound.
		BitmapUtils util = new BitmapUtils(ctx);
		String headpicUrl = datas.get(position).getHeadPicUrl();
		// A null or empty URL falls back to the item's own bitmap and then to the default avatar.
		// The default is set as a background, and the image slot is cleared so a reused view
		// shows it.
		if (headpicUrl == null || "".equals(headpicUrl)) {
			if(datas.get(position).getIcon()!= null)
			{
				avatarView.setImageBitmap(datas.get(position).getIcon());

			}else
			{
				avatarView.setImageDrawable(null);
				avatarView
				.setBackgroundResource(R.drawable.chat_default_user_avatar);
			}
		} else {
			// Loads the remote avatar into the view.
			util.display(avatarView, headpicUrl);
		}
		// 获取position对应的分类的Char
		int section = getSectionForPosition(position);
		// 如果是第一次出现的则为首字母
		if (position == getPositionForSection(section) && isShowAlpha) {
			alpha.setVisibility(View.VISIBLE);
			alpha.setText(datas.get(position).getInitial());
		} else {
			alpha.setVisibility(View.GONE);
		}
		// "1" marks an existing friend, shown as a grey, disabled "已添加"; any other value gives an
		// enabled "添加".
		if ("1".equals(datas.get(position).getIsFriend())) {
			tipBtn.setBackgroundDrawable(null);
			tipBtn.setTextColor(Color.parseColor("#666666"));
			tipBtn.setText("已添加");
			tipBtn.setEnabled(false);
		} else {
			tipBtn.setBackgroundResource(R.drawable.category_tag_bg);
			tipBtn.setText("添加");
			tipBtn.setTextColor(Color.parseColor("#FFFFFF"));
			tipBtn.setEnabled(true);
		}
		// The listener is reset on every bind, so a recycled view reports its current position.
		tipBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listner.rightBtnOnClick(position);
			}
		});

		return convertView;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the char code of the initial's first character, e.g. 'B' gives 66; an empty or
		// null initial throws.
		return datas.get(position).getInitial().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
		// Linear scan comparing the upper-cased first char, so it costs O(n) per call and is run
		// on each getView.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = datas.get(i).getInitial();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		// -1 when no row has that initial.
		return -1;
	}

	@Override
	public Object[] getSections() {
		// No section array is provided.
		return null;
	}

	public void setIsShowAlpha(boolean flag) {
		this.isShowAlpha = flag;
	}

	public interface RightBtnOnClickListener {
		public void rightBtnOnClick(int position);
	}
}
