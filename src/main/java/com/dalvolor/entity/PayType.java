package com.dalvolor.entity;

/**
 * A pay type by alias (wechat, alipay, cash_on_delivery) and whether it is offered.
 */
public class PayType {
    private String alias;
    private boolean active;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
