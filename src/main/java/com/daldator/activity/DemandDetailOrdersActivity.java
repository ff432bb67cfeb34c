package com.daldator.activity;

/**
 * 需求详情 as DemandDetailsActivity shows it. Opened from an order notice (extras request_id and userId, the poster).
 */
public class DemandDetailOrdersActivity extends DemandDetailsActivity {
}
