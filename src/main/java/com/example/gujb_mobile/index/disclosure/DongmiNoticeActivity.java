/*
 * Shows a paged, filterable list of announcements fetched from a server and opens a detail screen
 * when a row is tapped. Each load goes through getData, which queues a Volley POST whose
 * parameters are read from the current filter fields (status, category, keyword, date range and
 * page) at send time. The response listener parses rows into mDatas and posts a code to mHandler,
 * which updates the adapter and ends the refresh and loading indicators. Searching, pulling down,
 * picking a date or confirming a SelectDialog choice resets currentPage to 1 so the list is
 * rebuilt, while pulling up increments it so rows are appended. The shared selectType flag tells
 * SelectDialog whether its choice sets status or category_id, and the category dialog opens only
 * after getType's response reaches the handler.
 */
package com.example.gujb_mobile.index.disclosure;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.example.adapter.index.disclosure.DongmiNoticeNewAdapter;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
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
import org.json.JSONObject;

/**
 * 公告管理
 *
 */
public class DongmiNoticeActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageButton ib_dongmq_fatie_back;
    private TextView title;
    private TextView action;
    private EditText et_dongmi_notice_search;

    private ImageButton ib_broker_ss;
    private Button bt_dongmi_notice_startTime;
    private Button bt_dongmi_notice_endTime;
    private TextView tv_dongmi_notice_type;
    private TextView tv_dongmi_notice_state;

    private PullToRefreshListView plv_dongmi_notice;
    private DongmiNoticeNewAdapter noticeNewAdapter;
    /**
     * Rows shown in the list, each a map with ID, TITLE, STATUS and CREATE_TIME strings; a page-1
     * response replaces the list and later pages append to it, and onItemClick reads IDs from it.
     */
    private List<Map<String, Object>> mDatas;
    /**
     * Categories parsed by getType, each with ID and CATEGORY; null until the first category
     * response is parsed.
     */
    private List<Map<String, Object>> mTypes;

    //筛选条件
    private String status;            //当前状态：0:未审批 1:已审批 2:已完成 -1:已删除
    /**
     * Like status, stays null until a choice is confirmed in SelectDialog, and getParams sends it
     * only when non-null.
     */
    private String category_id;        //类型id
    /**
     * Refreshed from the search box every time getParams runs, so it is never null when checked
     * there and an empty box sends an empty keyword.
     */
    private String gjz;                //关键字

    private SharedPreferences sp;
    /**
     * Read once in init with an empty-string default and sent with every request.
     */
    private String jsessionid;

    private CustomDatePicker timePicker;        //时间选择
    /**
     * Today's date as yyyy-MM-dd, set in init; used as the latest selectable date in both pickers.
     */
    private String Time;
    private SimpleDateFormat sdf;
    /**
     * Chosen start date; endTime does nothing until it is set and uses it as the earliest
     * selectable end date.
     */
    private String hidenTime;
    /**
     * Sent as the time parameter: after a start pick it is "A," and after an end pick "A,B", with
     * A and B the chosen dates.
     */
    private String timePost;

    private RequestQueue requestQueue;            //网络访问队列
    /**
     * Message codes for mHandler; REFRESH_NOMORE is also sent on every failure path, ending the
     * refresh and the loading dialog without touching the list.
     */
    private final int REFRESH_TYPE = 65553;        //刷新类型
    private final int REFRESH_RESULT = 65554;    //刷新结果
    private final int REFRESH_NOMORE = 65555;    //移除lodingActivity

    /**
     * 1-based page number sent to the server; page 1 also shows the loading dialog and resets
     * mDatas.
     */
    private int currentPage = 1;    //当前页

    /**
     * Read by SelectDialog's confirm button to choose which filter receives the code, so it must
     * be set before each dialog opens.
     */
    private int selectType = 0;    //0:选择状态  1:选择分类

    private LodingActivity lodingActivity;
    /**
     * Bound to the looper of the thread that constructs the activity; messages carry only a code
     * in what, while the data itself travels through mDatas and mTypes.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case REFRESH_RESULT:    //结果
                    // Hands over the whole accumulated list, so appended pages appear together
                    // with earlier ones.
                    noticeNewAdapter.setmDatas(mDatas);
                    noticeNewAdapter.notifyDataSetChanged();
                    plv_dongmi_notice.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);    //移除
                    break;
                case REFRESH_TYPE:    //类型
                    // If mTypes is still null, no category response was parsed, and only the
                    // loading dialog is dismissed.
                    if (mTypes != null && mTypes.size() > 0) {
                        // Parallel arrays, so a wheel index maps to both the shown name and the id
                        // that SelectDialog stores.
                        String[] typeNames = new String[mTypes.size()];
                        String[] typeIds = new String[mTypes.size()];
                        for (int i = 0; i < mTypes.size(); i++) {
                            typeNames[i] = mTypes.get(i).get("CATEGORY").toString();
                            typeIds[i] = mTypes.get(i).get("ID").toString();
                        }
                        // Set before the dialog opens so its confirm writes category_id rather
                        // than status.
                        selectType = 1;
                        new SelectDialog(DongmiNoticeActivity.this, typeNames, typeIds, "请选择分类", tv_dongmi_notice_type);
                    } else if (mTypes != null && mTypes.size() == 0) {
                        ToastUtil.show(DongmiNoticeActivity.this, "分类暂无数据");
                    }
                    DialogUtil.dismissDialog(lodingActivity);    //移除
                    break;
                case REFRESH_NOMORE:
                    plv_dongmi_notice.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);    //移除
                    break;
            }
        }
    };

    /**
     * TYPE and codes are parallel: the status shown at index i is sent as codes[i], so choosing
     * 已完成 at index 2 sends status "2".
     */
    private String TYPE[] = new String[]{"未审批", "已审批", "已完成", "已删除"};    //状态
    private String codes[] = new String[]{"0", "1", "2", "-1"};    //状态码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dongmi_notice);
        init();
    }

    /**
     * Runs from onCreate after setContentView, since it looks up the views and then starts the
     * first page-1 load.
     */
    public void init() {
        sp = this.getSharedPreferences("jsessionid", MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
        requestQueue = Utils.getRequestQueue(requestQueue, this);    //请求队列
        noticeNewAdapter = new DongmiNoticeNewAdapter(this);
        //时间转化获得
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = new Date();
        Time = sdf.format(date);    //当前日期字符串

        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        action.setVisibility(View.GONE);    //隐藏
        title.setText("公告管理");
        ib_dongmq_fatie_back.setOnClickListener(this);
        et_dongmi_notice_search = (EditText) findViewById(R.id.et_dongmi_notice_search);

        ib_broker_ss = (ImageButton) findViewById(R.id.ib_broker_ss);
        bt_dongmi_notice_startTime = (Button) findViewById(R.id.bt_dongmi_notice_startTime);    //开始时间
        bt_dongmi_notice_endTime = (Button) findViewById(R.id.bt_dongmi_notice_endTime);        //结束时间
        tv_dongmi_notice_type = (TextView) findViewById(R.id.tv_dongmi_notice_type);    //类型
        tv_dongmi_notice_state = (TextView) findViewById(R.id.tv_dongmi_notice_state);    //状态
        tv_dongmi_notice_state.setOnClickListener(this);
        tv_dongmi_notice_type.setOnClickListener(this);
        ib_broker_ss.setOnClickListener(this);
        bt_dongmi_notice_startTime.setOnClickListener(this);
        bt_dongmi_notice_endTime.setOnClickListener(this);
        plv_dongmi_notice = (PullToRefreshListView) findViewById(R.id.plv_dongmi_notice);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which fetches the next
        // page; both are handled by the listener below.
        plv_dongmi_notice.setMode(PullToRefreshBase.Mode.BOTH);
        plv_dongmi_notice.setAdapter(noticeNewAdapter);
        plv_dongmi_notice.setOnItemClickListener(this);
        plv_dongmi_notice.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 1;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }).start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before loading, so the request asks for the next page and the
                // response appends to mDatas.
                currentPage++;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }).start();
            }
        });
        // Initial load, with currentPage still at 1.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        }).start();
    }

    //公告列表
    private void getData() {
        // Only first-page loads show the loading dialog; its instance arrives through the callback
        // and is kept so mHandler can dismiss it.
        if (currentPage == 1) {
            DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
                @Override
                public void set(LodingActivity lode) {
                    lodingActivity = lode;
                }
            });
        }
        // The thread only builds and queues the request; the response and error listeners run
        // later, when Volley delivers the result.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.notice-portal.example/secretaries/getGgList.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("-------------董秘中心我的文档------------" + response);
                    // Page 1 starts a fresh list, and later pages add to the existing one.
                    if (currentPage == 1) {
                        mDatas = new ArrayList<Map<String, Object>>();
                    }
                    JSONObject object = new JSONObject(response);
                    // Rows are expected under data.data; a non-JSON body or a missing key throws
                    // into the catch, which leaves the list unchanged.
                    JSONObject object1 = object.getJSONObject("data");
                    JSONArray jsonArray = object1.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // optString gives an empty string for absent fields, so every row has all
                        // four keys.
                        map.put("ID", obj.optString("ID"));
                        map.put("TITLE", obj.optString("TITLE"));
                        map.put("STATUS", obj.optString("STATUS"));
                        map.put("CREATE_TIME", obj.optString("CREATE_TIME"));
                        mDatas.add(map);
                    }
                    Message message = mHandler.obtainMessage();
                    message.what = REFRESH_RESULT;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = mHandler.obtainMessage();
                    message.what = REFRESH_NOMORE;
                    mHandler.sendMessage(message);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors show the timeout message and end the refresh without
                // changing the list.
                ToastUtil.showTwo(DongmiNoticeActivity.this, R.string.timeOut, R.drawable.tishi);
                Message message = mHandler.obtainMessage();
                message.what = REFRESH_NOMORE;
                mHandler.sendMessage(message);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                gjz = et_dongmi_notice_search.getText().toString();    //获取关键字
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);    //登录id
                if (status != null) {
                    map.put("status", status);    //当前状态：0:未审批 1:已审批 2:已完成 -1:已删除
                }
                map.put("currentPage", currentPage + "");        //当前页数

                if (category_id != null) {
                    map.put("category_id", category_id);    //分类
                }
                if (gjz != null) {
                    map.put("keyword", gjz);    //关键字
                }

                if (timePost != null) {
                    map.put("time", timePost);    //时间范围
                }
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:    //返回
                finish();
                break;
            case R.id.ib_broker_ss:    //搜索
                // Search restarts from page 1 so results for the new keyword replace the list.
                currentPage = 1;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }).start();
                break;
            case R.id.bt_dongmi_notice_startTime:    //开始时间
                startTime();
                break;
            case R.id.bt_dongmi_notice_endTime:        //结束时间
                endTime();
                break;
            case R.id.tv_dongmi_notice_type:    //类型
                // The category list is fetched again on each tap; the dialog opens from mHandler
                // once the response arrives.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getType();
                    }
                }).start();
                break;
            case R.id.tv_dongmi_notice_state:    //状态
                // Reset so the status dialog writes status even after a category choice has set
                // the flag to 1.
                selectType = 0;
                new SelectDialog(this, TYPE, codes, "请选择状态", tv_dongmi_notice_state);
                break;
        }
    }

    /**
     * 开始时间
     */
    public void startTime() {
        // Choosing a start date drops any earlier end date from timePost and reloads from page 1;
        // the picker offers dates from the fixed lower bound up to today.
        timePicker = new CustomDatePicker(this, "请选择时间", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                hidenTime = time;
                timePost = time + ",";
                bt_dongmi_notice_startTime.setText(time);        //开始时间
                currentPage = 1;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }).start();
            }
        }, "1990-01-01", Time, "yyyy-MM-dd");
        timePicker.showSpecificTime(false); // 不显示时和分
        timePicker.setIsLoop(true); // 允许循环滚动
        timePicker.show("1990-01-01");
    }

    /**
     * 结束时间
     */
    public void endTime() {
        // Without a start date there is neither a lower bound nor a first half for the range, so
        // the tap is ignored.
        if (TextUtils.isEmpty(hidenTime)) {
            return;
        }
        timePicker = new CustomDatePicker(this, "请选择时间", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // Combines the stored start date with the new end date, so start A and end B give
                // "A,B".
                timePost = hidenTime + "," + time;
                bt_dongmi_notice_endTime.setText(time);
                currentPage = 1;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }).start();
            }
        }, hidenTime, Time, "yyyy-MM-dd");
        timePicker.showSpecificTime(false); // 不显示时和分
        timePicker.setIsLoop(true); // 允许循环滚动
        timePicker.show(hidenTime);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {    //当前项
        Intent intent = new Intent(this, NoticeDetailActivity.class);
        // Subtracts one from the list position, so position 1 maps to mDatas index 0.
        intent.putExtra("id", mDatas.get(position - 1).get("ID").toString());
        intent.putExtra("isDongmi", "1");
        startActivity(intent);  //公告详情
    }

    /**
     * 获取分类
     */
    private void getType() {
        // Categories come directly under data, unlike the nested data.data of the notice list.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.notice-portal.example/secretaries/getGgCategoryAll.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Each parsed response replaces mTypes as a whole.
                    mTypes = new ArrayList<Map<String, Object>>();
                    JSONArray jsonArray = object.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        map.put("ID", obj.optString("ID"));
                        map.put("CATEGORY", obj.optString("CATEGORY"));
                        mTypes.add(map);
                    }
                    Message message = mHandler.obtainMessage();
                    message.what = REFRESH_TYPE;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = mHandler.obtainMessage();
                    message.what = REFRESH_NOMORE;
                    mHandler.sendMessage(message);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showTwo(DongmiNoticeActivity.this, R.string.timeOut, R.drawable.tishi);
                Message message = mHandler.obtainMessage();
                message.what = REFRESH_NOMORE;
                mHandler.sendMessage(message);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Only the fixed type and the session id are sent; none of the list filters are
                // sent.
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);    //登录id
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, this);
        requestQueue.add(stringRequest);
    }

    //选择框
    class SelectDialog implements View.OnClickListener {
        private String[] left;
        private String[] codes;
        private WheelView wheelLeft;
        private AlertDialog dialog;
        private TextView textView;

        public SelectDialog(Context context, String[] left, String[] codes,
                            String title, TextView textView) {
            this.left = left;
            this.codes = codes;
            this.textView = textView;
            initView(context, left, codes, title);
        }

        private void initView(Context context, String[] left, String[] codes, String title) {

            // The window is widened to the screen width after show, and the wheel layout is set as
            // the window's content in place of the builder's.
            dialog = new AlertDialog.Builder(context).create();
            dialog.show();

            WindowManager m = getWindowManager();
            Window dialogWindow = dialog.getWindow();
            int screenWidth = m.getDefaultDisplay().getWidth();
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            p.width = screenWidth; // 宽度设置为屏幕
            dialog.getWindow().setAttributes(p); // 设置生效

            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setContentView(R.layout.wheel_dialog_layout);

            TextView textNoticeTitle = (TextView) dialog.getWindow().findViewById(R.id.alert_confirm);

            LinearLayout wheel_view = (LinearLayout) dialog.getWindow().findViewById(R.id.wheel_view);
            wheelLeft = new WheelView(context);
            wheelLeft.setVisibleItems(5);
            // Non-cyclic, so the wheel stops at its first and last entries.
            wheelLeft.setCyclic(false);
            wheelLeft.setAdapter(new ArrayWheelAdapter(left));
            textNoticeTitle.setText(title);
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            leftParams.gravity = Gravity.LEFT;
            wheel_view.addView(wheelLeft, leftParams);
            Button okBtn = (Button) dialogWindow.findViewById(R.id.alert_sure);
            Button cancleBtn = (Button) dialogWindow.findViewById(R.id.alert_cancel);
            okBtn.setOnClickListener(this);
            cancleBtn.setOnClickListener(this);
            dialog.setView(wheel_view);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.alert_cancel:
                    dialog.dismiss();
                    break;
                case R.id.alert_sure:

                    // The wheel index picks from the parallel arrays, giving both the label to
                    // show and the code to send.
                    int leftSelected = wheelLeft.getCurrentItem();

                    String str = left[leftSelected];
                    String code = codes[leftSelected];
                    String content = str;
                    // Only the filter chosen by selectType changes, and the other keeps its
                    // earlier value, so status and category filters combine.
                    if (selectType == 0) {
                        status = code;
                    } else if (selectType == 1) {
                        category_id = code;
                    }
                    textView.setText(content);
                    // A new choice restarts from page 1 so the filtered results replace the list.
                    currentPage = 1;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getData();
                        }
                    }).start();
                    dialog.dismiss();
                    break;
                default:
                    break;
            }

        }

    }
}
