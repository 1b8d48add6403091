/*
 * Wraps a WebView in a FrameLayout with a thin horizontal progress bar along the top, driven by
 * the WebView's load progress. Callers configure the WebView itself through getWebView.
 */
package com.example.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 带加载进度条的WebView：顶部横向进度条随页面加载前进，加载完成后隐藏
 */
public class WebViewWithProgress extends FrameLayout {

	private WebView mWebView;
	private ProgressBar mProgressBar;

	public WebViewWithProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		mWebView = new WebView(context);
		addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		mProgressBar.setMax(100);
		// Added after the WebView so it draws above it at the top edge, 3dp tall converted to
		// pixels.
		addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (3 * getResources().getDisplayMetrics().density)));
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
				// Hidden once progress reaches 100 and shown again as soon as a new load reports
				// less, since every update sets the visibility.
				mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	public WebView getWebView() {
		return mWebView;
	}

	/**
	 * 加载网址
	 */
	public void setUrl(String url) {
		mWebView.loadUrl(url);
	}
}
