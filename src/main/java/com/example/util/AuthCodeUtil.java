package com.example.util;

import java.util.UUID;

/**
 * 生成验证码token（随机串），请求验证码时作为tokenwate传给服务器，登录时作为密码的盐
 */
public class AuthCodeUtil {

	public static String getAuthCode() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
