// Stand-in for B4A's LabelWrapper.
package anywheresoftware.b4a.objects;

public class LabelWrapper extends anywheresoftware.b4a.AbsObjectWrapper<android.widget.TextView> {
	public void setText(CharSequence text) { getObject().setText(text); }
}
