/*
 * Holds six string fields for one record, each stored exactly as set, with no parsing of
 * create_time and no check that ids are present.
 */
package com.daldator.dao;

public class SearchMerchantsData {

	private String avatar;
	/**
	 * Unparsed; any age text shown for it has to be computed by the reader.
	 */
	private String create_time;
	private String desc;
	private String nickname;
	private String supply_id;
	private String user_id;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCreate_time() {
		return create_time;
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

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setSupply_id(String supply_id) {
		this.supply_id = supply_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
