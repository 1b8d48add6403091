/*
 * Shows a paged, pull-to-refresh list of secretariat items for the group given by the "id" extra,
 * and opens SecretariseDetailActivity for a tapped row. Pulling down clears the list, resets
 * currentPage to 1 and calls getData. Pulling up increments currentPage, sets loadMoreMarker to
 * "str" and calls getData. getData POSTs the current page and appends the parsed rows to
 * secretaryLists, the list the adapter shows. The marker lets the callbacks reject pages past
 * totalPage and undo the page increment on failure; every callback path clears it and ends the
 * refresh animation.
 */
package com.example.gujb_mobile.index.hotCorporate;

import android.content.Intent;
import android.os.Bundle;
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
import com.example.adapter.index.hotCorporate.SecretariesListAdapter;
import com.example.entity.index.secretaries.SecretaryContent;
import com.example.entity.index.secretaries.SecretaryList;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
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
 * 秘书处列表
 */
public class SecretariseListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RequestQueue requestQueue;
    private LodingActivity lodingActivity;
    /**
     * Accumulates rows across pages and is cleared only by a pull-down. onItemClick reads rows
     * from it by list position.
     */
    private List<SecretaryList> secretaryLists = new ArrayList<>();

    private PullToRefreshListView lv_secretarise_list;
    private SecretariesListAdapter secretariesListAdapter;
    private ImageButton ib_dongmq_fatie_back;

    private TextView title;
    private TextView action;
    private String Title, id;

    /**
     * The page to request. getParams reads it when the request body is built, so it must be
     * updated before getData is called.
     */
    private int currentPage = 1;
    private boolean isRefreshing = false;
    /**
     * Holds "str" while a load-more request is pending and is empty otherwise. The callbacks test
     * it to tell a load-more from a first load or refresh.
     */
    private String loadMoreMarker = "";
    /**
     * Total page count, as a string, from the last successful response.
     */
    private String totalPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secretarise_list);
        init();
    }

    public void init() {
        //获取页面传递的值
        Title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");

        secretariesListAdapter = new SecretariesListAdapter(this);
        requestQueue = Utils.getRequestQueue(requestQueue, this);   //联网队列
        lodingActivity = DialogUtil.showDoalgo(this, 0, 0);         //联网加载框

        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        lv_secretarise_list = (PullToRefreshListView) findViewById(R.id.lv_secretarise_list);
        lv_secretarise_list.setOnItemClickListener(this);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);


        ib_dongmq_fatie_back.setOnClickListener(this);
        action.setVisibility(View.GONE);
        title.setText(Title);

        //下拉刷新、上拉加载
        lv_secretarise_list.setAdapter(secretariesListAdapter);
        // BOTH enables the pull-down header and the pull-up footer, which the listener below tells
        // apart with isHeaderShown and isFooterShown.
        lv_secretarise_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_secretarise_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Current time, formatted with abbreviated date and time, becomes the last-updated
                // label of the refresh view.
                String label = DateUtils.formatDateTime(SecretariseListActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // 不在刷新
                if (!isRefreshing) {
                    if (lv_secretarise_list.isHeaderShown()) {
                        // 下拉刷新
                        secretaryLists.clear();
                        // Clearing before the request keeps page 1 from being appended after the
                        // old rows when the reply arrives.
                        secretariesListAdapter.notifyDataSetChanged();
                        currentPage = 1;
                        // 网络访问
                        getData();
                    } else if (lv_secretarise_list.isFooterShown()) {
                        // 加载更多
                        currentPage++;
                        // Example: with pages 1 and 2 loaded, a pull-up sets currentPage to 3, and
                        // the request asks for page 3.
                        loadMoreMarker = "str";
                        // 网络访问
                        getData();
                    }
                } else {
                    lv_secretarise_list.onRefreshComplete();
                }

            }

        });
        lv_secretarise_list.getRefreshableView().setAdapter(secretariesListAdapter);
        getData();
    }

    public void getData() {

        StringRequest request = new StringRequest(Request.Method.POST, "https://www.app-server.example/chairmanSecretaryqt/showbtContents.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            SecretaryContent secretaryContent = gson.fromJson(response, SecretaryContent.class);
                            totalPage = secretaryContent.getData().getTotalPage();
                            // 加载更多时已超过总页数，不更新内容
                            if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage
                                    && "str".equals(loadMoreMarker)) {
                                // With totalPage "3", a pull-up from page 3 asks for page 4. Since
                                // 3 < 4 and the marker is set, this branch shows the no-more toast
                                // and drops the fetched rows. Without the marker, a first load or
                                // refresh is never rejected here.
                                ToastUtil.showTwo(SecretariseListActivity.this, R.string.tishi_no_more, R.drawable.tishi);
                                loadMoreMarker = "";
                                DialogUtil.dismissDialog(lodingActivity);
                                lv_secretarise_list.onRefreshComplete();
                            } else {
                                // Rows are appended, not replaced, which is why a refresh must
                                // clear the list first.
                                secretaryLists.addAll(secretaryContent.getData().getList());
                                loadMoreMarker = "";
                                // The adapter is given the same list object on every page.
                                secretariesListAdapter.setmDatas(secretaryLists);
                                secretariesListAdapter.notifyDataSetChanged();
                                DialogUtil.dismissDialog(lodingActivity);
                                lv_secretarise_list.onRefreshComplete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failed load-more steps currentPage back, so the next pull-up
                            // requests the same page again. A failed first load or refresh keeps
                            // page 1.
                            if ("str".equals(loadMoreMarker)) {
                                currentPage--;
                                loadMoreMarker = "";
                            }
                            DialogUtil.dismissDialog(lodingActivity);
                            lv_secretarise_list.onRefreshComplete();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToastUtil.showTwo(SecretariseListActivity.this, R.string.timeOut, R.drawable.tishi);
                // Same rollback as for a parse failure, applied after the timeout toast.
                if ("str".equals(loadMoreMarker)) {
                    currentPage--;
                    loadMoreMarker = "";
                }
                DialogUtil.dismissDialog(lodingActivity);
                lv_secretarise_list.onRefreshComplete();
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobileType", "ad");
                params.put("zId", id);
                // The page number is sent as a decimal string.
                params.put("currentPage", currentPage + "");
                return params;
            }
        };
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_dongmq_fatie_back) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.cancelAllRequest(requestQueue, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(SecretariseListActivity.this, SecretariseDetailActivity.class);
        // 列表带有刷新头部，位置需减一
        String WZNAME = secretaryLists.get(position - 1).getWZNAME();
        // Titles over 10 characters become their first 10 plus "...". For example, a 15-character
        // name is shown as 10 characters and three dots.
        if (WZNAME.length() > 10) {
            WZNAME = WZNAME.substring(0, 10) + "...";
        }
        intent.putExtra("title", WZNAME);
        // The WZID of the same row becomes the detail screen's id, which it sends back to the
        // server as Id.
        intent.putExtra("id", secretaryLists.get(position - 1).getWZID());
        startActivity(intent);
    }
}
