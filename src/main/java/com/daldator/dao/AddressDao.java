/*
 * Plain holder for one address as string fields, with a getter and setter for each and no checks
 * or conversion.
 */
package com.daldator.dao;

public class AddressDao {

	private String address;
	private String address_id;
	private String city;
	private String consignee;
	private String district;
	/**
	 * Kept as text; nothing here turns it into a boolean, so callers compare the string they get
	 * back.
	 */
	private String is_default;
	/**
	 * Stored exactly as given, with no format or length check.
	 */
	private String mobile;
	private String province;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getIs_default() {
		return is_default;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}
}
