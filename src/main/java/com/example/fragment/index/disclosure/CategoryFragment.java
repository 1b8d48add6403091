/*
 * Shows a paged list of disclosure notices under category tags, where the user can pick a
 * category, apply filters from a separate screen or search by a market code, and opens document
 * links in a web view. initView wires the views and starts initData. The initData response fills
 * the category, location and level data and posts REFRESH_INITDATA, and the handler then selects
 * the first tag and calls getData. getData and findData post form requests, append the parsed rows
 * to mlist and post REFRESH_RESULT or REFRESH_NOMORE, which the handler applies to the adapter,
 * the loading dialog and the pull-to-refresh state. Request parameters are read from shared fields
 * (type, filter strings, currentPage, jsessionid) when each request is built, so callers set those
 * fields before calling getData or findData.
 */
package com.example.fragment.index.disclosure;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.disclosure.FlowLayoutAdapter;
import com.example.adapter.index.informationDisclosure.DisclosureAdapter;
import com.example.entity.index.disclosure.DisclosureContent;
import com.example.entity.index.disclosure.DisclosureLevelOne;
import com.example.entity.index.disclosure.DisclosureLocation;
import com.example.entity.index.disclosure.DisclosureType;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.gujb_mobile.index.disclosure.InformationDisclosureScreenActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.FlowLayout;
import com.example.wheels.ArrayWheelAdapter;
import com.example.wheels.WheelView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the filter button and the more-category row, and as the item
 * listener for the notice list.
 */
public class CategoryFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Inflated once and kept across onCreateView calls, so the views and all state below survive
     * when the fragment's view is recreated.
     */
    private View view;
    private RequestQueue requestQueue;

    private SharedPreferences preferences;
    /**
     * Session id read once in initView from the private "jsessionid" preferences, defaulting to
     * empty, and sent with every request.
     */
    private String jsessionid;
    private RelativeLayout rl_more_category;
    private TextView tv_information_disclosure_sx;
    private TextView tv_select_category;
    private FlowLayout tcy_label;
    private PullToRefreshListView plv_information_disclosure;
    private TextView tv_information_disclosure;

    /**
     * A single dialog, created in initView, that showSelectDialog reuses for the more-category
     * wheel.
     */
    private AlertDialog dialog;
    private DisclosureAdapter disclosureAdapter;
    private final int REFRESH_RESULT = 0x10012;                 // 刷新结果
    private final int REFRESH_NOMORE = 0x10011;                 // 结束刷新
    private final int REFRESH_INITDATA = 0x10010;               // 初始化数据
    private FlowLayoutAdapter    flowLayoutAdapter;
    /**
     * The first nine categories from ts, shown as tags; types_2 holds the rest for the wheel
     * dialog.
     */
    private List<DisclosureType> types;
    private List<DisclosureType> types_2;
    /**
     * Code of the selected category, sent as "type" by getData and as "info_type" by findData; set
     * from the first tag, a tag click or the wheel dialog.
     */
    private String               type;
    /**
     * Handle to the latest loading dialog; each new load overwrites it, and the handler dismisses
     * whichever one it holds at that moment.
     */
    private LodingActivity       lodingActivity;
    /**
     * Full category list from the initData response, split into types and types_2 by the handler.
     */
    private List<DisclosureType> ts;

    /**
     * Filter values returned by the filter screen; an empty string means getData leaves that
     * filter out, and a tag click resets them all to empty.
     */
    private String LEVELONEID      = "";
    private String LEVELTWOID      = "";
    private String LEVELTHREEID    = "";
    private String PROFITINCOME    = "";
    private String NETPROFIT       = "";
    private String TYPE            = "";
    private String LOCATION        = "";
    private String TRANSFER        = "";
    private String startTime       = "";
    private String endTime         = "";
    /**
     * One-based page number sent with each list request; reset to 1 for a new query and
     * incremented by a pull-up.
     */
    private int    currentPage     = 1;
    /**
     * Total page count as a string from the last response, compared with currentPage to detect the
     * end of the list.
     */
    private String totalPage;

    /**
     * Rows gathered across pages, each a map with NOTICETITLE, NOTICEDATE, SOURCEURL,
     * INFOBODYCONTENT and SECURITYCODE; cleared for every new query, appended to on load-more, and
     * handed to the adapter.
     */
    private List<Map<String, Object>> mlist               = new ArrayList<>();
    /**
     * When true, onRefresh only ends the gesture without loading; the handler sets it back to
     * false after a non-empty result.
     */
    private boolean                   isRefreshing        = false;
    /**
     * Set to "str" for a pull-up so the response can tell a page past the end from a fresh query;
     * the response resets it to empty.
     */
    private String                    loadMoreMarker      = "";
    /**
     * Level names from initData with "全部" placed at index 0, passed to the filter screen.
     */
    private String[]                  sanban_level;
    /**
     * Location data for the filter screen; the filter button does nothing while this is null or
     * empty.
     */
    private List<DisclosureLocation>  location;
    private List<DisclosureLevelOne>  levelOne;

    /**
     * When this equals "informationPl", refreshes go through findData with MarketCode instead of
     * getData.
     */
    private String informationPl;
    /**
     * Market code from the filter screen with its first two characters removed; for example, an
     * eight-character code keeps its last six.
     */
    private String MarketCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and initialise only once; later calls reuse the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_info_disclosure, null);
            initView();
        }
        // The cached view may still be attached to its previous container, and a view can have
        // only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        preferences = getActivity().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
        jsessionid = preferences.getString("jsessionid", "");

        dialog = new AlertDialog.Builder(getActivity()).create();

        requestQueue = Utils.getRequestQueue(requestQueue, getActivity());

        rl_more_category = (RelativeLayout) view.findViewById(R.id.rl_more_category);
        tv_information_disclosure_sx = (TextView) view.findViewById(R.id.tv_information_disclosure_sx);
        tv_select_category = (TextView) view.findViewById(R.id.tv_select_category);

        tcy_label = (FlowLayout) view.findViewById(R.id.tcy_label);

        plv_information_disclosure = (PullToRefreshListView) view.findViewById(R.id.plv_information_disclosure);

        tv_information_disclosure = (TextView) view.findViewById(R.id.tv_information_disclosure);

        plv_information_disclosure.setOnItemClickListener(this);

        tv_information_disclosure_sx.setOnClickListener(this);
        rl_more_category.setOnClickListener(this);

        flowLayoutAdapter = new FlowLayoutAdapter(getActivity());
        flowLayoutAdapter.setSelected(true);
        tcy_label.setAdapter(flowLayoutAdapter);
        tcy_label.setItemClickListener(new TagCloudLayoutItemOnClick());

        disclosureAdapter = new DisclosureAdapter(getActivity());
        plv_information_disclosure.setAdapter(disclosureAdapter);

        // 下拉刷新与上拉加载都可用
        plv_information_disclosure.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置PullToRefreshListView加载更多事件监听器
        plv_information_disclosure.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                // The last-updated label shows the current date and time in abbreviated form.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // While isRefreshing is set, the gesture is ignored, but onRefreshComplete still
                // runs so the header or footer closes.
                if (!isRefreshing) {
                    // A pull-down restarts from page 1 with an empty list; a pull-up, below, keeps
                    // the rows and asks for the next page.
                    if (plv_information_disclosure.isHeaderShown()) {
                        // 下拉刷新 业务代码
                        mlist.clear();
                        currentPage = 1;
                        lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
                        mlist.clear();
                        // Repeats the same kind of query that filled the list: the market-code
                        // search or the filtered category list.
                        if ("informationPl".equals(informationPl)) {
                            findData(MarketCode);
                        } else {
                            getData();
                        }
                    } else if (plv_information_disclosure.isFooterShown()) {
                        // 加载更多  业务代码
                        currentPage++;
                        // Marks this load as a load-more. For example, if totalPage is "3" and
                        // currentPage becomes 4, the response shows the no-more toast and adds no
                        // rows.
                        loadMoreMarker = "str";
                        lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
                        if ("informationPl".equals(informationPl)) {
                            findData(MarketCode);
                        } else {
                            getData();
                        }
                    }
                } else {
                    plv_information_disclosure.onRefreshComplete();
                }
            }
        });
        plv_information_disclosure.getRefreshableView().setAdapter(disclosureAdapter);

        // 后台加载分类数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                // initData only builds and queues a request; Volley delivers its response on the
                // main thread, and the handler updates the views.
                initData();
            }
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without result data there are no filter values to read, so nothing changes.
        if (data == null) return;

        // Only result code 28206 carries filter values; any other result code is ignored.
        if (resultCode == 28206) {

            // Every filter field is overwritten, so a key missing from the bundle sets that field
            // to null, which getData treats the same as empty.
            Bundle bundle = data.getExtras();

            TYPE = bundle.getString("TYPE");
            LOCATION = bundle.getString("LOCATION");
            TRANSFER = bundle.getString("TRANSFER");
            NETPROFIT = bundle.getString("NETPROFIT");
            PROFITINCOME = bundle.getString("PROFITINCOME");
            LEVELONEID = bundle.getString("LEVELONEID");
            LEVELTWOID = bundle.getString("LEVELTWOID");
            LEVELTHREEID = bundle.getString("LEVELTHREEID");
            startTime = bundle.getString("startTime");
            endTime = bundle.getString("endTime");

            mlist.clear();
            lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);

            informationPl = bundle.getString("informationPl");
            MarketCode = bundle.getString("MarketCode");
            if (!TextUtils.isEmpty(MarketCode)) {
                MarketCode = MarketCode.substring(2);
            }

            // A new filter set always starts again from page 1.
            currentPage = 1;

            // The screen's informationPl value decides whether this and later refreshes use the
            // market-code search or the category list.
            if (!TextUtils.isEmpty(informationPl) && "informationPl".equals(informationPl)) {
                findData(MarketCode);
            } else {
                getData();
            }
        }
    }

    /**
     * Searches notices by selectword within the selected category and appends that page's rows to
     * mlist, reading data.selectTotalPage and data.selectList from the response. The result is
     * posted to mHandler as REFRESH_RESULT. REFRESH_NOMORE is posted instead after a parse or
     * network error, or when a load-more asks for a page past the end.
     */
    public void findData(String selectword) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.disclosure-app.example/infoshow/find.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    totalPage = json.getJSONObject("data").getString("selectTotalPage");
                    // The end check applies only on a load-more: a fresh query at page 1 is
                    // accepted even when the total is 0, and it then shows the empty state.
                    if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage && "str".equals(loadMoreMarker)) {
                        ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);
                        loadMoreMarker = "";
                        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        return;
                    }
                    // The marker is cleared once the page is accepted, so a later fresh query is
                    // not treated as a load-more.
                    loadMoreMarker = "";
                    JSONArray array = json.getJSONObject("data").getJSONArray("selectList");
                    // Rows are appended, so a load-more adds to the earlier pages, and each new
                    // query must clear mlist before calling this.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        Map<String, Object> map = new HashMap<String, Object>();
                        // JSONObject.getString throws when a key is missing, which sends the whole
                        // response to the catch block and keeps any rows already added to mlist.
                        map.put("NOTICETITLE", object.getString("NOTICETITLE"));
                        map.put("NOTICEDATE", object.getString("NOTICEDATE"));
                        map.put("SOURCEURL", object.getString("SOURCEURL"));       // 链接
                        map.put("INFOBODYCONTENT", object.getString("INFOBODYCONTENT"));
                        map.put("SECURITYCODE", object.getString("SECURITYCODE"));

                        mlist.add(map);
                    }

                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));

                } catch (Exception e) {
                    // Any parse failure ends the refresh and shows the timeout toast, the same as
                    // a network error.
                    e.printStackTrace();
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                    ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Built when Volley sends the request, so it uses the field values at that moment
                // rather than at the time the request was queued.
                Map<String, String> map = new HashMap<>();
                map.put("mobileType", "ad");
                map.put("currentPage", currentPage + "");
                map.put("selectword", selectword);
                map.put("info_type", type);
                map.put("jsessionid", jsessionid);
                return map;
            }
        };
        Utils.setTimeOutTag(request, getActivity());
        requestQueue.add(request);
    }

    /**
     * Loads one page of the selected category with the current filters, reading data.totalPage and
     * data.list. The end-of-list check, row parsing and handler messages are the same as in
     * findData.
     */
    public void getData() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.disclosure-app.example/infoshow/where.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    totalPage = json.getJSONObject("data").getString("totalPage");
                    if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage && "str".equals(loadMoreMarker)) {
                        ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);
                        loadMoreMarker = "";
                        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        return;
                    }
                    loadMoreMarker = "";
                    JSONArray array = json.getJSONObject("data").getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("NOTICETITLE", object.getString("NOTICETITLE"));
                        map.put("NOTICEDATE", object.getString("NOTICEDATE"));
                        map.put("SOURCEURL", object.getString("SOURCEURL"));       // 链接
                        map.put("INFOBODYCONTENT", object.getString("INFOBODYCONTENT"));
                        map.put("SECURITYCODE", object.getString("SECURITYCODE"));

                        mlist.add(map);
                    }

                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));

                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                    ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("mobileType", "ad");
                map.put("currentPage", currentPage + "");
                // Each filter is sent only when it is non-empty, so cleared or missing filters
                // widen the query.
                if (!TextUtils.isEmpty(TYPE)) {
                    map.put("coporation_type", TYPE);
                }
                if (!TextUtils.isEmpty(LOCATION)) {
                    map.put("location", LOCATION);
                }
                if (!TextUtils.isEmpty(TRANSFER)) {
                    map.put("transfer_type", TRANSFER);
                }
                if (!TextUtils.isEmpty(startTime)) {
                    map.put("start_time", startTime);
                }
                if (!TextUtils.isEmpty(endTime)) {
                    map.put("end_time", endTime);
                }
                if (!TextUtils.isEmpty(NETPROFIT)) {
                    map.put("jlr", NETPROFIT);
                }
                if (!TextUtils.isEmpty(PROFITINCOME)) {
                    map.put("yysr", PROFITINCOME);
                }
                // Only the deepest chosen level is sent. For example, with LEVELONEID and
                // LEVELTWOID set and LEVELTHREEID empty, only level_two goes out.
                if (!TextUtils.isEmpty(LEVELTHREEID)) {
                    map.put("level_three", LEVELTHREEID);
                } else if (!TextUtils.isEmpty(LEVELTWOID)) {
                    map.put("level_two", LEVELTWOID);
                } else if (!TextUtils.isEmpty(LEVELONEID)) {
                    map.put("level_one", LEVELONEID);
                }
                // The category code is sent on every call.
                map.put("type", type);
                map.put("jsessionid", jsessionid);
                return map;
            }
        };
        Utils.setTimeOutTag(request, getActivity());
        requestQueue.add(request);
    }

    /**
     * Applies every request outcome to the views, so list data, visibility and the loading state
     * change only here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Closes the loading dialog and the pull gesture without touching the list.
            case REFRESH_NOMORE:
                DialogUtil.dismissDialog(lodingActivity);
                plv_information_disclosure.onRefreshComplete();
                break;
            case REFRESH_RESULT:
                // An empty result hides the list and shows the empty-state text instead.
                if (mlist.size() > 0) {
                    // The adapter receives the same mlist instance on every result.
                    disclosureAdapter.setmDatas(mlist);
                    disclosureAdapter.notifyDataSetChanged();
                    isRefreshing = false;
                    tv_information_disclosure.setVisibility(View.GONE);
                    plv_information_disclosure.setVisibility(View.VISIBLE);
                } else {
                    tv_information_disclosure.setVisibility(View.VISIBLE);
                    plv_information_disclosure.setVisibility(View.GONE);
                }
                plv_information_disclosure.onRefreshComplete();
                DialogUtil.dismissDialog(lodingActivity);
                break;
            // After initData, splits the categories, selects the first one and loads its first
            // page; if ts is null or empty, nothing happens.
            case REFRESH_INITDATA:
                if (ts != null && ts.size() > 0) {
                    types_2 = new ArrayList<DisclosureType>();
                    types = new ArrayList<DisclosureType>();

                    // 前9个显示为标签，其余放入更多分类
                    for (int i = 0; i < ts.size(); i++) {
                        // Indices 0 to 8 become tags. For example, 12 categories give 9 tags and 3
                        // entries for the wheel dialog.
                        if (i < 9) {
                            types.add(ts.get(i));
                        } else {
                            types_2.add(ts.get(i));
                        }
                    }

                    // 默认选择第一个
                    if (types.size() != 0) {
                        type = types.get(0).getCode();
                        tv_select_category.setText("当前分类：" + types.get(0).getName());
                    }
                    flowLayoutAdapter.setmDatas(types);
                    flowLayoutAdapter.notifyDataSetChanged();

                    // This first getData runs with whatever filter fields are set at that point.
                    currentPage = 1;
                    getData();
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * Shows a loading dialog, whose handle arrives through the callback, then requests the
     * category, location and level data. The response is parsed twice: by hand for the
     * sanban_level string array, and by Gson into DisclosureContent for the rest.
     */
    public void initData() {

        DialogUtil.showDoalgo(getActivity(), 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity activity) {
                lodingActivity = activity;
            }
        });

        StringRequest request = new StringRequest(Request.Method.POST, "https://www.disclosure-app.example/infoshow/show.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray json = jsonObject.getJSONObject("data").getJSONArray("sanban_level");

                    // One extra slot puts "全部" at index 0 and shifts the server's levels up by
                    // one; for example, three levels give an array of four.
                    sanban_level = new String[json.length() + 1];
                    sanban_level[0] = "全部";
                    for (int i=0; i<json.length(); i++) {
                        sanban_level[i+1] = json.getString(i);
                    }

                    Gson gson = new Gson();
                    DisclosureContent object = gson.fromJson(response, DisclosureContent.class);

                    location = object.getData().getLocation();
                    levelOne = object.getData().getLevelOne();
                    ts = object.getData().getTypes();
                    // On failure the loading dialog is dismissed, the tags stay empty and the
                    // filter button stays inert.
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_INITDATA));
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed parse only ends the loading state; ts is not replaced, so the
                    // handler builds no tags.
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                return map;
            }
        };
        Utils.setTimeOutTag(request, getActivity());
        requestQueue.add(request);
    }
    /**
     * Selecting a tag switches the category and starts a fresh query without filters: every filter
     * field is cleared and the page is reset to 1 before getData runs.
     */
    class TagCloudLayoutItemOnClick implements FlowLayout.TagItemClickListener {
        @Override
        public void itemClick(int position) {

            // The position indexes types, which is the same list given to the tag adapter.
            flowLayoutAdapter.setSelectId(position);
            flowLayoutAdapter.notifyDataSetChanged();

            type = types.get(position).getCode();
            tv_select_category.setText("当前分类：" + types.get(position).getName());
            lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
            mlist.clear();

            TYPE        = "";
            LOCATION    = "";
            TRANSFER    = "";
            NETPROFIT   = "";
            PROFITINCOME = "";
            LEVELONEID  = "";
            LEVELTWOID  = "";
            LEVELTHREEID= "";
            startTime   = "";
            endTime     = "";
            currentPage = 1;
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_information_disclosure_sx:         // 筛选
            try {
                // The filter screen needs location data, so the button does nothing until initData
                // has loaded a non-empty list.
                if (location == null || location.size() == 0) {
                    return;
                }
                Intent s = new Intent(getActivity(), InformationDisclosureScreenActivity.class);
                // The lists travel as Serializable extras; the screen returns its choices to
                // onActivityResult.
                s.putExtra("location", (Serializable) location);
                s.putExtra("levelOne", (Serializable) levelOne);

                Bundle bundle = new Bundle();
                bundle.putStringArray("sanban_level", sanban_level);
                s.putExtras(bundle);

                // onActivityResult checks only the result code, not this request code.
                startActivityForResult(s, 20006);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case R.id.rl_more_category:
            // 更多分类
            if (types_2 != null && types_2.size() > 0) {
                showSelectDialog(getActivity(), types_2);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), PlateWebviewActivity.class);
        // 列表带有刷新头，位置需减一
        String url = mlist.get(position - 1).get("SOURCEURL").toString().trim();
        Log.e("---APP---TAG---", "onItemClick:------ " + url);
        if (!TextUtils.isEmpty(url)) {
            // The extension is the text after the last dot; for example, "file.pdf" gives "pdf",
            // and a URL with no dot yields the whole URL, which matches none of the extensions.
            String endUrl = url.substring(url.lastIndexOf(".") + 1);
            // Only these document types open the viewer, and other links do nothing; the
            // comparison is case-sensitive.
            if ("doc".equals(endUrl) || "docx".equals(endUrl) || "txt".equals(endUrl) || "ppt".equals(endUrl) || "pptx".equals(endUrl) 
                    || "xls".equals(endUrl) || "xlsx".equals(endUrl) || "pdf".equals(endUrl)) {
 
                String title = mlist.get(position-1).get("NOTICETITLE").toString();
                // The viewer page receives the document URL and the title as query parameters.
                intent.putExtra("url", "https://www.disclosure-app.example/dongcaiAPI/showPDF.html?pdfURL=" + url + "&title=" + title);
                intent.putExtra("type", "InformationDisclosureActivity");
                intent.putExtra("title", title);
                intent.putExtra("content", mlist.get(position-1).get("INFOBODYCONTENT").toString());
                startActivity(intent);
            }
        }
    }

    /**
     * Fills the shared dialog with a wheel of the given category names. On confirm, it selects
     * that category, clears the tag highlight and reloads page 1.
     */
    private void showSelectDialog(Context context, final List<DisclosureType> selectType) {
        dialog.show();

        // The dialog is widened to the full display width.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
        param.width = width;
        dialog.getWindow().setAttributes(param);
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown first, so this call replaces the window's already installed content
        // with a fresh layout, and the wheel added below is the only one in it.
        dialog.getWindow().setContentView(R.layout.wheel_dialog_layout);
        
        TextView alert_confirm = (TextView) dialog.getWindow().findViewById(R.id.alert_confirm);//标题
        
        LinearLayout wheel_view = (LinearLayout) dialog.getWindow().findViewById(R.id.wheel_view);//主体布局

        final WheelView wheelLeft = new WheelView(context);
        wheelLeft.setVisibleItems(5);//显示数量
        wheelLeft.setCyclic(false);//是否可以循环滑动

        // Wheel item i is the name of selectType item i, so the wheel's current index maps
        // straight back to the category.
        String[] ss = new String[selectType.size()];
        for (int i=0; i<selectType.size(); i++) {
            ss[i] = selectType.get(i).getName();
        }
        wheelLeft.setAdapter(new ArrayWheelAdapter<String>(ss));
        alert_confirm.setText("选择分类");
        android.widget.LinearLayout.LayoutParams lp =
                new android.widget.LinearLayout.LayoutParams(width, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.LEFT;
        wheel_view.addView(wheelLeft, lp);
        
        dialog.getWindow().findViewById(R.id.alert_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = wheelLeft.getCurrentItem();
                tv_select_category.setText("当前分类：" + selectType.get(index).getName());
                type = selectType.get(index).getCode();
                lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
                mlist.clear();

                // Select id -1 clears the tag highlight, because the chosen category is not one of
                // the tags.
                flowLayoutAdapter.setSelectId(-1);
                flowLayoutAdapter.notifyDataSetChanged();
                // Unlike a tag click, this keeps the filter fields, so getData applies them to the
                // new category.
                currentPage = 1;
                getData();
                dialog.dismiss();
            }
        });

        dialog.getWindow().findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setView(wheel_view);

        if (!dialog.isShowing()) dialog.show();
    }
}
