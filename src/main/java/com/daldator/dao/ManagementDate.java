/*
 * Holds nine string fields for one record behind plain setters and getters; nothing is parsed, so
 * create_time and type stay raw text.
 */
package com.daldator.dao;

public class ManagementDate {

	private String content;
	private String create_time;
	/**
	 * extend_id and extend_uid are set independently; no code here keeps them consistent with each
	 * other.
	 */
	private String extend_id;
	private String extend_uid;
	private String notice_id;
	private String request_uid;
	private String title;
	/**
	 * Compared as a string by whoever reads it; no set of allowed values is enforced here.
	 */
	private String type;
	private String user_id;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getExtend_id() {
		return extend_id;
	}

	public void setExtend_id(String extend_id) {
		this.extend_id = extend_id;
	}

	public void setExtend_uid(String extend_uid) {
		this.extend_uid = extend_uid;
	}

	public void setNotice_id(String notice_id) {
		this.notice_id = notice_id;
	}

	public String getRequest_uid() {
		return request_uid;
	}

	public void setRequest_uid(String request_uid) {
		this.request_uid = request_uid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
