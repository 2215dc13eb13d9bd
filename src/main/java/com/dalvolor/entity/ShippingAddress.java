/*
 * Holds one saved address: an int id plus name, mobile, code, region, street address and type, all
 * as strings with plain getters and setters.
 */
package com.dalvolor.entity;

/**
 * A shipping address; type is "home" or "company".
 */
public class ShippingAddress {
    private int id;
    private String name;
    private String mobile;
    /**
     * A string, so any leading zeros survive.
     */
    private String code;
    private String region;
    private String address;
    /**
     * A plain string; nothing here limits it to particular values.
     */
    private String type;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
