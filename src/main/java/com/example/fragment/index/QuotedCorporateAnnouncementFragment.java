/*
 * Shows a searchable, paged list of company announcements: the search box text is sent as
 * companyName together with currentPage, and Gson maps the JSON reply into NiGuaPaiContent.
 * Typing, pull-down and pull-up each reset or advance currentPage and then call getData;
 * informationList accumulates rows across pages and is both the adapter's data and the list
 * onItemClick reads. requestSeq numbers each call so that only the newest response updates the
 * screen, which matters because each keystroke fires a request. A tap opens
 * QuotedCompanyDetailActivity for that company.
 */
package com.example.fragment.index;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.quoted.QuotedCorporateAnnouncementAdapter;
import com.example.entity.index.quoted.NiGuaPaiBang;
import com.example.entity.index.quoted.NiGuaPaiContent;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.QuotedCompanyDetailActivity;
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
 * 挂牌企业公告
 */
public class QuotedCorporateAnnouncementFragment extends Fragment implements TextWatcher,AdapterView.OnItemClickListener{
    private View view;
    private RequestQueue requestQueue;
    private EditText et_fragment_quoted_corporate_announcement;
    private PullToRefreshListView lv_fragment_quoted_corporate_announcement;
    private QuotedCorporateAnnouncementAdapter quotedCorporateAnnouncementAdapter;
    private TextView tv_fragment_quoted_corporate_announcement;
    private int currentPage = 1;     //页数
    private List<NiGuaPaiBang> informationList = new ArrayList<>();
    private boolean isRefreshing = false;  //是否处于刷新状态
    /**
     * Holds "str" for a pull-up load; the no-more-pages check in onResponse applies only while it
     * is set.
     */
    private String loadMoreFlag = "";
    /**
     * Incremented by each getData; a response is applied only if its captured number still equals
     * this field.
     */
    private int requestSeq = 0;      //最新请求序号
    private String totalPage;
    private LodingActivity lodingActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_quoted_corporate_announcement, null);
            init();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    public void init(){
        requestQueue = Utils.getRequestQueue(requestQueue,getActivity());
        // The loading dialog is opened only here, on first inflate; responses and errors dismiss
        // it.
        lodingActivity = DialogUtil.showDoalgo(getActivity(),0,0);
        lv_fragment_quoted_corporate_announcement = (PullToRefreshListView) view.findViewById(R.id.lv_fragment_quoted_corporate_announcement);
        tv_fragment_quoted_corporate_announcement = (TextView) view.findViewById(R.id.tv_fragment_quoted_corporate_announcement);
        et_fragment_quoted_corporate_announcement = (EditText) view.findViewById(R.id.et_fragment_quoted_corporate_announcement);
        et_fragment_quoted_corporate_announcement.addTextChangedListener(this);
        lv_fragment_quoted_corporate_announcement.setOnItemClickListener(this);

        quotedCorporateAnnouncementAdapter = new QuotedCorporateAnnouncementAdapter(getActivity());
        lv_fragment_quoted_corporate_announcement.setAdapter(quotedCorporateAnnouncementAdapter);
        lv_fragment_quoted_corporate_announcement.setMode(PullToRefreshBase.Mode.BOTH);
        lv_fragment_quoted_corporate_announcement.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //设置下拉刷新文本
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (!isRefreshing) {
                    if (lv_fragment_quoted_corporate_announcement.isHeaderShown()) {
                        //下拉刷新
                        informationList.clear();
                        // Pull-down clears the accumulated rows and the flag but keeps the current
                        // search text, so a refresh reloads page 1 of the same search.
                        currentPage = 1;
                        loadMoreFlag = "";
                        getData(contentText);
                    } else if (lv_fragment_quoted_corporate_announcement.isFooterShown()) {
                        // Pull-up asks for the next page of the same search; its rows are appended
                        // to informationList in onResponse.
                        currentPage = currentPage + 1;
                        loadMoreFlag = "str";
                        //上拉加载更多
                        getData(contentText);
                    }
                } else {
                    lv_fragment_quoted_corporate_announcement.onRefreshComplete();
                }
            }
        });
        lv_fragment_quoted_corporate_announcement.getRefreshableView().setAdapter(quotedCorporateAnnouncementAdapter);
        // contentText is still "" here because its initializer runs at construction, so the first
        // load requests page 1 with an empty companyName.
        getData(contentText);
    }

    public void getData(final String companyName){
        // Each call takes a new number, and the listener keeps it in seq. Example: typing "a" and
        // then "ab" sends requests 1 and 2; if reply 1 arrives after the second keystroke, it is
        // dropped, whether it comes before or after reply 2.
        final int seq = ++requestSeq;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.boardnews.example/dongcaiAPI/niGuaPaiList.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // A dropped response returns before onRefreshComplete and dismissDialog, leaving
                // those calls to the newest request's callback.
                if (seq != requestSeq) {
                    return;
                }
                NiGuaPaiContent niGuaPaiContent = new Gson().fromJson(s,NiGuaPaiContent.class);
                totalPage = niGuaPaiContent.getData().getTotalPages();
                // Example: with totalPage "4", a pull-up to currentPage 5 shows the no-more toast
                // and adds nothing; on pull-down or search, loadMoreFlag is "" and the check is
                // skipped.
                if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage && "str".equals(loadMoreFlag)) {
                    ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);
                    loadMoreFlag = "";
                } else {
                    // Each nonempty page is appended to the rows kept so far, and the adapter is
                    // handed the same informationList and told to redraw.
                    if (niGuaPaiContent.getData().getNiGPGSList().size() != 0){
                        tv_fragment_quoted_corporate_announcement.setVisibility(View.GONE);
                        lv_fragment_quoted_corporate_announcement.setVisibility(View.VISIBLE);
                        informationList.addAll(niGuaPaiContent.getData().getNiGPGSList());
                        quotedCorporateAnnouncementAdapter.setmDatas(informationList);
                        quotedCorporateAnnouncementAdapter.notifyDataSetChanged();
                        isRefreshing = false;
                    }else {
                        // Any empty page, including an empty pull-up page after earlier results,
                        // shows the empty-state text and hides the list.
                        tv_fragment_quoted_corporate_announcement.setVisibility(View.VISIBLE);
                        lv_fragment_quoted_corporate_announcement.setVisibility(View.GONE);
                    }
                }
                lv_fragment_quoted_corporate_announcement.onRefreshComplete();
                DialogUtil.dismissDialog(lodingActivity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The error path ends the pull gesture and dismisses the dialog without touching
                // requestSeq, currentPage or the loaded rows.
                DialogUtil.dismissDialog(lodingActivity);
                lv_fragment_quoted_corporate_announcement.onRefreshComplete();
                ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                map.put("mobileType","ad");
                map.put("currentPage",currentPage+"");
                // companyName is the final parameter captured for this request, while currentPage
                // is read when Volley builds the body.
                map.put("companyName",companyName);
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest,getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Holds the latest search text; the pull handlers reuse it so that paging and refresh stay
     * within the current search.
     */
    private String contentText = "";
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every edit restarts from page 1 with a cleared list, so each keystroke sends a new
        // request; only the response to the latest request is shown.
        contentText = editable.toString();
        loadMoreFlag = "";
        // Both branches do the same work; clearing the box sends companyName as an empty string
        // for page 1.
        if (contentText.length() > 0){
            informationList.clear();
            currentPage = 1;
            getData(contentText);
        }else {
            informationList.clear();
            currentPage = 1;
            getData(contentText);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), QuotedCompanyDetailActivity.class);
        // Position 0 is the pull-to-refresh header row, so position 1 maps to informationList
        // index 0; the company code and name are passed on to the detail screen.
        intent.putExtra("companyCode",informationList.get(position-1).getCompayCode());
        intent.putExtra("companyName",informationList.get(position-1).getCompanyName());
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.cancelAllRequest(requestQueue,getActivity());
    }
}
