/*
 * Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushManager (the push SDK is not
 * served by any registry). Registration always succeeds with the application's device token
 * (XGPushConfig.getToken); a callback gets it on the main thread. No notifications are posted,
 * so onActivityStarted returns null (not opened from a notification).
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XGPushManager {

	public static void registerPush(Context context, XGIOperateCallback callback) {
		final String token = XGPushConfig.getToken(context);
		if (callback == null) {
			return;
		}
		final XGIOperateCallback cb = callback;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				cb.onSuccess(token, 0);
			}
		});
	}

	/**
	 * The account is ignored, whereas XG push binds the device to it; no callback is given, so
	 * nothing is reported.
	 */
	public static void registerPush(Context context, String account) {
		registerPush(context, (XGIOperateCallback) null);
	}

	public static XGPushClickedResult onActivityStarted(Activity activity) {
		return null;
	}

	public static void onActivityStoped(Activity activity) {
	}
}
