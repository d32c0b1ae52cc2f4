/*
 * Plain holder that pairs a list of shop instrument entries from ServiceDetailModel with a link
 * string for more instruments.
 */
package com.jalmetor.dev.photoelectricCop.servicedetailbean;

import com.jalmetor.dev.photoelectricCop.mvp.ServiceDetailModel;

import java.util.List;

public class ServiceDetailInstrument {

    /**
     * Both fields stay null until set, and the accessors store and return references unchanged,
     * with no copying or validation.
     */
    private String moreProjectInstrumentLinkUrl;

    private List<ServiceDetailModel.ServiceDetailData.ShopInstrument> partnerShopInstrumentList;

    public String getMoreProjectInstrumentLinkUrl() {
        return moreProjectInstrumentLinkUrl;
    }

    public void setMoreProjectInstrumentLinkUrl(String moreProjectInstrumentLinkUrl) {
        this.moreProjectInstrumentLinkUrl = moreProjectInstrumentLinkUrl;
    }

    public List<ServiceDetailModel.ServiceDetailData.ShopInstrument> getPartnerShopInstrumentList() {
        return partnerShopInstrumentList;
    }

    public void setPartnerShopInstrumentList(List<ServiceDetailModel.ServiceDetailData.ShopInstrument> partnerShopInstrumentList) {
        this.partnerShopInstrumentList = partnerShopInstrumentList;
    }
}
