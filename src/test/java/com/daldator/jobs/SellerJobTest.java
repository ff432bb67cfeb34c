/*
 * Covers the seller hub as user "2": certification icons, the business licence row, and the
 * activity each row starts with its extras. It also checks the tag list screen. The second test,
 * as user "3", reads evaluations received as a seller and checks that load-more stops when there
 * are none left.
 */
package com.daldator.jobs;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldator.R;
import com.daldator.StubServerTestBase;
import com.daldator.activity.CompanyDescription;
import com.daldator.activity.EvaluationActivity;
import com.daldator.activity.KeySpecies;
import com.daldator.activity.OrdersManagement;
import com.daldator.activity.PostProvide;
import com.daldator.activity.SellerActivity;
import com.daldator.activity.SupplyList;
import com.daldator.mine.view.MyRatingBar;
import com.daldator.xlistview.XListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SellerJobTest extends StubServerTestBase {

	/**
	 * Identifies a shown drawable by the resource id it was created from, using Robolectric's
	 * shadow.
	 */
	private static int image(SellerActivity seller, int id) {
		return shadowOf(((ImageView) seller.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void hubShowsCertificationsAndOpensItsScreens() throws Exception {
		loginAs("2");
		SellerActivity seller = open(SellerActivity.class);
		assertEquals(R.drawable.rc_icon, image(seller, R.id.pic1));
		assertEquals(R.drawable.rz_ch_icon, image(seller, R.id.pic2));
		// For this user the business licence row is not clickable.
		assertFalse(seller.findViewById(R.id.business_license).isClickable());

		// button2 opens OrdersManagement on page 2, while the orders_management row passes no page
		// extra.
		click(seller, R.id.button2);
		Intent orders = nextStarted(seller);
		assertEquals(OrdersManagement.class.getName(), orders.getComponent().getClassName());
		assertEquals(2, orders.getIntExtra("page", 0));
		click(seller, R.id.orders_management);
		assertFalse(nextStarted(seller).hasExtra("page"));
		// These arrays run in parallel: clicking rows[i] must start screens[i], so both must keep
		// the same length and order.
		int[] rows = { R.id.tag, R.id.company_des, R.id.post_provide, R.id.evaluation };
		Class<?>[] screens = { KeySpecies.class, CompanyDescription.class, PostProvide.class, EvaluationActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(seller, rows[i]);
			assertEquals(screens[i].getName(), started(seller));
		}
		click(seller, R.id.supply_list);
		Intent supplies = nextStarted(seller);
		assertEquals(SupplyList.class.getName(), supplies.getComponent().getClassName());
		assertEquals("2", supplies.getStringExtra("user_id"));

		KeySpecies tags = open(KeySpecies.class);
		ListView list = (ListView) tags.findViewById(R.id.list);
		waitUntil(() -> rows(list).getCount() == 2);
		// The adapter's items are the tag strings themselves.
		assertEquals("螺纹钢", rows(list).getItem(0));
	}

	@Test
	public void evaluationsReceivedAsSellerWithPaging() throws Exception {
		loginAs("3");
		EvaluationActivity evaluation = open(EvaluationActivity.class);
		XListView list = (XListView) evaluation.findViewById(R.id.listview);
		waitUntil(() -> rows(list).getCount() == 1);
		assertEquals("木方质量好,送货及时", ((TextView) row(list, 0).findViewById(R.id.content_textview)).getText().toString());
		assertEquals("张三", ((TextView) row(list, 0).findViewById(R.id.name_textview)).getText().toString());
		// A delta of 0 demands exactly a rating of 5.
		assertEquals(5f, ((MyRatingBar) row(list, 0).findViewById(R.id.room_ratingbar)).getRating(), 0f);
		// With a single evaluation, load-more must report that there is nothing more and leave the
		// count at 1.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		waitForToast("没有更多!");
		assertTrue(rows(list).getCount() == 1);
	}
}
