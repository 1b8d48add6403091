/*
 * Shows the company initiation page. On creation it posts the stored session id to fetch the
 * company's name and code, whether an initiation already exists, and the registered investors. The
 * user can then submit a city and an investor count to start an initiation. Both requests run on
 * the Volley queue and report back only by posting a message code to mHandler, which does every
 * view update and dismisses the loading dialog. findMyData fills COMPAYNAME, COMPAYCODE, result
 * and mapList before it sends REFRESH_DEVICE, so the handler reads those fields only after they
 * are set.
 */
package com.example.gujb_mobile.index.hotCorporate;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.hotCorporate.AlreadyRegisteredAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页；企业发起页
 *
 */
public class EnterpriseInitiationActivity extends BaseActivity implements View.OnClickListener {
    private TextView title, action, tv_enterprise_initiation;
    private TextView tv_enterprise_initiation_companyName;
    private ImageButton ib_dongmq_fatie_back;
    private RequestQueue requestQueue;
    private ListViewForScrollView lvs_enterprise_initiation_list;
    private SharedPreferences sp;
    private String jsessionid;
    /**
     * Distinct what-codes for mHandler. REFRESH_NOMORE only closes the loading dialog,
     * REFRESH_DEVICE renders the fetched company data, and REFRESH_RESULT hides the submit
     * controls after an accepted initiation.
     */
    private final int REFRESH_NOMORE = 0x00010010;
    private final int REFRESH_DEVICE = 0x00010011;
    private final int REFRESH_RESULT = 0x00010012;
    /**
     * Company name and code taken from the first entry of data.lists. An empty name makes the
     * handler skip all rendering.
     */
    private String COMPAYNAME;
    private String COMPAYCODE;
    /**
     * Investor rows, each a map holding only the USER_NAME key. It stays null until the first
     * parsed response builds it.
     */
    private List<Map<String, Object>> mapList = null;
    /**
     * Loading dialog handed back through DialogUtil's callback. The handler dismisses it on both
     * the success path and the failure path of findMyData.
     */
    private LodingActivity lodingActivity;
    private EditText et_enterprise_initiation_city, et_enterprise_initiation_num;
    /**
     * Text from data.result. The handler hides the form when this text contains 已经发起.
     */
    private String result;
    private LinearLayout ll_enterprise_initiation_gone;
    private Button bt_enterprise_initiation_submit;
    private AlreadyRegisteredAdapter alreadyRegisteredAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_initiation);
        init();
    }

    public void init() {
        // Gets the shared request queue and reads the saved session id, then binds the views. The
        // adapter is attached to the list before any data arrives, so the handler only has to swap
        // in new rows.
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
        alreadyRegisteredAdapter = new AlreadyRegisteredAdapter(EnterpriseInitiationActivity.this);
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        ib_dongmq_fatie_back.setOnClickListener(this);
        action.setVisibility(View.GONE);
        title.setText("企业发起");
        tv_enterprise_initiation = (TextView) findViewById(R.id.tv_enterprise_initiation);            //暂无发起人
        tv_enterprise_initiation_companyName = (TextView) findViewById(R.id.tv_enterprise_initiation_companyName);   //公司名字
        bt_enterprise_initiation_submit = (Button) findViewById(R.id.bt_enterprise_initiation_submit);   //发起按钮
        bt_enterprise_initiation_submit.setOnClickListener(this);
        lvs_enterprise_initiation_list = (ListViewForScrollView) findViewById(R.id.lvs_enterprise_initiation_list);
        lvs_enterprise_initiation_list.setAdapter(alreadyRegisteredAdapter);

        et_enterprise_initiation_num = (EditText) findViewById(R.id.et_enterprise_initiation_num);  //投资人数
        et_enterprise_initiation_city = (EditText) findViewById(R.id.et_enterprise_initiation_city);  //所在城市
        ll_enterprise_initiation_gone = (LinearLayout) findViewById(R.id.ll_enterprise_initiation_gone); //发起后隐藏的布局


        //开始加载数据
        new Thread() {
            @Override
            public void run() {
                findMyData();
            }
        }.start();

    }


    /**
     * 企业详情请求数据
     */

    public void findMyData() {
        // Shows the loading dialog first. The callback stores it in lodingActivity so that
        // whichever handler branch runs later can dismiss it.
        DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity wloadingtActivity) {
                lodingActivity = wloadingtActivity;
            }
        });

        // Posts mobileType and the session id. It reads the company from data.lists[0], the
        // initiation state from data.result and the investors from data.list.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.service.example/investigate/clickEnterprIsesponsor.html",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Only the first entry of lists is used. An empty array throws, which
                            // falls into the catch and sends REFRESH_NOMORE, so the dialog still
                            // closes.
                            JSONObject compobj = obj.getJSONObject("data").getJSONArray("lists").getJSONObject(0);
                            COMPAYNAME = compobj.getString("COMPAYNAME"); // 公司名称
                            COMPAYCODE = compobj.getString("COMPAYCODE"); // 公司代码
                            result = obj.getJSONObject("data").getString("result");  //判断是否已经发起
                            JSONArray array_roadshow = obj.getJSONObject("data").getJSONArray("list");
                            // A fresh list is built for each response, so a reload replaces the
                            // rows instead of appending. With an empty list array it stays empty,
                            // and the handler then shows the no-initiator text.
                            mapList = new ArrayList<Map<String, Object>>();
                            if (array_roadshow.length() > 0) {
                                for (int i = 0; i < array_roadshow.length(); i++) {
                                    JSONObject userobj = array_roadshow.getJSONObject(i);
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("USER_NAME", userobj.getString("USER_NAME")); //投资人名字
                                    mapList.add(map);
                                }
                            }
                            // Posting through mHandler moves the view updates onto the main
                            // thread, where the activity created the handler.
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // A network error or timeout closes the dialog and shows the time-out toast.
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                ToastUtil.showTwo(EnterpriseInitiationActivity.this, R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when the request is sent, so it sends whatever jsessionid
                // holds at that moment.
                Map<String, String> param = new HashMap<String, String>();
                param.put("mobileType", "ad");
                param.put("jsessionid", jsessionid);
                return param;
            }
        };
        // The request is marked with this activity, which onDestroy also passes to
        // Utils.cancelAllRequest.
        Utils.setTimeOutTag(stringRequest, this);
        requestQueue.add(stringRequest);
    }

    /**
     * 发起
     */
    public void Initiation(final String city, final String num) {
        // Posts the session id together with the city and the investor count (as renNumber). Only
        // a state equal to 100000 sends REFRESH_RESULT, and any other state sends nothing. A reply
        // that is not valid JSON sends REFRESH_NOMORE.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.service.example/newInvestigate/EnterprIsesponsor.html",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject obj = new JSONObject(response);
                            if ("100000".equals(obj.getString("state"))) {
                                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        }
                    }
                }, new Response.ErrorListener() {
            // A failure shows the time-out toast and sends REFRESH_NOMORE, the same code
            // findMyData uses for its failures.
            @Override
            public void onErrorResponse(VolleyError arg0) {

                ToastUtil.showTwo(EnterpriseInitiationActivity.this, R.string.timeOut, R.drawable.tishi);
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("mobileType", "ad");
                param.put("jsessionid", jsessionid);
                param.put("renNumber", num);         //投资人数
                param.put("city", city);       //所在城市
                return param;
            }
        };
        Utils.setTimeOutTag(stringRequest, this);
        requestQueue.add(stringRequest);
    }


    /**
     * Created as a field on the main thread, so handleMessage runs there and may touch views. Each
     * case handles one of the three what-codes.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case REFRESH_DEVICE:
                    // An empty company name leaves every view as laid out and only closes the
                    // dialog.
                    if (!TextUtils.isEmpty(COMPAYNAME)) {
                        // When the server says an initiation exists, the submit button and the
                        // input form are hidden so the submit button isn't offered again.
                        if (result.contains("已经发起")) {
                            bt_enterprise_initiation_submit.setVisibility(View.GONE);
                            ll_enterprise_initiation_gone.setVisibility(View.GONE);
                        }
                        tv_enterprise_initiation_companyName.setText(COMPAYNAME + " " + COMPAYCODE);
                        // With investors, it hides the 暂无发起人 text and hands the rows to the
                        // adapter. With none, it shows that text and hides the list.
                        if (mapList.size() > 0) {
                            tv_enterprise_initiation.setVisibility(View.GONE);
                            lvs_enterprise_initiation_list.setVisibility(View.VISIBLE);
                            alreadyRegisteredAdapter.setmDatas(mapList);
                            alreadyRegisteredAdapter.notifyDataSetChanged();
                        } else {
                            tv_enterprise_initiation.setVisibility(View.VISIBLE);
                            lvs_enterprise_initiation_list.setVisibility(View.GONE);
                        }
                    }
                    DialogUtil.dismissDialog(lodingActivity);
                    break;

                case REFRESH_NOMORE:
                    DialogUtil.dismissDialog(lodingActivity);
                    break;

                // Sent only after an accepted initiation. It hides the same controls as the 已经发起
                // case, but leaves the dialog alone because Initiation never shows one.
                case REFRESH_RESULT:
                    bt_enterprise_initiation_submit.setVisibility(View.GONE);
                    ll_enterprise_initiation_gone.setVisibility(View.GONE);
                    break;
            }
        }
    };


    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Passes this activity to cancelAllRequest, the same object every request here was marked
        // with through setTimeOutTag.
        Utils.cancelAllRequest(requestQueue, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the session id on every resume, so the next request's getParams sends the latest
        // stored value.
        sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.bt_enterprise_initiation_submit:   //发起
                String city = et_enterprise_initiation_city.getText().toString();
                String num = et_enterprise_initiation_num.getText().toString();
                // Both fields must be non-empty. The text is sent as typed, with no numeric check;
                // for example, typing 5 sends renNumber=5.
                if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(num)) {
                    Initiation(city, num);
                } else {
                    ToastUtil.show(getApplicationContext(), "请完善信息");
                }
                break;
        }
    }
}
