/*
 * Holds three strings with plain setters; value also has a getter.
 */
package com.daldator.dao;

public class UserTagsData {

	private String tag_id;
	private String user_id;
	private String value;

	public void setTag_id(String tag_id) {
		this.tag_id = tag_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
