/*
 * Shows a paged list of notices in a pull-to-refresh list and opens a notice's document in a web
 * view when its row is tapped. init wires up the list and calls updateData, which either loads
 * notices for the given optionalId through getOnekeyData, or, with no optionalId, asks isLogin to
 * pick between account notices (getData) and notices for stock codes stored on the device
 * (selectData). Each response listener appends rows to the shared mlist and posts a message to
 * mHandler, which updates the adapter, the empty placeholder, the loading dialog and the refresh
 * indicator. The refresh listener sets currentPage and loadMoreFlag before a request; getParams
 * and the response listeners read them.
 */
package com.example.fragment.optional;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.informationDisclosure.DisclosureAdapter;
import com.example.entity.optional.OptionalData;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.util.DialogUtil;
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

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ Description 公告
 */
public class OptionalNoticeFragment extends Fragment implements AdapterView.OnItemClickListener{
	private LodingActivity lodingActivity;
	private RequestQueue requestQueue; // volley请求队列
	private View view; // 视图
	private PullToRefreshListView lv_fragment_information_optional; // 公告
	private DisclosureAdapter disclosureAdapter;
	private TextView tv_fragment_information_optional;
	private SharedPreferences sp;
	private String jsessionid;
	/**
	 * Message codes posted to mHandler: a finished load, a load that only ends the indicators, and
	 * a state that opens the login screen.
	 */
	private final int REFRESH_RESULT = 0x10012;
	private final int REFRESH_NOMORE = 0x10013;
	private final int REFRESH_ISLOGIN = 0x10010;
	/**
	 * One-based page sent as "currentPage" in every request; a header pull resets it to 1 and a
	 * footer pull adds one.
	 */
	private int currentPage = 1; // 当前页
	/**
	 * Rows accumulated across pages, each a map of NOTICETITLE, NOTICEDATE, SOURCEURL and
	 * SECURITYCODE strings; the adapter shows this list and onItemClick indexes into it.
	 */
	private List<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();
	private boolean isRefreshing = false;
	/**
	 * Set to "str" only by a footer pull, so the "no more pages" check in the response listeners
	 * applies only to load-more requests and not to a header refresh.
	 */
	private String loadMoreFlag = ""; // 判断请求的是下一页的分页标记
	private String totalPage = ""; // 总页数
	private FinalDb finalDb = null;
	private List<OptionalData> zixgDatas;
	/**
	 * Comma-joined stock codes from the local database, sent as the CODE parameter by selectData.
	 */
	private String codeStr = "";
	private String optionalId; // 自选id
	public OptionalNoticeFragment(){}
	/**
	 * The id goes into the arguments Bundle rather than a field, so it is still there when the
	 * fragment is rebuilt through the no-argument constructor; init reads it back.
	 */
	public OptionalNoticeFragment(String optionalId){
		Bundle args = new Bundle();
		args.putString("optionalId", optionalId);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls, so init and the first load run only
		// once per fragment instance.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_information_optional, null);
			init();
		}
		// A reused view may still be attached to its old container; detaching it first avoids the
		// exception thrown when adding a view that already has a parent.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reads the session id again each time the fragment becomes visible, so requests sent
		// after returning from the login screen carry the current value.
		sp = getActivity().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");

	}
	
	/**
	 * 初始化方法
	 */
	public void init() {
		// Arguments are absent when the no-argument constructor was used; optionalId then stays
		// null and updateData takes the login-check path.
		if (getArguments() != null) {
			optionalId = getArguments().getString("optionalId");
		}
		// 本地自选数据库
		if (finalDb == null) {
			finalDb = FinalDb.create(getActivity());
		}

		sp = getActivity().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		lv_fragment_information_optional = (PullToRefreshListView) view.findViewById(R.id.lv_fragment_information_optional);
		lv_fragment_information_optional.setOnItemClickListener(this);
		tv_fragment_information_optional = (TextView) view.findViewById(R.id.tv_fragment_information_optional);

		disclosureAdapter = new DisclosureAdapter(getActivity());
		lv_fragment_information_optional.setAdapter(disclosureAdapter);

		// BOTH enables a pull-down header (refresh from page 1) and a pull-up footer (next page);
		// the listener tells them apart with isHeaderShown and isFooterShown.
		lv_fragment_information_optional.setMode(Mode.BOTH);
		lv_fragment_information_optional.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// While isRefreshing is true the pull is ignored and only the indicator is closed,
				// so no second request is sent.
				if (!isRefreshing) {
					if (lv_fragment_information_optional.isHeaderShown()) {
						// A header pull discards the loaded rows before asking for page 1, so the
						// response replaces the list rather than adding to it.
						mlist.clear();
						currentPage = 1;
						updateData();
					} else if (lv_fragment_information_optional.isFooterShown()) {
						// A footer pull requests the following page; if the server reports fewer
						// pages, the response listener shows the no-more toast and appends
						// nothing.
						currentPage ++;
						loadMoreFlag = "str";
						updateData();
					}
				}else{
					lv_fragment_information_optional.onRefreshComplete();
				}
			}
		});

		lv_fragment_information_optional.getRefreshableView().setAdapter(
				disclosureAdapter);
		// The first page is loaded as soon as the views are set up, without waiting for a pull.
		updateData();
	}

	/**
	 * 设置数据
	 */
	public void updateData() {
		// The worker thread only chooses a path and queues a Volley request; the responses come
		// back through Volley callbacks and mHandler.
		new Thread(){
			@Override
			public void run() {
				if (TextUtils.isEmpty(optionalId)) {
					isLogin();
				}else{
					getOnekeyData();
				}
			}
		}.start();
	}

	/**
	 * 获取公告
	 */
	public void getData() {
		// 加载框
		DialogUtil.showDoalgo(getActivity(), 0, 0, new DialogUtil.SetLodingActivity() {

			@Override
			public void set(LodingActivity lodingActivity) {
				OptionalNoticeFragment.this.lodingActivity = lodingActivity;
			}
		});

		StringRequest stringRequest = new StringRequest(
				Request.Method.POST,
				"https://www.notice-service.example/infoshow/getGongGao.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);

							totalPage = jsonObject.getJSONObject("data").getString("totalPage");
							// Example: totalPage "3" and a footer pull that raised currentPage to
							// 4 gives 3 < 4 with the flag set, so the toast is shown, the flag is
							// cleared and no rows are added; on a header refresh the flag is empty
							// and the rows are always parsed.
							if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage && "str".equals(loadMoreFlag)) {
								ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);
								loadMoreFlag = "";
							}else {
								JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject joObject = jsonArray.getJSONObject(i);
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("NOTICETITLE", joObject.getString("NOTICETITLE"));
									map.put("NOTICEDATE", joObject.getString("NOTICEDATE"));
									map.put("SOURCEURL", joObject.getString("SOURCEURL"));
									map.put("SECURITYCODE", joObject.getString("SECURITYCODE"));
									mlist.add(map);
								}
							}
							// REFRESH_RESULT is posted on the no-more branch as well, so the list
							// and placeholder are redrawn and the indicator and dialog close
							// either way.
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
						} catch(NumberFormatException e){
							e.printStackTrace();
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						} catch (JSONException e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> param = new HashMap<String, String>();
				param.put("mobileType", "ad");
				param.put("jsessionid", jsessionid);
				param.put("currentPage", currentPage + "");
				return param;
			}

		};
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
	}
	/**
	 * 获取公告（一键自选）
	 */
	public void getOnekeyData() {
		// 加载框
		DialogUtil.showDoalgo(getActivity(), 0, 0, new DialogUtil.SetLodingActivity() {

			@Override
			public void set(LodingActivity lodingActivity) {
				OptionalNoticeFragment.this.lodingActivity = lodingActivity;
			}
		});

		StringRequest stringRequest = new StringRequest(
				Request.Method.POST,
				"https://www.notice-service.example/infoshow/getYiJianZiXuanGongGao.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							String state = jsonObject.getString("state");
							// This state makes mHandler open the login screen instead of parsing
							// any page data.
							if ("100002".equals(state)) {
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_ISLOGIN));
							} else {
								totalPage = jsonObject.getJSONObject("data").getString("totalPage");
								if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage && "str".equals(loadMoreFlag)) {
									ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);
									loadMoreFlag = "";
								}else {
									JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject joObject = jsonArray.getJSONObject(i);
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("NOTICETITLE", joObject.getString("NOTICETITLE"));
										map.put("NOTICEDATE", joObject.getString("NOTICEDATE"));
										map.put("SOURCEURL", joObject.getString("SOURCEURL"));
										map.put("SECURITYCODE", joObject.getString("SECURITYCODE"));
										mlist.add(map);
									}
								}
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
							}
						} catch(NumberFormatException e){
							e.printStackTrace();
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						} catch (JSONException e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Unlike the other error listeners, this one closes the dialog and
						// indicator directly instead of posting REFRESH_NOMORE.
						DialogUtil.dismissDialog(lodingActivity);
						lv_fragment_information_optional.onRefreshComplete();
						ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> param = new HashMap<String, String>();
				param.put("mobileType", "ad");
				param.put("jsessionid", jsessionid);
				param.put("currentPage", currentPage + "");
				param.put("optionalId", optionalId);
				return param;
			}

		};
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
	}

	/**
	 * 处理公告数据
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REFRESH_ISLOGIN:
					//未登录--跳转到登录页
					if (currentPage > 1) {
						currentPage--;
					}
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					lv_fragment_information_optional.onRefreshComplete();
					DialogUtil.dismissDialog(lodingActivity);
					startActivity(intent);
					break;
				case REFRESH_RESULT:
					// With rows present the list replaces the placeholder text; with none the
					// placeholder is shown and the list hidden.
					if (mlist.size() > 0) {
						tv_fragment_information_optional.setVisibility(View.GONE);
						lv_fragment_information_optional.setVisibility(View.VISIBLE);
						disclosureAdapter.setmDatas(mlist);
						disclosureAdapter.notifyDataSetChanged();
						isRefreshing = false;
					}else{
						tv_fragment_information_optional.setVisibility(View.VISIBLE);
						lv_fragment_information_optional.setVisibility(View.GONE);
					}
					lv_fragment_information_optional.onRefreshComplete();
					DialogUtil.dismissDialog(lodingActivity);
					break;
				case REFRESH_NOMORE:
					lv_fragment_information_optional.onRefreshComplete();
					DialogUtil.dismissDialog(lodingActivity);
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * 本地数据库查询
	 */
	public void selectData(){
		// Reads every locally stored OptionalData row; with none, the else branch shows the empty
		// placeholder without any network request.
		zixgDatas = finalDb.findAll(OptionalData.class);
		codeStr = "";
		if (zixgDatas.size() > 0) {
			for (OptionalData data : zixgDatas) {
				// Example: codes 600000 and 000001 build "600000,000001,", and the substring below
				// removes the trailing comma.
				codeStr += data.getStockCode() + ",";
			}
			if (codeStr.length() > 1) {
				codeStr = codeStr.substring(0, codeStr.length() - 1);
			}
		StringRequest stringRequest = new StringRequest(
				Request.Method.POST,
				"https://www.notice-service.example/infoshow/getGongGao.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							totalPage = jsonObject.getJSONObject("data").getString("totalPage");

							if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage && "str".equals(loadMoreFlag)) {
								ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);
								loadMoreFlag = "";
							}else {
								JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject joObject = jsonArray.getJSONObject(i);
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("NOTICETITLE", joObject.getString("NOTICETITLE"));
									map.put("NOTICEDATE", joObject.getString("NOTICEDATE"));
									map.put("SOURCEURL", joObject.getString("SOURCEURL"));
									map.put("SECURITYCODE", joObject.getString("SECURITYCODE"));
									mlist.add(map);
								}
							}

							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
						} catch(NumberFormatException e){
							e.printStackTrace();
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						} catch (JSONException e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> param = new HashMap<String, String>();
				param.put("mobileType", "ad");
				// Sends the local codes instead of a session id, so this path does not depend on a
				// login.
				param.put("CODE", codeStr);
				param.put("currentPage", currentPage + "");
				return param;
			}

		};
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
		}else {
			tv_fragment_information_optional.setVisibility(View.VISIBLE);
			lv_fragment_information_optional.setVisibility(View.GONE);
			lv_fragment_information_optional.onRefreshComplete();
			DialogUtil.dismissDialog(lodingActivity);
		}
	}
	
	/**
	 * 登录判断
	 */
	public void isLogin(){
		// Sends only the session id; the response's state decides whether getData or selectData
		// runs, both reading currentPage as the refresh listener left it.
		StringRequest stringRequest = new StringRequest(
				Request.Method.POST,
				"https://www.notice-service.example/userinfo/appIsLogin.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							String state = jsonObject.getString("state");
							// State "101101" loads notices for the logged-in account; any other
							// state falls back to the stock codes stored locally. Parse errors and
							// network errors end the pull indicator, a network error with a toast;
							// no dialog is opened on this path.
							if ("101101".equals(state)) {
								getData();
							} else {
								selectData();
							}
						} catch (Exception e) {
							e.printStackTrace();
							lv_fragment_information_optional.onRefreshComplete();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						lv_fragment_information_optional.onRefreshComplete();
						ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("jsessionid", jsessionid);
				param.put("mobileType", "ad");
				return param;
			}

		};
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), PlateWebviewActivity.class);
		// The list position is one higher than the mlist index (position 1 reads mlist entry 0);
		// an empty SOURCEURL makes the tap do nothing.
		String url = mlist.get(position-1).get("SOURCEURL").toString().trim();
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// Takes the text after the last dot: "a/b/notice.pdf" gives "pdf". With no dot,
		// lastIndexOf returns -1 and the whole URL is compared.
		String fileType = url.substring(url.lastIndexOf(".") + 1);
		// Only these document extensions open the viewer; a tap on any other link does nothing.
		if ("doc".equals(fileType) || "docx".equals(fileType) || "txt".equals(fileType) || "ppt".equals(fileType) || "pptx".equals(fileType) || "xls".equals(fileType) || "xlsx".equals(fileType) || "pdf".equals(fileType)) {
    		String title = mlist.get(position-1).get("NOTICETITLE").toString();
    		// The document URL and title are added to the viewer address as pdfURL and title query
    		// parameters, joined as they are without encoding.
    		intent.putExtra("url", "https://www.notice-service.example/dongcaiAPI/showPDF.html?pdfURL=" + url+"&title="+ title);
			intent.putExtra("type", "InformationDisclosureActivity");
			intent.putExtra("title", title);
			intent.putExtra("content", mlist.get(position-1).get("NOTICETITLE").toString());
			startActivity(intent);
		}
	}
}
