package org.dalritro.fakelog.service;

import android.content.Context;
import android.content.Intent;

// SKELETON: filled by the scheduling work
public class ProximityListener {
	public static void create(Context c) {
	}

	public static void register(Context c, Intent intent) {
	}
}
