/*
 * Builds a vertical customer-service screen from one CsWrap response as a fixed sequence of rows:
 * a title header, the first layout element (shown as a horizontal icon strip), a block of up to
 * five hot categories, then one row per hot question. getItemViewType maps each stored model to a
 * row type and also records the layout element's items. The VHListItem constructor then reads
 * those items to build its nested CsItemAdapter. That adapter is kept in mCsItemAdapter so that
 * notifyItem can refresh the icon strip later. Category and question rows open their URLs in
 * MKWebViewActivity when tapped.
 */
package com.jalmetor.dev.customservice.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.customservice.model.CsHotCategory;
import com.jalmetor.dev.customservice.model.CsWrap;
import com.jalmetor.dev.home.model.HomeTitleModel;
import com.jalmetor.dev.ui.activitys.MKWebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class CsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Holds mixed model types in display order; getItemViewType tells rows apart by instanceof, so
     * the object's class alone decides which layout a position gets.
     */
    private List<Object> models;
    private Fragment mFragment;
    /**
     * Reassigned each time a VHListItem is created, so notifyItem reaches only the most recently
     * created nested adapter.
     */
    private CsItemAdapter mCsItemAdapter;
    /**
     * Written by getItemViewType and read by the VHListItem constructor. RecyclerView asks for a
     * position's view type before creating its holder, which is what makes this hand-off work.
     */
    private List<CsWrap.Data.LayoutElement.Items> itemList;

    public CsAdapter(Context context,Fragment fragment,CsWrap csWrap) {
        mContext = context;
        mFragment = fragment;
        models = new ArrayList<>();
        // Position 0 is always the header row; HomeTitleModel carries no data here and only
        // selects TYPE_TITLE.
        models.add(new HomeTitleModel());
        models.add(csWrap.getData().getLayoutElementList().get(0));
        CsHotCategory csHotCategory = new CsHotCategory();
        try {
            // The second layout element only supplies the category block's title. If the list has
            // fewer than two entries or the cast fails, the exception is swallowed and the title
            // stays unset, while the rest of the list is still built.
            csHotCategory.setTitle(((CsWrap.Data.LayoutElement) csWrap.getData().getLayoutElementList().get(1)).getTitle());
        } catch (Exception e) {
        }
        csHotCategory.setCategoryList(csWrap.getData().getHotQuestion().getCategory());
        models.add(csHotCategory);
        // Each question becomes its own row after the category block. With 8 questions the adapter
        // holds 3 + 8 = 11 rows.
        models.addAll(csWrap.getData().getHotQuestion().getQuestion());
    }

    /**
     * Redraws the icon strip without rebuilding the outer list.
     */
    public void notifyItem() {
        if (mCsItemAdapter != null)
            mCsItemAdapter.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 to 3 falls through to the question-row layout.
        return (viewType == TYPE_TITLE) ? new VHTitle(LayoutInflater.from(mContext).inflate(R.layout.cs_title_item, parent, false)) :
                (viewType == TYPE_LIST_ITEM) ? new VHListItem(LayoutInflater.from(mContext).inflate(R.layout.cs_item_list_view, parent, false)) :
                        (viewType == TYPE_QUEST_ITEM) ? new VHQuestItem(LayoutInflater.from(mContext).inflate(R.layout.cs_question_item, parent, false)) :
                                new VHQuestListItem(LayoutInflater.from(mContext).inflate(R.layout.cs_question_list_item, parent, false));
    }

    private static final int TYPE_TITLE = 1;
    private static final int TYPE_LIST_ITEM = 2;
    private static final int TYPE_QUEST_ITEM = 3;
    private static final int TYPE_QUEST_LIST_ITEM = 4;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // VHTitle and VHListItem rows are not bound here: the title is static, and the icon strip
        // got its adapter when its holder was created.
        if (holder instanceof VHQuestItem) {
            CsHotCategory csHotCategory = (CsHotCategory) models.get(position);
            ((VHQuestItem) holder).titleTV.setText(csHotCategory.getTitle());
            TextView[] textViews = { //
                    ((VHQuestItem) holder).tv1,//
                    ((VHQuestItem) holder).tv2,//
                    ((VHQuestItem) holder).tv3,//
                    ((VHQuestItem) holder).tv4,//
                    ((VHQuestItem) holder).tv5,//
            };
            int i = 0;
            List<CsWrap.Data.HotQuestion.Category> categoryList = csHotCategory.getCategoryList();
            if (categoryList != null && categoryList.size() > 0) {
                // Only five TextView slots exist, so the list is cut to its first five. With 7
                // categories, positions 0 to 4 are shown and i never goes past 4.
                if (categoryList.size() > 5) {
                    categoryList = categoryList.subList(0, 5);
                }
                for (final CsWrap.Data.HotQuestion.Category category : categoryList) {
                    TextView textView = textViews[i];
                    textView.setText(category.getName());
                    textView.setVisibility(View.VISIBLE);
                    final String url = category.getUrl();
                    // Clearing the listener keeps a recycled view from keeping a previous
                    // category's click target.
                    if (TextUtils.isEmpty(url))
                        textView.setOnClickListener(null);
                    else {
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MKWebViewActivity.startActivity(mContext, url);
                            }
                        });
                    }
                    i++;
                }
            }
        } else if (holder instanceof VHQuestListItem) {
            CsWrap.Data.HotQuestion.Question question = (CsWrap.Data.HotQuestion.Question) models.get(position);
            ((VHQuestListItem) holder).textView.setText(question.getTitle() == null ? null : question.getTitle().trim());
            final String url = question.getUrl();
            // The same clearing applies to recycled question rows whose new question has no URL.
            if (TextUtils.isEmpty(url))
                holder.itemView.setOnClickListener(null);
            else {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MKWebViewActivity.startActivity(mContext, url);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when models is null; the constructor always fills it, though.
        return models == null ? 0 : models.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object object = models.get(position);
        if (object instanceof HomeTitleModel) {
            return TYPE_TITLE;
        } else if (object instanceof CsWrap.Data.LayoutElement) {
            CsWrap.Data.LayoutElement model = (CsWrap.Data.LayoutElement) object;
            // remembered for the nested list adapter created in VHListItem
            itemList = model.getItems();
            return TYPE_LIST_ITEM;
        } else if (object instanceof CsHotCategory) {
            return TYPE_QUEST_ITEM;
        } else if (object instanceof CsWrap.Data.HotQuestion.Question) {
            return TYPE_QUEST_LIST_ITEM;
        }
        // Unknown model types get the base class's default type, which onCreateViewHolder turns
        // into a question row.
        return super.getItemViewType(position);
    }

    /**
     * Holds a layout with no bound fields; the header content comes entirely from cs_title_item.
     */
    private class VHTitle extends RecyclerView.ViewHolder {

        public VHTitle(View itemView) {
            super(itemView);
        }
    }

    private class VHQuestListItem extends RecyclerView.ViewHolder {

        private TextView textView;

        public VHQuestListItem(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.title_tv);
        }
    }

    /**
     * Holds the category block: one title and five fixed slots, filled in order by
     * onBindViewHolder.
     */
    private class VHQuestItem extends RecyclerView.ViewHolder {
        private TextView titleTV;
        private TextView tv1;
        private TextView tv2;
        private TextView tv3;
        private TextView tv4;
        private TextView tv5;

        public VHQuestItem(View itemView) {
            super(itemView);
            titleTV = (TextView) itemView.findViewById(R.id.title_tv);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
            tv3 = (TextView) itemView.findViewById(R.id.tv3);
            tv4 = (TextView) itemView.findViewById(R.id.tv4);
            tv5 = (TextView) itemView.findViewById(R.id.tv5);
        }
    }

    private class VHListItem extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        public VHListItem(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.horizon_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Gives every icon in the strip 40 px on its left and 20 px on its right, so adjacent
            // icons are 60 px apart.
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.left = 40;
                    outRect.right = 20;
                }
            });
            // Uses whatever itemList getItemViewType stored last. Each new strip holder also
            // replaces the adapter that notifyItem refreshes.
            mCsItemAdapter = new CsItemAdapter(mContext, mFragment, itemList);
            recyclerView.setAdapter(mCsItemAdapter);
        }
    }
}
