/*
 * Shows a web page inside a WebViewWithProgress when a network is available, or a no-network panel
 * whose button reruns the same check. isWifi looks up the views and picks which one to show,
 * calling init to configure and load the page only when online. Links tapped inside the page are
 * not followed in place; each opens PlateWebviewActivity.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.util.Utils;
import com.example.util.WebViewWithProgress;

/**
 * 板块页面
 */

public class PlateFragment extends Fragment implements View.OnClickListener {
    private View view;
    private WebView fragment_f10_webView;
    private LinearLayout.LayoutParams topLp;
    private LinearLayout ll_no_wifi;
    private Button bt_no_wifi;
    private WebViewWithProgress webViewWithProgress;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_f10, null);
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

    public void isWifi(){
        webViewWithProgress = (WebViewWithProgress) view.findViewById(R.id.fragment_f10_webView);
        fragment_f10_webView = webViewWithProgress.getWebView();
        // Weight 1 lets the web view fill the remaining height; the 5 in setMargins is a top
        // margin in pixels.
        topLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        topLp.setMargins(0, 5, 0, 0);
        webViewWithProgress.setLayoutParams(topLp);

        bt_no_wifi = (Button) view.findViewById(R.id.bt_no_wifi);
        ll_no_wifi = (LinearLayout) view.findViewById(R.id.ll_no_wifi);
        bt_no_wifi.setOnClickListener(this);
        // The network check runs on first inflate and on each retry tap, and the page is loaded
        // only after a check succeeds.
        if (Utils.isNetworkAvailable(getActivity())){
            ll_no_wifi.setVisibility(View.GONE);
            fragment_f10_webView.setVisibility(View.VISIBLE);
            init();
        }else {
            //页面显示无网络连接
            ll_no_wifi.setVisibility(View.VISIBLE);
            fragment_f10_webView.setVisibility(View.GONE);
        }
    }

    private void init(){
        fragment_f10_webView.getSettings().setJavaScriptEnabled(true);
        fragment_f10_webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        fragment_f10_webView.loadUrl("https://www.boardnews.example/plate/show_new.html");
        fragment_f10_webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不加载页面
                handler.cancel();
                view.getSettings().setJavaScriptEnabled(true);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from navigating, so every link opens in a new
                // PlateWebviewActivity titled "板块" while this page stays as loaded.
                Intent intent = new Intent(getActivity(), PlateWebviewActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("title","板块");
                startActivity(intent);
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_no_wifi:
                // Retrying reruns the full lookup, so a connection that has come back hides the
                // panel and loads the page.
                isWifi();
                break;
            default:
                break;
        }
    }
}
