/*
 * Checks that screens cope with network trouble. With the stub server stopped they show the
 * connection-failure toast. Against a throwaway server that returns incomplete JSON, they are
 * opened and driven while every reply is counted, and the test passes if nothing throws on the
 * main thread.
 */
package com.daldator.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.daldator.R;
import com.daldator.StubServerTestBase;
import com.daldator.activity.Appraise;
import com.daldator.activity.BuyerMessageActivity;
import com.daldator.activity.CompanyDescription;
import com.daldator.activity.DemandListActivity;
import com.daldator.activity.Feedback;
import com.daldator.activity.LoginActivity;
import com.daldator.activity.MainActivity;
import com.daldator.activity.ManagementActivity;
import com.daldator.activity.MerchantsMessageActivity;
import com.daldator.activity.MyInfomationActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

public class NetworkFailureTest extends StubServerTestBase {

	@Test
	public void screensSayTheNetworkFailedWhenTheServerIsDown() throws Exception {
		// The server is stopped before any request, so the code request fails to connect.
		server.stop();
		LoginActivity login = open(LoginActivity.class);
		((EditText) login.findViewById(R.id.phone_number_edittext)).setText("13800000001");
		click(login, R.id.auth_code_textview);
		waitForToast("网络连接失败!");

		loginAs("1");
		Feedback feedback = open(Feedback.class);
		((EditText) feedback.findViewById(R.id.ed)).setText("打不开");
		// Clears the login screen's toast so the wait must see the feedback screen's own failure
		// toast.
		org.robolectric.shadows.ShadowToast.reset();
		click(feedback, R.id.button_confirm);
		waitForToast("网络连接失败!");
	}

	@Test
	public void screensKeepRunningWhenARepliesFieldsAreMissing() throws Exception {
		loginAs("2");
		// Three replies, each missing more fields: an empty object, only errcode, and list given
		// as an object instead of an array.
		for (String reply : new String[] { "{}", "{\"errcode\":\"0\"}", "{\"errcode\":\"0\",\"list\":{}}" }) {
			AtomicInteger answered = new AtomicInteger();
			// Port 0 binds a free ephemeral port.
			HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			other.createContext("/", ex -> {
				byte[] body = reply.getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
				ex.close();
				// The count rises only after the reply has been written and closed, so it counts
				// completed answers.
				answered.incrementAndGet();
			});
			other.start();
			// Points the app's requests at the throwaway server.
			System.setProperty("daldator.server", "http://127.0.0.1:" + other.getAddress().getPort());
			try {
				open(DemandListActivity.class, new Intent().putExtra("user_id", "1"));
				open(MerchantsMessageActivity.class, new Intent().putExtra("user_id", "3"));
				open(BuyerMessageActivity.class, new Intent().putExtra("user_id", "1"));
				// Only the empty-object pass also drives the extra screens, which is why it
				// expects more replies.
				if (reply.equals("{}")) {
					click(open(MainActivity.class), R.id.tab_layout4);
					open(ManagementActivity.class, new Intent().putExtra("page", 2));
					CompanyDescription description = open(CompanyDescription.class);
					((EditText) description.findViewById(R.id.ed)).setText("钢材现货");
					click(description, R.id.button_confirm);
					Appraise appraise = open(Appraise.class, new Intent().putExtra("bid_id", "3").putExtra("receive_id", "2")
							.putExtra("name", "李四").putExtra("avatar", ""));
					((EditText) appraise.findViewById(R.id.content)).setText("发货及时");
					click(appraise, R.id.button_confirm);
					MyInfomationActivity info = open(MyInfomationActivity.class);
					click(info, R.id.button_confirm);
					click(info, R.id.head_view);
					sheetItem(1);
					// The first result returns the picked file, and the activity then starts a
					// second activity, which is answered with a 250 by 250 bitmap in the data
					// extra.
					shadowOf(info).receiveResult(nextStarted(info), Activity.RESULT_OK,
							new Intent().setData(Uri.fromFile(new File(deviceImage("me.png")))));
					shadowOf(info).receiveResult(nextStarted(info), Activity.RESULT_OK,
							new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
				}
				// Waits for the number of replies each pass is expected to trigger.
				int asked = reply.equals("{}") ? 16 : 5;
				waitUntil(() -> answered.get() >= asked);
				// Gives late replies time to arrive, then runs their main-thread handlers so any
				// crash surfaces inside this pass.
				Thread.sleep(300);
				shadowOf(Looper.getMainLooper()).idle();
			} finally {
				// Stopping in finally frees the port even when a wait or handler fails.
				other.stop(0);
			}
		}
	}
}
