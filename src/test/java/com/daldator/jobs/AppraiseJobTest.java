/*
 * Drives the appraisal screens against the stub server. In the first test a buyer rates a seller
 * and then appends a follow-up; in the second a seller rates a buyer and a second rating on the
 * same bid is refused. After each UI action the test reads the server's tables to check what was
 * stored. The row indexes it reads assume users sit at index id minus one.
 */
package com.daldator.jobs;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.daldator.R;
import com.daldator.StubServerTestBase;
import com.daldator.activity.Appraise;
import com.daldator.activity.AppraisePlus;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class AppraiseJobTest extends StubServerTestBase {

	/**
	 * Builds the extras that both Appraise and AppraisePlus read: the bid, the user being rated
	 * and that user's display name.
	 */
	private static Intent bid(String bidId, String receiver, String name) {
		return new Intent().putExtra("bid_id", bidId).putExtra("receive_id", receiver).putExtra("name", name).putExtra("avatar", "");
	}

	@Test
	public void buyerRatesTheSellerAndFollowsUp() throws Exception {
		loginAs("1");
		Appraise appraise = open(Appraise.class, bid("3", "2", "李四"));
		// With neither stars nor text set, confirm must only raise the empty-appraisal toast and
		// send nothing.
		click(appraise, R.id.button_confirm);
		assertEquals("评价不能为空!", ShadowToast.getTextOfLatestToast());
		((RatingBar) appraise.findViewById(R.id.ratingbar)).setRating(4);
		((EditText) appraise.findViewById(R.id.content)).setText("发货及时");
		click(appraise, R.id.button_confirm);
		waitForToast("评价成功!");
		// A first rating finishes with result code 1, while the follow-up screen below finishes
		// with 2, so a caller can tell the two apart.
		assertEquals(1, shadowOf(appraise).getResultCode());
		JSONArray appraisals = server.table("appraisals");
		// The newest appraisals row is the one just written. Reading append on this same object
		// after the follow-up only works if the server updates the row in place instead of adding
		// another.
		JSONObject kept = appraisals.getJSONObject(appraisals.length() - 1);
		assertEquals("seller", kept.getString("type"));
		// The float rating of 4 is stored as the string "4.0".
		assertEquals("4.0", kept.getString("grade"));
		// Index 1 is user "2", the receiver. A buyer's rating lands in seller_grade, and the
		// request row's state changes to has_appraise.
		assertEquals("4.0", server.table("users").getJSONObject(1).getString("seller_grade"));
		assertEquals("has_appraise", server.table("requests").getJSONObject(1).getString("state"));

		AppraisePlus plus = open(AppraisePlus.class, bid("3", "2", "李四"));
		click(plus, R.id.button_confirm);
		assertEquals("评价不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) plus.findViewById(R.id.content)).setText("质量也不错");
		click(plus, R.id.button_confirm);
		waitForToast("追加评价成功!");
		assertEquals(2, shadowOf(plus).getResultCode());
		assertEquals("质量也不错", kept.getString("append"));
	}

	@Test
	public void sellerRatesTheBuyer() throws Exception {
		loginAs("2");
		Appraise appraise = open(Appraise.class, bid("3", "1", "张三"));
		((RatingBar) appraise.findViewById(R.id.ratingbar)).setRating(5);
		((EditText) appraise.findViewById(R.id.content)).setText("结款爽快");
		click(appraise, R.id.button_confirm);
		waitForToast("评价成功!");
		// A 5-star rating yields buyer_grade 4.5, not 5, so the new rating is combined with the
		// receiver's earlier ones. On the seller side it is the bid row's state that changes, not
		// the request's.
		assertEquals("4.5", server.table("users").getJSONObject(0).getString("buyer_grade"));
		assertEquals("has_appraise", server.table("bids").getJSONObject(2).getString("state"));

		Appraise again = open(Appraise.class, bid("3", "1", "张三"));
		((EditText) again.findViewById(R.id.content)).setText("再评一次");
		click(again, R.id.button_confirm);
		// The second attempt leaves the stars unset. The test waits until two entries are logged
		// under that tag, then checks that the screen stayed open and that neither the row count
		// nor the grade changed.
		waitUntil(() -> ShadowLog.getLogsForTag("devtag_b").size() == 2);
		assertFalse(again.isFinishing());
		assertEquals(3, server.table("appraisals").length());
		assertEquals("4.5", server.table("users").getJSONObject(0).getString("buyer_grade"));
	}
}
