// Stand-in for B4A's LocationWrapper.
package anywheresoftware.b4a.gps;

import android.location.Location;

public class LocationWrapper extends anywheresoftware.b4a.AbsObjectWrapper<Location> {
	public float DistanceTo(Location other) { return getObject().distanceTo(other); }
	public boolean getAccuracyValid() { return getObject().hasAccuracy(); }
	public float getAccuracy() { return getObject().getAccuracy(); }
	public boolean getSpeedValid() { return getObject().hasSpeed(); }
	public float getSpeed() { return getObject().getSpeed(); }
	public double getLatitude() { return getObject().getLatitude(); }
	public double getLongitude() { return getObject().getLongitude(); }
}
