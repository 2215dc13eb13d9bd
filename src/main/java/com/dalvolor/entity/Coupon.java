package com.dalvolor.entity;

/**
 * One of the user's coupons, as the list shows it.
 */
public class Coupon {
    private String name;
    private double money;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
