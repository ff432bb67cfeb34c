/*
 * Tests the settings screens: which activity each settings row opens, the call confirm, logout,
 * sending feedback, the about page with its agreement, and the message switches. The logout test
 * opens MainActivity first so it can see that activity finish. The message test reads the system
 * AudioManager to check that the sound and vibration switches set the ringer mode and that
 * reopening the screen restores the saved switch states.
 */
package com.daldator.jobs;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.daldator.R;
import com.daldator.StubServerTestBase;
import com.daldator.activity.AboutDaldatorActivity;
import com.daldator.activity.AgreementActivity;
import com.daldator.activity.Feedback;
import com.daldator.activity.LoginActivity;
import com.daldator.activity.MainActivity;
import com.daldator.activity.MessageSettings;
import com.daldator.activity.SettingsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsJobTest extends StubServerTestBase {

	@Test
	public void rowsCallAndLogout() throws Exception {
		loginAs("1");
		// MainActivity is opened first so the logout below can be shown to finish it.
		MainActivity main = open(MainActivity.class);
		SettingsActivity settings = open(SettingsActivity.class);
		click(settings, R.id.message_setting);
		assertEquals(MessageSettings.class.getName(), started(settings));
		click(settings, R.id.feedback);
		assertEquals(Feedback.class.getName(), started(settings));
		click(settings, R.id.about);
		assertEquals(AboutDaldatorActivity.class.getName(), started(settings));

		// Calling requires a confirm dialog, after which an ACTION_CALL intent with a tel: URI
		// starts.
		click(settings, R.id.phone);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmTV).performClick();
		Intent call = nextStarted(settings);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:00000000000", call.getDataString());

		// Confirming logout finishes both main and settings and starts login. The stored uid
		// becomes an empty string rather than being removed; a removed key would return the null
		// default.
		click(settings, R.id.exit);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmTV).performClick();
		waitUntil(main::isFinishing);
		assertEquals(LoginActivity.class.getName(), started(settings));
		assertTrue(settings.isFinishing());
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("daldator", Context.MODE_PRIVATE).getString("uid", null));
	}

	@Test
	public void feedbackIsSent() throws Exception {
		loginAs("1");
		Feedback feedback = open(Feedback.class);
		click(feedback, R.id.button_confirm);
		waitForToast("内容不能为空!");
		((EditText) feedback.findViewById(R.id.ed)).setText("希望增加在线支付");
		click(feedback, R.id.button_confirm);
		// A sent feedback finishes the screen, and its text lands as row 0 of the server's
		// feedback table.
		waitUntil(feedback::isFinishing);
		assertEquals("希望增加在线支付", server.table("feedback").getJSONObject(0).getString("content"));
	}

	@Test
	public void aboutShowsTheVersionAndTheAgreement() throws Exception {
		// No login happens here, so this screen must open without a logged-in user.
		AboutDaldatorActivity about = open(AboutDaldatorActivity.class);
		assertEquals("DaldaTor V1.0", ((TextView) about.findViewById(R.id.version_num)).getText().toString());
		click(about, R.id.usage_license);
		Intent agreement = nextStarted(about);
		assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
		AgreementActivity shown = open(AgreementActivity.class, agreement);
		// The agreement text is searched for across the whole content tree, so the check works
		// whichever view shows it.
		assertTrue(textOf(shown.findViewById(android.R.id.content)).contains(shown.getString(R.string.user_agreement)));
	}

	/**
	 * Collects text depth-first: a TextView adds its own text, a ViewGroup adds its children's
	 * text in child order, and any other view adds nothing.
	 */
	private static String textOf(android.view.View view) {
		StringBuilder text = new StringBuilder();
		if (view instanceof TextView) {
			text.append(((TextView) view).getText());
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				text.append(textOf(((android.view.ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}

	@Test
	public void messageSwitchesAreKeptAndApplied() throws Exception {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		MessageSettings settings = open(MessageSettings.class);
		CheckBox message = (CheckBox) settings.findViewById(R.id.message_box);
		// Messages start switched on; unchecking the box must stop JPush.
		assertTrue(message.isChecked());
		message.performClick();
		assertTrue(JPushInterface.isPushStopped(settings));
		// Sound off with vibration still on gives vibrate mode, and turning vibration off too
		// gives silent.
		click(settings, R.id.sound_box);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		click(settings, R.id.shock_box);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

		// A new instance restores both switches as unchecked. Turning messages back on resumes
		// push, and turning sound back on gives the normal ringer mode.
		MessageSettings reopened = open(MessageSettings.class);
		assertFalse(((CheckBox) reopened.findViewById(R.id.message_box)).isChecked());
		assertFalse(((CheckBox) reopened.findViewById(R.id.sound_box)).isChecked());
		click(reopened, R.id.message_box);
		assertFalse(JPushInterface.isPushStopped(reopened));
		click(reopened, R.id.sound_box);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}
}
