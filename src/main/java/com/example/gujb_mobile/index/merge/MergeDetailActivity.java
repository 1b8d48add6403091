/*
 * Shows the details of one merger, identified by the ID extra of the launching Intent. initView
 * binds the eight value views and then starts a thread running getData, which opens a loading
 * dialog and posts the ID. The reply's fields are stored in string fields, and mHandler writes
 * them into the views with -- as the fallback argument and dismisses the dialog. When the request
 * fails or the reply cannot be parsed, the handler only dismisses the dialog and the views keep
 * their layout text.
 */
package com.example.gujb_mobile.index.merge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MergeDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_dongmq_fatie_back; //返回
    private TextView tv_merge_detail_jine; //交易金额
    private TextView tv_merge_detail_bz; //并购币种
    private TextView tv_merge_detail_fangshi; //支付方式
    private TextView tv_merge_detail_duidu; //对赌条款
    private TextView tv_merge_detail_shiying; //市盈
    private TextView tv_merge_detail_shijing; //市净率
    private TextView tv_merge_detail_bl; //收入合并占比
    private TextView tv_merge_detail_jian; //摊薄每股收益
    /**
     * Message codes for mHandler: REFRESH_DEVICE fills the views and closes the dialog, and
     * REFRESH_NOMORE only closes the dialog.
     */
    private final int REFRESH_DEVICE = 65553; //刷新
    private final int REFRESH_NOMORE = 65555; //加载框消失
    private RequestQueue requestQueue;

    /**
     * Handed over by DialogUtil.showDoalgo's callback and passed to dismissDialog by both handler
     * branches.
     */
    private LodingActivity lodingActivity;

    /**
     * Read from the Intent extra ID and sent as the id POST parameter; getStringExtra returns null
     * when the extra is absent.
     */
    private String ID; //id
    /**
     * These eight values are written by the reply callback and read by mHandler.
     */
    private String JINE; //金额
    private String BIZHONG; //并购币种
    private String ZHIFU; //支付方式
    private String SRHCGBL;
    private String DUIDU;
    private String SHIYING;
    private String SHIZHI;
    private String ABITTT;
    private TextView title;
    private TextView action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_detail);
        initView();
    }

    // 初始化控件
    private void initView() {
        //返回
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        ib_dongmq_fatie_back.setOnClickListener(this);

        //标题
        title = (TextView) findViewById(R.id.title);
        title.setText("详情");
        //跳转
        action = (TextView) findViewById(R.id.action);
        action.setVisibility(View.GONE);

        //交易金额
        tv_merge_detail_jine = (TextView) findViewById(R.id.tv_merge_detail_jine);
        //并购币种
        tv_merge_detail_bz = (TextView)findViewById(R.id.tv_merge_detail_bz);
        //支付方式
        tv_merge_detail_fangshi = (TextView)findViewById(R.id.tv_merge_detail_fangshi);
        //对赌条款
        tv_merge_detail_duidu = (TextView)findViewById(R.id.tv_merge_detail_duidu);
        //市盈
        tv_merge_detail_shiying = (TextView)findViewById(R.id.tv_merge_detail_shiying);
        //市净率
        tv_merge_detail_shijing = (TextView)findViewById(R.id.tv_merge_detail_shijing);
        //收入合并占比
        tv_merge_detail_bl = (TextView)findViewById(R.id.tv_merge_detail_bl);
        //摊薄每股收益
        tv_merge_detail_jian = (TextView)findViewById(R.id.tv_merge_detail_jian);

        requestQueue = Utils.getRequestQueue(requestQueue, MergeDetailActivity.this);

        //id
        ID = getIntent().getStringExtra("ID");

        // Started only after requestQueue and ID are set, since getData uses both.
        new Thread(new Runnable() {

            @Override
            public void run() {
                getData();

            }
        }).start();
    }

    /**
     * 显示并购详情数据，并关闭加载框
     */
    private Handler mHandler = new Handler() {
        // The Handler is built while the activity is constructed, so view updates and the dialog
        // dismissal run on that thread's looper. Each value goes through Utils.getString with --
        // as its second argument.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_DEVICE: // 详情数据
                    //交易金额
                    tv_merge_detail_jine.setText(Utils.getString(JINE, "--"));
                    //并购币种
                    tv_merge_detail_bz.setText(Utils.getString(BIZHONG, "--"));
                    //支付方式
                    tv_merge_detail_fangshi.setText(Utils.getString(ZHIFU, "--"));
                    //收入合并占比
                    tv_merge_detail_bl.setText(Utils.getString(SRHCGBL, "--"));
                    //对赌条款
                    tv_merge_detail_duidu.setText(Utils.getString(DUIDU, "--"));
                    //市盈
                    tv_merge_detail_shiying.setText(Utils.getString(SHIYING, "--"));
                    //市净率
                    tv_merge_detail_shijing.setText(Utils.getString(SHIZHI, "--"));
                    //摊薄每股收益
                    tv_merge_detail_jian.setText(Utils.getString(ABITTT, "--"));

                    //加载框消失
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_NOMORE:
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
            }
        }
    };

    /**
     * 获取并购详情数据
     */
    private void getData() {
        // The dialog instance is known only once this callback runs, and both handler branches
        // pass it to dismissDialog.
        DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {

            @Override
            public void set(LodingActivity instance) {
                lodingActivity = instance;

            }
        });


        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.stockapp.example/dcMergerRestructured/mobileDetails.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {

                            System.out.println("-----------获取数据----------" + s);
                            JSONObject response = new JSONObject(s);
                            // getJSONObject throws when data is missing or is not an object, which
                            // leads to REFRESH_NOMORE. optString returns an empty string for an
                            // absent key, so a missing field does not fail the parse.
                            JSONObject datas = response.getJSONObject("data");

                            JINE = datas.optString("AMOUNT");
                            BIZHONG = datas.optString("CURRENCY");
                            ZHIFU = datas.optString("PAYMENT");
                            SRHCGBL = datas.optString("SRHCGBL");
                            DUIDU = datas.optString("DUIDUTIAOKUAN");
                            // RATIO is shown in the 市盈 view and SHIJINGLV in the 市净率 view, through
                            // SHIYING and SHIZHI.
                            SHIYING = datas.optString("RATIO");
                            SHIZHI = datas.optString("SHIJINGLV");
                            ABITTT = datas.optString("ABITTT");

                            // Sent only after all eight fields are assigned, so the handler shows
                            // one complete reply.
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A failed request only closes the loading dialog; no message is shown.
                        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));


                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Post请求的参数传递
                Map<String, String> map = new HashMap<String, String>();
                // The POST carries mobileType ad and the id taken from the Intent.
                map.put("mobileType", "ad");
                map.put("id", ID);

                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, MergeDetailActivity.this);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        Utils.cancelAllRequest(requestQueue, MergeDetailActivity.this);

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back: //返回
                finish();
                break;

        }
    }
}
