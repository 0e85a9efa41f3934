package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Plain stand-in for the Baidu location SDK's LocationClient: hands the request on to Android's
 * LocationManager (GPS in Device_Sensors mode, else the network provider, falling back to any enabled
 * one), and turns each fix into a BDLocation, with province and city from android.location.Geocoder
 * when the option asks for the address. With no provider enabled the listeners get a fix-less
 * BDLocation (province null), which the app shows as a failed location; so does a request that gets no fix
 * within 1.5 s (a later fix is still delivered).
 */
public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started = false;
	private boolean fixed = false;
	private int requests = 0;

	private final LocationListener androidListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			fixed = true;
			deliver(location);
			if (option.scanSpan < 1000) {
				stop();
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		String provider = pickProvider(manager);
		if (provider == null) {
			deliver(null);
			return;
		}
		try {
			started = true;
			fixed = false;
			manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0, androidListener,
					Looper.getMainLooper());
			Location last = manager.getLastKnownLocation(provider);
			if (last != null) {
				androidListener.onLocationChanged(last);
			} else {
				// as the SDK does, a request with no fix yet is answered fix-less first (a later fix still comes)
				final int request = ++requests;
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						if (started && request == requests && !fixed) {
							deliver(null);
						}
					}
				}, 1500);
			}
		} catch (SecurityException e) {
			started = false;
			deliver(null);
		}
	}

	public void stop() {
		if (!started) {
			return;
		}
		started = false;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager != null) {
			manager.removeUpdates(androidListener);
		}
	}

	private String pickProvider(LocationManager manager) {
		if (manager == null) {
			return null;
		}
		String wanted = option.mode == LocationClientOption.LocationMode.Device_Sensors ? LocationManager.GPS_PROVIDER
				: LocationManager.NETWORK_PROVIDER;
		if (manager.isProviderEnabled(wanted)) {
			return wanted;
		}
		List<String> enabled = manager.getProviders(true);
		return enabled == null || enabled.isEmpty() ? null : enabled.get(0);
	}

	private void deliver(Location location) {
		String province = null, city = null, cityCode = null;
		double lat = 0, lng = 0;
		if (location != null) {
			// Latitude and longitude go on as Android gives them (WGS-84) and the option's
			// coorType is never applied, unlike the SDK, which returns coordinates in the
			// requested system such as gcj02 or bd09ll.
			lat = location.getLatitude();
			lng = location.getLongitude();
			if (option.needAddress && Geocoder.isPresent()) {
				try {
					List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(lat, lng, 1);
					if (found != null && !found.isEmpty()) {
						province = found.get(0).getAdminArea();
						city = found.get(0).getLocality();
						// The postal code stands in for the city code here, whereas the SDK's
						// getCityCode gives Baidu's own city code.
						cityCode = found.get(0).getPostalCode();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		BDLocation result = new BDLocation(lat, lng, province, city, cityCode);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(result);
		}
	}
}
