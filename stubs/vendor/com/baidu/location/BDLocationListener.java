// Stand-in for the Baidu location SDK (not served by any registry; a device):
// hears the fixes of a LocationClient.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
