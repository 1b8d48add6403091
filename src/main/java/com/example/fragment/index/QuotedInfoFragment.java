/*
 * Shows today's quote-board events as a two-level tree: seven group rows, each followed by its
 * stock rows, and lets a logged-in user add selected stocks from two of those groups to a chosen
 * group. init binds the ListView to a NodeTreeAdapter over the shared mLinkedList and fires
 * getData, whose reply is parsed into ListingInfo nodes. onResume calls isLogin, which sets the
 * isLogin flag asynchronously; the add button checks that flag, joins the codes the adapter
 * collected, and opens creatAlertDialog. That dialog calls getType to fill chooseAdapter through
 * mHandler, and picking a row calls addOptional. All four requests share one Volley queue and send
 * mobileType.
 */
package com.example.fragment.index;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.NodeTreeAdapter;
import com.example.adapter.optional.GroupChooseAdapter;
import com.example.entity.index.IndexCovert;
import com.example.entity.index.IndexDirectional;
import com.example.entity.index.IndexMarket;
import com.example.entity.index.IndexQuoted;
import com.example.entity.index.quoted.ListingInfo;
import com.example.entity.index.quoted.QuotedJRFenHong;
import com.example.entity.index.quoted.QuotedJRTingPai;
import com.example.entity.index.quoted.QuotedJRZhaiPai;
import com.example.entity.index.quoted.QuotedParent;
import com.example.entity.optional.node.Node;
import com.example.entity.optional.node.NodeHelper;
import com.example.entity.optional.onekey.TypeContent;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 即将报价的信息
 */
public class QuotedInfoFragment extends Fragment implements View.OnClickListener{

    /**
     * Root view inflated once and kept, so later onCreateView calls reuse it instead of inflating
     * and running init again.
     */
    private View view;
    private ListView lv_quoted_info;

    /**
     * The same list instance is handed to NodeTreeAdapter in init, so it must be mutated in place
     * and followed by notifyDataSetChanged rather than reassigned.
     */
    private LinkedList<Node> mLinkedList = new LinkedList<>();
    private NodeTreeAdapter mAdapter;
    /**
     * Stays empty when the no-arg constructor is used, which makes getData expand position 0 after
     * loading.
     */
    private String openType = "";
    private List<Node> areaData;

    private RequestQueue requestQueue;
    /**
     * Parallel to mParentName: the count at index i becomes the child count shown on the group row
     * named at index i.
     */
    private String[] mParentCount;
    private String[] mParentName = {"今日挂牌", "今日新增做市", "今日协议转做市", "今日定增", "今日分红", "今日停牌", "今日摘牌"};

    private boolean isJRTPShow = false;//今日停牌问号添加自选是否显示
    private boolean isJRXYShow = false;//协议转做市问号添加自选是否显示
    /**
     * Set from the length of the covert array in getData; until that reply arrives it is 0, so
     * tapping the group row only hides the add bar.
     */
    private int mJRXYSize = 0;//协议转做市大小
    /**
     * Set from the length of the tingpai array, with the same zero-until-loaded behaviour as
     * mJRXYSize.
     */
    private int mJRTPSize = 0;//今日停牌大小
    private LinearLayout ll_fragment_quoted_info_addoptional;//添加自选
    private Button bt_fragment_quoted_info_addoptional;//添加自选

    private String jsessionid;
    private SharedPreferences getSessionIdSp;
    private List<TypeContent.TypeList> mType;
    private LodingActivity lodingActivity;
    private GroupChooseAdapter chooseAdapter;

    /**
     * Message codes for mHandler; each branch dismisses the loading dialog, and only the first one
     * also opens the login screen.
     */
    private final int REFRESH_ISLOGIN = 0x10010;
    private final int REFRESH_NOMORE = 0x10011;
    private final int REFRESH_RESULT = 0x10012;
    private boolean isLogin = false;
    /**
     * Created without a Looper argument, so it binds to the thread that constructs the fragment,
     * and the list and adapter updates in handleMessage run there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
                switch (msg.what) {
                case REFRESH_ISLOGIN:
                    Intent intent = new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_NOMORE:
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_RESULT:
                    // mType is filled only by getType's reply; an empty group list leaves
                    // chooseAdapter untouched but still dismisses the dialog.
                    if (mType.size()>0) {
                        chooseAdapter.setmDatas( mType);
                        chooseAdapter.notifyDataSetChanged();
                    }
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                }
        };
    };

    /**
     * Used when the system recreates the fragment; openType keeps its empty default on that path.
     */
    public QuotedInfoFragment() {
        super();
    }

    /**
     * 当前界面是点击首页点击进来的，需要展开对应的项
     * @param openType
     */
    @SuppressLint("ValidFragment")
    public QuotedInfoFragment(String openType) {
        // A fragment rebuilt by the system goes through the no-arg constructor, so a value passed
        // here is not restored after recreation.
        super();
        this.openType = openType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init runs only on the first call, which also means getData is sent once per cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_quoted_info, null);
            init();
        }
        // 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Order matters: the queue and the loading dialog are set up before getData sends its request.
     * The adapter is attached to the ListView before data arrives, so the reply only has to append
     * nodes and notify.
     */
    public void init() {
        requestQueue = Utils.getRequestQueue(requestQueue, this.getActivity());
        lodingActivity = DialogUtil.showDoalgo(this.getActivity(), 0, 0);
        lv_quoted_info = (ListView) view.findViewById(R.id.lv_quoted_info);
        ll_fragment_quoted_info_addoptional = (LinearLayout) view.findViewById(R.id.ll_fragment_quoted_info_addoptional);
        bt_fragment_quoted_info_addoptional = (Button) view.findViewById(R.id.bt_fragment_quoted_info_addoptional);
        bt_fragment_quoted_info_addoptional.setOnClickListener(this);
        mAdapter = new NodeTreeAdapter(getActivity(), lv_quoted_info, mLinkedList);
        lv_quoted_info.setAdapter(mAdapter);
        // The two level sizes are passed to the adapter as given.
        mAdapter.setLevelSize1(15);
        mAdapter.setLevelSize2(13);
        getData();
        // Registered after getData is sent, but the request completes asynchronously, so the
        // listener is in place before any row can be tapped.
        mAdapter.setOnByJRTPClickListener(new NodeTreeAdapter.OnByJRTPClickListener() {

            @Override
            public void itemOnClickListener(View view, int id) {
                // id is a position in mLinkedList, the list the adapter displays, and every node
                // there is a ListingInfo built in getData.
                ListingInfo stock = (ListingInfo) mLinkedList.get(id);
                // Group row ids are "1" to "7" in mParentName order, so "6" is the suspended-today
                // group and "3" is the protocol-to-market-making group. Each toggles the add bar
                // when it has children. The two flags are tracked separately. For example, tap 6
                // (bar shown, isJRTPShow true), then tap 3 (isJRXYShow was false, so the bar stays
                // shown and isJRXYShow becomes true), then tap 6 again (isJRTPShow is true, so the
                // bar hides).
                if (stock.get_parentId().equals("0") && stock.get_id().equals("6")) {
                    if (mJRTPSize > 0) {
                        if (!isJRTPShow) {
                            ll_fragment_quoted_info_addoptional.setVisibility(View.VISIBLE);
                            isJRTPShow = true;
                        } else {
                            ll_fragment_quoted_info_addoptional.setVisibility(View.GONE);
                            isJRTPShow = false;
                        }
                    } else {
                        ll_fragment_quoted_info_addoptional.setVisibility(View.GONE);
                        isJRXYShow = false;
                        isJRTPShow = false;
                    }
                } else if (stock.get_parentId().equals("0") && stock.get_id().equals("3")) {
                    if (mJRXYSize > 0) {
                        if (!isJRXYShow) {
                            ll_fragment_quoted_info_addoptional.setVisibility(View.VISIBLE);
                            isJRXYShow = true;
                        } else {
                            ll_fragment_quoted_info_addoptional.setVisibility(View.GONE);
                            isJRXYShow = false;
                        }
                    } else {
                        ll_fragment_quoted_info_addoptional.setVisibility(View.GONE);
                        isJRXYShow = false;
                        isJRTPShow = false;
                    }
                } else {
                    ll_fragment_quoted_info_addoptional.setVisibility(View.GONE);
                    isJRXYShow = false;
                    isJRTPShow = false;
                }
            }
        });
    }

    /**
     * Builds the whole tree from one POST reply. The parent count array must be read before the
     * parent loop, and every child array is added with parentId equal to its group's id.
     */
    public void getData() {
        StringRequest request = new StringRequest(Request.Method.POST,"https://www.quotes-board.example/dongcaiAPI/guaPai.html", new Response.Listener<String>() {
            @SuppressLint("ShowToast")
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Everything below reads from the nested data object, not from the root of the
                    // reply.
                    jsonObject = jsonObject.getJSONObject("data");
                    // optString yields an empty string for a missing count, so the group row still
                    // appears with an empty count instead of failing.
                    mParentCount = new String[]{jsonObject.optString("quotedCount"),
                            jsonObject.optString("marketCount"), jsonObject.optString("covertCount"),
                            jsonObject.optString("directionalCount"), jsonObject.optString("fenhongCount"),
                            jsonObject.optString("tingpaiCount"), jsonObject.optString("zhaipaiCount")};
                    areaData = new ArrayList<>();
                    // Creates exactly seven parent nodes with ids "1" to "7" and parentId "0".
                    // These ids are what the child loops below and the click listener in init rely
                    // on.
                    for (int i = 0; i < mParentName.length; i++) {
                        ListingInfo stock = new ListingInfo();
                        stock.setId(i + 1 + "");
                        stock.setParentId("0");
                        QuotedParent quotedParent = new QuotedParent();
                        quotedParent.setParentName(mParentName[i]);
                        quotedParent.setChildCount(mParentCount[i]);
                        stock.setObj(quotedParent);
                        areaData.add(stock);
                    }
                    // Unlike the later groups, quoted is read with getJSONArray, so a missing key
                    // throws JSONException and goes straight to the catch below.
                    JSONArray jsonArray = jsonObject.getJSONArray("quoted");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        ListingInfo stock = new ListingInfo();
                        stock.setId(obj.getString("StockCode"));
                        stock.setParentId("1");
                        // Only the first child of each group is flagged to show a title, so the
                        // adapter gets one header per non-empty group.
                        if (i == 0) {
                            stock.setShowTitle(true);
                        }
                        IndexQuoted indexQuoted = new IndexQuoted();
                        indexQuoted.setStockCode(obj.optString("StockCode"));
                        indexQuoted.setStockName(obj.optString("StockName"));
                        indexQuoted.setIndustry(obj.optString("Industry"));
                        indexQuoted.setMainBroker(obj.optString("MainBroker"));
                        stock.setObj(indexQuoted);
                        areaData.add(stock);
                    }
                    // optJSONArray returns null for a missing key, and calling length() on that
                    // throws; the catch below then dismisses the dialog and the tree is not
                    // filled.
                    JSONArray marketArray = jsonObject.optJSONArray("market");
                    for (int i = 0; i < marketArray.length(); i++) {
                        JSONObject obj = marketArray.optJSONObject(i);
                        ListingInfo stock = new ListingInfo();
                        stock.setId(obj.optString("StockCode"));
                        stock.setParentId("2");
                        if (i == 0) {
                            stock.setShowTitle(true);
                        }
                        IndexMarket market = new IndexMarket();
                        market.setStockCode(obj.optString("StockCode"));
                        market.setStockName(obj.optString("StockName"));
                        market.setNewAddNum(obj.optString("NewAddNum"));//新增做市
                        market.setBrokerNum(obj.optString("BrokerNum"));
                        stock.setObj(market);
                        areaData.add(stock);
                    }
                    JSONArray convertArray = jsonObject.optJSONArray("covert");
                    // Recorded before the loop so the click listener in init knows whether this
                    // group has any rows to select.
                    mJRXYSize = convertArray.length();
                    for (int i = 0; i < convertArray.length(); i++) {
                        JSONObject obj = convertArray.optJSONObject(i);
                        ListingInfo stock = new ListingInfo();
                        stock.setId(obj.optString("StockCode"));
                        stock.setParentId("3");
                        if (i == 0) {
                            stock.setShowTitle(true);
                        }
                        IndexCovert convert = new IndexCovert();
                        convert.setStockCode(obj.optString("StockCode"));
                        convert.setStockName(obj.optString("StockName"));
                        convert.setFenCengType(obj.optString("FenCengType"));
                        convert.setBrokerNum(obj.optString("BrokerNum"));
                        convert.setZuiXinJia(obj.optString("zuiXinJia"));
                        convert.setZhangFu(obj.optString("zhangFu"));
                        convert.setZouShiOrXieYi(obj.optString("zouShiOrXieYi"));
                        stock.setObj(convert);
                        areaData.add(stock);
                    }
                    JSONArray directionalArray = jsonObject.optJSONArray("directional");
                    for (int i = 0; i < directionalArray.length(); i++) {
                        JSONObject obj = directionalArray.optJSONObject(i);
                        ListingInfo stock = new ListingInfo();
                        stock.setId(obj.optString("StockCode"));
                        stock.setParentId("4");
                        if (i == 0) {
                            stock.setShowTitle(true);
                        }
                        IndexDirectional directional = new IndexDirectional();
                        directional.setStockCode(obj.optString("StockCode"));
                        directional.setStockName(obj.optString("StockName"));
                        directional.setIssuePrice(obj.optString("IssuePrice"));
                        directional.setProjectAdvance(obj.optString("ProjectAdvance"));
                        stock.setObj(directional);
                        areaData.add(stock);
                    }
                    JSONArray fenhongArray = jsonObject.optJSONArray("fenhong");
                    for (int i = 0; i < fenhongArray.length(); i++) {
                        JSONObject obj = fenhongArray.optJSONObject(i);
                        ListingInfo stock = new ListingInfo();
                        // Dividend rows use companycode as their id, while suspension and
                        // delisting rows use securityCode and the other groups use StockCode.
                        stock.setId(obj.optString("companycode"));
                        stock.setParentId("5");
                        if (i == 0) {
                            stock.setShowTitle(true);
                        }
                        QuotedJRFenHong quotedJRFenHong = new QuotedJRFenHong();
                        quotedJRFenHong.setCompanycode(obj.optString("companycode"));
                        quotedJRFenHong.setCompanyName(obj.optString("companyName"));
                        quotedJRFenHong.setSchemetype(obj.optString("schemetype"));
                        quotedJRFenHong.setAssignee(obj.optString("assignee"));
                        quotedJRFenHong.setZouShiOrXieYi(obj.optString("zouShiOrXieYi"));
                        quotedJRFenHong.setFenCengType(obj.optString("fenCengType"));
                        stock.setObj(quotedJRFenHong);
                        areaData.add(stock);
                    }
                    JSONArray tingpaiArray = jsonObject.optJSONArray("tingpai");
                    // The suspended-today size drives the add-bar toggle for group "6" in the same
                    // way mJRXYSize does for group "3".
                    mJRTPSize = tingpaiArray.length();
                    for (int i = 0; i < tingpaiArray.length(); i++) {
                        JSONObject obj = tingpaiArray.optJSONObject(i);
                        ListingInfo stock = new ListingInfo();
                        stock.setId(obj.optString("securityCode"));
                        stock.setParentId("6");
                        if (i == 0) {
                            stock.setShowTitle(true);
                        }
                        QuotedJRTingPai quotedJRTingPai = new QuotedJRTingPai();
                        quotedJRTingPai.setSecurityCode(obj.optString("securityCode"));
                        quotedJRTingPai.setSecurityName(obj.optString("securityName"));
                        quotedJRTingPai.setSuspencTime(obj.optString("suspencTime"));
                        quotedJRTingPai.setSuspendReason(obj.optString("suspendReason"));
                        stock.setObj(quotedJRTingPai);
                        areaData.add(stock);
                    }
                    JSONArray zhaipaiArray = jsonObject.optJSONArray("zhaipai");
                    for (int i = 0; i < zhaipaiArray.length(); i++) {
                        JSONObject obj = zhaipaiArray.optJSONObject(i);
                        ListingInfo stock = new ListingInfo();
                        stock.setId(obj.optString("securityCode"));
                        stock.setParentId("7");
                        if (i == 0) {
                            stock.setShowTitle(true);
                        }
                        QuotedJRZhaiPai quotedJRZhaiPai = new QuotedJRZhaiPai();
                        quotedJRZhaiPai.setSecurityCode(obj.optString("securityCode"));
                        quotedJRZhaiPai.setSecurityName(obj.optString("securityName"));
                        quotedJRZhaiPai.setZouShiOrXieYi(obj.optString("zouShiOrXieYi"));
                        quotedJRZhaiPai.setFenCengType(obj.optString("fenCengType"));
                        stock.setObj(quotedJRZhaiPai);
                        areaData.add(stock);
                    }
                    // sortNodes takes the flat list of parents and children and returns the order
                    // that is appended to the adapter's list. addAll appends rather than replaces,
                    // which is fine because this runs once.
                    mLinkedList.addAll(NodeHelper.sortNodes(areaData));
                    mAdapter.notifyDataSetChanged();
                    // openType is parsed as an int and passed straight to expandOrCollapse as a
                    // list position. A non-numeric value makes parseInt throw, which lands in the
                    // catch below; a value of 7 or more falls back to position 0.
                    if (openType != null && !openType.isEmpty() && Integer.parseInt(openType) < mParentName.length) {
                        mAdapter.expandOrCollapse(Integer.parseInt(openType));
                    } else {
                        mAdapter.expandOrCollapse(0);
                    }
                    // Sent only on the success path; the two catch branches dismiss the loading
                    // dialog directly instead.
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                } catch (Exception e) {
                    DialogUtil.dismissDialog(lodingActivity);
                    e.printStackTrace();
                } catch(Error e) {
                    DialogUtil.dismissDialog(lodingActivity);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                DialogUtil.dismissDialog(lodingActivity);
                // A network failure both dismisses the loading dialog and shows the time-out
                // toast, leaving the list empty.
                ToastUtil.showTwo(getActivity(), R.string.timeOut,R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("mobileType", "ad");
                return param;
            }
        };
        Utils.setTimeOutTag(request, getActivity());
        requestQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bt_fragment_quoted_info_addoptional:
            // isloginUserLogin opens the login screen itself when the flag is false, so the click
            // only needs to return here.
            if (!isloginUserLogin()) {
                return;
            }
            String resultCode = "";
            // Only the map values (the stock codes) are joined. Duplicate codes across the two
            // maps are not removed, so a stock in both would be sent twice.
            Map<String, String> jrtp = mAdapter.getmStockCodesByJRTP();//停牌
            Map<String, String> jrxyzzs = mAdapter.getmStockCodesByJRXYZZS();//协议转做市
            if (jrtp != null && jrtp.size() > 0) {
                Iterator<String> iterator = jrtp.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    resultCode += jrtp.get(key) + ",";
                }
            }
            if (jrxyzzs != null && jrxyzzs.size() > 0) {
                Iterator<String> iterator = jrxyzzs.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    resultCode += jrxyzzs.get(key) + ",";
                }
            }
            // Every value gets a trailing comma, so the last character is cut. For example, values
            // 830001 and 430002 give "830001,430002," and then "830001,430002". An empty string
            // means nothing was selected in either group.
            if (!TextUtils.isEmpty(resultCode)) {
                resultCode = resultCode.substring(0, resultCode.length() - 1);
                // The constructor shows the dialog itself, so the reference only needs to exist
                // for the call.
                creatAlertDialog sheet = new creatAlertDialog(getActivity(), resultCode);
            } else {
                ToastUtil.show(getActivity(), "请选择要添加的自选股");
            }
            break;
        }
    }

    /**
     * 获得一键自选分组
     */
    public void getType() {
        // Replaces the shared loading-dialog reference. Whichever of REFRESH_ISLOGIN,
        // REFRESH_RESULT or REFRESH_NOMORE arrives dismisses this newer dialog.
        lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
        getSessionIdSp = getActivity().getSharedPreferences("jsessionid",
                Context.MODE_PRIVATE);
        // The session id is re-read from preferences on every call and stored in the field, which
        // addOptional later sends as well. A missing entry gives an empty string.
        jsessionid = getSessionIdSp.getString("jsessionid", "");
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                "https://www.quotes-board.example/yiJianZiXuan/cxyiJianZiXuan.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String resul) {
                        try {
                            JSONObject json = new JSONObject(resul);
                            // A state of 100002 routes to the login screen instead of parsing
                            // groups; any other state is handed to Gson as a group list.
                            if ("100002".equals(json.getString("state"))) {
                                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_ISLOGIN));
                            } else {
                                Gson gson = new Gson();
                                // A reply that Gson cannot map throws JsonSyntaxException, which
                                // is not a JSONException; the catch below handles it as well, so
                                // the loading dialog is still dismissed.
                                TypeContent typeContent = gson.fromJson(resul, TypeContent.class);
                                // mType must be set before REFRESH_RESULT is posted, because the
                                // handler and creatAlertDialog.onItemClick both read it.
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
            public void onErrorResponse(VolleyError arg0) {
                // On a network error mType keeps whatever value it had before, and only the
                // loading dialog is dismissed.
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
            }
        })
        {
            //重写
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String,String> map=new HashMap<>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                return map;
            };
        };
        Utils.setTimeOutTag(postRequest, getActivity());
        requestQueue.add(postRequest);
    }
    /**
     * 创建alertDialog
     */
    public class creatAlertDialog implements AdapterView.OnItemClickListener
    {
        /**
         * The dialog is created and shown in the constructor; it closes on an outside tap or after
         * a group is picked.
         */
        AlertDialog myDialog  ;
        String codeStr ;

        /**
         * chooseAdapter must be assigned before getType is called, because the handler pushes the
         * fetched groups into that field when the reply arrives. The selected codes are kept in
         * codeStr until a group is picked.
         */
        public creatAlertDialog(Context context,String codeStr) {
            this.codeStr =codeStr ;
            myDialog = new AlertDialog.Builder(context).create();
            myDialog.show();
            Window window = myDialog.getWindow();

            // setContentView is called after show, when the dialog window exists.
            window.setContentView(R.layout.alert_onekey_choose);
            myDialog.setCanceledOnTouchOutside(true);
            ListView listView =  (ListView) window.findViewById(R.id.onekey_choose_list);
            listView.setOnItemClickListener(this);
            chooseAdapter=new GroupChooseAdapter(getActivity());
            listView.setAdapter(chooseAdapter);
            listView.setOnItemClickListener(this);
            getType();
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View arg1,
                                int position, long arg3) {
            // position indexes mType, which is the list that REFRESH_RESULT passed to
            // chooseAdapter, so the tapped row and its group id line up.
            addOptional(codeStr,mType.get(position).getID());
            myDialog.dismiss();
        }
    }
    /**
     * 点击添加自选
     */
    public void addOptional(String codeStr,String optionalId) {
        // Shows a new loading dialog for the insert; both reply paths send REFRESH_NOMORE, so it
        // is dismissed even when flag is not "1" and no toast appears.
        lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                "https://www.quotes-board.example/yiJianZiXuan/insertCode.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            JSONObject data=json.getJSONObject("data");
                            // Only a flag of "1" produces the success toast; any other value
                            // passes silently.
                            if ("1".equals(data.getString("flag"))) {
                                ToastUtil.show(getActivity(), "成功加入自选股");
                            }
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToastUtil.showTwo(getActivity(), R.string.timeOut,R.drawable.tishi);
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
            }
        })
        {
            //重写
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String,String> map=new HashMap<>();
                map.put("mobileType", "ad");
                map.put("Code",codeStr);
                // Relies on jsessionid having been loaded by an earlier getType or isLogin call;
                // this method does not read preferences itself.
                map.put("jsessionid", jsessionid);
                map.put("optionalId", optionalId);
                return map;
            };
        };
        Utils.setTimeOutTag(postRequest, getActivity());
        requestQueue.add(postRequest);
    }

    /**
     * 验证用户是否登陆
     */
    public void isLogin() {
        getSessionIdSp = getActivity().getSharedPreferences("jsessionid",
                Context.MODE_PRIVATE);
        jsessionid = getSessionIdSp.getString("jsessionid", "");
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                "https://www.quotes-board.example/userinfo/appIsLogin.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject returnjson = new JSONObject(result);
                    // Only a state of 101101 counts as logged in; any other state clears the flag,
                    // and a parse failure leaves it unchanged.
                    if ("101101".equals(returnjson.getString("state"))) {
                        isLogin = true;
                    } else {
                        isLogin = false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // A network error leaves isLogin as it was, so a user who was marked logged in stays
            // marked.
            @Override
            public void onErrorResponse(VolleyError arg0) {

            }
        })
        {// 重写
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> map = new HashMap<String, String>();
                map.put("jsessionid", jsessionid);
                map.put("mobileType", "ad");

                return map;
            };
        };
        Utils.setTimeOutTag(postRequest, getActivity());
        requestQueue.add(postRequest);
    }

    /**
     * 判断用户是否登陆
     */
    public boolean isloginUserLogin(){
        if (!this.isLogin) {
            Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
            startActivity(loginIntent);
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Re-checking on every resume lets a user who comes back from LoginActivity be recognised
        // before pressing the add button again.
        isLogin();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the shared queue and the host activity to Utils.cancelAllRequest after the
        // superclass teardown.
        Utils.cancelAllRequest(requestQueue, getActivity());
    }
}
