/*
 * Holds six string fields for one entry behind plain accessors; nothing is validated, and a field
 * never set reads back as null.
 */
package com.daldator.dao;

public class AssessMessageData {

	private String avatar;
	private String content;
	private String create_time;
	/**
	 * A string, not a number, so any range check or arithmetic is left to callers.
	 */
	private String grade;
	private String nickname;
	private String user_id;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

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

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
