/*
 * One mall list row made of a single product and an optional bundle. Every class here is
 * serializable, so whole rows can be written to the cache and read back.
 */
package com.jalmetor.dev.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商城列表的一行: 单品 (single) 和可选的优惠套装 (group); 可缓存 (ACache)
 */
public class MallProductList implements Serializable {

    /**
     * A fixed id keeps cached rows readable while the fields stay compatible. Changing the fields
     * incompatibly breaks reading old cache entries.
     */
    private static final long serialVersionUID = 1L;

    private Single single;
    private Group group;

    public Single getSingle() {
        return single;
    }

    public Group getGroup() {
        return group;
    }

    /**
     * Nested classes must also be Serializable, or writing a row throws NotSerializableException.
     */
    public static class Single implements Serializable {

        private static final long serialVersionUID = 1L;

        private int ordered;
        private String position;
        private String img;
        private String name;
        /**
         * The lowest and current prices are display strings.
         */
        private String lowest;
        private String price;
        private String url;

        public int getOrdered() {
            return ordered;
        }

        public String getPosition() {
            return position;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getLowest() {
            return lowest;
        }

        public String getPrice() {
            return price;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class Group implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * The list object itself must be serializable when a row is cached.
         */
        private List<String> imgs;
        private String discount;
        private String url;

        public List<String> getImgs() {
            return imgs;
        }

        public String getDiscount() {
            return discount;
        }

        public String getUrl() {
            return url;
        }
    }
}
