/*
 * Null-safe blank check, plus a device id lookup that returns the fallback on any failure, such as
 * a missing phone permission, or on a blank id.
 */
package com.daldator.jpush;

import android.content.Context;
import android.telephony.TelephonyManager;

public class ExampleUtil {
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** The device id, or the fallback when it can't be read. */
	public static String getImei(Context context, String fallback) {
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = manager.getDeviceId();
			return isEmpty(imei) ? fallback : imei;
		} catch (Exception e) {
			return fallback;
		}
	}
}
