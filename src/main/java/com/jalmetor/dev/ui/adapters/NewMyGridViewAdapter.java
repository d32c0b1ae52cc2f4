/*
 * Shows attachments as grid thumbnails and opens a pager over all of them when one is tapped.
 * Thumbnails load through the shared ImageLoader. The click passes the whole list and the tapped
 * cell's position, so the pager can start at that image.
 */
package com.jalmetor.dev.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import com.avoscloud.leanchatlib.utils.PhotoUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.model.dto.AttachmentListDTO;
import com.jalmetor.dev.ui.activitys.activity.ImagePagerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewMyGridViewAdapter extends CommonAdapter<AttachmentListDTO> {
	/**
	 * Same list object handed to the superclass; it is sent as a whole to the pager.
	 */
	private List<AttachmentListDTO> imageDates;
	public NewMyGridViewAdapter(Context context, List<AttachmentListDTO> data) {
		super(context, R.layout.gridview_item_image, data);
		this.imageDates=data;
	}

	@Override
	public void convert(final ViewHolder viewHolder,
			final AttachmentListDTO attachmentListEntity) {
		ImageView img = viewHolder.getView(R.id.img_item);
		String avatarUrl = attachmentListEntity.getClientFileUrl();
		if (avatarUrl != null) {
			   // The thumbnail URL is the client URL with "_thumb.png" appended, e.g. "x/a.jpg"
			   // becomes "x/a.jpg_thumb.png".
			   ImageLoader.getInstance().displayImage(avatarUrl+ "_thumb.png", img, PhotoUtils.avatarImageOptions);
		} else {
			// With no URL, a local placeholder is shown instead.
			img.setImageResource(R.drawable.sichat_placehold_icon);
		}
		
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(mContext, ImagePagerActivity.class);
				// The cast requires the list to be an ArrayList of Parcelable items at runtime, or
				// it throws ClassCastException.
				intent.putParcelableArrayListExtra("imageDates", (ArrayList<? extends Parcelable>) imageDates);
				intent.putExtra("index", viewHolder.getPosition());
				mContext.startActivity(intent);
			}
		});

	}

}
