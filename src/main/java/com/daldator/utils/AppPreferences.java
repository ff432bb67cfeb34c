/*
 * Stores the user id, the cached user JSON and three notification switches in one private
 * SharedPreferences file. Writes use commit, so the value is on disk when the setter returns. The
 * switches default to on when they were never set.
 */
package com.daldator.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The user's id, the cached User/que reply and the three message settings.
 */
public class AppPreferences {
	private static final String NAME = "daldator";

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Stores only the preference; AppData.UID is a separate static that callers set themselves, as
	 * loginAs in the tests does.
	 */
	public static void setUid(Context context, String uid) {
		get(context).edit().putString("uid", uid).commit();
	}

	public static void setUserData(Context context, String json) {
		get(context).edit().putString("user_data", json).commit();
	}

	public static String getUserData(Context context) {
		return get(context).getString("user_data", "");
	}

	/** One field of the cached user, "" when absent. */
	public static String getUserData(Context context, String key) {
		// Parses the cached JSON on every call. An empty or unparsable cache becomes an empty
		// object through JsonTools, so every key then reads as an empty string; for example, with
		// no user cached any field gives an empty string.
		return JsonTools.getJsonObject(getUserData(context)).optString(key, "");
	}

	public static boolean getMessageRemind(Context context) {
		return get(context).getBoolean("message_remind", true);
	}

	public static void setMessageRemind(Context context, boolean on) {
		get(context).edit().putBoolean("message_remind", on).commit();
	}

	public static boolean getMessageRing(Context context) {
		return get(context).getBoolean("message_ring", true);
	}

	public static void setMessageRing(Context context, boolean on) {
		get(context).edit().putBoolean("message_ring", on).commit();
	}

	public static boolean getMessageShock(Context context) {
		return get(context).getBoolean("message_shock", true);
	}

	public static void setMessageShock(Context context, boolean on) {
		get(context).edit().putBoolean("message_shock", on).commit();
	}
}
