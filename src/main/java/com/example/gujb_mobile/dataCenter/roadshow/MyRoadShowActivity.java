/*
 * Shows the current user's road-show activities in two tabs, unaudited and audited. onCreate reads
 * the stored session id, sets up the title bar and calls getData, which shows a loading dialog and
 * POSTs mobileType and jsessionid. The response is parsed into mDatas, and REFRESH_RESULT makes
 * mHandler split the rows by TYPE into unauditedDatas and auditedDatas. initView then builds one
 * MyRoadShowFragment per list, gives them to the adapter, sets it on the LazyViewPager and
 * attaches the tab strip. The pager is only set up when at least one row arrives, while the
 * loading dialog is dismissed on every outcome.
 */
package com.example.gujb_mobile.dataCenter.roadshow;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.information.InformationAdapter;
import com.example.fragment.dataCenter.MyRoadShowFragment;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.LazyViewPager;
import com.example.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyRoadShowActivity extends BaseFragmentActivity implements View.OnClickListener {
    
    private PagerSlidingTabStrip tabs;
    private LazyViewPager pager;
    
    private InformationAdapter adapter;
    
    private MyRoadShowFragment unauditedFragment; // 未审核
    
    private MyRoadShowFragment auditedFragment; // 已审核
    
    private ImageButton ib_dongmq_fatie_back;
    
    private TextView title;
    
    private TextView action;
    
    private List<String> titleList; // 标题Titel
    
    private RequestQueue requestQueue;
    
    /**
     * Flat list from the last parsed response, still including the TYPE field used for the split.
     */
    private List<Map<String, Object>> mDatas;
    
    /**
     * Both split lists are rebuilt on each REFRESH_RESULT; a row whose TYPE is neither "0" nor "1"
     * goes into neither.
     */
    private List<Map<String, Object>> unauditedDatas;
    
    private List<Map<String, Object>> auditedDatas;
    
    /**
     * Distinct message codes: REFRESH_RESULT after a successful parse, REFRESH_NOMORE after a
     * parse or network failure.
     */
    private final int REFRESH_RESULT = 0x00010012;
    
    private final int REFRESH_NOMORE = 0x00010013;
    
    private List<Fragment> list = null;
    
    /**
     * Read once in onCreate; an empty string when nothing has been stored under that key.
     */
    private String jsessionid;
    
    private SharedPreferences sp;
    
    private LodingActivity lodingActivity;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_road_show);
        // Title order must match the fragment order in initView: index 0 is unaudited, index 1 is
        // audited.
        titleList = new ArrayList<>();
        titleList.add("未审核");
        titleList.add("已审核");
        sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
        adapter = new InformationAdapter(getSupportFragmentManager());
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setShouldExpand(true);
        pager = (LazyViewPager) findViewById(R.id.pager);
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        action.setVisibility(View.GONE);
        title.setText("我的活动");
        ib_dongmq_fatie_back.setOnClickListener(this);
        // Assigned before getData, which adds its request to this queue.
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        getData();
    }
    
    // 初始化视图
    public void initView() {
        // Fragments are created once and reused, so a later call to initView keeps the lists they
        // were first built with.
        if (unauditedFragment == null) {
            unauditedFragment = new MyRoadShowFragment(unauditedDatas);
        }
        if (auditedFragment == null) {
            auditedFragment = new MyRoadShowFragment(auditedDatas);
        }
        // The order of this list fixes the tab order, paired index by index with titleList.
        list = new ArrayList<Fragment>();
        list.add(unauditedFragment);
        list.add(auditedFragment);
        adapter.setFragmentList(list);
        adapter.setTitleTist(titleList);
        pager.setAdapter(adapter);
        
        // Converts 4 dp to pixels for the current screen; for example a density of 2.0 gives 8.0,
        // and the cast truncates any fraction.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        
        // Done last, once the pager already has its adapter and page margin.
        tabs.setViewPager(pager);
    }
    
    private void getData() {
        // 显示加载提示
        DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
            
            @Override
            public void set(LodingActivity lodingActivity) {
                MyRoadShowActivity.this.lodingActivity = lodingActivity;
            }
        });
        String mURL = "https://www.app-server.example/yuYueShow/myHuoDong.html";
        StringRequest request = new StringRequest(Request.Method.POST,
                mURL, new Response.Listener<String>() {
                    
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Expects {"data":{"mapList":[...]}}; any missing key throws and is
                            // reported as REFRESH_NOMORE.
                            JSONObject jsonObject = new JSONObject(response);
                            jsonObject = jsonObject.getJSONObject("data");
                            // 获取数组
                            JSONArray jsonArray = jsonObject.getJSONArray("mapList");
                            mDatas = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                Map<String, Object> hashMap = new HashMap<String, Object>();
                                hashMap.put("SHOWID", jsonObject.optString("SHOWID"));
                                hashMap.put("STATIME", jsonObject.optString("STATIME"));// 时间
                                hashMap.put("ENDTIME", jsonObject.optString("ENDTIME"));
                                hashMap.put("SHOWNAME", jsonObject.optString("SHOWNAME"));// 标题
                                hashMap.put("PIC", jsonObject.optString("PIC"));
                                // TYPE is kept only for the handler's split; optString stores an
                                // empty string when it is absent, which matches neither tab.
                                hashMap.put("TYPE", jsonObject.optString("TYPE"));
                                hashMap.put("LOCATION", jsonObject.optString("LOCATION"));
                                mDatas.add(hashMap);
                            }
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        }
                    }
                }, new Response.ErrorListener() {
                    
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showTwo(MyRoadShowActivity.this, R.string.timeOut,
                                R.drawable.tishi);
                        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                    }
                }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                // The session id read in onCreate is sent as a form field, empty if none was
                // stored.
                map.put("jsessionid", jsessionid);
                return map;
            }
        };
        // 为每个request添加标签，以后可以从队列中同意取消队列
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);
    }
    
    private Handler mHandler = new Handler() {
        
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 刷新数据
                case REFRESH_RESULT:
                    // With no rows the pager and tabs are never set up; only the dialog is
                    // dismissed.
                    if (mDatas.size() > 0) {
                        unauditedDatas = new ArrayList<>();
                        auditedDatas = new ArrayList<>();
                        for (int i = 0; i < mDatas.size(); i++) {
                            Map<String, Object> map = mDatas.get(i);
                            // Comparing with "0".equals works on the Object values because
                            // optString stored them as Strings.
                            if ("0".equals(map.get("TYPE"))) {
                                unauditedDatas.add(map);
                            } else if ("1".equals(map.get("TYPE"))) {
                                auditedDatas.add(map);
                            }
                        }
                        initView();
                    }
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_NOMORE:
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                default:
                    break;
            }
        };
    };
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_dongmq_fatie_back) {
            finish();
        }
        
    }
    
}
