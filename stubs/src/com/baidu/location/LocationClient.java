package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu location's LocationClient: hands on to Android's LocationManager. start()
 * reports the last known location (GPS, network or passive) to the listeners on the main thread,
 * or a failure type when there is none.
 */
public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		Location last = lastKnown();
		final BDLocation location = last == null ? new BDLocation(62, 0, 0)
				: new BDLocation(61, last.getLatitude(), last.getLongitude());
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!started) return;
			for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
		});
	}

	public void stop() {
		started = false;
	}

	private Location lastKnown() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
			try {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null) return l;
			} catch (SecurityException | IllegalArgumentException e) {
				// 无定位权限或无此定位源
			}
		}
		return null;
	}
}
