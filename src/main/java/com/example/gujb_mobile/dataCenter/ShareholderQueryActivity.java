/*
 * Hosts the web page named by the "url" intent extra inside a WebViewWithProgress, with JavaScript
 * on. Clicked links with a bracketed code store that code in the "MarketCode" preferences and open
 * MarketDteailActivity, whose intent has no extras. The title bar shows each finished page's
 * title, cut to ten characters. A filter action appears only on the stock screen page and loads
 * the model screen page when tapped. Back, by key or by button, walks back through web history
 * before finishing.
 */
package com.example.gujb_mobile.dataCenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.WebViewWithProgress;

public class ShareholderQueryActivity extends BaseActivity implements
		OnClickListener {
	private ImageButton ib_dongmq_fatie_back;
	private String url;
	private WebView mWebView;
	private WebViewWithProgress mWebViewWithProgress;
	private TextView tv_action;
	private TextView tv_title;
	/**
	 * The preference file that holds the last chosen code under the key "MarketCode". It is the
	 * only channel for that code to the detail screen.
	 */
	private SharedPreferences marketSp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shareholder_query);
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void init() {
		url = this.getIntent().getStringExtra("url");
		marketSp = getSharedPreferences("MarketCode",MODE_PRIVATE);
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		tv_action = (TextView) findViewById(R.id.action);
		tv_title = (TextView) findViewById(R.id.title);
		// The action stays hidden until a finished page turns out to be the stock screen page. Its
		// text is set now so it is ready when shown.
		tv_action.setVisibility(View.GONE);
		tv_action.setText("筛选");

		mWebViewWithProgress = (WebViewWithProgress) findViewById(R.id.shareholder_query_webview);
		mWebView = mWebViewWithProgress.getWebView();
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setScrollBarStyle((View.SCROLLBARS_OUTSIDE_OVERLAY));
		mWebView.loadUrl(url);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// cancel() aborts the load on any certificate error, so such a page never renders.
				handler.cancel();
				view.getSettings().setJavaScriptEnabled(true);
			}

			// Links carrying a stock code in brackets open the market detail page
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Example: for "a[1]b[22]", the last "[" is at 5 and the last "]" is at 8, so
				// substring(6, 8) stores "22". Returning true keeps the WebView on the current
				// page.
				if(url.contains("[")) {
					Intent intent = new Intent(ShareholderQueryActivity.this, MarketDteailActivity.class);
					Editor editor =marketSp.edit();
			        editor.putString("MarketCode",url.substring(url.lastIndexOf("[")+1,url.lastIndexOf("]")));
			        editor.commit();
			        startActivity(intent);
					return true;
				}
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Visibility is reset on every finished load, so the action disappears again after
				// leaving the stock screen page.
				if(url.contains("strategyStock/stock_screen.html")){
					tv_action.setVisibility(View.VISIBLE);
					tv_action.setOnClickListener(ShareholderQueryActivity.this);
				}
				else{
					tv_action.setVisibility(View.GONE);
				}
				String title = view.getTitle();
				// Example: a 12-character title shows as its first 10 characters plus "...". A
				// title of 10 or fewer characters is shown unchanged.
				if(title.length()>10){
					title = title.substring(0, 10) + "...";
				}
				tv_title.setText(title);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while web history exists. Otherwise the base class handles it.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			if(mWebView.canGoBack()){
				mWebView.goBack();
			} else {
				finish();
			}
			break;

		case R.id.action:
			// The fixed page loads in the same WebView, so going back returns to the stock screen
			// page.
			mWebView.loadUrl("https://www.stockapp.example/strategyStock/model_screen.html?mobileType=ad");
			break;
			
		default:
			break;
		}
	}
}
