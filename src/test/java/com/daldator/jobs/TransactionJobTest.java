/*
 * Checks ManagementActivity, whose four pager tabs list the logged-in user's demands by state,
 * with each row holding a nested list of its bidders. Bidder buttons start Appraise or
 * AppraisePlus, and send fills that screen, confirms it and hands its result back. The bidder's
 * label must then change. The requests, bids and appraisals tables are edited before screens open
 * or read afterwards to check what was stored.
 */
package com.daldator.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldator.R;
import com.daldator.StubServerTestBase;
import com.daldator.activity.Appraise;
import com.daldator.activity.AppraisePlus;
import com.daldator.activity.DemandDetailsActivity;
import com.daldator.activity.ManagementActivity;
import com.daldator.xlistview.XListView;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TransactionJobTest extends StubServerTestBase {

	/**
	 * Moves the pager before reading the list, so every call is a tab switch. refreshAndLoadMore
	 * calls it on tab 0 only for that switch.
	 */
	private static XListView tab(ManagementActivity management, int index) {
		((ViewPager) management.findViewById(R.id.viewpager)).setCurrentItem(index);
		return (XListView) ((FragmentPagerAdapter) ((ViewPager) management.findViewById(R.id.viewpager)).getAdapter()).getItem(index)
				.getView().findViewById(R.id.listview);
	}

	private static View bidder(XListView list, int row, int bidder) {
		ListView bidders = (ListView) row(list, row).findViewById(R.id.list);
		return row(bidders, bidder);
	}

	/** Fills in and sends the screen a bidder's button started, then hands its result back. */
	private void send(ManagementActivity management, Intent started, Class<? extends Activity> type, String text) throws Exception {
		Activity screen = open(type, started);
		((EditText) screen.findViewById(R.id.content)).setText(text);
		click(screen, R.id.button_confirm);
		waitUntil(screen::isFinishing);
		// Only the result code goes back, with null data; the callers then read the new label from
		// the bidder row.
		shadowOf(management).receiveResult(started, shadowOf(screen).getResultCode(), null);
	}

	@Test
	public void demandsByStateWithTheirBidders() throws Exception {
		loginAs("1");
		ManagementActivity management = open(ManagementActivity.class, new Intent().putExtra("page", 2));
		// The page extra counts from 1: page 2 opens tab index 1.
		assertEquals(1, ((ViewPager) management.findViewById(R.id.viewpager)).getCurrentItem());
		XListView waitConfirm = tab(management, 1);
		waitUntil(() -> rows(waitConfirm).getCount() == 1);
		assertEquals("采购螺纹钢20吨", ((TextView) row(waitConfirm, 0).findViewById(R.id.text)).getText().toString());
		waitConfirm.performItemClick(null, 1, 0);
		Intent details = nextStarted(management);
		assertEquals(DemandDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("1", details.getStringExtra("request_id"));

		XListView waitBid = tab(management, 0);
		waitUntil(() -> rows(waitBid).getCount() == 1);
		assertEquals("采购砂石200吨", ((TextView) row(waitBid, 0).findViewById(R.id.text)).getText().toString());

		XListView waitAppraise = tab(management, 2);
		waitUntil(() -> rows(waitAppraise).getCount() == 1);
		View seller = bidder(waitAppraise, 0, 0);
		assertEquals("李四", ((TextView) seller.findViewById(R.id.name)).getText().toString());
		// The first bidder (bid 3, user 2) is not yet rated, so button1 offers a rating. Appraise
		// gets the bid, and the bidder as receive_id.
		assertEquals("对其评价", ((TextView) seller.findViewById(R.id.button1)).getText().toString());
		seller.findViewById(R.id.button1).performClick();
		Intent rate = nextStarted(management);
		assertEquals(Appraise.class.getName(), rate.getComponent().getClassName());
		assertEquals("3", rate.getStringExtra("bid_id"));
		assertEquals("2", rate.getStringExtra("receive_id"));

		XListView hasAppraise = tab(management, 3);
		waitUntil(() -> rows(hasAppraise).getCount() == 1);
		View rated = bidder(hasAppraise, 0, 0);
		// The owner has already rated bid 4 here, so button2 offers a follow-up.
		assertEquals("追加评价", ((TextView) rated.findViewById(R.id.button2)).getText().toString());
		rated.findViewById(R.id.button2).performClick();
		Intent followUp = nextStarted(management);
		assertEquals(AppraisePlus.class.getName(), followUp.getComponent().getClassName());
		assertEquals("4", followUp.getStringExtra("bid_id"));
		assertEquals("3", followUp.getStringExtra("receive_id"));
		// The label changes once the owner's stored appraisal on bid 4 has a non-empty append,
		// which Request/myList reports as is_p_appraise 1.
		send(management, followUp, AppraisePlus.class, "木方规格准确");
		assertEquals("  已追评  ", ((TextView) bidder(hasAppraise, 0, 0).findViewById(R.id.button2)).getText().toString());
		assertEquals("木方规格准确", server.table("appraisals").getJSONObject(0).getString("append"));
	}

	@Test
	public void ratingsShowOnTheBiddersAndFollowUpsReachTheirAppraisal() throws Exception {
		loginAs("1");
		// Bid 5 is appended last to request 2's bids. Request/myList lists bidders in table order,
		// so it becomes bidder 1 of the row.
		server.table("bids").put(new JSONObject().put("bid_id", "5").put("user_id", "3").put("request_id", "2").put("state", "wait_appraise"));
		ManagementActivity management = open(ManagementActivity.class, new Intent().putExtra("page", 3));
		XListView waitAppraise = tab(management, 2);
		waitUntil(() -> rows(waitAppraise).getCount() == 1);
		// Bidder 1 is rated before bidder 0, and each rating is appended to appraisals, so bid 5's
		// lands at index 2 and bid 3's at index 3.
		for (int bidder : new int[] { 1, 0 }) {
			bidder(waitAppraise, 0, bidder).findViewById(R.id.button1).performClick();
			send(management, nextStarted(management), Appraise.class, "好");
			assertEquals("  已评价  ", ((TextView) bidder(waitAppraise, 0, bidder).findViewById(R.id.button1)).getText().toString());
		}

		bidder(waitAppraise, 0, 0).findViewById(R.id.button2).performClick();
		send(management, nextStarted(management), AppraisePlus.class, "李四的追评");
		assertEquals("  已追评  ", ((TextView) bidder(waitAppraise, 0, 0).findViewById(R.id.button2)).getText().toString());
		assertEquals("李四的追评", server.table("appraisals").getJSONObject(3).getString("append"));
		// Appraise/append finds the appraisal by bid and author. The follow-up on bidder 0 must
		// therefore land on index 3 and leave index 2's append blank.
		assertEquals("", server.table("appraisals").getJSONObject(2).getString("append"));
	}

	@Test
	public void everyTabPagesAgainAfterATabSwitch() throws Exception {
		loginAs("1");
		// Adds ten copies of requests[3] for each state, each with a request_id taken from the
		// table's length. Together with the row each tab already lists, that makes 11 rows per
		// tab.
		String[] states = { "wait_bid", "wait_confirm", "wait_appraise", "has_appraise" };
		for (int i = 0; i < 10; i++) {
			for (String state : states) {
				server.table("requests").put(new JSONObject(server.table("requests").getJSONObject(3).toString())
						.put("request_id", String.valueOf(server.table("requests").length() + 1)).put("state", state));
			}
		}
		ManagementActivity management = open(ManagementActivity.class);
		for (int visit = 0; visit < 2; visit++) {
			for (int index = 0; index < 4; index++) {
				XListView list = tab(management, index);
				// The second visit must see 10 rows again, not the 11 left by the first, so a tab
				// loads from its first page after a switch.
				waitUntil(() -> rows(list).getCount() == 10);
				// A load-more attempt made inside offline(...) comes first, and the later online
				// attempt must still reach 11.
				offline(() -> list.findViewById(R.id.xlistview_footer_content).performClick());
				list.findViewById(R.id.xlistview_footer_content).performClick();
				waitUntil(() -> rows(list).getCount() == 11);
				if (visit == 0) {
					refreshAndLoadMoreOffline(list);
				}
			}
		}
	}

	@Test
	public void refreshAndLoadMore() throws Exception {
		loginAs("1");
		ManagementActivity management = open(ManagementActivity.class);
		XListView waitBid = tab(management, 0);
		waitUntil(() -> rows(waitBid).getCount() == 1);
		waitBid.findViewById(R.id.xlistview_footer_content).performClick();
		waitForToast("没有更多!");
		// Request 9 copies requests[3], keeping its owner and state, so a pull-down must show it
		// even after load-more reported none.
		server.table("requests").put(new JSONObject(server.table("requests").getJSONObject(3).toString()).put("request_id", "9"));
		pullDown(waitBid);
		waitUntil(() -> rows(waitBid).getCount() == 2);

		for (int index = 1; index < 4; index++) {
			XListView list = tab(management, index);
			waitUntil(() -> rows(list).getCount() == 1);
		}
		for (int i = 0; i < 4; i++) {
			// Once the four stored requests are closed, no tab's state matches them. Switching to
			// tab 0 first makes each later tab a fresh switch whose count must fall to 0.
			server.table("requests").getJSONObject(i).put("state", "closed");
		}
		tab(management, 0);
		for (int index = 1; index < 4; index++) {
			XListView list = tab(management, index);
			waitUntil(() -> rows(list).getCount() == 0);
			// The list view's own count must have caught up with its adapter's.
			assertEquals(list.getAdapter().getCount(), list.getCount());
		}
	}
}
