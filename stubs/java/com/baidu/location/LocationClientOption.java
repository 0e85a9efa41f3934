package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption: the request settings the stand-in
 * LocationClient hands on to Android's LocationManager (mode picks the provider, scan span the interval).
 */
public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	LocationMode mode = LocationMode.Hight_Accuracy;
	/**
	 * coorType and needDeviceDirect are stored but never read by this LocationClient, so fixes
	 * keep Android's coordinates, whereas the SDK converts them to the set type.
	 */
	String coorType = "gcj02";
	int scanSpan = 0;
	boolean needAddress = false;
	boolean needDeviceDirect = false;

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** interval between fixes in ms; below 1000 means one fix only */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}
}
