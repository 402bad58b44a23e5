// Stand-in for B4A's Phone.
package anywheresoftware.b4a.phone;

import android.os.PowerManager;
import anywheresoftware.b4a.BA;

public class Phone {
	public static class PhoneWakeState {
		public void KeepAlive(BA ba, boolean brightScreen) {
			int screen = brightScreen ? PowerManager.SCREEN_BRIGHT_WAKE_LOCK : PowerManager.SCREEN_DIM_WAKE_LOCK;
			BA.applicationContext.getSystemService(PowerManager.class).newWakeLock(screen, "B4A:KeepAlive").acquire();
		}
	}
}
