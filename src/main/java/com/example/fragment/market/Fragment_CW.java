/*
 * Shows a web page for the stored market code in a WebView, or a no-network panel whose button
 * retries. init reads the code from the "MarketCode" preferences and configures the WebView. It
 * then calls isWifi, which loads the page through gteData only when Utils reports a network.
 * Otherwise isWifi hides the WebView and shows the panel. Links tapped inside the page are
 * swallowed, so the WebView stays on the page it loaded.
 */
package com.example.fragment.market;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.gujb_mobile.R;
import com.example.util.Utils;
import com.example.util.WebViewWithProgress;

public class Fragment_CW extends Fragment implements View.OnClickListener{

	private View 		  view;
	private WebView 	  fragment_f10_webView;
	private WebViewWithProgress webViewWithProgress;
	private Button bt_no_wifi;        // 没网
	private LinearLayout ll_no_wifi;  // 没网提示
	
	private String marketCode;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		// The view is inflated and initialised only once; later calls reuse it after detaching it
		// from any previous parent.
		if(view == null){
			view = inflater.inflate(R.layout.fragment_f10,null);
			init();
		}
		ViewGroup parent = (ViewGroup) view.getParent();  
		if (parent != null) {  
			parent.removeView(view);  
		}  
        return view;
	}
	/**
	* @Description : 判断wifi
	*/
	public void isWifi(){
		// The panel and the WebView are toggled together, so exactly one of them is visible after
		// each check.
		if(Utils.isNetworkAvailable(getActivity())){
			ll_no_wifi.setVisibility(View.GONE);
			fragment_f10_webView.setVisibility(View.VISIBLE);
			gteData();
		}else{
			ll_no_wifi.setVisibility(View.VISIBLE);
			fragment_f10_webView.setVisibility(View.GONE);
		}
	}

	/**
	* @Description :加载数据 
	*/
	public void gteData(){		
		// A code containing "SO" has its first two characters dropped before going into the query
		// string, e.g. "SO123456" becomes "123456".
		fragment_f10_webView.loadUrl("https://www.market-app.example/mobileStock/f10Of.html?code="+(marketCode.indexOf("SO") != -1 ? marketCode.substring(2):marketCode));
	}

	
	/**
	* @Description :初始化 
	*/
	public void init() {
		
		SharedPreferences	 sp = getActivity().getSharedPreferences("MarketCode",
		Context.MODE_PRIVATE);
		marketCode = sp.getString("MarketCode", "");
		
		        // 初始化控件
		webViewWithProgress = (WebViewWithProgress) view.findViewById(R.id.fragment_f10_webView);
		fragment_f10_webView = webViewWithProgress.getWebView();
		bt_no_wifi = (Button) view.findViewById(R.id.bt_no_wifi);
		ll_no_wifi = (LinearLayout) view.findViewById(R.id.ll_no_wifi);
				
		bt_no_wifi.setOnClickListener(this);
		        
		webViewWithProgress = (WebViewWithProgress) view.findViewById(R.id.fragment_f10_webView);
		fragment_f10_webView = webViewWithProgress.getWebView();
		fragment_f10_webView.getSettings().setJavaScriptEnabled(true);
		// 滚动条属性
		fragment_f10_webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		fragment_f10_webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,	SslError error) {
				// On an SSL error the load is cancelled, so the page does not display.
				handler.cancel(); 
				view.getSettings().setJavaScriptEnabled(true);
			}
			
			// 页面内链接一律不跳转
			@Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                 return true;
            }
		});
		isWifi();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the no-network button checks connectivity again and loads the page once a
		// network is available.
		case R.id.bt_no_wifi:
			isWifi();
			break;

		default:
			break;
		}
	}
}
