/*
 * Fetches statistics grouped by notice date from a server, filtered by buyer type, industry and
 * year, and shows them as a list and as a three-series line chart. onCreateView inflates the
 * layout once, and initView wires the views and calls updateData, which runs getData on a new
 * thread. The Volley response is parsed into mData and the chart series, and then a message is
 * posted to mHandler, which updates visibility, redraws the chart and dismisses the loading
 * dialog. Filter state lives in indu, industryLevel, maiFangZhuTi and the year TextView's text,
 * and getParams reads it when the request is sent.
 */
package com.example.fragment.index.merge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.merge.DataAdapter;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.merge.DataListActivity;
import com.example.gujb_mobile.index.merge.ListedIndustryActivity;
import com.example.util.DialogUtil;
import com.example.util.DialogUtil.SetLodingActivity;
import com.example.util.LineChartUtil;
import com.example.util.Utils;
import com.example.view.ListViewForScrollView;
import com.example.wheels.ArrayWheelAdapter;
import com.example.wheels.WheelView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One onClick serves the four filter views, told apart by view id; onItemClick opens the detail
 * list for a row.
 */
public class DataFragment extends Fragment implements OnClickListener, OnItemClickListener {

	private View view;
	private DataAdapter dataAdapter;
	/**
	 * 项目列表
	 */
	private ListViewForScrollView plv_data;
	private RequestQueue requestQueue;
	private TextView tv_fragment_data_time, tv_fragment_data_bdy, tv_fragment_data_mf;
	private TextView tv_chart_industry;
	/**
	 * Created in the constructor with no looper argument, so it is bound to the constructing
	 * thread's looper; the network callbacks post here instead of touching views themselves.
	 */
	private Handler mHandler;
	/** 数据加载完成 */
	private final int REFRESH_DEVICE = 0x10011;
	/** 数据加载失败 */
	private final int REFRESH_NOMORE = 0x10013;
	/** 数据为空提示信息 */
	private TextView tv_fragment_data;
	private List<Map<String, Object>> mData;
	private LineChart data_chart;
	private List<List<Entry>> mList;
	private List<String> xValues;
	private List<String> mTitle;
	private ArrayList<Entry> yValue1, yValue2, yValue3;
	private LodingActivity lodingActivity;
	private LinearLayout ll_fragment_data_chart;
	private TextView tv_data_year;
	private String newNoticeDate = "";
	/**
	 * Sent as the type parameter and passed on to the detail list: "0" for the first ZHUTI entry,
	 * "1" for the other.
	 */
	private String maiFangZhuTi = "0";
	private String[] ZHUTI = new String[] { "上市公司", "三板公司" };
	private String[] YEAR = new String[] { "2014", "2015", "2016", "2017", "2018" };
	/**
	 * Also tells SelectDialog.onClick which picker was confirmed: only the buyer dialog carries
	 * this title, and every other title is treated as a year pick.
	 */
	private String ZHUTITITLE = "买方主体";
	private String YEARTITLE = "请选择年份";

	public DataFragment() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case REFRESH_DEVICE:
					// An empty data array still arrives here, so the else branch shows the no-data
					// text in place of the list and chart.
					if (mData != null && mData.size() > 0) {
						dataAdapter.setmDatas(mData);
						dataAdapter.notifyDataSetChanged();
						tv_fragment_data.setVisibility(View.GONE);
						plv_data.setVisibility(View.VISIBLE);
						ll_fragment_data_chart.setVisibility(View.VISIBLE);
					} else {
						mData.clear();
						tv_fragment_data.setVisibility(View.VISIBLE);
						plv_data.setVisibility(View.GONE);
						ll_fragment_data_chart.setVisibility(View.GONE);
					}
					// Runs in both branches, so the chart always reflects the series from the
					// latest parsed response, even if they are empty.
					initLineData();
					DialogUtil.dismissDialog(lodingActivity);
					break;
				case REFRESH_NOMORE:
					// The adapter keeps its previous rows; only visibility changes.
					tv_fragment_data.setVisibility(View.VISIBLE);
					plv_data.setVisibility(View.GONE);
					ll_fragment_data_chart.setVisibility(View.GONE);
					DialogUtil.dismissDialog(lodingActivity);
					break;
				}
			}

		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is cached, so initView and the first load run only once; later calls return the
		// same view and keep the current filters.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_data, null);
			initView();
		}
		// 防止父布局已经被create了,不然赶上了要报个错（这里和addView方法一样）
		ViewGroup parent = (ViewGroup) view.getParent();
		// Detaches the cached view from any earlier parent so the container can attach it again.
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void initLineData() {
		// The three series and the three titles are added in the same order: amount sum, average
		// price-earnings ratio and average price-book ratio.
		mList = new ArrayList<List<Entry>>();
		mList.add(yValue1);
		mList.add(yValue2);
		mList.add(yValue3);

		mTitle = new ArrayList<String>();
		mTitle.add("交易总额(亿元)");
		mTitle.add("交易平均市盈率");
		mTitle.add("交易平均市净率");
		LineChartUtil.setLineChartMany(getActivity(), data_chart, xValues, mList, mTitle, Color.BLACK);
	}

	private void initView() {
		// initView must run after inflation, because every lookup goes through the inflated view.
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		dataAdapter = new DataAdapter(getActivity());// 数据信息
		ll_fragment_data_chart = (LinearLayout) view.findViewById(R.id.ll_fragment_data_chart);// 数据线形图
		tv_fragment_data_time = (TextView) view.findViewById(R.id.tv_fragment_data_time);
		tv_fragment_data_bdy = (TextView) view.findViewById(R.id.tv_fragment_data_bdy);
		tv_fragment_data_mf = (TextView) view.findViewById(R.id.tv_fragment_data_mf);
		tv_fragment_data_mf.setOnClickListener(this);
		tv_fragment_data_bdy.setOnClickListener(this);
		tv_fragment_data = (TextView) view.findViewById(R.id.tv_fragment_data);
		tv_chart_industry = (TextView) view.findViewById(R.id.tv_chart_industry);
		data_chart = (LineChart) view.findViewById(R.id.data_chart);
		tv_data_year = (TextView) view.findViewById(R.id.tv_data_year);
		tv_data_year.setOnClickListener(this);
		tv_fragment_data_time.setOnClickListener(this);
		plv_data = (ListViewForScrollView) view.findViewById(R.id.plv_data);
		plv_data.setOnItemClickListener(this);
		// Both labels start at the default "全部" until the industry picker returns.
		tv_fragment_data_bdy.setText(indu);
		tv_chart_industry.setText(indu);
		plv_data.setAdapter(dataAdapter);
		updateData();
	}

	private void updateData() {
		// getData runs on a new worker thread, and each filter change starts another one.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getData();
			}
		}).start();
	}

	private void getData() {
		// The loading dialog hands its instance back through the callback, and the handler uses
		// that stored instance to dismiss it.
		DialogUtil.showDoalgo(getActivity(), 0, 0, new SetLodingActivity() {
			@Override
			public void set(LodingActivity lodingActivity) {
				DataFragment.this.lodingActivity = lodingActivity;
			}
		});
		StringRequest request = new StringRequest(Method.POST,
				"https://www.mergers.example/dcMergerRestructured/mobileDataStatistics.html",
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							// 项目公告信息
							mData = new ArrayList<Map<String, Object>>();
							xValues = new ArrayList<String>();
							yValue1 = new ArrayList<Entry>();
							yValue2 = new ArrayList<Entry>();
							yValue3 = new ArrayList<Entry>();
							Map<String, Object> map;
							JSONArray jsonArray = object.getJSONArray("data");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								map = new HashMap<String, Object>();
								// optString yields an empty string for a missing key, so absent
								// fields become empty entries instead of errors.
								String new_notice_date = jsonObject.optString("NEW_NOTICE_DATE").toString();
								map.put("NEW_NOTICE_DATE", new_notice_date);
								map.put("COUNT", jsonObject.optString("COUNT"));
								map.put("AMOUNT_SUM", jsonObject.optString("AMOUNT_SUM"));
								map.put("RATTO_AVG", jsonObject.optString("RATTO_AVG"));
								map.put("SHIJINGLV_AVG", jsonObject.optString("SHIJINGLV_AVG"));
								// The x label is the text after the last '-': "2016-03" gives
								// "03"; with no '-', lastIndexOf returns -1, so the whole string
								// is kept.
								xValues.add(new_notice_date.substring(new_notice_date.lastIndexOf("-") + 1));
								// The x index i ties each point to the label at the same position
								// in xValues, and the three series share those indices.
								yValue1.add(new Entry(Utils.checkFloat(jsonObject.optString("AMOUNT_SUM").toString()), i));
								yValue2.add(new Entry(Utils.checkFloat(jsonObject.optString("RATTO_AVG").toString()), i));
								yValue3.add(
										new Entry(Utils.checkFloat(jsonObject.optString("SHIJINGLV_AVG").toString()), i));

								mData.add(map);
							}
							// Sent only after the whole array parses; any malformed element drops
							// the response and shows the no-data text instead of the old list.
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("new_notice_date", newNoticeDate);
				map.put("type", maiFangZhuTi);
				map.put("industry_type", industryLevel);
				// The "全部" choice is sent as an empty industry.
				if ("全部".equals(indu)) {
					map.put("industry", "");
				} else {
					map.put("industry", indu);
				}
				// The year is read from the label, which SelectDialog sets when a year is
				// confirmed.
				map.put("year", tv_data_year.getText().toString());
				return map;
			}
		};
		Utils.setTimeOutTag(request, getActivity());
		requestQueue.add(request);
	}

	/**
	 * Default industry filter; onActivityResult replaces it and industryLevel with the values
	 * returned by the industry picker.
	 */
	private String indu = "全部";
	private String industryLevel = "1";

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent leaves the filters unchanged. The request code is not checked, so any
		// result that carries extras updates the filters and reloads.
		if (data != null) {
			Bundle bundle = data.getExtras();
			indu = bundle.getString("industry");
			industryLevel = bundle.getString("industryLevel");
			tv_fragment_data_bdy.setText(indu);
			tv_chart_industry.setText(indu);
			updateData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_fragment_data_mf:
			new SelectDialog(getActivity(), ZHUTI, ZHUTITITLE, tv_fragment_data_mf);
			break;
		case R.id.tv_fragment_data_bdy:
			Intent intent = new Intent(getActivity(), ListedIndustryActivity.class);
			intent.putExtra("type", "MergeData");
			// The result comes back through onActivityResult.
			startActivityForResult(intent, 10215);
			break;
		case R.id.tv_data_year:
			new SelectDialog(getActivity(), YEAR, YEARTITLE, tv_data_year);
			break;
		case R.id.tv_fragment_data_time:
			// Either year label opens the same picker, and SelectDialog then writes the choice to
			// both labels.
			new SelectDialog(getActivity(), YEAR, YEARTITLE, tv_fragment_data_time);
			break;
		default:
			break;
		}
	}

	/**
	 * A single-wheel picker that appears as soon as it is constructed. Confirming writes the
	 * chosen item into the given TextView, updates the matching filter and reloads the data.
	 */
	class SelectDialog implements OnClickListener {
		// 弹出框
		private AlertDialog dialog;
		// 左边的滚轮视图
		private WheelView wheelLeft;
		private String[] left;
		private TextView textView;
		private String selectType;

		public SelectDialog(Context context, String[] left, String selectType, TextView textView) {
			this.left = left;
			this.textView = textView;
			this.selectType = selectType;
			initView(context, left, selectType);
		}

		private void initView(Context context, String[] left, String title) {
			// 初始化
			dialog = new AlertDialog.Builder(getActivity()).create();
			// Shown before the window is changed, so the content view set below replaces the
			// layout that the AlertDialog installs when it is shown.
			dialog.show();
			// 设置全屏
			WindowManager m = getActivity().getWindowManager();
			Window dialogWindow = dialog.getWindow();
			Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
			// The dialog window and the wheel are both given the full screen width.
			int width = d.getWidth(); // 宽度设置为屏幕宽度
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = width;
			dialog.getWindow().setAttributes(lp);
			dialog.setCanceledOnTouchOutside(true);
			dialog.getWindow().setContentView(R.layout.wheel_dialog_layout);
			// 获取弹出框的标题和滚轮容器
			TextView alert_confirm = (TextView) dialog.getWindow().findViewById(R.id.alert_confirm);
			LinearLayout linearLayout = (LinearLayout) dialog.getWindow().findViewById(R.id.wheel_view);
			// start面板
			wheelLeft = new WheelView(context);
			wheelLeft.setVisibleItems(5);
			// A non-cyclic wheel keeps getCurrentItem within the bounds of left.
			wheelLeft.setCyclic(false);
			ArrayWheelAdapter<String> startWheelAdapter = new ArrayWheelAdapter<String>(left);
			wheelLeft.setAdapter(startWheelAdapter);
			alert_confirm.setText(title);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.LEFT;
			linearLayout.addView(wheelLeft, params);

			Button alert_sure = (Button) dialogWindow.findViewById(R.id.alert_sure);
			Button alert_cancel = (Button) dialogWindow.findViewById(R.id.alert_cancel);
			// 监听确定和取消按钮
			alert_sure.setOnClickListener(this);
			alert_cancel.setOnClickListener(this);

			dialog.setView(linearLayout);
			// Usually a no-op, since the dialog was already shown above.
			if (!dialog.isShowing()) {
				dialog.show();
			}

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.alert_cancel:
				dialog.dismiss();
				break;
			case R.id.alert_sure:
				int index = wheelLeft.getCurrentItem();
				// For example, with ZHUTI, index 1 gives "三板公司".
				String str = left[index];
				textView.setText(str);
				dialog.dismiss();
				if (ZHUTITITLE.equals(selectType)) {
					// "上市公司" (left[0]) maps to "0", and any other choice maps to "1".
					if (left[0].equals(str)) {
						maiFangZhuTi = "0";
					} else {
						maiFangZhuTi = "1";
					}
				} else {
					// Both year labels are kept the same; only tv_data_year is sent with the
					// request.
					tv_fragment_data_time.setText(str);
					tv_data_year.setText(str);
				}
				// Cancel dismisses the dialog without reloading; only a confirmed choice triggers
				// a reload.
				updateData();
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes mData, the same list that was handed to the adapter. The detail screen
		// gets the current filters plus that row's notice date.
		Intent intent = new Intent(getActivity(), DataListActivity.class);
		intent.putExtra("type", maiFangZhuTi);
		intent.putExtra("new_notice_date", mData.get(position).get("NEW_NOTICE_DATE").toString());
		intent.putExtra("industry_type", industryLevel);
		intent.putExtra("industry", indu);
		startActivity(intent);

	}

}
