/* Stand-in for Baidu location's BDLocationListener. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
