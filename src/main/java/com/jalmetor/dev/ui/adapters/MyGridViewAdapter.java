/*
 * Shows each attachment's file URL as a grid image. Tapping an image opens ImageBrowserActivity
 * with that URL under "imagePath", so one picture is viewed at a time.
 */
package com.jalmetor.dev.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jalmetor.dev.R;
import com.jalmetor.dev.model.AttachmentBean;
import com.jalmetor.dev.ui.activitys.common.ImageBrowserActivity;

import java.util.List;

public class MyGridViewAdapter extends CommonAdapter<AttachmentBean> {

	public MyGridViewAdapter(Context context, List<AttachmentBean> data) {
		super(context, R.layout.gridview_item_image, data);
	}

	@Override
	public void convert(ViewHolder viewHolder, final AttachmentBean item) {
		viewHolder.setImage(R.id.img_item, item.getFileUrl());
		viewHolder.getView(R.id.img_item).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// mContext comes from CommonAdapter.
						intent.setClass(mContext, ImageBrowserActivity.class);
						intent.putExtra("imagePath", item.getFileUrl());
						mContext.startActivity(intent);
					}
				});

	}

}
