/*
 * Two fixed key strings, labelled for the user id and the encrypted password.
 */
package com.alsalio.nktms.app.main.utils;

public class Constants {
	public static final String USER_LOG_NAME = "uln"; //用户ID
	public static final String USER_LOG_P = "ulpp"; //用户加密密码
}
