/*
 * Backs a RecyclerView that lists a user's forum posts, either as two titled sections with a
 * "more" link each, or as one flat list that can grow page by page. The data-setting methods
 * rebuild or extend one shared list of mixed model objects, and getItemViewType maps each entry's
 * class to a view type. onCreateViewHolder then inflates the matching layout, and onBindViewHolder
 * fills it. Until setData or setItemData has run, the list is null and the adapter reports zero
 * rows.
 */
package com.jalmetor.dev.ui.newmine.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.community.PostDetailNewActivity;
import com.jalmetor.dev.ui.newmine.UserBbsActivity;
import com.jalmetor.dev.ui.newmine.mvp.BbsEmptyModel;
import com.jalmetor.dev.ui.newmine.mvp.BbsMoreModel;
import com.jalmetor.dev.ui.newmine.mvp.BbsTitleModel;
import com.jalmetor.dev.ui.newmine.mvp.LoadMoreModel;
import com.jalmetor.dev.ui.newmine.mvp.UserBbsModel;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class BbsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Context mContext;

  private static final int TYPE_TITLE = 1;
  private static final int TYPE_ITEM = 2;
  private static final int TYPE_MORE = 3;
  private static final int TYPE_EMPTY = 4;
  private static final int TYPE_LOAD_MORE = 5;

  /**
   * Holds title, post, more-link, empty and load-more entries in display order; the class of each
   * entry alone decides its row type.
   */
  private List<Object> models;
  /**
   * Passed along when a "more" link opens the full list screen.
   */
  private int otherId;

  public BbsAdapter(Context context, int otherId) {
    mContext = context;
    this.otherId = otherId;
  }

  /**
   * For a release list of 2 posts and an empty take-in list, this yields [title(true), post, post,
   * more(1)], which is 4 rows. If both lists are null or empty, it yields a single empty row.
   */
  public void setData(UserBbsModel.BbsInfo info) {
    models = new ArrayList<>();
    if (info.getReleaseList() != null && info.getReleaseList().size() > 0) {
      models.add(new BbsTitleModel(true));
      models.addAll(info.getReleaseList());
      models.add(new BbsMoreModel(1));
    }

    if (info.getTakeInList() != null && info.getTakeInList().size() > 0) {
      models.add(new BbsTitleModel(false));
      models.addAll(info.getTakeInList());
      models.add(new BbsMoreModel(2));
    }

    if (models.size() == 0) {
      models.add(new BbsEmptyModel());
    }

    notifyDataSetChanged();
  }

  /**
   * Replaces the whole list, so a null or empty page shows the empty row instead of nothing.
   */
  public void setItemData(List<UserBbsModel.BbsInfo.BbsItem> itemList) {
    models = new ArrayList<>();
    if (itemList != null && itemList.size() > 0) {
      models.addAll(itemList);
    } else {
      models.add(new BbsEmptyModel());
    }
    notifyDataSetChanged();
  }

  /**
   * Needs setData or setItemData to have run first, because the list starts null. With 5 rows and
   * 3 new posts, the posts take positions 5 to 7 and notifyItemRangeInserted(5, 3) animates only
   * them.
   */
  public void addMoreData(List<UserBbsModel.BbsInfo.BbsItem> bbsItemList) {
    int start = models.size();
    if (bbsItemList != null && bbsItemList.size() > 0) {
      models.addAll(bbsItemList);
      notifyItemRangeInserted(start, bbsItemList.size());
    }
  }

  /**
   * Appends the loading footer as the last row; removeMoreInfo expects to find it there.
   */
  public void addMoreInfo() {
    int posi = models.size();
    models.add(new LoadMoreModel());
    notifyItemInserted(posi);
  }

  /**
   * Removes the last row only if it is the loading footer. On an empty list, get(-1) throws and
   * the catch leaves the list unchanged.
   */
  public void removeMoreInfo() {
    try {
      int index = models.size() - 1;
      Object mode = models.get(index);
      if (mode instanceof LoadMoreModel) {
        models.remove(mode);
        notifyItemRemoved(index);
      }
    } catch (Exception e) {

    }

  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Each type maps to one layout; any type outside 1 to 5 yields null.
    return (viewType == TYPE_TITLE) ? new VHTitle(LayoutInflater.from(mContext).inflate(R.layout.bbs_item_title, parent, false)) : (
      (viewType == TYPE_ITEM) ? new VHItem(LayoutInflater.from(mContext).inflate(R.layout.bbs_item, parent, false))
        : ((viewType == TYPE_MORE) ? new VHMore(LayoutInflater.from(mContext).inflate(R.layout.bbs_item_more, parent, false))
        : (viewType == TYPE_EMPTY ? new VHEmpty(LayoutInflater.from(mContext).inflate(R.layout.bbs_empty, parent, false))
          : (viewType == TYPE_LOAD_MORE ? new VHFoot(LayoutInflater.from(mContext).inflate(R.layout.foot_loadermore, parent, false)) :
          null))));
  }


  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Empty and footer holders need no binding, so only three holder classes are handled.
    if (holder instanceof VHItem) {
      final UserBbsModel.BbsInfo.BbsItem bbsItem = (UserBbsModel.BbsInfo.BbsItem) models.get(position);
      // A null or "0" collect count hides the star label instead of showing zero; the comment
      // count below follows the same rule.
      if (null == bbsItem.getCollectNum() || TextUtils.equals("0", bbsItem.getCollectNum())) {
        ((VHItem) holder).starTV.setVisibility(View.GONE);
      } else {
        TextView startv = ((VHItem) holder).starTV;
        startv.setText(mContext.getString(R.string.num_collect, bbsItem.getCollectNum()));
        startv.setVisibility(View.VISIBLE);
      }
      if (null == bbsItem.getCommentNum() || TextUtils.equals("0", bbsItem.getCommentNum())) {
        ((VHItem) holder).msgTV.setVisibility(View.GONE);
      } else {
        TextView commenttv = ((VHItem) holder).msgTV;
        commenttv.setVisibility(View.VISIBLE);
        commenttv.setText(mContext.getString(R.string.num_comment, bbsItem.getCommentNum()));
      }
      ((VHItem) holder).dateTV.setText(bbsItem.getClientCreateDate());
      ((VHItem) holder).nameTV.setText(bbsItem.getNickName());
      ((VHItem) holder).contentTV.setText(bbsItem.getTitle());
      ImageLoaderUtils.displayRound(mContext, ((VHItem) holder).avantarIV, bbsItem.getClientThumbHeadPicUrl());
      String url = bbsItem.getPostsShareUrl();
      // A click handler is set only when the post has a share URL. Clearing it otherwise stops a
      // recycled row from keeping a previous post's handler.
      if (TextUtils.isEmpty(url)) {
        holder.itemView.setOnClickListener(null);
      } else {
        holder.itemView.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            // The post id is sent as a string through the "" + concatenation.
            Intent intent = new Intent(mContext, PostDetailNewActivity.class);
            intent.putExtra("postsId", "" + bbsItem.getPostsId());
            intent.putExtra("boardId", "" + bbsItem.getPostsId());
            intent.putExtra("isflag", false);
            mContext.startActivity(intent);
          }
        });
      }
    } else if (holder instanceof VHTitle) {
      BbsTitleModel titleModel = (BbsTitleModel) models.get(position);
      ((VHTitle) holder).titleTV.setText((titleModel.isReleased()) ? mContext.getString(R.string.publish_mine) : mContext.getString(R.string.join_mine));
    } else if (holder instanceof VHMore) {
      // Type 1 marks the released section and 2 the taken-in section, as set in setData. Any other
      // value gets the taken-in label.
      BbsMoreModel moreModel = (BbsMoreModel) models.get(position);
      TextView textView = ((VHMore) holder).textView;
      final int type = moreModel.getType();
      textView.setText(type == 1 ? R.string.more_publish_bbs : R.string.more_takein_bbs);
      textView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The list screen receives the same section type and the user id given to this adapter.
          Intent intent = new Intent(mContext, UserBbsActivity.class);
          intent.putExtra("type", type);
          intent.putExtra("otherId", otherId);
          mContext.startActivity(intent);
        }
      });
    }
  }


  @Override
  public int getItemCount() {
    return (models == null) ? 0 : models.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Only reached when models is null, which getItemCount already reports as zero rows.
    if (models == null) return -1;
    Object object = models.get(position);
    if (object instanceof BbsTitleModel) return TYPE_TITLE;
    else if (object instanceof UserBbsModel.BbsInfo.BbsItem) return TYPE_ITEM;
    else if (object instanceof BbsMoreModel) return TYPE_MORE;
    else if (object instanceof LoadMoreModel) return TYPE_LOAD_MORE;
    // Every class not matched above, including BbsEmptyModel, falls through to the empty row.
    return TYPE_EMPTY;
  }

  /**
   * Caches the child views of a post row so binding avoids repeated lookups.
   */
  private class VHItem extends RecyclerView.ViewHolder {
    private ImageView avantarIV;
    private TextView nameTV;
    private TextView contentTV;
    private TextView dateTV;
    private TextView msgTV;
    private TextView starTV;

    public VHItem(View itemView) {
      super(itemView);
      avantarIV = (ImageView) itemView.findViewById(R.id.avatar_iv);
      nameTV = (TextView) itemView.findViewById(R.id.name_tv);
      contentTV = (TextView) itemView.findViewById(R.id.title_tv);
      dateTV = (TextView) itemView.findViewById(R.id.date_tv);
      msgTV = (TextView) itemView.findViewById(R.id.msg_count_tv);
      starTV = (TextView) itemView.findViewById(R.id.star_tv);
    }
  }

  /**
   * Shows the section heading chosen by BbsTitleModel.isReleased.
   */
  private class VHTitle extends RecyclerView.ViewHolder {
    private TextView titleTV;

    public VHTitle(View itemView) {
      super(itemView);
      titleTV = (TextView) itemView.findViewById(R.id.title_tv);
    }
  }

  /**
   * Holds the clickable label that opens the full list for one section.
   */
  private class VHMore extends RecyclerView.ViewHolder {
    private TextView textView;

    public VHMore(View itemView) {
      super(itemView);
      textView = (TextView) itemView.findViewById(R.id.more_bbs_tv);
    }
  }

  /**
   * Shows a static layout with nothing to bind.
   */
  private class VHEmpty extends RecyclerView.ViewHolder {
    public VHEmpty(View itemView) {
      super(itemView);
    }
  }

  /**
   * Holds the loading footer, which also needs no binding.
   */
  private class VHFoot extends RecyclerView.ViewHolder {

    public VHFoot(View itemView) {
      super(itemView);
    }
  }
}
