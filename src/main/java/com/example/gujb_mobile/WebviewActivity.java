/*
 * Generic in-app browser: reads url, title, type and Name from the intent, sets up the title bar
 * and share button, then configures a WebView with JavaScript and DOM storage and loads the url.
 * Links open inside the same WebView, the back key walks its history before closing the screen,
 * and the share button passes the url and title to Utils.showShare.
 */
package com.example.gujb_mobile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.util.Utils;
import com.example.util.WebViewWithProgress;

/**
 * 通用网页界面（路演直播、新闻详情、安全信息等）
 * extras: url 网页地址, title 标题, type ("F10" 不显示分享), Name 股票名称（分享内容）
 */
public class WebviewActivity extends BaseActivity implements View.OnClickListener {
	private WebView mWebView;
	private WebViewWithProgress mWebViewWithProgress;
	private ImageButton ib_webView_back, ib_webView_share;
	private TextView ib_webView_title;
	private String url, title, type, name;

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		type = intent.getStringExtra("type");
		name = intent.getStringExtra("Name");

		ib_webView_back = (ImageButton) findViewById(R.id.ib_webView_back);
		ib_webView_share = (ImageButton) findViewById(R.id.ib_webView_share);
		ib_webView_title = (TextView) findViewById(R.id.ib_webView_title);
		ib_webView_back.setOnClickListener(this);
		ib_webView_share.setOnClickListener(this);
		// Titles longer than ten characters are cut to ten plus an ellipsis, e.g. a 12-character
		// title shows its first 10 and '...'. The field itself is replaced, so sharing also uses
		// the shortened title.
		if (title != null && title.length() > 10) {
			title = title.substring(0, 10) + "...";
		}
		ib_webView_title.setText(title);
		// Pages opened with type F10 cannot be shared.
		if ("F10".equals(type)) {
			ib_webView_share.setVisibility(View.GONE);
		}

		mWebViewWithProgress = (WebViewWithProgress) findViewById(R.id.detail_webview);
		mWebView = mWebViewWithProgress.getWebView();
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On Lollipop and later, http resources may load inside https pages.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load, so that page stays blank.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the url here and returning true keeps link navigation inside this
				// WebView instead of an external browser.
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.loadUrl(url);
	}

	// 返回键先返回网页的上一页
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back falls through to closing the activity only when no web history is left.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWebView != null) {
			mWebView.destroy();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_webView_back:
				finish();
				break;
			case R.id.ib_webView_share:
				// The share text falls back to the title when no Name extra was given.
				Utils.showShare(this, url, title, TextUtils.isEmpty(name) ? title : name);
				break;
		}
	}
}
