/*
 * Lets the user pick industries from a two-level tree fetched by GET and returns the choice to the
 * caller through setResult. The intent extra "type" selects the mode. For "Merge" or "MergeData",
 * a top-level "全部" node is prepended, the adapter gets 0 instead of 2 as its last argument, and
 * submit returns one label with its level. For any other type, submit returns two "|"-joined
 * strings. initData builds the views and starts a thread that calls getAreaAndInduty. Its response
 * listener turns the JSON into Dept nodes, orders them with NodeHelper.sortNodes into mLinkedList,
 * which the adapter was built with, and then posts to mHandler to dismiss the loading dialog.
 */
package com.example.gujb_mobile.index.merge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListedIndustryActivity extends BaseActivity implements View.OnClickListener{
	// 行业列表
	private ListView mListView;
	// 底部提交按钮
	private Button bt_submit, bt_investor_industry_cancel;
	//行业
	private List<Node> industyData;
	//返回结果
	private Intent intent;
	private ImageButton ib_dongmq_fatie_back;
	private TextView title;
	private TextView action;
	private  String type ;
    private RequestQueue requestQueue;
	/**
	 * The only message code here. It is sent on success, on a parse failure and on a network error
	 * alike.
	 */
	private  final  int REFRESH_NOMORE = 0x00010013;
	private LodingActivity lodingActivity;///公用加载框
	ListedIndustryActivity  oThis=this;
	// 自定义树结构adapter
	private NodeTreeAdapter mAdapter;

	// 节点集合
	private LinkedList<Node> mLinkedList = new LinkedList<Node>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_investor_industry);
		initData();
	}
	private void initData() {
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		ib_dongmq_fatie_back=(ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView)findViewById(R.id.title);
		action = (TextView)findViewById(R.id.action);
		action.setVisibility(View.GONE);
		title.setText("请选择行业");
		ib_dongmq_fatie_back.setOnClickListener(this);
		//来源类型
		type=getIntent().getStringExtra("type");
		mListView = (ListView) findViewById(R.id.lv_industry);
		bt_investor_industry_cancel = (Button) findViewById(R.id.bt_investor_industry_cancel);
		bt_submit = (Button) findViewById(R.id.bt_investor_industry_submit);
		bt_submit.setOnClickListener(this);
		bt_investor_industry_cancel.setOnClickListener(this);
		if ("Merge".equals(type)||"MergeData".equals(type)) {
			mAdapter = new NodeTreeAdapter(this, mListView,mLinkedList, 0);
		}else {
			mAdapter = new NodeTreeAdapter(this, mListView,mLinkedList, 2);
		}
		mListView.setAdapter(mAdapter);
		mAdapter.setLevelSize1(15);
		mAdapter.setLevelSize2(13);
		new Thread(new Runnable() {
			@Override
			public void run() {
				getAreaAndInduty();
			}
		}).start();
	}
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
				case  REFRESH_NOMORE:
					DialogUtil.dismissDialog(lodingActivity);
					break;
				default:
					break;
			}
		}
	};
	public  void getAreaAndInduty(){
		// Built anew on each call; fetched nodes are appended after the optional "全部" node.
		industyData = new ArrayList<Node>();
		//并购类型增加“全部”选项
		if ("Merge".equals(type)||"MergeData".equals(type)) {
			Dept mDept1 = new Dept();
			// Parent id "0" marks a top-level node, as it does for every first-level industry
			// below.
			mDept1.setId(System.currentTimeMillis() + "");
			mDept1.setParentId("0");
			mDept1.setName("全部");
			industyData.add(mDept1);
		}
		DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity(){
			@Override
			public void set(LodingActivity dloAty) {
				lodingActivity=dloAty;
			}});///加载框
		StringRequest request = new StringRequest(
				Request.Method.GET, "https://www.equity-exchange.example/infoshow/gjbIndustryAll.html?mobileType=ad",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							JSONArray data = json.getJSONArray("data");
							for (int i = 0; i < data.length(); i++) {
								JSONObject rs = data.getJSONObject(i);
								Dept mDept1 = new Dept();
								// Adds i numerically before converting to text. For example, a
								// clock value of 1000 and i = 2 gives the id "1002".
								mDept1.setId(System.currentTimeMillis() + i + "");
								mDept1.setParentId("0");
								// getString and getJSONArray throw on a missing key, which jumps
								// to the catch. mLinkedList then stays unfilled even though
								// earlier nodes were added to industyData.
								mDept1.setName(rs.getString("YIJI"));
								industyData.add(mDept1);
								JSONArray erji = rs.getJSONArray("ERJI");
								for (int j = 0; j < erji.length(); j++) {
									JSONObject er = erji.getJSONObject(j);
									Dept mDept2 = new Dept();
									// The parent id is a String, so j is appended as text: parent
									// "1002" with j = 0 gives the id "10020".
									mDept2.setId(mDept1.get_id() + j);
									mDept2.setParentId(mDept1.get_id());
									mDept2.setName(er.getString("ERJI"));
									industyData.add(mDept2);
								}
							}
							// 使用NodeHelper辅助类根据集合获得LinkedList容器
							mLinkedList.addAll(NodeHelper.sortNodes(industyData));
							// Runs on the thread Volley delivers responses on, which is the main
							// thread by default.
							mAdapter.notifyDataSetChanged();
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        } catch (Exception e) {
                        	mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
							e.printStackTrace();
						}
                    }
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
			}
		});
		Utils.setTimeOutTag(request, oThis);
		requestQueue.add(request);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		// 提交所选行业
		case R.id.bt_investor_industry_submit:
			// The adapter returns the checked nodes keyed by id.
			Map<String, Object> maps = ((NodeTreeAdapter) mListView.getAdapter()).getSeletedNodes();
			Set<String> keySets = maps.keySet();
			String targetIndustry = "";
			int  industryLevel=0;
			// 并购类型：单选
			if ("Merge".equals(type)||"MergeData".equals(type)) {
				// Single-choice mode. The loop keeps the last node it visits. With nothing
				// checked, the result is an empty label and level 0.
				for (Iterator<String> it = keySets.iterator();it.hasNext();) {
					String id = it.next();
					Node node = (Node) maps.get(id);
					targetIndustry = ((Node) maps.get(id)).get_label().toString();
					industryLevel = node.get_level();
				}
				intent = new Intent();
				intent.putExtra("industry", targetIndustry);
				intent.putExtra("industryLevel", industryLevel+"");
				if ("MergeData".equals(type)) {
					// The result code tells the caller which mode was used: 10215 for "MergeData",
					// 10210 for "Merge".
					setResult(10215, intent);
				}else{
					setResult(10210, intent);
				}
			}else{
				String targetIndustryOne = "";
				// 判断是否一级行业集合
				Set<String> industryOne = new HashSet<String>();
				for (Iterator<String> it = keySets.iterator(); it.hasNext();) {
					String id = it.next();
					Node node = (Node) maps.get(id);
					// First-level nodes are not added directly; they appear only through their
					// checked children. For example, with parent A checked and children a1 and a2
					// selected, A is added once to the set. A child b1 whose parent is unchecked
					// adds "b1|".
					if (node.get_level() == 1) {
						continue;
					} else if (node.get_parent().isChecked() == true) {
						industryOne.add(node.get_parent().get_label().toString());
					} else {
						targetIndustry += node.get_label() + "|";
					}
				}
				for (Iterator<String> it1 = industryOne.iterator(); it1.hasNext();) {
					targetIndustryOne += it1.next().toString() + "|";
				}
				// 将末尾符号截取
				if (targetIndustryOne.length() > 0) {
					// Drops the trailing separator, turning "A|B|" into "A|B".
					targetIndustryOne = targetIndustryOne.substring(0, targetIndustryOne.length() - 1);
				}
				if (targetIndustry.length() > 0) {
					targetIndustry = targetIndustry.substring(0, targetIndustry.length() - 1);
				}
				// 返回并传递数据
				intent = new Intent();
				intent.putExtra("TARGET_INDUSTRY_ONE", targetIndustryOne);
				intent.putExtra("TARGET_INDUSTRY_TOW", targetIndustry);
				// Returns the first-level names under TARGET_INDUSTRY_ONE and the second-level
				// names under TARGET_INDUSTRY_TOW.
				setResult(102102, intent);
			}
			finish();
			break;
		// 点击取消
		case R.id.bt_investor_industry_cancel:
			// Back and cancel finish without setResult, so the caller receives Android's default
			// canceled result.
			finish();
			break;
		default:
			break;
		}

	}
}
