/*
 * Shows a paged, two-column table of private placement rows with a stock search box above it. init
 * wires the views and adapters and makes the first load. updateData runs getData on a new thread,
 * and getData queues a POST that sends securityCode and currentPage. Its callbacks add rows to
 * finance and send a message to mHandler, which gives the list to both table adapters and ends the
 * refresh and loading dialog. Typing calls getSearchData to fill shujus, tapping a result reloads
 * the table for that stock in "search" mode, and clearing the box returns to the unfiltered list.
 */
package com.example.gujb_mobile.index.privatePlacement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.privatePlacement.PrivatePlacementIndexLeftAdapter;
import com.example.adapter.index.privatePlacement.PrivatePlacementIndexRightAdapter;
import com.example.adapter.market.MarketSearchAdapter;
import com.example.entity.market.MarketSouContent;
import com.example.entity.market.MarketSouJieGuo;
import com.example.entity.market.MarketSouRepDataJianPanBaoShuChu;
import com.example.entity.market.MarketSouShuJu;
import com.example.entity.privatePlacement.Finance;
import com.example.entity.privatePlacement.PrivatePlacementContent;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ListViewUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.SyncHorizontalScrollView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 定向增发点击列表展示页面
 */
public class PrivatePlacementIndexActivity extends BaseActivity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    /**
     * private_placement_listView lists search results under the box; leftLv and rightLv are the
     * two column halves of the same table rows.
     */
    private ListView private_placement_listView, leftLv, rightLv;  //总共三个ListView
    private ImageButton ib_private_placement_clean, ib_caiwb_back, ib_caiwb_suos;
    /**
     * hv_top is the header and hv_bot the body; init links each to the other.
     */
    private SyncHorizontalScrollView hv_top, hv_bot;
    private TextView tv_private_placement_sc, tv_private_placement_dz, tv_private_placement_time, tv_caiwb_title, tv_private_placement, item_private_place_fqj, item_private_place_dx;
    private EditText et_private_placement_search;
    private Intent intent;
    private MarketSearchAdapter marketsouAdapter;
    private PrivatePlacementIndexLeftAdapter indexLeftAdapter;
    private PrivatePlacementIndexRightAdapter indexRightAdapter;
    private PullToRefreshScrollView mySv;  //刷新页面的布局
    private RequestQueue requestQueue;
    private LodingActivity lodingActivity;
    private FrameLayout fl_private_placement_tan;  //查询框边上的遮罩
    /**
     * Page count from the last successful response, kept as text and parsed only when a load-more
     * response arrives.
     */
    private String totalPage;
    /**
     * Message codes for mHandler: REFRESH_DEVICE after rows were added, REFRESH_NOMORE when
     * nothing was added; both end the pull-to-refresh and close the loading dialog.
     */
    private final int REFRESH_DEVICE = 0x10011;
    private final int REFRESH_NOMORE = 0x10013;
    /**
     * Search results shown by marketsouAdapter and read by position in onItemClick.
     */
    private List<MarketSouShuJu> shujus = new ArrayList();
    /**
     * Filled by the token request in getSearchData and read by the chained search request's
     * getParams.
     */
    private String token = "";
    /**
     * Rows from every page loaded so far; cleared before a fresh query or a pull-down reload,
     * appended to on each successful page.
     */
    private List<Finance> finance = new ArrayList<>();
    /**
     * 1-based page sent with each table request; pull-up increments it and a failed load-more
     * steps it back.
     */
    private int currentPage = 1;
    /**
     * "str" marks the pending table request as a pull-up load-more; the response and error paths
     * both set it back to "".
     */
    private String loadMoreFlag = "";
    private String searchText;  //点击搜索结果后填入查询框的文字
    /**
     * Stays "" until a search result is tapped, and is set back to "" when the search box is
     * emptied.
     */
    private String securityCode = ""; //请求定向增发数据时的股票代码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_placement_index);
        init();
    }

    /**
     * Finds the views, sets listeners and adapters, then starts the first table load.
     */
    public void init() {
        ib_caiwb_back = (ImageButton) findViewById(R.id.ib_caiwb_back);
        ib_caiwb_suos = (ImageButton) findViewById(R.id.ib_caiwb_suos);

        ib_caiwb_back.setOnClickListener(this);
        ib_caiwb_suos.setVisibility(View.GONE);

        tv_caiwb_title = (TextView) findViewById(R.id.tv_caiwb_title);
        tv_caiwb_title.setText("定向增发");

        hv_top = (SyncHorizontalScrollView) findViewById(R.id.hv_top);
        hv_bot = (SyncHorizontalScrollView) findViewById(R.id.hv_bot);

        // Each horizontal scroller is given the other, so the header columns and body columns
        // scroll sideways together.
        hv_bot.setScrollView(hv_top);
        hv_top.setScrollView(hv_bot);

        leftLv = (ListView) findViewById(R.id.leftLv);
        rightLv = (ListView) findViewById(R.id.rightLv);
        // Both column lists go to the same helper call, so it can set their touch and scroll
        // handling as a pair.
        ListViewUtil.setListViewOnTouchAndScrollListener(leftLv, rightLv);

        mySv = (PullToRefreshScrollView) findViewById(R.id.mySv);
        // BOTH allows pull-down, which reloads from page 1, and pull-up, which asks for the next
        // page.
        mySv.setMode(PullToRefreshBase.Mode.BOTH);
        mySv.setOnRefreshListener(this);
        mySv.setOutsideView(leftLv);
        tv_private_placement = (TextView) findViewById(R.id.tv_private_placement);
        item_private_place_fqj = (TextView) findViewById(R.id.item_private_place_fqj);
        et_private_placement_search = (EditText) findViewById(R.id.et_private_placement_search);
        tv_private_placement_sc = (TextView) findViewById(R.id.tv_private_placement_sc);
        tv_private_placement_dz = (TextView) findViewById(R.id.tv_private_placement_dz);
        tv_private_placement_time = (TextView) findViewById(R.id.tv_private_placement_time);
        private_placement_listView = (ListView) findViewById(R.id.private_placement_listView);
        fl_private_placement_tan = (FrameLayout) findViewById(R.id.fl_private_placement_tan);
        ib_private_placement_clean = (ImageButton) findViewById(R.id.ib_private_placement_clean);
        item_private_place_dx = (TextView) findViewById(R.id.item_private_place_dx);

//        设置监听
        private_placement_listView.setOnItemClickListener(this);
        et_private_placement_search.addTextChangedListener(this);

        tv_private_placement_sc.setOnClickListener(this);
        tv_private_placement_dz.setOnClickListener(this);
        tv_private_placement_time.setOnClickListener(this);
        ib_private_placement_clean.setOnClickListener(this);

        requestQueue = Utils.getRequestQueue(requestQueue, this);

//        查询框的适配器
        marketsouAdapter = new MarketSearchAdapter(PrivatePlacementIndexActivity.this);
        private_placement_listView.setAdapter(marketsouAdapter);
        indexRightAdapter = new PrivatePlacementIndexRightAdapter(PrivatePlacementIndexActivity.this);
        indexLeftAdapter = new PrivatePlacementIndexLeftAdapter(PrivatePlacementIndexActivity.this, PrivatePlacementIndexActivity.this);
        // The two extra header cells are shown only when the right adapter is in "search" mode;
        // afterTextChanged and onItemClick run the same check after changing the type.
        if ("search".equals(indexRightAdapter.getType())) {
            item_private_place_fqj.setVisibility(View.VISIBLE);
            item_private_place_dx.setVisibility(View.VISIBLE);
        } else {
            item_private_place_fqj.setVisibility(View.GONE);
            item_private_place_dx.setVisibility(View.GONE);
        }
        leftLv.setAdapter(indexLeftAdapter);
        rightLv.setAdapter(indexRightAdapter);

        // First load: securityCode is "" and currentPage is 1.
        updateData();
    }

    //    定向增发请求数据
    public void updateData() {
//            开启线程
        new Thread() {
            @Override
            public void run() {
                getData();
            }
        }.start();
    }

    /**
     * Shows the loading dialog and keeps the instance its callback returns, so mHandler can close
     * it later. The POST parameters are built in getParams, so they use the values of securityCode
     * and currentPage when the request body is made.
     */
    public void getData() {

        DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity lodingActivity) {
                PrivatePlacementIndexActivity.this.lodingActivity = lodingActivity;
            }
        });
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.stockapp.example/dongcaiAPI/financeIndex.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    Gson gson = new Gson();
                    PrivatePlacementContent privateContent = gson.fromJson(s, PrivatePlacementContent.class);
                    PrivatePlacementIndexActivity.this.totalPage = privateContent.getGjbData().getTotalPages();
                    // Only a load-more can end in "no more": with totalPage "3", a pull-up from
                    // page 3 makes currentPage 4, 3 < 4, so the toast shows and no rows are added.
                    // A fresh load adds whatever list arrives, even an empty one.
                    if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage && "str".equals(loadMoreFlag)) {
                        ToastUtil.showTwo(PrivatePlacementIndexActivity.this, R.string.tishi_no_more, R.drawable.tishi);
                        loadMoreFlag = "";
                        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                    } else {
                        finance.addAll(privateContent.getGjbData().getList());
                        loadMoreFlag = "";
                        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
                    }
                } catch (Exception e) {
                    // A response that fails to parse during a load-more steps the page back, e.g.
                    // 3 back to 2, so the next pull-up asks for page 3 again.
                    if ("str".equals(loadMoreFlag)) {
                        currentPage--;
                        loadMoreFlag = "";
                    }
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error rolls the page back the same way as a parse failure; both then
                // end the refresh without touching finance.
                ToastUtil.showTwo(PrivatePlacementIndexActivity.this, R.string.timeOut, R.drawable.tishi);
                if ("str".equals(loadMoreFlag)) {
                    currentPage--;
                    loadMoreFlag = "";
                }
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                map.put("securityCode", securityCode);
                map.put("currentPage", currentPage + "");
                return map;
            }
        };
        // The activity is the tag, which is the same object onDestroy passes to
        // Utils.cancelAllRequest.
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);
    }

    /**
     * 获取查询框数据
     */
    public void getSearchData(final String contentText) {
        // Removes the old results before any request is sent.
        shujus.clear();
        marketsouAdapter.notifyDataSetChanged();
        StringRequest tokenRequest = new StringRequest(Request.Method.GET, "https://www.stockapp.example/quickreport/getToken.html?mobileType=ad", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                JSONObject jsTon;
                try {
                    jsTon = new JSONObject(s);
                    // The token is the "data" field of the reply; if that field is missing, the
                    // JSONException is caught below and the search POST is never sent.
                    token = jsTon.getString("data");
                    StringRequest request = new StringRequest(Request.Method.POST, "https://gw.yundzh.com/kbspirit", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            try {
                                Gson gson = new Gson();
                                // A reply that does not match MarketSouContent, or has a null
                                // list, throws here; the catch swallows it and the result list
                                // stays empty.
                                MarketSouContent marketSouContent = gson.fromJson(s.toString(), MarketSouContent.class);
                                List<MarketSouRepDataJianPanBaoShuChu> dataJianPanBao = marketSouContent.getData().getRepDataJianPanBaoShuChu();
                                List<MarketSouShuJu> found = new ArrayList<MarketSouShuJu>();
                                for (MarketSouRepDataJianPanBaoShuChu dataJianPanBaoShuChu : dataJianPanBao) {
                                    List<MarketSouJieGuo> jieGuo = dataJianPanBaoShuChu.getJieGuo();
                                    for (MarketSouJieGuo marketSouJieGuo : jieGuo) {
                                        // Each result group is added to a new list that replaces
                                        // shujus, so the adapter shows every group. onItemClick
                                        // reads shujus by position, so it must stay the same list
                                        // the adapter was given.
                                        found.addAll(marketSouJieGuo.getShuJu());
                                        shujus = found;
                                        marketsouAdapter.setmDatas(shujus);
                                        marketsouAdapter.notifyDataSetChanged();
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            ToastUtil.showTwo(PrivatePlacementIndexActivity.this, R.string.timeOut, R.drawable.tishi);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("count", "10");
                            map.put("type", "0");
                            map.put("market", "SO");
                            map.put("token", token);
                            // contentText is the final parameter captured when getSearchData was
                            // called, so each request searches for the text that started it.
                            map.put("input", contentText);
                            return map;
                        }
                    };
                    Utils.setTimeOutTag(request, PrivatePlacementIndexActivity.this);
                    requestQueue.add(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showTwo(PrivatePlacementIndexActivity.this, R.string.timeOut, R.drawable.tishi);
            }
        });
        Utils.setTimeOutTag(tokenRequest, this);
        requestQueue.add(tokenRequest);
    }

    /**
     * Built with the no-argument constructor while the activity is created, so messages are
     * handled on the main thread's looper; the request callbacks send their results here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_DEVICE:
//                    对数据进行更新展示
                    if (finance.size() > 0) {
                        tv_private_placement.setVisibility(View.GONE);
                        mySv.setVisibility(View.VISIBLE);
                        // Both adapters get the same finance list, so the left and right halves
                        // always have the same rows.
                        indexRightAdapter.setmDatas(finance);
                        indexRightAdapter.notifyDataSetChanged();
                        indexLeftAdapter.setmDatas(finance);
                        indexLeftAdapter.notifyDataSetChanged();
                    } else {
                        tv_private_placement.setVisibility(View.VISIBLE);
                        mySv.setVisibility(View.GONE);
                    }
                    // The refresh indicator and the dialog are closed in both cases, whether or
                    // not rows arrived.
                    mySv.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_NOMORE:
                    mySv.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_caiwb_back:
                finish();
                break;
            case R.id.tv_private_placement_sc:
                intent = new Intent(PrivatePlacementIndexActivity.this, MarketOverviewActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_private_placement_dz:
                intent = new Intent(PrivatePlacementIndexActivity.this, dzStrategyActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_private_placement_time:
                intent = new Intent(PrivatePlacementIndexActivity.this, PrivatePlacementActivity.class);
                startActivity(intent);
                break;
            case R.id.ib_private_placement_clean://清除输入框
                // Emptying the text runs afterTextChanged's empty branch, which resets the table
                // to the unfiltered list.
                et_private_placement_search.setText("");
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String contentText = s.toString();
        getSearchData(contentText);
        if (s.length() > 0) {
            // Drawable alpha runs from 0 to 255, so 100 gives a partly see-through mask over the
            // content.
            fl_private_placement_tan.getBackground().setAlpha(100);
            fl_private_placement_tan.setVisibility(View.VISIBLE);
            ib_private_placement_clean.setVisibility(View.VISIBLE);
        } else {
            fl_private_placement_tan.setVisibility(View.GONE);
            ib_private_placement_clean.setVisibility(View.GONE);
            securityCode = "";
            // finance is cleared and the page set back to 1 before updateData, so the reload
            // starts from page 1 with no rows from the earlier query.
            finance.clear();
            currentPage = 1;
            updateData();
            indexLeftAdapter.setType("");
            indexLeftAdapter.notifyDataSetChanged();
            indexRightAdapter.setType("");
            indexRightAdapter.notifyDataSetChanged();
            // Same header rule as in init, checked after the type has been cleared.
            if ("search".equals(indexRightAdapter.getType())) {
                item_private_place_fqj.setVisibility(View.VISIBLE);
                item_private_place_dx.setVisibility(View.VISIBLE);
            } else {
                item_private_place_fqj.setVisibility(View.GONE);
                item_private_place_dx.setVisibility(View.GONE);
            }
        }
        // onItemClick's setText brings control back here with non-empty text, which showed the
        // mask again; matching searchText hides it, so the mask stays closed after a result is
        // picked.
        if (contentText.equals(searchText)) {
            fl_private_placement_tan.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only taps on the search result list are handled; the two table lists use this activity
        // only as the adapter's context.
        switch (parent.getId()) {
            case R.id.private_placement_listView://查询框
                // Drops the first two characters of the result's code, so the code must have at
                // least two characters or substring throws. For name "ABC" and code "xx123456",
                // securityCode becomes "123456" and the box shows "ABC(123456)".
                securityCode = shujus.get(position).getDaiMa().substring(2);
                searchText = shujus.get(position).getMingCheng() + "(" + securityCode + ")";
                // searchText is set before setText because setText calls afterTextChanged at once,
                // and that method compares the text with searchText to hide the mask.
                et_private_placement_search.setText(searchText); //更新查询框文字
                // Clears the rows and restarts at page 1 so the filtered load does not add to the
                // previous list.
                finance.clear();
                currentPage = 1;
                updateData(); //重新请求数据
                // "search" mode is set on both adapters and checked on the right one to show the
                // extra header cells.
                indexLeftAdapter.setType("search");
                indexLeftAdapter.notifyDataSetChanged();
                indexRightAdapter.setType("search");
                indexRightAdapter.notifyDataSetChanged();
                if ("search".equals(indexRightAdapter.getType())) {
                    item_private_place_fqj.setVisibility(View.VISIBLE);
                    item_private_place_dx.setVisibility(View.VISIBLE);
                } else {
                    item_private_place_fqj.setVisibility(View.GONE);
                    item_private_place_dx.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.cancelAllRequest(requestQueue, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finance.clear();
                indexLeftAdapter.notifyDataSetChanged();
                indexRightAdapter.notifyDataSetChanged();
                currentPage = 1;
                new Thread() {
                    @Override
                    public void run() {
                        updateData();
                    }
                }.start();
            }
        }, 300);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage++;
                loadMoreFlag = "str";
                new Thread() {
                    @Override
                    public void run() {
                        updateData();
                    }
                }.start();
            }
        }, 300);
    }
}
