/*
 * Holds one order as received: its ids, status and pay type strings, creation time as a string,
 * two costs, a count and its lines. The lines reuse the cart-line fields through the nested Item
 * subclass, so a change to ShopCarItem changes order lines too.
 */
package com.dalvolor.entity;

import java.util.List;

/**
 * A placed order. status: confirmed, paid, shipped, completed or canceled.
 */
public class MyOrder {
    private int id;
    /**
     * number is a String, kept apart from the int id.
     */
    private String number;
    private String status;
    private String pay_type;
    private String created;
    /**
     * Both costs are doubles kept as received; this class neither adds ship_cost into final_cost
     * nor derives either one from the items.
     */
    private double final_cost;
    private double ship_cost;
    /**
     * Stored on its own, so it is not recomputed from the items list here.
     */
    private int count;
    /**
     * Each line carries item_id, pid, name, pic, price and quantity inherited from ShopCarItem.
     */
    private List<Item> items;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public double getFinal_cost() {
        return final_cost;
    }

    public void setFinal_cost(double final_cost) {
        this.final_cost = final_cost;
    }

    public double getShip_cost() {
        return ship_cost;
    }

    public void setShip_cost(double ship_cost) {
        this.ship_cost = ship_cost;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * An order line: name, pic, price and quantity, as a cart line carries them.
     */
    public static class Item extends ShopCarItem {
    }

    /**
     * Where the order goes; read from the order's "address" object.
     */
    public static class Address {
        /**
         * The recipient's name, phone and address text, all plain strings.
         */
        private String name;
        private String phone;
        private String address;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
