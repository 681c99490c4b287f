/*
 * Turns raw device orientation degrees into a coarse rotation of 0, -90 or 90 and passes it, with
 * the previous value, to each registered listener. The shared instance keeps the sensor enabled
 * only while at least one listener is registered.
 */
package com.dorsario.component.camera;

import android.content.Context;
import android.view.OrientationEventListener;

import java.util.ArrayList;
import java.util.List;

public class OrientationManager extends OrientationEventListener {

	private static OrientationManager instance;

	private final List<OrientationListener> listeners = new ArrayList<OrientationListener>();

	private int lastRotation = 0;
	private int rotation = 0;

	public static synchronized OrientationManager getInstance(Context context) {
		if (instance == null) {
			instance = new OrientationManager(context);
		}
		return instance;
	}

	private OrientationManager(Context context) {
		super(context);
	}

	public void addListener(OrientationListener listener) {
		if (listeners.isEmpty()) {
			enable();
		}
		listeners.add(listener);
	}

	public void removeListener(OrientationListener listener) {
		listeners.remove(listener);
		if (listeners.isEmpty()) {
			disable();
		}
	}

	@Override
	public void onOrientationChanged(int orientation) {
		// Angles in the gaps between bands, and the unknown value -1, match no branch and keep the
		// previous rotation; for example 45 after 20 stays 0.
		if ((orientation >= 0 && orientation <= 30) || (orientation > 330 && orientation <= 360)) { // 竖屏(0)
			rotation = 0;
		} else if (orientation > 60 && orientation <= 120) { //横屏(-90)
			rotation = -90;
		} else if (orientation > 150 && orientation <= 210) { // 反竖屏(0)
			rotation = 0;
		} else if (orientation > 240 && orientation <= 300) { // 反横屏(90)
			rotation = 90;
		}
		for (OrientationListener listener : listeners) {
			if (listener != null) {
				listener.onRotationChanged(rotation, lastRotation);
			}
		}
		// Updated only after notifying, so listeners compare against the value from the previous
		// callback.
		lastRotation = rotation;
	}

	public static interface OrientationListener {

		void onRotationChanged(int rotation, int lastRotation);
	}
}
