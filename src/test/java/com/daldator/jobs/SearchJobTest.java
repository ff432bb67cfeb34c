/*
 * Tests keyword search as user "1". Typing alone fills one list that mixes demand and supply rows,
 * each opening its own details screen. Paging is checked, and a new keyword must restart paging
 * instead of adding to the old rows. Offline refresh and load-more are left to the base class
 * helper.
 */
package com.daldator.jobs;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldator.R;
import com.daldator.StubServerTestBase;
import com.daldator.activity.DemandDetailsActivity;
import com.daldator.activity.MerchantsMessageActivity;
import com.daldator.activity.SearchActivity;
import com.daldator.xlistview.XListView;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SearchJobTest extends StubServerTestBase {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void typingSearchesDemandsThenSupplies() throws Exception {
		loginAs("1");
		SearchActivity search = open(SearchActivity.class);
		XListView list = (XListView) search.findViewById(R.id.listview);
		((EditText) search.findViewById(R.id.search_content_edittext)).setText("螺纹");
		waitUntil(() -> rows(list).getCount() == 2);
		assertEquals("需求", text(row(list, 0), R.id.type_textview));
		assertEquals("详情描述：采购螺纹钢20吨", text(row(list, 0), R.id.content_textview));
		assertEquals("供应", text(row(list, 1), R.id.type_textview));
		assertEquals("公司描述：HRB400螺纹钢现货", text(row(list, 1), R.id.content_textview));

		// details_layout opens a screen that depends on the row type: demands pass request_id and
		// supplies pass the merchant's user_id.
		row(list, 0).findViewById(R.id.details_layout).performClick();
		Intent demand = nextStarted(search);
		assertEquals(DemandDetailsActivity.class.getName(), demand.getComponent().getClassName());
		assertEquals("1", demand.getStringExtra("request_id"));
		row(list, 1).findViewById(R.id.details_layout).performClick();
		Intent merchant = nextStarted(search);
		assertEquals(MerchantsMessageActivity.class.getName(), merchant.getComponent().getClassName());
		assertEquals("2", merchant.getStringExtra("user_id"));

		// With only two matches, load-more must answer that there is nothing more.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		waitForToast("没有更多!");
		refreshAndLoadMoreOffline(list);
	}

	@Test
	public void aNewKeywordReplacesTheRowsAndPagesFromTheStart() throws Exception {
		loginAs("1");
		// Seeds 12 extra requests whose description contains the keyword used below, enough to
		// need more than one page.
		for (int i = 0; i < 12; i++) {
			server.table("requests").put(new JSONObject().put("request_id", String.valueOf(10 + i)).put("user_id", "3")
					.put("desc", "钢材" + i).put("create_time", "2026-12-06 10:00:00"));
		}
		SearchActivity search = open(SearchActivity.class);
		XListView list = (XListView) search.findViewById(R.id.listview);
		EditText keyword = (EditText) search.findViewById(R.id.search_content_edittext);
		keyword.setText("大");
		waitUntil(() -> list.getCount() == 3);
		// A longer keyword must replace the earlier rows with its own, smaller result.
		keyword.setText("大理石");
		waitUntil(() -> list.getCount() == 2);

		keyword.setText("钢");
		waitUntil(() -> rows(list).getCount() == 12);
		list.findViewById(R.id.xlistview_footer_content).performClick();
		// Load-more grows the rows from 12 to 16. Switching to "钢材" must then start again at 12
		// rows instead of keeping 16, and an offline load-more before the real one must still let
		// the real one bring the count to 14.
		waitUntil(() -> rows(list).getCount() == 16);
		keyword.setText("钢材");
		waitUntil(() -> rows(list).getCount() == 12);
		offline(() -> list.findViewById(R.id.xlistview_footer_content).performClick());
		list.findViewById(R.id.xlistview_footer_content).performClick();
		waitUntil(() -> rows(list).getCount() == 14);
	}
}
