/*
 * Shows a paged, sortable two-pane table of interval quotations for a date range, loaded by Volley
 * POST, and lets a logged-in user add checked rows to a chosen watchlist group. init wires the
 * views and starts the first load. getData sends currentPage, securityCode, both dates and
 * orderByStr, and its listener appends rows to list, which both adapters draw from. Table changes
 * reach the views through mHandler messages, which also close the loading dialog held in
 * lodingActivity. onResume calls isLogin to cache the flag that the add button checks before
 * creatAlertDialog, getType and addOptional run in that order.
 */
package com.example.fragment.index.billboard;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.billboard.DayQuotationLeftAdapter;
import com.example.adapter.index.billboard.DayQuotationRightAdapter;
import com.example.adapter.optional.GroupChooseAdapter;
import com.example.entity.optional.onekey.TypeContent;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.billboard.TransactionDetailActivity;
import com.example.util.DateUtils;
import com.example.util.DialogUtil;
import com.example.util.ListViewUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.SyncHorizontalScrollView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区间行情
 */
public class SectionQuotationFragment extends Fragment implements
		OnClickListener, OnItemClickListener,
		OnRefreshListener2<ScrollView> {
	/**
	 * Root view cached across onCreateView calls, so the views, adapters and loaded rows survive
	 * the fragment being re-attached.
	 */
	private View view;
	private Button bt_section_quotation_all, bt_section_quotation_add;
	private LinearLayout ll_section_quotation;

	private SyncHorizontalScrollView fragment_section_quotation_hv_top;
	private SyncHorizontalScrollView fragment_section_quotation_hv_bot;
	private ListView fragment_section_quotation_leftLv;
	private ListView fragment_section_quotation_rightLv;
	private DayQuotationLeftAdapter leftAdapter;
	private DayQuotationRightAdapter rightAdapter;
	private PullToRefreshScrollView fragment_section_quotation_mySv;


	/**
	 * Message codes handled by mHandler; REFRESH_ANYMORE and REFRESH_TYPERESULT are declared
	 * further down with the group-list code.
	 */
	private final int REFRESH_ISLOGIN = 0x10010;
	private final int REFRESH_DEVICE = 0x10011;
	private final int REFRESH_NOMORE = 0x10012;
	/**
	 * One-based page number sent as the currentPage parameter. Pull-up increments it, every fresh
	 * load resets it to 1, and undoLoadMorePage steps it back when a load-more request fails.
	 */
	private int currentPage = 1;
	/**
	 * Page count as the server's string; it is only read in the load-more check of getData.
	 */
	private String totalPage;
	/**
	 * Set to "str" by pull-up to mark a load-more request. Only the "past the last page" branch of
	 * getData clears it.
	 */
	private String loadMoreFlag = "";

	/**
	 * Rows shown by both adapters, each a map with the eleven keys copied in getData. The same
	 * list object is handed to both adapters, and onItemClick indexes into it by row position, so
	 * row order here is table order.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * Sent as the securityCode parameter; stays empty when the no-argument constructor is used.
	 */
	private String securityCode = "";

	public SectionQuotationFragment() {
		super();
	}

	public SectionQuotationFragment(String securityCode) {
		super();
		list.clear();
		this.securityCode = securityCode;
	}

	private TextView tv_section_quotation;

	/**
	 * Created without a looper, so it runs on the thread that builds the fragment. Volley
	 * callbacks only post message codes here, and the cases below do the view work.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent by getType when the server answers state "100002": opens LoginActivity and
			// closes the loading dialog.
			case REFRESH_ISLOGIN:
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_DEVICE:
				// An empty list shows tv_section_quotation in place of the table and hides the
				// header row and scroll view; otherwise both adapters get list again and redraw.
				if (list.size() > 0) {
					ll_section_quotation.setVisibility(View.VISIBLE);
					tv_section_quotation.setVisibility(View.GONE);
					fragment_section_quotation_mySv.setVisibility(View.VISIBLE);
					leftAdapter.setmDataList(list);
					leftAdapter.notifyDataSetChanged();
					rightAdapter.setmDatas(list);
					rightAdapter.notifyDataSetChanged();

				} else {
					ll_section_quotation.setVisibility(View.GONE);
					tv_section_quotation.setVisibility(View.VISIBLE);
					fragment_section_quotation_mySv.setVisibility(View.GONE);
				}
				// Runs in both branches, so the pull spinner stops even when the page brought no
				// rows.
				fragment_section_quotation_mySv.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;

			// Sent for "no more pages", for a parse failure and for a network error. It stops
			// the refresh spinner, redraws the table from list and closes the dialog.
			case REFRESH_NOMORE:
				leftAdapter.notifyDataSetChanged();
				rightAdapter.notifyDataSetChanged();
				fragment_section_quotation_mySv.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			// Sent by getType and addOptional after success, failure or error; it only closes the
			// dialog.
			case REFRESH_ANYMORE:
				DialogUtil.dismissDialog(lodingActivity);
				break;
			// Fills the group chooser built by creatAlertDialog; an empty or null mType leaves it
			// unchanged, but the dialog still closes.
			case REFRESH_TYPERESULT:
				if (mType != null && mType.size() > 0) {
					chooseAdapter.setmDatas(mType);
					chooseAdapter.notifyDataSetChanged();
				}
				DialogUtil.dismissDialog(lodingActivity);
				break;
			}

		};
	};
	/**
	 * Read from the "jsessionid" preferences in getType and isLogin, then reused by addOptional.
	 */
	private String jsessionid;
	private Button bt_section_quotation_startTime;
	private Button bt_section_quotation_endTime;
	private Button bt_section_quotation_submit;
	/**
	 * Shared by both date pickers. Each date-set listener writes the chosen day back, so the next
	 * picker of either kind opens on the last chosen day.
	 */
	private Calendar calendar;
	private DatePickerDialog datePickerDialog;
	private RequestQueue requestQueue;
	private SharedPreferences getSessionIdSp;
	/**
	 * Handle of the current loading dialog. getData receives it through a callback, while getType
	 * and addOptional take it from the return value; each mHandler case dismisses it.
	 */
	private LodingActivity lodingActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflation and init happen only on the first call; later calls reuse the cached view.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_section_quotation, null);
			init();
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	public void init() {
		// Passes the current field, null on the first call, and keeps whatever queue Utils returns
		// for all requests in this fragment.
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());

		calendar = Calendar.getInstance();

		bt_section_quotation_all = (Button) view
				.findViewById(R.id.bt_section_quotation_all);
		bt_section_quotation_add = (Button) view
				.findViewById(R.id.bt_section_quotation_add);

		ll_section_quotation = (LinearLayout) view
				.findViewById(R.id.ll_section_quotation);
		bt_section_quotation_startTime = (Button) view
				.findViewById(R.id.bt_section_quotation_startTime);
		bt_section_quotation_endTime = (Button) view
				.findViewById(R.id.bt_section_quotation_endTime);
		bt_section_quotation_submit = (Button) view
				.findViewById(R.id.bt_section_quotation_submit);

		bt_section_quotation_startTime.setOnClickListener(this);
		bt_section_quotation_endTime.setOnClickListener(this);
		bt_section_quotation_submit.setOnClickListener(this);

		bt_section_quotation_all.setOnClickListener(this);
		bt_section_quotation_add.setOnClickListener(this);
		// Both dates start as today in yyyy-MM-dd, so the first request covers a single day.
		String time = DateUtils.getNowTime("yyyy-MM-dd");
		bt_section_quotation_startTime.setText(time);
		bt_section_quotation_endTime.setText(time);

		tv_section_quotation = (TextView) view
				.findViewById(R.id.tv_section_quotation);

		fragment_section_quotation_hv_top = (SyncHorizontalScrollView) view
				.findViewById(R.id.fragment_section_quotation_hv_top);
		fragment_section_quotation_hv_bot = (SyncHorizontalScrollView) view
				.findViewById(R.id.fragment_section_quotation_hv_bot);
		// Each horizontal scroller is given the other one, so the header columns and body columns
		// scroll together.
		fragment_section_quotation_hv_bot
				.setScrollView(fragment_section_quotation_hv_top);
		fragment_section_quotation_hv_top
				.setScrollView(fragment_section_quotation_hv_bot);

		fragment_section_quotation_leftLv = (ListView) view
				.findViewById(R.id.fragment_section_quotation_leftLv);
		fragment_section_quotation_rightLv = (ListView) view
				.findViewById(R.id.fragment_section_quotation_rightLv);
		// 设置listview中滚动事件,onTouch监听
		ListViewUtil.setListViewOnTouchAndScrollListener(
				fragment_section_quotation_leftLv,
				fragment_section_quotation_rightLv);
		fragment_section_quotation_mySv = (PullToRefreshScrollView) view
				.findViewById(R.id.fragment_section_quotation_mySv);
		// BOTH enables pull-down and pull-up, which call onPullDownToRefresh and
		// onPullUpToRefresh.
		fragment_section_quotation_mySv.setMode(Mode.BOTH);
		fragment_section_quotation_mySv
				.setOnRefreshListener(SectionQuotationFragment.this);

		fragment_section_quotation_mySv
				.setOutsideView(fragment_section_quotation_leftLv);

		// Only the right list takes item clicks; its position is used as the index into list.
		fragment_section_quotation_rightLv.setOnItemClickListener(this);
		leftAdapter = new DayQuotationLeftAdapter(getActivity());
		rightAdapter = new DayQuotationRightAdapter(getActivity());
		// Clears the adapter's selected-code map and unchecks every row before the adapters are
		// attached.
		leftAdapter.getmStockCodes().clear();
		leftAdapter.configCheckMap(false);
		fragment_section_quotation_leftLv.setAdapter(leftAdapter);
		fragment_section_quotation_rightLv.setAdapter(rightAdapter);

		tv_section_quotation_1 = (TextView) view
				.findViewById(R.id.tv_section_quotation_1);
		tv_section_quotation_2 = (TextView) view
				.findViewById(R.id.tv_section_quotation_2);
		tv_section_quotation_3 = (TextView) view
				.findViewById(R.id.tv_section_quotation_3);
		tv_section_quotation_4 = (TextView) view
				.findViewById(R.id.tv_section_quotation_4);
		tv_section_quotation_5 = (TextView) view
				.findViewById(R.id.tv_section_quotation_5);
		tv_section_quotation_6 = (TextView) view
				.findViewById(R.id.tv_section_quotation_6);
		tv_section_quotation_7 = (TextView) view
				.findViewById(R.id.tv_section_quotation_7);

		tv_section_quotation_1.setOnClickListener(this);
		tv_section_quotation_2.setOnClickListener(this);
		tv_section_quotation_3.setOnClickListener(this);
		tv_section_quotation_4.setOnClickListener(this);
		tv_section_quotation_5.setOnClickListener(this);
		tv_section_quotation_6.setOnClickListener(this);
		tv_section_quotation_7.setOnClickListener(this);
		// The first load runs last, once every view and adapter exists, because getParams reads
		// the date buttons and mHandler touches the adapters.
		updateData();
	}

	/**
	 * Runs getData on a new thread; getData itself only shows the dialog and queues the Volley
	 * request.
	 */
	public void updateData() {
		new Thread() {
			public void run() {
				getData();
			}
		}.start();
	}

	/**
	 * Appends one page to list and never clears it, so callers wanting a fresh result must clear
	 * list and set currentPage to 1 first, as updateList, pull-down and submit do. Success ends in
	 * REFRESH_DEVICE; past-the-end, parse failure and network error all end in REFRESH_NOMORE.
	 */
	public void getData() {
		DialogUtil.showDoalgo(getActivity(), 0, 0,
				new DialogUtil.SetLodingActivity() {

					@Override
					public void set(LodingActivity lodingActivity) {
						SectionQuotationFragment.this.lodingActivity = lodingActivity;
					}
				});

		StringRequest request = new StringRequest(Method.POST,
				"https://www.stockapp.example/dongcaiAPI/quJianHangQing.html", new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response)
									.getJSONObject("gjbData");
							totalPage = json.getString("totalPages");
							// Load-more past the end: with totalPages "3", a pull-up from page 3
							// makes currentPage 4 and loadMoreFlag "str", so 3 < 4 shows the
							// no-more toast, clears the flag and keeps the rows. On a normal load
							// the flag is empty and this check never fires.
							if (Integer
									.parseInt(Utils.getString(totalPage, "0")) < currentPage
									&& "str".equals(loadMoreFlag)) {
								ToastUtil.showTwo(getActivity(),
										R.string.tishi_no_more, R.drawable.tishi);
								loadMoreFlag = "";
								mHandler.sendMessage(mHandler
										.obtainMessage(REFRESH_NOMORE));
								return;
							}
							JSONArray array = json.getJSONArray("mapList");
							if (array.length() > 0) {
								// Each item is copied field by field; getString throws on a
								// missing key, which jumps to the catch and keeps the rows already
								// added from this page.
								for (int i = 0; i < array.length(); i++) {
									Map<String, Object> map = new HashMap<String, Object>();
									JSONObject item = array.getJSONObject(i);
									map.put("SECURITYNAME",
											item.getString("SECURITYNAME"));
									map.put("SECURITYCODE",
											item.getString("SECURITYCODE"));
									map.put("CHG", item.getString("CHG"));
									map.put("TVAL", item.getString("TVAL"));
									map.put("TVOL", item.getString("TVOL"));
									map.put("TURNRATE",
											item.getString("TURNRATE"));
									map.put("NEW", item.getString("NEW"));
									map.put("ISSUEPRICE",
											item.getString("ISSUEPRICE"));
									map.put("COUNT", item.getString("COUNT"));
									map.put("FCTYPE", item.getString("FCTYPE"));
									map.put("zouShiOrXieYi",
											item.getString("zouShiOrXieYi"));
									list.add(map);
								}

							}
							// Sent even when mapList is empty, so the handler can switch to the
							// empty-state text.
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_DEVICE));
						} catch (Exception e) {
							e.printStackTrace();
							// A parse failure on a load-more page steps currentPage back so the
							// next pull-up asks for the same page again.
							undoLoadMorePage();
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						undoLoadMorePage();
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
					}

				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileType", "ad");
				params.put("currentPage", currentPage + "");
				params.put("securityCode", securityCode);
				params.put("startTime",
						bt_section_quotation_startTime.getText().toString());
				// An empty end date falls back to today in the same yyyy-MM-dd form.
				if (!TextUtils.isEmpty(bt_section_quotation_endTime.getText()
						.toString())) {
					params.put("endTime", bt_section_quotation_endTime
							.getText().toString());
				} else {
					params.put("endTime",
							DateUtils.getNowTime("yyyy-MM-dd"));
				}
				// Empty until a column header is tapped; see onClick for the codes.
				params.put("orderType", orderByStr);
				return params;
			}
		};
		Utils.setTimeOutTag(request, getActivity());
		requestQueue.add(request);
	}

	/**
	 * Only a load-more above page 1 is rolled back. Example: pull-up raises page 2 to 3, the
	 * request fails, currentPage returns to 2, and the next pull-up asks for 3 again.
	 */
	private void undoLoadMorePage() {
		if ("str".equals(loadMoreFlag) && currentPage > 1) {
			currentPage--;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, getActivity());
	}

	private TextView tv_section_quotation_1, tv_section_quotation_2,
			tv_section_quotation_3, tv_section_quotation_4,
			tv_section_quotation_5, tv_section_quotation_6,
			tv_section_quotation_7;
	/**
	 * One toggle per header column; true means the next tap sends that column's first code.
	 * Tapping one column leaves the other flags as they were.
	 */
	private boolean tv_1 = true, tv_2 = true, tv_3 = true, tv_4 = true,
			tv_5 = true, tv_6 = true, tv_7 = true;

	/**
	 * Resets paging, starts a fresh load and rewrites all seven header labels, so only the tapped
	 * column carries its own arrow. The labels are not request parameters, so setting them after
	 * updateData does not change the request.
	 */
	private void updateList(TextView tv_1, String str_1, TextView tv_2,
			String str_2, TextView tv_3, String str_3, TextView tv_4,
			String str_4, TextView tv_5, String str_5, TextView tv_6,
			String str_6, TextView tv_7, String str_7) {
		list.clear();
		currentPage = 1;
		updateData();
		tv_1.setText(str_1);
		tv_2.setText(str_2);
		tv_3.setText(str_3);
		tv_4.setText(str_4);
		tv_5.setText(str_5);
		tv_6.setText(str_6);
		tv_7.setText(str_7);
	}

	/**
	 * Two-digit sort code: the first digit is the header column 1 to 7, the second 0 or 1. Column
	 * 1 sends "10" on its first tap and "11" on the next; columns 2 to 7 send "x1" first and then
	 * "x0".
	 */
	private String orderByStr = "";

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_section_quotation_1:
			// Trace for column 1: tv_1 starts true, so the first tap sends "10" with label "涨跌幅↓"
			// and sets tv_1 false; the second tap sends "11" with "涨跌幅↑" and sets it back to true.
			if (tv_1) {
				orderByStr = "10";
				updateList(tv_section_quotation_1, "涨跌幅↓", tv_section_quotation_2,
                        "成交额↓", tv_section_quotation_3,
                        "成交量↓", tv_section_quotation_4,
                        "换手率↓", tv_section_quotation_5,
                        "市价↓", tv_section_quotation_6,
                        "定增价↓", tv_section_quotation_7,
                        "异动榜次数↓");
				tv_1 = false;
			} else {
				orderByStr = "11";
				updateList(tv_section_quotation_1, "涨跌幅↑", tv_section_quotation_2,
                        "成交额↓", tv_section_quotation_3,
                        "成交量↓", tv_section_quotation_4,
                        "换手率↓", tv_section_quotation_5,
                        "市价↓", tv_section_quotation_6,
                        "定增价↓", tv_section_quotation_7,
                        "异动榜次数↓");
				tv_1 = true;
			}
			break;
		case R.id.tv_section_quotation_2:
			if (tv_2) {
				orderByStr = "21";
				updateList(tv_section_quotation_1, "涨跌幅↓", tv_section_quotation_2,
                        "成交额↑", tv_section_quotation_3,
                        "成交量↓", tv_section_quotation_4,
                        "换手率↓", tv_section_quotation_5,
                        "市价↓", tv_section_quotation_6,
                        "定增价↓", tv_section_quotation_7,
                        "异动榜次数↓");
				tv_2 = false;
			} else {
				orderByStr = "20";
				updateList(tv_section_quotation_1, "涨跌幅↓", tv_section_quotation_2,
                        "成交额↓", tv_section_quotation_3,
                        "成交量↓", tv_section_quotation_4,
                        "换手率↓", tv_section_quotation_5,
                        "市价↓", tv_section_quotation_6,
                        "定增价↓", tv_section_quotation_7,
                        "异动榜次数↓");
				tv_2 = true;
			}
			break;
		case R.id.tv_section_quotation_3:
			if (tv_3) {
				orderByStr = "31";
				updateList(tv_section_quotation_1, "涨跌幅↓", tv_section_quotation_2,
                        "成交额↓", tv_section_quotation_3,
                        "成交量↑", tv_section_quotation_4,
                        "换手率↓", tv_section_quotation_5,
                        "市价↓", tv_section_quotation_6,
                        "定增价↓", tv_section_quotation_7,
                        "异动榜次数↓");
				tv_3 = false;
			} else {
				orderByStr = "30";
				updateList(tv_section_quotation_1, "涨跌幅↓", tv_section_quotation_2,
                        "成交额↓", tv_section_quotation_3,
                        "成交量↓", tv_section_quotation_4,
                        "换手率↓", tv_section_quotation_5,
                        "市价↓", tv_section_quotation_6,
                        "定增价↓", tv_section_quotation_7,
                        "异动榜次数↓");
				tv_3 = true;
			}
			break;
		case R.id.tv_section_quotation_4:
			if (tv_4) {
				orderByStr = "41";
				updateList(tv_section_quotation_1, "涨跌幅↓", tv_section_quotation_2,
                        "成交额↓", tv_section_quotation_3,
                        "成交量↓", tv_section_quotation_4,
                        "换手率↑", tv_section_quotation_5,
                        "市价↓", tv_section_quotation_6,
                        "定增价↓", tv_section_quotation_7,
                        "异动榜次数↓");
				tv_4 = false;
			} else {
				orderByStr = "40";
				updateList(tv_section_quotation_1, "涨跌幅↓", tv_section_quotation_2,
                        "成交额↓", tv_section_quotation_3,
                        "成交量↓", tv_section_quotation_4,
                        "换手率↓", tv_section_quotation_5,
                        "市价↓", tv_section_quotation_6,
                        "定增价↓", tv_section_quotation_7,
                        "异动榜次数↓");
				tv_4 = true;
			}
			break;
		case R.id.tv_section_quotation_5:
			if (tv_5) {
				orderByStr = "51";
				updateList(tv_section_quotation_1, "涨跌幅↓", tv_section_quotation_2,
                        "成交额↓", tv_section_quotation_3,
                        "成交量↓", tv_section_quotation_4,
                        "换手率↓", tv_section_quotation_5,
                        "市价↑", tv_section_quotation_6,
                        "定增价↓", tv_section_quotation_7,
                        "异动榜次数↓");
				tv_5 = false;
			} else {
				orderByStr = "50";
				updateList(tv_section_quotation_1, "涨跌幅↓", tv_section_quotation_2,
                        "成交额↓", tv_section_quotation_3,
                        "成交量↓", tv_section_quotation_4,
                        "换手率↓", tv_section_quotation_5,
                        "市价↓", tv_section_quotation_6,
                        "定增价↓", tv_section_quotation_7,
                        "异动榜次数↓");
				tv_5 = true;
			}
			break;
		case R.id.tv_section_quotation_6:
			if (tv_6) {
				orderByStr = "61";
				updateList(tv_section_quotation_1, "涨跌幅↓", tv_section_quotation_2,
                        "成交额↓", tv_section_quotation_3,
                        "成交量↓", tv_section_quotation_4,
                        "换手率↓", tv_section_quotation_5,
                        "市价↓", tv_section_quotation_6,
                        "定增价↑", tv_section_quotation_7,
                        "异动榜次数↓");
				tv_6 = false;
			} else {
				orderByStr = "60";
				updateList(tv_section_quotation_1, "涨跌幅↓", tv_section_quotation_2,
                        "成交额↓", tv_section_quotation_3,
                        "成交量↓", tv_section_quotation_4,
                        "换手率↓", tv_section_quotation_5,
                        "市价↓", tv_section_quotation_6,
                        "定增价↓", tv_section_quotation_7,
                        "异动榜次数↓");
				tv_6 = true;
			}
			break;
		case R.id.tv_section_quotation_7:
			if (tv_7) {
				orderByStr = "71";
				updateList(tv_section_quotation_1, "涨跌幅↓", tv_section_quotation_2,
                        "成交额↓", tv_section_quotation_3,
                        "成交量↓", tv_section_quotation_4,
                        "换手率↓", tv_section_quotation_5,
                        "市价↓", tv_section_quotation_6,
                        "定增价↓", tv_section_quotation_7,
                        "异动榜次数↑");
				tv_7 = false;
			} else {
				orderByStr = "70";
				updateList(tv_section_quotation_1, "涨跌幅↓", tv_section_quotation_2,
                        "成交额↓", tv_section_quotation_3,
                        "成交量↓", tv_section_quotation_4,
                        "换手率↓", tv_section_quotation_5,
                        "市价↓", tv_section_quotation_6,
                        "定增价↓", tv_section_quotation_7,
                        "异动榜次数↓");
				tv_7 = true;
			}
			break;
		case R.id.bt_section_quotation_startTime:
			// The start picker opens on the calendar's day and cannot go past today.
			datePickerDialog = new DatePickerDialog(getActivity(), DateSet,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
			datePickerDialog.show();

			break;

		case R.id.bt_section_quotation_endTime:
			// The end picker needs a start date: its minimum is the start text parsed as
			// yyyy-MM-dd and its maximum is today, so the end date can't fall before the start.
			if (TextUtils.isEmpty(bt_section_quotation_startTime.getText()
					.toString())) {
				ToastUtil.show(getActivity(), "请先选择开始时间!");
				return;
			}
			datePickerDialog = new DatePickerDialog(getActivity(),
					endDateSet, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			DatePicker datePicker = datePickerDialog.getDatePicker();
			datePicker.setMinDate(DateUtils.parse(bt_section_quotation_startTime
					.getText().toString(),"yyyy-MM-dd").getTime());
			datePicker.setMaxDate(new Date().getTime());
			datePickerDialog.show();
			break;
		case R.id.bt_section_quotation_submit:
			// Clears the rows and resets currentPage but keeps orderByStr, then requests again
			// with the current dates.
			list.clear();
			currentPage = 1;
			// Called directly on the main thread, unlike updateData, which starts a new thread.
			getData();
			break;
		case R.id.bt_section_quotation_all:
			// Acts only when rows are loaded; the button text decides whether every row is checked
			// or unchecked and then flips to the other label.
			if (list.size() > 0) {
				if (bt_section_quotation_all.getText().toString().trim()
						.equals("全选")) {
					leftAdapter.configCheckMap(true);
					leftAdapter.notifyDataSetChanged();
					bt_section_quotation_all.setText("全不选");
				} else {
					leftAdapter.configCheckMap(false);
					leftAdapter.notifyDataSetChanged();
					bt_section_quotation_all.setText("全选");
				}
			}

			break;
		case R.id.bt_section_quotation_add:
			// 判断用户是否登录
			if (!isloginUserLogin()) {
				return;
			}
			// Joins the selected codes with commas and drops the trailing comma, so values "A" and
			// "B" become "A,B". Order follows the map's key iteration.
			String cc = "";
			Map<String, String> codes = leftAdapter.getmStockCodes();
			if (codes != null && codes.size() > 0) {
				Set<String> set = codes.keySet();
				Iterator<String> iterator = set.iterator();
				while (iterator.hasNext()) {
					cc = cc + codes.get(iterator.next()) + ",";
				}
				cc = cc.substring(0, cc.length() - 1);
				// Created for its side effects: it shows the group chooser and starts getType.
				new creatAlertDialog(getActivity(), cc);
				leftAdapter.notifyDataSetChanged();
			} else {
				ToastUtil.show(getActivity(), "请选择要添加的自选股");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Writes the start date as zero-padded yyyy-MM-dd; monthOfYear is zero-based, so 2 becomes
	 * "03" and day 5 becomes "05". Choosing a date does not reload; submit does.
	 */
	DatePickerDialog.OnDateSetListener DateSet = new OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear); // 因为月份是以零开始的
			calendar.set(Calendar.DAY_OF_MONTH,
					dayOfMonth);
			String time = year
					+ "-"
					+ (monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1)
							: (monthOfYear + 1))
					+ "-"
					+ (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);
			bt_section_quotation_startTime.setText(time);
		}
	};
	/**
	 * Same format as DateSet but for the end button; it also moves calendar, so a later start
	 * picker opens on the end date.
	 */
	DatePickerDialog.OnDateSetListener endDateSet = new OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear); // 因为月份是以零开始的
			calendar.set(Calendar.DAY_OF_MONTH,
					dayOfMonth);
			String time = year
					+ "-"
					+ (monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1)
							: (monthOfYear + 1))
					+ "-"
					+ (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);

			bt_section_quotation_endTime.setText(time);
		}
	};

	/**
	 * Opens the detail screen for the tapped row, passing its SECURITYCODE from list at the same
	 * position.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(),
				TransactionDetailActivity.class);
		intent.putExtra("securityCode", list.get(position).get("SECURITYCODE")
				.toString());
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// After 300 ms on the main looper, clears the rows, returns to page 1 and reloads;
		// updateData starts its own thread for getData.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				list.clear();
				currentPage = 1;
				new Thread() {
					public void run() {
						updateData();
					}
				}.start();
			}
		}, 300);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page goes up before the flag is set; getData reads both when the response
				// arrives.
				currentPage++;
				loadMoreFlag = "str";
				new Thread() {
					public void run() {
						updateData();
					}
				}.start();
				// Only resets the select-all label; the adapter's checked state is left as it was.
				bt_section_quotation_all.setText("全选");
			}
		}, 300);
	}

	/**
	 * Groups from the last getType response; creatAlertDialog reads it by list position.
	 */
	private List<TypeContent.TypeList> mType;
	// 获取分类列表
	private final int REFRESH_ANYMORE = 0x10013;
	private final int REFRESH_TYPERESULT = 0x10014;

	/**
	 * Reads jsessionid, then POSTs for the group list. State "100002" sends the user to login; any
	 * other state is parsed by Gson into TypeContent, and its list fills mType.
	 */
	public void getType() {
		lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
		getSessionIdSp = getActivity().getSharedPreferences("jsessionid",
				0);
		jsessionid = getSessionIdSp.getString("jsessionid", "");
		StringRequest request = new StringRequest(Method.POST,
				"https://www.stockapp.example/yiJianZiXuan/cxyiJianZiXuan.html", new Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject obj = new JSONObject(response);
					if ("100002".equals(obj.getString("state"))) {
						// 未登录，跳转登录页
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_ISLOGIN));
					} else {
						TypeContent content = new Gson().fromJson(response,
								TypeContent.class);
						mType = content.getData().getList();
						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_TYPERESULT));
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_ANYMORE));
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_ANYMORE));
			}

		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileType", "ad");
				params.put("jsessionid", jsessionid);
				return params;
			}
		};
		Utils.setTimeOutTag(request, getActivity());
		requestQueue.add(request);
	}

	private GroupChooseAdapter chooseAdapter;

	/**
	 * Shows a dialog with a custom layout and its group list. chooseAdapter is assigned before
	 * getType runs, because REFRESH_TYPERESULT fills that field. A tap adds codeStr to the tapped
	 * group and closes the dialog.
	 */
	public class creatAlertDialog implements OnItemClickListener {

		AlertDialog myDialog;
		String codeStr;

		public creatAlertDialog(Context cxt, String codeStrs) {
			codeStr = codeStrs;
			myDialog = new AlertDialog.Builder(cxt).create();
			myDialog.show();
			Window window = myDialog.getWindow();
			window.setContentView(R.layout.alert_onekey_choose);
			myDialog.setCanceledOnTouchOutside(true);
			ListView listView = (ListView) window
					.findViewById(R.id.onekey_choose_list);
			listView.setOnItemClickListener(this);
			chooseAdapter = new GroupChooseAdapter(getActivity());
			listView.setAdapter(chooseAdapter);
			listView.setOnItemClickListener(this);
			getType();
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// codeStr is the comma-joined code list built in onClick; position indexes the mType
			// shown by chooseAdapter.
			addOptional(codeStr, mType.get(position).getID());
			myDialog.dismiss();
		}

	}

	/**
	 * Sends the codes, the group id and jsessionid from the last getType or isLogin read. The
	 * success toast shows only when data.flag is "1", but REFRESH_ANYMORE closes the dialog in
	 * every path.
	 */
	public void addOptional(String strCode, String typeId) {
		lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
		StringRequest request = new StringRequest(Method.POST,
				"https://www.stockapp.example/yiJianZiXuan/insertCode.html", new Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject obj = new JSONObject(response);
					if ("1"
							.equals((obj.getJSONObject("data"))
									.getString("flag"))) {
						ToastUtil.show(getActivity(), "成功加入自选股");
					}
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_ANYMORE));
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_ANYMORE));
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error shows the timeout message before closing the dialog.
				ToastUtil.showTwo(getActivity(), R.string.timeOut,
						R.drawable.tishi);
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_ANYMORE));
			}

		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileType", "ad");
				params.put("Code", strCode);
				params.put("jsessionid", jsessionid);
				params.put("optionalId", typeId);
				return params;
			}
		};
		Utils.setTimeOutTag(request, getActivity());
		requestQueue.add(request);
	}

	// 判断用户是否登录
	private boolean isLogin = false;

	/**
	 * Refreshes the cached login flag asynchronously: state "101101" sets it true and any other
	 * state false. A network error or unparsable body leaves the previous value, and it stays
	 * false until the first answer arrives.
	 */
	public void isLogin() {
		getSessionIdSp = getActivity().getSharedPreferences("jsessionid",
				0);
		jsessionid = getSessionIdSp.getString("jsessionid", "");
		StringRequest request = new StringRequest(Method.POST,
				"https://www.stockapp.example/userinfo/appIsLogin.html", new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject obj = new JSONObject(response);
							if ("101101".equals(obj.getString("state"))) {
								isLogin = true;
							} else {
								isLogin = false;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}

				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("jsessionid", jsessionid);
				params.put("mobileType", "ad");
				return params;
			}
		};
		Utils.setTimeOutTag(request, getActivity());
		requestQueue.add(request);
	}

	/**
	 * Makes no request and reads only the cached flag; when it is false it opens LoginActivity and
	 * reports false, so the caller stops.
	 */
	public boolean isloginUserLogin() {
		if (!isLogin) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
			return false;
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-checks login on every resume, including the return from LoginActivity, so the add
		// button sees the new state.
		isLogin();
	}

}
