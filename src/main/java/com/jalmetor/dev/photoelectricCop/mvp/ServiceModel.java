/*
 * One page of service stations for the list screen. Each ServiceInfo carries display fields plus
 * the station's project list, whose ServiceEntity items hold a title, an image and a link. There
 * are no setters, so values arrive only through reflection on these field names.
 */
package com.jalmetor.dev.photoelectricCop.mvp;

import com.jalmetor.dev.bean.BaseBean;

import java.util.List;

/**
 * 一页服务站 (getShopList)
 */
public class ServiceModel extends BaseBean {
    private List<ServiceInfo> data;

    public List<ServiceInfo> getData() {
        return data;
    }

    public static class ServiceInfo {
        private int id;
        private String shopName;
        private String iconFileUrl;
        /**
         * creditLevel, cautionMoney and authFlag are ints, so an absent value reads as 0, the same
         * as an explicit zero.
         */
        private int creditLevel;
        private int cautionMoney;
        private int authFlag;
        /**
         * Same list name as in the detail response, but the element type here is ServiceEntity.
         */
        private List<ServiceEntity> partnerShopProjectEntityList;

        public int getId() {
            return id;
        }

        public String getShopName() {
            return shopName;
        }

        public String getIconFileUrl() {
            return iconFileUrl;
        }

        public int getCreditLevel() {
            return creditLevel;
        }

        public int getCautionMoney() {
            return cautionMoney;
        }

        public int getAuthFlag() {
            return authFlag;
        }

        public List<ServiceEntity> getPartnerShopProjectEntityList() {
            return partnerShopProjectEntityList;
        }

        public static class ServiceEntity {
            private String title;
            private String clientFileUrl;
            private String linkUrl;

            public String getTitle() {
                return title;
            }

            public String getClientFileUrl() {
                return clientFileUrl;
            }

            public String getLinkUrl() {
                return linkUrl;
            }
        }
    }
}
