/*
 * Exercises the personal centre page inside the main screen, which is opened through the fourth
 * bottom tab. It checks the profile name, the certification icons, a name change picked up from
 * the server, and which activity each row or icon starts. The second test uses a user without
 * identity certification and checks that seller entries first show a dialog whose confirm leads to
 * the authentication screen.
 */
package com.daldator.jobs;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldator.R;
import com.daldator.StubServerTestBase;
import com.daldator.activity.AuthenticationActivity;
import com.daldator.activity.BusinessLicenseCertification;
import com.daldator.activity.MainActivity;
import com.daldator.activity.ManagementActivity;
import com.daldator.activity.MyInfomationActivity;
import com.daldator.activity.PostProvide;
import com.daldator.activity.SellerActivity;
import com.daldator.activity.SettingsActivity;
import com.daldator.mine.view.MyViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class PersonalCenterJobTest extends StubServerTestBase {

	/**
	 * The tab click must come first so that page 3 of the pager is shown; the method returns that
	 * fragment's root view for the lookups that follow.
	 */
	private View openCentre(MainActivity main) {
		click(main, R.id.tab_layout4);
		return ((FragmentPagerAdapter) ((MyViewPager) main.findViewById(R.id.id_page_vp)).getAdapter()).getItem(3).getView();
	}

	@Test
	public void profileIconsAndButtons() throws Exception {
		loginAs("2");
		MainActivity main = open(MainActivity.class);
		View centre = openCentre(main);
		assertEquals("李四", ((TextView) centre.findViewById(R.id.user_name)).getText().toString());
		assertEquals(0, ((ViewGroup) centre.findViewById(R.id.button_back)).getChildCount());
		// Renames user row 1 on the server, then switching tabs away and back makes the centre
		// reload. The same view object is polled afterwards, so the fragment's view must survive
		// the tab switch.
		server.table("users").getJSONObject(1).put("nickname", "李老板");
		click(main, R.id.tab_layout0);
		click(main, R.id.tab_layout4);
		waitUntil(() -> "李老板".equals(((TextView) centre.findViewById(R.id.user_name)).getText().toString()));
		// Icons are compared by the resource they were created from, not by their pixels.
		assertEquals(R.drawable.user_1_attestation, shadowOf(((ImageView) centre.findViewById(R.id.license2)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.user_2_attestation, shadowOf(((ImageView) centre.findViewById(R.id.license3)).getDrawable()).getCreatedFromResId());

		// An identity that is already certified only produces a toast, and no activity starts.
		centre.findViewById(R.id.license2).performClick();
		assertEquals("身份认证已认证!", ShadowToast.getTextOfLatestToast());
		centre.findViewById(R.id.license1).performClick();
		assertEquals(BusinessLicenseCertification.class.getName(), started(main));
		centre.findViewById(R.id.head_view).performClick();
		assertEquals(MyInfomationActivity.class.getName(), started(main));
		// button3 and transaction_management both open ManagementActivity; button3 passes page 3,
		// while the other row passes no page extra at all.
		centre.findViewById(R.id.button3).performClick();
		Intent management = nextStarted(main);
		assertEquals(ManagementActivity.class.getName(), management.getComponent().getClassName());
		assertEquals(3, management.getIntExtra("page", 0));
		centre.findViewById(R.id.transaction_management).performClick();
		assertFalse(nextStarted(main).hasExtra("page"));
		centre.findViewById(R.id.seller).performClick();
		assertEquals(SellerActivity.class.getName(), started(main));
		centre.findViewById(R.id.post_supply).performClick();
		assertEquals(PostProvide.class.getName(), started(main));
		centre.findViewById(R.id.settings).performClick();
		assertEquals(SettingsActivity.class.getName(), started(main));
	}

	@Test
	public void sellerPagesAskForIdentityCertificationFirst() throws Exception {
		loginAs("3");
		MainActivity main = open(MainActivity.class);
		View centre = openCentre(main);
		// For user "3", each seller entry pops a dialog first, and confirming it starts
		// AuthenticationActivity instead of the requested screen.
		centre.findViewById(R.id.seller).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmTV).performClick();
		assertEquals(AuthenticationActivity.class.getName(), started(main));
		centre.findViewById(R.id.post_supply).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmTV).performClick();
		assertEquals(AuthenticationActivity.class.getName(), started(main));
	}
}
