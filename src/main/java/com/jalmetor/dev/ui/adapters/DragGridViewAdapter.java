/*
 * Feeds a grid of news categories whose cells can be dragged, hidden and removed. Each cell shows
 * a category name and a button. The buttons of every grid are recorded in a static map so that
 * changeBtnState can show or hide them all at once. The same static flag decides the state of
 * cells built later. swapView reorders tabList and marks the target cell as hidden, so the dragged
 * cell appears blank while it moves.
 */
package com.jalmetor.dev.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.model.NewsCategoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DragGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private int mLayoutId;
	/**
	 * Backing list; removeView and swapView change it in place, so callers holding it see the new
	 * order.
	 */
	public List<NewsCategoryBean> tabList;

	// 控制控件消失的 position
	private int hidePosition = -1;
	/**
	 * Static, so the lists are shared by every instance: one list per grid layout, in which
	 * getView keeps one button per position, replacing the one from an earlier call.
	 */
	private static Map<Integer, List<ImageView>> btns = new HashMap<Integer, List<ImageView>>();
	/**
	 * Shared by all instances: "SHOW" enables and shows the buttons, and any other value hides and
	 * disables them.
	 */
	private static String flag = "HIDE";

	public DragGridViewAdapter(Context context, int layoutId, List<NewsCategoryBean> data) {
		super();
		this.mContext = context;
		this.mLayoutId = layoutId;
		this.tabList = data;
	}

	@Override
	public int getCount() {
		return tabList.size();
	}

	@Override
	public NewsCategoryBean getItem(int i) {
		return tabList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		// A fresh view is inflated on each call, so the button recorded below is always the one
		// for the view just returned.
		view = LayoutInflater.from(mContext).inflate(mLayoutId, null);
		TextView textView = (TextView) view.findViewById(R.id.channel_text);
		final ImageView button = (ImageView) view.findViewById(R.id.btn);

		if ("SHOW".equals(flag)) {
			button.setEnabled(true);
			button.setVisibility(ImageView.VISIBLE);
		} else {
			button.setEnabled(false);
			button.setVisibility(ImageView.GONE);

		}
		List<ImageView> gridBtns = btns.get(mLayoutId);
		if (gridBtns == null) {
			gridBtns = new ArrayList<ImageView>();
			btns.put(mLayoutId, gridBtns);
		}
		// Pads the list up to index i so that set(i) below cannot go out of range.
		while (gridBtns.size() <= i) {
			gridBtns.add(button);
		}
		gridBtns.set(i, button);
		// Trims entries past the current item count, for example after removeView shrinks the
		// list.
		while (gridBtns.size() > getCount()) {
			gridBtns.remove(gridBtns.size() - 1);
		}
		// The cell at hidePosition keeps its slot but shows no text.
		if (i != hidePosition) {
			textView.setText(tabList.get(i).getCategoryName());
		} else {
			textView.setText("");
		}
		// The text view's id is set to its position.
		textView.setId(i);
		return view;
	}

	public static void changeBtnState(String flag1) {
		flag = flag1;
		for (List<ImageView> gridBtns : btns.values()) {
			for (int i = 0; i < gridBtns.size(); i++) {
				if ("SHOW".equals(flag)) {
					gridBtns.get(i).setEnabled(true);
					gridBtns.get(i).setVisibility(View.VISIBLE);
				} else {
					gridBtns.get(i).setEnabled(false);
					gridBtns.get(i).setVisibility(View.GONE);

				}
			}
		}
	}

	public void hideView(int pos) {
		hidePosition = pos;
		notifyDataSetChanged();
	}

	public void showHideView() {
		hidePosition = -1;
		notifyDataSetChanged();
	}

	/**
	 * Removes the item at pos; the positions of the items after it shift down by one.
	 */
	public void removeView(int pos) {
		tabList.remove(pos);
		notifyDataSetChanged();
	}
	
	public void addToAnotherList(){
	}

	/**
	 * 记录被拖拽view和 目标位置的view位置， 然后进行交换。 以达到被拖动的view位置以后，其他的view刷新位置。
	 * 
	 * @param draggedPos
	 * @param destPos
	 */
	public void swapView(int draggedPos, int destPos) {
		// 从前面拖动到后面
		if (draggedPos < destPos) {
			// Inserting first keeps draggedPos valid; e.g. [A,B,C,D] with 0 to 2 becomes
			// [A,B,C,A,D], then [B,C,A,D], leaving A at 2.
			tabList.add(destPos + 1, getItem(draggedPos));
			tabList.remove(draggedPos);
		}
		// 从后面拖动到前面
		else if (draggedPos > destPos) {
			// The insert shifts the dragged item up by one, hence the +1; e.g. [A,B,C,D] with 3 to
			// 1 becomes [A,D,B,C,D], then [A,D,B,C].
			tabList.add(destPos, getItem(draggedPos));
			tabList.remove(draggedPos + 1);
		}
		// Also runs when draggedPos equals destPos, in which case the list is unchanged but that
		// cell is blanked.
		hidePosition = destPos;
		notifyDataSetChanged();
	}

}
