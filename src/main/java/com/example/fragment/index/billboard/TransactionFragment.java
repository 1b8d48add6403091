/*
 * Loads a table of trading-activity rows from the server and shows them in a list, filtered by one
 * of two type tabs and an optional start and end date. A load runs through getData, which shows a
 * loading dialog and posts a Volley request; the response listener appends parsed rows to list and
 * signals mHandler, which either shows the rows or the empty-state text and then closes the
 * dialog. Each tab or submit click clears list before calling getData again, because parsing only
 * appends. Tapping a row opens IndustryInformationActivity with that row's name, the type it was
 * loaded under and the chosen dates.
 */
package com.example.fragment.index.billboard;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.billboard.TransactionAdapter;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.privatePlacement.IndustryInformationActivity;
import com.example.util.DateUtils;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransactionFragment extends Fragment implements View.OnClickListener, android.widget.AdapterView.OnItemClickListener {

	private View view;
	private Button bt_item_transaction_startTime, bt_item_transaction_endTime, bt_item_transaction_submit,
			bt_transaction_one, bt_transaction_two;
	private PullToRefreshListView lv_item_transaction;
	private TransactionAdapter transactionAdapter;
	private TextView tv_item_transaction;
	private RequestQueue requestQueue;
	private DatePickerDialog datePickerDialog;
	private Calendar calendar;
	/**
	 * Message codes understood by mHandler: REFRESH_DEVICE after a parsed response, REFRESH_NOMORE
	 * after a parse or network failure.
	 */
	private final int REFRESH_DEVICE = 0x00010011;
	private final int REFRESH_NOMORE = 0x00010012;
	/**
	 * The two type buttons in tab order, so an index passed to textSelect matches the tab (0 for
	 * type "1", 1 for type "2").
	 */
	private List<Button> map = new ArrayList<Button>();
	/**
	 * Sent as the page number with every request; nothing in this class changes it from 1.
	 */
	private int currentPage = 1;
	/**
	 * Rows parsed from responses; the response listener only appends to it, so every new load must
	 * clear it first or old rows would be shown again.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	// Rows currently handed to the adapter and the type they were loaded for; list is cleared and
	// refilled by each load.
	private List<Map<String, Object>> shownList = new ArrayList<Map<String, Object>>();
	private String shownType = "";
	/**
	 * Type filter sent with the next request, "1" or "2", set by the tab buttons.
	 */
	private String type = "";
	/**
	 * Filled in by the DialogUtil callback in getData, so it refers to the most recently shown
	 * loading dialog.
	 */
	private LodingActivity lodingActivity;// 加载提示
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated and init runs only once; later calls reuse the same view and its
		// loaded data.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_transaction, null);
			init();
		}
		// A reused view may still be attached to its previous container, and Android refuses to
		// add a view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	public void init() {
		// Starts on the first tab; textSelect(0) at the end of init highlights the matching
		// button.
		type = "1";
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		calendar = Calendar.getInstance();
		transactionAdapter = new TransactionAdapter(getActivity());
		bt_item_transaction_startTime = (Button) view.findViewById(R.id.bt_item_transaction_startTime);
		bt_item_transaction_endTime = (Button) view.findViewById(R.id.bt_item_transaction_endTime);
		bt_item_transaction_submit = (Button) view.findViewById(R.id.bt_item_transaction_submit);
		bt_transaction_one = (Button) view.findViewById(R.id.bt_transaction_one);
		bt_transaction_two = (Button) view.findViewById(R.id.bt_transaction_two);
		bt_item_transaction_startTime.setOnClickListener(this);
		bt_item_transaction_endTime.setOnClickListener(this);
		bt_item_transaction_submit.setOnClickListener(this);
		bt_transaction_one.setOnClickListener(this);
		bt_transaction_two.setOnClickListener(this);
		lv_item_transaction = (PullToRefreshListView) view.findViewById(R.id.lv_item_transaction);
		lv_item_transaction.setOnItemClickListener(this);
		tv_item_transaction = (TextView) view.findViewById(R.id.tv_item_transaction);
		lv_item_transaction.setAdapter(transactionAdapter);
		// Pull gestures are turned off, so the list is reloaded only through the buttons.
		lv_item_transaction.setMode(PullToRefreshBase.Mode.DISABLED);
		lv_item_transaction.getRefreshableView().setAdapter(transactionAdapter);
		updateData();
		// Clearing before adding keeps exactly the two buttons in index order, which textSelect
		// relies on.
		map.clear();
		map.add(bt_transaction_one);
		map.add(bt_transaction_two);
		textSelect(0);
	}

	/**
	 * Resets every tab button to black and then colours the one at index text; any index other
	 * than 0 or 1 throws because only two buttons are held.
	 */
	public void textSelect(int text) {
		for (int i = 0; i < map.size(); i++) {
			map.get(i).setTextColor(Color.BLACK);
		}
		map.get(text).setTextColor(Color.rgb(0, 54, 96));
	}

	/**
	 * Applies load results to the views; every message it handles ends by dismissing the loading
	 * dialog.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_DEVICE:
				if (list.size() > 0) {
					tv_item_transaction.setVisibility(View.GONE);
					lv_item_transaction.setVisibility(View.VISIBLE);
					// The adapter gets a copy, and shownType records the type it was loaded for,
					// so clearing list for the next load does not change the rows on screen or the
					// type used by onItemClick.
					shownList = new ArrayList<Map<String, Object>>(list);
					shownType = type;
					transactionAdapter.setmDatas(shownList);
					transactionAdapter.notifyDataSetChanged();
				} else {
					tv_item_transaction.setVisibility(View.VISIBLE);
					lv_item_transaction.setVisibility(View.GONE);
				}
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_NOMORE:
				// Used on failure: ends any refresh state on the list and closes the dialog
				// without changing the rows shown.
				lv_item_transaction.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Starts getData on a new thread; used once, from init.
	 */
	public void updateData() {
		new Thread() {

			@Override
			public void run() {
				getData();
			}

		}.start();
	}

	public void getData() {
		DialogUtil.showDoalgo(getActivity(), 0, 0, new DialogUtil.SetLodingActivity() {
			
			@Override
			public void set(LodingActivity lodingActivity) {
				TransactionFragment.this.lodingActivity = lodingActivity;
			}
		});
		StringRequest requestData = new StringRequest(Request.Method.POST, "https://api.example/dongcaiAPI/jiaoYiHuoYue.html",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						JSONArray jsonArray;
						try {
							// Rows are read from gjbData.mapList; a missing key or non-JSON body
							// throws and takes the REFRESH_NOMORE path instead.
							jsonArray = new JSONObject(response).getJSONObject("gjbData").getJSONArray("mapList");
							if (jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									Map<String, Object> map = new HashMap<String, Object>();
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									map.put("PARAMCHNAME", jsonObject.getString("PARAMCHNAME"));
									map.put("TVOL", jsonObject.getString("TVOL"));
									map.put("TVAL", jsonObject.getString("TVAL"));
									map.put("TVJJ", jsonObject.getString("TVJJ"));
									map.put("TURNRATE", jsonObject.getString("TURNRATE"));
									list.add(map);

								}
							}
							// Sent for an empty array as well, so the empty-state text appears
							// when no rows come back.
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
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
				map.put("currentPage", "" + currentPage);
				map.put("type", type);
				map.put("startTime", bt_item_transaction_startTime.getText().toString());
				// With no end date chosen, today's date in yyyy-MM-dd is sent as the end of the
				// range.
				if (TextUtils.isEmpty(bt_item_transaction_endTime.getText().toString()))
					map.put("endTime", DateUtils.getNowTime("yyyy-MM-dd"));
				else
					map.put("endTime", bt_item_transaction_endTime.getText().toString());
				return map;
			}

		};
		Utils.setTimeOutTag(requestData, getActivity());
		requestQueue.add(requestData);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Hands the queue to Utils so requests tied to this activity are cancelled when the
		// fragment is destroyed.
		Utils.cancelAllRequest(requestQueue, getActivity());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_item_transaction_startTime:
			// Opens at the date held in calendar, which each pick overwrites, so the dialog
			// reopens on the last chosen date; future days cannot be picked.
			datePickerDialog = new DatePickerDialog(getActivity(), DateSet, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			DatePicker datePicker = datePickerDialog.getDatePicker();
			datePicker.setMaxDate(new Date().getTime());// 设置最大日期当前日期
			datePickerDialog.show();
			break;
		case R.id.bt_item_transaction_endTime:
			// The end picker needs a start date because its earliest selectable day is parsed from
			// the start button's text.
			if (TextUtils.isEmpty(bt_item_transaction_startTime.getText().toString())) {
				ToastUtil.show(getActivity(), "请先选择开始时间!");
				return;
			}
			datePickerDialog = new DatePickerDialog(getActivity(), endDateSet, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			DatePicker datePickerEnd = datePickerDialog.getDatePicker();
			datePickerEnd.setMinDate(
					DateUtils.parse(bt_item_transaction_startTime.getText().toString(), "yyyy-MM-dd").getTime());// 设置最小日期
			datePickerEnd.setMaxDate(new Date().getTime());// 设置最大日期当前日期
			datePickerDialog.show();
			break;
		case R.id.bt_item_transaction_submit:
			// Reloads with the current type and date range; list is cleared first because parsing
			// appends.
			list.clear();
			getData();
			break;
		case R.id.bt_transaction_one:
			textSelect(0);
			// Switching tabs changes only the type; the chosen dates are kept for the new load.
			list.clear();
			type = "1";
			getData();
			break;
		case R.id.bt_transaction_two:
			textSelect(1);
			list.clear();
			type = "2";
			getData();
			break;
		default:
			break;
		}
	}

	DatePickerDialog.OnDateSetListener DateSet = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {

			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			// Builds a zero-padded yyyy-MM-dd string from the 0-based month, e.g. monthOfYear 2
			// and dayOfMonth 5 give "-03-05" after the year.
			String time = year + "-"
					+ ((monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)) + "-"
					+ ((dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth);
			bt_item_transaction_startTime.setText(time);

		}
	};

	/**
	 * Same formatting as DateSet, but writes the end-date button.
	 */
	DatePickerDialog.OnDateSetListener endDateSet = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {

			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			String time = year + "-"
					+ ((monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)) + "-"
					+ ((dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth);
			bt_item_transaction_endTime.setText(time);

		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), IndustryInformationActivity.class);
		intent.putExtra("type", shownType);
		// The row is looked up as position - 1 in shownList, so the list is taken to report the
		// first data row at position 1.
		intent.putExtra("paramchName", shownList.get(position - 1).get("PARAMCHNAME").toString());
		intent.putExtra("startTime", bt_item_transaction_startTime.getText().toString());
		// The end-date text is passed as shown, so it is empty when no end date was picked, even
		// though the request used today's date.
		intent.putExtra("endTime", bt_item_transaction_endTime.getText().toString());
		startActivity(intent);
	}
}
