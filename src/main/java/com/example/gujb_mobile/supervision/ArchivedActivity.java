/*
 * Shows a paged, filterable list of archived records (the query always sends status "5") fetched
 * by HTTP POST through a Volley queue. onCreate reads the session id from preferences, builds the
 * views and calls updateData, which runs getData on a new thread; getData's response listener
 * fills mDatas and sends a message to mHandler, which refreshes the adapter, ends the
 * pull-to-refresh and closes the loading dialog. Filter taps fetch a parameter object once through
 * getParameter, cache it in jsonObject, split it into company or category lists, and let mHandler
 * open a SelectDialog wheel. Confirming a choice writes the chosen code into a filter field,
 * resets currentPage to 1 and queries again, so the filter strings, selectType, isCodeList and
 * currentPage are shared by the tap handlers, the dialog and the request.
 */
package com.example.gujb_mobile.supervision;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.supervision.ArchivedAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.secretary.AnnexActivity;
import com.example.gujb_mobile.secretary.bulletin.DirectorActivity;
import com.example.gujb_mobile.secretary.bulletin.TransactionActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.CustomDatePicker;
import com.example.wheels.ArrayWheelAdapter;
import com.example.wheels.WheelView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已归档
 */
public class ArchivedActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ArchivedAdapter.ItemClick {
    /**
     * Message codes for mHandler: category list ready, company list ready, page loaded, and stop
     * loading without showing new data.
     */
    private static final int REFRESH_TYPE = 0x10010;
    private static final int REFRESH_COMPANY = 0x10011;
    private static final int REFRESH_RESULT = 0x10012;
    private static final int REFRESH_NOMORE = 0x10013;

    private Context context;
    /**
     * Session token sent with every request; onResume reloads it from preferences and refetches if
     * it changed.
     */
    private String jsessionid = "";
    /**
     * Cached "data" object from the parameter request; it stays null until a parameter response
     * parses, and after that each filter tap reads it without another request.
     */
    private JSONObject jsonObject;
    private SharedPreferences sp;
    /**
     * Set through the DialogUtil callback whenever a loading dialog is shown, and passed back to
     * DialogUtil.dismissDialog by mHandler.
     */
    private LodingActivity lodingActivity;

    /**
     * One-based page number sent as currentPage; pull-up raises it before the request and the
     * error paths lower it again for pages above 1.
     */
    private int currentPage = 1;//当前页数
    /**
     * Kept as the server's string; pull-up only compares it with currentPage when it is non-empty
     * and all digits.
     */
    private String totalPage;
    private SimpleDateFormat sdf;
    /**
     * startTime and endTime are the date bounds sent as kssj and jssj, set by the pickers in
     * yyyy-MM-dd form and cleared to empty strings by reset.
     */
    private String startTime, Time, endTime = "";
    private CustomDatePicker timePicker;

    /**
     * mDatas holds the result rows; mTypeBigList the main categories; mTypeList every sub-category
     * tagged with its parent ID; mTypeSmallList the children of the confirmed main category;
     * mCompanyList the companies.
     */
    private List<Map<String, Object>> mDatas, mTypeList, mTypeBigList, mTypeSmallList, mCompanyList;

    /**
     * All three hold codes rather than display names: mCompanyName is the company code sent as
     * code, mTypeName the sub-category ID sent as type, and mTypeBigName the main category ID,
     * which only gates the sub-category picker.
     */
    private String mCompanyName, mTypeName, mTypeBigName;

    private ArchivedAdapter mArchivedAdapter;

    private ImageButton ib_dongmq_fatie_back;// 返回
    private TextView title, action;

    /**
     * Read both by mHandler, to choose which category list to show, and by SelectDialog's confirm
     * button, to choose which filter field receives the code.
     */
    private int selectType = 0;//0 公司  1 公告大类  2 公告小类

    /**
     * Sent unchanged as the "type" extra to the detail screens opened from detail().
     */
    private int type = 7;
    private RequestQueue requestQueue;

    private PullToRefreshListView plv_supervision_archived;

    private TextView tv_supervision_archived_gsname;//公司名字
    private TextView tv_supervision_archived_ggname;//公告分类
    private TextView tv_supervision_archived_state;//全部分类
    private TextView tv_supervision_archived_starttime;//起始时间
    private TextView tv_supervision_archived_endtime;//结束时间
    private TextView tv_supervision_archived_reset;//重置

    /**
     * Tells the parameter response which list to build: true builds companies, false builds
     * categories; each filter tap sets it before any request.
     */
    private boolean isCodeList;

    /**
     * 取消所有请求
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses this activity as the key, the same object each request is given through
        // Utils.setTimeOutTag.
        Utils.cancelAllRequest(requestQueue, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_archived);
        context = ArchivedActivity.this;
        // The token is read from the "jsessionid" preferences file with an empty-string default,
        // the same source onResume compares against.
        sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
        jsessionid = this.sp.getString("jsessionid", "");
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        initView();
    }

    private void initView() {
        initTitle();
        plv_supervision_archived = (PullToRefreshListView) findViewById(R.id.plv_supervision_archived);
        // BOTH enables pull-down to reload from page 1 and pull-up to load the next page; the
        // listener below tells them apart by which loading layout is shown.
        plv_supervision_archived.setMode(PullToRefreshBase.Mode.BOTH);

        tv_supervision_archived_gsname = (TextView) findViewById(R.id.tv_supervision_archived_gsname);
        tv_supervision_archived_ggname = (TextView) findViewById(R.id.tv_supervision_archived_ggname);
        tv_supervision_archived_state = (TextView) findViewById(R.id.tv_supervision_archived_state);
        tv_supervision_archived_starttime = (TextView) findViewById(R.id.tv_supervision_archived_starttime);
        tv_supervision_archived_endtime = (TextView) findViewById(R.id.tv_supervision_archived_endtime);
        tv_supervision_archived_reset = (TextView) findViewById(R.id.tv_supervision_archived_reset);

        tv_supervision_archived_gsname.setOnClickListener(this);
        tv_supervision_archived_ggname.setOnClickListener(this);
        tv_supervision_archived_state.setOnClickListener(this);
        tv_supervision_archived_starttime.setOnClickListener(this);
        tv_supervision_archived_endtime.setOnClickListener(this);
        tv_supervision_archived_reset.setOnClickListener(this);

        mArchivedAdapter = new ArchivedAdapter(context);
        mArchivedAdapter.setItemClick(this);

        plv_supervision_archived.setAdapter(mArchivedAdapter);
        plv_supervision_archived.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The header or footer label is stamped with the current date and time each time a
                // refresh starts.
                String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (plv_supervision_archived.isHeaderShown()) {
                    //下拉刷新
                    mDatas.clear();
                    // With currentPage back at 1, getData also replaces mDatas with a new list and
                    // shows the loading dialog.
                    currentPage = 1;
                    updateData();
                } else if (plv_supervision_archived.isFooterShown()) {
                    //上拉加载
                    if (!TextUtils.isEmpty(totalPage) && TextUtils.isDigitsOnly(totalPage)
                            && currentPage >= Integer.parseInt(totalPage)) {
                        plv_supervision_archived.post(new Runnable() {
                            @Override
                            public void run() {
                                plv_supervision_archived.onRefreshComplete();
                            }
                        });
                        return;
                    }
                    // Raised before the request so getParams sends the next page; a failed load
                    // lowers it again.
                    currentPage++;
                    updateData();
                }
            }
        });
        // First load on creation, at page 1.
        updateData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A changed token triggers a refetch; currentPage is not reset here, so the request asks
        // for whatever page is current.
        if (!jsessionid.equals(sp.getString("jsessionid", ""))) {
            jsessionid = sp.getString("jsessionid", "");
            updateData();
        }
    }

    /**
     * 更新数据
     */
    private void updateData() {
        // getData only builds and queues a Volley request; its listeners deliver the result, and
        // every UI change goes through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        }).start();
    }

    /**
     * 标题栏
     */
    private void initTitle() {
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        ib_dongmq_fatie_back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        title.setText("已归档");
        // The action view in the title bar is hidden on this screen.
        action.setVisibility(View.GONE);
    }


    /**
     * 监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DirectorActivity.class);
        // Subtracts one from the list position to index mDatas, so position 1 opens mDatas[0], and
        // passes the row's ID and TITLE to DirectorActivity.
        intent.putExtra("id", mDatas.get(position - 1).get("ID").toString());
        intent.putExtra("title", mDatas.get(position - 1).get("TITLE").toString());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.tv_supervision_archived_gsname:
                // The first company tap shows the loading dialog and fetches parameters; once
                // jsonObject is cached, later taps build the list from it at once.
                isCodeList = true;
                if (jsonObject == null) {
                    DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
                        @Override
                        public void set(LodingActivity lodingActivity) {
                            ArchivedActivity.this.lodingActivity = lodingActivity;
                        }
                    });
                    getParameter();
                } else {
                    getCompanylist();
                }
                break;
            case R.id.tv_supervision_archived_ggname://公告小类
                isCodeList = false;
                // The sub-category list is only built when a main category is confirmed, so
                // without mTypeBigName there is nothing to pick and only a toast is shown.
                selectType = 2;
                if (TextUtils.isEmpty(mTypeBigName)) {
                    ToastUtil.show(context, "请先选择全部分类");
                } else {
                    if (jsonObject == null) {
                        getParameter();
                    } else {
                        getTypeList();
                    }
                }
                break;
            case R.id.tv_supervision_archived_state://公告大类
                isCodeList = false;
                // Same pattern as the company tap, but isCodeList false makes the parameter
                // response build the category lists, and selectType 1 makes mHandler show the main
                // categories.
                selectType = 1;
                if (jsonObject == null) {
                    DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
                        @Override
                        public void set(LodingActivity lodingActivity) {
                            ArchivedActivity.this.lodingActivity = lodingActivity;
                        }
                    });
                    getParameter();
                } else {
                    getTypeList();
                }
                break;
            case R.id.tv_supervision_archived_starttime:
                startTime();
                break;
            case R.id.tv_supervision_archived_endtime:
                endTime();
                break;
            case R.id.tv_supervision_archived_reset:
                // Reset clears every filter and restores each label's placeholder text, then
                // reloads page 1; the cached parameters and mTypeSmallList are kept.
                mTypeName = "";
                mTypeBigName = "";
                mCompanyName = "";
                startTime = "";
                endTime = "";
                currentPage = 1;

                tv_supervision_archived_gsname.setText("公司名");
                tv_supervision_archived_state.setText("全部分类");
                tv_supervision_archived_ggname.setText("公告分类");
                tv_supervision_archived_starttime.setText("起始时间");
                tv_supervision_archived_endtime.setText("结束时间");

                updateData();
                break;
            default:
                break;
        }
    }

    public void startTime() {
        // The picker allows dates from 1990-01-01 to 2127-12-31 without a time part; a chosen date
        // becomes startTime, resets to page 1 and refetches on a new thread, as updateData does.
        timePicker = new CustomDatePicker(context, "请选择开始时间", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                startTime = time;
                tv_supervision_archived_starttime.setText(time);
                currentPage = 1;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }).start();
            }
        }, "1990-01-01", "2127-12-31", "yyyy-MM-dd");
        timePicker.showSpecificTime(false);
        timePicker.setIsLoop(true);//循环滚动
        // The picker opens on today's date in the same yyyy-MM-dd pattern; this local Time hides
        // the field of the same name.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String Time = format.format(new Date());
        timePicker.show(Time);
    }

    public void endTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String Time = format.format(new Date());
        // Same flow as startTime, writing endTime and the end label instead.
        timePicker = new CustomDatePicker(this, "请选择结束时间", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                endTime = time;
                tv_supervision_archived_endtime.setText(time);
                currentPage = 1;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }).start();
            }
        }, "1990-01-01", "2127-12-31", "yyyy-MM-dd");
        timePicker.showSpecificTime(false);
        timePicker.setIsLoop(true);
        timePicker.show(Time);
    }

    @Override
    public void look(int position) {
        Intent intent = new Intent();
        intent.setClass(context, AnnexActivity.class);
        // Uses position as an mDatas index directly, with no offset, unlike onItemClick, and opens
        // AnnexActivity with the row's ID.
        intent.putExtra("id", mDatas.get(position).get("ID").toString());
        startActivity(intent);
    }

    @Override
    public void detail(int position) {
        // TYPE is parsed as an int. Only 6 and 11 set a target class; an empty, non-numeric or
        // any other value has no detail screen and the tap is ignored.
        int typeSH;
        try {
            typeSH = Integer.parseInt(mDatas.get(position).get("TYPE").toString());
        } catch (NumberFormatException e) {
            return;
        }
        Intent intent = new Intent();
        if (typeSH == 6) {
            intent.setClass(this, TransactionActivity.class);
        } else if (typeSH == 11) {
            intent.setClass(this, DirectorActivity.class);
        } else {
            return;
        }
        // Both targets receive the row's ID and TITLE plus the constant type field.
        intent.putExtra("id", mDatas.get(position).get("ID").toString());
        intent.putExtra("type", type);
        intent.putExtra("title", mDatas.get(position).get("TITLE").toString());
        startActivity(intent);
    }

    /**
     * 通过网络获取数据
     */
    private void getData() {
        // Page 1 starts a new result list and shows the loading dialog; later pages append to the
        // existing mDatas and rely on the pull-up indicator alone.
        if (currentPage == 1) {
            mDatas = new ArrayList<>();
            DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
                @Override
                public void set(LodingActivity lodingActivity) {
                    ArchivedActivity.this.lodingActivity = lodingActivity;
                }
            });
        }

        // A POST whose form fields come from getParams below, read when Volley sends the request,
        // so they reflect the filters at that moment.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.sample-host.example/newZhiNengXinPi/queryList.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            Log.e("---GUJINBAO---TAG---", "onResponse: queryList" + s);
                            JSONObject jsonObject = new JSONObject(s);
                            // State "100000" means success; data.totalPage and data.list are read,
                            // and each list item is copied into a map of nine fields with
                            // optString, so a missing field becomes an empty string.
                            if (jsonObject.optString("state").equals("100000")) {
                                JSONObject jsonObject2 = new JSONObject(s).getJSONObject("data");
                                // totalPage is stored as a string; a pull-up on the last page
                                // sends no request.
                                totalPage = jsonObject2.getString("totalPage");
                                JSONArray jsonArray = jsonObject2.getJSONArray("list");
                                // An empty list adds nothing but still reaches REFRESH_RESULT,
                                // which shows whatever mDatas already holds.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Map<String, Object> map = new HashMap<>();
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        map.put("ID", obj.optString("ID"));
                                        map.put("TYPE", obj.optString("TYPE"));
                                        map.put("CODE", obj.optString("CODE"));
                                        map.put("TITLE", obj.optString("TITLE"));
                                        map.put("SECURITYSNAME", obj.optString("SECURITYSNAME"));
                                        map.put("URL", obj.optString("URL"));
                                        map.put("ROW_NUM", obj.optString("ROW_NUM"));
                                        map.put("STATUS", obj.optString("STATUS"));
                                        map.put("CREATION_TIME", obj.optString("CREATION_TIME"));
                                        mDatas.add(map);
                                    }
                                }
                            } else {
                                // State "200027" shows the not-logged-in toast and opens
                                // LoginActivity; any other state toasts the server's info text;
                                // both still send REFRESH_RESULT below.
                                if ("200027".equals(new JSONObject(s).optString("state"))) {
                                    ToastUtil.showTwo(ArchivedActivity.this.context,
                                            R.string.nologin, R.drawable.tishi);
                                    Intent intent = new Intent(ArchivedActivity.this.context, LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    ToastUtil.show(ArchivedActivity.this.context,
                                            new JSONObject(s).optString("info"));
                                }
                            }
                            // Handled on the main thread: the adapter gets mDatas, the spinner
                            // ends and the loading dialog closes.
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("---GUJINBAO---TAG---", "onResponse: queryList" + e.toString());
                            // A parse failure dismisses the dialog and ends the pull-to-refresh
                            // loading state; a pulled-up page is given back so it can be retried.
                            if (currentPage > 1) {
                                currentPage--;
                            }
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
                        // Network failure mirrors the parse-failure path: if a pull-up from page 2
                        // to 3 fails, currentPage drops back to 2, so the next pull-up asks for 3
                        // again.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // Status "5" is fixed; type carries the sub-category ID and code the company code,
                // and after a reset every filter goes out as an empty string.
                map.put("mobileType", "ad");
                map.put("jsessionid", "" + jsessionid);
                map.put("currentPage", "" + currentPage);
                map.put("status", "5");//已归档
                map.put("type", "" + mTypeName);//公告类别
                map.put("code", "" + mCompanyName);//公司代码
                map.put("kssj", "" + startTime);
                map.put("jssj", "" + endTime);
                Log.e("---GUJINBAO---TAG---", "getParams: " + mCompanyName + "//" + mTypeName
                        + ".." + startTime + "..." + endTime);
                return map;
            }
        };
        // Tags the request with this activity so onDestroy can cancel it.
        Utils.setTimeOutTag(stringRequest,this);
        requestQueue.add(stringRequest);
    }

    /**
     * 从参数中获取公司列表
     */
    private void getCompanylist() {
        try {
            // Builds the company list from the cached "code" array, keeping each entry's name and
            // code; a missing array throws JSONException, which is only printed, and no message is
            // sent.
            JSONArray jsonArray = jsonObject.getJSONArray("code");
            mCompanyList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Map<String, Object> map = new HashMap<>();
                JSONObject obj = jsonArray.getJSONObject(i);
                map.put("SECURITYSNAME", obj.optString("SECURITYSNAME"));
                map.put("SECURITYCODE", obj.optString("SECURITYCODE"));
                mCompanyList.add(map);
            }
            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_COMPANY));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取分类list
     */
    private void getTypeList() {
        try {
            // Flattens the cached "type" array: each entry becomes a main category with ParentId
            // -1, and its "erji" children go into mTypeList tagged with the parent's ID string, so
            // parent "3" with two children gives one main entry and two sub entries with ParentId
            // "3".
            JSONArray jsonArray = jsonObject.getJSONArray("type");
            // Both lists are rebuilt on each call; mTypeSmallList is left alone until another main
            // category is confirmed.
            mTypeBigList = new ArrayList<>();
            mTypeList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Map<String, Object> map = new HashMap<>();
                JSONObject obj = jsonArray.optJSONObject(i);
                map.put("ID", obj.optString("ID"));
                map.put("NAME", obj.optString("NAME"));
                map.put("ParentId", -1);
                mTypeBigList.add(map);
                JSONArray jsonArray1 = obj.optJSONArray("erji");
                if (jsonArray1 != null && jsonArray1.length() > 0) {
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        JSONObject obj1 = jsonArray1.optJSONObject(j);
                        Map<String, Object> map1 = new HashMap<>();
                        map1.put("ParentId", obj.optString("ID"));
                        map1.put("ID", obj1.optString("ID"));
                        map1.put("NAME", obj1.optString("NAME"));
                        mTypeList.add(map1);
                    }
                }
            }
            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_TYPE));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取筛选参数（公司列表和分类）
     */
    public void getParameter() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.sample-host.example/newZhiNengXinPi/queryCanShu.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("---GUJINBAO---TAG---", "onResponse: queryCanShu" + s);
                        try {
                            // Caches the response's data object; if parsing throws, jsonObject
                            // keeps its old value, so after a first failure the next tap requests
                            // again.
                            jsonObject = new JSONObject(s).getJSONObject("data");
                            // isCodeList was set by the tap that started this request and picks
                            // which list to build.
                            if (isCodeList) {
                                getCompanylist();
                            } else {
                                getTypeList();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failed parse or request closes the loading dialog and the spinner
                            // through REFRESH_NOMORE and shows the timeout toast.
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                            ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("---GUJINBAO---TAG---", "VolleyError error: " + volleyError.toString());
                        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("mobileType", "ad");
                // The parameter request sends only the platform marker and the session token.
                map.put("jsessionid", jsessionid);
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest,this);
        requestQueue.add(stringRequest);
    }


    /**
     * 处理请求结果
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_RESULT:
                    mArchivedAdapter.setmDatas(mDatas);
                    mArchivedAdapter.notifyDataSetChanged();
                    plv_supervision_archived.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_NOMORE:
                    plv_supervision_archived.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_COMPANY:
                    // Names feed the wheel and codes form a parallel array, so index i of both
                    // refers to the same company; selectType is set here because the company tap
                    // leaves it unchanged.
                    if (mCompanyList != null && mCompanyList.size() > 0) {
                        String[] names = new String[mCompanyList.size()];
                        String[] codes = new String[mCompanyList.size()];
                        for (int i = 0; i < mCompanyList.size(); i++) {
                            names[i] = mCompanyList.get(i).get("SECURITYSNAME").toString();
                            codes[i] = mCompanyList.get(i).get("SECURITYCODE").toString();
                        }
                        selectType = 0;
                        new SelectDialog(context, names, codes, "请选择公司名称", tv_supervision_archived_gsname);
                    } else if (mCompanyList != null && mCompanyList.size() == 0) {
                        // An empty company list gives a toast instead of a dialog; the loading
                        // dialog closes either way.
                        ToastUtil.show(context, "公司暂无数据");
                    }
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_TYPE:
                    // selectType at handling time picks the list: 1 shows main categories on the
                    // state label, 2 shows the confirmed main category's children on the ggname
                    // label.
                    if (selectType == 1) {
                        if (mTypeBigList != null && mTypeBigList.size() > 0) {
                            String[] names = new String[mTypeBigList.size()];
                            String[] codes = new String[mTypeBigList.size()];
                            for (int i = 0; i < mTypeBigList.size(); i++) {
                                names[i] = mTypeBigList.get(i).get("NAME").toString();
                                codes[i] = mTypeBigList.get(i).get("ID").toString();
                            }
                            new SelectDialog(context, names, codes, "请选择公告分类", tv_supervision_archived_state);
                        } else if (mTypeBigList != null && mTypeBigList.size() == 0) {
                            ToastUtil.show(context, "公告分类暂无数据");
                        }
                    } else if (selectType == 2) {
                        // mTypeSmallList stays null until a main category is confirmed, which the
                        // ggname tap checks through mTypeBigName.
                        if (mTypeSmallList != null && mTypeSmallList.size() > 0) {
                            String[] names = new String[mTypeSmallList.size()];
                            String[] codes = new String[mTypeSmallList.size()];
                            for (int i = 0; i < mTypeSmallList.size(); i++) {
                                names[i] = mTypeSmallList.get(i).get("NAME").toString();
                                codes[i] = mTypeSmallList.get(i).get("ID").toString();
                            }
                            new SelectDialog(context, names, codes, "请选择公告分类", tv_supervision_archived_ggname);
                        } else if (mTypeSmallList != null && mTypeSmallList.size() == 0) {
                            ToastUtil.show(context, "公告分类暂无数据");
                        }
                    }
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 选择对话框
     */
    class SelectDialog implements View.OnClickListener {

        /**
         * Wheel picker over parallel name and code arrays; constructing it shows the dialog at
         * once, and confirming writes the chosen name into textView and the code into the filter
         * field chosen by selectType.
         */
        private WheelView wheelLeft;
        private AlertDialog dialog;
        private String[] left;
        private String[] codes;
        private TextView textView;

        public SelectDialog(Context context, String[] persons, String[] codes, String typeS, TextView text) {
            this.left = persons;
            this.codes = codes;
            this.textView = text;
            initView(context, persons, codes, typeS);
        }

        @SuppressWarnings("deprecation")
        private void initView(Context context, String[] persons, String[] codes, String typeS) {
            // The dialog is shown first, then its window is widened to the display width and given
            // the wheel layout.
            dialog = new AlertDialog.Builder(context).create();
            dialog.show();
            WindowManager windowManager = ((Activity) context).getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            Window window = dialog.getWindow();
            int width = display.getWidth();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = width;
            dialog.getWindow().setAttributes(lp);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setContentView(R.layout.wheel_dialog_layout);

            TextView sure = (TextView) dialog.getWindow().findViewById(R.id.alert_confirm);

            LinearLayout linearLayout = (LinearLayout) dialog.getWindow().findViewById(R.id.wheel_view);
            // The wheel shows five rows, does not wrap, and lists the names.
            wheelLeft = new WheelView(context);
            wheelLeft.setVisibleItems(5);
            wheelLeft.setCyclic(false);
            wheelLeft.setAdapter(new ArrayWheelAdapter<String>(persons));
            sure.setText(typeS);

            // The wheel is as wide as the display and sizes its height to its content.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.LEFT;

            linearLayout.addView(wheelLeft, params);

            //取消与确定按钮
            Button btn_sure = (Button) window.findViewById(R.id.alert_sure);
            Button btn_cancel = (Button) window.findViewById(R.id.alert_cancel);

            btn_sure.setOnClickListener(this);
            btn_cancel.setOnClickListener(this);

            dialog.setView(linearLayout);

            // Shows the dialog again only if it is no longer showing.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Cancel closes the dialog without touching any filter or reloading.
                case R.id.alert_cancel:
                    dialog.dismiss();
                    dialog = null;
                    break;
                case R.id.alert_sure:
                    // The wheel index picks both arrays at the same position: index 2 labels the
                    // field with left[2] and stores codes[2].
                    int index = wheelLeft.getCurrentItem();
                    String str = left[index];
                    String code = codes[index];
                    if (selectType == 0) {
                        // A company choice stores its code, not its name, in mCompanyName, which
                        // getParams sends as code.
                        mCompanyName = code;
                    } else if (selectType == 1) {
                        mTypeBigName = code;
                        mTypeName = "";
                        tv_supervision_archived_ggname.setText("公告分类");
                        // Confirming a main category rebuilds the sub-category list from its
                        // children and clears an earlier sub-category filter; the query's type
                        // takes only a sub-category, so the main category is not sent.
                        mTypeSmallList = new ArrayList<>();
                        if (mTypeList != null && mTypeList.size() > 0) {
                            for (int i = 0; i < mTypeList.size(); i++)
                                if (code.equals(mTypeList.get(i).get("ParentId").toString())) {
                                    mTypeSmallList.add(mTypeList.get(i));
                                }
                        }
                    } else if (selectType == 2) {
                        // A sub-category ID becomes the type filter sent with the query.
                        mTypeName = code;
                    }
                    // Every confirmed choice updates its label, reloads from page 1 on a new
                    // thread, and closes and drops the dialog.
                    textView.setText(str);
                    currentPage = 1;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getData();
                        }
                    }).start();
                    dialog.dismiss();
                    dialog = null;
                    break;
            }
        }
    }


}
