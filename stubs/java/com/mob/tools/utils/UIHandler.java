/*
 * Stand-in for Mob's com.mob.tools.utils.UIHandler (ShareSDK's tools; no registry serves it):
 * delivers a message to a callback on the main thread. The message is copied, because callers
 * may already have sent the same Message through another Handler.
 */
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

	public static boolean sendMessage(Message msg, Handler.Callback callback) {
		return new Handler(Looper.getMainLooper(), callback).sendMessage(Message.obtain(msg));
	}
}
