/*
 * Turns the device's network location into an administrative area name and passes it to a
 * MessageCallback. The first getInstance call with a non-null context builds the one shared
 * instance, whose constructor starts locating: the last known network fix is handled at once, and
 * then updates are requested. Every fix goes through handleLocation, which reverse-geocodes it and
 * calls the callback.
 */
package com.soldalin.platform.single.location;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.soldalin.platform.single.callback.MessageCallback;

import java.io.IOException;
import java.util.List;

public class LocationHelper {

    private Context context;
    private MessageCallback callback;

    private static LocationHelper instance;
    
    private LocationHelper(Context context, MessageCallback callback) {
        this.context = context;
        this.callback = callback;
        startLocating();
    }
    
    /**
     * Later calls return that instance and ignore their arguments, so the first callback stays in
     * place; a null context before creation returns null.
     */
    public static LocationHelper getInstance(Context context, MessageCallback callback) {
        if (instance == null && context != null) {
            instance = new LocationHelper(context, callback);
        }
        return instance;
    }
    
    public void startLocating() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    	Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		handleLocation(location);
		
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 10, locationListener);
    }

    /**
     * Instance initializers run before the constructor body, so this listener already exists when
     * the constructor calls startLocating.
     */
    private final LocationListener locationListener = new LocationUpdateListener(this);

    final void handleLocation(Location location) {
    	// 经度-->longitude; 纬度-->latitude
    	double x = 0, y = 0;
    	if (location != null) {
    		y = location.getLatitude();
    		x = location.getLongitude();
    	}
    	
    	// 通过经纬度（x:经度 y:纬度）来获取相应位置的文字描述
    	String administrativeArea = "";
        Geocoder geocoder = new Geocoder(context);
        List<Address> addressList = null;
        try {
            // Latitude comes first, then longitude, with at most one result; without a fix, both
            // are 0. An IOException leaves the list null, yet the callback still runs with the
            // initial value.
            addressList = geocoder.getFromLocation(y, x, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (addressList != null && addressList.size() > 0) {
            for (int k = 0; k < addressList.size(); k++) {
            	// 获取管理区（省）
            	Address address = addressList.get(k);
                administrativeArea = address.getAdminArea();
            }
        }
    	callback.onMessage(administrativeArea);
    }
}
