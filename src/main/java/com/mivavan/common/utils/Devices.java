/*
 * Builds a multi-line text block of the running device's OS version and hardware identifiers from
 * android.os.Build, framed by header and footer lines; the context argument is never read.
 */
package com.mivavan.common.utils;

import android.content.Context;
import android.os.Build;

public class Devices {

	public static String buildDeviceInfo(Context context) {
		String LB = "\n";
		StringBuffer buff = new StringBuffer();
		// Two leading line breaks set the block apart from any text it is appended to.
		buff.append("\n\n").append("---------System Info -----------").append(LB);
		buff.append("VERSION.RELEASE: ").append(Build.VERSION.RELEASE).append(LB);
		// VERSION.SDK is the deprecated string form of the API level that SDK_INT gives as an int.
		buff.append("VERSION.SDK: ").append(Build.VERSION.SDK).append(LB);
		buff.append("VERSION.SDK_INT: ").append(Build.VERSION.SDK_INT).append(LB);
		buff.append("Build.MANUFACTURER: ").append(Build.MANUFACTURER).append(LB);
		buff.append("Build.MODEL: ").append(Build.MODEL).append(LB);
		buff.append("Build.BOARD: ").append(Build.BOARD).append(LB);
		buff.append("Build.BRAND: ").append(Build.BRAND).append(LB);
		buff.append("Build.DEVICE: ").append(Build.DEVICE).append(LB);
		buff.append("Build.DISPLAY: ").append(Build.DISPLAY).append(LB);
		buff.append("Build.HARDWARE: ").append(Build.HARDWARE).append(LB);
		buff.append("Build.PRODUCT: ").append(Build.PRODUCT).append(LB);
		buff.append("Build.TAGS: ").append(Build.TAGS).append(LB);
		buff.append("Build.RADIO: ").append(Build.RADIO).append(LB);
		// Unlike each field line, the footer ends with no line break.
		buff.append("--------end of System Info --------");
		return buff.toString();

	}

}
