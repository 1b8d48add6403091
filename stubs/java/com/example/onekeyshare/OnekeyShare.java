/*
 * Stand-in for ShareSDK's OnekeyShare module (its share sheet, kept in the app's package; ShareSDK
 * is not served by any registry). No sheet and no network: show() "picks" Wechat, lets the
 * ShareContentCustomizeCallback change the parameters, keeps them in lastShare and reports
 * onComplete to the callback on the main thread.
 */
package com.example.onekeyshare;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class OnekeyShare {

	/** The last share shown: its parameters (after the customize callback). */
	public static Platform.ShareParams lastShare;

	private final Platform.ShareParams params = new Platform.ShareParams();
	private ShareContentCustomizeCallback customizeCallback;
	private PlatformActionListener callback;

	public void disableSSOWhenAuthorize() {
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

	/**
	 * Unlike ShareSDK's OnekeyShare, which shows a share sheet and posts to the platform the user
	 * picks, this stub always takes Wechat, sends nothing and reports success.
	 */
	public void show(Context context) {
		Platform platform = ShareSDK.getPlatform(Wechat.NAME);
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, params);
		}
		lastShare = params;
		Platform.complete(callback, platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
	}
}
