/*
 * Shows a paged list of announcements with pull-to-refresh, starting from data and a type that can
 * be handed in through the constructor. On creation, init posts a render message at once, so any
 * data passed in is shown before any request is made. Pulling down clears the list and fetches
 * page 1; pulling up fetches the next page. Each fetch runs getData from a new thread and POSTs
 * the page index with the stored session id. The response rows are appended to the shared mDatas
 * list, and a Handler message either shows the list or an empty-state text, and always ends the
 * refresh and dismisses the dialog. Tapping a row whose URL ends in a known document extension
 * opens it in a web view.
 */
package com.example.fragment.index.disclosure;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.example.adapter.index.disclosure.DongmiNoticeAdapter;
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
 * The lint check is suppressed because of the two-argument constructor. When the system recreates
 * the fragment it uses the empty constructor, so type is null and mDatas is the empty default.
 */
@SuppressLint("ValidFragment")
public class DongmiNoticeFragment extends Fragment implements AdapterView.OnItemClickListener {
    private View view;
    private PullToRefreshListView lv_fragment_company;
    private RequestQueue requestQueue;
    private DongmiNoticeAdapter noticeAdapter;
    private final int REFRESH_RESULT = 65554;
    private final int REFRESH_NOMORE = 65555;
    /**
     * The page index is 1-based and is sent as pageIndex; page 1 is the page fetched after the
     * list is cleared.
     */
    private int currentPage = 1;
    private LodingActivity lodingActivity;
    private SharedPreferences sp;
    private String jsessionid;
    private TextView tv_fragment_company;
    private String type;
    private boolean isRefreshing = false;
    /**
     * The two-argument constructor stores the caller's list itself, so the clear and add calls
     * below change the caller's list too.
     */
    private List<Map<String, Object>> mDatas = new ArrayList<Map<String, Object>>();

    public DongmiNoticeFragment() {
    }

    /**
     * An empty or null type turns pulling off in init, so the fragment then only shows the data
     * passed in here.
     */
    public DongmiNoticeFragment(List<Map<String, Object>> mDatas, String type) {
        this.type = type;
        this.mDatas = mDatas;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_company, null);
            init();
        }

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the fragment's pending requests on destroy, so their callbacks do not run
        // against a destroyed fragment.
        Utils.cancelAllRequest(requestQueue, getActivity());
    }

    /**
     * 初始化视图
     */
    public void init() {
        // The session id is read once at init from the "jsessionid" preferences file, with "" as
        // the default when nothing is stored.
        sp = getActivity().getSharedPreferences("jsessionid", getActivity().MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
        requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
        lv_fragment_company = (PullToRefreshListView) view.findViewById(R.id.lv_fragment_company);
        tv_fragment_company = (TextView) view.findViewById(R.id.tv_fragment_company);
        lv_fragment_company.setOnItemClickListener(this);
        noticeAdapter = new DongmiNoticeAdapter(getActivity());
        if (TextUtils.isEmpty(type))
            lv_fragment_company.setMode(PullToRefreshBase.Mode.DISABLED);
        else
            lv_fragment_company.setMode(PullToRefreshBase.Mode.BOTH);
        lv_fragment_company.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 刷新时间
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (!isRefreshing) {
                    // On a pull down, the page resets and the list is cleared before the request
                    // goes out, so the new page 1 replaces the old rows instead of being appended
                    // to them.
                    if (lv_fragment_company.isHeaderShown()) {
                        currentPage = 1;
                        mDatas.clear();
                        updateData();
                    } else if (lv_fragment_company.isFooterShown()) {
                        // Pull up asks for the next page. currentPage is rolled back on failure
                        // but not on an empty page, so after an empty page the next pull up skips
                        // ahead again.
                        currentPage++;
                        updateData();
                    }
                } else {
                    // This branch is taken only while isRefreshing is true; it just ends the pull
                    // animation without fetching.
                    lv_fragment_company.onRefreshComplete();
                }
            }
        });

        lv_fragment_company.getRefreshableView().setAdapter(noticeAdapter);
        // Renders the constructor-supplied data, or the empty text if there is none, without
        // waiting for any request.
        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case REFRESH_RESULT:
                    // An empty list swaps the list view for the empty-state text; otherwise the
                    // adapter receives the same mDatas reference again.
                    if (mDatas.size() > 0) {
                        tv_fragment_company.setVisibility(View.GONE);
                        lv_fragment_company.setVisibility(View.VISIBLE);
                        noticeAdapter.setmDatas(mDatas);
                        noticeAdapter.notifyDataSetChanged();
                    } else {
                        tv_fragment_company.setVisibility(View.VISIBLE);
                        lv_fragment_company.setVisibility(View.GONE);
                    }

                    lv_fragment_company.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);
                    break;

                // REFRESH_NOMORE leaves the list and its visibility untouched and only ends the
                // refresh and the dialog.
                case REFRESH_NOMORE:
                    lv_fragment_company.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
            }
        }
    };

    ;

    /**
     * 后台加载数据
     */
    private void updateData() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                getData();
            }
        }).start();
    }

    /**
     * request请求
     */
    @SuppressWarnings("deprecation")
    private void getData() {
        // The dialog is shown for every fetch, including pulls; both handler branches dismiss it
        // through the stored lodingActivity.
        DialogUtil.showDoalgo(getActivity(), 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity loding) {
                lodingActivity = loding;
            }
        });
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.disclosure.example/infoshow/my_announcement.html",
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject datasObject = jsonObject.getJSONObject("data");
                            JSONObject my_announcement2Object = datasObject.getJSONObject("my_announcement2");
                            JSONArray dataJsonArray = my_announcement2Object.getJSONArray("data");
                            // Rows are appended to mDatas rather than replacing it, which is how
                            // pages pile up; only a pull down clears the list beforehand.
                            for (int i = 0; i < dataJsonArray.length(); i++) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                JSONObject firstobject = dataJsonArray.getJSONObject(i);
                                map.put("ID", firstobject.optString("ID"));
                                map.put("TITLE", firstobject.optString("TITLE"));
                                map.put("URL", firstobject.optString("URL"));
                                map.put("DISCLOSURE_STATUS", firstobject.optString("DISCLOSURE_STATUS"));
                                map.put("FEEDBACK_STATUS",
                                        firstobject.optString("FEEDBACK_STATUS"));
                                map.put("STOCK_CODE",
                                        firstobject.optString("STOCK_CODE"));
                                map.put("CREATE_TIME",
                                        firstobject.optString("CREATE_TIME"));

                                mDatas.add(map);
                            }
                            // An empty array on page 1 still sends REFRESH_RESULT so the
                            // empty-state text appears. On later pages it shows the no-more toast
                            // and sends REFRESH_NOMORE, keeping the rows already shown.
                            if (currentPage > 1) {
                                if (dataJsonArray.length() == 0) {
                                    ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);
                                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                                } else {
                                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                                }
                            } else {
                                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any parse failure rolls the page back by one, never below 1. For
                            // example, a pull up from page 2 makes it 3, and a failure returns it
                            // to 2 so the next pull up asks for page 3 again.
                            if (currentPage > 1) currentPage--;
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        }
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                if (currentPage > 1) currentPage--;
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
            }
        }) {
            // The form body sends mobileType, the stored session id and the current page number as
            // a decimal string.
            protected java.util.Map<String, String> getParams() throws AuthFailureError {
                java.util.Map<String, String> params = new HashMap<String, String>();
                params.put("mobileType", "ad");
                params.put("jsessionid", jsessionid);
                params.put("pageIndex", currentPage + "");

                return params;
            }

            ;
        };

        Utils.setTimeOutTag(stringRequest, getActivity());
        requestQueue.add(stringRequest); // 向requestQueue中添加请求
    }

    /**
     * ListView 点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(getActivity(), PlateWebviewActivity.class);
        // Positions are shifted by one against mDatas, so the first data row arrives as position 1
        // and reads index 0.
        String url = mDatas.get(position - 1).get("URL").toString().trim();
        if (!TextUtils.isEmpty(url)) {
            // The type is the text after the last dot: "files/report.pdf" gives "pdf". With no
            // dot, lastIndexOf returns -1 and the whole URL is compared, which matches none of the
            // extensions.
            String type = url.substring(url.lastIndexOf(".") + 1);
            // Only these document extensions open anything; a row with any other URL, or an empty
            // one, does nothing when tapped.
            if ("doc".equals(type) || "docx".equals(type)
                    || "txt".equals(type) || "ppt".equals(type) || "pptx".equals(type)
                    || "xls".equals(type) || "xlsx".equals(type) || "pdf".equals(type)) {
                String title = mDatas.get(position - 1).get("TITLE").toString();
                // The document URL and the title are appended as the pdfURL and title query values
                // of the viewer page.
                intent.putExtra("url", "https://www.disclosure.example/dongcaiAPI/"
                        + "showPDF.html?pdfURL=" + url + "&title=" + title);
                intent.putExtra("type", "StockForecastFragment");
                intent.putExtra("title", title);
                intent.putExtra("content", mDatas.get(position - 1).get("TITLE").toString());
                intent.putExtra("id", mDatas.get(position - 1).get("ID").toString());

                startActivity(intent);
            }
        }
    }
}
