/*
 * Asks the system location service for network-based updates and publishes a fix to static fields.
 * getLastLocation registers the listener. On the first non-null fix, the listener stores it in
 * location and in StaticInfo's latitude and longitude, then unregisters itself, so each call
 * yields at most one stored fix.
 */
package com.telravan.stats;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

/**
 * 地理坐标信息
 * 
 * 
 */
class LocationInfo {

	/**
	 * Static and shared by all instances; it stays null until a fix arrives.
	 */
	public static Location location;// 用于返回最后的location信息

	private LocationManager mLocationManager;// 定位服务对象

	private static String TAG= "LocationInfo";

	private Context mContext;// 应用上下文

	/*
	 * 定位监听器
	 * 实现定位监听类
	 */
	private final LocationListener locationListener = new LocationListener() {

		public void onLocationChanged(Location gpsLocation) {
			Location lastLocation = null;

			if (gpsLocation != null) {
				
				lastLocation = gpsLocation;
				
				if (lastLocation != null) {
					
					LocationInfo.location = lastLocation;
					// Unregistering here stops further callbacks until getLastLocation is called
					// again.
					mLocationManager.removeUpdates(this);
					StaticInfo.latitude =lastLocation.getLatitude();
					StaticInfo.longitude = lastLocation.getLongitude();
					
					Log.i("SuperMap", "Location changed : Lat: "
							+ lastLocation.getLatitude() + " Lng: "
							+ lastLocation.getLongitude());
					
				}
				
			} else {
				Log.w(TAG, "network or gps provider is null");

			}

		}

		public void onProviderDisabled(String arg0) {
			Log.w(TAG, "LocationListener onProviderDisabled");

		}

		public void onProviderEnabled(String arg0) {
			Log.w(TAG, "LocationListener onProviderEnabled");

		}

		public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
			Log.w(TAG, "LocationListener onStatusChanged");

		}

	};

	
	/*
	 * Constructor
	 */
	public LocationInfo(Context pContext) {
		mContext = pContext;

	}

	
		
	public void getLastLocation() {
		try {
				mLocationManager = (LocationManager) mContext
						.getSystemService(Context.LOCATION_SERVICE);
			
				// Asks for updates at least 10000 ms apart with a minimum distance of 0. Any
				// exception, such as a missing permission, is logged and leaves location
				// unchanged.
				mLocationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 10000, 0,
						locationListener);
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());

		}
	}

}
