/*
 * Shows a management list screen built from one POST response: each row is a map holding header
 * rows and item rows, and PermisionrAdapter draws them. Every onResume re-reads the stored
 * jsessionid and calls getData() from a new thread. The Volley response builds a fresh list,
 * stores it in mDatas and posts REFRESH_RESULT to mHandler, which gives the list to the adapter
 * and dismisses the loading dialog. Tapping a ParentId "1" row opens another screen, chosen by its
 * JumpId. Agree and disagree on applicant rows open a confirm dialog that posts the decision, then
 * either reloads or removes that row locally.
 */
package com.example.gujb_mobile.supervision;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.supervision.PermisionrAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.listener.OnRecycleItemClickListener;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PermisionActivity extends BaseActivity implements View.OnClickListener, OnRecycleItemClickListener, PermisionrAdapter.ClickEvent {
    /**
     * Set to this in onCreate and used for intents, dialogs, toasts and the adapter.
     */
    private Context context;
    private RequestQueue requestQueue;
    private ImageButton ib_dongmq_fatie_back;
    private TextView title, action;
    private RecyclerView mRv_supervision_permision;
    private PermisionrAdapter mPermisionrAdapter;
    private LodingActivity lodingActivity;
    /**
     * Null until the first response is parsed, then replaced as a whole list. Rows with ParentId
     * "0" are headers with only TITLE, "1" rows carry an Integer JumpId, and "2" rows are
     * applicants carrying REAL_NAME, PHONE and TIME.
     */
    private List<Map<String, Object>> mDatas;
    /**
     * Holds the open confirm dialog; either dialog button dismisses it and sets this back to null.
     */
    private AlertDialog myDialog;
    private SharedPreferences sp;
    /**
     * Message codes for mHandler; only the fact that the two values differ matters to the switch.
     */
    private final int REFRESH_RESULT = 65554;
    private final int REFRESH_NOMORE = 65555;
    private String totalPage;
    /**
     * Read from the "jsessionid" key of the "jsessionid" preferences file and sent as a parameter
     * with every request.
     */
    private String jsessionid = "";
    private int currentPage = 1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both requests are tagged with this activity through Utils.setTimeOutTag, and the same
        // activity is passed here so that their pending callbacks are cancelled with the screen.
        Utils.cancelAllRequest(requestQueue, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the preference so that a session id stored while this screen was in the
        // background is sent with the reload.
        if (!jsessionid.equals(sp.getString("jsessionid", ""))) {
            jsessionid = sp.getString("jsessionid", "");
        }
        // The first load also happens here, because onResume follows onCreate, and every later
        // return to the screen reloads the list.
        updateData();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread, so adapter updates and dialog dismissal run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //显示数据
                case REFRESH_RESULT:
                    // The adapter receives the same list object that mDatas refers to, so a later
                    // mDatas.remove is seen by the adapter as well.
                    mPermisionrAdapter.setmDatas(mDatas);
                    mPermisionrAdapter.notifyDataSetChanged();
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                // Leaves the adapter and its rows as they were and only closes the loading dialog.
                case REFRESH_NOMORE:
                    //消除等待lodingActivity
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_permision);
        context = this;
        sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
        // Only a queue from this call can carry the requests that getData and updateAdminQingQiu
        // add.
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        initView();
    }

    private void initView() {
        initTitle();
        mRv_supervision_permision = (RecyclerView) this.findViewById(R.id.rv_supervision_permision);
        // Lays rows out as one vertical, non-reversed list.
        mRv_supervision_permision.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mRv_supervision_permision.setItemAnimator(new DefaultItemAnimator());
        mPermisionrAdapter = new PermisionrAdapter(context);
        // The activity receives both plain row taps and the adapter's agree and disagree
        // callbacks.
        mPermisionrAdapter.setmOnItemClickListener(this);
        mPermisionrAdapter.setClickEvent(this);
        mRv_supervision_permision.setAdapter(mPermisionrAdapter);
    }

    /**
     * Each call starts a new thread that only runs getData. The network result comes back through
     * Volley's listeners, not through this thread.
     */
    private void updateData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        }).start();
    }

    /**
     * 初始化title
     */
    private void initTitle() {
        ib_dongmq_fatie_back = (ImageButton) this.findViewById(R.id.ib_dongmq_fatie_back);
        ib_dongmq_fatie_back.setOnClickListener(this);
        title = ((TextView) this.findViewById(R.id.title));
        action = ((TextView) this.findViewById(R.id.action));
        title.setText("管理中心");
        action.setVisibility(View.GONE);
    }

    /**
     * Only rows with ParentId "1" react. For "0" and "2" rows the first check is false, so the &&
     * stops before JumpId, which those rows lack, is read. Example: the fixed row with JumpId 1
     * opens PermisionUnassignedActivity with type 1, and a row built from the response list
     * (JumpId 0) opens PermisionDetailActivity with its ID and TITLE.
     */
    @Override
    public void onItemClick(View view, int position) {
        Map<String, Object> map = mDatas.get(position);
        if (map.get("ParentId").toString().equals("1") && Integer.parseInt(map.get("JumpId").toString()) == 0) {
            Intent intent = new Intent(context, PermisionDetailActivity.class);
            intent.putExtra("id", mDatas.get(position).get("ID").toString());
            intent.putExtra("name", mDatas.get(position).get("TITLE").toString());
            startActivity(intent);
        } else if (map.get("ParentId").toString().equals("1") && Integer.parseInt(map.get("JumpId").toString()) == 1) {
            Intent intent = new Intent(context, PermisionUnassignedActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        } else if (map.get("ParentId").toString().equals("1") && Integer.parseInt(map.get("JumpId").toString()) == 2) {
            Intent intent = new Intent(context, PermisionUnassignedActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
        }
    }

    @Override
    public void agree(int pos) {
        // Only applicant rows (ParentId "2") have REAL_NAME. "1" is sent as the type for agree and
        // "-1" for disagree.
        creatAlertDialog(pos, "确定同意" + mDatas.get(pos).get("REAL_NAME").toString() + "加入？", "1");

    }

    @Override
    public void disagree(int pos) {
        creatAlertDialog(pos, "确定拒绝" + mDatas.get(pos).get("REAL_NAME").toString() + "加入？", "-1");
    }

    /**
     * The row map is captured before the dialog opens so that the confirm button can find it again
     * after the list changes.
     */
    private void creatAlertDialog(final int pos, final String string, final String what) {
        final Map<String, Object> row = mDatas.get(pos);
        myDialog = new AlertDialog.Builder(context).create();
        myDialog.show();
        // The custom layout is applied after show(), because AlertDialog installs its own content
        // when first shown, and the findViewById calls below look inside this layout.
        myDialog.getWindow().setContentView(R.layout.alert_dialog_layout);
        // Only touches outside the dialog are blocked; closing goes through the two buttons.
        myDialog.setCanceledOnTouchOutside(false);
        TextView alert_confirm = (TextView) myDialog.getWindow().findViewById(R.id.alert_confirm);
        alert_confirm.setText(string);
        myDialog.getWindow().findViewById(R.id.alert_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is captured when the dialog opens and looked up again here, in case the
                // list was rebuilt while the dialog was showing.
                int current = mDatas.indexOf(row);
                // indexOf compares maps with HashMap.equals, so a rebuilt list whose map holds the
                // same entries still matches. If the row is gone, nothing is sent and the dialog
                // only closes.
                if (current >= 0) {
                    updateAdminQingQiu(current, what);
                }
                myDialog.dismiss();
                myDialog = null;

            }
        });

        myDialog.getWindow().findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                myDialog = null;
            }
        });
    }

    public void getData() {
        // The callback hands over the loading dialog so that mHandler can dismiss it on either
        // message.
        DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity lodingActivity1) {
                lodingActivity = lodingActivity1;
            }
        });
        StringRequest sRequest = new StringRequest(Request.Method.POST, "https://api.example/newZhiNengXinPi/duDaoYuanSy.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // This local list shadows the field. The field is replaced only after parsing
                    // finishes, so a half-built list is never shown.
                    List<Map<String, Object>> mDatas = new ArrayList<>();
                    if (new JSONObject(response).optString("state").equals("100000")) {
                        // optJSONObject returns null when "data" is absent or not an object; the
                        // next line then throws and the catch path runs.
                        JSONObject jsonObject = new JSONObject(response).optJSONObject("data");
                        JSONArray jsonArray = jsonObject.optJSONArray("list");
                        // Without a "list" array, that section and its header row are left out,
                        // but the fixed rows below are still added.
                        if (jsonArray != null) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("ParentId", "0");
                            map.put("TITLE", "督导员管理");
                            mDatas.add(map);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                Map<String, Object> map1 = new HashMap<>();
                                map1.put("ID", json.optString("ID"));
                                map1.put("USER_ID", json.optString("USER_ID"));
                                map1.put("TITLE", json.optString("REAL_NAME"));
                                map1.put("count", json.optString("count"));
                                map1.put("ParentId", "1");
                                map1.put("JumpId", 0);
                                mDatas.add(map1);
                            }
                        }
                        Map<String, Object> map = new HashMap<>();
                        map.put("ParentId", "0");
                        map.put("TITLE", "企业管理");
                        mDatas.add(map);

                        Map<String, Object> map11 = new HashMap<>();
                        map11.put("ParentId", "1");
                        map11.put("JumpId", 1);
                        // optString yields an empty string when the key is missing, so count holds
                        // the value as sent or "".
                        map11.put("count", "0".equals(jsonObject.optString("weiFenPeiLength")) ? "0" : jsonObject.optString("weiFenPeiLength"));
                        map11.put("TITLE", "未分配负责人的企业");
                        mDatas.add(map11);

                        Map<String, Object> map12 = new HashMap<>();
                        map12.put("ParentId", "1");
                        map12.put("JumpId", 2);
                        map12.put("count", "0".equals(jsonObject.optString("codeLength")) ? "0" : jsonObject.optString("codeLength") );
                        map12.put("TITLE", "企业总数量");
                        mDatas.add(map12);

                        JSONArray qqListJSOnArray = jsonObject.optJSONArray("qqList");
                        // The applicant header and rows appear only when qqList has at least one
                        // entry.
                        if (qqListJSOnArray != null && qqListJSOnArray.length() > 0) {
                            Map<String, Object> map2 = new HashMap<>();
                            map2.put("ParentId", "0");
                            map2.put("TITLE", "申请加入");
                            mDatas.add(map2);
                            for (int i = 0; i < qqListJSOnArray.length(); i++) {
                                JSONObject josonObjrct = qqListJSOnArray.optJSONObject(i);
                                Map<String, Object> map22 = new HashMap<>();
                                map22.put("ID", josonObjrct.optString("ID"));
                                map22.put("USER_ID", josonObjrct.optString("USER_ID"));
                                map22.put("PHONE", josonObjrct.optString("PHONE"));
                                map22.put("TIME", josonObjrct.optString("TIME"));
                                map22.put("ParentId", "2");
                                map22.put("REAL_NAME", josonObjrct.optString("REAL_NAME"));
                                mDatas.add(map22);
                            }
                        }
                    } else if ("200027".equals(new JSONObject(response).optString("state"))) {
                        // State 200027 shows the not-logged-in toast and opens LoginActivity,
                        // while the empty list below is still published.
                        ToastUtil.showTwo(context, R.string.nologin, R.drawable.tishi);
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtil.showTwo(context, new JSONObject(response).optString("info"), R.drawable.tishi);
                    }
                    // This runs for every state, so a 200027 or any other non-100000 state
                    // replaces the screen with an empty list.
                    PermisionActivity.this.mDatas = mDatas;
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures drop the list built so far and keep mDatas as it was, and
                    // REFRESH_NOMORE does not touch the adapter.
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                    // The timeout toast is shown for parse failures too, the same as for network
                    // errors.
                    ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("---GUJINBAO---TAG---", "VolleyError error: " + error.toString());
                // Network failures keep the current rows and only close the loading dialog.
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("mobileType", "ad");
                params.put("jsessionid", jsessionid);
                return params;
            }
        };
        // The tag set here is what onDestroy uses to cancel the request.
        Utils.setTimeOutTag(sRequest, this);
        requestQueue.add(sRequest);
    }


    private void updateAdminQingQiu(final int pos, final String what) {
        // The row is captured when the request is built, because the list may be replaced by the
        // time the response arrives.
        final Map<String, Object> row = mDatas.get(pos);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/newZhiNengXinPi/updateAdminQingQiu.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("---GUJINBAO---TAG---", "updateAdminQingQiu  onResponse: " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    // The server's info text is shown for every parsed response, whatever the
                    // state.
                    ToastUtil.showTwo(context, jsonObject.optString("info"), R.drawable.tishi);
                    if (jsonObject.optString("state").equals("100000")) {
                        // After an approval the whole list is fetched again, so the approved user
                        // can show up in the list section.
                        if (!TextUtils.isEmpty(what) && "1".equals(what)) {
                            // 刷新
                            getData();
                        } else {
                            // Removing by the captured row keeps the right row even if the list
                            // has been rebuilt since the request was sent.
                            mDatas.remove(row);
                            // Volley delivers responses on the main thread, so the adapter can be
                            // updated here directly.
                            mPermisionrAdapter.setmDatas(mDatas);
                            mPermisionrAdapter.notifyDataSetChanged();
                        }
                    } else if ("200027".equals(jsonObject.optString("state"))) {
                        // As in getData, state 200027 sends the user to the login screen, but this
                        // leaves the list unchanged.
                        ToastUtil.showTwo(context, R.string.nologin, R.drawable.tishi);
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("---GUJINBAO---TAG---", "VolleyError error: " + error.toString());
                // On a network error the row stays in place and can be confirmed again.
                ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("mobileType", "ad");
                params.put("jsessionid", "" + jsessionid);
                // getParams runs when Volley builds the body, so the id is taken from the row
                // captured at click time rather than from mDatas.
                params.put("id", row.get("ID").toString());
                // The type is "1" or "-1", as chosen by agree or disagree.
                params.put("type", what);
                return params;
            }
        };
        Utils.setTimeOutTag(stringRequest, this);
        requestQueue.add(stringRequest);
    }
}
