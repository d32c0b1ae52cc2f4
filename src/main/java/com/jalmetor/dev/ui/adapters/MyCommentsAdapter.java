/*
 * Fills each comment row with the commenter's nickname, the date and the text, plus a reply label
 * that reuses the same nickname.
 */
package com.jalmetor.dev.ui.adapters;

import android.content.Context;

import com.jalmetor.dev.R;
import com.jalmetor.dev.model.dto.CommentDTO;

import java.util.List;

public class MyCommentsAdapter extends CommonAdapter<CommentDTO> {

	public MyCommentsAdapter(Context context, List<CommentDTO> data) {
		super(context, R.layout.comments_list_item, data);
	}

	@Override
	public void convert(ViewHolder viewHolder, CommentDTO item) {
		viewHolder.setText(R.id.username, item.getNickName());
		viewHolder.setText(R.id.time, item.getCommentDate());
		viewHolder.setText(R.id.comments_text, item.getContent());
		viewHolder.setText(R.id.reply_to, "回复："+item.getNickName());
	}

}
