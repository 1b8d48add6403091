/*
 * Shows one micro roadshow: it reads the id, title, image path, audio URL, intro text and author
 * name from the launching intent, loads the roadshow page built from the id and title into an
 * embedded web view, and wires a bottom bar for favourites, comments, sharing and audio. Every
 * server call is a Volley POST that carries the session id stored under "jsessionid" in shared
 * preferences, and onResume reloads that id and refreshes the favourite icon. The favourite and
 * comment taps first run isLogin(type), which either continues the action or opens the login
 * screen. Audio commands go to MusicService as a "msg" extra plus the audio URL, and onStop and
 * onDestroy reuse the last such intent to pause and then stop it.
 */
package com.example.gujb_mobile.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.userinfo.UserInfoImage;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.util.WebViewWithProgress;
import com.example.view.RoundImageView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 微路演详情
 *
 */
@SuppressLint("NewApi")
public class MicroRoadshowDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_micro_roadshow_detail_title;
	private TextView tv_micro_roadshow_detail_name;
	private RoundImageView iv_micro_roadshow_detail_img;
	private String imgUrl;
	private String voiceUrl;
	private WebViewWithProgress wb_tv_micro_roadshow_detail;
	private String shareTitle;
	private ImageView iv_micro_roadshow_detail_scimg;
	private ImageButton ib_micro_roadshow_detail_play;
	/**
	 * Toggle state of the play button; it flips on each play tap and is reset to false in onStop.
	 */
	private boolean isPlay = false;
	/**
	 * Intent for MusicService; it stays null until the play button is first tapped, so onStop and
	 * onDestroy leave the service alone if audio was never started.
	 */
	private Intent intent;
	private EditText et_micro_roadshow_detail_pl;
	private Button bt_micro_roadshow_detail_pb;
	private LinearLayout ll_micro_roadshow_detail_pl;
	private LinearLayout ll_micro_roadshow_detail_cz;
	private LinearLayout ll_micro_roadshow_detail_scimg;
	private LinearLayout ll_micro_roadshow_detail_shareimg;
	private LinearLayout ll_micro_roadshow_detail_plimg;
	private RelativeLayout rl_micro_roadshow_detail_fb;
	/**
	 * Session id sent with the requests; it is "" when nothing is stored, and onResume reads it
	 * again.
	 */
	private String jsessionid;
	private SharedPreferences sp;

	private RequestQueue requestQueue;

	private String showId;
	private String url;
	private String content;
	private String dongmiId;
	private String name;
	/**
	 * Set by the no-argument isLogin() when the state check passes; otherwise it stays "" and is
	 * still passed to the comment list screen.
	 */
	private String userId = "";

	private ImageButton ib_dongmq_fatie_back;
	private TextView tv_title;
	private TextView action;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_micro_roadshow_detail);

		// The queue must exist before isLogin() runs at the end of onCreate, because that call
		// adds the first request.
		requestQueue = Utils.getRequestQueue(requestQueue, MicroRoadshowDetailActivity.this);

		sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");

		Intent intent = getIntent();
		voiceUrl = intent.getStringExtra("voiceUrl");
		showId = intent.getStringExtra("showId");
		dongmiId = intent.getStringExtra("dongmiId");
		shareTitle = intent.getStringExtra("shareTitle");
		imgUrl = intent.getStringExtra("imgUrl");
		content = intent.getStringExtra("content");
		name = intent.getStringExtra("name");

		// The same string is the page loaded below, the share link and the url extra for the
		// comment list screen.
		url = "https://www.roadshow-app.example/roadshow/music.html?href=" + showId + "&title=" + shareTitle;

		tv_micro_roadshow_detail_title = (TextView) findViewById(R.id.tv_micro_roadshow_detail_title);
		tv_micro_roadshow_detail_name = (TextView) findViewById(R.id.tv_micro_roadshow_detail_name);
		iv_micro_roadshow_detail_img = (RoundImageView) findViewById(R.id.iv_micro_roadshow_detail_img);
		wb_tv_micro_roadshow_detail = (WebViewWithProgress) findViewById(R.id.wb_tv_micro_roadshow_detail);
		et_micro_roadshow_detail_pl = (EditText) findViewById(R.id.et_micro_roadshow_detail_pl);
		bt_micro_roadshow_detail_pb = (Button) findViewById(R.id.bt_micro_roadshow_detail_pb);
		rl_micro_roadshow_detail_fb = (RelativeLayout) findViewById(R.id.rl_micro_roadshow_detail_fb);
		ll_micro_roadshow_detail_pl = (LinearLayout) findViewById(R.id.ll_micro_roadshow_detail_pl);
		ll_micro_roadshow_detail_cz = (LinearLayout) findViewById(R.id.ll_micro_roadshow_detail_cz);
		ll_micro_roadshow_detail_scimg = (LinearLayout) findViewById(R.id.ll_micro_roadshow_detail_scimg);
		ll_micro_roadshow_detail_shareimg = (LinearLayout) findViewById(R.id.ll_micro_roadshow_detail_shareimg);
		ll_micro_roadshow_detail_plimg = (LinearLayout) findViewById(R.id.ll_micro_roadshow_detail_plimg);
		iv_micro_roadshow_detail_scimg = (ImageView) findViewById(R.id.iv_micro_roadshow_detail_scimg);
		ib_micro_roadshow_detail_play = (ImageButton) findViewById(R.id.ib_micro_roadshow_detail_play);

		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		tv_title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);

		// Titles longer than 10 characters become their first 9 characters plus "...": an
		// 11-character title loses its last two characters, while a 10-character title is shown
		// whole. The same rule is applied again below to the header title and the name.
		String titlestr = shareTitle.length() > 10 ? shareTitle.substring(0, 9) + "..." : shareTitle;
		tv_title.setText(titlestr);
		action.setVisibility(View.GONE);

		Utils.getImg(MicroRoadshowDetailActivity.this, imgUrl, iv_micro_roadshow_detail_img,
				"dp");

		String shareTitles = shareTitle.length() > 10 ? shareTitle.substring(0, 9) + "..." : shareTitle;
		tv_micro_roadshow_detail_title.setText(shareTitles);
		String names = name.length() > 10 ? name.substring(0, 9) + "..." : name;
		tv_micro_roadshow_detail_name.setText(names);

		mWebView = wb_tv_micro_roadshow_detail.getWebView();

		mWebView.getSettings().setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On Lollipop and later the default blocks some HTTP content inside an HTTPS page;
			// compatibility mode lets part of it load.
			mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		// 路演页面（与分享链接相同）；content 是简介文字，只作分享内容
		wb_tv_micro_roadshow_detail.setUrl(url);
		mWebView.loadUrl(url);

		ll_micro_roadshow_detail_pl.setOnClickListener(this);
		ll_micro_roadshow_detail_scimg.setOnClickListener(this);
		ll_micro_roadshow_detail_shareimg.setOnClickListener(this);
		ll_micro_roadshow_detail_plimg.setOnClickListener(this);
		bt_micro_roadshow_detail_pb.setOnClickListener(this);
		ib_micro_roadshow_detail_play.setOnClickListener(this);
		ib_dongmq_fatie_back.setOnClickListener(this);
		action.setOnClickListener(this);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书错误时中止连接
				handler.cancel();
				WebSettings webSettings = view.getSettings();
				webSettings.setJavaScriptEnabled(true);
			}
		});
		// 触摸网页时收起评论输入框
		mWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN is handled. Returning false leaves the event to the WebView, so
				// scrolling and links still work while the comment box closes.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						ll_micro_roadshow_detail_cz.setVisibility(View.VISIBLE);
						rl_micro_roadshow_detail_fb.setVisibility(View.GONE);
						break;
					}
				}
				return false;
			}
		});

		// Fetches the user id in the background so that a later tap on the comment list can pass
		// it on.
		isLogin();
	}

	/**
	 * Silent login check: when state is "101101", the whole response is parsed with Gson into
	 * UserInfoImage and its user id is stored. Any other state, a parse exception or a network
	 * error leaves userId unchanged and shows nothing.
	 */
	public void isLogin() {
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.roadshow-app.example/userinfo/appIsLogin.html",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							String state = json.getString("state");
							if ("101101".equals(state)) {
								UserInfoImage userinfoImage = new Gson().fromJson(response, UserInfoImage.class);
								userId = userinfoImage.getData().getUserId();
							}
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
			protected Map<String, String> getParams() {
				Map<String, String> maps = new HashMap<String, String>();
				// The parameter is left out when the id is empty, so an empty session id is never
				// sent.
				if (!TextUtils.isEmpty(jsessionid)) {
					maps.put("jsessionid", jsessionid);
				}
				maps.put("mobileType", "ad");
				return maps;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	// 判断当前是否是收藏状态
	public void isCollection() {
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.roadshow-app.example/collection/broadCastCollection.html", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject json = new JSONObject(response);
					JSONObject json1;
					// The icon changes only when "collectionMsg" appears somewhere in the response
					// text; otherwise it keeps its current background. A value of "1" selects
					// information_sc_r, and any other value selects information_sc.
					if (json.toString().contains("collectionMsg")) {
						json1 = json.getJSONObject("gjbData");
						if ("1".equals(json1.getString("collectionMsg"))) {
							iv_micro_roadshow_detail_scimg.setBackgroundResource(R.drawable.information_sc_r);
						} else {
							iv_micro_roadshow_detail_scimg.setBackgroundResource(R.drawable.information_sc);
						}
					}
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
			protected Map<String, String> getParams() {
				Map<String, String> maps = new HashMap<String, String>();
				maps.put("jsessionid", jsessionid);
				maps.put("mobileType", "ad");
				maps.put("type", "6");
				maps.put("collectionOfId", showId);
				// Apart from viewOrClick ("0" here, "1" in addKeep), this is the same endpoint
				// with the same parameters that addKeep posts.
				maps.put("viewOrClick", "0");
				return maps;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	// 收藏点击
	public void addKeep() {
		// Sets the icon from gjbData.collectionMsg by the same rule as isCollection, then toasts
		// gjbData.msg. If either key is missing, the JSON exception is caught before the toast and
		// nothing changes.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.roadshow-app.example/collection/broadCastCollection.html", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject json = new JSONObject(response);
					JSONObject json1 = json.getJSONObject("gjbData");
					String data = json1.getString("collectionMsg");
					String data1 = json1.getString("msg");
					if ("1".equals(data)) {
						iv_micro_roadshow_detail_scimg.setBackgroundResource(R.drawable.information_sc_r);
					} else {
						iv_micro_roadshow_detail_scimg.setBackgroundResource(R.drawable.information_sc);
					}
					ToastUtil.show(MicroRoadshowDetailActivity.this, data1);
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
			protected Map<String, String> getParams() {
				Map<String, String> maps = new HashMap<String, String>();
				maps.put("jsessionid", jsessionid);
				maps.put("mobileType", "ad");
				maps.put("type", "6");
				maps.put("collectionOfId", showId);
				maps.put("viewOrClick", "1");
				return maps;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	/**
	 * Gate for the user actions. On state "101101", "keep" runs addKeep and "comment" opens an
	 * emptied comment box, while any other type does nothing. Any other state opens LoginActivity,
	 * and because onResume reloads jsessionid when this screen returns, the next tap sends the new
	 * session.
	 */
	public void isLogin(final String type) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.roadshow-app.example/userinfo/appIsLogin.html",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							String state = json.getString("state");
							if ("101101".equals(state)) {
								if ("keep".equals(type)) {
									addKeep();
								} else if ("comment".equals(type)) {
									ll_micro_roadshow_detail_cz.setVisibility(View.GONE);
									rl_micro_roadshow_detail_fb.setVisibility(View.VISIBLE);
									et_micro_roadshow_detail_pl.setText("");
								}
							} else {
								Intent intent = new Intent(MicroRoadshowDetailActivity.this, LoginActivity.class);
								startActivity(intent);
							}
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
			protected Map<String, String> getParams() {
				Map<String, String> maps = new HashMap<String, String>();
				if (!TextUtils.isEmpty(jsessionid)) {
					maps.put("jsessionid", jsessionid);
				}
				maps.put("mobileType", "ad");
				return maps;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	/**
	 * 添加评论
	 */

	public void addComment(final String content) {
		// Posts the comment for showId and, on success, toasts gjbData.message. onClick has
		// already hidden the input box, so the error path has to reopen it.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.roadshow-app.example/roadshow/comment.html", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject json = new JSONObject(response);
					JSONObject json1 = json.getJSONObject("gjbData");
					String data1 = json1.getString("message");
					ToastUtil.show(MicroRoadshowDetailActivity.this, data1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// 发送失败时重新打开输入框，保留已输入的评论
				ll_micro_roadshow_detail_cz.setVisibility(View.GONE);
				rl_micro_roadshow_detail_fb.setVisibility(View.VISIBLE);
				// content is the method parameter, not the intro field, so the typed comment text
				// is put back for a retry.
				et_micro_roadshow_detail_pl.setText(content);
				ToastUtil.show(MicroRoadshowDetailActivity.this, "评论发送失败，请重试");
			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> maps = new HashMap<String, String>();
				maps.put("jsessionid", jsessionid);
				maps.put("mobileType", "ad");
				maps.put("roadShowId", showId);
				maps.put("content", content);
				return maps;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		Intent intent1;
		switch (v.getId()) {
			case R.id.ib_dongmq_fatie_back:
				finish();
				break;
			case R.id.ib_micro_roadshow_detail_play:
				// A new intent is built on each tap and kept in the field, because onStop and
				// onDestroy send through it later.
				intent = new Intent(MicroRoadshowDetailActivity.this, MusicService.class);
				// For example, the first tap sends msg 1 and sets isPlay to true, and the second
				// sends msg 2 and sets it back to false.
				int msg = 1;
				if (isPlay) {
					isPlay = false;
					msg = 2;
					ib_micro_roadshow_detail_play.setImageResource(R.drawable.pause);
				} else {
					isPlay = true;
					ib_micro_roadshow_detail_play.setImageResource(R.drawable.mplay);
				}
				Bundle bundle = new Bundle();
				bundle.putInt("msg", msg);
				bundle.putString("musicUrl", voiceUrl);
				intent.putExtras(bundle);
				startService(intent);
				break;
			case R.id.ll_micro_roadshow_detail_scimg:
				// 收藏
				isLogin("keep");
				break;
			case R.id.ll_micro_roadshow_detail_pl:
				isLogin("comment");
				break;
			case R.id.ll_micro_roadshow_detail_plimg:
				intent1 = new Intent(MicroRoadshowDetailActivity.this, MicroRoadshowCommentActivity.class);
				intent1.putExtra("showId", showId);
				intent1.putExtra("url", url);
				intent1.putExtra("shareTitle", shareTitle);
				// The site root is added to imgUrl here and for sharing, but the header image
				// receives imgUrl unchanged through Utils.getImg.
				intent1.putExtra("imgUrl", "https://www.roadshow-app.example/" + imgUrl);
				intent1.putExtra("content", content);
				intent1.putExtra("dongmiId", dongmiId);
				intent1.putExtra("userId", userId);
				startActivity(intent1);
				break;
			case R.id.ll_micro_roadshow_detail_shareimg:
				Utils.showShare(MicroRoadshowDetailActivity.this, url, shareTitle, "https://www.roadshow-app.example/" + imgUrl, content);
				break;
			case R.id.bt_micro_roadshow_detail_pb:
				// 评论
				String commentContent = (et_micro_roadshow_detail_pl.getText()).toString();
				if (TextUtils.isEmpty(commentContent)) {
					ToastUtil.show(getApplicationContext(), "评论内容不能为空！！");
				} else {
					addComment(commentContent);
					ll_micro_roadshow_detail_cz.setVisibility(View.VISIBLE);
					rl_micro_roadshow_detail_fb.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// onResume also runs right after onCreate, so the favourite state is requested on the
		// first show as well as after a return from LoginActivity.
		sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");

		isCollection();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Sends msg 2 whenever the service was ever started, even if playback is already paused,
		// and resets isPlay so the next play tap sends msg 1 again.
		if (intent != null) {
			Bundle bundle = new Bundle();
			if (isPlay) {
				isPlay = false;
				ib_micro_roadshow_detail_play.setImageResource(R.drawable.pause);
			}
			bundle.putInt("msg", 2);
			bundle.putString("musicUrl", voiceUrl);
			intent.putExtras(bundle);
			startService(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Uses the same activity object that each request was passed to in Utils.setTimeOutTag.
		Utils.cancelAllRequest(requestQueue, this);
		if (intent != null) {
			// The last play intent is reused; stopService only needs it to name the MusicService
			// component.
			stopService(intent);
		}
	}
}
