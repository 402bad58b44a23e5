// Stand-in for B4A's List.
package anywheresoftware.b4a.objects.collections;

public class List extends anywheresoftware.b4a.AbsObjectWrapper<java.util.List<Object>> {
	public int getSize() { return getObject().size(); }
	public Object Get(int index) { return getObject().get(index); }
}
