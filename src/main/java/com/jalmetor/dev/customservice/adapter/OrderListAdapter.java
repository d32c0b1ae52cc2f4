/*
 * Flattens a list of orders into one list of row models and shows them in a RecyclerView, with one
 * holder type per kind of row. setData rebuilds the list and addData appends to it. Both go
 * through setDataInfo, which turns each order into a space, a header, one row per paid entry, a
 * summary and another space. getItemViewType picks the row type from each model's class,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it and wires clicks
 * to an order detail screen, a web page screen or a customer service entry. addMoreInfo and
 * removeMoreInfo add and drop a loading footer at the end of the same list.
 */
package com.jalmetor.dev.customservice.adapter;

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
import com.jalmetor.dev.ui.decoration.OrderDetailActivity;
import com.jalmetor.dev.ui.login.NewShopActivity;
import com.jalmetor.dev.ui.newmine.mvp.EmptyModel;
import com.jalmetor.dev.ui.newmine.mvp.LoadMoreModel;
import com.jalmetor.dev.ui.newmine.mvp.OrderCheckModel;
import com.jalmetor.dev.ui.newmine.mvp.OrderModel;
import com.jalmetor.dev.ui.newmine.mvp.OrderProductInfoModel;
import com.jalmetor.dev.ui.newmine.mvp.OrderServiceModel;
import com.jalmetor.dev.ui.newmine.mvp.OrderTitleModel;
import com.jalmetor.dev.ui.newmine.mvp.SpaceModel;
import com.jalmetor.dev.utils.UdeskUtil;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes. getItemViewType returns them and onCreateViewHolder maps each back to a
     * layout and holder, so both must use the same set. An EmptyModel, or a model of any unlisted
     * class, gets TYPE_EMPTY.
     */
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_ITEM_PRODUCT = 2;
    private static final int TYPE_ITEM_SERVICE = 3;
    private static final int TYPE_CHECK = 4;
    private static final int TYPE_EMPTY = 5;
    private static final int TYPE_LOAD_MORE = 6;
    private static final int TYPE_SPACE = 7;

    /**
     * Work types compared with an order's getWorkType(). Types 13 and 16 take the product-row path
     * in setDataInfo, and all four choose the flag label in the header.
     */
    private static final int ZCP_WORK_TYPE = 1;
    private static final int ZPB_WORK_TYPE = 3;
    private static final int SC_WORK_TYPE = 13;//素材
    private static final int PPT_WORK_TYPE = 16;//PPT

    private Context mContext;
    /**
     * Mixed row models in display order. The list is null until setData runs, and getItemCount
     * reports that as zero rows.
     */
    private List<Object> models;

    public OrderListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces every row and redraws the whole list. An empty input gives one EmptyModel row,
     * which shows the empty layout. A non-empty input whose orders all lack entries gives zero
     * rows instead. addData and addMoreInfo use models without a null check, so setData has to run
     * first.
     */
    public void setData(List<OrderModel.OrderInfo> orderInfoList) {
        models = new ArrayList<>();
        if (orderInfoList.size() == 0) {
            models.add(new EmptyModel());
        } else {
            setDataInfo(orderInfoList);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends rows for each order to models without notifying; callers send the notification.
     * Example: an order with two entries adds six rows: space, header, two entry rows, summary and
     * space.
     */
    private void setDataInfo(List<OrderModel.OrderInfo> orderInfoList) {
        for (OrderModel.OrderInfo orderInfo : orderInfoList) {
            List<OrderModel.OrderInfo.PayOrderEntity> orderEntityList = orderInfo.getPayOrderEntityList();
            // Orders with no paid entries add no rows at all, not even the header.
            if(orderEntityList == null || orderEntityList.size() == 0){
               continue;
            }
            models.add(new SpaceModel());
            OrderTitleModel titleModel = new OrderTitleModel();
            titleModel.setTitle(orderInfo.getShopName());
            titleModel.setOrderState(orderInfo.getOrderStatusName());
            titleModel.setWorkType(orderInfo.getWorkType());
            titleModel.setLink(orderInfo.getShopUrl());
            titleModel.setOrderDetailUrl(orderInfo.getOrderDetailUrl());
            titleModel.setOrderGroupNumber(orderInfo.getOrderGroupNumber());
            models.add(titleModel);
            // For these two work types the header keeps the shop name as its title. It takes its
            // image from the first entry, which exists because empty lists were skipped above.
            if (orderInfo.getWorkType() == SC_WORK_TYPE || orderInfo.getWorkType() == PPT_WORK_TYPE) {//素材的case
                titleModel.setProductImage(orderEntityList.get(0).getWorkFileUrl());
                for (OrderModel.OrderInfo.PayOrderEntity orderEntity : orderEntityList) {
                    OrderProductInfoModel productInfoModel = new OrderProductInfoModel();
                    productInfoModel.setNumber(orderEntity.getNumber());
                    productInfoModel.setPic(orderEntity.getWorkFileUrl());
                    productInfoModel.setProductName(orderEntity.getOrderContent());
                    productInfoModel.setProductPrice(orderEntity.getOrderAmount());
                    productInfoModel.setOrderDetailLink(orderInfo.getOrderDetailUrl());
                    models.add(productInfoModel);
                }
            } else {
                // Other work types replace the title with the order name, turning each %% into a
                // line break.
                titleModel.setTitle(orderInfo.getOrderName().replaceAll("%%", "\n"));
                for (OrderModel.OrderInfo.PayOrderEntity orderEntity : orderEntityList) {
                    OrderServiceModel serviceModel = new OrderServiceModel();
                    // In a replaceAll replacement the backslash escapes the newline, so this also
                    // turns each %% into a plain line break.
                    String content = orderEntity.getOrderContent().replaceAll("%%", "\\\n");
                    serviceModel.setTextStr(content);
                    serviceModel.setPicUrl(orderEntity.getWorkFileUrl());
                    serviceModel.setOrderGroupNumber(orderInfo.getOrderGroupNumber());
                    models.add(serviceModel);
                }
            }
            // The summary row carries the order-level totals from the order itself, not a sum over
            // the entry rows.
            OrderCheckModel checkModel = new OrderCheckModel();
            checkModel.setNumber(orderInfo.getAllNumber());
            checkModel.setOrderStatusName(orderInfo.getOrderStatusName());
            checkModel.setPrice(orderInfo.getOrderAllAmount());
            checkModel.setExpressPrice(orderInfo.getExpressPrice());
            checkModel.setWorkType(orderInfo.getWorkType());
            models.add(checkModel);
            models.add(new SpaceModel());
        }
    }

    /**
     * Adds the loading footer as the last row. The old size is the new row's position, so a list
     * of 20 rows puts the footer at 20.
     */
    public void addMoreInfo() {
        int posi = models.size();
        models.add(new LoadMoreModel());
        notifyItemInserted(posi);
    }

    /**
     * Drops the footer only when it is the last row. An empty list gives index -1, and the
     * resulting exception, like one from a null list, is caught and ignored, so the call does
     * nothing then.
     */
    public void removeMoreInfo() {
        try {
            int index = models.size() - 1;
            Object o = models.get(index);
            if (o instanceof LoadMoreModel) {
                models.remove(o);
                notifyItemRemoved(index);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Appends rows for more orders and notifies only the new range. Example: 12 rows plus one
     * order with three entries adds seven rows, so positions 12 to 18 are inserted. New rows go
     * after whatever is last, so calling removeMoreInfo first keeps a footer from ending up above
     * them.
     */
    public void addData(List<OrderModel.OrderInfo> orderInfoList) {
        int start = models.size();
        setDataInfo(orderInfoList);
        int end = models.size();
        notifyItemRangeInserted(start, end - start);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type gets its own layout; an unknown code yields null.
        return viewType == TYPE_TITLE ? new OrderListAdapter.VHTitle(LayoutInflater.from(mContext).inflate(R.layout.item_order_cs_title, parent, false)) :
                viewType == TYPE_ITEM_PRODUCT ? new OrderListAdapter.VHItemProduct(LayoutInflater.from(mContext).inflate(R.layout.item_order_cs, parent, false)) :
                        viewType == TYPE_ITEM_SERVICE ? new OrderListAdapter.VHItemService(LayoutInflater.from(mContext).inflate(R.layout.item_order_cs_service, parent, false)) :
                                viewType == TYPE_CHECK ? new OrderListAdapter.VHCheck(LayoutInflater.from(mContext).inflate(R.layout.item_order_cs_check, parent, false)) :
                                        viewType == TYPE_EMPTY ? new OrderListAdapter.VHEmpty(LayoutInflater.from(mContext).inflate(R.layout.order_item_empty, parent, false)) :
                                                viewType == TYPE_LOAD_MORE ? new OrderListAdapter.VHFoot(LayoutInflater.from(mContext).inflate(R.layout.foot_loadermore, parent, false)) :
                                                        viewType == TYPE_SPACE ? new OrderListAdapter.VHSpace(LayoutInflater.from(mContext).inflate(R.layout.item_space, parent, false)) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are matched by class, and the model at the same position is cast to the class
        // getItemViewType found there. Empty, footer and space holders need no binding.
        if (holder instanceof OrderListAdapter.VHTitle) {
            OrderTitleModel titleModel = (OrderTitleModel) models.get(position);

            if (titleModel.getWorkType() == SC_WORK_TYPE) {
                ((OrderListAdapter.VHTitle) holder).flagTV.setText(mContext.getString(R.string.sc));
            } else if (titleModel.getWorkType() == PPT_WORK_TYPE) {
                ((OrderListAdapter.VHTitle) holder).flagTV.setText(mContext.getString(R.string.ppt));
            } else if (titleModel.getWorkType() == ZCP_WORK_TYPE) {
                ((OrderListAdapter.VHTitle) holder).flagTV.setText(mContext.getString(R.string.find_project));
            } else if (titleModel.getWorkType() == ZPB_WORK_TYPE) {
                ((OrderListAdapter.VHTitle) holder).flagTV.setText(mContext.getString(R.string.zhaopinbao));
            }
            // A formatted number longer than 24 characters is cut to its first 24 characters
            // followed by "...". A 30-character string therefore shows as 27 characters.
            String orderNo = mContext.getString(R.string.order_no, titleModel.getOrderGroupNumber());
            if (orderNo.length() > 24) {
                orderNo = orderNo.substring(0, 24).concat("...");
            }
            ((OrderListAdapter.VHTitle) holder).orderNoTV.setText(orderNo);
            ((OrderListAdapter.VHTitle) holder).askTV
                    .setOnClickListener(new OrderListAdapter.OnAskClick(titleModel.getOrderGroupNumber()
                            , titleModel.getOrderDetailUrl(), titleModel.getProductImage()));

        } else if (holder instanceof OrderListAdapter.VHItemProduct) {
            OrderProductInfoModel productInfoModel = (OrderProductInfoModel) models.get(position);
            ((OrderListAdapter.VHItemProduct) holder).nameTV.setText(productInfoModel.getProductName());
            ((OrderListAdapter.VHItemProduct) holder).priceTV.setText(mContext.getString(R.string.price, productInfoModel.getProductPrice()));
            ImageLoaderUtils.display(mContext, ((OrderListAdapter.VHItemProduct) holder).productIV, productInfoModel.getPic());
            final String orderDetailLink = productInfoModel.getOrderDetailLink();//详情链接
            // Holders are recycled, so the listener is cleared when there is no link. Otherwise a
            // click on this row would still open the page of a row bound earlier.
            if (TextUtils.isEmpty(orderDetailLink)) {
                holder.itemView.setOnClickListener(null);
            } else {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the web page screen with the link in the webUrl extra and
                        // param_mode set to 1.
                        Intent shopintent = new Intent(mContext, NewShopActivity.class);
                        shopintent.putExtra("webUrl", orderDetailLink);
                        shopintent.putExtra("param_mode", 1);
                        mContext.startActivity(shopintent);
                    }
                });
            }
        } else if (holder instanceof OrderListAdapter.VHItemService) {
            OrderServiceModel serviceModel = (OrderServiceModel) models.get(position);
            ((OrderListAdapter.VHItemService) holder).nameTV.setText(serviceModel.getTextStr());
            ImageLoaderUtils.display(mContext, ((OrderListAdapter.VHItemService) holder).serviceIV, serviceModel.getPicUrl());
            // Service rows open the order detail screen for the order group number. Setting the
            // listener on each bind replaces any listener left from earlier use of the holder.
            holder.itemView.setOnClickListener(new OrderListAdapter.OnDetailClick(serviceModel.getOrderGroupNumber()));
        } else if (holder instanceof OrderListAdapter.VHCheck) {
            // Count and price are formatted through string resources; the status name is shown as
            // is.
            OrderCheckModel checkModel = (OrderCheckModel) models.get(position);
            ((OrderListAdapter.VHCheck) holder).numTV.setText(mContext.getString(R.string.total_num, checkModel.getNumber()));
            ((OrderListAdapter.VHCheck) holder).checkTV.setText(mContext.getString(R.string.price, checkModel.getPrice()));
            ((OrderListAdapter.VHCheck) holder).orderStatus.setText(checkModel.getOrderStatusName());
        }
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's class alone decides the type, and anything not matched falls through to the
        // empty type.
        Object o = models.get(position);
        return o instanceof OrderTitleModel ? TYPE_TITLE
                : o instanceof OrderProductInfoModel ? TYPE_ITEM_PRODUCT
                : o instanceof OrderServiceModel ? TYPE_ITEM_SERVICE
                : o instanceof OrderCheckModel ? TYPE_CHECK
                : o instanceof LoadMoreModel ? TYPE_LOAD_MORE
                : o instanceof SpaceModel ? TYPE_SPACE : TYPE_EMPTY;
    }

    /**
     * Header holder with the work-type flag, the order number and the ask button.
     */
    private class VHTitle extends RecyclerView.ViewHolder {
        private TextView flagTV;
        private TextView orderNoTV;
        private TextView askTV;

        public VHTitle(View itemView) {
            super(itemView);
            flagTV = (TextView) itemView.findViewById(R.id.flag_tv);
            orderNoTV = (TextView) itemView.findViewById(R.id.order_no_tv);
            askTV = (TextView) itemView.findViewById(R.id.ask_tv);
        }
    }

    /**
     * Product row holder with image, name and price views.
     */
    private class VHItemProduct extends RecyclerView.ViewHolder {
        private ImageView productIV;
        private TextView nameTV;
        private TextView priceTV;

        public VHItemProduct(View itemView) {
            super(itemView);
            productIV = (ImageView) itemView.findViewById(R.id.product_iv);
            nameTV = (TextView) itemView.findViewById(R.id.name_tv);
            priceTV = (TextView) itemView.findViewById(R.id.price_tv);
        }
    }

    /**
     * Service row holder; its layout uses the same product_iv and name_tv ids as the product row.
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

    /**
     * Summary holder for the count, total price and status.
     */
    private class VHCheck extends RecyclerView.ViewHolder {
        private TextView checkTV;
        private TextView numTV;
        private TextView orderStatus;

        public VHCheck(View itemView) {
            super(itemView);
            checkTV = (TextView) itemView.findViewById(R.id.check_price_tv);
            numTV = (TextView) itemView.findViewById(R.id.num_tv);
            orderStatus = (TextView) itemView.findViewById(R.id.check_state_tv);
        }
    }

    /**
     * Holders for the empty state, the loading footer and the spacer hold only their inflated
     * views.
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
     * Click handler for the header's ask button. It holds the order group number, detail URL and
     * product image captured at bind time.
     */
    private class OnAskClick implements View.OnClickListener {

        private String orderGroupNo;
        private String url;
        private String img;

        public OnAskClick(String orderGroupNo, String url,String img) {
            this.orderGroupNo = orderGroupNo;
            this.url = url;
            this.img = img;
        }

        @Override
        public void onClick(View v) {
            // Passes the captured values to UdeskUtil.enterOrderCs along with two fixed numeric
            // string arguments.
            UdeskUtil.enterOrderCs(mContext, "62020", "40276", orderGroupNo,img,url);
        }
    }

    /**
     * Click handler for service rows that opens OrderDetailActivity.
     */
    private class OnDetailClick implements View.OnClickListener {

        private String groupId;

        public OnDetailClick(String groupId) {
            this.groupId = groupId;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, OrderDetailActivity.class);
            // The group number is sent under the orderGroupNumber key.
            intent.putExtra("orderGroupNumber", groupId);
            mContext.startActivity(intent);
        }
    }
}
