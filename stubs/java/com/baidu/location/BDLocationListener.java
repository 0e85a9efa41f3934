package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener interface: called with each location fix.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
