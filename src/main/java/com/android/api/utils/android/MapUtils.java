/*
 * Geographic helpers: detects whether the Google Maps MapView class can be loaded, checks whether
 * GPS appears in the allowed location providers setting, and computes the great-circle distance in
 * meters between two longitude/latitude points using the spherical law of cosines with the mean
 * Earth radius R.
 */
package com.android.api.utils.android;

import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

public class MapUtils {

	/**
	 * 判断是否具有谷歌地图API，也即是否有可能通过api获取坐标
	 * 
	 * @return
	 */
	public static boolean useGoogleMap() {
		boolean result = false;
		try {
			// Any failure to load the class, such as ClassNotFoundException, leaves result false.
			Class mapView = Class.forName("com.google.android.maps.MapView");

			if (mapView != null) {
				result = true;
			}
		} catch (Exception e) {

		}

		return result;
	}

	/**
	 * 判断用户gps是否开启，也即是否可以获取到经纬度数据，可以根据匹配的结果继续去获取经纬度信息
	 * 
	 * @param context
	 * @return
	 */
	private static boolean isGPSEnable(Context context) {
		String gps = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		if (gps != null) {
			// This is a substring test on the provider list, matching when "gps" occurs anywhere
			// in it.
			return gps.contains(LocationManager.GPS_PROVIDER);
		} else {
			return false;
		}
	}

	private static final double R = 6371000.0D;// 地球平均半径(单位m)

	/**
	 * 计算地球上任意两点(经纬度)距离
	 * 
	 * @param long1
	 *            第一点经度
	 * @param lat1
	 *            第一点纬度
	 * @param long2
	 *            第二点经度
	 * @param lat2
	 *            第二点纬度
	 * @return 返回距离 单位：米
	 */
	public static int getDistance(double long1, double lat1, double long2, double lat2) {
		double b;
		double radLat1 = lat1 * Math.PI / 180.0;
		double radLat2 = lat2 * Math.PI / 180.0;
		// b is the longitude difference in radians. Example: two equator points at longitudes 0
		// and 1 give b ≈ 0.017453, so d ≈ 6371000 × 0.017453 ≈ 111194 m.
		b = long1 * Math.PI / 180.0 - long2 * Math.PI / 180.0;

		// 球面余弦定理
		double d = R * Math.acos(Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(b)
				+ Math.sin(radLat1) * Math.sin(radLat2));

		// The cast drops the fractional meters.
		return (int) d;
	}
}
