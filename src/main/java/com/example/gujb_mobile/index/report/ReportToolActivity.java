/*
 * Shows a research-report tool screen for the stock whose code and name arrive as the MarketCode
 * and MarketName extras. initView wires the views, builds a pie-chart palette and starts a
 * background thread that runs getData and getzuixyb. Each of these queues a Volley POST, parses
 * the JSON reply into fields and posts a message code to MyHandler. MyHandler passes that code to
 * updateUI, which renders the pie chart, the chart list, the company details or the report list,
 * and dismisses the loading dialog. Clicks either join the ids of the selected charts and send
 * them through generateReport, or open other screens with the stock code.
 */
package com.example.gujb_mobile.index.report;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.disclosure.ReportGjbAdapter;
import com.example.adapter.index.report.ChartDataAdapter;
import com.example.adapter.index.report.charItem.BarChartItem;
import com.example.adapter.index.report.charItem.ChartItem;
import com.example.adapter.index.report.charItem.LineChartItem;
import com.example.entity.SerializableMap;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.util.DialogUtil;
import com.example.util.LineChartUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.ListViewForScrollView;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One onClick handles every button and clickable view by switching on its id, and onItemClick
 * handles taps in the report list.
 */
public class ReportToolActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    private ImageButton ib_dongmq_fatie_back;

    /**
     * Feeds report_tool_list; it gets its rows only through REFRESH_REPORT in updateUI.
     */
    private ReportGjbAdapter zuixybAdapter;
    /**
     * Set by the DialogUtil callback whenever a loading dialog is shown, and passed back to
     * DialogUtil.dismissDialog on REFRESH_RESULT or REFRESH_NOMORE.
     */
    private LodingActivity lodingActivity;
    private ScrollView sv_report_tool;
    private Button bt_report_tool_yb,bt_report_tool_start,bt_report_tool_my;

    private TextView tv_report_tool_name,tv_report_tool_company,tv_report_tool_industry,tv_report_tool_zgb,tv_report_tool_gdrs,tv_report_tool_dygd,tv_report_tool_qsd,tv_report_tool_xq,tv_report_tool_lv,tv_report_tool_list;
    private Handler mHandler;
    /**
     * imgList holds one map per chart from the imglist array, and its index decides the chart type
     * and is what the chart items' data values point back into. ZuixyList rows line up with the
     * positions in report_tool_list.
     */
    private List<Map<String, Object>> imgList,ZuixyList;
    private TextView title,action;
    private ImageView iv_report_tool_db;
    private ListViewForScrollView lv_report_tool,report_tool_list;
    /**
     * Stays null until a REFRESH_RESULT arrives with at least one chart, so the select toggle and
     * report generation check it first.
     */
    private ChartDataAdapter cda;
    /**
     * valueList and nameList are parallel lists: the slice value and the slice label at the same
     * index make one pie slice.
     */
    private ArrayList<Entry> valueList;
    private ArrayList<String> nameList;
    /**
     * Null until getData parses a response, so the DuPont icon does nothing before then.
     */
    private Map<String,String> dbMap;
    private ArrayList<Integer> colors;
    private PieChart pieChart;
    private Button jump_finance,jump_intelligent;
    private LineChartUtil lineChartUtil;
    private LinearLayout ll_report_tool_tof10;
    private RequestQueue requestQueue;

    ///用户信息
    private SharedPreferences sp;
    /**
     * Read once in initView from the "jsessionid" preferences file, with an empty string when
     * nothing was stored, and sent as a parameter by generateReport.
     */
    private String jsessionid;

    private String MarketCode, MarketName;
    /**
     * Message codes posted to mHandler and switched on in updateUI: results, report list, or a
     * plain dismiss of the loading dialog.
     */
    private final int REFRESH_NOMORE=0x10012,REFRESH_RESULT=0x10010,REFRESH_REPORT=0x10011;
    /**
     * Company details written by getData's response listener and read only by updateUI's
     * REFRESH_RESULT branch.
     */
    private String cOMPANYNAME,sECURITYCODE,sECURITYNAME,hangye,tOTALSHARE,gdnumber,sharehdnum,sharehdratios,dgdsharehdnum,dgdsharehdbn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_report_tool);
        setTintColor(getResources().getColor(R.color.main_0F1A2D));
        initView();

    }
    private void initView() {
        // Hands the still-unset field to Utils, which returns the queue that every request in this
        // screen is added to.
        requestQueue = Utils.getRequestQueue(requestQueue,this );
        sp = this.getSharedPreferences("jsessionid", MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
        // Created here, on the main thread inside onCreate, so the handler is bound to the main
        // looper and updateUI runs there even when a message is posted from elsewhere.
        mHandler=new MyHandler(this);
        lineChartUtil=new LineChartUtil();
        zuixybAdapter=new ReportGjbAdapter(this);



        Intent intent = getIntent();
        MarketCode = intent.getStringExtra("MarketCode");
        MarketName = intent.getStringExtra("MarketName");
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        ib_dongmq_fatie_back.setOnClickListener(this);


        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        action.setVisibility(View.GONE);
        title.setText("研报工具");


        jump_finance=(Button) findViewById(R.id.jump_finance);
        jump_finance.setOnClickListener(this);
        jump_intelligent=(Button) findViewById(R.id.jump_intelligent);
        jump_intelligent.setOnClickListener(this);

        pieChart=(PieChart) findViewById(R.id.chart1);
        lv_report_tool=(ListViewForScrollView) findViewById(R.id.lv_report_tool);

        iv_report_tool_db=(ImageView) findViewById(R.id.iv_report_tool_db);
        iv_report_tool_db.setOnClickListener(this);
        bt_report_tool_yb=(Button) findViewById(R.id.bt_report_tool_yb);
        bt_report_tool_yb.setOnClickListener(this);
        bt_report_tool_start=(Button) findViewById(R.id.bt_report_tool_start);
        bt_report_tool_start.setOnClickListener(this);
        bt_report_tool_my=(Button) findViewById(R.id.bt_report_tool_my);
        bt_report_tool_my.setOnClickListener(this);
        tv_report_tool_xq=(TextView) findViewById(R.id.tv_report_tool_xq);
        tv_report_tool_xq.setOnClickListener(this);
        sv_report_tool=(ScrollView) findViewById(R.id.sv_report_tool);

        tv_report_tool_name=(TextView) findViewById(R.id.tv_report_tool_name);
        tv_report_tool_company=(TextView) findViewById(R.id.tv_report_tool_company);
        tv_report_tool_industry=(TextView) findViewById(R.id.tv_report_tool_industry);
        tv_report_tool_zgb=(TextView) findViewById(R.id.tv_report_tool_zgb);
        tv_report_tool_gdrs=(TextView) findViewById(R.id.tv_report_tool_gdrs);
        tv_report_tool_dygd=(TextView) findViewById(R.id.tv_report_tool_dygd);
        tv_report_tool_qsd=(TextView) findViewById(R.id.tv_report_tool_qsd);
        tv_report_tool_lv=(TextView) findViewById(R.id.tv_report_tool_lv);

        ll_report_tool_tof10=(LinearLayout) findViewById(R.id.ll_report_tool_tof10);

        report_tool_list=(ListViewForScrollView) findViewById(R.id.report_tool_list);
        tv_report_tool_list=(TextView) findViewById(R.id.tv_report_tool_list);

        // The adapter is attached while still empty and receives its data later through setmDatas.
        report_tool_list.setAdapter(zuixybAdapter);


        ll_report_tool_tof10.setOnClickListener(this);
        report_tool_list.setOnItemClickListener(this);

        // Scrolls 20 pixels down from the top once layout allows.
        sv_report_tool.smoothScrollTo(0, 20);


        // Palette for the pie slices, built once in this fixed order of colour groups and ending
        // with holo blue; setPieChart receives the whole list.
        colors = new ArrayList<Integer>();

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());
        // Both requests go out from one background thread. getData shows the loading dialog first,
        // and the two replies come back independently, in either order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getData();
                getzuixyb();

            }
        }).start();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();

    }
    @Override
    protected void onStop() {
        super.onStop();

    }
    @Override
    protected void onRestart() {

        super.onRestart();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending message, so a reply that lands after the screen is gone never
        // reaches updateUI.
        mHandler.removeCallbacksAndMessages(null);
        System.gc();
        // Passes the queue and this activity to Utils.cancelAllRequest so that outstanding
        // requests from this screen are cancelled.
        Utils.cancelAllRequest(requestQueue,this );
    }

    /**
     * Called only through MyHandler with one of the three message codes; any other value falls
     * through to default and does nothing.
     */
    public void updateUI(int flag){
        switch (flag) {
            case REFRESH_RESULT:
                // 更新折叠饼形图
                if (nameList.size() > 0) {

                    lineChartUtil.setPieChart(pieChart, nameList , valueList,  colors);
                    pieChart.setVisibility(View.VISIBLE);
                } else {
                    pieChart.setVisibility(View.GONE);
                }


                if (imgList.size() > 0) {
                    ArrayList<ChartItem> list = new ArrayList<ChartItem>();
                    for (int i = 0; i < imgList.size(); i++) {
                        // The chart kind depends only on the position. With eight charts,
                        // positions 0, 4, 6 and 7 become bar charts and positions 1, 2, 3 and 5
                        // become line charts.
                        if( i == 0 || i == 4 || i >5 ){
                            list.add(new BarChartItem(lineChartUtil.generateDataBar(i, imgList), getApplicationContext()));
                        } else {
                            // The -1 is passed through unchanged to
                            // LineChartUtil.generateDataLine.
                            list.add(new LineChartItem(lineChartUtil.generateDataLine(i, imgList,-1), getApplicationContext()));
                        }
                    }

                    // A new adapter replaces any previous one, which also resets the selection
                    // state that the select toggle reads.
                    cda = new ChartDataAdapter(getApplicationContext(), list);
                    lv_report_tool.setAdapter(cda);
                    // The text view and the list take turns: the text shows when there are no
                    // charts and the list shows when there are.
                    tv_report_tool_lv.setVisibility(View.GONE);
                    lv_report_tool.setVisibility(View.VISIBLE);
                } else {
                    tv_report_tool_lv.setVisibility(View.VISIBLE);
                    lv_report_tool.setVisibility(View.GONE);
                }

                // For example, a name of ABC and a code of 600000 display as "ABC(600000)". The
                // holdings lines below follow the pattern number + 万股(ratio%).
                tv_report_tool_name.setText(sECURITYNAME+"("+sECURITYCODE+")");
                tv_report_tool_company.setText(cOMPANYNAME);
                tv_report_tool_industry.setText(hangye);
                tv_report_tool_zgb.setText(tOTALSHARE);
                tv_report_tool_gdrs.setText(gdnumber);
                tv_report_tool_dygd.setText(dgdsharehdnum+"万股("+dgdsharehdbn+"%)");
                tv_report_tool_qsd.setText(sharehdnum+"万股("+sharehdratios+"%)");
                sv_report_tool.setVisibility(View.VISIBLE);
                // The loading dialog is closed only after the data is shown, and REFRESH_NOMORE
                // closes it on failure.
                DialogUtil.dismissDialog(lodingActivity);

                break;
            case REFRESH_REPORT:
                // ZuixyList can still be null if this arrives before any list has been parsed, so
                // an empty placeholder text is shown instead of the list.
                if (ZuixyList != null && ZuixyList.size()>0) {

                    zuixybAdapter.setmDatas(ZuixyList);
                    tv_report_tool_list.setVisibility(View.GONE);
                    report_tool_list.setVisibility(View.VISIBLE);

                } else {
                    tv_report_tool_list.setVisibility(View.VISIBLE);
                    report_tool_list.setVisibility(View.GONE);
                }
                break;
            // Used by every failure path and by generateReport when it finishes; it closes the
            // dialog and leaves all views as they were.
            case REFRESH_NOMORE:
                DialogUtil.dismissDialog(lodingActivity);
                break;
            default:
                break;
        }

    }

    /**
     * Static, and holds the activity only weakly, so a queued message does not keep a finished
     * activity in memory. If the activity has already been collected, the message is ignored.
     */
    private static class MyHandler extends Handler {
        WeakReference<ReportToolActivity> mWeakReference;

        public MyHandler(ReportToolActivity activity) {
            mWeakReference = new WeakReference<ReportToolActivity>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            final ReportToolActivity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }
            activity.updateUI(msg.what);
        }
    }
    //mobileType&code    ad
    public void getzuixyb(){

        // Fetches the report list for MarketCode. The reply must contain data.list, whose elements
        // carry ID, YANBAOTITLE, TIME and CODE.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://www.reportsite.example/GjbYbao/queryGjbYbaoCode.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject data=json.getJSONObject("data");
                    JSONArray list = data.getJSONArray("list");
                    // A fresh list is built on each reply. If parsing fails part-way, the list
                    // stays partly filled but REFRESH_NOMORE is sent, so the adapter keeps its old
                    // rows.
                    ZuixyList =new ArrayList<Map<String,Object>>();
                    for (int i = 0; i < list.length(); i++) {

                        Map<String, Object> map = new HashMap<String, Object>();
                        JSONObject object = list.getJSONObject(i);
                        map.put("ID", object.get("ID"));// 文档ID
                        // The server key YANBAOTITLE is stored under TITLE, which is the key
                        // onItemClick reads for the page title.
                        map.put("TITLE", object.get("YANBAOTITLE"));// 文档名
                        map.put("TIME",object.get("TIME"));// 文档时间
                        map.put("CODE",object.get("CODE"));// 股票代码
                        // Every row gets the same fixed source label rather than a value from the
                        // reply.
                        map.put("fromobject", "示例资讯");// 来源
                        ZuixyList.add(map);
                    }

                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_REPORT));
                } catch (Exception e) {

                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                    e.printStackTrace();
                } catch (Error e) {
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));

                // Only a network or server failure shows the timeout toast; a reply that cannot be
                // parsed closes the dialog without any message.
                ToastUtil.showTwo(ReportToolActivity.this, R.string.timeOut, R.drawable.tishi);

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The form body sent with the POST: the fixed client type "ad" and the stock code.
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                map.put("code", MarketCode);

                return map;
            }
        };
        // This request's timeout and tag are set by Utils.setTimeOutTag, while the other two
        // requests set an explicit retry policy.
        Utils.setTimeOutTag(stringRequest, this);
        requestQueue.add(stringRequest);
    }
    //mobileType&code    ad
    public void getData(){

        // Shows the loading dialog before the request is queued, and keeps the handle the dialog
        // passes back in lodingActivity.
        DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity lodingActivity) {
                ReportToolActivity.this.lodingActivity=lodingActivity;
            }
        });

        StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://www.reportsite.example/IntelligenceResearchReportData/queryDate.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject data=json.getJSONObject("data");
                    // getJSONArray and getJSONObject throw when a key is missing, which sends the
                    // whole reply into the catch and so to REFRESH_NOMORE.
                    JSONArray zyywzhilist = data.getJSONArray("zyywzhilist");
                    valueList = new ArrayList<Entry>();
                    for (int i = 0; i < zyywzhilist.length(); i++) {
                        // optDouble yields NaN for an element that is not a number, and that NaN
                        // becomes the slice value.
                        double dou = zyywzhilist.optDouble(i);
                        // The second Entry argument is the slice's index, so value i pairs with
                        // label i from zyywcslist.
                        valueList.add(new Entry((float) dou, i));
                    }
                    JSONArray zyywcslist = data.getJSONArray("zyywcslist");
                    nameList = new ArrayList<String>();
                    for (int i = 0; i < zyywcslist.length(); i++) {
                        nameList.add( zyywcslist.optString(i));
                    }
                    JSONArray imglist = data.getJSONArray("imglist");
                    imgList = new ArrayList<Map<String, Object>>();
                    for (int i = 0; i < imglist.length(); i++) {
                        JSONObject map2 = imglist.getJSONObject(i);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("ID", map2.optString("ID"));
                        map.put("Name", map2.optString("Name"));
                        // optJSONArray leaves null in the map when a chart has no such array, so
                        // LineChartUtil receives whatever the server sent.
                        map.put("list", map2.optJSONArray("list"));
                        map.put("list2", map2.optJSONArray("list2"));
                        map.put("columnKeys", map2.optJSONArray("columnKeys"));
                        imgList.add(map);
                    }
                    // The DuPont figures are kept as strings (optString gives an empty string for
                    // a missing key) and are handed as they are to DuPontActivity on click.
                    JSONObject dbfxsap = data.getJSONObject("dbfxsap");
                    dbMap = new HashMap<String, String>();
                    dbMap.put("ZCFZLS", dbfxsap.optString("ZCFZLS"));
                    dbMap.put("ROEJQS", dbfxsap.optString("ROEJQS"));
                    dbMap.put("QYCSDBFXS", dbfxsap.optString("QYCSDBFXS"));
                    dbMap.put("XSJLLS", dbfxsap.optString("XSJLLS"));
                    dbMap.put("JLRTTMS", dbfxsap.optString("JLRTTMS"));
                    dbMap.put("MGYYZSRS", dbfxsap.optString("MGYYZSRS"));
                    dbMap.put("SUMLIAB", dbfxsap.optString("SUMLIAB"));
                    dbMap.put("SUMASSET", dbfxsap.optString("SUMASSET"));
                    dbMap.put("SUMSHEQUITY", dbfxsap.optString("SUMSHEQUITY"));
                    dbMap.put("SUMLLIAB", dbfxsap.optString("SUMLLIAB"));
                    dbMap.put("SUMNONLLIAB", dbfxsap.optString("SUMNONLLIAB"));
                    dbMap.put("SUMNONLASSET", dbfxsap.optString("SUMNONLASSET"));
                    dbMap.put("jlr", dbfxsap.optString("jlr"));
                    dbMap.put("ldzc", dbfxsap.optString("ldzc"));
                    dbMap.put("zzczzl", dbfxsap.optString("zzczzl"));
                    dbMap.put("zzcsyl", dbfxsap.optString("zzcsyl"));
                    // Company details are read last, so a missing gsxxMap throws after the other
                    // fields have already been replaced.
                    JSONObject gsxxMap = data.getJSONObject("gsxxMap");
                    cOMPANYNAME=gsxxMap.optString("COMPANYNAME");
                    sECURITYCODE=gsxxMap.optString("SECURITYCODE");
                    sECURITYNAME=gsxxMap.optString("SECURITYNAME");
                    hangye=gsxxMap.optString("hangye");
                    tOTALSHARE=gsxxMap.optString("TOTALSHARE");
                    gdnumber=gsxxMap.optString("gdnumber");
                    sharehdnum=gsxxMap.optString("sharehdnum");
                    sharehdratios=gsxxMap.optString("sharehdratios");
                    dgdsharehdnum=gsxxMap.optString("dgdsharehdnum");
                    dgdsharehdbn=gsxxMap.optString("dgdsharehdbn");
                    // Sent only when every section has parsed, so updateUI can rely on all of
                    // these fields being set.
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("code", MarketCode);
                map.put("mobileType", "ad");
                return map;
            }
        };
        // 50-second timeout, no retries and a backoff multiplier of 1, so a slow reply fails once
        // instead of being re-sent.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0f));
        requestQueue.add(stringRequest);
    }
    /**
     * Rebuilt on each report-button click from the selected charts, then passed by value to
     * generateReport.
     */
    private String imgStr="";

    //code img jsessionid mobileType    ad
    public void generateReport(final String imgStr){

        DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity lodingActivity) {
                ReportToolActivity.this.lodingActivity=lodingActivity;
            }
        });

        StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://www.reportsite.example/IntelligenceResearchReportData/chuangJianMoBang.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject data=json.getJSONObject("data");
                    String type = data.optString("type");
                    String flag = data.optString("flag");
                    // A type of -1 asks the user to do a company valuation first. A flag and type
                    // both equal to 1 mean the template was created. Any other pair shows no
                    // dialog.
                    if ("-1".equals(type)) {
                        Utils.creatAlertDialog(ReportToolActivity.this, "请先进行企业估值");
                    } else if ("1".equals(flag) && "1".equals(type)) {
                        Utils.creatAlertDialog(ReportToolActivity.this, "研报模板已生成成功,如要修改请至PC端");
                    }
                    // Sent whatever the result was, so the loading dialog always closes once a
                    // reply has been parsed.
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The body carries the stock code, the comma-joined chart ids, the stored session
                // id and the client type.
                map.put("code", MarketCode);
                map.put("img", imgStr);
                map.put("jsessionid", jsessionid);
                map.put("mobileType", "ad");
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0f));
        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.iv_report_tool_db:
                // Opens the DuPont screen only after getData has filled dbMap. The map is wrapped
                // in SerializableMap so it can go through a Bundle.
                if (dbMap != null) {
                    Intent intent = new Intent(ReportToolActivity.this, DuPontActivity.class);
                    SerializableMap serializableMap = new SerializableMap();
                    serializableMap.setMap(dbMap);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("map", serializableMap);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.tv_report_tool_xq:
                if (cda != null) {
                    // Switches chart selection mode on and off: the label swaps between its two
                    // texts and the adapter redraws so the rows show or hide their selection
                    // state.
                    if (cda.isVisible()) {
                        tv_report_tool_xq.setText("选取");
                        cda.setVisible(false);
                    } else {
                        tv_report_tool_xq.setText("取消");
                        cda.setVisible(true);
                    }
                    cda.notifyDataSetChanged();
                }
                break;
            case R.id.bt_report_tool_yb:
                // Runs when charts exist with an adapter, or when the chart list is empty; in that
                // case the loop does nothing and generateReport gets an empty string.
                if (imgList!=null && (cda!=null || imgList.isEmpty())) {
                    imgStr = "";
                    for (int i = 0; i < imgList.size(); i++) {
                        // Uses chart position i in the adapter, which matches imgList position i
                        // because the adapter was built from imgList in order.
                        ChartItem chartItem = cda.getItem(i);
                        for (Object dd : chartItem.getmData().values() ) {
                            // Each value in a chart item's data map is taken to be an Integer
                            // index into imgList. For example, values 1 and 3 with ids "A12" and
                            // "B34" give "A12,B34,".
                            imgStr+=imgList.get((Integer) dd).get("ID").toString()+",";
                        }
                    }
                    // drop the trailing comma
                    if (imgStr.length()>2) {
                        imgStr = imgStr.substring(0, imgStr.length()-1) ;
                    }

                    // The request is started from a new thread, the same way as the initial loads.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            generateReport(imgStr);
                        }
                    }).start();
                }
                break;
            case R.id.bt_report_tool_start:
                Intent outReportintent = new Intent(ReportToolActivity.this, IntelligentReportActivity.class);
                outReportintent.putExtra("MarketCode", MarketCode);
                outReportintent.putExtra("MarketName", MarketName);
                startActivity(outReportintent);
                break;
            case R.id.bt_report_tool_my:
                Intent myReportintent = new Intent(ReportToolActivity.this, MyTemplateActivity.class);
                startActivity(myReportintent);
                break;
            case R.id.jump_finance:
                Intent jump_financeintent = new Intent(ReportToolActivity.this, FinanceActivity.class);
                jump_financeintent.putExtra("MarketCode", MarketCode);
                jump_financeintent.putExtra("MarketName", MarketName);
                startActivity(jump_financeintent);
                break;
            case R.id.jump_intelligent:
                Intent jump_intelligentintent = new Intent(ReportToolActivity.this, IntelligentReportActivity.class);
                jump_intelligentintent.putExtra("MarketCode", MarketCode);
                jump_intelligentintent.putExtra("MarketName", MarketName);
                startActivity(jump_intelligentintent);
                break;
            case R.id.ll_report_tool_tof10:
                Intent tof10intent = new Intent(ReportToolActivity.this, PlateWebviewActivity.class);
                // When "SO" appears anywhere in the code, the first two characters are dropped, so
                // "SO600000" becomes "600000". Any other code is used as it is.
                String stockCode=MarketCode.indexOf("SO") != -1?MarketCode.substring(2):MarketCode;
                tof10intent.putExtra("url",
                        "https://www.reportsite.example/mobileStock/mobileIntro.html?code=" + stockCode);
                tof10intent.putExtra("type", "StockForecastFragment");
                // The page title is the market name followed by F10.
                tof10intent.putExtra("title", MarketName + "F10");
                startActivity(tof10intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.report_tool_list:

                Intent intent = new Intent(ReportToolActivity.this,PlateWebviewActivity.class);
                // The position indexes ZuixyList directly, so the rows must still match the list
                // the adapter was given. The report id goes into the page address and the title is
                // passed as both title and content.
                String ID = ZuixyList.get(position).get("ID").toString();
                String TITLE = ZuixyList.get(position).get("TITLE").toString();
                intent.putExtra("url",
                        "https://www.reportsite.example/IntelligenceResearchReportDataTwo/queryYanBao.html?id="+ ID+"&mobileType=ad");
                intent.putExtra("type", "InformationDisclosureActivity");
                intent.putExtra("title", TITLE);
                intent.putExtra("content",
                        ZuixyList.get(position).get("TITLE").toString());
                startActivity(intent);
                break;
            default:
                break;
        }

    }
}
