/*
 * Walks the SMS-code login screen through phone validation, the send-code countdown, the agreement
 * checkbox, wrong codes and a successful login. On success the screen finishes, MainActivity is
 * started, AppData.UID is set and the phone is saved in AppPreferences. It also checks that the
 * protocol link opens the licence page from the server's base URL.
 */
package com.daldator.jobs;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.daldator.R;
import com.daldator.StubServerTestBase;
import com.daldator.activity.LoginActivity;
import com.daldator.activity.MainActivity;
import com.daldator.utils.AppData;
import com.daldator.utils.AppPreferences;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginJobTest extends StubServerTestBase {

	@Test
	public void logsInWithTheSmsCode() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		EditText phone = (EditText) login.findViewById(R.id.phone_number_edittext);
		EditText code = (EditText) login.findViewById(R.id.auth_code_edittext);

		// A malformed number is rejected with a toast.
		phone.setText("12345");
		click(login, R.id.auth_code_textview);
		waitForToast("请输入正确的手机号!");

		phone.setText("13900000009");
		click(login, R.id.auth_code_textview);
		TextView getCode = (TextView) login.findViewById(R.id.auth_code_textview);
		// Countdown text containing the seconds marker shows the code request was accepted and the
		// timer is running. The server then reports which code it sent.
		waitUntil(() -> getCode.getText().toString().contains("秒"));
		String sent = server.codeSentTo("13900000009");
		// Advances the main looper well past the countdown, after which the label must revert to
		// its request text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(122));
		assertEquals("获取验证码", getCode.getText().toString());

		code.setText(sent);
		click(login, R.id.login_textview);
		// Even a correct code is blocked while the agreement box is unchecked.
		waitForToast("同意协议才能登录");

		((CheckBox) login.findViewById(R.id.login_select_check)).setChecked(true);
		// Picks a wrong code that is certain to differ from the one sent.
		code.setText(sent.equals("0000") ? "1111" : "0000");
		click(login, R.id.login_textview);
		waitForToast("验证码错误!");
		// Clears earlier toasts so the next wait cannot be satisfied by the previous wrong-code
		// toast.
		org.robolectric.shadows.ShadowToast.reset();
		code.setText("卧槽卧槽");
		click(login, R.id.login_textview);
		waitForToast("验证码错误!");

		code.setText(sent);
		click(login, R.id.login_textview);
		// Only the code actually sent logs in. The login finishes this screen and starts
		// MainActivity.
		waitUntil(login::isFinishing);
		Intent main = nextStarted(login);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("4", AppData.UID);
		assertTrue(AppPreferences.getUserData(RuntimeEnvironment.getApplication()).contains("13900000009"));
	}

	@Test
	public void softwareProtocolOpensTheLicencePage() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.software_protocol_textview);
		waitUntil(() -> org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() != null);
		Intent view = nextStarted(login);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The protocol opens a VIEW intent on the licence page under the server's base URL.
		assertEquals(server.getBaseUrl() + "/license.html", view.getDataString());
	}
}
