/*
 * Publishes demands end to end from AddDemandActivity and checks the new request on the server and
 * at the top of the main screen's square list. The first test covers choosing a site, choosing
 * payment, validation order, picking a deadline, adding photos by camera and gallery, deleting one
 * in preview, then a failed and a successful submit. The second test feeds site results with one
 * blank field each to check the order of validation toasts, then publishes a demand without
 * photos. Photo state lives in static Bimp lists and in the stub DeviceMediaStore, which the first
 * test fills before the gallery is used.
 */
package com.daldator.jobs;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.daldator.R;
import com.daldator.DeviceMediaStore;
import com.daldator.StubServerTestBase;
import com.daldator.activity.AddDemandActivity;
import com.daldator.activity.AddressSelect;
import com.daldator.activity.MainActivity;
import com.daldator.activity.MultiImageSelectorActivity;
import com.daldator.selectpic.Bimp;
import com.daldator.selectpic.PhotoActivity;
import com.daldator.mine.view.MyViewPager;
import com.daldator.xlistview.XListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublishDemandJobTest extends StubServerTestBase {

	/**
	 * Confirms the date dialog with its default selection; later checks look only at the date's
	 * format.
	 */
	private static void chooseDeadline(Activity add) {
		click(add, R.id.date_img);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_myinfo_sure).performClick();
	}

	/**
	 * Builds the result the address chooser would return, with a fixed name and an empty "json"
	 * array, so one field at a time can be left blank.
	 */
	private static Intent site(String province, String city, String district, String mobile, String address) {
		return new Intent().putExtra("name", "王五").putExtra("pro", province).putExtra("city", city).putExtra("dis", district)
				.putExtra("mobile", mobile).putExtra("address", address).putExtra("json", "[]");
	}

	/**
	 * The square is page 0 of the main pager. Waiting for the 5 seeded demands sets the baseline
	 * that becomes 6 after a publish.
	 */
	private static XListView square(MainActivity main) throws InterruptedException {
		XListView square = (XListView) ((FragmentPagerAdapter) ((MyViewPager) main.findViewById(R.id.id_page_vp)).getAdapter())
				.getItem(0).getView().findViewById(R.id.listview);
		waitUntil(() -> rows(square).getCount() == 5);
		return square;
	}

	@Test
	public void publishesADemandWithSitePaymentDeadlineAndPhotos() throws Exception {
		loginAs("1");
		XListView square = square(open(MainActivity.class));
		// Built with a controller instead of open so the same instance can later be taken through
		// pause, stop, restart, start and resume.
		ActivityController<AddDemandActivity> controller = Robolectric.buildActivity(AddDemandActivity.class).setup();
		AddDemandActivity add = controller.get();
		TextView name = (TextView) add.findViewById(R.id.name_textview);
		// The contact label is filled asynchronously from the user's stored site.
		waitUntil(() -> "联系人: 张工".equals(name.getText().toString()));

		click(add, R.id.select_address);
		Intent select = nextStarted(add);
		AddressSelect chooser = open(AddressSelect.class, select);
		ListView sites = (ListView) chooser.findViewById(R.id.list);
		sites.performItemClick(row(sites, 0), 0, 0);
		// The chooser's result code and intent are delivered back by hand, and that swaps the
		// contact shown.
		shadowOf(add).receiveResult(select, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		assertEquals("联系人: 张三", name.getText().toString());

		click(add, R.id.payment_method_layout);
		assertEquals(View.VISIBLE, add.findViewById(R.id.select_payment_method_layout).getVisibility());
		add.findViewById(R.id.radioButton3).performClick();
		assertEquals("账期支付-3个月", ((TextView) add.findViewById(R.id.payment_method_textview)).getText().toString());

		// The description is checked before the deadline, so those two toasts must come in this
		// order.
		click(add, R.id.submit_textview);
		assertEquals("详情描述不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.content_textview)).setText("采购钢筋30吨");
		click(add, R.id.submit_textview);
		assertEquals("请选择接单截止日期!", ShadowToast.getTextOfLatestToast());
		chooseDeadline(add);
		// Only the shape of the date is asserted, so the test does not depend on the current day.
		assertTrue(((TextView) add.findViewById(R.id.date_textview)).getText().toString().matches("\\d{4}-\\d{1,2}-\\d{1,2}"));

		// Exactly three device images are listed before the provider is created, so the selector
		// offers only these three.
		DeviceMediaStore.PATHS.clear();
		DeviceMediaStore.PATHS.add(deviceImage("a.png"));
		DeviceMediaStore.PATHS.add(deviceImage("b.png"));
		DeviceMediaStore.PATHS.add(deviceImage("c.png"));
		Robolectric.buildContentProvider(DeviceMediaStore.class).create("media");
		GridView grid = (GridView) add.findViewById(R.id.grid);
		// With no photos yet, position 0 is the add tile; sheet item 0 is the camera and item 1 is
		// the gallery.
		grid.performItemClick(null, 0, 0);
		sheetItem(0);
		Intent camera = nextStarted(add);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera result carries no data, so the shot is copied to DeviceMediaStore.scanned
		// before the result is delivered, where the screen reads it.
		Files.copy(new File(deviceImage("shot.png")).toPath(), new File(DeviceMediaStore.scanned).toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);

		grid.performItemClick(null, 0, 0);
		sheetItem(1);
		Intent pick = nextStarted(add);
		// One camera photo is already held and the selector is offered 2 more, so picking a third
		// image must raise the limit toast.
		assertEquals(2, pick.getIntExtra("max_select_count", 0));
		MultiImageSelectorActivity selector = open(MultiImageSelectorActivity.class, pick);
		GridView images = (GridView) selector.findViewById(R.id.grid);
		images.performItemClick(null, 0, 0);
		images.performItemClick(null, 1, 1);
		images.performItemClick(null, 2, 2);
		assertEquals(selector.getString(R.string.msg_amount_limit), ShadowToast.getTextOfLatestToast());
		click(selector, R.id.commit);
		shadowOf(add).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
		// The lifecycle is cycled before polling, and Bimp.bmp must then hold 3 images: 1 shot
		// plus 2 picked.
		controller.pause().stop().restart().start().resume();
		waitUntil(() -> Bimp.bmp.size() == 3);

		// Position 0 now holds a photo, so the click opens a preview of ID 0. Deleting it there
		// brings bmp and drr down to 2 together.
		grid.performItemClick(null, 0, 0);
		Intent preview = nextStarted(add);
		assertEquals(0, preview.getIntExtra("ID", -1));
		click(open(PhotoActivity.class, preview), R.id.photo_bt_del);
		assertEquals(2, Bimp.bmp.size());
		assertEquals(2, Bimp.drr.size());

		// Setting a UID with no seeded user makes publishing fail; the progress dialog must close.
		// Restoring UID "1" then succeeds.
		com.daldator.utils.AppData.UID = "99";
		click(add, R.id.submit_textview);
		waitForToast("发布失败");
		assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		com.daldator.utils.AppData.UID = "1";
		click(add, R.id.submit_textview);
		waitForToast("发布成功!");
		assertTrue(add.isFinishing());
		// Success empties the static photo lists, so later tests start with no photos.
		assertTrue(Bimp.drr.isEmpty() && Bimp.bmp.isEmpty());
		JSONArray requests = server.table("requests");
		// The newest request is the last row of the table; its img array has 2 entries because one
		// photo was deleted.
		JSONObject kept = requests.getJSONObject(requests.length() - 1);
		assertEquals("采购钢筋30吨", kept.getString("desc"));
		assertEquals("张三", kept.getString("consignee"));
		assertEquals("账期支付-3个月", kept.getString("payment"));
		assertEquals("wait_bid", kept.getString("state"));
		assertEquals(2, kept.getJSONArray("img").length());
		waitUntil(() -> rows(square).getCount() == 6);
	}

	@Test
	public void emptySiteFieldsAreRefusedInOrderThenAPlainDemandIsPublished() throws Exception {
		loginAs("3");
		XListView square = square(open(MainActivity.class));
		AddDemandActivity add = open(AddDemandActivity.class);
		// User "3" has no stored site, so the label shows the placeholder and the first submit
		// reports the empty name.
		waitUntil(() -> "添加地址".equals(((TextView) add.findViewById(R.id.address_textview)).getText().toString()));
		((EditText) add.findViewById(R.id.content_textview)).setText("采购钢管");
		click(add, R.id.submit_textview);
		assertEquals("姓名不能为空!", ShadowToast.getTextOfLatestToast());

		// Each intent blanks exactly one field, in the same order as the toasts below, so
		// validation must check province, city, district, mobile and address in that order. Result
		// code 1 is the code these results are delivered with.
		Intent[] sites = { site("", "c", "d", "m", "a"), site("p", "", "d", "m", "a"), site("p", "c", "", "m", "a"),
				site("p", "c", "d", "", "a"), site("p", "c", "d", "m", "") };
		String[] toasts = { "省份不能为空!", "城市不能为空!", "区域不能为空!", "手机号不能为空!", "详细地址不能为空!" };
		for (int i = 0; i < sites.length; i++) {
			click(add, R.id.select_address);
			shadowOf(add).receiveResult(nextStarted(add), 1, sites[i]);
			click(add, R.id.submit_textview);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}

		click(add, R.id.select_address);
		shadowOf(add).receiveResult(nextStarted(add), 1, site("浙江省", "杭州市", "西湖区", "13800000003", "文三路5号"));
		chooseDeadline(add);
		click(add, R.id.payment_method_layout);
		// Clicking 2, 4 and then 2 again must leave only radioButton2 checked, and its text is
		// what gets saved as the payment.
		for (int id : new int[] { R.id.radioButton2, R.id.radioButton4, R.id.radioButton2 }) {
			add.findViewById(id).performClick();
		}
		assertFalse(((RadioButton) add.findViewById(R.id.radioButton4)).isChecked());
		com.daldator.utils.AppData.UID = "99";
		click(add, R.id.submit_textview);
		waitForToast("发布失败");
		// After a failed publish the screen stays open, so the user can retry.
		assertFalse(add.isFinishing());
		com.daldator.utils.AppData.UID = "3";
		click(add, R.id.submit_textview);
		waitForToast("发布成功!");
		JSONArray requests = server.table("requests");
		JSONObject kept = requests.getJSONObject(requests.length() - 1);
		assertEquals("采购钢管", kept.getString("desc"));
		assertEquals("现金-账期付款", kept.getString("payment"));
		assertEquals(0, kept.getJSONArray("img").length());
		waitUntil(() -> rows(square).getCount() == 6);
		// The new demand appears at row 0, so the square lists the newest demand first.
		assertEquals("采购钢管", ((TextView) row(square, 0).findViewById(R.id.content_textview)).getText().toString());
	}
}
