/*
 * Builds a RecyclerView adapter that shows one service detail as a single scrolling list of mixed
 * rows. setData flattens the ServiceDetailModel into the list mModels: the model itself as the
 * header row, spacer rows, a title row per non-empty section, rows holding two items each for
 * projects, cases and instruments, then comments followed by their replies and a divider, and
 * finally one submit row. getItemViewType maps each element's class to a view type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the element back and
 * fills the holder. refreshComment later replaces everything from mCommentIndex to the end, so the
 * comment block and the submit row must stay last. Clicks open web pages, the all-replies screen,
 * the reply dialog or the login screen.
 */
package com.jalmetor.dev.photoelectricCop.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.newmine.mvp.SpaceModel;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.dialog.ReplyDialog;
import com.jalmetor.dev.photoelectricCop.AllReplyActivity;
import com.jalmetor.dev.photoelectricCop.WebHezuoProjectDetail;
import com.jalmetor.dev.photoelectricCop.mvp.AllCommentModel;
import com.jalmetor.dev.photoelectricCop.mvp.ServiceDetailModel;
import com.jalmetor.dev.photoelectricCop.servicedetailbean.BBsLine;
import com.jalmetor.dev.photoelectricCop.servicedetailbean.CommentBtn;
import com.jalmetor.dev.photoelectricCop.servicedetailbean.ServiceDetailCopCase;
import com.jalmetor.dev.photoelectricCop.servicedetailbean.ServiceDetailInstrument;
import com.jalmetor.dev.photoelectricCop.servicedetailbean.ServiceDetailProject;
import com.jalmetor.dev.photoelectricCop.servicedetailbean.ServiceDetailTitle;
import com.jalmetor.dev.ui.activitys.MKWebViewActivity;
import com.jalmetor.dev.ui.login.MrrckLoginActivity;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply clicks cast the context to AppCompatActivity to show the reply dialog, so the adapter must
 * be built with an AppCompatActivity as its Context whenever comment or submit rows can be tapped.
 */
public class ProjectDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; each code
     * pairs one element class with one layout and one holder class, so the three methods must be
     * changed together.
     */
    private static final int TYPE_TOP = 1;
    private static final int TYPE_TITLE = 2;
    private static final int TYPE_SPEC_POJECT = 3;
    private static final int TYPE_COP_CASE = 4;
    private static final int TYPE_INSTRUMENT = 5;
    private static final int TYPE_BBS = 6;
    private static final int TYPE_SPACE = 7;
    private static final int TYPE_BBS_REPLY = 8;
    private static final int TYPE_BBS_LINE = 9;
    private static final int TYPE_REPLY_SUBMIT = 10;
    /**
     * Used for inflating layouts, reading string and color resources, loading images and starting
     * activities.
     */
    private Context mContext;
    /**
     * Flat row list in display order holding elements of different classes; only getItemViewType
     * decides which holder a row gets, so a new row class needs a branch there, in
     * onCreateViewHolder and in onBindViewHolder.
     */
    private List<Object> mModels;
    /**
     * Receives the header row's back and share taps.
     */
    private BSClickListener mBsClick;
    /**
     * Start of the replaceable comment block; set once by setData and read by refreshComment,
     * which keeps every row before it untouched.
     */
    private int mCommentIndex;

    /**
     * Callbacks the header row forwards its back and share icon taps to; the adapter itself does
     * nothing else on those taps.
     */
    public interface BSClickListener {
        void backClick();
        void shareClick();
    }

    /**
     * Shop id handed to ReplyDialog on every reply click.
     */
    private int mShopId;
    /**
     * Compared with the logged-in user's id to decide whether comment rows show a reply button,
     * and passed to AllReplyActivity.
     */
    private int mShopUserId;
    /**
     * Printed as the prefix of every reply row and passed to AllReplyActivity.
     */
    private String mShopName;

    public ProjectDetailAdapter(Context context, ServiceDetailModel detailModel, BSClickListener click) {
        mContext = context;
        mBsClick = click;
        // setData must run after mContext is assigned because it reads string resources through
        // it; the shop fields below are only read when rows are created, bound or clicked, so
        // assigning them after setData is harmless.
        setData(detailModel);
        mShopId = detailModel.getData().getId();
        mShopUserId = detailModel.getData().getUserId();
        mShopName = detailModel.getData().getShopName();
    }

    /**
     * Example: 3 projects, no cases, 1 instrument and 1 comment with 2 replies give model, space,
     * project title, 2 project rows, space, instrument title, 1 instrument row, space, comment
     * title, comment, 2 replies, line and submit, 15 rows in all.
     */
    private void setData(ServiceDetailModel mServiceDetailModel) {
        mModels = new ArrayList<>();
        // Position 0 holds the whole model; TopInfo binds the header from it, and the spacer at
        // position 1 follows it.
        mModels.add(mServiceDetailModel);
        mModels.add(new SpaceModel());
        // 特色项目
        List<ServiceDetailModel.ServiceDetailData.ShopProjectEntity> recommandModels = mServiceDetailModel.getData ().getPartnerShopProjectEntityList();
        // A null or empty list adds no rows at all for the section, not even its title or spacer;
        // the same holds for cases and instruments below.
        if (recommandModels != null && recommandModels.size() > 0) {
            ServiceDetailTitle title = new ServiceDetailTitle();
            title.setTitle(mContext.getString(R.string.spec_project));
            title.setLink(mServiceDetailModel.getData().getMoreProjectLinkUrl());
            mModels.add(title);
            // Groups items two per row: item i goes to key i / 2, so 5 items give keys 0, 0, 1, 1,
            // 2 and three rows, the last holding one item. Keys are contiguous from 0, which is
            // why the loop below can read array.get(l) for every l below size().
            SparseArray<List<ServiceDetailModel.ServiceDetailData.ShopProjectEntity>> array = new SparseArray<>();
            int i = 0;
            for (ServiceDetailModel.ServiceDetailData.ShopProjectEntity recommendModel : recommandModels) {
                int index = i / 2;
                if (array.get(index) == null) {
                    array.put(index, new ArrayList<ServiceDetailModel.ServiceDetailData.ShopProjectEntity>());
                }
                array.get(index).add(recommendModel);
                i++;
            }
            int siz = array.size();
            for (int l = 0; l < siz; l++) {
                ServiceDetailProject detailProject = new ServiceDetailProject();
                detailProject.setPartnerShopProjectEntityList(array.get(l));
                mModels.add(detailProject);
            }
            // Every non-empty section ends with a spacer row.
            mModels.add(new SpaceModel());
        }
        //案例
        List<ServiceDetailModel.ServiceDetailData.ShopCopCase> shopCopCases = mServiceDetailModel.getData ().getPartnerShopCaseList();
        if (shopCopCases != null && shopCopCases.size() > 0) {
            ServiceDetailTitle title = new ServiceDetailTitle();
            title.setTitle(mContext.getString(R.string.cop_case));
            title.setLink(mServiceDetailModel.getData().getMoreProjectCaseLinkUrl());
            mModels.add(title);
            // Same two-per-row grouping as the projects, for case items.
            SparseArray<List<ServiceDetailModel.ServiceDetailData.ShopCopCase>> array = new SparseArray<>();
            int i = 0;
            for (ServiceDetailModel.ServiceDetailData.ShopCopCase recommendModel : shopCopCases) {
                int index = i / 2;
                if (array.get(index) == null) {
                    array.put(index, new ArrayList<ServiceDetailModel.ServiceDetailData.ShopCopCase>());
                }
                array.get(index).add(recommendModel);
                i++;
            }
            int siz = array.size();
            for (int l = 0; l < siz; l++) {
                ServiceDetailCopCase detailProject = new ServiceDetailCopCase();
                detailProject.setPartnerShopCaseList(array.get(l));
                mModels.add(detailProject);
            }
            mModels.add(new SpaceModel());
        }
        // 仪器
        List<ServiceDetailModel.ServiceDetailData.ShopInstrument> instruments = mServiceDetailModel.getData ().getPartnerShopInstrumentList();
        if (instruments != null && instruments.size() > 0) {
            ServiceDetailTitle title = new ServiceDetailTitle();
            title.setTitle(mContext.getString(R.string.service_instrument));
            // setYiqi marks this title so the binder hides its more link and attaches no click to
            // it.
            title.setYiqi(true);
            title.setLink(mServiceDetailModel.getData().getMoreProjectInstrumentLinkUrl());
            mModels.add(title);
            // Same two-per-row grouping again, for instrument items.
            SparseArray<List<ServiceDetailModel.ServiceDetailData.ShopInstrument>> array = new SparseArray<>();
            int i = 0;
            for (ServiceDetailModel.ServiceDetailData.ShopInstrument recommendModel : instruments) {
                int index = i / 2;
                if (array.get(index) == null) {
                    array.put(index, new ArrayList<ServiceDetailModel.ServiceDetailData.ShopInstrument>());
                }
                array.get(index).add(recommendModel);
                i++;
            }
            int siz = array.size();
            for (int l = 0; l < siz; l++) {
                ServiceDetailInstrument detailProject = new ServiceDetailInstrument();
                detailProject.setPartnerShopInstrumentList(array.get(l));
                // Each instrument row carries the section's more link, which its item clicks open
                // instead of a link of their own.
                detailProject.setMoreProjectInstrumentLinkUrl(mServiceDetailModel.getData().getMoreProjectInstrumentLinkUrl());
                mModels.add(detailProject);
            }
            mModels.add(new SpaceModel());
        }
        //BBS
        List<ServiceDetailModel.ServiceDetailData.Comment> comments = mServiceDetailModel.getData().getCommentList();
        // The comment title row is only added when the initial comment list is non-empty;
        // setComment and setShopId make its click open AllReplyActivity.
        if (comments != null && comments.size() > 0) {
            ServiceDetailTitle detailProject = new ServiceDetailTitle ();
            detailProject.setTitle(mContext.getString(R.string.comment_title));
            detailProject.setComment(true);
            detailProject.setShopId(mServiceDetailModel.getData().getId());
            mModels.add(detailProject);
            // Position of the first comment row, just after the comment section title.
            // refreshComment removes every row from here to the end, so it must point past the
            // title. Without comments it points at the submit row (see below).
            mCommentIndex = mModels.size();
            // Each comment is followed by its replies as separate rows and then a BBsLine divider;
            // refreshComment rebuilds exactly this layout.
            for (ServiceDetailModel.ServiceDetailData.Comment comment : comments) {
                mModels.add(comment);
                if (comment.getpCommentList() != null && comment.getpCommentList().size() > 0) {
                    mModels.addAll(comment.getpCommentList());
                }
                mModels.add(new BBsLine());
            }
        } else {
            // A later refresh therefore inserts comments directly after the preceding section,
            // with no comment title row above them.
            mCommentIndex = mModels.size();
        }
        // The submit row is always the last row; refreshComment removes and re-adds it.
        mModels.add(new CommentBtn());
    }

    /**
     * Replaces the comment block in place with at most the first five comments of the new data,
     * keeping every row before mCommentIndex and reporting the change as one removed range and one
     * inserted range.
     */
    public void refreshComment(AllCommentModel commentModel) {
        int siz = mModels.size();
        // Removing at the fixed index siz - mCommentIndex times shifts each following row down
        // into it, clearing everything from mCommentIndex to the end, the old submit row included.
        for (int i = mCommentIndex; i < siz; i++) {
            mModels.remove(mCommentIndex);
        }
        List<ServiceDetailModel.ServiceDetailData.Comment> comments = null;
        // More than five comments are cut to the first five through subList, a view of the model's
        // list; five or fewer are used whole. getData() must not be null.
        if (commentModel.getData().size() > 5) {
            comments = commentModel.getData().subList(0, 5);
        } else {
            comments = commentModel.getData();
        }
        // k counts added rows except the submit row: each comment adds itself and its divider (2)
        // plus its replies. Example: two comments, the first with 3 replies, give k = 3 + 2 + 2 =
        // 7, and with the submit row 8 rows are reported inserted.
        int k = 0;
        for (ServiceDetailModel.ServiceDetailData.Comment comment : comments) {
            mModels.add(comment);
            if (comment.getpCommentList() != null && comment.getpCommentList().size() > 0) {
                mModels.addAll(comment.getpCommentList());
                k += comment.getpCommentList().size();
            }
            mModels.add(new BBsLine());
            k += 2;
        }
        mModels.add(new CommentBtn());
        // Removal is reported before insertion, both at mCommentIndex, so RecyclerView can animate
        // the swap; the counts must match what was actually removed and added or its positions
        // fall out of step with mModels.
        notifyItemRangeRemoved(mCommentIndex, siz - mCommentIndex);
        notifyItemRangeInserted(mCommentIndex, k + 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type code inflates its own layout into the matching holder; the trailing null is
        // never reached, because getItemViewType only returns the ten codes listed here.
        return viewType == TYPE_TOP ? new TopInfo (LayoutInflater.from(mContext).inflate(R.layout.view_service_home_top, parent, false))
                : viewType == TYPE_TITLE ? new VHTitle (LayoutInflater.from(mContext).inflate(R.layout.view_service_title_spec_project, parent, false))
                : viewType == TYPE_SPEC_POJECT ? new VHProject (LayoutInflater.from(mContext).inflate(R.layout.view_service_home_spec_project, parent, false))
                : viewType == TYPE_COP_CASE ? new VHCopCase (LayoutInflater.from(mContext).inflate(R.layout.view_service_cop_case, parent, false))
                : viewType == TYPE_INSTRUMENT ? new VHInstrument (LayoutInflater.from(mContext).inflate(R.layout.view_service_instrument, parent, false))
                : viewType == TYPE_BBS ? new VHBBs (LayoutInflater.from(mContext).inflate(R.layout.view_service_bbs_item, parent, false))
                : viewType == TYPE_SPACE ? new VHSpace (LayoutInflater.from(mContext).inflate(R.layout.home_small_space_item, parent, false))
                : viewType == TYPE_BBS_REPLY ? new VHReply (LayoutInflater.from(mContext).inflate(R.layout.view_service_bbs_reply_item, parent, false))
                : viewType == TYPE_BBS_LINE ? new VHBBsLine (LayoutInflater.from(mContext).inflate(R.layout.view_service_bbs_line, parent, false))
                : viewType == TYPE_REPLY_SUBMIT ? new VHReplySubmit (LayoutInflater.from(mContext).inflate(R.layout.view_service_bbs_reply_submit, parent, false))
                : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on holder class, which was chosen from the same element's class, so each cast
        // of mModels.get(position) matches. Spacer, divider and submit holders need no binding and
        // fall through every branch.
        if (holder instanceof TopInfo) {
            ServiceDetailModel serviceDetailModel = (ServiceDetailModel) mModels.get(position);
            ((TopInfo)holder).titleTV.setText(serviceDetailModel.getData().getTitle());
            ((TopInfo)holder).contentTV.setText(serviceDetailModel.getData().getContent());
            // The header banner and the texts come straight from the model's data object.
            ImageLoaderUtils.display(mContext, ((TopInfo)holder).bannerIV, serviceDetailModel.getData().getClientFileUrl());
            List<ServiceDetailModel.ServiceDetailData.ShopExpertEntity> shopExpertEntities = serviceDetailModel.getData().getPartnerShopExpertEntityList();
            // Experts fill the four slots in list order; the slot arrays hold four entries, so the
            // list must not be longer than four.
            if (shopExpertEntities != null && shopExpertEntities.size() > 0) {
                ImageView[] iViews = new ImageView[]{((TopInfo)holder).expertIV1, ((TopInfo)holder).expertIV2, ((TopInfo)holder).expertIV3, ((TopInfo)holder).expertIV4};
                TextView[] nameViews = new TextView[]{((TopInfo)holder).expertName1, ((TopInfo)holder).expertName2, ((TopInfo)holder).expertName3, ((TopInfo)holder).expertName4};
                TextView[] descViews = new TextView[]{((TopInfo)holder).expertDes1, ((TopInfo)holder).expertDes2, ((TopInfo)holder).expertDes3, ((TopInfo)holder).expertDes4};
                int i = 0;
                for (ServiceDetailModel.ServiceDetailData.ShopExpertEntity shopExpertEntity : shopExpertEntities) {
                    ImageLoaderUtils.display(mContext, iViews[i], shopExpertEntity.getClientFileUrl());
                    nameViews[i].setText(shopExpertEntity.getName());
                    descViews[i].setText(shopExpertEntity.getSkillName());
                    i++;
                }
            }

            List<ServiceDetailModel.ServiceDetailData.ShopBrandEntity> shopBrandEntities = serviceDetailModel.getData().getPartnerShopBrandEntityList();
            // Up to three brands fill their slots in order; each bound slot's container is made
            // visible and opens that brand's link through LinkClick.
            if (shopBrandEntities != null && shopBrandEntities.size() > 0) {
                TextView[] titleText = new TextView[]{((TopInfo)holder).title1, ((TopInfo)holder).title2, ((TopInfo)holder).title3};
                TextView[] subTitleText = new TextView[]{((TopInfo)holder).subTitle1, ((TopInfo)holder).subTitle2, ((TopInfo)holder).subTitle3};
                ConstraintLayout[] constraintLayouts = new ConstraintLayout[]{((TopInfo)holder).brandSpec1, ((TopInfo)holder).brandSpec2, ((TopInfo)holder).brandSpec3};
                int i = 0;
                for (ServiceDetailModel.ServiceDetailData.ShopBrandEntity shopBrandEntity : shopBrandEntities) {
                    titleText[i].setText(shopBrandEntity.getTitle());
                    subTitleText[i].setText(shopBrandEntity.getContent());
                    ConstraintLayout cl = constraintLayouts[i];
                    cl.setVisibility(View.VISIBLE);
                    cl.setOnClickListener(new LinkClick(shopBrandEntity.getLinkUrl()));
                    i++;
                }
            }
        } else if (holder instanceof VHTitle) {
            // Title rows serve every section; the flags set in setData choose which click, if any,
            // the row gets.
            ServiceDetailTitle title = (ServiceDetailTitle) mModels.get(position);
            ((VHTitle)holder).titleTV.setText(title.getTitle());
            // The comment title opens the full comment list for this shop, passing the owner id
            // and shop name kept by the adapter.
            if (title.isComment()) {
                final int shopId = title.getShopId();
                ((VHTitle)holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AllReplyActivity.startActivity(mContext, shopId, mShopUserId, mShopName);
                    }
                });
            } else {
                // Instrument titles only hide their more link. Position 2 is the first row after
                // the header and its spacer, which is the featured-project title whenever that
                // section is non-empty; the title found there opens ProjectLinkClick, and every
                // other title opens LinkClick.
                if (title.isYiqi()) {
                    ((VHTitle)holder).hiddenMore();
                } else if (position == 2) {
                    ((VHTitle)holder).itemView.setOnClickListener(new ProjectLinkClick(title.getLink()));
                } else {
                    ((VHTitle)holder).itemView.setOnClickListener(new LinkClick(title.getLink()));
                }
            }
        } else if (holder instanceof VHProject) {
            ServiceDetailProject detailProject = (ServiceDetailProject) mModels.get(position);
            // get(0) always exists because setData builds rows only from non-empty groups; the
            // second item is optional and handled below.
            ServiceDetailModel.ServiceDetailData.ShopProjectEntity detailRecommandModel = detailProject.getPartnerShopProjectEntityList().get(0);
            ImageLoaderUtils.display(mContext, ((VHProject)holder).leftIV, detailRecommandModel.getClientFileUrl());
            ((VHProject)holder).leftDescTV.setText(detailRecommandModel.getRemark());
            ((VHProject)holder).leftIV.setOnClickListener(new ProjectLinkClick(detailRecommandModel.getLinkUrl()));
            ((VHProject)holder).leftBtnTV.setOnClickListener(new ProjectLinkClick(detailRecommandModel.getLinkUrl()));
            ((VHProject)holder).leftDescTV.setOnClickListener(new ProjectLinkClick(detailRecommandModel.getLinkUrl()));
            // A single item hides the right half, which a reused row may still fill with another item.
            ((View) ((VHProject)holder).rightIV.getParent()).setVisibility(detailProject.getPartnerShopProjectEntityList().size() > 1 ? View.VISIBLE : View.INVISIBLE);
            if (detailProject.getPartnerShopProjectEntityList().size() > 1) {
                detailRecommandModel = detailProject.getPartnerShopProjectEntityList().get(1);
                ImageLoaderUtils.display(mContext, ((VHProject)holder).rightIV, detailRecommandModel.getClientFileUrl());
                ((VHProject)holder).rightDescTV.setText(detailRecommandModel.getRemark());
                ((VHProject)holder).rightIV.setOnClickListener(new ProjectLinkClick(detailRecommandModel.getLinkUrl()));
                ((VHProject)holder).rightBtnTV.setOnClickListener(new ProjectLinkClick(detailRecommandModel.getLinkUrl()));
                ((VHProject)holder).rightDescTV.setOnClickListener(new ProjectLinkClick(detailRecommandModel.getLinkUrl()));
            }
        } else if (holder instanceof VHInstrument) {
            ServiceDetailInstrument instrument = (ServiceDetailInstrument) mModels.get(position);
            // Both halves of an instrument row open the section's more-instrument link rather than
            // a per-item link; the right half's parent is shown only when the row holds two items.
            ServiceDetailModel.ServiceDetailData.ShopInstrument instrument1 = instrument.getPartnerShopInstrumentList().get(0);
            ImageLoaderUtils.display(mContext, ((VHInstrument)holder).leftIV, instrument1.getClientFileUrl());
            ((VHInstrument)holder).leftTitleTV.setText(instrument1.getTitle());
            ((VHInstrument)holder).leftCountryTV.setText(instrument1.getCityName());
            ((VHInstrument)holder).leftIV.setOnClickListener(new LinkClick(instrument.getMoreProjectInstrumentLinkUrl()));
            ((VHInstrument)holder).leftTitleTV.setOnClickListener(new LinkClick(instrument.getMoreProjectInstrumentLinkUrl()));
            ((View) ((VHInstrument)holder).rightIV.getParent()).setVisibility(instrument.getPartnerShopInstrumentList().size() > 1 ? View.VISIBLE : View.INVISIBLE);
            if (instrument.getPartnerShopInstrumentList().size() > 1) {
                instrument1 = instrument.getPartnerShopInstrumentList().get(1);
                ImageLoaderUtils.display(mContext, ((VHInstrument)holder).rightIV, instrument1.getClientFileUrl());
                ((VHInstrument)holder).rightTitleTV.setText(instrument1.getTitle());
                ((VHInstrument)holder).rightCountryTV.setText(instrument1.getCityName());
                ((VHInstrument)holder).rightIV.setOnClickListener(new LinkClick(instrument.getMoreProjectInstrumentLinkUrl()));
                ((VHInstrument)holder).rightTitleTV.setOnClickListener(new LinkClick(instrument.getMoreProjectInstrumentLinkUrl()));
            }
        } else if (holder instanceof VHCopCase) {
            ServiceDetailCopCase copCase = (ServiceDetailCopCase) mModels.get(position);
            // The price is shown as given, while the date is formatted through the cop_date string
            // resource; image, title and date of each half all open the case's own link.
            ServiceDetailModel.ServiceDetailData.ShopCopCase shopCopCase = copCase.getPartnerShopCaseList().get(0);
            ImageLoaderUtils.display(mContext, ((VHCopCase)holder).leftIV, shopCopCase.getClientFileUrl());
            ((VHCopCase)holder).leftTitleTV.setText(shopCopCase.getTitle());
            ((VHCopCase)holder).leftPriceTV.setText(shopCopCase.getPartnerPrice());
            ((VHCopCase)holder).leftDateTV.setText(mContext.getString(R.string.cop_date, shopCopCase.getPartnerDate()));
            ((VHCopCase)holder).leftIV.setOnClickListener(new LinkClick(shopCopCase.getLinkUrl()));
            ((VHCopCase)holder).leftDateTV.setOnClickListener(new LinkClick(shopCopCase.getLinkUrl()));
            ((VHCopCase)holder).leftTitleTV.setOnClickListener(new LinkClick(shopCopCase.getLinkUrl()));
            ((View) ((VHCopCase)holder).rightIV.getParent()).setVisibility(copCase.getPartnerShopCaseList().size() > 1 ? View.VISIBLE : View.INVISIBLE);
            // INVISIBLE rather than GONE keeps the empty right half's space in the layout when a
            // row holds one case.
            if (copCase.getPartnerShopCaseList().size() > 1) {
                shopCopCase = copCase.getPartnerShopCaseList().get(1);
                ImageLoaderUtils.display(mContext, ((VHCopCase)holder).rightIV, shopCopCase.getClientFileUrl());
                ((VHCopCase)holder).rightTitleTV.setText(shopCopCase.getTitle());
                ((VHCopCase)holder).rightPriceTV.setText(shopCopCase.getPartnerPrice());
                ((VHCopCase)holder).rightDateTV.setText(mContext.getString(R.string.cop_date, shopCopCase.getPartnerDate()));
                ((VHCopCase)holder).rightIV.setOnClickListener(new LinkClick(shopCopCase.getLinkUrl()));
                ((VHCopCase)holder).rightDateTV.setOnClickListener(new LinkClick(shopCopCase.getLinkUrl()));
                ((VHCopCase)holder).rightTitleTV.setOnClickListener(new LinkClick(shopCopCase.getLinkUrl()));
            }
        } else if (holder instanceof VHBBs) {
            // The reply button passes this comment's id to ReplyClick, which hands it on to
            // ReplyDialog.
            ServiceDetailModel.ServiceDetailData.Comment comment = (ServiceDetailModel.ServiceDetailData.Comment) mModels.get(position);
            ImageLoaderUtils.display(mContext, ((VHBBs)holder).avantarIV, comment.getClientHeadPicUrl());
            ((VHBBs)holder).contentTV.setText(comment.getComment());
            // Levels 1 to 4 pick their own string; any other value, 5 but also 0, negative or
            // above 5, falls through to star_five.
            int res = comment.getStarLevel() == 1 ? R.string.star_one : comment.getStarLevel() == 2 ? R.string.star_two : comment.getStarLevel() == 3
                    ? R.string.star_three : comment.getStarLevel() == 4 ? R.string.star_four : R.string.star_five;
            ((VHBBs)holder).starTV.setText(mContext.getString(res));
            ((VHBBs)holder).nameTV.setText(comment.getNickName());
            ((VHBBs)holder).replyTV.setOnClickListener(new ReplyClick(comment.getId()));
        } else if (holder instanceof VHReply) {
            ServiceDetailModel.ServiceDetailData.Comment.ReplyInfo replyInfo = (ServiceDetailModel.ServiceDetailData.Comment.ReplyInfo) mModels.get(position);
            // Example: shop name "AB" and reply "ok" give "AB:ok"; the span covers indices 0 to 3,
            // the name and the colon, colored with the _E50113 color resource.
            String resultStr = mShopName + ":" + replyInfo.getComment();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(resultStr);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color._E50113));
            spannableStringBuilder.setSpan(foregroundColorSpan, 0, mShopName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((VHReply)holder).replyTV.setText(spannableStringBuilder);
        }
    }

    @Override
    public int getItemCount() {
        // mModels is always set by the constructor, so the null check only guards against calls
        // before construction finishes.
        return mModels == null ? 0 :mModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any element matching none of the listed classes, SpaceModel included, becomes a spacer
        // row.
        Object object = mModels.get(position);
        return object instanceof ServiceDetailModel ? TYPE_TOP
                : object instanceof ServiceDetailTitle ? TYPE_TITLE
                : object instanceof ServiceDetailProject ? TYPE_SPEC_POJECT
                : object instanceof ServiceDetailCopCase ? TYPE_COP_CASE
                : object instanceof ServiceDetailInstrument ? TYPE_INSTRUMENT
                : object instanceof ServiceDetailModel.ServiceDetailData.Comment ? TYPE_BBS
                : object instanceof ServiceDetailModel.ServiceDetailData.Comment.ReplyInfo ? TYPE_BBS_REPLY
                : object instanceof BBsLine ? TYPE_BBS_LINE
                : object instanceof CommentBtn ? TYPE_REPLY_SUBMIT
                : TYPE_SPACE;
    }

    /**
     * Holds the header row's views: banner, title, description, four expert slots, three brand
     * slots and the back and share icons.
     */
    private class TopInfo extends RecyclerView.ViewHolder {
        private TextView titleTV;
        private ImageView bannerIV;
        private TextView contentTV;
        private ImageView expertIV1;
        private TextView expertName1;
        private TextView expertDes1;
        private ImageView expertIV2;
        private TextView expertName2;
        private TextView expertDes2;
        private ImageView expertIV3;
        private TextView expertName3;
        private TextView expertDes3;
        private ImageView expertIV4;
        private TextView expertName4;
        private TextView expertDes4;
        private TextView title1;
        private TextView subTitle1;
        private TextView title2;
        private TextView subTitle2;
        private TextView title3;
        private TextView subTitle3;
        private ImageView backIV;
        private ImageView shareIV;
        private ConstraintLayout brandSpec1;
        private ConstraintLayout brandSpec2;
        private ConstraintLayout brandSpec3;

        public TopInfo(View itemView) {
            super(itemView);
            titleTV = itemView.findViewById(R.id.title_tv);
            bannerIV = itemView.findViewById(R.id.iv);
            contentTV = itemView.findViewById(R.id.desc_tv);
            expertIV1 = itemView.findViewById(R.id.expert_iv1);
            expertName1 = itemView.findViewById(R.id.name_tv1);
            expertDes1 = itemView.findViewById(R.id.sub_title_tv1);
            expertIV2 = itemView.findViewById(R.id.expert_iv2);
            expertName2 = itemView.findViewById(R.id.name_tv2);
            expertDes2 = itemView.findViewById(R.id.sub_title_tv2);
            expertIV3 = itemView.findViewById(R.id.expert_iv3);
            expertName3 = itemView.findViewById(R.id.name_tv3);
            expertDes3 = itemView.findViewById(R.id.sub_title_tv3);
            expertIV4 = itemView.findViewById(R.id.expert_iv4);
            expertName4 = itemView.findViewById(R.id.name_tv4);
            expertDes4 = itemView.findViewById(R.id.sub_title_tv4);
            title1 = itemView.findViewById(R.id.title1);
            subTitle1 = itemView.findViewById(R.id.sub_title1);
            title2 = itemView.findViewById(R.id.title2);
            subTitle2 = itemView.findViewById(R.id.sub_title2);
            title3 = itemView.findViewById(R.id.title3);
            subTitle3 = itemView.findViewById(R.id.sub_title3);
            backIV = itemView.findViewById(R.id.back_iv);
            shareIV = itemView.findViewById(R.id.share_iv);
            // Back and share do not depend on the bound position, so they are wired once when the
            // holder is created.
            backIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBsClick.backClick();
                }
            });

            shareIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBsClick.shareClick();
                }
            });
            // The brand containers are looked up here and made visible per bound brand in
            // onBindViewHolder.
            brandSpec1 = itemView.findViewById(R.id.spec_brand_1);
            brandSpec2 = itemView.findViewById(R.id.spec_brand_2);
            brandSpec3 = itemView.findViewById(R.id.spec_brand_3);

        }
    }

    /**
     * Spacer row; its layout carries no views to bind.
     */
    private class VHSpace extends RecyclerView.ViewHolder {

        public VHSpace(View itemView) {
            super(itemView);
        }
    }

    /**
     * Section title row; its click listener is set per bind in onBindViewHolder.
     */
    private class VHTitle extends RecyclerView.ViewHolder {
        private TextView titleTV;
        private TextView moreTV;

        public VHTitle(View itemView) {
            super(itemView);
            titleTV = itemView.findViewById(R.id.title_tv);
            moreTV = itemView.findViewById(R.id.more_tv);
        }

        /**
         * GONE removes the more link from the layout entirely, not only from sight.
         */
        public void hiddenMore() {
            moreTV.setVisibility(View.GONE);
        }
    }

    /**
     * Project row with a left and right half; onBindViewHolder toggles the right half through
     * rightIV's parent view.
     */
    private class VHProject extends RecyclerView.ViewHolder {
        private ImageView leftIV;
        private TextView leftDescTV;
        private ImageView rightIV;
        private TextView rightDescTV;
        private TextView leftBtnTV;
        private TextView rightBtnTV;

        public VHProject(View itemView) {
            super(itemView);
            leftIV = itemView.findViewById(R.id.left_iv);
            leftDescTV = itemView.findViewById(R.id.left_desc_tv);
            rightIV = itemView.findViewById(R.id.right_iv);
            rightDescTV = itemView.findViewById(R.id.right_desc_tv);
            leftBtnTV = itemView.findViewById(R.id.left_btn_tv);
            rightBtnTV = itemView.findViewById(R.id.right_btn_tv);
        }
    }

    /**
     * Case row with two halves, each showing image, price, title and date.
     */
    private class VHCopCase extends RecyclerView.ViewHolder {
        private ImageView leftIV;
        private TextView leftPriceTV;
        private TextView leftTitleTV;
        private TextView leftDateTV;
        private ImageView rightIV;
        private TextView rightPriceTV;
        private TextView rightTitleTV;
        private TextView rightDateTV;

        public VHCopCase(View itemView) {
            super(itemView);
            leftIV = itemView.findViewById(R.id.left_iv);
            leftPriceTV = itemView.findViewById(R.id.left_price_tv);
            leftTitleTV = itemView.findViewById(R.id.left_title_tv);
            leftDateTV = itemView.findViewById(R.id.left_time_tv);
            rightIV = itemView.findViewById(R.id.right_iv);
            rightPriceTV = itemView.findViewById(R.id.right_price_tv);
            rightTitleTV = itemView.findViewById(R.id.right_title_tv);
            rightDateTV = itemView.findViewById(R.id.right_time_tv);
        }
    }

    /**
     * Instrument row with two halves, each showing image, title and city name.
     */
    private class VHInstrument extends RecyclerView.ViewHolder {
        private ImageView leftIV;
        private TextView leftCountryTV;
        private TextView leftTitleTV;
        private ImageView rightIV;
        private TextView rightCountryTV;
        private TextView rightTitleTV;

        public VHInstrument(View itemView) {
            super(itemView);
            leftIV = itemView.findViewById(R.id.left_iv);
            leftCountryTV = itemView.findViewById(R.id.left_country_tv);
            leftTitleTV = itemView.findViewById(R.id.left_title_tv);
            rightIV = itemView.findViewById(R.id.right_iv);
            rightCountryTV = itemView.findViewById(R.id.right_country_tv);
            rightTitleTV = itemView.findViewById(R.id.right_title_tv);
        }
    }

    /**
     * Comment row; the reply button's visibility is decided once here, not on every bind.
     */
    private class VHBBs extends RecyclerView.ViewHolder {
        private ImageView avantarIV;
        private TextView nameTV;
        private TextView starTV;
        private TextView contentTV;
        private TextView replyTV;

        public VHBBs(View itemView) {
            super(itemView);
            avantarIV = itemView.findViewById(R.id.avatar_iv);
            nameTV = itemView.findViewById(R.id.name_tv);
            starTV = itemView.findViewById(R.id.star_tv);
            contentTV = itemView.findViewById(R.id.bbs_tv);
            replyTV = itemView.findViewById(R.id.reply_tv);
            // Only the shop owner sees the reply button: the logged-in user's id is compared with
            // mShopUserId, so AppContext's user info must be non-null when the holder is created.
            if (AppContext.getInstance().getUserInfo().getUserId() == mShopUserId) {
                replyTV.setVisibility(View.VISIBLE);
            } else {
                replyTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reply row showing the shop's answer under a comment.
     */
    private class VHReply extends RecyclerView.ViewHolder {
        private TextView replyTV;

        public VHReply(View itemView) {
            super(itemView);
            replyTV = itemView.findViewById(R.id.reply_tv);
        }
    }

    /**
     * Divider row placed after each comment and its replies.
     */
    private class VHBBsLine extends RecyclerView.ViewHolder {

        public VHBBsLine(View itemView) {
            super(itemView);
        }
    }

    /**
     * Submit row always kept last in the list.
     */
    private class VHReplySubmit extends RecyclerView.ViewHolder {
        private TextView submitTV;

        public VHReplySubmit(View itemView) {
            super(itemView);
            submitTV = itemView.findViewById(R.id.submit_tv);
            // The submit button uses -1 where comment rows use the comment's own id.
            submitTV.setOnClickListener(new ReplyClick(-1));
        }
    }

    /**
     * Opens the captured url in MKWebViewActivity with true as the third argument; the url is
     * passed on exactly as it was given, null included.
     */
    private class LinkClick implements View.OnClickListener {

        private String url;

        public LinkClick(String link) {
            url = link;
        }

        @Override
        public void onClick(View v) {
            MKWebViewActivity.startActivity(mContext, url, true);
        }
    }

    /**
     * Same as LinkClick but opens the url in WebHezuoProjectDetail; used for the featured-project
     * rows and the title at position 2.
     */
    private class ProjectLinkClick implements View.OnClickListener {

        private String url;

        public ProjectLinkClick(String link) {
            url = link;
        }

        @Override
        public void onClick(View v) {
            WebHezuoProjectDetail.startActivity(mContext, url, true);
        }
    }

    /**
     * Shared by comment rows, with their comment id, and the submit row, with -1.
     */
    private class ReplyClick implements View.OnClickListener {

        private int id;

        public ReplyClick(int id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            // A logged-in user gets the ReplyDialog for mShopId, this id and 5, shown through the
            // activity's support fragment manager; anyone else is sent to MrrckLoginActivity
            // instead.
            if (AppContext.getInstance().isHasLogined()) {
                ReplyDialog.getInstance(mShopId, id,5).show(((AppCompatActivity)mContext).getSupportFragmentManager(), null);
            } else {
                MrrckLoginActivity.startActivity(mContext);
            }
        }
    }


}
