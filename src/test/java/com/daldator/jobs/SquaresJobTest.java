/*
 * Checks two tabs of MainActivity's pager: tab 0 lists demands and tab 2 lists supplies, both
 * filled from the server's tables. Each test reaches a tab's list through the pager adapter's
 * fragment, clicks parts of its rows and reads the intent each click starts.
 */
package com.daldator.jobs;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.daldator.R;
import com.daldator.StubServerTestBase;
import com.daldator.activity.BuyerMessageActivity;
import com.daldator.activity.DemandDetailsActivity;
import com.daldator.activity.DemandDetailsActivity2;
import com.daldator.activity.MainActivity;
import com.daldator.activity.MerchantsMessageActivity;
import com.daldator.activity.SearchActivity;
import com.daldator.fragment.SquareFragment;
import com.daldator.mine.view.MyViewPager;
import com.daldator.xlistview.XListView;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SquaresJobTest extends StubServerTestBase {

	private static Fragment tab(MainActivity main, int index) {
		return ((android.support.v4.app.FragmentPagerAdapter) ((MyViewPager) main.findViewById(R.id.id_page_vp)).getAdapter()).getItem(index);
	}

	@Test
	public void demandSquareListsOpensAndReloads() throws Exception {
		loginAs("1");
		MainActivity main = open(MainActivity.class);
		Fragment square = tab(main, 0);
		XListView list = (XListView) square.getView().findViewById(R.id.listview);
		waitUntil(() -> rows(list).getCount() == 5);
		// Row 0 is request 5, posted by user 3, whose head opens user 3's page. Its details open
		// DemandDetailsActivity2, while row 1's details open DemandDetailsActivity.
		assertEquals("采购钢管500根", ((TextView) row(list, 0).findViewById(R.id.content_textview)).getText().toString());
		assertEquals("王五", ((TextView) row(list, 0).findViewById(R.id.name_textview)).getText().toString());

		row(list, 0).findViewById(R.id.details_layout).performClick();
		Intent other = nextStarted(main);
		assertEquals(DemandDetailsActivity2.class.getName(), other.getComponent().getClassName());
		assertEquals("5", other.getStringExtra("request_id"));
		row(list, 1).findViewById(R.id.details_layout).performClick();
		Intent own = nextStarted(main);
		assertEquals(DemandDetailsActivity.class.getName(), own.getComponent().getClassName());
		assertEquals("0", own.getStringExtra("select_string"));
		row(list, 0).findViewById(R.id.head_view).performClick();
		Intent buyer = nextStarted(main);
		assertEquals(BuyerMessageActivity.class.getName(), buyer.getComponent().getClassName());
		assertEquals("3", buyer.getStringExtra("user_id"));
		square.getView().findViewById(R.id.search_text).performClick();
		assertEquals(SearchActivity.class.getName(), started(main));

		// All five rows fit on one page, so load-more must report that there are no more.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		waitForToast("没有更多!");

		// Appends a copy of the fifth stored request under id 6. A message 0 to SquareFragment's
		// static handler must then bring the list to six, which means it fetches again.
		server.table("requests").put(new JSONObject(server.table("requests").getJSONObject(4).toString()).put("request_id", "6"));
		SquareFragment.sHandler.sendEmptyMessage(0);
		waitUntil(() -> rows(list).getCount() == 6);
	}

	@Test
	public void merchantSquareListsSuppliesAndOpensTheMerchant() throws Exception {
		loginAs("1");
		MainActivity main = open(MainActivity.class);
		XListView list = (XListView) tab(main, 2).getView().findViewById(R.id.listview);
		waitUntil(() -> rows(list).getCount() == 2);
		assertEquals("高速线材大量供应", ((TextView) row(list, 0).findViewById(R.id.content_textview)).getText().toString());
		// A supply row's details open its poster's page (user 2), not the supply itself.
		row(list, 0).findViewById(R.id.details_layout).performClick();
		Intent merchant = nextStarted(main);
		assertEquals(MerchantsMessageActivity.class.getName(), merchant.getComponent().getClassName());
		assertEquals("2", merchant.getStringExtra("user_id"));
	}
}
