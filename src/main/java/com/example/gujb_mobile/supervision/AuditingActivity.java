/*
 * Shows a paged, filterable list of announcements waiting for review or submission, fetched by
 * POST from queryList and shown through AuditingAdapter in a pull-to-refresh list. Every load goes
 * through updateData and getData. Their Volley callbacks fill the shared mDatas list and post a
 * message to mHandler, which redraws the adapter and closes the loading dialog. Filter choices
 * come from a parameter object that getParameter fetches once and caches in jsonObject;
 * SelectDialog writes the picked code into mCompanyName, mTypeName or mStatus, as selectType
 * directs, and then reloads from page 1. Row actions from the adapter either open another screen
 * or ask for confirmation and then POST a submit or reminder request.
 */
package com.example.gujb_mobile.supervision;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.supervision.AuditingAdapter;
import com.example.adapter.supervision.AuditingAdapter.ItemOperateClick;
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
import com.example.wheels.ArrayWheelAdapter;
import com.example.wheels.WheelView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back button and the three filter labels, as the list item
 * listener, and as the adapter's callback for the preview, submit, remind and edit row actions.
 */
public class AuditingActivity extends BaseActivity implements OnClickListener, OnItemClickListener, ItemOperateClick {
    private PullToRefreshListView plv_supervision_auditing;
    private TextView action, title;
    private ImageButton ib_dongmq_fatie_back;
    private AuditingAdapter mAuditingAdapter;
    /**
     * Message codes for mHandler. REFRESH_TYPE and REFRESH_COMPANY open a picker, REFRESH_RESULT
     * redraws the list, and REFRESH_NOMORE only ends the loading state.
     */
    private final int REFRESH_TYPE = 0x00010010;
    private final int REFRESH_COMPANY = 0x00010011;
    private final int REFRESH_RESULT = 0x00010012;
    private final int REFRESH_NOMORE = 0x00010013;
    /**
     * The confirm dialog opened by creatAlertDialog, set back to null when either of its buttons
     * closes it.
     */
    private AlertDialog myDialog;
    /**
     * Loading dialog handed back by DialogUtil.showDoalgo; each of the four mHandler branches
     * dismisses the one stored here most recently.
     */
    private LodingActivity lodingActivity;
    /**
     * Set by a filter tap before getParameter runs, so the parameter response knows whether to
     * build the company list (true) or the category list (false).
     */
    private boolean isCodeList;
    private Context context;
    private RequestQueue requestQueue;
    private TextView tv_supervision_auditing_gsname, tv_supervision_auditing_ggname, tv_supervision_auditing_state;
    private SharedPreferences sp;
    /**
     * Session token sent with every request in this class; onResume reads it again, so a login
     * made on another screen is used by the next reload.
     */
    private String jsessionid = "";
    /**
     * Page number sent to queryList, starting at 1. A pull from the bottom raises it before the
     * request and a failed request lowers it again, so a failed page 2 leaves it at 1.
     */
    private int currentPage = 1;
    /**
     * Picker sources: companies from the parameter object's code array, and announcement
     * categories flattened into a top-level list and a second-level list; only the second-level
     * list is offered in the picker.
     */
    private List<Map<String, Object>> mCompanyList,
            mTypeSmallList, mTypeBigList;
    /**
     * SelectDialog reads this when its confirm button is tapped to choose which filter field gets
     * the picked code, so it must be set before the picker opens.
     */
    private int selectType = 0;//0 公司名  1 公告分类  2状态
    /**
     * Rows shown in the list, one map per announcement with the keys filled in getData; the
     * positions passed by the adapter's row actions index into this list.
     */
    private List<Map<String, Object>> mDatas;
    /**
     * Filter values sent as the status, type and code parameters. mStatus starts as a comma-joined
     * pair chosen in onCreate, and a status pick replaces it with a single code.
     */
    private String mStatus = "", mCompanyName, mTypeName;
    /**
     * Paired label and code arrays for the status picker: the label at an index is shown and the
     * code at the same index is sent. The value of type decides which pair is used.
     */
    private String[] mDshStatus = {"待审核", "已打回至董秘"}, mDshCodes = {"1", "2"},
            mDtjStatus = {"待提交至股转系统", "待董秘盖章"}, mDtjCodes = {"3", "4"};
//    待审核：1
//    已打回至董秘：2
//    待提交至股转系统：3
//    待董秘盖章：4

    private int type = 5;//5代审核/发布   6待提交/盖章
    /**
     * Parameter data cached from the first successful getParameter response. While it is null a
     * filter tap fetches it; after that the picker lists are rebuilt from the cache without a
     * request.
     */
    private JSONObject jsonObject;
    /**
     * Kept as the text the server sent; the footer pull compares it with currentPage only when it
     * is a non-empty string of digits.
     */
    private String totalPage;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the queued requests tagged with this activity, so their callbacks do not run
        // after the screen is destroyed.
        Utils.cancelAllRequest(requestQueue, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_auditing);
        context = this;
        sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE); //私有数据
        jsessionid = sp.getString("jsessionid", "");
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        // Type 5 filters on statuses 1 and 2 and type 6 on 3 and 4, sent as a comma-joined list;
        // any other value leaves mStatus empty. No load starts here, because onResume runs after
        // onCreate and loads page 1.
        type = getIntent().getIntExtra("type", 5);
        if (type == 5) {
            mStatus = "1,2";
        } else if (type == 6) {
            mStatus = "3,4";
        }
        initView();
    }

    private void initView() {
        initTitle();
        plv_supervision_auditing = (PullToRefreshListView) findViewById(R.id.plv_supervision_auditing);
        // Mode.BOTH lets a pull from the top reload the list and a pull from the bottom load the
        // next page; onRefresh tells the two apart with isHeaderShown and isFooterShown.
        plv_supervision_auditing.setMode(Mode.BOTH);
        tv_supervision_auditing_gsname = (TextView) findViewById(R.id.tv_supervision_auditing_gsname);
        tv_supervision_auditing_ggname = (TextView) findViewById(R.id.tv_supervision_auditing_ggname);
        tv_supervision_auditing_state = (TextView) findViewById(R.id.tv_supervision_auditing_state);
        tv_supervision_auditing_gsname.setOnClickListener(this);
        tv_supervision_auditing_ggname.setOnClickListener(this);
        tv_supervision_auditing_state.setOnClickListener(this);

        mAuditingAdapter = new AuditingAdapter(context);
        mAuditingAdapter.setItemOperateClick(this);
        mAuditingAdapter.setType(getIntent().getIntExtra("type", 0));
        plv_supervision_auditing.setAdapter(mAuditingAdapter);
        plv_supervision_auditing.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The header's last-updated label shows the current date and time in abbreviated
                // form.
                String label = DateUtils.formatDateTime(
                        context,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (plv_supervision_auditing.isHeaderShown()) {
                    // A pull from the top drops the shown rows and starts again at page 1; getData
                    // then replaces mDatas with a new list.
                    mDatas.clear();
                    currentPage = 1;
                    updateData();
                } else if (plv_supervision_auditing.isFooterShown()) {
                    // A pull from the bottom requests the next page and appends its rows to
                    // mDatas; on the last page (totalPage) no request is sent.
                    if (!TextUtils.isEmpty(totalPage) && TextUtils.isDigitsOnly(totalPage)
                            && currentPage >= Integer.parseInt(totalPage)) {
                        // onRefreshComplete is posted so it runs after onRefresh returns, which
                        // stops the indicator that has just started even though no request is
                        // sent.
                        plv_supervision_auditing.post(new Runnable() {
                            @Override
                            public void run() {
                                plv_supervision_auditing.onRefreshComplete();
                            }
                        });
                        return;
                    }
                    currentPage = currentPage + 1;
                    updateData();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded from page 1, so getData starts a fresh mDatas.
        sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE); //私有数据
        // Read again on every resume, so the reload uses a session renewed elsewhere, for example
        // after state 200027 opened the login screen.
        jsessionid = sp.getString("jsessionid", "");
        currentPage = 1;
        updateData();
    }

    private void updateData() {
        // The request is built and queued on a new thread; Volley's default delivery still runs
        // its response and error listeners on the main thread.
        new Thread(new Runnable() {
            public void run() {
                getData();
            }
        }).start();
    }

    private void initTitle() {
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        ib_dongmq_fatie_back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        // The screen title comes from the title extra, and the action label in the title bar is
        // hidden.
        title.setText(getIntent().getStringExtra("title"));
        action.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent();
        intent.setClass(context, TransactionActivity.class);
        // One is subtracted because the pull-to-refresh list counts its header row as position 0,
        // so the first announcement arrives as position 1.
        intent.putExtra("id", mDatas.get(position - 1).get("ID").toString());
        intent.putExtra("title", mDatas.get(position - 1).get("TITLE").toString());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.tv_supervision_auditing_gsname://公司名
                // Company filter: the first tap shows the loading dialog and fetches the
                // parameters, and the response builds the list; later taps build it at once from
                // the cached jsonObject.
                isCodeList = true;
                if (jsonObject == null) {
                    DialogUtil.showDoalgo(AuditingActivity.this, 0, 0, new DialogUtil.SetLodingActivity() {
                        @Override
                        public void set(LodingActivity mLodingActivity) {
                            lodingActivity = mLodingActivity;
                        }
                    });
                    getParameter();
                } else {
                    getCompanylist();
                }
                break;
            case R.id.tv_supervision_auditing_ggname://公告分类
                // The category filter follows the same path as the company filter, with isCodeList
                // false so the parameter response builds the category list.
                isCodeList = false;
                if (jsonObject == null) {
                    DialogUtil.showDoalgo(AuditingActivity.this, 0, 0, new DialogUtil.SetLodingActivity() {
                        @Override
                        public void set(LodingActivity mLodingActivity) {
                            lodingActivity = mLodingActivity;
                        }
                    });
                    getParameter();
                } else {
                    getTypeList();
                }
                break;
            case R.id.tv_supervision_auditing_state:
                // selectType is set before the picker opens so its confirm button writes the code
                // into mStatus; the status picker needs no server data.
                selectType = 2;
                if (type == 5) {
                    new SelectDialog(AuditingActivity.this, mDshStatus, mDshCodes,
                            "请选择状态", tv_supervision_auditing_state);
                } else if (type == 6) {
                    new SelectDialog(AuditingActivity.this, mDtjStatus, mDtjCodes,
                            "请选择状态", tv_supervision_auditing_state);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void preview(int pos) {//预览
        Intent intent = new Intent(context, PlateWebviewActivity.class);
        String url = "https://www.disclosure-portal.example/" + mDatas.get(pos).get("URL").toString().trim();
        if (!TextUtils.isEmpty(url)) {
            String suffix = url.substring(url.lastIndexOf(".") + 1);
            if ("doc".equals(suffix) || "docx".equals(suffix) || "txt".equals(suffix) || "ppt".equals(suffix) ||
                    "pptx".equals(suffix) || "xls".equals(suffix) || "xlsx".equals(suffix) || "pdf".equals(suffix)) {
                // The row title goes into the viewer address and is also passed as the title and
                // content extras.
                String title = mDatas.get(pos).get("TITLE").toString();
                String doc = "https://www.disclosure-portal.example/dongcaiAPI/showPDF.html?pdfURL=" + url
                        + "&title=" + title;
                intent.putExtra("url", doc);
                intent.putExtra("type", "BROKER");
                intent.putExtra("title", title);
                intent.putExtra("content", mDatas.get(pos).get("TITLE").toString());
                startActivity(intent);
            } else {
                ToastUtil.show(context, "文件格式不正确");
            }
        }
    }

    @Override
    public void submit(int pos) {//提交至股转
        String title = "确定将" + mDatas.get(pos).get("TITLE").toString() + "提交至股转？";
        creatAlertDialog(pos, title, 1);
    }

    @Override
    public void remind(int pos) {//提醒董秘盖章
        String title = mDatas.get(pos).get("TITLE").toString() + "将提醒董秘盖章";
        creatAlertDialog(pos, title, 2);
    }

    @Override
    public void edit(int pos) {//修改
        // TYPE 6 opens TransactionActivity and TYPE 11 opens DirectorActivity; an empty,
        // non-numeric or any other value has no editor and the tap is ignored.
        int type;
        try {
            // TYPE was stored with optString, so a missing field becomes an empty string and fails
            // parsing here.
            type = Integer.parseInt(mDatas.get(pos).get("TYPE").toString());
        } catch (NumberFormatException e) {
            return;
        }
        Intent intent = new Intent();
        if (type == 6) {
            intent.setClass(this, TransactionActivity.class);
        } else if (type == 11) {
            intent.setClass(this, DirectorActivity.class);
        } else {
            return;
        }
        intent.putExtra("id", mDatas.get(pos).get("ID").toString());
        // this.type is the screen's type, 5 or 6, not the row's TYPE held in the local variable of
        // the same name.
        intent.putExtra("type", this.type);
        intent.putExtra("title", mDatas.get(pos).get("TITLE").toString());
        startActivity(intent);
    }

    /**
     * 创建弹出框
     *
     * @param pos       position
     * @param title     提示文案
     * @param operation 操作,1为提交至股转，2为通知董秘盖章
     */
    private void creatAlertDialog(final int pos, String title, final int operation) {
        // The dialog is shown before its window content is replaced with the custom layout, so the
        // layout AlertDialog installs when it is first shown does not cover it.
        myDialog = new AlertDialog.Builder(context).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.alert_dialog_layout);
        // Touching outside does not close the dialog, so the user must press confirm or cancel.
        myDialog.setCanceledOnTouchOutside(false);
        TextView tv = (TextView) myDialog.getWindow().findViewById(R.id.alert_confirm);
        tv.setText(title);
        myDialog.getWindow().findViewById(R.id.alert_sure).setOnClickListener(new OnClickListener() {//确定按钮
            @Override
            public void onClick(View v) {
                // The request starts before the dialog closes, and the chosen method reads the row
                // at pos right away.
                if (operation == 1) {
                    tiJiaoZhiGuZhuangGongGao(pos);
                } else if (operation == 2) {
                    tiXinGaiZhangGongGao(pos);
                }
                myDialog.dismiss();
                myDialog = null;
            }
        });
        myDialog.getWindow().findViewById(R.id.alert_cancel).setOnClickListener(new OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                myDialog = null;
            }
        });
    }

    /**
     * Created during construction on the main thread, so every message is handled there. Responses
     * post here to redraw the list, open pickers and close the loading dialog.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case REFRESH_TYPE:
                    if ((mTypeSmallList != null) && (mTypeSmallList.size() > 0)) {
                        // The picker takes two parallel arrays, labels from NAME and codes from ID
                        // at the same index, so the confirmed wheel index maps to both.
                        String[] arrays = new String[mTypeSmallList.size()];
                        String[] name = new String[mTypeSmallList.size()];
                        for (int i = 0; i < mTypeSmallList.size(); i++) {
                            name[i] = mTypeSmallList.get(i).get("NAME").toString();
                            arrays[i] = mTypeSmallList.get(i).get("ID").toString();
                        }
                        // Setting selectType to 1 makes the picker's confirm button store the code
                        // in mTypeName.
                        selectType = 1;
                        new SelectDialog(context, name, arrays, "请选择公告分类", tv_supervision_auditing_ggname);
                    } else if ((mTypeSmallList != null) && (mTypeSmallList.size() == 0)) {
                        ToastUtil.show(context, "公告分类暂无数据");
                    }
                    // The loading dialog is closed in every case, including when the list is null
                    // and no picker opens.
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_COMPANY:
                    if ((mCompanyList != null) && (mCompanyList.size() > 0)) {
                        // Company names fill the wheel and the security codes are what the filter
                        // sends; selectType 0 sends the confirmed code to mCompanyName.
                        String[] arrays = new String[mCompanyList.size()];
                        String[] code = new String[mCompanyList.size()];
                        for (int i = 0; i < mCompanyList.size(); i++) {
                            arrays[i] = mCompanyList.get(i).get("SECURITYSNAME").toString();
                            code[i] = mCompanyList.get(i).get("SECURITYCODE").toString();
                        }
                        selectType = 0;
                        new SelectDialog(context, arrays, code, "请选择公司名", tv_supervision_auditing_gsname);
                    } else if ((mCompanyList != null) && (mCompanyList.size() == 0)) {
                        ToastUtil.show(context, "公司暂无数据");
                    }
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_RESULT:
                    // The adapter is given the same mDatas list, so appends and removals appear at
                    // the next notify.
                    mAuditingAdapter.setmDatas(mDatas);
                    mAuditingAdapter.notifyDataSetChanged();
                    plv_supervision_auditing.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_NOMORE:
                    // Used after failures and after actions that need no redraw: it only stops the
                    // pull indicator and closes the loading dialog.
                    plv_supervision_auditing.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
            }
        }
    };

    private void getData() {
        // Page 1 starts a new list and shows the loading dialog; later pages keep the existing
        // list and append to it, with only the pull indicator showing.
        if (currentPage == 1) {
            mDatas = new ArrayList<>();
            DialogUtil.showDoalgo(AuditingActivity.this, 0, 0, new DialogUtil.SetLodingActivity() {
                @Override
                public void set(LodingActivity mLodingActivity) {
                    lodingActivity = mLodingActivity;
                }
            });
        }
        StringRequest request = new StringRequest(Method.POST,
                "https://www.disclosure-portal.example/newZhiNengXinPi/queryList.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("---APP---TAG---", "onResponse: queryList" + response);
                    JSONObject json = new JSONObject(response);
                    // State 100000 means success. totalPage and list are read from data, and each
                    // entry becomes a map whose fields are all strings, empty when a field is
                    // absent.
                    if (json.optString("state").equals("100000")) {
                        JSONObject object = new JSONObject(response).getJSONObject("data");
                        totalPage = object.getString("totalPage");
                        JSONArray jsonList = object.getJSONArray("list");
                        if ((jsonList != null) && (jsonList.length() > 0)) {
                            for (int i = 0; i < jsonList.length(); i++) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                JSONObject job = jsonList.getJSONObject(i);
                                map.put("ID", job.optString("ID"));
                                map.put("TYPE", job.optString("TYPE"));
                                map.put("CODE", job.optString("CODE"));
                                map.put("TITLE", job.optString("TITLE"));
                                map.put("SECURITYSNAME", job.optString("SECURITYSNAME"));
                                map.put("URL", job.optString("URL"));
                                map.put("ROW_NUM", job.optString("ROW_NUM"));
                                map.put("STATUS", job.optString("STATUS"));
                                map.put("CREATION_TIME", job.optString("CREATION_TIME"));
                                mDatas.add(map);
                            }
                        }
                    } else {
                        // State 200027 shows the not-logged-in toast and opens the login screen;
                        // any other state shows the server's info text. The list is still redrawn
                        // below with the rows already held.
                        if ("200027".equals(new JSONObject(response).optString("state"))) {
                            ToastUtil.showTwo(context, R.string.nologin, R.drawable.tishi);
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtil.show(context, new JSONObject(response).optString("info"));
                        }

                    }
                    // Sent on success and on a non-success state alike, so the loading dialog
                    // closes and the adapter redraws in both cases.
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("---APP---TAG---", "onResponse: queryList" + e.toString());
                    // A parse failure steps back to the previous page and posts REFRESH_NOMORE,
                    // which dismisses the loading dialog and stops the refresh indicator.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
                // A network failure undoes the page step taken by the footer pull, so the next
                // pull asks for the same page again.
                if (currentPage > 1) {
                    currentPage--;
                }
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The filters go with every page; a picker confirm resets currentPage to 1 so new
                // filters apply from the first page.
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid + "");
                map.put("currentPage", currentPage + "");
                map.put("status", mStatus + "");
                map.put("type", mTypeName + "");
                map.put("code", mCompanyName + "");
                return map;
            }
        };
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);
    }

    /**
     * 获取公司列表
     */
    private void getCompanylist() {
        try {
            // Reads the code array from the cached parameters; if it is missing, JSONException is
            // printed and no picker message is sent.
            JSONArray companyList = jsonObject.getJSONArray("code");
            mCompanyList = new ArrayList<>();
            for (int i = 0; i < companyList.length(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                JSONObject data = companyList.getJSONObject(i);
                map.put("SECURITYSNAME", data.optString("SECURITYSNAME"));
                map.put("SECURITYCODE", data.optString("SECURITYCODE"));
                mCompanyList.add(map);
            }
            // The picker opens through mHandler instead of directly, so it shares the step that
            // closes the loading dialog with the fetch path.
            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_COMPANY));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取公告分类
     */
    private void getTypeList() {
        try {
            JSONArray typeArray = jsonObject.getJSONArray("type");
            mTypeBigList = new ArrayList<>();
            mTypeSmallList = new ArrayList<>();
            // Flattens the two-level category tree. Each top-level entry goes to mTypeBigList with
            // ParentId -1, and each of its erji children goes to mTypeSmallList with ParentId set
            // to the top-level index. With two top-level entries holding three and two children,
            // the small list has five entries with ParentId 0, 0, 0, 1, 1.
            for (int i = 0; i < typeArray.length(); i++) {//i为大类的position
                Map<String, Object> bigMap = new HashMap<String, Object>();
                JSONObject jobBig = typeArray.optJSONObject(i);
                bigMap.put("ID", jobBig.optString("ID"));
                bigMap.put("NAME", jobBig.optString("NAME"));
                bigMap.put("ParentId", -1);
                mTypeBigList.add(bigMap);
                JSONArray typeArray2 = jobBig.optJSONArray("erji");
                // A top-level entry with no erji array, or an empty one, adds no selectable
                // category.
                if ((typeArray2 != null) && (typeArray2.length() > 0)) {
                    for (int j = 0; j < typeArray2.length(); j++) {
                        JSONObject job = typeArray2.optJSONObject(j);
                        Map<String, Object> smallMap = new HashMap<String, Object>();
                        smallMap.put("ParentId", i);
                        smallMap.put("ID", job.optString("ID"));
                        smallMap.put("NAME", job.optString("NAME"));
                        mTypeSmallList.add(smallMap);
                    }
                }
            }
            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_TYPE));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the picker parameters. isCodeList, set by the tap beforehand, decides which list the
     * response builds, and that list then opens its picker through mHandler.
     */
    public void getParameter() {
        StringRequest request = new StringRequest(Method.POST,
                "https://www.disclosure-portal.example/newZhiNengXinPi/queryCanShu.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The cache is filled before the list is built; if "data" is missing,
                            // the exception is logged, the loading dialog is dismissed,
                            // jsonObject stays null, and the next tap refetches.
                            jsonObject = new JSONObject(response).getJSONObject("data");
                            if (isCodeList) {
                                getCompanylist();
                            } else {
                                getTypeList();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        }
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Log.e("---APP---TAG---", "VolleyError error: " + error.toString());
                // The request failure clears the loading dialog, as a parse failure above does.
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                return map;
            }
        };
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);
    }

    /**
     * 提交至股转公告
     *
     * @param pos position
     */
    private void tiJiaoZhiGuZhuangGongGao(final int pos) {
        final Map<String, Object> row = mDatas.get(pos);
        // A loading dialog covers the request; every response path posts REFRESH_RESULT or
        // REFRESH_NOMORE, and both close it.
        DialogUtil.showDoalgo(AuditingActivity.this, 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity mLodingActivity) {
                lodingActivity = mLodingActivity;
            }
        });
        StringRequest request = new StringRequest(Method.POST,
                "https://www.disclosure-portal.example/newZhiNengXinPi/tiJiaoZhiGuZhuangGongGao.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e("---APP---TAG---", "tiJiaoZhiGuZhuangGongGao  onResponse: " + response);
                            JSONObject object = new JSONObject(response);
                            if (object.optString("state").equals("100000")) {
                                // The row is removed locally on success so it leaves this screen
                                // without a reload; the row captured at confirm time is removed,
                                // even if a refresh in between shifted it.
                                mDatas.remove(row);
                                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                            } else {
                                // An expired session opens the login screen, and the row stays in
                                // the list.
                                if ("200027".equals(object.optString("state"))) {
                                    ToastUtil.showTwo(context, R.string.nologin, R.drawable.tishi);
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    startActivity(intent);
                                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                                } else {
                                    ToastUtil.showTwo(context, object.optString("info"), R.drawable.tishi);
                                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        }
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Log.e("---APP---TAG---", "VolleyError error: " + error.toString());
                ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid + "");
                // getParams runs when Volley sends the request; the ID is taken from the row
                // captured when the user confirmed.
                map.put("id", row.get("ID").toString());
                return map;
            }
        };
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);
    }

    /**
     * 通知董秘
     *
     * @param pos position
     */
    private void tiXinGaiZhangGongGao(final int pos) {
        // Same request shape as the submit call, sent to the reminder endpoint with the ID of the
        // row captured here.
        final Map<String, Object> row = mDatas.get(pos);
        DialogUtil.showDoalgo(AuditingActivity.this, 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity mLodingActivity) {
                lodingActivity = mLodingActivity;
            }
        });
        StringRequest request = new StringRequest(Method.POST,
                "https://www.disclosure-portal.example/newZhiNengXinPi/tiXinGaiZhangGongGao.html",
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("---APP---TAG---", "tiJiaoZhiGuZhuangGongGao  onResponse: " + response);
                    JSONObject object = new JSONObject(response);
                    // The server's info text is shown for every parsed response, success or not;
                    // state 200027 also opens the login screen, and the list is left unchanged.
                    ToastUtil.showTwo(context, object.optString("info"), R.drawable.tishi);
                    if ("200027".equals(object.optString("state"))) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Log.e("---APP---TAG---", "VolleyError error: " + error.toString());
                ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid + "");
                map.put("id", row.get("ID").toString());
                return map;
            }
        };
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);
    }

    //通用滑动选择器
    class SelectDialog implements OnClickListener {
        private AlertDialog dialog;
        private WheelView wheel_left;
        private String[] arrays_code, arrays;
        private TextView tv_date;

        /**
         * Constructing the picker opens it at once, so callers only create it. On confirm the code
         * at the wheel index is read, so code needs at least as many entries as left. Confirming
         * stores the code in the filter chosen by selectType, shows the label in the tapped header
         * and reloads from page 1.
         */
        public SelectDialog(Context mContext, String[] left, String[] code, String content, TextView tv) {
            this.arrays = left;
            this.arrays_code = code;
            this.tv_date = tv;
            initView(mContext, left, code, content);
        }

        private void initView(Context mContext, String[] left, String[] code, String content) {
            dialog = new AlertDialog.Builder(mContext)
                    .create();
            dialog.show();
            WindowManager windowManager = ((Activity) mContext).getWindowManager();
            // The dialog window is widened to the full display width, and the wheel is given the
            // same width.
            int width = windowManager.getDefaultDisplay().getWidth();
            android.view.WindowManager.LayoutParams p = dialog.getWindow()
                    .getAttributes(); // 获	取对话框当前的参数值
            p.width = width; // 宽度
            dialog.getWindow().setAttributes(p);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setContentView(R.layout.wheel_dialog_layout);
            TextView tv_content = (TextView) dialog.getWindow().findViewById(R.id.alert_confirm);
            LinearLayout layout = (LinearLayout) dialog.getWindow().findViewById(R.id.wheel_view);
            wheel_left = new WheelView(mContext);
            // Five rows are visible, and the wheel stops at both ends instead of wrapping around.
            wheel_left.setVisibleItems(5);
            wheel_left.setCyclic(false);
            wheel_left.setAdapter(new ArrayWheelAdapter<String>(left));
            tv_content.setText(content);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.LEFT;
            layout.addView(wheel_left, params);
            Button sureButton = (Button) (dialog.getWindow()
                    .findViewById(R.id.alert_sure));
            Button cancelButton = (Button) (dialog.getWindow()
                    .findViewById(R.id.alert_cancel));
            sureButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            dialog.setView(layout);
            if (!dialog.isShowing())
                dialog.show();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.alert_cancel:
                    dialog.dismiss();
                    dialog = null;
                    break;
                case R.id.alert_sure:
                    // The wheel index selects from both arrays. For example, index 1 in the type 5
                    // status picker gives the label 已打回至董秘 and the code 2, which replaces the
                    // initial 1,2 in mStatus.
                    int index = wheel_left.getCurrentItem();
                    String name = arrays[index];
                    String code = arrays_code[index];
                    if (selectType == 0) {
                        mCompanyName = code;
                    } else if (selectType == 1) {
                        mTypeName = code;
                    } else if (selectType == 2) {
                        mStatus = code;
                    }
                    tv_date.setText(name);
                    // A new filter restarts paging at 1, so getData replaces the list instead of
                    // appending to it.
                    currentPage = 1;
                    updateData();
                    dialog.dismiss();
                    dialog = null;
                    break;
            }
        }
    }
}
