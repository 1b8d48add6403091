/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat (ShareSDK is not served by any registry): the Wechat platform;
 * its sign-in result carries a "unionid", as the app reads it.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat() {
		super(NAME);
		// A fixed unionid; WeChat returns the account's own.
		signInResult.put("unionid", "wx-unionid-0001");
	}
}
