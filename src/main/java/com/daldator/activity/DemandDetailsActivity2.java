package com.daldator.activity;

/**
 * 需求详情 as DemandDetailsActivity shows it. Opened for another user's demand.
 */
public class DemandDetailsActivity2 extends DemandDetailsActivity {
}
