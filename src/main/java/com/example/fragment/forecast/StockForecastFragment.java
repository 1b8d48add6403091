/*
 * Shows a web search page in a WebView, with the stored session id added to its address, and
 * intercepts every link tapped inside it. Detail-page links on the expected https host trigger a
 * Volley login check. If it succeeds, PlateWebviewActivity opens with the session id appended;
 * otherwise LoginActivity opens. All other links open in WebviewActivity. The page loads only on
 * first inflation or when the no-network retry button is tapped, and the session id is re-read
 * from SharedPreferences in onResume for later login checks.
 */
package com.example.fragment.forecast;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.WebviewActivity;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.util.Utils;
import com.example.util.WebViewWithProgress;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个股预测
 * 
 */
public class StockForecastFragment extends Fragment implements View.OnClickListener {
	/**
	 * Cached so that recreating the fragment's view keeps the loaded page.
	 */
	private View view;
	private WebView fragment_f10_webView;
	private WebViewWithProgress webViewWithProgress;
	/**
	 * Filled in by Utils.getRequestQueue in isWifi before any link can call isLogin.
	 */
	private RequestQueue requestQueue;
	// jsessionid
	private String jsessionid;
	private SharedPreferences preferences;
	// 重新连接wifi
	private Button bt_no_wifi;
	// 无网络显示
	private LinearLayout ll_no_wifi;
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The network check and load happen only when the layout is first inflated.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_f10, null);
			// 判断当前网络是否可用
			isWifi();
		}
		// 缓存的view需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误。
		ViewGroup parent = (ViewGroup) view.getParent();
		// Removes the cached view from its old container to avoid the already-has-a-parent error
		// when it is added again.
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the session id on each resume; the already loaded page keeps the id it was
		// opened with.
		preferences = getActivity().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = preferences.getString("jsessionid", "");
	}

	// 是否有网络
	public void isWifi() {
		// The queue is set up first because link handling in init can lead to isLogin using it.
		requestQueue  = Utils.getRequestQueue(requestQueue,getActivity());
		//网页布局
		webViewWithProgress = (WebViewWithProgress) view.findViewById(R.id.fragment_f10_webView);
		fragment_f10_webView = webViewWithProgress.getWebView();
		//获取jsessionid
		preferences = getActivity().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		// Must be read before init, because init builds the page address from this value.
		jsessionid = preferences.getString("jsessionid", "");
		//重新连接服务器
		bt_no_wifi = (Button) view.findViewById(R.id.bt_no_wifi);
		//无网络图片
		ll_no_wifi = (LinearLayout) view.findViewById(R.id.ll_no_wifi);
		//注册重新连接服务器点击事件
		bt_no_wifi.setOnClickListener(this);
		// With a network, the page is shown and loaded; without one, only the no-network panel
		// with its retry button is shown.
		if (Utils.isNetworkAvailable(getActivity())) {
			//隐藏无网络图片
			ll_no_wifi.setVisibility(View.GONE);
			//网页可以显示
			fragment_f10_webView.setVisibility(View.VISIBLE);
			init();
		} else {//显示无网络图片
			// The retry button's click calls isWifi again, re-reading the session and retrying the
			// load.
			ll_no_wifi.setVisibility(View.VISIBLE);
			//隐藏网页
			fragment_f10_webView.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		// 设置是否可以与javascript交互
		fragment_f10_webView.getSettings().setJavaScriptEnabled(true);
		// 设置滚动条样式
		fragment_f10_webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// 加载页面
		fragment_f10_webView.loadUrl("https://www.forecast-app.example/ranking/mobileSerch.html?mobileType=ad&jsessionid=" + jsessionid);
		// 拦截页面内的链接跳转
		fragment_f10_webView.setWebViewClient(new WebViewClient() {
			// 证书错误时取消加载
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
				view.getSettings().setJavaScriptEnabled(true);
			}

			// Returning true for every URL keeps this WebView on its search page; each tap is
			// either routed to the login check or opened in another activity.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 跳转到个股预测
				if (url.contains("estimate/basicData.html") && isForecastHost(url)) {//判断用户是否登陆
					isLogin(url);
				} else {
					// 其他链接在新页面打开
					Intent intent = new Intent(getActivity(), WebviewActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("type", "F10");
					intent.putExtra("title", "新闻详情");
					startActivity(intent);
				}
				return true;
			}
		});
	}

	/**
	 * Example: a URL that uses http, or that names a different host, returns false; host and
	 * scheme compares ignore letter case.
	 */
	private static boolean isForecastHost(String url) {
		Uri uri = Uri.parse(url);
		return "https".equalsIgnoreCase(uri.getScheme())
				&& "www.forecast-app.example".equalsIgnoreCase(uri.getHost());
	}

	/**
	 * 判断用户是否登陆
	 */
	public void isLogin(final String path) {
		// The check is sent as a form POST; the listener below runs on the main thread once the
		// response arrives.
		StringRequest isNotifyRequest = new StringRequest(Request.Method.POST, "https://www.forecast-app.example/userinfo/appIsLogin.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jo = new JSONObject(response);
							String state = jo.getString("state");
							// Only this exact state value counts as logged in; any other value
							// opens the login screen.
							if ("101101".equals(state)) {
								Intent intent = new Intent(getActivity(), PlateWebviewActivity.class);
								// The id read at the last resume or network check is appended with
								// "&", so the tapped path must already carry a query string.
								intent.putExtra("url", path + "&jsessionid=" + jsessionid);
								intent.putExtra("type", "StockForecastFragment");
								intent.putExtra("title", "个股预测");
								startActivity(intent);
							} else {
								Intent intent = new Intent(getActivity(), LoginActivity.class);
								startActivity(intent);
							}
						} catch (Exception e) {
							// Unparseable responses or ones without "state" are only printed, and
							// neither activity is started.
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				if (!TextUtils.isEmpty(jsessionid)) {
					map.put("jsessionid", jsessionid);
				}
				map.put("mobileType", "ad");
				return map;
			}
		};
		// Timeout and tag are set before the request is queued.
		Utils.setTimeOutTag(isNotifyRequest,getActivity());
		requestQueue.add(isNotifyRequest);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retrying repeats the whole network check and page load.
		case R.id.bt_no_wifi:
			// 重新连接wifi
			isWifi();
			break;

		default:
			break;
		}
	}

}
