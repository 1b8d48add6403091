/*
 * Checks password length against an inclusive 6 to 18 character range, either as a boolean or as a
 * message; a null pwd throws.
 */
package com.example.util;

/**
 * 密码规则校验：长度6~18个字符（与登录页的校验一致）
 */
public class Psw {

	public static boolean checkPwd(String pwd) {
		return pwd.length() >= 6 && pwd.length() <= 18;
	}

	/**
	 * 返回密码不符合规则的提示
	 */
	public static String checkPwd1(String pwd) {
		if (pwd.length() < 6) {
			return "密码长度不能小于6个字符！";
		}
		if (pwd.length() > 18) {
			return "密码长度不能大于18个字符！";
		}
		return "";
	}
}
