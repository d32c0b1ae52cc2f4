/*
 * Plain holder for a list of shop project entities nested in ServiceDetailModel.
 */
package com.jalmetor.dev.photoelectricCop.servicedetailbean;

import com.jalmetor.dev.photoelectricCop.mvp.ServiceDetailModel;

import java.util.List;

public class ServiceDetailProject {

    /**
     * Starts null; the setter and getter pass the same list reference through without copying it.
     */
    private List<ServiceDetailModel.ServiceDetailData.ShopProjectEntity> partnerShopProjectEntityList;


    public List<ServiceDetailModel.ServiceDetailData.ShopProjectEntity> getPartnerShopProjectEntityList() {
        return partnerShopProjectEntityList;
    }

    public void setPartnerShopProjectEntityList(List<ServiceDetailModel.ServiceDetailData.ShopProjectEntity> partnerShopProjectEntityList) {
        this.partnerShopProjectEntityList = partnerShopProjectEntityList;
    }
}
