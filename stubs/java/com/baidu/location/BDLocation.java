package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation (a located position with its address), filled by
 * the stand-in LocationClient from Android's Location and Geocoder.
 */
public class BDLocation {
	private double latitude;
	private double longitude;
	private String province;
	private String city;
	private String cityCode;

	BDLocation(double latitude, double longitude, String province, String city, String cityCode) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.province = province;
		this.city = city;
		this.cityCode = cityCode;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** null when the address is not known */
	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}
}
