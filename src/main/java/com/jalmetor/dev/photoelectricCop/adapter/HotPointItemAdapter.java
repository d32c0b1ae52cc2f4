/*
 * Feeds a RecyclerView with hot-point posts and an optional trailing load-more footer held in one
 * list. getItemViewType picks the row type from each element's class, so posts get the post layout
 * and anything else the footer layout. setData replaces the list, addData appends, and addMoreInfo
 * and removeMoreInfo add or drop a footer at the end; tapping a post opens its share URL in the
 * web view screen.
 */
package com.jalmetor.dev.photoelectricCop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.photoelectricCop.mvp.HotPointModel;
import com.jalmetor.dev.ui.activitys.MKWebViewActivity;
import com.jalmetor.dev.ui.newmine.mvp.LoadMoreModel;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class HotPointItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_MORE = 2;
    private Context mContext;
    /**
     * Typed as Object so posts and LoadMoreModel footers share one list whose indices are the
     * adapter positions.
     */
    private List<Object> mModels;

    public HotPointItemAdapter(Context mContext) {
        this.mContext = mContext;
        mModels = new ArrayList<>();
    }

    public void setData(List<HotPointModel.HotPointInfo> postInfoList) {
        mModels.clear();
        mModels.addAll(postInfoList);
        notifyDataSetChanged();
    }

    /**
     * Inserted rows start at the old size, e.g. 10 rows plus 5 posts notifies positions 10 to 14;
     * a footer still at the end stays before the new posts unless removeMoreInfo ran first.
     */
    public void addData(List<HotPointModel.HotPointInfo> postInfoList) {
        int count = mModels.size();
        mModels.addAll(postInfoList);
        notifyItemRangeInserted(count, postInfoList.size());
    }

    public void addMoreInfo() {
        int posi = mModels.size();
        mModels.add(new LoadMoreModel());
        notifyItemInserted(posi);
    }

    /**
     * Removes the last element only if it is a footer; on an empty list get(-1) throws and the
     * exception is swallowed, leaving nothing changed.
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
        // Any view type other than TYPE_ITEM gets the footer layout.
        return viewType == TYPE_ITEM ? new VHServiceItem(LayoutInflater.from(mContext).inflate(R.layout.view_hotpoint_item, parent, false)) : new VHFoot(LayoutInflater.from(mContext).inflate(R.layout.foot_loadermore, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows have nothing to bind.
        if (holder instanceof VHServiceItem) {
            final HotPointModel.HotPointInfo postInfo = (HotPointModel.HotPointInfo) mModels.get(position);
            // The thumbnail is the first attachment's URL, so each post needs at least one
            // attachment here.
            ImageLoaderUtils.display(mContext, ((VHServiceItem) holder).avatarIV, postInfo.getPostsAttachmentList().get(0).getClientFileUrl());
            ((VHServiceItem) holder).titleTV.setText(postInfo.getTitle());
            ((VHServiceItem) holder).authorTV.setText(mContext.getString(R.string.author, postInfo.getNickName()));
            ((VHServiceItem) holder).countTV.setText(mContext.getString(R.string.read_count, postInfo.getViewNum()));
            final int id = postInfo.getId();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MKWebViewActivity.startActivity(mContext, postInfo.getPostsShareUrl());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mModels == null ? 0 : mModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object object = mModels.get(position);
        return object instanceof HotPointModel.HotPointInfo ? TYPE_ITEM : TYPE_MORE;
    }

    private class VHFoot extends RecyclerView.ViewHolder {

        public VHFoot(View itemView) {
            super(itemView);
        }
    }

    private class VHServiceItem extends RecyclerView.ViewHolder {

        private ImageView avatarIV;
        private TextView titleTV;
        private TextView authorTV;
        private TextView countTV;

        public VHServiceItem(View itemView) {
            super(itemView);
            avatarIV = (ImageView) itemView.findViewById(R.id.avatar_iv);
            titleTV = (TextView) itemView.findViewById(R.id.title_tv);
            authorTV = (TextView) itemView.findViewById(R.id.author_tv);
            countTV = (TextView) itemView.findViewById(R.id.view_count_tv);
        }
    }
}
