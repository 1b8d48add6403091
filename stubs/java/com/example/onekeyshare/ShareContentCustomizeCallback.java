/*
 * Stand-in for ShareSDK's OnekeyShare module (its share sheet, kept in the app's package; ShareSDK
 * is not served by any registry): lets the code change the parameters for the chosen platform.
 */
package com.example.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
