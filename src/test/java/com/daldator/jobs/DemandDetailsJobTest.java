/*
 * Opens the three demand-detail screens with the same extras and checks the fields filled from the
 * stub server's reply, including state labels and bid counts. It also checks that an unknown
 * demand id leaves its screen blank while another screen loads normally.
 */
package com.daldator.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.daldator.R;
import com.daldator.StubServerTestBase;
import com.daldator.activity.BuyerMessageActivity;
import com.daldator.activity.DemandDetailOrdersActivity;
import com.daldator.activity.DemandDetailsActivity;
import com.daldator.activity.DemandDetailsActivity2;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DemandDetailsJobTest extends StubServerTestBase {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Intent demand(String id) {
		// select_string "0" and userId "1" are the same for every screen here, so only request_id
		// varies.
		return new Intent().putExtra("request_id", id).putExtra("select_string", "0").putExtra("userId", "1");
	}

	@Test
	public void theThreeScreensShowTheDemand() throws Exception {
		loginAs("2");
		DemandDetailsActivity2 other = open(DemandDetailsActivity2.class, demand("5"));
		// The fields are filled only after the reply arrives, so the test waits before reading any
		// of them.
		waitUntil(() -> text(other, R.id.name_textview).length() > 0);
		assertEquals("王五", text(other, R.id.name_textview));
		assertEquals("采购钢管500根", text(other, R.id.content_textview));
		assertEquals("工地: 王五 13800000003 浙江省 杭州市 西湖区 文三路5号", text(other, R.id.address_textview));
		assertEquals("接单截止: 2027-01-15", text(other, R.id.date_textview));
		assertEquals("支付方式: 现金-上车支付", text(other, R.id.payment_method_textview));
		assertEquals("0人投标", text(other, R.id.quote_number_textview));
		assertEquals("待投标", text(other, R.id.state));
		click(other, R.id.head_view);
		Intent buyer = nextStarted(other);
		assertEquals(BuyerMessageActivity.class.getName(), buyer.getComponent().getClassName());
		// The head tap opens the homepage of the demand's owner, "3", not the logged-in user or
		// the userId extra.
		assertEquals("3", buyer.getStringExtra("user_id"));

		loginAs("1");
		DemandDetailsActivity own = open(DemandDetailsActivity.class, demand("1"));
		// Waits for the expected value itself rather than for any text.
		waitUntil(() -> text(own, R.id.quote_number_textview).equals("2人投标"));
		assertEquals("待确认", text(own, R.id.state));
		DemandDetailOrdersActivity order = open(DemandDetailOrdersActivity.class, demand("2"));
		waitUntil(() -> text(order, R.id.state).equals("待评价"));
	}

	@Test
	public void anUnknownDemandIsRefusedAndLeftBlank() throws Exception {
		loginAs("1");
		// The unknown demand is opened first. Once the known one has loaded, the sleep and the
		// main-looper idle flush any late reply for the unknown one before its fields are checked
		// for blanks.
		DemandDetailsActivity unknown = open(DemandDetailsActivity.class, demand("99"));
		DemandDetailsActivity known = open(DemandDetailsActivity.class, demand("4"));
		waitUntil(() -> text(known, R.id.name_textview).length() > 0);
		Thread.sleep(200);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("", text(unknown, R.id.name_textview));
		assertEquals("", text(unknown, R.id.state));
	}
}
