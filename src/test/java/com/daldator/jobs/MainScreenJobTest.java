/*
 * Exercises MainActivity's bottom tabs, push registration, red dot, exit-on-second-back and the
 * static handler's close message. Tabs switch the MyViewPager page and swap each tab image between
 * up and down drawables, except tab 2, which starts AddDemandActivity instead of paging.
 */
package com.daldator.jobs;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.daldator.R;
import com.daldator.StubServerTestBase;
import com.daldator.activity.AddDemandActivity;
import com.daldator.activity.MainActivity;
import com.daldator.mine.view.MyViewPager;
import com.daldator.utils.AppData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenJobTest extends StubServerTestBase {

	/**
	 * Returns the resource id the tab image's drawable was created from, so up and down states can
	 * be compared.
	 */
	private static int imageOf(MainActivity main, int id) {
		return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tabsPushTagsRedDotAndExit() throws Exception {
		loginAs("2");
		MainActivity main = open(MainActivity.class);
		// Startup requests set the identity flag and the push alias and tags asynchronously, so
		// the test waits for both.
		waitUntil(() -> "1".equals(AppData.identityAuth) && "2".equals(JPushInterface.getAlias()));
		assertTrue(JPushInterface.getTags().contains("螺纹钢") && JPushInterface.getTags().contains("线材"));

		MyViewPager pager = (MyViewPager) main.findViewById(R.id.id_page_vp);
		click(main, R.id.tab_layout3);
		// Tab 3 maps to page 2 and tab 4 to page 3, because tab 2 opens a screen and has no page.
		assertEquals(2, pager.getCurrentItem());
		assertEquals(R.drawable.bottom_merchant_btn_down, imageOf(main, R.id.tab_image3));
		assertEquals(R.drawable.bottom_demand_btn_up, imageOf(main, R.id.tab_image0));
		click(main, R.id.tab_layout4);
		assertEquals(3, pager.getCurrentItem());
		assertEquals(R.drawable.bottom_my_btn_down, imageOf(main, R.id.tab_image4));

		// Handler message 1 shows the red dot on the tab bar.
		MainActivity.sHandler.sendEmptyMessage(1);
		View dot = main.findViewById(R.id.dian_img);
		waitUntil(() -> dot.getVisibility() == View.VISIBLE);
		assertTrue(dot.getGlobalVisibleRect(new Rect()));
		// The dot's grandparent must be exactly as wide as a tab.
		assertEquals(main.findViewById(R.id.tab_layout0).getWidth(), ((View) dot.getParent().getParent()).getWidth());
		click(main, R.id.tab_layout1);
		// Opening tab 1 hides the dot again.
		assertEquals(View.GONE, main.findViewById(R.id.dian_img).getVisibility());
		assertEquals(R.drawable.bottom_new_btn_down, imageOf(main, R.id.tab_image1));

		click(main, R.id.tab_layout2);
		assertEquals(AddDemandActivity.class.getName(), nextStarted(main).getComponent().getClassName());

		main.onBackPressed();
		// The first back only warns with a toast, and the second finishes.
		assertEquals("再按一次退出程序!", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void handlerMessageZeroClosesTheMainScreen() throws Exception {
		loginAs("1");
		MainActivity main = open(MainActivity.class);
		// Handler message 0 closes the main screen from outside the activity.
		MainActivity.sHandler.sendEmptyMessage(0);
		waitUntil(main::isFinishing);
	}
}
