// Stand-in for the Baidu location SDK (not served by any registry; a device):
// a location fix.
package com.baidu.location;

public class BDLocation {
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
