/*
 * Checks that LocationHelper turns the network provider's location into a province name and hands
 * it to the MessageCallback. It does so first from the last known location when the helper is
 * created, and again on each update. A Robolectric shadow replaces Geocoder with one that resolves
 * a single point, so the messages depend only on the coordinates given. Updates travel through the
 * main looper, which must be idled before messages are counted.
 */
package com.soldalin.platform.single.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.soldalin.platform.single.callback.MessageCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationHelperTest.MapGeocoder.class)
public class LocationHelperTest {

	/** A geocoder that knows one place: Guangzhou, in Guangdong. */
	@Implements(Geocoder.class)
	public static class MapGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			List<Address> found = new ArrayList<Address>();
			// Matches within 0.01 degrees of 23.13, 113.26, so the test's exact point hits and
			// 40.0, 116.0 misses. The max argument is ignored.
			if (Math.abs(latitude - 23.13) < 0.01 && Math.abs(longitude - 113.26) < 0.01) {
				Address address = new Address(Locale.CHINA);
				address.setAdminArea("广东省");
				found.add(address);
			}
			// An unknown place gives an empty list, never null.
			return found;
		}
	}

	private static Location at(double latitude, double longitude) {
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	@Test
	public void reportsTheProvinceOfTheNetworkLocationThenOfEachUpdate() {
		Context context = RuntimeEnvironment.getApplication();
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// Set before getInstance so that a location is already known when the helper is created.
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(23.13, 113.26));
		final List<String> messages = new ArrayList<String>();
		LocationHelper.getInstance(context, new MessageCallback() {
			@Override
			public void onMessage(String message) {
				messages.add(message);
			}
		});
		// One message right after getInstance, with no idling, shows the first lookup happens
		// during creation.
		assertEquals(1, messages.size());
		assertEquals("广东省", messages.get(0));

		// A place the geocoder does not know gives "".
		shadowOf(manager).simulateLocation(at(40.0, 116.0));
		// The simulated update reaches the listener only once the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, messages.size());
		assertEquals("", messages.get(1));
	}
}
