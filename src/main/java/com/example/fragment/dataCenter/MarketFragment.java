/*
 * Shows a two-part table of listed securities: a fixed left column and a right part that scrolls
 * sideways. It fetches the rows with a Volley POST, caches them in a FinalDb table and re-sorts
 * them from that table when a header is tapped. init wires the views and starts the fetch on a
 * worker thread. The response callback parses rows into list and the database, then messages
 * mHandler, which fills both adapters or shows the empty hint and closes the loading dialog.
 * Sorting reads orderByStr and rebuilds list from the database, so it shows only the rows the last
 * fetch saved.
 */
package com.example.fragment.dataCenter;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.dataCenter.MarketLeftAdapter;
import com.example.adapter.dataCenter.MarketRightAdapter;
import com.example.entity.dataCenter.MarketSecurities;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.dataCenter.ScreenH5Activity;
import com.example.util.DialogUtil;
import com.example.util.ListViewUtil;
import com.example.util.Utils;
import com.example.view.SyncHorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds an injected TextView set through a non-default constructor, so a recreated instance built
 * with the no-arg constructor has a null action and init() then sets no click listener on it.
 */
@SuppressLint("ValidFragment")
public class MarketFragment extends Fragment implements View.OnClickListener {
	/*数据加载完成*/
	private final int REFRESH_DEVICE = 0X10011;

	/*请求失败*/
	private final int REFRESH_NOMORE = 0X10013;

	/**
	 * Inflated once and reused across onCreateView calls, so init runs only the first time the
	 * view is built.
	 */
	private View view;

	/*横向滚动的布局*/
	private SyncHorizontalScrollView fragment_sponsor_broker_hv_top, fragment_sponsor_broker_hv_bot;

	/*可以下拉刷新的scrollView*/
	private PullToRefreshScrollView fragment_sponsor_broker_mySv;

	/*左侧listView*/
	private ListView fragment_sponsor_broker_leftLv;

	/*右侧listView*/
	private ListView fragment_sponsor_broker_rightLv;

	/*空数据提示与排序表头*/
	private TextView tv_sponsor_broker, tv2, tv3, tv5, tv6, tv7;

	/**
	 * Obtained through Utils.getRequestQueue in init and cancelled in onDestroy; getData adds its
	 * request here.
	 */
	private RequestQueue requestQueue;
	/*左侧listView的adapter*/
	private MarketLeftAdapter leftAdapter;

	/*右侧listView的adapter*/
	private MarketRightAdapter rightAdapter;
	/**
	 * Rows shown by both adapters; getData appends to it and orderByLoc replaces it with a fresh
	 * database query result, so the adapters must be handed the new reference each time.
	 */
	private List<MarketSecurities> list = new ArrayList<MarketSecurities>();
	/**
	 * ORDER BY clause passed to finalDb.findAll, a column name plus asc or desc set by onClick,
	 * e.g. "YYSRTTM desc".
	 */
	private String orderByStr = "";
	private FinalDb finalDb = null;
	/**
	 * Loading dialog handle delivered through DialogUtil's callback in getData; mHandler passes it
	 * to dismissDialog.
	 */
	private LodingActivity lodingActivity;
	private TextView action;
	/**
	 * Path returned as data.action by the last response; the action view's click appends it to the
	 * site base address and opens it in ScreenH5Activity.
	 */
	private String url;

	public MarketFragment(TextView action) {
		super();
		this.action = action;
	}

	public MarketFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Builds and initialises the layout only on the first call; later calls reuse the same
		// view and the data already loaded into it.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_sponsor_broker, null);
			init();
		}
		// A cached view may still be attached to the container of an earlier call; removing it
		// first lets the framework add it again instead of failing because the child already has a
		// parent.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	/*
	 * 初始化控件
	 * */
	public void init() {
		// The database handle is created once and kept, so the cached rows stay reachable for
		// sorting.
		if (finalDb == null) {
			finalDb = FinalDb.create(getActivity());
		}
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		leftAdapter = new MarketLeftAdapter(getActivity());
		rightAdapter = new MarketRightAdapter(getActivity());

		/*空数据提示与排序表头*/
		tv_sponsor_broker = (TextView) view.findViewById(R.id.tv_sponsor_broker);
		tv2 = (TextView) view.findViewById(R.id.fragment_sponsor_broker_tv2);
		tv3 = (TextView) view.findViewById(R.id.fragment_sponsor_broker_tv3);
		tv5 = (TextView) view.findViewById(R.id.fragment_sponsor_broker_tv5);
		tv6 = (TextView) view.findViewById(R.id.fragment_sponsor_broker_tv6);
		tv7 = (TextView) view.findViewById(R.id.fragment_sponsor_broker_tv7);
		fragment_sponsor_broker_hv_top = (SyncHorizontalScrollView) view.findViewById(R.id.fragment_sponsor_broker_hv_top);
		fragment_sponsor_broker_hv_bot = (SyncHorizontalScrollView) view.findViewById(R.id.fragment_sponsor_broker_hv_bot);
		// Each horizontal scroller is linked to the other, so scrolling the header row moves the
		// body and vice versa.
		fragment_sponsor_broker_hv_bot.setScrollView(fragment_sponsor_broker_hv_top);
		fragment_sponsor_broker_hv_top.setScrollView(fragment_sponsor_broker_hv_bot);
		fragment_sponsor_broker_leftLv = (ListView) view.findViewById(R.id.fragment_sponsor_broker_leftLv);
		fragment_sponsor_broker_rightLv = (ListView) view.findViewById(R.id.fragment_sponsor_broker_rightLv);
		// Passes both lists to ListViewUtil, which sets their touch and scroll listeners together
		// so the left and right halves of a row stay paired.
		ListViewUtil.setListViewOnTouchAndScrollListener(fragment_sponsor_broker_leftLv, fragment_sponsor_broker_rightLv);
		fragment_sponsor_broker_mySv = (PullToRefreshScrollView) view.findViewById(R.id.fragment_sponsor_broker_mySv);
		// The pull gesture is switched off, so data reloads only through updateData.
		fragment_sponsor_broker_mySv.setMode(PullToRefreshBase.Mode.DISABLED);
		fragment_sponsor_broker_mySv.setOutsideView(fragment_sponsor_broker_leftLv);

		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv5.setOnClickListener(this);
		tv6.setOnClickListener(this);
		tv7.setOnClickListener(this);
		fragment_sponsor_broker_leftLv.setAdapter(leftAdapter);
		fragment_sponsor_broker_rightLv.setAdapter(rightAdapter);

		// Starts the first fetch only after the views and adapters exist, since mHandler touches
		// them when the result arrives.
		updateData();

		if (action != null) {
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// Until the first response arrives url is still null, so taps do nothing before
				// the server has supplied a path.
				if(!TextUtils.isEmpty(url)) {
					Intent intent=new Intent(getActivity(), ScreenH5Activity.class);
					intent.putExtra("url","https://www.stockdata.example/"+url);
					startActivity(intent);
				}
			}
		});
		}
	}

	/**
	 * 在子线程获取数据
	 */
	public void updateData() {
		// Runs getData off the calling thread; results still reach the views through mHandler.
		new Thread(){
			@Override
			public void run() {
				getData();
			}
		}.start();
	}

	/*
	 * 获取数据
	 * */
	public void getData() {

		// Clears the cached table first so the database holds only the rows of this response,
		// which orderByLoc later sorts.
		finalDb.deleteAll(MarketSecurities.class);
		// Shows the loading dialog; the callback stores the handle that mHandler later dismisses
		// on both success and failure.
		DialogUtil.showDoalgo(getActivity(), 0, 0, new DialogUtil.SetLodingActivity() {

			@Override
			public void set(LodingActivity lodingActivity) {
				MarketFragment.this.lodingActivity = lodingActivity;
			}
		});

		// 网络请求
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.stockdata.example/strategyStock/kaiyuan_securities.html", new Response.Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				try {

					// Expected shape is {data:{action:..., list:{data:[...]}}}; a missing key
					// throws and falls into the catch, which reports failure.
					JSONObject object = new JSONObject(arg0);
					JSONObject jsonObject=object.getJSONObject("data");
					url=jsonObject.getString("action");
					JSONArray array = jsonObject.getJSONObject("list").getJSONArray("data");
					if (array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObjectChild = array.getJSONObject(i);
							MarketSecurities securities = new MarketSecurities();
							// Numeric fields use opt* so a missing value becomes 0, while text
							// fields use getString and a missing one aborts the whole parse; rows
							// saved before that point stay in the database and list.
							securities.setRN(jsonObjectChild.optInt("RN",0));
							securities.setSTOCK_CODE(jsonObjectChild.getString("STOCK_CODE").toString());
							securities.setROEWEIGHTED(jsonObjectChild.optDouble("ROEWEIGHTED",0.0));
							securities.setSTOCK_NAME(jsonObjectChild.getString("STOCK_NAME").toString());
							securities.setSUBLEVEL(jsonObjectChild.getString("SUBLEVEL").toString());
							securities.setTRANSFER(jsonObjectChild.optInt("TRANSFER",0));
							securities.setYYSRTTM(jsonObjectChild.optDouble("YYSRTTM",0.0));
							securities.setKCFJCXSYJLR(jsonObjectChild.optDouble("KCFJCXSYJLR",0.0));
							// Net assets are not read from the response and are stored as 0.0;
							// total assets and the debt ratio come from SUMASSET and ZCFZL.
							securities.setNETASSETS(0.0);
							securities.setTOTALASSETS(jsonObjectChild.optDouble("SUMASSET",0.0));
							securities.setASSETLIABILITYRATIO(jsonObjectChild.optDouble("ZCFZL",0.0));
							securities.setINDUSTRY(jsonObjectChild.getString("PARAMCHNAME_ONE").toString());
							securities.setREGION(jsonObjectChild.getString("PARAMCHNAME_AREA").toString());
							// Each row goes both to the database, for later sorted reads, and to
							// list, for the immediate display.
							finalDb.save(securities);
							list.add(securities);
						}
					}
					// Sent even when the array is empty; mHandler then shows the empty hint
					// instead of the table.
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				// Network errors leave the table as it was and only end the refresh state and
				// close the dialog.
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
			}
		}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> map = new HashMap<String, String>();
				// Form parameters sent in the POST body.
				map.put("mobileType", "ad");
				map.put("type", "1");
				return map;
			}
		};
		// Applies Utils' timeout and tag settings before the request is queued.
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
	}

	/*
	 * 消息处理
	 * */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Success path: a non-empty list replaces the empty hint with the scroll view and
			// gives the same list to both adapters so their rows line up.
			case REFRESH_DEVICE:
				if (list.size() > 0) {
					tv_sponsor_broker.setVisibility(View.GONE);
					fragment_sponsor_broker_mySv.setVisibility(View.VISIBLE);
					leftAdapter.setmDatas(list);
					leftAdapter.notifyDataSetChanged();
					rightAdapter.setmDatas(list);
					rightAdapter.notifyDataSetChanged();
				} else {
					tv_sponsor_broker.setVisibility(View.VISIBLE);
					fragment_sponsor_broker_mySv.setVisibility(View.GONE);
				}
				fragment_sponsor_broker_mySv.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			// Failure path only ends refreshing and closes the dialog, leaving the current content
			// shown.
			case REFRESH_NOMORE:
				fragment_sponsor_broker_mySv.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			}
		};
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels this fragment's queued requests through Utils.
		Utils.cancelAllRequest(requestQueue, getActivity());
	}

	/**
	 * Reloads the rows in the order just set in orderByStr, then rewrites the five header labels;
	 * tv2 to tv7 take arrow_3, arrow_5, arrow_7, arrow_8 and arrow_9 in that order.
	 */
	private void updateList(String arrow_2, String arrow_3, String arrow_5, String arrow_6, String arrow_7, String arrow_8, String arrow_9) {
		list.clear();
		orderByLoc();
		tv2.setText("营业收入" + arrow_3);
		tv3.setText("净利润" + arrow_5);

		tv5.setText("净资产收益率" + arrow_7);
		tv6.setText("总资产" + arrow_8);
		tv7.setText("总资产负债率" + arrow_9);
	}

	/**
	 * 本地排序
	 */
	public void orderByLoc() {
		list.clear();
		// findAll returns a new list in the requested order; both adapters are pointed at it
		// because the old list object is no longer the data being shown.
		list = finalDb.findAll(MarketSecurities.class, orderByStr);
		leftAdapter.setmDatas(list);
		rightAdapter.setmDatas(list);
		leftAdapter.notifyDataSetChanged();
		rightAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Each header toggles its own flag. While the flag is true, a tap sorts descending, marks
		// that header ↑ and clears the flag; the next tap sorts ascending with every arrow ↓ and
		// sets the flag again. Example: the first tap on tv2 gives "YYSRTTM desc" and the label
		// 营业收入↑, and the second gives "YYSRTTM asc" and 营业收入↓.
		switch (v.getId()) {
		case R.id.fragment_sponsor_broker_tv2:
			if (tv_2) {
				orderByStr = "YYSRTTM desc";
				updateList("↓", "↑", "↓", "↓", "↓", "↓", "↓");
				tv_2 = false;
			} else {
				orderByStr = "YYSRTTM asc";
				updateList("↓", "↓", "↓", "↓", "↓", "↓", "↓");
				tv_2 = true;
			}
			break;
		// Other headers' flags are not reset, so switching to tv3 starts from whatever its own
		// flag holds.
		case R.id.fragment_sponsor_broker_tv3:
			if (tv_3) {
				orderByStr = "KCFJCXSYJLR desc";
				updateList("↓", "↓", "↑", "↓", "↓", "↓", "↓");
				tv_3 = false;
			} else {
				orderByStr = "KCFJCXSYJLR asc";
				updateList("↓", "↓", "↓", "↓", "↓", "↓", "↓");
				tv_3 = true;
			}
			break;
		case R.id.fragment_sponsor_broker_tv5:
			if (tv_5) {
				orderByStr = "ROEWEIGHTED desc";
				updateList("↓", "↓", "↓", "↓", "↑", "↓", "↓");
				tv_5 = false;
			} else {
				orderByStr = "ROEWEIGHTED asc";
				updateList("↓", "↓", "↓", "↓", "↓", "↓", "↓");
				tv_5 = true;
			}
			break;
		case R.id.fragment_sponsor_broker_tv6:
			if (tv_6) {
				orderByStr = "TOTALASSETS desc";
				updateList("↓", "↓", "↓", "↓", "↓", "↑", "↓");
				tv_6 = false;
			} else {
				orderByStr = "TOTALASSETS asc";
				updateList("↓", "↓", "↓", "↓", "↓", "↓", "↓");
				tv_6 = true;
			}
			break;
		case R.id.fragment_sponsor_broker_tv7:
			if (tv_7) {
				orderByStr = "ASSETLIABILITYRATIO desc";
				updateList("↓", "↓", "↓", "↓", "↓", "↓", "↑");
				tv_7 = false;
			} else {
				orderByStr = "ASSETLIABILITYRATIO asc";
				updateList("↓", "↓", "↓", "↓", "↓", "↓", "↓");
				tv_7 = true;
			}
			break;
		}
	}

	/**
	 * One flag per sortable header; true means the next tap on that header sorts descending.
	 */
	private boolean tv_2 = true, tv_3 = true, tv_5 = true, tv_6 = true, tv_7 = true;
}
