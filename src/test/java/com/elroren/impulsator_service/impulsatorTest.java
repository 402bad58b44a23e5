/*
 * Robolectric tests that run main and gps_feeder on a 640x960 dp screen. A bonded shadow Bluetooth
 * device acts as the remote end, and shadow location, notification, toast and power services are
 * used to observe the results. Each test starts from a reset process state, pairs a device, starts
 * main and waits for the connect result, then builds and starts the service. Background threads
 * post their results to the main looper, so the helpers alternate real sleeps with idling that
 * looper, and timed behaviour is driven by idling it for whole seconds.
 */
package com.elroren.impulsator_service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.bluetooth.*;
import android.content.Intent;
import android.location.*;
import java.io.*;
import java.util.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h960dp")
public class impulsatorTest {
	Application app = RuntimeEnvironment.getApplication();
	ShadowApplication shadowApp = shadowOf(app);
	ShadowLocationManager gps = shadowOf(app.getSystemService(LocationManager.class));
	ShadowBluetoothSocket peer;

	@Before
	public void newProcess() {
		// Clears the static process state so that every test's activity is the first of its
		// process: onCreate rebuilds processBA and the globals, giving a fresh Serial and false
		// flags.
		main.processBA = gps_feeder.processBA = null;
		main.processGlobalsRun = false;
		shadowApp.grantPermissions("android.permission.ACCESS_FINE_LOCATION");
	}

	BluetoothSocket pairDevice() throws Exception {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(device));
		// Tests use this socket's shadow as the remote end: its output sink receives what is
		// written, and closing it or its input feeder breaks the link.
		return device.createRfcommSocketToServiceRecord(UUID.randomUUID());
	}

	void idleFor(int seconds) {
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
	}

	void idleUntil(Callable<Boolean> done) throws Exception {
		// Polls at most 250 times, 20 ms apart (about 5 s), running posted main-looper tasks each
		// round. On timeout it returns quietly and leaves the next assertion to fail.
		for (int i = 0; i < 250 && !done.call(); i++) {
			Thread.sleep(20);
			idleFor(0);
		}
	}

	CharSequence startMain() throws Exception {
		Robolectric.buildActivity(main.class).setup();
		// Waits until the connecting text is replaced by the connect result or by the no-device
		// message.
		idleUntil(() -> !main.mostCurrent._lblstatus.getObject().getText().toString().contains("Łączenie"));
		return main.mostCurrent._lblstatus.getObject().getText();
	}

	@Test
	public void mainScalesLayoutConnectsAndStartsService() throws Exception {
		pairDevice();
		assertEquals("Połączono.", startMain());
		// (640 + 960) / (320 + 480) is 2 at any density, so if the layout script sets a scale rate
		// r, setScaleRate makes positions, sizes and text 1 + r times larger.
		assertEquals(390, main.mostCurrent._lblstatus.getObject().getLayoutParams().width);
		assertEquals(".gps_feeder", shadowApp.getNextStartedService().getComponent().getShortClassName());
	}

	@Test
	public void noDeviceOrFailedConnectShown() throws Exception {
		assertEquals("Brak sparowanego urządzenia.", startMain());
		pairDevice().close();
		// The second startMain reuses processBA, so the Serial is not initialized again. The
		// closed socket makes the connect fail, and no service is started.
		assertEquals("Nie udało się połączyć.", startMain());
		assertNull(shadowApp.getNextStartedService());
	}

	ServiceController<gps_feeder> startService() throws Exception {
		peer = shadowOf(pairDevice());
		startMain();
		return Robolectric.buildService(gps_feeder.class).create().startCommand(0, 1);
	}

	void locate(int second) {
		Location location = new Location("gps");
		location.setLatitude(52 + second * 0.0009);
		location.setSpeed(12.5f);
		location.setAccuracy(7);
		location.setElapsedRealtimeNanos(second * 1_000_000_000L);
		gps.simulateLocation(location);
		idleFor(0);
	}

	Notification satellites() {
		GnssStatus.Builder status = new GnssStatus.Builder();
		// Three GPS satellites, PRN 1 to 3, of which only PRN 1 and 2 are used in fix; this gives
		// the "Sats: 3  SatFix: 2" title.
		for (int i = 1; i <= 3; i++) status.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 30, 0, 45, true, true, i < 3, false, 0, false, 0);
		gps.simulateGnssStatus(status.build());
		idleFor(0);
		return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
	}

	@Test
	public void gpsOffAsksToTurnItOn() throws Exception {
		gps.setProviderEnabled("gps", false);
		startService();
		assertEquals("Włącz GPS.", ShadowToast.getTextOfLatestToast());
		assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowApp.getNextStartedActivity().getAction());
	}

	@Test
	public void serviceStartsGpsAndSendsFrames() throws Exception {
		startService();
		LocationRequest request = gps.getLocationRequests("gps").get(0);
		assertEquals(1000, request.getIntervalMillis());
		assertEquals(0f, request.getMinUpdateDistanceMeters(), 0);
		satellites();
		locate(1);
		locate(2);
		byte[] frames = new byte[18];
		// Two fixes give 18 bytes. The second frame starts at byte 9 with 0xAA, and bytes 9 to 17
		// must sum to 0 modulo 256.
		assertEquals(18, peer.getOutputStreamSink().available());
		peer.getOutputStreamSink().read(frames);
		int sum = 0;
		for (int i = 9; i < 18; i++) sum += frames[i];
		assertEquals(0, sum & 0xFF);
		assertArrayEquals(new byte[] {(byte) 0xAA, 100, 45, 2, 7}, new byte[] {frames[9], frames[10], frames[11], frames[15], frames[16]});
	}

	@Test
	public void gpsStatusShowsNotification() throws Exception {
		startService();
		Notification notification = satellites();
		assertEquals("Sats: 3  SatFix: 2  DOP: 0", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Fix: false Lat: 0 Lon: 0", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(".main", shadowOf(notification.contentIntent).getSavedIntent().getComponent().getShortClassName());
	}

	@Test
	public void fixDroppedAfterFiveTicks() throws Exception {
		startService();
		locate(1);
		locate(2);
		// Advances the clock by 5 s: the fix from the two locations still holds, and one more
		// second drops it.
		idleFor(5);
		assertTrue(gps_feeder._gps_fix);
		idleFor(1);
		assertFalse(gps_feeder._gps_fix);
	}

	void assertLinkLost() throws Exception {
		idleUntil(() -> main._flag_terminated);
		assertFalse(main._flag_connected);
		assertEquals(".main", shadowApp.getNextStartedActivity().getComponent().getShortClassName());
		assertEquals(".gps_feeder", shadowApp.getNextStoppedService().getComponent().getShortClassName());
	}

	@Test
	public void peerEndingStreamStopsService() throws Exception {
		ServiceController<gps_feeder> service = startService();
		satellites();
		// Ending the input stream makes AsyncStreams raise _terminated, which must lead to the
		// lost-link state checked below.
		peer.getInputStreamFeeder().close();
		assertLinkLost();
		assertEquals("Strange thing happened with connection...", ShadowToast.getTextOfLatestToast());
		service.destroy();
		idleFor(1);
		// After destroy, the fix age is reset, GPS updates are removed, a new satellite status
		// posts no notification, and the Serial socket is closed.
		assertEquals(0, gps_feeder._fix_age);
		assertTrue(gps.getLocationUpdateListeners().isEmpty());
		assertNull(satellites());
		assertThrows(IOException.class, () -> main._bt_interface.getInputStream().read());
	}

	@Test
	public void failingStreamStopsService() throws Exception {
		// An unconnected PipedOutputStream throws IOException on write, so the first frame fails
		// and AsyncStreams raises _error.
		shadowOf(pairDevice()).setOutputStream(new PipedOutputStream());
		startService();
		locate(1);
		assertLinkLost();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void receiverStartsService() {
		// The receiver forwards the broadcast inside the b4a_internal_intent extra of the service
		// start intent.
		new gps_feeder.gps_feeder_BR().onReceive(app, new Intent("TEST"));
		Intent started = shadowApp.getNextStartedService();
		assertEquals(".gps_feeder", started.getComponent().getShortClassName());
		assertEquals("TEST", ((Intent) started.getParcelableExtra("b4a_internal_intent")).getAction());
	}
}
