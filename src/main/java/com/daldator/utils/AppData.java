/*
 * Static strings shared across screens and read and written directly; the test base resets all
 * three to empty before each test.
 */
package com.daldator.utils;

/**
 * 全局数据: the logged-in user's id, the unread-notice dot flag and the identity certification flag.
 */
public class AppData {
	public static String UID = "";
	// "1" shows the red dot on the notifications tab
	public static String isDian = "";
	public static String identityAuth = "";
}
