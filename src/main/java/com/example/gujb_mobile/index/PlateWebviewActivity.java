/*
 * Shows a web page passed in by intent inside a WebView, with an optional header bar and a
 * feedback dialog whose text is posted to the server. onCreate reads the intent extras and the
 * stored session id, decides which header controls to show from the type extra, then loads the
 * page. A WebViewClient intercepts each link the page follows: it opens native screens, closes
 * this one, or reloads with a session id. The feedback path runs from the header button through
 * creatAlertDialog to addQuestion, which uses addPath, id and the current stored session id.
 */
package com.example.gujb_mobile.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.MyJavascriptInterface;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.information.InformationActivity;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.util.WebViewWithProgress;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlateWebviewActivity extends BaseActivity implements View.OnClickListener{
	private String type = ""; 
	/**
	 * Session id passed in by the intent; only appended to estimate/basicData.html links, unlike
	 * jsessionId below, which is re-read from preferences.
	 */
	private String jsessionid = "";
	private SharedPreferences marketSp;
	private String title,content;
	private WebView mWebView;
	private Intent intent;
	private ImageButton ib_webView_back,ib_webView_share;
	private TextView ib_webView_title;
	private String url;
	private WebViewWithProgress mWebViewWithProgress;
	private String jsessionId;//获取后台给的sessionid，判断登录
	private SharedPreferences getSessionIdSp;
	private RequestQueue requestQueue;
	private TextView tv_plate_web_fk;
	/**
	 * addPath is only read from the intent for the BROKER type, and addQuestion builds its request
	 * path from it; id is sent as the feedback's id parameter.
	 */
	private String addPath,id;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plate_webview);
		marketSp = getSharedPreferences("MarketCode", Activity.MODE_PRIVATE);
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		type = intent.getStringExtra("type");
		content = intent.getStringExtra("content");
		jsessionid = intent.getStringExtra("jsessionid");
		id = intent.getStringExtra("id");
		
		getSessionIdSp = getSharedPreferences("jsessionid", Activity.MODE_PRIVATE);
		 jsessionId = getSessionIdSp.getString("jsessionid", "");
		
		tv_plate_web_fk = (TextView) findViewById(R.id.tv_plate_web_fk);
		ib_webView_back = (ImageButton) findViewById(R.id.ib_webView_back); 
		ib_webView_share = (ImageButton) findViewById(R.id.ib_webView_share);
		ib_webView_title = (TextView) findViewById(R.id.ib_webView_title);
		ib_webView_back.setOnClickListener(this);
		ib_webView_share.setOnClickListener(this);
		tv_plate_web_fk.setOnClickListener(this);
		// The title extra must be non-null here; longer titles are cut to 10 characters plus
		// "...", so a 14-character title shows its first 10 characters and then the ellipsis.
		if(title.length() > 10){
			title = title.substring(0, 10) + "...";
		}
		ib_webView_title.setText(title);
		// The type extra picks the header layout: StockForecastFragment shows the header without
		// share, InformationDisclosureActivity adds share, BROKER adds the feedback button, and
		// any other value hides the header.
		if("StockForecastFragment".equals(type)){
			findViewById(R.id.webView_head).setVisibility(View.VISIBLE);
			ib_webView_share.setVisibility(View.GONE);
		}else if("InformationDisclosureActivity".equals(type)){
			findViewById(R.id.webView_head).setVisibility(View.VISIBLE);
			ib_webView_share.setVisibility(View.VISIBLE);
		}else if("BROKER".equals(type)){
			findViewById(R.id.webView_head).setVisibility(View.VISIBLE);
			//问答反馈
			tv_plate_web_fk.setVisibility(View.VISIBLE);
			ib_webView_share.setVisibility(View.GONE);
			addPath = intent.getStringExtra("addPath");
		}else{
			findViewById(R.id.webView_head).setVisibility(View.GONE);
		}
		
		mWebViewWithProgress = (WebViewWithProgress) findViewById(R.id.detail_webview);
		mWebView = mWebViewWithProgress.getWebView();
		WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
    	webSettings.setUseWideViewPort(true);
        //设置自适应屏幕，两者合用  
    	webSettings.setLoadWithOverviewMode(true);
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //为了解决http和https同时访问的问题
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    	mWebView.addJavascriptInterface(new MyJavascriptInterface(this),"imagelistner");
		mWebView.requestFocus();
		// For these two titles the stored session id is appended with "&", so their url is
		// expected to already carry a query string.
		if("策略".equals(title)||"板块".equals(title)){
			mWebView.loadUrl(url + "&mobileType=ad&jsessionid="+jsessionId);
		}else{
			mWebView.loadUrl(url);
		}
		System.out.println(url);
		//去除滚动条
    	mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    	
		mWebView.setWebViewClient(new WebViewClient(){
			//处理https
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Cancelling stops the load of the page whose certificate failed, so nothing from
				// it is shown.
				handler.cancel();
				view.getSettings().setJavaScriptEnabled(true);
			}
			
			//此方法和联网加载同步，网页没加载出来的时候也回执行这个方法
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every branch returns true, so the WebView never loads a link by itself; this
				// code either loads it explicitly, opens another screen or finishes.
				if(url.contains("[")){
					Intent intent = new Intent(PlateWebviewActivity.this,MarketDteailActivity.class);
					SharedPreferences.Editor edit = marketSp.edit();
					// The market code is the text between the last "[" and the last "]", e.g.
					// "...detail[600001]" stores "600001". commit() writes it synchronously before
					// the detail screen is started.
					int start = url.lastIndexOf("[") + 1;
					int end = url.lastIndexOf("]");
					String mar = url.substring(start, end);
					edit.putString("MarketCode", mar);
					edit.commit();
					startActivity(intent);
				}else if(url.contains("information/showByTypes.html")){
					Intent intent = new Intent(PlateWebviewActivity.this,InformationActivity.class);
					// Only the query part after the last "?" is passed on, e.g.
					// "...showByTypes.html?type=2" passes "type=2".
					intent.putExtra("addPath", url.substring(url.lastIndexOf("?")+1));
					intent.putExtra("pos", "3");
					startActivity(intent);
				}else if(url.contains("plate/show_new.html")){
					// Following a link back to the plate or strategy list page closes this screen
					// instead of loading it.
					finish();
				}else if(url.contains("strategyStock/stratrgy_new_show.html")){
					finish();
				}else if(url.contains("estimate/basicData.html")){
					// Uses the intent's jsessionid, not the one from preferences.
					url = url + "&jsessionid="+jsessionid;
					view.loadUrl(url);
				}else{
					view.loadUrl(url);
				}
				
				return true;
			}
			
			//WebViewClient帮助WebView处理各种通知\请求事件的
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			
			
		});
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if (mWebView != null) {
			// The WebView is destroyed here so it does not outlive the activity.
			mWebView.destroy();
		}
    }
    
    //监听返回键，返回网页的上一页面
    @Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		// Back first steps through the WebView's history and only leaves the screen when there is
 		// no earlier page.
 		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
 			mWebView.goBack();
 			return true;
 		}
 		return super.onKeyDown(keyCode, event);
 	}
    
    @Override
    protected void onNewIntent(Intent intent) {
    	// The extras of the new intent are not read again: the original url and title are reused,
    	// and only the session id is refreshed before reloading.
    	setIntent(intent);
    	getSessionIdSp = getSharedPreferences("jsessionid", Activity.MODE_PRIVATE);
		 jsessionId = getSessionIdSp.getString("jsessionid", "");
    	if("策略".equals(title)||"板块".equals(title)){
    		String loadUrl = url + "&mobileType=ad&jsessionid="+jsessionId;
			mWebView.loadUrl(loadUrl);
    	}
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Re-reading the stored session id on each resume lets addQuestion send the latest value.
    	getSessionIdSp = getSharedPreferences("jsessionid", Activity.MODE_PRIVATE);
		 jsessionId = getSessionIdSp.getString("jsessionid", "");
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    }
    
    

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_webView_back:
				finish();
				break;
			case R.id.ib_webView_share:
				// A failed share is only printed and does not close the screen.
				try {
					Utils.showShare(this,url, title, content);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			//问答反馈添加功能
			case R.id.tv_plate_web_fk:
				new creatAlertDialog(this);
				break;
		}
	}
	
	
	/**
	 * Shows the feedback dialog as soon as it is constructed, and its own click handler checks the
	 * text and submits it.
	 */
	public class creatAlertDialog implements View.OnClickListener{
		private AlertDialog myDialog;
		private EditText question;
		@SuppressLint("CutPasteId")
		public creatAlertDialog(Context context){
			myDialog = new AlertDialog.Builder(context).create();
			myDialog.show();
			Window window = myDialog.getWindow();
			// The custom layout is set after show(), since AlertDialog builds its own content when
			// shown and would otherwise replace it.
			window.setContentView(R.layout.alert_dialog_add_question);
			myDialog.setCanceledOnTouchOutside(true);
			question = (EditText) window.findViewById(R.id.et_alert_dialog_question);
			question.setHint("请输入反馈内容（100字以内）");
			Button bt_alert_cancel = (Button) window.findViewById(R.id.bt_alert_cancel);
			Button bt_alert_sure = (Button) window.findViewById(R.id.bt_alert_sure);
			
			// Clearing these flags lets the EditText take focus and receive the soft keyboard,
			// which the next line asks to open.
			myDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            myDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			
			bt_alert_cancel.setOnClickListener(creatAlertDialog.this);
			bt_alert_sure.setOnClickListener(creatAlertDialog.this);
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
				case R.id.bt_alert_cancel:
					myDialog.dismiss();
					break;
				case R.id.bt_alert_sure:
					String content = question.getText().toString();
					// Empty text and text over 100 characters each show a toast and keep the
					// dialog open; 100 characters pass, 101 are rejected.
					if(!TextUtils.isEmpty(content)){
						if(content.length() > 100){
							ToastUtil.show(PlateWebviewActivity.this, "反馈内容长度过长!",Gravity.CENTER, 0, 0);
						}else{
							addQuestion(question.getText().toString());
							myDialog.dismiss();
						}
					}else{
						ToastUtil.show(PlateWebviewActivity.this, "请输入您的反馈内容!",Gravity.CENTER, 0, 0);
					}
					break;
			}
			
		}
		
	}
	
	public void addQuestion(final String question){
		// The request path is the fixed host followed by addPath, so it depends on the BROKER
		// intent having supplied addPath.
		String path = "https://www.market-portal.example/"+addPath;
		StringRequest request = new StringRequest(Request.Method.POST, path, new Response.Listener<String>() {
			
			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					// Only a state of "100000" gives user feedback; other states, JSON errors and
					// network errors below are silent.
					if("100000".equals(object.getString("state"))){
						ToastUtil.show(getApplicationContext(), "反馈提交成功!"); 
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
		},new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}){
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				// Sent as form parameters of the POST: the "ad" mobile type, the stored session
				// id, the item id and the feedback text.
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionId);
				map.put("id", id);
				map.put("fangkui", question);
				return map;
			}
		};
		
		Utils.setTimeOutTag(request, PlateWebviewActivity.this);
		requestQueue.add(request);
	}
	
}
