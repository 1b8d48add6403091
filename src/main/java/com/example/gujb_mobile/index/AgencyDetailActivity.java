/*
 * Shows a paged, sortable list of securities tied to one agency, chosen by the "name" and "type"
 * intent extras. Each load runs init or a pull or a sort click, then updateData, then getData on a
 * worker thread, then one Volley POST. The response appends rows to mDatas and posts a message to
 * mHandler, which redraws the adapter, ends the pull animation and closes the loading dialog.
 * currentPage, loadMoreTag and orderByStr are shared between the click and pull handlers and the
 * request's getParams. These values are read when Volley builds the body, so they must be set
 * before updateData is called.
 */
package com.example.gujb_mobile.index;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.AgencyCostDetailAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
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

public class AgencyDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout ll_agency_date_orderby, ll_agency_yysr_orderby, ll_agency_jlr_orderby;
    private ImageButton ib_agency_date_orderby, ib_agency_yysr_orderby, ib_agency_jlr_orderby;
    /**
     * What codes for mHandler: REFRESH_DEVICE redraws from mDatas, REFRESH_NOMORE only ends the
     * pull and dismisses the dialog.
     */
    private final int REFRESH_DEVICE = 0x10011;
    private final int REFRESH_NOMORE = 0x10013;
    private ImageButton ib_caiwb_back, ib_caiwb_suos;
    private PullToRefreshListView lv_angncy;
    private AgencyCostDetailAdapter mAgencyCostDetailAdapter;
    private TextView tv_caiwb_title, tv_agency_cost_detail;
    private LodingActivity lodingActivity;
    /**
     * Rows gather here across pages; only a header pull or a sort click clears it, so a footer
     * pull adds the next page below the rows already shown.
     */
    private List<Map<String, Object>> mDatas = new ArrayList<Map<String, Object>>();
    private RequestQueue requestQueue;
    /**
     * The page is 1-based and is sent as the "currentPage" parameter; load-more raises it before
     * the request is sent.
     */
    private int currentPage = 1;
    /**
     * "str" marks the running request as a load-more; response and error handling only check for
     * that value.
     */
    private String loadMoreTag = "";
    private boolean isRefreshing = false;
    private String name = "";
    private String type = "", title = "";
    /**
     * Sort code sent as "orderType"; each sort header toggles its own pair of codes, 10/11, 20/21
     * or 30/31.
     */
    private String orderByStr="11";
    private SharedPreferences marketSharepreference;
    /**
     * Raw "totalPages" string from the last response, compared with currentPage to detect the end
     * of the list.
     */
    private String totalPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agency_detail);
        // The row the user taps is written to this preferences file in onItemClick.
        marketSharepreference = getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
        init();
    }

    public void init() {
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        type = intent.getStringExtra("type");
        title = intent.getStringExtra("title");
        ib_agency_date_orderby = (ImageButton) findViewById(R.id.ib_agency_date_orderby);
        ib_agency_yysr_orderby = (ImageButton) findViewById(R.id.ib_agency_yysr_orderby);
        ib_agency_jlr_orderby = (ImageButton) findViewById(R.id.ib_agency_jlr_orderby);
        ll_agency_date_orderby = (LinearLayout) findViewById(R.id.ll_agency_date_orderby);
        ll_agency_yysr_orderby = (LinearLayout) findViewById(R.id.ll_agency_yysr_orderby);
        ll_agency_jlr_orderby = (LinearLayout) findViewById(R.id.ll_agency_jlr_orderby);
        ib_caiwb_back = (ImageButton) findViewById(R.id.ib_caiwb_back);
        ib_caiwb_suos = (ImageButton) findViewById(R.id.ib_caiwb_suos);
        ll_agency_date_orderby.setOnClickListener(this);
        ll_agency_yysr_orderby.setOnClickListener(this);
        ll_agency_jlr_orderby.setOnClickListener(this);
        ib_caiwb_back.setOnClickListener(this);
        ib_caiwb_suos.setVisibility(View.GONE);
        tv_caiwb_title = (TextView) findViewById(R.id.tv_caiwb_title);
        tv_caiwb_title.setText(title);
        lv_angncy = (PullToRefreshListView) findViewById(R.id.lv_angncy);
        // BOTH allows a header pull, which reloads page 1, and a footer pull, which loads the next
        // page.
        lv_angncy.setMode(PullToRefreshBase.Mode.BOTH);
        tv_agency_cost_detail = (TextView) findViewById(R.id.tv_agency_cost_detail);
        mAgencyCostDetailAdapter = new AgencyCostDetailAdapter(this);
        lv_angncy.setAdapter(mAgencyCostDetailAdapter);
        // The first page loads with the default sort "11" before any pull listener is attached.
        updateData();
        lv_angncy.setOnItemClickListener(this);
        lv_angncy.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The last-updated label is refreshed on every pull, even one that is ignored.
                String label = DateUtils.formatDateTime(AgencyDetailActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // isRefreshing is only cleared in mHandler; when it is set, the pull is ended at
                // once with no request.
                if (!isRefreshing) {
                    if (lv_angncy.isHeaderShown()) {
                        // Starting again from an empty list at page 1 keeps the old rows from
                        // being duplicated by the reload.
                        mDatas.clear();
                        currentPage = 1;
                        updateData();
                    } else if (lv_angncy.isFooterShown()) {
                        // Example: with page 2 shown, a footer pull requests page 3 and flags it
                        // as load-more.
                        currentPage++;
                        loadMoreTag = "str";
                        updateData();
                    }
                } else {
                    lv_angncy.onRefreshComplete();
                }
            }

        });
    }

    /**
     * 开线程去访问网络
     */
    public void updateData() {
        new Thread() {
            @Override
            public void run() {
                getData();
            }
        }.start();
    }

    /**
     * 网络请求加载数据
     */
    public void getData() {
        DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity lodingActivity) {
                AgencyDetailActivity.this.lodingActivity = lodingActivity;
            }
        });
        // The type extra picks one of four endpoints; "3", "2" and "4" each select their own, and
        // any other value, null included, keeps this default.
        String AGENCY_URL = "https://www.portal.example/jiGou/queryDingZeng.html";//定增
        if (type != null && type.equals("3")) {
            AGENCY_URL = "https://www.portal.example/jiGou/queryAccountingList.html";//财务
        } else if (type != null && type.equals("2")) {
            AGENCY_URL = "https://www.portal.example/jiGou/queryLawyerList.html";//法律
        } else if (type != null && type.equals("4")) {
            AGENCY_URL = "https://www.portal.example/jiGou/queryRecommendList.html";
        }
        StringRequest postRequest = new StringRequest(Request.Method.POST, AGENCY_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    JSONObject data = jsonObject.getJSONObject("gjbData");
                    totalPage=data.optString("totalPages");
                    // Example: totalPages "3" and a load-more for page 4 gives 3 < 4, so the "no
                    // more" toast shows and no rows are parsed. A plain reload of page 1 always
                    // takes the else branch.
                    if(Integer.parseInt(Utils.getString(totalPage,"0"))<currentPage&&"str".equals(loadMoreTag)){
                        ToastUtil.showTwo(AgencyDetailActivity.this,R.string.tishi_no_more,R.drawable.tishi);
                        loadMoreTag = "";
                        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));

                    }else{
                        JSONArray jsonArray;
                        // The only required keys are gjbData and list. Missing item fields become
                        // empty strings because optString is used.
                        jsonArray = data.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            JSONObject jb = jsonArray.getJSONObject(i);
                            map.put("RN", jb.optString("RN"));
                            map.put("SECURITYCODE", jb.optString("SECURITYCODE"));
                            map.put("SECURITYSNAME", jb.optString("SECURITYSNAME"));
                            map.put("TOTALOPERATEREVE", jb.optString("TOTALOPERATEREVE"));
                            map.put("JLRTIM", jb.optString("JLRTIM"));
                            map.put("UPDATEDATE", jb.optString("UPDATEDATE"));
                            map.put("SUBLEVEL", jb.optString("SUBLEVEL"));
                            map.put("MARKET", jb.optString("MARKET"));
                            mDatas.add(map);
                        }
                        // 说明按照某一种排序得到了数据
                        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
                    }
                } catch (Exception e) {
                    // On a failed load-more the page is stepped back, so the next footer pull asks
                    // for the same page again; page 1 is never lowered.
                    if ("str".equals(loadMoreTag) && currentPage > 1) currentPage--;
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley delivers errors on the main thread, so the toast and the state rollback
                // run there.
                ToastUtil.showTwo(AgencyDetailActivity.this,R.string.timeOut,R.drawable.tishi);
                if ("str".equals(loadMoreTag) && currentPage > 1) currentPage--;
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobileType","ad");
                // The agency name is sent under a key that depends on type; types other than "3",
                // "2" and "4" send no name at all.
                if (type != null && type.equals("3")) {
                    params.put("accountingfirm", name);
                }
                if (type != null && type.equals("2")) {
                    params.put("legaladvisor", name);
                }
                if (type != null && type.equals("4")) {
                    params.put("partycode", name);
                }
                // Every request also sends the fixed "type" of "1", the page and the sort code.
                params.put("type", "1");
                params.put("currentPage", currentPage+"");
                params.put("orderType", orderByStr);
                return params;
            }
        };
        Utils.setTimeOutTag(postRequest,this);
        requestQueue.add(postRequest);
    }

    /**
     * The Handler is created while the activity is constructed, so it runs on the main thread; all
     * list and dialog updates go through it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case REFRESH_DEVICE:
                    // An empty result shows the empty-state text and hides the list, so a page-1
                    // reload with no rows leaves no stale list visible.
                    if (mDatas.size() > 0) {
                        tv_agency_cost_detail.setVisibility(View.GONE);
                        lv_angncy.setVisibility(View.VISIBLE);
                        mAgencyCostDetailAdapter.setmDatas(mDatas);
                        mAgencyCostDetailAdapter.notifyDataSetChanged();
                    } else {
                        tv_agency_cost_detail.setVisibility(View.VISIBLE);
                        lv_angncy.setVisibility(View.GONE);
                    }
                    // Only a successful parse clears isRefreshing; the error path just ends the
                    // pull and dismisses the dialog.
                    isRefreshing = false;
                    lv_angncy.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                // Used for the end of the list, parse failures and network errors, and it leaves
                // the displayed rows as they were.
                case REFRESH_NOMORE:
                    lv_angncy.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 日期排序
            case R.id.ll_agency_date_orderby:
                mDatas.clear();
                currentPage=1;
                // A sort click resets to page 1 on an empty list. When the arrow is hidden, the
                // code is pre-set to "x0" so the toggle below turns it into "x1".
                if (ib_agency_date_orderby.getVisibility() == View.GONE) {
                    ib_agency_date_orderby.setVisibility(View.VISIBLE);
                    orderByStr="10";
                }
                ib_agency_yysr_orderby.setVisibility(View.GONE);
                ib_agency_jlr_orderby.setVisibility(View.GONE);
                // Worked toggle from the initial state: orderByStr is "11", so a click with the
                // arrow visible gives "10" with the xx_up_none image. A second click falls to the
                // else branch, giving "11" with xx_none.
                if (orderByStr.equals("11")) {
                    ib_agency_date_orderby.setImageResource(R.drawable.xx_up_none);
                    orderByStr="10";
                } else {
                    ib_agency_date_orderby.setImageResource(R.drawable.xx_none);
                    orderByStr="11";
                }
                updateData();
                break;
            // 营业收入排序
            case R.id.ll_agency_yysr_orderby:
                mDatas.clear();
                currentPage=1;
                // Example: first click with the arrow hidden sets "20", then the toggle gives "21"
                // with xx_none; the next click gives "20" with xx_up_none.
                if (ib_agency_yysr_orderby.getVisibility() == View.GONE) {
                    ib_agency_yysr_orderby.setVisibility(View.VISIBLE);
                    orderByStr="20";
                }
                ib_agency_date_orderby.setVisibility(View.GONE);
                ib_agency_yysr_orderby.setVisibility(View.VISIBLE);
                ib_agency_jlr_orderby.setVisibility(View.GONE);
                if (orderByStr.equals("21")) {
                    ib_agency_yysr_orderby.setImageResource(R.drawable.xx_up_none);
                    orderByStr="20";
                } else {
                    ib_agency_yysr_orderby.setImageResource(R.drawable.xx_none);
                    orderByStr="21";
                }
                updateData();
                break;
            // 净利润排序
            case R.id.ll_agency_jlr_orderby:
                mDatas.clear();
                currentPage=1;
                // Same toggle as the other headers, using the 30/31 pair; the other two arrows are
                // hidden so only one sort column shows an arrow.
                if (ib_agency_jlr_orderby.getVisibility() == View.GONE) {
                    ib_agency_jlr_orderby.setVisibility(View.VISIBLE);
                    orderByStr="30";
                }
                ib_agency_date_orderby.setVisibility(View.GONE);
                ib_agency_yysr_orderby.setVisibility(View.GONE);
                ib_agency_jlr_orderby.setVisibility(View.VISIBLE);
                if (orderByStr.equals("31")) {
                    ib_agency_jlr_orderby.setImageResource(R.drawable.xx_up_none);
                    orderByStr="30";
                } else {
                    ib_agency_jlr_orderby.setImageResource(R.drawable.xx_none);
                    orderByStr="31";
                }
                updateData();
                break;
            case R.id.ib_caiwb_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The detail screen is started with no extras; the chosen security is passed only through
        // the MarketCode preferences below.
        Intent intent = new Intent(AgencyDetailActivity.this, MarketDteailActivity.class);
        startActivity(intent);
        SharedPreferences.Editor edit = marketSharepreference.edit();
        // position-1 turns the list position into an index into mDatas (position 1 maps to element
        // 0).
        edit.putString("MarketCode", mDatas.get(position-1).get("SECURITYCODE").toString());
        edit.putString("MarketName", mDatas.get(position-1).get("SECURITYSNAME").toString());
        edit.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending requests for this activity through Utils, which pairs with the
        // setTimeOutTag call made on each request.
        Utils.cancelAllRequest(requestQueue,this);
    }
}
