/*
 * Fills the horizontal icon strip inside CsAdapter, one cell per layout item, each showing an
 * icon, a title and an optional count badge. Tapping a cell hands its Android navigate URL to
 * UrlInterceptor. For four specific URLs, the badge shows a stored count read from PreferHelper on
 * every bind. Calling notifyDataSetChanged, which CsAdapter.notifyItem does, re-reads those
 * counts.
 */
package com.jalmetor.dev.customservice.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.customservice.model.CsWrap;
import com.jalmetor.dev.services.UrlInterceptor;
import com.jalmetor.dev.utils.PreferHelper;
import com.jalmetor.dev.utils.ScreenUtil;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;

import java.util.List;

public class CsItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    /**
     * Same list object CsAdapter took from the layout element; it may be null, which getItemCount
     * treats as empty.
     */
    private List<CsWrap.Data.LayoutElement.Items> itemsList;
    /**
     * Passed through to ImageLoaderUtils.display1 together with the icon URL.
     */
    private Fragment mFragment;

    public CsItemAdapter(Context context, Fragment fragment, List<CsWrap.Data.LayoutElement.Items> itemList) {
        mContext = context;
        mFragment = fragment;
        itemsList = itemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VHItem(LayoutInflater.from(mContext).inflate(R.layout.cs_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHItem) {
            CsWrap.Data.LayoutElement.Items item = itemsList.get(position);
            // Null entries in the list produce a cell that is not bound at all.
            if (item != null) {
                // The image is loaded only when a non-empty default icon URL exists; otherwise the
                // ImageView keeps whatever it showed before.
                if (item.getImages() != null && !TextUtils.isEmpty(item.getImages().getDefault_icon())) {
                    ImageLoaderUtils.display1(mFragment, ((VHItem) holder).imageView, item.getImages().getDefault_icon());
                }
                ((VHItem) holder).textView.setText(item.getTitle());
                final String url = item.getAndroidNavigateUrl();
                // Without a URL the cell is not tappable and the badge is hidden.
                if (TextUtils.isEmpty(url)) {
                    holder.itemView.setOnClickListener(null);
                    ((VHItem) holder).countTV.setVisibility(View.GONE);
                } else {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UrlInterceptor.intercept(mContext, url);
                        }
                    });

                    // Each recognised URL reads its own stored count. A positive count shows the
                    // badge, capped for display: 7 shows "7", 150 shows "99+". A count of 0 or
                    // less hides it.
                    if (TextUtils.equals("mkapp://customer_all", url)) {
                        int count = PreferHelper.getCSZongCount();
                        if (count > 0) {
                            ((VHItem) holder).countTV.setVisibility(View.VISIBLE);
                            final String countStr = count > 99 ? "99+" : String.valueOf(count);
                            ((VHItem) holder).countTV.setText(countStr);
                        } else {
                            ((VHItem) holder).countTV.setVisibility(View.GONE);
                        }
                    } else if (TextUtils.equals("mkapp://customer_mall", url)) {
                        int count = PreferHelper.getCSMallCount();
                        if (count > 0) {
                            ((VHItem) holder).countTV.setVisibility(View.VISIBLE);
                            final String countStr = count > 99 ? "99+" : String.valueOf(count);
                            ((VHItem) holder).countTV.setText(countStr);
                        } else {
                            ((VHItem) holder).countTV.setVisibility(View.GONE);
                        }
                    } else if (TextUtils.equals("mkapp://customer_xhnlp", url)) {
                        int count = PreferHelper.getCSZhaopCount();
                        if (count > 0) {
                            ((VHItem) holder).countTV.setVisibility(View.VISIBLE);
                            final String countStr = count > 99 ? "99+" : String.valueOf(count);
                            ((VHItem) holder).countTV.setText(countStr);
                        } else {
                            ((VHItem) holder).countTV.setVisibility(View.GONE);
                        }
                    } else if (TextUtils.equals("mkapp://order_list", url)) {
                        // Order list reuses the mall count, so it shows the same number as the
                        // customer_mall cell.
                        int count = PreferHelper.getCSMallCount();
                        if (count > 0) {
                            ((VHItem) holder).countTV.setVisibility(View.VISIBLE);
                            ((VHItem) holder).countTV.setText(count > 99 ? "99+" : String.valueOf(count));
                        } else {
                            ((VHItem) holder).countTV.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero cells rather than an exception.
        return itemsList == null ? 0 : itemsList.size();
    }

    private class VHItem extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textView;
        private TextView countTV;

        public VHItem(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.icon_iv);
            textView = (TextView) itemView.findViewById(R.id.icon_tv);
            countTV = (TextView) itemView.findViewById(R.id.count_tv);
            // Square icon sized to a seventh of the screen width using integer division, e.g. 1080
            // / 7 = 154 px per side.
            int len = ScreenUtil.SCREEN_WIDTH /7;
            imageView.getLayoutParams().width = len;
            imageView.getLayoutParams().height = len;
        }
    }
}
