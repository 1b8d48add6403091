/*
 * Builds a supervision dashboard screen. On each resume it reads the stored jsessionid and posts
 * it to a server endpoint. It parses the reply (user profile, three counters with flag strings,
 * and a schedule list) into fields, then hands rendering to a main-thread Handler. The response
 * listener fills every field and mDatas before it sends REFRESH_DEVICE, so the Handler reads
 * finished data; failure paths send REFRESH_NOMORE, which only closes the loading dialog. Taps on
 * the header, schedule block and counters open other activities, and the counters pass type codes
 * 5, 6 and 7.
 */
package com.example.gujb_mobile.supervision;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.secretary.IndexScheduleAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.disclosure.DongmiScheduleActivity;
import com.example.gujb_mobile.secretary.InformationActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.ListViewForScrollView;
import com.example.view.RoundImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupervisionCenterActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_dongmq_fatie_back;
    /**
     * Views bound in initView and initTitle; the three counter TextViews act as buttons and get a
     * highlighted background when their matching flag string is "true".
     */
    private TextView title, action, tv_supervision_center_userName, tv_supervision_center_company,
            tv_supervision_center_time, tv_supervision_center_dsh, tv_supervision_center_dtjzgz,
            tv_supervision_center_ygd, btn_secretary_information_manager, tv_supervision_center_jrrc_nodata;
    private RoundImageView iv_supervision_center_img;
    private PullToRefreshScrollView sv_fragment_one_scroll;
    private ListViewForScrollView lv_supervision_center_jrrc;
    private LinearLayout ll_supervision_center_jrrc, mLl_supervision_center_info;

    private IndexScheduleAdapter mIndexScheduleAdapter;

    /**
     * Values from the latest successful response, written in onResponse and read by mHandler on
     * REFRESH_DEVICE; the Msg strings are flags compared with "true", mQsOrAdmin is compared with
     * "qs".
     */
    private String mImagePath, mUserName, mCompanyName, mQsOrAdmin, mLoginTime, mTiJiaoZhiGuZhuang, mYiGuiDang,
            mYiGuiDangMsg, mTiJiaoZhiGuZhuangMsg, mDaiShengHe, mDaiShengHeMsg;

    private RequestQueue requestQueue;
    private Context mContext;

    /**
     * Schedule rows, one map per rcList entry keyed by the server field names plus a composed
     * "title"; cleared and refilled on each successful load.
     */
    private List<Map<String, Object>> mDatas = new ArrayList<>();

    private SharedPreferences sp;
    /**
     * Session id from the private "jsessionid" preferences file, empty string when absent; it
     * travels as a POST parameter, not a cookie.
     */
    private String jsessionid;
    /**
     * Loading dialog handed back through the DialogUtil callback so the Handler can dismiss it
     * later.
     */
    private LodingActivity lodingActivity;
    private Context context;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests for this activity are cancelled through Utils so no callback touches a
        // destroyed screen.
        Utils.cancelAllRequest(requestQueue, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_center);
        mContext = this;
        // The queue field is still null here; Utils.getRequestQueue supplies the queue to use.
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
        context = this;
        // Must follow setContentView, since initView looks up views in that layout.
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {

        initTitle();
        btn_secretary_information_manager = (TextView) findViewById(R.id.btn_secretary_information_manager);
        sv_fragment_one_scroll = (PullToRefreshScrollView) findViewById(R.id.sv_fragment_one_scroll);
        iv_supervision_center_img = (RoundImageView) findViewById(R.id.iv_supervision_center_img);
        tv_supervision_center_userName = (TextView) findViewById(R.id.tv_supervision_center_userName);
        tv_supervision_center_company = (TextView) findViewById(R.id.tv_supervision_center_company);
        tv_supervision_center_time = (TextView) findViewById(R.id.tv_supervision_center_time);
        tv_supervision_center_dsh = (TextView) findViewById(R.id.tv_supervision_center_dsh);
        tv_supervision_center_dtjzgz = (TextView) findViewById(R.id.tv_supervision_center_dtjzgz);
        tv_supervision_center_ygd = (TextView) findViewById(R.id.tv_supervision_center_ygd);
        tv_supervision_center_jrrc_nodata = (TextView) findViewById(R.id.tv_supervision_center_jrrc_nodata);
        ll_supervision_center_jrrc = (LinearLayout) findViewById(R.id.ll_supervision_center_jrrc);
        mLl_supervision_center_info = (LinearLayout) findViewById(R.id.ll_supervision_center_info);
        lv_supervision_center_jrrc = (ListViewForScrollView) findViewById(R.id.lv_supervision_center_jrrc);

        btn_secretary_information_manager.setOnClickListener(this);
        ll_supervision_center_jrrc.setOnClickListener(this);
        mLl_supervision_center_info.setOnClickListener(this);
        tv_supervision_center_dsh.setOnClickListener(this);
        tv_supervision_center_dtjzgz.setOnClickListener(this);
        tv_supervision_center_ygd.setOnClickListener(this);

        // Pull-to-refresh is switched off; the scroll view only scrolls, and reloading happens in
        // onResume.
        sv_fragment_one_scroll.setMode(PullToRefreshBase.Mode.DISABLED);

        // Adapter starts empty; rows arrive later through setmDatas from the Handler.
        mIndexScheduleAdapter = new IndexScheduleAdapter(context);
        lv_supervision_center_jrrc.setAdapter(mIndexScheduleAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again so a session id stored while this screen was paused is the one sent by the
        // reload below.
        sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
        // The first load also comes through here, since onResume follows onCreate.
        updateData();
    }

    private void initTitle() {
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        ib_dongmq_fatie_back.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);

        title.setText("督导中心");
        // The header's right-hand action is not used on this screen.
        action.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // One Intent is reused, and each case sets only the target class and its extras.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.btn_secretary_information_manager:
                intent.setClass(context, PermisionActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_supervision_center_jrrc:
                intent.setClass(context, DongmiScheduleActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_supervision_center_info:
                intent.setClass(context, InformationActivity.class);
                // The showManager extra is set to true for the information screen.
                intent.putExtra("showManager", true);
                startActivity(intent);
                break;
            case R.id.tv_supervision_center_dsh://待审核
                intent.setClass(context, AuditingActivity.class);
                intent.putExtra("title", "待审核");
                // AuditingActivity serves both pending lists; only the title and type extras
                // differ, 5 here and 6 in the next case.
                intent.putExtra("type", 5);
                startActivity(intent);
                break;
            case R.id.tv_supervision_center_dtjzgz://待提交至股转
                intent.setClass(context, AuditingActivity.class);
                intent.putExtra("title", "待提交至股转");
                intent.putExtra("type", 6);
                startActivity(intent);
                break;
            case R.id.tv_supervision_center_ygd://已归档
                intent.setClass(context, ArchivedActivity.class);
                // ArchivedActivity receives only type 7, with no title extra.
                intent.putExtra("type", 7);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void updateData() {
        // getData runs on a new thread, but it only queues the request; Volley delivers the
        // listener callbacks on the main thread.
        new Thread() {
            @Override
            public void run() {
                getData();
            }
        }.start();
    }

    /**
     * Message codes for mHandler: REFRESH_DEVICE after a successful parse, REFRESH_NOMORE for
     * every other outcome.
     */
    private final int REFRESH_DEVICE = 65553;
    private final int REFRESH_NOMORE = 65555; // 没有获取到数据

    public void getData() {
        // Shows the loading dialog and stores it in lodingActivity, which both Handler cases
        // dismiss.
        DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity dialog) {
                lodingActivity = dialog;
            }
        });
        String url = "https://www.supervision-portal.example/newZhiNengXinPi/quanShangSy.html";
        // POST whose form body comes from getParams below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e("---SUPERVISION---TAG---", "quanShangSy: " + response);
                            JSONObject jsonObject = new JSONObject(response);
                            // Only state "100000" is parsed; "200027" leads to the login screen,
                            // and any other state just ends the loading.
                            if (jsonObject.optString("state").equals("100000")) {
                                // If "data" is missing, jo is null and the next line throws; the
                                // catch below then closes the dialog and shows the timeout toast.
                                JSONObject jo = jsonObject.optJSONObject("data");
                                // optString gives "" for missing keys, so these fields are
                                // non-null after a successful parse.
                                mTiJiaoZhiGuZhuang = jo.optString("tiJiaoZhiGuZhuang");
                                mYiGuiDang = jo.optString("yiGuiDang");
                                mQsOrAdmin = jo.optString("qsOrAdmin");
                                mYiGuiDangMsg = jo.optString("yiGuiDangMsg");
                                mCompanyName = jo.optString("companyName");
                                mTiJiaoZhiGuZhuangMsg = jo.optString("tiJiaoZhiGuZhuangMsg");
                                mDaiShengHe = jo.optString("daiShengHe");
                                mDaiShengHeMsg = jo.optString("daiShengHeMsg");

                                // When UserXinXiMap is absent, login time, user name and image
                                // path keep the values from the previous load, or stay null on the
                                // first.
                                JSONObject userMap = jo.optJSONObject("UserXinXiMap");
                                if (userMap != null && !userMap.equals("")) {
                                    mLoginTime = userMap.optString("loginTime");
                                    JSONObject userImg = userMap.optJSONObject("userImg");
                                    // imagePath is taken only when a userImg object is present.
                                    if (userImg != null && !"".equals(userImg)) {
                                        mImagePath = userImg.optString("imagePath");
                                    }
                                    mUserName = userMap.optString("userName");
                                }
                                // Each resume reloads the schedule, so drop the previous entries first
                                mDatas.clear();
                                // A missing or empty rcList leaves mDatas empty, and the Handler
                                // then shows the no-data text.
                                JSONArray rcList = jo.optJSONArray("rcList");
                                if (rcList != null && rcList.length() > 0) {
                                    for (int i = 0; i < rcList.length(); i++) {
                                        JSONObject jo2 = rcList.optJSONObject(i);
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        map.put("ID", jo2.optString("ID"));
                                        // Display line, e.g. KSSJ "09:00", JSSJ "10:00", RCNR
                                        // "Meeting" gives "09:00 - 10:00  Meeting", with two
                                        // spaces before the content.
                                        map.put("title", jo2.optString("KSSJ") + " - " + jo2.optString("JSSJ") + "  "
                                                + jo2.optString("RCNR"));
                                        map.put("RCNR", jo2.optString("RCNR"));
                                        map.put("SFQT", jo2.optString("SFQT"));
                                        map.put("KSSJ", jo2.optString("KSSJ"));
                                        map.put("JSSJ", jo2.optString("JSSJ"));
                                        map.put("TIXING", jo2.optString("TIXING"));
                                        map.put("SFCF", jo2.optString("SFCF"));
                                        map.put("BEIZHU", jo2.optString("BEIZHU"));
                                        map.put("RIQI", jo2.optString("RIQI"));
                                        mDatas.add(map);
                                    }
                                }
                                // Sent only after every field and row is set, so the Handler never
                                // renders a half-parsed reply.
                                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
                            } else if ("200027".equals(jsonObject.optString("state"))) {
                                // Session state: the user is told they are not logged in and
                                // LoginActivity is started on top; this screen stays underneath
                                // and reloads in onResume on return.
                                ToastUtil.showTwo(context, R.string.nologin, R.drawable.tishi);
                                Intent it = new Intent(context, LoginActivity.class);
                                startActivity(it);
                                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                            } else {
                                // Any other state closes the dialog with no message, and the
                                // screen keeps its previous contents.
                                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("---SUPERVISION---TAG---", "printStackTrace: " + e.toString());
                            // Any exception while parsing closes the dialog and shows the same
                            // toast as a network error.
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                            ToastUtil.showTwo(mContext, R.string.timeOut, R.drawable.tishi);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("---SUPERVISION---TAG---", "VolleyError error: " + error.toString());
                // Network or server errors are handled the same way as parse failures.
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                ToastUtil.showTwo(mContext, R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The body carries two fields: mobileType "ad" and the session id read in
                // onResume.
                params.put("mobileType", "ad");
                params.put("jsessionid", jsessionid);
                return params;
            }
        };
        // Utils.setTimeOutTag is applied before the request is queued.
        Utils.setTimeOutTag(stringRequest, this);
        requestQueue.add(stringRequest);
    }

    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread,
     * where views may be changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_DEVICE:
                    // An empty list swaps the ListView for the no-data text; otherwise the rows go
                    // to the adapter and it is told to redraw.
                    if (mDatas.size() > 0) {
                        tv_supervision_center_jrrc_nodata.setVisibility(View.GONE);
                        lv_supervision_center_jrrc.setVisibility(View.VISIBLE);
                        mIndexScheduleAdapter.setmDatas(mDatas);
                        mIndexScheduleAdapter.notifyDataSetChanged();
                    } else {
                        tv_supervision_center_jrrc_nodata.setVisibility(View.VISIBLE);
                        lv_supervision_center_jrrc.setVisibility(View.GONE);
                    }
                    // The avatar goes through Utils.getImg with mImagePath, which may be null if
                    // no user image was ever returned.
                    Utils.getImg(context, mImagePath, iv_supervision_center_img, "dp");
                    tv_supervision_center_userName.setText(mUserName);
                    tv_supervision_center_company.setText(mCompanyName);
                    tv_supervision_center_time.setText(mLoginTime);
                    tv_supervision_center_dsh.setText(mDaiShengHe);
                    // The highlight background ic_round_02 is applied only when the flag is
                    // exactly "true"; the same rule follows for the other two counters.
                    if (mDaiShengHeMsg != null && "true".equals(mDaiShengHeMsg)) {
                        tv_supervision_center_dsh.setBackgroundResource(R.drawable.ic_round_02);
                    }
                    tv_supervision_center_dtjzgz.setText(mTiJiaoZhiGuZhuang);
                    if (mTiJiaoZhiGuZhuangMsg != null && "true".equals(mTiJiaoZhiGuZhuangMsg)) {
                        tv_supervision_center_dtjzgz.setBackgroundResource(R.drawable.ic_round_02);
                    }
                    tv_supervision_center_ygd.setText(mYiGuiDang);
                    if (mYiGuiDangMsg != null && "true".equals(mYiGuiDangMsg)) {
                        tv_supervision_center_ygd.setBackgroundResource(R.drawable.ic_round_02);
                    }
                    // The manager button is made visible only for "qs"; otherwise its visibility
                    // is left as it was.
                    if (mQsOrAdmin != null && "qs".equals(mQsOrAdmin)) {
                        btn_secretary_information_manager.setVisibility(View.VISIBLE);
                    }
                    // The dialog closes last, after all views are filled.
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_NOMORE:
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
            }
        }
    };
}
