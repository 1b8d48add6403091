/*
 * Shows a fixed, non-refreshable list of road-show entries fetched from the server, and opens a
 * detail screen for the tapped entry. onCreate builds the views and starts a thread that calls
 * initData. initData shows a loading dialog and queues a Volley POST; the response listener parses
 * the JSON into mDatas and posts REFRESH_RESULT, while a parse failure or a network error posts
 * REFRESH_NOMORE. mHandler then hands the list to the adapter and dismisses the dialog. mDatas is
 * shared by the network callback, the handler and onItemClick, and lodingActivity is written by
 * the DialogUtil callback and read by the handler.
 */
package com.example.gujb_mobile.dataCenter.roadshow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.dataCenter.RoadShowAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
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
 * 更多路演activity
 */
public class MoreRoadShowActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    
    private ImageButton ib_dongmq_fatie_back;
    private TextView title;
    private TextView action;
    private PullToRefreshListView ptrl_more_road_show;
    private RequestQueue requestQueue;
    /**
     * Null until the first response is parsed; each parse builds a new list rather than appending
     * to the old one.
     */
    private List<Map<String, Object>> mDatas;
    private RoadShowAdapter roadShowAdapter;
    /**
     * Message codes only need to differ from each other: REFRESH_RESULT means mDatas was rebuilt,
     * REFRESH_NOMORE means parsing or the request failed.
     */
    private final int REFRESH_RESULT = 0x00010012;
    private final int REFRESH_NOMORE = 0x00010013;
    /**
     * Dialog handle delivered through the DialogUtil callback in initData and passed back to
     * dismissDialog by the handler.
     */
    private LodingActivity lodingActivity;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datacenter_more_road_show);
        initView();
    }
    
    private void initView() {
        // Must run before initData, which adds its request to this queue.
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        title.setText("路演活动");
        action.setVisibility(View.GONE);
        ib_dongmq_fatie_back.setOnClickListener(this);
        // 初始化控件
        ptrl_more_road_show = (PullToRefreshListView) findViewById(R.id.ptrl_more_road_show);
        // 设置监听click事件
        ptrl_more_road_show.setOnItemClickListener(this);
        // 设置不能拉伸
        ptrl_more_road_show.setMode(PullToRefreshBase.Mode.DISABLED);
        // The adapter starts empty and only receives rows on REFRESH_RESULT with a non-empty list.
        roadShowAdapter = new RoadShowAdapter(this, 0);
        ptrl_more_road_show.getRefreshableView().setAdapter(roadShowAdapter);
        // initData runs off the main thread, but its results come back through mHandler, which was
        // created with the activity and so handles messages on that activity's thread.
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                initData();
            }
        }).start();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
    }
    
    /**
     * 从服务器获取数据
     */
    private void initData() {
        // 显示加载提示
        DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
            
            @Override
            public void set(LodingActivity lodingActivity) {
                MoreRoadShowActivity.this.lodingActivity = lodingActivity;
            }
        });
        String mURL = "https://www.app-server.example/yuYueShow/baoMinRuKou.html";
        // Sent as a form POST whose only parameter comes from getParams below.
        StringRequest request = new StringRequest(Request.Method.POST,
                mURL, new Response.Listener<String>() {
                    
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Expects a body shaped like {"data":{"mapList":[...]}}; a missing or
                            // mistyped key throws and is caught below, turning into
                            // REFRESH_NOMORE.
                            JSONObject jsonObject = new JSONObject(response);
                            jsonObject = jsonObject.getJSONObject("data");
                            // 获取数组
                            JSONArray jsonArray = jsonObject.getJSONArray("mapList");
                            mDatas = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                // optString yields an empty string for absent fields, so every row
                                // map carries all six keys.
                                Map<String, Object> hashMap = new HashMap<String, Object>();
                                hashMap.put("SHOWID", jsonObject.optString("SHOWID"));
                                hashMap.put("STATIME", jsonObject.optString("STATIME"));// 时间
                                hashMap.put("ENDTIME", jsonObject.optString("ENDTIME"));
                                hashMap.put("SHOWNAME", jsonObject.optString("SHOWNAME"));// 标题
                                hashMap.put("PIC", jsonObject.optString("PIC"));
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
                        // Any Volley error, not just a timeout, shows the timeout toast before the
                        // dialog is dismissed.
                        ToastUtil.showTwo(MoreRoadShowActivity.this, R.string.timeOut,
                                R.drawable.tishi);
                        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                    }
                }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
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
                    // An empty list leaves the adapter as it was; the dialog is dismissed in both
                    // cases.
                    if (mDatas.size() > 0) {
                        roadShowAdapter.setmDatas(mDatas);
                        roadShowAdapter.notifyDataSetChanged();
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
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, RoadShowDetailActivity.class);
        // The code treats list position 1 as the first entry, so tapping the first data row reads
        // mDatas index 0 and passes its SHOWID to the detail screen.
        intent.putExtra("SHOWID", mDatas.get(position - 1).get("SHOWID")
                .toString());
        startActivity(intent);
    }
}
