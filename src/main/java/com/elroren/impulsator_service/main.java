/*
 * Activity screen that keeps a Bluetooth serial link to the first paired device and starts the
 * gps_feeder service once that link is up. onCreate builds processBA and runs the process globals
 * of main and gps_feeder, but only for the first activity of the process. Lifecycle callbacks then
 * reach the underscore-prefixed subs through processBA.raiseEvent. _bt_interface and the two flags
 * are static, so they outlive the activity and are shared by its recreations; _activity_resume
 * reads them to decide whether to connect again.
 */
package com.elroren.impulsator_service;

import anywheresoftware.b4a.BA;

public class main extends android.app.Activity{
	public static Class<?> getObject() {
		return main.class;
	}
	static main mostCurrent;
	public static BA processBA;
	static boolean processGlobalsRun = false;
	public static void initializeProcessGlobals() {
		// Runs the globals once per process, so a recreated activity keeps the existing Serial
		// object and the current flag values.
		if (processGlobalsRun == false) {
			processGlobalsRun = true;
			try {
				main._process_globals();
				gps_feeder._process_globals();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// processBA is null only for the first activity of the process, and that value reaches
		// _activity_create as _firsttime.
		boolean isFirst = processBA == null;
		if (isFirst) {
			processBA = new BA(this, null, null, "com.elroren.impulsator_service", "com.elroren.impulsator_service.main");
			initializeProcessGlobals();
			processBA.loadHtSubs(this.getClass());
		}
		processBA.raiseEvent(null, "activity_create", isFirst);
	}
	@Override
	public void onResume() {
		super.onResume();
		processBA.raiseEvent(null, "activity_resume");
	}
public static anywheresoftware.b4a.objects.Serial _bt_interface = null;
public static boolean _flag_connected = false;
public static boolean _flag_terminated = false;
public anywheresoftware.b4a.objects.LabelWrapper _lblstatus = null;
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.loadLayout("impulsator",mostCurrent);
if (_firsttime) { 
_bt_interface.Initialize("BT_interface");};
if (mostCurrent.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION")!=android.content.pm.PackageManager.PERMISSION_GRANTED) { 
mostCurrent.requestPermissions(new String[] {"android.permission.ACCESS_FINE_LOCATION"},1);};
return "";
}
public static String  _activity_resume() throws Exception{
anywheresoftware.b4a.objects.collections.Map _paireddevices = null;
String _status = "";
// Already connected: keep the current status text and do not open a second link.
if (_flag_connected) { 
return "";};
if (_flag_terminated) { 
_status = "Utracono połączenie. ";};
_paireddevices = _bt_interface.GetPairedDevices();
if (_paireddevices.getSize()==0) { 
mostCurrent._lblstatus.setText(_status+"Brak sparowanego urządzenia.");
return "";};
mostCurrent._lblstatus.setText(_status+"Łączenie...");
// Only the value of the first paired entry is used as the address. The result arrives later in
// _bt_interface_connected.
_bt_interface.Connect(processBA,BA.ObjectToString(_paireddevices.GetValueAt(0)));
return "";
}
public static String  _bt_interface_connected(boolean _success) throws Exception{
if (_success) { 
_flag_connected = true;
_flag_terminated = false;
mostCurrent._lblstatus.setText("Połączono.");
anywheresoftware.b4a.keywords.Common.StartService(processBA,gps_feeder.getObject());}
else { 
mostCurrent._lblstatus.setText("Nie udało się połączyć.");};
return "";
}
public static String  _process_globals() throws Exception{
_bt_interface = new anywheresoftware.b4a.objects.Serial();
_flag_connected = false;
_flag_terminated = false;
return "";
}
}
