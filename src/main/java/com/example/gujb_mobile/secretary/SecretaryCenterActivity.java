/*
 * Builds the secretary home screen from a single POST request that sends the stored session id and
 * returns one JSON reply covering every section. getData parses the reply into per-section lists
 * of maps and scalar fields, then posts a message to mHandler, which pushes those fields into the
 * views and adapters. initView must run in onCreate before any refresh, because the handler writes
 * straight into the views and adapters it creates. onResume rereads the session and starts each
 * refresh. The click handlers read the same lists by position, so a row tap uses the data from the
 * last successful reply.
 */
package com.example.gujb_mobile.secretary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.disclosure.ReportGjbAdapter;
import com.example.adapter.index.information.InformationSearchAdapter;
import com.example.adapter.index.informationDisclosure.DisclosureAdapter;
import com.example.adapter.secretary.IndexInformationAdapter;
import com.example.adapter.secretary.IndexScheduleAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.gujb_mobile.index.ReportDetailActivity;
import com.example.gujb_mobile.index.disclosure.DongmiRemindActivity;
import com.example.gujb_mobile.index.disclosure.DongmiScheduleActivity;
import com.example.gujb_mobile.index.disclosure.InfoDisclosureIndexActivity;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
import com.example.gujb_mobile.index.report.ReportIndexActivity;
import com.example.gujb_mobile.secretary.bulletin.DirectorActivity;
import com.example.gujb_mobile.secretary.bulletin.TransactionActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.ListViewForScrollView;
import com.example.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener and list-item listener. Both callbacks dispatch on view id, so
 * each new clickable view or list needs its own case in onClick or onItemClick, or taps on it do
 * nothing.
 */
public class SecretaryCenterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Set to this in onCreate and used for intents, adapters, toasts and avatar loading, so it is
     * null until onCreate has run.
     */
    private Context context;

    //控件
    private TextView title;
    /**
     * Hidden in initTitle; this screen shows no action on the title bar.
     */
    private TextView action;
    /**
     * Back button of the title bar; onClick finishes the activity for it.
     */
    private ImageButton ib_dongmq_fatie_back;

    /**
     * The header fields below are filled only by the REFRESH_DEVICE branch of mHandler, from
     * basic_info and its nested user_info.
     */
    private RoundImageView iv_secretary_center_img;//头像
    private TextView tv_secretary_center_userName;//登录用户
    private TextView tv_secretary_center_company;//公司
    private TextView tv_secretary_center_time;//登录时间
    private TextView tv_secretary_center_broker;//所属券商

    /**
     * Count labels for the four announcement stages. Their text is the stage count, and their
     * background switches to ic_round_02 when the stage's CUE value is set.
     */
    private TextView tv_secretary_center_xjgg;//新建公告
    private TextView tv_secretary_center_dxg;//待修改
    private TextView tv_secretary_center_dgz;//待盖章
    private TextView tv_secretary_center_ywc;//已完成

    //参数常量
    private final int REFRESH_DEVICE = 0x00010011;//更新设备
    /**
     * what codes for mHandler. REFRESH_DEVICE carries a fully parsed reply into the views.
     * REFRESH_NOMORE only dismisses the loading dialog and is sent for every other outcome of
     * getData.
     */
    private final int REFRESH_NOMORE = 0x00010013;//加载完成

    //公告统计
    private String mNewGgNum = "";
    /**
     * Each stage has a count and a CUE value from ggAdminList. They start empty and keep their
     * last parsed value when a later reply omits that stage's object.
     */
    private String mNewGgCue = "";
    private String mReviseGgNum = "";
    private String mReviseGgCue = "";
    private String mSealGgNum = "";
    private String mSealGgCue = "";
    private String mDoneGgNum = "";
    private String mDoneGgCue = "";

    private TextView tv_secretary_center_pltx1;//限售解禁
    private TextView tv_secretary_center_pltx2;//成交量异常
    private TextView tv_secretary_center_pltx3;//定期报告披露未完成预警
    private ListViewForScrollView lv_secretary_center_jrrc;//今日日程
    /**
     * Only the schedule, info center and training sections have a no-data hint. The other four
     * sections hide their whole container when their list is empty.
     */
    private TextView tv_secretary_center_jrrc_nodata;//今日日程-暂无数据
    private ListViewForScrollView lv_secretary_center_xxzx;//信息中心
    private TextView tv_secretary_center_xxzx_nodata;//信息中心-暂无数据
    private ListViewForScrollView lv_secretary_center_dmpx;//董秘培训
    private TextView tv_secretary_center_dmpx_nodata;//董秘培训-暂无数据
    private ListViewForScrollView lv_secretary_center_aljs;//案例警示
    private ListViewForScrollView lv_secretary_center_xw;//新闻
    private ListViewForScrollView lv_secretary_center_gg;//公告
    private ListViewForScrollView lv_secretary_center_yb;//研报

    private LinearLayout ll_secretary_center_xjgg;//新建公告
    private LinearLayout ll_secretary_center_info;//消息
    private LinearLayout ll_secretary_center_xxzx;//信息中心-更多
    /**
     * Container that opens the remind list. The pltx1 to pltx3 rows inside it are shown or hidden
     * one by one from the three status flags.
     */
    private LinearLayout ll_secretary_center_pltx;//提醒
    private LinearLayout ll_secretary_center_pltx1;//限售解禁
    private LinearLayout ll_secretary_center_pltx2;//成交量异常
    private LinearLayout ll_secretary_center_pltx3;//定期报告披露未完成预警
    private LinearLayout mLl_secretary_center_jrrc;//今日日程--更多
    /**
     * The mIb_ views are the "more" buttons that open full lists. The mLl_ views are the section
     * containers that the handler hides when their data is empty.
     */
    private LinearLayout mIb_secretary_center_aljs;//案例警示--更多
    private LinearLayout mLl_secretary_center_aljs;
    private LinearLayout mIb_secretary_center_news;//新闻--更多
    private LinearLayout mLl_secretary_center_xw;
    private LinearLayout mIb_secretary_center_gg;//公告--更多
    private LinearLayout mLl_secretary_center_gg;
    private LinearLayout mIb_secretary_center_yb;//研报--更多
    private LinearLayout mLl_secretary_center_yb;
    /**
     * One adapter per list, created in initView. The handler calls setmDatas on each one without a
     * null check.
     */
    private IndexScheduleAdapter mIndexScheduleAdapter;//日程适配器
    /**
     * Training papers reuse the schedule adapter class. getData maps each sj entry to only ID and
     * title.
     */
    private IndexScheduleAdapter mIndexTrainingAdapter;//培训适配器
    private IndexInformationAdapter mIndexInformationAdapter;//信息适配器
    private InformationSearchAdapter mCaseAdapter;//案例警示适配器
    private InformationSearchAdapter mNewAdapter;//新闻适配器
    private DisclosureAdapter mAnnounceAdapter;//公告适配器
    private ReportGjbAdapter mReportAdapter;//研报适配器
    /**
     * Each list is replaced by a new ArrayList on every successful reply and stays null until the
     * first one. A section's rows are shown only when its list is non-empty, so row taps index
     * into a list that has been filled.
     */
    private List<Map<String, Object>> mMsgDatas;//消息数据
    private List<Map<String, Object>> mCaseWarningDatas;//案例警示数据
    private List<Map<String, Object>> mBoradListDatas;//研报数据
    private List<Map<String, Object>> mInfdisDatas;//公告数据
    private List<Map<String, Object>> mInformationListDatas;//新闻数据
    private List<Map<String, Object>> mDayAgendaDatas;//今日日程数据
    private List<Map<String, Object>> mSjDatas;//董秘培训试卷数据
    /**
     * Boxed flags that the handler auto-unboxes. They start false and keep their previous value
     * when the reply lacks the matching object.
     */
    private Boolean mLifting_restrictionsStatus = false;
    private Boolean mPeriodic_reportStatus = false;
    private Boolean mMVolumeStatus = false;

    private String mID = "";//公司id
    /**
     * Stock code and company name are also written to the codename preferences in the handler,
     * before any view is touched.
     */
    private String mSTOCK_code = "";//代码
    private String mSTOCK_name = "";//股票名称
    private String mCOMPANY_name = "";//公司名称
    private String mSUPERVISION_name = "";//所属券商

    /**
     * Taken from user_info. Each value stays as it was when user_info, or userImg for the image
     * path, is absent.
     */
    private String mLoginTime = "";//登录时间
    private String mUserName = "";//用户名
    private String mImagePath = "";//头像路径

    //创建线程消息机制
    private Handler mHandler = new Handler() {
        // The Handler field is initialized while the activity is constructed, which happens on the
        // main thread. This method therefore runs there, and every view update below goes through
        // it.
        @Override
        public void handleMessage(Message msg) {

            // A what value other than the two known codes falls through the switch with no effect.
            switch (msg.what) {
                case REFRESH_DEVICE:
                    // Persists the company name and stock code under the codename file. commit
                    // writes synchronously, before the views are updated.
                    SharedPreferences.Editor shpEdit = shp.edit();
                    shpEdit.putString("mCOMPANY_name", mCOMPANY_name);
                    shpEdit.putString("mSTOCK_code", mSTOCK_code);
                    shpEdit.commit();

                    // The avatar is loaded through Utils.getImg into the round image view. The
                    // other header fields are plain text assignments.
                    Utils.getImg(context, mImagePath, iv_secretary_center_img, "dp");
                    tv_secretary_center_userName.setText(mUserName);
                    tv_secretary_center_company.setText(mSTOCK_name);
                    tv_secretary_center_time.setText(mLoginTime);
                    tv_secretary_center_broker.setText(mSUPERVISION_name);

                    // Each stage count is shown as received. The highlight is applied only when
                    // CUE is non-null, not "" and not "0". Example: CUE "2" sets ic_round_02,
                    // while CUE "0" or "" leaves the background unchanged, because this code never
                    // resets it.
                    tv_secretary_center_xjgg.setText(mNewGgNum);
                    if (mNewGgCue != null && !"".equals(mNewGgCue) && !"0".equals(mNewGgCue)) {
                        tv_secretary_center_xjgg.setBackgroundResource(R.drawable.ic_round_02);
                    }
                    tv_secretary_center_dxg.setText(mReviseGgNum);
                    if (mReviseGgCue != null && !"".equals(mReviseGgCue) && !"0".equals(mReviseGgCue)) {
                        tv_secretary_center_dxg.setBackgroundResource(R.drawable.ic_round_02);
                    }
                    tv_secretary_center_dgz.setText(mSealGgNum);
                    if (mSealGgCue != null && !"".equals(mSealGgCue) && !"0".equals(mSealGgCue)) {
                        tv_secretary_center_dgz.setBackgroundResource(R.drawable.ic_round_02);
                    }
                    tv_secretary_center_ywc.setText(mDoneGgNum);
                    if (mDoneGgCue != null && !"".equals(mDoneGgCue) && !"0".equals(mDoneGgCue)) {
                        tv_secretary_center_ywc.setBackgroundResource(R.drawable.ic_round_02);
                    }

                    // When there is schedule data, the list is shown, the hint is hidden, and the
                    // adapter gets the new list. When the list is null or empty, the list is
                    // hidden and the no-data hint is shown. The training and message sections
                    // below follow the same pattern.
                    if (mDayAgendaDatas != null && mDayAgendaDatas.size() > 0) {
                        lv_secretary_center_jrrc.setVisibility(View.VISIBLE);
                        tv_secretary_center_jrrc_nodata.setVisibility(View.GONE);
                        mIndexScheduleAdapter.setmDatas(mDayAgendaDatas);
                        mIndexScheduleAdapter.notifyDataSetChanged();
                    } else {
                        lv_secretary_center_jrrc.setVisibility(View.GONE);
                        tv_secretary_center_jrrc_nodata.setVisibility(View.VISIBLE);
                    }

                    if (mSjDatas != null && mSjDatas.size() > 0) {
                        lv_secretary_center_dmpx.setVisibility(View.VISIBLE);
                        tv_secretary_center_dmpx_nodata.setVisibility(View.GONE);
                        mIndexTrainingAdapter.setmDatas(mSjDatas);
                        mIndexTrainingAdapter.notifyDataSetChanged();
                    } else {
                        lv_secretary_center_dmpx.setVisibility(View.GONE);
                        tv_secretary_center_dmpx_nodata.setVisibility(View.VISIBLE);
                    }

                    // The message list holds at most three entries, because getData caps msgs at
                    // three.
                    if (mMsgDatas != null && mMsgDatas.size() > 0) {
                        lv_secretary_center_xxzx.setVisibility(View.VISIBLE);
                        tv_secretary_center_xxzx_nodata.setVisibility(View.GONE);
                        mIndexInformationAdapter.setmDatas(mMsgDatas);
                        mIndexInformationAdapter.notifyDataSetChanged();
                    } else {
                        lv_secretary_center_xxzx.setVisibility(View.GONE);
                        tv_secretary_center_xxzx_nodata.setVisibility(View.VISIBLE);
                    }

                    // Each remind row follows its flag from the reply, so a row can reappear or
                    // vanish on every refresh.
                    if (mLifting_restrictionsStatus) {
                        ll_secretary_center_pltx1.setVisibility(View.VISIBLE);
                    } else {
                        ll_secretary_center_pltx1.setVisibility(View.GONE);
                    }
                    if (mMVolumeStatus) {
                        ll_secretary_center_pltx2.setVisibility(View.VISIBLE);
                    } else {
                        ll_secretary_center_pltx2.setVisibility(View.GONE);
                    }
                    if (mPeriodic_reportStatus) {
                        ll_secretary_center_pltx3.setVisibility(View.VISIBLE);
                    } else {
                        ll_secretary_center_pltx3.setVisibility(View.GONE);
                    }
                    // For case warnings, news, announcements and reports, the whole section
                    // container is toggled and there is no separate empty hint.
                    if (mCaseWarningDatas != null && mCaseWarningDatas.size() > 0) {
                        mLl_secretary_center_aljs.setVisibility(View.VISIBLE);
                        mCaseAdapter.setmDatas(mCaseWarningDatas);
                        mCaseAdapter.notifyDataSetChanged();
                    } else {
                        mLl_secretary_center_aljs.setVisibility(View.GONE);
                    }
                    if (mInformationListDatas != null && mInformationListDatas.size() > 0) {
                        mLl_secretary_center_xw.setVisibility(View.VISIBLE);
                        mNewAdapter.setmDatas(mInformationListDatas);
                        mNewAdapter.notifyDataSetChanged();
                    } else {
                        mLl_secretary_center_xw.setVisibility(View.GONE);
                    }
                    if (mInfdisDatas != null && mInfdisDatas.size() > 0) {
                        mLl_secretary_center_gg.setVisibility(View.VISIBLE);
                        mAnnounceAdapter.setmDatas(mInfdisDatas);
                        mAnnounceAdapter.notifyDataSetChanged();
                    } else {
                        mLl_secretary_center_gg.setVisibility(View.GONE);
                    }
                    if (mBoradListDatas != null && mBoradListDatas.size() > 0) {
                        mLl_secretary_center_yb.setVisibility(View.VISIBLE);
                        mReportAdapter.setmDatas(mBoradListDatas);
                        mReportAdapter.notifyDataSetChanged();
                    } else {
                        mLl_secretary_center_yb.setVisibility(View.GONE);
                    }
                    // Dismisses the dialog that showDoalgo handed back in getData. The dialog
                    // therefore closes only after every view has been updated.
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                // Failure, other state, or parse error: the views keep their previous content and
                // only the dialog is closed.
                case REFRESH_NOMORE:
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
            }
        }
    };

    //Volley
    private RequestQueue requestQueue;

    /**
     * Assigned through the SetLodingActivity callback that getData passes to
     * DialogUtil.showDoalgo. The handler dismisses through this field.
     */
    private LodingActivity lodingActivity;

    /**
     * sp holds the session id. shp receives the company name and stock code after each successful
     * load.
     */
    private SharedPreferences sp;
    private SharedPreferences shp;
    /**
     * Sent as a form field with the home request and appended to the exam page URL. It is an empty
     * string when none is stored.
     */
    private String jsessionid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secretary_center);

        context = this;
        // Utils.getRequestQueue receives the current field, which is null on first creation, and
        // the activity. The returned queue is kept for every later request.
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        sp = getSharedPreferences("jsessionid", Activity.MODE_PRIVATE);
        shp = getSharedPreferences("codename", Activity.MODE_PRIVATE);

        // Read here and again in onResume. The first load is started by onResume, not by onCreate.
        jsessionid = sp.getString("jsessionid", "");

        // Must run before the first refresh message, because the handler uses the views and
        // adapters created here.
        initView();

    }

    /**
     * Binds the title bar, header, count labels and section views. It then wires every listener
     * and creates one adapter per list.
     */
    private void initView() {
        // The title bar is set up first; the back button and title live in a shared layout.
        initTitle();
        // 头像
        iv_secretary_center_img = (RoundImageView) findViewById(R.id.iv_secretary_center_img);
        // TextView用户
        tv_secretary_center_userName = (TextView) findViewById(R.id.tv_secretary_center_userName);
        // TextView公司名称
        tv_secretary_center_company = (TextView) findViewById(R.id.tv_secretary_center_company);
        // TextView登录时间
        tv_secretary_center_time = (TextView) findViewById(R.id.tv_secretary_center_time);
        // TextView所属券商
        tv_secretary_center_broker = (TextView) findViewById(R.id.tv_secretary_center_broker);
        // TextView新建公告
        tv_secretary_center_xjgg = (TextView) findViewById(R.id.tv_secretary_center_xjgg);
        // TextView待修改
        tv_secretary_center_dxg = (TextView) findViewById(R.id.tv_secretary_center_dxg);
        // TextView待盖章
        tv_secretary_center_dgz = (TextView) findViewById(R.id.tv_secretary_center_dgz);
        // TextView已完成
        tv_secretary_center_ywc = (TextView) findViewById(R.id.tv_secretary_center_ywc);
        // TextView限售解禁（判断是否显示）
        tv_secretary_center_pltx1 = (TextView) findViewById(R.id.tv_secretary_center_pltx1);
        // TextView成交量异常
        tv_secretary_center_pltx2 = (TextView) findViewById(R.id.tv_secretary_center_pltx2);
        //定期报告披露未完成
        tv_secretary_center_pltx3 = (TextView) findViewById(R.id.tv_secretary_center_pltx3);
        //今日日程暂无数据提示
        tv_secretary_center_jrrc_nodata = (TextView) findViewById(R.id.tv_secretary_center_jrrc_nodata);
        //信息中心暂无数据提示
        tv_secretary_center_xxzx_nodata = (TextView) findViewById(R.id.tv_secretary_center_xxzx_nodata);
        //董秘培训暂无数据提示
        tv_secretary_center_dmpx_nodata = (TextView) findViewById(R.id.tv_secretary_center_dmpx_nodata);

        // The seven section lists. Each one gets this activity as its item listener and its own
        // adapter below.
        lv_secretary_center_jrrc = (ListViewForScrollView) findViewById(R.id.lv_secretary_center_jrrc);
        lv_secretary_center_xxzx = (ListViewForScrollView) findViewById(R.id.lv_secretary_center_xxzx);
        lv_secretary_center_dmpx = (ListViewForScrollView) findViewById(R.id.lv_secretary_center_dmpx);
        lv_secretary_center_aljs = (ListViewForScrollView) findViewById(R.id.lv_secretary_center_aljs);
        lv_secretary_center_xw = (ListViewForScrollView) findViewById(R.id.lv_secretary_center_xw);
        lv_secretary_center_gg = (ListViewForScrollView) findViewById(R.id.lv_secretary_center_gg);
        lv_secretary_center_yb = (ListViewForScrollView) findViewById(R.id.lv_secretary_center_yb);

        mIb_secretary_center_aljs = (LinearLayout) findViewById(R.id.ib_secretary_center_aljs);
        mIb_secretary_center_news = (LinearLayout) findViewById(R.id.ib_secretary_center_news);
        mIb_secretary_center_gg = (LinearLayout) findViewById(R.id.ib_secretary_center_gg);
        mIb_secretary_center_yb = (LinearLayout) findViewById(R.id.ib_secretary_center_yb);

        ll_secretary_center_xjgg = (LinearLayout) findViewById(R.id.ll_secretary_center_xjgg);
        ll_secretary_center_info = (LinearLayout) findViewById(R.id.ll_secretary_center_info);
        ll_secretary_center_xxzx = (LinearLayout) findViewById(R.id.ll_secretary_center_xxzx);
        ll_secretary_center_pltx = (LinearLayout) findViewById(R.id.ll_secretary_center_pltx);
        ll_secretary_center_pltx1 = (LinearLayout) findViewById(R.id.ll_secretary_center_pltx1);
        ll_secretary_center_pltx2 = (LinearLayout) findViewById(R.id.ll_secretary_center_pltx2);
        ll_secretary_center_pltx3 = (LinearLayout) findViewById(R.id.ll_secretary_center_pltx3);

        mLl_secretary_center_jrrc = (LinearLayout) findViewById(R.id.ll_secretary_center_jrrc);
        mLl_secretary_center_aljs = (LinearLayout) findViewById(R.id.ll_secretary_center_aljs);
        mLl_secretary_center_xw = (LinearLayout) findViewById(R.id.ll_secretary_center_xw);
        mLl_secretary_center_gg = (LinearLayout) findViewById(R.id.ll_secretary_center_gg);
        mLl_secretary_center_yb = (LinearLayout) findViewById(R.id.ll_secretary_center_yb);

        // For the new-announcement stage, the whole container is clickable. The other three stages
        // use their count TextViews as click targets.
        ll_secretary_center_xjgg.setOnClickListener(this);
        tv_secretary_center_dxg.setOnClickListener(this);
        tv_secretary_center_dgz.setOnClickListener(this);
        tv_secretary_center_ywc.setOnClickListener(this);

        // Message, info-center "more", remind and schedule containers all route to onClick.
        ll_secretary_center_info.setOnClickListener(this);
        ll_secretary_center_xxzx.setOnClickListener(this);
        ll_secretary_center_pltx.setOnClickListener(this);
        mLl_secretary_center_jrrc.setOnClickListener(this);
        mIb_secretary_center_aljs.setOnClickListener(this);
        mIb_secretary_center_news.setOnClickListener(this);
        mIb_secretary_center_gg.setOnClickListener(this);
        mIb_secretary_center_yb.setOnClickListener(this);

        // All seven lists share onItemClick, which tells them apart by the parent's id.
        lv_secretary_center_jrrc.setOnItemClickListener(this);
        lv_secretary_center_xxzx.setOnItemClickListener(this);
        lv_secretary_center_dmpx.setOnItemClickListener(this);
        lv_secretary_center_aljs.setOnItemClickListener(this);
        lv_secretary_center_xw.setOnItemClickListener(this);
        lv_secretary_center_gg.setOnItemClickListener(this);
        lv_secretary_center_yb.setOnItemClickListener(this);

        // The schedule and training lists use two separate instances of the same adapter class, so
        // their data never mixes.
        mIndexScheduleAdapter = new IndexScheduleAdapter(context);
        lv_secretary_center_jrrc.setAdapter(mIndexScheduleAdapter);

        mIndexTrainingAdapter = new IndexScheduleAdapter(context);
        lv_secretary_center_dmpx.setAdapter(mIndexTrainingAdapter);

        mIndexInformationAdapter = new IndexInformationAdapter(context);
        lv_secretary_center_xxzx.setAdapter(mIndexInformationAdapter);

        mCaseAdapter = new InformationSearchAdapter(context);
        lv_secretary_center_aljs.setAdapter(mCaseAdapter);

        mNewAdapter = new InformationSearchAdapter(context);
        lv_secretary_center_xw.setAdapter(mNewAdapter);

        mAnnounceAdapter = new DisclosureAdapter(context);
        lv_secretary_center_gg.setAdapter(mAnnounceAdapter);

        mReportAdapter = new ReportGjbAdapter(context);
        // Only the report adapter gets setChangeColor(true).
        mReportAdapter.setChangeColor(true);
        lv_secretary_center_yb.setAdapter(mReportAdapter);
    }

    /**
     * Starts a new thread whose only job is to call getData. getData shows the loading dialog and
     * enqueues a Volley request, and the reply is handled in that request's listeners.
     */
    public void updateData() {
        new Thread() {
            @Override
            public void run() {
                getData();
            }
        }.start();
    }

    /**
     * Rereads both preference files and the session id on every resume, then starts a refresh. A
     * session stored by the login screen opened after a not-logged-in reply is therefore used as
     * soon as the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sp = getSharedPreferences("jsessionid", Activity.MODE_PRIVATE);
        shp = getSharedPreferences("codename", Activity.MODE_PRIVATE);

        jsessionid = sp.getString("jsessionid", "");

        updateData();
    }

    /**
     * Sets the fixed title "董秘中心" and hides the action view of the shared title bar.
     */
    private void initTitle() {
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        ib_dongmq_fatie_back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        title.setText("董秘中心");
        action.setVisibility(View.GONE);
    }

    /**
     * Builds a fresh Intent per click, and each case sets its target and extras. The three
     * editable announcement stages pass functionId 0, 1 and 2 with type 1, 2 and 3, so type is
     * always functionId plus one.
     */
    @Override
    public void onClick(View clickedView) {
        Intent intent = new Intent();
        switch (clickedView.getId()) {
            // Back closes this screen and returns to the previous one in the stack.
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            //新建公告
            case R.id.ll_secretary_center_xjgg:
                intent.setClass(context, AnnounceActivity.class);
                intent.putExtra("functionId", 0);
                intent.putExtra("title", "新建公告");
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            //待修改
            case R.id.tv_secretary_center_dxg:
                intent.setClass(context, AnnounceActivity.class);
                intent.putExtra("functionId", 1);
                intent.putExtra("title", "待编辑公告");
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            //待盖章
            case R.id.tv_secretary_center_dgz:
                intent.setClass(context, AnnounceActivity.class);
                intent.putExtra("functionId", 2);
                intent.putExtra("title", "待盖章公告");
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            //已完成
            case R.id.tv_secretary_center_ywc:
                // Completed announcements open a separate screen with no extras.
                intent.setClass(context, AccomplishActivity.class);
                startActivity(intent);
                break;
            //消息
            case R.id.ll_secretary_center_info:
                // Opens this package's InformationActivity with showManager set to false.
                intent.setClass(context, InformationActivity.class);
                intent.putExtra("showManager", false);
                startActivity(intent);
                break;
            //信息中心-更多
            case R.id.ll_secretary_center_xxzx:
                intent.setClass(context, NewsActivity.class);
                startActivity(intent);
                break;
            //提醒
            case R.id.ll_secretary_center_pltx:
                intent.setClass(context, DongmiRemindActivity.class);
                startActivity(intent);
                break;
            //今日日程--更多
            case R.id.ll_secretary_center_jrrc:
                intent.setClass(context, DongmiScheduleActivity.class);
                startActivity(intent);
                break;
            //案例警示--更多
            case R.id.ib_secretary_center_aljs:
                // Case warnings and announcements open the same disclosure index. pageNum tells
                // them apart: 1 here, 0 for announcements.
                intent.setClass(context, InfoDisclosureIndexActivity.class);
                intent.putExtra("pageNum", 1);
                startActivity(intent);
                break;
            //新闻--更多
            case R.id.ib_secretary_center_news:
                // Fully qualified because this package has its own InformationActivity, which the
                // message entry above uses.
                intent.setClass(context, com.example.gujb_mobile.index.information.InformationActivity.class);
                startActivity(intent);
                break;
            //公告--更多
            case R.id.ib_secretary_center_gg:
                intent.setClass(context, InfoDisclosureIndexActivity.class);
                intent.putExtra("pageNum", 0);
                startActivity(intent);
                break;
            //研报--更多
            case R.id.ib_secretary_center_yb:
                intent.setClass(context, ReportIndexActivity.class);
                startActivity(intent);
                // Clears the zuixybCode preference file right after requesting the report index
                // launch. commit makes the clear synchronous.
                SharedPreferences zuixyb = getSharedPreferences("zuixybCode", Activity.MODE_PRIVATE);
                zuixyb.edit().clear().commit();
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches on the tapped list's id and reads the row by position from the matching field
     * list built by the last successful reply.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent();
        switch (parent.getId()) {
            // Any schedule row opens the full schedule screen; the position is not used.
            case R.id.lv_secretary_center_jrrc:
                intent.setClass(context, DongmiScheduleActivity.class);
                startActivity(intent);
                break;
            case R.id.lv_secretary_center_dmpx:
                intent.setClass(context, PlateWebviewActivity.class);
                // The exam page URL carries the row's ID as examinationId and the current session
                // id as query values.
                intent.putExtra("url", "https://www.portal.example/ChairmanSecretaryTrainingqt/dongMipxKs.html?mobileType=ad&examinationId=" + mSjDatas.get(position).get("ID").toString() + "&jsessionid=" + jsessionid);
                intent.putExtra("type", "StockForecastFragment");
                intent.putExtra("title", "董秘考试");
                startActivity(intent);
                break;
            case R.id.lv_secretary_center_xxzx:
                // type_id must parse as an int. optString returns "" for a missing key, and
                // Integer.parseInt then throws NumberFormatException, which is not caught here.
                int messageType = Integer.parseInt(mMsgDatas.get(position).get("type_id").toString());

                // Only type 6 opens the transaction screen and only type 11 opens the director
                // screen. Any other value shows a mismatch toast and returns without starting
                // anything.
                switch (messageType) {
                    case 6:
                        intent.setClass(this, TransactionActivity.class);
                        break;
                    case 11:
                        intent.setClass(this, DirectorActivity.class);
                        break;
                    default:
                        ToastUtil.show(this, "该公告类型不匹配");
                        return;
                }
                // The detail screen receives the message ID, a fixed type of 2 and the message
                // title.
                intent.putExtra("id", mMsgDatas.get(position).get("ID").toString());
                intent.putExtra("type", 2);
                intent.putExtra("title", mMsgDatas.get(position).get("TITLE").toString());
                startActivity(intent);
                break;
            case R.id.lv_secretary_center_aljs:
                // For a case-warning row, the title is passed both as the share title and as the
                // content.
                intent.setClass(context, InformationDetailActivity.class);
                intent.putExtra("shareTitle", mCaseWarningDatas.get(position).get("title").toString());
                intent.putExtra("informationId", mCaseWarningDatas.get(position).get("ID").toString());
                intent.putExtra("imgUrl", mCaseWarningDatas.get(position).get("imgurl").toString());
                intent.putExtra("title", "最新案例");
                intent.putExtra("content", mCaseWarningDatas.get(position).get("title").toString());
                startActivity(intent);
                break;
            case R.id.lv_secretary_center_xw:
                intent.setClass(context, InformationDetailActivity.class);
                intent.putExtra("shareTitle", mInformationListDatas.get(position).get("title").toString());
                intent.putExtra("informationId", mInformationListDatas.get(position).get("ID").toString());
                intent.putExtra("imgUrl", mInformationListDatas.get(position).get("imgurl").toString());
                intent.putExtra("title", "新闻");
                // Content longer than 40 characters is cut to its first 40. Example: a
                // 55-character body passes characters 0 to 39, while a 30-character body passes
                // unchanged.
                if (mInformationListDatas.get(position).get("content").toString().length() > 40) {
                    intent.putExtra("content", mInformationListDatas.get(position).get("content").toString().substring(0, 40));
                } else {
                    intent.putExtra("content", mInformationListDatas.get(position).get("content").toString());
                }
                startActivity(intent);
                break;
            case R.id.lv_secretary_center_gg:
                intent.setClass(context, PlateWebviewActivity.class);
                // SOURCEURL is trimmed, and a row with an empty value does nothing when tapped.
                String sourceUrl = mInfdisDatas.get(position).get("SOURCEURL").toString().trim();
                if (!TextUtils.isEmpty(sourceUrl)) {
                    // 只打开文档类附件
                    String substring = sourceUrl.substring(sourceUrl.lastIndexOf(".") + 1);
                    if ("doc".equals(substring)
                            || "docx".equals(substring)
                            || "txt".equals(substring)
                            || "ppt".equals(substring)
                            || "pptx".equals(substring)
                            || "xls".equals(substring)
                            || "xlsx".equals(substring)
                            || "pdf".equals(substring)) {
                        // The notice title goes both into the viewer URL's query and into the page
                        // title extra.
                        String title = mInfdisDatas.get(position).get("NOTICETITLE").toString();

                        // The viewer page receives the attachment URL as the pdfURL value, with
                        // the title appended after it.
                        intent.putExtra("url", "https://www.portal.example/dongcaiAPI/showPDF.html?pdfURL=" + sourceUrl + "&title=" + title);
                        intent.putExtra("type", "InformationDisclosureActivity");
                        intent.putExtra("title", title);
                        intent.putExtra("content", mInfdisDatas.get(position).get("INFOBODYCONTENT").toString());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.lv_secretary_center_yb:
                intent.setClass(context, ReportDetailActivity.class);
                // The report id is used both in the detail URL and as zuixybId. userId is never
                // null, because getData stores "" when createUser is missing.
                intent.putExtra("url", "https://www.portal.example/broadCast/broadCastDetail.html?mobileType=ad&id=" + mBoradListDatas.get(position).get("ID").toString());
                intent.putExtra("zuixybId", mBoradListDatas.get(position).get("ID").toString());
                intent.putExtra("zuixybType", mBoradListDatas.get(position).get("type").toString());
                intent.putExtra("shareTitle", mBoradListDatas.get(position).get("TITLE").toString());
                intent.putExtra("userId", mBoradListDatas.get(position).get("userId").toString());
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Shows the loading dialog, then enqueues one POST. Every path in the listeners ends by
     * sending a message that closes the dialog: REFRESH_DEVICE after a full parse with state
     * "100000", and REFRESH_NOMORE for any other state, a parse exception or a Volley error.
     */
    public void getData() {

        // showDoalgo hands the dialog activity back through the callback, and it is kept in
        // lodingActivity for the handler to dismiss.
        DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {

            @Override
            public void set(LodingActivity lodingActivity2) {
                lodingActivity = lodingActivity2;
            }
        });
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, "https://www.portal.example/secretaries/secretariesHome.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Logs the full raw reply at error level under the screen's tag.
                            Log.e("---PORTAL---TAG---", "secretariesHome: " + response);

                            JSONObject json = new JSONObject(response);
                            String state = json.optString("state");
                            // Only state "100000" leads to parsing. "200027" sends the user to
                            // login, and any other value just closes the dialog.
                            if (state.equals("100000")) {
                                // Each section list is rebuilt from scratch. A missing or empty
                                // array therefore leaves an empty list, and that section is hidden
                                // or shows its no-data hint.
                                mCaseWarningDatas = new ArrayList<Map<String, Object>>();
                                // If data is absent, optJSONObject returns null and the next call
                                // throws a NullPointerException. The catch below turns this into
                                // REFRESH_NOMORE and the timeOut toast.
                                JSONObject data = json.optJSONObject("data");

                                JSONArray caseWarning = data.optJSONArray("caseWarning");
                                if (caseWarning != null) {
                                    if (caseWarning.length() > 0) {
                                        for (int i = 0; i < caseWarning.length(); i++) {

                                            JSONObject caseWarningList = caseWarning.optJSONObject(i);
                                            HashMap<String, Object> map = new HashMap<>();
                                            // Keys are renamed on the way in. onItemClick reads
                                            // title, ID and imgurl by exactly these names.
                                            map.put("title", caseWarningList.optString("TITLE"));
                                            map.put("ID", caseWarningList.optString("ID"));
                                            map.put("fromobject", caseWarningList.optString("FROMOBJECT"));
                                            map.put("systemTime", caseWarningList.optString("SYSTEMTIME"));
                                            map.put("imgurl", caseWarningList.optString("IMGURL"));
                                            map.put("CONTENT", caseWarningList.optString("CONTENT"));
                                            map.put("RN", caseWarningList.optString("RN"));
                                            mCaseWarningDatas.add(map);
                                        }
                                    }
                                }

                                mMsgDatas = new ArrayList<>();
                                JSONArray msgs = data.optJSONArray("msgs");
                                if (msgs != null) {
                                    if (msgs.length() > 0) {
                                        // 最多显示3条
                                        int length = msgs.length();
                                        if (msgs.length() > 3) {
                                            length = 3;
                                        }
                                        for (int i = 0; i < length; i++) {
                                            JSONObject msgList = msgs.optJSONObject(i);
                                            Map<String, Object> map = new HashMap<>();
                                            map.put("TYPE", msgList.optString("TYPE"));
                                            map.put("ID", msgList.optString("ID"));
                                            map.put("TITLE", msgList.optString("TITLE"));
                                            map.put("MSG", msgList.optString("MSG"));
                                            map.put("TIME", msgList.optString("CREATION_TIME"));
                                            // type_id is the value onItemClick parses to choose
                                            // the detail screen.
                                            map.put("type_id", msgList.optString("TYPE_ID"));
                                            mMsgDatas.add(map);
                                        }
                                    }
                                }

                                mBoradListDatas = new ArrayList<>();
                                JSONArray boradList = data.optJSONArray("boradList");
                                if (boradList != null) {
                                    if (boradList.length() > 0) {
                                        for (int j = 0; j < boradList.length(); j++) {
                                            JSONObject jsonList = boradList.optJSONObject(j);
                                            Map<String, Object> map = new HashMap<>();
                                            map.put("type", jsonList.optString("type"));
                                            map.put("ID", jsonList.optString("id"));
                                            map.put("TITLE", jsonList.optString("title"));
                                            // fromobject joins institutions and author with " - ".
                                            // A missing field contributes an empty string, for
                                            // example "X - " when there is no author.
                                            String re = jsonList.optString("institutions") + " - " + jsonList.optString("author");
                                            map.put("fromobject", re);
                                            map.put("source", jsonList.optString("source"));
                                            map.put("TIME", jsonList.optString("createTime"));

                                            // userId falls back to "" when createUser is absent,
                                            // so the row tap can always call toString on it.
                                            JSONObject createUser = jsonList.optJSONObject("createUser");
                                            if (createUser != null) {
                                                map.put("userId", createUser.optString("userId"));
                                            } else {
                                                map.put("userId", "");
                                            }
                                            mBoradListDatas.add(map);
                                        }
                                    }
                                }

                                mInfdisDatas = new ArrayList<>();
                                // Announcement rows keep the upper-case server keys. onItemClick
                                // reads SOURCEURL, NOTICETITLE and INFOBODYCONTENT from them.
                                JSONArray infdis = data.optJSONArray("infdis");
                                if (infdis != null) {
                                    if (infdis.length() > 0) {
                                        for (int k = 0; k < infdis.length(); k++) {
                                            JSONObject jsonList = infdis.optJSONObject(k);
                                            Map<String, Object> map = new HashMap<>();
                                            map.put("NOTICETITLE", jsonList.optString("NOTICETITLE"));
                                            map.put("NOTICEDATE", jsonList.optString("NOTICEDATE"));
                                            map.put("INFOBODYCONTENT", jsonList.optString("INFOBODYCONTENT"));
                                            map.put("SOURCEURL", jsonList.optString("SOURCEURL"));
                                            map.put("SECURITYCODE", jsonList.optString("SECURITYCODE"));
                                            map.put("NM", jsonList.optString("NM"));
                                            mInfdisDatas.add(map);
                                        }
                                    }
                                }

                                mSjDatas = new ArrayList<>();
                                // Training papers keep only ID, used for the exam URL, and
                                // TEST_TITLE, stored as title.
                                JSONArray sj = data.optJSONArray("sj");
                                if (sj != null) {
                                    if (sj.length() > 0) {
                                        for (int m = 0; m < sj.length(); m++) {
                                            JSONObject jsonList = sj.optJSONObject(m);
                                            Map<String, Object> map = new HashMap<>();
                                            map.put("ID", jsonList.optString("ID"));
                                            map.put("title", jsonList.optString("TEST_TITLE"));
                                            mSjDatas.add(map);
                                        }
                                    }
                                }

                                mInformationListDatas = new ArrayList<>();
                                // News rows keep the full content. onItemClick cuts it to 40
                                // characters only when passing it on.
                                JSONArray informationList = data.optJSONArray("informationList");
                                if (informationList != null) {
                                    if (informationList.length() > 0) {
                                        for (int n = 0; n < informationList.length(); n++) {
                                            JSONObject jsonList = informationList.optJSONObject(n);

                                            Map<String, Object> map = new HashMap<>();
                                            map.put("ID", jsonList.optString("id"));
                                            map.put("systemTime", jsonList.optString("create_time"));
                                            map.put("imgurl", jsonList.optString("imgurl"));
                                            map.put("title", jsonList.optString("title"));
                                            map.put("stock_name", jsonList.optString("stock_name"));
                                            map.put("fromobject", jsonList.optString("fromobject"));
                                            map.put("content", jsonList.optString("content"));
                                            mInformationListDatas.add(map);
                                        }
                                    }
                                }

                                mDayAgendaDatas = new ArrayList<>();
                                JSONArray dayAgenda = data.optJSONArray("dayAgenda");
                                if (dayAgenda != null) {
                                    if (dayAgenda.length() > 0) {

                                        for (int i = 0; i < dayAgenda.length(); i++) {
                                            JSONObject dayAgendaList = dayAgenda.optJSONObject(i);
                                            HashMap<String, Object> map = new HashMap<>();
                                            map.put("ID", dayAgendaList.optString("ID"));
                                            map.put("RCNR", dayAgendaList.optString("RCNR"));
                                            map.put("KSSJ", dayAgendaList.optString("KSSJ"));
                                            map.put("JSSJ", dayAgendaList.optString("JSSJ"));
                                            map.put("BEIZHU", dayAgendaList.optString("BEIZHU"));
                                            // The display title combines start time, end time and
                                            // content. Example: KSSJ "09:00", JSSJ "10:00" and
                                            // RCNR "Meeting" give "09:00 - 10:00  Meeting", with
                                            // two spaces before the content.
                                            String re = dayAgendaList.optString("KSSJ") + " - " + dayAgendaList.optString("JSSJ") + "  " + dayAgendaList.optString("RCNR");
                                            map.put("title", re);
                                            mDayAgendaDatas.add(map);
                                        }
                                    }
                                }

                                // ggAdminList holds one object per stage, each with the count
                                // under the stage's own key and a CUE value. A missing stage
                                // object leaves that stage's fields unchanged.
                                JSONObject ggAdminList = data.optJSONObject("ggAdminList");
                                if (ggAdminList != null) {
                                    //新建
                                    JSONObject nEW = ggAdminList.optJSONObject("NEW");
                                    if (nEW != null) {
                                        mNewGgNum = nEW.optString("NEW");
                                        mNewGgCue = nEW.optString("CUE");
                                    }
                                    //待修订
                                    JSONObject rEVISE = ggAdminList.optJSONObject("REVISE");
                                    if (rEVISE != null) {
                                        mReviseGgNum = rEVISE.optString("REVISE");
                                        mReviseGgCue = rEVISE.optString("CUE");
                                    }
                                    //待盖章
                                    JSONObject sEAL = ggAdminList.optJSONObject("SEAL");
                                    if (sEAL != null) {
                                        mSealGgNum = sEAL.optString("SEAL");
                                        mSealGgCue = sEAL.optString("CUE");
                                    }
                                    //已完成
                                    JSONObject dONE = ggAdminList.optJSONObject("DONE");
                                    if (dONE != null) {
                                        mDoneGgNum = dONE.optString("DONE");
                                        mDoneGgCue = dONE.optString("CUE");
                                    }
                                }

                                // Header and company fields. These are skipped entirely when
                                // basic_info is missing, keeping the previous values.
                                JSONObject basicInfo = data.optJSONObject("basic_info");
                                if (basicInfo != null) {
                                    //公司id
                                    mID = basicInfo.optString("ID");
                                    mSTOCK_code = basicInfo.optString("STOCK_CODE");
                                    mSTOCK_name = basicInfo.optString("STOCK_NAME");
                                    mCOMPANY_name = basicInfo.optString("COMPANY_NAME");
                                    mSUPERVISION_name = basicInfo.optString("SUPERVISION_NAME");
                                    JSONObject userInfo = basicInfo.optJSONObject("user_info");
                                    if (userInfo != null) {
                                        mLoginTime = userInfo.optString("loginTime");
                                        mUserName = userInfo.optString("userName");
                                        JSONObject userImg = userInfo.optJSONObject("userImg");
                                        if (userImg != null) {
                                            mImagePath = userImg.optString("imagePath");
                                        }
                                    }
                                }

                                // optBoolean gives false when the key is missing. The volume flag
                                // is read from volume_anomaly, while the other two are read from
                                // status.
                                JSONObject liftingRestrictions = data.optJSONObject("lifting_restrictions");
                                if (liftingRestrictions != null) {
                                    mLifting_restrictionsStatus = liftingRestrictions.optBoolean("status");
                                }
                                JSONObject periodicReport = data.optJSONObject("periodic_report");
                                if (periodicReport != null) {
                                    mPeriodic_reportStatus = periodicReport.optBoolean("status");
                                }
                                JSONObject volume = data.optJSONObject("volume");
                                if (volume != null) {
                                    mMVolumeStatus = volume.optBoolean("volume_anomaly");
                                }

                                // Sent only after every section is parsed, so the handler always
                                // sees a complete set of fields from one reply.
                                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
                            } else if ("200027".equals(json.optString("state"))) {
                                // Shows the no-login toast and opens LoginActivity. This activity
                                // is not finished, so onResume refreshes it when the user comes
                                // back.
                                ToastUtil.showTwo(context, R.string.nologin, R.drawable.tishi);
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                            } else {
                                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                            }
                        } catch (Exception e) {
                            // Any exception during parsing lands here, including a null data
                            // object or a null element in an array.
                            e.printStackTrace();
                            Log.e("---PORTAL---TAG---", "printStackTrace: " + e.toString());
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                            ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network, timeout and HTTP errors all end the same way: the dialog is closed and
                // the timeOut toast is shown.
                Log.e("---PORTAL---TAG---", "VolleyError error: " + error.toString());
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
            }
        }
        ) {
            // Form body of the POST: mobileType "ad" and the session id read at the last onResume.
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                return map;
            }
        };
        Utils.setTimeOutTag(jsonObjectRequest, this);

        // Enqueueing is the last step. The listeners above run only when Volley delivers the
        // reply.
        requestQueue.add(jsonObjectRequest);
    }

}
