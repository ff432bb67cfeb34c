/*
 * Checks the notices list on MainActivity's second page. It covers the date labels, the per-type
 * icons, where a tap on each row leads, load-more, and a pull-down refresh that picks up a notice
 * added to the server table. Rows are read through the list adapter, so each check waits for the
 * expected row count.
 */
package com.daldator.jobs;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldator.R;
import com.daldator.StubServerTestBase;
import com.daldator.activity.DemandDetailOrdersActivity;
import com.daldator.activity.DemandDetailsActivity;
import com.daldator.activity.MainActivity;
import com.daldator.mine.view.MyViewPager;
import com.daldator.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsJobTest extends StubServerTestBase {

	@Test
	public void noticesWithIconsDatesRefreshAndTaps() throws Exception {
		loginAs("1");
		// The new notice gets the current time so its row shows the today label, while older rows
		// show a short date.
		String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// Type "4" is expected to render with the icon 4 resource, so the icon follows the notice
		// type.
		server.table("notices").put(new JSONObject().put("notice_id", "9").put("user_id", "1").put("type", "4").put("extend_id", "1")
				.put("extend_uid", "2").put("title", "已成交").put("content", "李四已发货").put("create_time", today));
		MainActivity main = open(MainActivity.class);
		// Takes the list from the fragment the pager adapter holds at index 1, the notices page.
		XListView list = (XListView) ((android.support.v4.app.FragmentPagerAdapter) ((MyViewPager) main.findViewById(R.id.id_page_vp))
				.getAdapter()).getItem(1).getView().findViewById(R.id.listview);
		// Four rows: the notice added here plus the three already seeded for user "1".
		waitUntil(() -> rows(list).getCount() == 4);

		assertEquals("今天", ((TextView) row(list, 0).findViewById(R.id.time_textview)).getText().toString());
		assertEquals("26/12/03", ((TextView) row(list, 1).findViewById(R.id.time_textview)).getText().toString());
		assertEquals(R.drawable.new_cog_icon_4_img,
				shadowOf(((ImageView) row(list, 0).findViewById(R.id.head_view)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.new_cog_icon_5_img,
				shadowOf(((ImageView) row(list, 1).findViewById(R.id.head_view)).getDrawable()).getCreatedFromResId());

		row(list, 1).findViewById(R.id.item_message_layout).performClick();
		Intent own = nextStarted(main);
		assertEquals(DemandDetailsActivity.class.getName(), own.getComponent().getClassName());
		// Row 1 opens the owner's demand details for request "2".
		assertEquals("2", own.getStringExtra("request_id"));
		row(list, 2).findViewById(R.id.item_message_layout).performClick();
		assertEquals("1", nextStarted(main).getStringExtra("select_string"));
		// Row 3 is rendered into row 1's recycled view, and a tap must start nothing, so recycling
		// rebinds the click to row 3.
		rows(list).getView(3, row(list, 1), list).findViewById(R.id.item_message_layout).performClick();
		assertNull(nextStarted(main));

		// Copies notice 3 as a new notice "10" for user "1", so only a refresh can show it.
		server.table("notices").put(new JSONObject(server.table("notices").getJSONObject(3).toString()).put("user_id", "1").put("notice_id", "10"));
		list.findViewById(R.id.xlistview_footer_content).performClick();
		// Load-more reports nothing more, because the added notice is found only by the pull-down
		// refresh.
		waitForToast("没有更多!");
		refreshAndLoadMoreOffline(list);
		pullDown(list);
		// The refresh brings the count to five.
		waitUntil(() -> rows(list).getCount() == 5);
		row(list, 0).findViewById(R.id.item_message_layout).performClick();
		Intent orders = nextStarted(main);
		assertEquals(DemandDetailOrdersActivity.class.getName(), orders.getComponent().getClassName());
		// This row leads to the orders detail screen with userId "1".
		assertEquals("1", orders.getStringExtra("userId"));
	}
}
