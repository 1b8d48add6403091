/*
 * Lets the user pick industries and saves the choice. getData loads entries with MARK_ID,
 * MARK_NAME and ISCHECK into mDataList, which is handed to SelectIndustryAdapter. Each tap flips
 * ISCHECK for the tapped row and redraws the list. The action button calls submitData, which sends
 * the checked ids built by getJson. On success the activity finishes, first opening
 * MainTabActivity unless the TYPE extra is "UPDATE". Responses with state "200027" open
 * LoginActivity instead, and requests tagged with this activity go through the shared queue.
 */
package com.example.gujb_mobile.userInfo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.user.SelectIndustryAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.MainTabActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectIndustryActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageButton ib_dongmq_fatie_back;
    private TextView title, action;
    private RequestQueue requestQueue;
    private SharedPreferences sp;
    private String jsessionid;
    private LodingActivity lodingActivity;
    private SelectIndustryAdapter industryAdapter;
    private ListView lv_select_industry;
    /**
     * Taken from the TYPE intent extra. Only the exact value "UPDATE" skips opening
     * MainTabActivity after a successful save, and null or any other value does not.
     */
    private String TYPE;
    /**
     * Stays null until the first list response is parsed. getJson and onItemClick both read it,
     * and each row position is used as an index into it.
     */
    private List<Map<String, Object>> mDataList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity.add(this);
        setContentView(R.layout.activity_select_industry);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
    }

    public void init() {
        // Read here because getData runs from onCreate, before the first onResume.
        sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
        // Shown before the first load and dismissed on each path of getData's listeners.
        lodingActivity = DialogUtil.showDoalgo(this, 0, 0);
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        action.setText("提交");
        title.setText("选择行业");
        ib_dongmq_fatie_back.setOnClickListener(this);
        action.setOnClickListener(this);
        this.TYPE = getIntent().getStringExtra("TYPE");
        lv_select_industry = (ListView) findViewById(R.id.lv_select_industry);
        lv_select_industry.setOnItemClickListener(this);
        industryAdapter = new SelectIndustryAdapter(this);
        getData();
    }

    public void getData() {
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.sample-finance.example/userinfo/industry_mark.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String state = object.getString("state");
                            if ("200027".equals(state)) {
                                Intent intent = new Intent(SelectIndustryActivity.this, LoginActivity.class);
                                startActivity(intent);
                            } else {
                                // Each element must carry MARK_ID, MARK_NAME and ISCHECK. If any
                                // is missing, the exception skips the adapter update below, and
                                // mDataList keeps only the entries built so far.
                                JSONArray data = object.getJSONArray("data");
                                Map<String, Object> map = null;
                                // A new list is built on each load, replacing whatever mDataList
                                // held before.
                                mDataList = new ArrayList<Map<String, Object>>();
                                for (int i = 0; i < data.length(); i++) {

                                    JSONObject object1 = data.getJSONObject(i);
                                    map = new HashMap<String, Object>();
                                    map.put("MARK_ID", object1.getString("MARK_ID"));
                                    map.put("MARK_NAME", object1
                                            .getString("MARK_NAME"));
                                    // Stored as a Boolean object, which getJson and onItemClick
                                    // cast back to Boolean.
                                    map.put("ISCHECK", object1
                                            .getBoolean("ISCHECK"));
                                    mDataList.add(map);
                                }
                                // The same list object is passed to the adapter, and onItemClick
                                // toggles entries in it.
                                industryAdapter.setmDatas(mDataList);
                                lv_select_industry.setAdapter(industryAdapter);
                            }
                            DialogUtil.dismissDialog(lodingActivity);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogUtil.dismissDialog(lodingActivity);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtil.dismissDialog(lodingActivity);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                return map;
            }
        };
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);
    }

    // 提交用户选择的行业
    public void submitData() {
        // Each submit shows a new dialog, and the field then refers only to the newest one.
        lodingActivity = DialogUtil.showDoalgo(this, 0, 0);

        StringRequest request = new StringRequest(
                Request.Method.POST,
                "https://www.sample-finance.example/userinfo/industry_update.html",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String state = object.getString("state");
                            if ("200027".equals(state)) {
                                Intent intent = new Intent( SelectIndustryActivity.this, LoginActivity.class);
                                startActivity(intent);
                            } else if ("100000".equals(state)) {
                                if (!"UPDATE".equals(TYPE)) {
                                    Intent intent = new Intent( SelectIndustryActivity.this, MainTabActivity.class);
                                    // Passes the extra MainTabActivity with the value
                                    // "MainTabActivity4" to the tab screen.
                                    intent.putExtra("MainTabActivity", "MainTabActivity4");
                                    startActivity(intent);
                                }
                                // Finishes in both the UPDATE and non-UPDATE cases, after any new
                                // activity has been started.
                                SelectIndustryActivity.this.finish();
                            }
                            DialogUtil.dismissDialog(lodingActivity);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogUtil.dismissDialog(lodingActivity);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtil.dismissDialog(lodingActivity);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                // The industry value is built from the current check marks when Volley asks for
                // the parameters.
                map.put("industry", getJson());
                map.put("jsessionid", jsessionid);
                return map;
            }

        };
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);
    }

    /**
     * Walks mDataList in order and appends the MARK_ID of each checked entry followed by a comma.
     * For example, entries 3 (checked), 5 (unchecked) and 7 (checked) give "3,7,". With nothing
     * checked the result is an empty string, and the trailing comma is always kept.
     */
    public String getJson() {
        String markID = "";
        for (int i = 0; i < mDataList.size(); i++) {
            if ((Boolean) mDataList.get(i).get("ISCHECK")) {
                markID += mDataList.get(i).get("MARK_ID") + ",";
            }
        }
        return markID;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;

            case R.id.action:
                // Nothing is saved until this click; the taps only change the in-memory list.
                submitData();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The clicked row's position indexes mDataList directly, the same list given to the
        // adapter.
        Map<String, Object> map = mDataList.get(position);
        // Flips the stored flag, so tapping a row twice restores its original state.
        map.put("ISCHECK", !((Boolean) map.get("ISCHECK")));
        // Redraws the list so the adapter shows the new check state.
        industryAdapter.notifyDataSetChanged();
    }
}
