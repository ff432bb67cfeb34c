/*
 * Holds eight string fields for one record with plain accessors; ids stay strings, so "07" and "7"
 * are different values here.
 */
package com.daldator.dao;

public class OrderManagerDao {

	private String avatar;
	private String bid_id;
	private String desc;
	private String nickname;
	private String request_id;
	private String request_uid;
	/**
	 * Raw status text; no values are checked or mapped here, so every state comparison happens in
	 * the caller.
	 */
	private String status;
	private String user_id;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBid_id() {
		return bid_id;
	}

	public void setBid_id(String bid_id) {
		this.bid_id = bid_id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRequest_id() {
		return request_id;
	}

	public void setRequest_id(String request_id) {
		this.request_id = request_id;
	}

	public String getRequest_uid() {
		return request_uid;
	}

	public void setRequest_uid(String request_uid) {
		this.request_uid = request_uid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
