/*
 * Shows a paged, pull-to-refresh list of enterprises chosen by the "type" extra: with 1 it queries
 * enterprises without an assigned leader, otherwise all enterprises with their ADMIN value. Each
 * load starts on a background thread and adds a Volley POST carrying the session id and page
 * number. The response listener parses rows into the shared mDatas list and posts a message to
 * mHandler, which binds the list to the adapter and closes the loading dialog and refresh
 * indicator. currentPage is shared state: onResume and pull-down reset it to 1, pull-up increments
 * it, and page 1 makes the query methods start a new list. Tapping a row opens
 * PermisionNewLeaderActivity for that enterprise.
 */
package com.example.gujb_mobile.supervision;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.supervision.PermisionUnassignedAdapter;
import com.example.adapter.supervision.PermisionUnassignedAdapter.ItemClickEvent;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.DialogUtil.SetLodingActivity;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 权限设置：未分配负责人的企业 / 企业总数量列表
 */
@SuppressLint("HandlerLeak")
public class PermisionUnassignedActivity extends BaseActivity implements OnClickListener, ItemClickEvent {

    /**
     * Created in onCreate through Utils.getRequestQueue; every request added here is passed with
     * this activity to Utils.setTimeOutTag, and the same queue and activity go to
     * Utils.cancelAllRequest in onDestroy.
     */
    private RequestQueue requestQueue;
    private ImageButton ib_dongmq_fatie_back;

    /**
     * Message codes for mHandler: REFRESH_RESULT rebinds mDatas and ends the refresh,
     * REFRESH_NOMORE only ends the refresh; both dismiss the loading dialog.
     */
    private final int REFRESH_RESULT = 0x10012;
    private final int REFRESH_NOMORE = 0x10013;
    /**
     * Read from the "jsessionid" preferences in onCreate, re-read in onResume, and sent as a POST
     * parameter by both queries.
     */
    private String jsessionid = "";
    private SharedPreferences sp;

    private Context context;

    /**
     * One-based page number sent to the server; the value 1 also makes a query method replace
     * mDatas and show the loading dialog.
     */
    private int currentPage = 1;

    private PullToRefreshListView lv_supervision_permision_add;
    private PermisionUnassignedAdapter mPermisionUnassignedAdapter;

    /**
     * Rows as maps with the keys SECURITYCODE, SECURITYSNAME and ADMIN; page 1 gets a new list and
     * later pages append to it; change(position) indexes into it.
     */
    private List<Map<String, Object>> mDatas;
    /**
     * Page count from the last successful response, kept as the raw string and parsed only for the
     * page check.
     */
    private String totalPage;

    private TextView title;
    private TextView action;

    private AlertDialog myDialog;
    /**
     * Set through the callback given to DialogUtil.showDoalgo and passed to
     * DialogUtil.dismissDialog by mHandler.
     */
    private LodingActivity lodingActivity;
    /**
     * 1 selects quertWeiFenPeiCode and its title; any other value selects queryAdminCodeFenPei and
     * the other title.
     */
    private int type = 1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the same activity used as the tag in Utils.setTimeOutTag, so this call can match
        // the requests this screen added.
        Utils.cancelAllRequest(requestQueue, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_permision_add);
        context = this;
        sp = getSharedPreferences("jsessionid", Activity.MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
        // 初始化请求队列
        requestQueue = Utils.getRequestQueue(requestQueue, this);

        // Must be read before initView, because initTitle picks the title text from type.
        type = getIntent().getIntExtra("type", 1);

        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another screen, such as the LoginActivity opened on state "200027", may store a new
        // session id; re-reading it here makes the next request carry the current value.
        if (!jsessionid.equals(sp.getString("jsessionid", ""))) {
            jsessionid = sp.getString("jsessionid", "");
        }

        // Loads on every resume, including the first one after onCreate, restarting at page 1.
        currentPage = 1;
        updateData();
    }

    private void initView() {

        initTitle();

        mPermisionUnassignedAdapter = new PermisionUnassignedAdapter(context);
        mPermisionUnassignedAdapter.setItemClickEvent(this);

        lv_supervision_permision_add = (PullToRefreshListView) findViewById(R.id.lv_supervision_permision_add);

        lv_supervision_permision_add.setAdapter(mPermisionUnassignedAdapter);

        // Mode.BOTH enables both pull-down (header) and pull-up (footer); onRefresh tells them
        // apart with isHeaderShown and isFooterShown.
        lv_supervision_permision_add.setMode(Mode.BOTH);

        lv_supervision_permision_add.setOnRefreshListener(
                new OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        String label = DateUtils.formatDateTime(
                                context, System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        // Update the LastUpdatedLabel
                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);
                        if (lv_supervision_permision_add.isHeaderShown()) {
                            // Empties the visible list at once; the page 1 query then replaces
                            // mDatas with a new list anyway.
                            mDatas.clear();
                            mPermisionUnassignedAdapter.notifyDataSetChanged();
                            currentPage = 1;
                            updateData();

                        } else if (lv_supervision_permision_add.isFooterShown()) {
                            // Example: with pages 1 and 2 shown, pull-up requests page 3; if
                            // totalPage is "2", the response takes the no-more branch and no rows
                            // are added.
                            currentPage++;
                            updateData();
                        }

                    }
                });

    }

    private void updateData() {
        // The thread only builds and queues the request; Volley performs the network work, and
        // results reach the UI through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (type == 1)
                    quertWeiFenPeiCode();
                else
                    queryAdminCodeFenPei();
            }
        }).start();

    }

    private void initTitle() {
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        ib_dongmq_fatie_back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        action.setOnClickListener(this);
        if (type == 1)
            title.setText("未分配负责人的企业");
        else
            title.setText("企业总数量");

        // The action view gets a click listener in this method but stays hidden, and onClick has
        // no case for it.
        action.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the back button has a case; it closes this screen.
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
        }

    }

    /**
     * Called by the adapter when a row is tapped; both keys are always put by the query methods
     * via optString, so each toString has a value to work on.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void change(int position) {
        // 跳转页面
        Intent intent = new Intent(context,
                PermisionNewLeaderActivity.class);
        intent.putExtra("code", mDatas.get(position).get("SECURITYCODE").toString());
        intent.putExtra(
                "SECURITYSNAME", mDatas.get(position).get("SECURITYSNAME").toString());
        startActivity(intent);
    }

    /**
     * Built during construction on the main thread, so handleMessage runs there and may touch the
     * adapter and list view.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_RESULT:
                    // The adapter gets the same list object, so rows appended later show after the
                    // next notifyDataSetChanged.
                    mPermisionUnassignedAdapter.setmDatas(mDatas);
                    mPermisionUnassignedAdapter.notifyDataSetChanged();
                    DialogUtil.dismissDialog(lodingActivity);
                    lv_supervision_permision_add.onRefreshComplete();
                    break;
                case REFRESH_NOMORE:
                    DialogUtil.dismissDialog(lodingActivity);
                    lv_supervision_permision_add.onRefreshComplete();
                    break;

            }
        }
    };


    /**
     * Loads one page of enterprises without an assigned leader, leaving ADMIN blank in each row.
     */
    private void quertWeiFenPeiCode() {
        if (currentPage == 1) {
            mDatas = new ArrayList<Map<String, Object>>();
            // The dialog hands back its LodingActivity through this callback; storing it lets
            // mHandler dismiss it once the response arrives.
            DialogUtil.showDoalgo(this, 0, 0, new SetLodingActivity() {
                @Override
                public void set(LodingActivity lodingActivity) {
                    PermisionUnassignedActivity.this.lodingActivity = lodingActivity;
                }
            });
        }
        String url = "https://www.portal.example/newZhiNengXinPi/quertWeiFenPeiCode.html";
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            // "100000" is the only state this code parses as a data response; the
                            // response string is parsed again for each state check.
                            if (new JSONObject(s).optString("state").equals("100000")) {
                                JSONObject data = new JSONObject(s).getJSONObject("data");
                                JSONArray list = data.getJSONArray("list");
                                totalPage = data.getString("totalPage");
                                // Example: with totalPage "3", page 4 gives 3 < 4, so a no-more
                                // toast shows and no rows are added; page 3 appends its rows.
                                if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage) {
                                    ToastUtil.showTwo(context, R.string.tishi_no_more, R.drawable.tishi);
                                    mHandler.sendMessage(mHandler
                                            .obtainMessage(REFRESH_NOMORE));
                                } else {
                                    if (list != null && list.length() > 0) {
                                        for (int i = 0; i < list.length(); i++) {
                                            Map<String, Object> map = new HashMap<String, Object>();
                                            JSONObject json = list.getJSONObject(i);
                                            map.put("SECURITYCODE", json.optString("SECURITYCODE"));
                                            map.put("SECURITYSNAME", json.optString("SECURITYSNAME"));
                                            // An empty ADMIN gives these rows the same keys as
                                            // rows from queryAdminCodeFenPei.
                                            map.put("ADMIN", "");
                                            mDatas.add(map);
                                        }
                                    }
                                }
                            } else if ("200027".equals(new JSONObject(s).optString("state"))) {
                                // On state "200027" a toast shows and LoginActivity opens;
                                // onResume re-reads the session id when this screen returns.
                                ToastUtil.showTwo(context, R.string.nologin, R.drawable.tishi);
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                            } else {
                                // For any other state, the server's "info" text is shown as the
                                // toast.
                                ToastUtil.showTwo(context, new JSONObject(s).optString("info"), R.drawable.tishi);
                            }
                            // Sent after every parsed response, so in the no-more branch the
                            // handler gets REFRESH_NOMORE and then REFRESH_RESULT, which rebinds
                            // the unchanged list.
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                        } catch (Exception e) {
                            // Reached when the JSON can't be parsed, when data, list or totalPage
                            // is missing, or when totalPage is not an integer; the refresh ends
                            // without rebinding the adapter.
                            e.printStackTrace();
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        }
                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors, including timeouts, show the timeout toast and end the refresh
                // without changing mDatas.
                ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
            }

        }) {// 请求参数
            // Volley calls this when it builds the request body, so it sends the jsessionid and
            // currentPage values current at that moment.
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> param = new HashMap<String, String>();
                param.put("mobileType", "ad");
                param.put("jsessionid", jsessionid + "");
                param.put("currentPage", currentPage + "");
                return param;
            }
        };
        // Sets the timeout and tags the request with this activity before queuing, so onDestroy
        // can cancel it.
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);

    }

    /**
     * Follows the same flow as quertWeiFenPeiCode against the enterprise-total endpoint, with the
     * same paging, states and handler messages.
     */
    private void queryAdminCodeFenPei() {
        if (currentPage == 1) {
            mDatas = new ArrayList<Map<String, Object>>();
            DialogUtil.showDoalgo(this, 0, 0, new SetLodingActivity() {
                @Override
                public void set(LodingActivity lodingActivity) {
                    PermisionUnassignedActivity.this.lodingActivity = lodingActivity;
                }
            });
        }
        String url = "https://www.portal.example/newZhiNengXinPi/queryAdminCodeFenPei.html";
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            if (new JSONObject(s).optString("state").equals("100000")) {
                                JSONObject data = new JSONObject(s).getJSONObject("data");
                                JSONArray list = data.getJSONArray("list");
                                totalPage = data.getString("totalPage");
                                if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage) {
                                    ToastUtil.showTwo(context, R.string.tishi_no_more, R.drawable.tishi);
                                    mHandler.sendMessage(mHandler
                                            .obtainMessage(REFRESH_NOMORE));
                                } else {
                                    if (list != null && list.length() > 0) {
                                        for (int i = 0; i < list.length(); i++) {
                                            Map<String, Object> map = new HashMap<String, Object>();
                                            JSONObject json = list.getJSONObject(i);
                                            map.put("SECURITYCODE", json.optString("SECURITYCODE"));
                                            map.put("SECURITYSNAME", json.optString("SECURITYSNAME"));
                                            // Unlike quertWeiFenPeiCode, this query keeps the
                                            // ADMIN value the server returns for each row.
                                            map.put("ADMIN", json.optString("ADMIN"));
                                            mDatas.add(map);
                                        }
                                    }
                                }
                            } else if ("200027".equals(new JSONObject(s).optString("state"))) {
                                ToastUtil.showTwo(context, R.string.nologin, R.drawable.tishi);
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                            } else {
                                ToastUtil.showTwo(context, new JSONObject(s).optString("info"), R.drawable.tishi);
                            }
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        }
                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
            }

        }) {// 请求参数
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> param = new HashMap<String, String>();
                param.put("mobileType", "ad");
                param.put("jsessionid", jsessionid + "");
                param.put("currentPage", currentPage + "");
                return param;
            }
        };
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);
    }

}
