/*
 * Shows a screen of case warnings made of three parts: category tags, a list of latest cases and a
 * list of laws and regulations. The view is inflated and wired once and then reused. The tags are
 * built locally from two parallel string arrays. The two lists are filled by one background POST
 * whose response is parsed into lists of maps. A Handler message then pushes those lists into the
 * adapters and dismisses the loading dialog. The list rows, the tags and the "more" row each start
 * a detail activity, built from the entry at the clicked position.
 */
package com.example.fragment.index.disclosure;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.disclosure.FlowLayoutAdapter;
import com.example.adapter.index.disclosure.InformationAdapter;
import com.example.adapter.user.InvestorAdapter;
import com.example.entity.index.disclosure.DisclosureType;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.gujb_mobile.index.disclosure.CategoryDetailActivity;
import com.example.gujb_mobile.index.disclosure.InformationMoreActivity;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
import com.example.util.DialogUtil;
import com.example.util.Utils;
import com.example.view.FlowLayout;
import com.example.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment itself is the item listener for both lists and the click listener for the "more"
 * row, so each handler tells its source apart by view id.
 */
public class CaseWarnFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private View view;
    private RequestQueue requestQueue;
    private ListViewForScrollView lv_case_warn_new;
    private ListViewForScrollView lv_case_warn_fl;
    private LinearLayout ll_case_warn_info;
    private ScrollView sv_case_warn;
    private FlowLayout fl_case_warn_category;
    private List<DisclosureType> categoryList;
    private FlowLayoutAdapter flowLayoutAdapter;
    /**
     * Both lists start out null and are replaced by new lists on each parsed response; the handler
     * and onItemClick read whatever is assigned at that moment.
     */
    private List<Map<String, Object>> infoList, lawList;
    private InformationAdapter informationAdapter;
    private InvestorAdapter regulationAdapter;// 法律法规
    private LodingActivity lodingActivity;
    /**
     * One message code is sent on success, on a JSON error and on a network error, so the dialog
     * is dismissed whatever the outcome.
     */
    private final int REFRESH_RESULT = 65554;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment;
     * adapter updates are routed through it rather than being made in the parsing code.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == REFRESH_RESULT) {
                // The adapters are updated only when infoList has entries, so an empty or failed
                // response leaves both lists as they were, including the laws even if lawList was
                // parsed.
                if (infoList != null && infoList.size() > 0) {
                    informationAdapter.setmDatas(infoList);
                    informationAdapter.notifyDataSetChanged();
                    regulationAdapter.setmDatas(lawList);
                    regulationAdapter.notifyDataSetChanged();
                    sv_case_warn.setVisibility(View.VISIBLE);
                }

                // Dismisses the dialog instance stored by the showDoalgo callback in getData.
                DialogUtil.dismissDialog(lodingActivity);
            }
        }

        ;
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in the field, so initView runs only on the first call even
        // when the fragment's view is created again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_case_warn, null);

            initView();
        }

        // A view can have only one parent, so the cached view is detached from any earlier
        // container before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
        lv_case_warn_new = (ListViewForScrollView) view.findViewById(R.id.lv_case_warn_new);
        lv_case_warn_fl = (ListViewForScrollView) view.findViewById(R.id.lv_case_warn_fl);
        ll_case_warn_info = (LinearLayout) view.findViewById(R.id.ll_case_warn_info);
        ll_case_warn_info.setOnClickListener(this);

        lv_case_warn_new.setOnItemClickListener(this);
        lv_case_warn_fl.setOnItemClickListener(this);
        fl_case_warn_category = (FlowLayout) view.findViewById(R.id.fl_case_warn_category);
        sv_case_warn = (ScrollView) view.findViewById(R.id.sv_case_warn);
        sv_case_warn.smoothScrollBy(0, 20);
        flowLayoutAdapter = new FlowLayoutAdapter(getActivity());
        // The two arrays are read in parallel by index, so proposal must have at least as many
        // entries as category, or the loop throws ArrayIndexOutOfBoundsException.
        String[] category = getResources().getStringArray(R.array.category);
        String[] proposal = getResources().getStringArray(R.array.proposal);

        categoryList = new ArrayList<DisclosureType>();
        for (int i = 0; i < category.length; i++) {
            // The first argument is the 1-based position as a string: the third category (i = 2)
            // gets "3".
            categoryList.add(new DisclosureType((i + 1) + "", category[i], proposal[i]));
        }

        // The adapter and the tag click listener share this same list, so a tag position indexes
        // straight into categoryList.
        flowLayoutAdapter.setmDatas(categoryList);

        fl_case_warn_category.setAdapter(flowLayoutAdapter);
        fl_case_warn_category.setItemClickListener(new TagCloudLayoutItemOnClick());
        informationAdapter = new InformationAdapter(getActivity());
        lv_case_warn_new.setAdapter(informationAdapter);

        regulationAdapter = new InvestorAdapter(getActivity());
        lv_case_warn_fl.setAdapter(regulationAdapter);

        // getData runs on a fresh thread; the work after it is the asynchronous Volley request,
        // whose callbacks report back through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        }).start();
    }

    public void getData() {
        // The loading dialog's activity reaches this fragment through the callback and is stored
        // in lodingActivity, so the handler can dismiss it later.
        DialogUtil.showDoalgo(getActivity(), 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity loding) {
                lodingActivity = loding;
            }
        });
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.disclosure.example/infoshow/anli.html",
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject datajsobject = jsonObject.getJSONObject("data");

                            JSONObject firstobject;
                            // lawList is replaced before parsing starts. If parsing fails later,
                            // lawList holds the new partial list while infoList keeps its earlier
                            // value.
                            lawList = new ArrayList<Map<String, Object>>();
                            // getJSONArray throws when "getLaws" or "list" is missing; the catch
                            // below still sends the refresh message so the dialog is dismissed.
                            JSONArray lawArray = datajsobject.getJSONArray("getLaws");
                            for (int i = 0; i < lawArray.length(); i++) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                firstobject = lawArray.getJSONObject(i);
                                // optString gives an empty string for a missing key, so every map
                                // holds non-null strings for these keys, which onItemClick relies
                                // on when it calls toString.
                                map.put("ID", firstobject.optString("ID"));
                                map.put("TITLE", firstobject.optString("TITLE"));
                                map.put("TIME", firstobject.optString("TIME"));

                                lawList.add(map);
                            }

                            infoList = new ArrayList<Map<String, Object>>();
                            firstobject = null;
                            JSONArray dataJsonArray = datajsobject.getJSONArray("list");
                            for (int i = 0; i < dataJsonArray.length(); i++) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                firstobject = dataJsonArray.getJSONObject(i);
                                map.put("ID", firstobject.optString("ID"));
                                map.put("TITLE", firstobject.optString("TITLE"));
                                map.put("IMGURL", firstobject.optString("IMGURL"));
                                map.put("FROMOBJECT", firstobject.optString("FROMOBJECT"));
                                map.put("SYSTEMTIME", firstobject.optString("SYSTEMTIME"));

                                infoList.add(map);

                            }

                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                        }
                    }
                }, new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                    }
                }) {
            // The request sends a single form field, mobileType=ad.
            protected java.util.Map<String, String> getParams() throws AuthFailureError {
                java.util.Map<String, String> params = new HashMap<>();
                params.put("mobileType", "ad");

                return params;
            }

            ;
        };

        Utils.setTimeOutTag(stringRequest, getActivity());
        requestQueue.add(stringRequest); // 向requestQueue中添加请求
    }

    /**
     * ListView点击事件
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes infoList or lawList directly, with no header offset, and the lists
        // must match what the adapters were last given.
        if (parent.getId() == R.id.lv_case_warn_new) {
            // 最新案例
            Intent intent = new Intent(getActivity(), InformationDetailActivity.class);
            intent.putExtra("shareTitle", infoList.get(position).get("TITLE").toString());
            intent.putExtra("informationId", infoList.get(position).get("ID").toString());
            intent.putExtra("imgUrl", infoList.get(position).get("IMGURL").toString());

            intent.putExtra("title", "最新案例");
            intent.putExtra("content", infoList.get(position).get("TITLE").toString());

            startActivity(intent);
        } else if (parent.getId() == R.id.lv_case_warn_fl) {
            // 法律法规
            Intent intent = new Intent(getActivity(), PlateWebviewActivity.class);
            // The law's ID is appended as the id query value of the detail page URL, which is
            // opened in the web view activity.
            intent.putExtra("url", "https://www.disclosure.example/infoshow/Legalparticulars.html?mobileType=ad&id="
                    + lawList.get(position).get("ID").toString());
            intent.putExtra("title", "法律法规");
            intent.putExtra("type", "StockForecastFragment");

            startActivity(intent);
        }
    }

    /**
     * 按钮点击事件
     */
    public void onClick(View v) {
        // The "more" row opens the full list activity with a fixed title string.
        if (v.getId() == R.id.ll_case_warn_info) {
            // 更多
            Intent intent = new Intent(getActivity(), InformationMoreActivity.class);
            intent.putExtra("showTitle", "最新案例");
            startActivity(intent);
        }
    }

    /**
     * Maps a tag position back to categoryList and passes the entry's name, code and id to the
     * category detail screen.
     */
    class TagCloudLayoutItemOnClick implements FlowLayout.TagItemClickListener {
        @Override
        public void itemClick(int position) {

            Intent intent = new Intent(getActivity(), CategoryDetailActivity.class);
            intent.putExtra("title", categoryList.get(position).getName());
            intent.putExtra("proposal", categoryList.get(position).getCode());
            intent.putExtra("id", categoryList.get(position).getId());
            startActivity(intent);

        }

    }

}
