/*
 * Model of the tab bar: a list of tabs, each with a title and an image set for its normal and
 * selected states. Each TabImage pairs two icon strings with two Drawable fields covering the same
 * two states. One instance can be shared through the static field in HomeDataCache.
 */
package com.jalmetor.dev.home.model;

import android.graphics.drawable.Drawable;

import java.util.List;

public class TabModel {

    /**
     * Null until setItems is called, so callers must check it before iterating.
     */
    private List<TabWrap> items;

    public List<TabWrap> getItems() {
        return items;
    }

    public void setItems(List<TabWrap> items) {
        this.items = items;
    }

    public static class TabWrap{

        /**
         * Icon strings and Drawables are separate fields, so setting a string does not change the
         * matching Drawable, and setting a Drawable does not change the string.
         */
        public static class TabImage{

            private String default_icon;
            private String default_selected_icon;

            /**
             * These Drawable fields are held only in memory on this object and are read and
             * written only through their getters and setters.
             */
            private Drawable drawable;
            private Drawable drawable_selected;

            public String getDefault_icon() {
                return default_icon;
            }

            public void setDefault_icon(String default_icon) {
                this.default_icon = default_icon;
            }

            public String getDefault_selected_icon() {
                return default_selected_icon;
            }

            public void setDefault_selected_icon(String default_selected_icon) {
                this.default_selected_icon = default_selected_icon;
            }

            public Drawable getDrawable() {
                return drawable;
            }

            public void setDrawable(Drawable drawable) {
                this.drawable = drawable;
            }

            public Drawable getDrawable_selected() {
                return drawable_selected;
            }

            public void setDrawable_selected(Drawable drawable_selected) {
                this.drawable_selected = drawable_selected;
            }
        }

        /**
         * Null until set, like every other field here; a tab may have a title and no images.
         */
        private TabImage images;
        private String title;

        public TabImage getImages() {
            return images;
        }

        public void setImages(TabImage images) {
            this.images = images;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
