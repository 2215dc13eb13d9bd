/*
 * Plain product bean with getters and setters. Index and MilkInfo subclass it, while
 * ProductCategory and SecondsKill.Item hold it directly, so a field added here appears in all of
 * them.
 */
package com.dalvolor.entity;

/**
 * A product as lists show it.
 */
public class Milk {
    private int id;
    private String name;
    private String pic;
    /**
     * A double kept as received; nothing here rounds it.
     */
    private double price;
    private int sales;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }
}
