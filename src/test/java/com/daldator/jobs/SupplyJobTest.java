/*
 * Checks posting a supply with photos and the screens that list supplies and demands, including
 * the image layout of each supply row, paging and delete through PullViewPager. Photos come from
 * DeviceMediaStore, whose PATHS the test fills before the picker opens. Rows are put into or taken
 * out of server.table directly, and the lists are read back once the screens have fetched them.
 */
package com.daldator.jobs;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.daldator.DeviceMediaStore;
import com.daldator.R;
import com.daldator.StubServerTestBase;
import com.daldator.activity.DemandDetailsActivity;
import com.daldator.activity.DemandDetailsActivity2;
import com.daldator.activity.DemandListActivity;
import com.daldator.activity.MultiImageSelectorActivity;
import com.daldator.activity.PostProvide;
import com.daldator.activity.PullViewPager;
import com.daldator.activity.SupplyList;
import com.daldator.xlistview.XListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SupplyJobTest extends StubServerTestBase {

	/**
	 * Appends a supply of user 2 with `images` upload URLs, and desc names that count. The day of
	 * create_time is images + 2, so the 5-image supply shows day 07. List order still follows
	 * table order, because Supply/index lists the table in reverse.
	 */
	private void addSupply(String id, int images) throws Exception {
		JSONArray img = new JSONArray();
		for (int i = 0; i < images; i++) {
			img.put(new JSONObject().put("url", server.getBaseUrl() + "/upload/" + id + "_" + i + ".png"));
		}
		server.table("supplies").put(new JSONObject().put("supply_id", id).put("user_id", "2").put("desc", images + "张图的供应")
				.put("create_time", "2026-12-0" + (images + 2) + " 08:00:00").put("img", img));
	}

	/**
	 * Returns, in order, the numbers 1 to 7 of the visible image slots, or "" when the images
	 * block is hidden whatever its slots say. A 3-image row gives "267".
	 */
	private static String visible(View row) {
		StringBuilder shown = new StringBuilder();
		int[] ids = { R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5, R.id.image6, R.id.image7 };
		for (int i = 0; i < ids.length; i++) {
			if (row.findViewById(ids[i]).getVisibility() == View.VISIBLE) {
				shown.append(i + 1);
			}
		}
		return row.findViewById(R.id.images).getVisibility() == View.VISIBLE ? shown.toString() : "";
	}

	@Test
	public void postASupplyWithPhotos() throws Exception {
		// The provider must exist and PATHS must hold exactly these two images before PostProvide
		// opens the picker.
		Robolectric.buildContentProvider(DeviceMediaStore.class).create("media");
		DeviceMediaStore.PATHS.clear();
		DeviceMediaStore.PATHS.add(deviceImage("steel1.png"));
		DeviceMediaStore.PATHS.add(deviceImage("steel2.png"));
		loginAs("2");
		PostProvide post = open(PostProvide.class);
		click(post, R.id.button_confirm);
		assertEquals("供应描述不能为空!", ShadowToast.getTextOfLatestToast());
		((GridView) post.findViewById(R.id.grid)).performItemClick(null, 0, 0);
		Intent pick = nextStarted(post);
		assertEquals(3, pick.getIntExtra("max_select_count", 0));
		MultiImageSelectorActivity selector = open(MultiImageSelectorActivity.class, pick);
		((GridView) selector.findViewById(R.id.grid)).performItemClick(null, 0, 0);
		((GridView) selector.findViewById(R.id.grid)).performItemClick(null, 1, 1);
		click(selector, R.id.commit);
		shadowOf(post).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
		((EditText) post.findViewById(R.id.content_edittext)).setText("盘螺现货200吨");
		click(post, R.id.button_confirm);
		waitForToast("发布成功!");

		SupplyList list = open(SupplyList.class, new Intent().putExtra("user_id", "2"));
		XListView rows = (XListView) list.findViewById(R.id.list);
		// Three rows means the two seeded supplies of user 2 plus the new one. The new one comes
		// first because Supply/index lists newest first.
		waitUntil(() -> rows(rows).getCount() == 3);
		assertEquals("盘螺现货200吨", ((TextView) row(rows, 0).findViewById(R.id.message)).getText().toString());
		assertEquals("共2张", ((TextView) row(rows, 0).findViewById(R.id.num)).getText().toString());
	}

	@Test
	public void supplyListLayoutsPagingAndDelete() throws Exception {
		loginAs("2");
		// Index 1 is removed before index 0 so that the first removal does not shift the second;
		// the five supplies added next are then the only rows.
		server.table("supplies").remove(1);
		server.table("supplies").remove(0);
		addSupply("11", 1);
		addSupply("12", 2);
		addSupply("13", 3);
		addSupply("14", 5);
		addSupply("15", 0);
		SupplyList supply = open(SupplyList.class, new Intent().putExtra("user_id", "2"));
		XListView list = (XListView) supply.findViewById(R.id.list);
		waitUntil(() -> rows(list).getCount() == 5);
		// Expected layouts in list order: 15 (no images, block hidden), then 14 (5 images), 13
		// (3), 12 (2) and 11 (1).
		String[] layouts = { "", "4567", "267", "23", "1" };
		for (int i = 0; i < layouts.length; i++) {
			assertEquals(layouts[i], visible(row(list, i)));
		}
		assertEquals("十二月", ((TextView) row(list, 1).findViewById(R.id.month)).getText().toString());
		assertEquals("07", ((TextView) row(list, 1).findViewById(R.id.day)).getText().toString());
		assertEquals("共5张", ((TextView) row(list, 1).findViewById(R.id.num)).getText().toString());
		// Rebuilding position 1 on row 0's recycled view must still show num.
		assertEquals(View.VISIBLE, rows(list).getView(1, row(list, 0), list).findViewById(R.id.num).getVisibility());

		list.findViewById(R.id.xlistview_footer_content).performClick();
		waitForToast("没有更多!");
		refreshAndLoadMoreOffline(list);
		pullDown(list);
		waitUntil(() -> rows(list).getCount() == 5);

		// image6 is the second visible slot of the 3-image layout "267", hence position 1 in the
		// viewer.
		row(list, 2).findViewById(R.id.image6).performClick();
		Intent pager = nextStarted(supply);
		assertEquals(PullViewPager.class.getName(), pager.getComponent().getClassName());
		assertEquals(1, pager.getIntExtra("position", -1));
		PullViewPager viewer = open(PullViewPager.class, pager);
		click(viewer, R.id.delete);
		waitUntil(() -> rows(list).getCount() == 4);
		// The delete must remove one supply from the server and refresh the list, while row 1
		// stays the 5-image supply.
		assertEquals(4, server.table("supplies").length());
		assertEquals("5张图的供应", ((TextView) row(list, 1).findViewById(R.id.message)).getText().toString());
	}

	@Test
	public void anotherUsersSupplyCannotBeDeleted() throws Exception {
		loginAs("1");
		// Logged in as user 1, this opens supply 1. Supply/del refuses any supply whose user_id is
		// not the caller's, and its msg is the toast awaited below, so the table keeps both rows.
		Intent pager = new Intent().putStringArrayListExtra("list", new java.util.ArrayList<String>()).putExtra("id", "1")
				.putExtra("isUser", true).putExtra("string", "HRB400螺纹钢现货");
		click(open(PullViewPager.class, pager), R.id.delete);
		waitForToast("只能删除自己的供应");
		assertEquals(2, server.table("supplies").length());
	}

	@Test
	public void demandListOpensTheDemands() throws Exception {
		loginAs("3");
		server.table("requests").getJSONObject(0).getJSONArray("img").put(new JSONObject().put("url", server.getBaseUrl() + "/upload/a.png"));
		DemandListActivity demands = open(DemandListActivity.class, new Intent().putExtra("user_id", "1"));
		XListView list = (XListView) demands.findViewById(R.id.list);
		waitUntil(() -> rows(list).getCount() == 4);
		assertEquals(View.VISIBLE, rows(list).getView(3, row(list, 0), list).findViewById(R.id.num).getVisibility());
		assertEquals("采购砂石200吨", ((TextView) row(list, 0).findViewById(R.id.message)).getText().toString());
		// As user 3, this click opens DemandDetailsActivity2 for request 4. Logged in as user 1,
		// whose list this is, the same click below opens DemandDetailsActivity.
		list.performItemClick(null, 1, 0);
		Intent other = nextStarted(demands);
		assertEquals(DemandDetailsActivity2.class.getName(), other.getComponent().getClassName());
		assertEquals("4", other.getStringExtra("request_id"));
		list.findViewById(R.id.xlistview_footer_content).performClick();
		waitForToast("没有更多!");
		refreshAndLoadMoreOffline(list);

		loginAs("1");
		DemandListActivity own = open(DemandListActivity.class, new Intent().putExtra("user_id", "1"));
		XListView ownList = (XListView) own.findViewById(R.id.list);
		waitUntil(() -> rows(ownList).getCount() == 4);
		ownList.performItemClick(null, 1, 0);
		assertEquals(DemandDetailsActivity.class.getName(), started(own));
	}
}
