/*
 * Drives the identity, business-licence and site certification screens through their validation
 * toasts to a successful submit. Photos are supplied by answering the screen's started intents
 * with shadow receiveResult. The camera path copies a file to DeviceMediaStore.scanned, while
 * gallery picks resolve PICKED through the static DeviceMediaStore.PATHS list, so each helper
 * resets that shared state first. refusedSubmit swaps AppData.UID to make the server refuse and
 * then restores "3", so it must run after loginAs("3").
 */
package com.daldator.jobs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldator.DeviceMediaStore;
import com.daldator.R;
import com.daldator.StubServerTestBase;
import com.daldator.activity.AddressSelect;
import com.daldator.activity.AuthenticationActivity;
import com.daldator.activity.BusinessLicenseCertification;
import com.daldator.activity.FieldCertificationActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CertificationJobTest extends StubServerTestBase {
	/**
	 * A fixed gallery URI; the row it yields comes from whatever PATHS holds when the pick result
	 * is delivered.
	 */
	private static final Uri PICKED = Uri.parse("content://media/external/images/media/7");

	/**
	 * Sheet item 0 is the camera. The result carries no data, so the screen must take the photo
	 * from the scanned file.
	 */
	private static void takePhoto(Activity activity, int tile) throws Exception {
		click(activity, tile);
		sheetItem(0);
		Intent camera = nextStarted(activity);
		// The copy has to happen before receiveResult, because the screen reads that file when the
		// result arrives. REPLACE_EXISTING lets a second capture overwrite the first.
		Files.copy(new File(deviceImage("photo.png")).toPath(), new File(DeviceMediaStore.scanned).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/**
	 * Sheet item 1 is the gallery. PATHS is cleared and given exactly one path, so the pick
	 * resolves to a single usable row.
	 */
	private static void pickPhoto(Activity activity, int tile) throws Exception {
		DeviceMediaStore.PATHS.clear();
		DeviceMediaStore.PATHS.add(deviceImage("picked.png"));
		click(activity, tile);
		sheetItem(1);
		shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK, new Intent().setData(PICKED));
	}

	/** A cancelled camera, a pick with no row and a pick with no path leave the photo slot empty. */
	private static void leaveEmpty(Activity activity, int tile) throws Exception {
		click(activity, tile);
		sheetItem(0);
		// A cancelled camera result must not fill the slot.
		shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_CANCELED, null);
		DeviceMediaStore.PATHS.clear();
		// On the first pass PATHS is empty, so the pick finds no row. The null added afterwards
		// makes the second pass find a row with no path. Adding it before the first result would
		// skip the no-row case.
		for (int rows = 0; rows < 2; rows++) {
			click(activity, tile);
			sheetItem(1);
			shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK, new Intent().setData(PICKED));
			DeviceMediaStore.PATHS.add(null);
		}
	}

	/** The server refuses the upload: the wait dialog goes and its msg shows. */
	private static void refusedSubmit(Activity activity, int confirm) throws Exception {
		// With UID "99" the server answers with the type-error message. The UID is restored so the
		// next submit succeeds.
		com.daldator.utils.AppData.UID = "99";
		click(activity, confirm);
		waitForToast("认证类型错误");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		com.daldator.utils.AppData.UID = "3";
	}

	@Test
	public void identityCertification() throws Exception {
		// Registers the media provider under authority "media" before any screen queries it.
		Robolectric.buildContentProvider(DeviceMediaStore.class).create("media");
		loginAs("3");
		AuthenticationActivity auth = open(AuthenticationActivity.class);
		click(auth, R.id.notice);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Each confirm press yields the next validation toast in this order. For example, at i=0
		// the name toast appears and the name field is filled, so the next press moves on to the
		// address.
		int[] fields = { R.id.name, R.id.address, R.id.id_num, R.id.company, R.id.company_info };
		String[] values = { "王五", "浙江省杭州市", "330100199001011234", "永固水泥", "水泥批发" };
		String[] toasts = { "姓名不能为空!", "地址不能为空!", "身份证号码不能为空!", "公司名不能为空!", "公司简介不能为空!",
				"请上传身份证正面照", "请上传身份证反面照!", "请上传近照!" };
		for (int i = 0; i < toasts.length; i++) {
			click(auth, R.id.button_confirm);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			if (i < fields.length) {
				((EditText) auth.findViewById(fields[i])).setText(values[i]);
			} else if (i == 5) {
				// After three failed photo attempts the same front-photo toast must come back
				// before a real capture fills slot 1.
				leaveEmpty(auth, R.id.pic1);
				click(auth, R.id.button_confirm);
				assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
				takePhoto(auth, R.id.pic1);
			} else if (i == 6) {
				pickPhoto(auth, R.id.pic2);
			} else {
				pickPhoto(auth, R.id.pic3);
			}
		}
		refusedSubmit(auth, R.id.button_confirm);
		click(auth, R.id.button_confirm);
		waitForToast("您已成功提交身份审核!");
		// Index 2 is user "3", whose identity_auth becomes "2" after the submit.
		assertEquals("2", server.table("users").getJSONObject(2).getString("identity_auth"));
		JSONObject sent = server.table("auths").getJSONObject(0);
		assertEquals("identity", sent.getString("type"));
		assertEquals(3, sent.getJSONArray("img").length());
		// The form fields travel as a JSON string inside data, so they are parsed a second time.
		assertEquals("330100199001011234", new JSONObject(sent.getString("data")).getString("id_num"));

		AuthenticationActivity leaving = open(AuthenticationActivity.class);
		// Back does not finish right away. It opens a confirm dialog, and only confirmTV finishes
		// the screen.
		leaving.onBackPressed();
		assertFalse(leaving.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmTV).performClick();
		assertTrue(leaving.isFinishing());
	}

	@Test
	public void businessLicenceCertification() throws Exception {
		Robolectric.buildContentProvider(DeviceMediaStore.class).create("media");
		loginAs("3");
		BusinessLicenseCertification licence = open(BusinessLicenseCertification.class);
		// The licence form checks the licence number, then the full company name, then the photo.
		click(licence, R.id.ok);
		assertEquals("营业执照号码不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) licence.findViewById(R.id.name)).setText("91330100MA2B3C4D5E");
		click(licence, R.id.ok);
		assertEquals("公司全称不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) licence.findViewById(R.id.company_name)).setText("杭州永固水泥有限公司");
		click(licence, R.id.ok);
		assertEquals("请先上传照片!", ShadowToast.getTextOfLatestToast());
		leaveEmpty(licence, R.id.upload_picture);
		click(licence, R.id.ok);
		assertEquals("请先上传照片!", ShadowToast.getTextOfLatestToast());
		pickPhoto(licence, R.id.upload_picture);
		refusedSubmit(licence, R.id.ok);
		click(licence, R.id.ok);
		waitForToast("您已成功提交营业执照审核!");
		assertEquals("2", server.table("users").getJSONObject(2).getString("license_auth"));
		assertEquals(1, server.table("auths").getJSONObject(0).getJSONArray("img").length());
	}

	@Test
	public void siteCertification() throws Exception {
		loginAs("1");
		FieldCertificationActivity field = open(FieldCertificationActivity.class);
		click(field, R.id.button_confirm);
		assertEquals("请选择工地!", ShadowToast.getTextOfLatestToast());
		// A one-slot array lets the lambda hand out the intent it captured.
		Intent[] opened = new Intent[1];
		// Keeps clicking until the started chooser intent carries the site list as a JSON array,
		// because the list arrives asynchronously after the screen opens.
		waitUntil(() -> {
			field.findViewById(R.id.site_textview).performClick();
			opened[0] = nextStarted(field);
			return opened[0].getStringExtra("address").startsWith("[{");
		});
		Intent select = opened[0];
		AddressSelect chooser = open(AddressSelect.class, select);
		ListView sites = (ListView) chooser.findViewById(R.id.list);
		sites.performItemClick(row(sites, 0), 0, 0);
		// The chooser's result intent is fed back with result code 1 as the screen's selection.
		shadowOf(field).receiveResult(select, 1, shadowOf(chooser).getResultIntent());
		assertEquals("工地: 江苏省 南京市 玄武区 中山路1号工地", ((TextView) field.findViewById(R.id.site_textview)).getText().toString());
		click(field, R.id.button_confirm);
		waitForToast("您已成功提交实地认证审核!");
		assertEquals("2", server.table("users").getJSONObject(0).getString("address_auth"));
		// The chosen site's district is stored in the nested JSON string of the auth row.
		assertEquals("玄武区", new JSONObject(server.table("auths").getJSONObject(0).getString("data")).getString("district"));
	}
}
