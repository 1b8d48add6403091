/*
 * Exposes two methods to page script, annotated with `@JavascriptInterface`. One opens
 * `LoginActivity` with a "webLogin" extra. The other opens `BrokerScreenActivity` carrying the
 * JSON string the page passed in.
 */
package com.example.gujb_mobile;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.example.gujb_mobile.dataCenter.BrokerScreenActivity;

public class MyJavascriptInterface {

	private Context context;

	/**
	 * Every navigation started by the script methods goes through this context.
	 */
	public MyJavascriptInterface(Context context) {
		this.context = context;
	}

	@JavascriptInterface
	public void jumpLogin() {
		Intent intent = new Intent(context, LoginActivity.class); 
		intent.putExtra("webLogin", "webLogin");
		context.startActivity(intent);
	}

	@JavascriptInterface
	public void getJson(String json) {
		Intent intent = new Intent(context, BrokerScreenActivity.class);
		intent.putExtra("json", json);
		context.startActivity(intent);
	}

}
