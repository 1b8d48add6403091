/*
 * Shows a two-pane table of stocks for one industry, taken from the "industryName" extra, page by
 * page, and lets a logged-in user add the checked rows to a group. getData posts the industry and
 * currentPage and appends each returned row to list. It then messages mHandler, which pushes list
 * into both adapters and closes the pull-to-refresh and the loading dialog. Pull-down reloads from
 * page 1; pull-up fetches the next page and marks that load in str. The add button needs isLogin,
 * which onResume refreshes; it opens creatAlertDialog, whose getType fills the group list, and
 * picking a group calls addOptional.
 */
package com.example.gujb_mobile.dataCenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.example.adapter.dataCenter.IndustryDetailLeftAdapter;
import com.example.adapter.dataCenter.IndustryDetailRightAdapter;
import com.example.adapter.optional.GroupChooseAdapter;
import com.example.entity.optional.onekey.TypeContent;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener2, so the scroll view calls back separately for a pull-down
 * (onPullDownToRefresh) and a pull-up (onPullUpToRefresh).
 */
public class IndustrySegmentationDetailActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ScrollView> {


    /**
     * Left and right halves of one table: both adapters receive the same list, and ListViewUtil
     * ties the two lists' touches and scrolling together.
     */
    private ListView industry_detail_leftLv;
    private ListView industry_detail_rightLv;
    private LinearLayout ll_industry_info;

    private PullToRefreshScrollView industry_detail_mySv;

    /**
     * The left adapter also owns the row checkboxes and the selected codes that the add button
     * reads.
     */
    private IndustryDetailRightAdapter rightAdapter;
    private IndustryDetailLeftAdapter leftAdapter;

    /**
     * mHandler message codes: REFRESH_DEVICE redraws the table, REFRESH_NOMORE only ends the
     * refresh and the loading dialog, REFRESH_ISLOGIN opens LoginActivity, and REFRESH_RESULT
     * fills the group chooser.
     */
    private final int REFRESH_DEVICE = 0x10011;
    private final int REFRESH_NOMORE = 0x10013;
    private final int REFRESH_ISLOGIN = 0x10020;
    private final int REFRESH_RESULT = 0x10022;

    private SyncHorizontalScrollView industry_detail_hv_top;
    private SyncHorizontalScrollView industry_detail_hv_bot;

    private RequestQueue requestQueue;

    private TextView title;
    private TextView action;
    private ImageButton ib_dongmq_fatie_back;
    private Button bt_industry_info_addoptional;
    private Button bt_industry_info_all;

    /**
     * Page count from the latest list reply, kept as text and compared with currentPage before
     * rows are appended.
     */
    private String totalPage;
    private String industryName;

    /**
     * 1-based page sent as "currentPage"; pull-down resets it to 1, and pull-up adds one before
     * fetching.
     */
    private int currentPage = 1;
    /**
     * Holds "str" after a pull-up; the reply handler clears it only when the requested page is
     * past totalPage.
     */
    private String str = "";

    /**
     * Rows from every page fetched so far, shared by both adapters; only pull-down clears it, so
     * each pull-up grows it.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

    /**
     * Multi-select mode, toggled by the action text; it shows ll_industry_info and is passed to
     * leftAdapter.setFlag.
     */
    private boolean flag = false;
    /**
     * True after the all button last checked every row, so the next press unchecks them.
     */
    private boolean isSelect = false;

    private TextView tv_constant_increment;

    private SharedPreferences getSessionIdSp;

    private String jsessionid;
    /**
     * Groups from the last getType reply; a position in chooseAdapter indexes straight into this
     * list in onItemClick.
     */
    private List<TypeContent.TypeList> mType;
    /**
     * Replaced by each new creatAlertDialog; the REFRESH_RESULT case fills whichever instance is
     * current.
     */
    private GroupChooseAdapter chooseAdapter;
    /**
     * Set only by the isLogin() response; it stays false until a reply with the logged-in state
     * arrives.
     */
    private boolean isLogin = false;
    /**
     * Loading-dialog handle; each request that shows a dialog overwrites it, and every mHandler
     * case dismisses it.
     */
    private LodingActivity lodingActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_industry_segmentation_detail);
        init();
    }

    public void init() {
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        leftAdapter = new IndustryDetailLeftAdapter(this);
        rightAdapter = new IndustryDetailRightAdapter(this);

        // Sent as the "hangye" request parameter and shown in the title.
        industryName = getIntent().getStringExtra("industryName");

        tv_constant_increment = (TextView) findViewById(R.id.tv_constant_increment);

        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);

        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);

        bt_industry_info_all = (Button) findViewById(R.id.bt_industry_info_all);
        bt_industry_info_addoptional = (Button) findViewById(R.id.bt_industry_info_addoptional);

        bt_industry_info_all.setOnClickListener(this);
        bt_industry_info_addoptional.setOnClickListener(this);
        ib_dongmq_fatie_back.setOnClickListener(this);

        title.setText("行业细分" + " - " + industryName);
        action.setText("多选");
        action.setOnClickListener(this);

        industry_detail_hv_top = (SyncHorizontalScrollView) findViewById(R.id.industry_detail_hv_top);
        industry_detail_hv_bot = (SyncHorizontalScrollView) findViewById(R.id.industry_detail_hv_bot);
        // The header and body scrollers are given each other, linking them in both directions.
        industry_detail_hv_bot.setScrollView(industry_detail_hv_top);
        industry_detail_hv_top.setScrollView(industry_detail_hv_bot);

        industry_detail_leftLv = (ListView) findViewById(R.id.industry_detail_leftLv);
        industry_detail_rightLv = (ListView) findViewById(R.id.industry_detail_rightLv);

        ll_industry_info = (LinearLayout) findViewById(R.id.ll_industry_info);

        ListViewUtil.setListViewOnTouchAndScrollListener(industry_detail_leftLv, industry_detail_rightLv);
        industry_detail_mySv = (PullToRefreshScrollView) findViewById(R.id.industry_detail_mySv);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which fetches the next
        // page.
        industry_detail_mySv.setMode(PullToRefreshBase.Mode.BOTH);
        industry_detail_mySv.setOnRefreshListener(this);
        industry_detail_mySv.setOutsideView(industry_detail_leftLv);

        industry_detail_leftLv.setAdapter(leftAdapter);
        industry_detail_rightLv.setAdapter(rightAdapter);

        // First load of page 1, using the initial currentPage and an empty list.
        updateData();
    }

    /**
     * Runs getData on a new thread; getData only queues a Volley request, and Volley delivers its
     * listeners on the main thread.
     */
    public void updateData() {
        new Thread() {
            public void run() {
                getData();
            }
        }.start();
    }

    public void getData() {
        // The dialog handle arrives through the callback and is kept so the mHandler cases can
        // dismiss it.
        DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity ac) {
                lodingActivity = ac;
            }
        });
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.stockdata.example/IntelligenceResearchReportData/cxhyxf.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(response);
                            JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
                            // Example: with totalPage "3", a pull-up that raised currentPage to 4
                            // shows the no-more toast, clears str and sends REFRESH_NOMORE without
                            // touching list.
                            totalPage = jsonObject2.getString("totalPage");
                            // "str" marks a pull-up load; past the last page there is nothing more to fetch
                            if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage && "str".equals(str)) {
                                ToastUtil.showTwo(IndustrySegmentationDetailActivity.this, R.string.tishi_no_more,
                                        R.drawable.tishi);
                                str = "";
                                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                            } else {
                                // Rows on this page are appended to list, which holds the earlier
                                // pages.
                                JSONArray jsonArray = jsonObject2.getJSONArray("list");
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Map<String, Object> itemMap = new HashMap<String, Object>();
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        itemMap.put("SECURITYNAME", obj.getString("SECURITYNAME"));
                                        // RN is the index within this page only, so the rows of
                                        // page 2 start again at 0.
                                        itemMap.put("RN", i);
                                        itemMap.put("CODE", obj.getString("CODE"));
                                        itemMap.put("KCFJCXSYJLR", obj.getString("KCFJCXSYJLR"));
                                        itemMap.put("YYSRTTM", obj.getString("YYSRTTM"));
                                        itemMap.put("EPSJB", obj.getString("EPSJB"));
                                        itemMap.put("BPS", obj.getString("BPS"));
                                        itemMap.put("ZSZ", obj.getString("ZSZ"));
                                        itemMap.put("NEW", obj.getString("NEW"));
                                        itemMap.put("ISSUEPRICE", obj.getString("ISSUEPRICE"));
                                        itemMap.put("COUNT", obj.getString("COUNT"));
                                        itemMap.put("CHG", obj.getString("CHG"));
                                        itemMap.put("TRANSFER_TYPE", obj.getString("TRANSFER_TYPE"));
                                        itemMap.put("SUBLEVEL", obj.getString("SUBLEVEL"));
                                        list.add(itemMap);
                                    }
                                }
                                // Sent even when the page is empty; the handler then picks the
                                // table or the empty view by the size of list.
                                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
                            }
                        } catch (Exception e) {
                            // Any parse failure, such as a missing key, only ends the refresh and
                            // the dialog, and list keeps what it had.
                            e.printStackTrace();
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
                map.put("currentPage", currentPage + "");
                map.put("hangye", industryName);
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, IndustrySegmentationDetailActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Created on the main thread during field initialization, so handleMessage runs there, where
     * the views may be changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_DEVICE:
                    // With no rows at all, tv_constant_increment is shown in place of the table.
                    if (list.size() > 0) {
                        tv_constant_increment.setVisibility(View.GONE);
                        industry_detail_mySv.setVisibility(View.VISIBLE);
                        leftAdapter.setmDataList(list);
                        leftAdapter.notifyDataSetChanged();
                        rightAdapter.setmDatas(list);
                        rightAdapter.notifyDataSetChanged();
                    } else {
                        tv_constant_increment.setVisibility(View.VISIBLE);
                        industry_detail_mySv.setVisibility(View.GONE);
                    }
                    // Ends the pull-to-refresh whether or not rows were found.
                    industry_detail_mySv.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_NOMORE:
                    industry_detail_mySv.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                // Sent by getType when the server reports the session state that needs a fresh
                // login.
                case REFRESH_ISLOGIN:
                    Intent intent = new Intent(IndustrySegmentationDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_RESULT:
                    // mType is set just before REFRESH_RESULT is sent, but a reply without a
                    // list leaves it null.
                    if (mType != null && mType.size() > 0) {
                        chooseAdapter.setmDatas(mType);
                        chooseAdapter.notifyDataSetChanged();
                    }
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels this activity's pending requests so that their replies do not update a finished
        // screen.
        Utils.cancelAllRequest(requestQueue, this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;

            case R.id.bt_industry_info_all:
                // The label shows the action the next press will take: "全选" checks every row,
                // "全不选" unchecks them.
                if (isSelect) {
                    isSelect = false;
                    bt_industry_info_all.setText("全选");
                } else {
                    isSelect = true;
                    bt_industry_info_all.setText("全不选");
                }
                // Applies the new checked state to every row in leftAdapter.
                leftAdapter.configCheckMap(isSelect);
                leftAdapter.notifyDataSetChanged();
                break;

            case R.id.bt_industry_info_addoptional:
                // Codes are read before the login check; with no login, LoginActivity opens and
                // nothing is sent.
                codes = leftAdapter.getmStockCodes();
                if (!isloginUserLogin()) {
                    return;
                }

                String codeStr = "";
                // If nothing is checked or nothing is loaded, codeStr stays empty and the prompt
                // toast appears below.
                if (codes == null || codes.size() <= 0 || list.size() <= 0) {
                } else {
                    Set<String> key = codes.keySet();
                    for (String k : key) {
                        // Example: checked values "A" and "B" build "A,B,", and the trailing comma
                        // is cut below to give "A,B".
                        codeStr += codes.get(k) + ",";
                    }
                }
                Log.e("---GUJINBAO---TAG---", "codeStr: " + codeStr);
                if (!TextUtils.isEmpty(codeStr)) {
                    String mCodeStr = codeStr.substring(0, codeStr.length() - 1);
                    // The constructor shows the dialog and starts getType; the instance isn't
                    // kept.
                    new creatAlertDialog(this, mCodeStr);
                } else {
                    ToastUtil.show(IndustrySegmentationDetailActivity.this, "请选择要添加的自选股");
                }
                break;

            case R.id.action:
                // Leaving multi-select hides ll_industry_info again, and leftAdapter.setFlag
                // receives the new mode.
                if (flag) {
                    flag = false;
                    action.setText("多选");
                    ll_industry_info.setVisibility(View.GONE);
                } else {
                    flag = true;
                    action.setText("取消");
                    ll_industry_info.setVisibility(View.VISIBLE);
                }
                leftAdapter.setFlag(flag);
                leftAdapter.notifyDataSetChanged();
                break;

        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // After 300 ms on the main looper, list is cleared and the page reset before fetching, so
        // page 1 is not appended twice.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                list.clear();
                currentPage = 1;
                new Thread() {
                    public void run() {
                        updateData();
                    };
                }.start();
            }
        }, 300);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is raised before the fetch; if the server has no such page, the reply
                // handler reports that there is nothing more.
                currentPage++;
                str = "str";
                new Thread() {
                    public void run() {
                        updateData();
                    };
                }.start();
            }
        }, 300);
    }

    /**
     * Snapshot of the left adapter's selected codes, taken each time the add button is pressed;
     * its values are joined for the request.
     */
    private Map<String, String> codes = null;

    @SuppressWarnings("unchecked")
    public class creatAlertDialog implements AdapterView.OnItemClickListener {
        AlertDialog myDialog;
        String codeStr;

        public creatAlertDialog(Context context, String codeStr) {

            this.codeStr = codeStr;
            myDialog = new AlertDialog.Builder(context).create();
            // The dialog is shown before its window's content view is replaced with the chooser
            // layout.
            myDialog.show();

            Window dialogWindow = myDialog.getWindow();
            dialogWindow.setContentView(R.layout.alert_onekey_choose);
            myDialog.setCanceledOnTouchOutside(true);
            ListView list = (ListView) dialogWindow.findViewById(R.id.onekey_choose_list);
            list.setOnItemClickListener(this);
            // Stored in the activity field so that the REFRESH_RESULT case can fill this dialog's
            // list once getType replies.
            chooseAdapter = new GroupChooseAdapter(IndustrySegmentationDetailActivity.this);
            list.setAdapter(chooseAdapter);
            list.setOnItemClickListener(this);
            // getType also reloads jsessionid from SharedPreferences, which addOptional later
            // sends.
            getType();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position is only valid against the mType that filled chooseAdapter.
            addOptional(codeStr, mType.get(position).getID());
            myDialog.dismiss();
        }
    }

    @SuppressWarnings("unchecked")
    public void addOptional(final String Code, final String optionalId) {
        lodingActivity = DialogUtil.showDoalgo(this, 0, 0);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.stockdata.example/yiJianZiXuan/insertCode.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONObject data = obj.getJSONObject("data");
                            String flag = data.getString("flag");
                            // Only flag "1" counts as success; other values close the dialog
                            // without a message.
                            if ("1".equals(flag)) {
                                ToastUtil.show(IndustrySegmentationDetailActivity.this, "成功加入自选股");
                                // On success every checkbox is cleared, so the same rows are not
                                // added again by accident.
                                leftAdapter.configCheckMap(false);
                                leftAdapter.notifyDataSetChanged();
                            }
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures show the timeout toast before the loading dialog is
                        // closed.
                        ToastUtil.showTwo(IndustrySegmentationDetailActivity.this, R.string.timeOut, R.drawable.tishi);
                        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                map.put("Code", Code);
                map.put("jsessionid", jsessionid);
                map.put("optionalId", optionalId);
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, IndustrySegmentationDetailActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches the user's groups with the stored session id; it either fills mType or sends the
     * message that opens login.
     */
    public void getType() {
        lodingActivity = DialogUtil.showDoalgo(this, 0, 0);

        getSessionIdSp = getSharedPreferences("jsessionid", MODE_PRIVATE);
        // Falls back to an empty session id when none is stored.
        jsessionid = getSessionIdSp.getString("jsessionid", "");

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.stockdata.example/yiJianZiXuan/cxyiJianZiXuan.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject Object = new JSONObject(response);
                            String state = Object.getString("state");
                            // State "100002" sends the message that opens LoginActivity; any other
                            // state is parsed as a group list.
                            if ("100002".equals(state)) {
                                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_ISLOGIN));
                            } else {
                                Gson gson = new Gson();
                                // Gson maps the whole reply to TypeContent, and mType is taken
                                // from its data list.
                                TypeContent typeContent = gson.fromJson(response, TypeContent.class);
                                mType = typeContent.getData().getList();
                                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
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
                map.put("jsessionid", jsessionid);
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, IndustrySegmentationDetailActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Checks the stored session with the server and sets isLogin asynchronously; callers that
     * check in the meantime see the old value.
     */
    public void isLogin() {
        getSessionIdSp = getSharedPreferences("jsessionid", MODE_PRIVATE);
        jsessionid = getSessionIdSp.getString("jsessionid", "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.stockdata.example/userinfo/appIsLogin.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String state = object.getString("state");
                            // Only state "101101" counts as logged in; any other state sets
                            // isLogin to false.
                            if ("101101".equals(state)) {
                                isLogin = true;
                            } else {
                                isLogin = false;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    // A network error leaves isLogin as it was.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("jsessionid", jsessionid);
                map.put("mobileType", "ad");
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, IndustrySegmentationDetailActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Opens LoginActivity and returns false when isLogin is false; it reads the cached flag and
     * makes no request itself.
     */
    public boolean isloginUserLogin() {
        if (!isLogin) {
            startActivity(new Intent(IndustrySegmentationDetailActivity.this, LoginActivity.class));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the session on every resume, so coming back from LoginActivity refreshes
        // isLogin.
        isLogin();
    }

}
