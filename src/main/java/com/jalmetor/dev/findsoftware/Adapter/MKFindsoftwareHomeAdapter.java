/*
 * Fills a fixed six-row list for a software-offering screen. Row 0 inflates a banner, rows 1 to 4
 * each show one product category with its own accent colour and icons, and row 5 is a footer with
 * phone and customer-service buttons. getItemViewType returns the position itself, so
 * onCreateViewHolder picks the layout from the position and every row gets a holder of its own
 * type. onBindViewHolder then casts the holder by position. It calls setAppearnce for rows 1 to 4
 * and attaches click listeners that open a web page, place a call or start customer service.
 */
package com.jalmetor.dev.findsoftware.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.services.UrlInterceptor;
import com.jalmetor.dev.ui.activitys.MKWebViewActivity;
import com.jalmetor.dev.utils.Util;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;

public class MKFindsoftwareHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both to inflate every row and as the context for the web page, phone call and
     * customer-service screen launched from clicks.
     */
    private Context mContext;

    public MKFindsoftwareHomeAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType equals the position (see getItemViewType), so 0 selects the banner layout and 5
        // the footer layout. Any other value falls through to the category cell layout below.
        if (viewType == 0) {
            return new MKFindsoftwareHomeBannerHolder(LayoutInflater.from(mContext).inflate(R.layout.item_findsw_home_banner, parent, false));
        } else if (viewType == 5) {
            return new MKFindsoftwareHomeFooterHolder(LayoutInflater.from(mContext).inflate(R.layout.item_findsw_home_footer, parent, false));
        }
        return new MKFindsoftwareHomeHolder(LayoutInflater.from(mContext).inflate(R.layout.item_findsw_home, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The banner row has nothing to bind, so its image view stays as the layout inflated it.
        if (position == 0) {
            return;
        }

        // The cast holds because row 5 has view type 5, and onCreateViewHolder always builds a
        // footer holder for that type. Both listeners are set again on each bind and replace any
        // set earlier.
        if (position == 5) {
            MKFindsoftwareHomeFooterHolder foooterHolder = (MKFindsoftwareHomeFooterHolder) holder;
            foooterHolder.customerTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the customer-service screen, passing the group and agent identifiers
                    // as fixed strings.
                    UrlInterceptor.toUdeskCustomer(mContext, "UDESK_GROUP_ID", "UDESK_AGENT_ID");
                }
            });
            foooterHolder.telTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dials the fixed number through Util.doPhoneCall.
                    Util.doPhoneCall(mContext, "00000000000");
                }
            });
            // Returns before the category-cell code that follows, which would throw a
            // ClassCastException when casting a footer holder to MKFindsoftwareHomeHolder.
            return;
        }
        ((MKFindsoftwareHomeHolder) holder).setAppearnce(position);
        // Every category row, whatever its position, opens the same fixed web page in
        // MKWebViewActivity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MKWebViewActivity.startActivity(mContext, "http://h5.sample-host.example/view/v2/zrj/detail.html", true);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {

        // Using the position as the view type gives each of the six rows its own type.
        // RecyclerView only reuses a holder for rows of the same type, so a holder made for one
        // row is never bound to another, and onBindViewHolder relies on this for its casts.
        return position;
    }

    @Override
    public int getItemCount() {
        // The count is fixed at six to match the positions handled above: 0 is the banner, 1 to 4
        // are categories and 5 is the footer. If it were raised, position 6 would get view type 6,
        // build a category cell, and setAppearnce(6) would leave that cell unstyled.
        return 6;
    }

    /**
     * Holds the banner image view. Nothing in this adapter sets its content.
     */
    private class MKFindsoftwareHomeBannerHolder extends RecyclerView.ViewHolder {

        ImageView bannerImage;

        public MKFindsoftwareHomeBannerHolder(View itemView) {
            super(itemView);

            bannerImage = (ImageView) itemView.findViewById(R.id.item_findsw_banner_iv);
        }
    }

    /**
     * Category cell made of a header (title, subtitle, icon and an outlined view button) followed
     * by four sub-items, each with a title, a subtitle and an image.
     */
    private class MKFindsoftwareHomeHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subTitle;
        ImageView image;
        TextView viewBtn;
        TextView item1Title;
        TextView item1SubTitle;
        ImageView item1Image;
        TextView item2Title;
        TextView item2SubTitle;
        ImageView item2Image;
        TextView item3Title;
        TextView item3SubTitle;
        ImageView item3Image;
        TextView item4Title;
        TextView item4SubTitle;
        ImageView item4Image;


        /**
         * Looks up every child view once at creation, so binding only has to set values.
         */
        public MKFindsoftwareHomeHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.findsw_cell_title);
            subTitle = (TextView) itemView.findViewById(R.id.findsw_cell_subtitle);
            image = (ImageView) itemView.findViewById(R.id.findsw_cell_icon);
            viewBtn = (TextView) itemView.findViewById(R.id.findsw_cell_viewtv);
            item1Title = (TextView) itemView.findViewById(R.id.findsw_cell_item1_title);
            item1SubTitle = (TextView) itemView.findViewById(R.id.findsw_cell_item1_subtitle);
            item1Image = (ImageView) itemView.findViewById(R.id.findsw_cell_item1_image);
            item2Title = (TextView) itemView.findViewById(R.id.findsw_cell_item2_title);
            item2SubTitle = (TextView) itemView.findViewById(R.id.findsw_cell_item2_subtitle);
            item2Image = (ImageView) itemView.findViewById(R.id.findsw_cell_item2_image);
            item3Title = (TextView) itemView.findViewById(R.id.findsw_cell_item3_title);
            item3SubTitle = (TextView) itemView.findViewById(R.id.findsw_cell_item3_subtitle);
            item3Image = (ImageView) itemView.findViewById(R.id.findsw_cell_item3_image);
            item4Title = (TextView) itemView.findViewById(R.id.findsw_cell_item4_title);
            item4SubTitle = (TextView) itemView.findViewById(R.id.findsw_cell_item4_subtitle);
            item4Image = (ImageView) itemView.findViewById(R.id.findsw_cell_item4_image);
        }

        /**
         * Styles the cell for one of positions 1 to 4. Each position has its own accent colour,
         * used for the title text, the view-button text and the button outline, plus its own
         * header icon and four sub-item icons. Any other position leaves the views untouched. Only
         * the sub-item images are set here, not their titles or subtitles.
         */
        public void setAppearnce(int position) {
            if (position == 1) {

                title.setText("公众号");
                title.setTextColor(Color.parseColor("#4A90E2"));
                subTitle.setText("— Wechat Official Account");

                ImageLoaderUtils.display(image, R.drawable.home_findsw_gzh_icon);

                viewBtn.setTextColor(Color.parseColor("#4A90E2"));
                // The drawable gets a stroke but no fill colour, so the button shows only a
                // 1-pixel outline in the accent colour. A new drawable is built on each call
                // rather than shared between cells.
                GradientDrawable gd = new GradientDrawable();
                gd.setStroke(1, Color.parseColor("#4A90E2"));
                viewBtn.setBackgroundDrawable(gd);

                ImageLoaderUtils.display(item1Image, R.drawable.home_findsw_gzh_icon_toker);
                ImageLoaderUtils.display(item2Image, R.drawable.home_findsw_gzh_icon_reservation);
                ImageLoaderUtils.display(item3Image, R.drawable.home_findsw_gzh_icon_mall);
                ImageLoaderUtils.display(item4Image, R.drawable.home_findsw_gzh_icon_web);
            } else if (position == 2) {
                // Same steps as position 1, with the purple accent and the mini-program icon set.
                title.setText("小程序");
                title.setTextColor(Color.parseColor("#A442F9"));
                subTitle.setText("— Mini Program");


                ImageLoaderUtils.display(image, R.drawable.home_findsw_xhx_icon);

                viewBtn.setTextColor(Color.parseColor("#A442F9"));
                GradientDrawable gd = new GradientDrawable();
                gd.setStroke(1, Color.parseColor("#A442F9"));
                viewBtn.setBackgroundDrawable(gd);

                ImageLoaderUtils.display(item1Image, R.drawable.home_findsw_xhx_icon_toker);
                ImageLoaderUtils.display(item2Image, R.drawable.home_findsw_xhx_icon_reservation);
                ImageLoaderUtils.display(item3Image, R.drawable.home_findsw_xhx_icon_mall);
                ImageLoaderUtils.display(item4Image, R.drawable.home_findsw_xhx_icon_web);
            } else if (position == 3) {
                // Same steps again, with the green accent and the app icon set.
                title.setText("APP");
                title.setTextColor(Color.parseColor("#7ED321"));
                subTitle.setText("— Ios , Android");

                ImageLoaderUtils.display(image, R.drawable.home_findsw_app_icon);

                viewBtn.setTextColor(Color.parseColor("#7ED321"));
                GradientDrawable gd = new GradientDrawable();
                gd.setStroke(1, Color.parseColor("#7ED321"));
                viewBtn.setBackgroundDrawable(gd);

                ImageLoaderUtils.display(item1Image, R.drawable.home_findsw_app_icon_toker);
                ImageLoaderUtils.display(item2Image, R.drawable.home_findsw_app_icon_reservation);
                ImageLoaderUtils.display(item3Image, R.drawable.home_findsw_app_icon_mall);
                ImageLoaderUtils.display(item4Image, R.drawable.home_findsw_app_icon_web);
            } else if (position == 4) {

                // Last category: same steps with the teal accent and the PC icon set.
                title.setText("PC端");
                title.setTextColor(Color.parseColor("#50E3C2"));
                subTitle.setText("— Web");

                ImageLoaderUtils.display(image, R.drawable.home_findsw_pc_icon);

                viewBtn.setTextColor(Color.parseColor("#50E3C2"));
                GradientDrawable gd = new GradientDrawable();
                gd.setStroke(1, Color.parseColor("#50E3C2"));
                viewBtn.setBackgroundDrawable(gd);

                ImageLoaderUtils.display(item1Image, R.drawable.home_findsw_pc_icon_toker);
                ImageLoaderUtils.display(item2Image, R.drawable.home_findsw_pc_icon_reservation);
                ImageLoaderUtils.display(item3Image, R.drawable.home_findsw_pc_icon_mall);
                ImageLoaderUtils.display(item4Image, R.drawable.home_findsw_pc_icon_web);
            }
        }
    }

    /**
     * Footer row with the phone and customer-service buttons. Their backgrounds are built once
     * here because they do not change between binds, while the click actions are attached in
     * onBindViewHolder.
     */
    private class MKFindsoftwareHomeFooterHolder extends RecyclerView.ViewHolder {

        TextView telTv;
        TextView customerTv;

        public MKFindsoftwareHomeFooterHolder(View itemView) {
            super(itemView);
            telTv = (TextView) itemView.findViewById(R.id.findsw_home_teltv);
            customerTv = (TextView) itemView.findViewById(R.id.findsw_home_customertv);

            // A grey 1-pixel outline with a 60-pixel corner radius gives the phone button rounded
            // ends. The customer-service button below gets a filled red shape with the same corner
            // radius.
            GradientDrawable telTvgd = new GradientDrawable();
            telTvgd.setStroke(1, Color.parseColor("#979797"));
            telTvgd.setCornerRadius(60);
            telTv.setBackgroundDrawable(telTvgd);

            GradientDrawable customergd = new GradientDrawable();
            customergd.setColor(Color.parseColor("#E50113"));
            customergd.setCornerRadius(60);
            customerTv.setBackgroundDrawable(customergd);
        }
    }
}
