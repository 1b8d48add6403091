/*
 * Fills a dashboard screen titled 董秘中心 with company info, disclosure and trading tips, notices,
 * documents and a training exam list. On creation it binds the layout's views, attaches adapters
 * and click listeners, then from a new thread enqueues two Volley requests: one for the home-page
 * summary and one for the exam list. Each response parser fills plain fields and lists of maps,
 * then posts a message to the handler, which writes them into the views. The field pos and three
 * tab buttons choose which of three document lists feeds the shared document ListView. Item clicks
 * either open a file in PlateWebviewActivity or, for exams, first check the session with the
 * server.
 */
package com.example.gujb_mobile.index.disclosure;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.disclosure.DongmiNoticeAdapter;
import com.example.adapter.index.disclosure.DongmiWordAdapter;
import com.example.adapter.user.InvestorAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.ListViewForScrollView;
import com.example.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements both listener interfaces itself, so one onClick and one onItemClick switch on the
 * view id to serve every button and list registered in initView.
 */
public class DongmiCenterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView action;
    private List<Button> btList;
    private Button bt_dongmi_center_hy;
    private Button bt_dongmi_center_job;
    private Button bt_dongmi_center_other;
    private Button bt_dongmi_center_tk;
    private Button bt_dongmi_center_zx;
    /**
     * Filled from periodic_report. When dq_status is true, the tip counts down dq_time days,
     * worded by dq_type being "1" or "2"; when false, it shows the already-disclosed tip.
     */
    private boolean dq_status;
    private String dq_time;
    private String dq_type;
    /**
     * Rows of the second document tab, parsed from my_file2. It stays null until the summary
     * response parses, which is why the tab click handler checks for null.
     */
    private List<Map<String, Object>> hyList;
    private String iNDUSTRY;
    private ImageButton ib_dongmq_fatie_back;
    private InvestorAdapter investorAdapter;
    private RoundImageView iv_dongmi_center_img;
    /**
     * Rows of the first document tab, parsed from my_file1. The handler's first render of the
     * document list uses this list.
     */
    private List<Map<String, Object>> jobList;
    private String jsessionid;
    private LinearLayout ll_dongmi_center_jy_x;
    private LinearLayout ll_dongmi_center_jy_z;
    private LinearLayout ll_dongmi_center_wdmore;
    private LinearLayout ll_dongmi_certer_noticMore;
    private LodingActivity lodingActivity;
    private String loginTime;
    private ListViewForScrollView lv_dongmi_center_notice_w;
    private ListViewForScrollView lv_dongmi_center_notice_y;
    private ListViewForScrollView lv_dongmi_center_tk;
    private ListViewForScrollView lv_dongmi_center_wd;
    private String name;
    private DongmiNoticeAdapter noticeAdapter_w;
    private DongmiNoticeAdapter noticeAdapter_y;
    private List<Map<String, Object>> notice_w;
    private List<Map<String, Object>> notice_y;
    /**
     * Rows of the third document tab, parsed from my_file3. It is null until the summary response
     * parses.
     */
    private List<Map<String, Object>> otherList;
    private RequestQueue requestQueue;
    private String sPONSORED_BROKER;
    private String sTOCK_CODE;
    private SharedPreferences sp;
    private ScrollView sv_dongmi_center;
    private TextView title;
    private String transferring;
    /**
     * Both turnover flags are only read when transferring equals 协议.
     */
    private boolean turnover_rate_day;
    private boolean turnover_rate_sum;
    private TextView tv_dongmi_center_broker;
    private TextView tv_dongmi_center_industry;
    private TextView tv_dongmi_center_name;
    private TextView tv_dongmi_center_notice_w;
    private TextView tv_dongmi_center_notice_y;
    private TextView tv_dongmi_center_time;
    private TextView tv_dongmi_center_ts;
    private TextView tv_dongmi_center_ts1;
    private TextView tv_dongmi_center_ts2;
    private TextView tv_dongmi_center_ts3;
    private TextView tv_dongmi_center_ts4;
    private TextView tv_dongmi_center_ts5;
    private TextView tv_dongmi_center_userName;
    private TextView tv_dongmi_center_wd;
    private TextView tv_dongmi_center_zxInfo;
    private String userImg;
    private String userName;
    /**
     * Read in both the 做市 and 协议 branches of the trading tips.
     */
    private boolean volume_anomaly;
    private DongmiWordAdapter wordAdapter;
    private String xs_CIRDATE;
    private String xs_NOWCSHARE;
    /**
     * When true, the lifting tip joins xs_CIRDATE and xs_NOWCSHARE directly with no separator
     * between them.
     */
    private boolean xs_status;

    /**
     * Message codes for the handler: REFRESH_DONGMI renders the summary and REFRESH_RESULT renders
     * the exam list. The values only need to differ from each other.
     */
    private final int REFRESH_RESULT = 65554;
    private final int REFRESH_DONGMI = 65553;
    /**
     * Exam rows holding TITLE and ID. It is null until findDMData parses a response and is
     * replaced by a new list on each parse. Clicks on the exam list index into it by position.
     */
    private List<Map<String, Object>> mapList = null;
    /**
     * Selected document tab: 1 for jobList, 2 for hyList, 3 for otherList. Tab clicks set it, and
     * document item clicks read it. It starts at 1 so the first tab is the default.
     */
    private int pos = 1;

    /**
     * Created during field initialisation, so it is bound to the Looper of the thread constructing
     * the activity. Response parsers only post messages here, and all view updates from network
     * data happen inside handleMessage.
     */
    @SuppressLint("HandlerLeak")
    private android.os.Handler handler = new android.os.Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case REFRESH_DONGMI:
                //头像
                Utils.getImg(DongmiCenterActivity.this, userImg, iv_dongmi_center_img, "dp");
                tv_dongmi_center_userName.setText(userName);
                tv_dongmi_center_time.setText(loginTime);
                // For example, name "ABC" and code "830001" display as "ABC(830001)".
                tv_dongmi_center_name.setText(name + "(" + sTOCK_CODE + ")");
                tv_dongmi_center_industry.setText(iNDUSTRY);
                tv_dongmi_center_broker.setText(sPONSORED_BROKER);
                // If dq_status is true but dq_type is neither "1" nor "2", ts1 keeps whatever text
                // it already had.
                if (dq_status) {
                    if ("1".equals(dq_type)) {
                        tv_dongmi_center_ts1.setText("提示：半年度报告披露截止还有" + dq_time + "天！");
                    } else if ("2".equals(dq_type)) {
                        tv_dongmi_center_ts1.setText("提示：年度报告披露截止还有" + dq_time + "天！");
                    }
                } else {
                    tv_dongmi_center_ts1.setText("提示：已披露");
                }
                if (xs_status) {
                    tv_dongmi_center_ts2.setText("提示：" + xs_CIRDATE + xs_NOWCSHARE + "，有限售股解禁。");
                } else {
                    tv_dongmi_center_ts2.setText("无限售股解禁。");
                }
                // transferring picks which trading-tip blocks appear: 做市 shows only jy_z (ts5) and
                // hides jy_x, while 协议 shows both jy_z and jy_x (ts3, ts4, ts5). Any other value
                // leaves both layouts as they are.
                if ("做市".equals(transferring)) {
                    if (volume_anomaly) {
                        tv_dongmi_center_ts5.setText("提示：公司成交量异常放大，提请注意！");
                    } else {
                        tv_dongmi_center_ts5.setText("提示：无异常");
                    }
                    ll_dongmi_center_jy_z.setVisibility(View.VISIBLE);
                    ll_dongmi_center_jy_x.setVisibility(View.GONE);
                } else if ("协议".equals(transferring)) {
                    if (turnover_rate_day) {
                        tv_dongmi_center_ts3.setText("提示：公司股票今日换手率超过 10%，明日需披露交易异常波动公告。");
                    } else {
                        tv_dongmi_center_ts3.setText("提示：无异常");
                    }

                    if (turnover_rate_sum) {
                        tv_dongmi_center_ts4.setText("提示：公司股票连续三天换手率累计超过 20%，明日需披露交易异常波动公告。");
                    } else {
                        tv_dongmi_center_ts4.setText("提示：无异常");
                    }

                    if (volume_anomaly) {
                        tv_dongmi_center_ts5.setText("提示：公司成交量异常放大，提请注意！");
                    } else {
                        tv_dongmi_center_ts5.setText("提示：无异常");
                    }
                    ll_dongmi_center_jy_z.setVisibility(View.VISIBLE);
                    ll_dongmi_center_jy_x.setVisibility(View.VISIBLE);
                }
                //公告
                if (notice_w.size() > 0) {
                    noticeAdapter_w.setmDatas(notice_w);
                    noticeAdapter_w.notifyDataSetChanged();
                    tv_dongmi_center_notice_w.setVisibility(View.GONE);
                    lv_dongmi_center_notice_w.setVisibility(View.VISIBLE);
                } else {
                    lv_dongmi_center_notice_w.setVisibility(View.GONE);
                    tv_dongmi_center_notice_w.setVisibility(View.VISIBLE);
                }
                if (notice_y.size() > 0) {
                    noticeAdapter_y.setmDatas(notice_y);
                    noticeAdapter_y.notifyDataSetChanged();
                    tv_dongmi_center_notice_y.setVisibility(View.GONE);
                    lv_dongmi_center_notice_y.setVisibility(View.VISIBLE);
                } else {
                    lv_dongmi_center_notice_y.setVisibility(View.GONE);
                    tv_dongmi_center_notice_y.setVisibility(View.VISIBLE);
                }
                //我的文档
                if (jobList.size() > 0) {
                    tv_dongmi_center_wd.setVisibility(View.GONE);
                    lv_dongmi_center_wd.setVisibility(View.VISIBLE);
                    wordAdapter.setmDatas(jobList);
                    wordAdapter.notifyDataSetChanged();
                } else {
                    tv_dongmi_center_wd.setVisibility(View.VISIBLE);
                    lv_dongmi_center_wd.setVisibility(View.GONE);
                }
                // Closes the loading dialog opened in getDongmiData; the parse-failure and
                // network-error paths close it themselves.
                DialogUtil.dismissDialog(lodingActivity);
                break;
            case REFRESH_RESULT:
                // An empty result leaves the adapter untouched, so the exam list keeps its earlier
                // rows or stays empty.
                if (mapList.size() > 0) {
                    investorAdapter.setmDatas(mapList);
                    investorAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, or its findViewById calls would find nothing.
        setContentView(R.layout.activity_dongmi_center);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        // The queue has to exist before the background thread below enqueues the two requests.
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
        // If no session is stored, the empty-string default is sent as the jsessionid parameter.
        jsessionid = sp.getString("jsessionid", "");
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        ib_dongmq_fatie_back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("董秘中心");
        action = (TextView) findViewById(R.id.action);
        action.setVisibility(View.GONE);
        tv_dongmi_center_wd = (TextView) findViewById(R.id.tv_dongmi_center_wd);
        tv_dongmi_center_ts = (TextView) findViewById(R.id.tv_dongmi_center_ts);
        tv_dongmi_center_notice_w = (TextView) findViewById(R.id.tv_dongmi_center_notice_w);
        tv_dongmi_center_notice_y = (TextView) findViewById(R.id.tv_dongmi_center_notice_y);
        iv_dongmi_center_img = (RoundImageView) findViewById(R.id.iv_dongmi_center_img);
        tv_dongmi_center_userName = (TextView) findViewById(R.id.tv_dongmi_center_userName);
        tv_dongmi_center_time = (TextView) findViewById(R.id.tv_dongmi_center_time);
        tv_dongmi_center_name = (TextView) findViewById(R.id.tv_dongmi_center_name);
        tv_dongmi_center_industry = (TextView) findViewById(R.id.tv_dongmi_center_industry);
        tv_dongmi_center_broker = (TextView) findViewById(R.id.tv_dongmi_center_broker);

        tv_dongmi_center_ts1 = (TextView) findViewById(R.id.tv_dongmi_center_ts1);
        tv_dongmi_center_ts2 = (TextView) findViewById(R.id.tv_dongmi_center_ts2);
        tv_dongmi_center_ts3 = (TextView) findViewById(R.id.tv_dongmi_center_ts3);
        tv_dongmi_center_ts4 = (TextView) findViewById(R.id.tv_dongmi_center_ts4);
        tv_dongmi_center_ts5 = (TextView) findViewById(R.id.tv_dongmi_center_ts5);

        ll_dongmi_certer_noticMore = (LinearLayout) findViewById(R.id.ll_dongmi_certer_noticMore);
        lv_dongmi_center_notice_w = (ListViewForScrollView) findViewById(R.id.lv_dongmi_center_notice_w);
        lv_dongmi_center_notice_y = (ListViewForScrollView) findViewById(R.id.lv_dongmi_center_notice_y);
        bt_dongmi_center_tk = (Button) findViewById(R.id.bt_dongmi_center_tk);
        bt_dongmi_center_zx = (Button) findViewById(R.id.bt_dongmi_center_zx);
        lv_dongmi_center_tk = (ListViewForScrollView) findViewById(R.id.lv_dongmi_center_tk);

        tv_dongmi_center_zxInfo = (TextView) findViewById(R.id.tv_dongmi_center_zxInfo);
        ll_dongmi_center_wdmore = (LinearLayout) findViewById(R.id.ll_dongmi_center_wdmore);

        bt_dongmi_center_job = (Button) findViewById(R.id.bt_dongmi_center_job);
        bt_dongmi_center_hy = (Button) findViewById(R.id.bt_dongmi_center_hy);
        bt_dongmi_center_other = (Button) findViewById(R.id.bt_dongmi_center_other);

        lv_dongmi_center_wd = (ListViewForScrollView) findViewById(R.id.lv_dongmi_center_wd);

        sv_dongmi_center = (ScrollView) findViewById(R.id.sv_dongmi_center);
        sv_dongmi_center.smoothScrollTo(0, 20);

        ll_dongmi_center_jy_x = (LinearLayout) findViewById(R.id.ll_dongmi_center_jy_x);
        ll_dongmi_center_jy_z = (LinearLayout) findViewById(R.id.ll_dongmi_center_jy_z);
        // The insertion order fixes the indices used by selectBut: 0 for job, 1 for hy, 2 for
        // other.
        btList = new ArrayList<>();
        btList.add(bt_dongmi_center_job);
        btList.add(bt_dongmi_center_hy);
        btList.add(bt_dongmi_center_other);
        bt_dongmi_center_tk.setOnClickListener(this);
        bt_dongmi_center_zx.setOnClickListener(this);
        bt_dongmi_center_job.setOnClickListener(this);
        bt_dongmi_center_hy.setOnClickListener(this);
        bt_dongmi_center_other.setOnClickListener(this);

        ll_dongmi_certer_noticMore.setOnClickListener(this);
        ll_dongmi_center_wdmore.setOnClickListener(this);

        lv_dongmi_center_notice_w.setOnItemClickListener(this);
        lv_dongmi_center_notice_y.setOnItemClickListener(this);
        lv_dongmi_center_tk.setOnItemClickListener(this);
        lv_dongmi_center_wd.setOnItemClickListener(this);

        // The adapters start empty; the handler supplies their data once the responses arrive.
        investorAdapter = new InvestorAdapter(this);
        lv_dongmi_center_tk.setAdapter(investorAdapter);

        noticeAdapter_w = new DongmiNoticeAdapter(this);
        lv_dongmi_center_notice_w.setAdapter(noticeAdapter_w);

        noticeAdapter_y = new DongmiNoticeAdapter(this);
        lv_dongmi_center_notice_y.setAdapter(noticeAdapter_y);

        wordAdapter = new DongmiWordAdapter(this, "dongmi");
        lv_dongmi_center_wd.setAdapter(wordAdapter);

        // Both calls only build and enqueue requests. Their results come back through listeners,
        // so the summary and exam responses can arrive in either order.
        new Thread(new Runnable() {

            @Override
            public void run() {
                getDongmiData();
                findDMData();
            }
        }).start();

    }

    /**
     * Opens the clicked row's file in PlateWebviewActivity through a viewer page, but only for the
     * listed document extensions. Any other extension returns without doing anything. prepath is
     * put in front of the row's URL value.
     */
    private void jump2Detail(List<Map<String, Object>> list, int position, String prepath) {
        Intent intent = new Intent(DongmiCenterActivity.this, PlateWebviewActivity.class);
        // Each parsed row always has a URL entry, because optString yields "" for a missing key.
        // For example, prefix plus "upload/a.docx" gives a full path ending in docx.
        String url = prepath + list.get(position).get("URL").toString().trim();
        // This can only be empty when both prepath and the stored URL are empty, which can happen
        // for the notice lists, since they pass an empty prefix.
        if (TextUtils.isEmpty(url)) {
            return;
        } else {
            // Takes the text after the last dot: "upload/report.pdf" gives "pdf". Without a dot,
            // lastIndexOf returns -1, so substring(0) returns the whole URL, which fails the test
            // below. The comparison is case-sensitive, so "PDF" is not accepted.
            String extension = url.substring(url.lastIndexOf(".") + 1);
            if ("doc".equals(extension)
                    || "docx".equals(extension)
                    || "txt".equals(extension)
                    || "ppt".equals(extension)
                    || "pptx".equals(extension)
                    || "xls".equals(extension)
                    || "xlsx".equals(extension)
                    || "pdf".equals(extension)) {

                String filename = list.get(position).get("TITLE").toString();
                // Every accepted type, including Office files and txt, goes through the showPDF
                // page. The full URL is appended as-is as the pdfURL parameter.
                intent.putExtra("url", "https://www.stockportal.example/dongcaiAPI/showPDF.html?pdfURL=" + url);
                intent.putExtra("type", "StockForecastFragment");
                intent.putExtra("title", filename);
                intent.putExtra("content", list.get(position).get("TITLE").toString());
                // TITLE and ID are always present, because the parse loops put them into every
                // row.
                intent.putExtra("id", list.get(position).get("ID").toString());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
        // 公告
        case R.id.lv_dongmi_center_notice_w:
            // Notice URLs are used exactly as received, while document URLs below get the site
            // root in front.
            jump2Detail(notice_w, position, "");
            break;
        // 公告
        case R.id.lv_dongmi_center_notice_y:
            jump2Detail(notice_y, position, "");
            break;
        // 董秘考试
        case R.id.lv_dongmi_center_tk:
            // Exam clicks don't open the exam directly: isLogin first asks the server whether the
            // session is valid.
            isLogin("DMPX", mapList.get(position).get("ID").toString());
            break;
        // 我的文档
        case R.id.lv_dongmi_center_wd:
            // pos matches the list last given to wordAdapter by a tab click, so the clicked
            // position indexes the same list the user sees.
            if (pos == 1) {
                jump2Detail(jobList, position, "https://www.stockportal.example/");
            } else if (pos == 2) {
                jump2Detail(hyList, position, "https://www.stockportal.example/");
            } else if (pos == 3) {
                jump2Detail(otherList, position, "https://www.stockportal.example/");
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ib_dongmq_fatie_back:
            finish();
            break;
        case R.id.bt_dongmi_center_tk:
            // The tk and zx buttons toggle between the exam list and the info text. The chosen
            // button gets the main_26003660 background and main_tone text, and the other one gets
            // white and black.
            bt_dongmi_center_zx.setBackgroundColor(getResources().getColor(R.color.white));
            bt_dongmi_center_tk.setBackgroundColor(getResources().getColor(R.color.main_26003660));
            tv_dongmi_center_zxInfo.setVisibility(View.GONE);
            lv_dongmi_center_tk.setVisibility(View.VISIBLE);
            bt_dongmi_center_tk.setTextColor(getResources().getColor(R.color.main_tone));
            bt_dongmi_center_zx.setTextColor(getResources().getColor(R.color.black));
            break;
        case R.id.bt_dongmi_center_zx:
            bt_dongmi_center_zx.setBackgroundColor(getResources().getColor(R.color.main_26003660));
            bt_dongmi_center_tk.setBackgroundColor(getResources().getColor(R.color.white));
            tv_dongmi_center_zxInfo.setVisibility(View.VISIBLE);
            lv_dongmi_center_tk.setVisibility(View.GONE);
            bt_dongmi_center_tk.setTextColor(getResources().getColor(R.color.black));
            bt_dongmi_center_zx.setTextColor(getResources().getColor(R.color.main_tone));
            break;
        case R.id.bt_dongmi_center_job:
            selectBut(0);
            // Each tab sets its own upload hint, records itself in pos, and then feeds its list to
            // the shared adapter.
            tv_dongmi_center_ts.setText("请至 PC 端上传您的工作日志");
            pos = 1;
            // The null check covers a tab click made before the summary response has created the
            // lists. In that case the placeholder text shows.
            if (jobList != null && jobList.size() > 0) {
                tv_dongmi_center_wd.setVisibility(View.GONE);
                lv_dongmi_center_wd.setVisibility(View.VISIBLE);
                wordAdapter.setmDatas(jobList);
                wordAdapter.notifyDataSetChanged();
            } else {
                tv_dongmi_center_wd.setVisibility(View.VISIBLE);
                lv_dongmi_center_wd.setVisibility(View.GONE);
            }
            break;
        case R.id.bt_dongmi_center_hy:
            selectBut(1);
            tv_dongmi_center_ts.setText("请至 PC 端上传您的会议纪要");
            pos = 2;
            if (hyList != null && hyList.size() > 0) {
                tv_dongmi_center_wd.setVisibility(View.GONE);
                lv_dongmi_center_wd.setVisibility(View.VISIBLE);
                wordAdapter.setmDatas(hyList);
                wordAdapter.notifyDataSetChanged();
            } else {
                tv_dongmi_center_wd.setVisibility(View.VISIBLE);
                lv_dongmi_center_wd.setVisibility(View.GONE);
            }
            break;
        case R.id.bt_dongmi_center_other:
            selectBut(2);
            tv_dongmi_center_ts.setText("请至 PC 端上传您的其他重要附件");
            pos = 3;
            if (otherList != null && otherList.size() > 0) {
                tv_dongmi_center_wd.setVisibility(View.GONE);
                lv_dongmi_center_wd.setVisibility(View.VISIBLE);
                wordAdapter.setmDatas(otherList);
                wordAdapter.notifyDataSetChanged();
            } else {
                tv_dongmi_center_wd.setVisibility(View.VISIBLE);
                lv_dongmi_center_wd.setVisibility(View.GONE);
            }
            break;
        case R.id.ll_dongmi_certer_noticMore:
            // Both "more" rows open their full-list screens without passing any extras.
            startActivity(new Intent(this, DongmiNoticeActivity.class));
            break;
        case R.id.ll_dongmi_center_wdmore:
            startActivity(new Intent(this, DongmiWordActivity.class));
            break;
        default:
            break;
        }
    }

    /**
     * 获取董秘中心中的数据
     */
    public void getDongmiData() {
        // DialogUtil hands back the loading dialog's LodingActivity through this callback. Storing
        // it lets the handler, catch block and error listener dismiss the same dialog later.
        DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {

            @Override
            public void set(LodingActivity lodingActivity) {
                DongmiCenterActivity.this.lodingActivity = lodingActivity;
            }
        });
        // Sends a form POST whose parameters come from getParams below: mobileType and the stored
        // jsessionid.
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.stockportal.example/infoshow/mobileSecretariesHomePage.html", new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String result) {
                try {
                    // The response must be an object with a "data" object. getJSONObject throws
                    // when a key is missing, and the catch below handles it.
                    JSONObject jsonAll = new JSONObject(result).getJSONObject("data");
                    JSONObject jsonBase = jsonAll.getJSONObject("basic_info");
                    // optString returns "" for absent keys, so these header fields are never null
                    // after a successful parse.
                    sTOCK_CODE = jsonBase.optString("STOCK_CODE");
                    name = jsonBase.optString("NAME");
                    sPONSORED_BROKER = jsonBase.optString("SPONSORED_BROKER");
                    iNDUSTRY = jsonBase.optString("INDUSTRY");

                    JSONObject json = jsonBase.getJSONObject("user_info");
                    loginTime = json.optString("loginTime");
                    userName = json.optString("userName");
                    // userImg must be a nested object carrying imagePath; a missing object aborts
                    // the whole parse.
                    JSONObject json_userImg = json.getJSONObject("userImg");
                    userImg = json_userImg.optString("imagePath");
                    JSONObject json_xs = jsonAll.getJSONObject("lifting_restrictions");
                    // optBoolean yields false when the key is absent, which shows the no-lifting
                    // tip.
                    xs_status = json_xs.optBoolean("status");
                    xs_CIRDATE = json_xs.optString("CIRDATE");//解禁时间
                    xs_NOWCSHARE = json_xs.optString("NOWCSHARE");//解禁数量
                    JSONObject json_jy = jsonAll.getJSONObject("volume");
                    volume_anomaly = json_jy.optBoolean("volume_anomaly");
                    turnover_rate_sum = json_jy.optBoolean("turnover_rate_sum");
                    turnover_rate_day = json_jy.optBoolean("turnover_rate_day");
                    transferring = json_jy.optString("transferring");
                    JSONObject json_dq = jsonAll.getJSONObject("periodic_report");
                    dq_time = json_dq.optString("time");
                    dq_status = json_dq.optBoolean("status");
                    dq_type = json_dq.optString("type");
                    //公告
                    notice_w = new ArrayList<>();
                    JSONObject json_notice_w = jsonAll.getJSONObject("my_announcement1");
                    JSONArray array_w=json_notice_w.getJSONArray("data");
                    int length_w = array_w.length();
                    for (int i = 0; i < length_w; i++) {
                        Map<String, Object> mapNotice = new HashMap<>();
                        JSONObject jsonObject = array_w.getJSONObject(i);
                        mapNotice.put("ID", jsonObject.optString("ID"));
                        mapNotice.put("TITLE", jsonObject.optString("TITLE"));
                        mapNotice.put("URL", jsonObject.optString("URL"));
                        mapNotice.put("DISCLOSURE_STATUS", jsonObject.optString("DISCLOSURE_STATUS"));
                        mapNotice.put("FEEDBACK_STATUS", jsonObject.optString("FEEDBACK_STATUS"));
                        mapNotice.put("STOCK_CODE", jsonObject.optString("STOCK_CODE"));
                        mapNotice.put("CREATE_TIME", jsonObject.optString("CREATE_TIME"));
                        notice_w.add(mapNotice);
                    }
                    notice_y = new ArrayList<>();
                    JSONObject json_notice_y = jsonAll.getJSONObject("my_announcement2");
                    JSONArray array_y=json_notice_y.getJSONArray("data");
                    int length_y = array_y.length();
                    for (int i = 0; i < length_y; i++) {
                        Map<String, Object> mapNotice = new HashMap<>();
                        JSONObject jsonObject = array_y.getJSONObject(i);
                        mapNotice.put("ID", jsonObject.optString("ID"));
                        mapNotice.put("TITLE", jsonObject.optString("TITLE"));
                        mapNotice.put("URL", jsonObject.optString("URL"));
                        mapNotice.put("DISCLOSURE_STATUS", jsonObject.optString("DISCLOSURE_STATUS"));
                        mapNotice.put("FEEDBACK_STATUS", jsonObject.optString("FEEDBACK_STATUS"));
                        mapNotice.put("STOCK_CODE", jsonObject.optString("STOCK_CODE"));
                        mapNotice.put("CREATE_TIME", jsonObject.optString("CREATE_TIME"));
                        notice_y.add(mapNotice);
                    }

                    //我的文档
                    jobList = new ArrayList<>();
                    JSONObject json_wd = jsonAll.getJSONObject("my_file1");
                    JSONArray array_wd=json_wd.getJSONArray("data");
                    int length_wd =array_wd.length();
                    for (int i = 0; i < length_wd; i++) {
                        Map<String, Object> mapJob = new HashMap<>();
                        JSONObject jsonObject = array_wd.getJSONObject(i);
                        mapJob.put("ID", jsonObject.optString("ID"));
                        mapJob.put("TITLE", jsonObject.optString("TITLE"));
                        mapJob.put("URL", jsonObject.optString("URL"));
                        // Document rows read the same source fields as notices, but store
                        // DISCLOSURE_STATUS under the key TYPE and FEEDBACK_STATUS under USER_ID.
                        mapJob.put("TYPE", jsonObject.optString("DISCLOSURE_STATUS"));
                        mapJob.put("USER_ID", jsonObject.optString("FEEDBACK_STATUS"));
                        mapJob.put("STOCK_CODE", jsonObject.optString("STOCK_CODE"));
                        mapJob.put("CREATE_TIME", jsonObject.optString("CREATE_TIME"));
                        jobList.add(mapJob);
                    }
                    hyList = new ArrayList<>();
                    JSONObject json_hy = jsonAll.getJSONObject("my_file2");
                    JSONArray array_hy=json_hy.getJSONArray("data");
                    int length_hy = array_hy.length();
                    for (int i = 0; i < length_hy; i++) {
                        Map<String, Object> mapHy = new HashMap<>();
                        JSONObject jsonObject = array_hy.getJSONObject(i);
                        mapHy.put("ID", jsonObject.optString("ID"));
                        mapHy.put("TITLE", jsonObject.optString("TITLE"));
                        mapHy.put("URL", jsonObject.optString("URL"));
                        mapHy.put("TYPE", jsonObject.optString("DISCLOSURE_STATUS"));
                        mapHy.put("USER_ID", jsonObject.optString("FEEDBACK_STATUS"));
                        mapHy.put("STOCK_CODE", jsonObject.optString("STOCK_CODE"));
                        mapHy.put("CREATE_TIME", jsonObject.optString("CREATE_TIME"));
                        hyList.add(mapHy);
                    }
                    otherList = new ArrayList<>();
                    JSONObject json_other = jsonAll.getJSONObject("my_file3");
                    JSONArray array_other=json_other.getJSONArray("data");
                    int length_other = array_other.length();
                    for (int i = 0; i < length_other; i++) {
                        Map<String, Object> mapOther = new HashMap<>();
                        JSONObject jsonObject = array_other.getJSONObject(i);
                        mapOther.put("ID", jsonObject.optString("ID"));
                        mapOther.put("TITLE", jsonObject.optString("TITLE"));
                        mapOther.put("URL", jsonObject.optString("URL"));
                        mapOther.put("TYPE", jsonObject.optString("DISCLOSURE_STATUS"));
                        mapOther.put("USER_ID", jsonObject.optString("FEEDBACK_STATUS"));
                        mapOther.put("STOCK_CODE", jsonObject.optString("STOCK_CODE"));
                        mapOther.put("CREATE_TIME", jsonObject.optString("CREATE_TIME"));
                        otherList.add(mapOther);
                    }
                    // This message is sent only after every section above has parsed. Any missing
                    // object or array throws first, so a partial response never reaches the views.
                    // On success the loading dialog is dismissed in the REFRESH_DONGMI branch.
                    handler.sendMessage(handler.obtainMessage(REFRESH_DONGMI));
                } catch (Exception e) {
                    // A parse failure only logs and closes the dialog, with no toast. The views
                    // keep their layout defaults, and the lists may stay null.
                    e.printStackTrace();
                    DialogUtil.dismissDialog(lodingActivity);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // On a network failure the user sees the timeOut toast, and the loading dialog is
                // closed.
                ToastUtil.showTwo(DongmiCenterActivity.this, R.string.timeOut, R.drawable.tishi);
                DialogUtil.dismissDialog(lodingActivity);

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // These are the form parameters for the POST body: a fixed platform marker and the
                // session id.
                Map<String, String> map = new HashMap<>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                return map;
            }
        };
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);
    }

    /**
     * 查询董秘培训中家测试
     */
    public void findDMData() {
        // A plain GET with mobileType in the query string; no session id is sent for the exam
        // list.
        StringRequest request = new StringRequest(Request.Method.GET, "https://www.stockportal.example/ChairmanSecretaryTrainingqt/dongMipxKssj.html?mobileType=ad", new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject testJson = new JSONObject(result);
                    mapList = new ArrayList<>();
                    JSONArray array = testJson.getJSONObject("data").getJSONArray("list");
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        Map<String, Object> map = new HashMap<>();
                        JSONObject object = array.getJSONObject(i);
                        // getString throws when TEST_TITLE or ID is missing. That skips the
                        // message send, so one bad row drops the whole list.
                        map.put("TITLE", object.getString("TEST_TITLE"));
                        map.put("ID", object.getString("ID"));
                        mapList.add(map);
                    }
                    handler.sendMessage(handler.obtainMessage(REFRESH_RESULT));
                } catch (Exception e) {
                    // A failure only logs; the exam list keeps what it showed before.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // No loading dialog belongs to this request, so a failure only shows the toast.
                ToastUtil.showTwo(DongmiCenterActivity.this, R.string.timeOut, R.drawable.tishi);

            }
        });
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);
    }

    /**
     * 是否登录
     */
    public void isLogin(final String type, final String examinationId) {
        // Asks the server whether the stored session is still valid, then routes the user. type
        // selects the destination, and examinationId is the clicked exam's ID.
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.stockportal.example/userinfo/appIsLogin.html", new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    String state = new JSONObject(response).getString("state");
                    // Only the state "101101" opens the exam page; any other state opens
                    // LoginActivity. A response without "state" throws and is only logged.
                    if ("101101".equals(state)) {
                        // A logged-in check with a type other than DMPX does nothing.
                        if ("DMPX".equals(type)) {
                            Intent intent = new Intent(DongmiCenterActivity.this, PlateWebviewActivity.class);
                            // The exam page URL carries both examinationId and jsessionid in its
                            // query string, so the web page receives the session directly.
                            intent.putExtra("url", "https://www.stockportal.example/ChairmanSecretaryTrainingqt/dongMipxKs.html?mobileType=ad&examinationId=" + examinationId
                                    + "&jsessionid=" + jsessionid);
                            intent.putExtra("type", "StockForecastFragment");
                            intent.putExtra("title", "董秘考试");
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(DongmiCenterActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToastUtil.showTwo(DongmiCenterActivity.this, R.string.timeOut, R.drawable.tishi);

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("jsessionid", jsessionid);
                map.put("mobileType", "ad");
                return map;
            }
        };
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);
    }

    /**
     * Resets all three document tab buttons to a white background with black text, then highlights
     * the one at position. position must be 0, 1 or 2, matching the order of btList.
     */
    private void selectBut(int position) {
        for (int i = 0; i < btList.size(); i++) {
            btList.get(i).setBackgroundColor(getResources().getColor(R.color.white));
            btList.get(i).setTextColor(getResources().getColor(R.color.black));
        }
        btList.get(position).setBackgroundColor(getResources().getColor(R.color.main_26003660));
        btList.get(position).setTextColor(getResources().getColor(R.color.main_tone));
    }
}
