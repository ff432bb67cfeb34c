package com.daldator.jobs;

import android.widget.EditText;

import com.daldator.R;
import com.daldator.StubServerTestBase;
import com.daldator.activity.Feedback;
import com.daldator.activity.LoginActivity;

import org.junit.Test;

public class NetworkFailureTest extends StubServerTestBase {

	@Test
	public void screensSayTheNetworkFailedWhenTheServerIsDown() throws Exception {
		server.stop();
		LoginActivity login = open(LoginActivity.class);
		((EditText) login.findViewById(R.id.phone_number_edittext)).setText("13800000001");
		click(login, R.id.auth_code_textview);
		waitForToast("网络连接失败!");

		loginAs("1");
		Feedback feedback = open(Feedback.class);
		((EditText) feedback.findViewById(R.id.ed)).setText("打不开");
		org.robolectric.shadows.ShadowToast.reset();
		click(feedback, R.id.button_confirm);
		waitForToast("网络连接失败!");
	}
}
