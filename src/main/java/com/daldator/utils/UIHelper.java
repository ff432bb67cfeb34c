/*
 * Starts the main screen or the add-demand screen from the given activity, with no flags or
 * extras, and leaves the calling activity running.
 */
package com.daldator.utils;

import android.app.Activity;
import android.content.Intent;

import com.daldator.activity.AddDemandActivity;
import com.daldator.activity.MainActivity;

public class UIHelper {
	public static void GoMainActivity(Activity activity) {
		activity.startActivity(new Intent(activity, MainActivity.class));
	}

	public static void GoAddDemandActivity(Activity activity) {
		activity.startActivity(new Intent(activity, AddDemandActivity.class));
	}
}
