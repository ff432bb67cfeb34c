/*
 * Checks the buyer and merchant homepages. Each shows a header and an XListView of appraisals
 * loaded from the stub server, plus links that start other screens or the phone and SMS apps.
 * Every check waits on the asynchronous load before reading rows or header text.
 */
package com.daldator.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.daldator.R;
import com.daldator.StubServerTestBase;
import com.daldator.activity.BuyerMessageActivity;
import com.daldator.activity.DemandListActivity;
import com.daldator.activity.MerchantsMessageActivity;
import com.daldator.activity.SupplyList;
import com.daldator.xlistview.XListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomepagesJobTest extends StubServerTestBase {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void buyersHomepage() throws Exception {
		loginAs("2");
		BuyerMessageActivity buyer = open(BuyerMessageActivity.class, new Intent().putExtra("user_id", "1"));
		XListView list = (XListView) buyer.findViewById(R.id.listview);
		// Waits until both the single appraisal row and the header text are present before reading
		// either.
		waitUntil(() -> rows(list).getCount() == 1 && text(buyer, R.id.who_homepage_textview).length() > 0);
		assertEquals("张三的主页", text(buyer, R.id.who_homepage_textview));
		assertEquals("华建工程", text(buyer, R.id.buyer_name_textview));
		// The good-rating share is shown as a one-decimal percentage after the label.
		assertEquals("好评率：80.0%", text(buyer, R.id.feedback_rate_textview));
		assertEquals("付款爽快", ((TextView) row(list, 0).findViewById(R.id.content_textview)).getText().toString());
		// The empty-appraisals layout is hidden when there are rows. For user "2", who has none,
		// it becomes visible.
		assertEquals(View.GONE, buyer.findViewById(R.id.null_assess_layout).getVisibility());
		// A footer tap with no further page only raises the no-more toast.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		waitForToast("没有更多!");
		refreshAndLoadMoreOffline(list);

		click(buyer, R.id.demand_list_layout);
		Intent demands = nextStarted(buyer);
		assertEquals(DemandListActivity.class.getName(), demands.getComponent().getClassName());
		// The demand list is opened for the viewed user, not for the logged-in one.
		assertEquals("1", demands.getStringExtra("user_id"));
		click(buyer, R.id.back_img);
		// The back image finishes the screen directly.
		assertTrue(buyer.isFinishing());

		BuyerMessageActivity unrated = open(BuyerMessageActivity.class, new Intent().putExtra("user_id", "2"));
		waitUntil(() -> unrated.findViewById(R.id.null_assess_layout).getVisibility() == View.VISIBLE);
	}

	@Test
	public void merchantsHomepage() throws Exception {
		loginAs("1");
		MerchantsMessageActivity merchant = open(MerchantsMessageActivity.class, new Intent().putExtra("user_id", "3"));
		XListView list = (XListView) merchant.findViewById(R.id.listview);
		// Waits until the phone text is longer than two characters, alongside the single appraisal
		// row.
		waitUntil(() -> rows(list).getCount() == 1 && text(merchant, R.id.phone_textview).length() > 2);
		assertEquals("王五的主页", text(merchant, R.id.who_homepage_textview));
		assertEquals("永固水泥", text(merchant, R.id.merchants_name_textview));
		assertEquals("好评率：100.0%", text(merchant, R.id.feedback_rate_textview));
		assertEquals("木方质量好,送货及时", ((TextView) row(list, 0).findViewById(R.id.content_textview)).getText().toString());

		click(merchant, R.id.phone_img);
		Intent call = nextStarted(merchant);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call and SMS intents both use the merchant's phone from the reply, with the tel: and
		// smsto: schemes.
		assertEquals("tel:13800000003", call.getDataString());
		click(merchant, R.id.message_img);
		Intent sms = nextStarted(merchant);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800000003", sms.getDataString());
		click(merchant, R.id.provision_list_layout);
		Intent supplies = nextStarted(merchant);
		assertEquals(SupplyList.class.getName(), supplies.getComponent().getClassName());
		// The supply list is opened for the viewed merchant's id.
		assertEquals("3", supplies.getStringExtra("user_id"));
		refreshAndLoadMoreOffline(list);
	}
}
