/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.PlatformActionListener (ShareSDK is not served by
 * any registry): the outcome of a sign-in or share on a platform.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
