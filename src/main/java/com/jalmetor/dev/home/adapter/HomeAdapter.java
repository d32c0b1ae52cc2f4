/*
 * Turns a server-supplied home layout into mixed RecyclerView rows and runs an auto-advancing
 * banner pager inside the first row. setData rebuilds mModels from the layout elements. setTopic
 * later inserts or refreshes headline posts at the index recorded for template 7, and
 * addProductInfos, addMoreInfo and removeMoreInfo work at the end of the list. getItemViewType
 * derives a view type from each row object's class, plus its template id or post type;
 * onCreateViewHolder inflates the matching layout and onBindViewHolder fills it. Banner state
 * (mViewPager, mViewGroup, mFlowModels, mTips) is shared between VHBanner, setFlowsInfo and the
 * timer chain of runnable and mCyclehandler. setData must run before the other list methods, which
 * rely on mModels and mTopPostion.
 */
package com.jalmetor.dev.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.R;
import com.jalmetor.dev.bean.MoreModel;
import com.jalmetor.dev.bean.SmallSpaceModel;
import com.jalmetor.dev.ui.newmine.mvp.SpaceModel;
import com.jalmetor.dev.eventbus.Events;
import com.jalmetor.dev.eventbus.TabItemEvent;
import com.jalmetor.dev.home.handle.CycleViewPagerHandler;
import com.jalmetor.dev.home.model.HomeBannerModel;
import com.jalmetor.dev.home.model.HomeProductModel;
import com.jalmetor.dev.home.model.HomeTitleModel;
import com.jalmetor.dev.home.model.HomeTopModel;
import com.jalmetor.dev.home.model.HomeWrap;
import com.jalmetor.dev.home.model.TabModel;
import com.jalmetor.dev.services.UrlInterceptor;
import com.jalmetor.dev.ui.community.PostDetailNewActivity;
import com.jalmetor.dev.ui.login.NewShopActivity;
import com.jalmetor.dev.ui.newmine.mvp.LoadMoreModel;
import com.jalmetor.dev.utils.ScreenUtil;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids produced by getItemViewType and switched on in onCreateViewHolder; each must
     * be distinct, and no constant here takes 5, 7 or 15.
     */
    private static final int TYPE_BANNER = 1;
    private static final int TYPE_THREE_ITEM = 2;
    private static final int TYPE_FOUR_ITEM = 3;
    private static final int TYPE_TWO_ITEM = 4;

    private static final int TYPE_QUICK_ITEM = 6;
    private static final int TYPE_STORE_ITEM = 8;
    private static final int TYPE_BRAND_ITEM = 9;

    private static final int TYPE_PRODUCT_ITEM = 10;

    private static final int TYPE_MORE_ITEM = 11;
    private static final int TYPE_TITLE_ITEM = 12;
    private static final int TYPE_SPACE_ITEM = 13;

    private static final int TYPE_SMALL_SPACE = 18;
    private static final int TYPE_TOP_TWO = 16;
    private static final int TYPE_TOP_TWO_OTHER = 17;
    /**
     * Fallback type that getItemViewType returns for any unmatched object: a LoadMoreModel, a
     * layout element whose template id is outside 2, 3, 4, 6, 8 and 9, or a post whose type is
     * neither 2 nor 22.
     */
    private static final int TYPE_FOOT_ITEM = 14;

    /**
     * Rows in display order, mixing banner, layout element, spacer, title, post and product
     * objects; null until the first setData, so getItemCount reports 0 and the append methods do
     * nothing before then.
     */
    private List<Object> mModels;
    private Fragment mFragment;
    private Context mContext;
    /**
     * Index in mModels where the headline block starts. setData sets it to the row count reached
     * when template 7 appears, and the first setTopic moves it past the inserted title so that it
     * then points at the first post.
     */
    private int mTopPostion;
    /**
     * Posts kept from the latest setTopic response; its size before clearing is what the next
     * non-first refresh compares against.
     */
    private List<HomeTopModel.Data.PostInfo> mTempList;
    private String mTopicTitle;
    private String mProductTitle;
    /**
     * Item size of the template 7 element, exposed through getTopPageSize for the caller's
     * headline requests.
     */
    private int mTopPageSize;
    /**
     * Next page number taken from the last kept post; the title row's button hands it to
     * OnNextClickListener.
     */
    private int mPageNum;
    private OnNextClickListener mClickListener;
    /**
     * Read once in the constructor and used to size the banner pager at a 750:300 width-to-height
     * ratio.
     */
    private int mScreenWidth;

    private ViewPager mViewPager;

    /**
     * Banner image entries from the layout; setFlowsInfo doubles the list in place when it holds
     * two or three entries.
     */
    private List<HomeBannerModel.ImageInfo> mFlowModels;
    private List<ImageView> mImageviewlist;
    private LinearLayout mViewGroup;
    /**
     * True when the banner has more than one page; runnable checks it before any auto-advance.
     */
    private boolean mNeedCycle;
    /**
     * Page indicator dots, one per distinct banner image, so there can be fewer dots than pager
     * pages.
     */
    private ImageView[] mTips;
    /**
     * Pager index that the next WHEEL tick increments; onPageSelected keeps it in step with manual
     * swipes.
     */
    private int mCurrentItem;
    private boolean mIsScrolling;
    /**
     * Last time the pager settled after a drag or was auto-advanced; runnable waits RELEASE_TIME
     * past it before moving again.
     */
    private long mReleaseTime;
    /**
     * Delays in milliseconds: DELAYTIME spaces auto-advance checks, DELAYTIME1 spaces myRunnable
     * reposts, and RELEASE_TIME is the quiet period required after a touch.
     */
    private static final int DELAYTIME = 4000;
    private static final int DELAYTIME1 = 500;
    private static final int RELEASE_TIME = 3500;
    /**
     * Message codes sent by runnable to mCyclehandler: WHEEL advances one page, WHEEL_WAIT only
     * reschedules.
     */
    private static final int WHEEL = 100;
    private static final int WHEEL_WAIT = 101;
    /**
     * Handler that receives WHEEL messages and reposts runnable, forming the banner timer loop.
     */
    private CycleViewPagerHandler mCyclehandler;

    private Handler handler = new Handler();
    /**
     * Reposts itself every DELAYTIME1 (500 ms) on the main-thread handler until the activity is
     * finishing.
     */
    private Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            // The chain ends once a hosting Activity is finishing; when the context is not an
            // Activity the check never stops it.
            if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                return;
            }
            handler.postDelayed(this, DELAYTIME1);
        }
    };
    private boolean mStoped;//头条是否停止


    /**
     * Callback fired when the headline title button is tapped; it receives mPageNum as it stands
     * at tap time.
     */
    public interface OnNextClickListener {
        void onNextClick(int pageNum);
    }

    /**
     * Captures the screen width once, builds the banner message handler and starts myRunnable. It
     * does not start the banner loop, which waits for setFlowsInfo or postHead.
     */
    public HomeAdapter(Context context, Fragment fragment, OnNextClickListener listener) {
        mContext = context;
        mFragment = fragment;
        mClickListener = listener;
        mTempList = new ArrayList<>();
        mScreenWidth = ScreenUtil.SCREEN_WIDTH;

        // The loop is runnable, then a message, then handleMessage, which reposts runnable after
        // DELAYTIME. Each message, whatever its code, keeps the chain alive.
        mCyclehandler = new CycleViewPagerHandler(mContext) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case WHEEL:
                        // While the user drags, the tick does not move the page but still
                        // refreshes mReleaseTime, which pushes the next advance back.
                        if (!mIsScrolling) {
                            mCurrentItem++;
                            // Smooth-scrolls one page forward; mCurrentItem only grows, so the
                            // pager index keeps increasing across ticks.
                            mViewPager.setCurrentItem(mCurrentItem, true);
                        }
                        mReleaseTime = System.currentTimeMillis();
                        break;
                    case WHEEL_WAIT:

                        break;
                    default:
                        break;
                }
                // Removing first keeps at most one runnable pending, even when a WHEEL message and
                // postHead overlap.
                mCyclehandler.removeCallbacks(runnable);
                mCyclehandler.postDelayed(runnable, DELAYTIME);
            }
        };

        // 开始监听
        handler.postDelayed(myRunnable, DELAYTIME1);
    }

    /**
     * Rebuilds the row list from the layout elements in server order. Template 1 adds the banner
     * and a spacer. Template 7 only records where headlines will later be inserted, plus their
     * title and page size. Template 10 only stores the product title. Template 5 sends tab data
     * through the event bus instead of adding a row. Templates 2, 3, 4 and 6 become rows, followed
     * by a spacer except for 6. Templates 8 and 9 add nothing. A null element list leaves mModels
     * empty.
     */
    public void setData(HomeWrap wrap) {
        // Reuses the same list instance, so any row already in it, including headlines and
        // products, is dropped on every call.
        if (mModels == null) {
            mModels = new ArrayList<>();
        } else {
            mModels.clear();
        }

        // wrap.getData() must be non-null; only a null element list is tolerated, and it leaves
        // the rows empty.
        List<HomeWrap.Data.LayoutElement> layoutElementList = wrap.getData().getLayoutElementList();
        if (layoutElementList != null) {
            for (HomeWrap.Data.LayoutElement layoutElement : layoutElementList) {
                int tempId = layoutElement.getTemplateId();
                // This test stands apart from the else-if chain below; template 1 then falls
                // through that chain without matching anything.
                if (tempId == 1) {
                    if(wrap.getData().getHomeBannerModel() != null) {
                        mModels.add(new HomeBannerModel());
                        // The banner row object carries no data; its pages come from mFlowModels
                        // through setFlowsInfo.
                        mModels.add(new SpaceModel());

                        mFlowModels = wrap.getData().getHomeBannerModel().getData();
                        // mViewGroup is set only once a VHBanner exists. In that case the pages
                        // are rebuilt from page 0 now; otherwise they are built when the holder is
                        // created.
                        if (mViewGroup != null) {
                            mCurrentItem = 0;
                            setFlowsInfo();
                        }
                    }

                }
                if (tempId == 7) {
                    mTopPageSize = layoutElement.getItemSize();
                    // Records the current row count as the headline insertion point. For layout
                    // [1, 2, 7] the rows so far are banner, spacer, template 2 row and spacer, so
                    // headlines go in at index 4.
                    mTopPostion = mModels.size();
                    mTopicTitle = layoutElement.getTitle();
                } else if (tempId == 10) {
                    mProductTitle = layoutElement.getTitle();
                } else if (tempId == 5) {
                    TabModel tabModel = new TabModel();

                    List<HomeWrap.Data.LayoutElement.Items> itemsList = layoutElement.getItems();
                    // The tab template needs at least four items: extras are trimmed to the first
                    // four, and fewer skip the element through continue, so no tab event is
                    // posted.
                    if (itemsList.size() > 4) {
                        itemsList = itemsList.subList(0, 4);
                    } else if (itemsList.size() < 4) {
                        continue;
                    }

                    List<TabModel.TabWrap> temp = new ArrayList<>();
                    for (HomeWrap.Data.LayoutElement.Items item : itemsList) {
                        TabModel.TabWrap tabWrap = new TabModel.TabWrap();
                        tabWrap.setTitle(item.getTitle());
                        TabModel.TabWrap.TabImage tabImage = new TabModel.TabWrap.TabImage();
                        // The tab icons come from each item's hd icon pair, copied into the
                        // default and selected slots of the tab image.
                        tabImage.setDefault_icon(item.getImages().getHd_icon());
                        tabImage.setDefault_selected_icon(item.getImages().getHd_selected_icon());
                        tabWrap.setImages(tabImage);

                        temp.add(tabWrap);
                    }
                    tabModel.setItems(temp);

                    // Tab data goes out on the event bus rather than becoming a row in this list.
                    Events.post(new TabItemEvent(tabModel));
                } else if (tempId == 8 || tempId == 9) {

                } else if (tempId == 2 || tempId == 3 || tempId == 4 || tempId == 6) {
                    // Builds a copy carrying only these seven fields; the row holds this copy
                    // rather than the server object.
                    HomeWrap.Data.LayoutElement le = new HomeWrap.Data.LayoutElement();
                    le.setDesc(layoutElement.getDesc());
                    le.setTitle(layoutElement.getTitle());
                    le.setTip(layoutElement.getTip());
                    le.setTemplateId(tempId);
                    le.setItems(layoutElement.getItems());
                    le.setAndroidNavigateUrl(layoutElement.getAndroidNavigateUrl());

                    mModels.add(le);
                    // Quick-entry rows (template 6) are the only element rows added without a
                    // following spacer.
                    if (tempId != 6) {
                        mModels.add(new SpaceModel());
                    }
                }
            }

        }
        // A full refresh, since the list may have changed in any way.
        notifyDataSetChanged();
    }

    public int getTopPageSize() {
        return mTopPageSize;
    }

    public String getProductTitle() {
        return mProductTitle;
    }

    /**
     * Appends after the current last row and reports the exact range. With 12 rows and 3 objects,
     * the call is notifyItemRangeInserted(12, 3). Nothing happens before setData.
     */
    public void addProductInfos(List<Object> objects) {
        if (mModels != null) {
            int posi = mModels.size();
            int counte = objects.size();
            mModels.addAll(objects);
            notifyItemRangeInserted(posi, counte);
        }
    }

    /**
     * The appended LoadMoreModel matches no branch in getItemViewType, so it shows as the
     * TYPE_FOOT_ITEM loader row.
     */
    public void addMoreInfo() {
        if (mModels != null) {
            int posi = mModels.size();
            mModels.add(new LoadMoreModel());
            notifyItemInserted(posi);
        }
    }

    /**
     * Removes the last row only when it is the LoadMoreModel. If the list is empty or null, the
     * exception thrown is caught and ignored, so nothing changes.
     */
    public void removeMoreInfo() {
        try {
            int index = mModels.size() - 1;
            Object o = mModels.get(index);
            if (o instanceof LoadMoreModel) {
                mModels.remove(o);
                notifyItemRemoved(index);
            }
        } catch (Exception e) {
        }
    }

    /**
     * On the first call (first true), inserts a title row and the posts at mTopPostion. On later
     * calls, overwrites the old posts in place, then removes or inserts the difference so
     * RecyclerView gets precise change events.
     */
    public void setTopic(HomeTopModel topic, boolean first) {
        // The previous post count, captured before the list is cleared; the diff below depends on
        // it.
        int siz = mTempList.size();
        if (siz > 0) {
            mTempList.clear();
        }

        List<HomeTopModel.Data.PostInfo> postInfoList = topic.getData().getNewPostList();
        if (postInfoList != null) {
            for (HomeTopModel.Data.PostInfo postInfo : postInfoList) {
                List<HomeTopModel.Data.PostInfo.PostsAttachment> postsAttachments = postInfo.getPostsAttachmentList();
                if (postsAttachments != null) {
                    // Posts with a null or empty attachment list are dropped. The binders below
                    // read attachment 0, so this filter protects them.
                    if (postsAttachments.size() != 0) {
                        mTempList.add(postInfo);
                        postInfo.setPageNum(topic.getData().getNextPageNumber());
                        // Type 22 (two or more attachments) maps to the multi-image row and type 2
                        // to the single-image row in getItemViewType.
                        if (postsAttachments.size() > 1) {
                            postInfo.setType(22);
                        } else {
                            postInfo.setType(2);
                        }
                        // Every kept post gets the same next-page number, so mPageNum ends as that
                        // value; it stays unchanged when no post is kept.
                        mPageNum = postInfo.getPageNum();
                    }

                }
            }

            // The title lands at mTopPostion, and the increment makes mTopPostion point at the
            // first post. With mTopPostion 4 and 5 posts, the title is at 4, the posts at 5 to 9,
            // and the call is notifyItemRangeInserted(4, 6).
            if (first) {
                HomeTitleModel titleModel = new HomeTitleModel();
                titleModel.setTitle(mTopicTitle);
                titleModel.setShowBtn(true);
                mModels.add(mTopPostion, titleModel);
                mTopPostion++;
                mModels.addAll(mTopPostion, mTempList);
                notifyItemRangeInserted(mTopPostion - 1, mTempList.size() + 1);
            } else {
                int j;
                int siz1 = mTempList.size();
                // diss is the old count minus the new count. With 5 old posts and 3 new ones, diss
                // is 2.
                int diss = siz - siz1;
                if (diss == 0) {
                    j = 0;
                    for (HomeTopModel.Data.PostInfo postInfo : mTempList) {
                        // Equal counts: each old slot is overwritten in order, and only a change
                        // event is needed.
                        mModels.set(mTopPostion + j, postInfo);
                        j++;
                    }
                    notifyItemRangeChanged(mTopPostion, siz1);
                } else if (diss > 0) {
                    j = 0;
                    for (HomeTopModel.Data.PostInfo postInfo : mTempList) {
                        mModels.set(mTopPostion + j, postInfo);
                        j++;
                    }
                    notifyItemRangeChanged(mTopPostion, siz1);

                    int cupo;
                    if (diss == 1) {
                        // With one fewer post, the single stale row is the last old slot,
                        // mTopPostion + siz - 1. With mTopPostion 5 and 5 old posts, that is index
                        // 9.
                        cupo = mTopPostion + siz - 1;
                        mModels.remove(cupo);
                        notifyItemRemoved(cupo);
                    } else {
                        // the stale posts start right after the refreshed ones
                        cupo = mTopPostion + siz1;
                        // Removing at a fixed index works because each removal shifts the next
                        // stale row down. With mTopPostion 5, siz1 3 and diss 2, index 8 is
                        // removed twice, which takes the old 8 and 9.
                        for (int k = 0; k < diss; k++) {
                            mModels.remove(cupo);
                        }

                        notifyItemRangeRemoved(cupo, diss);
                    }

                } else {
                    // More posts: every old slot is overwritten, then the new surplus goes in
                    // right after the old block. With 3 old and 5 new at mTopPostion 5, slots 5 to
                    // 7 are overwritten and subList(3, 5) is inserted at 8, reported as
                    // notifyItemRangeInserted(8, 2).
                    for (j = 0; j < siz; j++) {
                        mModels.set(mTopPostion + j, mTempList.get(j));
                    }
                    notifyItemRangeChanged(mTopPostion, siz);

                    int cupo = mTopPostion + siz;
                    // A single extra post is inserted on its own; it is the last new post.
                    if (diss == 0 - 1) {
                        mModels.add(cupo, mTempList.get(siz1 - 1));
                        notifyItemInserted(cupo);
                    } else {
                        mModels.addAll(cupo, mTempList.subList(siz, siz1));
                        notifyItemRangeInserted(cupo, 0 - diss);
                    }
                }
            }
        }
    }

    /**
     * Each constant that getItemViewType can return has a branch here, so the final null is
     * reached only for other values.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_BANNER) {
            return new VHBanner(LayoutInflater.from(mContext).inflate(R.layout.home_banner_item, parent, false));
        } else if (viewType == TYPE_THREE_ITEM) {
            return new VHThreeItem(LayoutInflater.from(mContext).inflate(R.layout.home_mall_item, parent, false));
        } else if (viewType == TYPE_FOUR_ITEM) {
            return new VHFourItem(LayoutInflater.from(mContext).inflate(R.layout.home_store_manager_item, parent, false));
        } else if (viewType == TYPE_TWO_ITEM) {
            return new VHTwoItem(LayoutInflater.from(mContext).inflate(R.layout.home_zhaopin_item, parent, false));
        } else if (viewType == TYPE_QUICK_ITEM) {
            return new VHQuickItem(LayoutInflater.from(mContext).inflate(R.layout.home_quick_item, parent, false));
        } else if (viewType == TYPE_TOP_TWO) {
            // Single-attachment posts inflate home_top_two_other_item, and multi-attachment posts
            // inflate home_top_two_item.
            return new VHTopTwoItem(LayoutInflater.from(mContext).inflate(R.layout.home_top_two_other_item, parent, false));
        } else if (viewType == TYPE_TOP_TWO_OTHER) {
            return new VHTopTwoOther(LayoutInflater.from(mContext).inflate(R.layout.home_top_two_item, parent, false));
        } else if (viewType == TYPE_STORE_ITEM) {
            return new VHStoreItem(LayoutInflater.from(mContext).inflate(R.layout.home_store_info_item, parent, false));
        } else if (viewType == TYPE_BRAND_ITEM) {
            return new VHBrandItem(LayoutInflater.from(mContext).inflate(R.layout.home_two_item, parent, false));
        } else if (viewType == TYPE_PRODUCT_ITEM) {
            return new VHProductItem(LayoutInflater.from(mContext).inflate(R.layout.home_product_item, parent, false));
        } else if (viewType == TYPE_MORE_ITEM) {
            return new VHMore(LayoutInflater.from(mContext).inflate(R.layout.home_more_item, parent, false));
        } else if (viewType == TYPE_TITLE_ITEM) {
            return new VHTitle(LayoutInflater.from(mContext).inflate(R.layout.home_title_item, parent, false));
        } else if (viewType == TYPE_SPACE_ITEM) {
            return new VHSpaceItem(LayoutInflater.from(mContext).inflate(R.layout.home_space_item, parent, false));
        } else if (viewType == TYPE_SMALL_SPACE) {
            return new VHSmallSpaceItem(LayoutInflater.from(mContext).inflate(R.layout.home_small_space_item, parent, false));
        } else if (viewType == TYPE_FOOT_ITEM) {
            return new VHFoot(LayoutInflater.from(mContext).inflate(R.layout.foot_loadermore, parent, false));
        }
        return null;
    }

    /**
     * Dispatches on the holder's class, not on the view type. Banner, spacer, more, foot, store
     * and brand holders get nothing bound here; banner pages come from setFlowsInfo instead.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHThreeItem) {
            // The cast holds because getItemViewType gives TYPE_THREE_ITEM only to layout element
            // rows with template 2.
            HomeWrap.Data.LayoutElement layoutElement = (HomeWrap.Data.LayoutElement) mModels.get(position);
            ((VHThreeItem) holder).titleTV.setText(layoutElement.getTitle());
            ((VHThreeItem) holder).subTitleTV.setText(layoutElement.getDesc());

            // A missing tip is made INVISIBLE rather than GONE, so the tip keeps its space in the
            // header.
            if (layoutElement.getTip() != null) {
                ((VHThreeItem) holder).tipTV.setVisibility(View.VISIBLE);
                ((VHThreeItem) holder).tipTV.setText(layoutElement.getTip());
            } else {
                ((VHThreeItem) holder).tipTV.setVisibility(View.INVISIBLE);
            }

            List<HomeWrap.Data.LayoutElement.Items> imageInfoList = layoutElement.getItems();
            if (imageInfoList != null && imageInfoList.size() > 0) {
                // At most three images are shown; with fewer items, only the first image views are
                // set.
                if (imageInfoList.size() > 3) {
                    imageInfoList = imageInfoList.subList(0, 3);
                }
                int i = 0;
                ImageView[] imageViews = {((VHThreeItem) holder).imageView1, ((VHThreeItem) holder).imageView2,
                        ((VHThreeItem) holder).imageView3};

                for (HomeWrap.Data.LayoutElement.Items items : imageInfoList) {
                    ImageView imageView = imageViews[i];
                    // GIF handling is chosen by the icon URL's ".gif" suffix, so every item's
                    // default icon must be non-null.
                    if (items.getImages().getDefault_icon().endsWith(".gif")) {
                        ImageLoaderUtils.displayGif(mFragment, imageView, items.getImages().getDefault_icon());
                    } else {
                        ImageLoaderUtils.display(mFragment, imageView, items.getImages().getDefault_icon());
                    }

                    imageView.setOnClickListener(new OnItemClick(items.getAndroidNavigateUrl()));
                    i++;
                }

                // The row-level click goes to the element URL. Inside an image's bounds, that
                // image's own listener handles the tap and goes to the item URL.
                holder.itemView.setOnClickListener(new OnItemClick(layoutElement.getAndroidNavigateUrl()));
            }

        } else if (holder instanceof VHFourItem) {

            // Same binding as the three-image row, but with template 3 and up to four images.
            HomeWrap.Data.LayoutElement layoutElement = (HomeWrap.Data.LayoutElement) mModels.get(position);
            ((VHFourItem) holder).titleTV.setText(layoutElement.getTitle());
            ((VHFourItem) holder).subTitleTV.setText(layoutElement.getDesc());

            if (layoutElement.getTip() != null) {
                ((VHFourItem) holder).tipTV.setVisibility(View.VISIBLE);
                ((VHFourItem) holder).tipTV.setText(layoutElement.getTip());
            } else {
                ((VHFourItem) holder).tipTV.setVisibility(View.INVISIBLE);
            }

            List<HomeWrap.Data.LayoutElement.Items> imageInfoList = layoutElement.getItems();
            if (imageInfoList != null && imageInfoList.size() > 0) {
                // Items beyond four are ignored, because the holder has only four image slots.
                if (imageInfoList.size() > 4) {
                    imageInfoList = imageInfoList.subList(0, 4);
                }
                int i = 0;
                ImageView[] imageViews = {((VHFourItem) holder).imageView1, ((VHFourItem) holder).imageView2,
                        ((VHFourItem) holder).imageView3, ((VHFourItem) holder).imageView4};

                for (HomeWrap.Data.LayoutElement.Items items : imageInfoList) {
                    ImageView imageView = imageViews[i];
                    if (items.getImages().getDefault_icon().endsWith(".gif")) {
                        ImageLoaderUtils.displayGif(mFragment, imageView, items.getImages().getDefault_icon());
                    } else {
                        ImageLoaderUtils.display(mFragment, imageView, items.getImages().getDefault_icon());
                    }

                    imageView.setOnClickListener(new OnItemClick(items.getAndroidNavigateUrl()));
                    i++;
                }

                holder.itemView.setOnClickListener(new OnItemClick(layoutElement.getAndroidNavigateUrl()));
            }

        } else if (holder instanceof VHTwoItem) {

            // Same binding again for template 4, limited to two images.
            HomeWrap.Data.LayoutElement layoutElement = (HomeWrap.Data.LayoutElement) mModels.get(position);
            ((VHTwoItem) holder).titleTV.setText(layoutElement.getTitle());
            ((VHTwoItem) holder).subTitleTV.setText(layoutElement.getDesc());
            if (layoutElement.getTip() != null) {
                ((VHTwoItem) holder).tipTV.setVisibility(View.VISIBLE);
                ((VHTwoItem) holder).tipTV.setText(layoutElement.getTip());
            } else {
                ((VHTwoItem) holder).tipTV.setVisibility(View.INVISIBLE);
            }

            List<HomeWrap.Data.LayoutElement.Items> imageInfoList = layoutElement.getItems();
            if (imageInfoList != null && imageInfoList.size() > 0) {
                // Trimming to two keeps the index i within the two-element imageViews array.
                if (imageInfoList.size() > 2) {
                    imageInfoList = imageInfoList.subList(0, 2);
                }
                int i = 0;
                ImageView[] imageViews = {((VHTwoItem) holder).imageView1, ((VHTwoItem) holder).imageView2};

                for (HomeWrap.Data.LayoutElement.Items items : imageInfoList) {
                    ImageView imageView = imageViews[i];
                    if (items.getImages().getDefault_icon().endsWith(".gif")) {
                        ImageLoaderUtils.displayGif(mFragment, imageView, items.getImages().getDefault_icon());
                    } else {
                        ImageLoaderUtils.display(mFragment, imageView, items.getImages().getDefault_icon());
                    }

                    imageView.setOnClickListener(new OnItemClick(items.getAndroidNavigateUrl()));
                    i++;
                }

                holder.itemView.setOnClickListener(new OnItemClick(layoutElement.getAndroidNavigateUrl()));
            }

        } else if (holder instanceof VHQuickItem) {

            // Quick entries show up to four icon-and-title pairs. Each click target is the
            // wrapping LinearLayout, and no row-level listener is set.
            List<HomeWrap.Data.LayoutElement.Items> imageInfoList = ((HomeWrap.Data.LayoutElement)mModels
                    .get(position)).getItems();
            if (imageInfoList != null && imageInfoList.size() > 0) {
                if (imageInfoList.size() > 4) {
                    imageInfoList = imageInfoList.subList(0, 4);
                }
                int i = 0;
                ImageView[] imageViews = {((VHQuickItem) holder).imageView1, ((VHQuickItem) holder).imageView2,
                        ((VHQuickItem) holder).imageView3, ((VHQuickItem) holder).imageView4};
                TextView[] textViews = {((VHQuickItem) holder).textView1, ((VHQuickItem) holder).textView2,
                        ((VHQuickItem) holder).textView3, ((VHQuickItem) holder).textView4};
                LinearLayout[] linearLayout = {((VHQuickItem) holder).ll1, ((VHQuickItem) holder).ll2,
                        ((VHQuickItem) holder).ll3, ((VHQuickItem) holder).ll4};

                for (HomeWrap.Data.LayoutElement.Items items : imageInfoList) {
                    ImageView imageView = imageViews[i];
                    ImageLoaderUtils.display(mFragment, imageView, items.getImages().getDefault_icon());
                    textViews[i].setText(items.getTitle());
                    linearLayout[i].setOnClickListener(new OnItemClick(items.getAndroidNavigateUrl()));

                    i++;
                }
            }
        } else if (holder instanceof VHTopTwoItem) {

            // Only posts with exactly one attachment reach this holder, so attachment 0 exists.
            HomeTopModel.Data.PostInfo postInfo = (HomeTopModel.Data.PostInfo) mModels.get(position);

            ((VHTopTwoItem) holder).titleTV.setText(postInfo.getTitle());
            ImageView imageView = ((VHTopTwoItem) holder).imageView;
            ImageLoaderUtils.display(mFragment, imageView, postInfo.getPostsAttachmentList().get(0)
                    .getClientFileUrl());
            ((VHTopTwoItem) holder).readCountTV.setText(mContext.getString(R.string.read_count,
                    postInfo.getViewNum()));
            ((VHTopTwoItem) holder).authorTV.setText("更新时间：" + postInfo.getClientUpdateDate());
            ((VHTopTwoItem) holder).tagTV.setText(postInfo.getMenuName());

            // The row becomes clickable only when the post has a share URL, although the click
            // opens the detail screen by post id.
            if (!TextUtils.isEmpty(postInfo.getPostsShareUrl())) {
                holder.itemView.setOnClickListener(new MyttOnItemClick(postInfo.getId()));
            }
        } else if (holder instanceof VHTopTwoOther) {

            HomeTopModel.Data.PostInfo postInfo = (HomeTopModel.Data.PostInfo) mModels.get(position);
            ((VHTopTwoOther) holder).titleTV.setText(postInfo.getTitle());

            ImageView[] imageViews = {((VHTopTwoOther) holder).imageView1, ((VHTopTwoOther) holder).imageView2,
                    ((VHTopTwoOther) holder).imageView3};

            int i = 0;
            // Posts here have at least two attachments, and only the first three are shown.
            List<HomeTopModel.Data.PostInfo.PostsAttachment> postsAttachmentList = postInfo.getPostsAttachmentList();
            if (postsAttachmentList.size() > 3) {
                postsAttachmentList = postsAttachmentList.subList(0, 3);
            }
            for (HomeTopModel.Data.PostInfo.PostsAttachment ps : postsAttachmentList) {
                ImageLoaderUtils.display(mFragment, imageViews[i], ps.getClientFileUrl());
                // The third image view is made visible only when a third attachment is bound.
                if (i == 2) {
                    imageViews[2].setVisibility(View.VISIBLE);
                }
                i++;
            }
            ((VHTopTwoOther) holder).readCountTV.setText(mContext.getString(R.string.read_count,
                    postInfo.getViewNum()));
            ((VHTopTwoOther) holder).authorTV.setText("更新时间：" + postInfo.getClientUpdateDate());
            ((VHTopTwoOther) holder).tagTV.setText(postInfo.getMenuName());

            if (!TextUtils.isEmpty(postInfo.getPostsShareUrl())) {
                holder.itemView.setOnClickListener(new MyttOnItemClick(postInfo.getId()));
            }
        } else if (holder instanceof VHTitle) {

            // The title button shows only when showBtn is set, which setTopic does for the
            // headline title. The listener reads mPageNum at click time, so it follows the latest
            // refresh.
            HomeTitleModel titleModel = (HomeTitleModel) mModels.get(position);
            ((VHTitle) holder).titleTV.setText(titleModel.getTitle());
            if (titleModel.isShowBtn()) {
                TextView textView = ((VHTitle) holder).subtitleTV;
                textView.setVisibility(View.VISIBLE);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mClickListener != null) {
                            mClickListener.onNextClick(mPageNum);
                        }
                    }
                });
            } else {
                ((VHTitle) holder).subtitleTV.setVisibility(View.GONE);
            }
        } else if (holder instanceof VHProductItem) {
            // Any exception thrown while binding a product row is caught and ignored, and the
            // views keep whatever was set up to that point.
            try {

                List<HomeProductModel.Item> itemList = ((HomeProductModel) mModels.get(position)).getItems();
                // The first item fills the left cell, and the second item, when present, fills the
                // right cell.
                HomeProductModel.Item.ProductDetail  productDetail =itemList.get(0).getFields() ;

                String urlLeft;
                // A type of "1" selects the ppt block, with a struck-through market price and a
                // participant count; any other type selects the mall block, with a sold count and
                // a sales tag. Only one block per side stays visible.
                if(productDetail.getType().equals("1")){
                    ((VHProductItem) holder).mall_llLeft.setVisibility(View.GONE);
                    ((VHProductItem) holder).ppt_llLeft.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.display(mContext, ((VHProductItem) holder).ppt_imageView1, productDetail.getImg(), R.drawable.red_zhuang_gray_picture);
                    ((VHProductItem) holder).ppt_priceTV1.setText(mContext.getString(R.string.price, productDetail.getPrice()));
                    ((VHProductItem) holder).ppt_titleTV1.setText(productDetail.getTitle());
                    ((VHProductItem) holder).ppt_market_priceTV1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    ((VHProductItem) holder).ppt_market_priceTV1.setText(productDetail.getMarket_price());
                    ((VHProductItem) holder).ppt_numTV1.setText("已有" + productDetail.getSold_count() + "个店家参团");
                    // The click handler is attached only for a non-empty URL, and it opens
                    // NewShopActivity with that URL.
                    urlLeft = productDetail.getUrl();
                    if (!TextUtils.isEmpty(urlLeft)) {
                        final String s = urlLeft;
                        ((VHProductItem) holder).ppt_llLeft.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NewShopActivity.startActivity(mContext, s);
                            }
                        });
                    }
                }else {
                    ((VHProductItem) holder).mall_llLeft.setVisibility(View.VISIBLE);
                    ((VHProductItem) holder).ppt_llLeft.setVisibility(View.GONE);
                    ImageLoaderUtils.display(mContext, ((VHProductItem) holder).mall_imageView1, productDetail.getImg(), R.drawable.red_zhuang_gray_picture);
                    ((VHProductItem) holder).mall_priceTV1.setText(mContext.getString(R.string.price, productDetail.getPrice()));
                    ((VHProductItem) holder).mall_sellCountTV1.setText(mContext.getString(R.string.selled_count, productDetail.getSold_count()));
                    ((VHProductItem) holder).mall_titleTV1.setText(productDetail.getTitle());
                    // The sales tag view is hidden entirely when the tag is null or empty.
                    if (TextUtils.isEmpty(productDetail.getSales_tag())) {
                        ((VHProductItem) holder).mall_flagTV1.setVisibility(View.GONE);
                    } else {
                        TextView textView = ((VHProductItem) holder).mall_flagTV1;
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(productDetail.getSales_tag());
                    }
                    urlLeft = productDetail.getUrl();
                    if (!TextUtils.isEmpty(urlLeft)) {
                        final String urlLeft1 = urlLeft;
                        ((VHProductItem) holder).mall_llLeft.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NewShopActivity.startActivity(mContext, urlLeft1);
                            }
                        });
                    }
                }

                // The right cell's blocks are filled only when the product row has at least two
                // items.
                int siz = itemList.size();
                // With a single product, both right blocks (mall and ppt) are hidden.
                if (siz > 1) {

                    HomeProductModel.Item.ProductDetail rightproductDetail = itemList.get(1).getFields();



                        // Uses the same type "1" test as the left cell, now applied to the second
                        // item.
                        if(rightproductDetail.getType().equals("1")){
                            ((VHProductItem) holder).mall_llRight.setVisibility(View.GONE);
                            ((VHProductItem) holder).ppt_llRight.setVisibility(View.VISIBLE);
                            ImageLoaderUtils.display(mContext, ((VHProductItem) holder).ppt_imageView2, rightproductDetail.getImg(), R.drawable.red_zhuang_gray_picture);
                            ((VHProductItem) holder).ppt_priceTV2.setText(mContext.getString(R.string.price, rightproductDetail.getPrice()));
                            ((VHProductItem) holder).ppt_titleTV2.setText(rightproductDetail.getTitle());
                            ((VHProductItem) holder).ppt_market_priceTV2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            ((VHProductItem) holder).ppt_market_priceTV2.setText(rightproductDetail.getMarket_price());
                            ((VHProductItem) holder).ppt_numTV2.setText("已有" + rightproductDetail.getSold_count() + "个店家参团");
                            urlLeft = rightproductDetail.getUrl();
                            if (!TextUtils.isEmpty(urlLeft)) {
                                final String s = urlLeft;
                                ((VHProductItem) holder).ppt_llRight.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NewShopActivity.startActivity(mContext, s);
                                    }
                                });
                            }
                        }else {
                            ((VHProductItem) holder).mall_llRight.setVisibility(View.VISIBLE);
                            ((VHProductItem) holder).ppt_llRight.setVisibility(View.GONE);
                            ImageLoaderUtils.display(mContext, ((VHProductItem) holder).mall_imageView2, rightproductDetail.getImg(), R.drawable.red_zhuang_gray_picture);
                            ((VHProductItem) holder).mall_priceTV2.setText(mContext.getString(R.string.price, rightproductDetail.getPrice()));
                            ((VHProductItem) holder).mall_sellCountTV2.setText(mContext.getString(R.string.selled_count, rightproductDetail.getSold_count()));
                            ((VHProductItem) holder).mall_titleTV2.setText(rightproductDetail.getTitle());

                            if (TextUtils.isEmpty(rightproductDetail.getSales_tag())) {
                                ((VHProductItem) holder).mall_flagTV2.setVisibility(View.GONE);
                            } else {
                                TextView  textView = ((VHProductItem) holder).mall_flagTV2;
                                textView.setVisibility(View.VISIBLE);
                                textView.setText(rightproductDetail.getSales_tag());
                            }

                            ((VHProductItem) holder).mall_llRight.setVisibility(View.VISIBLE);
                            LinearLayout  llRight = ((VHProductItem) holder).mall_llRight;
                            llRight.setVisibility(View.VISIBLE);

                            // The right mall cell opens NewShopActivity with the second item's
                            // URL, but only when that URL is non-empty.
                            String  urlRight1 = rightproductDetail.getUrl();
                            if (!TextUtils.isEmpty(urlRight1)) {
                                final String url = urlRight1;
                                llRight.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NewShopActivity.startActivity(mContext, url);
                                    }
                                });
                            }
                        }


                } else {
                    ((VHProductItem) holder).mall_llRight.setVisibility(View.GONE);
                    ((VHProductItem) holder).ppt_llRight.setVisibility(View.GONE);
                }

            } catch (Exception e) {
            }
        }
    }

    @Override
    public int getItemCount() {
        return mModels == null ? 0 : mModels.size();
    }

    /**
     * The type comes from the row's class. For example, a layout element with template 3 gives
     * TYPE_FOUR_ITEM, and a post of type 22 gives TYPE_TOP_TWO_OTHER.
     */
    @Override
    public int getItemViewType(int position) {
        Object o = mModels.get(position);
        if (o instanceof HomeBannerModel) {
            return TYPE_BANNER;
        } else if (o instanceof HomeWrap.Data.LayoutElement) {
            HomeWrap.Data.LayoutElement element = (HomeWrap.Data.LayoutElement) o;
            int id = element.getTemplateId();
            switch (id) {
                case 2:
                    return TYPE_THREE_ITEM;
                case 3:
                    return TYPE_FOUR_ITEM;
                case 4:
                    return TYPE_TWO_ITEM;
                case 6:
                    return TYPE_QUICK_ITEM;

                case 8:
                    return TYPE_STORE_ITEM;
                case 9:
                    return TYPE_BRAND_ITEM;
            }
        } else if (o instanceof SpaceModel) {
            return TYPE_SPACE_ITEM;
        } else if (o instanceof SmallSpaceModel) {
            return TYPE_SMALL_SPACE;
        } else if (o instanceof HomeTitleModel) {
            return TYPE_TITLE_ITEM;
        } else if (o instanceof MoreModel) {
            return TYPE_MORE_ITEM;
        } else if (o instanceof HomeTopModel.Data.PostInfo) {
            HomeTopModel.Data.PostInfo ps = (HomeTopModel.Data.PostInfo) o;
            int type = ps.getType();
            switch (type) {
                case 2:
                    return TYPE_TOP_TWO;
                case 22:
                    return TYPE_TOP_TWO_OTHER;
            }
        } else if (o instanceof HomeProductModel) {
            return TYPE_PRODUCT_ITEM;
        }

        return TYPE_FOOT_ITEM;
    }

    /**
     * Creating this holder writes adapter-wide state: it sets mViewGroup, replaces mViewPager with
     * a new pager and rebuilds the banner. The most recently created banner holder therefore owns
     * the banner.
     */
    private class VHBanner extends RecyclerView.ViewHolder {

        public VHBanner(View itemView) {
            super(itemView);
            mViewGroup = (LinearLayout) itemView.findViewById(R.id.viewGroup);
            FrameLayout frameLayout = (FrameLayout) itemView.findViewById(R.id.frame_layout);
            mViewPager = new ViewPager(mContext);
            mViewPager.addOnPageChangeListener(new ViewPageChangeListener());
            // Builds the pages before the pager is attached. mFlowModels must already be set,
            // which setData does before it notifies.
            setFlowsInfo();
            // Index 0 puts the pager beneath the frame's other children, such as the dot
            // container. The height is the screen width times 300/750, so a 1080 px width gives
            // 432 px.
            frameLayout.addView(mViewPager, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mScreenWidth * 300 / 750));

        }

    }

    /**
     * Holds the header texts and three image slots for template 2 rows.
     */
    private class VHThreeItem extends RecyclerView.ViewHolder {
        private TextView titleTV;
        private TextView subTitleTV;
        private TextView tipTV;
        private ImageView imageView1;
        private ImageView imageView2;
        private ImageView imageView3;

        public VHThreeItem(View itemView) {
            super(itemView);
            titleTV = (TextView) itemView.findViewById(R.id.title_tv);
            subTitleTV = (TextView) itemView.findViewById(R.id.sub_title_tv);
            tipTV = (TextView) itemView.findViewById(R.id.tip_title_tv);
            imageView1 = (ImageView) itemView.findViewById(R.id.iv_img1);
            imageView2 = (ImageView) itemView.findViewById(R.id.iv_img2);
            imageView3 = (ImageView) itemView.findViewById(R.id.iv_img3);
        }
    }

    /**
     * Holds the header texts and four image slots for template 3 rows.
     */
    private class VHFourItem extends RecyclerView.ViewHolder {
        private TextView titleTV;
        private TextView subTitleTV;
        private TextView tipTV;
        private ImageView imageView1;
        private ImageView imageView2;
        private ImageView imageView3;
        private ImageView imageView4;

        public VHFourItem(View itemView) {
            super(itemView);
            titleTV = (TextView) itemView.findViewById(R.id.title_tv);
            subTitleTV = (TextView) itemView.findViewById(R.id.sub_title_tv);
            tipTV = (TextView) itemView.findViewById(R.id.tip_title_tv);
            imageView1 = (ImageView) itemView.findViewById(R.id.iv_img1);
            imageView2 = (ImageView) itemView.findViewById(R.id.iv_img2);
            imageView3 = (ImageView) itemView.findViewById(R.id.iv_img3);
            imageView4 = (ImageView) itemView.findViewById(R.id.iv_img4);
        }
    }

    /**
     * Holds the header texts and two image slots for template 4 rows.
     */
    private class VHTwoItem extends RecyclerView.ViewHolder {
        private TextView titleTV;
        private TextView subTitleTV;
        private TextView tipTV;
        private ImageView imageView1;
        private ImageView imageView2;


        public VHTwoItem(View itemView) {
            super(itemView);
            titleTV = (TextView) itemView.findViewById(R.id.title_tv);
            subTitleTV = (TextView) itemView.findViewById(R.id.sub_title_tv);
            tipTV = (TextView) itemView.findViewById(R.id.tip_title_tv);
            imageView1 = (ImageView) itemView.findViewById(R.id.iv_img1);
            imageView2 = (ImageView) itemView.findViewById(R.id.iv_img2);

        }
    }

    /**
     * Holds four icon, title and click-area triples for template 6 quick-entry rows, indexed in
     * parallel by onBindViewHolder.
     */
    private class VHQuickItem extends RecyclerView.ViewHolder {
        private ImageView imageView1;
        private ImageView imageView2;
        private ImageView imageView3;
        private ImageView imageView4;
        private TextView textView1;
        private TextView textView2;
        private TextView textView3;
        private TextView textView4;
        private LinearLayout ll1;
        private LinearLayout ll2;
        private LinearLayout ll3;
        private LinearLayout ll4;


        public VHQuickItem(View itemView) {
            super(itemView);
            imageView1 = (ImageView) itemView.findViewById(R.id.iv_img1);
            imageView2 = (ImageView) itemView.findViewById(R.id.iv_img2);
            imageView3 = (ImageView) itemView.findViewById(R.id.iv_img3);
            imageView4 = (ImageView) itemView.findViewById(R.id.iv_img4);

            textView1 = (TextView) itemView.findViewById(R.id.title_tv1);
            textView2 = (TextView) itemView.findViewById(R.id.title_tv2);
            textView3 = (TextView) itemView.findViewById(R.id.title_tv3);
            textView4 = (TextView) itemView.findViewById(R.id.title_tv4);

            ll1 = (LinearLayout) itemView.findViewById(R.id.ll_1);
            ll2 = (LinearLayout) itemView.findViewById(R.id.ll_2);
            ll3 = (LinearLayout) itemView.findViewById(R.id.ll_3);
            ll4 = (LinearLayout) itemView.findViewById(R.id.ll_4);

        }
    }

    /**
     * Holds the title row and its optional button text, which triggers OnNextClickListener.
     */
    private class VHTitle extends RecyclerView.ViewHolder {
        private TextView titleTV;
        private TextView subtitleTV;

        public VHTitle(View itemView) {
            super(itemView);
            titleTV = (TextView) itemView.findViewById(R.id.title_tv);
            subtitleTV = (TextView) itemView.findViewById(R.id.sub_title_tv);
        }
    }


    /**
     * Holds a single-image headline post: title, tag, update time, read count and one image.
     */
    private class VHTopTwoItem extends RecyclerView.ViewHolder {
        private TextView titleTV;
        private TextView tagTV;
        private TextView authorTV;
        private TextView readCountTV;
        private ImageView imageView;

        public VHTopTwoItem(View itemView) {
            super(itemView);
            titleTV = (TextView) itemView.findViewById(R.id.title_tv);
            tagTV = (TextView) itemView.findViewById(R.id.tag_tv);
            authorTV = (TextView) itemView.findViewById(R.id.author_tv);
            readCountTV = (TextView) itemView.findViewById(R.id.read_count_tv);
            imageView = (ImageView) itemView.findViewById(R.id.iv_img1);
        }
    }

    /**
     * Holds a multi-image headline post with up to three image slots.
     */
    private class VHTopTwoOther extends RecyclerView.ViewHolder {
        private TextView titleTV;
        private TextView tagTV;
        private TextView authorTV;
        private TextView readCountTV;
        private ImageView imageView1;
        private ImageView imageView2;
        private ImageView imageView3;

        public VHTopTwoOther(View itemView) {
            super(itemView);
            titleTV = (TextView) itemView.findViewById(R.id.title_tv);
            tagTV = (TextView) itemView.findViewById(R.id.tag_tv);
            authorTV = (TextView) itemView.findViewById(R.id.author_tv);
            readCountTV = (TextView) itemView.findViewById(R.id.read_count_tv);
            imageView1 = (ImageView) itemView.findViewById(R.id.iv_img1);
            imageView2 = (ImageView) itemView.findViewById(R.id.iv_img2);
            imageView3 = (ImageView) itemView.findViewById(R.id.iv_img3);
        }
    }

    private class VHBrandItem extends RecyclerView.ViewHolder {
        private ImageView imageView1;
        private ImageView imageView2;
        private TextView titleTV1;
        private TextView titleTV2;
        private TextView dateTV1;
        private TextView dateTV2;

        public VHBrandItem(View itemView) {
            super(itemView);
            imageView1 = (ImageView) itemView.findViewById(R.id.iv_img1);
            imageView2 = (ImageView) itemView.findViewById(R.id.iv_img2);
            titleTV1 = (TextView) itemView.findViewById(R.id.title_tv1);
            titleTV2 = (TextView) itemView.findViewById(R.id.title_tv2);
            dateTV1 = (TextView) itemView.findViewById(R.id.date_tv1);
            dateTV2 = (TextView) itemView.findViewById(R.id.date_tv2);
        }
    }

    /**
     * Holds two parallel sets of views for each side, mall_ and ppt_. onBindViewHolder shows one
     * set per side according to the product type.
     */
    private class VHProductItem extends RecyclerView.ViewHolder {
        private TextView mall_priceTV1;
        private TextView mall_priceTV2;
        private TextView mall_sellCountTV1;
        private TextView mall_sellCountTV2;
        private TextView mall_titleTV1;
        private TextView mall_titleTV2;
        private TextView mall_subtitleTV1;
        private TextView mall_subtitleTV2;
        private TextView mall_flagTV1;
        private TextView mall_flagTV2;
        private LinearLayout ppt_llLeft;
        private LinearLayout ppt_llRight;
        private ImageView ppt_imageView1;
        private ImageView ppt_imageView2;
        private TextView ppt_market_priceTV1;
        private TextView ppt_market_priceTV2;
        private TextView ppt_priceTV1;
        private TextView ppt_priceTV2;
        private TextView ppt_titleTV1;
        private TextView ppt_titleTV2;
        private TextView ppt_numTV1;
        private TextView ppt_numTV2;


        private ImageView mall_imageView1;
        private ImageView mall_imageView2;
        private LinearLayout mall_llLeft;
        private LinearLayout mall_llRight;

        public VHProductItem(View itemView) {
            super(itemView);
            mall_imageView1 = (ImageView) itemView.findViewById(R.id.iv_img1);
            mall_imageView2 = (ImageView) itemView.findViewById(R.id.iv_img2);
            mall_priceTV1 = (TextView) itemView.findViewById(R.id.price_tv1);
            mall_priceTV2 = (TextView) itemView.findViewById(R.id.price_tv2);
            mall_sellCountTV1 = (TextView) itemView.findViewById(R.id.sell_count1);
            mall_sellCountTV2 = (TextView) itemView.findViewById(R.id.sell_count2);
            mall_llLeft = (LinearLayout) itemView.findViewById(R.id.ll_left);
            mall_llRight = (LinearLayout) itemView.findViewById(R.id.ll_right);
            mall_titleTV1 = (TextView) itemView.findViewById(R.id.title_tv1);
            mall_titleTV2 = (TextView) itemView.findViewById(R.id.title_tv2);
            mall_subtitleTV1 = (TextView) itemView.findViewById(R.id.sub_title_tv1);
            mall_subtitleTV2 = (TextView) itemView.findViewById(R.id.sub_title_tv2);
            mall_flagTV1 = (TextView) itemView.findViewById(R.id.flag_tv1);
            mall_flagTV2 = (TextView) itemView.findViewById(R.id.flag_tv2);


            ppt_llLeft = (LinearLayout) itemView.findViewById(R.id.ppt_ll_left);
            ppt_llRight = (LinearLayout) itemView.findViewById(R.id.ppt_ll_right);
            ppt_imageView1 = (ImageView) itemView.findViewById(R.id.ppt_iv_img1);
            ppt_imageView2 = (ImageView) itemView.findViewById(R.id.ppt_iv_img2);
            ppt_titleTV1 = (TextView) itemView.findViewById(R.id.ppt_title_tv1);
            ppt_titleTV2 = (TextView) itemView.findViewById(R.id.ppt_title_tv2);
            ppt_priceTV1 = (TextView) itemView.findViewById(R.id.ppt_price_tv1);
            ppt_priceTV2 = (TextView) itemView.findViewById(R.id.ppt_price_tv2);
            ppt_market_priceTV1 = (TextView) itemView.findViewById(R.id.ppt_market_price1);
            ppt_market_priceTV2 = (TextView) itemView.findViewById(R.id.ppt_market_price2);
            ppt_numTV1 = (TextView) itemView.findViewById(R.id.ppt_number_tv1);
            ppt_numTV2 = (TextView) itemView.findViewById(R.id.ppt_number_tv2);
        }
    }

    /**
     * Holds three cells, each with a title, a take-in count and an image, looked up from
     * home_store_info_item.
     */
    private class VHStoreItem extends RecyclerView.ViewHolder {
        private TextView titleTV1;
        private TextView titleTV2;
        private TextView titleTV3;
        private TextView takeInCount1;
        private TextView takeInCount2;
        private TextView takeInCount3;

        private ImageView imageView1;
        private ImageView imageView2;
        private ImageView imageView3;

        public VHStoreItem(View itemView) {
            super(itemView);
            imageView1 = (ImageView) itemView.findViewById(R.id.iv_img1);
            imageView2 = (ImageView) itemView.findViewById(R.id.iv_img2);
            imageView3 = (ImageView) itemView.findViewById(R.id.iv_img3);
            titleTV1 = (TextView) itemView.findViewById(R.id.title_tv1);
            titleTV2 = (TextView) itemView.findViewById(R.id.title_tv2);
            titleTV3 = (TextView) itemView.findViewById(R.id.title_tv3);
            takeInCount1 = (TextView) itemView.findViewById(R.id.take_in_count_tv1);
            takeInCount2 = (TextView) itemView.findViewById(R.id.take_in_count_tv2);
            takeInCount3 = (TextView) itemView.findViewById(R.id.take_in_count_tv3);
        }
    }

    private class VHMore extends RecyclerView.ViewHolder {

        public VHMore(View itemView) {
            super(itemView);
        }
    }


    private class VHSpaceItem extends RecyclerView.ViewHolder {

        public VHSpaceItem(View itemView) {
            super(itemView);
        }
    }

    private class VHSmallSpaceItem extends RecyclerView.ViewHolder {

        public VHSmallSpaceItem(View itemView) {
            super(itemView);
        }
    }


    private class VHFoot extends RecyclerView.ViewHolder {

        public VHFoot(View itemView) {
            super(itemView);
        }
    }

    /**
     * Sends the captured URL to UrlInterceptor.intercept with the adapter's context when tapped.
     */
    private class OnItemClick implements View.OnClickListener {
        private String url;

        public OnItemClick(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            UrlInterceptor.intercept(mContext, url);
        }
    }

    /**
     * Opens the post detail screen with the post id as a string and records the
     * "HomeEntry_toutiao" event through MyApplication.
     */
    private class MyttOnItemClick implements View.OnClickListener {
        private int id;


        public MyttOnItemClick(int id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            PostDetailNewActivity.startActivity(mContext, String.valueOf(id), false);
            MyApplication.mobclickAgent(mContext, "HomeEntry_toutiao");
        }
    }

    /**
     * State 1 is dragging, 0 is idle and 2 is settling. Dragging pauses auto-advance, and settling
     * clears the flag without stamping a release time.
     */
    private class ViewPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == 1) {
                mIsScrolling = true;
            } else {
                if (state == 0) {
                    // Only the idle state stamps mReleaseTime, so the quiet period runs from the
                    // moment the pager stops.
                    mReleaseTime = System.currentTimeMillis();
                }
                mIsScrolling = false;
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int currentIndex) {
            // Syncing mCurrentItem makes the next WHEEL tick continue from the page the user
            // chose.
            mCurrentItem = currentIndex;
            if (mTips != null) {
                int len = mTips.length;
                // The dot index is the page index modulo the dot count. With two images doubled
                // into four pages, page 3 lights dot 1.
                setImageBackground(currentIndex % len);
            }
        }
    }

    /**
     * Expects mViewPager and mViewGroup to exist, which VHBanner ensures. Two or three images are
     * duplicated in place, so [A, B] becomes [A, B, A, B], giving four pages and two dots. An
     * empty list reaches get(0) and throws.
     */
    private void setFlowsInfo() {
        int siz = mFlowModels.size();
        boolean adddouble = false;
        if (siz == 2) {
            mFlowModels.addAll(mFlowModels);
            adddouble = true;
            siz = 4;
        } else if (siz == 3) {
            mFlowModels.addAll(mFlowModels);
            adddouble = true;
            siz = 6;
        }

        // On a rebuild, the old dots and page views are discarded before new ones are created.
        if (mImageviewlist == null) {
            mImageviewlist = new ArrayList<>();
        } else {
            mViewGroup.removeAllViews();
            mImageviewlist.clear();
            mTips = null;
        }

        // Each dot is an 8 dp square with 2 dp margins on the left, right and bottom.
        int value1 = ScreenUtil.dip2px(mContext, 8);
        int value2 = ScreenUtil.dip2px(mContext, 2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(value1,
                value1);
        params.setMargins(value2, 0, value2, value2);

        if (siz > 1) {
            mNeedCycle = true;
            for (int i = 0; i < siz; i++) {
                ImageView imageViewflow = new ImageView(mContext);
                imageViewflow.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderUtils.display(mFragment, imageViewflow, mFlowModels.get(i)
                        .getClientImgUrl());
                mImageviewlist.add(imageViewflow);
            }
            // With a doubled list, the dot count is the original image count: 2 for 4 pages and 3
            // for 6.
            if (adddouble) {
                int count;
                if (siz == 4) {
                    count = 2;
                } else {
                    count = 3;
                }
                mTips = new ImageView[count];
                for (int i = 0; i < count; i++) {
                    ImageView imageView = new ImageView(mContext);
                    imageView.setLayoutParams(params);
                    mTips[i] = imageView;
                    imageView.setBackgroundResource(R.drawable.view_selc);

                    // The first dot starts selected, matching the pager's reset to page 0 below.
                    imageView.setSelected(i == 0);

                    mViewGroup.addView(imageView);
                }
            } else {
                mTips = new ImageView[siz];
                for (int i = 0; i < siz; i++) {
                    ImageView imageView = new ImageView(mContext);
                    imageView.setLayoutParams(params);
                    mTips[i] = imageView;
                    imageView.setBackgroundResource(R.drawable.view_selc);

                    imageView.setSelected(i == 0);

                    mViewGroup.addView(imageView);
                }
            }
        } else {
            // A single image gets no dots and no auto-advance.
            mNeedCycle = false;
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderUtils.display(mFragment, imageView, mFlowModels.get(0)
                    .getClientImgUrl());
            mImageviewlist.add(imageView);
        }


        mViewPager.setAdapter(new ViewPagerAdapter(mContext, mFlowModels, mImageviewlist));
        // Each rebuild installs a fresh pager adapter and returns to page 0.
        mViewPager.setCurrentItem(0, true);

        // Starts the timer loop when there are several pages, or removes a pending runnable when
        // there is one.
        setWheel(mNeedCycle);
    }

    /**
     * Selects only the dot at selectItems and clears the rest; mTips must be non-null, which the
     * caller checks.
     */
    private void setImageBackground(int selectItems) {
        int len = mTips.length;
        for (int i = 0; i < len; i++) {
            if (i == selectItems) {
                mTips[i].setSelected(true);
            } else {
                mTips[i].setSelected(false);
            }
        }
    }

    /**
     * 添加轮询事件
     *
     * @param flag
     */
    private void setWheel(boolean flag) {
        // A true flag posts runnable after DELAYTIME, and a false flag removes a pending runnable.
        if (flag)
            mCyclehandler.postDelayed(runnable, DELAYTIME);
        else
            mCyclehandler.removeCallbacks(runnable);
    }

    /**
     * 开始更新头条
     */
    public void postHead() {
        // mStoped is only reported through isStoped; runnable does not read it.
        mStoped = false;
        mCyclehandler.postDelayed(runnable, DELAYTIME);
    }

    /**
     * 停止更新头条
     */
    public void removeHeadCallback() {
        mStoped = true;
        // This removes only a posted runnable. A WHEEL message already queued is still handled,
        // and handleMessage then posts runnable again.
        mCyclehandler.removeCallbacks(runnable);
    }

    public boolean isStoped() {
        return mStoped;
    }

    private final Runnable runnable = new Runnable() {//轮询设置
        @Override
        public void run() {
            // The context is cast to Activity here without a type check. If the activity is
            // finishing or the banner has one page, nothing is sent and the loop ends.
            if (mContext != null && !((Activity) mContext).isFinishing() && mNeedCycle) {
                long now = System.currentTimeMillis();
                // Example: after an auto-advance at time t, the next run at t+4000 sees 4000 >
                // 3500 and advances. If a drag settled at t+1000, the run sees only 3000, sends
                // WHEEL_WAIT, and the next check comes at t+8000.
                if (now - mReleaseTime > RELEASE_TIME) {
                    mCyclehandler.sendEmptyMessage(WHEEL);
                } else {
                    mCyclehandler.sendEmptyMessage(WHEEL_WAIT);
                }
            }

        }
    };
}
