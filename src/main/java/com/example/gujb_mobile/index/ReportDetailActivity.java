/*
 * Research report viewer: loads the url extra in a WebView with JavaScript and wide-viewport
 * scaling, keeps link clicks inside the WebView, and cancels any page that has a certificate
 * error. The title bar offers back, reload and share, and the back key steps through page history
 * before the screen closes.
 */
package com.example.gujb_mobile.index;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.util.Utils;
import com.example.util.WebViewWithProgress;

/**
 * 研报详情：在网页中打开broadCast/broadCastDetail.html?id=...
 */
@SuppressLint("NewApi")
public class ReportDetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton ib_zuixyb_detail_back, ib_zuixyb_detail_ref, ib_zuixyb_detail_share;
	private TextView ib_zuixyb_detail_title;
	private WebViewWithProgress mWebViewWithProgress;
	private WebView mWebView;

	private String url;        //研报详情url
	private String zuixybId;   //研报id
	private String zuixybType; //研报类型
	private String shareTitle; //分享标题
	private String userId;     //发布人id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zuixyb_detail);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		zuixybId = intent.getStringExtra("zuixybId");
		zuixybType = intent.getStringExtra("zuixybType");
		shareTitle = intent.getStringExtra("shareTitle");
		userId = intent.getStringExtra("userId");

		ib_zuixyb_detail_back = (ImageButton) findViewById(R.id.ib_zuixyb_detail_back);
		ib_zuixyb_detail_ref = (ImageButton) findViewById(R.id.ib_zuixyb_detail_ref);
		ib_zuixyb_detail_share = (ImageButton) findViewById(R.id.ib_zuixyb_detail_share);
		ib_zuixyb_detail_title = (TextView) findViewById(R.id.ib_zuixyb_detail_title);
		ib_zuixyb_detail_back.setOnClickListener(this);
		ib_zuixyb_detail_ref.setOnClickListener(this);
		ib_zuixyb_detail_share.setOnClickListener(this);

		mWebViewWithProgress = (WebViewWithProgress) findViewById(R.id.detail_webview);
		mWebView = mWebViewWithProgress.getWebView();
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// On Lollipop and later, http content may load inside https pages.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// A certificate error stops the load and leaves the page blank.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Handling the load here and returning true keeps navigation inside this WebView.
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.loadUrl(url);
	}

	//返回键先返回网页的上一页
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous web page while one exists, and only then closes the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_zuixyb_detail_back:
				finish();
				break;
			case R.id.ib_zuixyb_detail_ref:
				// Reloads the page currently shown, which may differ from url after in-page
				// navigation.
				mWebView.reload();
				break;
			case R.id.ib_zuixyb_detail_share:
				// Shares the original url extra, not the page currently shown, with shareTitle
				// used as both title and text.
				Utils.showShare(this, url, shareTitle, shareTitle);
				break;
		}
	}
}
