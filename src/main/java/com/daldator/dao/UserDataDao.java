/*
 * Holds twelve string fields behind plain accessors; nothing is validated, trimmed or converted,
 * and unset fields read back as null.
 */
package com.daldator.dao;

public class UserDataDao {

	/**
	 * The three auth fields are independent strings; no code here ties them together or limits
	 * them to fixed values.
	 */
	private String address_auth;
	private String avatar;
	/**
	 * Grades are text, so comparing them as strings puts "10" before "9"; numeric use needs
	 * parsing first.
	 */
	private String buyer_grade;
	private String company;
	private String company_desc;
	private String identity_auth;
	private String job;
	private String license_auth;
	/**
	 * mobile and phone are separate fields, each stored as given with no format check.
	 */
	private String mobile;
	private String nickname;
	private String phone;
	private String seller_grade;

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

	public void setSeller_grade(String seller_grade) {
		this.seller_grade = seller_grade;
	}
}
