package com.daldator.jobs;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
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

public class TransactionJobTest extends StubServerTestBase {

	private static XListView tab(ManagementActivity management, int index) {
		((ViewPager) management.findViewById(R.id.viewpager)).setCurrentItem(index);
		return (XListView) ((FragmentPagerAdapter) ((ViewPager) management.findViewById(R.id.viewpager)).getAdapter()).getItem(index)
				.getView().findViewById(R.id.listview);
	}

	private static View bidder(XListView list, int row, int bidder) {
		ListView bidders = (ListView) row(list, row).findViewById(R.id.list);
		return row(bidders, bidder);
	}

	@Test
	public void demandsByStateWithTheirBidders() throws Exception {
		loginAs("1");
		ManagementActivity management = open(ManagementActivity.class, new Intent().putExtra("page", 2));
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
		assertEquals("对其评价", ((TextView) seller.findViewById(R.id.button1)).getText().toString());
		seller.findViewById(R.id.button1).performClick();
		Intent rate = nextStarted(management);
		assertEquals(Appraise.class.getName(), rate.getComponent().getClassName());
		assertEquals("3", rate.getStringExtra("bid_id"));
		assertEquals("2", rate.getStringExtra("receive_id"));

		XListView hasAppraise = tab(management, 3);
		waitUntil(() -> rows(hasAppraise).getCount() == 1);
		View rated = bidder(hasAppraise, 0, 0);
		assertEquals("追加评价", ((TextView) rated.findViewById(R.id.button2)).getText().toString());
		rated.findViewById(R.id.button2).performClick();
		Intent followUp = nextStarted(management);
		assertEquals(AppraisePlus.class.getName(), followUp.getComponent().getClassName());
		assertEquals("1", followUp.getStringExtra("bid_id"));
	}

	@Test
	public void refreshAndLoadMore() throws Exception {
		loginAs("1");
		ManagementActivity management = open(ManagementActivity.class);
		XListView waitBid = tab(management, 0);
		waitUntil(() -> rows(waitBid).getCount() == 1);
		waitBid.findViewById(R.id.xlistview_footer_content).performClick();
		waitForToast("没有更多!");
		server.table("requests").put(new JSONObject(server.table("requests").getJSONObject(3).toString()).put("request_id", "9"));
		pullDown(waitBid);
		waitUntil(() -> rows(waitBid).getCount() == 2);
	}
}
