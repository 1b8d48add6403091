/*
 * Shows a fixed web page in a WebView wrapped with a progress bar, with JavaScript and wide
 * viewport enabled. The root view is inflated and the page loaded once, and later onCreateView
 * calls reuse that view.
 */
package com.example.fragment.index;

import android.app.Fragment;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.gujb_mobile.R;
import com.example.util.WebViewWithProgress;

/**
 * 新三板的webviewFragment
 */
public class SanbWebviewFragment extends Fragment {
	private static final String URL = "http://sanbanapp.eastmoney.com:8080/ChoiceWeb/MobileStock/thirdboard/FundList/1&tab=1&title=私募";
	private View view;
	private WebViewWithProgress mWebViewWithProgress;
	private WebView mWebView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation, WebView setup and the page load happen only on the first call.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_sanbwebview, null);
			init();
		}
		// A reused view may still sit in its old container, and a view can have only one parent,
		// so it is detached before being returned.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void init() {
		mWebViewWithProgress = (WebViewWithProgress) view
				.findViewById(R.id.sanb_webview);
		mWebView = mWebViewWithProgress.getWebView();
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load instead of proceeding.
				handler.cancel();
				view.getSettings().setJavaScriptEnabled(true);
			}
		});
		WebSettings settings = mWebView.getSettings();
		// 启用js
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true); // 支持viewport
		// 设置默认为屏幕的宽度
		settings.setLoadWithOverviewMode(true);
		// 滚动条覆盖在内容外侧
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// 连接后台并把页面放入我的webview上
		mWebView.loadUrl(URL);
	}
}
