/*
 * Shows the price tiers for one position and lets the user contact customer service about it. The
 * screen is opened with a position id and display name and asks XhnPresenter for the detail. The
 * presenter answers with showData or onFaild on the main thread, and showData turns each non-empty
 * tier into a row model for PriceAdapter. The title, the help button and every row's click handler
 * read the name field, so onCreate normalises it before any of them can run.
 */
package com.jalmetor.dev.xhnlp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.base.RedBaseActivity;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.UdeskUtil;
import com.jalmetor.dev.views.InviteFriendDialog;

import java.util.ArrayList;
import java.util.List;

public class XhnPDetailActivity extends RedBaseActivity implements View.OnClickListener, XhnDetailView {
    private RecyclerView mRecyclerView;
    private XhnPresenter mPresenter;
    /**
     * Position name with the line break that PositionInfo adds before "(" removed. The title, the
     * help button and every price row read it.
     */
    private String mPName;

    /**
     * Entry point used by the name list. pname is the name as shown there and may contain "\n(",
     * which onCreate strips.
     */
    public static void startActivity(Context context, int id, String pname) {
        Intent intent = new Intent(context, XhnPDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("pname", pname);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_position_xhnlp);
        findViewById(R.id.back_tv).setOnClickListener(this);
        findViewById(R.id.share_iv).setOnClickListener(this);
        findViewById(R.id.cs_faq_tv).setOnClickListener(this);
        findViewById(R.id.other_posi_tv).setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Puts 30 px above every row, the first included, so the price cards stand apart.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = 30;
            }
        });
        mPresenter = new XhnPresenter();
        // Attaching must happen before the request so the reply has a view to reach. The spinner
        // shown next is hidden by either callback.
        mPresenter.attach(this);
        Intent intent = getIntent();
        mPName = intent.getStringExtra("pname");
        // An intent without an "id" extra requests position 0.
        mPresenter.getPositionDetail(intent.getIntExtra("id", 0));
        showLoadingProgress();

        // Undoes the display break from PositionInfo.getPositionName, so "Cashier\n(Part-time)"
        // becomes "Cashier(Part-time)" in the title and in every customer-service message.
        mPName = mPName.replace("\n(","(");
        ((TextView) findViewById(R.id.title_tv)).setText(mPName);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.share_iv:
                // Offers the same share page, title, subtitle and icon as the name list screen.
                InviteFriendDialog dialog = new InviteFriendDialog(this, "https://h5.app.example/view/xhn/main.html"
                        , getString(R.string.xhnlp_share_title), getString(R.string.xhnlp_share_subtitle)
                        , "https://img.app.example/share-icon", "", 26);
                dialog.show();
                break;
            case R.id.back_tv:
                finish();
                break;
            case R.id.other_posi_tv:
                // Returns to the name list with FLAG_ACTIVITY_CLEAR_TOP. If a list screen is
                // already in the task, the activities above it, this one included, are closed.
                XhnPNamelistActivity.startNewActivity(this);
                break;

            case R.id.cs_faq_tv:
                // Customer-service chat opens with a greeting that ends in the position name. The
                // numeric ids and the icon are handed to UdeskUtil as they are.
                String content = "你好，我想招"+mPName;
                UdeskUtil.enterOrderCs(this,"62019","40277",content,
                        "http://cdn.app.example/kefu_icon%402x.png", "");
                break;
        }
    }

    @Override
    public void onFaild() {
        hideLoadingProgress();
        ToastUtil.showShortToast(getString(R.string.net_exception));
    }

    @Override
    public void showData(PositionDetailModel positionDetailModel) {
        hideLoadingProgress();
        // A null data means the position was not found, so the server's message is shown and no
        // list is built.
        if (positionDetailModel.getData() != null) {
            List<Object> models = new ArrayList<>();
            PositionInfo positionInfo = positionDetailModel.getData();
            // Rows are added in a fixed order: strategic, chain, base, then the one-off price, and
            // null or empty values are skipped. For example, with only baseType and singleType
            // set, the list has two rows, base then single.
            if (!TextUtils.isEmpty(positionInfo.getStrategicType())) {
                VipPriceModel priceModel = new VipPriceModel();
                priceModel.setTypePrice(getString(R.string.price_strategy));
                priceModel.setPrice(positionInfo.getStrategicType());
                priceModel.setVipType(getString(R.string.sum_strategy));
                models.add(priceModel);
            }
            if (!TextUtils.isEmpty(positionInfo.getChainType())) {
                VipPriceModel priceModel = new VipPriceModel();
                priceModel.setTypePrice(getString(R.string.price_chain));
                priceModel.setPrice(positionInfo.getChainType());
                priceModel.setVipType(getString(R.string.sum_chain));
                models.add(priceModel);
            }
            if (!TextUtils.isEmpty(positionInfo.getBaseType())) {
                VipPriceModel priceModel = new VipPriceModel();
                priceModel.setTypePrice(getString(R.string.price_base));
                priceModel.setPrice(positionInfo.getBaseType());
                priceModel.setVipType(getString(R.string.sum_base));
                models.add(priceModel);
            }
            if (!TextUtils.isEmpty(positionInfo.getSingleType())) {
                SinglePriceModel singlePriceModel = new SinglePriceModel();
                singlePriceModel.setPrice(positionInfo.getSingleType());
                singlePriceModel.setTypePrice(getString(R.string.price_single));
                models.add(singlePriceModel);
            }
            // If every tier is empty, the adapter gets an empty list and no rows appear.
            mRecyclerView.setAdapter(new PriceAdapter(models, this));
        } else {
            ToastUtil.showShortToast(positionDetailModel.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's view so a reply arriving after this screen closes is dropped.
        if (mPresenter != null) mPresenter.detach();
    }

    /**
     * Binds a mixed list of SinglePriceModel and VipPriceModel rows. The model's class picks the
     * view type and layout, and the holder's class picks how the row is filled.
     */
    private class PriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Object> mModels;
        private Context mContext;
        private static final int TYPE_SINGLE = 1;
        private static final int TYPE_VIP = 2;

        public PriceAdapter(List<Object> models, Context context) {
            mModels = models;
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any view type other than TYPE_SINGLE gets the membership layout, matching the
            // fallback in getItemViewType.
            return viewType == TYPE_SINGLE ? new VHSingle(LayoutInflater.from(mContext)
                    .inflate(R.layout.xhn_price_single_item, parent, false)) : new VHVip(LayoutInflater.from(mContext)
                    .inflate(R.layout.xhn_price_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The holder's class follows the model's class at this position, so the casts below
            // hold as long as this check and getItemViewType agree.
            if (holder instanceof VHSingle) {
                final SinglePriceModel singlePriceModel = (SinglePriceModel) mModels.get(position);
                String price = singlePriceModel.getPrice();
                ((VHSingle) holder).pricetypeTV.setText(singlePriceModel.getTypePrice());
                ((VHSingle) holder).priceTV.setText(mContext.getString(R.string.price_recruitment, price));
                final String finalPrice = price;
                // Tapping the card opens customer service with a message filled with the position
                // name and this row's per-person price.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UdeskUtil.enterOrderCs(mContext,"62019","40277",
                                String.format("我想招%s（%s元／人）", mPName, finalPrice),
                                "http://cdn.app.example/kefu_icon%402x.png", "");
                    }
                });
            } else if (holder instanceof VHVip) {
                final VipPriceModel vipPriceModel = (VipPriceModel) mModels.get(position);
                String price = vipPriceModel.getPrice();
                ((VHVip) holder).priceTV.setText(mContext.getString(R.string.price_recruitment, price));
                ((VHVip) holder).pricetypeTV.setText(vipPriceModel.getTypePrice());
                final String vipType = vipPriceModel.getVipType();
                ((VHVip) holder).vipTypeTV.setText(mContext.getString(R.string.vip_type, vipType));
                final String finalPrice1 = price;
                // The message is filled with the tier name, the position name and the price, in
                // that order.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UdeskUtil.enterOrderCs(mContext,"62019","40277",
                                String.format("我想了解%s会员，招%s（%s元／人）", vipType, mPName, finalPrice1),
                                "http://cdn.app.example/kefu_icon%402x.png", "");
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return mModels == null ? 0 : mModels.size();
        }

        @Override
        public int getItemViewType(int position) {
            Object o = mModels.get(position);
            // Anything that is not a SinglePriceModel is bound as a membership row.
            return o instanceof SinglePriceModel ? TYPE_SINGLE : TYPE_VIP;
        }

        /**
         * Holder for the one-off price layout, which has no tier-name text.
         */
        class VHSingle extends RecyclerView.ViewHolder {
            private TextView priceTV;
            private TextView pricetypeTV;


            public VHSingle(View itemView) {
                super(itemView);
                pricetypeTV = (TextView) itemView.findViewById(R.id.type_price_tv);
                priceTV = (TextView) itemView.findViewById(R.id.price_tv);
            }
        }

        /**
         * Holder for the membership layout, which has an extra text for the tier name.
         */
        class VHVip extends RecyclerView.ViewHolder {
            private TextView priceTV;
            private TextView pricetypeTV;
            private TextView vipTypeTV;


            public VHVip(View itemView) {
                super(itemView);
                pricetypeTV = (TextView) itemView.findViewById(R.id.type_price_tv);
                priceTV = (TextView) itemView.findViewById(R.id.price_tv);
                vipTypeTV = (TextView) itemView.findViewById(R.id.type_vip_tv);
            }
        }
    }
}
