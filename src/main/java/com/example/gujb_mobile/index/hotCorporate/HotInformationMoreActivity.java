/*
 * Shows a paged list of news items for a set of companies passed in through the starting intent,
 * with pull-down to reload and pull-up to load the next page. initView wires the pull-to-refresh
 * list and triggers the first load. updateData starts a thread that runs initData, which joins the
 * company codes and queues a POST for the current page. The response listener fills
 * informationList and posts a message to mHandler, which switches between the empty text and the
 * list, hands the rows to the adapter, ends the refresh animation and closes the loading dialog.
 * currentPage is shared by the refresh listener, getParams and onResponse, so it must be set
 * before updateData is called.
 */
package com.example.gujb_mobile.index.hotCorporate;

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
import com.example.adapter.index.information.CompanyAdapter;
import com.example.entity.index.IndexCompay;
import com.example.entity.index.IndexInformationList8;
import com.example.entity.index.information.InformationContent;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 指数行情热点公司更多新闻
 */
public class HotInformationMoreActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Runs in BOTH mode: the header pull reloads page 1 and the footer pull asks for the next
     * page.
     */
    private PullToRefreshListView lv_fragment_information_optional;
    //没数据的显示Text
    private TextView tv_fragment_information_optional;
    private ImageButton ib_dongmq_fatie_back;
    private TextView title;
    private TextView action;


    //请求队列
    private RequestQueue requestQueue;
    /**
     * Message codes for mHandler: REFRESH_RESULT applies the loaded rows and the empty-state
     * toggle, while REFRESH_NOMORE only ends the refresh and closes the dialog.
     */
    private final int REFRESH_RESULT = 0x10012;
    private final int REFRESH_NOMORE = 0x10013;

    private CompanyAdapter optionalAdapter;
    /**
     * Page number sent as the currentPage parameter. It is reset to 1 by a header pull and
     * incremented by a footer pull, and onResponse compares it with 1 to choose between replacing
     * and appending rows.
     */
    private int currentPage = 1;
    //新闻集合
    private List<IndexInformationList8> informationList = new ArrayList<IndexInformationList8>();
    /**
     * Read from the "compaysList" intent extra. When it is null or empty, initData sends no
     * request and no handler message.
     */
    private List<IndexCompay> compaysList = null;

    //是否为正在加载状态
    private boolean isRefreshing = false;

    /**
     * Comma-joined company codes, rebuilt by initData before each request and read by getParams
     * when Volley sends it.
     */
    private String codeStr = "";

    /**
     * Loading dialog handle, delivered through DialogUtil's callback and closed by both handler
     * cases.
     */
    private LodingActivity lodingActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_information_optional);

        initView();

    }

    private void initView() {
        findViewById(R.id.optional_head).setVisibility(View.VISIBLE);

        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);

        title.setText("热门新闻");
        action.setVisibility(View.GONE);
        ib_dongmq_fatie_back.setOnClickListener(this);

        requestQueue = Utils.getRequestQueue(requestQueue, this);
        // Unchecked cast: the extra must be a serializable List of IndexCompay, or this line
        // throws ClassCastException.
        compaysList = (List<IndexCompay>) getIntent().getSerializableExtra("compaysList");
        lv_fragment_information_optional = (PullToRefreshListView) findViewById(R.id.lv_fragment_information_optional);
        lv_fragment_information_optional.setOnItemClickListener(this);
        tv_fragment_information_optional = (TextView) findViewById(R.id.tv_fragment_information_optional);

        optionalAdapter = new CompanyAdapter(this);

        lv_fragment_information_optional.setAdapter(optionalAdapter);
        lv_fragment_information_optional.setMode(PullToRefreshBase.Mode.BOTH);

        //给listview添加刷新的监听
        lv_fragment_information_optional.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the pull header with the current date and time in abbreviated form before
                // the load starts.
                String label = DateUtils.formatDateTime(HotInformationMoreActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // While isRefreshing is true, a pull only closes its animation and starts no
                // request. The flag is cleared only in the REFRESH_RESULT branch that has rows.
                if (!isRefreshing) {
                    //刷新
                    if (lv_fragment_information_optional.isHeaderShown()) {

                        // The old rows are replaced in onResponse once page 1 arrives, so the
                        // adapter keeps its data while the request runs or if it fails.
                        currentPage = 1;

                        updateData();
                    } else
                        //加载更多
                        if (lv_fragment_information_optional.isFooterShown()) {
                            // Example: once page 1 has loaded, a footer pull sets currentPage to
                            // 2, and onResponse appends page 2 after the page 1 rows.
                            currentPage += 1;
                            updateData();
                        }
                } else if (isRefreshing) {
                    lv_fragment_information_optional.onRefreshComplete();
                }

            }
        });
        lv_fragment_information_optional.getRefreshableView().setAdapter(optionalAdapter);
        //第一次进入显示加载数据
        updateData();
    }

    /**
     * 启动一个线程访问服务器
     */
    private void updateData() {
        // initData runs on a new thread. Volley still delivers the response and error callbacks
        // through its own dispatch rather than on this thread.
        Runnable r = new Runnable() {
            public void run() {
                initData();
            }
        };
        new Thread(r).start();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    private void initData() {
        // Builds codeStr only when there are companies. Example: codes "111" and "222" become
        // "111,222," and then "111,222" after the trim below.
        if (compaysList != null && compaysList.size() > 0) {
            codeStr = "";
            for (IndexCompay indexCompay : compaysList) {
                codeStr += indexCompay.getCompayCode() + ",";
            }
            // Strips the trailing comma added by the loop. The length check keeps substring from
            // running on an empty string.
            if (codeStr.length() > 1) {
                codeStr = codeStr.substring(0, codeStr.length() - 1);
            }
            DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
                @Override
                public void set(LodingActivity l) {
                    lodingActivity = l;
                }
            });

            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.stockportal.example/information/showByTypes.html",
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String arg0) {
                            /**
                             * 我的自选公司新闻集合
                             */
                            //解析数据
                            Gson gson = new Gson();
                            // Expects JSON that maps onto InformationContent with
                            // data.informations. A body that does not parse throws out of
                            // onResponse, so no handler message is sent.
                            List<IndexInformationList8> list = gson.fromJson(arg0, InformationContent.class).getData().getInformations();
                            // Page 1 replaces the old rows; later pages are appended.
                            if (currentPage == 1) {
                                informationList.clear();
                            }
                            informationList.addAll(list);
                            optionalAdapter.notifyDataSetChanged();
                            // An empty page after page 1 means the end of the list, so the user
                            // sees a no-more toast. An empty page 1 takes the REFRESH_RESULT path
                            // instead, which shows the empty text.
                            if (currentPage > 1 && list.size() == 0) {
                                ToastUtil.showTwo(HotInformationMoreActivity.this, R.string.tishi_no_more, R.drawable.tishi);
                                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                            } else {
                                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                            }
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A failed request is handled like the no-more case. It leaves the rows and
                    // currentPage unchanged, so the next footer pull increments the page again.
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    // getParams is called when Volley builds the request body, so the stockList
                    // and currentPage values sent are the ones current at that moment.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("mobileType", "ad");
                    params.put("type", "stock");
                    params.put("stockList", codeStr);
                    params.put("currentPage", currentPage + "");

                    return params;
                }

            };
            Utils.setTimeOutTag(stringRequest, this);
            requestQueue.add(stringRequest);
        }
    }


    @Override
    public void onClick(View arg0) {
        int id = arg0.getId();
        if (id == R.id.ib_dongmq_fatie_back) {
            finish();
        }
    }

    /**
     * The Handler is created during field initialisation on the thread that constructs the
     * activity. handleMessage runs there and touches the views.
     */
    private Handler mHandler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_RESULT:
                    // With no rows, the list is hidden and the empty-text view is shown. The
                    // refresh is still ended and the dialog closed below.
                    if (informationList.size() > 0) {
                        tv_fragment_information_optional.setVisibility(View.GONE);
                        lv_fragment_information_optional.setVisibility(View.VISIBLE);
                        optionalAdapter.setmDatas(informationList);
                        optionalAdapter.notifyDataSetChanged();
                        isRefreshing = false;
                    } else {
                        tv_fragment_information_optional.setVisibility(View.VISIBLE);
                        lv_fragment_information_optional.setVisibility(View.GONE);
                    }
                    lv_fragment_information_optional.onRefreshComplete();

                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_NOMORE:
                    lv_fragment_information_optional.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        //列表带有刷新头部，位置需减 1
        Intent intent = new Intent(this, InformationDetailActivity.class);
        intent.putExtra("shareTitle", informationList.get(position - 1).getTitle());
        intent.putExtra("informationId", informationList.get(position - 1).getId());
        intent.putExtra("imgUrl", informationList.get(position - 1).getImgurl());
        intent.putExtra("title", "热门新闻");
        // The content extra is capped at 40 characters. Example: a 100-character body sends only
        // its first 40 characters, while a 30-character body is sent whole.
        if (informationList.get(position - 1).getContent().length() > 40) {
            intent.putExtra("content", informationList.get(position - 1).getContent().substring(0, 40));
        } else {
            intent.putExtra("content", informationList.get(position - 1).getContent());
        }
        startActivity(intent);

    }

}
