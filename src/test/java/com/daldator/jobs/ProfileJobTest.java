/*
 * Tests profile editing as user "2": field validation and saving on the information screen,
 * changing the avatar through camera or gallery then crop, and the company description screen.
 * Each save is checked twice, against the stub server's users table and against the user JSON
 * cached in app preferences. The avatar test registers a stub media provider before the screen
 * opens and feeds every started intent's result back by hand.
 */
package com.daldator.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.daldator.R;
import com.daldator.StubServerTestBase;
import com.daldator.activity.CompanyDescription;
import com.daldator.activity.MyInfomationActivity;
import com.daldator.utils.AppPreferences;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileJobTest extends StubServerTestBase {

	/**
	 * Parses the user JSON cached in app preferences, so a test can check that the local copy was
	 * updated along with the server row.
	 */
	private static JSONObject cachedUser() {
		return com.daldator.utils.JsonTools.getJsonObject(AppPreferences.getUserData(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void editTheProfile() throws Exception {
		loginAs("2");
		MyInfomationActivity info = open(MyInfomationActivity.class);
		int[] fields = { R.id.name, R.id.address, R.id.job, R.id.phone };
		String[] toasts = { "姓名不能为空!", "单位不能为空!", "职务不能为空!", "联系电话不能为空!" };
		String[] values = { "李老板", "宏达钢材集团", "总经理", "0512-88888888" };
		assertEquals("李四", ((EditText) info.findViewById(R.id.name)).getText().toString());
		// All fields are blanked first, so each confirm click reports the first field that is
		// still empty. That field is then filled, so the four toasts must come in the order name,
		// address, job, phone.
		for (int id : fields) {
			((EditText) info.findViewById(id)).setText("");
		}
		for (int i = 0; i < fields.length; i++) {
			click(info, R.id.button_confirm);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			((EditText) info.findViewById(fields[i])).setText(values[i]);
		}
		click(info, R.id.button_confirm);
		waitForToast("修改资料成功!");
		// Users row 1 is the logged-in user "2".
		assertEquals("李老板", server.table("users").getJSONObject(1).getString("nickname"));
		assertEquals("总经理", cachedUser().getString("job"));
	}

	@Test
	public void changeTheAvatarFromTheGallery() throws Exception {
		// The stub media provider is registered under authority "media" before the screen can
		// query the gallery.
		org.robolectric.Robolectric.buildContentProvider(com.daldator.DeviceMediaStore.class).create("media");
		loginAs("2");
		MyInfomationActivity info = open(MyInfomationActivity.class);
		click(info, R.id.head_view);
		sheetItem(0);
		// The first sheet option's result comes back cancelled, and nothing further may be
		// started.
		shadowOf(info).receiveResult(nextStarted(info), Activity.RESULT_CANCELED, null);
		assertEquals(null, nextStarted(info));
		click(info, R.id.head_view);
		sheetItem(1);
		Intent pick = nextStarted(info);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A picked file URI must lead to a crop request, and the crop's bitmap returns in the
		// "data" extra as a 250 by 250 image.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(deviceImage("me.png")))));
		Intent crop = nextStarted(info);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
		waitForToast("修改头像成功!");
		// The server stores the new avatar as a URL. The cached user must hold the same URL, and
		// that URL must serve a non-empty body.
		String avatar = server.table("users").getJSONObject(1).getString("avatar");
		assertEquals(avatar, cachedUser().getString("avatar"));
		try (InputStream served = new URL(avatar).openStream()) {
			assertTrue(served.readAllBytes().length > 0);
		}
	}

	@Test
	public void editTheCompanyDescription() throws Exception {
		loginAs("2");
		CompanyDescription description = open(CompanyDescription.class);
		EditText text = (EditText) description.findViewById(R.id.ed);
		assertEquals("螺纹钢、线材现货供应", text.getText().toString());
		// A whitespace-only text counts as empty content.
		text.setText("  ");
		click(description, R.id.button_confirm);
		assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
		text.setText("钢材现货,全市配送");
		click(description, R.id.button_confirm);
		waitForToast("修改公司描述成功!");
		assertEquals("钢材现货,全市配送", server.table("users").getJSONObject(1).getString("company_desc"));
		// A freshly opened instance shows the saved text, so the screen loads stored data rather
		// than keeping the old instance's state.
		assertEquals("钢材现货,全市配送", ((EditText) open(CompanyDescription.class).findViewById(R.id.ed)).getText().toString());
	}
}
