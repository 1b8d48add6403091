/*
 * Shows a paged list of stocks for the saved optionalId, letting the user reload, load further
 * pages, select all or none, and delete the selected entries after a confirmation dialog. getData
 * posts the page request through Volley and appends each returned item to list. delOptional posts
 * the delete request and, when the delete succeeds, reloads from page one. Both response paths
 * report back through mHandler, which refreshes the adapter, ends the pull-to-refresh animation
 * and dismisses the loading dialog. The fields list, currentPage, loadMoreFlag and totalPage are
 * shared by the refresh listener, both requests and the handler. init must run before any request,
 * because it reads the session id and optionalId that the requests send.
 */
package com.example.fragment.optional.onekey;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.optional.MarketControlAdapter;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketControlFragment extends Fragment implements View.OnClickListener {

	private View view;
	/**
	 * sp holds the session id under key "jsessionid"; optionalIdSp holds the id of the list being
	 * shown under key "optionalId".
	 */
	private SharedPreferences sp,optionalIdSp;
	private String optionalId;
	private PullToRefreshListView lv_market_control;
	private Button bt_market_control_all, bt_market_control_del;
	private String jsessionid;
	private RequestQueue requestQueue;
	/**
	 * Message codes for mHandler; ISLOGIN, GETDATA and REFRESH_NOMORE are the ones it acts on.
	 */
	private final int ISLOGIN = 0x00010010;
	private final int GETDATA = 0x00010011;
	private final int REFRESH_RESULT = 0x00010012;
	private final int REFRESH_NOMORE = 0x00010013;
	/**
	 * Adapter
	 */
	private MarketControlAdapter mAdapter = null;
	/**
	 * 集合数据类型
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * Selection taken from the adapter when delete is pressed; only its values are sent, joined by
	 * commas.
	 */
	private Map<String, String> codes = null;
	private String codeStr;// 记录选中的股票代码
	/**
	 * Set to "str" only for a pull-up (next page) request, so the "no more data" toast appears
	 * only when paging forward past the end, never on a reload.
	 */
	private String loadMoreFlag = "";
	/**
	 * Page count from the last response that was not a login prompt.
	 */
	private String totalPage;

	/**
	 * 1-based page number, sent as the currentPage parameter.
	 */
	private int currentPage = 1;
	private boolean isRefreshing = false;

	private LodingActivity lodingActivity;
	/**
	 * The callbacks post here so that every view and adapter update happens in one place, which
	 * also stops the refresh animation and closes the loading dialog.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 先登录
			case ISLOGIN:
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				getActivity().startActivity(intent);
				// Ending the refresh here too keeps the pull header from spinning while the login
				// screen is shown.
				lv_market_control.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			// 获取数据
			case GETDATA:
				if (list.size() > 0) {
					// The adapter receives the shared list itself, so later appends show up on the
					// next notify.
					mAdapter.setmDataList(list);
					mAdapter.notifyDataSetChanged();
					lv_market_control.setVisibility(View.VISIBLE);
				} else {
					// An empty result hides the list rather than showing an empty one.
					lv_market_control.setVisibility(View.GONE);
				}
				lv_market_control.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_NOMORE:
				lv_market_control.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so init and the first request run only once per fragment
		// instance, even if the view is created again.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_market_control,
					null);
			init();
		}
		// A View can have only one parent; detaching the cached view from its old container avoids
		// an IllegalStateException when it is returned again.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;

	}

	public void init() {
		sp = getActivity().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		optionalIdSp = getActivity().getSharedPreferences("optionalIdSp", Context.MODE_PRIVATE);
		optionalId = optionalIdSp.getString("optionalId", "");

		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		lv_market_control = (PullToRefreshListView) view
				.findViewById(R.id.lv_market_control);
		bt_market_control_all = (Button) view
				.findViewById(R.id.bt_market_control_all);
		bt_market_control_del = (Button) view
				.findViewById(R.id.bt_market_control_del);
		bt_market_control_all.setOnClickListener(this);
		bt_market_control_del.setOnClickListener(this);

		mAdapter = new MarketControlAdapter(getActivity());
		lv_market_control.setAdapter(mAdapter);

		// BOTH enables pull-down at the top and pull-up at the bottom, which the listener below
		// tells apart.
		lv_market_control.setMode(PullToRefreshBase.Mode.BOTH);
		
		lv_market_control.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				if (isRefreshing) {
					lv_market_control.onRefreshComplete();
					return;
				} else {
					// Example: showing page 2 with totalPage 2, a pull-up sets currentPage to 3;
					// the response's totalPage 2 is below 3 and the flag is "str", so the toast
					// shows and no items are added.
					if (lv_market_control.isHeaderShown()) { // 下拉时重新加载第一页，上拉时加载下一页
						// getData appends to list, so a reload must clear it first or page one
						// would be shown twice.
						list.clear();
						currentPage = 1;
						loadMoreFlag = "";
						getData();
					} else if (lv_market_control.isFooterShown()) {
						++currentPage;
						loadMoreFlag = "str";
						getData();
					}
				}
				
			}
		});
		
		lv_market_control.getRefreshableView().setAdapter(mAdapter);

		getData();
	}

	/**
	 * Re-reading the session id means requests made after returning from LoginActivity send the
	 * newer value.
	 */
	public void onResume() {
		super.onResume();
		sp = getActivity().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
	};

	/**
	 * 
	 * 请求当前页的股票列表数据
	 * 
	 */
	public void getData() {
		// The loading dialog's LodingActivity reaches this fragment only through this callback;
		// the handler needs it to dismiss the dialog.
		DialogUtil.showDoalgo(getActivity(), 0, 0, new DialogUtil.SetLodingActivity() {
			@Override
			public void set(LodingActivity lodingActivitys) {
				lodingActivity = lodingActivitys;
			}
		});
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://www.mobile-app.example/yiJianZiXuan/queryCode.html", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject o = new JSONObject(response);
							String state = o.getString("state");
							// totalPage is read only when state is not 100002, so a not-logged-in
							// response without data.totalPage still opens the login screen.
							totalPage = "100002".equals(state) ? totalPage : o.getJSONObject("data").getString(
									"totalPage");
							// A state of "100002" sends the user to LoginActivity.
							if ("100002".equals(state)) {
								mHandler.sendMessage(mHandler
										.obtainMessage(ISLOGIN));
							} else if (Integer.parseInt(Utils.getString(
									totalPage, "0")) < currentPage
									&& "str".equals(loadMoreFlag)) {
								ToastUtil.showTwo(getActivity(),
										R.string.tishi_no_more,
										R.drawable.tishi);
								loadMoreFlag = "";
								mHandler.sendMessage(mHandler
										.obtainMessage(REFRESH_NOMORE));
							} else {
								JSONArray arr = o.getJSONObject("data")
										.getJSONArray("list");

								// Each item becomes a map with five string keys; a missing key
								// throws and skips the rest, but items already added stay in list.
								for (int i = 0; i < arr.length(); i++) {
									JSONObject obj = arr.getJSONObject(i);
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("zhangdie", obj.getString("zhangdie")
											.toString());
									map.put("ZhongWenJianCheng",
											obj.getString("ZhongWenJianCheng")
													.toString());
									map.put("jrzd", obj.getString("jrzd")
											.toString());
									map.put("code", obj.getString("code")
											.toString());
									map.put("zxj", obj.getString("zxj")
											.toString());
									list.add(map);// 将取出的每个数据装入集合中
								}
								mHandler.sendMessage(mHandler
										.obtainMessage(GETDATA));
							}
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_NOMORE));
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_NOMORE));
						// Shown for any Volley error, such as a timeout or a failed connection.
						ToastUtil.showTwo(getActivity(), R.string.timeOut ,
								R.drawable.tishi);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				map.put("optionalId", optionalId);
				map.put("currentPage", currentPage + "");
				return map;
			}

		};
		Utils.setTimeOutTag(request, getActivity());
		requestQueue.add(request);
	}

	// 监听全选和删除按钮的点击事件
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_market_control_all:
			if (list.size() > 0) {
				// The button's current label holds the toggle state: if it reads "select all",
				// everything is checked and the label flips.
				if (bt_market_control_all.getText().toString().trim()
						.equals(getActivity().getResources()
								.getString(R.string.optional_allChoose))) {
					// 全部选中
					mAdapter.configCheckMap(true);
					// 更新ui视图
					mAdapter.notifyDataSetChanged();
					bt_market_control_all.setText(getActivity().getResources()
							.getString(R.string.optional_allNoChoose));
				} else {
					mAdapter.configCheckMap(false);
					mAdapter.notifyDataSetChanged();
					bt_market_control_all.setText(getActivity().getResources()
							.getString(R.string.optional_allChoose));
				}

			}

			break;
		case R.id.bt_market_control_del:
			codes = mAdapter.getmStockCodes();
			// A null or empty selection only shows a prompt; nothing is sent.
			if (codes == null || codes.size() <= 0) {
				ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.optional_chooseMarket));
			} else {
				// With an empty list, a selection is ignored and no dialog opens.
				if (list.size() > 0) {
					Set<String> keys = codes.keySet();
					codeStr = "";
					// Example: values "600000" and "000001" build "600000,000001,", and the
					// substring removes the trailing comma. The order follows the map's key
					// iteration, and the non-empty check above ensures at least one character is
					// removed.
					for (String key : keys) {
						codeStr = codeStr + codes.get(key) + ",";
					}
					codeStr = codeStr.substring(0, codeStr.length() - 1);
					creatAlertDialog(codeStr);
					mAdapter.notifyDataSetChanged();
				}
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 请求删除所选中的股票
	 * 
	 * @param stockStr
	 */
	public void delOptional(final String stockStr) {
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://www.mobile-app.example/yiJianZiXuan/deleteYiJiZiXuanCode.html", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							String state = json.getString("state");
							// The session check comes before flag and jieguo are read, so a reply
							// lacking either still opens the login screen.
							if ("100002".equals(state)) {
								mHandler.sendMessage(mHandler
										.obtainMessage(ISLOGIN));
								return;
							}
							String flag = json.getJSONObject("data").getString(
									"flag");
							String jieguo = json.getJSONObject("data")
									.getString("jieguo");
							// Flag "1" means the delete succeeded; the list is cleared and
							// reloaded from page one so the removed stocks disappear.
							if ("1".equals(flag)) {
								list.clear();
								currentPage = 1;
								loadMoreFlag = "";
								getData();
							} else {
								// Any other flag shows the server's jieguo text as the message.
								ToastUtil.show(getActivity(), jieguo);
								mHandler.sendMessage(mHandler
										.obtainMessage(REFRESH_NOMORE));
							}
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_NOMORE));
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_NOMORE));
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("Code", stockStr);
				map.put("jsessionid", jsessionid);
				map.put("optionalId", optionalId);
				return map;
			}
		};
		Utils.setTimeOutTag(request, getActivity());
		requestQueue.add(request);
	}

	// 删除确认对话框
	private AlertDialog myDialog = null;

	private void creatAlertDialog(final String stockStr) {
		// The window content is replaced after show(), because showing an AlertDialog installs its
		// default layout, which would overwrite content set earlier.
		myDialog = new AlertDialog.Builder(getActivity()).create();
		myDialog.show();
		Window window = myDialog.getWindow();
		window.setContentView(R.layout.alert_dialog_layout);
		myDialog.setCanceledOnTouchOutside(false);
		((TextView) myDialog.getWindow().findViewById(R.id.alert_confirm))
				.setText(getActivity().getResources().getString(
						R.string.optional_deleteMarket));
		myDialog.getWindow().findViewById(R.id.alert_sure)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						delOptional(stockStr);
						// After a confirmed delete the button reads "select all" again, matching a
						// list that will be reloaded.
						bt_market_control_all.setText(getActivity()
								.getResources().getString(
										R.string.optional_allChoose));
						myDialog.dismiss();
					}
				});
		myDialog.getWindow().findViewById(R.id.alert_cancel)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// On cancel the label is set to "select none", so the next tap on the
						// button clears every check.
						bt_market_control_all.setText(getActivity()
								.getResources().getString(
										R.string.optional_allNoChoose));
						myDialog.dismiss();
					}
				});
	}

}
