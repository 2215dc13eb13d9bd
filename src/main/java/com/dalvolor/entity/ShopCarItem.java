/*
 * Holds one cart line with two ids, a product name and picture, a price and a quantity.
 * MyOrder.Item extends it, so order lines share exactly these fields.
 */
package com.dalvolor.entity;

/**
 * One cart line: item_id is the line, pid the product.
 */
public class ShopCarItem {
    private int item_id;
    private int pid;
    private String name;
    private String pic;
    /**
     * This class computes nothing from price and quantity; any line total is left to callers.
     */
    private double price;
    /**
     * An int with no bound enforced here.
     */
    private int quantity;

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
