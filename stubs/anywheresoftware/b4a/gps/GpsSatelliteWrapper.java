// Stand-in for B4A's GpsSatelliteWrapper.
package anywheresoftware.b4a.gps;

public class GpsSatelliteWrapper extends anywheresoftware.b4a.AbsObjectWrapper<android.location.GpsSatellite> {
	public boolean getUsedInFix() { return getObject().usedInFix(); }
}
