/*
 * Flattens a list of orders into the rows of a RecyclerView with mixed row types. For each order
 * it adds a header row, one row per entry, a totals row, an action-button row (only for orders
 * outside the two product work types) and a spacer row. setData rebuilds the whole row list and
 * addData appends a further page. addMoreInfo and removeMoreInfo add and remove a trailing loading
 * footer. getItemViewType maps each row object's class to a view type, and onBindViewHolder casts
 * the object back to that class. Shop, detail and pay clicks start screens directly, while cancel
 * and delete first ask for confirmation and then call OnOrderBtnClickListener.
 */
package com.jalmetor.dev.ui.newmine.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.bean.PayOrderGroupEntity;
import com.jalmetor.dev.ui.decoration.OrderDetailActivity;
import com.jalmetor.dev.ui.login.NewShopActivity;
import com.jalmetor.dev.ui.newmine.mvp.EmptyModel;
import com.jalmetor.dev.ui.newmine.mvp.LoadMoreModel;
import com.jalmetor.dev.ui.newmine.mvp.OrderBtnModel;
import com.jalmetor.dev.ui.newmine.mvp.OrderCheckModel;
import com.jalmetor.dev.ui.newmine.mvp.OrderModel.OrderInfo;
import com.jalmetor.dev.ui.newmine.mvp.OrderProductInfoModel;
import com.jalmetor.dev.ui.newmine.mvp.OrderServiceModel;
import com.jalmetor.dev.ui.newmine.mvp.OrderTitleModel;
import com.jalmetor.dev.ui.newmine.mvp.SpaceModel;
import com.jalmetor.dev.ui.product.PayStyleActivity;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;
import com.jalmetor.dev.views.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Every row is a plain model object in models, and its class alone decides its view type. Each
 * order's rows stay contiguous and in a fixed order, which the delete count and position logic
 * depends on.
 */
public class OrderListAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder; each id
     * pairs with one model class and one ViewHolder class.
     */
    private final static int TYPE_TITLE = 1;
    private final static int TYPE_ITEM_PRODUCT = 2;
    private final static int TYPE_ITEM_SERVICE = 3;
    private final static int TYPE_CHECK = 4;
    private final static int TYPE_BTN = 5;
    private final static int TYPE_EMPTY = 6;
    private final static int TYPE_LOAD_MORE = 7;
    private final static int TYPE_SPACE = 8;

    /**
     * Orders with either of these work types are shown as product orders: a shop-name header,
     * product rows with price and quantity, an item count in the totals row, and no button row.
     */
    private final static int PPT_WORK_TYPE = 16;
    private final static int SC_WORK_TYPE = 13;

    /**
     * Only these three statuses produce buttons: wait-pay shows pay and cancel, complete or
     * cancelled shows delete, and any other status hides both.
     */
    private final static int ORDER_STATUS_WAIT_PAY = 1000;//待支付
    private final static int ORDER_STATUS_COMPLETE = 2100;//完成
    private final static int ORDER_STATUS_CANCEL =  -2000;//取消

    /**
     * Mixed row list, either an EmptyModel alone or the flattened order rows plus an optional
     * LoadMoreModel. It stays null until setData first runs.
     */
    private List<Object> models;
    private Context mContext;
    /**
     * May be null, and each callback site checks for that before calling it.
     */
    private OnOrderBtnClickListener mListener;

    public OrderListAllAdapter(Context context, OnOrderBtnClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Replaces all rows and refreshes the whole list. An empty input gives a single empty-state
     * row. A non-empty input whose orders all have no entries gives zero rows and no empty-state
     * row, because setDataInfo skips those orders.
     */
    public void setData(List<OrderInfo> orderInfoList) {
        models = new ArrayList<>();
        if (orderInfoList.size() == 0) {
            models.add(new EmptyModel());
        } else {
            setDataInfo(orderInfoList);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the rows for each order to models without notifying. setData and addData send the
     * matching notification. Example: a normal order with 2 entries adds title, 2 service rows,
     * check, button and space, which is 6 rows.
     */
    private void setDataInfo(List<OrderInfo> orderInfoList) {
        OrderTitleModel titleModel;
        OrderServiceModel serviceModel;
        OrderProductInfoModel productInfoModel;
        for (OrderInfo orderInfo : orderInfoList) {
            List<OrderInfo.PayOrderEntity> orderEntityList = orderInfo.getPayOrderEntityList();
            // An order with a null or empty entry list produces no rows at all, not even a header.
            if (orderEntityList == null || orderEntityList.size() == 0) {
                continue;
            }
            titleModel = new OrderTitleModel();
            titleModel.setTitle(orderInfo.getShopName());
            titleModel.setOrderState(orderInfo.getOrderStatusName());
            titleModel.setWorkType(orderInfo.getWorkType());
            titleModel.setLink(orderInfo.getShopUrl());
            models.add(titleModel);

            // Product orders get one product row per entry. Every product row carries the
            // order-level detail URL, not a per-entry one.
            if (orderInfo.getWorkType() == SC_WORK_TYPE || orderInfo.getWorkType() == PPT_WORK_TYPE) {
                for (OrderInfo.PayOrderEntity orderEntity : orderEntityList) {
                    productInfoModel = new OrderProductInfoModel();
                    productInfoModel.setNumber(orderEntity.getNumber());
                    productInfoModel.setPic(orderEntity.getWorkFileUrl());
                    productInfoModel.setProductName(orderEntity.getOrderContent());
                    productInfoModel.setProductPrice(orderEntity.getOrderAmount());
                    productInfoModel.setOrderDetailLink(orderInfo.getOrderDetailUrl());
                    models.add(productInfoModel);
                }
            } else {
                // 普通订单
                titleModel.setTitle(orderInfo.getOrderName().replaceAll("%%", "\n"));
                for (OrderInfo.PayOrderEntity orderEntity : orderEntityList) {
                    serviceModel = new OrderServiceModel();
                    // In a replaceAll replacement string a backslash escapes the next character,
                    // so this also turns each "%%" into a plain line break.
                    String content = orderEntity.getOrderContent().replaceAll("%%", "\\\n");
                    serviceModel.setTextStr(content);
                    serviceModel.setPicUrl(orderEntity.getWorkFileUrl());
                    serviceModel.setOrderGroupNumber(orderInfo.getOrderGroupNumber());
                    models.add(serviceModel);
                }
            }

            OrderCheckModel checkModel = new OrderCheckModel();
            checkModel.setNumber(orderInfo.getAllNumber());
            checkModel.setPrice(orderInfo.getOrderAllAmount());
            checkModel.setExpressPrice(orderInfo.getExpressPrice());
            checkModel.setWorkType(orderInfo.getWorkType());
            models.add(checkModel);

            // Button rows exist only for normal orders, so the delete flow and its row count apply
            // only to that layout.
            if (orderInfo.getWorkType() != SC_WORK_TYPE && orderInfo.getWorkType() != PPT_WORK_TYPE) {
                OrderBtnModel btnModel = new OrderBtnModel();
                btnModel.setOrderStatus(orderInfo.getOrderStatus());
                btnModel.setOrderGroupNumber(orderInfo.getOrderGroupNumber());
                btnModel.setWorkType(orderInfo.getWorkType());
                btnModel.setOrderAllAmount(orderInfo.getOrderAllAmount());
                btnModel.setCreateDate(orderInfo.getCreateDate());
                // Name and content come from the first entry, as in the tab lists.
                btnModel.setOrderName(orderEntityList.get(0).getOrderName());
                btnModel.setOrderContent(orderEntityList.get(0).getOrderContent());
                // Row count of this order: title, check, button and space make 4, plus one service
                // row per entry. Example: 3 entries gives 7, which is how many rows removeItems
                // must drop for this order.
                btnModel.setDeleteCount(4 + orderEntityList.size());
                models.add(btnModel);
            }

            SpaceModel spaceModel = new SpaceModel();
            models.add(spaceModel);
        }
    }

    /**
     * Removes count rows ending at index posi, inclusive, by taking out the row at the start index
     * count times while later rows shift down. Example: rows 0 to 5 for one order, with count 6
     * and posi 5, remove index 0 six times and notify the range 0 to 5.
     */
    public void removeItems(int count, int posi) {
        for (int i = 0; i < count; i++) {
            models.remove(posi - count + 1);
        }
        notifyItemRangeRemoved(posi - count + 1, count);
    }

    /**
     * Appends the loading footer at the end. A second call adds a second footer, and
     * removeMoreInfo takes away only a footer that is in the last position.
     */
    public void addMoreInfo() {
        int posi = models.size();
        models.add(new LoadMoreModel());
        notifyItemInserted(posi);
    }

    public void removeMoreInfo() {
        // If models is empty, get(-1) throws, and if models is null the access throws too; both
        // are swallowed, so calling this before any data is harmless.
        try {
            int index = models.size() - 1;
            Object o = models.get(index);
            if (o instanceof LoadMoreModel) {
                models.remove(o);
                notifyItemRemoved(index);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Needs setData to have run first, since models is created there. New rows are reported as one
     * inserted range from the old size. An empty page inserts nothing, and no empty-state row is
     * added.
     */
    public void addData(List<OrderInfo> orderInfoList) {
        int start = models.size();
        setDataInfo(orderInfoList);
        int end = models.size();
        notifyItemRangeInserted(start, end - start);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return new VHTitle(LayoutInflater.from(mContext).inflate(R.layout.item_order_title, parent, false));
        } else if (viewType == TYPE_ITEM_PRODUCT) {
            return new VHItemProduct(LayoutInflater.from(mContext).inflate(R.layout.item_order_product, parent, false));
        } else if (viewType == TYPE_ITEM_SERVICE) {
            return new VHItemService(LayoutInflater.from(mContext).inflate(R.layout.item_order_service, parent, false));
        } else if (viewType == TYPE_CHECK) {
            return new VHCheck(LayoutInflater.from(mContext).inflate(R.layout.item_order_check, parent, false));
        } else if (viewType == TYPE_BTN) {
            return new VHBtn(LayoutInflater.from(mContext).inflate(R.layout.item_order_btn, parent, false));
        } else if (viewType == TYPE_EMPTY) {
            return new VHEmpty(LayoutInflater.from(mContext).inflate(R.layout.order_item_empty, parent, false));
        } else if (viewType == TYPE_LOAD_MORE) {
            return new VHFoot(LayoutInflater.from(mContext).inflate(R.layout.foot_loadermore, parent, false));
        } else if (viewType == TYPE_SPACE) {
            return new VHSpace(LayoutInflater.from(mContext).inflate(R.layout.item_space, parent, false));
        }
        // Reached only for a view type outside the ids above, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are reused across positions, so each branch sets or clears every visibility and
        // click listener it touches so that state from an earlier row does not carry over.
        if (holder instanceof VHTitle) {
            OrderTitleModel titleModel = (OrderTitleModel) models.get(position);
            TextView title = ((VHTitle) holder).titleTV;
            boolean isSC = (titleModel.getWorkType() == SC_WORK_TYPE || titleModel.getWorkType() == PPT_WORK_TYPE);
            // Product-order headers wrap the shop name in a format string, while normal-order
            // headers show the already formatted order name.
            title.setText(isSC? mContext.getString(R.string.shop_name_format, titleModel.getTitle()) : titleModel.getTitle());
            if (isSC && !TextUtils.isEmpty(titleModel.getLink())) {
                final String link = titleModel.getLink();
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent shopintent = new Intent(mContext, NewShopActivity.class);
                        shopintent.putExtra("webUrl", link);
                        shopintent.putExtra("param_mode", 1);
                        mContext.startActivity(shopintent);
                    }
                });
            } else {
                // Clears any shop-link listener left from an earlier bind of this reused holder.
                title.setOnClickListener(null);
            }
            ((VHTitle) holder).stateTV.setText(titleModel.getOrderState());
            ((VHTitle) holder).flagIV.setVisibility(isSC? View.VISIBLE : View.GONE);
            ImageView imageView = ((VHTitle) holder).shopIV;
            // The leading icon tells the two product work types apart, and normal orders hide it.
            if (titleModel.getWorkType() == SC_WORK_TYPE) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.icon_order_sc);
            } else if (titleModel.getWorkType() == PPT_WORK_TYPE) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.icon_order_ppt);
            } else {
                imageView.setVisibility(View.GONE);
            }
        } else if (holder instanceof VHItemProduct) {
            OrderProductInfoModel productInfoModel = (OrderProductInfoModel) models.get(position);
            ((VHItemProduct) holder).nameTV.setText(productInfoModel.getProductName());
            ((VHItemProduct) holder).priceTV.setText(mContext.getString(R.string.price, productInfoModel.getProductPrice()));
            ((VHItemProduct) holder).numTV.setText(mContext.getString(R.string.num, productInfoModel.getNumber()));
            ImageLoaderUtils.display(mContext, ((VHItemProduct) holder).productIV, productInfoModel.getPic());
            final String orderDetailLink = productInfoModel.getOrderDetailLink();
            // With no detail link the product row does not respond to clicks.
            if (TextUtils.isEmpty(orderDetailLink)) {
                holder.itemView.setOnClickListener(null);
            } else {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent shopintent = new Intent(mContext, NewShopActivity.class);
                        shopintent.putExtra("webUrl", orderDetailLink);
                        shopintent.putExtra("param_mode", 1);
                        mContext.startActivity(shopintent);
                    }
                });
            }
        } else if (holder instanceof VHItemService) {
            OrderServiceModel serviceModel = (OrderServiceModel) models.get(position);
            ((VHItemService) holder).nameTV.setText(serviceModel.getTextStr());
            ImageLoaderUtils.display(mContext, ((VHItemService) holder).serviceIV, serviceModel.getPicUrl());
            // Service rows open the order detail screen, keyed by the order's group number.
            holder.itemView.setOnClickListener(new OnDetailClick(serviceModel.getOrderGroupNumber()));
        } else if (holder instanceof VHCheck) {
            OrderCheckModel checkModel = (OrderCheckModel) models.get(position);
            boolean isSC = (checkModel.getWorkType() == SC_WORK_TYPE || checkModel.getWorkType() == PPT_WORK_TYPE);
            // Only product orders show the total item count.
            if (isSC) {
                // 商城商品
                ((VHCheck) holder).numTV.setVisibility(View.VISIBLE);
                ((VHCheck) holder).numTV.setText(mContext.getString(R.string.total_num, checkModel.getNumber()));
            } else {
                ((VHCheck) holder).numTV.setVisibility(View.GONE);
            }
            ((VHCheck) holder).checkTV.setText(
                    (isSC && checkModel.getExpressPrice() != null) ?
                            mContext.getString(R.string.price_total_fee, checkModel.getPrice(), checkModel.getExpressPrice()) :
                            mContext.getString(R.string.price_total, checkModel.getPrice())
            );
        } else if (holder instanceof VHBtn) {
            OrderBtnModel btnModel = (OrderBtnModel) models.get(position);
            int status = btnModel.getOrderStatus();
            // Complete and cancelled orders offer only delete. position + 1 is this order's space
            // row, the last of its rows, and it serves as the end index for removeItems.
            if (status == ORDER_STATUS_COMPLETE || status == ORDER_STATUS_CANCEL) {
                TextView orderDo = ((VHBtn) holder).orderDoTV;
                orderDo.setVisibility(View.VISIBLE);
                orderDo.setText(R.string.order_delete);
                ((VHBtn) holder).payTV.setVisibility(View.GONE);
                orderDo.setOnClickListener(new OnOrderDeleteClick(btnModel.getOrderGroupNumber(),
                        btnModel.getDeleteCount(), position + 1
                ));
            } else if (status == ORDER_STATUS_WAIT_PAY) {
                // Wait-pay orders show pay and cancel. The payment entity is built at bind time
                // from the button model, so it reflects the data as of this bind.
                TextView payTV = ((VHBtn) holder).payTV;
                payTV.setVisibility(View.VISIBLE);
                TextView orderDoTV = ((VHBtn) holder).orderDoTV;
                orderDoTV.setVisibility(View.VISIBLE);
                orderDoTV.setText(R.string.order_cancel);
                orderDoTV.setOnClickListener(new OnOrderCancelClick(btnModel.getOrderGroupNumber()));
                PayOrderGroupEntity entity = new PayOrderGroupEntity();
                entity.setWorkType(btnModel.getWorkType());
                try {
                    // If the amount string is not a valid float, the entity keeps its default
                    // amount and the pay button still works.
                    entity.setOrderAllAmount(Float.parseFloat(btnModel.getOrderAllAmount()));
                } catch (Exception ignored) {}
                entity.setOrderGroupNumber(btnModel.getOrderGroupNumber());
                entity.setCreateDate(btnModel.getCreateDate());
                entity.setOrderName(btnModel.getOrderName());
                entity.setOrderContent(btnModel.getOrderContent());
                Bundle b = new Bundle();
                b.putSerializable("MkPayOrders", entity);
                // The pay screen receives the entity under the key "MkPayOrders".
                payTV.setOnClickListener(new OnOrderPayClick(b));
            } else {
                ((VHBtn) holder).payTV.setVisibility(View.GONE);
                ((VHBtn) holder).orderDoTV.setVisibility(View.GONE);
                ((VHBtn) holder).orderDoTV.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Null until setData runs, so the list shows nothing before the first load.
        return models == null? 0 : models.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object o = models.get(position);
        // Any class not listed here, in practice EmptyModel, falls through to the empty-state view
        // type.
        return o instanceof OrderTitleModel ? TYPE_TITLE :
                o instanceof OrderProductInfoModel ? TYPE_ITEM_PRODUCT :
                        o instanceof OrderServiceModel ? TYPE_ITEM_SERVICE :
                                o instanceof OrderCheckModel ? TYPE_CHECK :
                                        o instanceof OrderBtnModel ? TYPE_BTN :
                                                o instanceof LoadMoreModel ? TYPE_LOAD_MORE :
                                                        o instanceof SpaceModel ? TYPE_SPACE :
                                                                TYPE_EMPTY;
    }

    /**
     * Holds the static empty-state layout; nothing is bound to it.
     */
    private class VHEmpty extends RecyclerView.ViewHolder {

        public VHEmpty(View itemView) {
            super(itemView);
        }
    }

    private class VHFoot extends RecyclerView.ViewHolder {

        public VHFoot(View itemView) {
            super(itemView);
        }
    }

    private class VHSpace extends RecyclerView.ViewHolder {

        public VHSpace(View itemView) {
            super(itemView);
        }
    }

    /**
     * Bound only to normal orders, and shows zero, one or two buttons depending on the order
     * status.
     */
    private class VHBtn extends RecyclerView.ViewHolder {
        private TextView payTV;
        private TextView orderDoTV;

        public VHBtn(View itemView) {
            super(itemView);
            payTV = (TextView) itemView.findViewById(R.id.pay_tv);
            orderDoTV = (TextView) itemView.findViewById(R.id.order_do_tv);
        }
    }

    private class VHCheck extends RecyclerView.ViewHolder {
        private TextView checkTV;
        private TextView numTV;

        public VHCheck(View itemView) {
            super(itemView);
            checkTV = (TextView) itemView.findViewById(R.id.check_tv);
            numTV = (TextView) itemView.findViewById(R.id.num_tv);
        }
    }

    /**
     * Reuses the product_iv id for its image, the same id VHItemProduct looks up in its own
     * layout.
     */
    private class VHItemService extends RecyclerView.ViewHolder {
        private ImageView serviceIV;
        private TextView nameTV;

        public VHItemService(View itemView) {
            super(itemView);
            serviceIV = (ImageView) itemView.findViewById(R.id.product_iv);
            nameTV = (TextView) itemView.findViewById(R.id.name_tv);
        }
    }

    private class VHItemProduct extends RecyclerView.ViewHolder {
        private ImageView productIV;
        private TextView nameTV;
        private TextView priceTV;
        private TextView numTV;

        public VHItemProduct(View itemView) {
            super(itemView);
            productIV = (ImageView) itemView.findViewById(R.id.product_iv);
            nameTV = (TextView) itemView.findViewById(R.id.name_tv);
            priceTV = (TextView) itemView.findViewById(R.id.price_tv);
            numTV = (TextView) itemView.findViewById(R.id.num_tv);
        }
    }

    /**
     * titleTV shows either the shop or the order name, stateTV shows the status text, and the two
     * image views carry the work-type icon and flag.
     */
    private class VHTitle extends RecyclerView.ViewHolder {
        private ImageView shopIV;
        private ImageView flagIV;
        private TextView titleTV;
        private TextView stateTV;

        public VHTitle(View itemView) {
            super(itemView);
            shopIV = (ImageView) itemView.findViewById(R.id.shop_iv);
            flagIV = (ImageView) itemView.findViewById(R.id.flag_iv);
            titleTV = (TextView) itemView.findViewById(R.id.seller_tv);
            stateTV = (TextView) itemView.findViewById(R.id.right_tv);
        }
    }

    /**
     * Asks for confirmation before cancelling. On confirm it only passes the group number to the
     * listener, and no rows change here.
     */
    private class OnOrderCancelClick implements View.OnClickListener {
        private String groupNumber;

        public OnOrderCancelClick(String groupNumber) {
            this.groupNumber = groupNumber;
        }

        @Override
        public void onClick(View v) {
            final CommonDialog commonDialog = new CommonDialog(mContext,
                    mContext.getString(R.string.alert),
                    mContext.getString(R.string.order_cancel_warn),
                    mContext.getString(R.string.ok),
                    mContext.getString(R.string.cancel));
            commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    commonDialog.dismiss();
                    if (mListener != null) {
                        mListener.onCancelClick(groupNumber);
                    }
                }

                @Override
                public void doCancel() {
                    commonDialog.dismiss();
                }
            });
            commonDialog.show();
        }
    }

    /**
     * Asks for confirmation before deleting, then passes the row count and end index that
     * removeItems uses for this order's rows.
     */
    private class OnOrderDeleteClick implements View.OnClickListener {
        private String groupNumber;
        private int deleteCount;
        private int deletePosi;

        public OnOrderDeleteClick(String groupNumber, int deleteCount, int deletePosi) {
            this.groupNumber = groupNumber;
            this.deleteCount = deleteCount;
            this.deletePosi = deletePosi;
        }

        @Override
        public void onClick(View v) {
            final CommonDialog commonDialog = new CommonDialog(mContext,
                    mContext.getString(R.string.alert),
                    mContext.getString(R.string.order_delete_warn),
                    mContext.getString(R.string.ok),
                    mContext.getString(R.string.cancel));
            commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    commonDialog.dismiss();
                    // The bound position can be stale after earlier removals, so find the
                    // group's button row again and use the space row after it.
                    for (int i = 0; i < models.size(); i++) {
                        Object o = models.get(i);
                        if (o instanceof OrderBtnModel
                                && TextUtils.equals(((OrderBtnModel) o).getOrderGroupNumber(), groupNumber)) {
                            deletePosi = i + 1;
                            break;
                        }
                    }
                    // If no button row with this group number is found, deletePosi keeps the
                    // position + 1 value captured at bind time.
                    if (mListener != null) {
                        mListener.onDeleteClick(groupNumber, deleteCount, deletePosi);
                    }
                }

                @Override
                public void doCancel() {
                    commonDialog.dismiss();
                }
            });
            commonDialog.show();
        }
    }

    /**
     * Holds the bundle built at bind time and passes it unchanged to the payment screen.
     */
    private class OnOrderPayClick implements View.OnClickListener {
        private Bundle bundle;

        public OnOrderPayClick(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, PayStyleActivity.class);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    /**
     * Opens the order detail screen with the group number under the key "orderGroupNumber".
     */
    private class OnDetailClick implements View.OnClickListener {
        private String groupId;

        public OnDetailClick(String groupId) {
            this.groupId = groupId;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, OrderDetailActivity.class);
            intent.putExtra("orderGroupNumber", groupId);
            mContext.startActivity(intent);
        }
    }

    /**
     * Called only after the user confirms the dialog. The delete callback receives the count and
     * end index in the order removeItems takes them, as posi is its second argument.
     */
    public interface OnOrderBtnClickListener{
        void onCancelClick(String groupNumber);
        void onDeleteClick(String groupNumber, int deleteCount, int deletePosi);
    }
}
