/*
 * Shows a strategy web page, or a no-network panel when no connection is available. isWifi binds
 * the widgets, checks the network and picks which of the two is visible. Only when online does
 * init set up the WebView and load the page. Links tapped in the page open PlateWebviewActivity
 * with the url and the title "策略" instead of loading in place, and the reload button runs isWifi
 * again. The root view is inflated once and reused, so this setup runs only on the first
 * onCreateView or on a reload tap.
 */
package com.example.fragment.index;

import android.app.Fragment;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.util.Utils;
import com.example.util.WebViewWithProgress;

/**
 * 策略页面的Fragment
 */
public class StrategyFragment extends Fragment implements View.OnClickListener {

	private View view;
	private WebView fragment_f10_webView;
	private WebViewWithProgress webViewWithProgress;//网页进度条
	private LinearLayout ll_no_wifi;//没有wifi
	private Button bt_no_wifi;//重新加载
	

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The check and the page load run only when the view is first inflated; later calls detach
		// the cached view from its old parent and return it.
		if(view==null){
			view=inflater.inflate(R.layout.fragment_f10, null);
			isWifi();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	
	//是否有是网络连接，没有的话弹出无网络连接窗口
	public void isWifi(){
		webViewWithProgress=(WebViewWithProgress) view.findViewById(R.id.fragment_f10_webView);
		fragment_f10_webView=webViewWithProgress.getWebView();
		bt_no_wifi=(Button) view.findViewById(R.id.bt_no_wifi);
		ll_no_wifi=(LinearLayout) view.findViewById(R.id.ll_no_wifi);
		bt_no_wifi.setOnClickListener(this);
		// Offline, the WebView settings are not applied and no page is loaded until a reload tap
		// finds a network.
		if(Utils.isNetworkAvailable(getActivity())){
			//有连接，初始化数据
			ll_no_wifi.setVisibility(View.GONE);
			fragment_f10_webView.setVisibility(View.VISIBLE);
			init();
		}else{
			ll_no_wifi.setVisibility(View.VISIBLE);
			fragment_f10_webView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 初始化数据
	 */
	private void init() {
		WebSettings settings = fragment_f10_webView.getSettings();
		settings.setJavaScriptEnabled(true);
		fragment_f10_webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		fragment_f10_webView.loadUrl("https://www.stock-portal.example/strategyStock/stratrgy_new_show.html");
		//点击webview里面得链接，在webview中不跳转，在自己写得页面中跳转
		fragment_f10_webView.setWebViewClient(new WebViewClient(){
			
			@Override
					public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
						handler.cancel();
                        view.getSettings().setJavaScriptEnabled(true);
                }
			
			
			@Override   
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {                  
			Intent intent=new Intent(getActivity(),PlateWebviewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", "策略");
			StrategyFragment.this.startActivity(intent);
		    // Returning true stops the WebView from loading the link itself, so the strategy page
		    // stays put while the new activity shows the link.
		    return true;   
			}
		});
	}
	
	@Override
	public void onClick(View v) {
	      switch(v.getId()){
	      //点击重新连接
	      case R.id.bt_no_wifi:
	    	  // Retrying re-checks the network; once online, init runs and loads the page.
	    	  isWifi();
	    	  break;
	      }
	}

}
