/*
 * Shows a paged, searchable, sortable list of investment events loaded from a remote endpoint.
 * Pulling the list, searching or tapping a column header changes the shared fields currentPage,
 * investmentName and orderby, then calls updateData. updateData starts a thread that runs getData,
 * which queues a Volley POST built from those fields. The response handler appends parsed rows to
 * the shared list and messages mHandler, which redraws the adapter, switches between the list and
 * the empty text, ends the pull gesture and dismisses the loading dialog. Failures roll the page
 * number back and only end the gesture.
 */
package com.example.fragment.index.institution;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.institution.InvestmentAdapter;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.DialogUtil.SetLodingActivity;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**投资事件
 */
@SuppressLint("CommitTransaction")
public class InvestmentFragment extends Fragment implements OnClickListener {
	/**
	 * Kept across onCreateView calls so the layout is inflated and wired only once and keeps its
	 * rows when the fragment's view is rebuilt.
	 */
	private View view;
	private LinearLayout ll_investment_jgmc, ll_investment_time, ll_investment_tzdx, ll_investment_num, ll_investment_price;
	private EditText et_fragment_investment;
	private TextView tv_fragment_institution;
	private Button tv_fragment_investment;
	private PullToRefreshListView lv_fragment_institution;
	/**
	 * REFRESH_RESULT redraws the list or the empty text; REFRESH_NOMORE only ends the pull gesture
	 * and closes the dialog.
	 */
	private final int REFRESH_RESULT = 0x00010012;//刷新数据
	private final int REFRESH_NOMORE = 0X00010013;//没有更多数据
	private InvestmentAdapter mInvestmentAdapter;
	/**
	 * Accumulated rows, one map per item holding the five response fields; cleared whenever page 1
	 * is requested, so later pages append to it.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * One-based page number sent to the server: reset to 1 by every new query, raised by pull-up,
	 * lowered again when a load fails.
	 */
	private int currentPage = 1;
	private String totalPage;
	/**
	 * While true, a pull gesture is ended at once without loading.
	 */
	private boolean isRefreshing = false;
	private LodingActivity lodingActivity;
	private String investmentName = "";//投资事件名称
	/**
	 * Sort code sent as "orderby"; it is left out of the request while empty. onClick sets a
	 * two-digit code whose first digit picks the column and whose second digit alternates between
	 * 0 and 1.
	 */
	private String orderby = "";//排序
	private RequestQueue requestQueue;
	//箭头
	private ImageButton ib_investment_jgmc_up, ib_investment_time_up, ib_investment_tzdx_up, ib_investment_num_up, ib_investment_price_up;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate and initialise only on the first call; later calls reuse the cached view.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_institution_investment, null);
			requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
			init();
		}
		// A view can have only one parent, so it is detached from its previous container before
		// being returned for reattachment.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void init() {
		ll_investment_jgmc = (LinearLayout) view.findViewById(R.id.ll_investment_jgmc);
		ll_investment_time = (LinearLayout) view.findViewById(R.id.ll_investment_time);
		ll_investment_tzdx = (LinearLayout) view.findViewById(R.id.ll_investment_tzdx);
		ll_investment_num = (LinearLayout) view.findViewById(R.id.ll_investment_num);
		ll_investment_price = (LinearLayout) view.findViewById(R.id.ll_investment_price);
		et_fragment_investment = (EditText) view.findViewById(R.id.et_fragment_investment);
		tv_fragment_institution = (TextView) view.findViewById(R.id.tv_fragment_institution);
		tv_fragment_investment = (Button) view.findViewById(R.id.tv_fragment_investment);
		lv_fragment_institution = (PullToRefreshListView) view.findViewById(R.id.lv_fragment_institution);
		ib_investment_jgmc_up = (ImageButton) view.findViewById(R.id.ib_investment_jgmc_up);
		ib_investment_time_up = (ImageButton) view.findViewById(R.id.ib_investment_time_up);
		ib_investment_tzdx_up = (ImageButton) view.findViewById(R.id.ib_investment_tzdx_up);
		ib_investment_num_up = (ImageButton) view.findViewById(R.id.ib_investment_num_up);
		ib_investment_price_up = (ImageButton) view.findViewById(R.id.ib_investment_price_up);
		ll_investment_jgmc.setOnClickListener(this);
		ll_investment_time.setOnClickListener(this);
		ll_investment_tzdx.setOnClickListener(this);
		ll_investment_num.setOnClickListener(this);
		ll_investment_price.setOnClickListener(this);
		mInvestmentAdapter = new InvestmentAdapter(getActivity());
		lv_fragment_institution.setAdapter(mInvestmentAdapter);
		// BOTH enables pull-down (reload) and pull-up (next page).
		lv_fragment_institution.setMode(Mode.BOTH);
		lv_fragment_institution.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// The header shows on a pull-down, which reloads from page 1; the footer shows on
				// a pull-up, which fetches the following page.
				if (!isRefreshing) {
					if (lv_fragment_institution.isHeaderShown()) {// 下拉刷新
						list.clear();
						currentPage = 1;
						updateData();
					} else if (lv_fragment_institution.isFooterShown()) {// 上拉加载更多
						// Example: with page 1 loaded, a pull-up asks for page 2; if the server
						// reports totalPages "1", the response handler sees 1 < 2 and only ends
						// the gesture.
						currentPage++;
						updateData();
					}
				} else {
					// The gesture still has to be completed here, or the refresh indicator would
					// stay visible.
					lv_fragment_institution.onRefreshComplete();
				}
			}
		});
		tv_fragment_investment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The search keeps the current sort; an empty box drops the name filter, because
				// getParams skips an empty name.
				investmentName = et_fragment_investment.getText().toString();
				currentPage = 1;
				updateData();
			}
		});
		et_fragment_investment.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					investmentName = et_fragment_investment.getText().toString();
					currentPage = 1;
					updateData();
				}
				// Returning false leaves the editor's default handling of the action in place.
				return false;
			}
		});
		// Initial load of page 1 with no filter and no sort.
		updateData();
	}

	public void updateData() {
		if (currentPage == 1) {
			list.clear();
		}
		// getData runs on a new thread; it only shows the dialog and queues the request, and
		// results arrive through the Volley listeners.
		new Thread() {
			public void run() {
				getData();
			};
		}.start();
	}

	public void getData() {
		// The dialog comes back through this callback and is stored so that mHandler can dismiss
		// it when the load ends.
		DialogUtil.showDoalgo(getActivity(), 0, 0, new SetLodingActivity() {
			@Override
			public void set(LodingActivity loding) {
				lodingActivity = loding;
			}
		});
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.stockportal.example/jiGou/queryInvestmentList.html", new Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					totalPage = object.getJSONObject("gjbData").getString("totalPages");
					// totalPages goes through Utils.getString with default "0" before parsing.
					// Example: with page 1 and totalPages "0", REFRESH_RESULT is sent, and because
					// the list was cleared the empty text is shown.
					if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage) {
						ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);
						mHandler.sendMessage(mHandler.obtainMessage(currentPage == 1 ? REFRESH_RESULT : REFRESH_NOMORE));
					} else {
						// Each item is copied into a map under its five keys; a missing key makes
						// getString throw and lands in the catch block.
						JSONArray jsonArray = object.getJSONObject("gjbData").getJSONArray("mapList");
						if (jsonArray.length() != 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								JSONObject itemobject = jsonArray.getJSONObject(i);
								map.put("NOTICEDATE", itemobject.getString("NOTICEDATE"));
								map.put("S_COMNAME", itemobject.getString("S_COMNAME"));
								map.put("H_COMNAME", itemobject.getString("H_COMNAME"));
								map.put("TRANSFERNUMBER", itemobject.getString("TRANSFERNUMBER"));
								map.put("TRANSFERPRICE", itemobject.getString("TRANSFERPRICE"));
								list.add(map);
							}
						}
						// Sent even when mapList is empty, so the handler can show the empty text
						// if nothing was loaded.
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
					}
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println(e.toString());
					// Roll back the page so the next pull-up retries it. Example: a failed load of
					// page 3 resets the page to 2, and the next pull-up asks for 3 again; page 1
					// is never lowered.
					if (currentPage > 1) {
						currentPage--;
					}
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error or timeout uses the same rollback as a parse failure, then shows
				// the timeout message.
				if (currentPage > 1) {
					currentPage--;
				}
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("currentPage", "" + currentPage);
				if (investmentName != null && !"".equals(investmentName)) {
					map.put("investmentName", "" + investmentName);
				}
				if (orderby != null && !"".equals(orderby)) {
					map.put("orderby", "" + orderby);
				}
				return map;
			}
		};
		// Utils.setTimeOutTag is applied to the request before queueing; onDestroy cancels
		// requests through Utils.cancelAllRequest with the same activity.
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancel queued requests when the fragment goes away so their responses are not handled
		// afterwards.
		Utils.cancelAllRequest(requestQueue, getActivity());
	}

	/**
	 * Receives the two codes above from the Volley callbacks and applies the result to the views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_RESULT:
				// Rows exist: hide the empty text, show the list and hand the shared list to the
				// adapter.
				if (list.size() > 0) {
					tv_fragment_institution.setVisibility(View.GONE);
					lv_fragment_institution.setVisibility(View.VISIBLE);
					mInvestmentAdapter.setmDatas(list);
					mInvestmentAdapter.notifyDataSetChanged();
					isRefreshing = false;
				} else {
					tv_fragment_institution.setVisibility(View.VISIBLE);
					lv_fragment_institution.setVisibility(View.GONE);
					mInvestmentAdapter.notifyDataSetChanged();
				}
				// Both outcomes end the pull gesture and close the loading dialog.
				lv_fragment_institution.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_NOMORE:
				lv_fragment_institution.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		// Every arrow is reset first, so at most the clicked column shows an up arrow afterwards.
		ib_investment_jgmc_up.setImageResource(R.drawable.xx_none);
		ib_investment_time_up.setImageResource(R.drawable.xx_none);
		ib_investment_tzdx_up.setImageResource(R.drawable.xx_none);
		ib_investment_num_up.setImageResource(R.drawable.xx_none);
		ib_investment_price_up.setImageResource(R.drawable.xx_none);
		switch (v.getId()) {
		case R.id.ll_investment_jgmc://机构名称
			// First click on this column sends "20" and shows the up arrow; a repeat click sends
			// "21" with no arrow; a third click sends "20" again. Clicking another column always
			// starts at its own code ending in 0.
			if (orderby.equals("20")) {
				orderby = "21";
			} else {
				orderby = "20";
				ib_investment_jgmc_up.setImageResource(R.drawable.xx_up_none);
			}
			// A new sort restarts from page 1, which clears the accumulated rows.
			currentPage = 1;
			updateData();
			break;
		case R.id.ll_investment_time://公布时间
			if (orderby.equals("10")) {
				orderby = "11";
			} else {
				orderby = "10";
				ib_investment_time_up.setImageResource(R.drawable.xx_up_none);
			}
			currentPage = 1;
			updateData();
			break;
		case R.id.ll_investment_tzdx://投资对象
			if (orderby.equals("30")) {
				orderby = "31";
			} else {
				orderby = "30";
				ib_investment_tzdx_up.setImageResource(R.drawable.xx_up_none);
			}
			currentPage = 1;
			updateData();
			break;
		case R.id.ll_investment_num://投资数量
			if (orderby.equals("40")) {
				orderby = "41";
			} else {
				orderby = "40";
				ib_investment_num_up.setImageResource(R.drawable.xx_up_none);
			}
			currentPage = 1;
			updateData();
			break;
		case R.id.ll_investment_price://投资金额
			if (orderby.equals("50")) {
				orderby = "51";
			} else {
				orderby = "50";
				ib_investment_price_up.setImageResource(R.drawable.xx_up_none);
			}
			currentPage = 1;
			updateData();
			break;
		}
	}
}
