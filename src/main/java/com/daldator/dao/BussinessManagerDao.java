/*
 * Holds a record's string fields plus a list of AppraiseDao entries, with plain accessors and no
 * checks.
 */
package com.daldator.dao;

import java.util.ArrayList;

public class BussinessManagerDao {

	/**
	 * getAppraise returns this same list object, so a caller that adds to it changes this record;
	 * it is null until setAppraise runs.
	 */
	private ArrayList<AppraiseDao> appraise;
	private String bid_num;
	private String create_time;
	private String desc;
	private String request_id;
	private String state;

	public ArrayList<AppraiseDao> getAppraise() {
		return appraise;
	}

	public void setAppraise(ArrayList<AppraiseDao> appraise) {
		this.appraise = appraise;
	}

	public void setBid_num(String bid_num) {
		this.bid_num = bid_num;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getRequest_id() {
		return request_id;
	}

	public void setRequest_id(String request_id) {
		this.request_id = request_id;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
