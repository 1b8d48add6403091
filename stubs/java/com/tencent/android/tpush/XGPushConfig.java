/*
 * Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushConfig (the push SDK is not
 * served by any registry): the debug switch and the device token. The token is made once per
 * application and kept; registration hands out the same one.
 */
package com.tencent.android.tpush;

import android.content.Context;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class XGPushConfig {

	private static final Map<Context, String> tokens = new WeakHashMap<Context, String>();
	/** The stand-in logs nothing either way. */
	public static void enableDebug(Context context, boolean debugMode) {
	}

	public static synchronized String getToken(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		String token = tokens.get(app);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(app, token);
		}
		return token;
	}
}
