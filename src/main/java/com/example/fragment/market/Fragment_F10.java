/*
 * Shows the introduction page for the stored market code in a WebView and opens any tapped link in
 * PlateWebviewActivity instead of inside the WebView. On first inflation onCreateView calls init
 * and then isWifi. init reads the code from the "MarketCode" preferences, wires the retry button,
 * configures the WebView and loads the page. isWifi calls init again when a network is available,
 * so on that path the page is requested a second time. With no network the WebView is hidden and
 * the panel is shown.
 */
package com.example.fragment.market;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.util.Utils;
import com.example.util.WebViewWithProgress;

public class Fragment_F10 extends Fragment{

	private View 		  view;
	private WebView 	  fragment_f10_webView;
	private WebViewWithProgress webViewWithProgress;
	private Button bt_no_wifi;        // 没网
	private LinearLayout ll_no_wifi;  // 没网提示
	private String        marketCode;

	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		if(view == null){
			view = inflater.inflate(R.layout.fragment_f10,null);
			init();
			isWifi();
		}
		ViewGroup parent = (ViewGroup) view.getParent();  
		if (parent != null) {  
			parent.removeView(view);  
		}  
        return view;
	}
		
	/**
	* @Description :初始化 
	*/
	private void init() {
		
		SharedPreferences	 sp = getActivity().getSharedPreferences("MarketCode",
		Context.MODE_PRIVATE);
		// The code is read on every init call, so each retry picks up whatever code the
		// preferences hold at that moment.
		marketCode = sp.getString("MarketCode", "");
		
		        // 初始化控件
		bt_no_wifi = (Button) view.findViewById(R.id.bt_no_wifi);
		ll_no_wifi = (LinearLayout) view.findViewById(R.id.ll_no_wifi);
				
		bt_no_wifi.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				isWifi();
			}	
		});
		        
		webViewWithProgress = (WebViewWithProgress) view.findViewById(R.id.fragment_f10_webView);
		fragment_f10_webView = webViewWithProgress.getWebView();
		fragment_f10_webView.getSettings().setJavaScriptEnabled(true);
		// 滚动条属性
		fragment_f10_webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// A code containing "SO" loses its first two characters; the retry link in onReceivedError
		// builds the same URL the same way.
		fragment_f10_webView.loadUrl("https://www.market-app.example/mobileStock/mobileIntro.html?code="+(marketCode.indexOf("SO") != -1 ? marketCode.substring(2):marketCode));
		fragment_f10_webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,	SslError error) {
				handler.cancel(); 
				view.getSettings().setJavaScriptEnabled(true);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link navigation is handed to PlateWebviewActivity with the URL, a type and
				// a title; returning true keeps this WebView on its current page.
				Intent intent = new Intent(getActivity(), PlateWebviewActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("type", "StockForecastFragment");
				intent.putExtra("title", "F10详情");
				startActivity(intent);
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// On a load error the page body is replaced through a javascript: URL with a retry
				// link; tapping that link is itself a navigation, so it passes through
				// shouldOverrideUrlLoading and opens PlateWebviewActivity instead of reloading
				// here.
				view.loadUrl("javascript:document.body.innerHTML='<center><br><br><br>网络异常，" +
						"<a href=\""+"https://www.market-app.example/mobileStock/mobileIntro.html?code="+(marketCode.indexOf("SO") != -1 ? marketCode.substring(2):marketCode)+"\">请点击重试</a>" +
								"！！ <br><br><br></center>'");
			}
			
		});
	}

	
	/**
	* @Description : 判断wifi
	*/
	public void isWifi(){
		if(Utils.isNetworkAvailable(getActivity())){
			ll_no_wifi.setVisibility(View.GONE);
			fragment_f10_webView.setVisibility(View.VISIBLE);
			// init rebuilds the button listener and WebView client and loads the URL again, so the
			// page follows the current preference value.
			init();
		}else{
			ll_no_wifi.setVisibility(View.VISIBLE);
			// Hiding the WebView while the panel shows leaves only the retry button reachable.
			fragment_f10_webView.setVisibility(View.GONE);
		}
	}
}
