/*
 * Defines an adapter whose item count is zero, so a RecyclerView using it shows no rows and never
 * calls onCreateViewHolder or onBindViewHolder. The holder inflates the service-item layout and
 * caches its avatar, name and description views, but binding sets nothing on them.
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

public class ProjectItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    public ProjectItemAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VHServiceItem(LayoutInflater.from(mContext).inflate(R.layout.view_all_service_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // With zero here, the list stays empty whatever data the host holds.
        return 0;
    }

    private class VHServiceItem extends RecyclerView.ViewHolder {
        private ImageView avatarIV;
        private TextView nameTV;
        private TextView descTV;

        public VHServiceItem(View itemView) {
            super(itemView);
            avatarIV = (ImageView) itemView.findViewById(R.id.avatar_iv);
            nameTV = (TextView) itemView.findViewById(R.id.name_tv);
            descTV = (TextView) itemView.findViewById(R.id.desc_tv);
        }
    }
}
