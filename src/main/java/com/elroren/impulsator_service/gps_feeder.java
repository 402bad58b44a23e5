/*
 * A background service that tracks GPS position and satellite status, keeps a status notification
 * current, and writes a nine-byte frame to the Bluetooth streams held by main on each location
 * update. onCreate builds one process-wide BA the first time, calls main's
 * initializeProcessGlobals by reflection and raises service_create; onStartCommand then routes to
 * handleStart, which raises service_start. State lives in static fields shared by the event
 * handlers. GPS1 events update distance, speed, accuracy and fix. The GPSFix timer ages the fix.
 * The Transmission stream's error and terminated events flag main, reopen it and stop this
 * service.
 */
package com.elroren.impulsator_service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class gps_feeder extends  android.app.Service{
	public static Class<?> getObject() {
		return gps_feeder.class;
	}
	/**
	 * Set in onCreate and cleared in onDestroy; the static handlers reach main through it, so they
	 * work only while the service exists.
	 */
	static gps_feeder mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    @Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Only the first creation in a process builds BA, loads globals and registers subs; later
        // creations reuse processBA.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.elroren.impulsator_service", "com.elroren.impulsator_service.gps_feeder");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
                c.getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Registers this class's handler methods, which is how handleStart later finds
            // service_start in htSubs.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "com.elroren.impulsator_service.gps_feeder", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
        // If the starter helper allows it, service_create is raised here; otherwise onStartCommand
        // queues it before the start event.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (gps_feeder) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
        onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// When the helper accepts the runnable, handleStart runs through it. Otherwise the queued
    	// runnable raises service_create first, so create always precedes start.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (gps_feeder) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// The system will not recreate this service after killing it unless it is started again.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    /**
     * service_start gets a wrapped intent only when its handler declares a parameter, as
     * _service_start does here.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (gps_feeder) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (gps_feeder) Destroy **");
        // Raised before service and mostCurrent are cleared, so the destroy handler can still use
        // them.
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
        mostCurrent = null;
        processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}public static anywheresoftware.b4a.gps.GPS _gps1 = null;
public static anywheresoftware.b4a.gps.GpsSatelliteWrapper _gpssatellitestatus = null;
public static anywheresoftware.b4a.randomaccessfile.AsyncStreams _barefoot_in_stream = null;
public static anywheresoftware.b4a.gps.LocationWrapper _last_known_gps_location = null;
/**
 * Holds the location's reported accuracy truncated to int, and is sent as byte 7 of the frame.
 */
public static int _dop_gps = 0;
public static int _gps_distance = 0;
public static int _gps_speed = 0;
public static int _sats_in_fix = 0;
/**
 * Counts GPSFix timer ticks since the last location update.
 */
public static int _fix_age = 0;
public static anywheresoftware.b4a.objects.Timer _tmr_gpsfix = null;
public static anywheresoftware.b4a.objects.NotificationWrapper _notification = null;
public static boolean _gps_fix = false;
public static float _gps_latitude = 0f;
public static float _gps_longitude = 0f;
public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _phonewake = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public com.elroren.impulsator_service.main _main = null;
/**
 * Recounts used satellites on every status event, then rebuilds and reposts notification 1,
 * replacing the previous one. For example, 8 satellites with 5 used and accuracy 12 gives "Sats: 8
 * SatFix: 5  DOP: 12".
 */
public static String  _gps1_gpsstatus(anywheresoftware.b4a.objects.collections.List _satellites) throws Exception{
int _i = 0;
_sats_in_fix = 0;
{
// An empty list gives limit -1, so the loop is skipped and the count stays 0.
final int limit = _satellites.getSize()-1;
for (_i = 0; _i <= limit; _i++) {
_gpssatellitestatus = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.gps.GpsSatelliteWrapper(), _satellites.Get(_i));
if (_gpssatellitestatus.getUsedInFix()==anywheresoftware.b4a.keywords.Common.True) { 
_sats_in_fix = _sats_in_fix+1;
 };
 }
};
_notification.Initialize();
_notification.setVibrate(anywheresoftware.b4a.keywords.Common.False);
_notification.setSound(anywheresoftware.b4a.keywords.Common.False);
_notification.setIcon("icon");
_notification.SetInfoNew(processBA,BA.ObjectToCharSequence("Sats: "+BA.NumberToString(_satellites.getSize())+"  SatFix: "+BA.NumberToString(_sats_in_fix)+"  DOP: "+BA.NumberToString(_dop_gps)),BA.ObjectToCharSequence("Fix: "+BA.ObjectToString(_gps_fix)+" Lat: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_gps_latitude,(int) (0),(int) (4))+" Lon: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_gps_longitude,(int) (0),(int) (4))),(Object)(mostCurrent._main.getObject()));
_notification.Notify(1);
return "";
}
public static String  _gps1_locationchanged(anywheresoftware.b4a.gps.LocationWrapper _loc) throws Exception{
// On the first update the stored location is uninitialized, so no fields change, yet a frame is
// still sent with the current values.
if (_last_known_gps_location.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
// Distance from the previous location to this one, truncated; 12.7 becomes 12.
_gps_distance = (int) (_loc.DistanceTo(_last_known_gps_location.getObject()));
if (_loc.getAccuracyValid()==anywheresoftware.b4a.keywords.Common.True) { 
_dop_gps = (int) (_loc.getAccuracy());};
// speed in km/h, rounded
if (_loc.getSpeedValid()==anywheresoftware.b4a.keywords.Common.True) { 
// For example, 5 m/s times 3.6 is 18.0, formatted as "18" and parsed back to 18.
_gps_speed = (int)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.NumberFormat(_loc.getSpeed()*3.6,(int) (0),(int) (0))));};
_fix_age = 0;
_gps_fix = anywheresoftware.b4a.keywords.Common.True;
_gps_latitude = (float) (_loc.getLatitude());
_gps_longitude = (float) (_loc.getLongitude());
 };
// Stored after the comparison, so the next update measures distance from this location.
_last_known_gps_location = _loc;
_prepare_message_4sdm();
return "";
}
public static String  _gpsfix_tick() throws Exception{
// The timer ticks every 1000 ms, so the sixth tick without an update, about six seconds, clears
// the fix.
_fix_age = _fix_age+1;
// the fix counts as lost after more than 5 ticks without a location update
if (_fix_age>5) { 
_gps_fix = anywheresoftware.b4a.keywords.Common.False;};
return "";
}
public static String  _prepare_message_4sdm() throws Exception{
byte[] _message = null;
byte _message_checksum = 0;
int _i = 0;
// frame: 0xAA, distance, speed, hour, minute, second, satellites in fix, accuracy, checksum
_message = new byte[9];
_message_checksum = 0;
_message[0] = (byte) 0xaa;
// The casts keep only the low 8 bits, so a distance of 300 is sent as 44.
_message[1] = (byte) (_gps_distance);
_message[2] = (byte) (_gps_speed);
_message[3] = (byte) (anywheresoftware.b4a.keywords.Common.DateTime.GetHour(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
_message[4] = (byte) (anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
_message[5] = (byte) (anywheresoftware.b4a.keywords.Common.DateTime.GetSecond(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
_message[6] = (byte) (_sats_in_fix);
_message[7] = (byte) (_dop_gps);
{
// Limit is 7, so bytes 0 to 7 are summed with byte wraparound, leaving the checksum slot out.
final int limit = _message.length-2;
for (_i = 0; _i <= limit; _i++) {
_message_checksum = (byte) (_message_checksum+_message[_i]);
 }
};
// checksum makes all nine bytes sum to zero modulo 256
_message[8] = (byte) (256-_message_checksum);
// Needs the stream initialized in _service_create.
_barefoot_in_stream.Write(_message);
return "";
}
public static String  _process_globals() throws Exception{
_gps1 = new anywheresoftware.b4a.gps.GPS();
_gpssatellitestatus = new anywheresoftware.b4a.gps.GpsSatelliteWrapper();
_barefoot_in_stream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_last_known_gps_location = new anywheresoftware.b4a.gps.LocationWrapper();
_dop_gps = 0;
_gps_distance = 0;
_gps_speed = 0;
_sats_in_fix = 0;
_fix_age = 0;
_tmr_gpsfix = new anywheresoftware.b4a.objects.Timer();
_notification = new anywheresoftware.b4a.objects.NotificationWrapper();
_gps_fix = false;
_gps_latitude = 0f;
_gps_longitude = 0f;
_phonewake = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
return "";
}
public static String  _service_create() throws Exception{
// The timer is initialized only once; the "GPSFix" prefix routes its ticks to _gpsfix_tick.
if (anywheresoftware.b4a.keywords.Common.Not(_tmr_gpsfix.IsInitialized())) { 
_tmr_gpsfix.Initialize(processBA,"GPSFix",(long) (1000));};
_tmr_gpsfix.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (anywheresoftware.b4a.keywords.Common.Not(_gps1.IsInitialized())) { 
// The "GPS1" prefix routes events to _gps1_locationchanged and _gps1_gpsstatus.
_gps1.Initialize("GPS1");};
// Wraps the input and output streams of main's bt_interface. The "Transmission" prefix routes
// stream events to the _transmission_ handlers. This needs mostCurrent._main set.
_barefoot_in_stream.Initialize(processBA,(java.io.InputStream)(mostCurrent._main._bt_interface.getInputStream()),(java.io.OutputStream)(mostCurrent._main._bt_interface.getOutputStream()),"Transmission");
// If GPS is off, a toast asks for it to be enabled and location settings open; the service keeps
// running.
if (_gps1.getGPSEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Włącz GPS."),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_gps1.getLocationSettingsIntent()));
 };
return "";
}
public static String  _service_destroy() throws Exception{
_tmr_gpsfix.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_gps1.Stop();
_barefoot_in_stream.Close();
_notification.Cancel(1);
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Asks for updates at least 1000 ms apart with a 0 m minimum distance; each start calls Start
// again.
_gps1.Start(processBA,(long) (1000),(float) (0));
return "";
}
public static String  _transmission_error() throws Exception{
// Keeps the phone awake with the screen bright.
_phonewake.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
// main sees these flags when it is started next. Stopping the service then leads to onDestroy,
// whose service_destroy handler closes the stream.
mostCurrent._main._flag_connected = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._main._flag_terminated = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._main.getObject()));
anywheresoftware.b4a.keywords.Common.StopService(processBA,gps_feeder.getObject());
return "";
}
public static String  _transmission_newdata(byte[] _buffer) throws Exception{
// Incoming data is ignored; the stream is only written to.
return "";
}
/**
 * Same steps as _transmission_error, except for the wake lock, plus a toast.
 */
public static String  _transmission_terminated() throws Exception{
mostCurrent._main._flag_connected = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._main._flag_terminated = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Strange thing happened with connection..."),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._main.getObject()));
anywheresoftware.b4a.keywords.Common.StopService(processBA,gps_feeder.getObject());
return "";
}

/**
 * Forwards any received intent as the "b4a_internal_intent" extra and starts the service through
 * the starter helper.
 */
public static class gps_feeder_BR extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BA.LogInfo("** Receiver (gps_feeder) OnReceive **");
        android.content.Intent in = new android.content.Intent(context, gps_feeder.class);
        if (intent != null)
            in.putExtra("b4a_internal_intent", intent);
        ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
    }

}
}
