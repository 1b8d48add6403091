/*
 * Main screen hosting five fragment tabs in a `FragmentTabHost`. Icons, labels and fragment
 * classes come from parallel arrays, and each label doubles as its tab id. Every tab indicator
 * view is stored in `map` under its label, so `setOnclic` can grey all tabs and highlight the
 * selected one. Switching to the fourth tab posts a login check, which opens `LoginActivity` when
 * the state is not the logged-in code. The back key needs two presses within one second to send
 * the app home. `onNewIntent` selects a tab named by an intent extra.
 */
package com.example.gujb_mobile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.fragment.forecast.ForecastFragment;
import com.example.fragment.index.IndexFragment;
import com.example.fragment.market.MarketFragment;
import com.example.fragment.optional.OptionalFragment;
import com.example.fragment.user.MyFragment;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainTabActivity extends BaseFragmentActivity {
    private LayoutInflater layoutInflater;

    // 定义FragmentTabHost对象
    public static FragmentTabHost mTabHost;

    // 各Tab对应的Fragment
    @SuppressWarnings("rawtypes")
    private Class fragmentArray[] = {IndexFragment.class,
            MarketFragment.class, OptionalFragment.class,
            ForecastFragment.class, MyFragment.class};

    // 定义数组来存放按钮图片
    private int mImageViewArray[] = {R.drawable.shouye_b,
            R.drawable.hangqing_b, R.drawable.zhongchou_b, R.drawable.yuce_b,
            R.drawable.wode_b};
    /**
     * Selected-state icons, in the same order as `mImageViewArray`. `setOnclic` picks one by tab
     * index.
     */
    private int mImageViewArrayb[] = {R.drawable.shouye_r,
            R.drawable.hangqing_r, R.drawable.zhongchou_r, R.drawable.yuce_r,
            R.drawable.wode_r};

    // Tab选项卡的文字
    private String mTextviewArray[] = {"首页", "行情", "自选", "盈利预测", "我的"};

    /**
     * True for one second after the first back press. During that window a second press exits.
     */
    boolean flag; // 退出标记
    private RequestQueue requestQueue; // Volley请求队列
    /**
     * Re-read in `onResume`, so a login finished on another screen is used by later checks.
     */
    private String jsessionid; // 服务器缓存id
    private SharedPreferences getSessionIdSp; // 获取JSESSIONID

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_layout);
        // This preference file is cleared on every back-key press.
        versionSp = getSharedPreferences("versionUpdate", MODE_PRIVATE);
        MainTabActivity.this.initView();
    }

    /**
     * 初始化组件
     */
    private void initView() {
        // 获取JSESSIONID
        getSessionIdSp = getSharedPreferences("jsessionid", MODE_PRIVATE);
        jsessionid = getSessionIdSp.getString("jsessionid", "");
        requestQueue = Utils.getRequestQueue(requestQueue, this); // Volley
        // 实例化布局对象
        layoutInflater = LayoutInflater.from(MainTabActivity.this);

        // 实例化TabHost对象,得到TabHost
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // `setup` has to precede `addTab`. Fragments are shown inside the `realtabcontent`
        // container.
        mTabHost.setup(MainTabActivity.this, getSupportFragmentManager(),
                R.id.realtabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);

        // 得到fragment的个数
        int count = fragmentArray.length;
        // The count comes from `fragmentArray`, so the icon and label arrays need at least as many
        // entries; index i in every array describes the same tab.
        for (int i = 0; i < count; i++) {
            // 为每一个Tab按钮设置图标、文字和内容
            TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i])
                    .setIndicator(getTabItemView(i));
            // 将Tab按钮添加进Tab选项卡中
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
        }
        // Highlights the first tab at start. This works because the loop above filled `map` for
        // every label.
        setOnclic("首页");
        mTabHost.setOnTabChangedListener(new OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                setOnclic(tabId);
                // Only the fourth tab triggers the login check; switching to the other tabs just
                // updates the highlight.
                if (tabId == mTextviewArray[3]) { // 盈利预测
                    isLogin("ForecastFragment");
                }
            }
        });
    }

    /**
     * 点击进盈利预测时检测是否已登录
     *
     * @param type
     */
    public void isLogin(final String type) {
        // State 101101 does nothing. With `type` "ForecastFragment", any other state opens
        // `LoginActivity` with a matching extra. Network errors are ignored.
        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.app-server.example/userinfo/appIsLogin.html", new Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String state = obj.getString("state");
                    if ("101101".equals(state)) {
                        //登陆了,啥也不用干
                    } else { //没登陆
                        if ("ForecastFragment".equals(type)) {
                            Intent intent = new Intent(MainTabActivity.this, LoginActivity.class);
                            intent.putExtra("ForecastFragment", "ForecastFragment");
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is only logged and does not redirect.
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
                // The session id is left out entirely when it is empty.
                if (!TextUtils.isEmpty(jsessionid)) {
                    map.put("jsessionid", jsessionid);
                }
                map.put("mobileType", "ad");
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, this);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up a session id saved while this screen was in the background.
        getSessionIdSp = getSharedPreferences("jsessionid", MODE_PRIVATE);
        jsessionid = getSessionIdSp.getString("jsessionid", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending Volley requests are cancelled through `Utils` so no callback reaches a destroyed
        // activity.
        Utils.cancelAllRequest(requestQueue, this); // 取消Volley请求
    }

    /**
     * 给Tab按钮设置图标和文字
     */
    @SuppressLint("InflateParams")
    private View getTabItemView(int index) {
        // Inflated without a parent. It becomes the tab's indicator and is also stored in `map`
        // under its label.
        View view = layoutInflater.inflate(R.layout.tab_item_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(mImageViewArray[index]);

        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(mTextviewArray[index]);
        // `map` is declared further down, but field initialisers run in the constructor, before
        // `onCreate`, so it already exists here.
        map.put(mTextviewArray[index], view);

        return view;
    }

    // Tab文字到Tab按钮视图的映射
    private Map<String, View> map = new HashMap<String, View>();

    @SuppressLint("HandlerLeak")
    public void setOnclic(String selectTabId) {
        // Resets every tab to its normal icon and grey text before the selected tab is
        // highlighted. `map` must already hold a view for every label.
        for (int i = 0; i < mImageViewArray.length; i++) {
            View view = map.get(mTextviewArray[i]);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
            imageView.setImageResource(mImageViewArray[i]);
            TextView textView = (TextView) view.findViewById(R.id.textview);
            textView.setTextColor(Color.rgb(137, 137, 137));
        }

        View view = map.get(selectTabId);
        // Maps the label to its index, so the second label, "行情", gives 1 and the `hangqing_r`
        // icon. A label with no match keeps 0.
        int pos = 0;
        if (selectTabId.equals(mTextviewArray[0])) {
            pos = 0;
        }
        if (selectTabId.equals(mTextviewArray[1])) {
            pos = 1;
        }
        if (selectTabId.equals(mTextviewArray[2])) {
            pos = 2;
        }
        if (selectTabId.equals(mTextviewArray[3])) {
            pos = 3;
        }
        if (selectTabId.equals(mTextviewArray[4])) {
            pos = 4;
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(mImageViewArrayb[pos]);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setTextColor(Color.rgb(0, 54, 96));
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            flag = false;
        }
    };

    private String MainTabActivity_2;
    private SharedPreferences versionSp;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key: `super` is not called, so the default finishing does not happen.
        // `versionSp` is cleared on every press, the first one included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            versionSp.edit().clear().commit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 退出
     */
    public void exit() {
        // First press: sets `flag`, shows the hint and schedules the reset 1000 ms later. A second
        // press before the reset launches the home screen and finishes this activity.
        if (!flag) {
            flag = true;
            ToastUtil.showTwo(getApplicationContext(), "再按一次退出程序", R.drawable.tishi);
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            finish();
        }
    }

    /*
     * 根据Intent中的MainTabActivity参数切换到对应的Tab
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent, so `getIntent` below reads its extras rather than the launch
        // intent's.
        setIntent(intent);
        MainTabActivity_2 = getIntent().getStringExtra("MainTabActivity");// 接受Activity的值

        // Each recognised extra value selects a tab index, e.g. "MainTabActivity4" selects tab 4.
        // Unknown or empty values leave the current tab unchanged.
        if (!TextUtils.isEmpty(MainTabActivity_2)) {
            if ("MainTabActivity2".equals(MainTabActivity_2)) {
                mTabHost.setCurrentTab(2);// 自选
            } else if ("MainTabActivity4".equals(MainTabActivity_2)) {
                mTabHost.setCurrentTab(4);// 我的
            } else if ("MainTabActivity1".equals(MainTabActivity_2)) {
                mTabHost.setCurrentTab(0);// 首页
            } else if ("MainTabActivity3".equals(MainTabActivity_2)) {
                mTabHost.setCurrentTab(3);// 盈利预测
            }
        }
    }
}
