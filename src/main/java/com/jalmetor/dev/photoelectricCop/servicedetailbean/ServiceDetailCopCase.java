/*
 * Plain holder for a list of shop case entries nested in ServiceDetailModel.
 */
package com.jalmetor.dev.photoelectricCop.servicedetailbean;

import com.jalmetor.dev.photoelectricCop.mvp.ServiceDetailModel;

import java.util.List;

public class ServiceDetailCopCase {

    /**
     * Null until the setter runs; the getter returns the same list reference that was stored, so
     * changes made through either side are shared.
     */
    private List<ServiceDetailModel.ServiceDetailData.ShopCopCase> partnerShopCaseList;

    public List<ServiceDetailModel.ServiceDetailData.ShopCopCase> getPartnerShopCaseList() {
        return partnerShopCaseList;
    }

    public void setPartnerShopCaseList(List<ServiceDetailModel.ServiceDetailData.ShopCopCase> partnerShopCaseList) {
        this.partnerShopCaseList = partnerShopCaseList;
    }
}
