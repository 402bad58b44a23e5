// Stand-in for B4A's Map.
package anywheresoftware.b4a.objects.collections;

import java.util.*;

public class Map extends anywheresoftware.b4a.AbsObjectWrapper<LinkedHashMap<Object, Object>> {
	public int getSize() { return getObject().size(); }
	public Object GetValueAt(int index) { return getObject().values().toArray()[index]; }
}
