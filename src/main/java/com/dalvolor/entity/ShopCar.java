/*
 * Holds a cart snapshot: its lines, a total, a line count and the cart's own id, each stored as
 * received.
 */
package com.dalvolor.entity;

import java.util.List;

/**
 * The cart: its lines, total price and line count.
 */
public class ShopCar {
    private List<ShopCarItem> cart;
    private double total;
    /**
     * Not derived from cart.size() here, so the two can differ if only one of them is set.
     */
    private int item_count;
    /**
     * Identifies the cart as a whole, unlike each line's item_id.
     */
    private int cart_id;

    public List<ShopCarItem> getCart() {
        return cart;
    }

    public void setCart(List<ShopCarItem> cart) {
        this.cart = cart;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public int getItem_count() {
        return item_count;
    }

    public void setItem_count(int item_count) {
        this.item_count = item_count;
    }

    public int getCart_id() {
        return cart_id;
    }

    public void setCart_id(int cart_id) {
        this.cart_id = cart_id;
    }
}
