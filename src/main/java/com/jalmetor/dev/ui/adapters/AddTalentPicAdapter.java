/*
 * Binds each image bean's path into the image view of a grid cell, so the grid shows one picture
 * per entry of the list passed in.
 */
package com.jalmetor.dev.ui.adapters;

import android.content.Context;

import com.jalmetor.dev.R;
import com.jalmetor.dev.model.ClientImgBean;

import java.util.List;

public class AddTalentPicAdapter extends CommonAdapter<ClientImgBean> {

	public AddTalentPicAdapter(Context context, List<ClientImgBean> data) {
		super(context, R.layout.add_talent_pic_gridview_item, data);
	}

	@Override
	public void convert(ViewHolder viewHolder, ClientImgBean item) {
		viewHolder.setImage(R.id.img_item, item.getImgPath());

	}
}
