/*
 * Shows a two-pane daily quotation table that is loaded page by page from the server, with a left
 * list of names that have checkboxes and a right list of figures, kept aligned both vertically and
 * horizontally. getData posts the page number, security code and sort code, appends the parsed
 * rows to the shared list, and reports back through mHandler messages. Those messages refresh both
 * adapters, close the loading dialog or open the login screen. Pulling down reloads from page 1,
 * pulling up asks for the next page, and tapping a column header sets orderByStr and reloads from
 * page 1. Adding checked rows to a group needs isLogin to be true, which the check started in
 * onResume sets; a dialog then lists the groups from getType, and addOptional posts the
 * comma-joined codes.
 */
package com.example.fragment.index.billboard;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.billboard.DayQuotationLeftAdapter;
import com.example.adapter.index.billboard.DayQuotationRightAdapter;
import com.example.adapter.optional.GroupChooseAdapter;
import com.example.entity.optional.onekey.TypeContent;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.billboard.TransactionDetailActivity;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 龙虎榜单-每日行情Fragment
 */
public class DayQuotationFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView>, View.OnClickListener {
    /**
     * Sent after a page has been parsed. The handler shows the table when list has rows and shows
     * the empty hint otherwise.
     */
    private final int REFRESH_DEVICE = 0x00010011;
    /**
     * Sent on a network error, a parse failure, or when a pull-up asks for a page beyond
     * totalPages. It only ends the pull animation and closes the loading dialog.
     */
    private final int REFRESH_NOMORE = 0x00010012;
    /**
     * Root view, inflated once and returned again on later onCreateView calls, so the lists and
     * loaded rows survive the view being recreated.
     */
    private View view;
    private TextView tv_day_quotation;//列表行情暂无数据提示语
    private RequestQueue requestQueue;
    private ListView fragment_day_quotation_leftLv, fragment_day_quotation_rightLv;
    private PullToRefreshScrollView fragment_day_quotation_mySv;//上拉下拉加载
    private DayQuotationLeftAdapter leftAdapter;//龙榜单每日行情合约名称适配器
    /**
     * Receives the same list object as leftAdapter, so row positions match in both panes and
     * onItemClick can index list by the right-hand position.
     */
    private DayQuotationRightAdapter rightAdapter;
    // 处理获取到的数据
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case REFRESH_DEVICE:
                    // list holds every page loaded since the last reset, so both adapters get all
                    // accumulated rows and not just the newest page.
                    if (list.size() > 0) {
                        ll_day_quotation.setVisibility(View.VISIBLE);
                        tv_day_quotation.setVisibility(View.GONE);
                        fragment_day_quotation_mySv.setVisibility(View.VISIBLE);
                        leftAdapter.setmDataList(list);
                        leftAdapter.notifyDataSetChanged();
                        rightAdapter.setmDatas(list);
                        rightAdapter.notifyDataSetChanged();
                    } else {
                        ll_day_quotation.setVisibility(View.GONE);
                        tv_day_quotation.setVisibility(View.VISIBLE);
                        fragment_day_quotation_mySv.setVisibility(View.GONE);
                    }
                    // Called in both branches so the pull header or footer closes even when the
                    // result is empty.
                    fragment_day_quotation_mySv.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_NOMORE:
                    fragment_day_quotation_mySv.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                // Sent by getType when the server returns state "100002"; it opens LoginActivity.
                case REFRESH_ISLOGIN:
                    Intent intent = new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                // Used when getType fails or when addOptional finishes; it only closes the loading
                // dialog.
                case REFRESH_ANYMORE:
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                // mType is set by getType just before this message. An empty group list leaves
                // chooseAdapter as it was.
                case REFRESH_TYPERESULT:
                    if (mType.size()>0){
                        chooseAdapter.setmDatas(mType);
                        chooseAdapter.notifyDataSetChanged();
                    }
                    DialogUtil.dismissDialog(lodingActivity);
                    break;

            }
        }
    };
    /**
     * Sent as the securityCode parameter with every page request. It stays empty unless the
     * one-argument constructor is used.
     */
    private String securityCode = "";//合约ID
    /**
     * Starts at 1. Pull-down and header taps reset it to 1 and pull-up adds one. getParams reads
     * it when the request is sent.
     */
    private int currentPage = 1;//的表数据的当前页数
    /**
     * totalPages string from the last response, compared against currentPage to detect a pull-up
     * past the last page.
     */
    private String totalPage;//总页数
    private LinearLayout ll_day_quotation;
    /**
     * Set to "str" only by pull-up. A response whose totalPages is below currentPage while this is
     * set shows the no-more toast and clears it back to "".
     */
    private String str = "";//判断加载更多的作用
    private List<Map<String, Object>> list = new ArrayList<>();//每日行情数据
    private SyncHorizontalScrollView fragment_day_quotation_hv_top, fragment_day_quotation_hv_bot;//水平滚动控件
    /**
     * One flag per column header. Each picks which of its two order codes and labels the next tap
     * uses, and it flips after every tap on that column.
     */
    private boolean tv_1 = true, tv_2 = true, tv_3 = true, tv_4 = true, tv_5 = true, tv_6 = true, tv_7 = true;
    /**
     * Empty until a header is tapped, then sent as orderType with each page request.
     */
    private String orderByStr = "";//排序类型标记
    private TextView tv_day_quotation_1, tv_day_quotation_2, tv_day_quotation_3, tv_day_quotation_4, tv_day_quotation_5, tv_day_quotation_6, tv_day_quotation_7;
    private Button bt_day_quotation_all, bt_day_quotation_add;
   private  GroupChooseAdapter chooseAdapter;
    /**
     * Group list filled by getType. The group dialog's onItemClick indexes it by the tapped
     * position.
     */
    private List<TypeContent.TypeList> mType;
    private SharedPreferences getSessionIdSp;
    /**
     * Read from the "jsessionid" preferences by isLogin and getType. addOptional sends it without
     * reading it again, so it uses the value from the last of those calls.
     */
    private String jsessionid;
    /**
     * Replaced each time a loading dialog is shown. The handler dismisses whichever one was stored
     * last.
     */
    private LodingActivity lodingActivity;

    private final int REFRESH_ISLOGIN = 0x00010010;
    private final int REFRESH_ANYMORE = 0x00010013;
    private final int REFRESH_TYPERESULT = 0x00010014;

    public DayQuotationFragment() {

    }

    /**
     * Stores the code that getParams later sends with each page request.
     */
    public DayQuotationFragment(String securityCode) {
        list.clear();
        this.securityCode = securityCode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init runs only when the view is first inflated, and that run also starts the first data
        // load.
        if (null == view) { //如果当前布局为空，设置布局并进行初始化操作
            view = inflater.inflate(R.layout.fragment_day_quotation, null);
            init();//控件初始化
        }
        //从已有的父布局中移除，避免重复添加
        ViewGroup parent = (ViewGroup) view.getParent();
        if (null != parent) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * 控件初始化
     */
    public void init() {
        //网络连接队列
        requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
        tv_day_quotation = (TextView) view.findViewById(R.id.tv_day_quotation);
        ll_day_quotation = (LinearLayout) view.findViewById(R.id.ll_day_quotation);
        bt_day_quotation_all = (Button) view.findViewById(R.id.bt_day_quotation_all);
        bt_day_quotation_add = (Button) view.findViewById(R.id.bt_day_quotation_add);
        bt_day_quotation_all.setOnClickListener(this);
        bt_day_quotation_add.setOnClickListener(this);

        fragment_day_quotation_hv_top = (SyncHorizontalScrollView) view.findViewById(R.id.fragment_day_quotation_hv_top);
        fragment_day_quotation_hv_bot = (SyncHorizontalScrollView) view.findViewById(R.id.fragment_day_quotation_hv_bot);
        //水平滚动绑定水平滚动控件
        fragment_day_quotation_hv_bot.setScrollView(fragment_day_quotation_hv_top);
        fragment_day_quotation_hv_top.setScrollView(fragment_day_quotation_hv_bot);

        fragment_day_quotation_leftLv = (ListView) view.findViewById(R.id.fragment_day_quotation_leftLv);
        fragment_day_quotation_rightLv = (ListView) view.findViewById(R.id.fragment_day_quotation_rightLv);
        //自定义ListView滑动时监听事件
        ListViewUtil.setListViewOnTouchAndScrollListener(fragment_day_quotation_leftLv, fragment_day_quotation_rightLv);
        fragment_day_quotation_mySv = (PullToRefreshScrollView) view.findViewById(R.id.fragment_day_quotation_mySv);
        // BOTH enables pull-down and pull-up, which lead to onPullDownToRefresh and
        // onPullUpToRefresh.
        fragment_day_quotation_mySv.setMode(PullToRefreshBase.Mode.BOTH);
        fragment_day_quotation_mySv.setOnRefreshListener(this);
        fragment_day_quotation_mySv.setOutsideView(fragment_day_quotation_leftLv);
        // Only the right list opens details; its position maps straight onto list because both
        // adapters share it.
        fragment_day_quotation_rightLv.setOnItemClickListener(this);

        leftAdapter = new DayQuotationLeftAdapter(getActivity());
        rightAdapter = new DayQuotationRightAdapter(getActivity());
        // Clears the selected-code map and unchecks every row before the adapter is attached, so a
        // new view starts with nothing selected.
        leftAdapter.getmStockCodes().clear();
        leftAdapter.configCheckMap(false);
        fragment_day_quotation_leftLv.setAdapter(leftAdapter);
        fragment_day_quotation_rightLv.setAdapter(rightAdapter);


        tv_day_quotation_1 = (TextView) view.findViewById(R.id.tv_day_quotation_1);
        tv_day_quotation_2 = (TextView) view.findViewById(R.id.tv_day_quotation_2);
        tv_day_quotation_3 = (TextView) view.findViewById(R.id.tv_day_quotation_3);
        tv_day_quotation_4 = (TextView) view.findViewById(R.id.tv_day_quotation_4);
        tv_day_quotation_5 = (TextView) view.findViewById(R.id.tv_day_quotation_5);
        tv_day_quotation_6 = (TextView) view.findViewById(R.id.tv_day_quotation_6);
        tv_day_quotation_7 = (TextView) view.findViewById(R.id.tv_day_quotation_7);
        tv_day_quotation_1.setOnClickListener(this);
        tv_day_quotation_2.setOnClickListener(this);
        tv_day_quotation_3.setOnClickListener(this);
        tv_day_quotation_4.setOnClickListener(this);
        tv_day_quotation_5.setOnClickListener(this);
        tv_day_quotation_6.setOnClickListener(this);
        tv_day_quotation_7.setOnClickListener(this);

        // The first load starts only after both adapters are attached, because the handler fills
        // them when the response arrives.
        updateData();
    }

    /**
     * 更新数据方法
     */
    public void updateData() {
        //开启子线程请求数据
        new Thread() {
            @Override
            public void run() {
                // getData runs on a new thread each time. Volley then performs the request itself
                // and delivers the response callbacks on the main thread.
                getData();
            }
        }.start();
    }

    public void getData() {
        // Shows the loading dialog and keeps its handle through the callback, so the handler can
        // dismiss it later.
        DialogUtil.showDoalgo(getActivity(),0,0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity lodingActivityd) {
                lodingActivity = lodingActivityd;
            }
        });
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.stockapp.example/dongcaiAPI/dangRiHangQing.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject gjbData = jsonObject.getJSONObject("gjbData");
                    totalPage = gjbData.getString("totalPages");
                    // Only pull-up requests can end here. For example, with 2 pages shown and a
                    // pull-up, currentPage becomes 3; a totalPages of "2" gives 2 < 3, so the
                    // toast appears and list stays unchanged.
                    if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage && "str".equals(str)) {
                        ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);
                        str = "";
                        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                    } else {
                        // Each mapList element becomes a map with eleven string fields. A missing
                        // field throws, the catch sends REFRESH_NOMORE, and rows already appended
                        // from that response stay in list.
                        JSONArray jsonArray = gjbData.getJSONArray("mapList");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                JSONObject object = jsonArray.getJSONObject(i);
                                map.put("SECURITYNAME", object.getString("SECURITYNAME"));
                                map.put("SECURITYCODE", object.getString("SECURITYCODE"));
                                map.put("CHG", object.getString("CHG"));
                                map.put("TVAL", object.getString("TVAL"));
                                map.put("TVOL", object.getString("TVOL"));
                                map.put("TURNRATE", object.getString("TURNRATE"));
                                map.put("NEW", object.getString("NEW"));
                                map.put("ISSUEPRICE", object.getString("ISSUEPRICE"));
                                map.put("COUNT", object.getString("COUNT"));
                                map.put("FCTYPE", object.getString("FCTYPE"));
                                map.put("zouShiOrXieYi", object.getString("zouShiOrXieYi"));
                                // Rows are appended rather than replaced. Callers that want a
                                // fresh table clear list before loading.
                                list.add(map);
                            }
                        }
                        // Sent even when mapList is empty, so the handler shows the empty hint
                        // when no rows have been loaded at all.
                        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed request only ends the refresh and leaves list and currentPage as they
                // were.
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("mobileType", "ad");
                // currentPage and orderByStr are read here, when Volley sends the request, not
                // when getData is called.
                map.put("currentPage", currentPage + "");
                map.put("securityCode", securityCode);
                map.put("orderType", orderByStr);
                return map;
            }
        };

        Utils.setTimeOutTag(stringRequest, getActivity());
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests still queued for this fragment through Utils when it is destroyed.
        Utils.cancelAllRequest(requestQueue, getActivity());
    }

    /**
     * ListView点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), TransactionDetailActivity.class);
        //合约id
        intent.putExtra("securityCode", list.get(position).get("SECURITYCODE").toString());
        startActivity(intent);

    }

    /**
     * PullToRefreshScrollView-| 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // After 300 ms on the main thread, it clears list and resets the page before loading, so
        // the response rebuilds the table instead of appending to it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // 更新数据
                list.clear();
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

    /**
     * PullToRefreshScrollView-| 上拉获取更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // After 300 ms it moves to the next page and sets str, so a response past the last page
        // gives the no-more toast instead of adding rows.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // 更新数据
                currentPage = currentPage + 1;
                str = "str";
                new Thread() {
                    @Override
                    public void run() {
                        updateData();
                    }
                }.start();
                // Resets the select-all label, so the next tap on that button checks every row,
                // including the newly loaded ones.
                bt_day_quotation_all.setText("全选");
            }
        }, 300);
    }

    //刷新列表
    private void updateList(TextView textView, String order, TextView tv1, String strOrder1, TextView tv1_1, String strOrder1_1, TextView tv_2, String strOrder2, TextView tv_2_1, String strOrder2_1, TextView tv_4, String strOrder4, TextView tv_4_1, String strOrder4_1) {
        // Parameters are seven header/label pairs in column order. It clears list, resets the page
        // and starts a load with the orderByStr the caller just set, then relabels all seven
        // headers so only the tapped one can show ↑.
        list.clear();
        currentPage = 1;
        updateData();
        textView.setText(order);
        tv1.setText(strOrder1);
        tv1_1.setText(strOrder1_1);
        tv_2.setText(strOrder2);
        tv_2_1.setText(strOrder2_1);
        tv_4.setText(strOrder4);
        tv_4_1.setText(strOrder4_1);
    }

    @Override
    public void onClick(View v) {
        // Each header case sets orderByStr before calling updateList, because the request reads it
        // when sent. Only the tapped column's flag flips; the others keep their state.
        switch (v.getId()) {
            case R.id.tv_day_quotation_1:
                // Column 1 starts with the ↓ label on its first tap, while columns 2 to 7 show ↑
                // on their first tap.
                if (tv_1) {
                    orderByStr = "10";
                    updateList(tv_day_quotation_1, "涨跌幅↓", tv_day_quotation_2, "成交额↓", tv_day_quotation_3, "成交量↓", tv_day_quotation_4, "换手率↓", tv_day_quotation_5, "市价↓", tv_day_quotation_6, "定增价↓", tv_day_quotation_7, "异动榜次数↓");

                    tv_1 = false;
                } else {
                    orderByStr = "11";
                    updateList(tv_day_quotation_1, "涨跌幅↑", tv_day_quotation_2, "成交额↓", tv_day_quotation_3, "成交量↓", tv_day_quotation_4, "换手率↓", tv_day_quotation_5, "市价↓", tv_day_quotation_6, "定增价↓", tv_day_quotation_7, "异动榜次数↓");

                    tv_1 = true;
                }

                break;
            case R.id.tv_day_quotation_2:
                if (tv_2) {
                    orderByStr = "21";
                    updateList(tv_day_quotation_1, "涨跌幅↓", tv_day_quotation_2, "成交额↑", tv_day_quotation_3, "成交量↓", tv_day_quotation_4, "换手率↓", tv_day_quotation_5, "市价↓", tv_day_quotation_6, "定增价↓", tv_day_quotation_7, "异动榜次数↓");

                    tv_2 = false;
                } else {
                    orderByStr = "20";
                    updateList(tv_day_quotation_1, "涨跌幅↓", tv_day_quotation_2, "成交额↓", tv_day_quotation_3, "成交量↓", tv_day_quotation_4, "换手率↓", tv_day_quotation_5, "市价↓", tv_day_quotation_6, "定增价↓", tv_day_quotation_7, "异动榜次数↓");

                    tv_2 = true;
                }
                break;
            case R.id.tv_day_quotation_3:
                if (tv_3) {
                    orderByStr = "31";
                    updateList(tv_day_quotation_1, "涨跌幅↓", tv_day_quotation_2, "成交额↓", tv_day_quotation_3, "成交量↑", tv_day_quotation_4, "换手率↓", tv_day_quotation_5, "市价↓", tv_day_quotation_6, "定增价↓", tv_day_quotation_7, "异动榜次数↓");

                    tv_3 = false;
                } else {
                    orderByStr = "30";
                    updateList(tv_day_quotation_1, "涨跌幅↓", tv_day_quotation_2, "成交额↓", tv_day_quotation_3, "成交量↓", tv_day_quotation_4, "换手率↓", tv_day_quotation_5, "市价↓", tv_day_quotation_6, "定增价↓", tv_day_quotation_7, "异动榜次数↓");

                    tv_3 = true;
                }
                break;
            case R.id.tv_day_quotation_4:
                if (tv_4) {
                    orderByStr = "41";
                    updateList(tv_day_quotation_1, "涨跌幅↓", tv_day_quotation_2, "成交额↓", tv_day_quotation_3, "成交量↓", tv_day_quotation_4, "换手率↑", tv_day_quotation_5, "市价↓", tv_day_quotation_6, "定增价↓", tv_day_quotation_7, "异动榜次数↓");

                    tv_4 = false;
                } else {
                    orderByStr = "40";
                    updateList(tv_day_quotation_1, "涨跌幅↓", tv_day_quotation_2, "成交额↓", tv_day_quotation_3, "成交量↓", tv_day_quotation_4, "换手率↓", tv_day_quotation_5, "市价↓", tv_day_quotation_6, "定增价↓", tv_day_quotation_7, "异动榜次数↓");

                    tv_4 = true;
                }
                break;
            case R.id.tv_day_quotation_5:
                if (tv_5) {
                    orderByStr = "51";
                    updateList(tv_day_quotation_1, "涨跌幅↓", tv_day_quotation_2, "成交额↓", tv_day_quotation_3, "成交量↓", tv_day_quotation_4, "换手率↓", tv_day_quotation_5, "市价↑", tv_day_quotation_6, "定增价↓", tv_day_quotation_7, "异动榜次数↓");

                    tv_5 = false;
                } else {
                    orderByStr = "50";
                    updateList(tv_day_quotation_1, "涨跌幅↓", tv_day_quotation_2, "成交额↓", tv_day_quotation_3, "成交量↓", tv_day_quotation_4, "换手率↓", tv_day_quotation_5, "市价↓", tv_day_quotation_6, "定增价↓", tv_day_quotation_7, "异动榜次数↓");

                    tv_5 = true;
                }
                break;
            case R.id.tv_day_quotation_6:
                if (tv_6) {
                    orderByStr = "61";
                    updateList(tv_day_quotation_1, "涨跌幅↓", tv_day_quotation_2, "成交额↓", tv_day_quotation_3, "成交量↓", tv_day_quotation_4, "换手率↓", tv_day_quotation_5, "市价↓", tv_day_quotation_6, "定增价↑", tv_day_quotation_7, "异动榜次数↓");

                    tv_6 = false;
                } else {
                    orderByStr = "60";
                    updateList(tv_day_quotation_1, "涨跌幅↓", tv_day_quotation_2, "成交额↓", tv_day_quotation_3, "成交量↓", tv_day_quotation_4, "换手率↓", tv_day_quotation_5, "市价↓", tv_day_quotation_6, "定增价↓", tv_day_quotation_7, "异动榜次数↓");

                    tv_6 = true;
                }
                break;
            case R.id.tv_day_quotation_7:
                if (tv_7) {
                    orderByStr = "71";
                    updateList(tv_day_quotation_1, "涨跌幅↓", tv_day_quotation_2, "成交额↓", tv_day_quotation_3, "成交量↓", tv_day_quotation_4, "换手率↓", tv_day_quotation_5, "市价↓", tv_day_quotation_6, "定增价↓", tv_day_quotation_7, "异动榜次数↑");

                    tv_7 = false;
                } else {
                    orderByStr = "70";
                    updateList(tv_day_quotation_1, "涨跌幅↓", tv_day_quotation_2, "成交额↓", tv_day_quotation_3, "成交量↓", tv_day_quotation_4, "换手率↓", tv_day_quotation_5, "市价↓", tv_day_quotation_6, "定增价↓", tv_day_quotation_7, "异动榜次数↓");

                    tv_7 = true;
                }
                break;
            case R.id.bt_day_quotation_add:

                //跳转登录界面
                if (!isloginUserLogin()){
                    return;
                }
                String optionalCodes = "";
                // Checked rows' codes from the left adapter; the values are joined with commas.
                Map<String, String> maps = leftAdapter.getmStockCodes();
                //判断集合中是否有元素
                if (maps != null && maps.size() > 0) {
                    Iterator iterable = maps.keySet().iterator();
                    while (iterable.hasNext()) {
                        String key = (String) iterable.next();
                        String value = maps.get(key);
                        optionalCodes += value + ",";
                    }
                    //去掉最后一个逗号
                    optionalCodes = optionalCodes.substring(0, optionalCodes.length() - 1);
                    // The dialog loads the group list itself and calls addOptional when a group is
                    // chosen.
                    new creatAlertDialog(getActivity(),optionalCodes);
                    leftAdapter.notifyDataSetChanged();
                }else {
                    ToastUtil.show(getActivity(),"请选择要添加的自选股");
                }
                break;
            case R.id.bt_day_quotation_all:
                // Does nothing until rows are loaded. The button text itself holds the state: "全选"
                // checks every row and any other text unchecks them.
                if (list.size() > 0){
                    if (bt_day_quotation_all.getText().toString().trim().equals("全选")){
                        leftAdapter.configCheckMap(true);
                        leftAdapter.notifyDataSetChanged();
                        bt_day_quotation_all.setText("全不选");
                    }else {
                        leftAdapter.configCheckMap(false);
                        leftAdapter.notifyDataSetChanged();
                        bt_day_quotation_all.setText("全选");
                    }
                }
                break;

        }
    }

    //获取分组类型
    public void getType(){
        // Shows a loading dialog, reloads the session id and asks the server for the user's
        // groups.
        lodingActivity = DialogUtil.showDoalgo(getActivity(),0,0);
        getSessionIdSp = getActivity().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
        jsessionid = getSessionIdSp.getString("jsessionid", "");
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.stockapp.example/yiJianZiXuan/cxyiJianZiXuan.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String state = jsonObject.getString("state");
                   // State "100002" opens login. Any other state is parsed in full by Gson into
                   // TypeContent and its group list is stored in mType.
                   if ("100002".equals(state)){
                       //跳转到登录界面
                       mHandler.sendMessage(mHandler.obtainMessage(REFRESH_ISLOGIN));
                   }else {
                       Gson gson = new Gson();
                       TypeContent typeContent = gson.fromJson(s,TypeContent.class);
                       mType = typeContent.getData().getList();
                       mHandler.sendMessage(mHandler.obtainMessage(REFRESH_TYPERESULT));
                   }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or field failure only closes the loading dialog, so the group
                    // dialog stays empty.
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_ANYMORE));
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_ANYMORE));

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                map.put("mobileType","ad");
                map.put("jsessionid",jsessionid);
                return map;
            }
        };
        Utils.setTimeOutTag(request,getActivity());
        requestQueue.add(request);
    }

       //选择分组的对话框
    public class creatAlertDialog implements AdapterView.OnItemClickListener{

        /**
         * Comma-joined codes passed on to addOptional when a group is picked.
         */
        String codeStr ;
        AlertDialog myDialog;
        public creatAlertDialog(Context context,String codeStr){
            this.codeStr = codeStr;
            myDialog = new AlertDialog.Builder(context).create();
            myDialog.show();
            // The window content is set after show(), because AlertDialog builds its own content
            // when first shown.
            Window window = myDialog.getWindow();
            window.setContentView(R.layout.alert_onekey_choose);
            myDialog.setCanceledOnTouchOutside(true);
            ListView listView = (ListView) window.findViewById(R.id.onekey_choose_list);
            listView.setOnItemClickListener(this);
            // Replaces the fragment-wide chooseAdapter, so the REFRESH_TYPERESULT case fills this
            // dialog's list.
            chooseAdapter = new GroupChooseAdapter(getActivity());
            listView.setAdapter(chooseAdapter);
            listView.setOnItemClickListener(this);
            // Groups are requested only after the list and adapter are attached; the list stays
            // empty until the response arrives.
            getType();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes mType, so the dialog's rows must come from the same mType that
            // getType stored.
            String optionalId = mType.get(position).getID();
            addOptional(codeStr,optionalId);
            // The dialog closes at once; the outcome of the add is shown later by a toast.
            myDialog.dismiss();
        }

    }

    //添加自选股
    public void addOptional(String CODE, String optionalId) {
        // Posts the joined codes, the chosen group id and the session id last read by isLogin or
        // getType.
        lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.stockapp.example/yiJianZiXuan/insertCode.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.getJSONObject("data");
                    String flag = data.getString("flag");
                    // Only flag "1" shows a success toast. Any other flag just closes the loading
                    // dialog without a message.
                    if ("1".equals(flag)) {
                        ToastUtil.show(getActivity(), "成功加入自选股");
                    }
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_ANYMORE));

                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_ANYMORE));

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors show the timeout toast and close the loading dialog.
                ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_ANYMORE));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("mobileType", "ad");
                map.put("Code", CODE);
                map.put("jsessionid", jsessionid);
                map.put("optionalId", optionalId);
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * 请求判断是否登录
     */
    public void isLogin(){
        // Runs asynchronously: the isLogin field changes only when the response arrives, not when
        // this method returns.
        getSessionIdSp = getActivity().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
        jsessionid = getSessionIdSp.getString("jsessionid", "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.stockapp.example/userinfo/appIsLogin.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String state = jsonObject.getString("state");
                    // State "101101" means logged in and any other state means not. A network
                    // error or a parse failure leaves the previous value in place.
                    if ("101101".equals(state)){
                        isLogin = true;
                    }else {
                        isLogin = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }){
            @Override
            protected Map<String, String> getParams()  {
                Map<String,String> map = new HashMap<>();
                map.put("jsessionid",jsessionid);
                map.put("mobileType","ad");
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest,getActivity());
        requestQueue.add(stringRequest);

    }

    /**
     * False until the first check answers, so an add tap before that opens the login screen.
     */
    private boolean isLogin = false;//判断是否是登录状态
    /**
     * 判断是否是正常的登录状态，未登录时跳转登录界面
     */
    public boolean isloginUserLogin(){
        if (!isLogin){
            Intent logIntent = new Intent(getActivity(),LoginActivity.class);
            startActivity(logIntent);
            return false;
        }
        return true;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Re-checks on every resume, so the flag catches up after returning from LoginActivity
        // once the response arrives.
        isLogin();
    }
}
