/*
 * Loads the list of candidate supervisors for a category from the server and lets the user pick
 * one to replace the current responsible person (adminId). onCreate reads the intent extras and
 * the session id, then initView wires the pull-to-refresh list. updateData starts a thread that
 * calls getData, which queues a Volley POST; its listener fills mDatas and posts a message to
 * mHandler, which hands the list to the adapter. A tap on a row comes back through change(pos),
 * shows a confirm dialog, and on confirmation calls updateAdminCode, which posts the choice and
 * reloads via getData. mDatas, adminId, jsessionid and currentPage are shared by all of these
 * callbacks.
 */
package com.example.gujb_mobile.supervision;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.supervision.PermisionNewLeaderAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PermisionNewLeaderActivity extends BaseActivity implements View.OnClickListener,
        PermisionNewLeaderAdapter.ItemClickEvent {

    /**
     * Holds the activity itself so the anonymous listeners can build dialogs, toasts and intents
     * without qualifying this.
     */
    private Context context;
    /**
     * One map per row with keys ID, USER_ID, REAL_NAME, Status and imagePath; the positions the
     * adapter passes to change and updateAdminCode index into this list, so it must not be
     * replaced between a tap and the confirmed request.
     */
    private List<Map<String, Object>> mDatas;
    /**
     * These are message codes for mHandler. REFRESH_RESULT pushes mDatas to the adapter, and
     * REFRESH_NOMORE also pushes mDatas and closes the loading dialog after a failure.
     */
    private final int REFRESH_RESULT = (0x10 << 12) + 0x12;
    /**
     * Evaluates to 65555, one above REFRESH_RESULT (65554, that is 0x10000 + 0x12), so the two
     * cases in handleMessage stay distinct.
     */
    private final int REFRESH_NOMORE = (0x10 << 12) + 0x13;
    /**
     * Only the most recent confirm dialog is kept; each call to creatAlertDialog overwrites it.
     */
    private AlertDialog myDialog;
    private RequestQueue requestQueue;
    private SharedPreferences sp;
    /**
     * Cached copy of the session id stored under key "jsessionid" in the prefs file of the same
     * name; onResume compares it with the stored value to decide whether to reload.
     */
    private String jsessionid = "";
    /**
     * Set by the DialogUtil callback in getData and dismissed by mHandler once a response or error
     * arrives.
     */
    private LodingActivity lodingActivity;
    /**
     * Only ever set to 1 in this class; getData treats 1 as the signal to start a fresh list and
     * show the loading dialog.
     */
    private int currentPage = 1;
    private String totalPage;
    private String code = "";// 类别code
    /**
     * Empty when the category has no responsible person yet; this decides both the endpoint and
     * the parameter key in updateAdminCode, and it is replaced with the chosen row's ID after a
     * successful change.
     */
    private String adminId = "";
    private String SECURITYSNAME = "";// 类别

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands the queue to Utils with this activity, the same object each request is tagged with
        // through Utils.setTimeOutTag.
        Utils.cancelAllRequest(requestQueue, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_permision_add);
        context = this;
        // Mode.PRIVATE keeps the session preferences readable only by this app.
        sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        // getStringExtra yields null for a missing extra; the later TextUtils.isEmpty checks treat
        // null the same as an empty string.
        code = getIntent().getStringExtra("code");
        adminId = getIntent().getStringExtra("adminId");
        SECURITYSNAME = getIntent().getStringExtra("SECURITYSNAME");

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After onCreate the cached and stored ids are equal, so no second load happens; a reload
        // only occurs when the stored id has changed, and the new id is cached first so the
        // request sends it.
        if (!jsessionid.equals(sp.getString("jsessionid", ""))) {
            jsessionid = sp.getString("jsessionid", "");
            updateData();
        }
    }

    private PullToRefreshListView lv_supervision_permision_add;
    private PermisionNewLeaderAdapter mPermisionNewLeaderAdapter;

    private void initView() {
        initTitle();
        mPermisionNewLeaderAdapter = new PermisionNewLeaderAdapter(context);
        // The adapter calls back into change(pos) when a row's action is tapped.
        mPermisionNewLeaderAdapter.setItemClickEvent(this);
        lv_supervision_permision_add = (PullToRefreshListView) this
                .findViewById(R.id.lv_supervision_permision_add);
        lv_supervision_permision_add.setAdapter(mPermisionNewLeaderAdapter);
        // With BOTH, pulling down and pulling up reach the same listener, so either gesture resets
        // to page 1 and reloads the whole list.
        lv_supervision_permision_add.setMode(PullToRefreshBase.Mode.BOTH);
        lv_supervision_permision_add.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 1;
                updateData();
            }
        });

        updateData();
    }

    private void updateData() {
        // getData runs on a fresh thread; the network call itself is queued on Volley, so this
        // thread ends once the request is added.
        new Thread(new Runnable() {
            public void run() {
                getData();
            }
        }).start();
    }

    private ImageButton ib_dongmq_fatie_back;
    private TextView title, action;

    private void initTitle() {
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        ib_dongmq_fatie_back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        // The action view gets the click listener but is hidden, and onClick handles only the back
        // button.
        action.setOnClickListener(this);
        title.setText("选择新的负责人");
        action.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                this.finish();
                break;
        }
    }

    @Override
    public void change(int pos) {
        // The name of the chosen row is read twice from mDatas; pos must be a valid index into the
        // list currently shown.
        creatAlertDialog(pos, "换负责人",
                mDatas.get(pos).get("REAL_NAME").toString() + "将作为" + SECURITYSNAME
                        + "新的督导员，该企业正在审核的公告将由" + mDatas.get(pos).get("REAL_NAME").toString() + "接手。");
    }

    private void creatAlertDialog(final int pos, String Title, String message) {
        myDialog = new AlertDialog.Builder(context).create();
        myDialog.show();
        // The custom layout is set on the window after show(), so it replaces the content the
        // dialog installs when shown and the findViewById calls below can find its views.
        myDialog.getWindow().setContentView(R.layout.alert_dialog_layout);
        myDialog.setCanceledOnTouchOutside(false);
        TextView title = (TextView) myDialog.getWindow().findViewById(R.id.alert_confirm);
        TextView tv = (TextView) myDialog.getWindow().findViewById(R.id.alert_tv);
        // The Title argument goes into alert_tv and the message into alert_confirm.
        tv.setText(Title);

        title.setText(message);
        myDialog.getWindow().findViewById(R.id.alert_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is only queued here; the dialog closes at once, and the outcome is
                // reported by toasts in updateAdminCode's listeners.
                updateAdminCode(pos);
                myDialog.dismiss();
            }
        });
        myDialog.getWindow().findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

    }

    /**
     * Created during activity construction, so this Handler is bound to the UI thread and adapter
     * updates and dialog dismissal run there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;
            switch (what) {
                case REFRESH_RESULT:
                    mPermisionNewLeaderAdapter.setmDatas(mDatas);
                    mPermisionNewLeaderAdapter.notifyDataSetChanged();
                    DialogUtil.dismissDialog(lodingActivity);
                    lv_supervision_permision_add.onRefreshComplete();
                    break;
                case REFRESH_NOMORE:
                    mPermisionNewLeaderAdapter.setmDatas(mDatas);
                    mPermisionNewLeaderAdapter.notifyDataSetChanged();
                    DialogUtil.dismissDialog(lodingActivity);
                    lv_supervision_permision_add.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取数据
     */
    private void getData() {
        // Page 1 starts a new list, so a reload replaces the rows instead of appending to them.
        if (currentPage == 1) {
            mDatas = new ArrayList<>();
            DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {

                @Override
                public void set(LodingActivity lodingActivity) {
                    PermisionNewLeaderActivity.this.lodingActivity = lodingActivity;
                }
            });
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.service-host.example/newZhiNengXinPi/queryDuDaoYuan.html",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String arg0) {
                        try {
                            Log.e("---GUJINBAO---TAG---", adminId + "queryDuDaoYuan onResponse: " + arg0);
                            JSONObject jsonObject = new JSONObject(arg0);
                            // State "100000" means success; "200027" means the session expired and
                            // opens the login screen; any other state shows the server's info
                            // text.
                            if (jsonObject.optString("state").equals("100000")) {
                                JSONArray otherCompanys = jsonObject.getJSONArray("data");

                                if (otherCompanys != null && otherCompanys.length() > 0) {
                                    for (int i = 0; i < otherCompanys.length(); i++) {
                                        Map<String, Object> mDatasmap = new HashMap<String, Object>();
                                        JSONObject o2 = otherCompanys.optJSONObject(i);
                                        mDatasmap.put("ID", o2.optString("ID"));
                                        mDatasmap.put("USER_ID", o2.optString("USER_ID"));
                                        mDatasmap.put("REAL_NAME", o2.optString("REAL_NAME"));
                                        // 当前负责人标记为 1
                                        if (o2.optString("ID") != null && adminId != null) {
                                            if (adminId.equals(o2.optString("ID"))) {
                                                mDatasmap.put("Status", 1);
                                            } else {
                                                mDatasmap.put("Status", 0);
                                            }
                                        } else {
                                            mDatasmap.put("Status", 0);
                                        }
                                        // optJSONObject returns null when "userImg" is missing, so
                                        // an empty path is stored in that case.
                                        JSONObject userImg = o2.optJSONObject("userImg");
                                        mDatasmap.put("imagePath",
                                                userImg != null ? userImg.optString("imagePath") : "");
                                        mDatas.add(mDatasmap);
                                    }
                                }
                            } else
                            // 登录失效
                            if ("200027".equals(new JSONObject(arg0).optString("state"))) {
                                ToastUtil.showTwo(context, R.string.nologin, R.drawable.tishi);
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                            } else {
                                ToastUtil.showTwo(context, new JSONObject(arg0).optString("info"),
                                        R.drawable.tishi);
                            }
                            // Sent after every parsed response, whether the state was success,
                            // expired session or another error, so the loading dialog always
                            // closes and the list refreshes.
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                        } catch (Exception e) {
                            e.printStackTrace();

                            // A parse failure dismisses the loading dialog and the adapter is
                            // given whatever mDatas holds.
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        System.out.println(arg0.toString());
                        ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);

                        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid + "");
                // adminId is left out of the request entirely when there is no current responsible
                // person.
                if (!TextUtils.isEmpty(adminId)) {
                    map.put("adminId", adminId);
                }
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, this);
        requestQueue.add(stringRequest);
    }

    /**
     * 设置督导员
     */
    private void updateAdminCode(final int Pos) {
        String updateAddCodeUrl = "";
        // An empty adminId means the category has no responsible person, so the choice is added
        // instead of replacing an existing one.
        if (TextUtils.isEmpty(adminId)) {
            // 增加负责人
            updateAddCodeUrl = "https://www.service-host.example/newZhiNengXinPi/addAdminCode.html";
        } else {
            // 修改负责人
            updateAddCodeUrl = "https://www.service-host.example/newZhiNengXinPi/updateAdminCode.html";
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                updateAddCodeUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0);
                    ToastUtil.showTwo(context, jsonObject.optString("info"), R.drawable.tishi);
                    // On success the chosen row becomes the current person, so the next reload
                    // marks it with Status 1 and any later change goes to the update endpoint.
                    if (jsonObject.optString("state").equals("100000")) {
                        adminId = mDatas.get(Pos).get("ID").toString();
                        currentPage = 1;
                        // Called directly on the response callback's thread rather than through
                        // updateData; with currentPage reset to 1 it rebuilds mDatas from scratch.
                        getData();
                    } else
                    // 登录失效
                    if ("200027".equals(new JSONObject(arg0).optString("state"))) {
                        ToastUtil.showTwo(context, R.string.nologin, R.drawable.tishi);
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtil.showTwo(context, new JSONObject(arg0).optString("info"),
                                R.drawable.tishi);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.e("---GUJINBAO---TAG---", "VolleyError error: " + arg0.toString());
                ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid + "");
                // The adminId parameter sent here is the chosen row's ID, not the current value of
                // the field.
                map.put("adminId", mDatas.get(Pos).get("ID").toString());
                // The add endpoint receives the category under the key codes, while the update
                // endpoint receives it under code.
                if (TextUtils.isEmpty(adminId)) {
                    map.put("codes", code);
                } else {
                    map.put("code", code);
                }
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, this);
        requestQueue.add(stringRequest);
    }
}
