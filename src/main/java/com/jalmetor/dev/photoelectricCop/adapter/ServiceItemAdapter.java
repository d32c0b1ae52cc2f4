/*
 * Binds each service-shop entry to a recycled row showing the shop icon, name, deposit, star
 * rating and verified badge, plus up to three client slots. Tapping the row opens the shop's
 * project detail by id. Tapping a client icon or name opens that client's link in a web page.
 * onBindViewHolder stores the bound item as a tag on the six client views, so the shared onClick
 * can tell which row was tapped. onClick then picks the client index from the tapped view's id.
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
import com.jalmetor.dev.photoelectricCop.ProjectDetailActivity;
import com.jalmetor.dev.photoelectricCop.WebHezuoProjectDetail;
import com.jalmetor.dev.photoelectricCop.mvp.ServiceModel;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;

import java.util.List;

public class ServiceItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
	/**
	 * Used to inflate rows, load images, resolve strings and start the detail and web activities.
	 */
	private Context mContext;
	/**
	 * Read by position in onBindViewHolder; a null list gives zero rows in getItemCount.
	 */
	private List<ServiceModel.ServiceInfo> mServiceInfoList;
	/**
	 * Replaced on every bind, so it holds whichever item was bound last, not the item of a visible
	 * row.
	 */
	private ServiceModel.ServiceInfo serviceInfo;
	/**
	 * These point to the client views of the row bound most recently; they are reassigned on every
	 * bind.
	 */
	private TextView tv1,tv2,tv3;
	private ImageView iv1,iv2,iv3;

	public ServiceItemAdapter(Context context, List<ServiceModel.ServiceInfo> list) {
		mContext = context;
		mServiceInfoList = list;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing false leaves attaching the inflated view to the RecyclerView, while the parent
		// still supplies the layout params.
		return new VHServiceItem(LayoutInflater.from(mContext).inflate(R.layout.view_store_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Only VHServiceItem holders get data; a holder of any other type is left as it is.
		if (holder instanceof VHServiceItem) {
			// The bound item is also stored in a field and tagged on the client entries, which
			// onClick reads when one of them is tapped.
			serviceInfo = mServiceInfoList.get(position);

			// 图
			ImageLoaderUtils.display(mContext, ((VHServiceItem) holder).storeIV, serviceInfo.getIconFileUrl());
			// 公司名称
			((VHServiceItem) holder).nameTV.setText(serviceInfo.getShopName());
			// 保证金
			((VHServiceItem) holder).bzjPriceTV.setText(mContext.getString(R.string.bzj_value, String.valueOf(serviceInfo.getCautionMoney() / 10000)));
			// 星级
			int creditLevel = serviceInfo.getCreditLevel();
			// star_five is the fallback, so any level other than 1 to 4 shows five stars; for
			// example, 0 or 7 both give star_five.
			int res = R.string.star_five;

			if (creditLevel == 1) {
				res = R.string.star_one;
			} else if (creditLevel == 2) {
				res = R.string.star_two;
			} else if (creditLevel == 3) {
				res = R.string.star_three;
			} else if (creditLevel == 4) {
				res = R.string.star_four;
			}
			((VHServiceItem) holder).starTV.setText(mContext.getString(res));
			// 服务列表
			final List<ServiceModel.ServiceInfo.ServiceEntity> serviceEntityList = serviceInfo.getPartnerShopProjectEntityList();
			((VHServiceItem) holder).iv1.setImageDrawable(null);
			((VHServiceItem) holder).iv2.setImageDrawable(null);
			((VHServiceItem) holder).iv3.setImageDrawable(null);
			((VHServiceItem) holder).tv1.setText("");
			((VHServiceItem) holder).tv2.setText("");
			((VHServiceItem) holder).tv3.setText("");
			// When the list is null or empty, the client slots stay empty in this bind.
			if (serviceEntityList != null && serviceEntityList.size() > 0) {
				// 客户图标
				ImageView[] ivClient = {((VHServiceItem) holder).iv1, ((VHServiceItem) holder).iv2, ((VHServiceItem) holder).iv3};
				// 客户名称
				TextView[] clientName = {((VHServiceItem) holder).tv1, ((VHServiceItem) holder).tv2, ((VHServiceItem) holder).tv3};
				// i counts the client slots filled so far and also indexes the two slot arrays.
				int i=0;
				// Entities beyond the third are skipped; with five entities, slots 0 to 2 are
				// filled and the loop breaks when i reaches 3.
				for (ServiceModel.ServiceInfo.ServiceEntity serviceEntity : serviceEntityList) {
					// 只有三个显示位置
					if (i >= ivClient.length) {
						break;
					}
					// Loads the client image into the current slot before the name is set.
					ImageLoaderUtils.display(mContext, ivClient[i], serviceEntity.getClientFileUrl());
					// The post-increment sets the title in slot i and then moves to the next slot.
					clientName[i++].setText(serviceEntity.getTitle());
				}
			}
			// 点击进入公司详情
			final int id = serviceInfo.getId();
			((VHServiceItem) holder).itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the id copied into a local at bind time, so each row's listener keeps
					// its own shop even after later binds replace the serviceInfo field.
					ProjectDetailActivity.startActivity(mContext, id);
				}
			});
			// 验证标志
			((VHServiceItem) holder).authFlagIV.setVisibility(serviceInfo.getAuthFlag() == 1 ? View.VISIBLE : View.GONE);

			// 点击客户加载地址
			tv1 = ((VHServiceItem) holder).tv1;
			// The second and third client text views of this row go into the shared fields as
			// well.
			tv2 = ((VHServiceItem) holder).tv2;
			tv3 = ((VHServiceItem) holder).tv3;

			// The client image views of this row are copied into the shared fields so they can be
			// tagged and given listeners below.
			iv1 = ((VHServiceItem) holder).iv1;
			iv2 = ((VHServiceItem) holder).iv2;
			iv3 = ((VHServiceItem) holder).iv3;

			// The R.id.tv_1 resource id is the tag key on all six views; onClick reads the row's
			// item back with the same key.
			iv1.setTag(R.id.tv_1, serviceInfo);
			iv2.setTag(R.id.tv_1, serviceInfo);
			iv3.setTag(R.id.tv_1, serviceInfo);
			tv1.setTag(R.id.tv_1, serviceInfo);
			tv2.setTag(R.id.tv_1, serviceInfo);
			tv3.setTag(R.id.tv_1, serviceInfo);

			// The adapter is the one listener for every client view of every row; the view id and
			// the tag tell the cases apart.
			iv1.setOnClickListener(this);
			iv2.setOnClickListener(this);
			iv3.setOnClickListener(this);

			tv1.setOnClickListener(this);
			tv2.setOnClickListener(this);
			tv3.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		// Reads the item tagged on the tapped view. If its client list is null, nothing opens.
		ServiceModel.ServiceInfo clickedInfo = (ServiceModel.ServiceInfo) view.getTag(R.id.tv_1);
		// The list is read from the tagged item, not from the serviceInfo field, so the tapped
		// row's clients are used.
		List<ServiceModel.ServiceInfo.ServiceEntity> serviceEntityList = clickedInfo.getPartnerShopProjectEntityList();
		if (serviceEntityList == null) {
			return;
		}
		//客户一
		if (view.getId() == R.id.tv_1 || view.getId() == R.id.iv_1){
			// The first slot maps to index 0; a size check guards each index, so a tap on an empty
			// slot does nothing.
			if (serviceEntityList.size()>0) {
				ServiceModel.ServiceInfo.ServiceEntity serviceEntity1 = serviceEntityList.get(0);
				String linkUrl = serviceEntity1.getLinkUrl();
				if (linkUrl!=null){
					//打开网页
					WebHezuoProjectDetail.startActivity(mContext,linkUrl,true);
				}
			}
		}
		//客户二
		if (view.getId() == R.id.tv_2 || view.getId() == R.id.iv_2){
			// The second slot, tv_2 or iv_2, needs at least two entities and uses index 1.
			if (serviceEntityList.size()>1) {
				ServiceModel.ServiceInfo.ServiceEntity serviceEntity1 = serviceEntityList.get(1);
				String linkUrl = serviceEntity1.getLinkUrl();
				if (linkUrl!=null){
					//打开网页
					WebHezuoProjectDetail.startActivity(mContext,linkUrl,true);
				}
			}
		}

		//客户三
		if (view.getId() == R.id.tv_3 || view.getId() == R.id.iv_3){
			// The third slot, tv_3 or iv_3, needs at least three entities and uses index 2.
			if (serviceEntityList.size()>2) {
				ServiceModel.ServiceInfo.ServiceEntity serviceEntity1 = serviceEntityList.get(2);
				String linkUrl = serviceEntity1.getLinkUrl();
				if (linkUrl!=null){
					//打开网页
					WebHezuoProjectDetail.startActivity(mContext,linkUrl,true);
				}
			}
		}
	}

	@Override
	public int getItemCount() {
		return mServiceInfoList == null ? 0 : mServiceInfoList.size();
	}

	/**
	 * Looks up the child views once, when the row is inflated, so binds can reuse them without
	 * searching again.
	 */
	private class VHServiceItem extends RecyclerView.ViewHolder {
		private ImageView storeIV;
		private TextView nameTV;
		private TextView bzjPriceTV;
		private TextView starTV;
		public ImageView iv1;
		public ImageView iv2;
		public ImageView iv3;
		public TextView tv1;
		public TextView tv2;
		public TextView tv3;
		private ImageView authFlagIV;

		public VHServiceItem(View itemView) {
			super(itemView);
			// Each lookup uses an id from view_store_item; the client slots are iv_1 to iv_3 and
			// tv_1 to tv_3.
			storeIV = (ImageView) itemView.findViewById(R.id.flag_iv);
			nameTV = (TextView) itemView.findViewById(R.id.name_tv);
			bzjPriceTV = (TextView) itemView.findViewById(R.id.bzj_price_tv);
			starTV = (TextView) itemView.findViewById(R.id.level_count_tv);
			iv1 = (ImageView) itemView.findViewById(R.id.iv_1);
			iv2 = (ImageView) itemView.findViewById(R.id.iv_2);
			iv3 = (ImageView) itemView.findViewById(R.id.iv_3);
			tv1 = (TextView) itemView.findViewById(R.id.tv_1);
			tv2 = (TextView) itemView.findViewById(R.id.tv_2);
			tv3 = (TextView) itemView.findViewById(R.id.tv_3);
			authFlagIV = (ImageView) itemView.findViewById(R.id.valid_iv);
		}

		public ImageView getIv1() {
			return iv1;
		}

		/**
		 * The setters replace the view references that onBindViewHolder reads, so a replaced view
		 * gets the later binds instead.
		 */
		public void setIv1(ImageView iv1) {
			this.iv1 = iv1;
		}

		public ImageView getIv2() {
			return iv2;
		}

		public void setIv2(ImageView iv2) {
			this.iv2 = iv2;
		}

		public ImageView getIv3() {
			return iv3;
		}

		public void setIv3(ImageView iv3) {
			this.iv3 = iv3;
		}

		public TextView getTv1() {
			return tv1;
		}

		public void setTv1(TextView tv1) {
			this.tv1 = tv1;
		}

		public TextView getTv2() {
			return tv2;
		}

		public void setTv2(TextView tv2) {
			this.tv2 = tv2;
		}

		public TextView getTv3() {
			return tv3;
		}

		public void setTv3(TextView tv3) {
			this.tv3 = tv3;
		}
	}
}
