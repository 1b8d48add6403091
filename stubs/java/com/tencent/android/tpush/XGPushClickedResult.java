/*
 * Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushClickedResult (the push SDK is
 * not served by any registry): the notification an activity was opened from. The stand-in posts
 * no notifications, so XGPushManager.onActivityStarted never returns one.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
