/*
 * Fetches a paged, filterable list of announcements (status 4) from the server, shows it in a
 * pull-to-refresh list, and lets the user copy or preview an entry. The filter controls for first-
 * and second-level category, start date, end date and reset write shared fields that getData reads
 * when it builds the POST parameters, and each of them restarts paging at page 1. updateData
 * starts getData on a background thread, Volley delivers the reply, and the result is passed to
 * mHandler, which rebinds the adapter, closes the pull-to-refresh and dismisses the loading
 * dialog. Choosing a category takes two steps: newGgOne loads the category tree, SelectDialog
 * confirms a first-level ID that filters the second-level list, and picking a second-level
 * category triggers the query.
 */
package com.example.gujb_mobile.secretary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.secretary.AccomplishAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.gujb_mobile.secretary.bulletin.DirectorActivity;
import com.example.gujb_mobile.secretary.bulletin.TransactionActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.CustomDatePicker;
import com.example.wheels.ArrayWheelAdapter;
import com.example.wheels.WheelView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: AccomplishActivity
 * @Description: 已完成公告
 */

public class AccomplishActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AccomplishAdapter.ClickAdapterInterface {

    private Context context;
    /**
     * Preferences file "jsessionid". The session token is read from it in onCreate and read again
     * in onResume, so a token stored by another screen is picked up.
     */
    private SharedPreferences sp;
    //标题
    private ImageButton ib_dongmq_fatie_back;
    private TextView title, action;
    //主体
    private TextView mTvSecretaryAccomplishType;    //选择一级类型
    private TextView mTvSecretaryAccomplishType2;   //选择二级类型
    private TextView mTvSecretaryAccomplishStarttime;
    private TextView mTvSecretaryAccomplishEndtime;
    private TextView mTvSecretaryAccomplishReset;   //重置
    private PullToRefreshListView plv_secretary_accomplish; //上下拉刷新View
    //数据
    private AccomplishAdapter mAccomplishAdapter;
    private RequestQueue requestQueue;    // volley请求队列
    /**
     * Loading dialog shared by getData and newGgOne. Each request overwrites this field, and every
     * message case in mHandler dismisses whatever is stored here.
     */
    private LodingActivity lodingActivity;
    /**
     * Message codes for mHandler; only their distinctness matters. REFRESH_RESULT rebinds the
     * list, REFRESH_NOMORE only closes the loading dialog, and REFRESH_CREATE opens the
     * first-level category picker.
     */
    private final int REFRESH_RESULT = 0x00010012;// 刷新完成
    private final int REFRESH_NOMORE = 0x00010013; // 没有数据了
    private final int REFRESH_CREATE = 0x00010014; // 公告分类加载完成

    /**
     * Session token sent in the parameters of both requests. It stays empty until onCreate loads
     * it.
     */
    private String jsessionid = "";

    /**
     * Page count and item count from the last list reply, kept as strings. totalPage decides
     * whether the requested page exists.
     */
    private String totalPage;
    private String count;
    /**
     * 1-based page number sent as pageIndex. A filter change, a reset or a pull-down sets it back
     * to 1; a pull-up increments it.
     */
    private int currentPage = 1; // 当前页
    /**
     * Rows accumulated across pages. getData replaces it with a new list whenever page 1 is
     * requested and appends to it for later pages; rows use the lower-case keys built in getData.
     */
    private List<Map<String, Object>> mDatas;   //全部数据
    /**
     * Second-level categories from every first-level entry, flattened into one list and each
     * tagged with PARENT_ID. They are filtered into mTypeSmallDatas once a first-level category is
     * confirmed.
     */
    private List<Map<String, Object>> mTypeDatas;   //所有类型数据
    private List<Map<String, Object>> mTypeBigDatas;   //一级分类数据
    private List<Map<String, Object>> mTypeSmallDatas;   //二级分类数据
    /**
     * mBigType holds the confirmed first-level ID and gates the second-level picker. It starts as
     * null; only mSmallType is initialised to an empty string.
     */
    private String mBigType, mSmallType = "";    //一级分类ID，二级分类ID
    /**
     * Second-level category ID sent as the type parameter. It stays empty until a second-level
     * category is confirmed and returns to empty on reset.
     */
    private String mTypeName = "";
    private CustomDatePicker timePicker;    //时间选择器
    /**
     * Chosen dates as yyyy-MM-dd text. They are null until picked and are set back to null by
     * reset.
     */
    private String startTime, endTime;

    /**
     * Created in a field initialiser while the activity is constructed on the main thread, so its
     * no-argument Handler binds to the main looper and all list and dialog updates run on the UI
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_RESULT:
                    // Passes the whole accumulated list, so rows from earlier pages stay visible
                    // after a later page loads.
                    mAccomplishAdapter.setmDatas(mDatas);
                    mAccomplishAdapter.notifyDataSetChanged();
                    plv_secretary_accomplish.onRefreshComplete();   //关闭上下拉刷新
                    // 关闭动画
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_NOMORE:
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_CREATE:
                    // Reached only after a successful category reply. The name and ID arrays are
                    // built in parallel, so the wheel index picked in SelectDialog maps back to
                    // the category ID.
                    if (mTypeBigDatas == null || mTypeBigDatas.size() <= 0) {
                        ToastUtil.show(context, "公告分类暂无数据");
                    } else {
                        String typeNames[] = new String[mTypeBigDatas.size()];
                        String typeCodes[] = new String[mTypeBigDatas.size()];
                        for (int i = 0; i < mTypeBigDatas.size(); i++) {
                            typeNames[i] = mTypeBigDatas.get(i).get("title").toString();
                            typeCodes[i] = mTypeBigDatas.get(i).get("ID").toString();
                        }
                        new SelectDialog(AccomplishActivity.this, typeNames, typeCodes, "请选择公告分类", mTvSecretaryAccomplishType);
                    }
                    DialogUtil.dismissDialog(lodingActivity);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 解除绑定
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each request is tagged with this activity by Utils.setTimeOutTag before it is queued.
        // The same activity object is passed here.
        Utils.cancelAllRequest(requestQueue, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secretary_accomplish);
        context = this;
        sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
        // Falls back to an empty string when no session was saved; requests are still sent with
        // that value.
        jsessionid = sp.getString("jsessionid", "");
        // Obtained before initView, because initView ends with updateData, which queues a request
        // on this queue.
        requestQueue = Utils.getRequestQueue(requestQueue, AccomplishActivity.this);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when the stored token differs from the one held here, so returning from a
        // screen that saved a new token refreshes the list. currentPage is not reset, so the
        // reload asks for the current page.
        if (!jsessionid.equals(sp.getString("jsessionid", ""))) {
            jsessionid = sp.getString("jsessionid", "");
            updateData();
        }
    }

    private void initView() {
        initTitle();
        plv_secretary_accomplish = (PullToRefreshListView) findViewById(R.id.plv_secretary_accomplish);
        mTvSecretaryAccomplishType = (TextView) findViewById(R.id.tv_secretary_accomplish_type);
        mTvSecretaryAccomplishType2 = (TextView) findViewById(R.id.tv_secretary_accomplish_type2);
        mTvSecretaryAccomplishStarttime = (TextView) findViewById(R.id.tv_secretary_accomplish_starttime);
        mTvSecretaryAccomplishEndtime = (TextView) findViewById(R.id.tv_secretary_accomplish_endtime);
        mTvSecretaryAccomplishReset = (TextView) findViewById(R.id.tv_secretary_accomplish_reset);

        mTvSecretaryAccomplishType.setOnClickListener(this);
        mTvSecretaryAccomplishType2.setOnClickListener(this);
        mTvSecretaryAccomplishStarttime.setOnClickListener(this);
        mTvSecretaryAccomplishEndtime.setOnClickListener(this);
        mTvSecretaryAccomplishReset.setOnClickListener(this);

        // 设置下来刷新，上拉加载更多
        plv_secretary_accomplish.setMode(PullToRefreshBase.Mode.BOTH);
        mAccomplishAdapter = new AccomplishAdapter(context);
        mAccomplishAdapter.setClickAdapterInterface(this);
        plv_secretary_accomplish.setAdapter(mAccomplishAdapter);
        plv_secretary_accomplish.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (plv_secretary_accomplish.isHeaderShown()) {// 是否是头布局
                    // Clearing the list the adapter currently holds empties the view's data.
                    // getData then swaps in a fresh list because currentPage is 1.
                    mDatas.clear();
                    currentPage = 1;
                    updateData();
                } else if (plv_secretary_accomplish.isFooterShown()) {// 是否是底部
                    // Requests the next page. For example, after pages 1 and 2 are loaded, a
                    // pull-up sends pageIndex 3 and its rows are appended.
                    currentPage++;
                    updateData();
                }
            }
        });
        // First load: page 1 with no filters, which gives empty type and null dates.
        updateData();
    }

    private void initTitle() {
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        ib_dongmq_fatie_back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        title.setText("已完成公告");
        action.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent i = new Intent(this, DirectorActivity.class);
        // Position is offset by one for the header row that the pull-to-refresh list counts ahead
        // of the adapter's rows.
        i.putExtra("id", mDatas.get(position - 1).get("ID").toString());
        i.putExtra("title", mDatas.get(position - 1).get("TITLE").toString());
        i.putExtra("type", "4");
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:     //返回
                finish();
                break;
            case R.id.tv_secretary_accomplish_type:     //选择一级类型
                // selectType tells SelectDialog's confirm handler which level is being chosen. The
                // dialog itself opens later, from REFRESH_CREATE, once newGgOne's reply arrives.
                selectType = 1;
                newGgOne();
                break;
            case R.id.tv_secretary_accomplish_type2:    //选择二级类型
                selectType = 2;
                //选择完一级分类生成二级分类数据，如果不选一级分类不显示二级分类数据
                if (!TextUtils.isEmpty(mBigType)) {
                    // Same parallel-array construction as REFRESH_CREATE, using the children that
                    // were filtered for the confirmed first-level ID.
                    if (mTypeSmallDatas != null && mTypeSmallDatas.size() > 0) {
                        String typeNames[] = new String[mTypeSmallDatas.size()];
                        String typeCodes[] = new String[mTypeSmallDatas.size()];
                        for (int i = 0; i < mTypeSmallDatas.size(); i++) {
                            typeNames[i] = mTypeSmallDatas.get(i).get("title").toString();
                            typeCodes[i] = mTypeSmallDatas.get(i).get("ID").toString();
                        }
                        new SelectDialog(AccomplishActivity.this, typeNames, typeCodes, "请选择公告分类", mTvSecretaryAccomplishType2);
                    } else if (mTypeSmallDatas != null && mTypeSmallDatas.size() == 0) {
                        ToastUtil.show(context, "公告分类暂无数据");
                    }
                } else {
                    ToastUtil.show(context, "请先选择一级分类");
                }
                break;
            case R.id.tv_secretary_accomplish_starttime:    //开始时间
                // isStart must be set before selectTime, because the picker callback reads it to
                // decide which date field to fill.
                isStart = true;
                selectTime(mTvSecretaryAccomplishStarttime);
                break;
            case R.id.tv_secretary_accomplish_endtime:  //结束时间
                isStart = false;
                selectTime(mTvSecretaryAccomplishEndtime);
                break;
            case R.id.tv_secretary_accomplish_reset:    //重置
                // Resets the visible labels and the filter values that are sent with the request,
                // then reloads from page 1.
                mBigType = null;
                mTypeSmallDatas = null;
                mTypeName = "";
                startTime = null;
                endTime = null;
                mTvSecretaryAccomplishType.setText("全部");
                mTvSecretaryAccomplishType2.setText("全部");
                mTvSecretaryAccomplishStarttime.setText("开始时间");
                mTvSecretaryAccomplishEndtime.setText("结束时间");
                currentPage = 1;
                updateData();
                break;
        }
    }

    //列表编辑点击事件
    @Override
    public void copy(int position) {
        Intent i = new Intent();
        // type_id was stored with optInt, so toString gives digits such as "6" that parse back to
        // an int. 6 opens TransactionActivity, 11 opens DirectorActivity, and any other value only
        // shows a toast.
        int type_id = Integer.parseInt(mDatas.get(position).get("type_id").toString());
        if (type_id == 6) {
            i.setClass(this, TransactionActivity.class);
        } else if (type_id == 11) {
            i.setClass(this, DirectorActivity.class);
        } else {
            ToastUtil.show(this, "该公告类型不匹配");
            return;
        }
        i.putExtra("id", mDatas.get(position).get("id").toString());
        // Put as an int extra, so the receiving screen has to read it as an int.
        i.putExtra("type", 0);
        i.putExtra("time", mDatas.get(position).get("publication_date").toString());
        startActivity(i);
    }

    //列表预览点击事件
    @Override
    public void preview(int position) {
        String fileKey = "";
        String fileName = "";
        Intent i = new Intent(context, PlateWebviewActivity.class);
        // The row's url is a path relative to the host. For example, "files/a.pdf" becomes the
        // host address followed by files/a.pdf.
        fileKey = mDatas.get(position).get("url").toString().trim();
        fileName = "https://www.app-host.example/" + fileKey;
        if (!TextUtils.isEmpty(fileName)) {
            // The extension is everything after the last dot of the full URL, e.g. "pdf" for
            // ".../a.pdf". The comparison below is case-sensitive, so "PDF", or a path without a
            // dot, matches nothing and shows the format toast.
            String av_type = fileName.substring(fileName.lastIndexOf(".") + 1);
            if ("doc".equals(av_type) || "docx".equals(av_type) || "txt".equals(av_type)
                    || "ppt".equals(av_type)
                    || "pptx".equals(av_type)
                    || "xls".equals(av_type)
                    || "xlsx".equals(av_type)
                    || "pdf".equals(av_type)) {
                String title = mDatas.get(position).get("title").toString();
                // Documents are displayed through a server page that takes the file URL as pdfURL,
                // loaded in PlateWebviewActivity.
                i.putExtra("url", "https://www.app-host.example/dongcaiAPI/showPDF.html?pdfURL=" + fileName + "&title=" + title);
                i.putExtra("type", "BROKER");
                i.putExtra("title", title);
                i.putExtra("content", mDatas.get(position).get("title").toString());
                startActivity(i);
            } else {
                ToastUtil.showTwo(context, "文件格式不正确", R.drawable.tishi);
            }
        } else {
            ToastUtil.showTwo(context, "文件不存在", R.drawable.tishi);
        }
    }

    /**
     * 自定义日期控件
     */
    private boolean isStart = true;
    /**
     * Each call builds a new picker. The date bounds, the yyyy-MM-dd format and the default of
     * today's date are fixed here.
     */
    private void selectTime(final TextView tv) {
        timePicker = new CustomDatePicker(context, "请选择时间", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // isStart was set by onClick just before this picker opened.
                if (isStart) {
                    startTime = time;
                } else {
                    endTime = time;
                }
                // A date change restarts paging at page 1, so the filtered results replace what
                // was loaded instead of being appended to it.
                currentPage = 1;
                updateData();     //查询
                // The label is updated right after the reload thread starts; the request itself
                // does not block this line.
                tv.setText(time);
            }
        }, "1990-01-01", "2127-12-31", "yyyy-MM-dd");
        timePicker.showSpecificTime(false); // 不显示时和分
        timePicker.setIsLoop(true); // 允许循环滚动
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // The picker opens on today's date in the same yyyy-MM-dd format as its bounds.
        String time = sdf.format(new Date());// 当前日期
        timePicker.show(time);
    }

    /***
     * 更新
     */
    private void updateData() {
        // Runs getData off the calling thread. Each call starts a new thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                getData();
            }
        }).start();
    }

    /**
     * 查询
     * 生成公告列表
     */
    private void getData() {
        // Page 1 starts a new list and shows the loading dialog. Later pages keep the existing
        // list and show no dialog.
        if (currentPage == 1) {
            mDatas = new ArrayList<Map<String, Object>>();
            DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
                @Override
                public void set(LodingActivity lodingActviity) {
                    // Stored so that mHandler can dismiss this dialog when the reply arrives.
                    lodingActivity = lodingActviity;
                }
            });
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.app-host.example/secretaries/simpleGgListPage.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            Log.e("---GUJINBAO---TAG---", "onResponse: simpleGgListPage" + s);
                            JSONObject object = new JSONObject(s);
                            // State 100000 is treated as success and 200027 as a lost login. Any
                            // other state shows the server's info text.
                            if (object.optString("state").equals("100000")) {
                                JSONObject data = object.optJSONObject("data").optJSONObject("data");
                                totalPage = data.getString("totalPage");
                                count = data.getString("count");
                                // A requested page beyond totalPage means there are no more rows.
                                // For example, totalPage 3 with currentPage 4 shows the no-more
                                // toast, while page 3 of 3 is still parsed.
                                if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage) {
                                    ToastUtil.showTwo(AccomplishActivity.this.context, R.string.tishi_no_more, R.drawable.tishi);
                                    // 关闭动画
                                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                                } else {
                                    JSONArray objectParam = data.getJSONArray("objectParam");
                                    // Rows are appended in server order. Each field uses optString
                                    // or optInt, so a missing key becomes "" or 0 instead of
                                    // throwing.
                                    if (objectParam != null && objectParam.length() > 0) {
                                        for (int i = 0; i < objectParam.length(); i++) {
                                            Map<String, Object> map = new HashMap<String, Object>();
                                            JSONObject o = objectParam.getJSONObject(i);
                                            map.put("id", o.optString("id"));
                                            map.put("title", o.optString("title"));
                                            map.put("type", o.optString("type"));
                                            map.put("status", o.optString("status"));
                                            map.put("url", o.optString("url"));
                                            // Stored as an Integer; copy() turns it back into an
                                            // int through toString and parseInt.
                                            map.put("type_id", o.optInt("type_id"));
                                            map.put("creation_time", o.optString("creation_time"));
                                            map.put("publication_date", o.optString("publication_date"));
                                            mDatas.add(map);
                                        }
                                    }
                                }
                            } else if ("200027".equals(object.optString("state"))) {
                                ToastUtil.showTwo(AccomplishActivity.this.context, R.string.nologin, R.drawable.tishi);
                                // Opens the login screen. onResume reloads the list if the saved
                                // token has changed when this screen returns.
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                            } else {
                                ToastUtil.showTwo(AccomplishActivity.this.context, object.optString("info"), R.drawable.tishi);
                            }

                            // 关闭动画
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                        } catch (Exception e) {
                            Log.e("---GUJINBAO---TAG---", "onResponse: Exception" + e.toString());
                            e.printStackTrace();
                            // REFRESH_NOMORE only dismisses the loading dialog; it does not rebind
                            // the adapter or end the pull-to-refresh.
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println(volleyError.toString());
                // 关闭动画
                ToastUtil.showTwo(AccomplishActivity.this.context, R.string.timeOut, R.drawable.tishi);
                // Uses REFRESH_RESULT so the pull-to-refresh also closes on network errors; the
                // list is rebound with whatever mDatas holds.
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid + "");
                // getParams is called when Volley builds the request body, so it reads the field
                // values at that moment rather than when the request was created.
                map.put("pageIndex", currentPage + "");
                // The fixed status value 4 is sent with every page.
                map.put("status", "4");
                // Each value is appended to "", so a null date goes out as the text null instead
                // of being left out.
                map.put("startTime", startTime + "");
                map.put("endTime", endTime + "");
                map.put("type", mTypeName + "");
                return map;
            }
        };
        // The activity tag set here is the same object that onDestroy passes to
        // Utils.cancelAllRequest.
        Utils.setTimeOutTag(stringRequest, AccomplishActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * 公告分类
     */
    private void newGgOne() {
        // Shows the loading dialog directly on the main thread, since this runs from onClick.
        // getData instead receives its dialog through a callback.
        lodingActivity = DialogUtil.showDoalgo(context, 0, 0);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.app-host.example/secretaries/newGgOne.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            Log.e("---GUJINBAO---TAG---", "onResponse: newGgOne" + s);
                            // Both lists are rebuilt on every reply, so each tap on the
                            // first-level field reloads the whole category tree.
                            mTypeBigDatas = new ArrayList<>();  //一级分类数据
                            mTypeDatas = new ArrayList<>();     //二级分类数据
                            JSONObject object = new JSONObject(s);
                            if (object.optString("state").equals("100000")) {
                                JSONArray types = object.getJSONObject("data").optJSONArray("types");
                                if (types != null && types.length() > 0) {
                                    for (int i = 0; i < types.length(); i++) {
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        JSONObject o = types.getJSONObject(i);
                                        map.put("ID", o.optString("ID"));
                                        // NAME is stored under "title" so the picker code reads
                                        // the same keys for both levels.
                                        map.put("title", o.optString("NAME"));
                                        map.put("PARENT_ID", o.optString("PARENT_ID"));
                                        mTypeBigDatas.add(map);
                                        // Children are flattened into one list. Their PARENT_ID
                                        // links them back to a first-level ID later, in
                                        // SelectDialog.
                                        JSONArray objectParam = o.optJSONArray("CHILD");
                                        if (objectParam != null && objectParam.length() > 0) {
                                            for (int j = 0; j < objectParam.length(); j++) {
                                                Map<String, Object> map2 = new HashMap<String, Object>();
                                                JSONObject o2 = objectParam.getJSONObject(j);
                                                map2.put("ID", o2.optString("ID"));
                                                map2.put("title", o2.optString("NAME"));
                                                map2.put("PARENT_ID", o2.optString("PARENT_ID"));
                                                mTypeDatas.add(map2);
                                            }
                                        }
                                    }
                                }
                                // 关闭动画
                                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_CREATE));
                            } else if ("200027".equals(object.optString("state"))) {
                                ToastUtil.showTwo(AccomplishActivity.this.context, R.string.nologin, R.drawable.tishi);
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                            } else {
                                ToastUtil.showTwo(AccomplishActivity.this.context, object.optString("info"), R.drawable.tishi);
                                // 关闭动画
                                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                            }
                        } catch (Exception e) {
                            Log.e("---GUJINBAO---TAG---", "onResponse: " + e.toString());
                            e.printStackTrace();
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println(volleyError.toString());
                ToastUtil.showTwo(AccomplishActivity.this.context, R.string.timeOut, R.drawable.tishi);
                // 关闭动画
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid + "");
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, AccomplishActivity.this);
        requestQueue.add(stringRequest);
    }

    //选中的类型 1：一级类型 2：二级类型
    private int selectType = 1;

    /**
     * Single-column wheel picker dialog. left and codes are parallel arrays, so the selected index
     * gives both the label shown and the ID used for filtering; on confirm it reads selectType and
     * writes the activity's filter fields directly.
     */
    class SelectDialog implements View.OnClickListener {
        //控件
        private AlertDialog dialog;//弹出框
        private WheelView wheelLeft; //左侧滑动窗口
        private TextView textView;
        //数据
        private String left[];
        private String codes[];

        public SelectDialog(Context mContext, String left[], String codes[], String title, TextView textView) {
            this.left = left;
            this.codes = codes;
            this.textView = textView;
            initView(mContext, left, codes, title);
        }

        private void initView(Context mContext, String left[], String id[], String alerttitle) {
            dialog = new AlertDialog.Builder(mContext).create();
            // Shown before the window is configured; the width and the content view are then
            // applied to the live window.
            dialog.show();
            // 获取当前Activity所在的窗体
            Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            Window window = dialog.getWindow();
            int width = d.getWidth();
            // 设置宽度,让宽度与屏幕宽度一致
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            // Stretches the dialog to the full screen width read from the default display.
            p.width = width;
            dialog.getWindow().setAttributes(p);
            dialog.setCanceledOnTouchOutside(true);
            // Replaces the AlertDialog's own content with the wheel layout, so the IDs looked up
            // below come from that layout.
            dialog.getWindow().setContentView(R.layout.wheel_dialog_layout);
            //控件
            TextView alertTitle = ((TextView) dialog.getWindow().findViewById(R.id.alert_confirm));
            LinearLayout wheel_view = ((LinearLayout) dialog.getWindow().findViewById(R.id.wheel_view));
            wheelLeft = new WheelView(mContext);
            //设置左边窗口所显示的项目
            wheelLeft.setVisibleItems(5);
            //是否循序滑动
            wheelLeft.setCyclic(false);
            //左边窗口所显示数据
            wheelLeft.setAdapter(new ArrayWheelAdapter<String>(left));
            //对话筐标题
            alertTitle.setText(alerttitle);
            //对话筐布局
            LayoutParams wheelLayoutParams = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
            // The wheel is given the full screen width as well and is left-aligned in its
            // container.
            wheelLayoutParams.gravity = Gravity.LEFT;
            wheel_view.addView(wheelLeft, wheelLayoutParams);
            //对话筐按钮
            Button sure = ((Button) window.findViewById(R.id.alert_sure));
            Button cancel = ((Button) window.findViewById(R.id.alert_cancel));

            sure.setOnClickListener(this);
            cancel.setOnClickListener(this);
            dialog.setView(wheel_view);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.alert_cancel:
                    dialog.dismiss();
                    // Dropped after dismissal. Each tap on a type field creates a new
                    // SelectDialog, so this instance is not reused.
                    dialog = null;
                    break;
                case R.id.alert_sure:
                    // Index into both arrays. They were built in the same loop, so they have equal
                    // length.
                    int currentItem = wheelLeft.getCurrentItem();
                    String ret = left[currentItem];
                    String code = codes[currentItem];
                    if (selectType == 1) {  //一级类型
                        //选择完一级类型，生成二级类型
                        mBigType = code;
                        mTypeSmallDatas = new ArrayList<>();    //二级类型数据
                        if (mTypeDatas != null && mTypeDatas.size() > 0) {
                            for (int i = 0; i < mTypeDatas.size(); i++) {
                                // For example, confirming ID "3" keeps every child whose PARENT_ID
                                // is "3". An empty result makes the second-level picker show the
                                // no-data toast.
                                if (code.equals(mTypeDatas.get(i).get("PARENT_ID").toString())) {
                                    mTypeSmallDatas.add(mTypeDatas.get(i));
                                }
                            }
                        }
                    } else if (selectType == 2) {   //二级类型
                        //选择完二级类型，按照二级类型查询
                        mTypeName = code;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Set on the worker thread just before getData, which reads it to
                                // decide whether to start a new list and show the dialog.
                                currentPage = 1;
                                getData();
                            }
                        }).start();
                    }
                    // The tapped text field shows the chosen name for either level.
                    textView.setText(ret);
                    dialog.dismiss();
                    dialog = null;
                    break;
            }

        }
    }
}
