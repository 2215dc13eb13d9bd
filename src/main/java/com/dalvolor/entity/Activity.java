package com.dalvolor.entity;

import java.util.List;

/**
 * An activity page: its name and items.
 */
public class Activity {
    private String name;
    private List<Item> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * Same as a seckill item: price, stock and product.
     */
    public static class Item extends SecondsKill.Item {
    }
}
