/*
 * Drives the orders management screen against the stub server as user "2", reading rows from each
 * tab's list and checking both the screen and the server tables after each action. The first test
 * works through the all-orders tab: opening details, deleting a favourite, then rating a buyer
 * from tab 3. The second test seeds enough favourites and bids that every tab needs a second page.
 * Tabs are reached through the pager adapter, so each tab's fragment must already have a view
 * before its list can be read.
 */
package com.daldator.jobs;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldator.R;
import com.daldator.StubServerTestBase;
import com.daldator.activity.Appraise;
import com.daldator.activity.DemandDetailsActivity2;
import com.daldator.activity.OrdersManagement;
import com.daldator.xlistview.XListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OrdersJobTest extends StubServerTestBase {

	/**
	 * Assumes the pager's adapter is a FragmentPagerAdapter and that the fragment at index has a
	 * view with a listview inside; if the fragment has no view, getView returns null and this
	 * throws.
	 */
	private static XListView tab(OrdersManagement orders, int index) {
		return (XListView) ((FragmentPagerAdapter) ((ViewPager) orders.findViewById(R.id.viewpager)).getAdapter()).getItem(index)
				.getView().findViewById(R.id.listview);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void ordersByStateCancelAFavouriteAndRateTheBuyer() throws Exception {
		loginAs("2");
		// The "page" extra picks the tab shown first, and the next line checks that the pager
		// really starts on item 3.
		OrdersManagement orders = open(OrdersManagement.class, new Intent().putExtra("page", 3));
		assertEquals(3, ((ViewPager) orders.findViewById(R.id.viewpager)).getCurrentItem());
		XListView all = tab(orders, 0);
		// Rows arrive asynchronously, so the test polls until the three seeded orders are present
		// before it reads any labels.
		waitUntil(() -> rows(all).getCount() == 3);
		assertEquals("收藏中", text(row(all, 0), R.id.state));
		assertEquals("删除收藏", text(row(all, 0), R.id.button2));
		assertEquals("对其评价", text(row(all, 1), R.id.button2));
		// The third order offers no second action, so that button is removed from layout (GONE)
		// rather than shown with empty text.
		assertEquals(View.GONE, row(all, 2).findViewById(R.id.button2).getVisibility());

		row(all, 1).findViewById(R.id.button1).performClick();
		Intent details = nextStarted(orders);
		assertEquals(DemandDetailsActivity2.class.getName(), details.getComponent().getClassName());
		assertEquals("2", details.getStringExtra("request_id"));

		// Deleting needs the confirm dialog. The toast, the list dropping from 3 to 2 and the
		// empty favs table together show the removal happened on screen and on the server.
		row(all, 0).findViewById(R.id.button2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmTV).performClick();
		waitForToast("删除成功!");
		assertEquals(2, rows(all).getCount());
		assertEquals(0, server.table("favs").length());

		// Tab 3 lists bids that still wait for a rating; exactly one is seeded.
		XListView toRate = tab(orders, 3);
		waitUntil(() -> rows(toRate).getCount() == 1);
		row(toRate, 0).findViewById(R.id.button2).performClick();
		Intent rating = nextStarted(orders);
		assertEquals("1", rating.getStringExtra("receive_id"));
		// The captured intent is replayed into Appraise so that its receive_id extra reaches the
		// rating screen.
		Appraise appraise = open(Appraise.class, rating);
		((EditText) appraise.findViewById(R.id.content)).setText("合作愉快");
		click(appraise, R.id.button_confirm);
		waitForToast("评价成功!");
		// The rating result is handed back to the orders screen by hand; that must drop the rated
		// row and leave bid index 2 on the server as has_appraise.
		shadowOf(orders).receiveResult(rating, shadowOf(appraise).getResultCode(), null);
		assertEquals(0, rows(toRate).getCount());
		assertEquals("has_appraise", server.table("bids").getJSONObject(2).getString("state"));
	}

	@Test
	public void everyTabLoadsItsNextPage() throws Exception {
		loginAs("2");
		// Each pass adds one favourite and one bid per state, so 11 passes give 11 of each, one
		// more than the 10-row first page awaited below. bid_id is the table length plus one at
		// insert time, so ids stay unique.
		String[] states = { "wait_confirm", "wait_appraise", "has_appraise" };
		for (int i = 0; i < 11; i++) {
			server.table("favs").put(new JSONObject().put("request_id", "4").put("user_id", "2"));
			for (String state : states) {
				server.table("bids").put(new JSONObject().put("bid_id", String.valueOf(server.table("bids").length() + 1))
						.put("user_id", "2").put("request_id", "4").put("state", state));
			}
		}
		OrdersManagement orders = open(OrdersManagement.class);
		// For each of the five tabs: wait for a full first page, try a load-more while offline,
		// then load more for real and expect extra rows, then let the base class check refresh and
		// load-more offline.
		for (int index = 0; index < 5; index++) {
			XListView list = tab(orders, index);
			waitUntil(() -> rows(list).getCount() == 10);
			offline(() -> list.findViewById(R.id.xlistview_footer_content).performClick());
			list.findViewById(R.id.xlistview_footer_content).performClick();
			waitUntil(() -> rows(list).getCount() > 10);
			refreshAndLoadMoreOffline(list);
		}
	}
}
