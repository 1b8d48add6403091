/*
 * Keeps the application Context, one Volley request queue and the device's ANDROID_ID in static
 * fields for the rest of the app to read once the process starts. They stay null until onCreate
 * has run.
 */
package com.example.gujb_mobile.push;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Application：全局Context、Volley请求队列、设备号
 */
public class App extends Application {

	private static Context context;
	private static RequestQueue mRequestQueue;
	/** 设备号，菜单请求的sheBeiId */
	public static String mDeviceId;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		mRequestQueue = Volley.newRequestQueue(context);
		mDeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static Context getContext() {
		return context;
	}

	public static RequestQueue getmRequestQueue() {
		return mRequestQueue;
	}
}
