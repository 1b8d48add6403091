/*
 * Shows a hot company's detail page for the HotCompayApply passed in the intent under Company. The
 * name, code, HTML profile and picture are filled at once from that object, and then two
 * independent request chains load the rest. getDetailData first fetches a token, and only inside
 * that response does it post the quote request for the latest price and change. getData loads the
 * company's roadshow into a horizontal RecyclerView. Scrolling fades in the title bar, and tapping
 * the header saves the code and name for the market detail screen.
 */
package com.example.gujb_mobile.index.hotCorporate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.GalleryAdapter;
import com.example.entity.index.IndexLy;
import com.example.entity.index.secretaries.HotCompayApply;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.ObservableScrollView;
import com.example.view.ScrollViewListener;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页 热门企业详情页
 */

public class HotCorporateDetailActivity extends BaseActivity implements View.OnClickListener, ScrollViewListener {

    private TextView tv_hot_corporate_detail_name, tv_hot_corporate_detail_xianjia, tv_hot_corporate_detail_zhangfu,
            tv_hot_corporate_detail_code, tv_hot_corporate_detail_companydetail;
    private ImageView iv_hot_corporate_detail_companyImage;
    private RequestQueue requestQueue;
    private LinearLayout ll_hot_corporate_detail;
    private ImageButton ib_dongmq_fatie_back; // 返回上一页按钮
    /**
     * Holds the single IndexLy built from the roadshow response. It is recreated on every
     * response.
     */
    private List<IndexLy> roadShowList = null;
    /**
     * Taken from the intent extra. Every view text and request parameter reads it, so init
     * requires the extra to be present.
     */
    private HotCompayApply Company;
    private GalleryAdapter galleryAdapter;
    private RecyclerView rv_hot_corporate_road_show;
    private SharedPreferences sp;
    private String jsessionid;
    private LodingActivity lodingActivity;
    private TextView title, action;
    private ObservableScrollView sv_hot_corporate;
    private RelativeLayout title_bar;
    /**
     * Quote token from getDetailData's first request, read by the quote request's getParams.
     * Inside getDetailData a local request named token hides this field, so it is reached through
     * HotCorporateDetailActivity.this.
     */
    private String token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_corporate_detail);
        init();
    }

    /**
     * 初始化方法
     */
    public void init() {
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        galleryAdapter = new GalleryAdapter(this, this);
        // The dialog is shown before any request and is closed only by getData's listeners;
        // getDetailData never touches it.
        lodingActivity = DialogUtil.showDoalgo(HotCorporateDetailActivity.this, 0, 0);
        Company = (HotCompayApply) getIntent().getSerializableExtra("Company");
        tv_hot_corporate_detail_name = (TextView) findViewById(R.id.tv_hot_corporate_detail_name);        //公司名字
        tv_hot_corporate_detail_xianjia = (TextView) findViewById(R.id.tv_hot_corporate_detail_xianjia); //现价
        tv_hot_corporate_detail_zhangfu = (TextView) findViewById(R.id.tv_hot_corporate_detail_zhangfu); //涨跌
        tv_hot_corporate_detail_code = (TextView) findViewById(R.id.tv_hot_corporate_detail_code);     //公司代码
        ll_hot_corporate_detail = (LinearLayout) findViewById(R.id.ll_hot_corporate_detail);          //背景布局
        iv_hot_corporate_detail_companyImage = (ImageView) findViewById(R.id.iv_hot_corporate_detail_companyImage); // 公司图片
        tv_hot_corporate_detail_companydetail = (TextView) findViewById(R.id.tv_hot_corporate_detail_companydetail);   //公司详情
        sv_hot_corporate = (ObservableScrollView) findViewById(R.id.sv_hot_corporate);
        sv_hot_corporate.setScrollViewListener(this);
        title_bar = (RelativeLayout) findViewById(R.id.title_bar);
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        rv_hot_corporate_road_show = (RecyclerView) findViewById(R.id.rv_hot_corporate_road_show);    //路演投资人
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        //点击事件
        ib_dongmq_fatie_back.setOnClickListener(this);
        ll_hot_corporate_detail.setOnClickListener(this);
        action.setVisibility(View.GONE);
        title.setText(Company.getCompayName());

        // The profile comes from the passed object as HTML and is rendered through Html.fromHtml.
        tv_hot_corporate_detail_companydetail.setText(Html.fromHtml(Company.getGsJianJie()));
        //加载公司图片
        Picasso.with(this).load("https://www.service.example/" + Company.getGsPic())
                .placeholder(R.drawable.mydefault)
                .error(R.drawable.mydefault).into(iv_hot_corporate_detail_companyImage);
        // Horizontal layout for the roadshow gallery. The adapter is attached empty and filled
        // later by getData.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_hot_corporate_road_show.setLayoutManager(manager);  //设置管理器横向
        rv_hot_corporate_road_show.setAdapter(galleryAdapter);  //设置适配器
        tv_hot_corporate_detail_name.setText(Company.getCompayName());  //热门企业的名称
        tv_hot_corporate_detail_code.setText(Company.getCompayCode());  //热门企业的code
        // Both requests are enqueued back to back and can finish in either order, because each one
        // updates only its own views.
        getDetailData();
        getData();   //加载数据
    }

    /**
     * 加载路演投资人数据
     */
    public void getData() {
        // Parses data with Gson into one IndexLy and wraps it in a one-element list for the
        // adapter.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.service.example/mobile/getRoadshowByCode.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    roadShowList = new ArrayList<IndexLy>();
                    JSONObject obj = new JSONObject(response).getJSONObject("data"); // 获取data
                    IndexLy ly = new Gson().fromJson(obj.toString(), IndexLy.class); // 转化为实体类
                    roadShowList.add(ly);
                    galleryAdapter.setLies(roadShowList); //将数据设置到Adapter里
                    galleryAdapter.notifyDataSetChanged(); //通知刷新界面
                    // The dialog is dismissed on the parsed path, on the catch path and in the
                    // error listener, so it closes whichever way the response goes.
                    DialogUtil.dismissDialog(lodingActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.dismissDialog(lodingActivity);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DialogUtil.dismissDialog(lodingActivity);
                ToastUtil.showTwo(HotCorporateDetailActivity.this, R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                // The roadshow request takes the bare code: SO123456 is sent as 123456 by dropping
                // the first two characters, while 123456 is sent unchanged. The quote request does
                // the reverse.
                if (Company.getCompayCode().indexOf("SO") != -1) {
                    map.put("code", Company.getCompayCode().substring(2));
                } else {
                    map.put("code", Company.getCompayCode());
                }

                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, this);
        requestQueue.add(stringRequest);
    }

    /**
     * 获取股价等详情
     */
    public void getDetailData() {
        //首先获取服务器的标识码
        StringRequest token = new StringRequest(Request.Method.GET, "https://www.service.example/quickreport/getToken.html?mobileType=ad", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    //解析数据
                    JSONObject obj = new JSONObject(s);
                    // The token is stored in the field before the quote request is built, because
                    // that request's getParams reads it when Volley sends it.
                    HotCorporateDetailActivity.this.token = obj.getString("data");

                    //获取股价数据
                    StringRequest stringRequest1 = new StringRequest(Request.Method.POST, "https://gw.yundzh.com/stkdata", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // Reads the first entry of Data.RepDataStkData. A missing path
                                // lands in the catch and leaves the price and change views as laid
                                // out.
                                JSONObject obj = new JSONObject(response).getJSONObject("Data").getJSONArray("RepDataStkData").getJSONObject(0);
                                String xj = obj.getString("ZuiXinJia");
                                String zf = obj.getString("ZhangFu");
                                // Each value goes through Utils.getString, with -- passed as the
                                // fallback text.
                                tv_hot_corporate_detail_xianjia.setText(Utils.getString(xj, "--"));
                                tv_hot_corporate_detail_zhangfu.setText(Utils.getString(zf, "--"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            ToastUtil.showTwo(HotCorporateDetailActivity.this, R.string.timeOut, R.drawable.tishi);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("field", "ZuiXinJia,ZhangFu");
                            // The quote service wants the prefixed form: 123456 becomes SO123456,
                            // and a code that already contains SO is sent as it is.
                            map.put("obj", Company.getCompayCode().indexOf("SO") != -1 ? Company.getCompayCode() : "SO" + Company.getCompayCode());
                            map.put("token", HotCorporateDetailActivity.this.token);
                            return map;
                        }
                    };
                    Utils.setTimeOutTag(stringRequest1, HotCorporateDetailActivity.this);
                    requestQueue.add(stringRequest1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // A failed token request does nothing, so no quote request is made and no toast
            // appears.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        // Marked with this activity, the same object that onDestroy passes to cancelAllRequest.
        Utils.setTimeOutTag(token, HotCorporateDetailActivity.this);
        requestQueue.add(token);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the session id on every resume and passes it to the adapter, then refreshes the
        // adapter so its items use the current value.
        sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
        galleryAdapter.setJsessionid(jsessionid);
        galleryAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.cancelAllRequest(requestQueue, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_hot_corporate_detail:
                // startActivity only queues the launch, so the market screen is created after this
                // handler returns. By then commit has written MarketCode and MarketName.
                Intent intent = new Intent(this, MarketDteailActivity.class);
                startActivity(intent);
                SharedPreferences sp = getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("MarketCode", Company.getCompayCode());
                editor.putString("MarketName", Company.getCompayName());
                editor.commit();
                break;
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {//上、下滑动事件监听。
        // y is the vertical scroll offset. Above 0 the bar gets the opaque colour, and below 250
        // its alpha is set to y; for example, y=100 gives 100 of 255. From 250 on the alpha call
        // is skipped and the colour stays opaque as set. At the top the bar is transparent.
        if (y > 0) {
            title_bar.setBackgroundColor(0xff003660);
            if (y < 250) {
                title_bar.getBackground().setAlpha(y);
            }
        } else {
            title_bar.setBackgroundColor(Color.TRANSPARENT);  //设置滑动是顶部的背景颜色
        }

    }
}
