/*
 * Holds the home screen's sections as plain fields with getters and setters: the seckill header,
 * banner image strings, activity tiles, weekly hot products and product areas. Field names keep
 * their snake_case form. Inside this class, Activity and Product name the nested types declared
 * here, not the same-package entity classes.
 */
package com.dalvolor.entity;

import java.util.List;

/**
 * The home page: seckill, banners, activity images, weekly hot products and areas.
 */
public class Index {
    private SeckillInfo seckill_info;
    private List<String> banner;
    /**
     * These are Index.Activity entries, an id and a picture URL only, not
     * com.dalvolor.entity.Activity with its items.
     */
    private List<Activity> activities;
    /**
     * Each entry has Milk's id, name, pic, price and sales, and nothing more.
     */
    private List<WeekHotProducts> week_hot_products;
    private List<Area> areas;

    public SeckillInfo getSeckill_info() {
        return seckill_info;
    }

    public void setSeckill_info(SeckillInfo seckill_info) {
        this.seckill_info = seckill_info;
    }

    public List<String> getBanner() {
        return banner;
    }

    public void setBanner(List<String> banner) {
        this.banner = banner;
    }

    public List<Activity> getActivities() {
        return activities;
    }

    public void setActivities(List<Activity> activities) {
        this.activities = activities;
    }

    public List<WeekHotProducts> getWeek_hot_products() {
        return week_hot_products;
    }

    public void setWeek_hot_products(List<WeekHotProducts> week_hot_products) {
        this.week_hot_products = week_hot_products;
    }

    public List<Area> getAreas() {
        return areas;
    }

    public void setAreas(List<Area> areas) {
        this.areas = areas;
    }

    /**
     * end_time is epoch milliseconds; 0 means no seckill is running.
     */
    public static class SeckillInfo {
        /**
         * A long, so millisecond values fit without overflow.
         */
        private long end_time;
        private String pic;

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }

    public static class Activity {
        private int id;
        private String pic_url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }
    }

    /**
     * Same fields as a list product.
     */
    public static class WeekHotProducts extends Milk {
    }

    /**
     * Groups an icon, a picture and that area's products.
     */
    public static class Area {
        private String icon;
        private String pic;
        /**
         * Index.Product entries, which add a thumb to the Milk fields.
         */
        private List<Product> products;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public List<Product> getProducts() {
            return products;
        }

        public void setProducts(List<Product> products) {
            this.products = products;
        }
    }

    /**
     * An area's product, drawn from its thumbnail.
     */
    public static class Product extends Milk {
        /**
         * Added on top of Milk's pic, which Product still inherits.
         */
        private String thumb;

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }
}
