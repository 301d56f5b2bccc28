/*
 * A single shared listener on the proximity sensor queues broadcast intents. When an object comes
 * nearer than the sensor's maximum range, it unregisters itself and sends every queued intent.
 * create must run before register. After firing, the shared instance is dropped, so the next
 * create builds a fresh listener with an empty queue.
 */
package org.dalritro.fakelog.service;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;

public class ProximityListener implements SensorEventListener {
	/**
	 * Null until create runs, and null again once the listener has fired.
	 */
	private static ProximityListener sListener;

	private Context mContext;
	private SensorManager mSensorManager;
	private Sensor mSensor;
	private ArrayList<Intent> mIntents = new ArrayList<Intent>();

	private ProximityListener(Context c) {
		mContext = c;
		mSensorManager = (SensorManager) c.getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	public static void create(Context c) {
		// Later create calls keep the existing listener and its queue.
		if (sListener == null)
			sListener = new ProximityListener(c.getApplicationContext());
	}

	public static void register(Context c, Intent intent) {
		// Throws a NullPointerException if create has not run or the listener has already fired.
		sListener.mIntents.add(intent);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// A reading at or beyond the maximum range counts as far away and is ignored.
		if (event.values[0] >= mSensor.getMaximumRange())
			return;
		mSensorManager.unregisterListener(this);
		// Intents registered after this point are not sent by this instance.
		sListener = null;
		for (Intent intent : mIntents)
			mContext.sendBroadcast(intent);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
