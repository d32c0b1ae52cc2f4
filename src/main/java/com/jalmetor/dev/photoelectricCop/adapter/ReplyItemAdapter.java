/*
 * Shows a service's comments as one flat list in a RecyclerView: each comment row is followed by
 * rows for its replies and then a divider, with an optional load-more footer at the end.
 * getItemViewType chooses the row type from each element's class, and onBindViewHolder casts the
 * element to match. Comment rows show avatar, text, a star label and nickname, plus a reply button
 * only the shop's own user sees; tapping it opens a reply dialog for logged-in users or the login
 * screen otherwise. Replies are prefixed with the coloured shop name.
 */
package com.jalmetor.dev.photoelectricCop.adapter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.dialog.ReplyDialog;
import com.jalmetor.dev.photoelectricCop.mvp.ServiceDetailModel;
import com.jalmetor.dev.photoelectricCop.servicedetailbean.BBsLine;
import com.jalmetor.dev.ui.login.MrrckLoginActivity;
import com.jalmetor.dev.ui.newmine.mvp.LoadMoreModel;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class ReplyItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_BBS = 1;
    private static final int TYPE_LINE = 2;
    private static final int TYPE_REPLY = 3;
    private static final int TYPE_MORE = 4;
    private Context mContext;
    /**
     * Flattened rows: comment A with two replies and comment B with none give [A, reply, reply,
     * BBsLine, B, BBsLine].
     */
    private List<Object> mModels;
    /**
     * mShopId goes to the reply dialog, mShopUserId is compared with the current user to show the
     * reply button, and mShopName prefixes every reply.
     */
    private int mShopId;
    private int mShopUserId;
    private String mShopName;

    public ReplyItemAdapter(Context mContext, int shopId, int shopUserId, String shopName) {
        this.mContext = mContext;
        mShopId = shopId;
        mShopUserId = shopUserId;
        mShopName = shopName;
        mModels = new ArrayList<>();
    }

    /**
     * Rebuilds the whole flattened list, so any footer is dropped too, then redraws everything.
     */
    public void setData(List<ServiceDetailModel.ServiceDetailData.Comment> commentList) {
        mModels.clear();

        for (ServiceDetailModel.ServiceDetailData.Comment comment : commentList) {
            mModels.add(comment);
            if (comment.getpCommentList() != null && comment.getpCommentList().size() > 0)
                mModels.addAll(comment.getpCommentList());
            mModels.add(new BBsLine());
        }
        notifyDataSetChanged();
    }

    public void addData(List<ServiceDetailModel.ServiceDetailData.Comment> commentList) {
        int count = mModels.size();
        int c = 0;
        for (ServiceDetailModel.ServiceDetailData.Comment comment : commentList) {
            mModels.add(comment);
            if (comment.getpCommentList() != null && comment.getpCommentList().size() > 0) {
                mModels.addAll(comment.getpCommentList());
                c += comment.getpCommentList().size();
            }
            mModels.add(new BBsLine());
            // Each comment adds two rows, itself and its divider, on top of its replies; for A
            // with two replies and B with none, c is 2+2+2 = 6, matching the six rows inserted
            // from the old size.
            c += 2;
        }
        notifyItemRangeInserted(count, c);
    }

    public void addMoreInfo() {
        int posi = mModels.size();
        mModels.add(new LoadMoreModel());
        notifyItemInserted(posi);
    }

    /**
     * Drops a trailing footer only; on an empty list get(-1) throws and the exception is
     * swallowed.
     */
    public void removeMoreInfo() {
        try {
            int index = mModels.size() - 1;
            Object object = mModels.get(index);
            if (object instanceof LoadMoreModel) {
                mModels.remove(object);
                notifyItemRemoved(index);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps each type to its layout; any type not matched, including TYPE_MORE, gets the
        // footer.
        return viewType == TYPE_BBS ? new VHBBs(LayoutInflater.from(mContext).inflate(R.layout.view_service_bbs_item, parent, false)) : viewType == TYPE_REPLY ? new VHReply(LayoutInflater.from(mContext).inflate(R.layout.view_service_bbs_reply_item, parent, false)) : viewType == TYPE_LINE ? new VHBBsLine(LayoutInflater.from(mContext).inflate(R.layout.view_service_bbs_line, parent, false)) : new VHFoot(LayoutInflater.from(mContext).inflate(R.layout.foot_loadermore, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHBBs) {
            final ServiceDetailModel.ServiceDetailData.Comment comment = (ServiceDetailModel.ServiceDetailData.Comment) mModels.get(position);
            ImageLoaderUtils.display(mContext, ((VHBBs) holder).avantarIV, comment.getClientHeadPicUrl());
            ((VHBBs) holder).contentTV.setText(comment.getComment());
            // Levels 1 to 4 pick their own label; any other value, such as 0 or 5, shows the
            // five-star label.
            int level = comment.getStarLevel();
            int res = R.string.star_five;
            if (level == 1)
                res = R.string.star_one;
            else if (level == 2)
                res = R.string.star_two;
            else if (level == 3)
                res = R.string.star_three;
            else if (level == 4)
                res = R.string.star_four;
            ((VHBBs) holder).starTV.setText(mContext.getString(res));
            ((VHBBs) holder).nameTV.setText(comment.getNickName());
            ((VHBBs) holder).replyTV.setOnClickListener(new ReplyClick(comment.getId()));
        } else if (holder instanceof VHReply) {
            final ServiceDetailModel.ServiceDetailData.Comment.ReplyInfo replyInfo = (ServiceDetailModel.ServiceDetailData.Comment.ReplyInfo) mModels.get(position);
            // The coloured span covers the shop name and the colon: name "ABC" with reply "hi"
            // gives "ABC:hi" and colours indices 0 to 4, "ABC:".
            String content = mShopName + ":" + replyInfo.getComment();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color._E50113)), 0, mShopName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((VHReply) holder).replyTV.setText(spannableStringBuilder);
        }
    }

    @Override
    public int getItemCount() {
        return mModels == null ? 0 : mModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object object = mModels.get(position);
        // Anything that isn't a comment, reply or BBsLine, such as a LoadMoreModel, is treated as
        // the footer type.
        return object instanceof ServiceDetailModel.ServiceDetailData.Comment ? TYPE_BBS : object instanceof ServiceDetailModel.ServiceDetailData.Comment.ReplyInfo ? TYPE_REPLY : object instanceof BBsLine ? TYPE_LINE : TYPE_MORE;
    }

    private class VHFoot extends RecyclerView.ViewHolder {

        public VHFoot(View itemView) {
            super(itemView);
        }
    }

    private class VHBBsLine extends RecyclerView.ViewHolder {

        public VHBBsLine(View itemView) {
            super(itemView);
        }
    }

    private class VHReply extends RecyclerView.ViewHolder {

        private TextView replyTV;

        public VHReply(View itemView) {
            super(itemView);
            replyTV = (TextView) itemView.findViewById(R.id.reply_tv);
        }
    }

    private class VHBBs extends RecyclerView.ViewHolder {

        private ImageView avantarIV;
        private TextView nameTV;
        private TextView starTV;
        private TextView contentTV;
        private TextView replyTV;

        public VHBBs(View itemView) {
            super(itemView);
            avantarIV = (ImageView) itemView.findViewById(R.id.avatar_iv);
            nameTV = (TextView) itemView.findViewById(R.id.name_tv);
            starTV = (TextView) itemView.findViewById(R.id.star_tv);
            contentTV = (TextView) itemView.findViewById(R.id.bbs_tv);
            replyTV = (TextView) itemView.findViewById(R.id.reply_tv);
            // Visibility is decided once when the holder is created, not on bind, so a holder
            // keeps the setting it got from the user logged in at that moment.
            if (AppContext.getInstance().getUserInfo().getUserId() == mShopUserId) {
                replyTV.setVisibility(View.VISIBLE);
            } else
                replyTV.setVisibility(View.GONE);
        }
    }

    /**
     * A new listener is made on each bind and carries that comment's id as the parent id handed to
     * the reply dialog.
     */
    private class ReplyClick implements View.OnClickListener {
        private int parentId;

        public ReplyClick(int parentId) {
            this.parentId = parentId;
        }

        @Override
        public void onClick(View v) {
            if (AppContext.getInstance().isHasLogined()) {
                // mContext must be an AppCompatActivity for this cast to succeed, because the
                // dialog is shown through its support fragment manager.
                ReplyDialog.getInstance(mShopId, parentId, 20).show(((AppCompatActivity) mContext).getSupportFragmentManager(), null);
            } else {
                MrrckLoginActivity.startActivity(mContext);
            }
        }
    }
}
