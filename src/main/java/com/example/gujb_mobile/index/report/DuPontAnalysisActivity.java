/*
 * Shows a web page in a WebView whose address the caller supplies as the "url" string extra.
 * onCreate reads the URL before anything else, then initTitle sets up the title bar and initView
 * loads the page and configures the WebView.
 */
package com.example.gujb_mobile.index.report;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;

public class DuPontAnalysisActivity extends BaseActivity implements View.OnClickListener {

	private WebView mWebView_report_dupont;
	private String url = "";// 杜邦全息图链接

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_dupont_analysis);

		// If the caller omits the extra, this replaces the empty default with null.
		url = getIntent().getStringExtra("url");

		initTitle();
		initView();
	}

	private void initView() {

		mWebView_report_dupont = (WebView) this.findViewById(R.id.webView_report_dupont);
		mWebView_report_dupont.loadUrl(url);
		
		WebSettings webSettings = mWebView_report_dupont.getSettings();
		// 支持js交互操作
		webSettings.setJavaScriptEnabled(true);
		// 扩大比例的缩放
		webSettings.setUseWideViewPort(true);
		// 启用DOM存储
		webSettings.setDomStorageEnabled(true);
		// 让JavaScript自动打开窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 自适应屏幕
		webSettings.setLoadWithOverviewMode(true);
		// 查询是否支持多窗口
		webSettings.supportMultipleWindows();
		// 允许http和https混合内容
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Lets an https page load http subresources. The call exists only from API 21, hence
			// the version check.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		mWebView_report_dupont.requestFocus();
		// Returning true tells the WebView the host has handled the navigation, so links tapped
		// inside the page do not load and only the initial URL is shown.
		mWebView_report_dupont.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}
		});
	}

	private void initTitle() {
		// 自定义标题栏
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		title.setText("杜邦分析");
		action.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		new Intent();
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		}
	}

}
