// Stand-in for B4A's GPS.
package anywheresoftware.b4a.gps;

import android.content.Intent;
import android.location.*;
import android.os.*;
import anywheresoftware.b4a.*;
import anywheresoftware.b4a.objects.collections.List;
import java.util.ArrayList;

/**
 * Turning the provider on or off raises no UserEnabled event in this stub, unlike B4A's GPS, which
 * raises it.
 */
public class GPS extends GnssStatus.Callback implements LocationListener {
	private String eventName;
	private BA ba;

	private static LocationManager manager() { return BA.applicationContext.getSystemService(LocationManager.class); }
	public void Initialize(String eventName) { this.eventName = eventName.toLowerCase(); }
	public boolean IsInitialized() { return eventName != null; }
	public boolean getGPSEnabled() { return manager().isProviderEnabled(LocationManager.GPS_PROVIDER); }
	public Intent getLocationSettingsIntent() { return new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS); }
	public void Start(BA ba, long minimumTime, float minimumDistance) {
		this.ba = ba;
		manager().requestLocationUpdates(LocationManager.GPS_PROVIDER, minimumTime, minimumDistance, this, Looper.getMainLooper());
		manager().registerGnssStatusCallback(this, new Handler(Looper.getMainLooper()));
	}
	public void Stop() {
		manager().removeUpdates(this);
		manager().unregisterGnssStatusCallback(this);
	}
	public void onLocationChanged(Location location) {
		ba.raiseEvent(this, eventName + "_locationchanged", AbsObjectWrapper.ConvertToWrapper(new LocationWrapper(), location));
	}
	public void onSatelliteStatusChanged(GnssStatus status) {
		ArrayList<Object> satellites = new ArrayList<>();
		GpsStatus.create(status, 0).getSatellites().forEach(satellites::add);
		ba.raiseEvent(this, eventName + "_gpsstatus", AbsObjectWrapper.ConvertToWrapper(new List(), satellites));
	}
}
