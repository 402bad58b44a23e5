// Stand-in for B4A's Timer.
package anywheresoftware.b4a.objects;

import android.os.*;
import anywheresoftware.b4a.BA;

public class Timer implements Runnable {
	private BA ba;
	private String eventName;
	private long interval;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void Initialize(BA ba, String eventName, long interval) {
		this.ba = ba;
		this.eventName = eventName.toLowerCase();
		this.interval = interval;
	}
	public boolean IsInitialized() { return ba != null; }
	public void setEnabled(boolean enabled) {
		handler.removeCallbacks(this);
		if (enabled) handler.postDelayed(this, interval);
	}
	public void run() {
		handler.postDelayed(this, interval);
		ba.raiseEvent(this, eventName + "_tick");
	}
}
