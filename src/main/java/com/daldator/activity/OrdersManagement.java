/*
 * Reuses ManagementActivity's tab screen with its own layout, title, five tabs and five fragments.
 * Only the hooks differ; tab building and syncing stay in the base class.
 */
package com.daldator.activity;

import android.support.v4.app.Fragment;

import com.daldator.R;
import com.daldator.fragment.OrderManagerFragment1;
import com.daldator.fragment.OrderManagerFragment2;
import com.daldator.fragment.OrderManagerFragment3;
import com.daldator.fragment.OrderManagerFragment4;
import com.daldator.fragment.OrderManagerFragment5;

import java.util.Arrays;
import java.util.List;

/**
 * 订单管理: the seller's bids by state; no "page" opens 全部, "page" n (1-4) opens tab n.
 */
public class OrdersManagement extends ManagementActivity {

	@Override
	protected int getLayout() {
		return R.layout.activity_order_manager;
	}

	@Override
	protected String getTitleText() {
		return "订单管理";
	}

	@Override
	protected String[] getTabTitles() {
		return new String[] { "全部", "已收藏", "待确认", "待评价", "已评价" };
	}

	@Override
	protected List<Fragment> getFragments() {
		return Arrays.<Fragment>asList(new OrderManagerFragment1(), new OrderManagerFragment2(), new OrderManagerFragment3(),
				new OrderManagerFragment4(), new OrderManagerFragment5());
	}

	@Override
	protected int getStartTab() {
		// Uses page as the index directly, unlike the base class. No extra opens index 0, and a
		// page of 2 opens the third tab, 待确认.
		return getIntent().getIntExtra("page", 0);
	}
}
