/*
 * Checks that the manifest's launcher activity is LoginActivity and that, after a full create,
 * start and resume, its phone, code, agreement and login views are visible.
 */
package com.daldator;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.daldator.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class StartTest extends StubServerTestBase {

	@Test
	public void launcherIsTheLoginScreen() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.daldator");
		// The package manager resolves the launcher from the merged manifest, so the test follows
		// the manifest's launcher declaration and does not name the class itself.
		String name = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
		assertEquals(LoginActivity.class.getName(), name);
		// setup drives the activity to resumed, so the visibility checks see the screen as a user
		// would on first launch.
		Activity login = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
		for (int id : new int[] { R.id.phone_number_edittext, R.id.auth_code_edittext, R.id.auth_code_textview,
				R.id.login_select_check, R.id.software_protocol_textview, R.id.login_textview }) {
			assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
		}
	}
}
