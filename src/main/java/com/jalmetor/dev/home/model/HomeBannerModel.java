/*
 * Response body for the banner request: BaseBean's status plus a list of images, each with an
 * image URL, a target URL and an int flag. HomePresenter keeps a response only when its status is
 * 0 and the list holds at least one image.
 */
package com.jalmetor.dev.home.model;

import com.jalmetor.dev.bean.BaseBean;

import java.util.List;

public class HomeBannerModel extends BaseBean{

    private List<ImageInfo> data;

    public List<ImageInfo> getData() {
        return data;
    }

    public void setData(List<ImageInfo> data) {
        this.data = data;
    }

    public static class ImageInfo{

        private String clientImgUrl;
        private String url;
        private int isClientApp;

        public String getClientImgUrl() {
            return clientImgUrl;
        }

        public void setClientImgUrl(String clientImgUrl) {
            this.clientImgUrl = clientImgUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getIsClientApp() {
            return isClientApp;
        }

        public void setIsClientApp(int isClientApp) {
            this.isClientApp = isClientApp;
        }
    }
}
