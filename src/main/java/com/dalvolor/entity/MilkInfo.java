/*
 * Pairs a product's detail record with its promotion state. Both are nested types whose names
 * shadow the same-package Product and Activity inside this class. The product subclass keeps every
 * Milk field, so code that takes a Milk accepts it unchanged.
 */
package com.dalvolor.entity;

/**
 * Product detail: the product with its pages and pictures, and its promotion.
 */
public class MilkInfo {
    private Product product;
    /**
     * MilkInfo.Activity, which is an end flag and a description, not the entity Activity with its
     * item list.
     */
    private Activity activity;

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * A Milk, so it goes into the cart as it is.
     */
    public static class Product extends Milk {
        /**
         * These strings are stored as received; this class does not parse or check any of them.
         */
        private String desc_url;
        private String property_url;
        private String shelf_life;
        private String form;
        /**
         * getPics hands back this same array, so changes made through it show in the object.
         */
        private String[] pics;
        private String share_url;

        public String getDesc_url() {
            return desc_url;
        }

        public void setDesc_url(String desc_url) {
            this.desc_url = desc_url;
        }

        public String getProperty_url() {
            return property_url;
        }

        public void setProperty_url(String property_url) {
            this.property_url = property_url;
        }

        public String getShelf_life() {
            return shelf_life;
        }

        public void setShelf_life(String shelf_life) {
            this.shelf_life = shelf_life;
        }

        public String getForm() {
            return form;
        }

        public void setForm(String form) {
            this.form = form;
        }

        public String[] getPics() {
            return pics;
        }

        public void setPics(String[] pics) {
            this.pics = pics;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }
    }

    /**
     * The product's promotion; shown while it has not ended.
     */
    public static class Activity {
        /**
         * Java's default of false means a record whose end was never set reads as not ended.
         */
        private boolean end;
        private String desc;

        public boolean isEnd() {
            return end;
        }

        public void setEnd(boolean end) {
            this.end = end;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
