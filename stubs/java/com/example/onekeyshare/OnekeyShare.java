/*
 * Stand-in for ShareSDK's OnekeyShare module (its share sheet, kept in the app's package; ShareSDK
 * is not served by any registry). No sheet and no network: show() "picks" the platform named in
 * sharePlatform (a test may set it), lets the ShareContentCustomizeCallback change the parameters,
 * keeps them in lastShare / lastSharePlatform and reports onComplete to the callback on the main thread.
 */
package com.example.onekeyshare;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class OnekeyShare {

	/** The platform the user picks in the share sheet. */
	public static String sharePlatform = Wechat.NAME;
	/** The last share shown: its platform and parameters (after the customize callback). */
	public static String lastSharePlatform;
	public static Platform.ShareParams lastShare;

	private final Platform.ShareParams params = new Platform.ShareParams();
	private ShareContentCustomizeCallback customizeCallback;
	private PlatformActionListener callback;
	private boolean ssoDisabled;

	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setTitleUrl(String titleUrl) {
		params.setTitleUrl(titleUrl);
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setImageUrl(String imageUrl) {
		params.setImageUrl(imageUrl);
	}

	public void setImagePath(String imagePath) {
		params.setImagePath(imagePath);
	}

	public void setUrl(String url) {
		params.setUrl(url);
	}

	public void setComment(String comment) {
		params.setComment(comment);
	}

	public void setSite(String site) {
		params.setSite(site);
	}

	public void setSiteUrl(String siteUrl) {
		params.setSiteUrl(siteUrl);
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void show(Context context) {
		Platform platform = ShareSDK.getPlatform(sharePlatform);
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, params);
		}
		lastSharePlatform = platform.getName();
		lastShare = params;
		Platform.complete(callback, platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
	}
}
