package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the push SDK (not the SDK itself): it delivers no pushes. It keeps the alias and
 * tags it was given and whether push is stopped, and answers each callback with 0 (success).
 */
public class JPushInterface {
	private static String sAlias;
	private static Set<String> sTags = Collections.emptySet();
	private static boolean sStopped;

	/**
	 * init has an empty body here, while the JPush SDK's init starts its push service.
	 */
	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void stopPush(Context context) {
		sStopped = true;
	}

	public static void resumePush(Context context) {
		sStopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return sStopped;
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		sAlias = alias;
		sTags = new LinkedHashSet<String>(tags);
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}

	public static String getAlias() {
		return sAlias;
	}

	public static Set<String> getTags() {
		return sTags;
	}
}
