// Stand-in for B4A's BA.
package anywheresoftware.b4a;

import android.content.Context;
import java.lang.reflect.Method;
import java.util.HashMap;

public class BA {
	public static Context applicationContext;
	public final HashMap<String, Method> htSubs = new HashMap<>();
	public android.app.Service service;

	public BA(Context context, Object layout, BA sharedProcessBA, String packageName, String className) {
		applicationContext = context.getApplicationContext();
	}
	public static boolean isShellModeRuntimeCheck(BA ba) { return false; }
	public static void LogInfo(String text) { android.util.Log.i("B4A", text); }
	public void loadHtSubs(Class<?> module) {
		for (Method m : module.getDeclaredMethods())
			if (m.getName().startsWith("_")) htSubs.put(m.getName().substring(1).toLowerCase(), m);
	}
	public void setActivityPaused(boolean value) {}
	public boolean runHook(String hookName, Object target, Object[] args) { return false; }
	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}
	/**
	 * This stub ignores sender, allowDuringPause and throwErrorIfMissingSub, so a missing sub
	 * always gives null. B4A reports a missing sub when throwErrorIfMissingSub is true.
	 */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
		Method sub = htSubs.get(event.toLowerCase());
		if (sub == null) return null;
		try {
			return sub.invoke(null, params);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	public static CharSequence ObjectToCharSequence(Object o) { return String.valueOf(o); }
	public static String ObjectToString(Object o) { return String.valueOf(o); }
	public static String NumberToString(int value) { return String.valueOf(value); }
}
