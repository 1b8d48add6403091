/*
 * Shows the detail screen for one stock, whose code and name come from the "MarketCode" shared
 * preferences. The screen has a quote header, two tab strips that swap fragments into two
 * containers, and buttons for a details dialog, watch-list toggling, a finance report, search and
 * screenshot sharing. Quote data comes from two chained Volley requests, a token first and then
 * the quote sent with that token, both in getData for the header and in getDialogData for the
 * dialog. Watch-list actions follow the isLogin flag that isLogin() sets from the server: when
 * logged in the server is asked and updated, otherwise a local FinalDb table of OptionalData rows
 * is read and written. The marketCode field is shared by every request; several methods rewrite it
 * without its "SO" prefix, and the quote requests add the prefix back.
 */
package com.example.gujb_mobile.market;

import android.Manifest;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.market.detail.MarketDetailContent;
import com.example.entity.market.detail.MarketDetailRepDataStkData;
import com.example.entity.optional.OptionalData;
import com.example.fragment.market.Fragment_Board;
import com.example.fragment.market.Fragment_CW;
import com.example.fragment.market.Fragment_F10;
import com.example.fragment.market.Fragment_Industry;
import com.example.fragment.market.Fragment_Market;
import com.example.fragment.market.Fragment_News;
import com.example.fragment.market.Fragment_Notice;
import com.example.fragment.market.Fragment_PrivatePlacement;
import com.example.fragment.market.Fragment_RK;
import com.example.fragment.market.Fragment_Report;
import com.example.fragment.market.Fragment_RoadShow;
import com.example.fragment.market.Fragment_SK;
import com.example.fragment.market.Fragment_YK;
import com.example.fragment.market.Fragment_ZK;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.MarketBaseActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.report.FinanceActivity;
import com.example.listener.PermissionListener;
import com.example.util.DialogUtil;
import com.example.util.ScreenShot;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.PullScrollView;
import com.example.view.PullScrollView.OnScrollListener;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener of every button and tab, as the scroll listener and as
 * the pull-to-refresh listener of the PullScrollView, so all UI events arrive in onClick, onScroll
 * and onRefresh below.
 */
public class MarketDteailActivity extends MarketBaseActivity implements OnClickListener, OnScrollListener, OnRefreshListener<ScrollView>{

    private PullScrollView myScrollView;// 自定义的ScrollView
    private RelativeLayout rl_market_detail;// 屏幕的整个布局
    /**
     * The tv1 to tv4 views are the labels of the upper tab strip and tv_1 to tv_9 plus tv_hy those
     * of the lower strip, while textview_* are the lower strip's underline views; init finds them
     * all and copies them into map, map1 and map2.
     */
    private TextView textview_1, textview_2, textview_3, textview_4, textview_5, textview_6, textview_7, textview_8, textview_9, textview_hy, tv1 = null, tv2 = null, tv3 = null, tv4 = null, tv_1 = null,
            tv_2 = null, tv_3 = null, tv_4 = null, tv_5 = null, tv_6 = null, tv_7 = null, tv_8 = null, tv_9 = null, tv_hy = null;
    /**
     * Bottom edge of rlayout in pixels, read in onWindowFocusChanged and compared with the scroll
     * offset in onScroll; it stays 0 until the window first gains focus.
     */
    private int searchLayoutTop;
    /**
     * sp holds the "MarketCode" preferences with the current stock code and name, and sp2 holds
     * the "jsessionid" preferences with the login session id.
     */
    private SharedPreferences sp, sp2;
    /**
     * All three are wired to this activity's onClick in init.
     */
    private ImageButton ib_market_detail_back, ib_market_detail_dialog, ib_market_detail_sous;// 返回按钮,|查看详细和搜索按钮
    /**
     * The add button's label and background are set by changeLog, changeLogLocation, add, delete,
     * isLoginAdd and the confirmation dialog, so its text always reflects the last known
     * watch-list state.
     */
    private Button bt_market_detail_ref, bt_market_detail_add, bt_market_detail_share;// 财报按钮,添加自选和分享按钮
    /**
     * Shown, relabelled or hidden only by the isZuoShi response; no click listener is set on it.
     */
    private Button bt_market_detail_zsandxy;//做市和协议
    /**
     * Shown, relabelled or hidden only by the isChuang response; no click listener is set on it.
     */
    private Button bt_market_detail_chuang;//创新层
    /**
     * zuiXinJia and zhangDie are set from the latest quote in getData and copied into a local
     * OptionalData row when a logged-out user adds the stock, so they are null before the first
     * quote arrives. marketCode may or may not carry the "SO" prefix depending on which method
     * touched it last.
     */
    private String zuiXinJia, zhangDie, marketCode, marketName;// 最新价,涨跌,股票代码,股票名字
    /**
     * Header views filled by getData; the code label is set from marketCode in init and
     * onNewIntent.
     */
    private TextView tv_market_detail_name, tv_market_detail_code, tv_market_detail_zuixinjia, tv_market_detail_ZhangDie, tv_market_detail_ZhangFu, tv_market_detail_chengjiaoliang, tv_market_detail_huanshoulv,
            tv_market_detail_zuigaojia, tv_market_detail_zuidijia;
    /**
     * Non-empty when the launching intent carries the "ISHYXF" extra, in which case init opens the
     * industry tab first instead of the F10 tab.
     */
    private String ISHYXF;// 是否是行业分析发送的消息
    // 以下部分是Dialog里面的控件
    private TextView tv_market_dialog_detail_ZhangTing, tv_market_dialog_detail_DieTing, tv_market_dialog_detail_LiangBi, tv_market_dialog_detail_JunJia, tv_market_dialog_detail_HuanShou,
            tv_market_dialog_detail_KaiPan, tv_market_dialog_detail_ZhangFu, tv_market_dialog_detail_ZuoShou, tv_market_dialog_detail_Weibi, tv_market_dialog_detail_ZuiGao, tv_market_dialog_detail_ZongBi,
            tv_market_dialog_detail_ZuiDi, tv_market_dialog_detail_WaiPan, tv_market_dialog_detail_NiePan, tv_market_dialog_detail_LiuTongGu, tv_market_dialog_detail_LiuTongZhi,
            tv_market_dialog_detail_ZongGuBen, tv_market_dialog_detail_ZongShiZhi, tv_market_dialog_detail_ShiYingLv, tv_market_dialog_detail_ShiJingLv;

    /**
     * Both fields receive the same activity FragmentManager; they are kept as a pair so each
     * container has its own transaction, fm and ft for R.id.content and fm_1 and ft_1 for
     * R.id.content_1.
     */
    private FragmentManager fm = null, fm_1 = null;// 用来管理Fragment
    /**
     * A transaction can be committed only once, so onClick, onRefresh and onNewIntent begin fresh
     * ones before each replace.
     */
    private FragmentTransaction ft = null, ft_1 = null;// 用来管理Fragment里面的操作事务

    /**
     * jsessionid is sent with every login and watch-list request. token is overwritten by each
     * token response and read when the following quote request builds its parameters, so getData
     * and getDialogData share it.
     */
    private String jsessionid, token = "";// 登陆标识

    /**
     * Underline views of the lower tab strip in index order: tb_1 at 0, tb_2 to tb_4 at 1 to 3,
     * tb_hy at 4, tb_5 to tb_9 at 5 to 9.
     */
    private List<TextView> map = new ArrayList<TextView>();// 下划线集合
    /**
     * Labels of the lower tab strip in the same order as map, so one index addresses both a label
     * and its underline in textSelect.
     */
    private List<TextView> map1 = new ArrayList<TextView>();// 用来更新字体颜色
    /**
     * Labels tb1 to tb4 of the upper tab strip at indexes 0 to 3, recolored by textSelect1.
     */
    private List<TextView> map2 = new ArrayList<TextView>();// 用来更新新颜色

    /**
     * Created in init and used by every request this screen sends.
     */
    private RequestQueue requestQueue;
    /**
     * Shared by the quote details dialog opened from onClick and the confirmation dialog from
     * creatAlertDialog; whichever was created last is the one initDialogView reads from and the
     * dismiss calls close.
     */
    private AlertDialog myDialog = null;// 用来实现对话框
    /**
     * search02 is the in-page place of the lower tab strip search_edit and search01 its floating
     * place; the strip must sit in only one of them at a time, because a view can have just one
     * parent.
     */
    private HorizontalScrollView search01, search02;// 用来实现悬浮的效果
    /**
     * Its bottom edge marks the scroll offset at which the strip starts to float.
     */
    private LinearLayout rlayout;// 用来计算悬浮位置
    private LinearLayout search_edit;// 用来传递的搜索框
    /**
     * Loading indicator shown by getDialogData and dismissed when the quote response or an error
     * listener runs.
     */
    private LodingActivity lodingActivity;// 用来提示
    /**
     * Local watch-list table used while the user is not logged in; created only once, in init.
     */
    private FinalDb finalDb = null;
    /**
     * Last login state reported by isLogin(); until a response arrives, the previous value, false
     * at first, drives the add, finance and confirm actions.
     */
    private boolean isLogin = false;

    /**
     * Callback of the pending permission request, invoked from onRequestPermissionsResult once the
     * user answers.
     */
    private PermissionListener permissionListener;


    /**
     * init must run first because getData and the other requests use the views and the
     * requestQueue it sets up; the four requests then run side by side and each updates its part
     * of the header when its response arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_detail);

        init();
        getData();
        isChuang();
        isZuoShi();
        isLogin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the session id and asks the server again, so a login done in LoginActivity shows
        // up on the add button when the user comes back here.
        sp2 = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
        jsessionid = sp2.getString("jsessionid", "");
        isLogin();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs when this activity is reused for another stock: the code and name are reread from
        // preferences, both containers go back to their first tabs and all data is fetched again
        // for the new code.
        SharedPreferences share = getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
        marketCode = share.getString("MarketCode", "");
        marketName = share.getString("MarketName", "");
        // 名称赋值
        if (marketName != null) {
            tv_market_detail_name.setText(marketName);
        }
        if (!TextUtils.isEmpty(marketCode)) {
            // A code containing "SO" is shown without its first two characters, so "SO123456"
            // appears as "123456".
            tv_market_detail_code.setText(marketCode.indexOf("SO") != -1 ? marketCode.substring(2) : marketCode);
        }

        fm = getFragmentManager();// 得到fragment
        ft = fm.beginTransaction();
        fm_1 = getFragmentManager();
        ft_1 = fm_1.beginTransaction();
        // textSelect1(0) colors the upper strip's first tab and textSelect(0) the lower strip's
        // first tab, matching Fragment_SK and Fragment_F10 put into the two containers here.
        textSelect(0);
        ft.replace(R.id.content, new Fragment_SK());
        ft.commit();
        textSelect1(0);
        ft_1.replace(R.id.content_1, new Fragment_F10());
        ft_1.commit();
        // The requests below read the marketCode just loaded, so they have to come after it.
        getData();
        isChuang();
        isZuoShi();
        isLogin();
    }

    public void init() {
        // Looks up every view, fills the three tab lists, wires the listeners and puts the default
        // fragments into both containers; the request queue and marketCode set here are needed by
        // the requests that onCreate sends next.
        ISHYXF = getIntent().getStringExtra("ISHYXF");// 得到是否是行业分析发送的信息
        // The current field, null on the first call, is handed to Utils.getRequestQueue and the
        // returned queue is stored for every later request.
        requestQueue = Utils.getRequestQueue(requestQueue, MarketDteailActivity.this);
        // 得到单选框
        tv1 = (TextView) findViewById(R.id.tb1);
        tv2 = (TextView) findViewById(R.id.tb2);
        tv3 = (TextView) findViewById(R.id.tb3);
        tv4 = (TextView) findViewById(R.id.tb4);
        // 得到sp赋值对话标识和股票代码
        sp2 = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
        // An empty session id is the default when nobody has logged in; the login and watch-list
        // requests send it as is.
        jsessionid = sp2.getString("jsessionid", "");
        // 得到sp方法
        sp = getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
        // Both values default to empty strings, so later prefix checks on marketCode run on ""
        // rather than null.
        marketCode = sp.getString("MarketCode", "");
        marketName = sp.getString("MarketName", "");
        // 名称赋值
        tv_market_detail_name = (TextView) findViewById(R.id.tv_market_detail_name);
        tv_market_detail_code = (TextView) findViewById(R.id.tv_market_detail_code);
        // 创新层
        bt_market_detail_chuang = (Button) findViewById(R.id.bt_market_detail_chuang);
        // 做市和协议
        bt_market_detail_zsandxy = (Button) findViewById(R.id.bt_market_detail_zsandxy);
        // 返回按钮
        ib_market_detail_back = (ImageButton) findViewById(R.id.ib_market_detail_back);
        // 财报
        bt_market_detail_ref = (Button) findViewById(R.id.bt_market_detail_ref);
        // 对话框按钮
        ib_market_detail_dialog = (ImageButton) findViewById(R.id.ib_market_detail_dialog);
        // 搜索按钮
        ib_market_detail_sous = (ImageButton) findViewById(R.id.ib_market_detail_sous);
        // 添加自选
        bt_market_detail_add = (Button) findViewById(R.id.bt_market_detail_add);
        // 分享按钮
        bt_market_detail_share = (Button) findViewById(R.id.bt_market_detail_share);
        // 整个activity的Layout
        rl_market_detail = (RelativeLayout) findViewById(R.id.rl_market_detail);
        // 悬浮的栏目条
        search_edit = (LinearLayout) findViewById(R.id.search_edit);

        // 滚动的布局
        myScrollView = (PullScrollView) findViewById(R.id.myScrollView);
        search01 = (HorizontalScrollView) findViewById(R.id.search01);
        search02 = (HorizontalScrollView) findViewById(R.id.search02);
        // 用来计算悬浮位置
        rlayout = (LinearLayout) findViewById(R.id.rlayout);
        // 设置滚动监听
        myScrollView.setOnScrollListener(this);
        myScrollView.setOnRefreshListener(this);

        // 设置监听
        ib_market_detail_back.setOnClickListener(this);
        bt_market_detail_ref.setOnClickListener(this);
        ib_market_detail_dialog.setOnClickListener(this);
        ib_market_detail_sous.setOnClickListener(this);
        bt_market_detail_add.setOnClickListener(this);
        bt_market_detail_share.setOnClickListener(this);
        // 得到单选的标识
        tv_1 = (TextView) findViewById(R.id.tb_1);
        tv_2 = (TextView) findViewById(R.id.tb_2);
        tv_3 = (TextView) findViewById(R.id.tb_3);
        tv_4 = (TextView) findViewById(R.id.tb_4);
        tv_5 = (TextView) findViewById(R.id.tb_5);
        tv_6 = (TextView) findViewById(R.id.tb_6);
        tv_7 = (TextView) findViewById(R.id.tb_7);
        tv_8 = (TextView) findViewById(R.id.tb_8);
        tv_9 = (TextView) findViewById(R.id.tb_9);
        tv_hy = (TextView) findViewById(R.id.tb_hy);
        // 得到横线
        textview_1 = (TextView) findViewById(R.id.textview_1);
        textview_2 = (TextView) findViewById(R.id.textview_2);
        textview_3 = (TextView) findViewById(R.id.textview_3);
        textview_4 = (TextView) findViewById(R.id.textview_4);
        textview_5 = (TextView) findViewById(R.id.textview_5);
        textview_6 = (TextView) findViewById(R.id.textview_6);
        textview_7 = (TextView) findViewById(R.id.textview_7);
        textview_8 = (TextView) findViewById(R.id.textview_8);
        textview_9 = (TextView) findViewById(R.id.textview_9);
        textview_hy = (TextView) findViewById(R.id.textview_hy);
        // 获得集合
        map.clear();
        map.add(textview_1);
        map.add(textview_2);
        map.add(textview_3);
        map.add(textview_4);
        map.add(textview_hy);
        map.add(textview_5);
        map.add(textview_6);
        map.add(textview_7);
        map.add(textview_8);
        map.add(textview_9);
        // 清楚map集合
        map1.clear();
        // map1 must list its labels in exactly the same order as map, because textSelect indexes
        // both with one position.
        map1.add(tv_1);
        map1.add(tv_2);
        map1.add(tv_3);
        map1.add(tv_4);
        map1.add(tv_hy);
        map1.add(tv_5);
        map1.add(tv_6);
        map1.add(tv_7);
        map1.add(tv_8);
        map1.add(tv_9);
        map2.clear();
        map2.add(tv1);
        map2.add(tv2);
        map2.add(tv3);
        map2.add(tv4);
        // -----------------刷选框颜色-----------------------------
        textSelect1(0);

        // Guarded so a repeated init call reuses the existing database handle.
        if (finalDb == null) {
            finalDb = FinalDb.create(this);
        }

        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);
        tv_4.setOnClickListener(this);
        tv_5.setOnClickListener(this);
        tv_6.setOnClickListener(this);
        tv_7.setOnClickListener(this);
        tv_8.setOnClickListener(this);
        tv_9.setOnClickListener(this);
        tv_hy.setOnClickListener(this);

        // Two transactions are begun here and each is committed once below.
        fm = getFragmentManager();// 得到fragment
        ft = fm.beginTransaction();
        fm_1 = getFragmentManager();
        ft_1 = fm_1.beginTransaction();

        ft.replace(R.id.content, new Fragment_SK());
        ft.commit();
        // 判断点击的是不是行业分析
        if (ISHYXF != null && !ISHYXF.equals("")) {
            ft_1.replace(R.id.content_1, new Fragment_Industry());
            ft_1.commit();
            textSelect(4);
        } else {
            ft_1.replace(R.id.content_1, new Fragment_F10());
            ft_1.commit();
            textSelect(0);
        }

        // 最新价
        tv_market_detail_zuixinjia = (TextView) findViewById(R.id.tv_market_detail_zuixinjia);
        // 涨跌
        tv_market_detail_ZhangDie = (TextView) findViewById(R.id.tv_market_detail_ZhangDie);
        // 涨幅
        tv_market_detail_ZhangFu = (TextView) findViewById(R.id.tv_market_detail_ZhangFu);
        // 换手率
        tv_market_detail_huanshoulv = (TextView) findViewById(R.id.tv_market_detail_huanshoulv);
        // 最高价
        tv_market_detail_zuigaojia = (TextView) findViewById(R.id.tv_market_detail_zuigaojia);
        // 最低价
        tv_market_detail_zuidijia = (TextView) findViewById(R.id.tv_market_detail_zuidijia);
        // 成交量
        tv_market_detail_chengjiaoliang = (TextView) findViewById(R.id.tv_market_detail_chengjiaoliang);

        // Only the code label is set here; the name label is filled when getData's quote arrives.
        if (!TextUtils.isEmpty(marketCode)) {
            tv_market_detail_code.setText(marketCode.indexOf("SO") != -1 ? marketCode.substring(2) : marketCode);
        }

        // Paints the whole screen's background, which the header colors set in getData are drawn
        // against.
        rl_market_detail.setBackgroundColor(Color.BLACK);// 设置为黑色

    }

    /**
     * 创新层
     */
    public void isChuang() {
        // Asks the server which layer the stock belongs to: a "data" value equal to the literal
        // below shows the button with one label and background, any other non-empty value shows it
        // with the other pair, and an empty value hides it. A missing "data" key or a failed
        // request leaves the button as it was.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.stockapp.example/sy/stockLayer.html", new Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0);
                    String data = jsonObject.getString("data");
                    if (!TextUtils.isEmpty(data)) {
                        if ("创新层".equals(data)) {
                            bt_market_detail_chuang.setText("创");
                            bt_market_detail_chuang.setBackgroundResource(R.drawable.chuangxin_button);
                            bt_market_detail_chuang.setVisibility(View.VISIBLE);
                        } else {
                            bt_market_detail_chuang.setText("基");
                            bt_market_detail_chuang.setBackgroundResource(R.drawable.jichu_button);
                            bt_market_detail_chuang.setVisibility(View.VISIBLE);
                        }
                    } else {
                        bt_market_detail_chuang.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                if (!TextUtils.isEmpty(marketCode)) {
                    // Rewrites the shared marketCode field itself, so once this body is built
                    // every later reader sees the code without its prefix.
                    marketCode = (marketCode.indexOf("SO") != -1) ? marketCode.substring(2) : marketCode;
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("account", marketCode);
                map.put("mobileType", "ad");
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, MarketDteailActivity.this);
        requestQueue.add(stringRequest);

    }

    /**
     * 做市和协议
     */
    public void isZuoShi() {
        // Reads data.zouShiOrXieYi from the response: exactly "true" selects the first label, any
        // other non-empty value the second, both on the same background, and an empty value hides
        // the button. A missing "data" object throws into the catch and the button stays
        // unchanged.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.stockapp.example/dongcaiAPI/zouShiOrXieYi.html", new Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0);
                    JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                    String data = jsonObject2.getString("zouShiOrXieYi");
                    if (!TextUtils.isEmpty(data)) {
                        if ("true".equals(data)) {
                            bt_market_detail_zsandxy.setText("做市");
                            bt_market_detail_zsandxy.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
                            bt_market_detail_zsandxy.setVisibility(View.VISIBLE);
                        } else {
                            bt_market_detail_zsandxy.setText("协议");
                            bt_market_detail_zsandxy.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
                            bt_market_detail_zsandxy.setVisibility(View.VISIBLE);
                        }
                    } else {
                        bt_market_detail_zsandxy.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                if (!TextUtils.isEmpty(marketCode)) {
                    // Same prefix stripping as in isChuang; whichever request builds its body
                    // first rewrites the field for the other.
                    marketCode = (marketCode.indexOf("SO") != -1) ? marketCode.substring(2) : marketCode;
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("securityCode", marketCode);
                map.put("mobileType", "ad");
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, MarketDteailActivity.this);
        requestQueue.add(stringRequest);

    }

    /*
     * 用来设定点击时的下划线,设定文字颜色(F10,自选等栏目)
     */
    public void textSelect(int position) {
        // Resets every lower-strip label to gray and then turns the chosen one white; position
        // must be 0 to 9, in the order init built, or get throws. For example textSelect(4)
        // whitens tb_hy. Every underline view ends up visible, the chosen one included.
        for (int i = 0; i < map.size(); i++) {
            map.get(i).setVisibility(View.VISIBLE);
            map1.get(i).setTextColor(Color.GRAY);
        }
        map.get(position).setVisibility(View.VISIBLE);
        map1.get(position).setTextColor(Color.WHITE);
    }

    /**
     * 用来设定点击时的文字颜色(SK,RK,ZK,YK栏目)
     */
    public void textSelect1(int position) {
        // Paints all four upper-strip labels white and the one at position with color 0xff9f203c;
        // a position outside 0 to 3 leaves all four white without error.
        for (int i = 0; i < map2.size(); i++) {
            map2.get(i).setTextColor(Color.WHITE);
            if (i == position) {
                map2.get(i).setTextColor(0xff9f203c);
            }
        }
    }

    /**
     * 从服务器得到其他详情信息
     */
    public void getData() {
        // Before fetching, the lower strip goes back into search02 so the page starts unfloated;
        // both containers are emptied first because addView throws for a view that still has a
        // parent.
        search01.removeAllViews();
        search02.removeAllViews();
        search01.removeView(search_edit);
        search02.addView(search_edit);
        // The quote request needs a token, so it is built and queued only inside the token
        // response. A token request failure and an unparsable token body both still stop the
        // pull-to-refresh spinner.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.stockapp.example/quickreport/getToken.html?mobileType=ad", new Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                try {

                    JSONObject j = new JSONObject(arg0);
                    // Stored in the shared field that the quote request's getParams reads when its
                    // body is built.
                    token = j.getString("data");

                    // 请求行情数据
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://gw.yundzh.com/stkdata", new Listener<String>() {

                        @Override
                        public void onResponse(String arg0) {
                            try {
                                Gson gson = new Gson();
                                // A body that Gson cannot map, or one without data, throws into
                                // the catch below; the spinner is still stopped after it.
                                MarketDetailContent topMsg = gson.fromJson(arg0.toString(), MarketDetailContent.class);
                                List<MarketDetailRepDataStkData> repDataStkData = topMsg.getData().getRepDataStkData();

                                // Each returned item overwrites the header, so with several items
                                // the last one is what stays on screen.
                                for (MarketDetailRepDataStkData data : repDataStkData) {
                                    // 股票名称
                                    marketName=data.getZhongWenJianCheng().trim();
                                    // The trimmed name is written back to the "MarketCode"
                                    // preferences, so onNewIntent and other readers of those
                                    // preferences get the name reported here.
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString("MarketName",marketName);
                                    editor.commit();
                                    tv_market_detail_name.setText(marketName);
                                    // 最新价，涨跌，涨幅 用来判断颜色显示
                                    zuiXinJia = data.getZuiXinJia();
                                    zhangDie = data.getZhangDie();
                                    String zhangDieString = Utils.getString(zhangDie, "--");
                                    String zuiXinJiaString = Utils.getString(zuiXinJia, "--");
                                    // The sign of ZhangFu picks the color of all three values:
                                    // above 0 gives 0xff9f203c, while 0, or a value that
                                    // Utils.getString replaces with "0", gives 0xff4d8f2a, and any
                                    // value shown as "--" stays white. For ZhangFu "1.5" the rise
                                    // shows as "1.50%" in the first color; a non-numeric ZhangFu
                                    // throws and skips the rest of the item.
                                    String zhangFuString = Utils.getString(data.getZhangFu(), "--");

                                    // 最新价，涨跌，涨幅 用来判断颜色显示
                                    if (Double.parseDouble(Utils.getString(data.getZhangFu(), "0")) > 0) {
                                        // 涨跌
                                        if (zhangDieString.equals("--")) {
                                            tv_market_detail_ZhangDie.setText(zhangDieString);
                                            tv_market_detail_ZhangDie.setTextColor(Color.WHITE);
                                        } else {
                                            tv_market_detail_ZhangDie.setText(Utils.numberWithDouble(zhangDieString, "######0.00"));
                                            tv_market_detail_ZhangDie.setTextColor(0xff9f203c);
                                        }

                                        // 最新价得到
                                        if (zuiXinJiaString.equals("--")) {
                                            tv_market_detail_zuixinjia.setText(zuiXinJiaString);
                                            tv_market_detail_zuixinjia.setTextColor(Color.WHITE);
                                        } else {
                                            // 最新价赋值
                                            tv_market_detail_zuixinjia.setText(Utils.numberWithDouble(zuiXinJiaString, "######0.00"));
                                            tv_market_detail_zuixinjia.setTextColor(0xff9f203c);
                                        }

                                        // 涨幅
                                        if (zhangFuString.equals("--")) {
                                            tv_market_detail_ZhangFu.setText(zhangFuString);
                                            tv_market_detail_ZhangFu.setTextColor(Color.WHITE);
                                        } else {
                                            tv_market_detail_ZhangFu.setText(Utils.numberWithDouble(zhangFuString, "######0.00") + "%");
                                            tv_market_detail_ZhangFu.setTextColor(0xff9f203c);
                                        }
                                    } else {

                                        // 涨跌
                                        if (zhangDieString.equals("--")) {
                                            tv_market_detail_ZhangDie.setText(zhangDieString);
                                            tv_market_detail_ZhangDie.setTextColor(Color.WHITE);
                                        } else {
                                            tv_market_detail_ZhangDie.setText(Utils.numberWithDouble(zhangDieString, "######0.00"));
                                            tv_market_detail_ZhangDie.setTextColor(0xff4d8f2a);
                                        }
                                        // 最新价得到
                                        if (zuiXinJiaString.equals("--")) {
                                            tv_market_detail_zuixinjia.setText(zuiXinJiaString);
                                            tv_market_detail_zuixinjia.setTextColor(Color.WHITE);
                                        } else {
                                            // 最新价赋值
                                            tv_market_detail_zuixinjia.setText(Utils.numberWithDouble(zuiXinJiaString, "######0.00"));
                                            tv_market_detail_zuixinjia.setTextColor(0xff4d8f2a);
                                        }
                                        // 涨幅
                                        if (zhangFuString.equals("--")) {
                                            tv_market_detail_ZhangFu.setText(zhangFuString);
                                            tv_market_detail_ZhangFu.setTextColor(Color.WHITE);
                                        } else {
                                            tv_market_detail_ZhangFu.setText(Utils.numberWithDouble(zhangFuString, "######0.00") + "%");
                                            tv_market_detail_ZhangFu.setTextColor(0xff4d8f2a);
                                        }
                                    }
                                    // 成交量
                                    String chengJiaoLiang = Utils.getDouble(Double.parseDouble(Utils.getString(data.getChengJiaoLiang(), "0.00")) / 100 + "", "######");
                                    if(chengJiaoLiang.length()>7){
                                        chengJiaoLiang=chengJiaoLiang.substring(0,6)+"...";
                                    }
                                    tv_market_detail_chengjiaoliang.setText(chengJiaoLiang);

                                    // 换手率
                                    String huanShou = Utils.getString(data.getHuanShou(), "0.00");
                                    tv_market_detail_huanshoulv.setText(Utils.numberWithDouble(huanShou, "######0.00") + "%");
                                    // 最高价
                                    String zuiGaoJia = Utils.getString(data.getZuiGaoJia(), "0.00");
                                    tv_market_detail_zuigaojia.setText(Utils.numberWithDouble(zuiGaoJia, "######0.00"));

                                    // 最低价
                                    String zuiDiJia = Utils.getString(data.getZuiDiJia(), "0.00");
                                    tv_market_detail_zuidijia.setText(Utils.numberWithDouble(zuiDiJia, "######0.00"));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Stops the pull-to-refresh animation after both a successful update
                            // and a caught parse failure.
                            myScrollView.onRefreshComplete();
                        }
                    }, new ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                            myScrollView.onRefreshComplete();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> map = new HashMap<String, String>();
                            // The field list names exactly the values read in the response above.
                            map.put("field", "ZuiXinJia,ZhangDie,ZhangFu,ChengJiaoLiang,HuanShou,ZuiGaoJia,ZuiDiJia,ZhongWenJianCheng");// 填什么就是返回什么
                            // Unlike the other requests, this one adds "SO" when the code lacks
                            // it, so "123456" is sent as "SO123456" and "SO123456" is sent
                            // unchanged.
                            map.put("obj", marketCode.indexOf("SO") == -1 ? "SO" + marketCode : marketCode);// 股票代码
                            map.put("token", token);// 验证的
                            return map;

                        }
                    };
                    Utils.setTimeOutTag(stringRequest, MarketDteailActivity.this);
                    requestQueue.add(stringRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                    myScrollView.onRefreshComplete();
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                myScrollView.onRefreshComplete();
            }
        });
        Utils.setTimeOutTag(stringRequest, this);
        requestQueue.add(stringRequest);

    }

    /**
     * 设置监听,点击事件相应的代码
     */
    @Override
    public void onClick(View v) {
        // Fresh transactions are begun on every click and committed at the end; for buttons that
        // replace nothing, the commits carry no changes.
        ft = fm.beginTransaction();
        ft_1 = fm_1.beginTransaction();
        switch (v.getId()) {
            // 返回
            case R.id.ib_market_detail_back:
                this.finish();
                break;
            // Dialog
            case R.id.ib_market_detail_dialog:
                // show() comes before setContentView because AlertDialog installs its own layout
                // when shown, replacing any content view set earlier. initDialogView has to follow
                // setContentView and precede getDialogData, whose response writes into the views
                // it finds.
                myDialog = new AlertDialog.Builder(this).create();
                myDialog.show();
                myDialog.getWindow().setContentView(R.layout.activity_market_dialog_detail);
                myDialog.setCanceledOnTouchOutside(true);
                initDialogView();// 初始化Dilog控件
                getDialogData();// 得到服务器数据，并且赋值
                break;
            // 搜索
            case R.id.ib_market_detail_sous:
                // The search screen is opened on top of this one; a stock picked there can come
                // back through onNewIntent.
                startActivity(new Intent(MarketDteailActivity.this, MarketSearchActivity.class));
                break;
            // SK(0)
            case R.id.tb1:
                // Upper strip: each of tb1 to tb4 swaps the fragment in R.id.content and marks its
                // own index, 0 to 3, through textSelect1.
                ft.replace(R.id.content, new Fragment_SK());
                textSelect1(0);
                break;
            // RK(1)
            case R.id.tb2:
                ft.replace(R.id.content, new Fragment_RK());
                textSelect1(1);
                break;
            // ZK(2)
            case R.id.tb3:
                ft.replace(R.id.content, new Fragment_ZK());
                textSelect1(2);
                break;
            // YK(3)
            case R.id.tb4:
                ft.replace(R.id.content, new Fragment_YK());
                textSelect1(3);
                break;
            // 行业分析(4)
            case R.id.tb_hy:
                // Lower strip: the industry tab is index 4 because of the order map and map1 were
                // built in. Every lower tab also docks the strip back into search02, emptying both
                // containers first so addView does not throw for a view that still has a parent.
                ft_1.replace(R.id.content_1, new Fragment_Industry());
                textSelect(4);
                // 移除scrollview中的搜索框
                search01.removeAllViews();
                search02.removeAllViews();
                // 把搜索框放回search02
                search01.removeView(search_edit);
                search02.addView(search_edit);
                break;
            // F10(0)
            case R.id.tb_1:
                // tb_1 is index 0, tb_2 to tb_4 are 1 to 3, and tb_5 to tb_9 are 5 to 9, all
                // matching the lists built in init.
                ft_1.replace(R.id.content_1, new Fragment_F10());
                textSelect(0);
                // 移除scrollview中的搜索框
                search01.removeAllViews();
                search02.removeAllViews();
                // 把搜索框放回search02
                search01.removeView(search_edit);
                search02.addView(search_edit);
                break;
            // 研究报告(1)
            case R.id.tb_2:
                ft_1.replace(R.id.content_1, new Fragment_Report());
                textSelect(1);
                // 移除scrollview中的搜索框
                search01.removeAllViews();
                search02.removeAllViews();
                // 把搜索框放回search02
                search01.removeView(search_edit);
                search02.addView(search_edit);
                break;
            // 公告(2)
            case R.id.tb_3:
                ft_1.replace(R.id.content_1, new Fragment_Notice());
                textSelect(2);
                // 移除scrollview中的搜索框
                search01.removeAllViews();
                search02.removeAllViews();
                // 把搜索框放回search02
                search01.removeView(search_edit);
                search02.addView(search_edit);
                break;
            // 新闻(3)
            case R.id.tb_4:
                ft_1.replace(R.id.content_1, new Fragment_News());
                textSelect(3);
                // 移除scrollview中的搜索框
                search01.removeAllViews();
                search02.removeAllViews();
                // 把搜索框放回search02
                search01.removeView(search_edit);
                search02.addView(search_edit);
                break;
            // 路演活动(5)
            case R.id.tb_5:
                ft_1.replace(R.id.content_1, new Fragment_RoadShow());
                textSelect(5);
                // 移除scrollview中的搜索框
                search01.removeAllViews();
                search02.removeAllViews();
                // 把搜索框放回search02
                search01.removeView(search_edit);
                search02.addView(search_edit);
                break;
            // 财务报表(6)
            case R.id.tb_6:
                ft_1.replace(R.id.content_1, new Fragment_CW());
                textSelect(6);
                // 移除scrollview中的搜索框
                search01.removeAllViews();
                search02.removeAllViews();
                // 把搜索框放回search02
                search01.removeView(search_edit);
                search02.addView(search_edit);
                break;
            // 行情金融数据(7)
            case R.id.tb_7:
                ft_1.replace(R.id.content_1, new Fragment_Market());
                textSelect(7);
                // 移除scrollview中的搜索框
                search01.removeAllViews();
                search02.removeAllViews();
                // 把搜索框放回search02
                search01.removeView(search_edit);
                search02.addView(search_edit);
                break;

            // 定向增发(8)
            case R.id.tb_8:
                ft_1.replace(R.id.content_1, new Fragment_PrivatePlacement());
                textSelect(8);
                // 移除scrollview中的搜索框
                search01.removeAllViews();
                search02.removeAllViews();
                // 把搜索框放回search02
                search01.removeView(search_edit);
                search02.addView(search_edit);
                break;

            // Board(9)
            case R.id.tb_9:
                ft_1.replace(R.id.content_1, new Fragment_Board());
                textSelect(9);
                // 移除scrollview中的搜索框
                search01.removeAllViews();
                search02.removeAllViews();
                // 把搜索框放回search02
                search01.removeView(search_edit);
                search02.addView(search_edit);
                break;

            // 添加自选和删除自选
            case R.id.bt_market_detail_add:
                // Takes the local or the server watch-list path depending on the cached isLogin
                // flag.
                isLoginAdd();
                break;
            // 财报按钮，跳转到详细财报的界面
            case R.id.bt_market_detail_ref:
                // Uses the cached login flag, so right after a login it stays false until the
                // isLogin response started in onResume arrives.
                if (isLogin) {
                    Intent intent = new Intent(MarketDteailActivity.this, FinanceActivity.class);
                    // Passes marketCode as it currently stands, with or without the prefix
                    // depending on which requests have already run.
                    intent.putExtra("MarketCode", marketCode);
                    intent.putExtra("MarketName", marketName);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(MarketDteailActivity.this, LoginActivity.class));

                }
                break;
            // 分享按钮
            case R.id.bt_market_detail_share:
                // From Android 6.0 on, the storage permissions are requested at run time and
                // sharing happens in onGranted, possibly after this method has returned. The early
                // return skips both commits, which carry no changes for this button.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//检查版本是否大于等于Android6.0版本
                    requestRuntimePermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionListener() {

                        @Override
                        public void onGranted() {
                            Utils.marketShare(MarketDteailActivity.this, ScreenShot.shoot(MarketDteailActivity.this));
                        }

                        @Override
                        public void onDenied(List<String> deniedPermission) {
                            ToastUtil.show(MarketDteailActivity.this, R.string.permission_denied);
                        }
                    });
                    return;
                } else {
                    // Below Android 6.0 the permissions granted at install time are enough, so the
                    // screenshot is shared at once.
                    Utils.marketShare(MarketDteailActivity.this, ScreenShot.shoot(MarketDteailActivity.this));
                }
                break;
            default:
                break;
        }
        ft.commit();
        ft_1.commit();
    }
    /*
    兼容6.0动态申请权限
     */
     public void requestRuntimePermission(String[] permissions,PermissionListener listener){
         // Keeps the listener for onRequestPermissionsResult, requests only the permissions not
         // yet granted under request code 1, and calls onGranted at once when none is missing.
         // With both storage permissions already granted, nothing is requested.
         permissionListener=listener;
         List<String> permissionList=new ArrayList<>();
         for (String permission:permissions){
             if(ContextCompat.checkSelfPermission(MarketDteailActivity.this,permission)!= PackageManager.PERMISSION_GRANTED){
                 permissionList.add(permission);
             }
         }
         if(!permissionList.isEmpty()){//有未授权的权限，请求授权
             ActivityCompat.requestPermissions(MarketDteailActivity.this,permissionList.toArray(new String[permissionList.size()]), 1);
         }else {
             listener.onGranted();
         }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1 is handled, and an empty grantResults, as when the request is
        // interrupted, calls neither callback. Otherwise one denial is enough for onDenied: write
        // granted and read denied gives onDenied with only the read permission.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==1){
            if(grantResults.length>0){
                List<String> deniedPermission=new ArrayList<>();
                for(int i=0;i<grantResults.length;i++){
                    int grantResult=grantResults[i];
                    String permission=permissions[i];
                    if(grantResult!=PackageManager.PERMISSION_GRANTED){
                        deniedPermission.add(permission);
                    }
                }
                if(deniedPermission.isEmpty()){
                    permissionListener.onGranted();
                }else{
                    permissionListener.onDenied(deniedPermission);
                }
            }
        }
    }

    // 用来计算悬浮位置
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Focus arrives after layout, so the bottom edge read here is a measured value; it is
            // read again on every later focus gain.
            searchLayoutTop = rlayout.getBottom();
        }
    }

    @Override
    public void onScroll(int scrollY) {
        // Moves the lower tab strip into search01 once the offset reaches searchLayoutTop and back
        // into search02 below it, while the parent checks make repeated events without a crossing
        // do nothing. With searchLayoutTop 600, offset 650 floats the strip and 590 docks it.
        if (scrollY >= searchLayoutTop) {
            if (search_edit.getParent() != search01) {
                search02.removeView(search_edit);
                search01.addView(search_edit);
            }
        } else {
            if (search_edit.getParent() != search02) {
                search01.removeView(search_edit);
                search02.addView(search_edit);
            }
        }
    }

    /**
     * 检查是否已添加自选，已添加则询问是否取消，未添加则添加
     */
    public void addOptionalCheck() {
        // Asks the server whether the stock is already on the user's list: the already-added state
        // opens the confirmation dialog, the not-added state calls add(), and any other state does
        // nothing. A failed request also does nothing, since no error listener is given.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.stockapp.example/mobile/addOptionalCheck.html", new Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0);
                    String state = jsonObject.getString("state");//state: 100001 已添加 100000 未添加
                    if ("100001".equals(state)) {
                        // 取消关注
                        creatAlertDialog(marketCode);
                    } else if ("100000".equals(state)) {
                        // 添加关注
                        add();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                // The server receives the bare code, so "SO123456" is sent as "123456".
                map.put("code", marketCode.indexOf("SO") != -1 ? marketCode.substring(2) : marketCode);
                map.put("jsessionid", jsessionid);// 登陆标识
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, MarketDteailActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * 用来判断按钮的状态
     */
    public void changeLog() {
        // Sends the same check as addOptionalCheck but only sets the add button's label and
        // background for the two known states; other states leave it unchanged.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.stockapp.example/mobile/addOptionalCheck.html", new Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0);
                    String state = jsonObject.getString("state");//state: 100001 已添加 100000 未添加
                    if ("100001".equals(state)) {
                        bt_market_detail_add.setText("删除自选");
                        bt_market_detail_add.setBackgroundColor(Color.rgb(24, 24, 24));
                    } else if ("100000".equals(state)) {
                        bt_market_detail_add.setText("加入自选");
                        bt_market_detail_add.setBackgroundColor(Color.rgb(3, 55, 95));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                map.put("code", marketCode.indexOf("SO") != -1 ? marketCode.substring(2) : marketCode);
                map.put("jsessionid", jsessionid);// 登陆标识
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, MarketDteailActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * 判断是否已经登陆
     */
    public void isLogin() {
        // The flag is set when the response arrives, not when this call returns. Only the state in
        // the code counts as logged in; any other state, parse failure or network error means
        // logged out. The button is then updated from the server through changeLog or from the
        // local table through changeLogLocation.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.stockapp.example/userinfo/appIsLogin.html", new Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0);
                    String state = jsonObject.getString("state");//state: 101101 已登陆
                    if ("101101".equals(state)) {
                        // 登陆状态执行的代码
                        changeLog();
                        isLogin = true;
                    } else {
                        // 未登陆状态执行的代码
                        changeLogLocation();
                        isLogin = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isLogin = false;
                } catch (Error e) {
                    isLogin = false;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                isLogin = false;
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("jsessionid", jsessionid);// 登陆标识
                map.put("mobileType", "ad");
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, MarketDteailActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * 如果没有登陆就在本地存储中添加或删除自选
     */
    public void isLoginAdd() {
        // Strips the prefix from the shared marketCode first, so the local rows and the dialog
        // text use the bare code.
        marketCode = marketCode.indexOf("SO") != -1 ? marketCode.substring(2) : marketCode;
        // 判断是否登陆
        if (!isLogin) {// 未登录
            List<OptionalData> all = finalDb.findAll(OptionalData.class);
            if (all.size() != 0) {
                // Here isDelete stays true when no saved row has this code, which means the stock
                // gets added.
                boolean isDelete = true;// 默认不在自选中
                for (int i = 0; i < all.size(); i++) {
                    OptionalData optionalData = all.get(i);
                    String optionalDatacoder = optionalData.getStockCode();
                    if (optionalDatacoder.equals(marketCode)) {
                        isDelete = false;// 已在自选中
                        break;
                    }
                }
                if (isDelete) {// 不在自选中，对其进行添加
                    bt_market_detail_add.setText("删除自选");
                    bt_market_detail_add.setBackgroundColor(Color.rgb(24, 24, 24));
                    // The row keeps the name, change and price last loaded by getData; change and
                    // price are null if that response has not arrived yet.
                    OptionalData optionalData = new OptionalData();
                    optionalData.setStockCode(marketCode);
                    optionalData.setStockName(marketName);
                    optionalData.setGzzd(zhangDie);
                    optionalData.setZxjg(zuiXinJia);
                    finalDb.save(optionalData);
                } else {
                    // 实现删除的功能
                    creatAlertDialog(marketCode);
                }
            } else {
                // An empty table cannot contain the stock, so it is added the same way as above.
                bt_market_detail_add.setText("删除自选");
                bt_market_detail_add.setBackgroundColor(Color.rgb(24, 24, 24));
                OptionalData optionalData = new OptionalData();
                optionalData.setStockCode(marketCode);
                optionalData.setStockName(marketName);
                optionalData.setGzzd(zhangDie);
                optionalData.setZxjg(zuiXinJia);
                finalDb.save(optionalData);
            }
        } else {// 已登陆
            // Logged-in users are checked on the server first, and the check response then adds or
            // asks to remove.
            addOptionalCheck();
        }
    }

    /**
     * 如果未登陆就从本地存储中判断是否添加了自选
     */
    public void changeLogLocation() {
        // Here isDelete has the opposite sense from isLoginAdd: true means a saved row matches the
        // code, so the button offers removal.
        marketCode = marketCode.indexOf("SO") != -1 ? marketCode.substring(2) : marketCode;

        // 从本地存储读取自选
        List<OptionalData> all = finalDb.findAll(OptionalData.class);
        if (all.size() != 0) {
            boolean isDelete = false;// 默认不在自选中
            for (int i = 0; i < all.size(); i++) {
                OptionalData optionalData = all.get(i);
                String optionalDatacoder = optionalData.getStockCode();
                if (optionalDatacoder.equals(marketCode)) {
                    isDelete = true;// 已在自选中
                    break;
                }
            }
            if (isDelete) {// 已在自选中
                bt_market_detail_add.setText("删除自选");
                bt_market_detail_add.setBackgroundColor(Color.rgb(24, 24, 24));
            } else {
                // 不在自选中
                bt_market_detail_add.setText("加入自选");
                bt_market_detail_add.setBackgroundColor(Color.rgb(3, 55, 95));
            }
        } else {
            bt_market_detail_add.setText("加入自选");
            bt_market_detail_add.setBackgroundColor(Color.rgb(3, 55, 95));

        }

    }

    /**
     * 实现删除自选股请求
     */
    public void delete() {
        // Any response that parses as JSON resets the button to the add label before "info" is
        // read, so the button changes even when the toast fails. A failed request does nothing,
        // since no error listener is given.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.stockapp.example/sy/deleteOptional.html", new Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                try {
                    JSONObject j = new JSONObject(arg0);
                    bt_market_detail_add.setText("加入自选");
                    bt_market_detail_add.setBackgroundColor(Color.rgb(3, 55, 95));
                    String msg = j.getString("info");
                    ToastUtil.showTwo(MarketDteailActivity.this, msg, R.drawable.tishi);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                }
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> mapS = new HashMap<String, String>();
                mapS.put("mobileType", "ad");
                mapS.put("jsessionid", jsessionid);
                // Strips the prefix again, in case marketCode still carries it when this body is
                // built.
                mapS.put("code", marketCode.indexOf("SO") != -1 ? marketCode.substring(2) : marketCode);// 股票代码
                return mapS;
            }
        };
        Utils.setTimeOutTag(stringRequest, MarketDteailActivity.this);
        requestQueue.add(stringRequest);

    }

    /*
     * 添加数据
     */
    public void add() {
        // Any response body, whatever its content, switches the button to the removal label; the
        // body is never parsed.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.stockapp.example/sy/addOptional.html", new Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                try {
                    {
                        bt_market_detail_add.setText("删除自选");
                        bt_market_detail_add.setBackgroundColor(Color.rgb(24, 24, 24));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> mapS = new HashMap<String, String>();
                mapS.put("mobileType", "ad");
                mapS.put("code", marketCode.indexOf("SO") != -1 ? marketCode.substring(2) : marketCode);
                mapS.put("jsessionid", jsessionid);// 登陆标识
                return mapS;
            }
        };
        Utils.setTimeOutTag(stringRequest, MarketDteailActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * 创建对话框
     */
    private void creatAlertDialog(final String code) {
        // Shows a confirmation that a touch outside cannot close; as with the details dialog,
        // show() comes before setContentView and the findViewById calls on its window.
        myDialog = new AlertDialog.Builder(this).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.alert_dialog_layout);
        myDialog.setCanceledOnTouchOutside(false);

        TextView tv_confirm = (TextView) myDialog.getWindow().findViewById(R.id.alert_confirm);
        // The code shown is the one passed in, which isLoginAdd has already stripped of its
        // prefix.
        tv_confirm.setText("确定要取消关注" + code + "?");

        myDialog.getWindow().findViewById(R.id.alert_sure).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logged-in users remove through the server, while otherwise the local row whose
                // id equals code is deleted and the button reset at once. The dialog is closed in
                // both cases, before any server answer.
                if (isLogin) {
                    delete();
                } else {
                    //如果未登陆就从本地存储中取消自选信息
                    finalDb.deleteById(OptionalData.class,code);
                    bt_market_detail_add.setText("加入自选");
                    bt_market_detail_add.setBackgroundColor(Color.rgb(3, 55, 95));
                }
                myDialog.dismiss();// 关闭对话框
            }
        });
        myDialog.getWindow().findViewById(R.id.alert_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();// 关闭对话框 把刚建立的对话框关闭掉
            }
        });

    }

    /**
     * 初始化Dialog控件
     */
    public void initDialogView() {
        // Must run after the details layout is set on myDialog's window, since every lookup goes
        // through that window; the fields found here are written later by getDialogData's
        // response.
        tv_market_dialog_detail_ZhangTing = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_ZhangTing);
        tv_market_dialog_detail_DieTing = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_DieTing);
        tv_market_dialog_detail_LiangBi = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_LiangBi);
        tv_market_dialog_detail_JunJia = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_JunJia);
        tv_market_dialog_detail_HuanShou = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_HuanShou);
        tv_market_dialog_detail_KaiPan = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_KaiPan);
        tv_market_dialog_detail_ZhangFu = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_ZhangFu);
        tv_market_dialog_detail_ZuoShou = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_ZuoShou);
        tv_market_dialog_detail_Weibi = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_Weibi);
        tv_market_dialog_detail_ZuiGao = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_ZuiGao);
        tv_market_dialog_detail_ZongBi = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_ZongBi);
        tv_market_dialog_detail_ZuiDi = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_ZuiDi);
        tv_market_dialog_detail_WaiPan = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_WaiPan);
        tv_market_dialog_detail_NiePan = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_NiePan);
        tv_market_dialog_detail_LiuTongGu = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_LiuTongGu);
        tv_market_dialog_detail_LiuTongZhi = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_LiuTongZhi);
        tv_market_dialog_detail_ZongGuBen = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_ZongGuBen);
        tv_market_dialog_detail_ZongShiZhi = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_ZongShiZhi);
        tv_market_dialog_detail_ShiYingLv = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_ShiYingLv);
        tv_market_dialog_detail_ShiJingLv = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_ShiJingLv);
    }

    /**
     * 在Dialog中加入网络访问
     */
    public void getDialogData() {
        // 显示加载框
        lodingActivity = DialogUtil.showDoalgo(MarketDteailActivity.this, 0, 0);

        // Follows the same token-then-quote chain as getData with a longer field list. The loading
        // indicator shown just before is dismissed by the quote response, by its caught failure
        // and by either error listener.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.stockapp.example/quickreport/getToken.html?mobileType=ad", new Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                try {

                    JSONObject j = new JSONObject(arg0);
                    token = j.getString("data");

                    // 请求行情数据
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://gw.yundzh.com/stkdata", new Listener<String>() {

                        @Override
                        public void onResponse(String arg0) {
                            try {
                                Gson gson = new Gson();
                                MarketDetailContent topMsg = gson.fromJson(arg0.toString(), MarketDetailContent.class);
                                // A body Gson cannot map, or one without data, throws into the
                                // catch, which dismisses the loader.
                                List<MarketDetailRepDataStkData> repDataStkData = topMsg.getData().getRepDataStkData();

                                // The loader is dismissed inside the loop, so it closes after the
                                // first item has filled the views.
                                for (MarketDetailRepDataStkData data : repDataStkData) {

                                    // 获取所有的参数
                                    String zhangTing = Utils.getString(data.getZhangTing(), "--");
                                    // Each missing value becomes "--" and is shown as is; the
                                    // others are formatted with two decimals, except the counts
                                    // and sizes further down.
                                    String dieTing = Utils.getString(data.getDieTing(), "--");
                                    String liangBi = Utils.getString(data.getLiangBi(), "--");
                                    String junJia = Utils.getString(data.getJunJia(), "--");
                                    String huanShou = Utils.getString(data.getHuanShou(), "--");
                                    String kaiPan = Utils.getString(data.getKaiPanJia(), "--");
                                    String zuoShou = Utils.getString(data.getZuoShou(), "--");
                                    String weiBi = Utils.getString(data.getWeiBi(), "--");
                                    String zhangFu = Utils.getString(data.getZhangFu(), "--");
                                    String zuiGao = Utils.getString(data.getZuiGaoJia(), "--");
                                    String zongBi = Utils.getString(data.getChengJiaoLiang(), "--");
                                    String zuiDi = Utils.getString(data.getZuiDiJia(), "--");
                                    String waiPan = Utils.getString(data.getWaiPan(), "--");
                                    String neiPan = Utils.getString(data.getNeiPan(), "--");
                                    String liuTongGu = Utils.getString(data.getQiTaLiuTongGu(), "--");
                                    String liuTongZhi = Utils.getString(data.getLiuTongShiZhi(), "--");
                                    String zongGuBen = Utils.getString(data.getZongGuBen(), "--");
                                    String zongShiZhi = Utils.getString(data.getZongShiZhi(), "--");
                                    String shiYingLv = Utils.getString(data.getShiYingLv(), "--");
                                    String shiJingLv = Utils.getString(data.getShiJingLv(), "--");

                                    // 封装数据
                                    tv_market_dialog_detail_ZhangTing.setText(zhangTing.equals("--") ? zhangTing : Utils.getDouble(zhangTing, "######0.00"));
                                    tv_market_dialog_detail_DieTing.setText(dieTing.equals("--") ? dieTing : Utils.getDouble(dieTing, "######0.00"));
                                    tv_market_dialog_detail_LiangBi.setText(liangBi.equals("--") ? liangBi : Utils.getDouble(liangBi, "######0.00"));
                                    tv_market_dialog_detail_JunJia.setText(junJia.equals("--") ? junJia : Utils.getDouble(junJia, "######0.00"));
                                    tv_market_dialog_detail_HuanShou.setText(huanShou.equals("--") ? huanShou : Utils.getDouble(huanShou, "######0.00"));
                                    tv_market_dialog_detail_KaiPan.setText(kaiPan.equals("--") ? kaiPan : Utils.getDouble(kaiPan, "######0.00"));
                                    tv_market_dialog_detail_ZuoShou.setText(zuoShou.equals("--") ? zuoShou : Utils.getDouble(zuoShou, "######0.00"));
                                    tv_market_dialog_detail_Weibi.setText(weiBi.equals("--") ? weiBi : Utils.getDouble(weiBi, "######0.00"));
                                    tv_market_dialog_detail_ZhangFu.setText(zhangFu.equals("--") ? zhangFu : Utils.getDouble(zhangFu, "######0.00"));
                                    tv_market_dialog_detail_ZuiGao.setText(zuiGao.equals("--") ? zuiGao : Utils.getDouble(zuiGao, "######0.00"));
                                    // 返回结果是股
                                    tv_market_dialog_detail_ZongBi.setText(zongBi.equals("--") ? zongBi : Utils.getDouble(Double.parseDouble(zongBi) / 100 + "", "######"));
                                    tv_market_dialog_detail_ZuiDi.setText(zuiDi.equals("--") ? zuiDi : Utils.getDouble(zuiDi, "######0.00"));

                                    tv_market_dialog_detail_WaiPan.setText(waiPan.equals("--") ? waiPan : Utils.getDouble(Double.parseDouble(waiPan) / 100 + "",
                                            "######"));
                                    tv_market_dialog_detail_NiePan.setText(neiPan.equals("--") ? neiPan : Utils.getDouble(Double.parseDouble(neiPan) / 100 + "",
                                            "######"));
                                    // These four are shown without decimals and with a unit
                                    // suffix, without any scaling of the number.
                                    tv_market_dialog_detail_LiuTongGu.setText(liuTongGu.equals("--") ? liuTongGu : Utils.getDouble(liuTongGu, "######") + "万");
                                    tv_market_dialog_detail_LiuTongZhi.setText(liuTongZhi.equals("--") ? liuTongZhi : Utils.getDouble(liuTongZhi, "######") + "万");

                                    tv_market_dialog_detail_ZongGuBen.setText(zongGuBen.equals("--") ? zongGuBen : Utils.getDouble(zongGuBen, "######") + "万");
                                    tv_market_dialog_detail_ZongShiZhi.setText(zongShiZhi.equals("--") ? zongShiZhi : Utils.getDouble(zongShiZhi, "######") + "万");
                                    // ShiYingLv goes through numberWithDouble, unlike its
                                    // neighbours, which use getDouble.
                                    tv_market_dialog_detail_ShiYingLv.setText(shiYingLv.equals("--") ? shiYingLv : Utils.numberWithDouble(shiYingLv, "######0.00"));
                                    tv_market_dialog_detail_ShiJingLv.setText(shiJingLv.equals("--") ? shiJingLv : Utils.getDouble(shiJingLv, "######0.00"));

                                    // 取消加载
                                    DialogUtil.dismissDialog(lodingActivity);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                // 取消加载
                                DialogUtil.dismissDialog(lodingActivity);
                            }

                        }
                    }, new ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                            // 取消加载
                            DialogUtil.dismissDialog(lodingActivity);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> map = new HashMap<String, String>();
                            // The field list names every value read in the response above, plus a
                            // few that are not shown.
                            map
                                    .put(
                                            "field",
                                            "ZuiXinJia,ZhangDie,ZhangFu,ChengJiaoLiang,ZhangTing,DieTing,LiangBi,JunJia,HuanShou,KaiPanJia,ZhenFu,ZuiGaoJia,WeiBi,ZuiDiJia,ZongChengJiaoBiShu,WaiPan,NeiPan,QiTaLiuTongGu,LiuTongShiZhi,ZongGuBen,ZongShiZhi,ShiYingLv,ShiJingLv,ZuoShou,ZhongWenJianCheng");// 填什么就是返回什么
                            // Same rule as in getData, written the other way round: "SO" is added
                            // only when it is missing.
                            map.put("obj", marketCode.indexOf("SO") != -1 ? marketCode : "SO" + marketCode);// 股票代码
                            map.put("token", token);// 验证的
                            return map;

                        }
                    };
                    Utils.setTimeOutTag(stringRequest, MarketDteailActivity.this);
                    requestQueue.add(stringRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // 取消加载
                DialogUtil.dismissDialog(lodingActivity);
            }
        });
        Utils.setTimeOutTag(stringRequest, this);
        requestQueue.add(stringRequest);

    }

    /**
     * 用来实现下拉刷新
     */
    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

        // A pull reloads the header and resets both containers to their first tabs; the spinner is
        // stopped by getData's callbacks, not here.
        ft = fm.beginTransaction();
        ft_1 = fm_1.beginTransaction();
        getData();
        // SK
        ft.replace(R.id.content, new Fragment_SK());
        textSelect1(0);
        // F10
        ft_1.replace(R.id.content_1, new Fragment_F10());
        // Keeps the tab colors in step with the two default fragments just placed.
        textSelect(0);
        ft.commit();
        ft_1.commit();

    }

}
