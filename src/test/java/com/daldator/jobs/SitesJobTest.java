/*
 * Walks the address screens through choosing, adding, editing, making default and deleting a site,
 * checking both what the screens show and what the server's addresses table holds. Screens are
 * wired by hand: the intent a screen starts is taken with nextStarted and opened as the next
 * screen. That screen's result is then handed back to its starter with Robolectric's
 * receiveResult. Result code 1 carries a chosen or saved site back and 2 reports a deletion. Each
 * test begins with loginAs("1").
 */
package com.daldator.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldator.R;
import com.daldator.StubServerTestBase;
import com.daldator.activity.AddAddressActivity;
import com.daldator.activity.AddressChange;
import com.daldator.activity.AddressManager;
import com.daldator.activity.AddressSelect;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SitesJobTest extends StubServerTestBase {

	/**
	 * The extra is the whole addresses table as one JSON string, read when called, so it reflects
	 * rows that earlier steps added or removed.
	 */
	private Intent withSites() throws Exception {
		return new Intent().putExtra("address", server.table("addresses").toString());
	}

	/**
	 * Presses confirmTV on the dialog shown last; the region picker and AddressChange's save,
	 * make-default and delete each wait on this step.
	 */
	private static void confirmDialog() {
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmTV).performClick();
	}

	@Test
	public void chooseAManagedSite() throws Exception {
		loginAs("1");
		AddressSelect select = open(AddressSelect.class, withSites());
		ListView list = (ListView) select.findViewById(R.id.list);
		// Row 1 is the default site, with its text prefixed [默认]; clicking it must finish the
		// selector with result 1 and that site's address.
		assertTrue(((TextView) row(list, 1).findViewById(R.id.address)).getText().toString().startsWith("[默认]工地: 江苏省"));
		list.performItemClick(row(list, 1), 1, 1);
		ShadowActivity chosen = shadowOf(select);
		assertEquals(1, chosen.getResultCode());
		assertEquals("将军大道8号工地", chosen.getResultIntent().getStringExtra("address"));

		// This copy of the table lacks is_default on its first row. With it, both list screens
		// must show one row fewer and still build row 0 without failing.
		JSONArray partial = new JSONArray(server.table("addresses").toString());
		partial.getJSONObject(0).remove("is_default");
		ListView complete = (ListView) open(AddressSelect.class, new Intent().putExtra("address", partial.toString())).findViewById(R.id.list);
		assertEquals(partial.length() - 1, rows(complete).getCount());
		row(complete, 0);
		ListView managed = (ListView) open(AddressManager.class, new Intent().putExtra("address", partial.toString())).findViewById(R.id.list);
		assertEquals(partial.length() - 1, rows(managed).getCount());
		row(managed, 0);
		assertEquals("江宁区", chosen.getResultIntent().getStringExtra("dis"));

		// AddressSelect's confirm button opens AddressManager. Handing back the manager's code 1
		// with the earlier choice must finish the selector with that same address, so a pick made
		// in the manager passes straight through.
		AddressSelect again = open(AddressSelect.class, withSites());
		click(again, R.id.button_confirm);
		Intent manage = nextStarted(again);
		assertEquals(AddressManager.class.getName(), manage.getComponent().getClassName());
		shadowOf(again).receiveResult(manage, 1, chosen.getResultIntent());
		assertTrue(again.isFinishing());
		assertEquals("将军大道8号工地", shadowOf(again).getResultIntent().getStringExtra("address"));
	}

	@Test
	public void addASiteWithTheRegionPicker() throws Exception {
		loginAs("1");
		AddressManager manager = open(AddressManager.class, withSites());
		click(manager, R.id.button_confirm);
		Intent adding = nextStarted(manager);
		AddAddressActivity add = open(AddAddressActivity.class, adding);
		// Confirm checks the fields in a fixed order and shows one toast at a time: name, detail,
		// region, then phone. Each field is filled only after its own toast appears.
		click(add, R.id.button_confirm);
		assertEquals("收货人姓名不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.name)).setText("赵六");
		click(add, R.id.button_confirm);
		assertEquals("地址详情不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.address)).setText("长安街10号");
		click(add, R.id.button_confirm);
		assertEquals("地址区域不能为空!", ShadowToast.getTextOfLatestToast());
		click(add, R.id.pcd);
		// Confirming the picker without moving it gives the three-part region shown below, joined
		// by double spaces.
		confirmDialog();
		assertEquals("北京市  市辖区  东城区", ((TextView) add.findViewById(R.id.pcd)).getText().toString());
		((EditText) add.findViewById(R.id.phone)).setText("1380000");
		// A 7-digit phone is refused; the 11-digit number set next passes.
		click(add, R.id.button_confirm);
		assertEquals("请输入正确的手机号!", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.phone)).setText("13800000066");
		click(add, R.id.button_confirm);
		waitForToast("添加成功!");
		assertEquals(1, shadowOf(add).getResultCode());
		// The new site is the table's third row, and its district is the one from the picker.
		assertEquals(3, new JSONArray(shadowOf(add).getResultIntent().getStringExtra("json")).length());
		assertEquals("东城区", server.table("addresses").getJSONObject(2).getString("district"));
		shadowOf(manager).receiveResult(adding, 1, shadowOf(add).getResultIntent());
		assertEquals("长安街10号", shadowOf(manager).getResultIntent().getStringExtra("address"));
	}

	@Test
	public void editDeleteAndSetTheDefaultSite() throws Exception {
		loginAs("1");
		AddressSelect chooser = open(AddressSelect.class, withSites());
		click(chooser, R.id.button_confirm);
		Intent managing = nextStarted(chooser);
		AddressManager manager = open(AddressManager.class, managing);
		ListView list = (ListView) manager.findViewById(R.id.list);
		// Row 0 opens AddressChange for address 1, which is also row 0 of the server table checked
		// below.
		list.performItemClick(row(list, 0), 0, 0);
		Intent editing = nextStarted(manager);
		assertEquals("1", editing.getStringExtra("address_id"));

		AddressChange change = open(AddressChange.class, editing);
		((EditText) change.findViewById(R.id.name)).setText("张三丰");
		click(change, R.id.button_confirm);
		confirmDialog();
		waitUntil(change::isFinishing);
		assertEquals(1, shadowOf(change).getResultCode());
		assertEquals("张三丰", server.table("addresses").getJSONObject(0).getString("consignee"));

		// Each step reopens AddressChange with the same intent, so each acts on address 1.
		// Address/set gives is_default 1 to it and 0 to the user's other rows.
		AddressChange makeDefault = open(AddressChange.class, editing);
		click(makeDefault, R.id.ok);
		confirmDialog();
		waitUntil(makeDefault::isFinishing);
		assertEquals("1", server.table("addresses").getJSONObject(0).getString("is_default"));
		assertEquals("0", server.table("addresses").getJSONObject(1).getString("is_default"));

		AddressChange delete = open(AddressChange.class, editing);
		click(delete, R.id.delete);
		confirmDialog();
		waitUntil(delete::isFinishing);
		assertEquals(2, shadowOf(delete).getResultCode());
		assertEquals(1, server.table("addresses").length());
		// Result 2 handed to the manager must remove the deleted row from its list.
		shadowOf(manager).receiveResult(editing, 2, shadowOf(delete).getResultIntent());
		assertEquals(1, rows(list).getCount());

		list.performItemClick(row(list, 0), 0, 0);
		AddressChange last = open(AddressChange.class, nextStarted(manager));
		click(last, R.id.delete);
		confirmDialog();
		waitUntil(last::isFinishing);
		shadowOf(manager).receiveResult(editing, 2, shadowOf(last).getResultIntent());
		assertEquals(0, rows(list).getCount());
		// Cancelling the manager must leave the chooser empty, even though the extra it opened
		// with still held both of the now-deleted rows.
		shadowOf(chooser).receiveResult(managing, Activity.RESULT_CANCELED, null);
		ListView sites = (ListView) chooser.findViewById(R.id.list);
		waitUntil(() -> rows(sites).getCount() == 0);
	}
}
