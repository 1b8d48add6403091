/*
 * Shows the page named by the "url" intent extra in a WebViewWithProgress, with JavaScript on and
 * a MyJavascriptInterface exposed to page scripts. There is no action button. The title bar shows
 * each finished page's title, cut to ten characters. Back, by key or by button, walks back through
 * web history before finishing.
 */
package com.example.gujb_mobile.dataCenter;

import android.annotation.SuppressLint;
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
import com.example.gujb_mobile.MyJavascriptInterface;
import com.example.gujb_mobile.R;
import com.example.util.WebViewWithProgress;

public class ScreenH5Activity extends BaseActivity implements OnClickListener{

	private ImageButton ib_dongmq_fatie_back;
	private String url;
	private WebView mWebView;
	private WebViewWithProgress mWebViewWithProgress;
	private TextView tv_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shareholder_query);
		init();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void init() {
		url = this.getIntent().getStringExtra("url");
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title);
		findViewById(R.id.action).setVisibility(View.GONE);
		
		mWebViewWithProgress = (WebViewWithProgress) findViewById(R.id.shareholder_query_webview);
		mWebView = mWebViewWithProgress.getWebView();
		// Page scripts reach this object through the global name "imagelistner", so that name must
		// match what the page calls.
		mWebView.addJavascriptInterface(new MyJavascriptInterface(this),
				"imagelistner");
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
			
			@Override
			public void onPageFinished(WebView view, String url) {
				// Shorten long page titles to fit the title bar
				String title = view.getTitle();
				// Example: a 14-character title becomes its first 10 characters plus "...", 13
				// characters in all. A title of 10 or fewer characters is shown unchanged.
				if(title.length()>10){
					title = title.substring(0, 10) + "...";
				}
				tv_title.setText(title);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while web history exists. Otherwise the default handling applies,
		// which normally finishes the activity.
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
		// There is no default branch because only the back button uses this listener.
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			if(mWebView.canGoBack()){
				mWebView.goBack();
			} else {
				finish();
			}
			break;
		}
	}
}
