/*
 * Stand-in for Tencent XG push's com.tencent.android.tpush.XGIOperateCallback (the push SDK is not
 * served by any registry): the result of a push registration.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {

	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
