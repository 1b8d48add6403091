/*
 * Shows a paged, filterable list of document-approval notices and opens a detail screen for a
 * tapped row. Every load goes through getData, which posts the current page number, the search
 * keyword and any chosen company code, category id, state code and date range as form fields, then
 * hands the parsed rows to mHandler for the adapter. Company and category choices come from one
 * parameter response that getGuapai fetches once and caches in jsonObject; getCodelist or
 * getLeiBoeList turns it into a list, and mHandler opens a SelectDialog wheel. The shared
 * selectType tells the dialog's confirm button which filter field to fill, and every filter change
 * resets currentPage to 1 before reloading.
 */
package com.example.gujb_mobile.index.disclosure;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.disclosure.DongmiNoticeNewAdapter;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.CustomDatePicker;
import com.example.wheels.ArrayWheelAdapter;
import com.example.wheels.WheelView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network and JSON callbacks do not touch the list or pickers directly; they post one of the
 * REFRESH_ message codes to mHandler, which updates the list, the pull-to-refresh state and the
 * loading dialog.
 */
public class BrokerNoticeActivity extends BaseFragmentActivity implements
View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageButton ib_dongmq_fatie_back;
	private ImageButton ib_broker_ss;

	private TextView title;
	private TextView action;
	private PullToRefreshListView plv_dongmi_notice;

	private RequestQueue requestQueue;
	private RelativeLayout rl_broker_center;
	private EditText et_dongmi_notice_search;
	// yyyy-MM-dd格式日期
	private SimpleDateFormat sdf;
	// 选择时间的控件
	private CustomDatePicker timePicker;

	private Button bt_dongmi_notice_startTime;
	// 今日日期
	private String Time;

	// 开始日期
	private String hidenTime;

	// 结束日期
	private String jssj;
	private Button bt_dongmi_notice_endTime;
	/**
	 * code, leiBieId and state stay null until chosen in a SelectDialog, and a null value is left
	 * out of the request, so the server gets no filter for it.
	 */
	private String code;
	private String gjz;
	private TextView tv_dongmi_notice_type;
	private TextView tv_dongmi_notice_state;
	// 状态
	private String state;

	/**
	 * Set by the company and category clicks before getGuapai runs, so its response knows which
	 * list to build: true builds companies, false builds categories.
	 */
	private boolean isCodeList;
	private TextView tv_broker_center_company;

	// 分类id
	private String leiBieId;

	/**
	 * Message codes for mHandler: REFRESH_RESULT shows loaded rows, REFRESH_NOMORE only ends the
	 * refresh animation and hides the loading dialog, and REFRESH_GUAP and REFRESH_LEIBIE open the
	 * company and category pickers.
	 */
	private final int REFRESH_RESULT = 65554;
	private final int REFRESH_NOMORE = 65555;
	private final int REFRESH_GUAP = 65553;
	private final int REFRESH_LEIBIE = 65556;
	private DongmiNoticeNewAdapter noticeNewAdapter;

	/**
	 * mList and mLeiBoeList are rebuilt each time a picker is built; mDatas is replaced when page
	 * 1 loads and appended to on later pages.
	 */
	private List<Map<String, Object>> mList;
	private List<Map<String, Object>> mLeiBoeList;
	private List<Map<String, Object>> mDatas;

	// 筛选参数（挂牌企业和分类）的json
	private JSONObject jsonObject;


	// 选择的类型 0：挂牌企业 1：类别 2：状态
	private int selectType = 0;

	/**
	 * Only supplies the stored session id, read once in init; an absent value becomes an empty
	 * string sent as jsessionid.
	 */
	private SharedPreferences sp;
	private String jsessionid;
	/**
	 * Total page count as text from the last response; it stays null until a page has loaded.
	 */
	private String totalPage;
	// 当前选择的页数
	private int currentPage = 1;

	/**
	 * Loading dialog handle delivered by DialogUtil's callback; every response path dismisses it
	 * through this field, so showing a new dialog replaces the reference to the older one.
	 */
	private LodingActivity lodingActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broker_notice);
		init();
	}

	/**
	 * Reads the session id, prepares the request queue, adapter and today's date string (Time, the
	 * upper bound for both date pickers), wires the click listeners and starts the first page
	 * load.
	 */
	public void init() {
		sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");

		requestQueue = Utils.getRequestQueue(requestQueue, BrokerNoticeActivity.this);

		noticeNewAdapter = new DongmiNoticeNewAdapter(BrokerNoticeActivity.this);
		sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Time = sdf.format(new Date());
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
		title.setText("文档审批");

		ib_dongmq_fatie_back.setOnClickListener(this);

		rl_broker_center = (RelativeLayout) findViewById(R.id.rl_broker_center);
		rl_broker_center.setOnClickListener(this);


		et_dongmi_notice_search = (EditText) findViewById(R.id.et_dongmi_notice_search);

		tv_broker_center_company = (TextView) findViewById(R.id.tv_broker_center_company);

		bt_dongmi_notice_startTime = (Button) findViewById(R.id.bt_dongmi_notice_startTime);

		bt_dongmi_notice_endTime = (Button) findViewById(R.id.bt_dongmi_notice_endTime);

		// 类型
		tv_dongmi_notice_type = (TextView) findViewById(R.id.tv_dongmi_notice_type);
		// 状态
		tv_dongmi_notice_state = (TextView) findViewById(R.id.tv_dongmi_notice_state);
		ib_broker_ss = (ImageButton) findViewById(R.id.ib_broker_ss);

		tv_dongmi_notice_state.setOnClickListener(this);

		tv_dongmi_notice_type.setOnClickListener(this);

		bt_dongmi_notice_startTime.setOnClickListener(this);

		bt_dongmi_notice_endTime.setOnClickListener(this);

		ib_broker_ss.setOnClickListener(this);

		plv_dongmi_notice = (PullToRefreshListView) findViewById(R.id.plv_dongmi_notice);
		// BOTH enables pull-down to reload page 1 and pull-up to fetch the next page.
		plv_dongmi_notice.setMode(PullToRefreshBase.Mode.BOTH);
		plv_dongmi_notice.setAdapter(noticeNewAdapter);
		plv_dongmi_notice.setOnItemClickListener(this);
		plv_dongmi_notice
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				currentPage = 1;
				new Thread(new Runnable() {
					@Override
					public void run() {
						getData();
					}
				}).start();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before the bound check. With totalPage "3" and currentPage
				// at 3, it becomes 4, 3 >= 4 fails, and the user gets the no-more toast while
				// REFRESH_NOMORE stops the spinner; a later pull-down sets it back to 1.
				currentPage++;
				int total = Integer.parseInt(Utils.getString(Utils.getString(
						totalPage, "0"), "0"));
				if (total >= currentPage) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							getData();
						}
					}).start();
				} else {
					ToastUtil.showTwo(BrokerNoticeActivity.this, R.string.tishi_no_more,
							R.drawable.tishi);
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				}
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				getData();
			}
		}).start();
	}

	/**
	 * Shows the loading dialog, then queues a POST whose response either replaces (page 1) or
	 * extends (later pages) mDatas. Callers set currentPage and the filter fields first, because
	 * getParams reads them only when Volley builds the request body.
	 */
	private void getData() {
		DialogUtil.showDoalgo(BrokerNoticeActivity.this, 0, 0,
				new DialogUtil.SetLodingActivity() {
			@Override
			public void set(LodingActivity lodingActivity) {
				BrokerNoticeActivity.this.lodingActivity = lodingActivity;
			}
		});

		StringRequest stringRequest = new StringRequest(
				Request.Method.POST,
				"https://www.service.example/newZnxp/mobileSelectGongGao.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// Page 1 starts a fresh list; later pages append to the existing one,
							// so scrolling accumulates results.
							if (currentPage == 1) {
								mDatas = new ArrayList<Map<String, Object>>();
							}
							JSONObject jsonObject = new JSONObject(response)
							.getJSONObject("data");
							// Kept for the bound check in onPullUpToRefresh.
							totalPage = jsonObject.getString("totalPage");
							JSONArray jsonArray = jsonObject
									.getJSONArray("list");
							if (jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									Map<String, Object> map = new HashMap<String, Object>();
									JSONObject object = jsonArray
											.getJSONObject(i);
									map.put("ID", object.optString("ID"));
									map.put("STOCK_CODE",
											object.optString("STOCK_CODE"));
									map.put("TITLE", object.optString("TITLE"));
									map.put("ROW_NUM",
											object.optString("ROW_NUM"));
									map.put("STATUS",
											object.optString("STATUS"));
									// The row's CREATE_TIME entry is filled from the server's
									// UPDATE_TIME field.
									map.put("CREATE_TIME",
											object.optString("UPDATE_TIME"));
									mDatas.add(map);
								}
							}
							// Sent even when the page had no rows, so the adapter then receives an
							// empty list on page 1.
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_RESULT));
						} catch (Exception e) {
							// A parse failure, for instance a missing data or list key, leaves the
							// adapter's current rows in place and only ends the refresh.
							e.printStackTrace();
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_NOMORE));
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showTwo(BrokerNoticeActivity.this, R.string.timeOut,
								R.drawable.tishi);
						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_NOMORE));
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// The keyword is read from the search box at send time; getText().toString() gives
				// an empty string rather than null, so gjz is always sent.
				gjz = et_dongmi_notice_search.getText()
						.toString();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				map.put("currentPage", currentPage + "");

				if (gjz != null) {
					map.put("gjz", gjz);
				}
				if (code != null) {
					map.put("code", code);

				}
				// hidenTime is the chosen start date and is sent as kssj; jssj is the end date.
				if (hidenTime != null) {
					map.put("kssj", hidenTime);
				}
				if (jssj != null) {
					map.put("jssj", jssj);
				}
				if (state != null) {
					map.put("state", state);
				}
				if (leiBieId != null) {
					map.put("leiBieId", leiBieId);
				}
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		case R.id.ib_broker_ss:
			// Search button: back to page 1 and reload with the current keyword and filters.
			currentPage = 1;
			// 刷新列表
			new Thread(new Runnable() {
				@Override
				public void run() {
					getData();
				}
			}).start();
			break;
		// 挂牌企业
		case R.id.rl_broker_center:
			// Records which picker was asked for; if the parameter JSON is not cached yet,
			// getGuapai loads it and then calls the matching builder, otherwise the cached copy is
			// reused with no request.
			isCodeList = true;
			if (jsonObject == null) {
				DialogUtil.showDoalgo(BrokerNoticeActivity.this, 0, 0,
						new DialogUtil.SetLodingActivity() {
					@Override
					public void set(LodingActivity lodingActivity) {
						BrokerNoticeActivity.this.lodingActivity = lodingActivity;
					}
				});
				getGuapai();
			} else {
				getCodelist();
			}
			break;
		case R.id.bt_dongmi_notice_startTime:
			// 开始日期
			startTime();
			break;
		case R.id.bt_dongmi_notice_endTime:
			// 结束日期
			endTime();
			break;
		// 类型
		case R.id.tv_dongmi_notice_type:
			isCodeList = false;
			if (jsonObject == null) {
				DialogUtil.showDoalgo(BrokerNoticeActivity.this, 0, 0,
						new DialogUtil.SetLodingActivity() {
					@Override
					public void set(LodingActivity lodingActivity) {
						BrokerNoticeActivity.this.lodingActivity = lodingActivity;
					}
				});
				getGuapai();
			} else {
				getLeiBoeList();
			}
			break;
		// 状态
		case R.id.tv_dongmi_notice_state:
			// States come from the fixed TYPE and codes arrays, so no request is needed;
			// selectType 2 makes confirm store the code in state.
			selectType = 2;
			new SelectDialog(this, TYPE, codes, "请选择状态",
					tv_dongmi_notice_state);
			break;

		default:
			break;
		}
	}

	/**
	 * 开始时间
	 */
	public void startTime() {
		// Start date may be any day from 1990-01-01 to today; picking one stores it, shows it on
		// the button and reloads page 1, leaving any end date as it was.
		timePicker = new CustomDatePicker(this, "请选择时间",
				new CustomDatePicker.ResultHandler() {
			@Override
			public void handle(String time) { // 回调接口，获得选中的时间
				// 选中的时间作为开始日期
				hidenTime = time;
				bt_dongmi_notice_startTime.setText(time);
				currentPage = 1;
				// 刷新列表
				new Thread(new Runnable() {
					@Override
					public void run() {
						getData();
					}
				}).start();
			}
		}, "1990-01-01", Time, "yyyy-MM-dd");
		timePicker.showSpecificTime(false); // 不显示时和分
		timePicker.setIsLoop(true); // 允许循环滚动
		timePicker.show("1990-01-01");
	}

	/**
	 * 结束时间
	 */

	public void endTime() {
		// The end picker uses the start date as its lower bound, so it does nothing until a start
		// date is chosen.
		if (TextUtils.isEmpty(hidenTime)) {
			return;
		}
		// End date ranges from the start date to today, and the picker opens on the start date.
		timePicker = new CustomDatePicker(this, "请选择时间",
				new CustomDatePicker.ResultHandler() {
			@Override
			public void handle(String time) { // 回调接口，获得选中的时间
				jssj = time;
				bt_dongmi_notice_endTime.setText(time);
				currentPage = 1;
				// 刷新列表
				new Thread(new Runnable() {
					@Override
					public void run() {
						getData();
					}
				}).start();
			}
		}, hidenTime, Time, "yyyy-MM-dd");
		timePicker.showSpecificTime(false); // 不显示时和分
		timePicker.setIsLoop(true); // 允许循环滚动
		timePicker.show(hidenTime);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(BrokerNoticeActivity.this,
				NoticeDetailActivity.class);
		// The data index is position minus one, so tapping position 1 opens mDatas[0]; only the
		// row's ID is passed, along with isDongmi "0".
		intent.putExtra("id", (String) mDatas.get(position - 1).get("ID"));
		intent.putExtra("isDongmi", "0");
		startActivity(intent);
	}

	// 获取筛选参数（挂牌企业和分类）
	public void getGuapai() {
		// Fetches company and category options in one response and caches its data object in
		// jsonObject; a network error toasts and dismisses the loading dialog, while a parse
		// failure only logs and posts nothing to mHandler.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.service.example/newZnxp/mobileSelectGongGaoCanShu.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try {
							jsonObject = new JSONObject(s)
							.getJSONObject("data");
							// isCodeList was set by the click that triggered this load.
							if (isCodeList) {
								getCodelist();
							} else {
								getLeiBoeList();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showTwo(BrokerNoticeActivity.this, R.string.timeOut,
								R.drawable.tishi);
						DialogUtil.dismissDialog(lodingActivity);
					}
				}) {

			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();

				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	/**
	 * Turns the cached codelist array into mList and asks mHandler to open the company picker; a
	 * missing codelist key only logs the exception.
	 */
	private void getCodelist() {
		JSONArray jsonArray;
		try {
			jsonArray = jsonObject.getJSONArray("codelist");
			mList = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < jsonArray.length(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				// This local jsonObject shadows the cached field only inside the loop.
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// SECURITYSNAME 企业名字 SECURITYCODE 企业代码
				map.put("SECURITYSNAME",
						jsonObject.optString("SECURITYSNAME"));
				map.put("SECURITYCODE",
						jsonObject.optString("SECURITYCODE"));
				mList.add(map);
			}

			mHandler.sendMessage(mHandler.obtainMessage(REFRESH_GUAP));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as getCodelist but for the leiBoeList array, keeping each category's ID and CATEGORY
	 * name.
	 */
	private void getLeiBoeList() {
		JSONArray jsonArray;
		try {
			jsonArray = jsonObject.getJSONArray("leiBoeList");
			mLeiBoeList = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < jsonArray.length(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// ID 分类id CATEGORY 分类名字
				map.put("ID", jsonObject.optString("ID"));
				map.put("CATEGORY", jsonObject.optString("CATEGORY"));
				mLeiBoeList.add(map);
			}

			mHandler.sendMessage(mHandler.obtainMessage(REFRESH_LEIBIE));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created with no Looper argument, so it handles messages on the thread that built the
	 * activity, whichever thread posted them.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// 挂牌企业
			case REFRESH_GUAP:
				// Names and codes are built as parallel arrays so one wheel index picks both; an
				// empty list shows a toast instead of a picker, and the loading dialog is
				// dismissed in both cases.
				if (mList != null && mList.size() > 0) {
					String[] strs = new String[mList.size()];
					String[] str = new String[mList.size()];
					for (int i = 0; i < mList.size(); i++) {
						strs[i] = mList.get(i).get("SECURITYSNAME")
								.toString();
						str[i] = mList.get(i).get("SECURITYCODE")
								.toString();
					}
					// Set just before the dialog opens, so its confirm writes into code.
					selectType = 0;
					new SelectDialog(BrokerNoticeActivity.this, strs, str,
							"请选择挂牌企业", tv_broker_center_company);
				} else if (mList != null && mList.size() == 0) {
					ToastUtil.show(BrokerNoticeActivity.this, "挂牌企业暂无数据");
				}
				DialogUtil.dismissDialog(lodingActivity);
				break;

			case REFRESH_LEIBIE:
				if (mLeiBoeList != null && mLeiBoeList.size() > 0) {
					String[] strs = new String[mLeiBoeList.size()];
					String[] str = new String[mLeiBoeList.size()];
					for (int i = 0; i < mLeiBoeList.size(); i++) {
						strs[i] = mLeiBoeList.get(i).get("CATEGORY")
								.toString();
						str[i] = mLeiBoeList.get(i).get("ID")
								.toString();
					}
					// Routes the confirmed id into leiBieId.
					selectType = 1;
					new SelectDialog(BrokerNoticeActivity.this, strs, str, "请选择分类",
							tv_dongmi_notice_type);
				} else if (mLeiBoeList != null && mLeiBoeList.size() == 0) {
					ToastUtil.show(BrokerNoticeActivity.this, "分类暂无数据");
				}
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_RESULT:
				// The adapter gets the whole accumulated list, so a later page redraws all earlier
				// rows too.
				noticeNewAdapter.setmDatas(mDatas);
				noticeNewAdapter.notifyDataSetChanged();
				plv_dongmi_notice.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_NOMORE:
				plv_dongmi_notice.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			default:
				break;
			}
		}
	};

	// 状态名称
	private String[] TYPE = { "未审批", "已审批", "已完成", "已删除" };

	// 状态对应的代码
	private String[] codes = { "0", "1", "2", "-1" };

	/**
	 * Single-wheel picker: left holds labels and codes holds the value at the same index, e.g.
	 * with the state arrays picking "已完成" yields "2". Creating one shows it at once; confirm
	 * copies the label into textView, stores the code in the filter chosen by the outer selectType
	 * and reloads page 1.
	 */
	class SelectDialog implements View.OnClickListener {
		private String[] left;
		private String[] codes;
		private TextView textView;

		private WheelView wheelLeft;

		private AlertDialog dialog;

		public SelectDialog(Context context, String[] left, String[] right,
				String title, TextView textView) {
			this.left = left;
			this.codes = right;
			this.textView = textView;
			initView(context, left, right, title);
		}

		private void initView(Context context, String[] left, String[] right,
				String title) {
			// The dialog is shown before its window is sized and filled; its content is then
			// replaced with wheel_dialog_layout and stretched to the screen width.
			dialog = new AlertDialog.Builder(context).create();
			dialog.show();
			int width = BrokerNoticeActivity.this.getWindowManager().getDefaultDisplay()
					.getWidth();
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.width = width;
			dialog.getWindow().setAttributes(params);
			dialog.setCanceledOnTouchOutside(true);

			dialog.getWindow().setContentView(R.layout.wheel_dialog_layout);

			TextView alertConfirm = (TextView) dialog.getWindow().findViewById(
					R.id.alert_confirm);
			LinearLayout linearLayout = (LinearLayout) dialog.getWindow()
					.findViewById(R.id.wheel_view);

			wheelLeft = new WheelView(context);
			//有几个列表在选择的时候同时显示5行
			wheelLeft.setVisibleItems(5);
			//false表示列表选择是否可以从最后的一行到第一行
			wheelLeft.setCyclic(false);
			wheelLeft.setAdapter(new ArrayWheelAdapter<String>(left));
			alertConfirm.setText(title);

			// 设置选择器的宽度和高度
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					width, LinearLayout.LayoutParams.WRAP_CONTENT);
			//靠左
			param.gravity = Gravity.LEFT;

			linearLayout.addView(wheelLeft, param);

			Button confirm = (Button) dialog.getWindow().findViewById(
					R.id.alert_sure);
			Button cancel = (Button) dialog.getWindow().findViewById(
					R.id.alert_cancel);
			confirm.setOnClickListener(this);
			cancel.setOnClickListener(this);

			// 第二次调用show()的过程中，如果对话框已经获取焦点并显示，就不在show
			dialog.setView(linearLayout);
			if (!dialog.isShowing())
				dialog.show();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.alert_sure:
				// Index of the wheel's current item, used for both the label and the code array.
				int left = wheelLeft.getCurrentItem();
				String string = this.left[left];
				textView.setText(string);
				String code = this.codes[left];
				// selectType belongs to the activity, so its value at confirm time decides which
				// filter changes.
				if (selectType == 0) {
					BrokerNoticeActivity.this.code = code;
				} else if (selectType == 1) {
					leiBieId = code;
				} else if (selectType == 2) {
					state = code;
				}
				currentPage = 1;
				// 刷新列表
				new Thread(new Runnable() {
					@Override
					public void run() {
						getData();
					}
				}).start();
				dialog.dismiss();
				break;
			case R.id.alert_cancel:
				dialog.dismiss();
				break;
			}
		}
	}

}
