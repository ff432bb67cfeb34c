/*
 * Holds fifteen string fields for one record behind plain setters and, for most, getters; every
 * value stays exactly the text it was set to, with no validation, trimming or default.
 */
package com.daldator.dao;

public class UserMessageData {

	private String address;
	/**
	 * Like identity_auth and license_auth, a plain string; the meaning of its values is decided by
	 * callers.
	 */
	private String address_auth;
	private String avatar;
	/**
	 * buyer_grade and seller_grade are separate strings returned unparsed, so any arithmetic needs
	 * a conversion first.
	 */
	private String buyer_grade;
	private String company;
	private String company_desc;
	/**
	 * Unparsed text; no date format is assumed here.
	 */
	private String create_time;
	private String identity_auth;
	private String job;
	private String license_auth;
	/**
	 * mobile and phone are stored independently, so one may be set while the other stays null.
	 */
	private String mobile;
	private String nickname;
	private String phone;
	private String seller_grade;
	private String user_id;

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress_auth() {
		return address_auth;
	}

	public void setAddress_auth(String address_auth) {
		this.address_auth = address_auth;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBuyer_grade() {
		return buyer_grade;
	}

	public void setBuyer_grade(String buyer_grade) {
		this.buyer_grade = buyer_grade;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setCompany_desc(String company_desc) {
		this.company_desc = company_desc;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getIdentity_auth() {
		return identity_auth;
	}

	public void setIdentity_auth(String identity_auth) {
		this.identity_auth = identity_auth;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getLicense_auth() {
		return license_auth;
	}

	public void setLicense_auth(String license_auth) {
		this.license_auth = license_auth;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSeller_grade() {
		return seller_grade;
	}

	public void setSeller_grade(String seller_grade) {
		this.seller_grade = seller_grade;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
