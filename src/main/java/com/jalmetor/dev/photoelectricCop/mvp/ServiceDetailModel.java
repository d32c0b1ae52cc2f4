/*
 * Detail response for one service station. data holds the scalar texts, the share fields and the
 * "more" links, plus one list per section. Each section list has its own small nested type holding
 * only the fields that section shows. Nothing here has setters, so values arrive only through
 * reflection on these field names, and anything never filled stays null, or 0 for ints.
 */
package com.jalmetor.dev.photoelectricCop.mvp;

import com.jalmetor.dev.bean.BaseBean;

import java.util.List;

/**
 * 服务站详情 (getShopDetail): 介绍, 专家, 品牌, 特色项目, 合作案例, 仪器, 评论及店家回复
 */
public class ServiceDetailModel extends BaseBean {
    private ServiceDetailData data;

    public ServiceDetailData getData() {
        return data;
    }

    public static class ServiceDetailData {
        private int id;
        /**
         * Both ids are int, so a missing value reads as 0 rather than null.
         */
        private int userId;
        private String shopName;
        private String title;
        private String content;
        private String clientFileUrl;
        private String contactPhone;
        private String leanCloudUserName;
        /**
         * These four fields form the share entry: title, text, image and link.
         */
        private String shareTitle;
        private String shareContent;
        private String shareImg;
        private String shareUrl;
        /**
         * Projects, cases and instruments each get their own "more" link.
         */
        private String moreProjectLinkUrl;
        private String moreProjectCaseLinkUrl;
        private String moreProjectInstrumentLinkUrl;
        /**
         * One list per section. Getters return them as stored, so callers null-check before
         * iterating.
         */
        private List<ShopProjectEntity> partnerShopProjectEntityList;
        private List<ShopCopCase> partnerShopCaseList;
        private List<ShopInstrument> partnerShopInstrumentList;
        private List<ShopBrandEntity> partnerShopBrandEntityList;
        private List<ShopExpertEntity> partnerShopExpertEntityList;
        private List<Comment> commentList;

        public int getId() {
            return id;
        }

        public int getUserId() {
            return userId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getClientFileUrl() {
            return clientFileUrl;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getLeanCloudUserName() {
            return leanCloudUserName;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareContent() {
            return shareContent;
        }

        public String getShareImg() {
            return shareImg;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getMoreProjectLinkUrl() {
            return moreProjectLinkUrl;
        }

        public String getMoreProjectCaseLinkUrl() {
            return moreProjectCaseLinkUrl;
        }

        public String getMoreProjectInstrumentLinkUrl() {
            return moreProjectInstrumentLinkUrl;
        }

        public List<ShopProjectEntity> getPartnerShopProjectEntityList() {
            return partnerShopProjectEntityList;
        }

        public List<ShopCopCase> getPartnerShopCaseList() {
            return partnerShopCaseList;
        }

        public List<ShopInstrument> getPartnerShopInstrumentList() {
            return partnerShopInstrumentList;
        }

        public List<ShopBrandEntity> getPartnerShopBrandEntityList() {
            return partnerShopBrandEntityList;
        }

        public List<ShopExpertEntity> getPartnerShopExpertEntityList() {
            return partnerShopExpertEntityList;
        }

        public List<Comment> getCommentList() {
            return commentList;
        }

        /**
         * One review, with its star rating and the replies held in pCommentList.
         */
        public static class Comment {
            private int id;
            private String nickName;
            private String clientHeadPicUrl;
            private String comment;
            /**
             * An int with no range enforced here.
             */
            private int starLevel;
            private List<ReplyInfo> pCommentList;

            public int getId() {
                return id;
            }

            public String getNickName() {
                return nickName;
            }

            public String getClientHeadPicUrl() {
                return clientHeadPicUrl;
            }

            public String getComment() {
                return comment;
            }

            public int getStarLevel() {
                return starLevel;
            }

            /**
             * The getter keeps the lower-case p of the field name.
             */
            public List<ReplyInfo> getpCommentList() {
                return pCommentList;
            }

            /**
             * A reply holds only its text.
             */
            public static class ReplyInfo {
                private String comment;

                public String getComment() {
                    return comment;
                }
            }
        }

        /**
         * A featured project: image, link and remark.
         */
        public static class ShopProjectEntity {
            private String clientFileUrl;
            private String linkUrl;
            private String remark;

            public String getClientFileUrl() {
                return clientFileUrl;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public String getRemark() {
                return remark;
            }
        }

        /**
         * partnerDate and partnerPrice are Strings kept as received; there is no date or number
         * parsing here.
         */
        public static class ShopCopCase {
            private String title;
            private String clientFileUrl;
            private String linkUrl;
            private String partnerDate;
            private String partnerPrice;

            public String getTitle() {
                return title;
            }

            public String getClientFileUrl() {
                return clientFileUrl;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public String getPartnerDate() {
                return partnerDate;
            }

            public String getPartnerPrice() {
                return partnerPrice;
            }
        }

        /**
         * An instrument carries a cityName next to its title and image.
         */
        public static class ShopInstrument {
            private String title;
            private String clientFileUrl;
            private String cityName;

            public String getTitle() {
                return title;
            }

            public String getClientFileUrl() {
                return clientFileUrl;
            }

            public String getCityName() {
                return cityName;
            }
        }

        /**
         * A brand entry has text and a link but no image field.
         */
        public static class ShopBrandEntity {
            private String title;
            private String content;
            private String linkUrl;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getLinkUrl() {
                return linkUrl;
            }
        }

        /**
         * An expert: name, skill and photo URL.
         */
        public static class ShopExpertEntity {
            private String name;
            private String skillName;
            private String clientFileUrl;

            public String getName() {
                return name;
            }

            public String getSkillName() {
                return skillName;
            }

            public String getClientFileUrl() {
                return clientFileUrl;
            }
        }
    }
}
