/*
 * Shows a tree of either industries or areas, loaded from the server, and returns the picked node
 * to the screen that started it. initData reads the "type", "showTitle" and "result" extras, binds
 * a NodeTreeAdapter to mLinkedList, then calls getAreaAndInduty, which shows a loading dialog and
 * sends one GET request. The response is parsed into two flat lists of Dept nodes linked by parent
 * id, one for each tree, and only the list matching type is added to mLinkedList. Every outcome
 * posts REFRESH_NOMORE so that the handler closes the dialog. Submit reads the adapter's selected
 * nodes and sets a result code chosen by type and result before finishing.
 */
package com.example.gujb_mobile.optional;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.optional.NodeTreeAdapter;
import com.example.entity.optional.node.Dept;
import com.example.entity.optional.node.Node;
import com.example.entity.optional.node.NodeHelper;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/*
*
* 行业、地区选择
*
* */
public class IndustryActivity extends BaseActivity implements View.OnClickListener {

    IndustryActivity oThis = this;
    /**
     * Set through the DialogUtil callback when the loading dialog opens, and dismissed later by
     * mHandler.
     */
    private LodingActivity lodingActivity;
    private ImageButton ib_dongmq_fatie_back;
    private TextView title;
    private TextView action;
    private Button bt_investor_industry_cancel; // 取消
    private Button bt_submit; // 提交
    private ListView mListView;
    private RequestQueue requestQueue;
    private NodeTreeAdapter mAdapter;
    private String type;
    private String showTitle;
    private String result;
    /**
     * Both trees are built on every load; type decides which one is shown.
     */
    private List<Node> industyData;//行业
    private List<Node> areaData;//地区

    /**
     * Backing list of the adapter. It is filled once, inside the response, and the adapter is then
     * told to redraw.
     */
    private LinkedList<Node> mLinkedList = new LinkedList<Node>();

    /**
     * Message code meaning the load has ended, whether it succeeded, failed to parse or failed on
     * the network.
     */
    private final int REFRESH_NOMORE = 65555;

    /**
     * Closes the loading dialog on the main thread when REFRESH_NOMORE arrives; any other message
     * is ignored.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            if (msg.what == REFRESH_NOMORE) {
                DialogUtil.dismissDialog(lodingActivity);
                return;
            }

        }

        ;
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investor_industry);
        initData();
    }

    private void initData() {
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        type = getIntent().getStringExtra("type");
        showTitle = getIntent().getStringExtra("showTitle");
        result = getIntent().getStringExtra("result");

        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        action.setVisibility(View.GONE);
        title.setText(showTitle);
        ib_dongmq_fatie_back.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.lv_industry);
        bt_investor_industry_cancel = (Button) findViewById(R.id.bt_investor_industry_cancel);
        bt_submit = (Button) findViewById(R.id.bt_investor_industry_submit);
        bt_submit.setOnClickListener(this);
        bt_investor_industry_cancel.setOnClickListener(this);
        // The adapter holds mLinkedList itself, so nodes added to the list later appear after
        // notifyDataSetChanged.
        mAdapter = new NodeTreeAdapter(oThis, mListView, mLinkedList, 0);
        mListView.setAdapter(mAdapter);
        mAdapter.setLevelSize1(15);
        mAdapter.setLevelSize2(13);

        getAreaAndInduty();
    }

    public void getAreaAndInduty() {

        DialogUtil.showDoalgo(oThis, 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity loding) {
                lodingActivity = loding;
            }
        });
        String arealIndustyUrl = "https://www.finance-portal.example/yjzxShaiXuan/hangYeDiQu.html?mobileType=ad";
        // Method 0 is GET in Volley. Any JSONException while parsing, including one from a missing
        // key, jumps to the catch before mLinkedList is touched, so the list stays empty and only
        // the dialog is closed.
        StringRequest stringRequest = new StringRequest(0, arealIndustyUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject myJsonObject = jsonObject.getJSONObject("data");
                    areaData = new ArrayList<Node>();
                    JSONArray listAreaJsonArray = myJsonObject.getJSONArray("listArea");
                    for (int i = 0; i < listAreaJsonArray.length(); i++) {
                        JSONObject listAreaJsonObject = listAreaJsonArray.getJSONObject(i);
                        Dept dept = new Dept();
                        // Area ids are the server's area codes. Parent id "0" marks a top-level
                        // node, and each second-level area points at its first-level code.
                        dept.setId(listAreaJsonObject.getString("PARAMCHCODE_AREA"));
                        dept.setParentId("0");
                        dept.setName(listAreaJsonObject.getString("PARAMCHNAME_AREA"));
                        areaData.add(dept);
                        // getJSONArray throws if listAreaTwo is absent, so every area entry must
                        // carry the array, even when it is empty.
                        JSONArray listAreaTwoJsonArray = listAreaJsonObject.getJSONArray("listAreaTwo");
                        if (listAreaTwoJsonArray.length() > 0) {
                            for (int j = 0; j < listAreaTwoJsonArray.length(); j++) {
                                JSONObject listAreaTwoJsonObject = listAreaTwoJsonArray.getJSONObject(j);
                                Dept areaTwoDept = new Dept();
                                areaTwoDept.setId(listAreaTwoJsonObject.getString("PARAMCHCODE_AREA_TWO"));
                                areaTwoDept.setParentId(dept.get_id());
                                areaTwoDept.setName(listAreaTwoJsonObject.getString("PARAMCHNAME_AREA_TWO"));
                                areaData.add(areaTwoDept);
                            }
                        }
                    }

                    industyData = new ArrayList<Node>();
                    JSONArray listHangYeJsonArray = myJsonObject.getJSONArray("listHangYe");
                    for (int i = 0; i < listHangYeJsonArray.length(); i++) {
                        JSONObject listHangYeJsonObject = listHangYeJsonArray.getJSONObject(i);
                        Dept lvOneDept = new Dept();
                        // Top-level industry ids are the clock plus the index, which rises
                        // strictly across one loop. For example, if the clock reads 1000 for both
                        // the first and the second item, the ids are 1000 and 1001; a later clock
                        // reading only makes them larger.
                        lvOneDept.setId((System.currentTimeMillis() + i) + "");
                        lvOneDept.setParentId("0");
                        lvOneDept.setName(listHangYeJsonObject.getString("LV_ONE"));
                        industyData.add(lvOneDept);
                        JSONArray listlvTwoJsonArray = listHangYeJsonObject.getJSONArray("listlvTwo");
                        for (int x = 0; x < listlvTwoJsonArray.length(); x++) {
                            JSONObject listlvTwoJsonObject = listlvTwoJsonArray.getJSONObject(x);
                            Dept lvTwoDept = new Dept();
                            // A child id is its parent id with "_" and the child's index appended,
                            // for example "1700000000002" + "_" + 3 = "1700000000002_3". These ids are
                            // unique only within one load and must never be sent to the server.
                            lvTwoDept.setId(lvOneDept.get_id() + "_" + x);
                            lvTwoDept.setParentId(lvOneDept.get_id());
                            lvTwoDept.setName(listlvTwoJsonObject.getString("LV_TWO"));
                            industyData.add(lvTwoDept);
                            JSONArray listlvthreeJsonArray = listlvTwoJsonObject.getJSONArray("listlvthree");
                            for (int y = 0; y < listlvthreeJsonArray.length(); y++) {
                                JSONObject listlvthreeJsonObject = listlvthreeJsonArray.getJSONObject(y);
                                Dept lvThreeDept = new Dept();
                                // The third and fourth levels repeat the child-id rule one level
                                // down. Under parent 1001, second-level index 2, third-level index
                                // 0 and fourth-level index 4 give the id "1001_2_0_4".
                                lvThreeDept.setId(lvTwoDept.get_id() + "_" + y);
                                lvThreeDept.setParentId(lvTwoDept.get_id());
                                lvThreeDept.setName(listlvthreeJsonObject.getString("LV_THREE"));
                                industyData.add(lvThreeDept);
                                JSONArray listlvFourJsonArray = listlvthreeJsonObject.getJSONArray("listlvFour");
                                for (int z = 0; z < listlvFourJsonArray.length(); z++) {
                                    JSONObject listlvFourJsonObject = listlvFourJsonArray.getJSONObject(z);
                                    Dept lvFourDept = new Dept();
                                    lvFourDept.setId(lvThreeDept.get_id() + "_" + z);
                                    lvFourDept.setParentId(lvThreeDept.get_id());
                                    lvFourDept.setName(listlvFourJsonObject.getString("LV_FOUR"));
                                    industyData.add(lvFourDept);
                                }
                            }
                        }
                    }

                    // Any value other than "industry", including a missing type, shows the area
                    // tree.
                    if ("industry".equals(type)) {
                        mLinkedList.addAll(NodeHelper.sortNodes(industyData));
                    } else {
                        mLinkedList.addAll(NodeHelper.sortNodes(areaData));
                    }
                    mAdapter.notifyDataSetChanged();
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
            }
        });
        Utils.setTimeOutTag(stringRequest, oThis);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back and cancel finish without calling setResult, so the caller receives null data.
            case R.id.ib_dongmq_fatie_back:
                oThis.finish();
                break;
            case R.id.bt_investor_industry_submit:
                NodeTreeAdapter adapter = (NodeTreeAdapter) mListView.getAdapter();
                // The loop keeps the label, level and id of the last entry visited. With several
                // nodes selected, only one is returned; with none, the label and id are empty and
                // the level is "0".
                Map<String, Object> map = adapter.getSeletedNodes();
                String labels = "";
                String id = "";
                int level = 0;
                for (String key : map.keySet()) {
                    Node emp = (Node) map.get(key);
                    labels = emp.get_label().toString();
                    level = emp.get_level();
                    id = emp.get_id();
                }
                // This intent only carries extras back through setResult; the class it names is
                // not started.
                Intent intent = new Intent(oThis, InvestorConditionActivity.class);
                // Callers that passed "company" get 66001 for industry and 44001 for area, and any
                // other caller gets 6001 and 4001. Industry results carry only the label and
                // level, while area results also carry the area code as areaId.
                if ("industry".equals(type)) {
                    intent.putExtra("industry", labels);
                    intent.putExtra("industryLevel", level + "");
                    if ("company".equals(result)) {
                        oThis.setResult(66001, intent);
                    } else {
                        oThis.setResult(6001, intent);
                    }
                } else {
                    intent.putExtra("areaName", labels);
                    intent.putExtra("areaId", id);
                    intent.putExtra("areaLevel", level + "");
                    if ("company".equals(result)) {
                        oThis.setResult(44001, intent);
                    } else {
                        oThis.setResult(4001, intent);
                    }
                }
                oThis.finish();
                break;
            case R.id.bt_investor_industry_cancel:
                oThis.finish();
                break;

        }
    }

}
