/*
 * Hosts two switchable fragments under a pair of tabs, plus a stock search box whose suggestions
 * come from two chained network requests. Each edit of the box starts getSearchData. That method
 * fetches a token, posts the typed text with it, flattens the reply into shujus and signals
 * mHandler, which loads the rows into the list adapter. Picking a row strips the code, fills the
 * box and passes the code through callBackValue. A listener must be registered with
 * setCallBackValue before the clear button or a row is used. searchText is shared between the text
 * listener and the reply callback so that replies for older text are dropped.
 */
package com.example.gujb_mobile.index.merge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.market.MarketSearchAdapter;
import com.example.entity.market.MarketSouContent;
import com.example.entity.market.MarketSouJieGuo;
import com.example.entity.market.MarketSouRepDataJianPanBaoShuChu;
import com.example.entity.market.MarketSouShuJu;
import com.example.fragment.index.merge.DataFragment;
import com.example.fragment.index.merge.MergeFragment;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.R;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers itself as the click, text-change and list-item listener, so onClick tells the back,
 * clear and tab views apart by view id.
 */
public class MergeDataActivity extends BaseFragmentActivity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {

    private ImageButton ib_dongmq_fatie_back; //返回
    private TextView tv_merge_index_bing; //并购
    private TextView tv_merge_index_data; //数据
    /**
     * Tab indices accepted by showFragment: 0 selects mergeFragment and 1 selects dataFragment.
     */
    public static final int FRAGMENT_ONE = 0;
    public static final int FRAGMENT_TWO = 1;
    /**
     * Each fragment is created the first time its tab is shown and then kept, hidden or shown,
     * from then on; dataFragment stays null until the data tab is first opened.
     */
    private MergeFragment mergeFragment;
    private DataFragment dataFragment;
    /**
     * Message code that mHandler uses to apply a finished search.
     */
    private final int REFRESH_DEVICE = 65553; //刷新搜索结果
    private FragmentManager fm = null;
    private EditText et_merge_index_search; //搜索框
    private ImageButton ib_merge_index_clean; //删除
    private FrameLayout fl_merge_index_tan;
    private ListView merge_index_listView; //搜索列表
    private RequestQueue requestQueue;
    private MarketSearchAdapter marketsouAdapter;
    private String searchText; //搜索公司
    private TextView title;
    private TextView action;
    /**
     * Set by the token request's reply and read later by the search request's getParams.
     */
    private String token = "";
    /**
     * Replaced as a whole by each accepted reply rather than appended to, then handed to the
     * adapter by mHandler.
     */
    private List<MarketSouShuJu> shujus = new ArrayList<MarketSouShuJu>();
    /**
     * Code of the picked row without its two-character prefix; emptied when the box becomes empty.
     */
    private String securityCode;
    /**
     * Receives the picked code, or an empty string when the clear button is pressed.
     */
    CallBackValue callBackValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_data);
        initView();
    }

    // 初始化控件
    private void initView() {
        // fm must be set before showFragment builds its transaction; showing the merge tab here
        // means mergeFragment exists from startup.
        fm = getSupportFragmentManager();
        showFragment(FRAGMENT_ONE);

        //返回
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        ib_dongmq_fatie_back.setOnClickListener(this);

        //标题
        title = (TextView) findViewById(R.id.title);
        title.setText("并购数据");
        //跳转
        action = (TextView) findViewById(R.id.action);
        action.setVisibility(View.GONE);

        //搜索框
        et_merge_index_search = (EditText) findViewById(R.id.et_merge_index_search);
        et_merge_index_search.addTextChangedListener(this);

        //删除
        ib_merge_index_clean = (ImageButton) findViewById(R.id.ib_merge_index_clean);
        ib_merge_index_clean.setOnClickListener(this);

        //搜索结果
        fl_merge_index_tan = (FrameLayout)findViewById(R.id.fl_merge_index_tan);
        // Alpha is on a 0 to 255 scale, so 100 leaves the overlay background partly transparent.
        fl_merge_index_tan.getBackground().setAlpha(100);


        //搜索列表
        merge_index_listView = (ListView) findViewById(R.id.merge_index_listView);

        //并购、数据
        tv_merge_index_bing = (TextView)findViewById(R.id.tv_merge_index_bing);
        tv_merge_index_data = (TextView)findViewById(R.id.tv_merge_index_data);
        tv_merge_index_bing.setOnClickListener(this);
        tv_merge_index_data.setOnClickListener(this);

        //搜索跳转
        merge_index_listView.setOnItemClickListener(this);

        //搜索结果适配器
        requestQueue = Utils.getRequestQueue(requestQueue, MergeDataActivity.this);
        marketsouAdapter = new MarketSearchAdapter(MergeDataActivity.this);
        merge_index_listView.setAdapter(marketsouAdapter);
    }

    // 将返回结果转给对应的fragment
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // Results with no Intent are ignored; resultCode 10210 is routed to mergeFragment and
            // every other code to dataFragment.
            if (resultCode == 10210) {
                mergeFragment.onActivityResult(requestCode, resultCode, data);
            }
            else {
                dataFragment.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back: //返回
                finish();
                break;

            case R.id.ib_merge_index_clean: //删除
                // Clearing the text fires afterTextChanged with an empty string, which hides the
                // overlay and this button and resets securityCode.
                et_merge_index_search.setText("");
                // Listeners are told the filter is empty, then the merge tab is brought forward if
                // it was hidden.
                callBackValue.sendMessageValue("");

                changeEdit(mergeFragment);
                break;

            case R.id.tv_merge_index_bing: //并购
                // The chosen tab gets the light background and main-tone text, and the other tab
                // is reset to white with black text; the data branch below swaps the roles.
                tv_merge_index_bing.setBackgroundColor(getResources().getColor(R.color.main_F7F7F7));
                tv_merge_index_data.setBackgroundColor(getResources().getColor(R.color.white));
                tv_merge_index_bing.setTextColor(getResources().getColor(R.color.main_tone));
                tv_merge_index_data.setTextColor(getResources().getColor(R.color.black));
                showFragment(FRAGMENT_ONE);
                break;
            case R.id.tv_merge_index_data: //数据
                tv_merge_index_bing.setBackgroundColor(getResources().getColor(R.color.white));
                tv_merge_index_data.setBackgroundColor(getResources().getColor(R.color.main_F7F7F7));
                tv_merge_index_bing.setTextColor(getResources().getColor(R.color.black));
                tv_merge_index_data.setTextColor(getResources().getColor(R.color.main_tone));
                showFragment(FRAGMENT_TWO);
                break;

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every change starts a lookup, including changes made by onClick and onItemClick.
        // searchText keeps the latest text so the reply callback can tell whether its results are
        // still current.
        searchText = s.toString();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // getSearchData only builds and queues a request, so this thread ends soon after
                // queueing it.
                getSearchData(searchText);

            }
        }).start();

        // Non-empty text shows the result overlay and the clear button. Empty text hides both and
        // drops the picked code, although a lookup for the empty text was still started above.
        if (searchText.length() > 0) {
            runOnUiThread(new Runnable() {
                public void run() {
                    fl_merge_index_tan.setVisibility(View.VISIBLE);
                    ib_merge_index_clean.setVisibility(View.VISIBLE);
                }
            });

        } else {
            searchText = "";
            securityCode = "";
            runOnUiThread(new Runnable() {
                public void run() {
                    fl_merge_index_tan.setVisibility(View.GONE);
                    ib_merge_index_clean.setVisibility(View.GONE);
                }
            });
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getDaiMa() is taken to start with a two-character market prefix that is removed here. A
        // value shorter than 2 characters would throw. Positions index the rows the adapter shows,
        // since shujus may already be a newer search's list.
        securityCode = marketsouAdapter.getItem(position).getDaiMa().substring(2);
        // Example: a row named ABC with code XX123456 gives securityCode 123456 and box text
        // ABC(123456).
        searchText = marketsouAdapter.getItem(position).getMingCheng() + "(" + securityCode + ")";
        // setText fires afterTextChanged, which starts a lookup for the combined text and shows
        // the overlay; the next line hides it again at once.
        et_merge_index_search.setText(searchText);
        fl_merge_index_tan.setVisibility(View.GONE);

        // Listeners get the bare code, then the merge tab is brought forward if hidden.
        callBackValue.sendMessageValue(securityCode);

        changeEdit(mergeFragment);
    }

    //编辑框切换
    private void changeEdit(Fragment currentFragment){
        if(currentFragment.isHidden()){
            tv_merge_index_bing.setBackgroundColor(getResources().getColor(R.color.main_F7F7F7));
            tv_merge_index_data.setBackgroundColor(getResources().getColor(R.color.white));
            tv_merge_index_bing.setTextColor(getResources().getColor(R.color.main_tone));
            tv_merge_index_data.setTextColor(getResources().getColor(R.color.black));

            showFragment(FRAGMENT_ONE);
        }
    }

    // 更新目前的fragment
    public void showFragment(int index) {
        // Every call hides whichever fragments exist, then adds or shows the requested one in the
        // same transaction, so at most one is visible after the commit. The first request for a
        // tab adds a new fragment to fl_merge_index_content, and later requests show the kept
        // instance. An index other than 0 or 1 leaves both hidden.
        FragmentTransaction ft = fm.beginTransaction();
        hideFragment(ft);


        switch (index) {
            case FRAGMENT_ONE: //并购
                if (mergeFragment == null) {
                    mergeFragment = new MergeFragment();
                    ft.add(R.id.fl_merge_index_content, mergeFragment);
                }
                else {
                    ft.show(mergeFragment);
                }
                break;
            case FRAGMENT_TWO: //数据
                if (dataFragment == null) {
                    dataFragment = new DataFragment();
                    ft.add(R.id.fl_merge_index_content, dataFragment);
                }
                else {
                    ft.show(dataFragment);
                }
                break;
        }

        ft.commit();
    }

    // 隐藏Fragment
    public void hideFragment(FragmentTransaction ft) {
        // Skips fragments not yet created; the hides are only recorded on ft and take effect when
        // the caller commits.
        if (mergeFragment != null) {
            ft.hide(mergeFragment);
        }

        if (dataFragment != null) {
            ft.hide(dataFragment);
        }
    }


    /**
     * 刷新搜索结果列表，无结果时隐藏搜索弹层
     */
    private Handler mHandler = new Handler() {
        // The Handler is built while the activity is constructed, so its messages run on that
        // thread's looper. When a reply has rows, the adapter gets the new list and the overlay
        // keeps its state. With no rows, the overlay is hidden and the adapter keeps its previous
        // rows.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_DEVICE: // 搜索结果返回
                    if (shujus.size() > 0) {
                        marketsouAdapter.setmDatas(shujus);
                        marketsouAdapter.notifyDataSetChanged();
                    }
                    else {
                        fl_merge_index_tan.setVisibility(View.GONE);
                    }


                    break;


            }
        }
    };

    // 先获取token，再用token查询键盘宝搜索结果
    public void getSearchData(final String contentText) {
        // The GET reply's JSON field data holds the token, and the POST is built inside its
        // success callback so the token is known before the search is sent. Either request failing
        // shows the timeout toast, while a parse exception is only printed.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.stockapp.example/quickreport/getToken.html?mobileType=ad",

            // 第三个参数Listener为服务器响应成功的回调
            new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {
                        JSONObject info = new JSONObject(s);
                        // Stored in the field because getParams runs later, when Volley sends the
                        // POST.
                        token = info.getString("data");

                        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://gw.yundzh.com/kbspirit",

                        // 第三个参数Listener为服务器响应成功的回调

                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String s) {
                                    try {
                                        // 只处理与当前搜索框内容一致的结果
                                        if (!contentText.equals(searchText)) {
                                            return;
                                        }
                                        Gson gson = new Gson();
                                        MarketSouContent repDatas = gson.fromJson(s.toString(), MarketSouContent.class);
                                        // The ShuJu of every JieGuo in every block are collected
                                        // into a new list that then replaces shujus.
                                        List<MarketSouShuJu> found = new ArrayList<MarketSouShuJu>();
                                        // getData and its inner lists are iterated without null
                                        // checks; any exception here is caught below and leaves
                                        // shujus unchanged.
                                        for (MarketSouRepDataJianPanBaoShuChu reps : repDatas.getData().getRepDataJianPanBaoShuChu()) {
                                            for (MarketSouJieGuo results : reps.getJieGuo()) {
                                                found.addAll(results.getShuJu());
                                            }
                                        }
                                        shujus = found;
                                        // shujus is replaced before the message is sent, so
                                        // handleMessage reads this reply's list.
                                        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    ToastUtil.showTwo(MergeDataActivity.this, R.string.timeOut, R.drawable.tishi);
                                }
                            }) {

                            // 这句话是必须重写的，其作用向post请求的服务器传输参数。否则服务器接受不到post的数据。
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<String, String>();

                                // Sends fixed values for count (10), type (0) and market (SO),
                                // together with the current token and the text this lookup started
                                // for.
                                params.put("count", 10 + "");
                                params.put("type", 0 + "");
                                params.put("market", "SO");
                                params.put("token", token);

                                params.put("input", contentText);
                                return params;
                            }
                        };
                        // The POST is given the same Utils setup and queue as the token request.
                        Utils.setTimeOutTag(stringRequest, MergeDataActivity.this);
                        requestQueue.add(stringRequest);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ToastUtil.showTwo(MergeDataActivity.this, R.string.timeOut, R.drawable.tishi);
                }
            });

        Utils.setTimeOutTag(stringRequest, MergeDataActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Implemented by a listener that wants the picked security code; an empty string means the
     * search was cleared.
     */
    public interface CallBackValue{
        public void sendMessageValue(String securityCode);
    }

    public void setCallBackValue(CallBackValue callBackValue){
        this.callBackValue = callBackValue;
    }

    @Override
    protected void onDestroy() {
        Utils.cancelAllRequest(requestQueue, MergeDataActivity.this);
        super.onDestroy();
    }
}
