/*
 * Road-show event screen: loads the detail page for SHOWID in a WebView, shows an optional title
 * and picture, and offers sign-up and comments. Sign-up is a chain of two requests: isLogin posts
 * the stored session id, and only the success state leads to baoMin, which posts the event id and
 * toasts the server's info text; any other state opens LoginActivity. The session id is re-read in
 * onResume, so after logging in and coming back, the next tap uses the new one. Both requests
 * share requestQueue, which is cleared in onDestroy.
 */
package com.example.gujb_mobile.dataCenter.roadshow;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.util.WebViewWithProgress;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 路演活动详情：活动详情网页 + 我要报名 + 评论（RoadShowCommentActivity）
 * extras: SHOWID 活动ID, SHOWNAME 活动名称, PIC 活动图片（后两者可无）
 */
public class RoadShowDetailActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton ib_dongmq_fatie_back;
	private TextView title, action;
	private ImageView iv_road_show_detail_pic;
	private WebView mWebView;
	private Button bt_road_show_bm;
	private RequestQueue requestQueue;
	private SharedPreferences sp;
	private String jsessionid;
	private String SHOWID, SHOWNAME, PIC;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_road_show_detail);
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		Intent intent = getIntent();
		SHOWID = intent.getStringExtra("SHOWID");
		SHOWNAME = intent.getStringExtra("SHOWNAME");
		PIC = intent.getStringExtra("PIC");

		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		iv_road_show_detail_pic = (ImageView) findViewById(R.id.iv_road_show_detail_pic);
		bt_road_show_bm = (Button) findViewById(R.id.bt_road_show_bm);
		ib_dongmq_fatie_back.setOnClickListener(this);
		bt_road_show_bm.setOnClickListener(this);
		action.setText(R.string.orphans_comment);// 活动评论
		action.setOnClickListener(this);

		// Without a name the title falls back to a fixed label; names over ten characters are cut,
		// e.g. a 14-character name shows 10 plus '...'.
		String titleStr = TextUtils.isEmpty(SHOWNAME) ? "活动详情" : SHOWNAME;
		title.setText(titleStr.length() > 10 ? titleStr.substring(0, 10) + "..." : titleStr);
		// The picture view is hidden when no PIC extra is passed.
		if (TextUtils.isEmpty(PIC)) {
			iv_road_show_detail_pic.setVisibility(View.GONE);
		} else {
			Utils.getImg(this, PIC, iv_road_show_detail_pic, "");
		}

		mWebView = ((WebViewWithProgress) findViewById(R.id.detail_webview)).getWebView();
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		mWebView.setWebViewClient(new WebViewClient());
		// SHOWID is appended as given; if the extra is missing, string concatenation puts the text
		// null into the query.
		mWebView.loadUrl("https://www.roadshow.example/yuYueShow/xiangQingInfo.html?mobileType=ad&showId=" + SHOWID);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read here rather than in onCreate so that a session saved during login is picked up on
		// return; an absent value is sent as an empty string.
		sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
	}

	/**
	 * 校验是否登录，登录后报名，未登录跳转到登录界面
	 */
	public void isLogin() {
		StringRequest stringRequest = new StringRequest(Method.POST,
				"https://www.roadshow.example/userinfo/appIsLogin.html", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jSon = new JSONObject(response);
							// Only the state 101101 counts as logged in, and every other state
							// value opens the login screen; a reply that is not JSON or lacks
							// state is only printed.
							if ("101101".equals(jSon.getString("state"))) {
								baoMin();
							} else {
								Intent intent = new Intent(RoadShowDetailActivity.this, LoginActivity.class);
								startActivity(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Any network or server error shows the same time-out toast.
						ToastUtil.showTwo(RoadShowDetailActivity.this, R.string.timeOut, R.drawable.tishi);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("jsessionid", jsessionid);
				params.put("mobileType", "ad");
				return params;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	/**
	 * 活动报名
	 */
	private void baoMin() {
		StringRequest stringRequest = new StringRequest(Method.POST,
				"https://www.roadshow.example/yuYueShow/baoMin.html", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jSon = new JSONObject(response);
							// The server's info text is shown as is for every parsable reply,
							// whatever its outcome.
							ToastUtil.show(RoadShowDetailActivity.this, jSon.getString("info"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						ToastUtil.showTwo(RoadShowDetailActivity.this, R.string.timeOut, R.drawable.tishi);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("jsessionid", jsessionid);
				params.put("mobileType", "ad");
				params.put("showId", SHOWID);
				return params;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_dongmq_fatie_back:
				finish();
				break;
			case R.id.bt_road_show_bm:
				isLogin();
				break;
			case R.id.action:
				// The comment screen receives only the event id.
				startActivity(new Intent(this, RoadShowCommentActivity.class).putExtra("SHOWID", SHOWID));
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending requests are cancelled through Utils.cancelAllRequest once the screen is
		// destroyed.
		Utils.cancelAllRequest(requestQueue, this);
	}
}
