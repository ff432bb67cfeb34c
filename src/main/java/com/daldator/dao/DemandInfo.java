/*
 * Bean for one purchase order. Every field is a string except the image list, and each has a plain
 * getter and setter that store the value as given, with no validation or conversion. Numbers,
 * status codes and times stay in text form, so any parsing or comparison happens in the code that
 * reads them. A field that was never set reads back as null.
 */
package com.daldator.dao;

import org.json.JSONArray;

/**
 * 采购单信息类
 */
public class DemandInfo {
	
	private String mAvatar;
	private String mRequestId;
	private String mUserId;
	private String mNickname;
	/**
	 * Times are plain strings; no date format is enforced here.
	 */
	private String mCreateTime;
	private String mConsignee;
	private String mMobile;
	private String mProvince;
	private String mCity;
	private String mDdistrict;
	private String mAddress;
	private String mDesc;
	private String mOverTime;
	private String mPayment;
	private String mBid_num;
	private String mStatus;
	private String mIsfaved;
	/**
	 * Images are kept as a raw JSONArray, and the getter and setter hand over the same instance,
	 * so changing the returned array changes this object's list.
	 */
	private JSONArray mImgArray;
	private String shareurl;
	/**
	 * Kept as text, unlike the user-data key of the same name that SellerActivity parses to an
	 * int.
	 */
	private String license_auth;
	
	public String getLicense_auth() {
		return license_auth;
	}
	public void setLicense_auth(String license_auth) {
		this.license_auth = license_auth;
	}
	public String getmCreateTime() {
		return mCreateTime;
	}
	public void setmCreateTime(String mCreateTime) {
		this.mCreateTime = mCreateTime;
	}
	public String getmRequestId() {
		return mRequestId;
	}
	public void setmRequestId(String mRequestId) {
		this.mRequestId = mRequestId;
	}
	public String getmUserId() {
		return mUserId;
	}
	public void setmUserId(String mUserId) {
		this.mUserId = mUserId;
	}
	public String getmConsignee() {
		return mConsignee;
	}
	public void setmConsignee(String mConsignee) {
		this.mConsignee = mConsignee;
	}
	public String getmMobile() {
		return mMobile;
	}
	public void setmMobile(String mMobile) {
		this.mMobile = mMobile;
	}
	public String getmProvince() {
		return mProvince;
	}
	public void setmProvince(String mProvince) {
		this.mProvince = mProvince;
	}
	public String getmCity() {
		return mCity;
	}
	public void setmCity(String mCity) {
		this.mCity = mCity;
	}
	public String getmDdistrict() {
		return mDdistrict;
	}
	public void setmDdistrict(String mDdistrict) {
		this.mDdistrict = mDdistrict;
	}
	public String getmAddress() {
		return mAddress;
	}
	public void setmAddress(String mAddress) {
		this.mAddress = mAddress;
	}
	public String getmDesc() {
		return mDesc;
	}
	public void setmDesc(String mDesc) {
		this.mDesc = mDesc;
	}
	public String getmOverTime() {
		return mOverTime;
	}
	public void setmOverTime(String mOverTime) {
		this.mOverTime = mOverTime;
	}
	public String getmPayment() {
		return mPayment;
	}
	public void setmPayment(String mPayment) {
		this.mPayment = mPayment;
	}
	public String getmBid_num() {
		return mBid_num;
	}
	public void setmBid_num(String mBid_num) {
		this.mBid_num = mBid_num;
	}
	public String getmStatus() {
		return mStatus;
	}
	public void setmStatus(String mStatus) {
		this.mStatus = mStatus;
	}
	public String getmIsfaved() {
		return mIsfaved;
	}
	public void setmIsfaved(String mIsfaved) {
		this.mIsfaved = mIsfaved;
	}
	public String getmNickname() {
		return mNickname;
	}
	public void setmNickname(String mNickname) {
		this.mNickname = mNickname;
	}
	public String getmAvatar() {
		return mAvatar;
	}
	public void setmAvatar(String mAvatar) {
		this.mAvatar = mAvatar;
	}
	/**
	 * Returns the stored array itself, or null if setmImgArray was never called.
	 */
	public JSONArray getmImgArray() {
		return mImgArray;
	}
	public void setmImgArray(JSONArray mImgArray) {
		this.mImgArray = mImgArray;
	}
	public String getShareurl() {
		return shareurl;
	}
	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}
}
