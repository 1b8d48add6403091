/*
 * Strategy list screen: onCreate binds the views, shows a loading dialog and posts one Volley
 * request. Its success callback parses the JSON with Gson and hands both the strategy list and the
 * whole data object to the adapter before attaching it to the list. Both callbacks dismiss the
 * dialog. onDestroy passes the same queue and activity to Utils.cancelAllRequest, and the back
 * button closes the screen.
 */
package com.example.gujb_mobile.index;

import android.os.Bundle;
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
import com.example.adapter.index.StrategyFinancialAdapter;
import com.example.entity.index.cl.cwzb.cwzbContent;
import com.example.entity.index.cl.cwzb.cwzbStrategyInfo;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 策略列表页
 */

public class StrategyActivity extends BaseActivity implements View.OnClickListener{

    //返回按钮
    private ImageButton ib_dongmq_fatie_back;
    //加载框
    private LodingActivity lodingActivity;
    //用于提交的volley请求队列
    private RequestQueue requestQueue;
    //展示财务指标的页面
    private ListView celuo_cwzb_list;
    //策略页面展示列表的适配器
    private StrategyFinancialAdapter celuoCwzbAdapter;
    //页面标题
    private TextView title,action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strategy);
        // init must follow setContentView, because every findViewById call in it needs the
        // inflated layout.
        init();
    }

    /**
     * @MethodName: init
     * @Description: 初始化
     **/
    public void init() {
        ib_dongmq_fatie_back = (ImageButton) super.findViewById(R.id.ib_dongmq_fatie_back);
        celuoCwzbAdapter = new StrategyFinancialAdapter(this);
        // The field is still null when it is passed in; getData adds its request to the queue
        // returned here.
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        celuo_cwzb_list=(ListView)super.findViewById(R.id.celuo_cwzb_list);
        // The dialog opens before getData is called, so it is already showing while the request
        // runs.
        lodingActivity = DialogUtil.showDoalgo(this, 0, 0);
        title=(TextView)findViewById(R.id.title);
        title.setText("策略");
        action=(TextView)findViewById(R.id.action);
        // The shared title bar's action view has no use on this screen, so it is hidden.
        action.setVisibility(View.GONE);
        ib_dongmq_fatie_back.setOnClickListener(this);
        getData();
    }
    /**
     * @MethodName: getData
     * @Description: 网络请求获取数据
     **/
    private void getData() {
        // The POST form body comes from getParams below.
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.stockapp.example/strategyStock/strategyStock.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String content) {
                try {
                    Gson gson = new Gson();
                    // Malformed JSON, or a null data object from getGjbData, throws inside the try
                    // block and goes to the catch below.
                    cwzbContent cwzbcontent = gson.fromJson(content, cwzbContent.class);
                    List<cwzbStrategyInfo> strategyInfo=cwzbcontent.getGjbData().getStrategyInfo();
                    celuoCwzbAdapter.setmDatas(strategyInfo);
                    celuoCwzbAdapter.setCwzbGjbData(cwzbcontent.getGjbData());
                    // The adapter is attached only after both setters have run, so the list is
                    // first drawn with data.
                    celuo_cwzb_list.setAdapter(celuoCwzbAdapter);
                    DialogUtil.dismissDialog(lodingActivity);
                } catch (Exception e) {
                    // A parse failure leaves the list without an adapter and shows no toast,
                    // unlike the network error path.
                    DialogUtil.dismissDialog(lodingActivity);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtil.dismissDialog(lodingActivity);
                // Any Volley error shows the timeout message.
                ToastUtil.showTwo(StrategyActivity.this, R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                // The only form field sent is mobileType=ad.
                param.put("mobileType", "ad");
                return param;
            }
        };
        // The same activity is later passed to Utils.cancelAllRequest in onDestroy.
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.cancelAllRequest(requestQueue, this);
    }
    @Override
    public void onClick(View v) {
        // Only the back button registers this listener.
        switch (v.getId()){
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
        }
    }
}
