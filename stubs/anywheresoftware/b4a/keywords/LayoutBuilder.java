// Stand-in for B4A's LayoutBuilder.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.*;
import android.widget.*;
import anywheresoftware.b4a.AbsObjectWrapper;
import java.util.LinkedHashMap;

public class LayoutBuilder {
	private static DisplayMetrics metrics;
	private static double scale = 1;

	public static class ViewWrapperAndAnchor {
		public final View view;
		public ViewWrapperAndAnchor(View view) { this.view = view; }
	}

	/**
	 * This stub inflates an Android layout resource and binds only the root's direct children, by
	 * tag, to fields of the same name. B4A loads its own designer layout files.
	 */
	public static void loadLayout(String name, Activity activity) throws Exception {
		String pkg = activity.getPackageName();
		ViewGroup root = (ViewGroup) activity.getLayoutInflater().inflate(activity.getResources().getIdentifier(name, "layout", pkg), null);
		LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
		for (int i = 0; i < root.getChildCount(); i++) {
			View view = root.getChildAt(i);
			String tag = ((String) view.getTag()).toLowerCase();
			views.put(tag, new ViewWrapperAndAnchor(view));
			java.lang.reflect.Field field = activity.getClass().getField("_" + tag);
			field.set(activity, AbsObjectWrapper.ConvertToWrapper((AbsObjectWrapper<?>) field.getType().getDeclaredConstructor().newInstance(), view));
		}
		metrics = activity.getResources().getDisplayMetrics();
		Class.forName(pkg + ".designerscripts.LS_" + name).getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
				.invoke(null, views, metrics.widthPixels, metrics.heightPixels, metrics.density);
		activity.setContentView(root);
	}
	public static void setScaleRate(double rate) {
		scale = 1 + rate * ((metrics.widthPixels + metrics.heightPixels) / ((320 + 480) * (double) metrics.density) - 1);
	}
	private static int scaled(int pixels) { return (int) Math.round(pixels * scale); }
	public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		for (ViewWrapperAndAnchor vw : views.values()) {
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) vw.view.getLayoutParams();
			lp.x = scaled(lp.x);
			lp.y = scaled(lp.y);
			lp.width = scaled(lp.width);
			lp.height = scaled(lp.height);
			if (vw.view instanceof TextView) ((TextView) vw.view).setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (float) (((TextView) vw.view).getTextSize() * scale));
		}
	}
}
