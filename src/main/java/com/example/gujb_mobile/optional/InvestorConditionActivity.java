/*
 * Builds an investor filter screen and, on submit, opens CompanyActivity with the chosen criteria.
 * On create it sets up two single-choice grids, industry and area rows that open IndustryActivity
 * for a result, a start and end date pair, and a checkable tree list. A background thread fills
 * the tree by requesting category data over Volley. The response is parsed into Dept nodes that
 * feed achievementLinkedList and achievementAdapter, and a Handler message closes the loading
 * dialog whether the request succeeds or fails. Fields written by the grid, date and result
 * callbacks are read only when the submit button builds the search map.
 */
package com.example.gujb_mobile.optional;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.optional.GridViewRadioAdpter;
import com.example.adapter.optional.NodeTreeAdapter;
import com.example.entity.SerializableMap;
import com.example.entity.optional.node.Dept;
import com.example.entity.optional.node.Node;
import com.example.entity.optional.node.NodeHelper;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DateUtils;
import com.example.util.DialogUtil;
import com.example.util.Utils;
import com.example.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 投资人筛选
 */
public class InvestorConditionActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * What value mHandler checks to close the loading dialog; both the success and the error
	 * callback in getData send it.
	 */
	private final int REFRESH_NOMORE = 65555;
	private ImageButton ib_dongmq_fatie_back;
	private TextView title, action;
	private GridView gv_optional_investor_fc;
	private GridView gv_optional_investor_zr;
	/**
	 * Grid labels shown by the adapters; submit maps the indexes 1 and 2 back to the second and
	 * third labels of each array.
	 */
	private String[] transferMode = { "全部", "协议", "做市" };
	private String[] hierarchicalType = { "全部", "基础层", "创新层" };
	private GridViewRadioAdpter transferModeAdpter;
	private GridViewRadioAdpter hierarchicalTypeAdpter;
	private Button bt_submit, bt_cancel;

	private RequestQueue requestQueue;
	private LodingActivity lodingActivity;
	/**
	 * Backing list shared with achievementAdapter; getInvestorParameter appends to it and then
	 * notifies the adapter, so it must stay the same instance that was passed to the adapter.
	 */
	private LinkedList<Node> achievementLinkedList = new LinkedList<Node>();
	private ListViewForScrollView lv_optional_invstor_yj;
	private NodeTreeAdapter achievementAdapter;

	/**
	 * Created during construction on the main thread, so handleMessage runs there even when the
	 * message is sent from elsewhere.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == REFRESH_NOMORE) {
				// lodingActivity is assigned only through the callback passed to showDoalgo in
				// getData.
				DialogUtil.dismissDialog(lodingActivity);
			}
		};
	};

	/**
	 * Last indexes returned by the two grids; 0, the first entry, leaves the matching key out of
	 * the search map.
	 */
	private int transferModeId;
	private int hierarchicalTypeId;
	// 所属行业
	private TextView tv_test_show_industry;
	private RelativeLayout rl_optional_invstor_industry;
	// 所属地区
	private RelativeLayout rl_optional_invstor_area;
	private TextView tv_test_show_area;
	boolean onclickFlag = true;
	private Intent intent = null;
	// 持股日期
	private Button bt_startTime, bt_endTime;
	private DatePickerDialog datePickerDialog;
	private Calendar calendar;
	/**
	 * Empty defaults mean no industry or area filter; onActivityResult replaces them, and submit
	 * tests industry and areaId for emptiness.
	 */
	private String industry = "";
	private String industryLevel = "";
	private String areaLevel = "";
	private String areaName;
	private String areaId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_investor_condition);
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		calendar = Calendar.getInstance();
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
		title.setText("投资人筛选");

		ib_dongmq_fatie_back.setOnClickListener(this);

		bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_cancel = (Button) findViewById(R.id.bt_cancel);

		bt_submit.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);

		/***** 行业、地区 *********/
		tv_test_show_industry = (TextView) findViewById(R.id.tv_test_show_industry);
		tv_test_show_area = (TextView) findViewById(R.id.tv_test_show_area);

		// 选择转让方式
		gv_optional_investor_zr = (GridView) findViewById(R.id.gv_optional_investor_zr);
		// 公司层次
		gv_optional_investor_fc = (GridView) findViewById(R.id.gv_optional_investor_fc);
		gv_optional_investor_zr.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv_optional_investor_fc.setSelector(new ColorDrawable(Color.TRANSPARENT));

		transferModeAdpter = new GridViewRadioAdpter(transferMode, this, this);
		hierarchicalTypeAdpter = new GridViewRadioAdpter(hierarchicalType,
				this, this);

		gv_optional_investor_zr.setAdapter(transferModeAdpter);
		gv_optional_investor_fc.setAdapter(hierarchicalTypeAdpter);

		gv_optional_investor_zr.setOnItemClickListener(this);
		gv_optional_investor_fc.setOnItemClickListener(this);

		rl_optional_invstor_industry = (RelativeLayout) findViewById(R.id.rl_optional_invstor_industry);
		rl_optional_invstor_industry.setOnClickListener(this);
		rl_optional_invstor_area = (RelativeLayout) findViewById(R.id.rl_optional_invstor_area);
		rl_optional_invstor_area.setOnClickListener(this);
		bt_startTime = (Button) findViewById(R.id.bt_optional_investor_startTime);
		bt_endTime = (Button) findViewById(R.id.bt_optional_investor_endTime);

		lv_optional_invstor_yj = (ListViewForScrollView) findViewById(R.id.lv_optional_invstor_yj);

		bt_startTime.setOnClickListener(this);
		bt_endTime.setOnClickListener(this);

		// ----------------------业绩快报------------
		achievementAdapter = new NodeTreeAdapter(InvestorConditionActivity.this,
				lv_optional_invstor_yj, achievementLinkedList, 1);
		lv_optional_invstor_yj.setAdapter(achievementAdapter);
		achievementAdapter.setLevelSize1(15);
		achievementAdapter.setLevelSize2(13);

		// getData is started on a new thread; Volley still delivers its listener callbacks on the
		// main thread, where the adapter can be updated.
		new Thread() {
			public void run() {
				getData();
			}
		}.start();
	}

	public void getData() {
		// Shows the loading dialog and keeps its handle so mHandler can close it later.
		DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
			@Override
			public void set(LodingActivity ladingActivity) {
				lodingActivity = ladingActivity;
			}
		});
		StringRequest request = new StringRequest(Request.Method.GET,
				"https://www.stockboard.example/plate/investorParameter.html", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						getInvestorParameter(response);
						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_NOMORE));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_NOMORE));
					}
				});
		Utils.setTimeOutTag(request, this);
		requestQueue.add(request);
	}

	/**
	 * Turns the response into a flat list of Dept nodes up to four levels deep, each level read
	 * from a nested "data" array and linked to its parent by parentId. Any parse error is caught
	 * and printed, and the list is left unchanged; the caller still sends REFRESH_NOMORE
	 * afterwards.
	 */
	public void getInvestorParameter(String response) {
		try {
			List<Node> list = new ArrayList<Node>();
			JSONObject object = new JSONObject(response);
			final JSONArray array = object.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				Dept dept = new Dept();
				dept.setCheckBox(false);
				// The long sum is taken before the string concatenation, so a clock of 1000 ms and
				// i = 2 give "1002".
				dept.setId(System.currentTimeMillis() + i + "");
				dept.setParentId("0");
				dept.setName(obj.getString("name"));
				list.add(dept);
				JSONArray levelTwoArray = obj.getJSONArray("data");
				for (int j = 0; j < levelTwoArray.length(); j++) {
					JSONObject levelTwoObj = levelTwoArray.getJSONObject(j);
					Dept dept_1 = new Dept();
					dept_1.setCheckBox(false);
					// A child id is the parent id with "_" and its index appended. For example,
					// "1002" with j = 3 gives "1002_3".
					dept_1.setId(dept.getId() + "_" + j);
					dept_1.setParentId(dept.getId());
					dept_1.setName(levelTwoObj.getString("name"));
					list.add(dept_1);
					JSONArray levelThreeArray = levelTwoObj.getJSONArray("data");
					for (int k = 0; k < levelThreeArray.length(); k++) {
						JSONObject levelThreeObj = levelThreeArray.getJSONObject(k);
						JSONArray levelFourArray = levelThreeObj.getJSONArray("data");
						Dept dept_2 = new Dept();
						// 没有子节点的才可勾选，其 id 末尾带上服务端 id
						if (levelFourArray.length() > 0) {
							dept_2.setCheckBox(false);
							// Third-level nodes with children keep the "_" form and carry no
							// server id, for example "1002_3_0".
							dept_2.setId(dept_1.getId() + "_" + k);
						} else {
							dept_2.setCheckBox(true);
							// With no fourth level, k is appended without a separator, then "-"
							// and the server id. For example, "1002_3" with k = 0 and id "57"
							// gives "1002_30-57".
							dept_2.setId(dept_1.getId() + k + "-"
									+ levelThreeObj.getString("id"));
						}
						dept_2.setParentId(dept_1.getId());
						dept_2.setName(levelThreeObj.getString("name"));
						list.add(dept_2);
						for (int l = 0; l < levelFourArray.length(); l++) {
							JSONObject levelFourObj = levelFourArray.getJSONObject(l);
							Dept dept_3 = new Dept();
							// Fourth-level ids follow the same rule, so the text after the last
							// "-" is the server id; their checkbox flag is never set here.
							dept_3.setId(dept_2.getId() + l + "-"
									+ levelFourObj.getString("id"));
							dept_3.setParentId(dept_2.getId());
							dept_3.setName(levelFourObj.getString("name"));
							list.add(dept_3);
						}
					}
				}
			}
			// The list is sorted and appended only after the whole parse succeeds, so a failure
			// part-way adds no nodes.
			list = NodeHelper.sortNodes(list);
			achievementLinkedList.addAll(list);
			achievementAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		case R.id.rl_optional_invstor_industry:
			intent = new Intent(this, IndustryActivity.class);
			intent.putExtra("type", "industry");
			intent.putExtra("showTitle", "请选择行业");
			// 6001 and 4001 are the request codes onActivityResult uses to tell an industry result
			// from an area result.
			startActivityForResult(intent, 6001);
			break;
		case R.id.rl_optional_invstor_area:
			intent = new Intent(this, IndustryActivity.class);
			intent.putExtra("type", "area");
			intent.putExtra("showTitle", "请选择地区");
			startActivityForResult(intent, 4001);
			break;
		case R.id.bt_optional_investor_endTime:
			// The end picker needs a start date: its minimum is the parsed start text and its
			// maximum is the current time.
			if (TextUtils.isEmpty(bt_startTime.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请先选择开始时间!",
						Toast.LENGTH_SHORT).show();
			} else {
				// Both dialogs open at the shared calendar, which each date listener moves to the
				// last picked day.
				datePickerDialog = new DatePickerDialog(this, endDateSet,
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
				DatePicker dp = datePickerDialog.getDatePicker();
				dp.setMinDate(DateUtils.parse(bt_startTime.getText()
						.toString(), "yyyy-MM-dd").getTime());
				dp.setMaxDate(new Date().getTime());
				datePickerDialog.show();
			}
			break;
		case R.id.bt_optional_investor_startTime:
			datePickerDialog = new DatePickerDialog(this, DateSet,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			DatePicker dp = datePickerDialog.getDatePicker();
			dp.setMaxDate(new Date().getTime());
			datePickerDialog.show();
			break;
		case R.id.bt_submit:
			// Each selected node gives its id text after the last "-" as the key and its label as
			// the value, so "1002_30-57" yields key "57". An id with no "-" is kept whole, because
			// lastIndexOf returns -1 and the substring then starts at 0.
			Map<String, Object> selectedMap = achievementAdapter
					.getSeletedNodes();
			Map map = new HashMap();
			for (String key : selectedMap.keySet()) {
				Node node = (Node) selectedMap.get(key);
				String _id = node.get_id();
				String _label = node.get_label().toString();
				map.put(_id.substring(_id.lastIndexOf("-") + 1), _label);
			}
			// Index 1 or 2 stores the second or third transferMode label under "zrfs"; index 0
			// adds no key.
			if (transferModeId != 0) {
				String transferModeStr = "";
				if (transferModeId == 1) {
					transferModeStr = "协议";
				} else if (transferModeId == 2) {
					transferModeStr = "做市";
				}
				map.put("zrfs", transferModeStr);
			}
			// Index 1 or 2 stores the second or third hierarchicalType label under "fenceng";
			// index 0 adds no key.
			if (hierarchicalTypeId != 0) {
				String hierarchicalStr = "";
				if (hierarchicalTypeId == 1) {
					hierarchicalStr = "基础层";
				} else if (hierarchicalTypeId == 2) {
					hierarchicalStr = "创新层";
				}
				map.put("fenceng", hierarchicalStr);
			}
			String startTime = bt_startTime.getText().toString();
			String endTime = bt_endTime.getText().toString();
			// The date range is sent only when a start date is set; a missing end defaults to
			// today, and the two are stored as "start,end" under gpDate.
			if (!TextUtils.isEmpty(startTime)) {
				if (TextUtils.isEmpty(endTime)) {
					endTime = DateUtils.getNowTime("yyyy-MM-dd");
				}
				map.put("gpDate", startTime + "," + endTime);
			}
			// Each level key is sent together with the value it qualifies.
			if (!TextUtils.isEmpty(industry)) {
				map.put("industryLv", industryLevel);
				map.put("industryName", industry);
			}
			if (!TextUtils.isEmpty(areaId)) {
				map.put("areaLv", areaLevel);
				map.put("areaId", areaId);
			}
			// The map travels inside a SerializableMap in a Bundle under "map"; showTitle and type
			// are passed to CompanyActivity as separate extras.
			intent = new Intent(this, CompanyActivity.class);
			SerializableMap searchMap = new SerializableMap();
			searchMap.setMap(map);
			Bundle bundle = new Bundle();
			bundle.putSerializable("map", searchMap);
			intent.putExtras(bundle);
			intent.putExtra("showTitle", "投资人");
			intent.putExtra("type", "INVESTOR");
			startActivity(intent);
			break;
		case R.id.bt_cancel:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no data changes nothing; resultCode is not checked.
		if (null == data) {
			return;
		} else {
			Bundle b = data.getExtras();
			// Each value replaces the previous choice; a missing key makes the field null, which
			// the emptiness checks in submit treat as no filter.
			if (requestCode == 6001) {
				industry = b.getString("industry");
				industryLevel = b.getString("industryLevel");
				tv_test_show_industry.setText(industry);
			} else if (requestCode == 4001) {
				areaName = b.getString("areaName");
				areaId = b.getString("areaId");
				areaLevel = b.getString("areaLevel");
				tv_test_show_area.setText(areaName);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both grids share this listener, so the parent's view id decides which index is stored.
		if (parent.getId() == R.id.gv_optional_investor_zr) {
			transferModeId = transferModeAdpter.chiceState(position);
		} else if (parent.getId() == R.id.gv_optional_investor_fc) {
			hierarchicalTypeId = hierarchicalTypeAdpter.chiceState(position);
		}
	}

	/**
	 * Writes the picked day into calendar and shows it as yyyy-MM-dd on the start button.
	 * monthOfYear is zero-based, so month 2 and day 5 give "-03-05".
	 */
	private DatePickerDialog.OnDateSetListener DateSet = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
				int dayOfMonth) {
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			String str = year
					+ "-"
					+ (monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1)
							: (monthOfYear + 1))
					+ "-"
					+ (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);
			bt_startTime.setText(str);
		}
	};
	/**
	 * Uses the same formatting as DateSet but writes to the end button; its dialog's minimum
	 * already blocks days before the start date.
	 */
	private DatePickerDialog.OnDateSetListener endDateSet = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
				int dayOfMonth) {
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			String str = year
					+ "-"
					+ (monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1)
							: (monthOfYear + 1))
					+ "-"
					+ (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);
			bt_endTime.setText(str);
		}
	};
}
