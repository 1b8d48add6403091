/*
 * Shows a filterable, paged table of corporate debt records in two side-by-side list views that
 * share one row list, filled from a Volley POST to a remote endpoint. Each load runs `updateData`
 * → `getData`, which sends the current stock code, four filter values and `pageIndex`, appends the
 * parsed rows to `mData` and posts a message code to `mHandler`, which refreshes the adapters or
 * shows the empty-state text. Stock code changes from the host activity, filter picks from
 * `SelectDialog` and pull-down each clear `mData` and reset to page 1 before reloading. Pull-up
 * only advances the page, so new rows are appended.
 */
package com.example.fragment.index.finance;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.merge.MergeRightAdapter;
import com.example.adapter.index.privatePlacement.PriceDetailLeftAdapter;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.finance.FinanceActivity;
import com.example.util.DialogUtil;
import com.example.util.ListViewUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.SyncHorizontalScrollView;
import com.example.wheels.ArrayWheelAdapter;
import com.example.wheels.WheelView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the host activity's `CallBackValue` so `FinanceActivity` can push a stock code into
 * it, and acts as click and pull-to-refresh listener for its own views.
 */
public class CorporateDebtFragment extends Fragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView>, FinanceActivity.CallBackValue {
	private View view;
	private PullToRefreshScrollView fragment_debt_mySv;
	private SyncHorizontalScrollView fragment_debt_hv_top;
	private ListView fragment_debt_leftLv;
	private ListView fragment_debt_rightLv;
	private SyncHorizontalScrollView fragment_debt_hv_bot;
	private PriceDetailLeftAdapter leftAdapter;
	private MergeRightAdapter rightAdapter;
	private TextView tv_fragment_debt_time;
	private TextView tv_fragment_debt_jd;
	private TextView tv_fragment_debt_type;
	private TextView tv_fragment_debt_chuang;
	private TextView tv_fragment_debt;
	/**
	 * Distinct codes the handler switches on: rows arrived, page 1 came back empty, or later page
	 * empty / request failed.
	 */
	private final int REFRESH_DEVICE = 65553;
	private final int REFRESH_NODATA = 65554;
	private final int REFRESH_NOMORE = 65555;
	/**
	 * Shared by both adapters and filled across pages; every reset path must clear it and set
	 * `pageIndex` to 1 together, or old rows stay mixed with new ones.
	 */
	private List<Map<String, Object>> mData = new ArrayList<>();
	private LodingActivity lodingActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached, so setup, callback registration and the first load happen
		// only on the first call.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_corporate_debt, null);
			FinanceActivity financeActivity = (FinanceActivity) getActivity();
			financeActivity.setCallBackValue(this);
			initView();
		}
		// A view can have only one parent, so the cached view is detached from its previous
		// container before being returned for reuse.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private RequestQueue requestQueue;
	/**
	 * Option lists for the four wheel pickers. Index 0 in each is the "all" entry, which
	 * `initData` sends as its index rather than its text.
	 */
	private String[] TIME = new String[] { "全部", "近一周", "近一个月", "近三个月", "近六个月", "近一年" };
	private String[] JINDU = new String[] { "全部", "董事会批准", "股东大会批准", "实施", "停止实施" };
	private String[] TYPE = new String[] { "全部", "超短期融资券", "短期融资券", "公司债", "可交换债券", "可转换债券", "普通企业债", "证券公司次级债", "证券公司短期融资券",
			"证券公司债", "中期票据", "中小企业私募债" };
	private String[] CHUANG = new String[] { "全部", "是", "否" };
	/**
	 * Current request parameters. Every filter starts as "0", the same value `initData` sends when
	 * the index-0 entry is picked, so the first load is unfiltered.
	 */
	private String stockCode = "";
	private String latestProgress = "0";
	private String newNoticeDate = "0";
	private String type = "0";
	private String indu = "0";
	private static final String NOTETIME = "时间";
	private static final String PROGRESS = "进度";
	private static final String DEBTTYPE = "债券类型";
	private static final String ISCHUANG = "是否创新创业债";
	/**
	 * One-based page number sent as `currentPage`.
	 */
	private int pageIndex = 1;
	
	private void initView() {
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		tv_fragment_debt = (TextView) view.findViewById(R.id.tv_fragment_debt);
		tv_fragment_debt_time = (TextView) view.findViewById(R.id.tv_fragment_debt_time);
		tv_fragment_debt_jd = (TextView) view.findViewById(R.id.tv_fragment_debt_jd);
		tv_fragment_debt_type = (TextView) view.findViewById(R.id.tv_fragment_debt_type);
		tv_fragment_debt_chuang = (TextView) view.findViewById(R.id.tv_fragment_debt_chuang);

		tv_fragment_debt_time.setOnClickListener(this);
		tv_fragment_debt_jd.setOnClickListener(this);
		tv_fragment_debt_type.setOnClickListener(this);
		tv_fragment_debt_chuang.setOnClickListener(this);
		fragment_debt_hv_top = (SyncHorizontalScrollView) view.findViewById(R.id.fragment_debt_hv_top);
		fragment_debt_hv_bot = (SyncHorizontalScrollView) view.findViewById(R.id.fragment_debt_hv_bot);
		// The top and bottom horizontal scroll views are each handed the other, so the header row
		// and the data rows are linked when scrolled sideways.
		fragment_debt_hv_bot.setScrollView(fragment_debt_hv_top);
		fragment_debt_hv_top.setScrollView(fragment_debt_hv_bot);
		fragment_debt_leftLv = (ListView) view.findViewById(R.id.fragment_debt_leftLv);
		fragment_debt_rightLv = (ListView) view.findViewById(R.id.fragment_debt_rightLv);
		// Links the fixed left column and the scrollable right columns so their rows stay aligned.
		ListViewUtil.setListViewOnTouchAndScrollListener(fragment_debt_leftLv, fragment_debt_rightLv);
		fragment_debt_mySv = (PullToRefreshScrollView) view.findViewById(R.id.fragment_debt_mySv);
		// BOTH enables pull-down (reload from page 1) and pull-up (next page).
		fragment_debt_mySv.setMode(PullToRefreshBase.Mode.BOTH);
		fragment_debt_mySv.setOnRefreshListener(this);
		fragment_debt_mySv.setOutsideView(fragment_debt_leftLv);

		leftAdapter = new PriceDetailLeftAdapter(getActivity());
		rightAdapter = new MergeRightAdapter(getActivity());
		rightAdapter.setType("CorporateDebt");
		fragment_debt_leftLv.setAdapter(leftAdapter);
		fragment_debt_rightLv.setAdapter(rightAdapter);
		updateData();
	}

	/**
	 * 更新数据
	 */
	private void updateData() {
		// Starts the load off the calling thread. The Volley request itself is queued by
		// `getData`.
		new Thread(new Runnable() {

			@Override
			public void run() {
				getData();
			}
		}).start();
	}

	/**
	 * Runs on the looper of the thread that constructs the fragment. All view updates happen here,
	 * and each branch dismisses the loading dialog.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_DEVICE:
				// A page can come back empty while earlier pages are kept; that case arrives as
				// REFRESH_NOMORE, not here, so an empty `mData` here shows the no-data text.
				if (mData.size() > 0) {
					leftAdapter.setmDatas(mData);
					leftAdapter.notifyDataSetChanged();
					rightAdapter.setmDatas(mData);
					rightAdapter.notifyDataSetChanged();
					tv_fragment_debt.setVisibility(View.GONE);
					fragment_debt_mySv.setVisibility(View.VISIBLE);
				} else {
					fragment_debt_mySv.setVisibility(View.GONE);
					tv_fragment_debt.setVisibility(View.VISIBLE);
				}
				// Ends the pull animation in either direction whether or not rows were shown.
				fragment_debt_mySv.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			// Sent only when page 1 returns an empty list. It hides the table but does not call
			// `onRefreshComplete`.
			case REFRESH_NODATA:
				fragment_debt_mySv.setVisibility(View.GONE);
				tv_fragment_debt.setVisibility(View.VISIBLE);
				DialogUtil.dismissDialog(lodingActivity);
				break;
			// Used both for an empty later page and for any parse or network error; rows already
			// shown stay visible.
			case REFRESH_NOMORE:
				fragment_debt_mySv.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			}
		}
	};

	private void getData() {
		// Shows the loading dialog. The callback stores the dialog object so the handler can
		// dismiss it later.
		DialogUtil.showDoalgo(getActivity(), 0, 0, new DialogUtil.SetLodingActivity() {

			@Override
			public void set(LodingActivity lodingActivity) {
				CorporateDebtFragment.this.lodingActivity = lodingActivity;
			}
		});
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.finance-data.example/qiZhai/index.html", new Response.Listener<String>() {

			@Override
			public void onResponse(String s) {
				try {
					JSONObject jsonObject = new JSONObject(s);
					// Expects `{"gjbData":{"list":[...]}}`. A missing key throws, which lands in
					// the catch and is handled like an empty later page.
					JSONArray jsonArray = jsonObject.getJSONObject("gjbData").getJSONArray("list");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						Map<String, Object> map = new HashMap<>();
						map.put("FenCengType", object.optString("FenCengType"));
						map.put("zouShiOrXieYi", object.optString("zouShiOrXieYi"));
						// Each JSON field is copied under the key the adapters read. `optString`
						// gives an empty string for absent fields, so a partial record still
						// yields a row.
						map.put("SECURITYNAME", object.optString("NAME"));
						map.put("SECURITYCODE", object.optString("CODE"));
						map.put("LATEST_PROGRESS", object.optString("DSHYAGONGGAORI"));
						map.put("STOCK_CODE", object.optString("FANGANJINGDU"));
						map.put("LISTED_COMPANY_NAME", object.optString("ZHAIJUANTYPE"));
						map.put("LISTED_INDUSTRY", object.optString("CXCYSTU"));
						map.put("COMPANY_NAME", object.optString("FXNUMBER"));
						map.put("INDUSTRY", object.optString("ZHUCHENGXIAOSHANG"));
						// Rows with a nonzero NUM get a fixed details label in the AMOUNT column.
						// Zero or an absent NUM leaves it blank.
						if (object.optInt("NUM") != 0) {
							map.put("AMOUNT", "详情");
						} else {
							map.put("AMOUNT", "");
						}
						// Rows are appended, not replaced, so page 2 adds to page 1's rows.
						mData.add(map);
					}
					// An empty list means different things by page: on page 3 it shows a toast and
					// keeps the table, while on page 1 it switches to the empty-state text.
					if (jsonArray.length() == 0) {
						if (pageIndex > 1) {
							ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						} else {
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NODATA));
						}
					} else {
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
					}
				} catch (Exception e) {
					// Parse failures keep the existing rows and only stop the refresh and the
					// dialog.
					e.printStackTrace();
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network errors are reported the same way as "no more data": no message is shown.
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Built when Volley sends the request, so it reads the filter and page fields as
				// they are at that moment.
				Map<String, String> map = new HashMap<>();
				map.put("mobileType", "ad");
				map.put("code", stockCode);
				map.put("time", newNoticeDate);
				map.put("jindu", latestProgress);
				map.put("zhaiquanType", type);
				map.put("cxcyZhai", indu);
				// Sends the page number as text, e.g. "3" after two pull-ups.
				map.put("currentPage", pageIndex + "");
				return map;
			}
		};
		// Applies the shared timeout and tag, which lets `onDestroy` cancel this request through
		// `cancelAllRequest`.
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
	}

	@Override
	public void sendMessageValue(String strValue) {
		// A new stock code from the host activity restarts the list from page 1 with the current
		// filters kept.
		mData.clear();
		pageIndex = 1;
		stockCode = strValue;
		updateData();
	}

	@Override
	public void onClick(View v) {
		// Each header cell opens a picker with its own options and title. The title is also the
		// key `initData` uses to decide which filter to set.
		switch (v.getId()) {
		case R.id.tv_fragment_debt_time:
			new SelectDialog(getActivity(), TIME, NOTETIME, tv_fragment_debt_time);
			break;
		case R.id.tv_fragment_debt_jd:
			new SelectDialog(getActivity(), JINDU, PROGRESS, tv_fragment_debt_jd);
			break;
		case R.id.tv_fragment_debt_type:
			new SelectDialog(getActivity(), TYPE, DEBTTYPE, tv_fragment_debt_type);
			break;
		case R.id.tv_fragment_debt_chuang:
			new SelectDialog(getActivity(), CHUANG, ISCHUANG, tv_fragment_debt_chuang);
			break;
		}
	}

	/**
	 * One-shot wheel picker. The constructor shows it at once, and confirming writes the choice
	 * into the tapped header and one filter field, then reloads.
	 */
	class SelectDialog implements View.OnClickListener {
		private AlertDialog dialog;
		private WheelView wheelLeft;
		private String[] left;
		private String selectType;
		private TextView textView;

		public SelectDialog(Context context, String[] left, String selectType, TextView textView) {
			this.left = left;
			this.selectType = selectType;
			this.textView = textView;
			initView(context, left, selectType);
		}

		private void initView(Context context, String[] left, String title) {
			// Stretches the dialog to the full screen width, and uses the same width for the
			// wheel.
			dialog = new AlertDialog.Builder(getActivity()).create();
			dialog.show();
			WindowManager wm = getActivity().getWindowManager();
			Window window = dialog.getWindow();
			int width = wm.getDefaultDisplay().getWidth();
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.width = width;
			dialog.getWindow().setAttributes(params);
			dialog.setCanceledOnTouchOutside(true);
			dialog.getWindow().setContentView(R.layout.wheel_dialog_layout);
			TextView textView = (TextView) dialog.getWindow().findViewById(R.id.alert_confirm);
			LinearLayout contenLayout = (LinearLayout) dialog.getWindow().findViewById(R.id.wheel_view);
			// Shows five rows at a time and does not wrap from the last option back to the first.
			wheelLeft = new WheelView(context);
			wheelLeft.setVisibleItems(5);
			wheelLeft.setCyclic(false);
			wheelLeft.setAdapter(new ArrayWheelAdapter<String>(left));
			textView.setText(title);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.LEFT;
			contenLayout.addView(wheelLeft, layoutParams);
			Button alert_sure = (Button) window.findViewById(R.id.alert_sure);
			Button alert_cancel = (Button) window.findViewById(R.id.alert_cancel);
			alert_sure.setOnClickListener(this);
			alert_cancel.setOnClickListener(this);
			dialog.setView(contenLayout);
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}

		/**
		 * Sends the index for the "all" entry and the label text otherwise. For example, picking
		 * index 0 of TYPE sends "0", while index 3 sends that option's text. The time filter
		 * always sends the index, e.g. "近一个月" at index 2 sends "2".
		 */
		private void initData(int position, String string) {
			if (PROGRESS.equals(selectType)) {
				if (JINDU[0].equals(string)) {
					latestProgress = position + "";
				} else {
					latestProgress = string;
				}
			} else if (NOTETIME.equals(selectType)) {
				newNoticeDate = position + "";
			} else if (DEBTTYPE.equals(selectType)) {
				if (TYPE[0].equals(string)) {
					type = position + "";
				} else {
					type = string;
				}
			} else if (ISCHUANG.equals(selectType)) {
				if (CHUANG[0].equals(string)) {
					indu = position + "";
				} else {
					indu = string;
				}
			}
			// Any filter change discards loaded pages and reloads page 1.
			mData.clear();
			pageIndex = 1;
			updateData();
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.alert_sure:
				// Reads the wheel position at the moment of confirmation; it indexes the same
				// array the wheel was built from.
				int currentItem = wheelLeft.getCurrentItem();
				String string = left[currentItem];
				textView.setText(string);
				dialog.dismiss();
				initData(currentItem, string);
				break;
			case R.id.alert_cancel:
				dialog.dismiss();
				break;
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Waits 300 ms on the main looper before resetting to page 1, then loads on a new thread.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				mData.clear();
				pageIndex = 1;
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
				// Advances the page without clearing `mData`, so the response is appended. When
				// that page comes back empty, the handler stops the refresh.
				pageIndex++;
				new Thread() {
					public void run() {
						updateData();
					}
				}.start();
			}
		}, 300);
	}

	@Override
	public void onDestroy() {
		// Cancels pending requests before destruction so no response arrives for a destroyed
		// fragment's views.
		Utils.cancelAllRequest(requestQueue, getActivity());
		super.onDestroy();
	}

}
