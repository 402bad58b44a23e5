// Stand-in for B4A's ServiceHelper: with no starter service, create and start run at once.
package anywheresoftware.b4a.objects;

import android.content.*;
import anywheresoftware.b4a.*;

public class ServiceHelper {
	public ServiceHelper(android.app.Service service) {}
	public static void init() {}

	public static class StarterHelper {
		public static boolean startFromServiceCreate(BA ba, boolean wait) { return true; }
		public static boolean onStartCommand(BA ba, Runnable handleStart) {
			handleStart.run();
			return true;
		}
		public static void addWaitForLayout(Runnable runnable) { runnable.run(); }
		public static void removeWaitForLayout() {}
		public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA ba) {
			if (intent != null && intent.hasExtra("b4a_internal_intent")) intent = intent.getParcelableExtra("b4a_internal_intent");
			return AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), intent);
		}
		public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground, Class<?> baClass) {
			context.startService(intent);
		}
	}
}
