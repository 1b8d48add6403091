/*
 * Shows a paged list of disclosure notices under a row of type tabs, fetched with Volley POST
 * requests and shown through DisclosureAdapter. initView wires the views and ends with initData,
 * which loads the tab, region and category lists and then asks for the first page. Every later
 * load goes through one of two methods: findData, when informationPl equals "informationPl" (a
 * search by stock code), or getData, which sends the current filter fields. Tab clicks, pull-down,
 * pull-up and a new intent carrying filters all reset or advance currentPage, show the loading
 * dialog and call one of those two methods. Their responses append rows to the shared mlist.
 * Tapping a document row opens a web view, and the filter button hands the loaded lists to the
 * screening activity.
 */
package com.example.gujb_mobile.index;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.informationDisclosure.DisclosureAdapter;
import com.example.entity.index.disclosure.DisclosureContent;
import com.example.entity.index.disclosure.DisclosureLevelOne;
import com.example.entity.index.disclosure.DisclosureLocation;
import com.example.entity.index.disclosure.DisclosureType;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.disclosure.InformationDisclosureScreenActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.HorizontalListView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 信息披露
 */

public class InformationDisclosureActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ImageButton ib_dongmq_fatie_back;
    private TextView title, action, tv_information_disclosure;
    /**
     * Pull-to-refresh list of notices; pulling the header reloads from page 1 and pulling the
     * footer fetches the next page.
     */
    private PullToRefreshListView plv_information_disclosure;
    private SharedPreferences preferences;
    /**
     * Read once in initView from preferences and sent as a parameter with every list request.
     */
    private String jsessionid;
    private HorizontalListView hlv_information_disclosure;
    private RequestQueue requestQueue;
    /**
     * Filled from the initData response; location and levelOne are only passed on to the screening
     * activity, while types backs the tab strip and the type code of each list request.
     */
    private List<DisclosureLocation> location;
    private List<DisclosureLevelOne> levelOne;
    private List<DisclosureType> types;
    /**
     * Position in types of the highlighted tab; it also picks the type code sent by findData and
     * getData, and starting at 0 selects the first tab.
     */
    private Integer selectIndex = 0;
    //一级分类
    private String LEVELONEID = "";
    // 二级分类
    private String LEVELTWOID = "";
    // 三级分类
    private String LEVELTHREEID = "";
    //营业收入
    private String PROFITINCOME = "";
    //净利润
    private String NETPROFIT = "";
    // 挂牌类型
    private String TYPE = "";
    // 区域
    private String LOCATION = "";

    /**
     * Date bounds from the screening intent; getData sends each one only when it is non-empty.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * 1-based page number sent with each list request; reset to 1 for a new query and incremented
     * by a footer pull.
     */
    private int currentPage = 1;
    /**
     * Rows gathered so far, each a map of five string fields copied from the response; cleared for
     * a new query and appended to on load-more, then handed whole to disclosureAdapter.
     */
    private List<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();
    private boolean isRefreshing = false;
    private DisclosureAdapter disclosureAdapter;
    /**
     * Page count string from the last list response, compared with currentPage to detect a
     * load-more past the end.
     */
    private String totalPage;
    /**
     * Handle of the loading dialog; each load replaces it, and the response dismisses whichever
     * handle is stored at that moment.
     */
    private LodingActivity lodingActivity;
    /**
     * Level names from initData with "全部" put in front, passed to the screening activity.
     */
    private String[] sanban_level;
    /**
     * Selects the search mode: only the exact value "informationPl" routes loads to findData;
     * anything else, including null, uses getData.
     */
    private String informationPl;
    /**
     * Stock code with its first two characters removed, sent as selectword by findData.
     */
    private String MarketCode;
    /**
     * Set to "str" only by a footer pull so that a response can tell a load-more from a reload;
     * every successful response clears it again.
     */
    private String str = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_disclosure);
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Every filter comes from the new intent's extras, so getExtras must not be null; a
        // missing key gives null, which TextUtils.isEmpty treats as empty, so getData leaves that
        // parameter out.
        TYPE = intent.getExtras().getString("TYPE");
        LOCATION = intent.getExtras().getString("LOCATION");
        NETPROFIT = intent.getExtras().getString("NETPROFIT");
        PROFITINCOME = intent.getExtras().getString("PROFITINCOME");
        LEVELONEID = intent.getExtras().getString("LEVELONEID");
        LEVELTWOID = intent.getExtras().getString("LEVELTWOID");
        LEVELTHREEID = intent.getExtras().getString("LEVELTHREEID");
        startTime = intent.getExtras().getString("startTime");
        endTime = intent.getExtras().getString("endTime");
        // A new filter set starts a fresh list; currentPage is set back to 1 further down for the
        // same reason.
        mlist.clear();
        lodingActivity = DialogUtil.showDoalgo(InformationDisclosureActivity.this,0,0);
        // informationPl is overwritten here too, so an intent without this extra switches the
        // activity to filter mode.
        informationPl = intent.getExtras().getString("informationPl");
        MarketCode = intent.getExtras().getString("MarketCode");
        if (!TextUtils.isEmpty(MarketCode)){
            // Drops the first two characters, e.g. "ab1234" becomes "1234"; a one-character code
            // would throw StringIndexOutOfBoundsException.
            MarketCode =MarketCode.substring(2);
        }
        currentPage=1;
        if (!TextUtils.isEmpty(informationPl)&&"informationPl".equals(informationPl)){
            findData(MarketCode);
        }else {
            getData();
        }
    }

    private MyAdpater adpater;

    private void initView() {
        // The session id is stored under the key "jsessionid" in the preferences file of the same
        // name; "" is used when none was saved.
        preferences = getSharedPreferences("jsessionid", MODE_PRIVATE);
        jsessionid = preferences.getString("jsessionid", "");
        // 从股票搜索进入时按所选股票查询
        informationPl = getIntent().getStringExtra("informationPl");
        MarketCode = getIntent().getStringExtra("MarketCode");
        // Same two-character trim as in onNewIntent.
        if (!TextUtils.isEmpty(MarketCode)) MarketCode = MarketCode.substring(2);
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        ib_dongmq_fatie_back.setOnClickListener(this);
        action.setOnClickListener(this);
        title.setText("信息披露");
        action.setText("筛选");
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        hlv_information_disclosure = (HorizontalListView) findViewById(R.id.hlv_information_disclosure);
        plv_information_disclosure = (PullToRefreshListView) findViewById(R.id.plv_information_disclosure);
        tv_information_disclosure = (TextView) findViewById(R.id.tv_information_disclosure);
        plv_information_disclosure.setOnItemClickListener(this);
        // The tab adapter starts empty; getCount returns 0 until initData hands it the types list.
        adpater = new MyAdpater();
        hlv_information_disclosure.setAdapter(adpater);
        hlv_information_disclosure.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //传递position
                selectIndex = position;
                // Redrawing the strip moves the highlight colour to the new tab; getView builds a
                // fresh view for each row, so the old tab loses the colour.
                adpater.notifyDataSetChanged();
                //开启加载框
                lodingActivity = DialogUtil.showDoalgo(InformationDisclosureActivity.this, 0, 0);
                //清空集合数据
                mlist.clear();
                // Switching tab drops every screening filter and restarts at page 1, but keeps the
                // current search mode.
                TYPE = "";
                LOCATION = "";
                NETPROFIT = "";
                PROFITINCOME = "";
                LEVELONEID = "";
                LEVELTWOID = "";
                LEVELTHREEID = "";
                startTime = "";
                endTime = "";
                currentPage = 1;
                if ("informationPl".equals(informationPl)) {
                    findData(MarketCode);
                } else {
                    getData();
                }
            }
        });
        //配置信息披露适配器
        disclosureAdapter = new DisclosureAdapter(this);
        plv_information_disclosure.setAdapter(disclosureAdapter);
        //设置刷新状态
        plv_information_disclosure.setMode(PullToRefreshBase.Mode.BOTH);
        //设置刷新时间
        plv_information_disclosure.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            // A header pull clears the list and reloads page 1; a footer pull asks for currentPage
            // + 1 and marks the request through str.
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //获取设备系统时间
                String label = DateUtils.formatDateTime(InformationDisclosureActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                //获取当前listView 下拉刷新时间设置
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // While isRefreshing is true, the gesture is only closed and no request is sent.
                if (!isRefreshing) {
                    //是否显示在头部 下拉刷新
                    if (plv_information_disclosure.isHeaderShown()) {
                        mlist.clear();
                        currentPage = 1;
                        //显示动画
                        lodingActivity = DialogUtil.showDoalgo(InformationDisclosureActivity.this, 0, 0);
                        //清空集合数据
                        mlist.clear();
                        if ("informationPl".equals(informationPl)) {
                            findData(MarketCode);
                        } else {
                            getData();
                        }
                    } else if (plv_information_disclosure.isFooterShown()) {
                        //加载更多
                        currentPage = currentPage + 1;
                        // The marker lets the response report "no more" instead of appending, e.g.
                        // when currentPage becomes 4 but only 3 pages exist.
                        str="str";
                        //显示等待动画
                        lodingActivity = DialogUtil.showDoalgo(InformationDisclosureActivity.this, 0, 0);
                        if ("informationPl".equals(informationPl)) {
                            findData(MarketCode);
                        } else {
                            getData();
                        }
                    }
                } else {
                    plv_information_disclosure.onRefreshComplete();
                }
            }
        });
        plv_information_disclosure.getRefreshableView().setAdapter(disclosureAdapter);
        // Runs last because its response uses adpater, the list views and the refresh state set up
        // above before it starts the first page load.
        initData();
    }

    /**
     * Requests one page of notices that match selectword for the selected tab's type from
     * find.html; the page count and rows are read from selectTotalPage and selectList.
     */
    public void findData(final String selectword) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.disclosure-portal.example/infoshow/find.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            totalPage = jsonObject.getJSONObject("data").getString("selectTotalPage");
                            // Example: totalPage "3", a footer pull has made currentPage 4 and str
                            // is "str", so 3 < 4 shows the no-more toast and appends nothing; on a
                            // reload str is "", so the rows are always parsed.
                            if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage &&
                                    "str".equals(str)) {
                                ToastUtil.showTwo(InformationDisclosureActivity.this, R.string.tishi_no_more, R.drawable.tishi);
                                str="";
                            } else {
                                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("selectList");
                                // An empty array hides the list and shows the empty-state text; a
                                // non-empty one does the reverse before appending.
                                if (jsonArray.length() != 0) {
                                    tv_information_disclosure.setVisibility(View.GONE);
                                    plv_information_disclosure.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject json = jsonArray.getJSONObject(i);
                                        Map<String, Object> map = new HashMap<>();
                                        // getString throws JSONException when a key is missing,
                                        // which lands in the catch below and shows the timeout
                                        // toast.
                                        map.put("NOTICETITLE", json.getString("NOTICETITLE"));
                                        map.put("NOTICEDATE", json.getString("NOTICEDATE"));
                                        map.put("SOURCEURL", json.getString("SOURCEURL"));
                                        map.put("INFOBODYCONTENT", json.getString("INFOBODYCONTENT"));
                                        map.put("SECURITYCODE", json.getString("SECURITYCODE"));
                                        mlist.add(map);
                                    }
                                    disclosureAdapter.setmDatas(mlist);
                                    disclosureAdapter.notifyDataSetChanged();
                                    isRefreshing = false;
                                } else {
                                    tv_information_disclosure.setVisibility(View.VISIBLE);
                                    plv_information_disclosure.setVisibility(View.GONE);
                                }
                            }
                            // Every successful path clears the load-more marker, ends the pull
                            // animation and dismisses the dialog.
                            str="";
                            plv_information_disclosure.onRefreshComplete();
                            DialogUtil.dismissDialog(lodingActivity);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogUtil.dismissDialog(lodingActivity);
                            plv_information_disclosure.onRefreshComplete();
                            ToastUtil.showTwo(InformationDisclosureActivity.this, R.string.timeOut, R.drawable.tishi);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DialogUtil.dismissDialog(lodingActivity);
                plv_information_disclosure.onRefreshComplete();
                ToastUtil.showTwo(InformationDisclosureActivity.this, R.string.timeOut, R.drawable.tishi);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("mobileType", "ad");
                map.put("currentPage", currentPage + "");
                map.put("selectword", selectword);
                // getParams is called when Volley sends the request, so it uses the page and tab
                // values current at that moment; types must already be set by initData.
                map.put("info_type", types.get(selectIndex).getCode());
                map.put("jsessionid", jsessionid);
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, InformationDisclosureActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * 点击筛选条件后的查询信息披露数据
     */
    public void getData() {
        // Requests one page of notices from where.html using the screening filters; the page count
        // and rows come from totalPage and list.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.disclosure-portal.example/infoshow/where.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String res) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    totalPage = jsonObject.getJSONObject("data").getString("totalPage");
                    // Same end-of-pages rule as in findData: the no-more toast appears only for a
                    // footer pull past the last page.
                    if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage &&
                            "str".equals(str)) {
                        ToastUtil.showTwo(InformationDisclosureActivity.this, R.string.tishi_no_more, R.drawable.tishi);
                        str="";
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                        // Each non-empty page swaps the empty-state text for the list and appends
                        // its rows in order.
                        if (jsonArray.length() != 0) {
                            tv_information_disclosure.setVisibility(View.GONE);
                            plv_information_disclosure.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                Map<String, Object> map = new HashMap<>();
                                map.put("NOTICETITLE", json.getString("NOTICETITLE"));
                                map.put("NOTICEDATE", json.getString("NOTICEDATE"));
                                map.put("SOURCEURL", json.getString("SOURCEURL"));
                                map.put("INFOBODYCONTENT", json.getString("INFOBODYCONTENT"));
                                map.put("SECURITYCODE", json.getString("SECURITYCODE"));
                                mlist.add(map);
                            }
                            disclosureAdapter.setmDatas(mlist);
                            disclosureAdapter.notifyDataSetChanged();
                            isRefreshing = false;
                        } else {
                            tv_information_disclosure.setVisibility(View.VISIBLE);
                            plv_information_disclosure.setVisibility(View.GONE);
                        }
                    }
                    str="";
                    // The pull animation and the dialog are closed on success, on a parse failure
                    // and on a network error alike.
                    plv_information_disclosure.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.dismissDialog(lodingActivity);
                    plv_information_disclosure.onRefreshComplete();
                    ToastUtil.showTwo(InformationDisclosureActivity.this, R.string.timeOut, R.drawable.tishi);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DialogUtil.dismissDialog(lodingActivity);
                plv_information_disclosure.onRefreshComplete();
                ToastUtil.showTwo(InformationDisclosureActivity.this, R.string.timeOut, R.drawable.tishi);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                map.put("currentPage", currentPage + "");
                // Each optional filter is sent only when set, so an empty field means no
                // restriction.
                if (!TextUtils.isEmpty(TYPE)) {
                    map.put("coporation_type", TYPE);
                }
                if (!TextUtils.isEmpty(LOCATION)) {
                    map.put("location", LOCATION);
                }
                if (!TextUtils.isEmpty(startTime)) {
                    map.put("start_time", startTime);
                }
                if (!TextUtils.isEmpty(endTime)) {
                    map.put("end_time", endTime);
                }
                if (!TextUtils.isEmpty(NETPROFIT)) {
                    map.put("jlr", NETPROFIT);
                }
                if (!TextUtils.isEmpty(PROFITINCOME)) {
                    map.put("yysr", PROFITINCOME);
                }

                // Only the most specific category level is sent, e.g. LEVELTWOID "x" with an empty
                // LEVELTHREEID sends level_two=x and no level_one.
                if (!TextUtils.isEmpty(LEVELTHREEID)) {
                    map.put("level_three", LEVELTHREEID);
                } else if(!TextUtils.isEmpty(LEVELTWOID)){
                    map.put("level_two", LEVELTWOID);
                }else if(!TextUtils.isEmpty(LEVELONEID)){
                    map.put("level_one", LEVELONEID);
                }
                // The type always comes from the selected tab, whatever filters were chosen.
                map.put("type", types.get(selectIndex).getCode());
                map.put("jsessionid", jsessionid);
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, InformationDisclosureActivity.this);
        requestQueue.add(stringRequest);
    }

    //初始化数据
    public void initData() {
        // The dialog shown here stays up through the first page request and is dismissed by that
        // request's response.
        lodingActivity = DialogUtil.showDoalgo(InformationDisclosureActivity.this, 0, 0);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.disclosure-portal.example/infoshow/show.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String res) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    JSONArray data = jsonObject.getJSONObject("data").getJSONArray("sanban_level");
                    // One extra slot holds the "全部" entry, e.g. data ["A","B"] becomes
                    // ["全部","A","B"].
                    sanban_level = new String[data.length() + 1];
                    sanban_level[0] = "全部";
                    for (int i = 0; i < data.length(); i++) {
                        sanban_level[i + 1] = data.getString(i);
                    }
                    Gson gson = new Gson();
                    // The same body is parsed a second time, with Gson, for the typed region,
                    // category and type lists.
                    DisclosureContent content = gson.fromJson(res, DisclosureContent.class);
                    location = content.getData().getLocation();
                    levelOne = content.getData().getLevelOne();
                    types = content.getData().getTypes();
                    adpater.setTypes(types);
                    adpater.notifyDataSetChanged();
                    // The first page is loaded only after types exists, because both list requests
                    // read types.get(selectIndex).
                    currentPage = 1;
                    if ("informationPl".equals(informationPl)) {
                        findData(MarketCode);
                    } else {
                        getData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DialogUtil.dismissDialog(lodingActivity);
                ToastUtil.showTwo(InformationDisclosureActivity.this, R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("mobileType", "ad");
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, InformationDisclosureActivity.this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.action:
                try {
                    // The filter button does nothing until initData has loaded the region list.
                    if (location==null||location.size()==0){
                        return;
                    }else {
                        Intent intent = new Intent(this, InformationDisclosureScreenActivity.class);
                        // The Serializable casts hold because Gson fills List fields with
                        // ArrayList; any failure here is caught below.
                        intent.putExtra("location", (Serializable) location);
                        intent.putExtra("levelOne", (Serializable) levelOne);
                        Bundle bundle = new Bundle();
                        // The level names travel in a separate Bundle merged into the intent's
                        // extras.
                        bundle.putStringArray("sanban_level", sanban_level);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Adapter for the horizontal tab strip, built from the types list and highlighting the tab at
     * selectIndex.
     */
    class MyAdpater extends BaseAdapter {
        private List<DisclosureType> types;

        public void setTypes(List<DisclosureType> types) {
            this.types = types;
        }

        @Override
        public int getCount() {
            // Returns 0 before setTypes is called, so the strip can be drawn before initData
            // answers.
            return types == null ? 0 : types.size();
        }

        @Override
        public Object getItem(int i) {
            return types.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is ignored, so tabs that are
            // not selected keep the layout's default colour without any reset.
            View view = getLayoutInflater().inflate(R.layout.horizontal_listview_item, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_lsit_item);
            textView.setText(types.get(position).getName());
            if (selectIndex == position) {
                // Opaque ARGB colour marking the selected tab.
                textView.setTextColor(0xFF003660);
            }
            return view;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The intent is started only when the link ends in one of the document extensions below.
        Intent intent = new Intent(this, PlateWebviewActivity.class);
        // the pull-to-refresh header occupies position 0
        String url = mlist.get(i - 1).get("SOURCEURL").toString().trim();
        if (!TextUtils.isEmpty(url)) {
            // Takes the text after the last dot, e.g. ".../n.pdf" gives "pdf"; a link with no dot
            // yields the whole string, which matches none of the extensions, and the check is
            // case-sensitive, so "PDF" is not matched.
            String s = url.substring(url.lastIndexOf(".") + 1);
        if ("doc".equals(s) || "docx".equals(s) || "txt".equals(s) || "ppt".equals(s) || "pptx".equals(s)
                 || "xls".equals(s) || "xlsx".equals(s) || "pdf".equals(s)) {
                String title = mlist.get(i - 1).get("NOTICETITLE").toString();
                // The source link and the title are appended to the viewer query exactly as they
                // are; the title and body text are also passed as separate extras.
                intent.putExtra("url", "https://www.disclosure-portal.example/dongcaiAPI/showPDF.html?pdfURL=" + url + "&title=" + title);
                intent.putExtra("type", "InformationDisclosureActivity");
                intent.putExtra("title", title);
                intent.putExtra("content", mlist.get(i - 1).get("INFOBODYCONTENT").toString());
                startActivity(intent);
            }
        }
    }
}
