package org.dalritro.fakelog.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// SKELETON: filled by the scheduling work
public class ScheduleReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
