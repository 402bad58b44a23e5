// Stand-in for B4A's Common keywords.
package anywheresoftware.b4a.keywords;

import android.content.Intent;
import anywheresoftware.b4a.BA;
import java.text.NumberFormat;
import java.util.Calendar;

public class Common {
	public static final boolean True = true, False = false;
	/**
	 * Fixed at 1 in this stub, whereas B4A's Density is the device's display scale factor.
	 */
	public static float Density = 1f;

	public static boolean Not(boolean value) { return !value; }
	public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
		NumberFormat format = NumberFormat.getInstance();
		format.setMinimumIntegerDigits(minimumIntegers);
		format.setMaximumFractionDigits(maximumFractions);
		return format.format(number);
	}
	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		android.widget.Toast.makeText(BA.applicationContext, message, longDuration ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT).show();
	}
	private static Intent intentOf(Object component) {
		return component instanceof Intent ? (Intent) component : new Intent(BA.applicationContext, (Class<?>) component);
	}
	public static void StartActivity(BA ba, Object activity) {
		BA.applicationContext.startActivity(intentOf(activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
	public static void StartService(BA ba, Object service) { BA.applicationContext.startService(intentOf(service)); }
	public static void StopService(BA ba, Object service) { BA.applicationContext.stopService(intentOf(service)); }

	public static class DateTime {
		private static int get(long ticks, int field) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(ticks);
			return calendar.get(field);
		}
		public static long getNow() { return System.currentTimeMillis(); }
		public static int GetHour(long ticks) { return get(ticks, Calendar.HOUR_OF_DAY); }
		public static int GetMinute(long ticks) { return get(ticks, Calendar.MINUTE); }
		public static int GetSecond(long ticks) { return get(ticks, Calendar.SECOND); }
	}
}
