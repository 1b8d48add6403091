/*
 * Shows a full-screen splash screen, swaps in a splash image named by a server reply, registers
 * the device for 信鸽 push, and then moves on to the next screen. onCreate builds the view and sends
 * the image request. Each onResume plays a fade on the whole view. 1000 ms after the fade ends it
 * starts StepActivity while the "First" preference is still true (its default), or MainTabActivity
 * otherwise, and then finishes. The preferences, root view and request queue are set once in
 * onCreate and read later by the callbacks.
 */
package com.example.gujb_mobile.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.MainTabActivity;
import com.example.gujb_mobile.R;
import com.example.util.Utils;
import com.squareup.picasso.Picasso;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WelcomeActivity extends Activity {
	/**
	 * Delay in milliseconds between the end of the fade and the jump to the next screen.
	 */
	private static int TIME = 1000; 
	private SharedPreferences shared;
	private boolean first;
	private Context context;
	private View view;
	private Animation animation;
	/** 开机图片 */
	private ImageView iv_welcome_image;
	private RequestQueue requestQueue;

	/**
	 * True only between onResume and onPause; it is public and static so other code can ask
	 * whether this screen is showing.
	 */
	public static boolean isForeground = false;

	/**
	 * 信鸽推送
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XGPushConfig.enableDebug(this, true);
		// Must run before setContentView below, because a window feature cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		view = View.inflate(this, R.layout.activity_welcome, null);
		setContentView(view);
		context = this;
		shared = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		iv_welcome_image = (ImageView) view.findViewById(R.id.iv_welcome_image);
		// getData uses requestQueue, so the queue has to be obtained before that call.
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		getData();

		// 推送
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.gujb_mobile.activity.UPDATE_LISTVIEW");
		XGPushManager.registerPush(getApplicationContext(),
				new XGIOperateCallback() {
					// 推送token注册失败回调方法
					@Override
					public void onFail(Object data, int errCode, String msg) {
					}

					// 推送token注册成功回调方法
					@Override
					public void onSuccess(Object data, int flag) {
					}
				});
	}
	
	public void getData() {
		// 开机图片
		StringRequest startSR = new StringRequest(Request.Method.POST,"https://www.stockportal.example/mobilePhoto/mobilePhotoShow.html", new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				try {
					JSONObject jsonObj = new JSONObject(result);
					JSONObject resBean = jsonObj.getJSONObject("data");
					String src = resBean.getString("src");
					// If the download fails, Picasso shows R.drawable.start instead. If the JSON
					// lacks data or src, the exception is caught and the layout's own image stays.
					Picasso.with(context).load("https://www.stockportal.example/" + src).error(R.drawable.start).into(iv_welcome_image);
							
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType","ad");
				return map;
			}
		};
		Utils.setTimeOutTag(startSR, this);
		requestQueue.add(startSR);

		// 由信鸽推送通知打开时，若不是任务根则直接结束
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		if (click != null) {
			if (isTaskRoot()) {
				return;
			}
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
		// Runs on every resume, not only at creation, so returning to this screen replays the fade
		// and the delayed jump.
		into();
	}

	@Override
	public void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		XGPushManager.onActivityStoped(this);
		Utils.cancelAllRequest(requestQueue, this);
		super.onDestroy();
	}

	/**
	 * 跳转页面
	 */
	private void into() {
		// Read fresh on each call. Nothing here writes "First", so the StepActivity route is taken
		// until other code stores false.
		first = shared.getBoolean("First", true);
		// 渐变展示
		animation = AnimationUtils.loadAnimation(WelcomeActivity.this,R.anim.alpha);
		view.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				//延时去跳转页面
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent;
						if (first) {
							intent = new Intent(WelcomeActivity.this,StepActivity.class);
						} else {
							intent = new Intent(WelcomeActivity.this,MainTabActivity.class);
						}
						startActivity(intent);
						overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
						// Finishing removes the splash from the back stack, so Back from the next
						// screen does not return here.
						finish();
					}
				}, TIME);
			}
		});
	}
}
