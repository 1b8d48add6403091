/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (ShareSDK is not served by any registry):
 * hands out one Platform per name (kept, so its account survives between calls).
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

	public static synchronized Platform getPlatform(String name) {
		Platform p = platforms.get(name);
		if (p == null) {
			if (QQ.NAME.equals(name)) {
				p = new QQ();
			} else if (SinaWeibo.NAME.equals(name)) {
				p = new SinaWeibo();
			} else if (Wechat.NAME.equals(name)) {
				p = new Wechat();
			} else {
				// Any other name gets a plain Platform here; ShareSDK gives null for a platform it
				// does not know.
				p = new Platform(name);
			}
			platforms.put(name, p);
		}
		return p;
	}

	/** Usage statistics: the stand-in sends none. */
	public static void logDemoEvent(int type, Platform platform) {
	}
}
