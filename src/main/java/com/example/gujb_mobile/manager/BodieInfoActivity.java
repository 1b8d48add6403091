/*
 * Shows a screen for browsing intermediary institutions in three tabs (broker, accounting firm and
 * lawyer), each backed by its own fragment, plus a live search box. Typing non-empty text calls
 * updateData, which picks one of three POST searches by the current type. Each response parser
 * flattens the server's institution and security arrays into the shared list and posts
 * REFRESH_RESULT to mHandler, which swaps the fragment area for the result list. Clicking an
 * institution row feeds its name or code to the active tab's fragment, while a security row saves
 * its code and name to preferences and opens a detail screen.
 */
package com.example.gujb_mobile.manager;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.manager.BodieInfoAdapter;
import com.example.fragment.index.MarketInstitutionAccountFragment;
import com.example.fragment.index.MarketInstitutionBrokerFragment;
import com.example.fragment.index.MarketInstitutionLawyerFragment;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：中介机构
 */
public class BodieInfoActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * Obtained once in onCreate through Utils.getRequestQueue; all three searches add to it, and
     * onDestroy hands it to Utils.cancelAllRequest.
     */
    private RequestQueue requestQueue;
    private TextView title;
    private TextView action;
    private ImageButton ib_dongmq_fatie_back;
    private Button tv_fragment_institution;
    private EditText et_fragment_institution;
    private Button bt_market_institution_js;
    private Button bt_market_institution_kj;
    private Button bt_market_institution_ls;
    private TextView tv_market_institution_1;
    private TextView tv_market_institution_2;
    private TextView tv_market_institution_3;
    private FrameLayout fl_market_institution_content;
    private ListView institution_sou_listView;
    /**
     * Message code posted after a response is parsed; it is mHandler's only case, which shows or
     * hides the result list depending on the size of list.
     */
    private final int REFRESH_RESULT = 0x00010012;
    /**
     * Posted after a parse exception or a network error; mHandler has no case for it, so the
     * visible views stay as they were.
     */
    private final int REFRESH_NOMORE = 0x00010013;
    private FragmentManager fm = null;
    private FragmentTransaction ft = null;
    private MarketInstitutionBrokerFragment brokerFragment;//经纪商
    private MarketInstitutionAccountFragment accountFragment;//会计
    /**
     * Tab indicator views indexed by tab position: 0 is tv_market_institution_1, 1 is _2 and 2 is
     * _3. textSelect indexes this list and mapBut with the same position.
     */
    private List<TextView> map = new ArrayList<TextView>();
    /**
     * Tab buttons in the same order as map: 0 shows the broker fragment (js), 1 the accounting
     * fragment (kj) and 2 the lawyer fragment (ls). For the last two, the tab position therefore
     * differs from type.
     */
    private List<Button> mapBut = new ArrayList<Button>();
    private BodieInfoAdapter mBodieInfoAdapter;
    /**
     * Search results from the most recent response. Each response for the active tab clears it and
     * refills it, and the item click handler reads it by position.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    /**
     * Current search box text, refreshed on every text change and sent as the search term by all
     * three requests, under the keys accountingfirm, legaladvisor or broker.
     */
    private String accountingfirm = "";
    private String brokerCode;
    private String lawyerName;
    /**
     * Active tab: 0 broker, 1 lawyer, 2 accounting. It chooses the request in updateData, lets
     * only the matching response rewrite list, and chooses which fragment receives a picked
     * institution.
     */
    private int type = 0;
    private String accountingFirmName = "";
    private MarketInstitutionLawyerFragment lawyerFragment;//法律顾问
    /**
     * Preferences file named MarketCode; a clicked security row writes the keys MarketCode and
     * MarketName here.
     */
    private SharedPreferences marketSharepreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_market_institution);
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        marketSharepreference = getSharedPreferences("MarketCode", MODE_PRIVATE);
        initView();
    }

    private void initView() {
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        title.setText("中介机构");
        action.setVisibility(View.GONE);
        ib_dongmq_fatie_back.setOnClickListener(this);

        institution_sou_listView = (ListView) findViewById(R.id.institution_sou_listView);
        bt_market_institution_js = (Button) findViewById(R.id.bt_market_institution_js);
        bt_market_institution_ls = (Button) findViewById(R.id.bt_market_institution_ls);
        bt_market_institution_kj = (Button) findViewById(R.id.bt_market_institution_kj);
        tv_fragment_institution = (Button) findViewById(R.id.tv_fragment_institution);
        tv_market_institution_1 = (TextView) findViewById(R.id.tv_market_institution_1);
        tv_market_institution_2 = (TextView) findViewById(R.id.tv_market_institution_2);
        tv_market_institution_3 = (TextView) findViewById(R.id.tv_market_institution_3);
        et_fragment_institution = (EditText) findViewById(R.id.et_fragment_institution);
        institution_sou_listView = (ListView) findViewById(R.id.institution_sou_listView);//搜索listview
        fl_market_institution_content = (FrameLayout) findViewById(R.id.fl_market_institution_content);
        mBodieInfoAdapter = new BodieInfoAdapter(this);
        institution_sou_listView.setAdapter(mBodieInfoAdapter);
        et_fragment_institution.addTextChangedListener(this);
        bt_market_institution_js.setOnClickListener(this);
        bt_market_institution_ls.setOnClickListener(this);
        bt_market_institution_kj.setOnClickListener(this);
        tv_fragment_institution.setOnClickListener(this);

        map.clear();
        map.add(tv_market_institution_1);
        map.add(tv_market_institution_2);
        map.add(tv_market_institution_3);

        mapBut.clear();
        mapBut.add(bt_market_institution_js);
        mapBut.add(bt_market_institution_kj);
        mapBut.add(bt_market_institution_ls);

        fm = getFragmentManager();

        // All three fragments are created up front so that tab clicks can swap them in with
        // replace. The broker fragment is shown first, matching type's initial value of 0.
        ft = fm.beginTransaction();
        if (brokerFragment == null) {
            brokerFragment = new MarketInstitutionBrokerFragment();
        }
        if (accountFragment == null) {
            accountFragment = new MarketInstitutionAccountFragment();
        }
        if (lawyerFragment == null) {
            lawyerFragment = new MarketInstitutionLawyerFragment();
        }
        ft.replace(R.id.fl_market_institution_content, brokerFragment);
        ft.commit();
        // Tab position 0 is the broker button, which matches the fragment just shown.
        textSelect(0);
        mBodieInfoAdapter.setmItemOnClickListener(new BodieInfoAdapter.ItemOnClickListener() {

            @Override
            public void itemOnClickListener(View v, int position) {
                // The position indexes the shared list that the handler last gave the adapter.
                // Rows with TYPE "0" came from mechanismList (institutions) and rows with TYPE "1"
                // from mapList (securities).
                Map<String, Object> item = list.get(position);
                if (item.get("TYPE").toString().equals("0")) {
                    // Clearing the box fires onTextChanged with empty text, which sends no
                    // request; the result list is then hidden to reveal the fragment again.
                    et_fragment_institution.setText("");
                    institution_sou_listView.setVisibility(View.GONE);
                    fl_market_institution_content.setVisibility(View.VISIBLE);

                    // Broker rows carry PARTYCODE, so the broker fragment gets a code. Lawyer and
                    // accounting rows carry only a name, which both parsers store under
                    // ACCOUNTINGFIRM.
                    if (type == 0) {
                        brokerCode = item.get("PARTYCODE").toString();
                        brokerFragment.setCode(brokerCode);
                    } else if (type == 1) {
                        lawyerName = item.get("ACCOUNTINGFIRM").toString();
                        lawyerFragment.setLegaladvisor(lawyerName);
                    } else if (type == 2) {
                        accountingFirmName = item.get("ACCOUNTINGFIRM").toString();
                        accountFragment.setAccountingfirm(accountingFirmName);
                    }

                } else {
                    // Security row: the detail screen is started, and the row's SECURITYCODE and
                    // SECURITYSNAME are saved to the MarketCode preferences with a synchronous
                    // commit.
                    Intent intent = new Intent(BodieInfoActivity.this, MarketDteailActivity.class);

                    startActivity(intent);
                    SharedPreferences.Editor edit = marketSharepreference.edit();
                    edit.putString("MarketCode", item.get("SECURITYCODE").toString());
                    edit.putString("MarketName", item.get("SECURITYSNAME").toString());
                    edit.commit();
                }
            }

        });

    }

    //查询
    public void updateData() {
        // The thread only picks and enqueues a request; the request queue performs the fetch
        // itself.
        new Thread() {
            public void run() {

                // Maps type to its search: 2 is accounting, 1 is lawyer and 0 is broker. Any other
                // value sends nothing.
                if (type == 2) {
                    getAccountData();
                } else if (type == 1) {

                    getLawyerData();

                } else if (type == 0) {

                    getShangData();

                }

            }

            ;
        }.start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so handleMessage may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case REFRESH_RESULT:
                    // With results, the adapter gets the shared list itself and the list view
                    // replaces the fragment area. With none (after the "no results" toast), the
                    // fragment area stays in front.
                    if (list.size() > 0) {
                        mBodieInfoAdapter.setList(list);
                        mBodieInfoAdapter.notifyDataSetChanged();
                        institution_sou_listView.setVisibility(View.VISIBLE);
                        fl_market_institution_content.setVisibility(View.GONE);
                    } else {
                        institution_sou_listView.setVisibility(View.GONE);
                        fl_market_institution_content.setVisibility(View.VISIBLE);
                    }

                    break;


            }
        }
    };

    /**
     * 查询会计师
     */
    public void getAccountData() {

        StringRequest request = new StringRequest(Request.Method.POST, "https://www.fundportal.example/jiGou/accountingSearchResult.html", new Response.Listener<String>() {

            @Override
            public void onResponse(String result) {

                try {
                    // A response that arrives after the user has switched tabs is dropped without
                    // posting a message, so it cannot fill list with rows of the wrong kind.
                    if (type != 2) { return; }
                    list.clear();
                    JSONObject jsonObject1 = new JSONObject(result);
                    // If gjbData or mechanismList is missing, opt returns null and the next call
                    // throws. The catch block then posts REFRESH_NOMORE.
                    JSONArray jsonArray1 = jsonObject1.optJSONObject("gjbData").optJSONArray("mechanismList");

                    if (jsonArray1.length() != 0) {
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            JSONObject JSONObject2 = jsonArray1.optJSONObject(i);
                            map.put("ACCOUNTINGFIRM", JSONObject2.optString("ACCOUNTINGFIRM"));
                            map.put("COUNT", JSONObject2.optString("COUNT"));
                            // TYPE "0" marks an institution row, which the click handler sends to
                            // a fragment.
                            map.put("TYPE", "0");
                            list.add(map);
                        }
                    }
                    JSONArray jsonArray2 = jsonObject1.optJSONObject("gjbData").optJSONArray("mapList");

                    if (jsonArray2.length() != 0) {
                        for (int i = 0; i < jsonArray2.length(); i++) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            JSONObject JSONObject = jsonArray2.optJSONObject(i);
                            map.put("SECURITYCODE", JSONObject.optString("SECURITYCODE"));
                            map.put("SECURITYSNAME", JSONObject.optString("SECURITYSNAME"));
                            map.put("ACCOUNTINGFIRM", JSONObject.optString("ACCOUNTINGFIRM"));
                            map.put("SUBLEVEL", JSONObject.optString("SUBLEVEL"));
                            map.put("MARKET", JSONObject.optString("MARKET"));
                            // TYPE "1" marks a security row, which opens the detail screen when
                            // clicked.
                            map.put("TYPE", "1");
                            list.add(map);
                        }
                    }

                    // When both arrays are empty, the toast shows and REFRESH_RESULT still
                    // follows, so the handler switches back to the fragment area.
                    if (list.size() < 1) {
                        ToastUtil.showTwo(BodieInfoActivity.this, "无搜索结果!", R.drawable.tishi);
                    }
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                } catch (Exception e) {

                    e.printStackTrace();
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {

                // On a network failure or timeout, a toast is shown and then REFRESH_NOMORE is
                // posted, which leaves list and the views untouched.
                ToastUtil.showTwo(BodieInfoActivity.this, R.string.timeOut, R.drawable.tishi);
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();

                map.put("mobileType", "ad");
                // Volley calls getParams when it builds the body, so the request sends whatever
                // accountingfirm holds at that moment.
                map.put("accountingfirm", accountingfirm);
                return map;
            }

        };
        // Utils.setTimeOutTag receives this activity, the same argument that onDestroy passes to
        // Utils.cancelAllRequest.
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);
    }

    /**
     * 查询律师
     */
    public void getLawyerData() {

        StringRequest request = new StringRequest(Request.Method.POST, "https://www.fundportal.example/jiGou/lawyerSearchResult.html",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String result) {
                        try {
                            // Works like the accounting search, but reads LEGALADVISOR and stores
                            // it under ACCOUNTINGFIRM, the key the click handler reads when type
                            // is 1.
                            if (type != 1) { return; }
                            list.clear();
                            JSONObject jsonObject1 = new JSONObject(result);
                            JSONArray jsonArray1 = jsonObject1.optJSONObject("gjbData").optJSONArray("mechanismList");

                            if (jsonArray1.length() != 0) {
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    JSONObject JSONObject2 = jsonArray1.optJSONObject(i);
                                    map.put("ACCOUNTINGFIRM", JSONObject2.optString("LEGALADVISOR"));
                                    map.put("COUNT", JSONObject2.optString("COUNT"));
                                    map.put("TYPE", "0");
                                    list.add(map);
                                }
                            }
                            JSONArray jsonArray2 = jsonObject1.optJSONObject("gjbData").optJSONArray("mapList");

                            if (jsonArray2.length() != 0) {
                                for (int i = 0; i < jsonArray2.length(); i++) {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    JSONObject JSONObject = jsonArray2.optJSONObject(i);
                                    map.put("SECURITYCODE", JSONObject.optString("SECURITYCODE"));
                                    map.put("SECURITYSNAME", JSONObject.optString("SECURITYSNAME"));
                                    map.put("ACCOUNTINGFIRM", JSONObject.optString("LEGALADVISOR"));
                                    map.put("SUBLEVEL", JSONObject.optString("SUBLEVEL"));
                                    map.put("MARKET", JSONObject.optString("MARKET"));
                                    map.put("TYPE", "1");
                                    list.add(map);
                                }
                            }

                            if (list.size() < 1) {
                                ToastUtil.showTwo(BodieInfoActivity.this, "无搜索结果!", R.drawable.tishi);
                            }
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                        } catch (Exception e) {

                            e.printStackTrace();
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));

                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToastUtil.showTwo(BodieInfoActivity.this, R.string.timeOut, R.drawable.tishi);
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();

                map.put("mobileType", "ad");
                // The shared search text is sent under this endpoint's key, legaladvisor.
                map.put("legaladvisor", accountingfirm);
                return map;
            }

        };
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);
    }

    /**
     * 查询券商
     */
    public void getShangData() {

        StringRequest request = new StringRequest(Request.Method.POST, "https://www.fundportal.example/jiGou/quanShangSearchResult.html",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String result) {

                        try {
                            // Only broker responses are accepted while type is 0; any other tab
                            // drops them without posting.
                            if (type != 0) { return; }
                            list.clear();
                            JSONObject jsonObject1 = new JSONObject(result);
                            JSONArray jsonArray1 = jsonObject1.optJSONObject("gjbData").optJSONArray("mechanismList");

                            if (jsonArray1.length() != 0) {
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    JSONObject JSONObject2 = jsonArray1.optJSONObject(i);
                                    // Broker institutions use COMPANYSNAME as their name and also
                                    // keep PARTYCODE, which the click handler passes to
                                    // brokerFragment.setCode.
                                    map.put("ACCOUNTINGFIRM", JSONObject2.optString("COMPANYSNAME"));
                                    map.put("PARTYCODE", JSONObject2.optString("PARTYCODE"));
                                    map.put("COUNT", JSONObject2.optString("COUNT"));
                                    map.put("TYPE", "0");
                                    list.add(map);
                                }
                            }
                            JSONArray jsonArray2 = jsonObject1.optJSONObject("gjbData").optJSONArray("mapList");

                            if (jsonArray2.length() != 0) {
                                for (int i = 0; i < jsonArray2.length(); i++) {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    JSONObject JSONObject = jsonArray2.optJSONObject(i);
                                    map.put("SECURITYCODE", JSONObject.optString("SECURITYCODE"));
                                    map.put("SECURITYSNAME", JSONObject.optString("SECURITYSNAME"));
                                    // Two fields are joined with a dash: PARTYNAME "A" and FLAG
                                    // "B" give "A-B". An absent field becomes an empty string
                                    // through optString, giving "A-".
                                    map.put("ACCOUNTINGFIRM", JSONObject.optString("PARTYNAME") + "-" + JSONObject.optString("FLAG"));
                                    map.put("SUBLEVEL", JSONObject.optString("SUBLEVEL"));
                                    map.put("MARKET", JSONObject.optString("MARKET"));
                                    map.put("TYPE", "1");
                                    list.add(map);
                                }
                            }

                            if (list.size() < 1) {
                                ToastUtil.showTwo(BodieInfoActivity.this, "无搜索结果!", R.drawable.tishi);
                            }
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                        } catch (Exception e) {

                            e.printStackTrace();
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));

                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {

                ToastUtil.showTwo(BodieInfoActivity.this, R.string.timeOut, R.drawable.tishi);
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();

                map.put("mobileType", "ad");
                // The shared search text is sent under this endpoint's key, broker.
                map.put("broker", accountingfirm);
                return map;
            }

        };
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        // A fresh transaction begins on every click and is committed at the end, even for the back
        // and clear buttons, where it holds no operations.
        ft = fm.beginTransaction();
        int id = v.getId();
        if (id == R.id.ib_dongmq_fatie_back) {
            finish();

        } else if (id == R.id.tv_fragment_institution) {
            et_fragment_institution.setText("");
            institution_sou_listView.setVisibility(View.GONE);
            fl_market_institution_content.setVisibility(View.VISIBLE);


        } else if (id == R.id.bt_market_institution_ls) {
            // Lawyer button: tab position 2 in map and mapBut, but type 1.
            ft.replace(R.id.fl_market_institution_content, lawyerFragment);
            textSelect(2);
            type = 1;
            et_fragment_institution.setText("");
            institution_sou_listView.setVisibility(View.GONE);
            fl_market_institution_content.setVisibility(View.VISIBLE);


        } else if (id == R.id.bt_market_institution_js) {
            // Broker button: tab position 0 and type 0.
            ft.replace(R.id.fl_market_institution_content, brokerFragment);
            textSelect(0);
            type = 0;
            et_fragment_institution.setText("");
            institution_sou_listView.setVisibility(View.GONE);
            fl_market_institution_content.setVisibility(View.VISIBLE);


        } else if (id == R.id.bt_market_institution_kj) {
            // Accounting button: tab position 1, but type 2.
            ft.replace(R.id.fl_market_institution_content, accountFragment);
            textSelect(1);//选中
            type = 2;
            et_fragment_institution.setText("");
            institution_sou_listView.setVisibility(View.GONE);
            fl_market_institution_content.setVisibility(View.VISIBLE);


        }
        ft.commit();
    }

    public void textSelect(int position) {
        // Every indicator is hidden and every button turned black first, so only the chosen tab
        // ends up highlighted. The position must be 0 to 2, or get throws.
        for (int i = 0; i < map.size(); i++) {
            map.get(i).setVisibility(View.INVISIBLE);
            mapBut.get(i).setTextColor(Color.BLACK);
        }
        map.get(position).setVisibility(position);
        mapBut.get(position).setTextColor(0xFF003660);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue and this activity are passed to Utils.cancelAllRequest, with the same activity
        // argument each request received in Utils.setTimeOutTag.
        Utils.cancelAllRequest(requestQueue, this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change reads the box and, if it is non-empty, starts a new search. Earlier requests
        // stay queued, so several may be in flight, and the last matching one to answer refills
        // list.
        accountingfirm = et_fragment_institution.getText().toString();
        if (accountingfirm.length() > 0) {
            updateData();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }


}
