/*
 * Lets the user pick unassigned companies page by page and assign them to the admin whose id
 * arrives in the "adminId" intent extra. getData posts the stored session id and current page,
 * parses the "list" rows into mDatas, and sends a message to mHandler, which gives the rows to
 * PermisionAddAdapter and ends the pull animation and the loading dialog. Pulling down restarts at
 * page 1, pulling up moves to the next page, and a no-more or failed reply steps the page back.
 * The finish button joins the adapter's selected codes with commas and posts them with
 * addAdminCode, which closes the screen on success.
 */
package com.example.gujb_mobile.supervision;

import android.annotation.SuppressLint;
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
import com.example.adapter.supervision.PermisionAddAdapter;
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
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择企业分配
 *
 */
public class PermisionAddActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton ib_dongmq_fatie_back;
    private TextView title;
    private TextView action;
    private PullToRefreshListView lv_supervision_permision_add;
    private Context context;
    private LodingActivity lodingActivity;
    private PermisionAddAdapter mPermisionAddAdapter;
    private SharedPreferences sp;
    /**
     * Message codes for mHandler: REFRESH_RESULT publishes mDatas, while REFRESH_NOMORE only ends
     * the refresh and undoes a page advance.
     */
    private final int REFRESH_RESULT = 0x10012;
    private final int REFRESH_NOMORE = 0x10013;
    private RequestQueue requestQueue;
    /**
     * Filled by the network callback and handed to the adapter by mHandler; each row maps
     * SECURITYSNAME, SECURITYCODE and ROW_NUM to strings. A new list is made only when page 1
     * comes back, so later pages append to it.
     */
    private List<Map<String, Object>> mDatas;
    private String jsessionid = "";
    /**
     * Page count as text from the last successful reply, compared with currentPage to detect the
     * end of the list.
     */
    private String totalPage;
    /**
     * Page number starting at 1 and sent as "currentPage"; the refresh listener raises or resets
     * it before a request, and mHandler lowers it again on REFRESH_NOMORE.
     */
    private int currentPage = 1;
    /**
     * Selection read from the adapter when the finish button is pressed; only its values are sent.
     */
    private Map<String, String> codes = null;
    private String codeStr;
    /**
     * Target admin for the assignment, taken from the intent and sent with addAdminCode.
     */
    private String adminId = "";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same queue and the same activity that getData and addAdminCode pass to
        // Utils.setTimeOutTag.
        Utils.cancelAllRequest(requestQueue, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_permision_add);
        context = this;
        // The preferences file and key are both "jsessionid"; onResume reads the key again to
        // notice a changed session.
        sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        adminId = getIntent().getStringExtra("adminId");
        // initView starts the first page load, so sp, jsessionid, requestQueue and adminId must be
        // set before this call.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate has just read the same value, so the first resume does not reload; only a
        // session id changed while the screen was away refetches currentPage.
        if (!jsessionid.equals(sp.getString("jsessionid", ""))) {
            jsessionid = sp.getString("jsessionid", "");
            updateData();
        }
    }

    private void initView() {
        initTitle();
        mPermisionAddAdapter = new PermisionAddAdapter(context);
        lv_supervision_permision_add = (PullToRefreshListView) findViewById(R.id.lv_supervision_permision_add);
        // BOTH enables the pull-down header and the pull-up footer that the listener below tells
        // apart.
        lv_supervision_permision_add.setMode(PullToRefreshBase.Mode.BOTH);
        lv_supervision_permision_add.setAdapter(mPermisionAddAdapter);
        // Loads page 1 before the listener is set, so the first load does not wait for a pull
        // gesture.
        updateData();
        lv_supervision_permision_add.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @SuppressLint("NewApi")
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(
                        context, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        label);
                // Header pull: clear the rows and restart at page 1; after pages 1 and 2 were
                // loaded, the next request asks for page 1 and its reply builds a fresh list.
                if (lv_supervision_permision_add.isHeaderShown()) {
                    if (mDatas != null) {
                        mDatas.clear();
                    }
                    currentPage = 1;
                    updateData();
                } else if (lv_supervision_permision_add.isFooterShown()) {
                    currentPage++;
                    updateData();
                }
            }
        });
    }

    private void updateData() {
        // getData runs on a new thread; its results reach the views only through mHandler
        // messages.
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
        action.setOnClickListener(this);
        title.setText("选择企业");
        action.setText("完成");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.action:
                // 完成按钮点击
                codes = mPermisionAddAdapter.getmStockCodes();
                // An empty or missing selection only shows a toast and sends nothing.
                if (codes != null && codes.size() > 0) {
                    Set<String> set = codes.keySet();
                    codeStr = "";
                    for (String key :
                            set) {
                        // Joins the values in the key set's iteration order; values "600001" and
                        // "000002" give "600001,000002," before the trailing comma is cut.
                        codeStr = codeStr + codes.get(key) + ",";
                    }
                    // Removes the final comma; the size check above guarantees at least one is
                    // present.
                    codeStr = codeStr.substring(0, codeStr.length() - 1);
                    Log.e("---GUJINBAO---TAG---", "onClick: "+codeStr);
                    addAdminCode(codeStr);
                } else {
                    ToastUtil.show(this, "请选择要分配的企业");
                }
                break;
        }
    }

    /**
     * 获取未分配企业
     */
    private void getData() {
        // The callback stores the dialog's LodingActivity so mHandler can dismiss it after either
        // outcome.
        DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
            public void set(LodingActivity activity) {
                lodingActivity = activity;
            }
        });
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://api.example/newZhiNengXinPi/quertWeiFenPeiCode.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    	try {
	                        // Page 1 starts a new list; any other page appends to the existing
	                        // one.
	                        if(currentPage == 1) {
	                            mDatas = new ArrayList<>();
	                        }
	                        JSONObject js = null;
	                        // The body is parsed again for each check: state "100000" carries
	                        // data, "200027" leads to the login screen, and any other state shows
	                        // the server's "info" text.
	                        if (new org.json.JSONObject(response)
	                                .optString("state").equals("100000")) {
	                            js = new org.json.JSONObject(response)
	                                    .getJSONObject("data");
	                            JSONArray jsonArray = js.getJSONArray("list");
		                        totalPage = js.getString("totalPage");
		                        // Example: totalPage "3" with currentPage 4 shows the no-more
		                        // toast and queues REFRESH_NOMORE, which sets the page back to 3;
		                        // no rows are added.
		                        if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage) {
		                            ToastUtil.showTwo(context,
		                                    R.string.tishi_no_more,
		                                    R.drawable.tishi);
		                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
		                        } else if(null != jsonArray && jsonArray.length() > 0) {
		                            for (int i = 0; i < jsonArray.length(); i++) {
		                                Map<String, Object> map = new HashMap<>();
		                                JSONObject dataJson = jsonArray.getJSONObject(i);
		                                map.put("SECURITYSNAME", dataJson.optString("SECURITYSNAME"));
		                                map.put("SECURITYCODE", dataJson.optString("SECURITYCODE"));
		                                map.put("ROW_NUM", dataJson.optString("ROW_NUM"));
		                                mDatas.add(map);
		                            }
	                            }

	                        } else if("200027".equals(new org.json.JSONObject(response)
	                                .optString("state"))){
		                        ToastUtil.showTwo(context, R.string.nologin,
		                                R.drawable.tishi);
		                        // LoginActivity opens on top of this screen without finishing it,
		                        // so coming back runs the session check in onResume.
		                        Intent it = new Intent(context,
		                                LoginActivity.class);
		                        startActivity(it);
		                    }else{
		                        ToastUtil.showTwo(context,
		                                new org.json.JSONObject(response)
		                                        .optString("info"),
		                                R.drawable.tishi);
		                    }
	                        // Reached from all three state branches, including right after
	                        // REFRESH_NOMORE in the past-the-end case, so whenever the try block
	                        // parses without throwing the adapter receives the current mDatas.
	                        mHandler.sendMessage(mHandler
	                                .obtainMessage(REFRESH_RESULT));
                    	} catch(Exception e) {
                    		e.printStackTrace();
                    		// A parse failure ends the refresh, steps back a later page and closes
                    		// the dialog. The adapter keeps its previous rows.
                    		mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                    	}

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                ToastUtil.showTwo(context, R.string.timeOut,
                        R.drawable.tishi);
                // A network error ends like REFRESH_NOMORE: a later page is stepped back and the
                // previous rows remain shown.
                mHandler.sendMessage(mHandler
                        .obtainMessage(REFRESH_NOMORE));
            }
        }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                // getParams is called when Volley builds the body, so currentPage and jsessionid
                // are read then, not when the request object is created.
                Map<String, String> params = new HashMap<>();
                params.put("mobileType", "ad");
                params.put("jsessionid", "" + jsessionid);
                params.put("currentPage", "" + currentPage);
                return params;
            };
        };
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // This runs on the main thread. REFRESH_RESULT hands the current mDatas to the adapter.
        // REFRESH_NOMORE stops the pull animation and the dialog and steps a later page back.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case REFRESH_RESULT:
                    // The adapter is given the list object itself each time, not a copy made here.
                    mPermisionAddAdapter.setmDataList(mDatas);
                    mPermisionAddAdapter.notifyDataSetChanged();
                    lv_supervision_permision_add.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_NOMORE:
                    // Page 1 is never lowered, so the counter stays at 1 or above.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    lv_supervision_permision_add.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 分配企业
     *
     * @param codeStr 逗号分隔的企业代码
     */
    private void addAdminCode(final String codeStr) {
        StringRequest req = new StringRequest(Request.Method.POST,
                "https://api.example/newZhiNengXinPi/addAdminCode.html", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    if (new org.json.JSONObject(response)
                            .optString("state").equals("100000")) {
                        // Success closes the screen at once, without setting a result for the
                        // caller.
                        PermisionAddActivity.this.finish();
                    } else if("200027".equals(new org.json.JSONObject(response)
                            .optString("state"))){
                        ToastUtil.showTwo(context, R.string.nologin,
                                R.drawable.tishi);
                        Intent it = new Intent(context,
                                LoginActivity.class);
                        startActivity(it);
                    }else{
                        ToastUtil.showTwo(context,
                                new org.json.JSONObject(response)
                                        .optString("info"),
                                R.drawable.tishi);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure only shows a toast; the screen and the selection stay, so the user can
                // press finish again.
                Log.e("---GUJINBAO---TAG---", "VolleyError error: "+error.toString());
                ToastUtil.showTwo(context, R.string.timeOut,
                        R.drawable.tishi);
            }
        }) {

            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                // The "" + prefix turns a null adminId or codeStr into the text "null" rather than
                // throwing.
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobileType", "ad");
                params.put("jsessionid", "" + jsessionid);
                params.put("adminId", "" + adminId);
                params.put("codes", "" + codeStr);
                return params;
            }

        };
        // Tagged with this activity like the list request, matching the arguments onDestroy passes
        // to Utils.cancelAllRequest.
        Utils.setTimeOutTag(req, this);
        requestQueue.add(req);
    }

}
