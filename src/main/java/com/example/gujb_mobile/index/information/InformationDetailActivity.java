/*
 * Shows one news item in a WebView and lets the reader change text size, open images, share,
 * bookmark and comment on it. onCreate reads the item id and share data from the launching Intent,
 * builds the page address from the id, wires every clickable view to onClick and loads the page.
 * After each finished page load, injected JavaScript sends image taps back through
 * JavascriptInterface to an image viewer. Bookmark and comment taps first go through isLogin,
 * which on success calls addKeep or opens the comment box, and otherwise starts LoginActivity. The
 * session id is read from shared preferences in onCreate and again in onResume, which also asks
 * the server for the bookmark state so the icon matches.
 */
package com.example.gujb_mobile.index.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.WelcomeActivity;
import com.example.util.BrowserSettings;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.util.WebViewWithProgress;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 资讯详情
 */
@SuppressLint("NewApi")
public class InformationDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The inner WebView taken from mWebViewWithProgress; all settings, clients, scripts and loads
     * are applied to it rather than to the wrapper.
     */
    private WebView mWebView;
    private WebViewWithProgress mWebViewWithProgress;

    private EditText et_information_detail_pl;
    private RelativeLayout rl_information_detail_fb;
    private ImageButton ib_dongmq_fatie_back;
    /**
     * Three of these views act as swapping panels: ll_webviewSet is the text-size panel opened by
     * the action text, ll_information_detail_cz is the bottom action bar, and
     * rl_information_detail_fb (a field above) is the comment input; the touch listener, the
     * action click and the publish button switch between them.
     */
    private LinearLayout ll_information_detail_pl, ll_information_detail_scimg, ll_information_detail_plimg,
            ll_webviewSet, ll_information_detail_cz,
            ll_information_detail_shareimg;
    private Button bt_information_detail_pb;
    private TextView tv_title;
    private ImageView  iv_information_detail_scimg;
    private TextView action;
    private SeekBar seekBar;


    private String url;     //跳转的url
    private String shareTitle;    //分享标题
    /**
     * Only when this extra equals the literal "Jpsh" do the back key and the back button start
     * WelcomeActivity before finishing; any other value, including null, just finishes.
     */
    private String Jpsh;//跳转到欢迎界面
    private String imgUrl;  //分享图片
    private String content; //分享内容
    /**
     * Sent with every server request; it is re-read in onResume, so a value written while another
     * screen was on top is picked up on return.
     */
    private String jsessionid;//会话id
    private RequestQueue requestQueue;
    /**
     * The item id; it forms the page url and is sent as collectionOfId or id in the server
     * requests.
     */
    private String informationId;   //跳转的id
    private  String title;  //活动标题
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_information_detial);
        requestQueue = Utils.getRequestQueue(requestQueue,this);
        // File and key share the same name; a missing key yields an empty string, which isLogin
        // leaves out of its parameters while the other requests still send it.
        sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");

        Intent intent = getIntent();
        shareTitle = intent.getStringExtra("shareTitle");
        Jpsh = intent.getStringExtra("Jpsh");
        title = intent.getStringExtra("title");
        // Plain string concatenation: if the "imgUrl" extra is missing the result ends in the text
        // "null" rather than failing.
        imgUrl = "https://www.sample-host.example/"+intent.getStringExtra("imgUrl");
        content =intent.getStringExtra("content");
        informationId = intent.getStringExtra("informationId");
        // Same concatenation rule, so a missing id gives a url ending in "id=null"; this url is
        // also reused for sharing and passed to the comment screen.
        url = "https://www.sample-host.example/information/getBytype.html?id="+ informationId;
        et_information_detail_pl = (EditText) this.findViewById(R.id.et_information_detail_pl);
        bt_information_detail_pb = (Button) this.findViewById(R.id.bt_information_detail_pb);
        rl_information_detail_fb = (RelativeLayout) this.findViewById(R.id.rl_information_detail_fb);
        ll_information_detail_pl = (LinearLayout) this.findViewById(R.id.ll_information_detail_pl);
        ll_information_detail_cz = (LinearLayout) this.findViewById(R.id.ll_information_detail_cz);
        ll_information_detail_scimg = (LinearLayout) this.findViewById(R.id.ll_information_detail_scimg);
        ll_information_detail_plimg = (LinearLayout) this.findViewById(R.id.ll_information_detail_plimg);
        ll_information_detail_shareimg = (LinearLayout) this.findViewById(R.id.ll_information_detail_shareimg);
        iv_information_detail_scimg = (ImageView) this.findViewById(R.id.iv_information_detail_scimg);
        ll_webviewSet = (LinearLayout) this.findViewById(R.id.ll_webviewSet);
        seekBar = (SeekBar) this.findViewById(R.id.seekBar);
        ib_dongmq_fatie_back = (ImageButton) this.findViewById(R.id.ib_dongmq_fatie_back);
        tv_title = (TextView) this.findViewById(R.id.title);
        action = (TextView) this.findViewById(R.id.action);
        action.setText("字号调整");

        // An empty or missing title falls back to the fixed heading.
        if(TextUtils.isEmpty(title)){
            tv_title.setText("资讯详情");
        }else{
            tv_title.setText(title);
        }


        // All of these clicks are dispatched by the activity's own onClick, keyed on view id.
        ll_information_detail_pl.setOnClickListener(this);
        ll_information_detail_scimg.setOnClickListener(this);
        ll_information_detail_plimg.setOnClickListener(this);
        ll_information_detail_shareimg.setOnClickListener(this);
        bt_information_detail_pb.setOnClickListener(this);
        ib_dongmq_fatie_back.setOnClickListener(this);
        action.setOnClickListener(this);


        mWebViewWithProgress = (WebViewWithProgress) findViewById(R.id.detail_webview);
        mWebView = mWebViewWithProgress.getWebView();
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF -8");
        // Registered under the name the injected script calls, window.imagelistner.openImage, so
        // the two names must stay in step.
        mWebView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
        // The mixed-content setting and its constant only exist from Lollipop on, hence the
        // version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 触摸网页时收起字号设置和评论输入框
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial press collapses the panels; returning false leaves the event to
                // the WebView so scrolling and taps still work.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ll_webviewSet.setVisibility(View.GONE);
                    ll_information_detail_cz.setVisibility(View.VISIBLE);
                    rl_information_detail_fb.setVisibility(View.GONE);
                }
                return false;
            }
        });

        // 设置WebViewClient
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                webView.getSettings().setJavaScriptEnabled(true);
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
                // Defers to the default handling of each navigation.
                return super.shouldOverrideUrlLoading(view, newUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(true);
                // Once loading finishes the page's img elements exist, so the click-handler script
                // can attach to them; this runs after every finished load, including navigations
                // inside the view.
                super.onPageFinished(view, url);
                // 处理JS
                addImageClickListner();

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A load error hides the web view and shows a network toast.
                mWebView.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), "请检查您的网络设置", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load.
                handler.cancel();
                view.getSettings().setJavaScriptEnabled(true);
            }
        });

        // The settings are registered with the BrowserSettings singleton; the seek bar handler
        // below changes its static textSize and then calls update() on that singleton.
        BrowserSettings.getInstance().addObserver(mWebView.getSettings());
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Loading starts only after the client, script bridge and settings are all in place, so
        // the first page already gets onPageFinished and the image script.
        mWebView.loadUrl(url);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Progress is split into bands twenty wide, each band picking one text size; for
            // example progress 45 falls in 40–59 and selects NORMAL. A progress of 100 or more
            // matches no branch, so textSize keeps its previous value while update() still runs.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
                // 按进度区间切换字号
                if (seekBar.getProgress()>=0 && seekBar.getProgress() <20){
                    BrowserSettings.textSize = WebSettings.TextSize.SMALLEST;
                }else if (seekBar.getProgress()>=20 && seekBar.getProgress() <40){
                    BrowserSettings.textSize = WebSettings.TextSize.SMALLER;
                }else if (seekBar.getProgress()>=40 && seekBar.getProgress() <60){
                    BrowserSettings.textSize = WebSettings.TextSize.NORMAL;
                }else if (seekBar.getProgress()>=60 && seekBar.getProgress() <80){
                    BrowserSettings.textSize = WebSettings.TextSize.LARGER;
                }else if (seekBar.getProgress()>=80 && seekBar.getProgress() <100){
                    BrowserSettings.textSize = WebSettings.TextSize.LARGEST;
                }
                BrowserSettings.getInstance().update();
            }
        });
    }

    /**
     * Returning true consumes the back key, so the default back handling does not also run; other
     * keys go to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if("Jpsh".equals(Jpsh)){
                startActivity(new Intent(this, WelcomeActivity.class));
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 注入js函数监听
    private void addImageClickListner() {
        // 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是执行的时候调用本地接口传递img的url
        mWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\");"
                + "for(var i=0;i<objs.length;i++) "
                + " {"
                + "    objs[i].onclick=function()  " + "    {   " + "  window.imagelistner.openImage(this.src);  "
                + "  } " + " }" + "})()");
    }

    /**
     * Bridge object exposed to page script; only openImage carries the annotation that makes it
     * callable from JavaScript, and context is the activity passed in onCreate.
     */
    public class JavascriptInterface {

        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * 点击图片回调方法
         */
        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            // Called by the injected script with the tapped image's src; the address is forwarded
            // unchanged as the "image" extra to ShowWebImageActivity. Calls from JavaScript arrive
            // on a WebView thread, not the main thread.
            Intent intent = new Intent();
            /* 启动图片浏览器 */
            intent.putExtra("image", img);
            intent.setClass(context, ShowWebImageActivity.class);
            context.startActivity(intent);// 启动
        }
    }


    /**
     * Reads the bookmark state for this item; it posts to the same endpoint with the same
     * parameters as addKeep, differing only in viewOrClick "0" and in checking for collectionMsg
     * before reading it. Called from onResume.
     */
    public void isCollection() {
        StringRequest request = new StringRequest(Method.POST, "https://www.sample-host.example/collection/broadCastCollection.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object;
                            object = new JSONObject(response);
                            // The key is searched for anywhere in the serialized JSON; if absent
                            // the icon is left unchanged, and if gjbData is missing the lookup
                            // throws and the catch below swallows it.
                            if (object.toString().contains("collectionMsg")) {
                                //判断是否收藏
                                String collectionMsg = object.getJSONObject("gjbData").getString("collectionMsg");
                                // Only the string "1" selects the filled icon information_sc_r;
                                // any other value selects the plain one.
                                if ("1".equals(collectionMsg)) {
                                    iv_information_detail_scimg.setBackgroundResource(R.drawable.information_sc_r);
                                } else {
                                    iv_information_detail_scimg.setBackgroundResource(R.drawable.information_sc);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Network failures are ignored, leaving the icon as it was.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();

                map.put("jsessionid", jsessionid);
                map.put("mobileType", "ad");
                map.put("type", "5");
                map.put("collectionOfId", informationId);
                map.put("viewOrClick", "0");
                return map;
            }
        };
        // Every request method here passes the request to Utils.setTimeOutTag with this activity
        // before queuing it.
        Utils.setTimeOutTag(request,this);requestQueue.add(request);
    }

    /**
     * Reached only after isLogin has seen a logged-in state; sends viewOrClick "1", then sets the
     * icon from collectionMsg and toasts the server's msg. If either key is missing the exception
     * is caught and neither the icon nor a toast changes.
     */
    public void addKeep() {
        StringRequest request = new StringRequest(Method.POST, "https://www.sample-host.example/collection/broadCastCollection.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object;
                            object = new JSONObject(response);

                            String collectionMsg = object.getJSONObject("gjbData").getString("collectionMsg");
                            String msg = object.getJSONObject("gjbData").getString("msg");

                            if ("1".equals(collectionMsg)) {
                                iv_information_detail_scimg.setBackgroundResource(R.drawable.information_sc_r);
                            }else {
                                iv_information_detail_scimg.setBackgroundResource(R.drawable.information_sc);
                            }
                            
                            ToastUtil.show(InformationDetailActivity.this,msg);
                        } catch (Exception e) {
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
                map.put("jsessionid", jsessionid);
                map.put("mobileType", "ad");
                map.put("type", "5");
                map.put("collectionOfId", informationId);
                map.put("viewOrClick", "1");


                return map;
            }
        };
        Utils.setTimeOutTag(request,this);requestQueue.add(request);
    }


    /**
     * type selects the follow-up: "keep" bookmarks, "comment" opens the input box, and any other
     * value does nothing when logged in. A not-logged-in state opens LoginActivity; an unparsable
     * reply or a network error does nothing.
     */
    public void isLogin(final String type) {
        StringRequest request = new StringRequest(Method.POST, "https://www.sample-host.example/userinfo/appIsLogin.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object;
                            object = new JSONObject(response);
                            String state = object.getString("state");
                            // Only this exact state string is treated as logged in; every other
                            // value leads to the login screen.
                            if ("101101".equals(state)) {
                                // 登陆成功
                                if ("keep".equals(type)) {
                                    addKeep();
                                } else if ("comment".equals(type)) {
                                    // Swaps the action bar for the input panel and clears any text
                                    // left from an earlier comment.
                                    ll_information_detail_cz.setVisibility(View.GONE);
                                    rl_information_detail_fb.setVisibility(View.VISIBLE);
                                    et_information_detail_pl.setText("");
                                }
                            } else {
                                // 未登陆
                                Intent intent = new Intent(InformationDetailActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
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
                // Unlike the other requests, an empty session id is left out of the parameters
                // here.
                if (!TextUtils.isEmpty(jsessionid))
                    map.put("jsessionid", jsessionid);
                map.put("mobileType", "ad");
                return map;
            }
        };
        Utils.setTimeOutTag(request,this);requestQueue.add(request);
    }

    /**
     * The content parameter hides the field of the same name, so the posted text is the typed
     * comment, not the share content. The reply must hold data.msg; a parse failure shows the
     * retry toast and a network error shows the network toast.
     */
    public void addComment(final String content) {
        StringRequest request = new StringRequest(Method.POST, "https://www.sample-host.example/information/comment.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object;
                            object = new JSONObject(response);
                            JSONObject dataObject = object.getJSONObject("data");
                            String msg = dataObject.getString("msg");
                            ToastUtil.show(InformationDetailActivity.this,msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(InformationDetailActivity.this,"评论发表失败，请稍后重试");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(InformationDetailActivity.this,"评论发表失败，请检查您的网络设置");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("jsessionid", jsessionid);
                map.put("mobileType", "ad");
                map.put("id", informationId);
                map.put("content", content);
                return map;
            }
        };
        Utils.setTimeOutTag(request,this);requestQueue.add(request);
    }
    @Override
    public void onClick(View v) {
        // Each branch matches one view registered in onCreate; only comment and bookmark go
        // through the login check.
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                if("Jpsh".equals(Jpsh)){
                    startActivity(new Intent(InformationDetailActivity.this, WelcomeActivity.class));
                }
                finish();
                break;
            case R.id.ll_information_detail_pl:
                isLogin("comment");

                break;
            case R.id.ll_information_detail_plimg:
                // Passes on the id, page url and share fields read in onCreate to the comment list
                // screen.
                Intent intent = new Intent(InformationDetailActivity.this, InformationCommentActivity.class);
                intent.putExtra("informationId",informationId);
                intent.putExtra("url",url);
                intent.putExtra("shareTitle",shareTitle);
                intent.putExtra("imgUrl",imgUrl);
                intent.putExtra("content",content);
                startActivity(intent);
                break;
            case R.id.ll_information_detail_shareimg:
                // The url already has a query string, so the flag is appended with "&", giving for
                // example ...getBytype.html?id=12&share=true.
                Utils.showShare(this,url+"&share=true",shareTitle ,imgUrl,content);
                break;
            case R.id.ll_information_detail_scimg:
                isLogin("keep");
                break;
            case R.id.bt_information_detail_pb:
                // The text is not trimmed, so a comment of only spaces passes the emptiness check
                // and is posted.
                String trim = et_information_detail_pl.getText().toString();
                if (TextUtils.isEmpty(trim)) {
                    ToastUtil.show(getApplicationContext(),"评论内容不能为空！！");
                }else{
                    addComment(trim);
                    // The panels are reset right away, before the server replies; a failed post
                    // is reported by a message.
                    ll_webviewSet.setVisibility(View.GONE);
                    ll_information_detail_cz.setVisibility(View.VISIBLE);
                    rl_information_detail_fb.setVisibility(View.GONE);
                }
                break;
            // Opens the text-size panel and hides the action bar; the following default label only
            // breaks.
            case R.id.action:
                //弹出字体设定框
                ll_webviewSet.setVisibility(View.VISIBLE);
                ll_information_detail_cz.setVisibility(View.GONE);
            default:
                break;

        }
    }
    @Override
    protected void onResume() {
        // Also runs right after onCreate, so the bookmark icon is fetched when the screen opens
        // and again on every return, using the freshly read session id.
        super.onResume();
        sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
        isCollection();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called with the same queue and activity that every request was passed with to
        // Utils.setTimeOutTag before it was queued.
        Utils.cancelAllRequest(requestQueue,this);
    }
}
