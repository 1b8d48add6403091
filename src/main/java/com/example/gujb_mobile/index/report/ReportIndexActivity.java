/*
 * Home screen of the report section. It holds four tabbed fragment pages in a LazyViewPager plus
 * five shortcut entries, each gated by a server login check. initView builds the title list and
 * fragment list in matching order and binds them to the pager and tab strip. onResume reloads
 * jsessionid from SharedPreferences on every return. Each shortcut calls isLogin with a type tag.
 * isLogin POSTs jsessionid through Volley; when the reply's state is "101101" it opens the screen
 * mapped to that tag, and otherwise it opens LoginActivity. Network errors show a timeout toast.
 */
package com.example.gujb_mobile.index.report;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.information.InformationAdapter;
import com.example.fragment.index.report.ReportDayFragment;
import com.example.fragment.index.report.ReportGjbFragment;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.hotCorporate.JoinResearchActivity;
import com.example.gujb_mobile.market.MarketSearchActivity;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.LazyViewPager;
import com.example.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ReportIndexActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageButton ib_caiwb_back;
    private PagerSlidingTabStrip tabs_report_index;
    private LazyViewPager pager_report_index;
    private InformationAdapter adapter;
    private List<String> titleList;
    private List<Fragment> list = null;
    private TextView tv_caiwb_title;
    private ImageButton ib_caiwb_suos;
    private SharedPreferences sp;
    /**
     * Read in onResume with an empty default, and sent as a form parameter by every isLogin
     * request.
     */
    private String jsessionid;
    /**
     * Obtained through Utils.getRequestQueue in initView. Every isLogin request is added to it.
     */
    private RequestQueue requestQueue;
    private LinearLayout ll_report_index_dy;
    private LinearLayout ll_report_index_yj;
    private LinearLayout ll_report_index_gz;
    private LinearLayout mLl_report_index_wd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_index);
        setTintColor(getResources().getColor(R.color.main_0F1A2D));
        initView();
    }

    private void initView() {
        // Set up first, before any click listener is attached, so the queue exists by the time
        // isLogin can run.
        requestQueue = Utils.getRequestQueue(requestQueue, ReportIndexActivity.this);
        ib_caiwb_back = (ImageButton) findViewById(R.id.ib_caiwb_back);
        ib_caiwb_suos = (ImageButton) findViewById(R.id.ib_caiwb_suos);
        tv_caiwb_title = (TextView) findViewById(R.id.tv_caiwb_title);
        tv_caiwb_title.setText("智能研报");

        ll_report_index_dy = (LinearLayout) findViewById(R.id.ll_report_index_dy);
        ll_report_index_yj = (LinearLayout) findViewById(R.id.ll_report_index_yj);
        ll_report_index_gz = (LinearLayout) findViewById(R.id.ll_report_index_gz);

        mLl_report_index_wd = (LinearLayout) findViewById(R.id.ll_report_index_wd);

        ll_report_index_dy.setOnClickListener(this);
        ll_report_index_yj.setOnClickListener(this);
        ll_report_index_gz.setOnClickListener(this);

        mLl_report_index_wd.setOnClickListener(this);
        findViewById(R.id.ll_report_index_yb).setOnClickListener(this);

        ib_caiwb_back.setOnClickListener(this);
        ib_caiwb_suos.setOnClickListener(this);

        // 页面
        titleList = new ArrayList<String>();
        // Indexes here pair with the fragment list below. Position 0 is ReportGjbFragment, and
        // positions 1 to 3 are ReportDayFragment built with 1, 2 and 3.
        titleList.add("股金宝研报");
        titleList.add("行业研究报告");
        titleList.add("投资策略报告");
        titleList.add("公司研究报告");


        list = new ArrayList<Fragment>();
        list.add(new ReportGjbFragment());
        list.add(new ReportDayFragment(1));
        list.add(new ReportDayFragment(2));
        list.add(new ReportDayFragment(3));

        tabs_report_index = (PagerSlidingTabStrip) findViewById(R.id.tabs_report_index);
        tabs_report_index.setDividerPadding(0);
        tabs_report_index.setDividerColor(getResources().getColor(R.color.main_1BAEE2));// 设置分割线颜色
        tabs_report_index.setSelectedTabTextColor(getResources().getColor(R.color.main_1BAEE2));// 选中字体颜色
        tabs_report_index.setTextColor(getResources().getColor(R.color.white));// 设置字体颜色
        tabs_report_index.setInitBackgroundColor(getResources().getColor(R.color.black));
        pager_report_index = (LazyViewPager) findViewById(R.id.pager_report_index);

        // The adapter receives both lists, so their sizes and order must stay aligned when pages
        // are added or removed.
        adapter = new InformationAdapter(getSupportFragmentManager());
        adapter.setFragmentList(list);
        adapter.setTitleTist(titleList);
        pager_report_index.setAdapter(adapter);

        // Converts 4 dp to pixels with the display density. Example: at density 2.0 this gives
        // 8.0, cast to 8 px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager_report_index.setPageMargin(pageMargin);

        // Attached last, after the pager has its adapter with pages and titles.
        tabs_report_index.setViewPager(pager_report_index);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 读取SharedPreferences中需要的数据
        sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
        // 使用getString方法获得value，注意第2个参数是value的默认值
        jsessionid = sp.getString("jsessionid", "");
    }

    @Override
    public void onClick(View v) {
        Intent mIntent = null;
        switch (v.getId()) {
        case R.id.ib_caiwb_back:
            finish();
            break;
        case R.id.ib_caiwb_suos:
            mIntent = new Intent(ReportIndexActivity.this, MarketSearchActivity.class);
            // The search screen is opened directly with indexSous "zuixybSous". The login-gated
            // branches use other values of the same key.
            mIntent.putExtra("indexSous", "zuixybSous");
            ReportIndexActivity.this.startActivity(mIntent);
            break;

        case R.id.ll_report_index_dy:
            // Each of the five shortcut cases only passes its tag to isLogin. Nothing opens until
            // the server replies.
            isLogin("YYDY");
            break;
        case R.id.ll_report_index_yj:
            isLogin("CWYJ");
            break;
        case R.id.ll_report_index_gz:
            isLogin("QYGZ");
            break;
        case R.id.ll_report_index_wd:
            isLogin("WDYB");

            break;
        case R.id.ll_report_index_yb:
            isLogin("YBGJ");
            break;
        default:
            break;
        }
    }

    /**
     * Sends a POST and, in onResume's listener, parses the JSON reply. Example: type "CWYJ" with
     * state "101101" opens MarketSearchActivity with indexSous "REPORTCWYJ". Any other state opens
     * LoginActivity whatever the type. A tag matching no branch opens nothing even when the state
     * matches.
     */
    public void isLogin(final String type) {
        String urlString = "https://app-service.example/userinfo/appIsLogin.html";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlString, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Intent mIntent = null;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws a JSONException when "state" is missing. The catch below
                    // absorbs it, so such a reply opens no screen.
                    String state = jsonObject.getString("state");
                    if ("101101".equals(state)) {
                        if ("YYDY".equals(type)) {
                            mIntent = new Intent(ReportIndexActivity.this, JoinResearchActivity.class);
                            ReportIndexActivity.this.startActivity(mIntent);
                        } else if ("CWYJ".equals(type)) {
                            mIntent = new Intent(ReportIndexActivity.this, MarketSearchActivity.class);
                            mIntent.putExtra("indexSous", "REPORTCWYJ");
                            ReportIndexActivity.this.startActivity(mIntent);
                        } else if ("YBGJ".equals(type)) {
                            mIntent = new Intent(ReportIndexActivity.this, MarketSearchActivity.class);
                            mIntent.putExtra("indexSous", "REPORTYBGJ");
                            ReportIndexActivity.this.startActivity(mIntent);
                        } else if ("QYGZ".equals(type)) {
                            mIntent = new Intent(ReportIndexActivity.this, MarketSearchActivity.class);
                            mIntent.putExtra("indexSous", "REPORTQYGZ");
                            ReportIndexActivity.this.startActivity(mIntent);
                        } else if ("WDYB".equals(type)) {
                            mIntent = new Intent(ReportIndexActivity.this, MyTemplateActivity.class);
                            ReportIndexActivity.this.startActivity(mIntent);
                        }
                    } else {
                        mIntent = new Intent(ReportIndexActivity.this, LoginActivity.class);
                        ReportIndexActivity.this.startActivity(mIntent);
                    }
                } catch (Exception e) {
                    // Any parse failure is only printed, and the user gets no message.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, timeouts included, shows the same timeOut string.
                ToastUtil.showTwo(ReportIndexActivity.this, R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("jsessionid", jsessionid);
                map.put("mobileType", "ad");
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, ReportIndexActivity.this);
        requestQueue.add(stringRequest);
    }
}
