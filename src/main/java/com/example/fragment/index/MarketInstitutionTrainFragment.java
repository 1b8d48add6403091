/*
 * Shows a paged, pull-to-refresh list of training entries fetched by POST and opens a tapped
 * entry's URL in PlateWebviewActivity. init wires up the list and issues the first getData;
 * pulling down resets currentPage to 1 and empties maps, and pulling up advances currentPage and
 * marks the load as a load-more through loadMoreFlag. Each response appends its rows to maps,
 * which is both the adapter's data and the list onItemClick indexes into, so the two must stay in
 * step. Each parsed response, parse failure or network error ends the pull gesture and dismisses
 * the loading dialog opened in init.
 */
package com.example.fragment.index;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.MarketInstitutionTrainAdapter;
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
 * 市场机构培训
 */

public class MarketInstitutionTrainFragment extends Fragment implements AdapterView.OnItemClickListener{
    /**
     * Inflated once and kept across onCreateView calls, so the list, its rows and the page counter
     * survive the fragment's view being recreated.
     */
    private View view;
    private RequestQueue requestQueue;

    private PullToRefreshListView lv_fragment_market_institution_train;
    private List<Map<String, Object>> maps = new ArrayList<>();
    private MarketInstitutionTrainAdapter trainAdapter;
    private TextView tv_fragment_market_institution_train;
    private int currentPage = 1;
    private boolean isRefreshing = false;
    private String totalPage;
    /**
     * Holds "str" for a pull-up load; it selects the no-more-pages check in onResponse and the
     * page rollback on error.
     */
    private String loadMoreFlag = "";
    private LodingActivity lodingActivity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_market_institution_train, null);
            init();
        }
        // A View can have only one parent, so the cached view is detached from its previous
        // container before being returned; adding it again while still attached throws
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    public void init(){
        requestQueue = Utils.getRequestQueue(requestQueue,getActivity());
        // The loading dialog is shown only here, on first inflate; later refreshes rely on the
        // pull indicator, and every callback dismisses the dialog.
        lodingActivity = DialogUtil.showDoalgo(getActivity(),0,0);
        lv_fragment_market_institution_train = (PullToRefreshListView) view.findViewById(R.id.lv_fragment_market_institution_train);
        tv_fragment_market_institution_train = (TextView) view.findViewById(R.id.tv_fragment_market_institution_train);
        lv_fragment_market_institution_train.setOnItemClickListener(this);
        trainAdapter = new MarketInstitutionTrainAdapter(getActivity());
        lv_fragment_market_institution_train.setAdapter(trainAdapter);
        // BOTH enables pull-down from the header and pull-up from the footer; onRefresh tells them
        // apart with isHeaderShown and isFooterShown.
        lv_fragment_market_institution_train.setMode(PullToRefreshBase.Mode.BOTH);
        lv_fragment_market_institution_train.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //设置下拉刷新文本
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                if (!isRefreshing) {
                    if (lv_fragment_market_institution_train.isHeaderShown()) {
                        //下拉刷新
                        currentPage = 1;
                        // The data is cleared before the request and the adapter is notified
                        // right away, so the list never shows rows that are no longer in maps.
                        maps.clear();
                        trainAdapter.setmDatas(maps);
                        trainAdapter.notifyDataSetChanged();
                        getData();
                    } else if (lv_fragment_market_institution_train.isFooterShown()) {
                        // Example: with pages 1 and 2 loaded, pulling up requests page 3, and its
                        // rows are appended after the existing ones.
                        currentPage = currentPage + 1;
                        loadMoreFlag = "str";
                        //上拉加载更多
                        getData();
                    }
                } else {
                    // While isRefreshing is set, a new gesture is closed at once without sending a
                    // request.
                    lv_fragment_market_institution_train.onRefreshComplete();
                }
            }
        });
        lv_fragment_market_institution_train.getRefreshableView().setAdapter(trainAdapter);
        getData();
    }

    public void getData(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.boardnews.example/ChairmanSecretaryTrainingqt/showDongMipx.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray data = jsonObject.getJSONObject("data").getJSONArray("list");
                    totalPage = Utils.getString(jsonObject.getJSONObject("data").getString("totalPage"),"0");
                    // A totalPage below currentPage on a pull-up means there is no such page: for
                    // example, totalPage "3" with currentPage 4 shows the no-more toast, adds
                    // nothing and clears loadMoreFlag. The check is skipped for pull-down and for
                    // the first load.
                    if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage && "str".equals(loadMoreFlag)) {
                        ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);
                        loadMoreFlag = "";
                    } else {
                        // An empty page with no loaded rows hides the list and shows the
                        // empty-state text; a page with rows makes the list visible again.
                        if (data.length() !=0) {
                            {
                                tv_fragment_market_institution_train.setVisibility(View.GONE);
                                lv_fragment_market_institution_train.setVisibility(View.VISIBLE);
                                // Rows are collected into a local list first, so if any item lacks
                                // one of the five keys, the JSONException leaves maps unchanged
                                // and the catch block only ends the refresh.
                                List<Map<String, Object>> list = new ArrayList<>();
                                for (int i = 0; i < data.length(); i++) {
                                    Map<String, Object> map = new HashMap<>();
                                    JSONObject object = data.getJSONObject(i);
                                    map.put("TITLE", object.getString("TITLE"));
                                    map.put("IMG", object.getString("IMG"));
                                    map.put("URL", object.getString("URL"));
                                    map.put("ID", object.getString("ID"));
                                    map.put("INTRO", object.getString("INTRO"));
                                    list.add(map);
                                }
                                maps.addAll(list);
                                trainAdapter.setmDatas(maps);
                                trainAdapter.notifyDataSetChanged();
                            }
                        }else if (maps.isEmpty()) {
                            // An empty page that arrives when rows are already loaded matches
                            // neither branch and leaves the list as it is.
                            tv_fragment_market_institution_train.setVisibility(View.VISIBLE);
                            lv_fragment_market_institution_train.setVisibility(View.GONE);
                        }
                    }
                    // Reached from each branch of a parsed response, including the no-more-pages
                    // case, so the pull indicator stops either way.
                    lv_fragment_market_institution_train.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);
                }catch (Exception e){
                    e.printStackTrace();
                    lv_fragment_market_institution_train.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed pull-up rolls currentPage back, so the next pull-up asks for the same
                // page again: a failure on page 3 returns currentPage to 2, and the retry requests
                // 3. Pull-down and first-load failures keep page 1.
                if ("str".equals(loadMoreFlag) && currentPage > 1) {
                    currentPage = currentPage - 1;
                }
                lv_fragment_market_institution_train.onRefreshComplete();
                DialogUtil.dismissDialog(lodingActivity);
                ToastUtil.showTwo(getActivity(),R.string.timeOut,R.drawable.tishi);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                map.put("mobileType","ad");
                // currentPage is read when Volley builds the request body, so it reflects the
                // value at dispatch rather than at the moment getData was called.
                map.put("currentPage",currentPage+"");
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest,getActivity());
        requestQueue.add(stringRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a network connection, no page is opened and a toast is shown instead.
        if (Utils.isNetworkAvailable(getActivity())){
            Intent intent = new Intent(getActivity(), PlateWebviewActivity.class);
            // The refresh header occupies ListView position 0, so position 1 is maps index 0; the
            // row's URL is opened in PlateWebviewActivity titled "详情".
            intent.putExtra("url",maps.get(position-1).get("URL").toString());
            intent.putExtra("type","StockForecastFragment");
            intent.putExtra("title","详情");
            startActivity(intent);
        }else {
            ToastUtil.show(getActivity(),R.string.timeOutone);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.cancelAllRequest(requestQueue,getActivity());
    }
}
