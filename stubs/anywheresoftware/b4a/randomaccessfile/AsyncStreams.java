// Stand-in for B4A's AsyncStreams.
package anywheresoftware.b4a.randomaccessfile;

import android.os.*;
import anywheresoftware.b4a.BA;
import java.io.*;

public class AsyncStreams {
	private BA ba;
	private String eventName;
	private InputStream in;
	private OutputStream out;
	private volatile boolean closed;

	public void Initialize(BA ba, InputStream in, OutputStream out, String eventName) {
		this.ba = ba;
		this.in = in;
		this.out = out;
		this.eventName = eventName.toLowerCase();
		closed = false;
		new Thread(() -> {
			byte[] buffer = new byte[1024];
			try {
				for (int count; (count = in.read(buffer)) >= 0;) raise("_newdata", java.util.Arrays.copyOf(buffer, count));
				raise("_terminated");
			} catch (IOException e) {
				raise("_error");
			}
		}).start();
	}
	private void raise(String event, Object... params) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!closed) ba.raiseEvent(this, eventName + event, params);
		});
	}
	/**
	 * Writes at once on the caller's thread in this stub. B4A's AsyncStreams queues the data for a
	 * background writer and returns a boolean.
	 */
	public void Write(byte[] data) {
		try {
			out.write(data);
		} catch (IOException e) {
			raise("_error");
		}
	}
	public void Close() {
		closed = true;
		try {
			in.close();
			out.close();
		} catch (IOException e) {
		}
	}
}
