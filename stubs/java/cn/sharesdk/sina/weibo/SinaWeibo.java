/*
 * Stand-in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo (ShareSDK is not served by any registry): the SinaWeibo platform.
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	public SinaWeibo() {
		super(NAME);
	}
}
