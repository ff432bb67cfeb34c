/*
 * Builds a tabbed screen: fragments in a ViewPager with a row of text tabs above it. The layout,
 * title, tab titles, fragments and start tab all come from overridable hooks, so a subclass can
 * reuse the whole setup. Tab clicks move the pager, and page changes recolor the tabs through
 * selectTab, which keeps the two in step. Titles and fragments are matched by index, so both hooks
 * must return lists of the same length in the same order.
 */
package com.daldator.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldator.R;
import com.daldator.adapter.FragmentAdapter;
import com.daldator.fragment.ManagementHasAppraiseFragment;
import com.daldator.fragment.ManagementWaitAppraiseFragment;
import com.daldator.fragment.ManagementWaitBidFragment;
import com.daldator.fragment.ManagementWaitConfirmFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 交易管理: the buyer's demands by state, a tab each; the extra "page" (1-4) opens tab page-1.
 */
public class ManagementActivity extends FragmentActivity {
	private LinearLayout mTabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayout());
		((TextView) findViewById(R.id.button_title)).setText(getTitleText());
		findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		mTabs = (LinearLayout) findViewById(R.id.id_switch_tab_ll);
		String[] titles = getTabTitles();
		for (int i = 0; i < titles.length; i++) {
			final int index = i;
			TextView tab = new TextView(this);
			tab.setText(titles[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 20, 0, 20);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(index);
				}
			});
			// Zero width with weight 1 splits the row evenly among the tabs.
			mTabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		// Keeps every page alive, so each fragment's view is kept while switching tabs.
		pager.setOffscreenPageLimit(titles.length);
		pager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), getFragments()));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// A page extra of 3 opens index 2, the third tab. selectTab is called directly because
		// setCurrentItem does not trigger onPageSelected for the page already shown, such as index
		// 0.
		int page = getStartTab();
		pager.setCurrentItem(page);
		selectTab(page);
	}

	/**
	 * Colors the tab at position with the app color and every other child black.
	 */
	private void selectTab(int position) {
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			((TextView) mTabs.getChildAt(i)).setTextColor(i == position ? getResources().getColor(R.color.app_color) : Color.BLACK);
		}
	}

	protected int getLayout() {
		return R.layout.activity_transaction_management;
	}

	protected String getTitleText() {
		return "交易管理";
	}

	protected String[] getTabTitles() {
		return new String[] { "待投标", "待确认", "待评价", "已评价" };
	}

	protected List<Fragment> getFragments() {
		return Arrays.<Fragment>asList(new ManagementWaitBidFragment(), new ManagementWaitConfirmFragment(),
				new ManagementWaitAppraiseFragment(), new ManagementHasAppraiseFragment());
	}

	/** The tab to open: page-1, the first when no page is given. */
	protected int getStartTab() {
		// With no extra the default of 1 gives index 0. A page of 4 gives index 3, the 已评价 tab.
		int page = getIntent().getIntExtra("page", 1);
		return page - 1;
	}
}
