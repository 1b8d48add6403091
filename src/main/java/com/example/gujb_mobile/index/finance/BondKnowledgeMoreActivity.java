/*
 * Shows a paged, pull-to-refresh list of entries for the "type" and "title" passed in the
 * launching intent, and opens a web page for a tapped entry. initView wires the list and starts
 * the first load. updateData runs getData on a new thread, which shows a loading dialog and queues
 * a POST request carrying currentPage and type. The response listener appends parsed rows to
 * mData, which holds all pages loaded so far, and posts a message to mHandler. mHandler hands the
 * rows to the adapter, ends the refresh animation and dismisses the dialog.
 */
package com.example.gujb_mobile.index.finance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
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
import com.example.adapter.user.InvestorAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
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
 * 债券小百科更多
 */
public class BondKnowledgeMoreActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    //	查询类型
    private String  type;
    //	标题
    private String  Title;
    //	顶部标题
    private TextView title;
    //	顶部操作
    private TextView action;
    //	返回
    private ImageButton ib_dongmq_fatie_back;
    //	下拉列表
    private PullToRefreshListView lv_secretarise_list;
    //	刷新数据
    private final int REFRESH_DEVICE = 0x00010011;
    //	没有更多了
    private final int REFRESH_NOMORE = 0x00010013;
    //	页数
    private int    currentPage              = 1;

    /**
     * Volley queue that getData adds every page request to; it is obtained once in initView.
     */
    private RequestQueue       requestQueue;
    //	总页数
    private String             totalPage;
    //	适配
    private InvestorAdapter    investorAdapter;
    //	正在刷新
    private boolean            isRefreshing = false;
    //	loding
    private LodingActivity     lodingActivity;
    //	上拉加载标记
    private String             loadMoreMarker = "";
    //	数据
    private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secretarise_list);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        // The title is only shown in the header, while type is sent with every page request.
        Intent intent = getIntent();
        Title = intent.getStringExtra("title");
        type = intent.getStringExtra("type");
        investorAdapter = new InvestorAdapter(this);//	数据适配器
        requestQueue = Utils.getRequestQueue(requestQueue, this);//	请求队列
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);//	返回
        lv_secretarise_list = (PullToRefreshListView) findViewById(R.id.lv_secretarise_list);//	下拉列表
        lv_secretarise_list.setOnItemClickListener(this);//	点击事件
        title = (TextView) findViewById(R.id.title);//	标题
        action = (TextView) findViewById(R.id.action);//	操作
        ib_dongmq_fatie_back.setOnClickListener(this);//	返回事件
        action.setVisibility(View.GONE);
        title.setText(Title);
        lv_secretarise_list.setAdapter(investorAdapter);//	添加适配器
        // BOTH enables the pull-down header and the pull-up footer; onRefresh tells the two
        // gestures apart with isHeaderShown and isFooterShown.
        lv_secretarise_list.setMode(PullToRefreshBase.Mode.BOTH);//	刷新上拉下拉
        lv_secretarise_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {//	下拉刷新上拉加载

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(BondKnowledgeMoreActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);//DateUtils此类包含用于操作日期和时间的各种方法。
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A load starts only while isRefreshing is false; otherwise the gesture is ended
                // at once in the else branch.
                if (!isRefreshing) {
                    //	下拉
                    if (lv_secretarise_list.isHeaderShown()) {
                        // The response listener only appends, so clearing here makes page 1
                        // replace the old rows instead of duplicating them.
                        mData.clear();
                        currentPage = 1;
                        updateData();
                    } else if (lv_secretarise_list.isFooterShown()) {
                        //	上拉
                        currentPage++;
                        // The marker limits the past-the-last-page check to load-more requests.
                        // For example, with totalPage "3" a pull-up moves currentPage to 4, the
                        // response shows a no-more toast, resets the marker and adds no rows.
                        loadMoreMarker = "str";
                        updateData();

                    }
                } else {
                    lv_secretarise_list.onRefreshComplete();

                }
            }
        });

        // The adapter is also set on the inner ListView, and the first load follows with
        // currentPage 1 and an empty marker, so the page-limit check is skipped.
        lv_secretarise_list.getRefreshableView().setAdapter(investorAdapter);
        updateData();//	刷新数据
    }

    /**
     * 刷新数据
     */
    private void updateData() {
        // Each call starts a fresh thread for getData; results come back through the Volley
        // listeners, and UI changes go through mHandler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                getData();
            }
        }).start();
    }

    /**
     * 获取数据
     */
    public void getData() {
        // The callback stores the dialog's LodingActivity so mHandler can dismiss it when the
        // request finishes or fails.
        DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {

            @Override
            public void set(LodingActivity lodingActivity) {
                BondKnowledgeMoreActivity.this.lodingActivity = lodingActivity;
            }
        });
        String url = "https://www.bondinfo.example/zqzsk/showGengDuos.html";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                try {
                    JSONObject json = new JSONObject(arg0);
                    JSONObject data = json.getJSONObject("data");
                    totalPage = data.optString("totalPage");//	获取总页数
                    // totalPage is parsed through Utils.getString with "0" as the fallback. A
                    // non-numeric value throws and lands in the catch, which only ends the
                    // refresh.
                    if ((Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage) && "str".equals(loadMoreMarker)) {
                        ToastUtil.showTwo(BondKnowledgeMoreActivity.this, R.string.tishi_no_more, R.drawable.tishi);
                        loadMoreMarker = "";
                        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        return;
                    } else {
                        // Each item becomes a map of ID, TITLE and TIME strings appended to mData;
                        // optString returns an empty string for an absent key rather than failing.
                        JSONArray jsonArray = data.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            map.put("ID", jsonObject.optString("ID"));
                            map.put("TITLE", jsonObject.optString("TITLE"));
                            map.put("TIME", jsonObject.optString("TIME"));
                            mData.add(map);
                        }
                        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // A network error is handled like the no-more case: the spinner and dialog stop
                // and the current rows are kept.
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobileType", "ad");
                params.put("currentPage", currentPage + "");	//	页数
                params.put("type", type);
                return params;
            }

        };
        Utils.setTimeOutTag(stringRequest, this);//	超时时间
        requestQueue.add(stringRequest);//	_请求队列
    }

    /**
     * The handler is created with the activity, so handleMessage runs on the main thread. Every
     * outcome of getData posts one of the two message codes here.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // 在这里执行UI操作，刷新请求网络获取的数据。
            switch (msg.what) {
                case REFRESH_DEVICE:
                    // The adapter is updated only when mData has rows, so an empty result leaves
                    // whatever the adapter already held.
                    if (mData.size() > 0) {
                        investorAdapter.setmDatas(mData);
                        investorAdapter.notifyDataSetChanged();
                    }
                    lv_secretarise_list.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);
                    break;

                case REFRESH_NOMORE:
                    lv_secretarise_list.onRefreshComplete();

                    DialogUtil.dismissDialog(lodingActivity);
                    break;
            }

        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PlateWebviewActivity.class);
        // position - 1 skips the pull-to-refresh header row at list position 0, so list position 1
        // maps to mData index 0. The row's ID builds the detail page address, and its TITLE
        // becomes the page title.
        intent.putExtra("url", "https://www.bondinfo.example/zqzsk/Legalparticulars.html?mobileType=ad&id=" + mData.get(position - 1).get("ID").toString());
        intent.putExtra("title", mData.get(position - 1).get("TITLE").toString());
        intent.putExtra("type", "StockForecastFragment");
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                // The back button closes the screen.
                finish();
                break;

        }

    }
}
