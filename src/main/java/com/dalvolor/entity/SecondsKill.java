/*
 * Holds a timed sale as an end time and a list of offers, where each offer wraps one Milk together
 * with its own price and stock. Activity.Item subclasses the offer type, so changes here also
 * reach activity items.
 */
package com.dalvolor.entity;

import java.util.List;

/**
 * The seckill: its end (epoch milliseconds) and items.
 */
public class SecondsKill {
    private long end_time;
    private List<Item> items;

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * An offer: its own price and stock for the product.
     */
    public static class Item {
        /**
         * Kept apart from products.getPrice(), which is the Milk's own price.
         */
        private double price;
        private int stock;
        /**
         * Holds a single Milk despite its name.
         */
        private Milk products;

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public Milk getProducts() {
            return products;
        }

        public void setProducts(Milk products) {
            this.products = products;
        }
    }
}
