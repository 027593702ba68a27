/*
 * Forwards each location fix to helper.handleLocation, on whatever thread the location manager
 * calls back on, and ignores status and provider changes.
 */
package com.soldalin.platform.single.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Hands each location update of the network provider to its LocationHelper.
 */
class LocationUpdateListener implements LocationListener {

	final LocationHelper helper;

	LocationUpdateListener(LocationHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onLocationChanged(Location location) {
		helper.handleLocation(location);
	}

	/**
	 * Status and provider changes are ignored, so only fixes reach the helper.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
