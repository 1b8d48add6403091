/*
 * Lists a paged set of rows for the admin id passed in the starting Intent, and from that list
 * lets the user delete a row, open screens to add a row or change a row's leader, and hand over
 * the admin role. Loading runs onResume or a pull gesture, then updateData, then a background
 * thread calling getData, which queues a Volley POST. The response listener fills mDatas and posts
 * a message to mHandler, which pushes the list into the adapter, ends the pull animation and
 * dismisses the loading dialog. Delete and hand-over go through a confirmation dialog first and
 * finish through the same handler messages. The network methods share state through mDatas,
 * currentPage, jsessionid, adminId and lodingActivity.
 */
package com.example.gujb_mobile.supervision;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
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
import com.example.adapter.supervision.PermisionDetailAdapter;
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

/**
 * Acts as its own click listener for the title and footer actions, and as the adapter's
 * ItemClickEvent so the per-row delete and change buttons call back here with the row position.
 */
public class PermisionDetailActivity extends BaseActivity implements View.OnClickListener, PermisionDetailAdapter.ItemClickEvent {

    private ImageButton ib_dongmq_fatie_back;
    private TextView title;
    private TextView action;
    private Context context;

    private SharedPreferences sp;
    /**
     * Session token sent as the "jsessionid" POST parameter on every request; it is read from the
     * "jsessionid" preferences file in onCreate and re-read in onResume.
     */
    private String jsessionid = "";

    //加入AlertDaiLog
    private AlertDialog myDialog;

    private PullToRefreshListView plv_supervision_permision_detail;

    private RequestQueue requestQueue;

    private PermisionDetailAdapter mPermisionDetailAdapter;


    private TextView mTv_supervision_permision_detail_name;
    private TextView mTv_supervision_permision_detail_yj;
    private TextView mTv_supervision_permision_detail_add;
    /**
     * Rows shown by the adapter, each a map with the keys CODE, ADMIN_ID and SECURITYSNAME. It
     * gets a new list when page 1 is fetched, and later pages are appended. Adapter positions
     * passed to delete and change index into it.
     */
    private List<Map<String, Object>> mDatas;

    /**
     * Page count as the string the server returned; currentPage is 1-based and is sent with each
     * list request.
     */
    private String totalPage;
    private int currentPage = 1;

    /**
     * Loading dialog handed back by DialogUtil.showDoalgo's callback and dismissed by mHandler
     * once a request ends.
     */
    private LodingActivity lodingActivity;

    /**
     * Two distinct message codes: REFRESH_RESULT re-binds the list, while REFRESH_NOMORE only ends
     * the loading state.
     */
    private final int REFRESH_RESULT = 65554;
    private final int REFRESH_NOMORE = 65555;
    /**
     * Volley response listeners do not touch the list views directly. They post one of the two
     * codes here, and this handler runs the UI updates. Both cases stop the pull-to-refresh
     * animation and close the dialog.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_RESULT:
                    mPermisionDetailAdapter.setmDatas(mDatas);
                    mPermisionDetailAdapter.notifyDataSetChanged();
                    plv_supervision_permision_detail.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_NOMORE:
                    plv_supervision_permision_detail.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
            }
        }
    };

    /**
     * Id taken from the "id" extra. It goes into every request and into the Intents for the add
     * and change screens.
     */
    private String adminId = "";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests that were tagged with this activity through
        // Utils.setTimeOutTag(postRequest, this), which each request method in this class calls.
        Utils.cancelAllRequest(requestQueue, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_permision_detail);
        context = this;
        sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        // The list is not fetched here, because onResume also runs after onCreate and performs the
        // first load.
        adminId = getIntent().getStringExtra("id");
        initView();
    }

    private void initView() {
        initTitle();
        mTv_supervision_permision_detail_name = (TextView) findViewById(R.id.tv_supervision_permision_detail_name);
        mTv_supervision_permision_detail_yj = (TextView) findViewById(R.id.tv_supervision_permision_detail_yj);
        mTv_supervision_permision_detail_add = (TextView) findViewById(R.id.tv_supervision_permision_detail_add);
        plv_supervision_permision_detail = (PullToRefreshListView) findViewById(R.id.plv_supervision_permision_detail);
        plv_supervision_permision_detail.setMode(PullToRefreshBase.Mode.DISABLED);

        mTv_supervision_permision_detail_add.setOnClickListener(this);
        mTv_supervision_permision_detail_yj.setOnClickListener(this);

        mPermisionDetailAdapter = new PermisionDetailAdapter(context);
        mPermisionDetailAdapter.setItemClickEvent(this);
        plv_supervision_permision_detail.setAdapter(mPermisionDetailAdapter);

        // The heading text comes from the "name" extra of the starting Intent.
        mTv_supervision_permision_detail_name.setText(getIntent().getStringExtra("name"));


        // This overrides the DISABLED mode set above, so the list can be pulled from both the top
        // and the bottom.
        plv_supervision_permision_detail.setMode(PullToRefreshBase.Mode.BOTH);
        plv_supervision_permision_detail
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        String label = DateUtils.formatDateTime(context,
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);

                        // A pull from the top clears the rows and reloads page 1. A pull from the
                        // bottom asks for the next page, which getData appends to the current
                        // rows.
                        if (plv_supervision_permision_detail.isHeaderShown()) {
                            mDatas.clear();
                            currentPage = 1;
                            updateData();
                        } else if (plv_supervision_permision_detail.isFooterShown()) {
                            currentPage++;
                            updateData();
                        }
                    }

                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up a session id stored while this screen was in the background, for example after
        // a fresh login.
        if (!jsessionid.equals(sp.getString("jsessionid", ""))) {
            jsessionid = sp.getString("jsessionid", "");
        }
        // Every return to this screen reloads from page 1, so a row added or changed on a child
        // screen shows up. getData replaces mDatas with a new list when the page is 1.
        currentPage = 1;
        updateData();
    }


    private void updateData() {
        // getData only builds and queues the Volley request. Volley's response listeners run on
        // the main thread and reach the UI through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        }).start();
    }

    private void initTitle() {
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        ib_dongmq_fatie_back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        title.setText("督导员管理");
        action.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.tv_supervision_permision_detail_add:
                Intent intent = new Intent();
                intent.setClass(context, PermisionAddActivity.class);
                // The add screen receives the same admin id this list was loaded for.
                intent.putExtra("adminId", adminId);
                startActivity(intent);
                break;
            case R.id.tv_supervision_permision_detail_yj:
                // A position of -1 tells creatAlertDialog to hand over the admin role when
                // confirmed, instead of deleting a row.
                creatAlertDialog(-1, "确认移交管理员身份？", "目前，您是本公司的管理员，确认移交管理员身份后，您将失去管理员权限。");
                break;
            default:
                break;
        }
    }

    @Override
    public void delete(int position) {
        // Only asks for confirmation here. The delete request in detele is sent only if the user
        // presses the confirm button.
        creatAlertDialog(position, "确认删除？" + mDatas.get(position).get("SECURITYSNAME").toString(), "删除后，可以在“企业管理”中的“未分配负责人的企业”中，为该企业重新关联负责人。");
    }

    @Override
    public void change(int position) {
        Intent intent = new Intent();
        intent.setClass(context, PermisionNewLeaderActivity.class);
        // Passes the row's CODE and SECURITYSNAME so the leader-change screen knows which row it
        // acts on.
        intent.putExtra("code", mDatas.get(position).get("CODE").toString());
        intent.putExtra("SECURITYSNAME", mDatas.get(position).get("SECURITYSNAME").toString());
        intent.putExtra("adminId", adminId);
        startActivity(intent);
    }

    /**
     * 创建确认提示框，pos 为 -1 时移交管理员身份，否则删除该项
     */
    private void creatAlertDialog(final int pos, String titeText, String content) {
        // show() is called before getWindow().setContentView so the custom alert_dialog_layout
        // replaces the dialog's default content. The views below are then looked up in that
        // layout.
        myDialog = new AlertDialog.Builder(context).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.alert_dialog_layout);
        // Only the confirm and cancel buttons close the dialog.
        myDialog.setCanceledOnTouchOutside(false);
        TextView alert_confirm = (TextView) myDialog.getWindow().findViewById(R.id.alert_confirm);
        TextView alert_tv = (TextView) myDialog.getWindow().findViewById(R.id.alert_tv);

        alert_tv.setText(titeText);
        alert_confirm.setText(content);

        myDialog.getWindow().findViewById(R.id.alert_sure)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        myDialog.dismiss();
                        // Confirming with pos -1 runs the admin hand-over. Any other value is a
                        // row index passed to detele.
                        if (pos == -1) {
                            updateAdminShengFen();
                        } else {
                            detele(pos);
                        }
                    }
                });
        myDialog.getWindow().findViewById(R.id.alert_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        myDialog.dismiss();
                    }
                });
    }

    private void getData() {
        // Page 1 starts a fresh list and shows the loading dialog. Later pages keep appending to
        // the current list without showing a dialog.
        if (currentPage == 1) {
            mDatas = new ArrayList<>();
            DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {


                @Override
                public void set(LodingActivity lodingActivity) {
                    PermisionDetailActivity.this.lodingActivity = lodingActivity;

                }
            });
        }
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                "https://www.service.example/newZhiNengXinPi/queryAdminCode.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            // Only state "100000" leads to the list being parsed. State "200027"
                            // shows the nologin toast and opens LoginActivity, and any other state
                            // has its "info" text toasted.
                            if (jsonObject.optString("state").equals("100000")) {
                                jsonObject = new JSONObject(response).getJSONObject("data");
                                JSONArray jsonArray = jsonObject.getJSONArray("list");

                                totalPage = jsonObject.getString("totalPage");
                                // Example: with totalPage "3" and currentPage 4, 3 < 4, so the
                                // no-more toast is shown and nothing is appended. With currentPage
                                // 3 the rows are appended. totalPage goes through Utils.getString
                                // with "0" as its second argument before it is parsed.
                                if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage) {
                                    ToastUtil.showTwo(context,  R.string.tishi_no_more,
                                            R.drawable.tishi);
                                    mHandler.sendMessage(mHandler
                                            .obtainMessage(REFRESH_NOMORE));
                                } else {
                                    // Each list element becomes a new map holding only three
                                    // string fields. optString gives an empty string for a missing
                                    // key rather than throwing.
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        Map<String, Object> temp;
                                        JSONObject jo;
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            temp = new HashMap<String, Object>();
                                            jo = jsonArray.optJSONObject(i);
                                            temp.put("CODE", jo.optString("CODE"));
                                            temp.put("ADMIN_ID", jo.optString("ADMIN_ID"));
                                            temp.put("SECURITYSNAME", jo.optString("SECURITYSNAME"));
                                            mDatas.add(temp);
                                        }
                                    }
                                }
                            } else if ("200027".equals(new JSONObject(response).optString("state"))) {
                                ToastUtil.showTwo(context, R.string.nologin, R.drawable.tishi);
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                            } else {
                                ToastUtil.showTwo(context, new JSONObject(response).optString("info"), R.drawable.tishi);
                            }
                            // Sent after each branch above that does not throw, including the
                            // no-more branch. The handler then handles REFRESH_NOMORE and
                            // REFRESH_RESULT in the order they were posted, so the adapter is
                            // re-bound in both cases.
                            mHandler.sendMessage(mHandler
                                    .obtainMessage(REFRESH_RESULT));
                        } catch (Exception e) {
                            // Any JSON parsing failure leaves mDatas as it is and only ends the
                            // loading state.
                            e.printStackTrace();
                            mHandler.sendMessage(mHandler
                                    .obtainMessage(REFRESH_NOMORE));
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("---APP---TAG---",
                                "VolleyError error: " + error.toString());
                        // On a network or server error, the timeOut toast is shown and the loading
                        // state ends, with no change to the list.
                        ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
                        mHandler.sendMessage(mHandler
                                .obtainMessage(REFRESH_NOMORE));
                    }
                }) {
            // The currentPage, jsessionid and adminId values are read when Volley builds the
            // request body, not when the request object is created.
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                //在这里设置需要post的参数
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobileType", "ad");
                params.put("jsessionid", "" + jsessionid);
                params.put("currentPage", "" + currentPage);
                params.put("adminId", "" + adminId);
                return params;
            }
        };
        // Tags the request with this activity so that onDestroy can cancel it.
        Utils.setTimeOutTag(postRequest, this);
        requestQueue.add(postRequest);

    }


    /**
     * Sends the current adminId to the hand-over endpoint. On success it opens
     * SupervisionCenterActivity. The list data is never changed here.
     */
    private void updateAdminShengFen() {
        DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {


            @Override
            public void set(LodingActivity lodingActivity) {

                PermisionDetailActivity.this.lodingActivity = lodingActivity;

            }
        });
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                "https://www.service.example/newZhiNengXinPi/updateAdminShengFen.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            // The server's "info" text is toasted for every response that parses,
                            // and the final else branch toasts it a second time.
                            ToastUtil.showTwo(context, jsonObject.optString("info"), R.drawable.tishi);
                            if (jsonObject.optString("state").equals("100000")) {
                                Intent intent = new Intent();
                                intent.setClass(context, SupervisionCenterActivity.class);
                                startActivity(intent);
                            } else if ("200027".equals(jsonObject.optString("state"))) {
                                ToastUtil.showTwo(context, R.string.nologin, R.drawable.tishi);
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                            } else {
                                ToastUtil.showTwo(context, jsonObject.optString("info"), R.drawable.tishi);
                            }
                            // The list itself is unchanged, so only the loading state is ended.
                            mHandler.sendMessage(mHandler
                                    .obtainMessage(REFRESH_NOMORE));
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendMessage(mHandler
                                    .obtainMessage(REFRESH_NOMORE));
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("---APP---TAG---",
                                "VolleyError error: " + error.toString());
                        ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
                        mHandler.sendMessage(mHandler
                                .obtainMessage(REFRESH_NOMORE));
                    }
                }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                //在这里设置需要post的参数
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobileType", "ad");
                params.put("jsessionid", "" + jsessionid);
                //管理员标识
                params.put("adminId", "" + adminId);
                return params;
            }
        };
        Utils.setTimeOutTag(postRequest, this);
        requestQueue.add(postRequest);
    }


    /**
     * Deletes the row at pos on the server, then removes it from mDatas if the server reports
     * success.
     */
    private void detele(int pos) {
        DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {


            @Override
            public void set(LodingActivity lodingActivity) {

                PermisionDetailActivity.this.lodingActivity = lodingActivity;

            }
        });
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                "https://www.service.example/newZhiNengXinPi/deleteAdminCode.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            ToastUtil.showTwo(context, jsonObject.optString("info"), R.drawable.tishi);
                            if (jsonObject.optString("state").equals("100000")) {
                                // Removes the row only on state "100000". REFRESH_RESULT then
                                // passes the shortened list to the adapter.
                                mDatas.remove(mDatas.get(pos));
                                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                            } else if ("200027".equals(jsonObject.optString("state"))) {
                                ToastUtil.showTwo(context, R.string.nologin, R.drawable.tishi);
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                                // On a non-success state the list stays unchanged and only the
                                // dialog is closed.
                                mHandler.sendMessage(mHandler
                                        .obtainMessage(REFRESH_NOMORE));
                            } else {
                                mHandler.sendMessage(mHandler
                                        .obtainMessage(REFRESH_NOMORE));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendMessage(mHandler
                                    .obtainMessage(REFRESH_NOMORE));
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("---APP---TAG---",
                                "VolleyError error: " + error.toString());
                        ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
                        mHandler.sendMessage(mHandler
                                .obtainMessage(REFRESH_NOMORE));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                //在这里设置需要post的参数
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobileType", "ad");
                params.put("jsessionid", "" + jsessionid);
                //管理员标识
                params.put("adminId", "" + adminId);
                // The row's CODE is looked up by position in mDatas when Volley builds the request
                // body.
                params.put("code", mDatas.get(pos).get("CODE").toString());
                return params;
            }
        };
        Utils.setTimeOutTag(postRequest, this);
        requestQueue.add(postRequest);

    }

}
