// Stand-in for B4A's Serial: a Bluetooth RFCOMM link.
package anywheresoftware.b4a.objects;

import android.bluetooth.*;
import android.os.*;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;
import java.io.*;
import java.util.*;

public class Serial {
	private String eventName;
	private BluetoothSocket socket;

	public void Initialize(String eventName) { this.eventName = eventName.toLowerCase(); }
	public Map GetPairedDevices() {
		LinkedHashMap<Object, Object> devices = new LinkedHashMap<>();
		for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices())
			devices.put(device.getName(), device.getAddress());
		return Map.ConvertToWrapper(new Map(), devices);
	}
	public void Connect(BA ba, String macAddress) {
		new Thread(() -> {
			boolean success = true;
			try {
				socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress)
						.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
				socket.connect();
			} catch (Exception e) {
				success = false;
			}
			boolean connected = success;
			new Handler(Looper.getMainLooper()).post(() -> ba.raiseEvent(this, eventName + "_connected", connected));
		}).start();
	}
	public InputStream getInputStream() throws IOException { return socket.getInputStream(); }
	public OutputStream getOutputStream() throws IOException { return socket.getOutputStream(); }
}
