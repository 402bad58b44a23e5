// Stand-in for B4A's NotificationWrapper.
package anywheresoftware.b4a.objects;

import android.app.*;
import android.content.*;
import anywheresoftware.b4a.BA;

public class NotificationWrapper {
	private Notification.Builder builder;
	private boolean vibrate, sound;

	private static NotificationManager manager() { return BA.applicationContext.getSystemService(NotificationManager.class); }
	public void Initialize() {
		builder = new Notification.Builder(BA.applicationContext);
		vibrate = sound = true;
	}
	public void setVibrate(boolean vibrate) { this.vibrate = vibrate; }
	public void setSound(boolean sound) { this.sound = sound; }
	public void setIcon(String drawable) {
		Context context = BA.applicationContext;
		builder.setSmallIcon(context.getResources().getIdentifier(drawable, "drawable", context.getPackageName()));
	}
	public void SetInfoNew(BA ba, CharSequence title, CharSequence body, Object activity) {
		Intent tap = new Intent(BA.applicationContext, (Class<?>) activity);
		builder.setContentTitle(title).setContentText(body).setContentIntent(PendingIntent.getActivity(BA.applicationContext, 0, tap, PendingIntent.FLAG_IMMUTABLE));
	}
	public void Notify(int id) {
		builder.setDefaults((sound ? Notification.DEFAULT_SOUND : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0));
		manager().notify(id, builder.build());
	}
	public void Cancel(int id) { manager().cancel(id); }
}
